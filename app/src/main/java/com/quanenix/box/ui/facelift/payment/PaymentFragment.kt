/*
 * Collects a recipient company, bill number and amount, shows the fee, and starts a payment
 * through the Tinkoff acquiring SDK, either on its own card screen or through Google Pay.
 * PaymentViewModel publishes LiveData that the fragment renders, and the input fields push the
 * bill and amount back to it. When a pay button is pressed, the view model answers through
 * paymentData, and configurePayment then builds paymentOptions and opens the chosen flow. The
 * Google Pay result must come back to processGooglePayResult only after that, because it reads the
 * same paymentOptions. Recipients load only after the device's Google Pay check has reported.
 */
package com.quanenix.box.ui.facelift.payment

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.GlobalState
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.models.PaymentData
import com.quanenix.box.pojo.Company
import com.quanenix.box.pojo.QrData
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.box.util.PaymentHelper
import com.quanenix.innovaciya.R
import javax.inject.Inject
import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.TinkoffAcquiring
import ru.tinkoff.acquiring.sdk.localization.AsdkSource
import ru.tinkoff.acquiring.sdk.localization.Language
import ru.tinkoff.acquiring.sdk.models.AsdkState
import ru.tinkoff.acquiring.sdk.models.DarkThemeMode
import ru.tinkoff.acquiring.sdk.models.GooglePayParams
import ru.tinkoff.acquiring.sdk.models.Shop
import ru.tinkoff.acquiring.sdk.models.enums.CheckType
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions
import ru.tinkoff.acquiring.sdk.payment.PaymentListener
import ru.tinkoff.acquiring.sdk.payment.PaymentState
import ru.tinkoff.acquiring.sdk.utils.GooglePayHelper
import ru.tinkoff.acquiring.sdk.utils.Money
import ru.tinkoff.cardio.CameraCardIOScanner

class PaymentFragment : BaseFragment<PaymentViewModel>(R.layout.fragment_payment) {
    companion object {
        const val QR_STRING_KEY = "QR_STRING_KEY"

        /**
         * Builds the argument bundle for this fragment, with the QR string stored under
         * QR_STRING_KEY.
         */
        fun buildArgs(qrString: String) = bundleOf(
            QR_STRING_KEY to qrString
        )
    }

    /**
     * Set by inject(appComponent), and createViewModel needs it before its first call.
     */
    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * Whether this device supports Google Pay, as reported by initGooglePay. It stays false until
     * that callback runs and is combined with the view model's flag in setGooglePayVisible.
     */
    private var googlePayEnabled = false

    /**
     * Lazy, so createConfig calls requireContext only on first use in onViewCreated, when the
     * fragment is attached.
     */
    private val googlePayHelper by lazy { GooglePayHelper(createConfig()) }

    /**
     * Assigned in configurePayment. Reading it earlier, for example in processGooglePayResult,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentOptions: PaymentOptions

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.paymentToolbar)
        toolbar.setNavigationOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
        val vm = createViewModel()
        vm.loading.observe(viewLifecycleOwner, Observer {
            val paymentGroup = requireView().findViewById<Group>(R.id.paymentGroup)
            // While loading, the form group is hidden and the progress bar shown. A value of true
            // gives the group GONE and the progress bar VISIBLE, and false gives the reverse.
            paymentGroup.visibility = if (it) View.GONE else View.VISIBLE
            val payProgress = requireView().findViewById<ProgressBar>(R.id.payProgress)
            payProgress.visibility = if (it) View.VISIBLE else View.GONE
        })

        vm.companies.observe(viewLifecycleOwner, Observer { setCompanies(it) })
        vm.feeData.observe(viewLifecycleOwner, Observer { updateCommissionInfo(it) })
        vm.addresses.observe(viewLifecycleOwner, Observer { addBillChips(it) })
        vm.qrData.observe(viewLifecycleOwner, Observer { fillQrFields(it) })

        val amountInput = requireView().findViewById<AppCompatEditText>(R.id.amountInput)
        // Each edit sends the whole current text to the view model, including an empty string.
        amountInput.afterTextChangedListener {
            vm.setAmount(it)
        }

        val billInput = requireView().findViewById<AppCompatEditText>(R.id.billInput)
        billInput.afterTextChangedListener {
            vm.setBill(it)
        }

        val btnCreatePayment = requireView().findViewById<MaterialButton>(R.id.btnCreatePayment)
        btnCreatePayment.setOnClickListener {
            val description = requireView().findViewById<TextInputEditText>(R.id.paymentDescription)
            // The false flag asks for the card flow, and the view model's reply arrives through
            // paymentData.
            vm.pay(description.text.toString(), false)
        }

        val btnGooglePayPayment = requireView().findViewById<MaterialButton>(R.id.btnGooglePayPayment)
        btnGooglePayPayment.setOnClickListener {
            // ViewModelProvider returns the same PaymentViewModel for this viewModelStore, so v is
            // the same object as vm.
            val v = createViewModel()
            val description = requireView().findViewById<TextInputEditText>(R.id.paymentDescription)
            v.pay(description.text.toString(), true)
        }

        vm.paymentData.observe(viewLifecycleOwner, Observer { configurePayment(it) })
        vm.selectedCompanyIndex.observe(viewLifecycleOwner, Observer {
            val view = requireView().findViewById<SelectionView>(R.id.recepientSelector)
            view.setSelectedIndex(it)
        })
        vm.googlePayEnabled.observe(viewLifecycleOwner, Observer { setGooglePayVisible(it) })

        // The recipient load starts inside the availability callback, so googlePayEnabled is
        // already set when it begins.
        googlePayHelper.initGooglePay(requireContext(), {
            googlePayEnabled = it
            createViewModel().loadRecipient()
        })
    }

    /**
     * Each call with the same store and factory returns one shared instance, which is why
     * listeners can call this again instead of keeping vm.
     */
    override fun createViewModel(): PaymentViewModel {
        return ViewModelProvider(viewModelStore, viewModelFactory).get(PaymentViewModel::class.java)
    }

    private fun createConfig(): GooglePayParams {
        val context = requireContext()
        return GooglePayParams(PaymentHelper.getMerchantId(context), false, false, 1)
    }

    private fun setGooglePayVisible(visible: Boolean) {
        val btnGooglePayPayment = requireView().findViewById<MaterialButton>(R.id.btnGooglePayPayment)
        // The button shows only when both the view model flag and device support are true. With
        // visible true but googlePayEnabled false, it stays GONE.
        btnGooglePayPayment.visibility = if(!visible || !googlePayEnabled) View.GONE else View.VISIBLE
    }

    /**
     * Turns the Google Pay result Intent into a token and starts a Tinkoff payment with the
     * options from configurePayment. A null token throws at the !! below, and paymentOptions must
     * already be assigned.
     */
    fun processGooglePayResult(data: Intent) {
        val googlePayData = GooglePayHelper.getGooglePayToken(data)
        val launcher = TinkoffAcquiring(
            PaymentHelper.getMerchantId(requireContext()),
            PaymentHelper.getGatewayMerchantId(requireContext()),
            PaymentHelper.getGatewayId(requireContext())
        )
        val request = launcher.initPayment(googlePayData!!, paymentOptions)
        request.subscribe(object : PaymentListener {
            override fun onUiNeeded(state: AsdkState) {
                // The SDK screen opens with the card flow's request code 4684 and gets the state
                // handed over by the SDK.
                launcher.openPaymentScreen(requireActivity(), paymentOptions, 4684, state)
            }

            override fun onStatusChanged(state: PaymentState) {
            }

            override fun onSuccess(paymentId: Long, cardId: String?) {

            }

            override fun onError(throwable: Throwable) {
                // Falls back to error_unavailable when the throwable has no localized message.
                showError(ErrorMessage.ofMessage(throwable.localizedMessage ?: getString(R.string.error_unavailable)))
            }

        })
        request.start()
    }

    private fun addBillChips(addresses: List<String>) {
        // Chips from earlier emissions are removed, then one chip per address is added.
        requireView().findViewById<ChipGroup>(R.id.billSelector).removeAllViews()
        addresses.forEach { address ->
            Chip(requireContext()).apply {
                this.text = address
                setOnClickListener {
                    // Tapping a chip copies its address into billInput, the same field the user
                    // types the bill into.
                    requireView().findViewById<AppCompatEditText>(R.id.billInput).setText(address)
                }
                // Colours apply only when the repository instance, its style and the colour are
                // all non-null. Otherwise the chip keeps its default look.
                StyleRepository.getInstance()
                    ?.style
                    ?.buttonPrimaryColor()
                    ?.let { setChipBackgroundColor(ColorStateList.valueOf(it)) }
                StyleRepository.getInstance()
                    ?.style
                    ?.buttonTextColor()
                    ?.let { setTextColor(it) }
                requireView().findViewById<ChipGroup>(R.id.billSelector).addView(this)
            }
        }
    }

    private fun setCompanies(list: List<Company>) {
        // Visibility follows the first company's googlePayEnabled equal to 1. An empty list gives
        // null, which is not 1, so the button hides.
        setGooglePayVisible(list.firstOrNull()?.googlePayEnabled == 1)
        val view = requireView().findViewById<SelectionView>(R.id.recepientSelector)
        view.setItems(list.map { it.name })
        // Each emission replaces the listener, so the index always maps into the list shown last.
        requireView().findViewById<SelectionView>(R.id.recepientSelector).setListener(object : SelectionListener {
            override fun onSelected(index: Int) {
                // The index is looked up in the list captured here, and the chosen Company is
                // passed to the view model.
                createViewModel().selectCompany(list[index])
            }
        })
    }

    private fun fillQrFields(qrData: QrData) {
        val billInput = requireView().findViewById<AppCompatEditText>(R.id.billInput)
        billInput.setText(qrData.sc)
        // The pair's first value fills amountInfo and the second fills commissionInfo, as in
        // feeData: amountFee first and fee second.
        updateCommissionInfo(Pair(qrData.amountFee.toString(), qrData.fee.toString()))
        val amountInput = requireView().findViewById<AppCompatEditText>(R.id.amountInput)
        amountInput.setText(qrData.amount.toString())
    }

    private fun updateCommissionInfo(feeData: Pair<String, String>) {
        // Both strings must be non-empty, otherwise both labels are cleared. For example, ("1050",
        // "50") puts 50 into the comission text and 1050 into the full_amount text, while ("1050",
        // "") clears both.
        if (feeData.first.isNotEmpty() && feeData.second.isNotEmpty()) {
            val commissionInfo = requireView().findViewById<TextView>(R.id.commissionInfo)
            commissionInfo.text = String.format(getString(R.string.comission), feeData.second)
            val amountInfo = requireView().findViewById<TextView>(R.id.amountInfo)
            amountInfo.text = String.format(getString(R.string.full_amount), feeData.first)
        } else {
            requireView().findViewById<TextView>(R.id.commissionInfo).text = ""
            requireView().findViewById<TextView>(R.id.amountInfo).text = ""
        }
    }

    private fun configurePayment(paymentData: PaymentData) {
        // The whole amount goes to this single shop, with a null shopCode or subdomen replaced by
        // an empty string.
        val transactionDetails = Shop(
            paymentData.company.shopCode ?: "",
            paymentData.company.subdomen ?: "",
            paymentData.amount
        )
        paymentOptions = PaymentOptions()
            .setOptions {
                orderOptions {
                    orderId = paymentData.orderId
                    // The same conversion of paymentData.amount is used for the launch at 4681.
                    amount = Money.ofCoins(paymentData.amount)
                    description = paymentData.description
                    recurrentPayment = false
                    shops = listOf(transactionDetails)
                }
                customerOptions {
                    // The order id also serves as the customer key.
                    customerKey = paymentData.orderId
                    email = GlobalState.getInstance().client?.email
                    checkType = CheckType.NO.toString()
                }
                featuresOptions {
                    useSecureKeyboard = true
                    localizationSource = AsdkSource(Language.RU)
                    handleCardListErrorInSdk = true
                    cameraCardScanner = CameraCardIOScanner()
                    darkThemeMode = DarkThemeMode.AUTO
                }
            }
        // These are static SDK switches, so they affect every later SDK call in the process and
        // not just this payment.
        AcquiringSdk.isDeveloperMode = false
        AcquiringSdk.isDebug = false
        // isGooglePay picks the route. Google Pay is opened with request code 4681, and the card
        // route opens the SDK payment screen with 4684.
        if (paymentData.isGooglePay) {
            googlePayHelper.openGooglePay(requireActivity(), Money.ofCoins(paymentData.amount), 4681)
        } else {
            TinkoffAcquiring(
                PaymentHelper.getMerchantId(requireContext()),
                PaymentHelper.getGatewayMerchantId(requireContext()),
                PaymentHelper.getGatewayId(requireContext())
            ).openPaymentScreen(requireActivity(), paymentOptions, 4684)
        }
    }
}
