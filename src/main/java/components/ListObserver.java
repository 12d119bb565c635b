/*
 * Observes the picked server. From the second delivery on, each non-null ItemBean is passed,
 * together with the activity, to startAction on the main screen's model.
 */
package components;

import androidx.lifecycle.Observer;

import com.torvono.bts.code.bean.ItemBean;
import com.torvono.bts.ui.MainActivity;

/**
 * Connects to the server picked on the list screen. LiveData first hands a new observer the value
 * it already holds (null, or a pick made for an earlier main screen); that value is not a pick.
 */
public final class ListObserver implements Observer<ItemBean> {

    public final MainActivity activity;

    private boolean replayed;

    public ListObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(ItemBean itemBean) {
        if (!this.replayed) {
            this.replayed = true;
            return;
        }
        // A null value starts nothing.
        if (itemBean != null) {
            this.activity.model.startAction(itemBean, this.activity);
        }
    }
}
