/*
 * Holds the views of a dialog layout as typed fields under a ConstraintLayout root: the txt text
 * and the text views named no and yes.
 */
package databinding;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout dialog_dis.xml, written as the view binding generator would write it.
 */
public final class DialogDisBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView no;

    @NonNull
    public final TextView txt;

    @NonNull
    public final TextView yes;

    public DialogDisBinding(@NonNull ConstraintLayout rootView, @NonNull TextView no, @NonNull TextView txt, @NonNull TextView yes) {
        this.rootView = rootView;
        this.no = no;
        this.txt = txt;
        this.yes = yes;
    }

    /**
     * Returns the outermost view, the one a ViewBinding user attaches or shows as a whole.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
