package components;

import androidx.lifecycle.Observer;

import com.torvono.bts.code.bean.ItemBean;
import com.torvono.bts.ui.MainActivity;

/**
 * Connects to the server picked on the list screen. The first value is null, before any pick.
 */
public final class ListObserver implements Observer<ItemBean> {

    public final MainActivity activity;

    public ListObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(ItemBean itemBean) {
        if (itemBean != null) {
            this.activity.model.statAction(itemBean, this.activity);
        }
    }
}
