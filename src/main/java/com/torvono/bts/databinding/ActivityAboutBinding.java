/*
 * Inflates the About layout and finds its four required children: the version text, the included
 * header, and the privacy and terms texts. It keeps them as final fields. The constructor only
 * takes views that were already found, and inflate is what finds them. A missing child stops
 * inflate with a NullPointerException that names the resource.
 */
package com.torvono.bts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.torvono.bts.R;
import databinding.HeaderBinding;
import views.ViewFinder;

/**
 * Binding of layout activity_about.xml, written as the view binding generator would write it.
 */
public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView appVer;

    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final TextView privacy;

    @NonNull
    public final TextView terms;

    public ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVer, @NonNull HeaderBinding header, @NonNull TextView privacy, @NonNull TextView terms) {
        this.rootView = rootView;
        this.appVer = appVer;
        this.header = header;
        this.privacy = privacy;
        this.terms = terms;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated without a parent, so the caller attaches the root, for example
        // through setContentView.
        View rootView = inflater.inflate(R.layout.activity_about, null, false);
        // id always holds the view being looked up, so the exception names the first missing one.
        int id;
        // The labelled block lets any failed lookup jump to the shared throw below with a single
        // break.
        missingId: {
            id = R.id.app_ver;
            TextView appVer = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (appVer == null) {
                break missingId;
            }
            id = R.id.header;
            View headerView = ViewFinder.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // The header is an included layout, so its own binding is built from the found view
            // and kept as a nested binding.
            HeaderBinding header = HeaderBinding.bind(headerView);
            id = R.id.privacy;
            TextView privacy = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }
            id = R.id.terms;
            TextView terms = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (terms == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout, so the layout's root element must be one.
            return new ActivityAboutBinding((ConstraintLayout) rootView, appVer, header, privacy, terms);
        }
        // Example: if terms is missing, id holds R.id.terms at the break, and the message ends
        // with that id's full resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
