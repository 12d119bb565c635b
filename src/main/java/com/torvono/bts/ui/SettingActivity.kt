/*
 * Builds the settings menu. createBinding binds about, bg, clear, faq, header, rate and share by
 * hand from activity_setting, and init attaches one click listener to each entry. The listeners
 * come from shared classes told apart by an integer argument, so one class serves several actions.
 * FaqSettingClickListener, for example, also appears on the FAQ and success screens with other
 * codes.
 */
package com.torvono.bts.ui

import actions.ActionClickHandler
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvono.bts.R
import com.torvono.bts.code.base.BaseActivity
import databinding.HeaderBinding
import databinding.SettingBinding
import listeners.ActivityClickListener
import listeners.FaqSettingClickListener
import listeners.NoOpClickListener
import listeners.SettingClickListener
import views.ViewFinder

class SettingActivity : BaseActivity<SettingBinding>() {
    override fun createBinding(): SettingBinding {
        val view = layoutInflater.inflate(R.layout.activity_setting, null, false)
        // Lookups run in the order about, bg, clear, faq, header, rate, share, and id always names
        // the one in progress, so the exception reports the first missing view.
        var id = R.id.about
        val about = ViewFinder.findChildViewById(view, R.id.about) as TextView?
        if (about != null) {
            id = R.id.bg
            val bg = ViewFinder.findChildViewById(view, R.id.bg) as ImageView?
            if (bg != null) {
                id = R.id.clear
                val clear = ViewFinder.findChildViewById(view, R.id.clear) as TextView?
                if (clear != null) {
                    id = R.id.faq
                    val faq = ViewFinder.findChildViewById(view, R.id.faq) as TextView?
                    if (faq != null) {
                        id = R.id.header
                        val headerView = ViewFinder.findChildViewById(view, R.id.header)
                        if (headerView != null) {
                            // The header's own children are bound by HeaderBinding.bind, not
                            // looked up here.
                            val header = HeaderBinding.bind(headerView)
                            id = R.id.rate
                            val rate = ViewFinder.findChildViewById(view, R.id.rate) as TextView?
                            if (rate != null) {
                                id = R.id.share
                                val share = ViewFinder.findChildViewById(view, R.id.share) as TextView?
                                if (share != null) {
                                    return SettingBinding(
                                        view as ConstraintLayout, about, bg, clear, faq, header, rate,
                                        share
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun init() {
        // Back and about both use SettingClickListener and differ only in the integer 0 or 1.
        binding().header.back.setOnClickListener(SettingClickListener(this, 0))
        binding().rate.setOnClickListener(FaqSettingClickListener(this, 1))
        // Uses the shared NoOpClickListener.instance instead of a listener built for this
        // activity.
        binding().clear.setOnClickListener(NoOpClickListener.instance)
        binding().share.setOnClickListener(ActivityClickListener(this, 4))
        binding().faq.setOnClickListener(ActionClickHandler(this, 3))
        binding().about.setOnClickListener(SettingClickListener(this, 1))
    }
}
