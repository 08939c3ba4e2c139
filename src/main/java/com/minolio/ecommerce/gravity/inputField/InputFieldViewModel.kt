package com.minolio.ecommerce.gravity.inputField

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel
import com.minolio.ecommerce.gravity.validation.ValidationRule

/**
 * Holds the field's border state, input type, name and the site's remote strings.
 */
class InputFieldViewModel : GViewModel<InputFieldViewState> {
    private val mutableLiveData = MutableLiveData<InputFieldViewState>()
    private val mutableInputTypeLiveData = MutableLiveData<InputField.Type>()
    private val mutableNameLiveData = MutableLiveData<String>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    val validationRules: MutableSet<ValidationRule> = mutableSetOf()

    override var state: InputFieldViewState?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    var name: String
        get() = mutableNameLiveData.value ?: ""
        set(value) {
            mutableNameLiveData.value = value
        }

    fun setInputType(type: InputField.Type) {
        mutableInputTypeLiveData.value = type
    }

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val liveData: LiveData<InputFieldViewState>
        get() = mutableLiveData

    val inputTypeLiveData: LiveData<InputField.Type>
        get() = mutableInputTypeLiveData

    val nameLiveData: LiveData<String>
        get() = mutableNameLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
