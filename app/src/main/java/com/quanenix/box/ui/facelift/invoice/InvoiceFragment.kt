/*
 * Drives a three-level picker of address, category and receipt whose lists and current indices
 * live in InvoiceViewModel; the fragment only forwards picks and redraws from LiveData. When a
 * receipt list arrives, a receipt is selected in the view model, and the fragment draws the total
 * and service blocks observed below. Pay asks the view model to build a payment string; when that
 * string emits, the fragment navigates to the payment screen and clears it. The helpers look views
 * up through requireView, so they may only run while the view exists, which the viewLifecycleOwner
 * observers ensure.
 */
package com.quanenix.box.ui.facelift.invoice

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.pojo.Receipt
import com.quanenix.box.pojo.ReceiptServices
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.box.util.format.MoneyFormatter
import com.quanenix.innovaciya.R
import javax.inject.Inject

/**
 * Address, category and receipt pickers over InvoiceViewModel; the chosen receipt's total and
 * services; pay opens the payment screen with the receipt's payment string.
 */
class InvoiceFragment : BaseFragment<InvoiceViewModel>(R.layout.fragment_invoice) {

    /**
     * InvoiceFragmentInjector sets this during inject(), and it must be set before createViewModel
     * runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Because this is bound to the fragment's viewModelStore, the repeated createViewModel calls
     * in the helpers below all reach one instance.
     */
    override fun createViewModel(): InvoiceViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory)[InvoiceViewModel::class.java]

    override fun inject(appComponent: AppComponent) = appComponent.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.invoiceToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // The listeners and observers below share this one instance.
        val viewModel = createViewModel()
        val addressSelector = view.findViewById<SelectionView>(R.id.invoiceAddressSelector)
        val categorySelector = view.findViewById<SelectionView>(R.id.invoiceCategorySelector)
        val receiptSelector = view.findViewById<SelectionView>(R.id.invoiceReceiptSelector)

        addressSelector.setListener(object : SelectionListener {
            override fun onSelected(index: Int) = viewModel.selectAddress(index)
        })
        categorySelector.setListener(object : SelectionListener {
            override fun onSelected(index: Int) = viewModel.selectCategory(index)
        })
        receiptSelector.setListener(object : SelectionListener {
            override fun onSelected(index: Int) = viewModel.selectReceipt(index)
        })
        view.findViewById<MaterialButton>(R.id.btnInvoicePay).setOnClickListener {
            // This only starts building the string; navigation waits for getPaymentString to emit.
            viewModel.buildPaymentString()
        }

        // The pickers show the view model's current choice, also when the view is rebuilt.
        viewModel.getAddressNames().observe(viewLifecycleOwner, Observer {
            addressSelector.setItems(it.toList())
            // getSelectedIndices gives the address, category and receipt indices as first, second
            // and third.
            addressSelector.setSelectedIndex(viewModel.getSelectedIndices().first)
        })
        viewModel.getCategoryNameList().observe(viewLifecycleOwner, Observer {
            categorySelector.setItems(it.toList())
            categorySelector.setSelectedIndex(viewModel.getSelectedIndices().second)
        })
        // Method references keep these handlers in the helpers below, which look their views up
        // again on each change.
        viewModel.getReceiptDates().observe(viewLifecycleOwner, Observer(::showReceiptDates))
        viewModel.getReceiptData().observe(viewLifecycleOwner, Observer(::showReceipt))
        viewModel.getReceiptServices().observe(viewLifecycleOwner, Observer(::showServices))
        // While loading, the progress bar replaces the services list, so the two are never visible
        // together.
        viewModel.getLoadingState().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.invoiceProgress).isVisible = it
            requireView().findViewById<LinearLayout>(R.id.invoiceServicesContainer).isVisible = !it
        })
        // A null value means the string was cleared, so nothing opens.
        viewModel.getPaymentString().observe(viewLifecycleOwner, Observer { it?.let(::openPayment) })
    }

    /**
     * A new list starts on its first receipt, a list shown again on the chosen one; without
     * receipts nothing can be paid.
     */
    private fun showReceiptDates(dates: List<String>) {
        val receiptSelector = requireView().findViewById<SelectionView>(R.id.invoiceReceiptSelector)
        receiptSelector.setItems(dates)
        requireView().findViewById<MaterialButton>(R.id.btnInvoicePay).isEnabled = dates.isNotEmpty()
        // An empty list also hides the previous receipt's total and services, which would
        // otherwise stay on screen.
        if (dates.isEmpty()) {
            requireView().findViewById<TextView>(R.id.invoiceReceiptTotal).isVisible = false
            requireView().findViewById<LinearLayout>(R.id.invoiceServicesContainer).removeAllViews()
        } else {
            // A negative stored index becomes 0. For example, -1 selects the first receipt, while
            // a stored 2 stays 2.
            val index = createViewModel().getSelectedIndices().third.coerceAtLeast(0)
            receiptSelector.setSelectedIndex(index)
            // The pick is mirrored in the view model, as a user pick through the receipt listener
            // would be.
            createViewModel().selectReceipt(index)
        }
    }

    private fun showReceipt(receipt: Receipt) {
        requireView().findViewById<TextView>(R.id.invoiceReceiptTotal).apply {
            // The total goes through MoneyFormatter before it is put into the invoice_total text.
            text = getString(R.string.invoice_total, MoneyFormatter.formatMoneyString(receipt.total))
            isVisible = true
        }
    }

    private fun showServices(services: ReceiptServices) {
        val container = requireView().findViewById<LinearLayout>(R.id.invoiceServicesContainer)
        // The container is cleared first so a new receipt's blocks replace the old ones instead of
        // adding to them.
        container.removeAllViews()
        // Each block is split into a title and items and built as one view, in list order.
        services.blocks.forEach { (title, items) ->
            container.addView(InvoiceServiceViews.createBlock(requireContext(), title, items))
        }
    }

    private fun openPayment(paymentString: String) {
        // The payment string travels in the arguments built by PaymentFragment.buildArgs.
        findNavController().navigate(R.id.paymentFragment, PaymentFragment.buildArgs(paymentString))
        // Cleared, so coming back to this screen does not open the payment again.
        createViewModel().clearPaymentString()
    }
}
