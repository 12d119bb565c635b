/*
 * A one-method interface, so a Java lambda can implement it.
 */
package functions;

/**
 * The action a dialog runs when the user confirms; T is what the action gives back (kotlin.Unit
 * for none).
 */
public interface Callback<T> {
    void onConfirm();
}
