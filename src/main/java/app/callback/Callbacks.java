/*
 * Declares a generic callback that is handed a Provider of type T.
 */
package app.callback;

public interface Callbacks <T> {

    interface ResultCallback<T> {

        void accept(final Provider<T> provider);
    }
}
