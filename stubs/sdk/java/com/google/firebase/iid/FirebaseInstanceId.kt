// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), whose tokens need Google's
// servers: the token is made here, once per process, and handed over in a served play-services Task.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * Holds only the token, while the real InstanceIdResult also gives getId().
 */
class InstanceIdResult(val token: String)

class FirebaseInstanceId private constructor() {
    private val token = UUID.randomUUID().toString()

    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(InstanceIdResult(token))

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}
