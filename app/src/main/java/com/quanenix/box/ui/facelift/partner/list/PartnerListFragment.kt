/*
 * Lists partners in titled sections, one per category, and opens the detail screen for a tapped
 * partner. onViewCreated observes the view model's map with viewLifecycleOwner. Each emission goes
 * to renderSections, which inflates one section per entry and appends it to partnerListContainer.
 * Each section gets its own PartnerAdapter, whose click handler passes the partner's id, name,
 * description and image URL to PartnerDetailFragment.createArguments.
 */
package com.quanenix.box.ui.facelift.partner.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.pojo.PartnerItem
import com.quanenix.box.ui.facelift.main.partners.PartnerAdapter
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.innovaciya.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.partner_list_fragment.*
import kotlinx.android.synthetic.main.partner_list_section.view.*

class PartnerListFragment : BaseFragment<PartnerListViewModel>(R.layout.partner_list_fragment) {


    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun createViewModel(): PartnerListViewModel {
        // Scoped to this fragment, so the view model and its loaded data outlive view recreation,
        // and the map is delivered again to the new view.
        return ViewModelProvider(this, viewModelFactory).get(PartnerListViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        partnerListToolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        createViewModel().getPartners().observe(viewLifecycleOwner, Observer { renderSections(it) })
    }

    private fun createSection(title: String, items: List<PartnerItem>): View {
        // Inflated against the container to get its layout params but not attached; renderSections
        // adds it.
        val view = layoutInflater.inflate(R.layout.partner_list_section, partnerListContainer, false)

        with(view) {
            partnerSectionHeader.text = title

            partnerSectionList.adapter = PartnerAdapter {
                findNavController().navigate(
                    R.id.partnerDetailFragment,
                    PartnerDetailFragment.createArguments(it.id, it.name, it.description, it.imgUrl)
                )
            }.apply {
                submitList(items)
            }
        }

        return view
    }

    private fun renderSections(items: Map<String, List<PartnerItem>>) {
        // Sections appear in the map's iteration order.
        for (entry in items) {
            partnerListContainer.addView(createSection(entry.key, entry.value))
        }
    }
}
