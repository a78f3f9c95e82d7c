/*
 * Reads the payment merchant and gateway ids from string resources, so they follow the build's
 * resources rather than the code.
 */
package com.quanenix.box.util

import android.content.Context
import com.quanenix.innovaciya.R

/**
 * The acquiring account's ids, kept in the app's resources (strings.xml).
 */
object PaymentHelper {

    /**
     * Each call reads the resource anew, and nothing is cached.
     */
    fun getMerchantId(context: Context): String = context.getString(R.string.payment_merchant_id)

    fun getGatewayMerchantId(context: Context): String = context.getString(R.string.payment_gateway_merchant_id)

    fun getGatewayId(context: Context): String = context.getString(R.string.payment_gateway_id)
}
