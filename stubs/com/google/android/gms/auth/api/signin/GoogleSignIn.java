/* Stand-in for Google Sign-In, which no registry serves here and is not rebuilt: it signs in the account set on this machine by the system property "google.account" ("e-mail", "e-mail,Display Name" or "e-mail,Display Name,photo URL") and signs it out again. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT);
        if (account == null || account.trim().isEmpty()) {
            return Task.forFailure(new ApiException("no account signed in on this device"));
        }
        String[] parts = account.split(",", 3);
        String email = parts[0].trim();
        return Task.forResult(new GoogleSignInAccount(email, parts.length > 1 ? parts[1].trim() : email, parts.length > 2 ? parts[2].trim() : ""));
    }
}
