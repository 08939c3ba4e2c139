package com.minolio.ecommerce.gravity.label

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

/**
 * Holds the label's text and whether the field is required.
 */
class LabelViewModel : GViewModel<LabelViewState> {
    private val mutableLiveData = MutableLiveData<LabelViewState>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: LabelViewState?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    fun setLabelText(text: String, required: Boolean) {
        state = if (required) LabelViewState.Required(text) else LabelViewState.Optional(text)
    }

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val liveData: LiveData<LabelViewState>
        get() = mutableLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
