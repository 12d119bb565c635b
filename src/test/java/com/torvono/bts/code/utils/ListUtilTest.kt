/*
 * Checks ListUtil after the bundled data has loaded at start: the speed pass run by loadData and
 * how it is reported to the server, applyKeyInfo's effect on the OpenVPN profile, VpnAuth and the
 * CA certificate, and the grouped rows from getItemList. ListUtil, VpnAuth and AppFlags are shared
 * objects, so each test puts back what it changes.
 */
package com.torvono.bts.code.utils

import com.squareup.moshi.Moshi
import com.torvono.bts.ApiTestBase
import com.torvono.bts.ApiTestSupport
import com.torvono.bts.app.IApp
import com.torvono.bts.code.bean.KeyInfoBean
import config.AppFlags
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import vpn.OpenVpnProfile
import vpn.VpnAuth

class ListUtilTest : ApiTestBase() {

    @Before
    fun awaitStart() = ApiTestSupport.awaitStart()

    @Test
    fun speedsAreMeasuredWithPingAndReportedInChunksOf50() = runBlocking {
        // 101 loopback servers, one more than two full report chunks.
        val items = (1..101).joinToString(",") { """{"name":"n$it","ip":"127.0.0.$it","country":"US"}""" }
        server.list = """{"jsonArray1":[$items]}"""
        ListUtil.loadData()
        val list = ListUtil.listBean!!.jsonArray1!!
        // loopback answers at once: the avg of ping's summary line, in whole ms
        assertTrue(list.all { it.speed in 0..50 })
        val reports = server.speedReports
        // 101 splits into 50 + 50 + 1; the sizes are sorted because the chunks may arrive in any
        // order.
        assertEquals(listOf(1, 50, 50), reports.map { it.size }.sorted())
        val reported = reports.flatten().associateBy { it["ip"] }
        assertEquals(list.map { it.ip }.toSet(), reported.keys)
        list.forEach {
            // Speeds parse back from JSON as Double.
            assertEquals(it.speed.toDouble(), reported[it.ip]!!["speed"])
            assertEquals(it.name, reported[it.ip]!!["name"])
        }
    }

    @Test
    fun keyInfoSetsProfileCredentialsAndCertificate() {
        // The same bundled key info that start applied, read here only for its strongString.
        val bundled = Moshi.Builder().build().adapter(KeyInfoBean::class.java)
            .fromJson(String(JniUtil.decrypt(IApp.app.assets.open("info.json").readBytes())))!!
        val certificate = VpnAuth.certificate!!
        // empty fields keep the current values
        ListUtil.applyKeyInfo(KeyInfoBean(openString = "client\nremote 127.0.0.9 1195 udp\n", user = "u2"))
        assertEquals("127.0.0.9", OpenVpnProfile.current!!.mConnections[0].mServerName)
        assertEquals(listOf("u2", "bts-pass", "bts-tag"), listOf(VpnAuth.user, VpnAuth.password, VpnAuth.tag))
        assertSame(certificate, VpnAuth.certificate)
        // an unreadable config drops the profile
        ListUtil.applyKeyInfo(KeyInfoBean(openString = "client\n<ca>\n"))
        assertNull(OpenVpnProfile.current)
        // This flag makes applyKeyInfo also pass the parsed certificate to OpenVpnProfile.
        // AppFlags is global, so finally always turns it back off.
        AppFlags.forwardCertificate = true
        try {
            ListUtil.applyKeyInfo(KeyInfoBean(strongString = bundled.strongString))
            // assertEquals rather than assertSame, since the certificate is parsed anew from the
            // same data.
            assertEquals(certificate, OpenVpnProfile.caCertificate)
        } finally {
            AppFlags.forwardCertificate = false
        }
    }

    @Test
    fun itemListMarksTheCurrentServersGroup() {
        // "New York 2" is one of the five bundled servers, which fall into the four groups below.
        val current = ListUtil.listBean!!.jsonArray1!!.first { it.name == "New York 2" }
        ListUtil.currentItem.value = current
        try {
            val rows = ListUtil.getItemList()
            assertEquals(listOf("US New York", "DE Frankfurt", "JP Tokyo", "GB London").sorted(), rows.map { it.nameSort }.sorted())
            assertEquals(listOf("US New York"), rows.filter { it.check }.map { it.nameSort })
        } finally {
            // currentItem is shared and is read by other code, so it is reset even when an
            // assertion fails.
            ListUtil.currentItem.value = null
        }
    }
}
