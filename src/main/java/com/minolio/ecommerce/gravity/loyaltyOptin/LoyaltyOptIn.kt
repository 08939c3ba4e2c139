/*
 * Shows a checkbox option under a heading and copies its selection into the form field's view
 * model. Construction inflates the layout, binds the checkbox and heading, creates the view model
 * and, when the context is a LifecycleOwner, starts three observers. View states become checkbox
 * options, checkbox changes become inputValue, and remote site properties set the heading text.
 * Instance state is saved by wrapping the view model's state together with the superclass state,
 * and restored the same way.
 */
package com.minolio.ecommerce.gravity.loyaltyOptin

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.ViewStateWrapper
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.option.Option
import com.minolio.ecommerce.gravity.option.OptionViewState
import com.minolio.ecommerce.gravity.option.adapters.OptionModel
import com.minolio.ecommerce.gravity.theme.ThemeManager

class LoyaltyOptIn(context: Context, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet),
    FormField<LoyaltyOptInViewState, LoyaltyOptinViewModel> {

    /**
     * Assigned once in init, after the views are bound and before any observer is registered,
     * because every observer reads it.
     */
    override val viewModel: LoyaltyOptinViewModel
    private val siteProperties = GravitySiteProperties.getInstance(context)

    init {
        // Must run before setUpUiElements, since findViewById there can only find the children
        // this inflation adds.
        inflate(context, R.layout.loyalty_optin, this)

        setUpUiElements()
        viewModel = LoyaltyOptinViewModel()

        // With any other context no observer is registered until onLifecycleOwnerAttached is
        // called with an owner.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }

        // No extra spacing with a 1.5 multiplier: a 20px line height becomes 30px.
        title.setLineSpacing(0f, 1.5f)
    }

    private fun setUpUiElements() {
        checkboxOption = findViewById(R.id.selection_option)
        title = findViewById(R.id.marketing_consent_text_view)
        title.setTextColor(ThemeManager.theme.formgroup.input.autofillColor)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
        observeCheckboxOptionValue(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        // Null emissions are ignored; a non-null value is stored in the shared site properties
        // before the heading is looked up by key.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner) { remoteSiteProperties ->
            remoteSiteProperties?.let {
                siteProperties.setRemoteSiteProperties(it)
                title.text = GravitySiteProperties.getInstance(context).getString("form.field.loyaltyoptin.heading")
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable = ViewStateWrapper(super.onSaveInstanceState(), viewModel.state)

    /**
     * Only a ViewStateWrapper is unpacked: its state must be a LoyaltyOptInViewState or the cast
     * throws ClassCastException, and its superState goes to RelativeLayout.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is ViewStateWrapper) {
            viewModel.state = state.state as LoyaltyOptInViewState
            super.onRestoreInstanceState(state.superState)
        }
    }

    private fun observeCheckboxOptionValue(lifecycleOwner: LifecycleOwner) {
        checkboxOption.viewModel.adapterModelListLiveData.observe(lifecycleOwner) { checkboxsList ->
            checkboxsList?.let {
                // Only the first checkbox counts; its selected flag becomes the string "true" or
                // "false", so a ticked box gives inputValue "true".
                viewModel.inputValue = it.first().selected.toString()
            }
        }
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        // Each emitted state rebuilds the whole checkbox list: every SpannableString in
        // optionsData becomes one OptionModel built with true as its first argument, in the same
        // order.
        viewModel.stateLiveData.observe(lifecycleOwner) { viewState ->
            val checkboxData = mutableListOf<OptionModel>()
            viewState.optionsData.forEach {
                checkboxData.add(OptionModel(true, it))
            }
            checkboxOption.viewModel.state = OptionViewState.CheckBoxState(checkboxData)
        }
    }

    /**
     * Both lateinit fields are set in setUpUiElements; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkboxOption: Option
    private lateinit var title: TextView
}
