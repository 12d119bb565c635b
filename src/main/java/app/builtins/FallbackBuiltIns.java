package app.builtins;

import filters.DeclarationFilter;

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;

public final class FallbackBuiltIns extends kotlin.reflect.jvm.internal.impl.builtins.b_2 {

    public static final FallbackBuiltIns COMPANION = null;

    /**
     * Created once when the class initialises and shared by all callers.
     */
    public static final kotlin.reflect.jvm.internal.impl.builtins.b_2 INSTANCE = new FallbackBuiltIns();

    public FallbackBuiltIns() {
        // Uses its own lock-based storage, labelled for debugging.
        super(new LockBasedStorageManager("FallbackBuiltIns"));
        d(true);
    }

    @Override
    public final DeclarationFilter r() {
        // No declaration is filtered out.
        return DeclarationFilter.AcceptAll.INSTANCE;
    }
}
