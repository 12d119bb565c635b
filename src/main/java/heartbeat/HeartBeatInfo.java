/*
 * Keeps, in a private SharedPreferences file named after the key, one string set of UTC day stamps
 * per user agent. storeHeartBeat adds a day to one agent's set. takeHeartBeats reads every set,
 * sorts each one, then wipes the file, so each stored day is returned only once.
 */
package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Heartbeat storage of one app key: per user agent, the UTC days it was seen. Callers hold the
 * controller's lock around every call.
 */
public final class HeartBeatInfo {

    public final SharedPreferences preferences;

    public HeartBeatInfo(Context context, String key) {
        this.preferences = context.getSharedPreferences("heartbeat." + key, Context.MODE_PRIVATE);
    }

    // Several heartbeats of one agent on the same day count once.
    public void storeHeartBeat(long millis, String userAgent) {
        // The yyyy-MM-dd pattern with the US locale gives fixed-width ASCII stamps, so sorting
        // them as text also sorts them by day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Copies the stored set before adding, because the set returned by getStringSet must not
        // be modified in place.
        Set<String> dates = new HashSet<>(this.preferences.getStringSet(userAgent, Collections.<String>emptySet()));
        dates.add(format.format(new Date(millis)));
        this.preferences.edit().putStringSet(userAgent, dates).commit();
    }

    // Returns every stored heartbeat, dates in order, and clears the storage so none is sent twice.
    public List<HeartBeatResult> takeHeartBeats() {
        List<HeartBeatResult> results = new ArrayList<>();
        for (Map.Entry<String, ?> entry : this.preferences.getAll().entrySet()) {
            // Assumes every stored value is a string set, as storeHeartBeat writes them; a value
            // of any other type would fail this cast.
            List<String> dates = new ArrayList<>((Set<String>) entry.getValue());
            Collections.sort(dates);
            results.add(new HeartBeatResult(entry.getKey(), dates));
        }
        // commit writes synchronously, so the cleared state is saved before the results are
        // returned.
        this.preferences.edit().clear().commit();
        return results;
    }
}
