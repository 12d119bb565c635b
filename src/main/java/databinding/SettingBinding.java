/*
 * Holds the settings screen's views under a ConstraintLayout root: a nested header binding, a bg
 * image and five text entries named about, clear, faq, rate and share.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_setting.xml, written as the view binding generator would write it.
 */
public final class SettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView about;

    @NonNull
    public final ImageView bg;

    @NonNull
    public final TextView clear;

    @NonNull
    public final TextView faq;

    /**
     * SettingClickListener goes back on action 0 and opens About on any other action; which of
     * these views it is attached to is not decided by this binding.
     */
    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final TextView rate;

    @NonNull
    public final TextView share;

    /**
     * Arguments follow field order, with the root first.
     */
    public SettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView about, @NonNull ImageView bg, @NonNull TextView clear, @NonNull TextView faq, @NonNull HeaderBinding header, @NonNull TextView rate, @NonNull TextView share) {
        this.rootView = rootView;
        this.about = about;
        this.bg = bg;
        this.clear = clear;
        this.faq = faq;
        this.header = header;
        this.rate = rate;
        this.share = share;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
