/*
 * Robolectric test, which gives Bundle a working Android implementation, of a MeasurementDelegate
 * wrapping a zzee built from four strings. It makes one zzt call and one zzs call, which takes the
 * same two strings in swapped order, then checks what each getter returns.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzee;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementDelegateTest {

    @Test
    public void forwardsToTheClient() {
        MeasurementDelegate delegate = new MeasurementDelegate(new zzee("app-id", "instance", "screen", "class"));
        Bundle params = new Bundle();
        params.putString("item", "x");
        params.putString("_hidden", "y");
        delegate.zzt("app", "open", params, 5L);
        // zzs takes the name first
        delegate.zzs("open", "app", new Bundle());
        // Both calls count towards "open", one each, giving 2.
        assertEquals(2, delegate.zza("open"));
        assertEquals(2, delegate.zzm("app", "open").size());
        assertEquals(5L, ((Bundle) delegate.zzg(0)).getLong("timestamp"));
        // Of the two params the test put, only "item" comes back; the underscore-prefixed
        // "_hidden" does not.
        assertEquals(Collections.singletonMap("item", "x"), delegate.zzo("app", "open", false));
        assertEquals("app-id", delegate.zzh());
        assertEquals("class", delegate.zzk());
        // Java evaluates the left operand first, so this passes only when two consecutive zzb
        // calls return n and then n + 1.
        assertEquals(delegate.zzb() + 1, delegate.zzb());
    }
}
