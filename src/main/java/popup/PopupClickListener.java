/*
 * Click handler holding the main screen's binding, model and activity. Each click sets the guide
 * view to GONE, then passes the same view to a fresh MainClickListener built with the activity and
 * 0, so the connect logic stays in that one listener.
 */
package popup;

import android.view.View;

import com.torvono.bts.ui.MainActivity;
import com.torvono.bts.viewmodel.MainModel;

import databinding.MainBinding;
import listeners.MainClickListener;

/**
 * The guide's action: hides the guide, then connects as the connect button does.
 */
public final class PopupClickListener implements View.OnClickListener {

    public final MainBinding binding;

    public final MainModel mainModel;

    public final MainActivity activity;

    public PopupClickListener(MainBinding mainBinding, MainModel mainModel, MainActivity mainActivity) {
        this.binding = mainBinding;
        this.mainModel = mainModel;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.binding.guide.setVisibility(View.GONE);
        new MainClickListener(this.activity, 0).onClick(view);
    }
}
