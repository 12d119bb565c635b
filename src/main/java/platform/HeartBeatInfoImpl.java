package platform;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Builds the user-agent text from two sources: the libraries passed in and the process-wide set in
 * HeartBeatInfoSingleton, which is read under that object's lock.
 */
public final class HeartBeatInfoImpl implements HeartBeatInfoSource {

    public final Set<LibraryVersion> libraries;

    public final HeartBeatInfoSingleton singleton;

    public HeartBeatInfoImpl(Set<LibraryVersion> libraries, HeartBeatInfoSingleton singleton) {
        this.libraries = libraries;
        this.singleton = singleton;
    }

    // "name/version" of every library, registered and global, sorted and space-separated.
    @Override
    public String getPlatformUserAgent() {
        List<String> parts = new ArrayList<>();
        for (LibraryVersion library : this.libraries) {
            parts.add(library.name + "/" + library.version);
        }
        synchronized (this.singleton) {
            for (LibraryVersion library : this.singleton.entries) {
                parts.add(library.name + "/" + library.version);
            }
        }
        // Sorting makes the text independent of set order: sdk/2 and app/1.0 join as "app/1.0
        // sdk/2". A library present in both sources appears twice.
        Collections.sort(parts);
        return TextUtils.join(" ", parts);
    }
}
