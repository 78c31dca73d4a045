/*
 * Robolectric tests that drive launcher services from their entry points: the wallpaper-changed
 * receiver, the welcome wizard dialogs shown when the launcher starts, the splash screen's
 * first-run permission explanation, and the crash handler with its upload on the next start. Each
 * test sets up package-manager entries, shared preferences or a local report server, triggers the
 * entry point, and then runs the main looper through TestApps before it asserts. tearDown calls
 * TestApps.reset, which clears the reflected singletons and the static Launcher flags so that one
 * test's state does not carry into the next.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.ViewGroup;

import com.welrovan.smart.android.backup.Crash;
import com.welrovan.smart.android.backup.CustomExceptionHandler;
import com.welrovan.smart.android.blur.ImageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import servers.CrashReportServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherServicesTest {
    /**
     * Robolectric gives each test a fresh application, which is why singletons that still hold the
     * previous one are cleared after every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // JUnit runs an @After method even when the test failed, so static launcher state is
        // cleared after a failure as well.
        TestApps.reset();
    }

    @Test
    public void aNewWallpaperIsSavedWithItsBlurredCopy() throws Exception {
        new WallpaperChangedReceiver().onReceive(app, new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // waitFor gives up after 100 rounds of a 50 ms sleep plus a looper idle and does not fail
        // by itself. The assertTrue that follows is what makes a timeout fail the test.
        TestApps.waitFor(() -> Launcher.mIsWallpaperChanged);
        assertTrue(Launcher.mIsWallpaperChanged);
        // Both the saved wallpaper and its blurred copy must exist at the paths ImageUtils
        // returns.
        assertTrue(new File(ImageUtils.getWallpaperFilePath()).exists());
        assertTrue(new File(ImageUtils.getBlurFilePath()).exists());
    }

    @Test
    public void whileAnotherAppIsTheHomeTheWizardAsksToSetTheDefault() {
        // The second app gets a MAIN filter with the HOME and DEFAULT categories, so the package
        // manager resolves it as a home activity alongside the launcher.
        ComponentName other = TestApps.install(app, "com.example.home", "Other home");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
        // This test expects the set-default prompt when the stored launch_count in the _welcome
        // preferences is 1. The theme test below stores other counts.
        app.getSharedPreferences("_welcome", 0).edit().putLong("launch_count", 1).commit();

        Launcher launcher = TestApps.startLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Besides the dialog, a notification with id 234 must have been posted.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(234));
        // Pressing OK must dismiss the dialog and start an activity from the launcher. Only the
        // fact that one was started is checked, not which one.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void onlineTheWizardOffersAnInstalledThemeADayAfterItLast() {
        // The installed theme package gives the wizard a theme it can offer.
        TestApps.installTheme(app, "com.welrovan.smart.theme.ocean", "Ocean theme");
        // This test expects the theme dialog, identified by its theme-name view, when launch_count
        // is 3 and anim_launch_count is 2.
        app.getSharedPreferences("_welcome", 0).edit().putLong("launch_count", 3).putLong("anim_launch_count", 2).commit();

        TestApps.startLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_theme_name));
    }

    @Test
    public void theFirstRunExplainsThePermissionsThenAsksForThem() {
        // setup runs create, start and resume, so the explanation dialog is already showing when
        // get returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup sections = (ViewGroup) dialog.findViewById(R.id.el);
        // The explanation list must hold exactly seven child sections.
        assertEquals(7, sections.getChildCount());

        // After the positive button is pressed, 10 ms of looper time lets posted work issue the
        // permission request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApps.idle(10);
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        // The result arrives with request code 985 and empty permission and grant arrays. The
        // splash must still go on to start the Launcher.
        splash.onRequestPermissionsResult(985, new String[0], new int[0]);
        assertEquals(Launcher.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCrashReportIsSentOnTheNextStartAndDeletedOnceTheServerHasIt() throws Exception {
        // The same CMM_crash folder is passed to the handler and then to Crash.onStart, so the
        // writer and the sender use one location.
        File crashDir = new File(app.getFilesDir(), "CMM_crash");
        // Port 0 lets the local server take a free port, and received reports are written into a
        // new temp directory. getUrl gives the address that is stored under the crash preferences'
        // server key.
        CrashReportServer server = new CrashReportServer(0, Files.createTempDirectory("reports").toFile());
        try {
            app.getSharedPreferences("crash", 0).edit().putString("server", server.getUrl()).commit();
            // The app's own package is reinstalled with one fixed signature, so code that reads
            // the app's signatures finds one.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            info.signatures = new Signature[]{new Signature("0102")};
            shadowOf(app.getPackageManager()).installPackage(info);
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // By this point the application has already installed a CustomExceptionHandler as the
            // default handler.
            assertTrue(handler instanceof CustomExceptionHandler);
            // It is replaced with a handler that writes into crashDir, so the test knows where the
            // report lands.
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(app, crashDir.getPath(), ""));
            // The handler is called directly instead of through a real throw, so the test thread
            // survives. The next line reads the report at once, so the handler must have written
            // it before returning.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            File report = Crash.findLatestCrashFile(crashDir);
            // The report must include the version header text.
            assertTrue(new String(Files.readAllBytes(report.toPath())).contains("Version: 3.4.5"));

            // onStart must send the latest report to the stored server and then delete it. Waiting
            // for the file to disappear therefore also waits for the upload.
            Crash.onStart(app, crashDir);
            TestApps.waitFor(() -> !report.exists());
            assertFalse(report.exists());
            // Exactly one report must reach the server, and it must contain the exception message.
            assertEquals(1, server.getReports().length);
            assertTrue(new String(Files.readAllBytes(server.getReports()[0].toPath())).contains("boom"));
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave its port
            // open.
            server.stop();
        }
    }
}
