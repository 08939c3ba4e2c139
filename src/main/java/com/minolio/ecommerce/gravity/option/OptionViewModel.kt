package com.minolio.ecommerce.gravity.option

import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.StateLiveDataViewModel
import com.minolio.ecommerce.gravity.option.adapters.OptionModel

/**
 * Holds the options shown and publishes the choices made: the checkbox list after each tap, or the
 * radio option picked.
 */
class OptionViewModel : StateLiveDataViewModel<OptionViewState>() {
    /**
     * Handed mutable to the checkbox adapter, which publishes the checkbox list here.
     */
    val adapterModelListLiveData = MutableLiveData<List<OptionModel>>()
    /**
     * Handed mutable to the radio adapter for the option picked.
     */
    val selectedOptionLiveData = MutableLiveData<OptionModel>()
}
