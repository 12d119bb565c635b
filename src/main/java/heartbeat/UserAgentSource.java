/*
 * One asynchronous getter; the string arrives through a Play services Task.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

public interface UserAgentSource {

    /**
     * Completes with the header text of the heartbeats stored so far, or "" when there are none.
     */
    Task<String> getUserAgent();
}
