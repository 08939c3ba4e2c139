/*
 * Inflates its layout, fills the title, subtitle and button text from the shared site strings,
 * then starts observing from the constructor. A new state passes its form data to the embedded
 * DynamicForm, and the terms pair goes to the terms view. Remote strings update the shared
 * properties, are handed to the form, and refresh the three texts.
 */
package com.minolio.ecommerce.gravity.missinginformation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.common.GScrollView
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.GravitySiteProperties.Keys
import com.minolio.ecommerce.gravity.common.LifecycleOwnerNotFoundException
import com.minolio.ecommerce.gravity.dynamicForm.DynamicForm
import com.minolio.ecommerce.gravity.register.showTermsAndConditions

/**
 * Asks for what a social sign-in still needs: the state's form, the terms text and a continue
 * button. Outside edit mode the context must be a LifecycleOwner, or construction throws
 * LifecycleOwnerNotFoundException.
 */
class MissingInformationView(context: Context, attributeSet: AttributeSet?) :
    GScrollView<MissingInformationViewType, MissingInformationViewModel>(context, attributeSet) {
    /**
     * Must come before the findViewById properties below, because Kotlin runs initializers in
     * declaration order. Moved after them, the lookups would return null into non-null types.
     */
    init {
        View.inflate(context, R.layout.missing_information, this)
    }

    override val viewModel = MissingInformationViewModel()
    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)

    private val title: TextView = findViewById(R.id.missing_info_further_details_title)
    private val subtitle: TextView = findViewById(R.id.missing_info_further_details_subtitle)
    val dynamicForm: DynamicForm = findViewById(R.id.dynamic_form)
    private val termsAndConditions: TextView = findViewById(R.id.missing_info_ts_and_cs)
    val btnContinue: Button = findViewById(R.id.btn_continue)

    init {
        // Sets the texts from whatever strings are known at construction; they are set again when
        // remote strings arrive.
        setupText()
        if (!isInEditMode) {
            // In edit mode nothing is observed; otherwise a context that is not a LifecycleOwner
            // throws.
            onLifecycleOwnerAttached(context as? LifecycleOwner ?: throw LifecycleOwnerNotFoundException())
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // A null state is skipped, and only its dynamicFormData reaches the form.
        viewModel.liveData.observe(lifecycleOwner) { dynamicForm.viewModel.setForm((it ?: return@observe).dynamicFormData) }
        viewModel.termsAndConditionsLiveData.observe(lifecycleOwner) { termsAndConditions.showTermsAndConditions(it ?: return@observe) }
        // The shared properties are updated before setupText runs, so the refreshed texts use the
        // new strings.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner) { remoteSiteProperties ->
            gravitySiteProperties.setRemoteSiteProperties(remoteSiteProperties ?: return@observe)
            dynamicForm.viewModel.setRemoteSiteProperties(remoteSiteProperties)
            setupText()
        }
    }

    private fun setupText() {
        title.text = gravitySiteProperties.getString(Keys.SOCIALLOGINMISSINGINFORMATION_TITLE_TEXT)
        subtitle.text = gravitySiteProperties.getString(Keys.SOCIALLOGINMISSINGINFORMATION_TEXT_TEXT)
        btnContinue.text = gravitySiteProperties.getString(Keys.ACCOUNT_LOGIN_BUTTON_REGISTER_TEXT_CONTINUE)
    }
}
