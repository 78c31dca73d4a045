package com.welrovan.smart.android;

import android.view.View;

/**
 * A part of the launcher that takes part in its transitions, such as showing the menu.
 */
public interface LauncherTransitionable {
    View getContent();

    /**
     * The three calls share their arguments; toWorkspace gives the transition's direction.
     */
    void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace);
}
