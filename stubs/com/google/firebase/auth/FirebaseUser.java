/* Stand-in for Firebase Authentication, which no registry serves here and sign-in is not rebuilt: it signs in the account that the Google sign-in stand-in hands over. */
package com.google.firebase.auth;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String email;
    private final String displayName;
    private final String photo;
    /**
     * Stamped at each sign-in, unlike Firebase's account creation time.
     */
    private final FirebaseUserMetadata metadata = new FirebaseUserMetadata(System.currentTimeMillis());

    FirebaseUser(String email, String displayName, String photo) {
        this.email = email;
        this.displayName = displayName;
        this.photo = photo;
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

    /** The account's photo, null when it has none. */
    public Uri getPhotoUrl() {
        return photo.isEmpty() ? null : Uri.parse(photo);
    }

    public FirebaseUserMetadata getMetadata() {
        return metadata;
    }
}
