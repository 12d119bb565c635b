/*
 * Forwards the click, the popup binding, index 2 and the label UDP to MainModel.setClick, and does
 * nothing else.
 */
package popup;

import android.view.View;

import com.torvono.bts.viewmodel.MainModel;

import databinding.PopupBinding;

/**
 * Mode popup option 2: selects OpenVPN over UDP.
 */
public final class ModelCheckListener implements View.OnClickListener {

    public final MainModel mainModel;

    public final PopupBinding binding;

    public ModelCheckListener(MainModel mainModel, PopupBinding popupBinding) {
        this.mainModel = mainModel;
        this.binding = popupBinding;
    }

    @Override
    public final void onClick(View view) {
        // Index 2 and the label UDP match MODES[2] in MainObserver, so the popup and the observer
        // agree.
        this.mainModel.setClick(view, this.binding, 2, "UDP");
    }
}
