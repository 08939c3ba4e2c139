/*
 * Builds the sign-up screen in two passes. First it inflates the register layout, binds its child
 * views, sets the default form and fills four texts from the shared GravitySiteProperties. Outside
 * edit mode it then observes its own view model. Each non-null map of remote strings is stored in
 * GravitySiteProperties and passed to the social container's and the form's view models, and the
 * texts are refilled. Each non-null terms pair is shown as linked text, and nulls from either
 * LiveData are ignored.
 */
package com.minolio.ecommerce.gravity.register

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.GravitySiteProperties.Keys
import com.minolio.ecommerce.gravity.common.LifecycleOwnerNotFoundException
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import com.minolio.ecommerce.gravity.dynamicForm.DynamicForm
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.socialContainer.SocialContainer

/**
 * The sign-up screen: social sign-up buttons, the dynamic form (the [DefaultRegisterForm] until
 * another form is set), an error banner, the terms text and the sign-up button. Outside edit mode
 * the context must be a LifecycleOwner, or construction throws LifecycleOwnerNotFoundException.
 */
open class RegisterView(context: Context, attributeSet: AttributeSet? = null) : ScrollView(context, attributeSet) {
    /**
     * Kotlin runs init blocks and property initializers from top to bottom, so the layout must be
     * inflated here, before the findViewById initializers below, or they would find nothing.
     */
    init {
        View.inflate(context, R.layout.register, this)
    }

    val viewModel = RegisterViewModel()
    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)

    private val title: TextView = findViewById(R.id.register_title)
    val registerWithSocialLoginTitle: TextView = findViewById(R.id.register_social_login_title)
    val socialContainer: SocialContainer = findViewById(R.id.social_container)
    val dividerLine: View = findViewById(R.id.register_divider_line)
    val registerDynamicFormTitle: TextView = findViewById(R.id.register_dynamic_form_title)
    val messageView: MessageView = findViewById(R.id.register_message_view)
    val dynamicForm: DynamicForm = findViewById(R.id.register_dynamic_form)
    private val termsAndConditions: TextView = findViewById(R.id.register_ts_and_cs)
    val signUp: Button = findViewById(R.id.register_button)

    init {
        dynamicForm.viewModel.setForm(DefaultRegisterForm)
        // This also runs in edit mode, so the preview shows whatever strings GravitySiteProperties
        // holds at construction.
        setupText()
        if (!isInEditMode) {
            val lifecycleOwner = context as? LifecycleOwner ?: throw LifecycleOwnerNotFoundException()
            // A value set on viewModel before the owner is active is still delivered once it
            // becomes active, because LiveData hands each observer its latest value.
            viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner) { remoteSiteProperties ->
                gravitySiteProperties.setRemoteSiteProperties(remoteSiteProperties ?: return@observe)
                // The shared properties are updated first, so setupText below reads the new
                // strings.
                socialContainer.viewModel.setRemoteSiteProperties(remoteSiteProperties)
                dynamicForm.viewModel.setRemoteSiteProperties(remoteSiteProperties)
                setupText()
            }
            viewModel.spannablePairLiveData.observe(lifecycleOwner) { termsAndConditions.showTermsAndConditions(it ?: return@observe) }
        }
    }

    private fun setupText() {
        title.text = gravitySiteProperties.getString(Keys.ACCOUNT_REGISTER_TITLE_TEXT)
        registerWithSocialLoginTitle.text = gravitySiteProperties.getString(Keys.ACCOUNT_REGISTER_SOCIALLOGIN_HEADER_TEXT)
        registerDynamicFormTitle.text = gravitySiteProperties.getString(Keys.ACCOUNT_REGISTER_FORM_TITLE_TEXT)
        signUp.text = gravitySiteProperties.getString(Keys.ACCOUNT_LOGIN_BUTTON_REGISTER_PAGE_TEXT)
    }
}
