/*
 * Drives the main VPN screen: it holds the chosen connection category and the VPN state in
 * LiveData, turns a tapped server into connect tasks, and asks for disconnects. From init until
 * onCleared it hears state and traffic changes from VpnStateHolder. A state of CONNECTED or
 * CONNECT_FAIL posts a report and logs an event, and CONNECTED also starts a session timer.
 * Traffic callbacks keep a per-day inbound byte count in PrefStore. Switching server or category
 * while connected goes through a dialog, a stop, a 200 ms poll until NOT_CONNECTED, and then a
 * fresh start.
 */
package com.torvono.bts.viewmodel

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog.ExitDialog
import app.dialog.SwitchModeDialog
import vpntype.VpnType
import connect.ConnectOption
import connect.ConnectTask
import com.eldeza.ikev2.Ikev2
import com.eldeza.openvpn.OpenVpn
import com.eldeza.vpncore.base.VPN
import com.eldeza.vpncore.base.VPN.VPNState
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.app.IApp
import com.torvono.bts.code.bean.FunctionBean
import com.torvono.bts.code.bean.FunctionEntryBean
import com.torvono.bts.code.bean.ItemBean
import com.torvono.bts.code.network.RetrofitUtil
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.EventUtil
import com.torvono.bts.code.utils.ListUtil
import databinding.PopupBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.torvono.bts.code.utils.PrefStore
import vpnstate.VpnStateHolder
import java.util.Calendar

class MainModel: ViewModel(), VPN.Callback, VPN.StatusListener {
    companion object{
        /**
         * Shared by every instance and sent as ip_str in each report.
         */
        var ipAddress=""
    }
    /**
     * Index of the selected mode. 0 takes the connect plan from the loaded config, 3 builds an
     * Ikev2 plan, and any other value builds an OpenVpn plan.
     */
    val category=MutableLiveData(0)
    val vpnState=MutableLiveData<VPNState>()
    var currentItem:ItemBean?=null
    var popupWindow: PopupWindow?=null
    /**
     * Set just before a connect starts, so the event in onStateChange can report the elapsed
     * milliseconds.
     */
    var connectTime=0L
    /**
     * Session timer. It is started on CONNECTED and cancelled on NOT_CONNECTED.
     */
    var job:Job?=null

    private suspend fun setLink(){
        // With no server chosen there is nothing to report.
        currentItem?:return
        try {
            val map=HashMap<String, Any?>(RetrofitUtil.buildRequestParams())
            map["ip_str"]= ipAddress
            val jsonMap=HashMap<String, Any?>()
            jsonMap["category"]=category.value?:0
            jsonMap["speed"]=currentItem?.speed?:1000
            jsonMap["ip"]=currentItem?.ip?:""
            jsonMap["country"]=currentItem?.country?:""
            jsonMap["name"]=currentItem?.name?:""
            val list=VpnStateHolder.records
            if (list.isNotEmpty()){
                val infoArray=ArrayList<HashMap<String, Any?>>()
                for (bean in list){
                    val json=HashMap<String, Any?>()
                    json["info"]=bean.info
                    // Connected records are sent as 0 and failed ones as 1. Ikev2 records are sent
                    // as category 3, other records as 2 or 1 depending on flag.
                    json["status"]=if (bean.connected) 0 else 1
                    json["time"]=bean.time
                    json["category"]=if (bean.type==Ikev2.TYPE) 3 else{
                        if (bean.flag) 2 else 1
                    }
                    infoArray.add(json)
                }
                jsonMap["jsonArray"]=infoArray
            }
            map["jsonInfo"]=jsonMap
            // The request waits 2 s before it is sent. Any exception is caught, so a failed report
            // never reaches onStateChange.
            delay(2000)
            val result=RetrofitUtil.getApi(false).send(map)
            result.toString()
        }catch (e:Exception){
            e.message
        }
    }

    init {
        // Each listener is called once at once with the holder's current values, so the LiveData
        // is filled before the first real callback. If the VPN is already connected, this also
        // starts a timer and sends a report.
        VpnStateHolder.statusListeners.add(this)
        onStateChange(VpnStateHolder.currentState)
        VpnStateHolder.trafficListeners.add(this)
        onTrafficChange(VpnStateHolder.totalIn,VpnStateHolder.totalOut,VpnStateHolder.deltaIn,VpnStateHolder.deltaOut)
    }

    override fun onCleared() {
        // A cleared model stops hearing the VPN, so only live screens react and count traffic.
        VpnStateHolder.statusListeners.remove(this)
        VpnStateHolder.trafficListeners.remove(this)
    }

    override fun onStateChange(state: VPNState) {
        vpnState.value=state
        if (state==VPNState.CONNECTED||state==VPNState.CONNECT_FAIL){
            // Runs on IO because setLink waits and makes a network call.
            CoroutineScope(Dispatchers.IO).launch {
                setLink()
            }
            val status=if (state==VPNState.CONNECTED) "success" else "fail"
            EventUtil.eventWithValue("Holy_lianjie_status"){
                putString("status",status)
                putLong("time",System.currentTimeMillis()-connectTime)
            }
        }
        if (state==VPNState.NOT_CONNECTED){
            job?.cancel()
        }
        if (state==VPNState.CONNECTED){
            // Disconnect once the configured session time is over
            job=CoroutineScope(Dispatchers.IO).launch {
                // The minutes come from the config, with a default of 30: 30*60*1000 = 1,800,000
                // ms before stopAction.
                val duration=(CfgLoader.currentConfig?.MaximTime?:30)*60*1000L
                delay(duration)
                stopAction()
            }
            job?.start()
        }
    }

    override fun onTrafficChange(totalIn: Long, totalOut: Long, deltaIn: Long, deltaOut: Long) {
        // The gigabyte limit comes from the config, with a default of 2: 2*1024^3 = 2,147,483,648
        // bytes.
        val limit=(CfgLoader.currentConfig?.MaxTraffic?:2)*(1024*1024*1024L)
        var diffIn=0L
        val saveIn=PrefStore.get("diffIn",0L) ?: 0L
        val saveInTime=PrefStore.get("diffInTime",0L) ?: 0L
        // Builds today's local midnight to compare with the time of the last save.
        val nowCalendar=Calendar.getInstance()
        nowCalendar.setTimeInMillis(System.currentTimeMillis())
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0)
        nowCalendar.set(Calendar.SECOND, 0)
        nowCalendar.set(Calendar.MINUTE, 0)
        nowCalendar.set(Calendar.MILLISECOND, 0)
        // The saved count only carries over while it was stored today
        if (nowCalendar.getTimeInMillis()<saveInTime)
            diffIn=saveIn

        // Example: a saved count of 2,200,000,000 against a 2 GiB limit calls stopAction and drops
        // to 1,885,427,200. The next calls then stay under the limit until the count grows by
        // another 300 MiB.
        if (diffIn>limit){
            stopAction()
            diffIn -= 300L*1024*1024
        }
        // Both values are rewritten on every callback, so the saved time always marks the latest
        // update.
        PrefStore.put("diffIn",diffIn+deltaIn)
        PrefStore.put("diffInTime",System.currentTimeMillis())
    }

    /**
     * Reacts to a tap on one of the four mode checkboxes in the popup. index is the new category
     * and title is the label shown for it.
     */
    fun setClick(view: View, binding: PopupBinding, index: Int, title: String) {
        val oldIndex=category.value?:0
        // Tapping the mode that is already selected keeps it checked and changes nothing.
        if (oldIndex==index){
            if (view is CheckBox)
                view.isChecked=true
            return
        }
        val checkId=view.id
        // The tick is undone until the user confirms. Without that, the popup would show a mode
        // that is not yet applied.
        if (vpnState.value==VPNState.CONNECTED){
            if (view is CheckBox)
                view.isChecked=false
            SwitchModeDialog(binding.root.context,2){
                stopAction()
                CoroutineScope(Dispatchers.IO).launch {
                    while (vpnState.value != VPNState.NOT_CONNECTED){
                        delay(200)
                    }
                    withContext(Dispatchers.Main){
                        // The state is no longer CONNECTED here, so this call goes on to apply the
                        // category change before the reconnect reads it.
                        setClick(view,binding,index,title)
                        currentItem?.let {
                            startAction(it, binding.root.context as Activity)
                        }
                    }
                }
            }.show()
            return
        }
        binding.run {
            // Only the tapped box stays checked, which keeps the four boxes exclusive.
            auto.isChecked=auto.id==checkId
            tcp.isChecked=tcp.id==checkId
            udp.isChecked=udp.id==checkId
            ikev2.isChecked=ikev2.id==checkId
        }
        popupWindow?.dismiss()
        category.value=index
        binding.model.text=title
    }

    fun startAction(itemBean: ItemBean, context: Activity){
        // When the country is "cn", an exit dialog is shown in place of a connect.
        if (RetrofitUtil.country.equals("cn",true)){
            ExitDialog(context).show()
            return
        }
        // A tap while connecting cancels that attempt.
        if (vpnState.value==VPNState.CONNECTING){
            stopAction()
            return
        }

        if (vpnState.value==VPNState.CONNECTED){
            val cur=currentItem?.ip?:""
            // Index 1 means the tapped server differs from the current one, so the dialog switches
            // servers. Index 0 means the same server, so it disconnects.
            val buttonTitleIndex=if (cur!=itemBean.ip) 1 else 0
            SwitchModeDialog(context,buttonTitleIndex){
                val isSwitchService=buttonTitleIndex!=0
                stopAction()
                if (isSwitchService){
                    CoroutineScope(Dispatchers.IO).launch {
                        while (vpnState.value != VPNState.NOT_CONNECTED){
                            delay(200)
                        }
                        withContext(Dispatchers.Main){
                            startAction(itemBean,context)
                        }
                    }
                }else{
                    AdsTool.openAd("finish",context)
                }
                val event=if (isSwitchService) "Holy_qiehuan_server" else "Holy_disconnect_by_shudong"
                EventUtil.logEvent(event)
            }.show()
            return
        }
        val functions:List<FunctionBean>?=if ((category.value?:0)==0)
            CfgLoader.currentConfig?.functions
        else{
            val currentCategory=category.value?:0
            // Worked case: category 2 gives vpnCategory 1 and two entries with category 2 and a 10
            // s timeout each. Both entries then use "udp:" on the OpenVpn links.
            val vpnCategory=if (currentCategory==3) 2 else 1
            val entryList=ArrayList<FunctionEntryBean>()
            var index=0
            do {
                index+=1
                val entry=FunctionEntryBean(category=currentCategory,
                    timeout = 10)
                entryList.add(entry)
            }while (index<2)
            listOf(FunctionBean(vpnCategory, entryList))
        }

        itemBean.check=true
        ListUtil.currentItem.value=itemBean
        val taskList=ArrayList<ConnectTask>()
        functions?.forEach { function->
            val optionList=ArrayList<ConnectOption>()
            val vpnType:VpnType
            val linkString:String
            // Function category 1 maps to OpenVpn with linkString1. Every other category maps to
            // Ikev2 with linkString2.
            if (function.category==1){
                vpnType=OpenVpn.TYPE
                linkString=itemBean.linkString1
            }else{
                vpnType=Ikev2.TYPE
                linkString=itemBean.linkString2
            }
            // The links are a comma list such as "tcp:a,udp:b,udp:c". Each chosen link is removed,
            // so two udp entries get b and c in some order.
            val validList=ArrayList(linkString.split(","))
            var needBreak=false
            function.functionEntrys.forEach { entry->
                if (needBreak) return@forEach
                val protocol=if (entry.category==1) "tcp:" else "udp:"
                var fullInfo=protocol+entry.info
                // Fall back to a random address of the same protocol
                if (!validList.contains(fullInfo)){
                    val info=ArrayList<String>()
                    validList.forEach {
                        if (it.startsWith(protocol)) info.add(it)
                    }
                    if (info.isEmpty()){
                        needBreak=true
                        return@forEach
                    }
                    fullInfo=info[(Math.random()*info.size).toInt()]
                }
                validList.remove(fullInfo)
                // The address is passed without its protocol prefix. The boolean is true for UDP.
                val connectOption=ConnectOption(itemBean.name,itemBean.ip,fullInfo.replace(protocol,""),
                    protocol=="udp:",entry.timeout)
                optionList.add(connectOption)
            }
            if (optionList.isNotEmpty()){
                taskList.add(ConnectTask(vpnType, optionList))
            }
        }
        if (taskList.isNotEmpty()){
            CoroutineScope(Dispatchers.Main).launch {
                // Old records are cleared so the next report lists only this attempt. currentItem
                // is set only after autoConnect, so setLink reports this server.
                VpnStateHolder.records.clear()
                connectTime=System.currentTimeMillis()
                IApp.app.helper.autoConnect(context, taskList)
                this@MainModel.currentItem=itemBean
            }
        }
    }

    /**
     * Returns at once while the disconnect runs on IO. Callers that need the VPN down poll
     * vpnState until it reads NOT_CONNECTED.
     */
    fun stopAction(){
        CoroutineScope(Dispatchers.IO).launch {
            IApp.app.helper.disconnect()
        }


    }
}
