/*
 * User-facing error carrying either a string resource id or ready text; each factory fills exactly
 * one and leaves the other null.
 */
package com.quanenix.box.base

import androidx.annotation.StringRes

/** Ошибка, которую нужно донести до пользователя. */
data class ErrorMessage(@StringRes val resId: Int?, val message: String?) {

    companion object Factory {
        fun ofResId(@StringRes resId: Int) = ErrorMessage(resId = resId, message = null)

        fun ofMessage(message: String) = ErrorMessage(resId = null, message = message)
    }
}
