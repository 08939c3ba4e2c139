package com.minolio.ecommerce.auth

import android.app.Activity
import com.minolio.ecommerce.R
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.socialLoginService.Result
import com.minolio.ecommerce.gemini.networking.socialLoginService.Site
import com.minolio.ecommerce.gemini.networking.socialLoginService.SocialLoginServiceResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.networking.HorizonAPI

/**
 * A social sign-in: the provider's credential is exchanged for a social authentication token at the
 * social-login service, and that token signs in (or asks for what the account lacks) at the API.
 * The callback of the pending login runs once, on the main thread.
 */
abstract class Authenticator(protected val activity: Activity) {
    /** The request code of the Google sign-in screen (Google Pay's is 991). */
    object Google {
        const val requestCode = 9001
    }

    /**
     * Only one login waits at a time: a second login replaces the first, and the first callback
     * then never runs.
     */
    private var callback: ((AuthenticationResponse, GeminiAccount) -> Unit)? = null

    protected fun pending(callback: (AuthenticationResponse, GeminiAccount) -> Unit) {
        this.callback = callback
    }

    /** Answers the pending login, if there is one: a result without a login started here is not ours. */
    protected fun answer(response: AuthenticationResponse, account: GeminiAccount) {
        val callback = callback ?: return
        // Cleared before calling, so a late second answer is dropped and a new login started from
        // the callback stays pending.
        this.callback = null
        callback(response, account)
    }

    protected fun failed(account: GeminiAccount, description: String? = null) =
        answer(AuthenticationResponse.Error(AuthenticationError.FAILED_LOGIN, description), account)

    protected fun signIn(account: GeminiAccount, accessToken: String? = null, authCode: String? = null) {
        // No login is waiting, so a provider result that arrives unasked is not exchanged.
        if (callback == null) return
        val horizonAPI = HorizonAPI.getInstance(activity)
        // site_id must hold a whole number, or toInt throws.
        val site = Site(activity.getString(R.string.site_id).toInt(), activity.getString(R.string.site_code), TOKEN_EXPIRY_SECONDS,
            account.providerName, accessToken, authCode)
        horizonAPI.socialLoginService.exchange(site) { result ->
            val exchanged = (result as? Result.Success)?.data
            // No answer from the service gives UNKNOWN__ with the exception's message. A refusal
            // from the service gives FAILED_LOGIN with its message.
            when {
                result is Result.Error -> answer(AuthenticationResponse.Error(AuthenticationError.UNKNOWN__, result.exception.message), account)
                exchanged is SocialLoginServiceResponse.Error -> failed(account, exchanged.message)
                exchanged is SocialLoginServiceResponse.Success ->
                    horizonAPI.client.exchangeSocialAuthenticationToken(exchanged.token) { answer(it, account) }
            }
        }
    }

    private companion object {
        /** How long the social authentication token may wait for the sign-in that uses it. */
        const val TOKEN_EXPIRY_SECONDS = 300
    }
}
