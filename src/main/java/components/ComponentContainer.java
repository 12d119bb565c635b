/*
 * Looks up registered components by class, either singly, as a set or through a Provider. As a
 * ComponentRequest, it can itself be passed to Component.create.
 */
package components;

import app.callback.Provider;

import java.util.Set;

public interface ComponentContainer extends ComponentRequest {

    <T> T get(Class<T> type);

    /**
     * Every registered component of the type; empty when there is none.
     */
    <T> Set<T> getSet(Class<T> type);

    <T> Provider<T> getProvider(Class<T> type);
}
