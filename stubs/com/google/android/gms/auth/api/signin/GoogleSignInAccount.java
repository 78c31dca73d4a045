/* Stand-in for Google Sign-In, which no registry serves here and is not rebuilt: it signs in the account set on this machine by the system property "google.account" ("e-mail", "e-mail,Display Name" or "e-mail,Display Name,photo URL") and signs it out again. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;
    private final String photo;

    GoogleSignInAccount(String email, String displayName, String photo) {
        this.email = email;
        this.displayName = displayName;
        this.photo = photo;
    }

    /** The token that the Firebase Authentication stand-in reads: "email\ndisplay name\nphoto URL". */
    public String getIdToken() {
        return email + "\n" + displayName + "\n" + photo;
    }
}
