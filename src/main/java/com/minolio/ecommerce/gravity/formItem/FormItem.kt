/*
 * A form field view that inflates a layout holding a label, a text input, helper text, a message,
 * a dropdown and an option, and keeps them in step with one FormItemViewModel. Values flow in from
 * XML attributes and typing into the view model, and observers of its live data push them out into
 * the children's own view models. Outside edit mode the context must be a LifecycleOwner, and the
 * observers are registered in init before the attributes are applied. Focus changes and text edits
 * move the item between states and trigger validation. Saving and restoring bundles the children's
 * states inside this item's own state.
 */
package com.minolio.ecommerce.gravity.formItem

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.LifecycleOwnerNotFoundException
import com.minolio.ecommerce.gravity.common.ViewStateWrapper
import com.minolio.ecommerce.gravity.dropdown.DropDown
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.inputField.InputFieldViewState
import com.minolio.ecommerce.gravity.label.Label
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.option.Option
import unnamed.MessageViewType

/**
 * This composite customView contains these views:
 * A InputField: for users to input a value
 * A Label: Which displays field info from either resource file or remote source
 * A Message: which displays error messages and indicate whether a field is valid
 * A helper text, a DropDown and an Option, shown depending on the display type
 * This view will accept a display field (string), an external text and a required state string (format: firstName, true)
 */
class FormItem @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    FormField<FormItemViewState, FormItemViewModel> {
    /**
     * Unlike the other children, the input field is public, so code outside can reach it.
     */
    val inputField: InputField
    private val label: Label
    private val helperText: TextView
    private val message: MessageView
    private val dropDown: DropDown
    private val option: Option
    /**
     * A shared instance from getInstance. It supplies strings here and is updated when remote site
     * properties arrive.
     */
    private val gravitySiteProperties: GravitySiteProperties
    override val viewModel: FormItemViewModel

    init {
        gravitySiteProperties = GravitySiteProperties.getInstance(context)
        // Attaches the form_item layout to this view, so the findViewById calls below can find the
        // children.
        inflate(context, R.layout.form_item, this)

        label = findViewById(R.id.label)
        inputField = findViewById(R.id.input_field)
        helperText = findViewById(R.id.helper_text)
        message = findViewById(R.id.message_view)
        dropDown = findViewById(R.id.drop_down)
        option = findViewById(R.id.option)

        // Built only after the children are found, because the observers registered next write
        // into the children's view models.
        viewModel = FormItemViewModel(gravitySiteProperties)

        if (!isInEditMode) {
            // Skipped in the layout editor preview. Anywhere else, a context that is not a
            // LifecycleOwner throws.
            val lifecycleOwner = context as? LifecycleOwner ?: throw LifecycleOwnerNotFoundException()
            // Observers are attached before the attribute values below are set. LiveData hands
            // each observer the latest value once the owner is active, so those values still reach
            // the children.
            onLifecycleOwnerAttached(lifecycleOwner)
        }

        if (attrs != null) {
            val styledAttributes =
                context.obtainStyledAttributes(
                    attrs,
                    R.styleable.FormItem
                )
            val fieldInfo = styledAttributes.getString(R.styleable.FormItem_label)
            val isRequired = styledAttributes.getBoolean(R.styleable.FormItem_required, false)
            // A missing or blank label becomes an empty string, and the required flag is kept
            // either way. For example, label "firstName" with required true gives
            // Pair("firstName", true).
            if (!fieldInfo.isNullOrBlank()) {
                viewModel.field = Pair(fieldInfo, isRequired)
            } else {
                viewModel.field = Pair("", isRequired)
            }

            val inputText = styledAttributes.getString(R.styleable.FormItem_inputValue)
            val helperTextString = styledAttributes.getString(R.styleable.FormItem_helperText)
            // Defaults to TEXT (0). A value with no matching Type changes no visibility, because
            // setDisplayType has no else branch.
            val displayType = styledAttributes.getInt(R.styleable.FormItem_display_type, Type.TEXT.value)
            setDisplayType(displayType)

            viewModel.inputValue = inputText ?: ""
            // The text watcher is only added further down, so this setText does not reach
            // onTextChanged.
            inputField.setText(inputText)

            viewModel.helperText = helperTextString
            // Recycled only after every attribute has been read from it.
            styledAttributes.recycle()
        }

        // The item starts Inactive even when an inputValue attribute filled the field.
        viewModel.state = FormItemViewState.Inactive

        inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // This skips echoes of the view model's own value, such as the setText in
                // observeInputValueLiveData, so the two never feed each other in a loop.
                if (viewModel.inputValue == text.toString()) {
                    return
                }
                viewModel.inputValue = text.toString()

                val state = viewModel.state
                // Typing re-validates only while in Error, so an existing error can clear as the
                // user types. A new error only appears when focus leaves.
                if (state is FormItemViewState.Error) {
                    viewModel.validateField()
                }
            }
        })

        // Gaining focus changes only the child input's state. Losing focus picks Inactive or
        // Active by emptiness and then validates, so leaving the field with "abc" gives Active
        // followed by validateField().
        inputField.setOnFocusChangeListener { _, hasFocus ->
            if (!isEnabled) {
                viewModel.state = FormItemViewState.Disabled
            } else {
                if (hasFocus) {
                    inputField.viewModel.state = InputFieldViewState.Focused
                } else {
                    if (viewModel.inputValue.isEmpty()) {
                        viewModel.state = FormItemViewState.Inactive
                    } else {
                        viewModel.state = FormItemViewState.Active
                    }
                    viewModel.validateField()
                }
            }
        }
    }

    // The children have the same ids in every item, so each item keeps their states in its own.
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // Only this view's onSaveInstanceState runs, and it saves the children itself into a
        // private container.
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    /**
     * The children's states are keyed by their ids inside this item's own array. That array and
     * the parent state go into a Bundle, which is wrapped together with the current view-model
     * state.
     */
    override fun onSaveInstanceState(): ViewStateWrapper {
        val childStates = SparseArray<Parcelable>()
        children.forEach { it.saveHierarchyState(childStates) }
        val superState = Bundle()
        superState.putParcelable("superState", super.onSaveInstanceState())
        superState.putSparseParcelableArray("childStates", childStates)
        return ViewStateWrapper(superState, viewModel.state)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is ViewStateWrapper) {
            // Setting the state first makes the state observer update the child input before the
            // child hierarchy is restored. Any state that is not a ViewStateWrapper is ignored.
            viewModel.state = state.state as FormItemViewState
            val superState = state.superState as Bundle
            // The Bundle's class loader is set before the Parcelables are read from it, so their
            // classes can be resolved during unparcelling.
            superState.classLoader = javaClass.classLoader
            super.onRestoreInstanceState(superState.getParcelable("superState"))
            val childStates = superState.getSparseParcelableArray<Parcelable>("childStates")
            children.forEach { it.restoreHierarchyState(childStates) }
        }
    }

    /**
     * Each branch shows exactly one of the input field, the dropdown or the option, and hides the
     * other two.
     */
    private fun setDisplayType(displayType: Int) {
        when (displayType) {
            Type.TEXT.value -> setInputFieldVisible()
            Type.Dropdown.value -> setDropDownVisible()
            Type.Option.value -> setOptionVisible()
        }
    }

    private fun setInputFieldVisible() {
        inputField.visibility = VISIBLE
        dropDown.visibility = GONE
        option.visibility = GONE
    }

    private fun setDropDownVisible() {
        dropDown.visibility = VISIBLE
        option.visibility = GONE
        inputField.visibility = GONE
    }

    private fun setOptionVisible() {
        option.visibility = VISIBLE
        dropDown.visibility = GONE
        inputField.visibility = GONE
    }

    /**
     * Each observer bridges one view-model stream to a child view or to the site properties.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
        observeInputValueLiveData(lifecycleOwner)
        observeHelperTextLiveData(lifecycleOwner)
        observeValidationRules(lifecycleOwner)
        observeDropDownListLiveData(lifecycleOwner)
        observeDropDownStateLiveData(lifecycleOwner)
        observeOptionLiveState(lifecycleOwner)
        observeFieldLiveData(lifecycleOwner)
        observeInputFieldType(lifecycleOwner)
        observeNameLiveData(lifecycleOwner)
        observeValidityState(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    /**
     * A null value is ignored. A non-null value goes to the shared site properties and to the
     * input and label view models.
     */
    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, { remoteSiteProperties ->
            remoteSiteProperties?.let {
                gravitySiteProperties.setRemoteSiteProperties(it)
                inputField.viewModel.setRemoteSiteProperties(it)
                label.viewModel.setRemoteSiteProperties(it)
            }
        })
    }

    /**
     * While the input has focus, an Error shows as Focused, so error styling does not appear
     * mid-edit. Any other state that is not listed hides the message.
     */
    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.stateLiveData.observe(lifecycleOwner) { state ->
            //Keep the Name in InputField(child) in sync with the parent on every state change
            inputField.viewModel.name = viewModel.name

            when (state) {
                FormItemViewState.Inactive -> {
                    inputField.viewModel.state = InputFieldViewState.Inactive
                }
                FormItemViewState.Disabled -> {
                    inputField.viewModel.state = InputFieldViewState.Disabled
                }
                is FormItemViewState.Error -> {
                    if (inputField.hasFocus()) {
                        inputField.viewModel.state = InputFieldViewState.Focused
                    } else {
                        inputField.viewModel.state = InputFieldViewState.Error(state.error)
                    }

                }
                FormItemViewState.Active -> {
                    inputField.viewModel.state = InputFieldViewState.Active
                }
                else -> {
                    message.viewModel.state = MessageViewType.Hidden
                }
            }
        }
    }

    /**
     * This fires on validity changes but reads the current state. Only Error with valid == false
     * shows the message, using the error from that state. For example, an Error that becomes valid
     * hides it.
     */
    private fun observeValidityState(lifecycleOwner: LifecycleOwner) {
        viewModel.validLiveData.observe(lifecycleOwner) {
            val state = viewModel.state
            when (state) {
                FormItemViewState.Inactive -> {
                    message.viewModel.state = MessageViewType.Hidden
                }
                FormItemViewState.Disabled -> {
                    message.viewModel.state = MessageViewType.Hidden
                }
                is FormItemViewState.Error -> {
                    if (viewModel.valid) {
                        message.viewModel.state = MessageViewType.Hidden
                    } else {
                        message.viewModel.state = MessageViewType.Error(state.error)
                    }

                }
                FormItemViewState.Active -> {
                    message.viewModel.state = MessageViewType.Hidden
                }
                else -> {
                    message.viewModel.state = MessageViewType.Hidden
                }
            }
        }
    }

    /**
     * Clearing and then adding replaces the rule list, so a null emission leaves the input with no
     * rules.
     */
    private fun observeValidationRules(lifecycleOwner: LifecycleOwner) {
        viewModel.validationRuleLiveData.observe(lifecycleOwner) { validationRules ->
            inputField.viewModel.validationRules.clear()
            validationRules?.let {
                inputField.viewModel.validationRules.addAll(it)
            }
        }
    }

    private fun observeInputValueLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.inputValueLiveData.observe(lifecycleOwner) {
            // A null value, or one equal to the current text, is skipped. Calling setText without
            // need would reset the text, and this check also keeps the exchange with the watcher
            // finite.
            if (it != null && it != inputField.text.toString()) {
                inputField.setText(it)
            }
        }
    }

    private fun observeHelperTextLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.helperTextLiveData.observe(lifecycleOwner) {
            // A blank value both hides the helper text and clears it.
            if (it.isNullOrBlank()) {
                helperText.visibility = GONE
                helperText.text = null
            } else {
                helperText.text = it
                helperText.visibility = VISIBLE
                // Compared with the site property string for that key; on a match only the bottom
                // margin is set to 0, and the other three are kept.
                if (it == gravitySiteProperties.getString("form.fieldname.referrerCode.helpertext")) {
                    val layoutParams = helperText.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0)
                    helperText.layoutParams = layoutParams
                }

                helperText.requestLayout()
            }
        }
    }

    /**
     * Each list emission makes the dropdown visible, overriding the display type from the
     * attributes.
     */
    private fun observeDropDownListLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.dropDownListLiveData.observe(lifecycleOwner) {
            dropDown.viewModel.setDropDownList(it)
            setDropDownVisible()
        }
    }

    private fun observeDropDownStateLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.dropDownViewState.observe(lifecycleOwner) {
            dropDown.viewModel.state = it
        }
    }

    /**
     * Each emission makes the option visible, overriding the display type from the attributes.
     */
    private fun observeOptionLiveState(lifecycleOwner: LifecycleOwner) {
        viewModel.optionStateLiveData.observe(lifecycleOwner) { state ->
            option.viewModel.state = state
            setOptionVisible()
        }
    }

    /**
     * A null pair is ignored. Otherwise the first element is the label text and the second is the
     * required flag.
     */
    private fun observeFieldLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.fieldLiveData.observe(lifecycleOwner) {
            if (it != null) {
                label.viewModel.setLabelText(it.first, it.second)
            }
        }
    }

    /**
     * A null input type is ignored, so the input keeps its last type.
     */
    private fun observeInputFieldType(lifecycleOwner: LifecycleOwner) {
        viewModel.inputTypeLiveData.observe(lifecycleOwner) {
            if (it != null) {
                inputField.viewModel.setInputType(it)
            }
        }
    }

    /**
     * A null name is ignored. The state observer also copies the name into the input on every
     * state change.
     */
    private fun observeNameLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.nameLiveData.observe(lifecycleOwner) {
            if (it != null) {
                inputField.viewModel.name = it
            }
        }
    }

    /**
     * Each value is the integer read from the display_type attribute in init.
     */
    private enum class Type(val value: Int) {
        TEXT(0),
        Dropdown(1),
        Option(2)
    }
}
