/* Stand-in for Google Play services (a payment and sign-in service that cannot run here): only the members this app calls. */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/**
 * The payment service: by default it is not ready to pay and its payment sheet is cancelled by the user.
 * Only a test's own call to {@link #answerReadyToPay}, {@link #answerPaymentData} or {@link #answerError} changes that.
 */
public class PaymentsClient {
    /** The status code of a payment sheet the user closed. */
    public static final int CANCELED = 16;
    private static boolean readyToPay;
    private static String paymentData;
    private static Integer errorStatusCode;
    final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public static void answerReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    public static void answerPaymentData(String json) {
        paymentData = json;
        errorStatusCode = null;
    }

    public static void answerError(int statusCode) {
        errorStatusCode = statusCode;
        paymentData = null;
    }

    public static void reset() {
        readyToPay = false;
        paymentData = null;
        errorStatusCode = null;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        // Gives the test's set answer and ignores the request; Play services checks the device and
        // request.
        return Task.forResult(readyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (paymentData != null) {
            return Task.forResult(new PaymentData(paymentData));
        }
        return Task.forException(new ApiException(new Status(errorStatusCode != null ? errorStatusCode : CANCELED)));
    }
}
