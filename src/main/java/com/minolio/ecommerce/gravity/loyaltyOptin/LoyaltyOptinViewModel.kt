package com.minolio.ecommerce.gravity.loyaltyOptin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldViewModel

/**
 * The loyalty opt-in field: its value is "true" or "false", from its checkbox. Either answer may be
 * sent, so the field is always valid.
 */
class LoyaltyOptinViewModel : FormFieldViewModel<LoyaltyOptInViewState> {
    private val mutableStateLiveData = MutableLiveData<LoyaltyOptInViewState>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var isRequired: Boolean = false
    override var name: String = ""
    override var inputValue: String = ""

    override var state: LoyaltyOptInViewState?
        get() = mutableStateLiveData.value
        set(value) {
            mutableStateLiveData.value = value
        }

    override fun validateField(): Boolean = true

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val stateLiveData: LiveData<LoyaltyOptInViewState>
        get() = mutableStateLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
