/*
 * Wraps one API key string, which getApiKey returns unchanged.
 */
package options;

public final class FirebaseOptionsHolder {

    public final String apiKey;

    public FirebaseOptionsHolder(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * The key heartbeats are stored under.
     */
    public String getApiKey() {
        return this.apiKey;
    }
}
