/*
 * Models the flow's two states: email entry, and reset sent with the submitted email.
 */
package com.minolio.ecommerce.gravity.forgotpassword

import com.minolio.ecommerce.gravity.common.GViewState

import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ForgotPasswordViewState : GViewState {

	@Parcelize
	data class ResetDetailsSent(val email: String): ForgotPasswordViewState()

	/**
	 * An object, since the entry state carries no data.
	 */
	@Parcelize
	object InputEmailState: ForgotPasswordViewState()

}
