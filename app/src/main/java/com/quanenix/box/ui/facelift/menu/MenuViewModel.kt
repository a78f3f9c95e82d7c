/*
 * Exposes the configured side menu and link lists as read-only LiveData and forwards logout to
 * ProfileManager.
 */
package com.quanenix.box.ui.facelift.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.data.service.ConfigItem
import com.quanenix.box.data.service.GlobalSettings

class MenuViewModel(
    private val globalSettings: GlobalSettings,
    private val profileManager: ProfileManager
) : BaseViewModel() {

    private val menuItems = MutableLiveData<List<ConfigItem>>()
    private val linkItems = MutableLiveData<List<ConfigItem>>()

    fun getMenuItems(): LiveData<List<ConfigItem>> = menuItems
    fun getLinkItems(): LiveData<List<ConfigItem>> = linkItems

    init {
        // Both lists are copied from globalSettings once at construction, so later changes there
        // are not seen by this view model.
        menuItems.value = globalSettings.menuItems
        linkItems.value = globalSettings.linkItems
    }

    fun logout() {
        profileManager.logout()
    }
}
