// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which needs Google's
// servers: events are logged and kept in memory.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

/**
 * A singleton object here, while the real FirebaseAnalytics is a class returned by
 * getInstance(context).
 */
object FirebaseAnalytics {
    /** Every event logged in this process, oldest first: (name, parameters). */
    val events = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "$name $params")
        events += name to params
    }
}
