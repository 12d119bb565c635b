package listeners;

import android.view.View;

import com.torvono.bts.code.bean.ItemBean;
import com.torvono.bts.code.base.BaseActivity;
import com.torvono.bts.code.utils.ListUtil;
import com.torvono.bts.ui.MainActivity;
import com.torvono.bts.ui.SettingActivity;
import com.torvono.bts.viewmodel.MainModel;

/**
 * Action 0 hands the best list item to the model, and any other action opens the settings screen.
 */
public final class MainClickListener implements View.OnClickListener {

    public final int action;

    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int i10) {
        this.action = i10;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                int mainDefault = MainActivity.DEFAULT_VALUE;
                ListUtil listUtil = ListUtil.INSTANCE;
                // When the list has no best item, the click does nothing.
                ItemBean itemBest = listUtil.getBestItem();
                if (itemBest != null) {
                    MainModel mainModel = mainActivity.model;
                    mainModel.statAction(itemBest, mainActivity);
                }
                return;
            // Any action other than 0 opens settings.
            default:
                BaseActivity baseActivity = this.activity;
                int settingDefault = MainActivity.DEFAULT_VALUE;
                baseActivity.openActivity(SettingActivity.class);
                return;
        }
    }
}
