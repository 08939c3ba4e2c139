/*
 * Runs the Google sign-in screen and feeds its server auth code into Authenticator's shared social
 * sign-in. login records the pending callback and starts the screen under request code 9001; the
 * hosting activity must forward onActivityResult, which ignores every other request code and then
 * signs in or fails.
 */
package com.minolio.ecommerce.auth

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.minolio.ecommerce.R
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse

/** Signs in with Google: the server auth code issued to the shop's client signs in at the API. */
class GoogleAuthenticator(activity: Activity) : Authenticator(activity) {
    fun login(callback: (AuthenticationResponse, GeminiAccount) -> Unit) {
        pending(callback)
        // requestServerAuthCode makes the returned account carry a one-time code for the client id
        // from resources; requestEmail makes it carry the email.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(activity.getString(R.string.google_sign_in_horizon_client_id))
            .requestEmail()
            .build()
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).signInIntent, Google.requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != Google.requestCode) return
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            val authCode = account?.serverAuthCode
            // An account without a code still fails, keeping its email if Google gave one.
            if (authCode == null) failed(GeminiAccount(PROVIDER, account?.email))
            else signIn(GeminiAccount(PROVIDER, account.email), authCode = authCode)
        } catch (e: ApiException) {
            // A failed or cancelled sign-in makes getResult throw ApiException, answered as a
            // failed login with the exception's message.
            failed(GeminiAccount(PROVIDER), e.message)
        }
    }

    private companion object {
        const val PROVIDER = "google"
    }
}
