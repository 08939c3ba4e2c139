package com.minolio.ecommerce.gravity.option

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel
import com.minolio.ecommerce.gravity.option.adapters.OptionModel

/**
 * Holds the options shown and publishes the choices made: the checkbox list after each tap, or the
 * radio option picked.
 */
class OptionViewModel : GViewModel<OptionViewState> {
    private val mutableLiveData = MutableLiveData<OptionViewState>()

    val liveData: LiveData<OptionViewState>
        get() = mutableLiveData

    val adapterModelListLiveData = MutableLiveData<List<OptionModel>>()
    val selectedOptionLiveData = MutableLiveData<OptionModel>()

    override var state: OptionViewState?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }
}
