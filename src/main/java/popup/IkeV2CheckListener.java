/*
 * Forwards the click to MainModel.setClick with the popup binding, index 3 and the label IKEv2,
 * and decides nothing itself.
 */
package popup;

import android.view.View;

import com.torvono.bts.viewmodel.MainModel;

import databinding.PopupBinding;

/**
 * Mode popup option 3: selects IKEv2.
 */
public final class IkeV2CheckListener implements View.OnClickListener {

    public final MainModel mainModel;

    public final PopupBinding binding;

    public IkeV2CheckListener(MainModel mainModel, PopupBinding popupBinding) {
        this.mainModel = mainModel;
        this.binding = popupBinding;
    }

    @Override
    public final void onClick(View view) {
        // Index 3 and the label IKEv2 line up with MainObserver's MODES table.
        this.mainModel.setClick(view, this.binding, 3, "IKEv2");
    }
}
