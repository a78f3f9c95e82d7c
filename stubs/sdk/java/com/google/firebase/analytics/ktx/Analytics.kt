// Stand-in for the Firebase Analytics ktx extension (com.google.firebase.analytics.ktx), which is not
// served.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/**
 * Needs no initialized FirebaseApp here, unlike the real extension, which goes through
 * Firebase.app.
 */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics
