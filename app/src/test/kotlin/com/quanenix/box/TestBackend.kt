package com.quanenix.box

import android.os.Looper
import com.quanenix.box.data.repository.Repository
import com.quanenix.box.util.Preferences
import com.quanenix.stub.BackendServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in for one test and points the app's one server setting at it. */
class TestBackend : org.junit.rules.ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(0)
        System.setProperty("quanenix.server.url", "http://127.0.0.1:${server.port()}/")
    }

    override fun after() = server.stop()

    /** Stores the seeded user as a sign-in would, so the app starts signed in. */
    fun signIn(login: String = "ivan@example.com", password: String = "secret1") {
        val request = okhttp3.Request.Builder().url("http://127.0.0.1:${server.port()}/api/login")
            .header("Authorization", okhttp3.Credentials.basic(login, password))
            .post(okhttp3.RequestBody.create(null, "")).build()
        val body = okhttp3.OkHttpClient().newCall(request).execute().body()!!.string()
        val user = com.google.gson.Gson().fromJson(body, com.quanenix.box.pojo.EnterResponse::class.java).user!!
        Repository(Preferences(RuntimeEnvironment.getApplication())).saveUser(user, password)
    }
}

/** Runs the main looper until [done] holds, letting io threads reach the stand-in server. */
fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
