/*
 * Holds the helpers that the request tests share, plus the request screen's own tests. openRequest
 * reaches the screen in a signed-in MainActivity, jpeg writes a blank JPEG of a given size into
 * the app's cache, stored decodes only the size and type of a photo the server kept, and
 * lastRequest reads the newest request kept for the test user. The first test covers an empty
 * reason, a denied permission, adding and deleting photos and a successful send. The second shows
 * where photos and the add button sit as photos arrive.
 */
package com.quanenix.box.ui.facelift.request.create

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import androidx.navigation.findNavController
import com.google.gson.JsonObject
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.click
import com.quanenix.box.confirmDialog
import com.quanenix.box.errorShown
import com.quanenix.box.idleUntil
import com.quanenix.box.signedInMain
import com.quanenix.box.text
import com.quanenix.box.type
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Opens the request screen by its deep link in a signed-in MainActivity. */
fun openRequest(backend: TestBackend): RequestFragment {
    val activity = signedInMain(backend)
    activity.findNavController(R.id.newNavController).navigate(Uri.parse("app://umzhkh.toRequest"))
    return activity.await()
}

/** A JPEG of the given size in the app's cache. */
fun jpeg(width: Int, height: Int): File = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().cacheDir).apply {
    // A new bitmap is blank; only its width and height matter to the tests.
    outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
}

/** Sizes and type of a photo as the server stored it, e.g. "40x30 image/jpeg". */
fun stored(base64: String): String = BitmapFactory.Options().apply { inJustDecodeBounds = true }.let {
    // With inJustDecodeBounds set, decodeByteArray fills outWidth, outHeight and outMimeType
    // without decoding pixels and returns null, which is ignored here.
    val bytes = Base64.decode(base64, Base64.DEFAULT)
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it)
    "${it.outWidth}x${it.outHeight} ${it.outMimeType}"
}

/**
 * The server appends each new request, so the last element is the newest. user returns a copy, so
 * call this again after every change.
 */
fun lastRequest(backend: TestBackend): JsonObject =
    backend.server.user("ivan@example.com")!!.getAsJsonArray("requests").last().asJsonObject

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RequestFragmentTest {
    @get:Rule val backend = TestBackend()

    /** What each of the three slots shows on top: "+" the add button, "p" a photo, "" nothing. */
    private fun slots(f: RequestFragment) = listOf(R.id.itemFirst, R.id.itemSecond, R.id.itemThird).map { id ->
        val slot = f.requireView().findViewById<FrameLayout>(id)
        // The top view of a slot is its last child. A photo view has a delete button, the add
        // button has none, and an empty slot has no children.
        if (slot.childCount == 0) "" else if (slot.getChildAt(slot.childCount - 1).findViewById<View>(R.id.deleteButton) != null) "p" else "+"
    }

    private fun pick(f: RequestFragment, photo: File) {
        f.requireView().findViewById<FrameLayout>(R.id.itemFirst).getChildAt(0).performClick()
        // Tapping add starts a chooser for a result; replying with a file Uri acts as picking that
        // photo.
        val chooser = shadowOf(f.requireActivity()).nextStartedActivityForResult.intent
        shadowOf(f.requireActivity()).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idleUntil { true }
    }

    @Test
    fun createsARequestWithAddressPhoneAndPhotos() {
        val f = openRequest(backend)
        val view = f.requireView()
        // Counted first, to prove that the empty-reason attempt adds nothing on the server.
        val count = backend.server.user("ivan@example.com")!!.getAsJsonArray("requests").size()
        assertEquals("Москва, Ленина, 1, 1", view.text(R.id.addresses))
        assertEquals("+7 (916) 123-45-67", view.text(R.id.phone))

        f.click(R.id.btnCreateRequest)
        assertEquals(f.getString(R.string.empty_reason), f.errorShown())
        assertEquals(count, backend.server.user("ivan@example.com")!!.getAsJsonArray("requests").size())

        // The first tap asks for permissions; denying them all shows the need-permission message
        // instead of opening the chooser.
        view.findViewById<FrameLayout>(R.id.itemFirst).getChildAt(0).performClick()
        val asked = shadowOf(f.requireActivity()).lastRequestedPermission
        f.requireActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(f.getString(R.string.need_permission_message), f.errorShown())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        pick(f, jpeg(40, 30))
        pick(f, jpeg(30, 20))
        assertEquals(listOf("+", "p", "p"), slots(f))
        // The second slot holds the first photo picked (40×30). Deleting it, once confirmed,
        // leaves the 30×20 photo, which moves up into the second slot.
        view.findViewById<FrameLayout>(R.id.itemSecond).findViewById<View>(R.id.deleteButton).performClick()
        confirmDialog()
        idleUntil { slots(f) == listOf("+", "p", "") }

        f.type(R.id.requestWhatsUpInput, "Течёт крыша")
        f.click(R.id.btnCreateRequest)
        assertEquals(f.getString(R.string.sended_request), f.errorShown())
        val sent = lastRequest(backend)
        assertEquals(listOf("100101", "9161234567", "Течёт крыша"), listOf("sc", "category", "text").map { sent[it].asString })
        assertEquals(listOf("30x20 image/jpeg"), sent.getAsJsonArray("images").map { stored(it.asString) })
        // A successful send resets the form: the reason is cleared and only the add button is
        // left.
        assertEquals("", view.text(R.id.requestWhatsUpInput))
        assertEquals(listOf("+", "", ""), slots(f))
    }

    @Test
    fun photosFillTheSlotsAndTheThirdReplacesTheAddButton() {
        val f = openRequest(backend)
        val shown = (1..3).map { f.createViewModel().addPhoto(jpeg(8, 8)); idleUntil { true }; slots(f) }
        // Photos fill the second slot, then the third, and the third photo takes the first slot in
        // place of the add button.
        assertEquals(listOf(listOf("+", "p", ""), listOf("+", "p", "p"), listOf("p", "p", "p")), shown)
    }
}
