/*
 * Each click finishes the activity passed to the constructor, whichever view was clicked.
 */
package listeners;

import android.app.Activity;
import android.view.View;

/**
 * The close button laid over a full-screen ad activity: a click finishes that activity.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final int action;

    /**
     * Held as a strong reference, so the listener keeps the activity alive for as long as a view
     * holds the listener.
     */
    public final Activity target;

    public CloseClickListener(Activity activity, int action) {
        this.action = action;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        this.target.finish();
    }
}
