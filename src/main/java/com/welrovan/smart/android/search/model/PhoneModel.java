package com.welrovan.smart.android.search.model;

/**
 * A phone number typed as the query, to call.
 */
public class PhoneModel extends BaseModel {
    public static final String SCHEME = "phone://";
    public final String phone;

    public PhoneModel(String phone) {
        // The number is both the id's suffix and the name shown.
        super(SCHEME + phone, phone);
        this.phone = phone;
    }
}
