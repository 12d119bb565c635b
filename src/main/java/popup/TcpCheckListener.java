/*
 * Click listener for one option of the mode popup. Every click calls MainModel.setClick with the
 * clicked view, the popup binding, the mode number 1 and the label TCP, so the model does all the
 * handling.
 */
package popup;

import android.view.View;

import com.torvono.bts.viewmodel.MainModel;

import databinding.PopupBinding;

/**
 * Mode popup option 1: selects OpenVPN over TCP.
 */
public final class TcpCheckListener implements View.OnClickListener {

    public final MainModel mainModel;

    public final PopupBinding binding;

    public TcpCheckListener(MainModel mainModel, PopupBinding popupBinding) {
        this.mainModel = mainModel;
        this.binding = popupBinding;
    }

    @Override
    public final void onClick(View view) {
        this.mainModel.setClick(view, this.binding, 1, "TCP");
    }
}
