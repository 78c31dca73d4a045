/*
 * Robolectric tests for the settings screens opened from the launcher. Each test checks that
 * clicking a row or choosing in a dialog writes the expected value through AppSettings,
 * SearchSettings or ThemeSettings, and, where the launcher uses that value, that the effect
 * appears after the launcher is paused and resumed. setUp installs a Mail app and six more
 * launchable apps so the workspace and the hide-apps grid have content. The helpers open
 * SettingsActivity with the intent the launcher itself starts, find a page's view by its fragment
 * tag, and idle the main looper after each click so posted work runs before the next assertion.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LauncherAction;
import com.welrovan.smart.android.settings.SearchSettings;
import com.welrovan.smart.android.settings.ThemeSettings;
import com.welrovan.smart.android.settings.ui.AboutusActivity;
import com.welrovan.smart.android.settings.ui.SettingsActivity;
import com.welrovan.smart.android.settings.ui.SettingsFragment;
import com.welrovan.smart.android.settings.ui.WebActivity;
import com.xw.repo.BubbleSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the hide-apps test can compare the stored entry with this component's flattened
     * form.
     */
    private ComponentName mail;

    @Before
    public void setUp() {
        mail = TestApps.install(app, "com.example.mail", "Mail");
        // Six filler apps give the workspace and the app grid several icons besides Mail.
        for (int i = 0; i < 6; i++) TestApps.install(app, "com.example.app" + i, "App " + i);
    }

    @After
    public void tearDown() throws Exception {
        TestApps.reset();
    }

    /** The settings as the launcher's startSettings opens them, with the extra given. */
    private SettingsActivity openSettings(Launcher launcher, int row) {
        // The intent is taken from the launcher's own startSettings, so the test also checks which
        // activity the launcher targets.
        launcher.startSettings();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // A row of 0 adds no extra and opens the hub. Any other row id is put under EXTRA_ID so
        // that page opens directly.
        if (row != 0) intent.putExtra(SettingsActivity.EXTRA_ID, row);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Runs 100 ms of looper time so fragment transactions posted during setup are done before
        // pages are looked up by tag.
        TestApps.idle(100);
        return settings;
    }

    private static View page(SettingsActivity settings, String tag) {
        // If no fragment has the tag, findFragmentByTag returns null and getView throws, which
        // fails the calling test.
        return settings.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void click(View page, int id) {
        // performClick returns false when the view has no click listener, so the assert also
        // proves the row is wired.
        assertTrue(page.findViewById(id).performClick());
        TestApps.idle(100);
    }

    private static void chooseInDialog(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks an item of the latest AlertDialog's list, with the position also used as the item
        // id. getChildAt only sees laid-out rows, so the position must be among the visible items.
        // The gesture tests pass LauncherAction constants here, which relies on the list order
        // matching those values.
        list.performItemClick(list.getChildAt(position), position, position);
        TestApps.idle(100);
    }

    @Test
    public void eachRowOfTheHubOpensItsPageAndTheExtraOpensOneDirectly() {
        Launcher launcher = TestApps.startLauncher();
        // The settings gesture opens them too.
        assertTrue(LauncherAction.onAction(LauncherAction.ACTION_SETTINGS, launcher));
        // The settings gesture must start SettingsActivity as well.
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        SettingsActivity settings = openSettings(launcher, 0);
        View hub = page(settings, SettingsFragment.TAG_SETTINGS);
        // rows and tags are parallel arrays: the row at index i must open the fragment tagged at
        // index i.
        int[] rows = {R.id.lin_display, R.id.lin_desktop, R.id.lin_app_drawer, R.id.lin_iconsize, R.id.lin_gesture, R.id.lin_search, R.id.lin_locker};
        String[] tags = {SettingsFragment.TAG_DISPLAY, SettingsFragment.TAG_DESKTOP, SettingsFragment.TAG_DRAWER,
                SettingsFragment.TAG_ICONSIZE, SettingsFragment.TAG_GESTURE, SettingsFragment.TAG_SEARCH, SettingsFragment.TAG_LOCKER};
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            // The tag is also the assertion message, so a failure names the page that did not
            // open.
            assertNotNull(tags[i], page(settings, tags[i]));
        }

        // The About row starts a separate activity instead of a fragment, so that activity is
        // built from the intent it started.
        click(hub, R.id.lin_about);
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutusActivity aboutScreen = Robolectric.buildActivity(AboutusActivity.class, about).setup().get();
        java.util.ArrayList<View> licence = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches the licence string as a case-insensitive substring, and
        // get(0) takes the first view found.
        aboutScreen.getWindow().getDecorView().findViewsWithText(licence, aboutScreen.getString(R.string.about_licence), View.FIND_VIEWS_WITH_TEXT);
        licence.get(0).performClick();
        Intent licencePage = shadowOf(aboutScreen).getNextStartedActivity();
        // The licence page's content is chosen by the action_ extra, which must be 2 here.
        assertEquals(2, licencePage.getIntExtra("action_", 0));
        // After a rotation the page still has its up arrow.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, licencePage).setup().recreate().get();
        // Masks DISPLAY_HOME_AS_UP out of the action bar's option bits on the recreated activity.
        assertTrue((web.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Opening with the search row id as the extra must skip the hub and show the search page.
        SettingsActivity search = openSettings(launcher, R.id.lin_search);
        assertNotNull(page(search, SettingsFragment.TAG_SEARCH));
    }

    @Test
    public void hidingTheInfoWidgetAndTheLeftPageIsStoredAndTheLauncherDropsThemOnResume() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        // Before the change, the first child of the home page is an app widget host view.
        assertTrue(((ViewGroup) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getHomePage())).getChildAt(0) instanceof AppWidgetHostView);
        SettingsActivity settings = openSettings(launcher, R.id.lin_display);
        View display = page(settings, SettingsFragment.TAG_DISPLAY);
        click(display, R.id.lin_desktop_showwidget);
        // The click toggles the stored info-widget flag off.
        assertFalse(AppSettings.get().isDesktopWidgetInfo());
        // The weather row rests on the widget.
        assertFalse(display.findViewById(R.id.cb_desktop_showweather).isEnabled());
        // Hiding the widget alone does not move the home page: it stays at index 1 while the left
        // page is still shown.
        assertEquals(1, launcher.getWorkspace().getHomePage());
        click(display, R.id.lin_desktop_show_leftpage);
        assertFalse(AppSettings.get().isShowLeftPage());

        // The stored flags take effect on resume. Without the left page, the home page index drops
        // from 1 to 0.
        controller.pause().resume();
        TestApps.idle(100);
        assertEquals(0, launcher.getWorkspace().getHomePage());
        // The view with id game_layout must no longer be in the launcher's hierarchy.
        assertEquals(null, launcher.findViewById(R.id.game_layout));
        ViewGroup first = (ViewGroup) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getHomePage());
        // Every child of the new home page is checked, so a widget in any position fails the test.
        for (int i = 0; i < first.getChildCount(); i++) {
            assertFalse(first.getChildAt(i) instanceof AppWidgetHostView);
        }
    }

    @Test
    public void aNewDesktopGridWithinItsRangeLaysOutTheWorkspace() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        DeviceProfile profile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        // The profile's base grid sizes are floats. They are cast to int to predict the picker
        // ranges.
        int baseColumns = (int) profile.mBaseNumColumns, baseRows = (int) profile.mBaseNumRows;
        SettingsActivity settings = openSettings(launcher, R.id.lin_desktop);
        View desktop = page(settings, SettingsFragment.TAG_DESKTOP);
        click(desktop, R.id.lin_desktop_gridsize);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker rows = (NumberPicker) dialog.findViewById(R.id.custom_rows);
        NumberPicker columns = (NumberPicker) dialog.findViewById(R.id.custom_columns);
        // Each picker runs from one below the base, but never below 3, up to two above it. For
        // example, 5 base rows give 4..7, and 3 base rows give 3..5 because of the floor.
        assertEquals(Math.max(3, baseRows - 1), rows.getMinValue());
        assertEquals(baseRows + 2, rows.getMaxValue());
        assertEquals(Math.max(3, baseColumns - 1), columns.getMinValue());
        assertEquals(baseColumns + 2, columns.getMaxValue());
        // As a scroll of the wheel would set it, telling the listener.
        Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        // setValueInternal is private, so reflection makes it callable. Its true argument notifies
        // the value-change listener, which a plain setValue does not do.
        scroll.setAccessible(true);
        // Uses the lowest column count the picker allows.
        int wanted = columns.getMinValue();
        scroll.invoke(columns, wanted, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApps.idle(100);
        assertEquals(wanted, AppSettings.get().getDesktopColumnCount());
        // The subtitle shows rows, then X, then columns. For example, 5 base rows with 4 columns
        // chosen reads 5X4.
        assertEquals(baseRows + "X" + wanted, ((TextView) desktop.findViewById(R.id.tv_sub_gridsize)).getText().toString());
        // Records the opposite of the current shadow flag, which the click below is expected to
        // switch it to.
        boolean shadow = !ThemeSettings.get().isShadowWorkspaceDrawer();
        click(desktop, R.id.lin_desktop__shadow);

        // The new column count and the shadow setting are expected to take effect once the
        // launcher resumes.
        controller.pause().resume();
        TestApps.idle(100);
        int widest = 0;
        for (BubbleTextView icon : launcher.getWorkspace().getIcons()) {
            widest = Math.max(widest, ((CellLayout.LayoutParams) icon.getLayoutParams()).cellX);
            // An icon must have a shadow radius above zero exactly when shadows are on.
            assertEquals(shadow, icon.getShadowRadius() > 0);
        }
        // cellX is zero-based. Equality means some icon sits in the last of the wanted columns and
        // none lies beyond it: with 4 columns, the largest cellX is 3.
        assertEquals(wanted - 1, widest);
    }

    @Test
    public void theIconSizeBarStoresAFractionThatTheLauncherSizesItsIconsBy() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // The icon size is read before the change, so it can be compared after resume.
        int before = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().iconSizePx;
        SettingsActivity settings = openSettings(controller.get(), R.id.lin_iconsize);
        BubbleSeekBar bar = (BubbleSeekBar) page(settings, SettingsFragment.TAG_ICONSIZE).findViewById(R.id.seek_icon_size);
        // Progress on the bar is a percentage: 80 is stored as the modifier 0.8.
        bar.setProgress(80f);
        assertEquals(0.8f, AppSettings.get().getIconSizeModifier(), 0.001f);

        controller.pause().resume();
        // The expected size is the old size times the modifier, rounded, with one pixel of slack.
        // For example, 100 px becomes 80 px.
        assertEquals(Math.round(before * 0.8f), LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().iconSizePx, 1);
    }

    @Test
    public void aGestureRowStoresTheChosenActionThatTheLauncherRuns() {
        Launcher launcher = TestApps.startLauncher();
        SettingsActivity settings = openSettings(launcher, R.id.lin_gesture);
        View gestures = page(settings, SettingsFragment.TAG_GESTURE);
        click(gestures, R.id.lin_gesture_up);
        // The list position equals the LauncherAction number, so ACTION_SHOWAPPS is passed as the
        // position.
        chooseInDialog(LauncherAction.ACTION_SHOWAPPS);
        assertEquals(LauncherAction.ACTION_SHOWAPPS, AppSettings.get().getGestureSwipeUp());
        // The row's summary is the second child of its second child, and it shows the
        // action_gestures entry at the stored action's index.
        assertEquals(launcher.getResources().getStringArray(R.array.action_gestures)[LauncherAction.ACTION_SHOWAPPS],
                ((TextView) ((ViewGroup) ((ViewGroup) gestures.findViewById(R.id.lin_gesture_up)).getChildAt(1)).getChildAt(1)).getText().toString());

        // A swipe up is replayed directly. A return of true means the launcher handled it, and the
        // apps pane must then be visible.
        assertTrue(launcher.onSwipeUp(1, 100, 300));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
    }

    @Test
    public void theLockActionWithoutDeviceAdminAsksForItAndStoresNothing() {
        SettingsActivity settings = openSettings(TestApps.startLauncher(), R.id.lin_gesture);
        View gestures = page(settings, SettingsFragment.TAG_GESTURE);
        // The device-admin row stays hidden while the app is not an active device admin.
        assertEquals(View.GONE, gestures.findViewById(R.id.lin_gesture_dm).getVisibility());
        // The pinch action in effect before is recorded, because choosing lock without admin
        // rights must leave it unchanged.
        int pinch = AppSettings.get().getGesturePinch();
        click(gestures, R.id.lin_gesture_pinch);
        chooseInDialog(LauncherAction.ACTION_LOCK);
        assertEquals(pinch, AppSettings.get().getGesturePinch());
        // A confirmation dialog follows. Accepting it must start the system's add-device-admin
        // screen for a result.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApps.idle(100);
        Intent admin = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
    }

    @Test
    public void turningDeviceAdminOffTakesTheLockOffTheGestures() {
        android.app.admin.DevicePolicyManager policies = (android.app.admin.DevicePolicyManager)
                app.getSystemService(android.content.Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, com.welrovan.smart.android.lock.DeviceAdminReceiver.class);
        // The shadow marks the launcher's DeviceAdminReceiver as active, so the lock choice is
        // accepted and stored.
        shadowOf(policies).setActiveAdmin(admin);
        SettingsActivity settings = openSettings(TestApps.startLauncher(), R.id.lin_gesture);
        View gestures = page(settings, SettingsFragment.TAG_GESTURE);
        click(gestures, R.id.lin_gesture_pinch);
        chooseInDialog(LauncherAction.ACTION_LOCK);
        assertEquals(LauncherAction.ACTION_LOCK, AppSettings.get().getGesturePinch());

        // Clicking the admin row must remove the admin and set the pinch gesture back to 0.
        click(gestures, R.id.lin_gesture_dm);
        assertFalse(policies.isAdminActive(admin));
        assertEquals(0, AppSettings.get().getGesturePinch());
    }

    @Test
    public void searchSettingsWriteTheKeysThatTheSearchPanelReads() {
        SettingsActivity settings = openSettings(TestApps.startLauncher(), R.id.lin_search);
        View search = page(settings, SettingsFragment.TAG_SEARCH);
        // The value is read first, because the click must flip it.
        boolean keyboard = SearchSettings.get().displayKeyboardOnStart();
        click(search, R.id.lin_search_showhistory_keyboard);
        assertEquals(!keyboard, SearchSettings.get().displayKeyboardOnStart());
        // The static reload flag is also set. TestApps.reset clears it after each test.
        assertTrue(Launcher.mShouldReloadSearch);

        click(search, R.id.lin_search_search_provider);
        String first = com.welrovan.smart.android.search.utils.DataHandler.PROVIDER_NAMES.get(0);
        // A missing enable- key reads as true through the default, so the first provider counts as
        // enabled before the dialog.
        assertTrue(SearchSettings.get().getDefaultPreferences().getBoolean("enable-" + first, true));
        // Choosing the first entry of the provider dialog must store false for the first name in
        // PROVIDER_NAMES.
        chooseInDialog(0);
        assertFalse(SearchSettings.get().getDefaultPreferences().getBoolean("enable-" + first, true));
    }

    @Test
    public void appsChosenInHideAppsLeaveTheHomeScreen() throws InterruptedException {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        SettingsActivity settings = openSettings(launcher, R.id.lin_hideapps);
        View hide = page(settings, SettingsFragment.TAG_HIDEAPPS);
        RecyclerView grid = (RecyclerView) hide.findViewById(R.id.app_grid);
        // The grid fills asynchronously, so the test waits for items and then measures and lays it
        // out at 1080x1920 by hand, so getChildAt finds the rows.
        TestApps.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The Mail row is found by its label. If it is not among the laid-out children, mailRow
        // stays null and the click throws.
        View mailRow = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if ("Mail".contentEquals(((TextView) row.findViewById(R.id.TVappName)).getText())) mailRow = row;
        }
        mailRow.performClick();
        click(hide, R.id.btn_hide);
        // Hidden apps are stored in the form that ComponentName.flattenToString produces.
        assertTrue(AppSettings.get().getHiddenAppsList().contains(mail.flattenToString()));

        controller.pause().resume();
        TestApps.idle(100);
        // After resume, no workspace icon may be described as Mail.
        for (BubbleTextView icon : launcher.getWorkspace().getIcons()) {
            assertFalse("Mail".contentEquals(icon.getContentDescription()));
        }
    }
}
