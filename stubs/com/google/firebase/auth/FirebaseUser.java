/* Stand-in for Firebase Authentication, which no registry serves here and sign-in is not rebuilt: it signs in the account that the Google sign-in stand-in hands over. */
package com.google.firebase.auth;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String email;
    private final String displayName;
    private final FirebaseUserMetadata metadata = new FirebaseUserMetadata(System.currentTimeMillis());

    FirebaseUser(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    /** A stable id for the account, derived from its e-mail address. */
    public String getUid() {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** The stand-in's accounts have no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public FirebaseUserMetadata getMetadata() {
        return metadata;
    }
}
