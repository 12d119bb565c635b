/*
 * Holds the privacy screen's views under a ConstraintLayout root: a top background image, a close
 * image and an AppCompatButton.
 */
package databinding;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_privacy.xml, written as the view binding generator would write it.
 */
public final class PrivacyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView bgTop;

    /**
     * An AppCompatButton, so it takes AppCompat tinting and styling instead of the plain framework
     * Button's.
     */
    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final ImageView close;

    /**
     * Only stores the views; no listeners are attached to close or button here.
     */
    public PrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgTop, @NonNull AppCompatButton button, @NonNull ImageView close) {
        this.rootView = rootView;
        this.bgTop = bgTop;
        this.button = button;
        this.close = close;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
