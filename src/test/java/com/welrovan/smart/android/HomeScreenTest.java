/*
 * Robolectric tests of the launcher's home screen, driven by synthetic touches, clicks and key
 * presses. installApps puts two fake apps into the package manager before each test and tearDown
 * resets TestApps afterwards; each test starts a launcher through TestApps.startLauncher and then
 * checks visibilities, started intents, stored AppSettings values and toasts. Gestures are built
 * from MotionEvents with explicit event times, so whether touches count as a double tap, a long
 * press or a drag is decided by those timestamps and by the idle time run between them.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.AlarmClock;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LauncherAction;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @After
    public void tearDown() throws Exception {
        TestApps.reset();
    }

    private ComponentName mail;

    @Before
    public void installApps() {
        mail = TestApps.install(RuntimeEnvironment.getApplication(), "com.example.mail", "Mail");
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.notes", "Notes");
    }

    /**
     * Matches on the content description; null when no icon matches, which the hide test uses to
     * show that an app has left the page.
     */
    private static BubbleTextView icon(Launcher launcher, String label) {
        for (BubbleTextView icon : launcher.getWorkspace().getIcons()) {
            if (label.contentEquals(icon.getContentDescription())) return icon;
        }
        return null;
    }

    private static MotionEvent event(int action, float x, float y, long time) {
        // downTime and metaState are 0; the given eventTime is what the gesture timing compares,
        // e.g. 100 ms between the two taps.
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    /** Taps twice on a place of the page that no icon covers. */
    private static void doubleTap(View workspace) {
        // Five pixels in from the bottom-right corner; each tap lasts 50 ms and the second begins
        // 100 ms after the first.
        float x = workspace.getWidth() - 5, y = workspace.getHeight() - 5;
        long now = System.currentTimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            workspace.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, now + tap * 100));
            workspace.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y, now + tap * 100 + 50));
        }
    }

    @Test
    public void clockWidgetShowsTheDateAndATapOpensTheClockApp() {
        ComponentName clock = TestApps.install(RuntimeEnvironment.getApplication(), "com.example.clock", "Clock");
        // The clock app is registered for ACTION_SHOW_ALARMS in the default category, so a tap on
        // the clock has an activity to resolve to.
        IntentFilter alarms = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
        alarms.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(clock, alarms);
        Launcher launcher = TestApps.startLauncher();

        // The widget's views are known only inside its host.
        View widget = ((ViewGroup) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getHomePage())).getChildAt(0);
        TextView date = (TextView) widget.findViewById(R.id.date_view);
        // The date text must match the pattern "EEE, MMM dd" in the default locale for the current
        // day.
        assertEquals(new SimpleDateFormat("EEE, MMM dd", Locale.getDefault()).format(new Date()), date.getText().toString());
        widget.findViewById(R.id.digitalClockView).performClick();
        assertEquals(clock, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void menuOpensOverTheHomeScreenAndBackClosesIt() {
        // The double tap is set to show apps so the later double tap has a visible result.
        AppSettings.get().setGestureDoubleTap(LauncherAction.ACTION_SHOWAPPS);
        Launcher launcher = TestApps.startLauncher();
        View menu = launcher.findViewById(R.id.layout_menu_view);

        // The 1 s idles let each open or close finish before visibility is read; after closing,
        // the workspace must be fully opaque again.
        launcher.showMenu();
        TestApps.idle(1000);
        assertEquals(View.VISIBLE, menu.getVisibility());
        launcher.onBackPressed();
        TestApps.idle(1000);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(1f, launcher.getWorkspace().getAlpha(), 0f);

        // The menu key opens it again; a back pressed while it opens leaves it open, and the next back closes it.
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.onBackPressed();
        TestApps.idle(1000);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Once it has closed, the home screen's gestures run again.
        launcher.onBackPressed();
        TestApps.idle(1000);
        assertEquals(View.GONE, menu.getVisibility());
        doubleTap(launcher.getWorkspace());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
    }

    @Test
    public void aHeldFingerOpensThePageEffectsWhoseChoiceIsStoredAndMarkedAfterARestart() {
        Launcher launcher = TestApps.startLauncher();
        Workspace workspace = launcher.getWorkspace();
        View picker = launcher.findViewById(R.id.apps_workspace_page_effect);
        // A place on the page that no icon covers.
        float x = workspace.getWidth() - 5, y = workspace.getHeight() - 5;
        long now = System.currentTimeMillis();
        // Holding one spot for 1 s counts as a long press and must open the effect picker, with
        // one entry for each name in PagedView.EFFECTS.
        workspace.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, now));
        TestApps.idle(1000);
        workspace.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y, now + 1000));
        assertEquals(View.VISIBLE, picker.getVisibility());
        ViewGroup effects = (ViewGroup) launcher.findViewById(R.id.lin_effect);
        assertEquals(PagedView.EFFECTS.size(), effects.getChildCount());

        // Entries are found by their index in EFFECTS, so the picker's child order must follow
        // that list; the choice applies to the workspace and is stored in AppSettings.
        effects.getChildAt(PagedView.EFFECTS.indexOf("cube_in")).performClick();
        assertEquals("cube_in", workspace.getEffectName());
        assertEquals("cube_in", AppSettings.get().getDesktopEffect());
        launcher.onBackPressed();
        TestApps.idle(1000);
        assertEquals(View.GONE, picker.getVisibility());

        // A held drag pages to the left page, and opens no picker.
        int home = workspace.getCurrentPage();
        now = System.currentTimeMillis();
        // A move from 10 px to width - 10 within 50 ms, then held 1 s, must page one to the left
        // and not count as a long press.
        workspace.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, y, now));
        workspace.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, workspace.getWidth() - 10, y, now + 50));
        TestApps.idle(1000);
        workspace.dispatchTouchEvent(event(MotionEvent.ACTION_UP, workspace.getWidth() - 10, y, now + 1050));
        assertEquals(home - 1, workspace.getCurrentPage());
        assertEquals(View.GONE, picker.getVisibility());

        // A new launcher reads the stored effect back, marking "cube_in" selected and "none" not.
        ViewGroup marked = (ViewGroup) TestApps.startLauncher().findViewById(R.id.lin_effect);
        assertTrue(marked.getChildAt(PagedView.EFFECTS.indexOf("cube_in")).isSelected());
        assertFalse(marked.getChildAt(PagedView.EFFECTS.indexOf("none")).isSelected());
    }

    @Test
    public void draggingAnIconOntoHideTakesTheAppOffTheHomeScreen() {
        Launcher launcher = TestApps.startLauncher();
        BubbleTextView icon = icon(launcher, "Mail");
        // The long click starts a drag, which must show the drop bar holding the hide target.
        assertTrue(icon.performLongClick());
        TestApps.idle(100);
        View hide = launcher.findViewById(R.id.hide_target_text);
        assertEquals(View.VISIBLE, ((View) hide.getParent()).getVisibility());

        int[] at = new int[2];
        hide.getLocationOnScreen(at);
        View layer = launcher.findViewById(R.id.drag_layer);
        long now = System.currentTimeMillis();
        // Move and up go to the drag layer one pixel inside the hide target's top-left corner,
        // dropping the icon there.
        layer.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, at[0] + 1, at[1] + 1, now));
        layer.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, now + 10));

        // The hidden list stores the flattened ComponentName; Mail must leave the page, Notes
        // stay, and the toast carry hide_message_first.
        assertTrue(AppSettings.get().getHiddenAppsList().contains(mail.flattenToString()));
        assertNull(icon(launcher, "Mail"));
        assertNotNull(icon(launcher, "Notes"));
        assertEquals(launcher.getString(R.string.hide_message_first), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.message_toast)).getText().toString());
    }

    @Test
    public void aDoubleTapRunsTheChosenGestureAction() {
        AppSettings.get().setGestureDoubleTap(LauncherAction.ACTION_SHOWAPPS);
        Launcher launcher = TestApps.startLauncher();
        View workspace = launcher.getWorkspace();
        doubleTap(workspace);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
        // Gesture feedback is on unless the gesture settings turn it off.
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(workspace).lastHapticFeedbackPerformed());
    }
}
