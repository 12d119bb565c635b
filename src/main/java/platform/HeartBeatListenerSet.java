package platform;

/**
 * One library that takes part in the user agent, as name and version.
 */
public final class HeartBeatListenerSet {

    public final String name;

    public final String version;

    public HeartBeatListenerSet(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
