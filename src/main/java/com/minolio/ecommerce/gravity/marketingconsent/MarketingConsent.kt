/*
 * Shows a marketing consent radio group with a bullet list, an error message area and a heading,
 * and turns the chosen option into the form field's inputValue. Construction binds the views,
 * creates the view model with an empty answer and, for a LifecycleOwner context, starts three
 * observers. Active states fill the radio options and bullets, Error shows a required-field
 * message, and any other state hides it. Radio selections set inputValue, can fire the opt-out
 * callback and clear an Error once an answer exists.
 */
package com.minolio.ecommerce.gravity.marketingconsent

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.bulletList.BulletList
import com.minolio.ecommerce.gravity.bulletList.BulletListViewState
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.ViewStateWrapper
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.option.Option
import com.minolio.ecommerce.gravity.option.OptionViewState
import com.minolio.ecommerce.gravity.option.adapters.OptionModel
import com.minolio.ecommerce.gravity.theme.ThemeManager

import unnamed.MessageViewType

class MarketingConsent @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet), FormField<MarketingConsentViewState, MarketingConsentViewModel> {

    override val viewModel: MarketingConsentViewModel
    private val siteProperties = GravitySiteProperties.getInstance(context)

    init {
        // Inflation comes before setUpUiElements so that findViewById finds the layout's children.
        inflate(context, R.layout.marketing_consent, this)

        setUpUiElements()
        viewModel = MarketingConsentViewModel()
        // No answer until the user chooses one, so a required field without a choice is invalid.
        viewModel.inputValue = ""

        // With any other context no observer runs until onLifecycleOwnerAttached is called with an
        // owner.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }

        // Line height is multiplied by 1.5, with no extra spacing added.
        title.setLineSpacing(0f, 1.5f)
    }

    private fun setUpUiElements() {
        radioOption = findViewById(R.id.radio_option)
        bulletListConsent = findViewById(R.id.bullet_list_consent)
        messageView = findViewById(R.id.message_View)
        title = findViewById(R.id.marketing_consent_text_view)
        title.setTextColor(ThemeManager.theme.formgroup.input.autofillColor)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
        observeRadioOptionValue(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        // Null emissions are skipped; the remote values are stored first, so the heading lookup by
        // key happens after they are in place.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner) { remoteSiteProperties ->
            remoteSiteProperties?.let {
                siteProperties.setRemoteSiteProperties(it)
                title.text = siteProperties.getString("account.register.gdpr.heading")
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable = ViewStateWrapper(super.onSaveInstanceState(), viewModel.state)

    /**
     * Only a ViewStateWrapper is unpacked; its state must be a MarketingConsentViewState or the
     * cast throws ClassCastException.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is ViewStateWrapper) {
            viewModel.state = state.state as MarketingConsentViewState
            super.onRestoreInstanceState(state.superState)
        }
    }

    private fun observeRadioOptionValue(lifecycleOwner: LifecycleOwner) {
        radioOption.viewModel.selectedOptionLiveData.observe(lifecycleOwner) {
            // Only a MarketingConsentData selection yields an answer, namely its name; null or any
            // other type gives "", so a selection named "X" sets inputValue "X".
            viewModel.inputValue = (it as? MarketingConsentData)?.name ?: ""
            // The callback fires each time an emission selects the opt-out name; with no callback
            // registered nothing happens.
            if (viewModel.inputValue == "I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL") {
                onOptionStateChangedCallback?.invoke()
            }
            // An Error becomes Inactive only once a non-blank answer exists, so Error with ""
            // stays Error; any non-Error state is left unchanged.
            if (viewModel.state is MarketingConsentViewState.Error && viewModel.inputValue.isNotBlank()) {
                viewModel.state = MarketingConsentViewState.Inactive
            }
        }
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.stateLiveData.observe(lifecycleOwner) { viewState ->
            when (viewState) {
                is MarketingConsentViewState.Active -> {
                    // The keep-existing-preferences choice is dropped before the radio group is
                    // built, so it cannot be chosen here; the remaining options keep their order.
                    val radioOptions = viewState.optionsData.filter {
                        it.name != "KEEP_EXISTING_MARKETING_PREFERENCES"
                    }.toMutableList()
                    // The cast is unchecked and converts nothing; MarketingConsentData already
                    // extends OptionModel.
                    @Suppress("UNCHECKED_CAST")
                    radioOption.viewModel.state = OptionViewState.RadioGroupState(radioOptions as MutableList<OptionModel>)
                    // Bullets use the inputFieldText colour resource and an empty title.
                    bulletListConsent.viewModel.state =
                        BulletListViewState(
                            textColor = (R.color.inputFieldText),
                            strings = viewState.bulletList,
                            title = "")
                }
                is MarketingConsentViewState.Error -> {
                    // The required-field text receives the field's friendlyName under the
                    // "${path}" key of the substitution map.
                    val errorText =
                        siteProperties.getString(
                            "general.form.input.validation.required", linkedMapOf("\${path}" to viewModel.friendlyName)
                        )
                    messageView.viewModel.state = MessageViewType.Error(errorText)
                }
                else -> {
                    // Covers every state other than Active and Error, including Inactive, and only
                    // hides the message; the radio options and bullets stay as the last Active
                    // state set them.
                    messageView.viewModel.state = MessageViewType.Hidden
                }
            }
        }
    }

    /**
     * Keeps a single callback; a later call replaces the earlier one.
     */
    fun setOnOptionStateChangedCallback(action: () -> Unit) {
        onOptionStateChangedCallback = action
    }

    /**
     * All four lateinit views are bound in setUpUiElements, which init calls before it registers
     * any observer.
     */
    private lateinit var radioOption: Option
    private lateinit var bulletListConsent: BulletList
    private lateinit var messageView: MessageView
    private lateinit var title: TextView
    private var onOptionStateChangedCallback: (() -> Unit)? = null
}
