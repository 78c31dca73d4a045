/*
 * Immutable record of an app's name, package name and version, read from a JSON object or, through
 * the no-argument constructor, set to fixed launcher defaults.
 */
package com.welrovan.smart.android.theme.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppModel {
    private final String name;
    private final String packageName;
    private final int version;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersion() {
        return version;
    }

    /**
     * getString and getInt throw JSONException when a key is missing or has the wrong type, so no
     * partly filled object is created.
     */
    public AppModel(JSONObject jObject) throws JSONException {
        name = jObject.getString("name");
        packageName=jObject.getString("packageName");
        version=jObject.getInt("version");
    }

    public AppModel() {
        name = "CMM Launcher";
        packageName=ThemeUtils.LAUNCHER_PACKAGE_;
        version = 22;
    }
}
