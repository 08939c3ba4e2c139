/*
 * Keeps the field's input type and name in LiveData for the view to observe. The validation rules
 * live in a plain mutable set that callers change directly, and changing it notifies no observer.
 */
package com.minolio.ecommerce.gravity.inputField

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.LiveDataViewModel
import com.minolio.ecommerce.gravity.validation.ValidationRule

/**
 * Holds the field's border state, input type, name and the site's remote strings.
 */
class InputFieldViewModel : LiveDataViewModel<InputFieldViewState>() {
    private val mutableInputTypeLiveData = MutableLiveData<InputField.Type>()
    private val mutableNameLiveData = MutableLiveData<String>()

    val validationRules: MutableSet<ValidationRule> = mutableSetOf()

    /**
     * An unset name reads as empty text rather than null.
     */
    var name: String
        get() = mutableNameLiveData.value ?: ""
        set(value) {
            mutableNameLiveData.value = value
        }

    fun setInputType(type: InputField.Type) {
        mutableInputTypeLiveData.value = type
    }

    val inputTypeLiveData: LiveData<InputField.Type>
        get() = mutableInputTypeLiveData

    val nameLiveData: LiveData<String>
        get() = mutableNameLiveData
}
