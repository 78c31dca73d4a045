/* Stand-in for Firebase Authentication, which no registry serves here and sign-in is not rebuilt: it signs in the account that the Google sign-in stand-in hands over. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
