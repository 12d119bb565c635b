/*
 * Supplies a value whenever get is called. ComponentRuntime builds a new HeartBeatInfo on each
 * call.
 */
package app.callback;

public interface Provider<T> {

    T get();
}
