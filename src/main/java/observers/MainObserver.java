/*
 * Turns an observed mode index into its label and writes it into the mode text on MainActivity's
 * binding.
 */
package observers;

import androidx.lifecycle.Observer;

import com.torvono.bts.ui.MainActivity;

/**
 * Shows the chosen mode (0 Auto, 1 TCP, 2 UDP, 3 IKEv2) on the main screen's mode button.
 */
public final class MainObserver implements Observer<Integer> {

    public static final String[] MODES = {"Auto", "TCP", "UDP", "IKEv2"};

    public final int action;

    public final MainActivity activity;

    public MainObserver(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Integer index) {
        // A null index counts as 0 and shows Auto; an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        int mode = index == null ? 0 : index;
        this.activity.getBinding().spring.model.setText(MODES[mode]);
    }
}
