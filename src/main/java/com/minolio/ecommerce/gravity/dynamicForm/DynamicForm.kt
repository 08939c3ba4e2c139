/*
 * Turns a FormModel into stacked field views and builds them again whenever the form or the remote
 * strings change. Observing starts in the constructor only when the context is a LifecycleOwner;
 * otherwise nothing happens until a caller invokes onLifecycleOwnerAttached. Every build throws
 * away the existing children and creates new ones, so values typed into the old children are not
 * carried over. Labels and validation messages come from the shared GravitySiteProperties, which
 * the remote-strings observer updates before it rebuilds.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GLinearLayout
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.GravitySiteProperties.Keys
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.loyaltyOptin.LoyaltyOptIn
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsent
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsentFactory
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsentViewState
import com.minolio.ecommerce.gravity.validation.ValidationRule

/**
 * A form built from the view model's [FormModel]: one child per field, in order. A
 * MARKETING_CONSENT field becomes a [MarketingConsent], the field named "loyaltyOptIn" a
 * [LoyaltyOptIn], a confirmable field a [ConfirmableFormItem] and any other a [FormItem], each with
 * the field's name, required flag and validation rules. The children are built again when the
 * remote strings arrive, so that their labels use them.
 */
class DynamicForm(context: Context, attributeSet: AttributeSet?) :
    GLinearLayout<FormModel, DynamicFormViewModel>(context, attributeSet) {

    /**
     * Kept private; callers reach it through the getViewModel override at the end of the class.
     */
    private val viewModel = DynamicFormViewModel()
    /**
     * Looked up by context. Remote strings are written into it before each rebuild, so the labels
     * in buildField read the new values.
     */
    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)

    init {
        orientation = VERTICAL
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // A null form is ignored; it does not clear the children.
        viewModel.liveData.observe(lifecycleOwner) { form -> form?.let { build(it) } }
        // Null strings are skipped entirely. Otherwise the shared properties are updated first,
        // and a rebuild runs only if a form has already been set.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner) { remoteSiteProperties ->
            gravitySiteProperties.setRemoteSiteProperties(remoteSiteProperties ?: return@observe)
            viewModel.state?.let { build(it) }
        }
    }

    private fun build(form: FormModel) {
        // Removing every previous child first means a rebuild never duplicates fields.
        removeAllViews()
        form.fields.forEach { field ->
            val child = buildField(field)
            // Name and required flag are set on every child's view model, whatever its kind, after
            // buildField has done its own setup.
            child.viewModel.name = field.name
            child.viewModel.isRequired = field.isRequired
            // Strings are handed on only when present. View models that keep the GViewModel
            // default ignore them.
            viewModel.getRemoteSiteProperties()?.let { child.viewModel.setRemoteSiteProperties(it) }
            // buildField returns the FormField interface type, so the result is cast to View for
            // addView. Each child is full width with a sixteen-dp resource gap below it.
            addView(child as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.sixteen_dp)
            })
        }
    }

    private fun buildField(field: FormFieldModel): FormField<*, *> {
        // The label key is built from the field name; for example, name "email" reads
        // "form.fieldname.email".
        val label = gravitySiteProperties.getString("form.fieldname.${field.name}")
        // The type string must exactly equal an InputField.Type constant name; an unknown or
        // differently cased type falls back to TEXT.
        val inputType = InputField.Type.values().find { it.name == field.type } ?: InputField.Type.TEXT
        // Validators this form does not know yield null and are dropped before the rules are
        // gathered into a set.
        val rules = field.validators.mapNotNull { validationRule(it, label) }.toSet()
        // Branch order matters. The MARKETING_CONSENT type beats the loyaltyOptIn name, and both
        // beat the confirmable flag, so a confirmable field named loyaltyOptIn still becomes a
        // LoyaltyOptIn.
        return when {
            field.type == "MARKETING_CONSENT" -> MarketingConsent(context, null).apply {
                viewModel.friendlyName = gravitySiteProperties.getString(Keys.FORM_MARKETINGPREFERENCES)
                viewModel.state = MarketingConsentViewState.Active(
                    field.options.orEmpty().map {
                        // A field with no options gets an empty answer list.
                        MarketingConsentFactory.getResource(resources, it, gravitySiteProperties.siteProperties)
                    },
                    listOf(
                        Keys.ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_MAIL_CONTENTS_1,
                        Keys.ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_MAIL_CONTENTS_2,
                        Keys.ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_MAIL_CONTENTS_3,
                        Keys.ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_MAIL_CONTENTS_4
                    ).map { gravitySiteProperties.getString(it) }
                )
            }
            // This child gets no label, input type or rules here; only the name and required flag
            // set in build.
            field.name == "loyaltyOptIn" -> LoyaltyOptIn(context, null)
            field.confirmable -> ConfirmableFormItem(context, null).apply {
                viewModel.mainFieldLabelText = label
                // The confirmation label is the site's prefix, a space, then the main label.
                viewModel.confirmationFieldLabelText = "${gravitySiteProperties.getString(Keys.FORMITEM_CONFIRMABLE_PREFIX)} $label"
                viewModel.inputFieldType = inputType
                viewModel.validationRules = rules
            }
            else -> FormItem(context, null).apply {
                // Unlike the confirmable item, the plain item receives its label and required flag
                // together as one pair.
                viewModel.field = Pair(label, field.isRequired)
                viewModel.inputFieldType = inputType
                viewModel.validationRules = rules
            }
        }
    }

    /**
     * The rule a validator of the form names, with the message the site gives for its kind; null
     * for a validator this form does not know.
     */
    private fun validationRule(validator: FormFieldValidatorModel, label: String): ValidationRule? {
        // A missing argument becomes an empty string, so REGEX_MATCHES without one gets an empty
        // pattern.
        val argument = validator.argument.orEmpty()
        // A missing or non-numeric argument gives a count of 0; for example, "abc" becomes 0.
        val count = argument.toIntOrNull() ?: 0
        // Fills the ${path} placeholder with the field's label. The escaped dollar stops Kotlin
        // from treating it as a string template.
        fun message(key: String) = gravitySiteProperties.getString(key, linkedMapOf("\${path}" to label))
        // Computed for every validator, even those that use their own message or end up null.
        val pattern = message(Keys.GENERAL_FORM_INPUT_VALIDATION_PATTERN)
        // Names are matched exactly. The four MIN_ count rules share the generic pattern message
        // and differ only in the character class they count.
        return when (validator.name) {
            "MAX_LENGTH" -> ValidationRule.MaxLengthValidationRule(message(Keys.GENERAL_FORM_INPUT_VALIDATION_MAXLENGTH), count)
            "MIN_LENGTH" -> ValidationRule.MinLengthValidationRule(message(Keys.GENERAL_FORM_INPUT_VALIDATION_MINLENGTH), count)
            "EMAIL_VALIDATION" -> ValidationRule.EmailValidationRule(message(Keys.GENERAL_FORM_INPUT_VALIDATION_EMAIL))
            "REGEX_MATCHES" -> ValidationRule.RegexValidationRule(pattern, argument)
            "NO_DIGITS" -> ValidationRule.RegexValidationRule(pattern, "\\D*")
            "NO_SPECIAL_CHARACTERS" -> ValidationRule.RegexValidationRule(pattern, "[\\p{L}\\p{N}\\s]*")
            "MIN_UPPERCASE" -> ValidationRule.MinCountValidationRule(pattern, "\\p{Lu}", count)
            "MIN_LOWERCASE" -> ValidationRule.MinCountValidationRule(pattern, "\\p{Ll}", count)
            "MIN_NUMBERS" -> ValidationRule.MinCountValidationRule(pattern, "\\p{N}", count)
            "MIN_SPECIAL_CHARACTERS" -> ValidationRule.MinCountValidationRule(pattern, "[^\\p{L}\\p{N}\\s]", count)
            else -> null
        }
    }

    /**
     * Overrides the Java getter so Kotlin callers can read form.viewModel.
     */
    override fun getViewModel() = viewModel
}
