/*
 * Fetches the partner list once, when the view model is created, and publishes it grouped by
 * category. The init block subscribes to getPartners, groupByCategory fills partnersByCategory,
 * and partnersLive then exposes that same map to observers.
 */
package com.quanenix.box.ui.facelift.partner.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.pojo.PartnerItem
import com.quanenix.box.pojo.PartnersResponse

class PartnerListViewModel(
    networkApi: NetworkApi
) : BaseViewModel() {

    private val partnersByCategory = linkedMapOf<String, MutableList<PartnerItem>>()
    private val partnersLive = MutableLiveData<Map<String, List<PartnerItem>>>()

    init {
        val observer = callbackWrapper({ response: PartnersResponse -> groupByCategory(response) }, true)

        networkApi.getPartners().subscribe(observer)
        addDisposable(observer)
    }

    fun getPartners(): LiveData<Map<String, List<PartnerItem>>> {
        return partnersLive
    }

    private fun groupByCategory(response: PartnersResponse) {
        // Null text fields become empty strings, so partners without a category are grouped under
        // the empty key.
        val items = response.items.map {
            PartnerItem(
                id = it.id,
                name = it.name ?: "",
                description = it.description ?: "",
                category = it.category ?: "",
                imgUrl = it.imgUrl ?: ""
            )
        }

        // The linked map keeps categories in order of first appearance: categories A, B, A give
        // {A: [first, third], B: [second]}.
        items.forEach {
            if (!partnersByCategory.containsKey(it.category)) {
                partnersByCategory[it.category] = mutableListOf(it)
            } else {
                partnersByCategory[it.category]?.add(it)
            }
        }

        partnersLive.value = partnersByCategory
    }
}
