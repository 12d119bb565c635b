/*
 * Asks the user to confirm a connection change with no and yes views and a message. The message
 * depends on the mode passed to the constructor, and the callback is kept in a public field.
 * createBinding verifies the no, txt and yes views in that order, and initViews wires no to a
 * ClickActionListener and yes to an ActivityClickListener before setting the text.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvono.bts.R;

import base.BaseDialog;

import androidx.viewbinding.ViewBinding;

import databinding.DialogDisBinding;

import functions.Callback;

import listeners.ActivityClickListener;
import listeners.ClickActionListener;

import kotlin.Unit;

import views.ViewFinder;

public final class SwitchModeDialog extends BaseDialog {

    /**
     * Selects the message text in initViews.
     */
    public final int mode;

    public final Callback<Unit> callback;

    @Override
    public final ViewBinding createBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_dis, null, false);
        int i = R.id.no;
        TextView no = (TextView) ViewFinder.findChildViewById(inflate, R.id.no);
        if (no != null) {
            i = R.id.txt;
            TextView txt = (TextView) ViewFinder.findChildViewById(inflate, R.id.txt);
            if (txt != null) {
                i = R.id.yes;
                TextView yes = (TextView) ViewFinder.findChildViewById(inflate, R.id.yes);
                if (yes != null) {
                    return new DialogDisBinding((ConstraintLayout) inflate, no, txt, yes);
                }
            }
        }
        // Thrown with the resource name of the first missing view, tracked in i.
        throw new NullPointerException("Missing required view with ID: ".concat((inflate.getResources().getResourceName(i))));
    }

    public SwitchModeDialog(Context context, int mode, Callback<Unit> callback) {
        super(context);
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void initViews() {
        ((DialogDisBinding) getBinding()).no.setOnClickListener(new ClickActionListener(this, 3));
        ((DialogDisBinding) getBinding()).yes.setOnClickListener(new ActivityClickListener(this, 5));
        TextView textView = ((DialogDisBinding) getBinding()).txt;
        int i = this.mode;
        // Mode 1 picks switch_node and mode 2 picks switch_mode; any other value, such as 0 or 3,
        // falls through both tests to disconnect_the_connection.
        String string = i != 1 ? i != 2 ? getContext().getString(R.string.disconnect_the_connection) : getContext().getString(R.string.switch_mode) : getContext().getString(R.string.switch_node);
        textView.setText(string);
    }
}
