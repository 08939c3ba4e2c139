package com.minolio.ecommerce.gravity.socialButton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

/**
 * Holds the provider a social button is for and the site's remote strings for its label.
 */
internal class SocialButtonViewModel : GViewModel<SocialButtonType> {
    private val mutableLiveData = MutableLiveData<SocialButtonType>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: SocialButtonType?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val liveData: LiveData<SocialButtonType>
        get() = mutableLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
