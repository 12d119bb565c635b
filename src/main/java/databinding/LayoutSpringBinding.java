/*
 * Holds an image and the model text under a ConstraintLayout root; MainBinding keeps one of these
 * as its spring field.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout layout_spring.xml, written as the view binding generator would write it.
 */
public final class LayoutSpringBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    /**
     * MainObserver writes the chosen mode's label here, one of Auto, TCP, UDP or IKEv2.
     */
    @NonNull
    public final TextView model;

    public LayoutSpringBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView model) {
        this.rootView = rootView;
        this.image = image;
        this.model = model;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
