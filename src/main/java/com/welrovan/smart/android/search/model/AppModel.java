/*
 * Wraps a launchable activity as a search model whose id is the app scheme plus the flattened
 * component name. Package and class are kept apart so that getComponent can rebuild the
 * ComponentName.
 */
package com.welrovan.smart.android.search.model;

import android.content.ComponentName;

/**
 * An installed app's launchable activity.
 */
public class AppModel extends BaseModel {
    public static final String SCHEME = "app://";
    public final String packageName;
    public final String activityName;

    public AppModel(ComponentName component, String name) {
        super(SCHEME + component.flattenToString(), name);
        packageName = component.getPackageName();
        activityName = component.getClassName();
    }

    public ComponentName getComponent() {
        return new ComponentName(packageName, activityName);
    }
}
