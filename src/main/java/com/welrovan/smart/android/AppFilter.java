package com.welrovan.smart.android;

import android.content.ComponentName;

/**
 * Decides which apps the launcher lists; this one lists all of them.
 */
public class AppFilter {
    /**
     * Every component is listed; nothing is filtered out.
     */
    public boolean shouldShowApp(ComponentName app) {
        return true;
    }
}
