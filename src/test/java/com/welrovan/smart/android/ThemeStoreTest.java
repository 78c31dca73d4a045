/*
 * Robolectric tests for the theme store and theme delivery: catalogue listing, offline caching,
 * detail pages, resetting the applied theme, push and alarm notifications, preview loading through
 * Glide, themed icons and tag search. setUp starts a local ThemeCatalogueServer on a free port
 * that serves files from stubs/servers/data/themes. It stores the server's result.json address in
 * the default shared preferences under the catalogue-URL key, so the store fetches from it. Theme
 * entries are passed around as JSON strings, which ThemePojo parses so that tests can compare
 * theme names. tearDown stops the server and then resets static state through TestApps.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.RemoteMessage;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.gcm.MyFirebaseMessagingService;
import com.welrovan.smart.android.gcm.ThemeNotificationReceiver;
import com.welrovan.smart.android.gcm.ThemeNotificationService;
import com.welrovan.smart.android.provider.DatabaseHandler;
import com.welrovan.smart.android.provider.ThemeSettingProvider;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.ui.ThemesActivity;
import com.welrovan.smart.android.theme.SearchThemeActivity;
import com.welrovan.smart.android.theme.ThemeDetailActivity;
import com.welrovan.smart.android.theme.ThemesCollectionActivity;
import com.welrovan.smart.android.theme.api.RequestServiceImpl;
import com.welrovan.smart.android.theme.image.ThemeAssetUriImpl;
import com.welrovan.smart.android.theme.utils.ThemePojo;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import servers.ThemeCatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ThemeCatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = new ThemeCatalogueServer(0, new File("stubs/servers/data/themes"));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(RequestServiceImpl.PREF_CATALOGUE_URL, server.getUrl() + "/result.json").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestApps.reset();
    }

    /**
     * Parses each JSON theme string with ThemePojo and keeps its name. A malformed entry fails the
     * test through JSONException.
     */
    private static List<String> names(List<String> themes) throws JSONException {
        List<String> names = new ArrayList<>();
        for (String theme : themes) names.add(new ThemePojo(theme).getName());
        return names;
    }

    private ThemesCollectionActivity openStore() throws InterruptedException {
        // The store asks for storage first.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The built ThemesActivity is assigned to a ThemesCollectionActivity variable, so it must
        // be that type or a subclass of it.
        ThemesCollectionActivity store = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        // Waits until tab 0 has items. It then runs two more seconds of looper time, so work
        // posted with delays up to that long has also run.
        TestApps.waitFor(() -> store.getItems(0).size() > 0);
        TestApps.idle(2000);
        return store;
    }

    @Test
    public void theStoreListsTheCatalogueAndItsNextPageUnderTheirTabs() throws Exception {
        ThemesCollectionActivity store = openStore();
        List<String> all = names(store.getItems(0));
        // Tab 0 holds all four catalogue themes. Tabs 1 and 2 hold the listed subsets in order,
        // and tab 3 holds at least one entry. The counts and names come from the served stub
        // files.
        assertEquals(4, all.size());
        assertTrue(all.contains("Night"));
        assertEquals(java.util.Arrays.asList("Ocean"), names(store.getItems(1)));
        assertEquals(java.util.Arrays.asList("Night", "Forest"), names(store.getItems(2)));
        assertTrue(names(store.getItems(3)).size() > 0);
        assertEquals(4, store.getCatItems().size());
        // Four category items and a visible content view show that loading has finished.
        assertEquals(View.VISIBLE, store.findViewById(R.id.content_parent).getVisibility());
    }

    @Test
    public void withTheServerGoneTheCachedCatalogueShows() throws Exception {
        // The first open fetches the catalogue. With the server stopped, a second open must still
        // list the same four themes.
        openStore().finish();
        server.stop();
        ThemesCollectionActivity store = openStore();
        assertEquals(4, store.getItems(0).size());
    }

    @Test
    public void aThemeCardOpensItsDetails() throws Exception {
        ThemesCollectionActivity store = openStore();
        ArrayList<View> names = new ArrayList<>();
        // Finds the view showing Ocean, then walks up its parents to the RecyclerView's direct
        // child, which is the card that takes the click.
        store.getWindow().getDecorView().findViewsWithText(names, "Ocean", View.FIND_VIEWS_WITH_TEXT);
        View card = names.get(0);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        ThemeDetailActivity details = Robolectric.buildActivity(ThemeDetailActivity.class,
                org.robolectric.Shadows.shadowOf(store).getNextStartedActivityForResult().intent).setup().get();
        // The title view's id comes from the theme module's R class, not the launcher's.
        assertEquals("Ocean", ((TextView) details.findViewById(com.welrovan.smart.android.theme.R.id.title_detail)).getText().toString());
        RecyclerView list = (RecyclerView) details.findViewById(R.id.recyclerView);
        TestApps.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // waitFor does not fail by itself, so this assert is what checks that the list actually
        // filled.
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void resettingTheThemeAppliesTheLaunchersOwnAndTheProviderServesIt() {
        // Both the icon pack and the current package start out naming a theme package that is not
        // installed. The reset must replace them with the app's own package.
        AppSettings.get().setIconPack("com.example.theme.ocean");
        DatabaseHandler.getInstance(app).setCurrentPackage("com.example.theme.ocean");
        // Mail gives the workspace at least one icon to compare.
        TestApps.install(app, "com.example.mail", "Mail");
        Launcher launcher = TestApps.startLauncher();
        // The first icon view is kept so it can be checked by identity after the theme is applied.
        BubbleTextView before = launcher.getWorkspace().getIcons().get(0);

        // What the Mine tab's reset sends.
        launcher.sendBroadcast(new Intent(app.getPackageName() + ".intent.action.THEME_CHANGE")
                .putExtra("package", app.getPackageName()).setPackage(app.getPackageName()));
        // The broadcast is addressed to the app's own package and names that package as the theme.
        // In response, the launcher must start ApplyThemeActivity.
        TestApps.idle(100);
        Intent apply = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(ApplyThemeActivity.class.getName(), apply.getComponent().getClassName());
        // Only create runs on the apply activity. That must be enough for it to apply the theme.
        Robolectric.buildActivity(ApplyThemeActivity.class, apply).create();
        TestApps.idle(100);

        assertEquals(app.getPackageName(), AppSettings.get().getIconPack());
        Cursor current = app.getContentResolver().query(ThemeSettingProvider.URI_THEMES, null, null, null, null);
        // The provider's cursor must have a row, with the current theme package in its first
        // column.
        assertTrue(current.moveToFirst());
        assertEquals(app.getPackageName(), current.getString(0));
        // The launcher drew its icons again.
        assertTrue(before != launcher.getWorkspace().getIcons().get(0));

        // It asks whether to take the theme's wallpaper; the user keeps the current one.
        int wallpaper = ((android.graphics.drawable.BitmapDrawable) android.app.WallpaperManager.getInstance(app).getDrawable()).getBitmap().getPixel(0, 0);
        // Both wallpaper choices must have been laid out with a height above zero, which shows the
        // chooser is on screen.
        View keep = launcher.findViewById(R.id.wallpaper_old);
        assertTrue(keep.getHeight() > 0 && launcher.findViewById(R.id.wallpaper_new).getHeight() > 0);
        // Keeping the old wallpaper and pressing done must remove the chooser and leave the
        // top-left pixel of the wallpaper unchanged.
        keep.performClick();
        launcher.findViewById(R.id.btn_wallpaper_done).performClick();
        assertEquals(null, launcher.findViewById(R.id.wallpaper_old));
        assertEquals(wallpaper, ((android.graphics.drawable.BitmapDrawable) android.app.WallpaperManager.getInstance(app).getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void aPushMessageNamingAThemeGivesANotificationThatOpensItsDetails() throws Exception {
        MyFirebaseMessagingService messaging = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        java.util.Map<String, String> data = new java.util.HashMap<>();
        // The theme_package key in the message data names the theme to announce.
        data.put("theme_package", "com.example.theme.forest");
        // The messaging host hands messages over on a thread of its own.
        Thread delivery = new Thread(() -> messaging.onMessageReceived(new RemoteMessage(data, null)));
        // The thread is joined before the wait. The notification can still appear only after later
        // looper work, which waitFor lets run.
        delivery.start();
        delivery.join();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestApps.waitFor(() -> org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().size() > 0);

        Notification posted = org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().get(0);
        // The content PendingIntent's saved intent must open ThemeDetailActivity, with the theme's
        // JSON under THEME. Forest is the catalogue entry for that package.
        Intent opens = org.robolectric.Shadows.shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(ThemeDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Forest", new ThemePojo(opens.getStringExtra("THEME")).getName());
    }

    @Test
    public void anInstalledThemeIsUnderMineAndOffTheHomeScreenWhoseStripShowsTheTopThemes() throws Exception {
        TestApps.installTheme(app, "com.example.theme.ocean", "Ocean theme");
        TestApps.install(app, "com.example.mail", "Mail");
        Launcher launcher = TestApps.startLauncher();

        List<String> home = new ArrayList<>();
        for (BubbleTextView icon : launcher.getWorkspace().getIcons()) home.add(icon.getContentDescription().toString());
        assertTrue(home.contains("Mail"));
        assertTrue(!home.contains("Ocean theme"));

        RecyclerView strip = (RecyclerView) launcher.getWorkspace().getChildAt(0).findViewById(R.id.recyclerView);
        TestApps.waitFor(() -> strip.getAdapter().getItemCount() > 0);
        assertEquals(1, strip.getAdapter().getItemCount());

        ThemesCollectionActivity store = openStore();
        assertTrue(store.getItems(3).toString().contains("\"packageName\":\"com.example.theme.ocean\""));
    }

    @Test
    public void theThemeAlarmPostsARecommendedThemeThatOpensItsDetails() throws Exception {
        // A good Snake player's rank checks keep their own alarm beside the theme alarm.
        UserSettings.get(app).setUserId("player");
        UserSettings.get(app).setSnakeHighScore(25);
        ThemeNotificationReceiver.initNotificationForScore(app, false);
        ThemeNotificationReceiver.initNotification(app, false);
        // Both set-up calls register an alarm, so exactly two must be scheduled.
        assertEquals(2, org.robolectric.Shadows.shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size());

        // Delivering the alarm intent to the receiver must start ThemeNotificationService. The
        // shadow application records the started intent.
        new ThemeNotificationReceiver().onReceive(app, new Intent(app, ThemeNotificationReceiver.class));
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        assertEquals(ThemeNotificationService.class.getName(), started.getComponent().getClassName());
        // The service handles the intent on its worker thread.
        Robolectric.buildService(ThemeNotificationService.class, started).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestApps.waitFor(() -> org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().size() > 0);
        Notification posted = org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().get(0);
        Intent opens = org.robolectric.Shadows.shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(ThemeDetailActivity.class.getName(), opens.getComponent().getClassName());
        // The newest theme that is not installed, with its icon and promo pictures.
        assertEquals("Night", new ThemePojo(opens.getStringExtra("THEME")).getName());
        // A non-null large icon shows that the theme's picture was loaded before the notification
        // was posted.
        assertTrue(posted.getLargeIcon() != null);
    }

    @Test
    public void glideLoadsAThemesPreviewFromItsPackagesAssets() throws Exception {
        // Glide's blocking get must not run on the main thread, so the load runs on its own
        // executor. into(8, 8) requests an 8x8 bitmap.
        java.util.concurrent.Future<android.graphics.Bitmap> cover = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                Glide.with(app).load(new ThemeAssetUriImpl(app.getPackageName(), ThemePojo.DEFAULT_THUMB)).asBitmap().into(8, 8).get());
        // waitFor keeps idling the main looper while the future is still pending.
        TestApps.waitFor(cover::isDone);
        // The launcher's own preview: a blue square.
        assertEquals(0xFF1E88E5, cover.get().getPixel(0, 0));
    }

    @Test
    public void theAppliedThemeDrawsItsOwnIconsForTheAppsItKnows() throws Exception {
        // A second activity is added under the same package, with the class name that the theme
        // has its own icon for.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        TestApps.install(app, "com.whatsapp", "WhatsApp");
        android.content.pm.ActivityInfo main = new android.content.pm.ActivityInfo();
        main.packageName = whatsapp.getPackageName();
        main.name = whatsapp.getClassName();
        // Reuses the ApplicationInfo that install registered, so both activities belong to one
        // package entry.
        main.applicationInfo = app.getPackageManager().getPackageInfo("com.whatsapp", 0).applicationInfo;
        main.exported = true;
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).addOrUpdateActivity(main);
        // The same MAIN and LAUNCHER filter that TestApps.install adds makes this activity
        // launchable too.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launchable());
        ComponentName mail = TestApps.install(app, "com.example.mail", "Mail");
        TestApps.startLauncher();

        IconCache icons = LauncherAppState.getInstance().getIconCache();
        android.graphics.Bitmap themed = icons.getIcon(whatsapp);
        android.graphics.Bitmap art = android.graphics.BitmapFactory.decodeResource(app.getResources(), R.drawable.app_whatsapp);
        // The cached icon's centre pixel must match the centre of the theme's own drawable for
        // that app.
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), themed.getPixel(themed.getWidth() / 2, themed.getHeight() / 2));
        android.graphics.Bitmap plain = icons.getIcon(mail);
        // Mail has no themed icon, so its centre pixel must differ from that drawable's.
        assertTrue(plain.getPixel(plain.getWidth() / 2, plain.getHeight() / 2) != art.getPixel(art.getWidth() / 2, art.getHeight() / 2));
    }

    private static IntentFilter launchable() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    @Test
    public void searchingATagFindsItsThemes() throws Exception {
        // The TAG extra carries the search term, and exactly one theme must match green.
        SearchThemeActivity search = Robolectric.buildActivity(SearchThemeActivity.class,
                new Intent(app, SearchThemeActivity.class).putExtra("TAG", "green")).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        TestApps.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
