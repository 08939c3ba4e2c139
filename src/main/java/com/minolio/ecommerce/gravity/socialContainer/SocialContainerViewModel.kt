package com.minolio.ecommerce.gravity.socialContainer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

/**
 * Holds the providers shown with their listener, and the site's remote strings for the buttons'
 * labels.
 */
class SocialContainerViewModel : GViewModel<SocialContainerViewState> {
    private val mutableLiveData = MutableLiveData<SocialContainerViewState>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: SocialContainerViewState?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val liveData: LiveData<SocialContainerViewState>
        get() = mutableLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
