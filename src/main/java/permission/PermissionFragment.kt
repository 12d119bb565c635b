/*
 * On creation, asks VpnService.prepare whether consent is needed. A null intent means consent is
 * already granted; otherwise the system dialog is launched and its result code decides. Either
 * way, the fragment removes itself before passing the answer on.
 */
package permission

import android.app.Activity
import android.net.VpnService
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * A view-less fragment that asks for the VPN consent, reports the answer and removes itself.
 */
class PermissionFragment : Fragment() {

    /**
     * Must be set before the fragment is created; if it is null, the answer is silently dropped.
     */
    var callback: PermissionCallback? = null

    /**
     * Registered in a property initializer because activity-result registration must happen before
     * the fragment is created.
     */
    private val consent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        finish(it.resultCode == Activity.RESULT_OK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = VpnService.prepare(requireContext())
        if (intent == null) finish(true) else consent.launch(intent)
    }

    private fun finish(granted: Boolean) {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        callback?.onResult(granted)
    }
}
