/*
 * Holds the views of one FAQ row under a ConstraintLayout root: a title, its content text and an
 * image.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout item_faq.xml, written as the view binding generator would write it.
 */
public final class ItemFaqBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    /**
     * Stores the given views as they are; unlike HeaderBinding.bind, this class finds none itself,
     * so the caller passes them already looked up.
     */
    public ItemFaqBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content, @NonNull ImageView image, @NonNull TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
