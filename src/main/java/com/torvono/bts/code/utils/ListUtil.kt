/*
 * Loads a server list from the network or from stored or bundled JSON, measures each server's
 * latency with one ping, and picks servers from the fastest candidates. loadData fetches the list,
 * saves it, and fills every item's speed through initSpeed before publishing it in listBean. It
 * then fetches key info when privacyVer is newer and reports the measured speeds in batches.
 * loadLocalData fills listBean only when nothing is loaded yet. pickItem, getItemList and
 * getBestItem read listBean and the two LiveData fields, while applyKeyInfo pushes the VPN
 * profile, credentials and certificate into shared singletons.
 */
package com.torvono.bts.code.utils

import android.annotation.SuppressLint
import android.util.Log

import vpn.OpenVpnProfile
import androidx.lifecycle.MutableLiveData

import com.eldeza.openvpn.core.ConfigParser
import com.torvono.bts.app.IApp
import com.torvono.bts.code.bean.ItemBean
import com.torvono.bts.code.bean.KeyInfoBean
import com.torvono.bts.code.bean.ListBean
import com.torvono.bts.code.network.RetrofitUtil
import com.squareup.moshi.Moshi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import config.AppFlags

import vpn.VpnAuth

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.math.roundToInt

object ListUtil {
    /**
     * Sorts by ascending speed, so the lowest latency comes first; pickItem depends on this order
     * to stop at the first item over its threshold.
     */
    class SpeedOrderComparator: Comparator<ItemBean> {
        override fun compare(o1: ItemBean, o2: ItemBean): Int {
            return compareValues(o1.speed, o2.speed)
        }
    }
    /**
     * Same ascending order, used by getItemList so the first item kept for each nameSort is its
     * fastest.
     */
    class SpeedSortComparator: Comparator<ItemBean> {
        override fun compare(o1: ItemBean, o2: ItemBean): Int {
            return compareValues(o1.speed, o2.speed)
        }
    }
    /**
     * The loaded list, set by loadData and loadLocalData and read by every picker below.
     */
    var listBean: ListBean? = null

    var checkedItem = MutableLiveData<ItemBean>(null)
    var currentItem = MutableLiveData<ItemBean>(null)
    /**
     * Makes loadData return at once while a load is in progress; it is a plain var with no
     * locking.
     */
    private var loading = false

    /**
     * Skips the request when the stored "ver" (default 3) is already at least versionCode, so a
     * privacyVer of 3 or less never triggers it. The new version is stored only after a bean is
     * parsed and applied, so a failed fetch is retried on the next load.
     */
    private suspend fun loadInfo(versionCode: Int, _url: String){
        val ver = PrefStore.get("ver", 3) ?: 3
        if (ver >= versionCode) {
            return
        }
        val map = HashMap(RetrofitUtil.buildRequestParams())
        map["privacyVer"] = versionCode
        try {
            val api = RetrofitUtil.getApi(true)
            val info = api.getKeyInfo(_url, map)
            if (info.code == 200) {
                val bean = info.getJsonBean(KeyInfoBean::class.java)
                bean?.save()
                bean?.let {
                    applyKeyInfo(bean)
                    PrefStore.put("ver", versionCode)
                }
            }
        }catch (e: Exception){
            // failures are ignored
        }
    }

    /**
     * Sends one batch as a list of maps under "jsonAarray" in a child coroutine of scope; any
     * failure is only logged.
     */
    private fun setSpeedsImp(scope: CoroutineScope, list: List<ItemBean>) {
        scope.launch {
            try {
                val map = HashMap(RetrofitUtil.buildRequestParams())
                map["jsonAarray"] = list.map {
                    hashMapOf(
                        "speed" to it.speed,
                        "ip" to it.ip,
                        "name" to it.name,
                        "country" to it.country
                    )
                }
                val api = RetrofitUtil.getApi(true)
                val res = api.reportSpeeds(map)
                Log.d("speed==", "setSpeed: $res")
            } catch (e: Exception) {
                Log.e("speed==", "setSpeed: ${e.message}")
            }
        }.start()
    }
    /**
     * Splits the list into batches of 50: 120 items give count 2, batches 0..49 and 50..99, then
     * end 20 covers 100..119. withContext returns only after all launched batches finish.
     */
    private suspend fun setSpeeds(list: List<ItemBean>) {
        withContext(Dispatchers.IO) {
            if (list.isEmpty()) return@withContext
            // report the speeds in chunks of 50 items
            val index = 50
            val count = list.size / index
            for (i in 0 until count) {
                launch {
                    setSpeedsImp(this, list.subList(i * index, (i + 1) * index))
                }.start()
            }

            val end = list.size % index
            if (end > 0) {
                launch {
                    setSpeedsImp(this, list.subList(count * index, count * index + end))
                }.start()
            }
        }
    }
    /**
     * With "fast" the key is the configured PCountry and each item matches when that key contains
     * its lowercase country, ignoring case; otherwise the name is matched against nameSort. An
     * empty key keeps every item.
     */
    fun pickItem(name: String): ItemBean? {
        val sortedBySpeed = listBean?.jsonArray1?.sortedWith(SpeedOrderComparator())
        if (sortedBySpeed.isNullOrEmpty()) return null
        val filtered = ArrayList<ItemBean>()
        sortedBySpeed.forEach {
            val key = if(name == "fast"){
                CfgLoader.currentConfig?.PCountry ?: ""
            }else{
                name
            }
            val itemKey = if(name == "fast"){
                it.country.lowercase(Locale.getDefault())
            }else{
                it.nameSort
            }
            if (key == "" ||  key.contains(itemKey, true)) {
                filtered.add(it)
            }
        }
        // No match falls back to the whole sorted list.
        if(filtered.isEmpty()){
            filtered.addAll(sortedBySpeed)
        }
        // candidates at most 20% slower than the fastest one
        val best = filtered[0].speed
        // Integer threshold, e.g. a best speed of 80 gives 96, so items up to 96 are kept; the
        // break works because the list is sorted ascending.
        val t = best * 120 / 100
        val nearBest = ArrayList<ItemBean>()
        for (item in filtered) {
            if (item.speed > t) {
                break
            }
            nearBest.add(item)
        }
        var bestItem: ItemBean? = null
        if (nearBest.isNotEmpty()) {
            val max = nearBest.size
            // Picks one candidate uniformly at random, spreading choices among near-equal servers.
            val index = (Math.random() * max).toInt()
            bestItem = nearBest[index]
        }
        return bestItem
    }

    /**
     * Fetches, parses and pings the list, then calls cb(true) once listBean is set, before the
     * background key info and speed reports; any exception calls cb(false). A call made while
     * loading calls cb(true) immediately.
     */
    suspend fun loadData(cb: (Boolean)-> Unit = {}) {
        if(loading) {
            cb(true)
            return
        }
        loading = true
        val startTime = System.currentTimeMillis()
        var timeEnd = 0L
        var status: String
        var msg = "success"

        try {
            val api = RetrofitUtil.getApi(true)
            val map = RetrofitUtil.buildRequestParams()

            val data = api.getList(map)
            timeEnd = System.currentTimeMillis()

            // status reflects only the response code; the body is parsed whatever the code.
            status = if(data.code == 200)"success" else "fail"
            val itemBean = data.getJsonBean(ListBean::class.java)
            itemBean?.let {
                val list = it.jsonArray1
                // The list is saved and pinged only when its array exists, yet listBean is
                // replaced even with a null bean.
                if (list != null) {
                    it.save()
                    initSpeed(list)
                }
            }
            listBean = itemBean
            cb(true)
            // withContext waits for the launched loadInfo, so key info is fetched before speeds
            // are reported.
            withContext(Dispatchers.IO) {
                launch {
                    itemBean?.let {
                        loadInfo(it.privacyVer, it.privacyUrl)
                    }
                }.start()
            }

            itemBean?.let {
                val list = it.jsonArray1
                if (list != null) {
                    withContext(Dispatchers.IO) {
                        setSpeeds(list)
                    }
                }
            }
        } catch (e: Exception) {
            status = "fail"
            msg  = e.message ?: "unknown error"
            timeEnd = System.currentTimeMillis()
            cb(false)
        }
        // Reached on both paths; the event records status, elapsed milliseconds and msg.
        loading = false
        EventUtil.eventWithValue("Holy_laqu_list") {
            putString("status", status)
            putLong("time", timeEnd - startTime)
            putString("msg", msg)
        }

    }

    @SuppressLint("CheckResult")
    suspend fun loadLocalData() {
        try {
            // Prefers the saved "list" string and falls back to the bundled asset decrypted
            // through JniUtil.
            var str = PrefStore.get("list", "")
            if (str.isNullOrEmpty()) {
                str =
                    String(JniUtil.decrypt(IApp.app.assets.open("list.json").use { it.readBytes() }))
            }

            val adapter = Moshi.Builder()
                .build()
                .adapter(ListBean::class.java)
            // Checked after reading, so a list already set by loadData is never replaced.
            if (listBean != null) {
                return
            }
            val itemBean = adapter.fromJson(str)
            itemBean?.jsonArray1?.let {
                initSpeed(it)
            }
            listBean = itemBean
        } catch (e: Exception) {
            // an unreadable list leaves the current data unchanged
        }
    }

    /**
     * Pings every item concurrently on the IO dispatcher with one echo and a 5-second deadline;
     * "--" keeps the address from being read as an option. awaitAll waits for every ping before
     * returning.
     */
    private suspend fun initSpeed(list: List<ItemBean>) = withContext(Dispatchers.IO) {
        list.map {
            async {
                val runtime = Runtime.getRuntime()
                val cmd = arrayOf("/system/bin/ping", "-c", "1", "-w", "5", "--", it.ip)
                var cmdOutput: String? = null
                var process: Process? = null
                try {
                    process = runtime.exec(cmd)
                    val `is` = process.inputStream
                    val reader = BufferedReader(InputStreamReader(`is`))
                    val stringBuilder = StringBuilder()
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        stringBuilder.append(line).append("\n")
                    }
                    reader.close()
                    `is`.close()

                    cmdOutput = stringBuilder.toString()

                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    process?.destroy()
                }
                val output = cmdOutput?:""
                // 1000 stays as the speed when there is no output or parsing fails; empty output
                // makes substring throw and lands here.
                var min = 1000
                try {
                    // Adding 19 skips "min/avg/max/mdev = ", and info[1] is the second
                    // slash-separated value, the average: "10.4/12.6/15.0/1.1 ms" gives 12.6,
                    // rounded to 13.
                    val index = output.indexOf("min/avg/max/mdev") + 19
                    var line = output.substring(index)
                    val info: Array<String> =
                        line.split("/").toTypedArray()
                    min = info[1].toFloat().roundToInt()
                } catch (e: Exception) {
                    // no latency measured
                }
                it.speed = min
                Log.d("speed==", "initSpeed: ${it.ip} ${it.speed}")
            }
        }.awaitAll()

        Log.d("speed==", "initSpeed:end")
    }


    /**
     * Each field is applied only when non-empty, so absent fields keep earlier values.
     */
    fun applyKeyInfo(bean: KeyInfoBean) {
        if(bean.openString.isNotEmpty()){
            val data: ByteArray = bean.openString.toByteArray()
            val openVpnConfigFile = ByteArrayInputStream(data)
            val reader = InputStreamReader(openVpnConfigFile)
            val parser = ConfigParser()
            // A parse or IO error sets the profile to null, replacing any earlier one.
            OpenVpnProfile.current = run {
                try {
                    parser.i(reader)
                    reader.close()
                    parser.c()
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                } catch (e: ConfigParser.ConfigParseError) {
                    e.printStackTrace()
                    null
                }
            }
        }
        if(bean.user.isNotEmpty())
            VpnAuth.user = bean.user
        if(bean.pwd.isNotEmpty())
            VpnAuth.password = bean.pwd
        if(bean.tag.isNotEmpty())
            VpnAuth.tag = bean.tag

        if(bean.strongString.isNotEmpty()){
            val data: ByteArray = bean.strongString.toByteArray()
            val openVpnConfigFile = ByteArrayInputStream(data)
            var cx: X509Certificate? = null
            try {
                // A certificate that fails to parse leaves cx null, and null is still assigned
                // below.
                openVpnConfigFile.use { stream ->
                    cx = CertificateFactory.getInstance("X.509")
                        .generateCertificate(stream) as X509Certificate
                }
            } catch (e: CertificateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // AppFlags.forwardCertificate chooses whether the certificate goes to the profile or
            // to VpnAuth.
            if(AppFlags.forwardCertificate){
                OpenVpnProfile.caCertificate = cx
            }else{
                VpnAuth.certificate = cx
            }
        }
    }

    /**
     * Keeps one item per nameSort, the fastest because of the sort, in speed order through
     * LinkedHashMap, and flags the one matching the current item's nameSort as checked.
     */
    fun getItemList(): List<ItemBean> {
        val current = currentItem.value
        val byNameSort = LinkedHashMap<String, ItemBean>()
        listBean?.let {
            it.jsonArray1?.sortedWith(SpeedSortComparator())?.forEach { item ->
                val nameSort = item.nameSort
                if(byNameSort[nameSort] == null){
                    val currentNameSort = current?.nameSort?:""
                    if(nameSort == currentNameSort)
                        item.check = true
                    byNameSort[nameSort] = item
                }
            }
        }
        return  byNameSort.values.toList()
    }

    fun getBestItem(): ItemBean? {
        // The current selection wins; otherwise a fast pick by configured country.
        return currentItem.value ?: pickItem("fast")
    }
    /**
     * Clears the check flag on every list item only when a non-null item is passed; null just
     * clears the LiveData value.
     */
    fun setCheckedItem(itemBean: ItemBean?){
        checkedItem.value = itemBean
        itemBean?.let {
            listBean?.let {
                it.jsonArray1?.forEach {item->
                    item.check = false
                }
            }
        }
    }
}
