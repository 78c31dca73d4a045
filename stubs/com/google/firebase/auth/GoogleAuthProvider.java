/* Stand-in for Firebase Authentication, which no registry serves here and sign-in is not rebuilt: it signs in the account that the Google sign-in stand-in hands over. */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /**
     * Ignores accessToken, unlike Firebase.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
