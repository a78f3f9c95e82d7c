/*
 * On construction, it publishes the config items from GlobalSettings and asks Firebase for the
 * instance token. When the token arrives, it is sent through NetworkApi. The resulting
 * subscription is handed to addDisposable, and the shared callbacks only log the outcome of the
 * send.
 */
package com.quanenix.box.ui.facelift.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.data.service.ConfigItem
import com.quanenix.box.data.service.GlobalSettings

class PushTokenViewModel(
        private val settings: GlobalSettings,
        private val api: NetworkApi
) : BaseViewModel() {

    private val _configItems = MutableLiveData<List<ConfigItem>>()
    val configItems: LiveData<List<ConfigItem>> = _configItems

    init {
        _configItems.postValue(settings.configItems)

        // The token arrives asynchronously. If the task fails or there is no token, nothing is sent
        // and there is no retry.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(OnCompleteListener {
            if (!it.isSuccessful) return@OnCompleteListener
            val token = it.result?.token ?: return@OnCompleteListener
            val push = api.sendPushToken(token)
                    .subscribe(PushSuccessCallback.instance, PushFailureCallback.instance)
            addDisposable(push)
        })
    }
}
