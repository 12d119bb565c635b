/*
 * Boots the application process. On creation it publishes the instance in a static field, builds
 * the VPN helper and the MMKV-backed preference store, then starts coroutines on the IO
 * dispatcher. Those coroutines load the config and key info from a cached preference or an
 * encrypted bundled asset, reload config and list data on fixed intervals, initialize AppLovin and
 * query the current address. The init block sets the VPN main class and notification icon at
 * construction, before onCreate runs. CfgLoader.currentConfig is shared by the periodic loader and
 * the one-shot bootstrap.
 */
package com.torvono.bts.app

import android.app.Application
import android.util.Log
import com.applovin.sdk.AppLovinSdk
import com.eldeza.vpncore.VpnHelper
import com.eldeza.vpncore.impl.DefaultNotificationFactory
import com.torvono.bts.R
import com.torvono.bts.code.bean.AddressInfoBean
import com.torvono.bts.code.bean.CfgInfoBean
import com.torvono.bts.code.bean.KeyInfoBean
import com.torvono.bts.code.network.RetrofitUtil
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.JniUtil
import com.torvono.bts.code.utils.ListUtil
import com.torvono.bts.ui.AnimActivity
import com.torvono.bts.viewmodel.MainModel
import com.squareup.moshi.Moshi
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.torvono.bts.code.utils.PrefStore
import vpn.VpnRegistry
import java.io.ByteArrayOutputStream
import kotlin.math.max

class IApp : Application() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var helper: VpnHelper

    init {
        VpnRegistry.mainClass = AnimActivity::class.java
        DefaultNotificationFactory.iconRes = R.mipmap.ic_launcher
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so the coroutines below, which open assets through app, can rely on it.
        app = this
        helper = VpnHelper(this)
        // MMKV must be initialized before defaultMMKV is requested, and PrefStore.mmkv must be set
        // before the coroutines call PrefStore.get.
        MMKV.initialize(this)
        PrefStore.mmkv = MMKV.defaultMMKV()
        registerActivityLifecycleCallbacks(IAppActivityLifecycleCallBacks())
        CoroutineScope(Dispatchers.IO).launch {
            launch {
                while (true) {
                    CfgLoader.loadData()
                    // RequestGlobalGap is read as minutes: with no config yet it falls back to 60,
                    // giving 60 * 60 * 1000 = 3,600,000 ms between loads.
                    val fTime =
                        (CfgLoader.currentConfig?.RequestGlobalGap ?: 60) * 60 * 1000L
                    delay(fTime)
                }
            }.start()
            launch {
                while (true) {
                    ListUtil.loadData()
                    // Fixed 30-minute period, 1,800,000 ms.
                    delay(30 * 60 * 1000L)
                }
            }.start()
            launch {
                AppLovinSdk.getInstance(this@IApp).setMediationProvider("max")
                AppLovinSdk.getInstance(this@IApp).initializeSdk { }
            }.start()
            launch {
                try {
                    // cached config first, else the encrypted bundled asset
                    var jsonData: String? = PrefStore.get("cfg", "")
                    if (jsonData.isNullOrEmpty()) {
                        val stream = app.assets.open("cfg.json")
                        // Initial capacity is at least 8 KiB, or the available byte count if
                        // larger; the loop copies chunks until read returns -1.
                        val out = ByteArrayOutputStream(max(8 * 1024, stream.available()))
                        val b = ByteArray(8 * 1024)
                        var len: Int
                        stream.use {
                            while (stream.read(b).also { len = it } >= 0) {
                                out.write(b, 0, len)
                            }
                        }
                        val result = JniUtil.decrypt(out.toByteArray())
                        jsonData = String(result)
                    }
                    val adapter = Moshi.Builder().build().adapter(CfgInfoBean::class.java)
                    // Only fills an empty slot, so a config that another path has already stored
                    // is kept rather than replaced by the cached or bundled one.
                    if (CfgLoader.currentConfig == null) {
                        CfgLoader.currentConfig = adapter.fromJson(jsonData)
                        CfgLoader.currentConfig?.let { CfgLoader.applyConfig(it) }
                    }
                } catch (ex: Exception) {
                }
            }.start()
            launch {
                try {
                    // cached key info first, else the encrypted bundled asset
                    var result: String? = PrefStore.get("info", "")
                    // Same fallback as the config: an empty or missing cached value triggers
                    // reading and decrypting info.json.
                    if (result.isNullOrEmpty()) {
                        val stream = app.assets.open("info.json")
                        val out = ByteArrayOutputStream(max(8 * 1024, stream.available()))
                        val b = ByteArray(8 * 1024)
                        var len: Int
                        stream.use {
                            while (stream.read(b).also { len = it } >= 0) {
                                out.write(b, 0, len)
                            }
                        }
                        val data = JniUtil.decrypt(out.toByteArray())
                        result = String(data)
                    }
                    val moshi = Moshi.Builder().build()
                    val bean = moshi.adapter(KeyInfoBean::class.java).fromJson(result)
                    bean?.let {
                        ListUtil.applyKeyInfo(it)
                    }
                } catch (ex: Exception) {
                }
            }.start()
            launch {
                ListUtil.loadLocalData()
            }.start()
            // refreshState starts its own scope, so this launch does not wait for the address
            // request.
            refreshState()
        }
        // Runs synchronously on the main thread while the background coroutines proceed.
        JniUtil.getString(this)
    }

    /**
     * Asks the server again for the address (IP and country), which changes when the VPN goes up
     * or down.
     */
    fun refreshState() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response =
                    RetrofitUtil.getApi(true).getAddress(RetrofitUtil.buildRequestParams())
                // Only a 200 response updates country and IP; other codes leave the previous
                // values and are just logged.
                if (response.code == 200) {
                    response.getJsonBean(AddressInfoBean::class.java)?.let {
                        RetrofitUtil.country = it.country
                        MainModel.ipAddress = it.ip
                    }
                }
                Log.d("getAddress==", "onCreate:$response")
            } catch (ex: Exception) {
                Log.e("getAddress==", "onCreate: ${ex.message}")
            }
        }
    }

    companion object {
        /**
         * Exposed to Java as a static getter; accessing it before onCreate throws.
         */
        @JvmStatic
        lateinit var app: IApp
    }
}
