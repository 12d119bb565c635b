/*
 * A Callable that stores one heartbeat, stamped with the current time and the platform user agent,
 * while holding the controller's lock; it returns null to finish a Void task.
 */
package heartbeat;

import java.util.concurrent.Callable;

public final class HeartBeatStoreTask implements Callable {

    public final HeartBeatController controller;

    public HeartBeatStoreTask(HeartBeatController controller) {
        this.controller = controller;
    }

    @Override
    public final Object call() {
        HeartBeatController controller = this.controller;
        synchronized (controller) {
            controller.heartBeatInfo.get().storeHeartBeat(System.currentTimeMillis(), controller.platformInfo.get().getPlatformUserAgent());
        }
        return null;
    }
}
