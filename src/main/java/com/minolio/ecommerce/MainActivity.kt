package com.minolio.ecommerce

import android.content.Intent
import com.facebook.react.ReactActivity
import com.minolio.ecommerce.auth.FacebookAuthenticator
import com.minolio.ecommerce.auth.GoogleAuthenticator

class MainActivity : ReactActivity() {
    /** The social sign-ins of the React Native views; they receive this activity's results. */
    var facebookAuthenticator: FacebookAuthenticator? = null
    var googleAuthenticator: GoogleAuthenticator? = null

    override fun getMainComponentName(): String = "ecommerce"

    /**
     * The var's own setter already has this JVM signature, so Java calls this one
     * setFacebookAuthenticatorFrom. Kotlin callers keep the plain name.
     */
    @JvmName("setFacebookAuthenticatorFrom")
    fun setFacebookAuthenticator(authenticator: FacebookAuthenticator) {
        facebookAuthenticator = authenticator
    }

    /**
     * Renamed for the same reason: the var's setter takes the same type.
     */
    @JvmName("setGoogleAuthenticatorFrom")
    fun setGoogleAuthenticator(authenticator: GoogleAuthenticator) {
        googleAuthenticator = authenticator
    }

    /** The React Native context (and its modules) get every result through super. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both authenticators see every result. Google's ignores other request codes, and
        // Facebook's hands the result to its callback manager.
        facebookAuthenticator?.onActivityResult(requestCode, resultCode, data)
        googleAuthenticator?.onActivityResult(requestCode, resultCode, data)
    }
}
