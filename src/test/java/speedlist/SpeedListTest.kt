/*
 * Robolectric tests of the server speed list. One test clicks a row and checks that the main
 * screen, already open, takes that row as the current server; it resets the shared ListUtil fields
 * in a finally block. The others run SpeedListAdapter and ItemDiffCallback directly, without an
 * activity.
 */
package speedlist

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.torvono.bts.code.bean.ItemBean
import com.torvono.bts.code.bean.ListBean
import com.torvono.bts.code.utils.ListUtil
import com.torvono.bts.ui.ListActivity
import com.torvono.bts.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpeedListTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun offline() {
            // Nothing listens here, so the app's background calls fail at once.
            if (System.getProperty("api.base.url") == null) System.setProperty("api.base.url", "http://127.0.0.1:9/")
        }
    }

    /**
     * Rows differ by name and speed; check=true gives a row the selected look.
     */
    private fun item(name: String, speed: Int, check: Boolean = false) =
        ItemBean(name = name, country = "us", nameSort = name, speed = speed, check = check)

    @Test
    fun pickedRowIsHandedToTheMainScreenToConnect() {
        val slow = item("United States Dallas", 300)
        val fast = item("Japan Tokyo", 40)
        ListUtil.listBean = ListBean(jsonArray1 = listOf(slow, fast))
        try {
            // The main screen observes picks while the list is open.
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val list = Robolectric.buildActivity(ListActivity::class.java).setup().get()
            // Runs pending main-thread work so the rows are laid out before a view holder is
            // looked up; without it, findViewHolderForAdapterPosition can return null.
            shadowOf(Looper.getMainLooper()).idle()
            // The row is found by its index in the adapter's items, which need not follow the
            // order given in jsonArray1.
            list.binding.list.findViewHolderForAdapterPosition(list.adapter.items.indexOf(slow))!!.itemView.performClick()
            // startAction made it the current server.
            assertSame(slow, ListUtil.currentItem.value)
            // A main screen opened later is handed the old pick too, and does not connect again.
            ListUtil.currentItem.value = null
            // currentItem was cleared just before, so a null afterwards shows that this new screen
            // did not set it.
            Robolectric.buildActivity(MainActivity::class.java).setup()
            assertNull(ListUtil.currentItem.value)
        } finally {
            // These fields are static and outlive the test, so each is reset even when an
            // assertion fails.
            ListUtil.listBean = null
            ListUtil.checkedItem.value = null
            ListUtil.currentItem.value = null
        }
    }

    @Test
    fun diffComparesOldRowsWithNewOnes() {
        val adapter = SpeedListAdapter(listOf(item("a", 10), item("b", 20), item("c", 30)))
        val events = ArrayList<String>()
        val recorder = object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) { events.add("+$position,$count") }
            override fun onRemoved(position: Int, count: Int) { events.add("-$position,$count") }
            override fun onMoved(fromPosition: Int, toPosition: Int) { events.add("m$fromPosition,$toPosition") }
            override fun onChanged(position: Int, count: Int, payload: Any?) { events.add("~$position,$count") }
        }
        // A shorter list with one row whose speed changed.
        DiffUtil.calculateDiff(ItemDiffCallback(adapter, listOf(item("c", 99)))).dispatchUpdatesTo(recorder)
        // Old rows a, b, c are compared with new row c. Row c stays the same row though its speed
        // changed, so it is reported as changed at its old position 2, and then a and b are
        // removed from position 0. DiffUtil dispatches from the end of the list, so the change
        // comes first.
        assertEquals(listOf("~2,1", "-0,2"), events)
    }

    @Test
    fun reboundRowDropsTheSelectedLook() {
        val adapter = SpeedListAdapter(listOf(item("a", 10, check = true), item("b", 20)))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        val binding = (holder as SpeedListAdapter.ItemViewHolder).binding
        assertEquals(View.VISIBLE, binding.line.visibility)
        // Rebinding the holder from checked a to unchecked b must show line and hide select again,
        // so binding has to reset both views.
        assertEquals(View.GONE, binding.select.visibility)
    }
}
