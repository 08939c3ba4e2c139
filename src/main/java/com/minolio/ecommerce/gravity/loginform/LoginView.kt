/*
 * Builds the sign-in screen inside a scrolling container and switches between the sign-in form and
 * a forgot-password panel. Construction inflates the layout, looks up child views, sets button
 * styles and margins, and then fills every label from GravitySiteProperties in setupText. Five
 * boolean site flags choose between text and spacing variants in both places. Once a
 * LifecycleOwner is found, two LiveData streams drive the view: state changes slide the two panels
 * in and out, and remote site properties are pushed into the shared properties object and the
 * child view models before all text is re-applied.
 */
package com.minolio.ecommerce.gravity.loginform

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Paint
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.LifecycleOwner
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GScrollView
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.LifecycleOwnerNotFoundException
import com.minolio.ecommerce.gravity.common.dpToPixel
import com.minolio.ecommerce.gravity.common.setState
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPassword
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.inputField.InputFieldViewState
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.socialContainer.SocialContainer
import com.minolio.ecommerce.gravity.validation.ValidationRule

/**
 * Must be created with a Context that is a LifecycleOwner, except in the layout editor, or the
 * constructor throws LifecycleOwnerNotFoundException.
 */
open class LoginView(context: Context, attributeSet: AttributeSet? = null) : GScrollView<LoginViewState, LoginViewModel>(context, attributeSet) {
    /**
     * This block runs before the property initializers below it, so the layout is inflated before
     * any findViewById call.
     */
    init {
        View.inflate(getContext(), R.layout.login, this)
    }

    /**
     * Its liveData carries LoginViewState values, which handleLifeCycle observes, and its
     * remoteSitePropertiesLiveData carries remote overrides for the text.
     */
    override val viewModel: LoginViewModel = LoginViewModel()
    /**
     * Shared instance that supplies every label, field name and validation message in this view.
     */
    private var gravitySiteProperties: GravitySiteProperties = GravitySiteProperties.getInstance(context)
    /**
     * These flags choose the button style, the margins and the text variants. They are declared
     * above the init block that reads them, so they already hold false when it runs.
     */
    private var isFragranceDir = false
    private var isBiossance = false
    private var isAllBeauty = false
    private var isMyVegan = false
    private var isMatalan = false

    init {
        this.setVerticalScrollBarEnabled(false)
    }

    /**
     * This works in a property initializer only because the first init block has already inflated
     * the layout.
     */
    val loginTitle: TextView = findViewById(R.id.txt_customer_sign_in)
    val orSignInWithTitle: TextView = findViewById(R.id.txt_or_sign_in_with)
    lateinit var labelTitle: TextView
    lateinit var btnForgotPassword: Button
    lateinit var btnSignIn: Button
    lateinit var btnSignUp: Button
    lateinit var forgotPassword: ForgotPassword
    lateinit var formItemEmail: FormItem
    lateinit var formItemPassword: FormItem
    lateinit var messageError: MessageView
    lateinit var newToGravityTitle: TextView
    lateinit var socialContainer: SocialContainer

    private lateinit var newToGravityText: TextView
    private lateinit var topConstraint: ConstraintLayout
    private lateinit var llBottomLayout: LinearLayout
    private lateinit var llTopLayout: LinearLayout

    init {
        labelTitle = findViewById(R.id.label_title)
        btnForgotPassword = findViewById(R.id.btn_forgot_password)
        btnSignIn = findViewById(R.id.btn_sign_in)
        btnSignUp = findViewById(R.id.btn_sign_up)

        forgotPassword = findViewById(R.id.forgot_password)

        formItemEmail = findViewById(R.id.login_email)
        formItemPassword = findViewById(R.id.form_item_password)
        topConstraint = findViewById(R.id.top_contraint)
        llBottomLayout = findViewById(R.id.ll_bottom_layout)
        llTopLayout = findViewById(R.id.ll_top_layout)
        messageError = findViewById(R.id.message_error)
        newToGravityTitle = findViewById(R.id.txt_new_to)
        newToGravityText = findViewById(R.id.txt_new_to_gravity)
        socialContainer = findViewById(R.id.social_container)
        gravitySiteProperties = GravitySiteProperties.getInstance(context)

        // These names are temporary, because setupText at the end of this block replaces them with
        // a lower-cased, capitalized form.
        formItemEmail.viewModel.name =
            gravitySiteProperties.getString("form.fieldname.email")

        formItemPassword.viewModel.name =
            gravitySiteProperties.getString("form.fieldname.password")

        btnForgotPassword.viewModel.setState(ButtonStyle(ButtonEmphasis.LOW))

        // Sign-up uses MEDIUM emphasis only when isMatalan is set and HIGH emphasis otherwise.
        // Sign-in is always HIGH.
        when {
            isMatalan -> {
                btnSignUp.viewModel.setStyle(ButtonStyle(ButtonEmphasis.MEDIUM))
            }

            else -> btnSignUp.viewModel.setStyle(ButtonStyle(ButtonEmphasis.HIGH))
        }

        btnSignIn.viewModel.setStyle(ButtonStyle(ButtonEmphasis.HIGH))

        // Both branches reset the forgot-password top margin to 0. They differ only in the sign-in
        // top margin: the twenty_four_dp dimension for the listed flags and sixteen_dp otherwise.
        // getDimension returns pixels as a float, and toInt truncates them.
        if (isAllBeauty || isFragranceDir || isMyVegan || isBiossance) {
            val forgotPasswordBtnLayoutParams =
                btnForgotPassword.layoutParams as ViewGroup.MarginLayoutParams
            forgotPasswordBtnLayoutParams.topMargin = 0
            btnForgotPassword.layoutParams = forgotPasswordBtnLayoutParams

            val loginBtnLayoutParams = btnSignIn.layoutParams as ViewGroup.MarginLayoutParams
            loginBtnLayoutParams.topMargin = resources.getDimension(R.dimen.twenty_four_dp).toInt()
            btnSignIn.layoutParams = loginBtnLayoutParams
        } else {
            val forgotPasswordBtnLayoutParams =
                btnForgotPassword.layoutParams as ViewGroup.MarginLayoutParams
            forgotPasswordBtnLayoutParams.topMargin = 0
            btnForgotPassword.layoutParams = forgotPasswordBtnLayoutParams

            val loginBtnLayoutParams = btnSignIn.layoutParams as ViewGroup.MarginLayoutParams
            loginBtnLayoutParams.topMargin = resources.getDimension(R.dimen.sixteen_dp).toInt()
            btnSignIn.layoutParams = loginBtnLayoutParams
        }

        // The underline is added to the forgot-password text in every case except isBiossance.
        if (isBiossance) {
            btnForgotPassword.paintFlags = btnForgotPassword.paintFlags
        } else {
            btnForgotPassword.paintFlags =
                btnForgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // Combining the text class with the password variation makes the field mask the characters
        // that are typed.
        formItemPassword.inputField.setInputType(
            (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
        )

        // Passes whatever is in the email field, even if it is empty, so the forgot-password panel
        // can prefill it.
        btnForgotPassword.setOnClickListener {
            viewModel.setState(LoginViewState.ForgotPassword(formItemEmail.viewModel.inputValue))
        }
        formItemEmail.viewModel.inputFieldType = InputField.Type.EMAIL
        formItemPassword.viewModel.inputFieldType = InputField.Type.PASSWORD
        // Cancel returns to the Login state, which slides the panels back.
        forgotPassword.btnCancel.setOnClickListener {
            viewModel.setState(LoginViewState.Login)
        }
        forgotPassword.formItemEmail.viewModel.name = "Email"

        // isInEditMode is true in the layout editor preview, which has no LifecycleOwner, so
        // observation is skipped there.
        if (!isInEditMode) {
            onLifecycleOwnerAttached(context as? LifecycleOwner ?: throw LifecycleOwnerNotFoundException())
        }
        setupText()
    }

    /**
     * Re-measures the view at exactly its current width and height and lays it out again at its
     * current bounds. requestLayout posts it, so it runs on a later pass of the UI thread's
     * message queue.
     */
    private val measureAndLayout = Runnable {
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }

    /**
     * Called once at construction and again after each non-null remote properties update, so every
     * text written here must be safe to set repeatedly.
     */
    private fun setupText() {
        // Normalizes the configured name, so a value such as "EMAIL ADDRESS" becomes "Email
        // address".
        val emailName = gravitySiteProperties.getString("form.fieldname.email").toLowerCase().capitalize()

        val passwordName = gravitySiteProperties.getString("form.fieldname.password").toLowerCase().capitalize()

        // The map pairs the literal placeholder ${path} with the raw, un-normalized email field
        // name for substitution into the message template.
        val emailValidationMessage =
            gravitySiteProperties.getString("general.form.input.validation.email", linkedMapOf("\${path}" to gravitySiteProperties.getString("form.fieldname.email")))

        formItemEmail.viewModel.name = emailName
        formItemPassword.viewModel.name = passwordName

        formItemEmail.viewModel.field = Pair(emailName, true)
        formItemPassword.viewModel.field = Pair(passwordName, true)

        loginTitle.text = gravitySiteProperties.getString("account.login.existingcustomers.title")
        btnSignIn.text =
            gravitySiteProperties.getString("account.login.existingcustomers.login.button.text")
        btnForgotPassword.text =
            gravitySiteProperties.getString("account.login.forgotten-your-password.text")
        orSignInWithTitle.text =
            gravitySiteProperties.getString("account.socialLogin.facebook.header.text.login")
        // Replaces any existing rule set, so repeated calls never stack duplicate email rules.
        formItemEmail.viewModel.validationRules =
            setOf(
                ValidationRule.EmailValidationRule(emailValidationMessage)
            )
        newToGravityTitle.text =
            gravitySiteProperties.getString("account.login.newcustomers.title")
        newToGravityText.text = gravitySiteProperties.getString("account.login.newcustomers.text")

        // Branch order decides precedence: isMatalan wins over every other flag, then isAllBeauty
        // or isMyVegan, then isFragranceDir, then isBiossance, and finally the default texts.
        if (isMatalan) {
            // Only this branch changes the top margin, to 32dp converted through dpToPixel. The
            // other variants add top padding from the thirty_two_dp dimension instead.
            val orSignInWithLayout = orSignInWithTitle.layoutParams as ViewGroup.MarginLayoutParams
            orSignInWithLayout.setMargins(
                orSignInWithLayout.leftMargin,
                (32f).dpToPixel(resources).toInt(),
                orSignInWithLayout.rightMargin,
                orSignInWithLayout.bottomMargin
            )
            orSignInWithTitle.layoutParams = orSignInWithLayout

            btnSignUp.text =
                gravitySiteProperties.getString("account.login.button.register.text").toUpperCase()
            btnSignIn.text =
                gravitySiteProperties.getString("account.login.existingcustomers.login.button.text")
                    .toUpperCase()
            orSignInWithTitle.text =
                gravitySiteProperties.getString("account.login.sociallogin.header.text")
        } else if (isAllBeauty || isMyVegan) {
            btnSignUp.text =
                gravitySiteProperties.getString("account.login.button.register.text").uppercase()
            btnSignIn.text =
                gravitySiteProperties.getString("account.login.existingcustomers.login.button.text")
                    .uppercase()
            btnForgotPassword.text =
                gravitySiteProperties.getString("account.login.forgotten-your-password.text")
                    .uppercase()
            orSignInWithTitle.text =
                gravitySiteProperties.getString("account.socialLogin.facebook.header.text.login")
            orSignInWithTitle.setPadding(
                0,
                resources.getDimension(R.dimen.thirty_two_dp).toInt(),
                0,
                0
            )
        } else {
            if (isFragranceDir) {
                // In this branch only the sign-up and social-header texts and the padding change,
                // so sign-in and forgot-password keep the texts set earlier in the method.
                btnSignUp.text =
                    gravitySiteProperties.getString("account.login.button.register.text.continue")
                orSignInWithTitle.text =
                    gravitySiteProperties.getString("account.socialLogin.facebook.header.text.login")
                orSignInWithTitle.setPadding(
                    0,
                    resources.getDimension(R.dimen.thirty_two_dp).toInt(),
                    0,
                    0
                )
            } else {
                if (isBiossance) {
                    btnSignUp.text =
                        gravitySiteProperties.getString("account.login.button.register.text.continue")
                    btnSignIn.text =
                        gravitySiteProperties.getString("account.login.existingcustomers.login.button.text")
                    btnForgotPassword.text =
                        gravitySiteProperties.getString("account.login.forgotten-your-password.text")
                    orSignInWithTitle.text =
                        gravitySiteProperties.getString("account.socialLogin.facebook.header.text.login")
                    orSignInWithTitle.setPadding(
                        0,
                        resources.getDimension(R.dimen.thirty_two_dp).toInt(),
                        0,
                        0
                    )
                } else {
                    btnSignUp.text =
                        gravitySiteProperties.getString("account.login.button.register.text")
                    btnSignIn.text =
                        gravitySiteProperties.getString("account.login.existingcustomers.login.button.text")
                    orSignInWithTitle.text =
                        gravitySiteProperties.getString("account.socialLogin.facebook.header.text.login")
                    btnForgotPassword.text =
                        gravitySiteProperties.getString("account.login.forgotten-your-password.text")
                }
            }
        }

        // Only makes the text visible. If a later call leaves it blank, this method does not hide
        // it again.
        if (!newToGravityText.text.isBlank()) {
            newToGravityText.visibility = View.VISIBLE
        }
    }

    /**
     * Registers the state observer first and the remote-properties observer second.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        handleLifeCycle(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        // A null update returns early, before anything is changed. Otherwise the shared properties
        // are updated before setupText runs, so setupText reads the new values.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner) { remoteSiteProperties ->
            gravitySiteProperties.setRemoteSiteProperties(remoteSiteProperties ?: return@observe)
            formItemEmail.viewModel.setRemoteSiteProperties(remoteSiteProperties)
            formItemPassword.viewModel.setRemoteSiteProperties(remoteSiteProperties)
            forgotPassword.viewModel.setRemoteSiteProperties(remoteSiteProperties)
            socialContainer.viewModel.setRemoteSiteProperties(remoteSiteProperties)

            setupText()
        }
    }

    private fun handleLifeCycle(lifecycleOwner: LifecycleOwner) {
        // Each state runs two translations at the same time: the panel that is leaving slides out
        // while the other slides in, and then the visibilities are swapped.
        viewModel.liveData.observe(lifecycleOwner) {
            when (it) {
                is LoginViewState.Login -> {
                    // Offsets are fractions of the parent's width. In a 1080px parent,
                    // forgotPassword moves from 0 to 1080px to the right, and topConstraint moves
                    // from -1080px to 0.
                    llBottomLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

                    forgotPassword.startAnimation(buildTranslationAnimation(fromXValue = 0f, toXValue = 1f, fromYValue = 0f, toYValue = 0f))
                    topConstraint.startAnimation(buildTranslationAnimation(fromXValue = -1f, toXValue = 0f, fromYValue = 0f, toYValue = 0f))
                    forgotPassword.visibility = View.GONE
                    topConstraint.visibility = View.VISIBLE
                }
                is LoginViewState.ForgotPassword -> {
                    // The email is copied into the forgot-password field. It is validated only
                    // when it is non-empty, and the field is marked Active only if validation
                    // passes.
                    forgotPassword.formItemEmail.viewModel.inputValue = it.email
                    if (it.email.isNotEmpty()) {
                        if (forgotPassword.formItemEmail.viewModel.validateField()) {
                            forgotPassword.formItemEmail.inputField.viewModel.setState(InputFieldViewState.Active)
                        }
                    }

                    // Unlike Login, which enables the CHANGING transition only on the bottom
                    // layout, this state enables it on both the top and bottom layouts.
                    llBottomLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                    llTopLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

                    topConstraint.startAnimation(buildTranslationAnimation(fromXValue = 0f, toXValue = -1f, fromYValue = 0f, toYValue = 0f))
                    forgotPassword.startAnimation(buildTranslationAnimation(fromXValue = 1f, toXValue = 0f, fromYValue = 0f, toYValue = 0f))
                    forgotPassword.visibility = View.VISIBLE
                    topConstraint.visibility = View.GONE
                }
            }
        }
    }
    /**
     * All four values use RELATIVE_TO_PARENT, so each one is multiplied by the parent's size on
     * the matching axis. The callers pass 0 for both Y values, so the slides are horizontal.
     */
    private fun buildTranslationAnimation(fromXValue: Float, toXValue: Float, fromYValue: Float, toYValue: Float): TranslateAnimation {
        return TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_PARENT,
            fromXValue,
            TranslateAnimation.RELATIVE_TO_PARENT,
            toXValue,
            TranslateAnimation.RELATIVE_TO_PARENT,
            fromYValue,
            TranslateAnimation.RELATIVE_TO_PARENT,
            toYValue
        ).apply {
            // A cubic Bézier timing curve from (0,0) to (1,1), with control points (0.64, 0.04)
            // and (0.35, 1).
            interpolator =
                PathInterpolatorCompat.create(
                    0.64f,
                    0.04f,
                    0.35f,
                    1f
                )
            // Duration is in milliseconds.
            duration = 400
        }

    }
    /**
     * Every layout request also posts measureAndLayout, which forces an extra measure and layout
     * at the current size.
     */
    override fun requestLayout() {
        super.requestLayout()
        post(measureAndLayout)
    }
}
