/*
 * Checks, under Robolectric, that apps installed through TestApps appear as icons on the
 * Launcher's workspace and that clicking one starts that app's component. findIcon is shared by
 * the assertions, and tearDown calls TestApps.reset once each test ends.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @After
    public void tearDown() throws Exception {
        TestApps.reset();
    }

    /**
     * Scans the workspace icons in order and returns the first whose text matches label, or null
     * if none does. contentEquals compares character contents, so a styled CharSequence still
     * matches a plain String.
     */
    private BubbleTextView findIcon(Launcher launcher, String label) {
        for (BubbleTextView icon : launcher.getWorkspace().getIcons()) {
            if (label.contentEquals(icon.getText())) return icon;
        }
        return null;
    }

    @Test
    public void installedAppShowsOnHomeScreenAndTapStartsIt() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName mail = TestApps.install(context, "com.example.mail", "Mail");
        TestApps.install(context, "com.example.notes", "Notes");

        // setup() runs create, start, postCreate and resume, so the workspace is populated before
        // icons are searched.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        BubbleTextView icon = findIcon(launcher, "Mail");
        assertNotNull("the Mail icon is on the home screen", icon);
        assertNotNull(findIcon(launcher, "Notes"));
        icon.performClick();
        // The shadow records the intent the click started; if nothing started, this is null and
        // getComponent fails the test.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(mail, started.getComponent());
    }
}
