/*
 * Robolectric test of the main screen's mode popup, run once for each of the four options. A click
 * on an option's box alone must set the model's category to that option's index, relabel both mode
 * texts, check only that box, close the popup and lift the half-alpha dimming that opening it
 * applied.
 */
package popup

import android.widget.CheckBox
import android.widget.TextView
import com.torvono.bts.R
import com.torvono.bts.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModePopupTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun offline() {
            // Nothing listens here, so the app's background calls fail at once.
            if (System.getProperty("api.base.url") == null) System.setProperty("api.base.url", "http://127.0.0.1:9/")
        }
    }

    @Test
    fun eachOptionSetsItsModeAndDismissRestoresAlpha() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Option ids by mode index: 0 Auto, 1 TCP, 2 UDP, 3 IKEv2; picked in an order that changes it each time.
        val options = listOf(R.id.auto to "Auto", R.id.tcp to "TCP", R.id.udp to "UDP", R.id.ikev2 to "IKEv2")
        for (index in listOf(2, 1, 3, 0)) {
            val (id, label) = options[index]
            // Each round opens a fresh popup from the mode row, since the previous round closed
            // it.
            activity.binding().spring.root.performClick()
            // The !! fails the test if the click did not create the popup at once.
            val popup = activity.model.popupWindow!!
            assertEquals(0.5f, activity.window.attributes.alpha)
            val view = popup.contentView
            view.findViewById<CheckBox>(id).performClick()
            assertEquals(index, activity.model.category.value)
            assertEquals(label, activity.binding().spring.model.text.toString())
            assertEquals(label, view.findViewById<TextView>(R.id.model).text.toString())
            options.forEach { assertEquals(it.first == id, view.findViewById<CheckBox>(it.first).isChecked) }
            assertFalse(popup.isShowing)
            assertEquals(1.0f, activity.window.attributes.alpha)
        }
    }
}
