/*
 * Builds a new HeartBeatInfo from the stored context and key on every get call. Kind 1 is the only
 * supported value, so any other kind throws when get is called, not at construction.
 */
package components;

import android.content.Context;

import app.callback.Provider;
import heartbeat.HeartBeatInfo;

/**
 * Provides the heartbeat storage for a context and key; kind picks what is provided.
 */
public final class ComponentRuntime implements Provider<HeartBeatInfo> {

    public final Context context;

    public final String key;

    public final int kind;

    public ComponentRuntime(Context context, String key, int kind) {
        this.context = context;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final HeartBeatInfo get() {
        switch (this.kind) {
            case 1:
                // Each call returns a new instance, so callers that need one shared store must
                // keep the result.
                return new HeartBeatInfo(this.context, this.key);
            default:
                throw new IllegalStateException("Unknown kind " + this.kind);
        }
    }
}
