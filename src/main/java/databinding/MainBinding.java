/*
 * Holds the main screen's views as typed fields under a ConstraintLayout root. Two parts, change
 * and spring, come as nested bindings, so their inner views are reached through them; MainObserver
 * writes the mode label into spring.model. The rest are direct views: a Lottie view named action,
 * an adview FrameLayout, the two background views, a guide group with three guide images, a
 * settings LinearLayout and three text views.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding of layout activity_main.xml, written as the view binding generator would write it.
 */
public final class MainBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A Lottie view, so it plays an animation rather than showing a still image.
     */
    @NonNull
    public final LottieAnimationView action;

    @NonNull
    public final FrameLayout adview;

    @NonNull
    public final ScrollView bgBottom;

    @NonNull
    public final ImageView bgTop;

    @NonNull
    public final ChangeItemBinding change;

    /**
     * A ConstraintLayout Group: changing its visibility changes the visibility of every view it
     * references, all together.
     */
    @NonNull
    public final Group guide;

    @NonNull
    public final ImageView guideAction;

    @NonNull
    public final ImageView guideBg;

    @NonNull
    public final ImageView guideHeader;

    @NonNull
    public final LinearLayout setting;

    @NonNull
    public final LayoutSpringBinding spring;

    @NonNull
    public final TextView stateTv;

    @NonNull
    public final TextView txt1;

    @NonNull
    public final TextView txt2;

    /**
     * Takes the fifteen views in field order, root first; several share a type, so a swapped pair
     * of arguments would still compile.
     */
    public MainBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView action, @NonNull FrameLayout adview, @NonNull ScrollView bgBottom, @NonNull ImageView bgTop, @NonNull ChangeItemBinding change, @NonNull Group guide, @NonNull ImageView guideAction, @NonNull ImageView guideBg, @NonNull ImageView guideHeader, @NonNull LinearLayout setting, @NonNull LayoutSpringBinding spring, @NonNull TextView stateTv, @NonNull TextView txt1, @NonNull TextView txt2) {
        this.rootView = rootView;
        this.action = action;
        this.adview = adview;
        this.bgBottom = bgBottom;
        this.bgTop = bgTop;
        this.change = change;
        this.guide = guide;
        this.guideAction = guideAction;
        this.guideBg = guideBg;
        this.guideHeader = guideHeader;
        this.setting = setting;
        this.spring = spring;
        this.stateTv = stateTv;
        this.txt1 = txt1;
        this.txt2 = txt2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
