/*
 * A click handler for activity-owned buttons. Code 0 goes back from the FAQ screen, code 1 opens a
 * new rating dialog over the settings screen, and any other code goes back from the success
 * screen.
 */
package listeners;

import android.view.View;

import com.torvono.bts.code.base.BaseActivity;
import com.torvono.bts.ui.FaqActivity;
import com.torvono.bts.ui.SettingActivity;
import com.torvono.bts.ui.SuccessActivity;

import app.dialog.RateDialog;

public final class FaqSettingClickListener implements View.OnClickListener {

    public final int action;

    public final Object target;

    /**
     * The target is typed only as BaseActivity here. onClick casts it to the exact screen, so the
     * action must match the activity passed in.
     */
    public FaqSettingClickListener(BaseActivity baseActivity, int action) {
        this.action = action;
        this.target = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FaqActivity faqActivity = (FaqActivity) this.target;
                faqActivity.onBackPressed();
                return;
            case 1:
                SettingActivity settingActivity = (SettingActivity) this.target;
                new RateDialog(settingActivity).show();
                return;
            default:
                SuccessActivity successActivity = (SuccessActivity) this.target;
                successActivity.onBackPressed();
                return;
        }
    }
}
