/*
 * Drives the Facebook SDK login and feeds its outcome into Authenticator's shared social sign-in.
 * login records the pending callback and opens the Facebook login; the result reaches this class
 * only when the hosting activity forwards onActivityResult, as MainActivity does. The callback
 * registered in init then signs in with the access token or fails.
 */
package com.minolio.ecommerce.auth

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse

/** Signs in with Facebook: the access token of the Facebook login signs in at the API. */
class FacebookAuthenticator(activity: Activity) : Authenticator(activity) {
    private val callbackManager = CallbackManager.Factory.create()

    /**
     * Registered once per instance on the LoginManager singleton; a cancel is answered as a failed
     * login with no description.
     */
    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = signIn(GeminiAccount(PROVIDER), accessToken = result.accessToken.token)

            override fun onCancel() = failed(GeminiAccount(PROVIDER))

            override fun onError(error: FacebookException) = failed(GeminiAccount(PROVIDER), error.message)
        })
    }

    fun login(callback: (AuthenticationResponse, GeminiAccount) -> Unit) {
        pending(callback)
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private companion object {
        const val PROVIDER = "facebook"
    }
}
