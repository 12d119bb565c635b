// Stands in for play-services-measurement's SDK client zzee (not served): the members that
// MeasurementDelegate forwards to, kept in memory. It records the events, bundles, messages and
// listeners it is given and answers queries from its events; nothing leaves the process.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzhi;
import com.google.android.gms.measurement.internal.zzhj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class zzee {
    private final String[] texts;
    // Each event holds "origin", "name", "timestamp" and its "params" bundle.
    private final List<Bundle> events = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();
    private final Set<String> messages = new LinkedHashSet<>();
    private final Set<zzhj> registrations = new LinkedHashSet<>();
    private zzhi listener;
    private long lastId;

    /** texts: what zzl, zzm, zzn and zzo answer, in that order. */
    public zzee(String... texts) {
        this.texts = texts;
    }

    /** Number of recorded events with this name. */
    public synchronized int zza(String name) {
        int count = 0;
        for (Bundle event : events) {
            if (name.equals(event.getString("name"))) count++;
        }
        return count;
    }

    /** A new id, one higher on each call. */
    public synchronized long zzb() {
        return ++lastId;
    }

    /** The i-th recorded event. */
    public synchronized Object zzh(int i) {
        return events.get(i);
    }

    public String zzl() { return texts[0]; }

    public String zzm() { return texts[1]; }

    public String zzn() { return texts[2]; }

    public String zzo() { return texts[3]; }

    /** The recorded events of this origin and name, oldest first. */
    public synchronized List zzp(String origin, String name) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle event : events) {
            if (origin.equals(event.getString("origin")) && name.equals(event.getString("name"))) found.add(event);
        }
        return found;
    }

    /** The params of those events merged, later ones winning; keys starting with "_" only if includeHidden. */
    public synchronized Map zzq(String origin, String name, boolean includeHidden) {
        Map<String, Object> values = new HashMap<>();
        for (Object event : zzp(origin, name)) {
            Bundle params = ((Bundle) event).getBundle("params");
            for (String key : params.keySet()) {
                if (includeHidden || !key.startsWith("_")) values.put(key, params.get(key));
            }
        }
        return values;
    }

    public synchronized void zzu(String message) { messages.add(message); }

    public synchronized void zzv(String origin, String name, Bundle bundle) { record(origin, name, bundle, System.currentTimeMillis()); }

    public synchronized void zzw(String message) { messages.remove(message); }

    public synchronized void zzy(String name, String origin, Bundle bundle) { record(origin, name, bundle, System.currentTimeMillis()); }

    public synchronized void zzz(String origin, String name, Bundle params, long timestamp) { record(origin, name, params, timestamp); }

    public synchronized void zzB(zzhj registration) { registrations.add(registration); }

    public synchronized void zzD(Bundle bundle) { bundles.add(bundle); }

    public synchronized void zzJ(zzhi listener) { this.listener = listener; }

    public synchronized void zzO(zzhj registration) { registrations.remove(registration); }

    private void record(String origin, String name, Bundle params, long timestamp) {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putLong("timestamp", timestamp);
        event.putBundle("params", params == null ? new Bundle() : params);
        events.add(event);
    }
}
