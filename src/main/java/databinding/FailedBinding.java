/*
 * Holds the failure screen's views under a ConstraintLayout root: an adview FrameLayout, a bg
 * image, a nested header binding and the txt and txt2 text views.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_failed.xml, written as the view binding generator would write it.
 */
public final class FailedBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adview;

    @NonNull
    public final ImageView bg;

    /**
     * The shared header row, bound through its own HeaderBinding, so its back, title and action
     * views are reached from there.
     */
    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final TextView txt;

    @NonNull
    public final TextView txt2;

    /**
     * Only stores the given views, in field order after the root.
     */
    public FailedBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adview, @NonNull ImageView bg, @NonNull HeaderBinding header, @NonNull TextView txt, @NonNull TextView txt2) {
        this.rootView = rootView;
        this.adview = adview;
        this.bg = bg;
        this.header = header;
        this.txt = txt;
        this.txt2 = txt2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
