/*
 * Drives Google sign-in through the React Native module held by MainActivity's React context. The
 * login call starts an activity for a result, the test hands a result back to MainActivity, and
 * the module then settles the promise it was given. The shared helper first checks the request
 * code and the server client id in the started intent, so each outcome test also proves the
 * request was built.
 */
package com.minolio.ecommerce.googleAuthenticatorModule

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.minolio.ecommerce.MainActivity
import com.minolio.ecommerce.R
import com.minolio.ecommerce.RecordingPromise
import com.minolio.ecommerce.auth.Authenticator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Google sign-in module as MainActivity's package registers it; the sign-in result comes back through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class GoogleAuthenticatorModuleTest {
    /**
     * resultCode and result are delivered to MainActivity as the outcome of the started sign-in
     * activity; a null result means no data came back.
     */
    private fun login(resultCode: Int, result: Intent?): RecordingPromise {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val promise = RecordingPromise()
        activity.reactInstanceManager.currentReactContext.getNativeModule(GoogleAuthenticatorModule::class.java)!!.login(promise)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Authenticator.Google.requestCode, started.requestCode)
        assertEquals(activity.getString(R.string.google_sign_in_horizon_client_id),
            started.intent.getStringExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID))
        // The result goes to MainActivity, not to the module, so the check also covers
        // MainActivity passing sign-in results on to the module.
        shadowOf(activity).receiveResult(started.intent, resultCode, result)
        return promise
    }

    @Test
    fun resolvesWithTheServerAuthCode() {
        assertEquals("auth-code", login(Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, "auth-code")).resolved)
    }

    @Test
    fun rejectsWhenSignInFails() {
        // A cancelled result with no intent rejects with a generic code and message rather than
        // anything taken from the result.
        val promise = login(Activity.RESULT_CANCELED, null)
        assertEquals("ERROR", promise.rejectedCode)
        assertEquals("UNKNOWN_ERROR", promise.rejectedMessage)
    }
}
