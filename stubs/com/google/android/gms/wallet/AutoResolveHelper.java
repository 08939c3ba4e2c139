/* Stand-in for Google Play services (a payment and sign-in service that cannot run here): only the members this app calls. */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/** Hands the task's outcome to the activity as an activity result, as the payment sheet would on closing. */
public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    public static Status getStatusFromIntent(Intent data) {
        return data == null || !data.hasExtra(EXTRA_STATUS) ? null : new Status(data.getIntExtra(EXTRA_STATUS, 0));
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        Intent data = new Intent();
        int resultCode;
        if (task.isSuccessful()) {
            resultCode = Activity.RESULT_OK;
            data.putExtra(PaymentData.EXTRA, ((PaymentData) task.getResult(RuntimeException.class)).toJson());
        } else {
            int statusCode = ((ApiException) task.getException()).getStatusCode();
            resultCode = statusCode == PaymentsClient.CANCELED ? Activity.RESULT_CANCELED : RESULT_ERROR;
            data.putExtra(EXTRA_STATUS, statusCode);
        }
        // Posts the result straight to the activity; Play services first shows the payment sheet.
        new Handler(Looper.getMainLooper()).post(() -> activity.onActivityResult(requestCode, resultCode, data, null));
    }
}
