/*
 * Decides once, at construction, between the error event and the main-screen items held by
 * GlobalSettings. Only one of the two LiveData ever receives a value, posted so observers get it
 * on the main thread.
 */
package com.quanenix.box.ui.facelift.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.data.service.GlobalSettings
import com.quanenix.box.pojo.MainScreenItem

class MainViewModel(
        private val globalSettings: GlobalSettings
) : BaseViewModel() {

    private val _mainScreenItems: MutableLiveData<List<MainScreenItem>> = MutableLiveData()
    private val _errorEvent: MutableLiveData<Boolean> = MutableLiveData()

    val mainScreenItems: LiveData<List<MainScreenItem>> = _mainScreenItems
    val errorEvent: LiveData<Boolean> = _errorEvent

    init {
        if (globalSettings.isLoadFailed) {
            _errorEvent.postValue(true)
        } else {
            _mainScreenItems.postValue(globalSettings.mainScreenItems)
        }
    }
}
