/*
 * Checks HeartBeatRegistrar's factories and the heartbeat store behind them. An inline
 * ComponentContainer supplies the Robolectric context, FirebaseOptionsHolder("key1"), the test's
 * consumer set and one LibraryVersion, and builds info sources through INFO_FACTORY. The
 * controller stores a heartbeat only when a consumer is registered and the Play Services package
 * is installed. getUserAgent then returns the stored days once and clears them.
 */
package heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.callback.Provider;
import com.google.android.gms.tasks.Task;
import components.ComponentContainer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import options.FirebaseOptionsHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platform.HeartBeatInfoSource;
import platform.LibraryVersion;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatRegistrarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The consumers handed out for HeartBeatConsumer; tests add one to turn storing on.
     */
    private final Set<Object> consumers = new HashSet<>();

    private final ComponentContainer container = new ComponentContainer() {
        public <T> T get(Class<T> type) {
            return type.cast(type == Context.class ? context : new FirebaseOptionsHolder("key1"));
        }

        @SuppressWarnings("unchecked")
        public <T> Set<T> getSet(Class<T> type) {
            return (Set<T>) (type == HeartBeatConsumer.class ? consumers : Collections.singleton(new LibraryVersion("app", "1.0")));
        }

        public <T> Provider<T> getProvider(Class<T> type) {
            // Each provider call builds a fresh info source from this same container.
            return () -> type.cast(HeartBeatRegistrar.INFO_FACTORY.create(this));
        }
    };

    /**
     * The listener runs on the completing thread, so the latch is released as soon as the task
     * ends; five seconds is the limit.
     */
    private static <T> T await(Task<T> task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        task.addOnCompleteListener(Runnable::run, t -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return task.getResult();
    }

    /**
     * Passing true installs the Play Services package in the shadow package manager before the
     * controller is built.
     */
    private HeartBeatController controller(boolean playServices) {
        if (playServices) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.google.android.gms";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        return (HeartBeatController) HeartBeatRegistrar.CONTROLLER_FACTORY.create(container);
    }

    @Test
    public void factoriesBuildInfoInstallationIdAndController() {
        // The user agent is built from the single LibraryVersion as name/version.
        assertEquals("app/1.0", ((HeartBeatInfoSource) HeartBeatRegistrar.INFO_FACTORY.create(container)).getPlatformUserAgent());
        Object id = HeartBeatRegistrar.INSTALLATIONS_FACTORY.create(container);
        assertEquals(36, ((String) id).length());
        // Two calls give the same 36-character id.
        assertEquals(id, HeartBeatRegistrar.INSTALLATIONS_FACTORY.create(container));
        assertEquals(context, controller(false).context);
    }

    @Test
    public void storedHeartBeatComesBackOnceAsUserAgent() throws Exception {
        consumers.add(new HeartBeatConsumer() {});
        HeartBeatController controller = controller(true);
        // Heartbeats are recorded by UTC day, so today is formatted the same way.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        String today = day.format(new Date());
        await(controller.storeHeartBeat());
        // The slash in the agent is escaped in the stored JSON.
        assertEquals("[{\"agent\":\"app\\/1.0\",\"dates\":[\"" + today + "\"]}]", await(controller.getUserAgent()));
        // Reading the agent takes the stored heartbeats, so a second read is empty.
        assertEquals("", await(controller.getUserAgent()));
    }

    @Test
    public void sameDayCountsOnce() {
        // "key2" keeps this store apart from the controllers' "key1".
        HeartBeatInfo info = new HeartBeatInfo(context, "key2");
        // 86,400,000 ms is one day after the epoch (1970-01-02). The next timestamp is 1 ms before
        // the end of that day, so it adds nothing; exactly two days gives 1970-01-03.
        info.storeHeartBeat(86_400_000L, "a/1");
        info.storeHeartBeat(2 * 86_400_000L - 1, "a/1");
        info.storeHeartBeat(2 * 86_400_000L, "a/1");
        assertEquals(Collections.singletonList(new HeartBeatResult("a/1", java.util.Arrays.asList("1970-01-02", "1970-01-03"))), info.takeHeartBeats());
    }

    @Test
    public void nothingStoredWithoutConsumerOrPlayServices() throws Exception {
        consumers.add(new HeartBeatConsumer() {});
        // Without Play Services the tasks are already complete and store nothing.
        assertTrue(controller(false).storeHeartBeat().isComplete());
        assertTrue(controller(false).getUserAgent().isComplete());
        // With no consumers, storing does nothing even though Play Services is present.
        consumers.clear();
        await(controller(true).storeHeartBeat());
        assertEquals("", await(controller(true).getUserAgent()));
    }
}
