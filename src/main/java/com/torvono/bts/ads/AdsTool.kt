/*
 * Loads and shows ads from a pool of requests, each of which may hold a cached ad. Banner and
 * native ads go into a container through displayAd. Full-screen interstitials from AppLovin MAX or
 * AdMob go through openAd. Both pick a cached holder through findAdHolder, using weight and
 * placement. After a full-screen ad closes, fails or is missing, navigateAfterAd moves the user to
 * the next screen. Every display path ends in loadAd, which waits until adsReady is true and then
 * asks the matching requests for their next ad on the main thread.
 */
package com.torvono.bts.ads

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.eldeza.vpncore.base.VPN
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.torvono.bts.R
import com.torvono.bts.ads.request.AdsRequest
import com.torvono.bts.app.IApp
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.EventUtil
import com.torvono.bts.ui.AnimActivity
import com.torvono.bts.ui.FailedActivity
import com.torvono.bts.ui.MainActivity
import com.torvono.bts.ui.SuccessActivity
import cache.AdHolder
import com.torvono.bts.code.utils.PrefStore
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdsTool {

    /**
     * Lets Java callers reach the singleton as AdsTool.instance; the value is the object itself.
     */
    @JvmField
    val instance = this

    /**
     * findAdHolder looks entries up by aim, while loadAd scans all values and matches on each
     * request's key field.
     */
    val requests = HashMap<String,AdsRequest>() //广告请求管理池
    /**
     * loadAd's coroutine polls this every 100 ms and issues no request while it is false.
     */
    var adsReady = false //为 true 后才开始加载广告
    /**
     * Copied from the chosen holder's closeSize just before an interstitial is shown.
     */
    var adCloseSize = 0 //全屏广告关闭按钮的大小
    var stateListener: AdStateListener ? = null //展示状态回调

    interface AdStateListener{
        fun onStateChanged(shown: Boolean)
    }

    /**
     * Returns a cached, unexpired ad for aim, or null. For inline use (forFull false), only
     * holders whose placement equals aim qualify. For full-screen use, holders of any placement
     * qualify, unless aim is "inner" or "home", in which case none do. An aim missing from
     * requests gives null, except "onBackPressed".
     */
    fun findAdHolder(aim: String, activity: Activity, forFull: Boolean): AdHolder?{
        if (aim != "onBackPressed" && requests[aim] == null){
            return null
        }
        val aims = requests.values.toList()
        if (aims.isEmpty()){
            return null
        }
        val holders = aims.mapNotNull {
            it.cachedResponse?.let { holder ->
                if (forFull || aim == holder.placement){
                    if (forFull && listOf("inner","home").contains(aim)){
                        null
                    } else {
                        // An expired holder is skipped, and its request is reloaded in the
                        // background.
                        if (holder.isExpired()){
                            loadAd(activity,it.key)
                            null
                        } else {
                            holder
                        }
                    }
                } else {
                    null
                }
            }
        }
        //拿到了有效广告池
        if (holders.isEmpty()){
            return null
        }
        var holder: AdHolder ? = null //目标广告
        // Walks the holders from highest weight down and keeps the first one. It replaces that
        // choice only with an equal-weight holder whose placement is aim, and the first lower
        // weight ends the loop. Example: weights 5 (home), 5 (aim), 3 give the aim holder; 5
        // (home), 3 (aim) give home.
        for (h in holders.sortedWith(PriorityComparator())){
            if (holder == null){
                holder = h
            } else if (holder.weight == h.weight){
                if (h.placement == aim){
                    holder = h
                }
            } else {
                break
            }
        }
        return holder
    }

    //按权重从高到低排序
    class PriorityComparator: Comparator<AdHolder>{
        override fun compare(o1: AdHolder,o2: AdHolder) = compareValues(o2.weight,o1.weight)
    }

    /**
     * Turns MAX display events into callback(true) when the ad appears, and callback(false) when
     * it is hidden or fails to display; load events are ignored here.
     */
    class MaxInterstitialListener(val callback: (Boolean) -> Unit) : MaxAdListener{
        override fun onAdLoaded(ad: MaxAd?) {}

        override fun onAdDisplayed(ad: MaxAd?) {
            callback(true)
            EventUtil.logEventWithParams("Holy_Guanggao_show"){
                param("status","success")
                param("type",ad?.networkName ?: "other")
            }
        }

        override fun onAdHidden(ad: MaxAd?) {
            callback(false)
        }

        override fun onAdClicked(ad: MaxAd?) {

        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {

        }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            EventUtil.logEventWithParams("Holy_Guanggao_show"){
                param("status","fail")
                param("type",ad?.networkName ?: "other")
            }
            callback(false)
        }
    }

    /**
     * AdMob counterpart of MaxInterstitialListener, logging "admob" as the type.
     */
    class AdmobFullScreenCallback(val callback: (Boolean) -> Unit): FullScreenContentCallback(){
        override fun onAdShowedFullScreenContent() {
            callback(true)
            EventUtil.logEventWithParams("Holy_Guanggao_show"){
                param("status","success")
                param("type","admob")
            }
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            EventUtil.logEventWithParams("Holy_Guanggao_show"){
                param("status","fail")
                param("type","admob")
            }
            callback(false)
        }

        override fun onAdDismissedFullScreenContent() {
            callback(false)
        }
    }

    //展示广告
    fun displayAd(aim: String, activity: Activity, box: ViewGroup){
        // Any failure below is caught and answered by reloading this placement, whether there is
        // no holder, the native click limit is reached or the ad type is unsupported.
        val holder = findAdHolder(aim,activity,false)
        try {
            holder ?: throw Exception("No Ads")

            // Children are cleared before the ad type is checked, so the box is left empty when
            // the ad cannot be shown.
            box.removeAllViews()
            when (val ad = holder.ad) {
                is AdView -> box.addView(ad)
                is NativeAd -> {
                    if (isNativeClickLimitReached()){
                        throw Exception("NativeAdsAllClick")
                    }
                    // Inflated without a parent; bindNativeAd wires its child views before it is
                    // added to box.
                    val nativeAdView = activity.layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView
                    bindNativeAd(ad,nativeAdView)
                    box.addView(nativeAdView)
                }
                else -> {
                    throw Exception("Other Ads")
                }
            }
            // Only reached after the ad has been added to box.
            holder.timestamp = 0
        } catch (ex: Exception){
            loadAd(activity,aim)
        }
    }

    fun loadAd(activity: Activity, key: String) {
        // Runs on IO, so the wait for adsReady does not block the caller; each matching getNext
        // call is switched to Main.
        CoroutineScope(Dispatchers.IO).launch {
            while (!adsReady){
                delay(100)
            }
            for (request in requests.values){
                // An empty key reloads every request.
                if (key == "" || key == request.key){
                    launch {
                        withContext(Dispatchers.Main){
                            request.getNext(activity)
                        }
                    }.start()
                }
            }
        }
    }

    //绑定额外布局
    fun bindNativeAd(ad: NativeAd, adView: NativeAdView){
        adView.headlineView = adView.findViewById(R.id.ad_headline) //标题布局
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action) //开始布局
        adView.bodyView = adView.findViewById(R.id.ad_body) //描述布局
        adView.iconView = adView.findViewById(R.id.app_icon) //图标布局

        (adView.headlineView as TextView).text = ad.headline //设置标题
        // A missing body or call-to-action keeps its space (INVISIBLE), while a missing icon
        // collapses (GONE).
        if (ad.body == null) { //设置描述
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = ad.body
        }
        if (ad.callToAction == null) { //设置行为按钮
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = ad.callToAction
        }
        if (ad.icon == null) { //设置图标
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(ad.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        // Comes after the asset views are registered and filled.
        adView.setNativeAd(ad) //回调用户的点击行为
    }

    //广告展示
    fun openAd(aim: String, activity: Activity) {
        // A full-screen lookup may return a holder from another placement, so placement is
        // switched to the holder's own after a successful show.
        val holder = findAdHolder(aim,activity,true)
        var placement = aim
        try {
            if (holder == null) {
                throw Exception("No Ads")
            }
            when (val ad = holder.ad) {
                is MaxInterstitialAd -> {
                    adCloseSize = holder.closeSize
                    // Navigation happens only on callback(false), meaning when the ad is hidden or
                    // fails to display, and not when it appears.
                    ad.setListener(MaxInterstitialListener{
                        if (!it){
                            navigateAfterAd(activity)
                        }
                    })
                    ad.showAd()
                }
                is InterstitialAd -> {
                    adCloseSize = holder.closeSize
                    ad.fullScreenContentCallback = AdmobFullScreenCallback {
                        if (!it){
                            navigateAfterAd(activity)
                        }
                    }
                    ad.show(activity)
                }
                else -> {
                    throw Exception("Other Ads")
                }
            }
            holder.timestamp = 0L
            placement = holder.placement
        } catch (e: Exception) {
            // With no usable ad, the user is sent on at once.
            navigateAfterAd(activity)
        }
        // Runs in both outcomes: after a show it refills the used holder's placement, otherwise
        // the requested aim.
        loadAd(activity,placement)
    }

    /**
     * From AnimActivity, goes to MainActivity and finishes the current screen. From MainActivity,
     * goes to SuccessActivity when the VPN helper reports CONNECTED, else FailedActivity, and the
     * current screen stays open. Any other activity gets an intent with no target class, and
     * exceptions from startActivity are ignored.
     */
    fun navigateAfterAd(activity: Activity) {
        val intent = Intent()
        val finish = if (activity is AnimActivity){
            intent.setClass(activity, MainActivity::class.java)
            true
        } else if (activity is MainActivity) {
            intent.setClass(activity, if (IApp.app.helper.state == VPN.VPNState.CONNECTED)
                SuccessActivity::class.java else FailedActivity::class.java
            )
            false
        } else {
            false
        }
        try {
            activity.startActivity(intent)
        } catch (_: Exception){
        }
        if (finish){
            activity.finish()
        }
    }

    //原生点击限制
    fun isNativeClickLimitReached(): Boolean{
        // A missing config, or a limit of 0 or less, counts as reached, so displayAd then shows no
        // native ad.
        val maxClicks = CfgLoader.currentConfig?.NativeAdsAllClick ?: 0
        if (maxClicks <= 0) {
            return true
        }
        // Both values are only read here, apart from the reset of the count below.
        var clicks = PrefStore["onAdClicked", 0] ?: 0
        val lastClickTime = PrefStore["onAdClickedTime",0L] ?: 0L
        // Midnight at the start of today, in the device's time zone.
        val currentTime = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MINUTE,0)
            set(Calendar.MILLISECOND,0)
        }
        // If the last recorded click time is at or before today's midnight, the stored count is
        // reset. Example: with a limit of 3 and 3 clicks recorded yesterday, the count resets to 0
        // and the limit is not reached; with 3 recorded today, it is reached.
        if (currentTime.timeInMillis >= lastClickTime){
            clicks = 0
            PrefStore["onAdClicked"] = 0
        }
        return clicks >= maxClicks
    }

    //上报广告请求事件
    fun reportRequestEvent(time: Long, status: String, msg: String) {
        EventUtil.logEventWithParams("Holy_JiaZai_Ads"){
            // Subtracts time from the current epoch milliseconds, so callers must pass a start
            // time on the same base.
            param("time",System.currentTimeMillis() - time)
            param("status",status)
            param("msg",msg)
        }
    }

    //通知广告展示状态
    fun notifyAdState(shown: Boolean){
        // Does nothing when no listener is set.
        stateListener?.onStateChanged(shown)
    }
}
