/* Stand-in for Google Sign-In, which no registry serves here and is not rebuilt: it signs in the account set on this machine by the system property "google.account" ("e-mail", "e-mail,Display Name" or "e-mail,Display Name,photo URL") and signs it out again. */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    /**
     * The real exception takes a Status, not a message.
     */
    public ApiException(String message) {
        super(message);
    }
}
