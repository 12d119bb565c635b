/*
 * Holds the success screen's views under a ConstraintLayout root: an adview FrameLayout, the bg
 * and image views, a nested header binding, and the text views for city, ip and node plus txt1 to
 * txt3.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_success.xml, written as the view binding generator would write it.
 */
public final class SuccessBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adview;

    @NonNull
    public final ImageView bg;

    @NonNull
    public final TextView city;

    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final ImageView image;

    /**
     * city, ip and node are plain text views; this binding only holds them and fills in none of
     * them.
     */
    @NonNull
    public final TextView ip;

    @NonNull
    public final TextView node;

    @NonNull
    public final TextView txt1;

    @NonNull
    public final TextView txt2;

    @NonNull
    public final TextView txt3;

    /**
     * Takes eleven views in field order, root first; many share the TextView type, so a swapped
     * pair would still compile.
     */
    public SuccessBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adview, @NonNull ImageView bg, @NonNull TextView city, @NonNull HeaderBinding header, @NonNull ImageView image, @NonNull TextView ip, @NonNull TextView node, @NonNull TextView txt1, @NonNull TextView txt2, @NonNull TextView txt3) {
        this.rootView = rootView;
        this.adview = adview;
        this.bg = bg;
        this.city = city;
        this.header = header;
        this.image = image;
        this.ip = ip;
        this.node = node;
        this.txt1 = txt1;
        this.txt2 = txt2;
        this.txt3 = txt3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
