/*
 * Checks the Authorization header that NetworkModule's client adds. There is none while signed
 * out, the stored Basic credentials once a user is saved, and the directory calls keep their own
 * fixed header. A MockWebServer answers with empty JSON objects and records the requests in order.
 */
package com.quanenix.box.di2

import com.quanenix.box.data.repository.Repository
import com.quanenix.box.models.User
import com.quanenix.box.util.Preferences
import okhttp3.Credentials
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {

    @Test
    fun tokenGoesOnlyForASignedInUserAndNeverOverAGivenAuthorization() {
        val server = MockWebServer()
        // Three answers are queued for the three calls, and takeRequest returns the requests in
        // the order they were sent.
        repeat(3) { server.enqueue(MockResponse().setBody("{}")) }
        server.start()
        // Set before createRepository, so the client built there sends to the mock server.
        System.setProperty("quanenix.server.url", server.url("/").toString())
        val profile = Repository(Preferences(RuntimeEnvironment.getApplication()))
        val api = NetworkModule().createRepository(profile)
        // Waits up to five seconds per request; if none arrives, takeRequest returns null and the
        // !! fails the test.
        fun sent() = server.takeRequest(5, TimeUnit.SECONDS)!!.headers.values("Authorization")

        // Subscribing with empty handlers only triggers the call; sent waits for the request
        // itself.
        api.getNews().subscribe({}, {})
        assertEquals(emptyList<String>(), sent())
        profile.saveUser(User("ivan@example.com", null, "Иван", "[]", "9161234567", role = "appUser"), "secret1")
        api.getNews().subscribe({}, {})
        assertEquals(listOf(Credentials.basic("ivan@example.com", "secret1")), sent())
        // The directory calls carry the app's own header, which stays alone.
        api.getCities().subscribe({}, {})
        // values returns every Authorization header, so a single entry shows that no second header
        // was added.
        assertEquals(listOf(Credentials.basic("<username>", "<password>")), sent())
        server.shutdown()
    }
}
