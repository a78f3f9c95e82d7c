/*
 * Holds the state of a payment screen. loadRecipient fetches the company list and, when the
 * profile has a QR URL, parses it to preselect a company. selectCompany, setAmount and setBill
 * fill in the form, and each company or amount change asks the server for the fee. The fee reply
 * sets both the shown fee pair and totalAmount, which pay later turns back into the charged sum
 * after the order is registered. The fields company, amountInKopecks, bill and totalAmount are
 * shared between these calls, so pay needs a company, a bill and a valid amount, and its total
 * stays zero until a fee reply has arrived.
 */
package com.quanenix.box.ui.facelift.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.models.PaymentData
import com.quanenix.box.network.PaymentsApiService
import com.quanenix.box.pojo.Company
import com.quanenix.box.pojo.Fee
import com.quanenix.box.pojo.ParseQrResponse
import com.quanenix.box.pojo.QrData
import com.quanenix.box.pojo.RecepientResponse
import com.quanenix.box.pojo.RegisterPaymentResponse
import com.quanenix.innovaciya.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode

class PaymentViewModel(private val networkApi: PaymentsApiService,
                       private val profileManager: ProfileManager) : BaseViewModel() {

    private val companiesData: MutableLiveData<List<Company>> = MutableLiveData()
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The first value is the total with fee and the second is the fee alone, both as two-decimal
     * strings; two empty strings clear them after an invalid amount.
     */
    private val _feeData: MutableLiveData<Pair<String, String>> = MutableLiveData()
    private val _paymentData: MutableLiveData<PaymentData> = MutableLiveData()
    private val _addresses: MutableLiveData<List<String>> = MutableLiveData()
    private val _qrData: MutableLiveData<QrData> = MutableLiveData()
    private val _selectedCompanyIndex: MutableLiveData<Int> = MutableLiveData()
    private val _googlePayEnabled: MutableLiveData<Boolean> = MutableLiveData()

    val addresses: LiveData<List<String>> get() = _addresses

    val feeData: LiveData<Pair<String, String>> get() = _feeData
    val googlePayEnabled: LiveData<Boolean> get() = _googlePayEnabled
    override val loading: LiveData<Boolean> get() = loadingState
    val qrData: LiveData<QrData> get() = _qrData
    val companies: LiveData<List<Company>> get() = companiesData
    val paymentData: LiveData<PaymentData> get() = _paymentData
    val selectedCompanyIndex: LiveData<Int> get() = _selectedCompanyIndex

    /**
     * -1 marks that there is no valid amount; requestFee and pay both test for a negative value.
     */
    private var amountInKopecks: Long = -1
    private var company: Company? = null
    private var bill: String? = null
    /**
     * Only applyFee sets this, always at scale 2, so its unscaled value is the total in kopecks.
     */
    private var totalAmount: BigDecimal = BigDecimal.ZERO

    private fun loadAddresses() {
        profileManager.getUser()?.let { user ->
            _addresses.value = user.addressList.map { it.sc }
        }
    }

    private fun requestFee() {
        // Without a valid amount no fee is asked for.
        company?.takeIf { amountInKopecks >= 0 }?.let { company ->
            networkApi.getFee(amountInKopecks, company.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callbackWrapper(this::applyFee, false, false)).also(::addDisposable)
        }
    }

    fun setBill(bill: String) {
        this.bill = bill
    }

    fun setAmount(amount: String) {
        try {
            // "12.34" gives 1234, while "12.345" gives 1234.500, which longValueExact rejects.
            // Text that is not a number is rejected too, and both cases land in the catch.
            amountInKopecks = BigDecimal(amount)
                .times(100.toBigDecimal())
                .longValueExact()
        } catch (e: Exception) {
            _feeData.value = Pair("", "")
            amountInKopecks = -1
        }
        // Runs on both paths; requestFee skips an invalid amount.
        requestFee()
    }

    fun loadRecipient() {
        networkApi.getRecipients("innovati")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingState.value = true }
            .subscribeWith(callbackWrapper({ response: RecepientResponse ->
                onRecipient(response, profileManager.getQrUrl())
            })).also(::addDisposable)
        loadAddresses()
    }

    fun selectCompany(company: Company) {
        this.company = company
        // Any value other than 1 turns Google Pay off.
        _googlePayEnabled.value = company.googlePayEnabled == 1
        requestFee()
    }

    fun pay(description: String, isGooglePay: Boolean) {
        // The checks run in order, so only the first missing input is reported.
        when {
            company == null -> {
                postError(ErrorMessage.ofResId(R.string.error_select_company))
            }
            bill.isNullOrEmpty() -> {
                postError(ErrorMessage.ofResId(R.string.error_empty_sc))
            }
            amountInKopecks < 0 -> {
                postError(ErrorMessage.ofResId(R.string.error_input_amount))
            }
            else -> {
                networkApi.registerPayment(amountInKopecks.toFloat(),
                    company!!.id, bill!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(callbackWrapper({ data: RegisterPaymentResponse ->
                        emitPaymentData(data, description, isGooglePay)
                    }, true))
            }
        }
    }

    private fun emitPaymentData(response: RegisterPaymentResponse,
                                description: String,
                                isGooglePay: Boolean) {
        // unscaledValue of 12.34 is 1234; if no fee reply has come yet, totalAmount is still ZERO
        // and the amount sent is 0. The bill is appended straight onto the description, with
        // nothing between them.
        _paymentData.value = PaymentData(
            response.orderId,
            totalAmount.unscaledValue().toLong(),
            description + bill,
            this.company!!,
            isGooglePay
        )
    }

    private fun applyFee(fee: Fee) {
        // Rounds up to whole kopecks: an amountFee of 1234 gives 12.34, which CEILING leaves
        // unchanged.
        totalAmount = BigDecimal.valueOf(fee.amountFee / 100.0)
            .setScale(2, RoundingMode.CEILING)
        val totalStr = totalAmount.toPlainString()
        val feeStr = BigDecimal.valueOf(fee.fee / 100.0)
            .setScale(2, RoundingMode.CEILING).toPlainString()
        _feeData.value = Pair(totalStr, feeStr)
    }

    private fun onRecipient(response: RecepientResponse, qrUrl: String?) {
        // The companies are posted before the QR is parsed, so the list is already there when
        // selectedCompanyIndex arrives.
        companiesData.value = response.companies
        // Loading is switched off on both branches: here at once when there is no QR URL, or in
        // doFinally once parsing ends.
        if (!qrUrl.isNullOrEmpty()) {
            networkApi.parseQr(qrUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loadingState.value = false }
                .subscribeWith(callbackWrapper({ qr: ParseQrResponse ->
                    onQrParsed(qr, response.companies)
                }, true)).also(::addDisposable)
        } else {
            loadingState.value = false
        }
    }

    private fun onQrParsed(response: ParseQrResponse, companies: List<Company>) {
        val companyIndex = companies.indexOfFirst { tmp ->
            tmp.id == response.data.resepientId
        }
        // indexOfFirst gives -1 when no company matches the QR recipient; then none is selected.
        company = companies.getOrNull(companyIndex)
        // -1 is posted too, so observers can tell that no company matched.
        _selectedCompanyIndex.value = companyIndex
        _qrData.value = response.data
    }
}
