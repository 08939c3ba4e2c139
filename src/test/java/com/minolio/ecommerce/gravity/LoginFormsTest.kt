/*
 * Tests the screens assembled from the field components. These are LoginView with its forgot
 * password panel, DynamicForm built from a FormModel, the marketing consent and loyalty opt-in
 * fields, SocialContainer, RegisterView and MissingInformationView. Each screen is driven through
 * its view model (state, setForm, remote site properties) and checked through child views, view
 * model values and validateField results. Remote strings start empty before each test, and each
 * test sets only the keys it checks. The last test instead loads the full front end strings from a
 * test resource and draws two screens side by side to a PNG.
 */
package com.minolio.ecommerce.gravity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.NumberKeyListener
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.minolio.ecommerce.gravity.checkbox.GCheckBox
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import com.minolio.ecommerce.gravity.dynamicForm.DynamicForm
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldModel
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldValidatorModel
import com.minolio.ecommerce.gravity.dynamicForm.FormModel
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.loginform.LoginView
import com.minolio.ecommerce.gravity.loginform.LoginViewState
import com.minolio.ecommerce.gravity.loyaltyOptin.LoyaltyOptIn
import com.minolio.ecommerce.gravity.loyaltyOptin.LoyaltyOptInViewState
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsent
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationView
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationViewType
import com.minolio.ecommerce.gravity.radiobutton.GRadioButton
import com.minolio.ecommerce.gravity.register.RegisterView
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType
import com.minolio.ecommerce.gravity.socialContainer.SocialContainer
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerListener
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerViewState
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The screens built from the field components: login, forgot password, dynamic forms, consent fields, social buttons. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginFormsTest {
    private val activity = startActivity()

    @Before
    fun noRemoteStrings() {
        GravitySiteProperties.getInstance(activity).setRemoteSiteProperties(emptyMap())
    }

    /**
     * Types through the input field, as a user would, and returns the validation result for that
     * text.
     */
    private fun FormItem.validates(input: String): Boolean {
        inputField.setText(input)
        return viewModel.validateField()
    }

    @Test
    fun loginSwitchesToTheForgotPasswordPanelAndBackWhichShowsTheDetailsSent() {
        val login = activity.show(LoginView(activity))
        val form = login.findViewById<View>(R.id.top_contraint)
        // Text typed into login's email is carried into the ForgotPassword state and into the
        // panel's own email field when the link is clicked.
        login.formItemEmail.inputField.setText("someone@example.com")

        login.btnForgotPassword.performClick()
        assertEquals(LoginViewState.ForgotPassword("someone@example.com"), login.viewModel.state)
        assertEquals(View.VISIBLE, login.forgotPassword.visibility)
        // The panel takes the form's place: the login form stays in the view tree but becomes
        // GONE.
        assertEquals(View.GONE, form.visibility)
        assertEquals("someone@example.com", login.forgotPassword.formItemEmail.viewModel.inputValue)

        val forgot = login.forgotPassword
        forgot.viewModel.setRemoteSiteProperties(mapOf("account.login.passwordreset.success.title" to "Check your inbox"))
        // ResetDetailsSent swaps the enter-email section for the details-sent section, uses the
        // remote title, and shows the address as the sub message.
        forgot.viewModel.state = ForgotPasswordViewState.ResetDetailsSent("someone@example.com")
        assertEquals(View.GONE, forgot.findViewById<View>(R.id.ll_enter_email).visibility)
        assertEquals(View.VISIBLE, forgot.findViewById<View>(R.id.ll_details_sent).visibility)
        assertEquals("Check your inbox", forgot.labelTitle.text)
        assertEquals("someone@example.com", forgot.findViewById<View>(R.id.reset_details_message_view).findViewById<TextView>(R.id.sub_message).text)
        // Start again returns the panel to InputEmailState and shows the email section again.
        forgot.findViewById<View>(R.id.btn_start_again).performClick()
        assertEquals(ForgotPasswordViewState.InputEmailState, forgot.viewModel.state)
        assertEquals(View.VISIBLE, forgot.findViewById<View>(R.id.ll_enter_email).visibility)

        // Cancel inside the panel brings LoginView back to Login state, hiding the panel and
        // showing the form.
        forgot.btnCancel.performClick()
        assertEquals(LoginViewState.Login, login.viewModel.state)
        assertEquals(View.GONE, login.forgotPassword.visibility)
        assertEquals(View.VISIBLE, form.visibility)
    }

    @Test
    fun dynamicFormBuildsAValidatedChildForEachField() {
        val form = activity.show(DynamicForm(activity, null))
        fun rule(name: String, argument: String? = null) = FormFieldValidatorModel(name, argument)
        // Four fields: text, password, marketing consent, and loyaltyOptIn with the unrecognised
        // type "UNKNOWN__". The children follow the same order, and the last one still becomes a
        // LoyaltyOptIn.
        form.viewModel.setForm(FormModel("TEST", listOf(
            FormFieldModel("fullName", "TEXT", listOf(rule("MAX_LENGTH", "6"), rule("NO_DIGITS")), isRequired = true),
            FormFieldModel("password", "PASSWORD", listOf(rule("MIN_UPPERCASE", "1")), confirmable = true, isRequired = true),
            FormFieldModel("marketingConsent", "MARKETING_CONSENT", isRequired = true, options = listOf("I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL")),
            FormFieldModel("loyaltyOptIn", "UNKNOWN__")
        )))
        // These strings are set after setForm and still reach the built children, as the messages
        // below show.
        form.viewModel.setRemoteSiteProperties(mapOf("form.fieldname.fullName" to "Full name",
            "general.form.input.validation.maxlength" to "\${path} is too long", "general.form.input.validation.pattern" to "\${path} is not allowed"))
        activity.show(form)
        val children = (0 until form.childCount).map { form.getChildAt(it) }
        assertEquals(listOf(FormItem::class, ConfirmableFormItem::class, MarketingConsent::class, LoyaltyOptIn::class), children.map { it::class })
        val name = children[0] as FormItem
        assertEquals("fullName", name.viewModel.name)
        assertTrue(name.viewModel.isRequired)
        // Worked rules for fullName. The empty string fails as required. "Ann Lee7" has 8
        // characters, over MAX_LENGTH 6, and gets the length message even though it has a digit.
        // "Ann 7" fits in 6 but has a digit, so NO_DIGITS gives the pattern message. "Ann" passes.
        // Each message uses the remote name "Full name".
        assertFalse(name.validates(""))
        assertFalse(name.validates("Ann Lee7"))
        assertEquals("Full name is too long", name.messageText())
        assertFalse(name.validates("Ann 7"))
        assertEquals("Full name is not allowed", name.messageText())
        assertTrue(name.validates("Ann"))

        val password = children[1] as ConfirmableFormItem
        val (main, confirmation) = (0..1).map { password.getChildAt(it) as FormItem }
        assertEquals("password", password.viewModel.name)
        // "secret" matches its confirmation but has no upper-case letter, so MIN_UPPERCASE 1
        // fails. "Secret" has one, passes, and becomes the value.
        main.inputField.setText("secret")
        confirmation.inputField.setText("secret")
        assertFalse(password.viewModel.validateField())
        main.inputField.setText("Secret")
        confirmation.inputField.setText("Secret")
        assertTrue(password.viewModel.validateField())
        assertEquals("Secret", password.viewModel.inputValue)

        // Calling setForm again replaces every earlier child with the six default register fields,
        // in the asserted order.
        form.viewModel.setForm(DefaultRegisterForm)
        val defaults = (0 until form.childCount).map { form.getChildAt(it) }
        assertEquals(listOf("fullName", "email", "password", "phoneNumber", "referrerCode", "marketingConsent"),
            defaults.map { (it as FormField<*, *>).viewModel.name })
        assertTrue(defaults[1] is ConfirmableFormItem && defaults[2] is ConfirmableFormItem)
        val phone = defaults[3] as FormItem
        // phoneNumber accepts an empty value, rejects letters, and accepts digits with spaces,
        // plus and brackets.
        assertTrue(phone.validates(""))
        assertFalse(phone.validates("12ab"))
        assertTrue(phone.validates("+44 (0) 1234"))
        // A null from an input filter means the text is kept as typed, so all 12 characters of
        // "+44 (0) 1234" can be typed.
        assertNull((phone.inputField.keyListener as NumberKeyListener).filter("+44 (0) 1234", 0, 12, SpannedString(""), 0, 0))
    }

    @Test
    fun marketingConsentNeedsAChoiceAndLoyaltyOptInGivesItsCheckbox() {
        // The required template is set on the shared GravitySiteProperties rather than on one view
        // model, and the message below shows that it reaches the consent field.
        GravitySiteProperties.getInstance(activity).setRemoteSiteProperties(mapOf("general.form.input.validation.required" to "\${path} is required"))
        val built = DynamicForm(activity, null)
        // Wrapping the form in a vertical layout leaves room to add a LoyaltyOptIn below it later.
        val form = activity.show(LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; addView(built) })
        built.viewModel.setForm(DefaultRegisterForm)
        // Index 5 is marketingConsent, the last of the six default fields.
        val marketing = built.getChildAt(5) as MarketingConsent
        var optedOut = 0
        // Counts option callback calls; choosing the opt-out radio calls it exactly once.
        marketing.setOnOptionStateChangedCallback { optedOut++ }
        marketing.viewModel.friendlyName = "Marketing"
        activity.show(form)
        // No option starts chosen, so the value is empty and validation fails with the friendly
        // name in the message.
        assertEquals("", marketing.viewModel.inputValue)
        assertFalse(marketing.viewModel.validateField())
        assertEquals("Marketing is required", marketing.findViewById<TextView>(R.id.message).text)
        val options = marketing.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.radio_option)
        // There are two radio rows; the second one holds the opt-out value.
        assertEquals(2, options.childCount)
        options.getChildAt(1).findViewById<GRadioButton>(R.id.radio_button).performClick()
        assertEquals("I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL", marketing.viewModel.inputValue)
        assertEquals(1, optedOut)
        assertTrue(marketing.viewModel.validateField())
        // Once validation passes, the message view is hidden again.
        assertEquals(View.GONE, marketing.findViewById<View>(R.id.message_View).visibility)

        val loyalty = LoyaltyOptIn(activity, null).also { form.addView(it) }
        loyalty.viewModel.state = LoyaltyOptInViewState(listOf(SpannableString("Join the club")))
        activity.show(form)
        // The checkbox starts ticked, giving the string "true". One click gives "false", and the
        // field still validates.
        assertEquals("true", loyalty.viewModel.inputValue)
        loyalty.findViewById<GCheckBox>(R.id.checkbox).performClick()
        assertEquals("false", loyalty.viewModel.inputValue)
        assertTrue(loyalty.viewModel.validateField())
    }

    @Test
    fun socialContainerShowsOnlyTheGivenProvidersAndReportsTaps() {
        val container = activity.show(SocialContainer(activity, null))
        // No buttons exist until a state is set.
        assertEquals(0, container.childCount)
        val tapped = mutableListOf<SocialButtonType>()
        container.viewModel.state = SocialContainerViewState(listOf(SocialButtonType.Google, SocialButtonType.Facebook),
            object : SocialContainerListener {
                override fun socialButtonClicked(socialButtonType: SocialButtonType) {
                    tapped += socialButtonType
                }
            })
        container.viewModel.setRemoteSiteProperties(mapOf("account.sociallogin.google.text" to "Google"))
        // Only the listed providers get buttons, in list order, each with its own view id.
        assertEquals(listOf(R.id.google_button, R.id.facebook_button), (0 until container.childCount).map { container.getChildAt(it).id })
        // The remote text set after the state still reaches the Google button that was already
        // built.
        assertEquals("Google", container.getChildAt(0).findViewById<TextView>(R.id.button_text).text)
        assertEquals(R.drawable.ic_facebook, container.getChildAt(1).findViewById<View>(R.id.button_image).tag)

        container.getChildAt(1).performClick()
        // The Google tap made while clicks are off is dropped, so the listener records Facebook
        // and then Google only once.
        container.setAdapterClickable(false)
        container.getChildAt(0).performClick()
        container.setAdapterClickable(true)
        container.getChildAt(0).performClick()
        assertEquals(listOf(SocialButtonType.Facebook, SocialButtonType.Google), tapped)
    }

    @Test
    fun registerAndMissingInformationShowTheirFormsAndTermsLinks() {
        val register = RegisterView(activity)
        val login = LoginView(activity)
        // Login and register share one row at equal widths: width 0, weight 1, and wrap-content
        // height (-2).
        val screens = activity.show(LinearLayout(activity).apply { listOf(login, register).forEach { addView(it, LinearLayout.LayoutParams(0, -2, 1f)) } })
        // The FRONTEND object of a test resource JSON file becomes a flat map from key to string,
        // used by both screens.
        val strings = org.json.JSONObject(javaClass.getResource("/com/minolio/apistub/site-properties.json")!!.readText()).getJSONObject("FRONTEND")
        val remote = strings.keys().asSequence().associateWith { strings.getString(it) }
        login.viewModel.setRemoteSiteProperties(remote)
        // Register takes the map through a property, while login takes it through
        // setRemoteSiteProperties.
        register.viewModel.remoteSiteProperties = remote
        // The register screen's dynamic form holds the six default fields.
        assertEquals(6, register.dynamicForm.childCount)
        val opened = mutableListOf<String>()
        // Each entry pairs a URL with the phrase in the text that becomes its link; its lambda
        // receives that URL when the link is clicked.
        register.viewModel.spannablePair = Pair("Read our terms and privacy policy", listOf(
            TermsAndConditionsSpannableData("https://shop/terms", "terms") { opened += it; it },
            TermsAndConditionsSpannableData("https://shop/privacy", "privacy policy") { opened += it; it }))
        val terms = register.findViewById<TextView>(R.id.register_ts_and_cs).text as Spanned
        // Clicking every clickable span records the terms URL and then the privacy URL, so each
        // span calls its own entry's lambda.
        terms.getSpans(0, terms.length, ClickableSpan::class.java).forEach { it.onClick(register) }
        assertEquals(listOf("https://shop/terms", "https://shop/privacy"), opened)

        val missing = MissingInformationView(activity, null)
        // The state's FormModel builds the screen's dynamic form; here the second argument is
        // null.
        missing.viewModel.state = MissingInformationViewType(FormModel("MISSING", listOf(FormFieldModel("phoneNumber", "PHONE_NUMBER"))), null)
        assertEquals("phoneNumber", (missing.dynamicForm.getChildAt(0) as FormItem).viewModel.name)

        // At 1440 wide, each of the two equal-weight screens gets 720, and the unbounded height
        // lets both draw in full.
        screens.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        screens.layout(0, 0, screens.measuredWidth, screens.measuredHeight)
        val bitmap = Bitmap.createBitmap(screens.width, screens.height, Bitmap.Config.ARGB_8888)
        screens.draw(Canvas(bitmap))
        // Nothing reads the image back; the test ends once it is written.
        File("target/login-register.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
