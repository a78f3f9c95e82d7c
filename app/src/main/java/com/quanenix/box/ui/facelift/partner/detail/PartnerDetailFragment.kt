/*
 * Shows one partner offer from the values packed by createArguments and lets the user apply for it
 * with a phone number. onViewCreated reads the arguments bundle to fill the title, description and
 * image. It also prefills the phone field from the view model, installs the phone mask and logs an
 * analytics event. Applying takes two taps: the first reveals the offer form and swaps the
 * button's listener, and the second passes the phone text and partner id to
 * PartnerDetailViewModel.applyOffer.
 */
package com.quanenix.box.ui.facelift.partner.detail

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.util.TextViewUtils
import com.quanenix.innovaciya.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.partner_detail_fragment.*
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class PartnerDetailFragment : BaseFragment<PartnerDetailViewModel>(R.layout.partner_detail_fragment) {

    companion object {
        private const val ID_KEY = "ID_KEY"
        private const val TITLE_KEY = "TITLE_KEY"
        private const val DESCRIPTION_KEY = "DESCRIPTION_KEY"
        private const val IMG_URL_KEY = "IMG_URL_KEY"

        /**
         * Builds the bundle that onViewCreated and logOpenPartner read back under the same keys;
         * callers pass it as the navigation arguments for this screen.
         */
        fun createArguments(id: Long, title: String, description: String, imgUrl: String) = bundleOf(
            ID_KEY to id,
            TITLE_KEY to title,
            DESCRIPTION_KEY to description,
            IMG_URL_KEY to imgUrl
        )
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        partnerToolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        btnApplyOffer.setOnClickListener {
            btnApplyOffer.setText(R.string.ok)
            // After the first tap the button stays disabled until offerCheckBox is checked,
            // because only the checkbox listener turns it back on.
            btnApplyOffer.isEnabled = false
            offerLayout.visibility = View.VISIBLE
            // The next tap submits the offer
            btnApplyOffer.setOnClickListener {
                with(createViewModel()) {
                    val phone = phoneInput.text.toString()
                    // Bundle.getLong yields 0 when the key is missing, so -1 appears only when the
                    // fragment has no arguments at all.
                    val offerId = arguments?.getLong(ID_KEY) ?: -1L
                    applyOffer(phone, offerId)
                }
            }
        }

        offerCheckBox.setOnCheckedChangeListener { _, isChecked ->
            btnApplyOffer.isEnabled = isChecked
        }

        phoneInput.setText(createViewModel().getPhone())

        Glide.with(requireContext())
            .load(arguments?.getString(IMG_URL_KEY))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(partnerDetailImg)

        partnerDetailTitle.text = arguments?.getString(TITLE_KEY)
        TextViewUtils.applyText(partnerDetailDescription, arguments?.getString(DESCRIPTION_KEY))

        // Phone number input formatting
        MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)).installOn(phoneInput)
        // Runs on every onViewCreated, so coming back to this screen logs the event again.
        logOpenPartner()
    }

    private fun logOpenPartner(){
        Firebase.analytics.logEvent("open_partner", bundleOf(
            "app_name" to "sample_app",
            "partner_title" to arguments?.getString(TITLE_KEY),
            "partner_id" to arguments?.getLong(ID_KEY)
        ))
    }

    override fun createViewModel(): PartnerDetailViewModel {
        // Keyed on this fragment's viewModelStore, so every call here returns the same
        // PartnerDetailViewModel while that store lives.
        return ViewModelProvider(viewModelStore, viewModelFactory).get(PartnerDetailViewModel::class.java)
    }
}
