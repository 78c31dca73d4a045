/* Stand-in for Google Sign-In, which no registry serves here and is not rebuilt: it signs in the account set on this machine by the system property "google.account" ("e-mail" or "e-mail,Display Name") and signs it out again. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    /** The token that the Firebase Authentication stand-in reads: "email\ndisplay name". */
    public String getIdToken() {
        return email + "\n" + displayName;
    }
}
