/*
 * Dismiss callback for a popup window. It reads the activity window's layout params, sets alpha
 * back to 1.0 and writes them back. Changing the params from getAttributes is not applied until
 * setAttributes is called with them, so the last line is needed.
 */
package popup;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torvono.bts.ui.MainActivity;

/**
 * Undoes the dimming the mode popup applied: the activity window is fully opaque again.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final MainActivity activity;

    public PopupDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDismiss() {
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        this.activity.getWindow().setAttributes(attributes);
    }
}
