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
import o.a.a.a.l_2
import o.a.a.a.p.e_2
import o.a.a.a.r.b0
import o.a.a.a.r.g_2
import o.a.a.a.r.j0.d.d
import o.a.a.a.r.m_2
import o.a.a.a.x.h_2
import o.a.a.a.x.i_2

class PaymentFragment : BaseFragment<PaymentViewModel>(R.layout.fragment_payment) {
    companion object {
        const val QR_STRING_KEY = "QR_STRING_KEY"

        fun buildArgs(qrString: String) = bundleOf(
            QR_STRING_KEY to qrString
        )
    }

    @Inject lateinit var viewModelFactory: ViewModelFactory

    private var googlePayEnabled = false

    /**
     * Lazy, because createConfig calls requireContext, which throws if it runs before the fragment
     * is attached.
     */
    private val googlePayHelper by lazy { h_2(createConfig()) }

    private lateinit var paymentOptions: d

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
            // The form and the progress bar are mutually exclusive: loading true hides the form
            // and shows the progress bar.
            paymentGroup.visibility = if (it) View.GONE else View.VISIBLE
            val payProgress = requireView().findViewById<ProgressBar>(R.id.payProgress)
            payProgress.visibility = if (it) View.VISIBLE else View.GONE
        })

        vm.companies.observe(viewLifecycleOwner, Observer { setCompanies(it) })
        vm.feeData.observe(viewLifecycleOwner, Observer { updateCommissionInfo(it) })
        vm.addresses.observe(viewLifecycleOwner, Observer { addBillChips(it) })
        vm.qrData.observe(viewLifecycleOwner, Observer { fillQrFields(it) })

        val amountInput = requireView().findViewById<AppCompatEditText>(R.id.amountInput)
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
            // The second argument is false here and true from the other button.
            vm.pay(description.text.toString(), false)
        }

        val btnGooglePayPayment = requireView().findViewById<MaterialButton>(R.id.btnGooglePayPayment)
        btnGooglePayPayment.setOnClickListener {
            // ViewModelProvider on the same viewModelStore returns the instance already created,
            // so this is the same view model as vm.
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

        // The recipient is loaded only after this callback has stored googlePayEnabled. Companies
        // therefore arrive after the flag is known, so setGooglePayVisible sees its final value.
        googlePayHelper.a(requireContext(), {
            googlePayEnabled = it
            createViewModel().loadRecipient()
        })
    }

    override fun createViewModel(): PaymentViewModel {
        return ViewModelProvider(viewModelStore, viewModelFactory).get(PaymentViewModel::class.java)
    }

    private fun createConfig(): m_2 {
        val context = requireContext()
        return m_2(PaymentHelper.getMerchantId(context), false, false, 1)
    }

    private fun setGooglePayVisible(visible: Boolean) {
        val btnGooglePayPayment = requireView().findViewById<MaterialButton>(R.id.btnGooglePayPayment)
        // The button is shown only when both the passed flag and the flag from the check in
        // onViewCreated are true. Either being false hides it.
        btnGooglePayPayment.visibility = if(!visible || !googlePayEnabled) View.GONE else View.VISIBLE
    }

    fun processGooglePayResult(data: Intent) {
        val googlePayData = h_2.c_3.a(data)
        val launcher = l_2(
            PaymentHelper.getMerchantId(requireContext()),
            PaymentHelper.getGatewayMerchantId(requireContext()),
            PaymentHelper.getGatewayId(requireContext())
        )
        // Requires configurePayment to have set paymentOptions first; otherwise the lateinit
        // access throws. The parsed data is asserted non-null.
        val request = launcher.a(googlePayData!!, paymentOptions)
        request.a(object : o.a.a.a.t.c {
            override fun a(state: o.a.a.a.r.b) {
                // Uses the same paymentOptions and request code 4684 as the non-Google-Pay launch
                // in configurePayment.
                launcher.a(requireActivity(), paymentOptions, 4684, state)
            }

            override fun a(value: o.a.a.a.t.g_2) {
            }

            override fun a(number: Long, text: String?) {

            }

            override fun a(throwable: Throwable) {
                // Falls back to the generic unavailable text when the throwable carries no
                // localized message.
                showError(ErrorMessage.ofMessage(throwable.localizedMessage ?: getString(R.string.error_unavailable)))
            }

        })
        request.a()
    }

    private fun addBillChips(addresses: List<String>) {
        // Chips are appended to billSelector; chips from earlier emissions are not removed.
        addresses.forEach { address ->
            Chip(requireContext()).apply {
                this.text = address
                setOnClickListener {
                    requireView().findViewById<AppCompatEditText>(R.id.billInput).setText(address)
                }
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
        // Visibility follows the first company in the list, not the one the user later selects. An
        // empty list hides the button.
        setGooglePayVisible(list.firstOrNull()?.googlePayEnabled == 1)
        val view = requireView().findViewById<SelectionView>(R.id.recepientSelector)
        view.setItems(list.map { it.name }.toTypedArray())
        requireView().findViewById<SelectionView>(R.id.recepientSelector).setListener(object : SelectionListener {
            override fun onSelected(index: Int) {
                // The listener captures this list, so index is read against the list passed to
                // this call.
                createViewModel().selectCompany(list[index])
            }
        })
    }

    private fun fillQrFields(qrData: QrData) {
        val billInput = requireView().findViewById<AppCompatEditText>(R.id.billInput)
        billInput.setText(qrData.sc)
        // The pair's first value fills amountInfo and the second fills commissionInfo. Here fee
        // goes first and amountFee second.
        updateCommissionInfo(Pair(qrData.fee.toString(), qrData.amountFee.toString()))
        val amountInput = requireView().findViewById<AppCompatEditText>(R.id.amountInput)
        amountInput.setText(qrData.amount.toString())
    }

    private fun updateCommissionInfo(feeData: Pair<String, String>) {
        // Both parts must be non-empty to show anything; otherwise both fields are cleared.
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

    private fun configurePayment(it: PaymentData) {
        // A null shopCode or subdomen is passed on as an empty string.
        val transactionDetails = b0(
            it.company.shopCode ?: "",
            it.company.subdomen ?: "",
            it.amount
        )
        paymentOptions = d()
            .d {
                c {
                    a(it.orderId)
                    // The same conversion of it.amount is used for the launch at 4681.
                    a(i_2.h.a(it.amount))
                    b(it.description)
                    a(false)
                    a(listOf(transactionDetails))
                }
                a {
                    b(it.orderId)
                    c(GlobalState.getInstance().client.email)
                    a(o.a.a.a.r.i0.c.NO.toString())
                }
                b {
                    b(true)
                    a(o.a.a.a.p.c(e_2.RU))
                    a(true)
                    a(o.a.b.a())
                    a(g_2.AUTO)
                }
            }
        o.a.a.a.a.g.b(false)
        o.a.a.a.a.g.a(false)
        // The two paths launch with different request codes: 4681 here and 4684 otherwise.
        if (it.isGooglePay) {
            googlePayHelper.a(requireActivity(), i_2.h.a(it.amount), 4681)
        } else {
            l_2(
                PaymentHelper.getMerchantId(requireContext()),
                PaymentHelper.getGatewayMerchantId(requireContext()),
                PaymentHelper.getGatewayId(requireContext())
            ).a(requireActivity(), paymentOptions, 4684)
        }
    }
}
