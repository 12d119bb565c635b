/*
 * Shows the privacy screen. createBinding builds the binding by hand from activity_privacy and
 * throws with the name of the first missing view among bg_top, button and close. init then
 * attaches a listener to the close icon and another to the button; each listener class gets this
 * activity and its own integer code.
 */
package com.torvono.bts.ui

import actions.ActionClickHandler
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvono.bts.R
import com.torvono.bts.code.base.BaseActivity
import databinding.PrivacyBinding
import listeners.ActivityClickListener
import views.ViewFinder

class PrivacyActivity : BaseActivity<PrivacyBinding>() {
    override fun createBinding(): PrivacyBinding {
        val view = layoutInflater.inflate(R.layout.activity_privacy, null, false)
        // id tracks the lookup in progress; for example, if button is missing, the exception names
        // R.id.button.
        var id = R.id.bg_top
        val bgTop = ViewFinder.findChildViewById(view, R.id.bg_top) as ImageView?
        if (bgTop != null) {
            id = R.id.button
            val button = ViewFinder.findChildViewById(view, R.id.button) as AppCompatButton?
            if (button != null) {
                id = R.id.close
                val close = ViewFinder.findChildViewById(view, R.id.close) as ImageView?
                if (close != null) {
                    return PrivacyBinding(view as ConstraintLayout, bgTop, button, close)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun init() {
        binding().close.setOnClickListener(ActivityClickListener(this, 3))
        binding().button.setOnClickListener(ActionClickHandler(this, 2))
    }
}
