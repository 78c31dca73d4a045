package com.welrovan.smart.android.contest.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contest task of the user, as the server gives it: whether its coins were earned already.
 */
public class Contest {
    private final boolean earned;

    public Contest(JSONObject json) throws JSONException {
        // A missing "earned" throws JSONException, so no Contest is made from such an object.
        earned = json.getBoolean("earned");
    }

    public boolean isEared() {
        return earned;
    }
}
