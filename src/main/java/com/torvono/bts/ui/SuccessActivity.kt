/*
 * Shows the screen that follows a successful connection, describing the server that
 * ListUtil.getBestItem returns. createBinding builds the binding by hand from activity_success,
 * and init fills the city, ip and node text views, using an empty string for each value that is
 * missing. onStart clears the ad frame and loads an "inner" ad on every start. onBackPressed first
 * runs the default back behaviour and then, only when the current config enables ExtAdFuture, asks
 * AdsTool to open an ad.
 */
package com.torvono.bts.ui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvono.bts.R
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.base.BaseActivity
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.ListUtil
import databinding.HeaderBinding
import databinding.SuccessBinding
import listeners.FaqSettingClickListener
import views.ViewFinder

class SuccessActivity : BaseActivity<SuccessBinding>() {
    override fun createBinding(): SuccessBinding {
        val view = layoutInflater.inflate(R.layout.activity_success, null, false)
        // Lookups run from adview through txt3 in the order of the if chain, and id always names
        // the one in progress for the exception below.
        var id = R.id.adview
        val adview = ViewFinder.findChildViewById(view, R.id.adview) as FrameLayout?
        if (adview != null) {
            id = R.id.bg
            val bg = ViewFinder.findChildViewById(view, R.id.bg) as ImageView?
            if (bg != null) {
                id = R.id.city
                val city = ViewFinder.findChildViewById(view, R.id.city) as TextView?
                if (city != null) {
                    id = R.id.header
                    val headerView = ViewFinder.findChildViewById(view, R.id.header)
                    if (headerView != null) {
                        val header = HeaderBinding.bind(headerView)
                        id = R.id.image
                        val image = ViewFinder.findChildViewById(view, R.id.image) as ImageView?
                        if (image != null) {
                            id = R.id.ip
                            val ip = ViewFinder.findChildViewById(view, R.id.ip) as TextView?
                            if (ip != null) {
                                id = R.id.node
                                val node = ViewFinder.findChildViewById(view, R.id.node) as TextView?
                                if (node != null) {
                                    id = R.id.txt1
                                    val txt1 = ViewFinder.findChildViewById(view, R.id.txt1) as TextView?
                                    if (txt1 != null) {
                                        id = R.id.txt2
                                        val txt2 = ViewFinder.findChildViewById(view, R.id.txt2) as TextView?
                                        if (txt2 != null) {
                                            id = R.id.txt3
                                            val txt3 = ViewFinder.findChildViewById(view, R.id.txt3) as TextView?
                                            if (txt3 != null) {
                                                return SuccessBinding(
                                                    view as ConstraintLayout, adview, bg, city, header, image,
                                                    ip, node, txt1, txt2, txt3
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if node is missing, the lookups up to ip succeeded and the message names
        // R.id.node.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBackPressed() {
        // The default back handling runs first, so the ad is requested after that call has already
        // returned.
        super.onBackPressed()
        // A null config makes the left side null, which is not equal to true, so the ad is
        // skipped.
        if (CfgLoader.currentConfig?.ExtAdFuture == true) {
            AdsTool.openAd("onBackPressed", this)
        }
    }

    override fun init() {
        binding().header.back.setOnClickListener(FaqSettingClickListener(this, 2))
        // getBestItem may return null; every value below then falls back to an empty string, so
        // the views are filled without throwing.
        val bestItem = ListUtil.getBestItem()
        val name = bestItem?.name ?: ""
        val nameSort = bestItem?.nameSort ?: ""
        val country = bestItem?.country ?: ""
        // City is nameSort with every occurrence of country removed; for example, nameSort "Japan
        // Tokyo" with country "Japan" gives " Tokyo", and the leading space is kept.
        binding().city.setText(nameSort.replace(country, ""))
        binding().ip.text = bestItem?.ip ?: ""
        binding().node.text = name

    }

    override fun onStart() {
        super.onStart()
        // The frame is cleared on every start, as on FailedActivity, so each visit shows a newly
        // requested ad.
        binding().adview.removeAllViews()
        AdsTool.displayAd("inner", this, binding().adview)
    }
}
