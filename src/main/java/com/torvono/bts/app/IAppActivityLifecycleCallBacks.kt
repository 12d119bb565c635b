package com.torvono.bts.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.ads.AudienceNetworkActivity
import com.torvono.bts.R
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.EventUtil
import com.torvono.bts.ui.AnimActivity
import com.torvono.bts.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.CloseClickListener
import java.util.ArrayList

class IAppActivityLifecycleCallBacks : Application.ActivityLifecycleCallbacks {
    val activities = ArrayList<Activity>()

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        EventUtil.logEventWithParams("Holy_Yemian") {
            param("name", activity.localClassName)
        }
        when (activity) {
            is MainActivity -> return
        }
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        when (activity) {
            is MainActivity -> {
                if (activities.isEmpty()) {
                    activity.startActivity(
                        Intent(activity, AnimActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                }
                return
            }
        }


        val audienceNetworkActivity = when (activity) {
            is AudienceNetworkActivity -> {
                activity
            }
            else -> {
                return
            }
        }
        val guide =
            audienceNetworkActivity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        var isTouch = false
        var isClose = false
        for (i in 1..guide.childCount) {
            val child = guide.getChildAt(i - 1)
                ?: throw java.lang.IndexOutOfBoundsException()
            if (child.id == R.id.guide) {
                isTouch = true
            }
            if (child.id == R.id.back) {
                isClose = true
            }
        }

        val i = CfgLoader.currentConfig?.AllowTouchTime ?: 0
        if (!isTouch && i > 0) {
            val touchView = FrameLayout(audienceNetworkActivity).apply {
                isClickable = true
                layoutParams = FrameLayout.LayoutParams(
                    audienceNetworkActivity.resources.displayMetrics.widthPixels,
                    audienceNetworkActivity.resources.displayMetrics.heightPixels
                )
                setBackgroundColor(Color.TRANSPARENT)
                id = R.id.guide
            }
            guide.addView(touchView)

            val coroutine = CoroutineScope(Dispatchers.IO)
            coroutine.launch {
                delay(i * 1000L)
                withContext(Dispatchers.Main) {
                    touchView.visibility = View.GONE
                }
            }

        }

        val x =
            CfgLoader.currentConfig?.ButtonDelayClose ?: 0
        val widthPixels =
            audienceNetworkActivity.resources.displayMetrics.widthPixels // 屏幕宽度，像素单位
        val adSize = dpToPx(activity, AdsTool.adCloseSize)
        if (!isClose && adSize > 0) {
            val closeButton = ImageView(audienceNetworkActivity).apply {
                isClickable = true
                AdsTool.adCloseSize = 0
                layoutParams = FrameLayout.LayoutParams(
                    adSize, adSize
                )
                val paddingPx = dpToPx(activity, 2, false)
                setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                setImageResource(R.mipmap.i_close)
                setBackgroundResource(R.drawable.bg_point_gray)
                id = R.id.back

                val params = layoutParams as FrameLayout.LayoutParams

                // 用左边距把按钮放到屏幕右侧（右边距为0）
                params.setMargins(widthPixels - adSize - dpToPx(activity, 15, false), dpToPx(activity, 45, false), 0, 0)
                setOnClickListener(CloseClickListener(activity, 0))
            }

            CoroutineScope(Dispatchers.Main).launch {
                if (x > 0) withContext(Dispatchers.IO){
                    delay(x * 1000L)
                }
                guide.addView(closeButton)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    // 非正数返回0，否则换算成像素；clamp 时先把 dp 限制在 20~60 之间（按钮大小）
    fun dpToPx(context: Context, dp: Int, clamp: Boolean = true): Int {
        if (dp <= 0) {
            return 0
        }
        var tempDp = dp
        if (clamp && tempDp > 60) {
            tempDp = 60
        } else if (clamp && tempDp < 20) {
            tempDp = 20
        }
        val scale = context.resources.displayMetrics.density
        val px = tempDp * scale + 0.5f
        return px.toInt()
    }
}
