/*
 * Drives an invoice screen in which the user's saved addresses and the invoice categories select a
 * receipt list, a chosen receipt fetches its services, and the three selections build a payment
 * string. Construction reads the addresses from the profile, picks the first one and requests
 * categories. When they arrive, the first category is selected and receipts load for that address
 * and category pair. Each select call replaces one selection, clears the chosen receipt and
 * reloads receipts. Every result reaches the UI through a LiveData field that is exposed read-only
 * by a getter.
 */
package com.quanenix.box.ui.facelift.invoice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.InvoiceCategory
import com.quanenix.box.pojo.InvoiceCategoryResponse
import com.quanenix.box.pojo.Receipt
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.ReceiptServices

class InvoiceViewModel(
    private val profileManager: ProfileManager,
    private val networkApi: NetworkApi
) : BaseViewModel() {

    /* --------------- LiveData fields --------------- */
    private val addressNames = MutableLiveData<Array<String>>()
    private val categoryNameList = MutableLiveData<Array<String>>()
    private val receiptDates = MutableLiveData<List<String>>()
    private val receiptData = MutableLiveData<Receipt>()
    private val loadingState = MutableLiveData<Boolean>()
    private val receiptServices = MutableLiveData<ReceiptServices>()
    private val paymentString = MutableLiveData<String>()

    /* --------------- Internal state --------------- */
    private val categoryList = mutableListOf<InvoiceCategory>()
    /**
     * Holds the receipts from the last completed receipt request, in the same order as the dates
     * published through receiptDates, so a list position from the UI indexes both.
     */
    private val receiptList = mutableListOf<Receipt>()
    private var selectedAddress: UserAddress? = null
    private var selectedCategory: InvoiceCategory? = null
    private var selectedReceipt: Receipt? = null
    /**
     * Handle for the receipt-info request, kept apart from receiptsDisposable so that a new
     * receipt choice cancels only the info request.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null
    private var receiptsDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * When the user or the address list is null, addressNames stays unset and selectedAddress
     * stays null, so no receipts load until selectAddress finds an address.
     */
    init {
        profileManager.getUser()?.addressList?.let {
            selectedAddress = it.firstOrNull()
            addressNames.value = it.map { address -> address.full }.toTypedArray()
        }
        loadCategories()
    }

    /* --------------- Public API --------------- */
    fun selectAddress(position: Int) {
        // A missing user or an out-of-range position gives null here, and the following
        // loadReceipts then returns without a request.
        selectedAddress = profileManager.getUser()?.addressList?.getOrNull(position)
        // The old receipt belonged to the previous address or category, so it is cleared before
        // the list reloads.
        selectedReceipt = null
        loadReceipts()
    }

    fun selectCategory(position: Int) {
        selectedCategory = categoryList.getOrNull(position)
        selectedReceipt = null
        loadReceipts()
    }

    fun selectReceipt(position: Int) {
        // The position must index the list last published through receiptDates. The receipt is
        // shown at once, before its services arrive.
        selectedReceipt = receiptList[position]
        receiptData.value = selectedReceipt
        loadReceiptInfo(receiptList[position].id)
    }

    /** Positions of the current address, category and receipt in their lists (-1 for none). */
    fun getSelectedIndices() = Triple(
        profileManager.getUser()?.addressList?.indexOfFirst { it.sc == selectedAddress?.sc } ?: -1,
        categoryList.indexOf(selectedCategory),
        receiptList.indexOf(selectedReceipt)
    )

    fun getAddressNames(): LiveData<Array<String>> = addressNames
    fun getCategoryNameList(): LiveData<Array<String>> = categoryNameList
    fun getReceiptDates(): LiveData<List<String>> = receiptDates
    fun getReceiptData(): LiveData<Receipt> = receiptData
    fun getLoadingState(): LiveData<Boolean> = loadingState
    fun getReceiptServices(): LiveData<ReceiptServices> = receiptServices
    fun getPaymentString(): LiveData<String> = paymentString

    /**
     * Only the published value is reset. The string saved in the profile by buildPaymentString is
     * kept.
     */
    fun clearPaymentString() = paymentString.setValue(null)

    /* --------------- Private helpers --------------- */

    private fun loadCategories() {
        // Runs once from init. The subscription is registered with addDisposable so it ends with
        // the view model.
        networkApi
            .getInvoiceCategories()
            .subscribeWith(callbackWrapper({ response: InvoiceCategoryResponse ->
                categoryList.clear()
                // The list is replaced as a whole, so positions in categoryNameList match
                // positions in categoryList.
                categoryList.addAll(response.categories)

                val catList = response.categories.map { category -> category.name }.toList().toTypedArray()
                // An empty response leaves selectedCategory null, so the loadReceipts call below
                // makes no request.
                selectedCategory = categoryList.firstOrNull()
                categoryNameList.value = catList

                loadReceipts()
            }, showLoadingOnSubscribe = true))
            .apply { addDisposable(this) }
    }

    private fun loadReceipts() {
        // A request needs both an address and a category. Until categories arrive, every call
        // returns here. A request still running for the previous choice is disposed.
        if (selectedAddress == null || selectedCategory == null) return
        receiptsDisposable?.dispose()
        receiptsDisposable = networkApi
            .getReceiptList(selectedAddress!!.sc, selectedCategory!!.id)
            .subscribeWith(callbackWrapper({ receiptList: ReceiptList ->
                val list = receiptList.receipts.toList()
                // The qualified name is needed because the lambda parameter receiptList shadows
                // this field.
                this@InvoiceViewModel.receiptList.clear()
                this@InvoiceViewModel.receiptList.addAll(list)
                receiptDates.value = list.map { it.date }
            }, showLoadingOnSubscribe = true))
            .apply { addDisposable(this) }
    }

    private fun loadReceiptInfo(id: Long) {
        // This request also keeps its own handle, so the previous one is disposed before it is
        // replaced.
        disposable?.dispose()
        // Loading is set true on subscribe and false in doFinally, so it also clears on error or
        // when a newer request disposes this one.
        disposable = networkApi
            .getReceiptInfo(id)
            .doOnSubscribe { loadingState.value = true }
            .doFinally { loadingState.value = false }
            .subscribeWith(callbackWrapper({ info: ReceiptInfoResponse ->
                receiptServices.value = info.info.info
            })).also { addDisposable(it) }
    }

    /**
     * Builds pipe-separated KEY=value pairs. A null selection prints as the text null, so with no
     * receipt chosen the string contains SUM=null. The string is saved to the profile before it is
     * published.
     */
    fun buildPaymentString() {
        val categoryPart = "BIC=${selectedCategory?.bic}|PERSONALACC=${selectedCategory?.acc}"
        val receiptPart = "SUM=${selectedReceipt?.total}|PERSACC=${selectedAddress?.sc}|recepient=sampleorg"
        val fullString = "$categoryPart|$receiptPart"

        profileManager.savePaymentString(fullString)
        paymentString.value = fullString
    }
}
