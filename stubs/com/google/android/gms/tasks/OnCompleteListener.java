/* Stand-in for Google Play services (a payment and sign-in service that cannot run here): only the members this app calls. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
