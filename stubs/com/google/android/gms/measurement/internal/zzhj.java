// Stands in for play-services-measurement's zzhj (not served): the registration type that
// MeasurementDelegate.zzu and zzx pass through. Nothing calls a member of it.
package com.google.android.gms.measurement.internal;

public interface zzhj {
}
