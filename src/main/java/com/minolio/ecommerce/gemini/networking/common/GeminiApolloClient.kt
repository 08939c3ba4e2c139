package com.minolio.ecommerce.gemini.networking.common

import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.ForgottenPasswordError

/**
 * Maps each authentication error to a site-property string; the when is exhaustive over the enum,
 * so a new enum value fails compilation until it gets a key here.
 */
fun AuthenticationError.getMessage(networkingSiteProperties: NetworkingSiteProperties): String =
    when (this) {
        AuthenticationError.ACCOUNT_EXISTS -> networkingSiteProperties.getString("errors.account.EmailInUse")
        // Token errors have no dedicated message and share the generic unknown-error text, as does
        // UNKNOWN__.
        AuthenticationError.ALREADY_USED_TOKEN -> networkingSiteProperties.getString("errors.general.unknown")
        AuthenticationError.EXPIRED_TOKEN -> networkingSiteProperties.getString("errors.general.unknown")
        AuthenticationError.INVALID_TOKEN -> networkingSiteProperties.getString("errors.general.unknown")
        // Email verification and social link pending share one pending-action message.
        AuthenticationError.EMAIL_VERIFICATION_SENT -> networkingSiteProperties.getString("account.login.error.pending_action")
        AuthenticationError.OK_REQUIRES_PASSWORD_RESET -> networkingSiteProperties.getString("account.login.error.ok_requires_reset_password")
        AuthenticationError.ACCOUNT_LOCKED -> networkingSiteProperties.getString("account.login.error.account_locked")
        AuthenticationError.FAILED_LOGIN -> networkingSiteProperties.getString("account.login.error.failed_login")
        AuthenticationError.INVALID_DATA -> networkingSiteProperties.getString("account.login.error.invalid_data")
        AuthenticationError.INVALID_PASSWORD -> networkingSiteProperties.getString("account.login.error.incorrect_password")
        AuthenticationError.SOCIAL_LINK_PENDING -> networkingSiteProperties.getString("account.login.error.pending_action")
        AuthenticationError.UNKNOWN__ -> networkingSiteProperties.getString("errors.general.unknown")
    }

/**
 * Only USER_NOT_FOUND gets a specific message; both unknown cases fall back to the generic error
 * text.
 */
fun ForgottenPasswordError.getMessage(networkingSiteProperties: NetworkingSiteProperties): String =
    when (this) {
        ForgottenPasswordError.UNKNOWN_ERROR -> networkingSiteProperties.getString("errors.general.unknown")
        ForgottenPasswordError.USER_NOT_FOUND -> networkingSiteProperties.getString("account.login.error.account_not_found")
        ForgottenPasswordError.UNKNOWN__ -> networkingSiteProperties.getString("errors.general.unknown")
    }
