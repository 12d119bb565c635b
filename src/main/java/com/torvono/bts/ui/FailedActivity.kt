/*
 * Shows the screen that follows a VPN session ending. createBinding builds the view binding by
 * hand from activity_failed, and init wires the header back button and refreshes app state before
 * it reads VpnStateHolder.state. When that state is anything other than CONNECT_FAIL, both text
 * views are overwritten with disconnection wording; otherwise the layout's own text stays. Each
 * time the activity becomes visible, the ad frame is emptied and refilled with an "inner" ad.
 */
package com.torvono.bts.ui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.eldeza.vpncore.base.VPN
import com.torvono.bts.R
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.app.IApp
import com.torvono.bts.code.base.BaseActivity
import databinding.FailedBinding
import databinding.HeaderBinding
import speedlist.ClickHandler
import views.ViewFinder
import vpnstate.VpnStateHolder

class FailedActivity : BaseActivity<FailedBinding>() {
    override fun createBinding(): FailedBinding {
        val view = layoutInflater.inflate(R.layout.activity_failed, null, false)
        // id always holds the view being looked up next, so when a lookup returns null the
        // exception below names exactly that view.
        var id = R.id.adview
        val adview = ViewFinder.findChildViewById(view, R.id.adview) as FrameLayout?
        if (adview != null) {
            id = R.id.bg
            val bg = ViewFinder.findChildViewById(view, R.id.bg) as ImageView?
            if (bg != null) {
                id = R.id.header
                val headerView = ViewFinder.findChildViewById(view, R.id.header)
                if (headerView != null) {
                    val header = HeaderBinding.bind(headerView)
                    id = R.id.txt
                    val txt = ViewFinder.findChildViewById(view, R.id.txt) as TextView?
                    if (txt != null) {
                        id = R.id.txt2
                        val txt2 = ViewFinder.findChildViewById(view, R.id.txt2) as TextView?
                        if (txt2 != null) {
                            return FailedBinding(view as ConstraintLayout, adview, bg, header, txt, txt2)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails; for example, if txt2 is missing, id is R.id.txt2 and
        // the message ends with that resource's name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun init() {
        binding().header.back.setOnClickListener(ClickHandler(this, 1))
        IApp.app.refreshState()
        // Only CONNECT_FAIL keeps the layout's default text; every other state, including an
        // ordinary disconnect, gets the wording below.
        if (VpnStateHolder.state != VPN.VPNState.CONNECT_FAIL) {
            binding().txt.text = "Disconnection successful"
            binding().txt2.text = "Thank you for using"
        }
    }


    override fun onStart() {
        super.onStart()
        // The frame is cleared first, so each start shows one newly requested ad instead of adding
        // to whatever the frame already holds.
        binding().adview.removeAllViews()
        AdsTool.displayAd("inner", this, binding().adview)
    }
}
