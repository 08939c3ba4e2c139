/*
 * Exercises the Google Pay module taken from MainActivity's React context. PaymentsClient's
 * answers for readiness, payment data and errors are set through static calls before a request and
 * reset after every test. Because of this, each test starts from a client with no answer set.
 * payFor always runs a readiness check before showing the tray, then idles the main looper before
 * the promise is read.
 */
package com.minolio.ecommerce.googlePay

import android.os.Looper
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.WalletConstants
import com.minolio.ecommerce.MainActivity
import com.minolio.ecommerce.RecordingPromise
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Google Pay module as MainActivity's package registers it, against the payment stand-in. */
@RunWith(RobolectricTestRunner::class)
class GooglePayModuleTest {
    private lateinit var module: GooglePayModule

    @Before
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        module = activity.reactInstanceManager.currentReactContext.getNativeModule(GooglePayModule::class.java)!!
    }

    /**
     * The answers are held on the PaymentsClient class itself, so without this reset an answer set
     * in one test would carry into the next.
     */
    @After
    fun resetPaymentService() = PaymentsClient.reset()

    private fun checkReadiness(): RecordingPromise = RecordingPromise().also {
        module.showGooglePayButton(WalletConstants.ENVIRONMENT_TEST, JavaOnlyArray.of("VISA"), JavaOnlyArray.of("PAN_ONLY"), it)
    }

    /**
     * The readiness promise is discarded. Idling the main looper lets anything the tray posted
     * there run, so the returned promise is settled when read.
     */
    private fun payFor(request: JavaOnlyMap): RecordingPromise {
        checkReadiness()
        val promise = RecordingPromise()
        module.showPaymentTray(request, promise)
        shadowOf(Looper.getMainLooper()).idle()
        return promise
    }

    /**
     * A complete request: 1999 cents, the key and gateway merchant, country and currency, and the
     * accepted card networks and methods.
     */
    private fun request() = JavaOnlyMap.of(
        "priceCents", 1999, "publicKey", "key", "countryCode", "GB", "currencyCode", "GBP",
        "paymentGatewayMerchant", "merchant", "supportedNetworks", JavaOnlyArray.of("VISA"),
        "supportedMethods", JavaOnlyArray.of("PAN_ONLY"),
    )

    @Test
    fun exportsTheWalletEnvironments() {
        // The module exposes the two wallet environments by name with their WalletConstants
        // values, 1 and 3; checkReadiness passes the test one, 3.
        assertEquals(mapOf("ENVIRONMENT_PRODUCTION" to 1, "ENVIRONMENT_TEST" to 3), module.constants)
    }

    @Test
    fun readinessIsFalseUntilTheServiceIsReady() {
        // With no answer set, readiness resolves false rather than rejecting; after
        // answerReadyToPay(true) the same call resolves true.
        assertEquals(false, checkReadiness().resolved)
        PaymentsClient.answerReadyToPay(true)
        assertEquals(true, checkReadiness().resolved)
    }

    @Test
    fun paymentTrayResolvesThePaymentData() {
        PaymentsClient.answerPaymentData("{\"paymentMethodData\":{\"type\":\"CARD\"}}")
        assertEquals("{\"paymentMethodData\":{\"type\":\"CARD\"}}", payFor(request()).resolved)
    }

    @Test
    fun paymentTrayRejectsOnCancelAndOnError() {
        // With no payment data set, the tray counts as cancelled. An error answer of 8 rejects
        // with "8", the number as a string, as the code and a fixed message.
        assertEquals(GooglePayModule.PAYMENT_CANCELED, payFor(request()).rejectedCode)
        PaymentsClient.answerError(8)
        val failed = payFor(request())
        assertEquals("8", failed.rejectedCode)
        assertEquals("payment failed", failed.rejectedMessage)
    }

    @Test
    fun paymentTrayRejectsMissingRequestData() {
        // Missing country, currency, merchant and card lists reject with E_PAYMENT_DATA, even
        // though the readiness check has already run.
        val promise = payFor(JavaOnlyMap.of("priceCents", 1999, "publicKey", "key"))
        assertEquals(GooglePayModule.E_PAYMENT_DATA, promise.rejectedCode)
    }
}
