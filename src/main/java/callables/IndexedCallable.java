/*
 * Runs a job chosen by kind on whatever thread calls it. Kind 1 drains the stored heartbeats of a
 * HeartBeatController and returns them as a JSON string. The target is typed Object and cast per
 * kind, so a target of the wrong type fails when call runs, not at construction.
 */
package callables;

import heartbeat.HeartBeatController;
import heartbeat.HeartBeatResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * One Callable class for several jobs; kind picks the job.
 */
public final class IndexedCallable implements Callable<String> {

    public final Object target;

    public final int kind;

    public IndexedCallable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final String call() throws Exception {
        switch (this.kind) {
            case 1:
                // Kind 1: the controller's stored heartbeats as a JSON list of {agent, dates},
                // "" when none is stored. Reading clears them.
                HeartBeatController controller = (HeartBeatController) this.target;
                List<HeartBeatResult> results;
                // Taking the heartbeats under the controller's lock keeps this take from
                // interleaving with other code that synchronizes on the same controller.
                synchronized (controller) {
                    results = controller.heartBeatInfo.get().takeHeartBeats();
                }
                if (results.isEmpty()) {
                    return "";
                }
                JSONArray array = new JSONArray();
                for (HeartBeatResult result : results) {
                    // Each result becomes one object, so one agent with two dates gives
                    // [{"agent":…,"dates":[…,…]}].
                    array.put(new JSONObject().put("agent", result.getUserAgent()).put("dates", new JSONArray(result.getUsedDates())));
                }
                return array.toString();
            default:
                // Any kind other than 1 has no job and throws here, and the exception reaches
                // whoever called call().
                throw new IllegalStateException("Unknown kind " + this.kind);
        }
    }
}
