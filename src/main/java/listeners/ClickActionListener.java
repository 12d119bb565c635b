/*
 * A click handler that uses its action code to pick both how the target is cast and what happens.
 * The codes open the privacy page from the about screen, toggle an FAQ answer, open the list
 * screen from the main screen, or close the switch-mode dialog or the rating dialog.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torvono.bts.ui.AboutActivity;
import com.torvono.bts.ui.FaqActivity;
import com.torvono.bts.ui.ListActivity;
import com.torvono.bts.ui.MainActivity;

import app.dialog.RateDialog;
import app.dialog.SwitchModeDialog;

public final class ClickActionListener implements View.OnClickListener {

    /**
     * Codes 0 to 3 have their own cases. Any other value, negative ones included, treats the
     * target as a rating dialog and dismisses it.
     */
    public final int action;

    public final Object target;

    public ClickActionListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) this.target;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.appsite.example/privacy.html"));
                aboutActivity.startActivity(intent);
                return;
            case 1:
                // The target here is a list row's view holder rather than a screen, so a click
                // toggles only that holder's content view.
                FaqActivity.FaqViewHolder holder = (FaqActivity.FaqViewHolder) this.target;
                View content = holder.binding.content;
                // Toggles the FAQ answer. VISIBLE becomes GONE, and any other state, including
                // INVISIBLE, becomes VISIBLE.
                if (content.getVisibility() != View.VISIBLE) {
                    holder.binding.content.setVisibility(View.VISIBLE);
                    return;
                } else {
                    holder.binding.content.setVisibility(View.GONE);
                    return;
                }
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.openActivity(ListActivity.class);
                return;
            case 3:
                SwitchModeDialog switchModeDialog = (SwitchModeDialog) this.target;
                switchModeDialog.dismiss();
                return;
            default:
                RateDialog rateDialog = (RateDialog) this.target;
                rateDialog.dismiss();
                return;
        }
    }
}
