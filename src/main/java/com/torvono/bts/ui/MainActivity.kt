/*
 * Runs the main connection screen. createBinding builds the binding by hand, including the change
 * and spring includes, each bound to its own child views. init gets MainModel and wires the click
 * listeners. It also observes ListUtil.checkedItem, model.category and model.vpnState with this
 * activity as lifecycle owner, and it shows a one-time guide when the config enables it.
 * updateState sets the state label, plays a frame range of the Lottie animation, and enables the
 * change and spring views only for a one-shot animation. resumed is true between onResume and
 * onPause, back sends the app home instead of finishing it, and a home ad is requested only while
 * the ad frame is empty.
 */
package com.torvono.bts.ui

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.torvono.bts.R
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.base.BaseActivity
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.ListUtil
import com.torvono.bts.viewmodel.MainModel
import components.ListObserver
import databinding.LayoutSpringBinding
import databinding.ChangeItemBinding
import databinding.MainBinding
import listeners.ActivityClickListener
import listeners.ClickActionListener
import listeners.MainClickListener
import listeners.VpnStateListener
import observers.MainObserver
import popup.PopupClickListener
import com.torvono.bts.code.utils.PrefStore
import views.ViewFinder

class MainActivity : BaseActivity<MainBinding>() {
    /**
     * Assigned in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var model: MainModel

    @JvmField
    var resumed: Boolean = false

    override fun createBinding(): MainBinding {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // id tracks the view being looked up, so a failed lookup names it in the exception at the
        // end of this method.
        var id = R.id.action
        val action = ViewFinder.findChildViewById(view, R.id.action) as LottieAnimationView?
        if (action != null) {
            id = R.id.adview
            val adview = ViewFinder.findChildViewById(view, R.id.adview) as FrameLayout?
            if (adview != null) {
                id = R.id.bg_bottom
                val bgBottom = ViewFinder.findChildViewById(view, R.id.bg_bottom) as ScrollView?
                if (bgBottom != null) {
                    id = R.id.bg_top
                    val bgTop = ViewFinder.findChildViewById(view, R.id.bg_top) as ImageView?
                    if (bgTop != null) {
                        id = R.id.change
                        val changeView = ViewFinder.findChildViewById(view, R.id.change)
                        if (changeView != null) {
                            // Missing views inside the included layout are reported against the include itself
                            val changeImage = ViewFinder.findChildViewById(changeView, R.id.image) as ImageView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: " + changeView.resources.getResourceName(R.id.image)
                                )
                            val changeName = ViewFinder.findChildViewById(changeView, R.id.name) as TextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: " + changeView.resources.getResourceName(R.id.name)
                                )
                            // The include's root is cast, so a root that is not a ConstraintLayout
                            // throws ClassCastException here instead of reaching the null checks.
                            val change = ChangeItemBinding(changeView as ConstraintLayout, changeImage, changeName)
                            id = R.id.guide
                            val guide = ViewFinder.findChildViewById(view, R.id.guide) as Group?
                            if (guide != null) {
                                id = R.id.guideAction
                                val guideAction = ViewFinder.findChildViewById(view, R.id.guideAction) as ImageView?
                                if (guideAction != null) {
                                    id = R.id.guideBg
                                    val guideBg = ViewFinder.findChildViewById(view, R.id.guideBg) as ImageView?
                                    if (guideBg != null) {
                                        id = R.id.guide_header
                                        val guideHeader = ViewFinder.findChildViewById(view, R.id.guide_header) as ImageView?
                                        if (guideHeader != null) {
                                            id = R.id.setting
                                            val setting = ViewFinder.findChildViewById(view, R.id.setting) as LinearLayout?
                                            if (setting != null) {
                                                id = R.id.spring
                                                val springView = ViewFinder.findChildViewById(view, R.id.spring)
                                                if (springView != null) {
                                                    // Looked up inside springView, so R.id.image here is
                                                    // spring's own image, separate from the one found
                                                    // inside change.
                                                    val springImage = ViewFinder.findChildViewById(springView, R.id.image) as ImageView?
                                                        ?: throw NullPointerException(
                                                            "Missing required view with ID: " + springView.resources.getResourceName(R.id.image)
                                                        )
                                                    val springModel = ViewFinder.findChildViewById(springView, R.id.model) as TextView?
                                                        ?: throw NullPointerException(
                                                            "Missing required view with ID: " + springView.resources.getResourceName(R.id.model)
                                                        )
                                                    val spring = LayoutSpringBinding(
                                                        springView as ConstraintLayout,
                                                        springImage, springModel
                                                    )
                                                    id = R.id.stateTv
                                                    val stateTv = ViewFinder.findChildViewById(view, R.id.stateTv) as TextView?
                                                    if (stateTv != null) {
                                                        id = R.id.txt1
                                                        val txt1 = ViewFinder.findChildViewById(view, R.id.txt1) as TextView?
                                                        if (txt1 != null) {
                                                            id = R.id.txt2
                                                            val txt2 = ViewFinder.findChildViewById(view, R.id.txt2) as TextView?
                                                            if (txt2 != null) {
                                                                return MainBinding(
                                                                    view as ConstraintLayout, action,
                                                                    adview, bgBottom, bgTop, change, guide, guideAction,
                                                                    guideBg, guideHeader, setting, spring, stateTv,
                                                                    txt1, txt2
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
                    }
                }
            }
        }
        // For example, if guideBg is missing, every lookup before it succeeded and id is
        // R.id.guideBg when the exception is built.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun updateState(state: String, start: Float, end: Float, repeatCount: Int) {
        binding().stateTv.setText(state)
        // The repeat count is set before the restart below, so the new segment plays with it.
        binding().action.repeatCount = repeatCount
        // Stops any running segment before the new frame range is applied and playback starts
        // again.
        binding().action.cancelAnimation()

        // Fractional frames are truncated; for example, start 12.7 and end 59.9 give frames 12 to
        // 59.
        binding().action.setMinAndMaxFrame(start.toInt(), end.toInt())
        binding().action.playAnimation()

        // The change and spring views are clickable only when repeatCount is 0, a single play; any
        // other count disables both until a later call passes 0.
        binding().change.rootView.isEnabled = repeatCount == 0
        binding().spring.root.isEnabled = repeatCount == 0
        binding().action.maxFrame
    }

    override fun init() {
        // ViewModelProvider(this) scopes the model to this activity, so the same MainModel
        // instance survives configuration changes such as rotation.
        model = ViewModelProvider(this)[MainModel::class.java]
        // One listener instance is shared, so tapping the animation and tapping the state label
        // lead to the same handler.
        val clickListener: View.OnClickListener = MainClickListener(this, 0)
        binding().action.setOnClickListener(clickListener)
        binding().stateTv.setOnClickListener(clickListener)

        binding().change.rootView.setOnClickListener(ClickActionListener(this, 2))
        binding().spring.root.setOnClickListener(ActivityClickListener(this, 2))
        // All three observe calls pass this activity as lifecycle owner, so their observers follow
        // the screen's lifecycle.
        ListUtil.checkedItem.observe(this, ListObserver(this))
        model.category.observe(this, MainObserver(this, 6))
        binding().setting.setOnClickListener(MainClickListener(this, 1))
        model.vpnState.observe(this, VpnStateListener(this))
        // The model and binding are captured in locals and handed to the guide's click listener
        // below.
        val mainModel = model
        val mainBinding = binding()
        val config = CfgLoader.currentConfig
        // The guide is shown only once, and only when the config enables it
        if (config != null && config.GuideFuture) {
            val showGuide = PrefStore.get("guide", true)
            // A missing preference counts as true, so the guide appears on first launch.
            if (showGuide ?: true) {
                mainBinding.guide.visibility = View.VISIBLE
                // The flag is cleared as soon as the guide is shown, not when it is tapped, so
                // leaving the screen during the guide still counts as having seen it.
                PrefStore.put("guide", false)
                mainBinding.guideAction.setOnClickListener(PopupClickListener(mainBinding, mainModel, this))
            }
        }
    }


    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onBackPressed() {
        // Sends the app to the background instead of closing it
        try {
            // Starting the home screen with FLAG_ACTIVITY_NEW_TASK moves the user out of the app
            // while this activity stays unfinished in its task.
            val startupIntent = Intent(Intent.ACTION_MAIN)
            startupIntent.addCategory(Intent.CATEGORY_HOME)
            startupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(startupIntent)
        } catch (e: Exception) {
            // If starting the home screen throws, the default back behaviour runs instead.
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }


    override fun onStart() {
        super.onStart()
        // An ad is requested only while the frame is empty, so coming back to this screen keeps
        // the ad already shown, unlike the screens that clear and reload on every start.
        if (binding().adview.childCount == 0) {
            AdsTool.displayAd("home", this, binding().adview)
        }
    }
}
