/*
 * Hosts the barcode scanner and finishes with either a scanned result or one of two fixed choices.
 * onCreate injects the fields, colours the button panel and then sets up CaptureManager. After
 * that, every lifecycle, saved-state and permission callback is passed on to CaptureManager,
 * because it runs the camera and the decoding itself.
 */
package com.quanenix.box.ui.facelift.qr

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.quanenix.box.GlobalState
import com.quanenix.box.data.service.Service
import com.quanenix.box.facelift.extensions.mainBg
import com.quanenix.innovaciya.R
import javax.inject.Inject

/**
 * Scans a payment code. CaptureManager finishes with the scan in the scanner library's result
 * form (what IntentIntegrator.parseActivityResult reads); the two buttons finish with the data
 * "hand" (pay by hand) or "invoices", which MainActivity.onActivityResult reads instead.
 */
class ScanActivity : AppCompatActivity(R.layout.activity_scan) {

    @Inject
    lateinit var service: Service

    private lateinit var capture: CaptureManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: service is lateinit and is read on the next statement.
        GlobalState.getInstance().appComponent.inject(this)

        // The button panel takes the main screen's background from the server's settings.
        service.getColors()?.mainBg()?.let { findViewById<View>(R.id.scanButtons).setBackgroundColor(it) }

        // initializeFromIntent reads the launch options and any saved state before decode() starts
        // reading codes, so decoding runs with those options.
        capture = CaptureManager(this, findViewById<DecoratedBarcodeView>(R.id.barcodeScanner))
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()

        findViewById<View>(R.id.btnScanHand).setOnClickListener { finishWith("hand") }
        findViewById<View>(R.id.btnScanInvoices).setOnClickListener { finishWith("invoices") }
    }

    private fun finishWith(way: String) {
        // Uri.parse keeps the single word as the data string, so the caller reads back exactly
        // "hand" or "invoices".
        setResult(RESULT_OK, Intent().setData(Uri.parse(way)))
        finish()
    }

    /**
     * These forwards let CaptureManager start and stop the camera with the activity, for example
     * releasing it in onPause and resuming it on return.
     */
    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    /**
     * Camera permission answers come to the activity, so CaptureManager only learns of them
     * through this forward.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
