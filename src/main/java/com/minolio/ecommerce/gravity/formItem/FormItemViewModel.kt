/*
 * Holds the state of one form field in MutableLiveData holders, one per value, each wrapped by a
 * property whose getter reads the holder and whose setter writes it. Every assignment therefore
 * reaches observers of the matching read-only LiveData exposed at the end of the class.
 * validateField reads inputValue, field and validationRules, then writes state and valid, which
 * emits to stateLiveData and validLiveData. The text for the required-field error comes from
 * GravitySiteProperties. Setters go through LiveData.setValue, so they must run on the main
 * thread.
 */
package com.minolio.ecommerce.gravity.formItem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.dropdown.DropDownViewState
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldViewModel
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.option.OptionViewState
import com.minolio.ecommerce.gravity.validation.ValidationRule
import com.minolio.ecommerce.gravity.validation.Validator

class FormItemViewModel(
    private val gravitySiteProperties: GravitySiteProperties,
) : FormFieldViewModel<FormItemViewState> {

    /**
     * Each holder backs one property below, and a getter at the end returns the same instance, so
     * there is a single source of truth per value.
     */
    private val mutableStateLiveData = MutableLiveData<FormItemViewState>()
    private val mutableInputValueLiveData = MutableLiveData<String>()
    private val mutableInputValidationRulesLiveData = MutableLiveData<Set<ValidationRule>>()
    private val mutableHelperTextLiveData = MutableLiveData<String>()
    private val mutableDropDownListData = MutableLiveData<List<String>>()
    private val mutableDropDownStateLiveData = MutableLiveData<DropDownViewState>()
    private val mutableOptionViewStateLiveData = MutableLiveData<OptionViewState>()
    private val mutableOptionTintColorLiveData = MutableLiveData<Int?>()
    private val mutableFieldLiveData = MutableLiveData<Pair<String, Boolean>>()
    private val mutableInputFieldTypeLiveData = MutableLiveData<InputField.Type>()
    private val mutableValidLiveData = MutableLiveData<Boolean>()
    private val mutableNameLiveData = MutableLiveData<String>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    /**
     * A plain field with no LiveData; validateField ignores it and uses field.second for the
     * required check.
     */
    override var isRequired: Boolean = false

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    /**
     * The setter writes the backing field, but the getter never reads it; reads come from the
     * LiveData, falling back to an empty string before the first assignment.
     */
    override var name: String = ""
        get() = mutableNameLiveData.value ?: ""
        set(value) {
            field = value
            mutableNameLiveData.value = value
        }

    var valid: Boolean = false
        get() = mutableValidLiveData.value ?: false
        set(value) {
            field = value
            mutableValidLiveData.value = value
        }

    override var state: FormItemViewState? = null
        get() = mutableStateLiveData.value
        set(value) {
            field = value
            mutableStateLiveData.value = value
        }

    override var inputValue: String = ""
        get() = mutableInputValueLiveData.value ?: ""
        set(value) {
            field = value
            mutableInputValueLiveData.value = value
        }

    var validationRules: Set<ValidationRule>? = null
        get() = mutableInputValidationRulesLiveData.value
        set(value) {
            field = value
            mutableInputValidationRulesLiveData.value = value
        }

    var helperText: String? = null
        get() = mutableHelperTextLiveData.value
        set(value) {
            field = value
            mutableHelperTextLiveData.value = value
        }

    var dropDownListValue: List<String>? = null
        get() = mutableDropDownListData.value
        set(value) {
            field = value
            mutableDropDownListData.value = value
        }

    var dropDownStateData: DropDownViewState? = null
        get() = mutableDropDownStateLiveData.value
        set(value) {
            field = value
            mutableDropDownStateLiveData.value = value
        }

    var optionState: OptionViewState? = null
        get() = mutableOptionViewStateLiveData.value
        set(value) {
            field = value
            mutableOptionViewStateLiveData.value = value
        }

    var optionTintColor: Int? = null
        get() = mutableOptionTintColorLiveData.value
        set(value) {
            field = value
            mutableOptionTintColorLiveData.value = value
        }

    /**
     * first is the label put into the required-field message after trimming; second, when true,
     * makes an empty inputValue fail. Inside the setter, the name field refers to the backing
     * field, not to this property.
     */
    var field: Pair<String, Boolean>? = null
        get() = mutableFieldLiveData.value
        set(value) {
            field = value
            mutableFieldLiveData.value = value
        }

    var inputFieldType: InputField.Type? = null
        get() = mutableInputFieldTypeLiveData.value
        set(value) {
            field = value
            mutableInputFieldTypeLiveData.value = value
        }

    /**
     * Checks run in order: empty and required, then empty and optional, then the rule set for
     * non-empty input, so an empty string never reaches validationRules.
     */
    override fun validateField(): Boolean = if (inputValue == "" && field?.second == true) {
        // Example: with field set to the label " Email " and true, and an empty inputValue, the
        // message key's ${path} placeholder becomes "Email", state becomes Error, and valid
        // becomes false.
        field?.let {
            state = FormItemViewState.Error(
                gravitySiteProperties.getString(
                    "general.form.input.validation.required",
                    linkedMapOf(
                        "\${path}" to it.first.trim()
                    )
                )
            )
            valid = false
        }
        false
    } else if (inputValue == ""){
        // Reassigning the current state calls setValue again, which re-delivers the same value to
        // active observers and leaves any earlier Error in place.
        state = state
        valid = true
        true
    }else{
        when (val response = validationRules?.let {
            Validator.validate(inputValue, it)
        }) {
            null -> {
                state = state
                valid = true
                true
            }
            is Validator.Response.Success -> {
                valid = true
                true
            }
            is Validator.Response.Failure -> {
                // Only one message is shown: the value of the first entry in errors, in the map's
                // iteration order. first() throws if errors is empty.
                state = FormItemViewState.Error(response.errors.entries.first().value)
                valid = false
                false
            }
        }
    }

    /**
     * These are read-only views of the holders above; callers observe them and write through the
     * properties.
     */
    val validationRuleLiveData: LiveData<Set<ValidationRule>>
        get() = mutableInputValidationRulesLiveData

    val stateLiveData: LiveData<FormItemViewState>
        get() = mutableStateLiveData

    val inputValueLiveData: LiveData<String>
        get() = mutableInputValueLiveData

    val helperTextLiveData: LiveData<String>
        get() = mutableHelperTextLiveData

    val dropDownListLiveData: LiveData<List<String>>
        get() = mutableDropDownListData

    val dropDownViewState: LiveData<DropDownViewState>
        get() = mutableDropDownStateLiveData

    val optionStateLiveData: LiveData<OptionViewState>
        get() = mutableOptionViewStateLiveData

    val optionButtonTintColor: LiveData<Int?>
        get() = mutableOptionTintColorLiveData

    val fieldLiveData: LiveData<Pair<String, Boolean>>
        get() = mutableFieldLiveData

    val inputTypeLiveData: LiveData<InputField.Type>
        get() = mutableInputFieldTypeLiveData

    val validLiveData: LiveData<Boolean>
        get() = mutableValidLiveData

    val nameLiveData: LiveData<String>
        get() = mutableNameLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
