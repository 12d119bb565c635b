/*
 * Thin wrappers that send named Firebase Analytics events: with no parameters, with parameters
 * filled through a ParametersBuilder, or with values written straight into a Bundle.
 */
package com.torvono.bts.code.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object EventUtil {
    /**
     * Created on the first logged event and reused by all three senders.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        Firebase.analytics
    }

    // 1. 发送无参数事件
    fun logEvent(eventName: String) {
        // An empty Bundle is sent, not null.
        val bundle = Bundle()
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    // 2. 发送带参数事件，参数由构建器填充
    fun logEventWithParams(eventName: String, block: ParametersBuilder.() -> Unit) {
        val params = ParametersBuilder()
        params.block()
        firebaseAnalytics.logEvent(eventName, params.bundle)
    }

    // 3. 发送带参数事件，参数直接写入 Bundle
    fun eventWithValue(eventName: String, block: Bundle.() -> Unit) {
        firebaseAnalytics.logEvent(eventName, Bundle().apply(block))
    }
}
