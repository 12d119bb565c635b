/*
 * Handles two main-screen buttons. Code 0 starts the model's action with the best item from the
 * shared list, and any other code opens the settings screen.
 */
package listeners;

import android.view.View;

import com.torvono.bts.code.bean.ItemBean;
import com.torvono.bts.code.utils.ListUtil;
import com.torvono.bts.ui.MainActivity;
import com.torvono.bts.ui.SettingActivity;

public final class MainClickListener implements View.OnClickListener {

    public final int action;

    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ItemBean itemBest = ListUtil.INSTANCE.getBestItem();
                // When no best item is available, the click is ignored rather than passing null to
                // the model.
                if (itemBest != null) {
                    this.activity.model.startAction(itemBest, this.activity);
                }
                return;
            default:
                this.activity.openActivity(SettingActivity.class);
                return;
        }
    }
}
