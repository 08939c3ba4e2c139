/*
 * Combines two stacked form items, a main entry and a confirmation entry, into one form field
 * whose combined value is set only when both inputs are non-blank and match. The constructor
 * builds both children and reads optional label attributes. It then attaches observers on the host
 * lifecycle owner that push labels, input type, validation rules and site properties from this
 * view model down to the children. Changes to the confirmation text and to the main item's state
 * feed back up through setInputValueIfFieldsMatch. validateConfirmationField marks the
 * confirmation invalid only when the main item is valid and the two inputs differ.
 */
package com.minolio.ecommerce.gravity.formItem.confirmable

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.LifecycleOwnerNotFoundException
import com.minolio.ecommerce.gravity.common.dpToPixel
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.FormItemViewState
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.inputField.InputFieldViewState

/**
 * Implements ConfirmableValidationDelegate and registers itself with its own view model as the
 * first step of the constructor.
 */
class ConfirmableFormItem : LinearLayout, FormField<ConfirmableFormItemViewState, ConfirmableFormItemViewModel>, ConfirmableValidationDelegate {

    override val viewModel: ConfirmableFormItemViewModel = ConfirmableFormItemViewModel()
    /**
     * Assigned at the start of the constructor; observers and validateConfirmationField read its
     * view model's input value and valid flag.
     */
    lateinit var mainField: FormItem
    private lateinit var confirmationField: FormItem
    /**
     * Supplies the suffix for the mismatch error message and receives remote site properties from
     * this view model.
     */
    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)

    /**
     * Always reports vertical to callers; the constructor also assigns orientation so the two
     * items are laid out top to bottom.
     */
    override fun getOrientation(): Int {
        return VERTICAL
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : super(context, attributeSet) {

        viewModel.setValidationDelegate(this)
        orientation = VERTICAL
        mainField = FormItem(context, null)
        addView(mainField)

        confirmationField = FormItem(context, null)
        addView(confirmationField)

        // The cast holds because addView without parameters gave the child LinearLayout
        // parameters; the 16 dp top margin separates the confirmation item from the main one.
        val params = confirmationField.layoutParams as LayoutParams
        params.setMargins(0, 16f.dpToPixel(resources).toInt(), 0, 0)

        attributeSet?.let { attrs ->
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ConfirmableFormItem)

            val mainFieldLabel = styledAttributes.getString(R.styleable.ConfirmableFormItem_main_field_text)
            val confirmationLabel = styledAttributes.getString(R.styleable.ConfirmableFormItem_confirmation_field_text)

            // Either label attribute also switches the state to Active; with neither attribute the
            // labels and state keep the view model's defaults.
            mainFieldLabel?.let {
                viewModel.mainFieldLabelText = it
                viewModel.state = ConfirmableFormItemViewState.Active
            }
            confirmationLabel?.let {
                viewModel.confirmationFieldLabelText = it
                viewModel.state = ConfirmableFormItemViewState.Active
            }

            // TypedArray must be recycled once both strings have been read.
            styledAttributes.recycle()
        }

        if (!isInEditMode) {
            // Observers need a lifecycle owner, so the hosting context must be one, such as an
            // activity, or construction throws; in the layout editor this is skipped and no
            // observers are attached.
            val lifecycleOwner = context as? LifecycleOwner ?: throw LifecycleOwnerNotFoundException()
            onLifecycleOwnerAttached(lifecycleOwner)
        }

        confirmationField.inputField.removeTextChangedListeners()
        // The watcher updates the confirmation value, revalidates after an error and toggles the
        // clear button.
        confirmationField.inputField.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // NA
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (confirmationField.viewModel.inputValue == p0.toString()) {
                        return // Same stuff has been entered, don't do anything
                    }

                    // Stored before revalidation so validateConfirmationField compares against the
                    // new text.
                    confirmationField.viewModel.inputValue = p0.toString()

                    // Revalidate when the user edits the field after an error.
                    if (confirmationField.viewModel.state is FormItemViewState.Error) {
                        validateConfirmationField()
                    }

                    p0?.let {
                        // Password fields get no clear button.
                        if (confirmationField.inputField.inputType == InputField.Type.PASSWORD.value) {
                            return
                        }

                        // Non-blank text shows the clear icon at the end of the field; text that
                        // is empty or only spaces removes it.
                        if (!p0.isNullOrBlank()) {

                            val clearButtonImage: Drawable =
                                resources.getDrawable(R.drawable.ic_clear_text_field, context.theme)

                            // setCompoundDrawables draws nothing without bounds, so the icon is
                            // sized to its intrinsic width and height.
                            clearButtonImage.setBounds(
                                0, 0, clearButtonImage.intrinsicWidth,
                                clearButtonImage.intrinsicHeight
                            );

                            confirmationField.inputField.setCompoundDrawables(null, null, clearButtonImage, null)
                        } else {
                            confirmationField.inputField.setCompoundDrawables(null, null, null, null)
                        }
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                    // NA
                }
            }
        )

        // A disabled layout forces Disabled whatever the focus; gaining focus only marks the input
        // Focused; losing it sets Inactive when empty or Active otherwise, then checks the text
        // against the main item.
        confirmationField.inputField.setOnFocusChangeListener { view, isFocussed ->
            when {
                !isEnabled -> confirmationField.viewModel.state = FormItemViewState.Disabled
                isFocussed -> {
                    confirmationField.inputField.viewModel.state = InputFieldViewState.Focused
                }
                else -> {
                    if (confirmationField.viewModel.inputValue.isEmpty()) {
                        confirmationField.viewModel.state = FormItemViewState.Inactive
                    } else {
                        confirmationField.viewModel.state = FormItemViewState.Active
                    }
                    validateConfirmationField()
                }
            }
        }
    }

    /**
     * Each observer maps one piece of this view model's data, or a child's, onto the children or
     * back onto the combined value for as long as the owner lives.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
        observeConfirmationFieldInputValueLiveData(lifecycleOwner)
        observeMainFieldStateLiveData(lifecycleOwner)
        observeValidationSetLiveData(lifecycleOwner)
        observeMainFieldLabelTextLiveData(lifecycleOwner)
        observeConfirmableFieldLabelTextLiveData(lifecycleOwner)
        observeInputFieldTypeLiveData(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, Observer {
            // A null value is ignored; otherwise the shared instance and both children receive the
            // same properties.
            gravitySiteProperties.setRemoteSiteProperties(it ?: return@Observer)
            mainField.viewModel.setRemoteSiteProperties(it)
            confirmationField.viewModel.setRemoteSiteProperties(it)
        })
    }

    /**
     * Main is validated first because validateConfirmationField reads its valid flag; with main
     * invalid the confirmation counts as valid, so false then comes only from the main item.
     */
    override fun validateChildren(): Boolean {
        mainField.viewModel.validateField()
        validateConfirmationField()
        return mainField.viewModel.valid
            .and(confirmationField.viewModel.valid)
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.stateLiveData.observe(
            lifecycleOwner,
            Observer { state ->
                state ?: return@Observer
                // Any non-null state re-sends both labels, paired with true, to the children; the
                // state value itself is not used.
                mainField.viewModel.field = Pair(viewModel.mainFieldLabelText, true)
                confirmationField.viewModel.field = Pair(viewModel.confirmationFieldLabelText, true)
            }
        )
    }

    private fun observeConfirmationFieldInputValueLiveData(lifecycleOwner: LifecycleOwner) {
        // The confirmation text is passed first, so for a case-insensitive match its spelling
        // wins: main "abc" and confirmation "ABC" give "ABC".
        confirmationField.viewModel.inputValueLiveData.observe(
            lifecycleOwner,
            Observer {
                // A blank confirmation resets the combined value to "".
                setInputValueIfFieldsMatch(it, mainField.viewModel.inputValue)
            }
        )
    }

    private fun observeMainFieldStateLiveData(lifecycleOwner: LifecycleOwner) {
        mainField.viewModel.stateLiveData.observe(
            lifecycleOwner,
            Observer {
                // Only Active and Error are mirrored onto the combined state; any other main state
                // leaves it unchanged.
                when (it) {
                    is FormItemViewState.Active -> viewModel.state = ConfirmableFormItemViewState.Active
                    is FormItemViewState.Error -> viewModel.state = ConfirmableFormItemViewState.Error(it.error)
                    else -> Unit // NA
                }
                // Here the main text comes first, so after a main-item change a case-insensitive
                // match takes the main text's casing.
                setInputValueIfFieldsMatch(mainField.viewModel.inputValue, confirmationField.viewModel.inputValue)
            }
        )
    }

    private fun observeMainFieldLabelTextLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.mainFieldLabelTextLiveData.observe(
            lifecycleOwner,
            Observer {
                mainField.viewModel.field = Pair(it, true)
            }
        )
    }

    private fun observeConfirmableFieldLabelTextLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.confirmableFieldLabelTextLiveData.observe(
            lifecycleOwner,
            Observer {
                confirmationField.viewModel.field = Pair(it, true)
            }
        )
    }

    private fun observeValidationSetLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.validationRuleLiveData.observe(
            lifecycleOwner,
            Observer {
                // Rules go only to the main item; the confirmation item is checked solely by
                // matching against it.
                mainField.viewModel.validationRules = it
            }
        )
    }

    private fun observeInputFieldTypeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.inputTypeLiveData.observe(
            lifecycleOwner,
            Observer { type ->
                mainField.viewModel.inputFieldType = type
                // Both items share one input type, which also decides through inputsMatch whether
                // case matters.
                confirmationField.viewModel.inputFieldType = type
            }
        )
    }

    private fun setInputValueIfFieldsMatch(firstFieldInput: String?, secondFieldInput: String?) {
        val bothFieldsPopulated = (!firstFieldInput.isNullOrBlank())
            .and(!secondFieldInput.isNullOrBlank())

        if (inputsMatch(firstFieldInput, secondFieldInput).and(bothFieldsPopulated)) {
            // The !! cannot fail because bothFieldsPopulated is false for null.
            viewModel.inputValue = firstFieldInput!!
        } else {
            viewModel.inputValue = ""
        }
    }

    // Case is ignored except for passwords, both for the combined value and for validation.
    private fun inputsMatch(first: String?, second: String?) =
        first.equals(second, viewModel.inputFieldType != InputField.Type.PASSWORD)

    private fun validateConfirmationField() {
        // While the main item is invalid, the confirmation is treated as valid so only the main
        // item's error shows.
        if (mainField.viewModel.valid) {
            val eq = inputsMatch(confirmationField.viewModel.inputValue, mainField.viewModel.inputValue)

            if (!eq) {
                // The message, built from the trimmed main label and the site-properties suffix,
                // is set only when the main item has a field value; valid becomes false either
                // way.
                if (mainField.viewModel.field != null) {
                    confirmationField.viewModel.state =
                        FormItemViewState.Error(
                            "${viewModel.mainFieldLabelText.trimStart()} ${gravitySiteProperties.getString(
                                "formitem.confirmable.error.suffix"
                            )}"
                        )
                }
                confirmationField.viewModel.valid = false
            } else {
                confirmationField.viewModel.valid = true
            }
        } else {
            confirmationField.viewModel.valid = true
        }
    }
}
