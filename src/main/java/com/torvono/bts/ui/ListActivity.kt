/*
 * Shows a refreshable server list whose binding is built by hand from the inflated layout and
 * whose adapter is filled from ListUtil. A swipe first checks the VPN state: when connected, a
 * dialog is shown and the reload runs only from its callback, after disconnecting. Otherwise it
 * reloads at once. Reloading runs ListUtil.loadData on the IO dispatcher, then diffs and applies
 * the new items on the main thread. A pick observed from ListUtil closes the screen.
 */
package com.torvono.bts.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvono.bts.R
import com.torvono.bts.app.IApp
import com.torvono.bts.code.base.BaseActivity
import com.torvono.bts.code.utils.ListUtil
import databinding.ActivityListBinding
import databinding.HeaderBinding
import app.dialog.SwitchModeDialog
import speedlist.ItemDiffCallback
import speedlist.SpeedListAdapter
import views.ViewFinder
import vpnstate.VpnStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListActivity : BaseActivity<ActivityListBinding>() {


    lateinit var adapter: SpeedListAdapter

    /**
     * Looks up header, list and refresh in that order; the first one absent is recorded in
     * missingId, and the method throws NullPointerException naming that resource, so a layout
     * lacking any of the three fails here instead of later.
     */
    override fun createBinding(): ActivityListBinding {
        val view = layoutInflater.inflate(R.layout.activity_list, null, false)
        // id of the first required child that could not be found
        var missingId = R.id.header
        val headerView: View? = ViewFinder.findChildViewById(view, R.id.header)
        if (headerView != null) {
            val header = HeaderBinding.bind(headerView)
            val list = ViewFinder.findChildViewById(view, R.id.list) as RecyclerView?
            if (list != null) {
                val refresh = ViewFinder.findChildViewById(view, R.id.refresh) as SwipeRefreshLayout?
                if (refresh != null) {
                    // The root is cast to ConstraintLayout, so a layout with another root type
                    // fails with ClassCastException.
                    return ActivityListBinding(view as ConstraintLayout, header, list, refresh)
                }
                missingId = R.id.refresh
            } else {
                missingId = R.id.list
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun init() {
        binding.header.title.text = "Server"
        binding.header.action.setOnClickListener {
            finish()
        }
        binding.refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                checkNetworkAndRefresh()
            }
        })
        // The lateinit adapter is set here, and refresh reads it, so a reload must not start
        // before init has run.
        adapter = SpeedListAdapter(ListUtil.getItemList())
        binding.list.adapter = adapter
        // A pick made while the list is shown closes this screen; the value LiveData replays at
        // start arrives before the screen is resumed and is ignored.
        ListUtil.checkedItem.observe(this) { item ->
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) finish()
        }
    }

    fun checkNetworkAndRefresh() {
        lifecycleScope.launch {
            IApp.app.helper
            if (VpnStateHolder.state.isConnected()) {
                // The spinner is stopped because the dialog now decides; it is only turned back on
                // if its callback runs refresh.
                binding.refresh.isRefreshing = false
                SwitchModeDialog(this@ListActivity, DEFAULT_STATE) {
                    lifecycleScope.launch {
                        IApp.app.helper.disconnect()
                        delay(200)
                        refresh()
                    }
                }.show()
            } else {
                refresh()
            }
        }
    }

    suspend fun refresh() {
        withContext(Dispatchers.Main) {
            binding.refresh.isRefreshing = true
        }
        withContext(Dispatchers.IO) {
            // The callback switches back to the main thread because it changes the adapter and the
            // spinner.
            ListUtil.loadData {
                CoroutineScope(Dispatchers.Main).launch {
                    kotlin.run {
                        val newList = ListUtil.getItemList()
                        // The diff must be computed while the adapter still holds the old items,
                        // then items replaced, then updates dispatched; reversing these steps
                        // diffs the new list against itself and the rows are not updated.
                        val diffCallback = ItemDiffCallback(adapter, newList)
                        val diffResult = DiffUtil.calculateDiff(diffCallback)
                        adapter.items = newList
                        diffResult.dispatchUpdatesTo(adapter)
                        binding.refresh.isRefreshing = false
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
