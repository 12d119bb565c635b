/*
 * Passes the clicked view, the popup binding, index 0 and the label Auto to MainModel.setClick;
 * the listener holds no logic of its own.
 */
package popup;

import android.view.View;

import com.torvono.bts.viewmodel.MainModel;

import databinding.PopupBinding;

/**
 * Mode popup option 0: selects the automatic mode, which follows the configured functions.
 */
public final class AutoCheckListener implements View.OnClickListener {

    public final MainModel mainModel;

    public final PopupBinding binding;

    public AutoCheckListener(MainModel mainModel, PopupBinding popupBinding) {
        this.mainModel = mainModel;
        this.binding = popupBinding;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 matches MODES[0] in MainObserver, which is Auto.
        this.mainModel.setClick(view, this.binding, 0, "Auto");
    }
}
