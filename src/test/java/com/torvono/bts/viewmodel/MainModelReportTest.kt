/*
 * Checks that MainModel sends a connection report to the test server once it hears CONNECTED. The
 * report is built from the model's current server and category and from the records in
 * VpnStateHolder. It is sent in the background, so the test polls the server. The model and the
 * records live in shared VpnStateHolder lists, so finally removes them.
 */
package com.torvono.bts.viewmodel

import com.eldeza.ikev2.Ikev2
import com.eldeza.openvpn.OpenVpn
import com.eldeza.vpncore.base.VPN.VPNState
import com.torvono.bts.ApiTestBase
import com.torvono.bts.ApiTestSupport
import com.torvono.bts.code.utils.ListUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import vpnstate.VpnStateHolder

class MainModelReportTest : ApiTestBase() {

    @Test
    fun connectingSendsTheConnectionReport() {
        ApiTestSupport.awaitStart()
        // The first bundled server supplies the expected ip, name and country.
        val item = ListUtil.listBean!!.jsonArray1!![0]
        val model = MainModel()
        try {
            model.currentItem = item
            // Category 1 comes back as 1.0 in jsonInfo.
            model.category.value = 1
            // Each record becomes one jsonArray entry, in order, with its first value as "info"
            // and its third as "time".
            VpnStateHolder.records.add(VpnStateHolder.Record(1194, true, 1500, OpenVpn.TYPE, true))
            VpnStateHolder.records.add(VpnStateHolder.Record(500, false, 9000, Ikev2.TYPE, false))
            model.onStateChange(VPNState.CONNECTED)
            // The report is sent asynchronously, so this waits until the server has one.
            ApiTestSupport.waitFor("the report") { server.connectionReports.isNotEmpty() }
            val report = server.connectionReports.single()
            // ip_str is the address reply's IP.
            assertEquals("127.0.0.1", report["ip_str"])
            val info = report["jsonInfo"] as Map<*, *>
            assertEquals(listOf(1.0, item.ip, item.name, item.country), listOf(info["category"], info["ip"], info["name"], info["country"]))
            // status 0 = connected; category 2 = OpenVPN over UDP, 3 = IKEv2
            assertEquals(
                listOf(listOf(1194.0, 0.0, 1500.0, 2.0), listOf(500.0, 1.0, 9000.0, 3.0)),
                (info["jsonArray"] as List<*>).map { it as Map<*, *>; listOf(it["info"], it["status"], it["time"], it["category"]) }
            )
        } finally {
            // Moving the model back to NOT_CONNECTED and removing it from VpnStateHolder's
            // listener lists keeps it from reacting in later tests.
            model.onStateChange(VPNState.NOT_CONNECTED)
            VpnStateHolder.statusListeners.remove(model)
            VpnStateHolder.trafficListeners.remove(model)
            VpnStateHolder.records.clear()
        }
    }
}
