/*
 * Shows an exit prompt: createBinding inflates the dialog layout and checks that both required
 * text views exist, initViews attaches a click handler to the exit view, and dismiss closes the
 * window before ending the process.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvono.bts.R;

import base.BaseDialog;

import androidx.viewbinding.ViewBinding;

import databinding.DialogExitBinding;

import speedlist.ClickHandler;

import views.ViewFinder;

public final class ExitDialog extends BaseDialog {

    @Override
    public final ViewBinding createBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_exit, null, false);
        // i holds the ID being looked up, so the exception below names the first view that was not
        // found.
        int i = R.id.exit;
        TextView exit = (TextView) ViewFinder.findChildViewById(inflate, R.id.exit);
        if (exit != null) {
            i = R.id.txt;
            TextView txt = (TextView) ViewFinder.findChildViewById(inflate, R.id.txt);
            if (txt != null) {
                return new DialogExitBinding((ConstraintLayout) inflate, exit, txt);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat((inflate.getResources().getResourceName(i))));
    }

    // Closing this dialog terminates the whole process.
    @Override
    public final void dismiss() {
        // The superclass dismiss runs first; nothing after System.exit executes.
        super.dismiss();
        System.exit(0);
    }

    public ExitDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final void initViews() {
        ((DialogExitBinding) getBinding()).exit.setOnClickListener(new ClickHandler(this, 2));
    }
}
