/*
 * Fetches the remote config, applies it to the AdsTool request map and a stored app blacklist,
 * keeps it in currentConfig, saves it, and then logs the outcome. loadData drives this flow and
 * calls applyConfig, which can also take a bean from anywhere else. currentConfig stays null until
 * a fetch parses successfully.
 */
package com.torvono.bts.code.utils

import android.content.Context
import androidx.core.content.edit
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.ads.request.AdsRequest
import com.torvono.bts.app.IApp
import com.torvono.bts.code.bean.CfgInfoBean
import com.torvono.bts.code.network.RetrofitUtil

object CfgLoader {

    var currentConfig: CfgInfoBean? = null

    //加载数据
    suspend fun loadData() {
        // start and end bound the duration that is logged; end is also set in the catch block, so
        // a failed call still reports a real elapsed time.
        val start = System.currentTimeMillis()
        var end = 0L
        var string = "success"
        var errMsg = "success"
        try {
            val api = RetrofitUtil.getApi(true)
            val params = RetrofitUtil.buildRequestParams()
            val response = api.getConfig(params)
            val success = response.code == 200
            string = if (success) {
                "success"
            } else {
                "fail"
            }
            end = System.currentTimeMillis()
            // The body is parsed whatever the status code, so a non-200 reply that still parses is
            // applied while the event reports fail.
            val dataBean = response.getJsonBean(CfgInfoBean::class.java)
            dataBean?.let { cfg ->
                applyConfig(cfg)
                // 存入全局变量
                currentConfig = cfg
                // 保存配置
                cfg.save()
            }
        } catch (e: Exception) {
            string = "fail"
            end = System.currentTimeMillis()
            errMsg = e.message ?: "unknown error"
        }
        // 发送打点
        EventUtil.logEventWithParams("Holy_laqu_quanju_config") {
            param("status", string)
            param("time", end - start)
            param("msg", errMsg)
        }
    }

    /**
     * Each enabled slot gets an AdsRequest keyed by its name, and its entries are replaced by the
     * sorted list; each disabled slot is removed from the map. An enabled slot with a null entry
     * list keeps its old entries.
     */
    fun applyConfig(bean: CfgInfoBean) {
        // 1. 处理广告配置
        val adBeans = bean.adBeans
        // adsReady is set whenever the list is present, even if it is empty.
        if (adBeans != null) {
            if (adBeans.isNotEmpty()) {
                // 遍历所有广告配置
                adBeans.forEach { config ->
                    val key = config.name
                    if (config.switch) {
                        // 获取或创建对应的 AdsRequest
                        val request = AdsTool.requests.getOrPut(key) {
                            AdsRequest()
                        }
                        // 获取广告列表（注意判空）
                        val entries = config.adEntrys
                        // 更新 Request 的内容
                        if (entries != null) {
                            // 更新 Key (名字)
                            request.key = key
                            // 清空旧列表
                            request.entries.clear()
                            // 添加排序后的广告列表
                            request.entries.addAll(entries.sortedWith(AdEntryComparator()))
                            request.entries.size
                        }
                    } else {
                        // 从 Map 中移除该 Item
                        AdsTool.requests.remove(key)
                    }
                }
            }
            // 标记广告配置已就绪
            AdsTool.adsReady = true
        }

        // 2. 处理 Google Play 黑名单：逗号分隔的字符串拆成列表
        val blackListStr = bean.BGooPlay
        val blackListArr = blackListStr.split(",")

        // 如果列表不为空，存入 SP
        if (blackListArr.isNotEmpty()) {
            val context = IApp.app
            // The HashSet drops duplicate names before they are stored under
            // app_filter/app_black_list; any storage error is swallowed so the config load carries
            // on.
            val set = HashSet(blackListArr)
            try {
                val prefs = context.getSharedPreferences("app_filter", Context.MODE_PRIVATE)
                prefs.edit { putStringSet("app_black_list", set) }
            } catch (e: Throwable) {
                // 忽略异常
            }
        }
    }
}
