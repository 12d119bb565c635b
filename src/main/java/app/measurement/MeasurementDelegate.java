/*
 * Adapts a zzee object to the zzio interface by forwarding each call with its arguments unchanged
 * and returning the delegate's result where there is one. The method names on the two sides do not
 * match, so each override pairs with a differently named delegate method, such as zzg calling zzh
 * and zzh calling zzl. The only state is the delegate reference, set once in the constructor.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.measurement.internal.zzhi;
import com.google.android.gms.measurement.internal.zzhj;
import com.google.android.gms.measurement.internal.zzio;

import java.util.List;
import java.util.Map;

/**
 * Forwards every call to the wrapped {@link zzee} instance.
 */
public final class MeasurementDelegate implements zzio {

    public final zzee delegate;

    /**
     * The reference is not checked, so a null delegate surfaces as a NullPointerException on the
     * first forwarded call.
     */
    public MeasurementDelegate(final zzee delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int zza(final String name) {
        return delegate.zza(name);
    }

    @Override
    public final long zzb() {
        return delegate.zzb();
    }

    @Override
    public final Object zzg(final int i) {
        return delegate.zzh(i);
    }

    @Override
    public final String zzh() {
        return delegate.zzl();
    }

    @Override
    public final String zzi() {
        return delegate.zzm();
    }

    @Override
    public final String zzj() {
        return delegate.zzn();
    }

    @Override
    public final String zzk() {
        return delegate.zzo();
    }

    @Override
    public final List zzm(final String origin, final String name) {
        return delegate.zzp(origin, name);
    }

    @Override
    public final Map zzo(final String origin, final String name,
                         final boolean includeHidden) {
        // includeHidden is passed through as the third argument.
        return delegate.zzq(origin, name, includeHidden);
    }

    @Override
    public final void zzp(final String message) {
        delegate.zzu(message);
    }

    @Override
    public final void zzq(final String origin, final String name,
                          final Bundle bundle) {
        delegate.zzv(origin, name, bundle);
    }

    @Override
    public final void zzr(final String message) {
        delegate.zzw(message);
    }

    /**
     * The name and origin arguments are passed on in the order received.
     */
    @Override
    public final void zzs(final String name, final String origin, final Bundle bundle) {
        delegate.zzy(name, origin, bundle);
    }

    @Override
    public final void zzt(final String origin,
                          final String name, final Bundle params, final long timestamp) {
        delegate.zzz(origin, name, params, timestamp);
    }

    @Override
    public final void zzu(final zzhj registration) {
        // zzu and zzx take the same parameter type yet forward to different delegate methods, zzB
        // and zzO, so swapping them changes behavior.
        delegate.zzB(registration);
    }

    @Override
    public final void zzv(final Bundle bundle) {
        delegate.zzD(bundle);
    }

    @Override
    public final void zzw(final zzhi listener) {
        delegate.zzJ(listener);
    }

    @Override
    public final void zzx(final zzhj listener) {
        delegate.zzO(listener);
    }
}
