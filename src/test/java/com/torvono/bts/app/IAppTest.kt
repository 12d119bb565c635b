/*
 * Checks what the app's startup loads leave in shared singletons, using the test API server from
 * ApiTestBase. Those singletons are CfgLoader.currentConfig, AdsTool.requests, ListUtil.listBean,
 * OpenVpnProfile.current, VpnAuth, RetrofitUtil.country and MainModel.ipAddress, and each test
 * reads them directly. ApiTestSupport.awaitStart must be called first so that the startup loads
 * have finished. The second test then gives the server its own config, list and key info, reloads,
 * and checks both that the new data replaces the old and that a failed reload leaves the old
 * objects in place.
 */
package com.torvono.bts.app

import com.torvono.bts.ApiTestBase
import com.torvono.bts.ApiTestSupport
import com.torvono.bts.ApiTestSupport.events
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.network.RetrofitUtil
import com.torvono.bts.code.utils.CfgLoader
import com.torvono.bts.code.utils.ListUtil
import com.torvono.bts.code.utils.PrefStore
import com.torvono.bts.viewmodel.MainModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import vpn.OpenVpnProfile
import vpn.VpnAuth

class IAppTest : ApiTestBase() {

    @Test
    fun startAppliesTheBundledDataAndTheAddress() {
        // the server has no config or list yet, so the start falls back to the bundled assets
        ApiTestSupport.awaitStart()
        val config = CfgLoader.currentConfig!!
        assertEquals("us", config.PCountry)
        assertEquals(listOf(1, 2), config.functions!!.map { it.category })
        assertEquals(setOf("start", "home", "inner", "finish"), AdsTool.requests.keys)
        // a placement's entries are tried heaviest first
        assertEquals(listOf("fb_int", "admob_int"), AdsTool.requests["start"]!!.entries.map { it.format })
        assertEquals(5, ListUtil.listBean!!.jsonArray1!!.size)
        assertEquals("127.0.0.2", OpenVpnProfile.current!!.mConnections[0].mServerName)
        assertEquals(listOf("bts-user", "bts-pass", "bts-tag"), listOf(VpnAuth.user, VpnAuth.password, VpnAuth.tag))
        // The certificate is parsed from the bundled key info during start.
        assertEquals("CN=Torvono Test CA", VpnAuth.certificate!!.subjectX500Principal.name)
        // Both the country and the IP come from the server's address reply.
        assertEquals("DE", RetrofitUtil.country)
        assertEquals("127.0.0.1", MainModel.ipAddress)
        // Each load reports an event; single() also proves the failed config load was reported
        // exactly once during start.
        assertTrue(events("Holy_laqu_quanju_config").single().contains("status=fail"))
        assertTrue(events("Holy_laqu_list").single().contains("status=fail"))
        // The address request body carries the package name under "name".
        assertEquals("com.torvono.bts", server.bodies("/api/address").single()["name"])
    }

    @Test
    fun newerServerDataReplacesTheBundledAndAFailingServerKeepsIt() = runBlocking {
        ApiTestSupport.awaitStart()
        // "home" has its switch off, so it leaves AdsTool.requests. "start" stays but with no
        // entries. "inner" and "finish" are not named here yet are still expected afterwards.
        server.config = """{"functions":[{"category":2,"functionEntrys":[]}],"PCountry":"de",
            "adBeans":[{"name":"home","switch":false},{"name":"start","switch":true,"adEntrys":[]}]}"""
        // privacyVer 4 is newer than the stored version (read with default 3 below), so loading
        // the list also fetches key info from privacyUrl.
        server.list = """{"jsonArray1":[{"name":"Berlin 1","ip":"127.0.0.7","country":"DE"}],
            "privacyVer":4,"privacyUrl":"api/info"}"""
        // The key info sets only the profile and the user; port 443 comes from the remote line.
        server.keyInfo = """{"openString":"client\nremote 127.0.0.7 443 tcp\n","user":"server-user"}"""
        CfgLoader.loadData()
        ListUtil.loadData()
        val config = CfgLoader.currentConfig!!
        assertEquals("de", config.PCountry)
        assertEquals(setOf("start", "inner", "finish"), AdsTool.requests.keys)
        assertTrue(AdsTool.requests["start"]!!.entries.isEmpty())
        // The applied config is persisted under "cfg" as its own JSON.
        assertEquals(config.getJson(), PrefStore["cfg", ""])
        assertEquals(listOf("127.0.0.7"), ListUtil.listBean!!.jsonArray1!!.map { it.ip })
        assertTrue(PrefStore["list", ""]!!.contains("Berlin 1"))
        // the newer key info version is fetched once, applied and remembered
        assertEquals("server-user", VpnAuth.user)
        assertEquals("443", OpenVpnProfile.current!!.mConnections[0].mServerPort)
        assertEquals(4, PrefStore["ver", 3])
        // A second load with the same privacyVer finds the version already stored, so no second
        // key info request is made.
        ListUtil.loadData()
        assertEquals(1, server.bodies("/api/info").size)
        // Request bodies are parsed into maps, where JSON numbers come back as Double.
        assertEquals(4, server.bodies("/api/info").single()["privacyVer"].let { (it as Double).toInt() })

        // With no config or list, the server fails those calls.
        server.config = null
        server.list = null
        val list = ListUtil.listBean
        CfgLoader.loadData()
        ListUtil.loadData()
        // assertSame proves the very same objects are kept, not rebuilt from stored copies.
        assertSame(config, CfgLoader.currentConfig)
        assertSame(list, ListUtil.listBean)
        assertTrue(events("Holy_laqu_quanju_config").last().contains("status=fail"))
        assertTrue(events("Holy_laqu_list").last().contains("status=fail"))
    }
}
