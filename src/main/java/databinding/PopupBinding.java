/*
 * Holds the views of the mode popup under a ConstraintLayout root: the auto, tcp, udp and ikev2
 * check boxes, an image, a line view, the model text and four text views. The popup listeners pass
 * this binding to MainModel.setClick together with an option's index and label: Auto 0, UDP 2,
 * IKEv2 3.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout layout_model.xml, written as the view binding generator would write it.
 */
public final class PopupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * This binding does not link the four check boxes, so nothing here keeps only one of them
     * checked.
     */
    @NonNull
    public final CheckBox auto;

    @NonNull
    public final CheckBox ikev2;

    @NonNull
    public final ImageView image;

    @NonNull
    public final View line;

    @NonNull
    public final TextView model;

    @NonNull
    public final CheckBox tcp;

    @NonNull
    public final TextView txt1;

    @NonNull
    public final TextView txt2;

    @NonNull
    public final TextView txt3;

    @NonNull
    public final TextView txt4;

    @NonNull
    public final CheckBox udp;

    public PopupBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox auto, @NonNull CheckBox ikev2, @NonNull ImageView image, @NonNull View line, @NonNull TextView model, @NonNull CheckBox tcp, @NonNull TextView txt1, @NonNull TextView txt2, @NonNull TextView txt3, @NonNull TextView txt4, @NonNull CheckBox udp) {
        this.rootView = rootView;
        this.auto = auto;
        this.ikev2 = ikev2;
        this.image = image;
        this.line = line;
        this.model = model;
        this.tcp = tcp;
        this.txt1 = txt1;
        this.txt2 = txt2;
        this.txt3 = txt3;
        this.txt4 = txt4;
        this.udp = udp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
