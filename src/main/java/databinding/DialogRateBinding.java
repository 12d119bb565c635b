/*
 * Holds the views of the rating dialog layout under a ConstraintLayout root: a RatingBar, the txt1
 * and txt2 texts, and the text views named cancel and submit.
 */
package databinding;

import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout dialog_rate.xml, written as the view binding generator would write it.
 */
public final class DialogRateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView cancel;

    /**
     * Nothing in this binding reacts to the rating, so reading or listening to it is left to
     * whoever holds the binding.
     */
    @NonNull
    public final RatingBar rating;

    @NonNull
    public final TextView submit;

    @NonNull
    public final TextView txt1;

    @NonNull
    public final TextView txt2;

    public DialogRateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel, @NonNull RatingBar rating, @NonNull TextView submit, @NonNull TextView txt1, @NonNull TextView txt2) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.rating = rating;
        this.submit = submit;
        this.txt1 = txt1;
        this.txt2 = txt2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
