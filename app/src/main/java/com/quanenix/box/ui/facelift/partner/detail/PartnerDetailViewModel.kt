/*
 * Reads the user's stored phone to prefill the form, checks the phone number the user entered and
 * submits a partner offer request.
 */
package com.quanenix.box.ui.facelift.partner.detail

import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.innovaciya.R

class PartnerDetailViewModel(
    private val networkApi: NetworkApi,
    private val profileManager: ProfileManager
) : BaseViewModel() {


    fun getPhone(): String? {
        // Null when the profile holds no user.
        return profileManager.getUser()?.phone
    }

    fun applyOffer(phone: String, id: Long) {
        // Drops the mask's +7 and strips parentheses, hyphens, spaces and plus signs:
        // "(912) 345-67-89" becomes "9123456789", passes the length check and is sent.
        val cleanedPhone = phone.removePrefix("+7").replace(Regex("[()\\- +]"), "")

        // An eleven-digit number typed without the +7 prefix, such as 89123456789, keeps its
        // leading 8 and fails this check.
        if (cleanedPhone.length != 10) {
            postError(ErrorMessage.ofResId(R.string.wrong_phone))
        } else {
            val observer = callbackWrapper(
                { _: BaseResponse -> postError(ErrorMessage.ofResId(R.string.offer_apply_message)) },
                true
            )
            networkApi.applyPartnerOffer(cleanedPhone, id).subscribe(observer)
            addDisposable(observer)
        }
    }
}
