/*
 * Wraps the anim layout, which binds no child views, so the binding holds only its
 * ConstraintLayout root.
 */
package com.torvono.bts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.torvono.bts.R;

/**
 * Binding of layout activity_anim.xml, written as the view binding generator would write it.
 */
public final class ActivityAnimBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public ActivityAnimBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAnimBinding inflate(@NonNull LayoutInflater inflater) {
        // No children are looked up, so inflate cannot fail on a missing id. A root of another
        // type fails the cast below with ClassCastException.
        View rootView = inflater.inflate(R.layout.activity_anim, null, false);
        return new ActivityAnimBinding((ConstraintLayout) rootView);
    }
}
