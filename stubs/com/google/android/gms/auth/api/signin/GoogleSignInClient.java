/* Stand-in for Google Sign-In, which no registry serves here and is not rebuilt: it signs in the account set on this machine by the system property "google.account" ("e-mail", "e-mail,Display Name" or "e-mail,Display Name,photo URL") and signs it out again. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ACCOUNT = "account";

    /** The sign-in screen's answer: the machine's account, or none. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_ACCOUNT, System.getProperty("google.account"));
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
