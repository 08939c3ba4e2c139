/* Stand-in for the Facebook login SDK (a sign-in service that cannot run here): only the members this app calls. Nothing is signed in by default: the login screen is started for result, and the access token comes back in the activity result that a test (or the start) delivers. */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
