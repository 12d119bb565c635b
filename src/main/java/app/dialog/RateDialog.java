/*
 * Shows a rating prompt with a cancel view, a rating bar, a submit view and two text views.
 * createBinding inflates the layout and looks up the five views in that order, failing on the
 * first one that is absent; initViews then gives cancel a ClickActionListener and submit an
 * ActivityClickListener, each built with this dialog and its own code.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvono.bts.R;

import base.BaseDialog;

import androidx.viewbinding.ViewBinding;

import databinding.DialogRateBinding;

import listeners.ActivityClickListener;
import listeners.ClickActionListener;

import views.ViewFinder;

public final class RateDialog extends BaseDialog {

    @Override
    public final ViewBinding createBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_rate, null, false);
        // i is advanced before each lookup so the error message names the view that failed; for
        // example, if only rating is missing, the message carries the rating resource name.
        int i = R.id.cancel;
        TextView cancel = (TextView) ViewFinder.findChildViewById(inflate, R.id.cancel);
        if (cancel != null) {
            i = R.id.rating;
            RatingBar rating = (RatingBar) ViewFinder.findChildViewById(inflate, R.id.rating);
            if (rating != null) {
                i = R.id.submit;
                TextView submit = (TextView) ViewFinder.findChildViewById(inflate, R.id.submit);
                if (submit != null) {
                    i = R.id.txt1;
                    TextView txt1 = (TextView) ViewFinder.findChildViewById(inflate, R.id.txt1);
                    if (txt1 != null) {
                        i = R.id.txt2;
                        TextView txt2 = (TextView) ViewFinder.findChildViewById(inflate, R.id.txt2);
                        if (txt2 != null) {
                            // The inflated root is cast to ConstraintLayout, so the layout's root
                            // must be one.
                            return new DialogRateBinding((ConstraintLayout) inflate, cancel, rating, submit, txt1, txt2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat((inflate.getResources().getResourceName(i))));
    }

    public RateDialog(Context context) {
        super(context);
    }

    @Override
    public final void initViews() {
        ((DialogRateBinding) getBinding()).cancel.setOnClickListener(new ClickActionListener(this, 4));
        ((DialogRateBinding) getBinding()).submit.setOnClickListener(new ActivityClickListener(this, 6));
    }
}
