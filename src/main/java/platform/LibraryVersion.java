/*
 * An immutable name and version pair, which HeartBeatInfoImpl joins as name/version in the agent
 * text.
 */
package platform;

/**
 * One library that takes part in the user agent, as name and version.
 */
public final class LibraryVersion {

    public final String name;

    public final String version;

    public LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
