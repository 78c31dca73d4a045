/* Stand-in for Firebase Authentication, which no registry serves here and sign-in is not rebuilt: it signs in the account that the Google sign-in stand-in hands over. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The id token is the one the Google sign-in stand-in gives: "email\ndisplay name\nphoto URL". */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken;
        // Checks only the token's shape; Firebase verifies it with its servers.
        if (token == null || !token.contains("\n")) {
            return Task.forFailure(new Exception("invalid credential"));
        }
        String[] parts = token.split("\n", 3);
        final FirebaseUser user = new FirebaseUser(parts[0], parts[1], parts.length > 2 ? parts[2] : "");
        currentUser = user;
        return Task.forResult((AuthResult) () -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
