/*
 * Builds a receipt's service block as a view tree: one inflated block with a title, plus one
 * inflated row per service showing its name and money-formatted value, stacked in the block's
 * container.
 */
package com.quanenix.box.ui.facelift.invoice

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quanenix.box.pojo.ReceiptService
import com.quanenix.box.util.format.MoneyFormatter
import com.quanenix.innovaciya.R

class InvoiceServiceViews {

    companion object ServiceBlockBuilder {
        /**
         * Inflates one titled block and adds one row per service. An empty list gives the title
         * with no rows.
         */
        fun createBlock(context: Context, title: String, items: List<ReceiptService>): View {
            // Inflated with a null parent, so the returned root is not attached anywhere and the
            // caller must add it to a layout.
            val root = View.inflate(context, R.layout.receipt_service_item, null)
            root.findViewById<TextView>(R.id.serviceTitle).text = title
            items.forEach { receiptService ->
                val receiptContainer = root.findViewById<LinearLayout>(R.id.receiptServiceContainer)
                // Each row is inflated fresh, so every service gets its own views.
                val serviceRow = View.inflate(context, R.layout.service_row_item, null)
                serviceRow.findViewById<TextView>(R.id.serviceRowTitle).text = receiptService.name
                serviceRow.findViewById<TextView>(R.id.serviceRowValue).text =
                    MoneyFormatter.formatMoneyString(value = receiptService.value)

                receiptContainer.addView(serviceRow)
            }
            return root
        }
    }

}
