/*
 * Bridges a React Native login call to Google Sign-In on Android. login builds sign-in options
 * that ask for a server auth code and email, then launches the sign-in activity under the shared
 * Google request code. The module registers itself as an activity-event listener at construction,
 * so the result comes back through onActivityResult. That method resolves the stored promise with
 * the account's server auth code or rejects it.
 */
package com.minolio.ecommerce.googleAuthenticatorModule

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.minolio.ecommerce.R
import com.minolio.ecommerce.auth.Authenticator
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError

class GoogleAuthenticatorModule(reactApplicationContext: ReactApplicationContext): ReactContextBaseJavaModule(reactApplicationContext), ActivityEventListener {

    /**
     * Set by login and settled in onActivityResult; only one promise is held, so a second login
     * before the first result arrives replaces it.
     */
    private var promise: Promise? = null;

    init {
        // Registering here means every activity result in the app reaches this module, which is
        // why onActivityResult filters by request code.
        reactApplicationContext.addActivityEventListener(this);
    }

    @ReactMethod
    fun login(promise: Promise) {
        this.promise = promise;
        // With no current activity the call rejects the promise at once.
        val currentActivity = reactApplicationContext.currentActivity ?: return promise.reject("ERROR", "activity is null");
        // requestServerAuthCode makes the returned account carry a server auth code, which is the
        // value login finally resolves with.
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(currentActivity.resources.getString(R.string.google_sign_in_horizon_client_id))
            .requestEmail()
            .build();
        val googleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(currentActivity, gso);
        val signInIntent: Intent = googleSignInClient.signInIntent;
        currentActivity.startActivityForResult(signInIntent, Authenticator.Google.requestCode);
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored and the promise is left as it is.
        if (Authenticator.Google.requestCode == requestCode) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and the
                // catch turns that into an UNKNOWN_ERROR rejection.
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                if (null == account) {
                    val error = AuthenticationResponse.Error(AuthenticationError.FAILED_LOGIN)
                    this.promise?.reject("ERROR", error.description)
                        return;
                }
                this.promise?.resolve(account.serverAuthCode)
            } catch (e: ApiException) {
                this.promise?.reject("ERROR", "UNKNOWN_ERROR")
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Empty block
    }

    override fun getName(): String {
        return "GoogleAuthenticatorModule"
    }
}
