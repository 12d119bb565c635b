// Stands in for Firebase Analytics (firebase-analytics, not served here): each event is written to
// the log under the tag "FirebaseAnalytics" as "name key=value, ...", where a run or test reads it.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics {

    fun logEvent(name: String, params: Bundle?) {
        val text = params?.keySet()?.sorted()?.joinToString(", ") { "$it=${params.get(it)}" } ?: ""
        Log.i(TAG, "$name $text")
    }

    companion object {
        const val TAG = "FirebaseAnalytics"
    }
}
