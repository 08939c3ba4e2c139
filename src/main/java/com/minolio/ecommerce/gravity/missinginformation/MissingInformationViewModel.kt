package com.minolio.ecommerce.gravity.missinginformation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData

/**
 * Holds the form of the information a social sign-in still needs, the terms text and the site's
 * remote strings.
 */
class MissingInformationViewModel : GViewModel<MissingInformationViewType> {
    private val mutableLiveData = MutableLiveData<MissingInformationViewType>()
    private val mutableTermsAndConditionsLiveData = MutableLiveData<Pair<String, List<TermsAndConditionsSpannableData>>>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: MissingInformationViewType?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    internal fun setTermsAndConditionsSpannablePair(spannablePair: Pair<String, List<TermsAndConditionsSpannableData>>) {
        mutableTermsAndConditionsLiveData.value = spannablePair
    }

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val liveData: LiveData<MissingInformationViewType>
        get() = mutableLiveData

    internal val termsAndConditionsLiveData: LiveData<Pair<String, List<TermsAndConditionsSpannableData>>>
        get() = mutableTermsAndConditionsLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
