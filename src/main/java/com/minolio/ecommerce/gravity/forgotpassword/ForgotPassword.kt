/*
 * Renders a forgot-password screen with two panels: email entry, and a confirmation once reset
 * details are sent. The init block inflates the layout, binds the child views and runs
 * setUpUIElements. A view model's state LiveData drives which panel is visible, and every label
 * comes from GravitySiteProperties. Observers are registered only when a LifecycleOwner is
 * supplied. When remote site properties arrive, they are stored and the setup is rerun, so the
 * validation text picks up the new values.
 */
package com.minolio.ecommerce.gravity.forgotpassword

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.bulletList.BulletList
import com.minolio.ecommerce.gravity.bulletList.BulletListViewState
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.theme.ThemeManager
import com.minolio.ecommerce.gravity.validation.ValidationRule

import unnamed.MessageViewType

class ForgotPassword(context: Context, attributeSet: AttributeSet) : GRelativeLayout<ForgotPasswordViewState, ForgotPasswordViewModel>(context, attributeSet) {
	
	/**
	 * Each view creates its own view model; getViewModel exposes it to the base layout.
	 */
	private val viewModel : ForgotPasswordViewModel = ForgotPasswordViewModel()

	/**
	 * Reassigned whenever remote site properties arrive, before they are applied.
	 */
	private lateinit var gravitySiteProperties: GravitySiteProperties

	/**
	 * This panel and llDetailsSent are toggled together, so exactly one of them is visible for any
	 * state.
	 */
	private lateinit var llEnterEmail: LinearLayout

	private lateinit var llDetailsSent: LinearLayout

	lateinit var formItemEmail: FormItem

	lateinit var btnResetPassword: Button

	lateinit var btnCancel: Button

	private lateinit var btnStartAgain: Button

	private lateinit var resetDetailsMessageView: MessageView

	lateinit var labelTitle: TextView

	private lateinit var forgotPasswordInstructions: TextView

	private lateinit var resetDetailsNotReceived: TextView

	private lateinit var badTokenNotReceivedBulletedList: BulletList
	
	init {
		// Inflation must come before the findViewById calls below, or they find no views.
		View.inflate(context, R.layout.forgot_password, this)
		// Observers are wired automatically only for a LifecycleOwner context; otherwise the host
		// must call onLifecycleOwnerAttached itself.
		if(context is LifecycleOwner){
			onLifecycleOwnerAttached(context)
		}
		this.gravitySiteProperties = GravitySiteProperties.getInstance(context)
		llEnterEmail = this.findViewById(R.id.ll_enter_email)
		llDetailsSent = this.findViewById(R.id.ll_details_sent)
		formItemEmail = this.findViewById(R.id.forgot_password_email)
		btnResetPassword = this.findViewById(R.id.btn_reset_password)
		btnCancel = this.findViewById(R.id.btn_cancel)
		btnStartAgain = this.findViewById(R.id.btn_start_again)
		resetDetailsMessageView = this.findViewById(R.id.reset_details_message_view)
		labelTitle = this.findViewById(R.id.label_title)
		labelTitle.setTextColor(ThemeManager.theme.formgroup.input.autofillColor)
		forgotPasswordInstructions = this.findViewById(R.id.forgot_password_instructions)
		resetDetailsNotReceived = this.findViewById(R.id.reset_details_not_received)
		badTokenNotReceivedBulletedList = this.findViewById(R.id.forgot_password_bulleted_list)
		setUpUIElements()
	}

	private fun setUpUIElements() {
		// The "${path}" placeholder in the email validation message is replaced with the localized
		// email field name.
		val emailValidationRuleText = this.gravitySiteProperties.getString("general.form.input.validation.email", linkedMapOf("\${path}" to this.gravitySiteProperties.getString(
			"form.fieldname.email")))
		// Assigns a fresh one-rule set, so rerunning setup replaces the rule instead of adding
		// another.
		formItemEmail.viewModel.validationRules = setOf(ValidationRule.EmailValidationRule(emailValidationRuleText))
		resetDetailsMessageView.viewModel.radius = 0.0f
		btnCancel.viewModel.setStyle(ButtonStyle(emphasis = ButtonEmphasis.LOW))
		btnStartAgain.viewModel.setStyle(ButtonStyle(emphasis = ButtonEmphasis.LOW))
		// Keeps any existing state when setup reruns and defaults to InputEmailState only when
		// none is set.
		viewModel.state = viewModel.state ?: ForgotPasswordViewState.InputEmailState
		// The listener is reassigned on each setup; tapping it returns the flow to the email entry
		// panel.
		btnStartAgain.setOnClickListener {
			viewModel.state = ForgotPasswordViewState.InputEmailState
		}
	}

	/**
	 * Public so that hosts whose context is not a LifecycleOwner can attach both observers.
	 */
	public  override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
		observeStateLiveData(lifecycleOwner)
		observeSitePropertiesAPILiveData(lifecycleOwner)
	}

	private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
		viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner){
			this.gravitySiteProperties = GravitySiteProperties.getInstance(context)
			// A null remote value leaves the current properties untouched and skips the setup
			// rerun.
			this.gravitySiteProperties.setRemoteSiteProperties(it?: return@observe)
			setUpUIElements()
		}
	}

	private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
		viewModel.stateLiveData.observe(lifecycleOwner) {
			// Each state both switches the visible panel and rewrites that panel's texts from the
			// current site properties.
			when (it) {
				is ForgotPasswordViewState.InputEmailState -> {
					llEnterEmail.visibility = View.VISIBLE
					llDetailsSent.visibility = View.GONE
					labelTitle.text = gravitySiteProperties.getString("account.login.passwordreset.title")
					forgotPasswordInstructions.text = gravitySiteProperties.getString("account.login.forgottenpassword.instructions.text")
					formItemEmail.viewModel.field = Pair(gravitySiteProperties.getString("form.fieldname.email"), true)
					formItemEmail.viewModel.inputFieldType = InputField.Type.EMAIL
					btnResetPassword.text = gravitySiteProperties.getString("account.login.forgottenpassword.button.submit.text")
					btnCancel.text = gravitySiteProperties.getString("account.login.forgottenpassword.button.cancel")
				}
				is ForgotPasswordViewState.ResetDetailsSent -> {
					llEnterEmail.visibility = View.GONE
					llDetailsSent.visibility = View.VISIBLE
					labelTitle.text = gravitySiteProperties.getString("account.login.passwordreset.success.title")
					val resetDetailsSentMessage = gravitySiteProperties.getString("account.login.passwordreset.success.summary")
					resetDetailsNotReceived.text = gravitySiteProperties.getString("account.login.passwordreset.notreceived.title")
					// The success message is built from the summary text and the email carried by
					// the state.
					resetDetailsMessageView.viewModel.state = MessageViewType.Success(resetDetailsSentMessage, it.email)
					// The strings for the bullet list come from a site property array rather than
					// a single string.
					val listItem: List<String> = gravitySiteProperties.getStringArray("account.login.sociallink.notreceived.bullets")
					badTokenNotReceivedBulletedList.viewModel.state = BulletListViewState(strings = listItem)
					btnStartAgain.text = gravitySiteProperties.getString("account.login.passwordreset.notreceived.cta")
				}
			}
		}
	}

	override fun getViewModel() = viewModel
}
