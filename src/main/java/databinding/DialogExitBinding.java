/*
 * Holds the views of the exit dialog layout under a ConstraintLayout root: a txt text view and a
 * text view named exit.
 */
package databinding;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout dialog_exit.xml, written as the view binding generator would write it.
 */
public final class DialogExitBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView exit;

    @NonNull
    public final TextView txt;

    public DialogExitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView exit, @NonNull TextView txt) {
        this.rootView = rootView;
        this.exit = exit;
        this.txt = txt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
