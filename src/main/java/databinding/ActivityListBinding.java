/*
 * Gathers the views of the list screen as typed fields under a ConstraintLayout root: a nested
 * header binding, a RecyclerView and a SwipeRefreshLayout.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_list.xml, written as the view binding generator would write it.
 */
public final class ActivityListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The header row is held as its own binding, so its action, back and title views are reached
     * through it rather than directly.
     */
    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SwipeRefreshLayout refresh;

    public ActivityListBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header, @NonNull RecyclerView list, @NonNull SwipeRefreshLayout refresh) {
        this.rootView = rootView;
        this.header = header;
        this.list = list;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
