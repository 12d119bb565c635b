/*
 * Holds the three text views of the shared header row and can build itself from a view that is
 * already inflated. bind looks up action, back and title in that order. At the first one that
 * comes back null, it throws a NullPointerException naming that id's resource. The other screen
 * bindings embed the result as their header field.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.torvono.bts.R;
import views.ViewFinder;

/**
 * Binding of layout header.xml, written as the view binding generator would write it.
 */
public final class HeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView action;

    @NonNull
    public final TextView back;

    @NonNull
    public final TextView title;

    public HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action, @NonNull TextView back, @NonNull TextView title) {
        this.rootView = rootView;
        this.action = action;
        this.back = back;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so the exception names the first missing one.
        int id;
        // The labeled block lets every failed lookup jump to the single error path below; the
        // success return sits inside the block, so only failures reach the throw.
        missingId: {
            id = R.id.action;
            TextView action = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }
            id = R.id.back;
            TextView back = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // The cast requires the passed root to be the ConstraintLayout itself; any other view
            // type fails here with a ClassCastException.
            return new HeaderBinding((ConstraintLayout) rootView, action, back, title);
        }
        // getResourceName turns the id into its full package:id/name form; for example, a missing
        // back view reports the app package followed by :id/back.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
