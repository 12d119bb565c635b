/*
 * Sends every click on its view to AboutActivity.onBackPressed, so that button acts like the
 * system Back key on that screen.
 */
package com.torvono.bts.widget;

import android.view.View;

import com.torvono.bts.ui.AboutActivity;

/**
 * The About screen's back button: the action value is kept, and a click leaves the screen.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final int action;

    public final AboutActivity activity;

    public ViewClickListener(AboutActivity aboutActivity, int action) {
        this.action = action;
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
