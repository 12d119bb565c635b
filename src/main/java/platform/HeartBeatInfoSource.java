/*
 * One method that yields the agent text that heartbeats are stored under.
 */
package platform;

public interface HeartBeatInfoSource {

    /**
     * The user agent the heartbeat is stored for, e.g. "app/1.0 sdk/2".
     */
    String getPlatformUserAgent();
}
