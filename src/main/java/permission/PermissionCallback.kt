/*
 * Resumes only while the coroutine is still active, so an answer that comes after cancellation or
 * after an earlier resume is dropped.
 */
package permission

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the waiting connect with the user's answer to the VPN consent.
 */
class PermissionCallback(private val cont: CancellableContinuation<Boolean>) {
    fun onResult(granted: Boolean) {
        if (cont.isActive) cont.resume(granted)
    }
}
