/*
 * Exposes Google Pay to React Native. showGooglePayButton builds an IsReadyToPay request from the
 * card networks and auth methods, creates a PaymentsClient for the chosen environment and resolves
 * whether paying is possible. showPaymentTray validates the request map, builds a full
 * PaymentDataRequest with direct ECv2 tokenization, price and merchant info, and opens the payment
 * sheet through AutoResolveHelper. The outcome returns through the activity listener registered in
 * init, which settles the promise that showPaymentTray saved. showPaymentTray uses the
 * paymentsClient created by showGooglePayButton, so the button check must run first.
 */
package com.minolio.ecommerce.googlePay

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePayModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Passed to resolveTask and matched in the listener, so only the payment sheet's result is
     * handled here.
     */
    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    /**
     * Divisor used by centsToString to turn cent amounts into whole currency units.
     */
    private val cents =  BigDecimal(100);
    /**
     * Assigned by showPaymentTray before the payment sheet opens; the listener, handleError and
     * handlePaymentSuccess all settle this one promise.
     */
    private lateinit var mRequestPaymentPromise: Promise;
    /**
     * Assigned only in showGooglePayButton; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentsClient:PaymentsClient;
    /**
     * The keys every request shares; each request builder adds its own keys to a copy of it.
     */
    private val baseRequest = JSONObject();
    private val activityEventListener: BaseActivityEventListener =
        object : BaseActivityEventListener() {
            override fun onActivityResult(
                activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?
            ) {
                // On RESULT_OK with null data, or when getFromIntent gives null, no branch settles
                // the promise.
                if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
                    when (resultCode) {
                        RESULT_OK -> {
                            if (data != null) {
                                PaymentData.getFromIntent(data)?.let { handlePaymentSuccess(it) }
                            }
                        }
                        RESULT_CANCELED -> {
                            // The user cancelled without selecting a payment method.
                            mRequestPaymentPromise.reject(PAYMENT_CANCELED, "payment cancelled")
                        }
                        AutoResolveHelper.RESULT_ERROR -> {
                            // The status carries the Wallet status code, which handleError uses as
                            // the rejection code; a null status settles nothing.
                            val status = AutoResolveHelper.getStatusFromIntent(data)
                            if(status != null) {
                                handleError(status.statusCode)
                            }
                        }
                    }
                }
            }
        }
    init {
        reactContext.addActivityEventListener(activityEventListener)
        // apiVersion 2 with minor 0 are the only keys that both request builders inherit from this
        // object.
        baseRequest.put("apiVersion", 2)
        baseRequest.put("apiVersionMinor", 0)
    }
    private fun handleError(statusCode: Int) {
        mRequestPaymentPromise.reject(statusCode.toString(), "payment failed")
    }
    private fun handlePaymentSuccess(paymentData: PaymentData) {
        // The payment data is resolved as a raw JSON string, so the JS side parses it itself.
        val paymentInformation = paymentData.toJson()
        try {
            mRequestPaymentPromise.resolve(paymentInformation)
        } catch (e: JSONException) {
            mRequestPaymentPromise.reject(e.toString(), e)
        }
    }
    /**
     * Error codes passed as the first argument of promise rejections.
     */
    companion object{
        const val E_NO_ACTIVITY = "E_NO_ACTIVITY"
        const val E_NO_PAYMENT_REQUEST_JSON = "E_NO_PAYMENT_REQUEST_JSON"
        const val E_PAYMENT_DATA = "E_PAYMENT_DATA"
        const val GOOGLE_PAY_UNAVAILABLE = "GOOGLE_PAY_UNAVAILABLE"
        const val PAYMENT_CANCELED = "PAYMENT_CANCELED"
    }
    /**
     * Lets JS pass the Wallet environment values back as the environment argument of
     * showGooglePayButton.
     */
    override fun getConstants(): Map<String, Any> {
        val constants = HashMap<String, Any>()
        constants["ENVIRONMENT_PRODUCTION"] = WalletConstants.ENVIRONMENT_PRODUCTION
        constants["ENVIRONMENT_TEST"] = WalletConstants.ENVIRONMENT_TEST
        return constants
    }

    override fun getName() = "GooglePayModule"

    /**
     * DIRECT tokenization: payment data is encrypted with the given ECv2 public key rather than
     * handed to a gateway.
     */
    private fun gatewayTokenizationSpecification(publicKey: String): JSONObject {
        return JSONObject().apply {
            put("type", "DIRECT")
            put("parameters", JSONObject(mapOf(
                    "protocolVersion"     to "ECv2",
                    "publicKey"           to publicKey
            )))
        }
    }
    /**
     * Each element is stored through toString, so numbers become strings; a null array yields an
     * empty JSONArray.
     */
    private fun getJsonArray(array: ReadableArray?): JSONArray {
        if (array == null) {
            return JSONArray()
        }
        val jsonArray = JSONArray()
        array.toArrayList().forEach {
            jsonArray.put(it.toString())
        }
        return jsonArray
    }
    /**
     * Card method without tokenization, as used by the ready-to-pay check; a full billing address
     * is always required.
     */
    private fun baseCardPaymentMethod(supportedNetworks: ReadableArray, supportedMethods: ReadableArray): JSONObject {
        return JSONObject().apply {
            val cardPaymentMethod = JSONObject().apply {
                put("allowedAuthMethods", getJsonArray(supportedMethods))
                put("allowedCardNetworks", getJsonArray(supportedNetworks))
                put("billingAddressRequired", true)
                put("billingAddressParameters", JSONObject().apply {
                    put("format", "FULL")
                })
            }
            put("type", "CARD")
            put("parameters", cardPaymentMethod)
        }
    }
    /**
     * The same card method plus tokenization, which turns it into a method that can carry a
     * payment.
     */
    private fun cardPaymentMethod(publicKey: String, supportedNetworks: ReadableArray, supportedMethods: ReadableArray): JSONObject {
        return baseCardPaymentMethod(supportedNetworks, supportedMethods).apply {
            put("tokenizationSpecification", gatewayTokenizationSpecification(publicKey))
        }
    }
    fun isReadyToPayRequest(supportedNetworks: ReadableArray, supportedMethods: ReadableArray): JSONObject? {
        return try {
            // A copy of baseRequest, so the keys of an earlier payment request stay out of it.
            JSONObject(baseRequest.toString()).apply {
                put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod( supportedNetworks, supportedMethods)))
            }
        } catch (e: JSONException) {
            null
        }
    }
    /**
     * The environment selects test or production Wallet servers and comes from the constants in
     * getConstants.
     */
    fun createPaymentsClient(environment: Int, activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(environment).build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }
    private fun getTransactionInfo(price: String, countryCode: String, currencyCode: String): JSONObject {
        return JSONObject().apply {
            put("totalPrice", price)
            put("totalPriceStatus", "FINAL")
            put("countryCode", countryCode)
            put("currencyCode", currencyCode)
        }
    }
    /**
     * Dividing by 100 is exact, so setScale only pads: 1999 gives "19.99" and 500 gives 5, printed
     * as "5.00".
     */
    private fun centsToString(amountCents: Long): String {
        return BigDecimal(amountCents).divide(cents).setScale(2, RoundingMode.HALF_EVEN).toString()
    }
    private fun getPaymentDataRequest(
        priceCents: Long,
        publicKey: String,
        countryCode: String,
        currencyCode: String,
        paymentGatewayMerchant: String,
        supportedNetworks: ReadableArray,
        supportedMethods: ReadableArray
    ): JSONObject? {
        // merchantInfo is built outside the try, so only errors while building the request itself
        // return null.
        val merchantInfo = JSONObject().put("merchantId", paymentGatewayMerchant)
        return try {
            // A copy of baseRequest with the tokenized payment method.
            JSONObject(baseRequest.toString()).apply {
                put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(publicKey, supportedNetworks, supportedMethods)))
                put("transactionInfo", getTransactionInfo(centsToString(priceCents), countryCode, currencyCode))
                put("merchantInfo", merchantInfo)
            }
        } catch (e: JSONException) {
            null
        }
    }
    @ReactMethod
    fun showGooglePayButton(environment: Int, supportedNetworks: ReadableArray, supportedMethods: ReadableArray, promise: Promise) {
        val request = isReadyToPayRequest(supportedNetworks, supportedMethods) ?:return;

        val readyToPayRequest = IsReadyToPayRequest.fromJson(request.toString())
        val activity = currentActivity
        if (activity == null) {
            promise.reject(E_NO_ACTIVITY, "activity is null")
            return
        } else {
            // A new client is made on every call, replacing the one that a later showPaymentTray
            // will use.
            paymentsClient = createPaymentsClient(environment, activity)
        }
        val task = paymentsClient.isReadyToPay(readyToPayRequest)

        task.addOnCompleteListener { completedTask ->
            try {
                // getResult returns a nullable Boolean; comparing with true resolves false for
                // both false and null.
                promise.resolve(completedTask.getResult(ApiException::class.java) == true)
            } catch (exception: ApiException) {
                promise.reject(GOOGLE_PAY_UNAVAILABLE, exception.message)
            }
        }
    }
    @ReactMethod
    fun showPaymentTray(
        requestData: ReadableMap,
        promise: Promise
    ) {
        val activity = currentActivity
        if (activity == null) {
            promise.reject(E_NO_ACTIVITY, "activity is null");
            return;
        }
        // Saved before validation so the listener can settle it later; validation failures reject
        // it directly below.
        mRequestPaymentPromise = promise;
        // All seven fields must be present; priceCents is checked with hasKey because it is read
        // as an Int.
        if (!requestData.hasKey("priceCents") || requestData.getArray("supportedNetworks") == null || requestData.getString("publicKey") == null || requestData.getString("countryCode") == null || requestData.getString("currencyCode") == null || requestData.getString("paymentGatewayMerchant") == null || requestData.getArray("supportedMethods") == null) {
            promise.reject(E_PAYMENT_DATA,"payment data has missing value")
            return;
        }
        // priceCents comes from getInt and is widened, so it is limited to the Int range; 1999
        // becomes totalPrice "19.99".
        val paymentDataRequestJson = getPaymentDataRequest(
            requestData.getInt("priceCents").toLong(),
            requestData.getString("publicKey").toString(),
            requestData.getString("countryCode").toString(),
            requestData.getString("currencyCode").toString(),
            requestData.getString("paymentGatewayMerchant").toString(),
            requestData.getArray("supportedNetworks"),
            requestData.getArray("supportedMethods")
        );
        if (paymentDataRequestJson == null) {
            promise.reject(E_NO_PAYMENT_REQUEST_JSON, "payment data request json is null");
            return;
        }
        // The JSON is turned into the Wallet request type that loadPaymentData accepts.
        val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())

        // Request the payment data, and if requires results come back to onActivityResult
        AutoResolveHelper.resolveTask(
            paymentsClient.loadPaymentData(request),
            activity,
            LOAD_PAYMENT_DATA_REQUEST_CODE
        )
    }
}
