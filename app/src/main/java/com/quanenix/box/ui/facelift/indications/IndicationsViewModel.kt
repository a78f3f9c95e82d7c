/*
 * Holds the user's addresses from ProfileManager and the meter list for one chosen address, loaded
 * by that address's sc. Picking an address replaces the meter request in flight. submit sends the
 * typed readings for the same sc and, on success, reloads the meters. The init block depends on
 * _addresses being set before selectAddress(0) reads it.
 */
package com.quanenix.box.ui.facelift.indications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.IndicatorItemExtended
import com.quanenix.box.pojo.OldIndicationResponse
import com.quanenix.box.repository.NetworkApi
import com.quanenix.innovaciya.R
import io.reactivex.disposables.Disposable

/**
 * The user's addresses and, for the chosen one, its meters with their previous readings.
 */
class IndicationsViewModel(
    profileManager: ProfileManager,
    private val networkApi: NetworkApi
) : BaseViewModel() {

    private val _addresses = MutableLiveData<List<UserAddress>>()
    val addresses: LiveData<List<UserAddress>> get() = _addresses

    private val _indicators = MutableLiveData<List<IndicatorItemExtended>>()
    val indicators: LiveData<List<IndicatorItemExtended>> get() = _indicators

    /**
     * This is null when there are no addresses or the index is out of range; then no meters are
     * requested.
     */
    private var address: UserAddress? = null
    /**
     * This is kept separately from the other disposables so that only the meter request is
     * replaced on a new pick.
     */
    private var indicatorsRequest: Disposable? = null

    init {
        // With no user the list is empty, and selectAddress(0) below then leaves address null.
        _addresses.value = profileManager.getUser()?.addressList.orEmpty()
        // The first address is shown selected, so its meters load without a pick.
        selectAddress(0)
    }

    fun selectAddress(index: Int) {
        // getOrNull turns an out-of-range index, such as 0 on an empty list, into null instead of
        // throwing.
        address = _addresses.value?.getOrNull(index)
        loadIndicators()
    }

    /**
     * Sends the values typed in; meters left empty are not sent.
     */
    fun submit(list: List<Indication>) {
        // Without a chosen address nothing is sent and no message is shown.
        val sc = address?.sc ?: return
        // Whitespace-only input counts as empty. For example, items (1, " 12 ") and (2, "  ") give
        // {1="12"}.
        val values = list.mapNotNull { item ->
            item.scNewValue?.trim()?.takeIf { it.isNotEmpty() }?.let { item.id to it }
        }.toMap()
        if (values.isEmpty()) {
            postError(ErrorMessage.ofResId(R.string.indications_not_entered))
            return
        }
        // The send is not stored in indicatorsRequest, so switching address does not cancel it.
        networkApi.sendIndication(sc, values)
            .subscribeWith(callbackWrapper({ _: BaseResponse ->
                // Shown through the error dialog, as other screens show their success messages.
                postError(ErrorMessage.ofResId(R.string.indications_sent))
                // This reloads for whichever address is current when the answer arrives, which may
                // differ from the one the readings were sent for.
                loadIndicators()
            }, true))
            .also(::addDisposable)
    }

    /**
     * A newer request replaces the one in flight, so a late answer for a previous address is
     * never shown.
     */
    private fun loadIndicators() {
        // The old request is disposed before the sc check, so picking an address with no sc still
        // drops it.
        indicatorsRequest?.dispose()
        val sc = address?.sc ?: return
        // The request is also passed to addDisposable, besides being kept here so the next call
        // can replace it.
        indicatorsRequest = networkApi.requestOldIndicators(sc)
            .subscribeWith(callbackWrapper({ response: OldIndicationResponse ->
                _indicators.value = response.indicators
            }, true))
            .also(::addDisposable)
    }
}
