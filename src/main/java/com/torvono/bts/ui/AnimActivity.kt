/*
 * Launch screen that sends a user with the privacy flag to PrivacyActivity, or else loads ads and
 * opens the start ad after a countdown. init starts the countdown and registers as AdsTool's state
 * listener, and onDestroy unregisters it. onStateChanged can cut the countdown short once the ad
 * flow ends. It only does so while the countdown job is still active, and it cancels that job, so
 * the start ad opens once.
 */
package com.torvono.bts.ui

import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.base.BaseActivity
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.PrefStore
import com.torvono.bts.databinding.ActivityAnimBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnimActivity : BaseActivity<ViewBinding>(), AdsTool.AdStateListener {
    private var job: Job? = null
    private var startTime = 0L
    // 广告失败回调的次数
    private var adCallCount = 0

    // 广告流程是否已结束
    private var adsFinished = false

    override fun onStateChanged(success: Boolean) {
        // 1. 判定这次回调是否代表结束：成功立即结束，否则回调次数 >= 2 才结束
        val isTerminalCall = if (success) {
            true
        } else {
            // Only failures are counted, and the flow ends on the second one.
            adCallCount++
            adCallCount >= 2
        }
        if (isTerminalCall) {
            adsFinished = true
        }

        // 2. 广告流程已结束
        if (adsFinished) {
            AdsTool.stateListener = null

            // 停止正在倒计时的协程 (Job)，补足 3 秒后跳转；倒计时已跳转过则不再跳转
            job?.takeIf { it.isActive }?.let { countdownJob ->
                countdownJob.cancel()
                // Tops the wait up to 3 seconds from startTime. If 1200 ms have passed, it waits
                // 1800 ms; after more than 3 seconds the value is negative and delay returns at
                // once.
                val exitTime = 3000 - (System.currentTimeMillis() - startTime)
                // Tied to this screen, so leaving it cancels the wait.
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(exitTime)
                    withContext(Dispatchers.Main) {
                        AdsTool.openAd("start", this@AnimActivity)
                    }
                }
            }
        }
    }

    override fun createBinding(): ViewBinding {
        return ActivityAnimBinding.inflate(layoutInflater)
    }

    override fun init() {
        // Defaults to true, so a user with no stored value sees PrivacyActivity before any ad
        // loads.
        val privacy = PrefStore.get("privacy", true)
        if (privacy == true) {
            openActivity(PrivacyActivity::class.java)
            finish()
            return
        }
        AdsTool.loadAd(this, "")
        // 1. 建立通信连接
        AdsTool.stateListener = this
        // 2. 只在创建时启动一次协程
        job = lifecycleScope.launchWhenCreated {
            startTime = System.currentTimeMillis()
            // 初始时间设定，无配置时默认 5 秒
            val s = CfgLoader.currentConfig?.STime ?: 5
            // 广告已结束时只等 3 秒
            val time = if (adsFinished) 3 else s
            delay(time * 1000L)
            // 等待结束后在主线程跳转
            withContext(Dispatchers.Main) {
                AdsTool.openAd("start", this@AnimActivity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Activity 销毁时，断开连接
        AdsTool.stateListener = null
    }
}
