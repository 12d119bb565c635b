// Stands in for play-services-measurement's zzhi (not served): the listener type that
// MeasurementDelegate.zzw passes through. Nothing calls a member of it.
package com.google.android.gms.measurement.internal;

public interface zzhi {
}
