/*
 * Holds the two views of one change row, an image and its name text, under a ConstraintLayout
 * root; MainBinding keeps one of these as its change field.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout layout_change.xml, written as the view binding generator would write it.
 */
public final class ChangeItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView name;

    /**
     * Only stores the views it is given and looks nothing up, so the caller must pass views that
     * were already found.
     */
    public ChangeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView name) {
        this.rootView = rootView;
        this.image = image;
        this.name = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
