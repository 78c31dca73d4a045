/*
 * Drives the lock feature end to end under Robolectric: creating a passcode or pattern in its
 * activity, the lock window that a screen-off broadcast brings up, and the ways it ends (passcode,
 * pattern, swipe, notification tap, two volume presses). Other tests cover the lock's control
 * panel, its settings switch, avatar cropping and the disabled case. Views are driven with clicks,
 * synthesized touch events and key events. Whether a lock shows is read by reflection from
 * ScreenLockImpl's static instance. screenOff chains the receiver service and the lock service by
 * hand, because Robolectric only records the services the code starts.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.smart.android.lock.PasscodeActivity;
import com.welrovan.smart.android.lock.PatternActivity;
import com.welrovan.smart.android.lock.pattern.LockPatternUtils;
import com.welrovan.smart.android.lock.pattern.LockPatternView.Cell;
import com.welrovan.smart.android.screenlock.LockService;
import com.welrovan.smart.android.screenlock.NLService;
import com.welrovan.smart.android.screenlock.ScreenRecieverService;
import com.welrovan.smart.android.screenlock.locker.ScreenLockImpl;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LockSetting;
import com.welrovan.smart.android.settings.ui.SettingsActivity;
import com.welrovan.smart.android.settings.ui.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * JUnit makes a new instance per test, but this is the one Robolectric application every
     * helper and assertion shares.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // What the lock settings ask the user for before they enable the lock.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS);
    }

    @After
    public void tearDown() throws Exception {
        TestApps.reset();
    }

    /** Types on the first number pad under root. */
    private static void type(View root, String digits) {
        // Keys are found by a tag equal to the digit, so "1234" clicks the views tagged "1", "2",
        // "3" and "4". A character with no such tag yields null and the click throws.
        ViewGroup pad = (ViewGroup) root.findViewById(R.id.passcode_layout);
        for (char digit : digits.toCharArray()) {
            // A short idle before every press lets work queued by the previous press run before
            // the next one.
            TestApps.idle(10);
            pad.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /** Draws the cells, given as row and column pairs, on the pattern view under root. */
    private static void draw(View root, int... cells) {
        View view = root.findViewById(R.id.pattern_view);
        // The pattern grid is 3 by 3 over the view's shorter side. For a 300 by 300 view, cells
        // are 100 px, and the pair (row 1, column 2) is touched at x = 100 * 2.5 = 250, y = 100 *
        // 1.5 = 150. Note that x comes from the column (the second of each pair) and y from the
        // row.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            // The first pair starts the gesture and each later pair moves it; event times now + i
            // increase, so the moves stay in order.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, cell * (cells[i + 1] + 0.5f), cell * (cells[i] + 0.5f), 0));
        }
        // last indexes the final pair, and ACTION_UP is sent at that same cell to end the gesture.
        // cells therefore needs an even length of at least 2.
        int last = cells.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + cells.length, MotionEvent.ACTION_UP, cell * (cells[last + 1] + 0.5f), cell * (cells[last] + 0.5f), 0));
        // The long idle gives the pattern view's delayed reactions time to finish before the
        // caller asserts.
        TestApps.idle(2000);
    }

    /** The lock window's view, or null when no lock shows. */
    private static View lockWindow() throws Exception {
        // No instance means no lock. Otherwise the private mMainView is read, and a view no longer
        // attached to a window also counts as no lock, which is how an unlock is detected.
        if (ScreenLockImpl._instance == null) return null;
        Field view = ScreenLockImpl.class.getDeclaredField("mMainView");
        view.setAccessible(true);
        View main = (View) view.get(ScreenLockImpl._instance);
        return main != null && main.isAttachedToWindow() ? main : null;
    }

    /** The screen goes off with the receiver service running; the host starts the lock service that it asks for. */
    private View screenOff() throws Exception {
        // The receiver service has to be running before the broadcast is sent, so that it can
        // react to ACTION_SCREEN_OFF. Its start id is 1.
        Robolectric.buildService(ScreenRecieverService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestApps.idle(10);
        Intent started;
        // Takes recorded service intents until one names LockService; the loop body is empty
        // because the condition itself consumes the queue. If the queue runs out, started is null.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !LockService.class.getName().equals(started.getComponent().getClassName())) {
        }
        // The recorded intent is handed over, so LockService starts with exactly what was asked
        // for, using start id 2.
        Robolectric.buildService(LockService.class, started).create().startCommand(0, 2);
        TestApps.idle(100);
        return lockWindow();
    }

    @Test
    public void aPasscodeIsCreatedByTypingItTwice() {
        Activity create = Robolectric.buildActivity(PasscodeActivity.class,
                new Intent(app, PasscodeActivity.class).putExtra("length", 4)).setup().get();
        View root = create.findViewById(R.id.passcode_lock_layout);
        type(root, "1234");
        // Four digits complete the first entry, and the title switches to asking for confirmation.
        assertEquals(app.getString(R.string.passcode_title_confirm), ((TextView) root.findViewById(R.id.passcode_lock_title)).getText().toString());
        TestApps.idle(1000);
        type(root, "1235");
        // A mismatched confirmation saves nothing, and the next two entries show that it starts
        // the process over from a fresh first entry.
        assertEquals("", AppSettings.get().getRecoveryPasscode());
        TestApps.idle(1000);
        type(root, "1234");
        TestApps.idle(1000);
        type(root, "1234");
        // A matching confirmation stores the passcode and finishes the activity with RESULT_OK.
        assertEquals("1234", AppSettings.get().getRecoveryPasscode());
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    @Test
    public void theScreenGoingOffShowsTheLockAndOnlyTheRightPasscodeEndsIt() throws Exception {
        // Lock mode 1 is the one this test pairs with a passcode; the pattern test uses 2.
        AppSettings.get().setRecoveryPasscode("2580", 4);
        LockSetting.get().setLockMode(1);
        LockSetting.get().setLockScreenEnable(true);
        View lock = screenOff();
        assertTrue(lock != null);

        // A swipe to the pad's page, then a wrong code: the lock stays and says so.
        ((android.support.v4.view.ViewPager) lock.findViewById(R.id.pager_lock)).setCurrentItem(0);
        // Lets the pager settle on page 0, where the number pad is, before typing.
        TestApps.idle(500);
        type(lock, "1111");
        assertTrue(lockWindow() != null);
        assertEquals(app.getString(R.string.passcode_title_verify_wrong), ((TextView) lock.findViewById(R.id.passcode_lock_title)).getText().toString());
        // A wrong code also leaves the vibrator running, as the Robolectric shadow records it.
        assertTrue(shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Gives the wrong-code feedback its second before the right code is typed.
        TestApps.idle(1000);
        type(lock, "2580");
        assertEquals(null, lockWindow());
    }

    @Test
    public void aPatternIsCreatedByDrawingItTwiceAndOnlyItEndsTheLock() throws Exception {
        Activity create = Robolectric.buildActivity(PatternActivity.class).setup().get();
        View root = create.findViewById(R.id.pattern_lock_layout);
        // These row and column pairs are (0,0), (1,0), (2,0) and (2,1): down the first column,
        // then one step right.
        int[] ell = {0, 0, 1, 0, 2, 0, 2, 1};
        draw(root, ell);
        // The second draw confirms the first, which is what yields RESULT_OK.
        draw(root, ell);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The pattern is stored as LockPatternUtils' SHA-1 form of the cell list, so the expected
        // value is built the same way.
        assertEquals(LockPatternUtils.patternToSha1(java.util.Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1))),
                AppSettings.get().getRecoveryPattern());

        LockSetting.get().setLockMode(2);
        LockSetting.get().setLockScreenEnable(true);
        View lock = screenOff();
        ((android.support.v4.view.ViewPager) lock.findViewById(R.id.pager_lock)).setCurrentItem(0);
        TestApps.idle(500);
        // Across the top row and then down one, which is a different pattern, so the lock must
        // stay.
        draw(lock, 0, 0, 0, 1, 0, 2, 1, 2);
        assertTrue(lockWindow() != null);
        draw(lock, ell);
        assertEquals(null, lockWindow());
    }

    @Test
    public void aPostedNotificationShowsOnTheLockAndATapOpensItAfterUnlocking() throws Exception {
        // Lists NLService as an enabled notification listener in secure settings.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NLService.class).flattenToString());
        LockSetting.get().setNotificationEnabled(true);
        LockSetting.get().setLockScreenEnable(true);
        // The listener is created directly, and notifications reach it by calling
        // onNotificationPosted by hand.
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        View lock = screenOff();
        View list = lock.findViewById(R.id.list_noti);
        // With no notification yet, the container is hidden but still takes its space.
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.notifiation_container).getVisibility());

        ComponentName mail = TestApps.install(app, "com.example.mail", "Mail");
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent().setComponent(mail), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(app, "mail").setSmallIcon(android.R.drawable.ic_dialog_email)
                .setContentTitle("Anna").setContentText("Lunch at one?").setContentIntent(open).build();
        // Arguments: package and op package, id 7, no tag, uid and initial pid 0, this process's
        // user, no override group key, and the current time.
        listener.onNotificationPosted(new StatusBarNotification("com.example.mail", "com.example.mail", 7, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        TestApps.idle(100);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.notifiation_container).getVisibility());
        assertEquals(1, ((ListView) list).getAdapter().getCount());
        // The row shows the notification's title and text.
        java.util.ArrayList<View> texts = new java.util.ArrayList<>();
        // A null convertView makes the adapter build a fresh row, which is then searched for both
        // texts.
        View row = ((ListView) list).getAdapter().getView(0, null, (ListView) list);
        row.findViewsWithText(texts, "Anna", View.FIND_VIEWS_WITH_TEXT);
        row.findViewsWithText(texts, "Lunch at one?", View.FIND_VIEWS_WITH_TEXT);
        // One view matches each text, so a row showing both gives exactly 2.
        assertEquals(2, texts.size());

        ((ListView) list).performItemClick(null, 0, 0);
        // After the tap, the lock is gone and the notification's content intent has started the
        // Mail component.
        TestApps.idle(100);
        assertEquals(null, lockWindow());
        assertEquals(mail, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void withNoSecureLockASwipeUnlocks() throws Exception {
        // No lock mode and no passcode or pattern are set here, so the lock is not secure.
        LockSetting.get().setLockScreenEnable(true);
        View lock = screenOff();
        assertTrue(lock != null);
        ((android.support.v4.view.ViewPager) lock.findViewById(R.id.pager_lock)).setCurrentItem(2);
        // Moving the pager to page 2 is all it takes to unlock.
        TestApps.idle(500);
        assertEquals(null, lockWindow());
    }

    @Test
    public void theControlPanelTogglesWifiAndRotationAndTwoVolumePressesUnlock() throws Exception {
        LockSetting.get().setLockScreenEnable(true);
        View lock = screenOff();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wasOn = wifi.isWifiEnabled();
        lock.findViewById(R.id.check_control_wifi).performClick();
        // Compared against the state before the click, so the check holds whether wifi started on
        // or off.
        assertEquals(!wasOn, wifi.isWifiEnabled());
        lock.findViewById(R.id.check_control_rotate).performClick();
        // The rotation setting is 1 when the checkbox ends up checked and 0 otherwise.
        assertEquals(((CheckBox) lock.findViewById(R.id.check_control_rotate)).isChecked() ? 1 : 0,
                Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        // The same down event is dispatched twice: after the first the lock remains, and after the
        // second it ends.
        KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        lock.dispatchKeyEvent(press);
        assertTrue(lockWindow() != null);
        lock.dispatchKeyEvent(press);
        TestApps.idle(100);
        assertEquals(null, lockWindow());
    }

    @Test
    public void turningTheLockOnInItsSettingsStartsTheScreenWatch() {
        // EXTRA_ID set to lin_locker opens the settings on the lock page.
        Intent open = new Intent(app, SettingsActivity.class).putExtra(SettingsActivity.EXTRA_ID, R.id.lin_locker);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        TestApps.idle(100);
        View page = settings.getFragmentManager().findFragmentByTag(SettingsFragment.TAG_LOCKER).getView();
        CheckBox enable = (CheckBox) page.findViewById(R.id.cb__lock_enable);
        // The setting is first turned off if it was on, so the click below always turns it on.
        if (enable.isChecked()) page.findViewById(R.id.lin_lock_enable).performClick();
        assertFalse(LockSetting.get().isLockScreenEnable());
        // Drains the recorded service starts, so the next one read comes from enabling the lock.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        page.findViewById(R.id.lin_lock_enable).performClick();
        assertTrue(LockSetting.get().isLockScreenEnable());
        // Enabling the lock starts ScreenRecieverService, the service that screenOff relies on.
        assertEquals(ScreenRecieverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aChosenPictureIsCroppedAndSavedAsTheLockAvatar() throws Exception {
        java.io.File picture = new java.io.File(app.getCacheDir(), "picture.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // 400 by 300 is not square, so a square avatar shows that cropping took place.
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The lock settings' avatar asks for a picture, and the chosen one goes to the crop screen.
        Intent open = new Intent(app, SettingsActivity.class).putExtra(SettingsActivity.EXTRA_ID, R.id.lin_locker);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        TestApps.idle(100);
        settings.getFragmentManager().findFragmentByTag(SettingsFragment.TAG_LOCKER).getView().findViewById(R.id.lin_avatar).performClick();
        // The pending picture request is answered with the file's Uri, as a picker would answer
        // it.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        // The crop screen is built from the next intent the settings activity started for a
        // result.
        Activity crop = Robolectric.buildActivity(com.welrovan.smart.android.blur.ProfileCropActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        crop.findViewById(R.id.btn_set_wallpaper).performClick();
        // The cropped avatar is read back from _avatar.png in the app's files directory.
        android.graphics.Bitmap avatar = android.graphics.BitmapFactory.decodeFile(new java.io.File(app.getFilesDir(), "_avatar.png").getPath());
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }

    @Test
    public void aDisabledLockShowsNothing() throws Exception {
        LockSetting.get().setLockScreenEnable(false);
        // Clears any lock instance left by another test, so a null result here comes from this
        // start alone.
        ScreenLockImpl._instance = null;
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        assertFalse(lockWindow() != null);
    }
}
