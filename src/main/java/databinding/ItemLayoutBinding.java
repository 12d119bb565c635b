/*
 * Holds the views of one item_layout row under a ConstraintLayout root: a check box, an image, the
 * name, speed and txt texts, and two plain views named line and select.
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
 * Binding of layout item_layout.xml, written as the view binding generator would write it.
 */
public final class ItemLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CheckBox check;

    @NonNull
    public final ImageView image;

    /**
     * line and select are typed only as View, so any view class in the layout fits, and no
     * widget-specific methods are exposed for them.
     */
    @NonNull
    public final View line;

    @NonNull
    public final TextView name;

    @NonNull
    public final View select;

    @NonNull
    public final TextView speed;

    @NonNull
    public final TextView txt;

    /**
     * Takes the views in field order: the root first, then the rest alphabetically.
     */
    public ItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox check, @NonNull ImageView image, @NonNull View line, @NonNull TextView name, @NonNull View select, @NonNull TextView speed, @NonNull TextView txt) {
        this.rootView = rootView;
        this.check = check;
        this.image = image;
        this.line = line;
        this.name = name;
        this.select = select;
        this.speed = speed;
        this.txt = txt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
