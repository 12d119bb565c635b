/*
 * Click listener running one of three actions on a stored target chosen by an integer kind: check
 * a list item, go back from a failed screen, or dismiss an exit dialog.
 */
package speedlist;

import android.view.View;

import com.torvono.bts.code.bean.ItemBean;
import com.torvono.bts.code.utils.ListUtil;
import com.torvono.bts.ui.FailedActivity;

import app.dialog.ExitDialog;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // The kind chosen at construction decides what the target does on click.
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ListUtil listUtil = ListUtil.INSTANCE;
                // Passes what pickItem returns for the item's sort name to setCheckedItem.
                listUtil.setCheckedItem(listUtil.pickItem(((ItemBean) this.target).getNameSort()));
                return;
            case 1:
                ((FailedActivity) this.target).onBackPressed();
                return;
            // Every kind other than 0 and 1 lands here; a target that is not an ExitDialog throws
            // ClassCastException.
            default:
                ((ExitDialog) this.target).dismiss();
                return;
        }
    }
}
