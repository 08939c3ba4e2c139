package com.minolio.ecommerce.gravity.marketingconsent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldViewModel

/**
 * The marketing-consent field: its value is the name of the answer chosen. A required field with
 * no answer is invalid and shows the required message, which names the field by [friendlyName].
 */
class MarketingConsentViewModel : FormFieldViewModel<MarketingConsentViewState> {
    private val mutableStateLiveData = MutableLiveData<MarketingConsentViewState>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var isRequired: Boolean = false
    override var name: String = ""
    override var inputValue: String = ""
    var friendlyName: String = ""

    override var state: MarketingConsentViewState?
        get() = mutableStateLiveData.value
        set(value) {
            mutableStateLiveData.value = value
        }

    override fun validateField(): Boolean {
        if (isRequired && inputValue.isBlank()) {
            state = MarketingConsentViewState.Error
            return false
        }
        return true
    }

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val stateLiveData: LiveData<MarketingConsentViewState>
        get() = mutableStateLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
