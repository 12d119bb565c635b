// Stands in for play-services-measurement's zzio (not served): the measurement interface that
// MeasurementDelegate implements, with just the members it overrides.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface zzio {
    int zza(String name);

    long zzb();

    Object zzg(int i);

    String zzh();

    String zzi();

    String zzj();

    String zzk();

    List zzm(String origin, String name);

    Map zzo(String origin, String name, boolean includeHidden);

    void zzp(String message);

    void zzq(String origin, String name, Bundle bundle);

    void zzr(String message);

    void zzs(String name, String origin, Bundle bundle);

    void zzt(String origin, String name, Bundle params, long timestamp);

    void zzu(zzhj registration);

    void zzv(Bundle bundle);

    void zzw(zzhi listener);

    void zzx(zzhj listener);
}
