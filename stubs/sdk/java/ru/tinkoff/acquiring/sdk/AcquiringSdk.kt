// Stand-in for the acquiring SDK (ru.tinkoff.acquiring), which is not served: its switches, its log,
// and the unpaid answer its screens give here, where no acquirer can be reached.
package ru.tinkoff.acquiring.sdk

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

object AcquiringSdk {
    /** The acquirer's test environment; named in the stand-in's log lines. */
    var isDeveloperMode = false
    /** When true, the stand-in logs what it is asked to do. */
    var isDebug = false

    internal fun log(message: String) {
        if (isDebug) Log.d("AcquiringSdk", "$message (developer mode: $isDeveloperMode)")
    }

    /**
     * Hands the caller's onActivityResult the answer of a screen that took no payment: RESULT_CANCELED
     * with no data, posted to the main looper as a finished activity's result would be.
     */
    internal fun answerUnpaid(activity: Activity, requestCode: Int) {
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing || activity.isDestroyed) return@post
            Activity::class.java
                .getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
                .apply { isAccessible = true }
                .invoke(activity, requestCode, Activity.RESULT_CANCELED, null)
        }
    }
}
