/* Stand-in for Google sign-in (a sign-in service that cannot run here): only the members this app calls. Nothing is signed in by default: the sign-in screen is started for result, and the account comes back in the activity result that a test (or the start) delivers. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String serverAuthCode;
    private final String email;

    GoogleSignInAccount(String serverAuthCode, String email) {
        this.serverAuthCode = serverAuthCode;
        this.email = email;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getEmail() {
        return email;
    }
}
