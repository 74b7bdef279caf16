// Stand-in for Firebase Cloud Messaging, no push server here: a random token per run.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object FirebaseMessaging {
    /**
     * One token is ready at once and fixed for the run, whereas the real token arrives
     * asynchronously and may be refreshed.
     */
    val token: Task<String> = Tasks.forResult(UUID.randomUUID().toString())
    fun getInstance() = this
}

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?) = null
    open fun onNewToken(token: String) {}
    open fun onMessageReceived(message: RemoteMessage) {}
}

class RemoteMessage(val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}
