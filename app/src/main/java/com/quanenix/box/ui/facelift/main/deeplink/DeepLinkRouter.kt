/*
 * Routes a menu action string to the QR scan screen, to an in-app destination that the navigation
 * graph declares as a deep link, or, after a yes/no dialog, to the external browser. The
 * confirmation lives in the companion so link rows can use it without a router instance.
 */
package com.quanenix.box.ui.facelift.main.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.navigation.NavController
import com.afollestad.materialdialogs.MaterialDialog
import com.google.zxing.integration.android.IntentIntegrator
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.innovaciya.R

class DeepLinkRouter(private val navController: NavController, private val context: Context) {

    fun navigate(route: String?, clearBackStack: Boolean = false) {
        // equals on a nullable String is null-safe, so a null route falls through to the deep-link
        // branch.
        if (route.equals("toPay")) {
            // the scan result is delivered back to the hosting activity
            (context as? Activity)?.startActivityForResult(
                Intent(context, ScanActivity::class.java),
                IntentIntegrator.REQUEST_CODE
            )
        } else {
            // routes known to the navigation graph open in-app, anything else is treated as an external link
            val uri = Uri.parse("app://umzhkh.$route")
            if (navController.graph.hasDeepLink(uri)) {
                if (clearBackStack) {
                    // With inclusive false, mainFragment itself stays, so the new destination sits
                    // directly above main.
                    navController.popBackStack(R.id.mainFragment, false)
                }
                navController.navigate(uri)
            } else if (route != null && URLUtil.isValidUrl(route)) {
                confirmAndOpen(context, route)
            }
        }
    }

    fun navigateTo(resId: Int) {
        navController.navigate(resId)
    }

    fun navigateWithArgs(resId: Int, args: Bundle) {
        navController.navigate(resId, args)
    }

    companion object {
        /**
         * Nothing opens until the user taps yes; no only dismisses.
         */
        fun confirmAndOpen(context: Context, url: String) {
            val dialog = MaterialDialog(context)
            dialog.message(R.string.go_to_link_question)
            dialog.positiveButton(R.string.yes) {
                openLinkInBrowser(context, url)
            }
            dialog.negativeButton(R.string.no)
            dialog.show()
        }

        private fun openLinkInBrowser(context: Context, url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        }
    }
}
