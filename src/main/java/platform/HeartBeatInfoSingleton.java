/*
 * Holds one shared mutable HashSet; volatile publishes the instance reference across threads, but
 * not the set's contents.
 */
package platform;

import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide libraries of the user agent, beside the registered ones. Guard entries with
 * the instance's lock.
 */
public final class HeartBeatInfoSingleton {

    public static volatile HeartBeatInfoSingleton instance;

    public final Set<LibraryVersion> entries = new HashSet<>();
}
