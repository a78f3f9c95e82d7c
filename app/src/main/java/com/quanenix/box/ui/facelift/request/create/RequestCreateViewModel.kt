/*
 * Collects a new request's form input and sends it through networkApi.sendRequest. The setters
 * store phone, work type, reason and the selected address index in plain fields. The photos list
 * is pushed to photosLiveData after every add, remove or clear. submit first requires a non-empty
 * reason, then takes sc from the chosen address and encodes each photo as a downscaled JPEG in
 * Base64. On a successful response the photos are cleared and success is set to true. addresses
 * comes from the stored user in init, so submit depends on that profile having been present.
 */
package com.quanenix.box.ui.facelift.request.create

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.models.User
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.RequestWorkType
import com.quanenix.innovaciya.R
import java.io.ByteArrayOutputStream
import java.io.File

class RequestCreateViewModel(
    private val networkApi: NetworkApi,
    private val profileManager: ProfileManager
) : BaseViewModel() {
    private val userLiveData: MutableLiveData<User> = MutableLiveData()
    private val successLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val photosLiveData: MutableLiveData<List<File>> = MutableLiveData()
    private val workTypesLiveData: MutableLiveData<List<RequestWorkType>> = MutableLiveData()

    /**
     * The working list of picked files. Any change must be followed by notifyPhotosChanged, or
     * observers keep seeing the old state.
     */
    private val photos = arrayListOf<File>()
    /**
     * Filled only in init, from the stored user's address list. submit indexes into it with
     * selectedAddressIndex.
     */
    private lateinit var addresses: List<UserAddress>
    private var reason: String = ""
    private var workType: String? = null
    private var phone: String = ""
    /**
     * Index into addresses. It starts at the first entry until setSelectedAddressIndex changes it.
     */
    private var selectedAddressIndex = 0

    init {
        profileManager.getUser()?.let { profile ->
            userLiveData.value = profile
            addresses = profile.addressList
        }
    }

    fun setPhone(phone: String) {
        this.phone = phone
    }

    fun setWorkType(workType: String) {
        this.workType = workType
    }

    fun setReason(reason: String) {
        this.reason = reason
    }

    fun getUser(): LiveData<User> = userLiveData

    fun getPhotos(): LiveData<List<File>> = photosLiveData

    fun getWorkTypes(): LiveData<List<RequestWorkType>> = workTypesLiveData

    fun getSuccess(): LiveData<Boolean> = successLiveData

    fun submit() {
        // An empty reason posts an error and returns before any network call, so nothing is sent.
        if (reason.isEmpty()) {
            postError(ErrorMessage.ofResId(R.string.empty_reason)); return
        }

        val sc = addresses[selectedAddressIndex].sc
        addDisposable(
            networkApi.sendRequest(sc, phone, workType, reason, encodePhotos())
                .subscribeWith(callbackWrapper({ response: BaseResponse -> onRequestSent(response) }, true))
        )
    }

    private fun encodePhotos(): Array<String> {
        // Files whose bitmap cannot be decoded yield null and are dropped by filterNotNull. The
        // array can therefore be shorter than photos, though the kept photos stay in their
        // original order.
        return photos.map {
            var encodedValue: String? = null
            decodeSampledBitmap(it.absolutePath, 1024, 1024)?.let { bitmap ->
                val byteArrayOutputStream = ByteArrayOutputStream()
                // Each bitmap is JPEG-compressed at quality 80 before it is Base64-encoded.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
                val byteArray = byteArrayOutputStream.toByteArray()
                encodedValue = Base64.encodeToString(byteArray, Base64.DEFAULT)
            }
            encodedValue
        }.filterNotNull().toTypedArray()
    }

    private fun notifyPhotosChanged() {
        photosLiveData.value = photos
    }

    fun setSelectedAddressIndex(index: Int) {
        selectedAddressIndex = index
    }

    fun removePhoto(index: Int) {
        photos.removeAt(index)
        notifyPhotosChanged()
    }

    private fun decodeSampledBitmap(path: String, width: Int, height: Int): Bitmap? {
        // Get the dimensions of bitmap
        val bmOptions = BitmapFactory.Options()
        // This first pass only fills outWidth and outHeight, without allocating pixels, so that
        // the sample size can be chosen before the real decode.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bmOptions)

        // Determine how much to scale down the image
        val scaleFactor = calculateInSampleSize(bmOptions, width, height)
        // Decode the image file with the computed sample size
        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true
        return BitmapFactory.decodeFile(path, bmOptions)
    }

    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Images already within both bounds keep a sample size of 1. For example, a 4000x3000
        // image against 1024x1024 has halves 2000x1500. Both exceed 1024 at size 1, so the size
        // doubles to 2. Then 1500/2 = 750 is not above 1024, so the result is 2, a decode of about
        // 2000x1500.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun addPhoto(file: File) {
        photos.add(file)
        notifyPhotosChanged()
    }

    private fun onRequestSent(response: BaseResponse) {
        // Only the photos are reset after success; phone, reason, work type and the address index
        // keep their values.
        photos.clear()
        notifyPhotosChanged()
        successLiveData.value = true
    }
}
