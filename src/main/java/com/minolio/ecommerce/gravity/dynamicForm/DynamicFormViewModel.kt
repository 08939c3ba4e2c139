package com.minolio.ecommerce.gravity.dynamicForm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

/**
 * Holds the form shown and the site's remote strings its fields are labelled with.
 */
class DynamicFormViewModel : GViewModel<FormModel> {
    private val mutableLiveData = MutableLiveData<FormModel>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: FormModel?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    fun setForm(form: FormModel) {
        state = form
    }

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val liveData: LiveData<FormModel>
        get() = mutableLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
