/*
 * Static-only helper that forwards its two arguments to ViewBindings.findChildViewById and returns
 * that result as it is.
 */
package views;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * Non-generic form of ViewBindings.findChildViewById, so Kotlin callers can cast the result
 * themselves or keep it as a plain View.
 */
public final class ViewFinder {

    /**
     * Private, so no instance can be made and every call goes through the static method.
     */
    private ViewFinder() {
    }

    // Looks the id up among rootView's children and their descendants; null when none has it.
    @Nullable
    public static View findChildViewById(@NonNull View rootView, @IdRes int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
