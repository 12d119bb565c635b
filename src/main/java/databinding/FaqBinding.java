/*
 * Holds the FAQ screen's views under a ConstraintLayout root: a nested header binding and a
 * RecyclerView named recycle.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_faq.xml, written as the view binding generator would write it.
 */
public final class FaqBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final HeaderBinding header;

    /**
     * This binding holds only the view itself and sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recycle;

    public FaqBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header, @NonNull RecyclerView recycle) {
        this.rootView = rootView;
        this.header = header;
        this.recycle = recycle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
