/*
 * A single call that starts storing a heartbeat and returns its Task.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatStorer {

    Task<Void> storeHeartBeat();
}
