/*
 * One component factory class whose kind field decides what create builds, exposed as three shared
 * instances. Kind 0 reads the context, API key, consumer set and platform-info provider from the
 * container and builds a HeartBeatController. Kind 1 hands the request to another registrar. Every
 * other kind builds a HeartBeatInfoImpl over the registered library versions and one process-wide
 * HeartBeatInfoSingleton.
 */
package heartbeat;

import android.content.Context;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import app.callback.Provider;
import components.Component;
import components.ComponentContainer;
import components.ComponentRequest;
import platform.HeartBeatInfoImpl;
import platform.HeartBeatInfoSingleton;
import platform.HeartBeatInfoSource;
import platform.LibraryVersion;
import options.FirebaseOptionsHolder;

import java.util.Set;

public final class HeartBeatRegistrar implements Component {

    public static final HeartBeatRegistrar CONTROLLER_FACTORY = new HeartBeatRegistrar(0);

    public static final HeartBeatRegistrar INSTALLATIONS_FACTORY = new HeartBeatRegistrar(1);

    public static final HeartBeatRegistrar INFO_FACTORY = new HeartBeatRegistrar(2);

    public final int kind;

    public HeartBeatRegistrar(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentRequest componentRequest) {
        switch (this.kind) {
            case 0:
                // Case 0 and the default cast the request to ComponentContainer, so they throw
                // ClassCastException if they get any other kind of request.
                ComponentContainer componentContainer = (ComponentContainer) componentRequest;
                Context context = componentContainer.get(Context.class);
                String apiKey = componentContainer.get(FirebaseOptionsHolder.class).getApiKey();
                Set<HeartBeatConsumer> consumers = componentContainer.getSet(HeartBeatConsumer.class);
                Provider<HeartBeatInfoSource> provider = componentContainer.getProvider(HeartBeatInfoSource.class);
                return new HeartBeatController(context, apiKey, consumers, provider);
            case 1:
                return FirebaseInstallationsRegistrar.a(componentRequest);
            default:
                Set<LibraryVersion> libraries = ((ComponentContainer) componentRequest).getSet(LibraryVersion.class);
                // The singleton is created with a double check. The field is read once without the
                // lock and again under the class lock, so threads that race past the first null
                // check still create only one instance.
                HeartBeatInfoSingleton singleton = HeartBeatInfoSingleton.instance;
                if (singleton == null) {
                    synchronized (HeartBeatInfoSingleton.class) {
                        singleton = HeartBeatInfoSingleton.instance;
                        if (singleton == null) {
                            singleton = new HeartBeatInfoSingleton();
                            HeartBeatInfoSingleton.instance = singleton;
                        }
                    }
                }
                return new HeartBeatInfoImpl(libraries, singleton);
        }
    }
}
