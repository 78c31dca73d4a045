package com.welrovan.smart.android.theme.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category of the theme catalogue: its picture and the tag its themes carry.
 */
public class CatItem {
    private final String url;
    private final String tag;

    public CatItem(JSONObject json) throws JSONException {
        // Both keys are required: a missing one throws JSONException, and no category is made.
        url = json.getString("url");
        tag = json.getString("tag");
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }
}
