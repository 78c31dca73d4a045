/*
 * Holds one phone row of a contact. Its id joins the contact scheme, the lookup key and the
 * number, with a slash between the key and the number.
 */
package com.welrovan.smart.android.search.model;

import android.net.Uri;

/**
 * A contact's phone number.
 */
public class ContactModel extends BaseModel {
    public static final String SCHEME = "contact://";
    public final String lookupKey;
    public final String phone;
    public final Uri photo;

    public ContactModel(String lookupKey, String name, String phone, Uri photo) {
        // The number is part of the id, so two numbers of one contact are two distinct models
        // under BaseModel equality.
        super(SCHEME + lookupKey + "/" + phone, name);
        this.lookupKey = lookupKey;
        this.phone = phone;
        this.photo = photo;
    }
}
