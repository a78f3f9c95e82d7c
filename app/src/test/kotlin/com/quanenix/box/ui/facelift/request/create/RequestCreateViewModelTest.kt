/*
 * Submits a request through the view model with three files and reads back what the server stored.
 * The text file named .jpg is dropped. The 2100×2100 image, large on both sides, is halved to
 * 1050×1050, while the 2100×900 image, short on one side, is sent at its own size.
 */
package com.quanenix.box.ui.facelift.request.create

import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RequestCreateViewModelTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun undecodableFileIsDroppedAndOnlyAnImageLargeOnBothSidesIsSampled() {
        val viewModel = openRequest(backend).createViewModel()
        val text = File.createTempFile("note", ".jpg").apply { writeText("not an image") }
        listOf(text, jpeg(2100, 2100), jpeg(2100, 900)).forEach(viewModel::addPhoto)
        viewModel.setReason("Трещина в стене")
        viewModel.submit()
        idleUntil { lastRequest(backend)["text"].asString == "Трещина в стене" }
        assertEquals(listOf("1050x1050 image/jpeg", "2100x900 image/jpeg"),
            lastRequest(backend).getAsJsonArray("images").map { stored(it.asString) })
    }
}
