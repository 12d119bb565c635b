/*
 * Records heartbeats and serves a user-agent string on a private executor, so callers get a Task
 * and never block on the work. Both public calls first run the PlayServicesChecker availability
 * check, and when it fails they return an already-completed task without queuing anything. Storing
 * is also skipped when no consumers are registered. A stored heartbeat pairs the current time with
 * the platform user agent, and HeartBeatStoreTask holds this controller's lock while it writes.
 */
package heartbeat;

import android.content.Context;

import app.callback.Provider;
import callables.IndexedCallable;
import checks.PlayServicesChecker;
import components.ComponentRuntime;
import platform.HeartBeatInfoSource;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatController implements UserAgentSource, HeartBeatStorer {
    public static final int VERSION;

    public final Provider<HeartBeatInfo> heartBeatInfo;

    public final Set<HeartBeatConsumer> consumers;

    public final Executor executor;

    public final Provider<HeartBeatInfoSource> platformInfo;

    public final Context context;

    static {
        VERSION = 0;
    }

    public HeartBeatController(Context context, String str, Set<HeartBeatConsumer> set, Provider<HeartBeatInfoSource> provider) {
        ComponentRuntime infoProvider = new ComponentRuntime(context, str, 1);
        // Core size 0, maximum 1 and an unbounded queue give at most one worker thread. Tasks run
        // one at a time in the order they were submitted, and an idle thread ends after 30
        // seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), HeartBeatThreadFactory.INSTANCE);
        this.heartBeatInfo = infoProvider;
        this.consumers = set;
        this.executor = threadPoolExecutor;
        this.platformInfo = provider;
        this.context = context;
    }

    @Override
    public Task<String> getUserAgent() {
        if (!PlayServicesChecker.isAvailable(this.context)) {
            return Tasks.forResult("");
        }
        return Tasks.call(this.executor, new IndexedCallable(this, 1));
    }

    public Task<Void> storeHeartBeat() {
        if (this.consumers.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (!PlayServicesChecker.isAvailable(this.context)) {
            return Tasks.forResult(null);
        }
        return Tasks.call(this.executor, new HeartBeatStoreTask(this));
    }
}
