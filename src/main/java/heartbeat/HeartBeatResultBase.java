/*
 * Exposes a user agent and its list of used dates through two abstract getters.
 */
package heartbeat;

import java.util.List;

public abstract class HeartBeatResultBase {

    public abstract String getUserAgent();

    public abstract List<String> getUsedDates();
}
