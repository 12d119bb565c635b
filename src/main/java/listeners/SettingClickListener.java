/*
 * One class serves two buttons, told apart by the action number fixed at construction and switched
 * on in onClick.
 */
package listeners;

import android.view.View;

import com.torvono.bts.ui.AboutActivity;
import com.torvono.bts.ui.SettingActivity;

/**
 * Action 0 leaves the settings screen, and any other action opens the About screen.
 */
public final class SettingClickListener implements View.OnClickListener {

    public final int action;

    public final SettingActivity activity;

    public SettingClickListener(SettingActivity settingActivity, int action) {
        this.action = action;
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 0, for example 1 or -1, falls through to default, so only 0 goes
        // back.
        switch (this.action) {
            case 0:
                this.activity.onBackPressed();
                return;
            default:
                this.activity.openActivity(AboutActivity.class);
                return;
        }
    }
}
