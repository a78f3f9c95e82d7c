package com.quanenix.box.base

/** Вью, которая может находиться в загрузке. Также старается переводить ошибки для пользователя.  */
interface LoadingView {

    /**
     * Implementations choose the presentation; BaseFragment shows an error dialog.
     */
    fun showError(error: ErrorMessage)

    fun showLoading()

    fun hideLoading()
}
