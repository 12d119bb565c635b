/*
 * Sends the click to one of two screens depending on the action chosen when the handler was built.
 * Action 2 stores that the privacy terms were accepted, opens AnimActivity and finishes the
 * privacy screen. Every other value opens FaqActivity from the settings screen.
 */
package actions;

import android.view.View;

import com.torvono.bts.code.base.BaseActivity;
import com.torvono.bts.code.utils.PrefStore;
import com.torvono.bts.ui.AnimActivity;
import com.torvono.bts.ui.FaqActivity;
import com.torvono.bts.ui.PrivacyActivity;
import com.torvono.bts.ui.SettingActivity;

/**
 * Action 2 accepts the privacy terms and goes on to the splash screen, and any other action opens
 * the FAQ. The target must have the type the branch casts to.
 */
public final class ActionClickHandler implements View.OnClickListener {

    public final int action;

    public final BaseActivity target;

    public ActionClickHandler(BaseActivity baseActivity, int action) {
        this.action = action;
        this.target = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 2:
                PrivacyActivity privacyActivity = (PrivacyActivity) this.target;
                // AnimActivity shows this screen until the flag is stored as false.
                PrefStore.put("privacy", false);
                privacyActivity.openActivity(AnimActivity.class);
                // Finishing takes the privacy screen off the back stack, so pressing Back on the
                // next screen does not return to it.
                privacyActivity.finish();
                return;
            default:
                // If the target has another type, this cast throws ClassCastException when the
                // view is clicked, not when the handler is built.
                SettingActivity settingActivity = (SettingActivity) this.target;
                settingActivity.openActivity(FaqActivity.class);
                return;
        }
    }
}
