/*
 * Keeps the confirmable item's two labels, its rules and its input type in separate LiveData so
 * the view can observe each one. Validation is forwarded to a delegate that the view registers,
 * and until setValidationDelegate is called validateField reports false. The label getters return
 * empty text while unset.
 */
package com.minolio.ecommerce.gravity.formItem.confirmable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.LiveDataViewModel
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldViewModel
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.validation.ValidationRule

/**
 * Holds the labels, input type and rules that the view hands to its two fields; [inputValue] is the
 * value once both fields match.
 */
class ConfirmableFormItemViewModel : LiveDataViewModel<ConfirmableFormItemViewState>(),
    FormFieldViewModel<ConfirmableFormItemViewState> {
    private val mutableMainFieldLabelTextLiveData = MutableLiveData<String>()
    private val mutableConfirmationFieldLabelTextLiveData = MutableLiveData<String>()
    private val mutableValidationRuleLiveData = MutableLiveData<Set<ValidationRule>>()
    private val mutableInputTypeLiveData = MutableLiveData<InputField.Type>()
    /**
     * The only route by which validateField can return true.
     */
    private var validationDelegate: ConfirmableValidationDelegate? = null

    /**
     * These three are plain properties, not LiveData; the form reads and writes them directly, and
     * inputValue starts empty.
     */
    override var isRequired: Boolean = false
    override var name: String = ""
    override var inputValue: String = ""

    var mainFieldLabelText: String
        get() = mutableMainFieldLabelTextLiveData.value ?: ""
        set(value) {
            mutableMainFieldLabelTextLiveData.value = value
        }

    var confirmationFieldLabelText: String
        get() = mutableConfirmationFieldLabelTextLiveData.value ?: ""
        set(value) {
            mutableConfirmationFieldLabelTextLiveData.value = value
        }

    /**
     * Null until set. A null assigned is passed straight into the LiveData.
     */
    var validationRules: Set<ValidationRule>?
        get() = mutableValidationRuleLiveData.value
        set(value) {
            mutableValidationRuleLiveData.value = value
        }

    var inputFieldType: InputField.Type?
        get() = mutableInputTypeLiveData.value
        set(value) {
            mutableInputTypeLiveData.value = value
        }

    fun setValidationDelegate(delegate: ConfirmableValidationDelegate) {
        validationDelegate = delegate
    }

    /**
     * With no delegate registered the field counts as invalid, so the form cannot pass it
     * unchecked.
     */
    override fun validateField(): Boolean = validationDelegate?.validateChildren() ?: false

    val stateLiveData: LiveData<ConfirmableFormItemViewState>
        get() = liveData

    val mainFieldLabelTextLiveData: LiveData<String>
        get() = mutableMainFieldLabelTextLiveData

    /**
     * Publishes the same data as confirmationFieldLabelText, even though the name differs.
     */
    val confirmableFieldLabelTextLiveData: LiveData<String>
        get() = mutableConfirmationFieldLabelTextLiveData

    val validationRuleLiveData: LiveData<Set<ValidationRule>>
        get() = mutableValidationRuleLiveData

    val inputTypeLiveData: LiveData<InputField.Type>
        get() = mutableInputTypeLiveData
}
