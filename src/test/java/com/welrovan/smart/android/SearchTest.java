/*
 * Tests the launcher's search panel against three installed apps and two contacts, which setUp
 * adds before each test. openSearch starts the launcher, opens the panel and waits until
 * DataHandler's app provider has loaded. Lists are read through list, which measures and lays out
 * the RecyclerView so that its rows exist. The tests cover listing and starting apps with history
 * recording, app and contact matching, history-based ranking, and the keyboard, permission banner
 * and settings button.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welrovan.smart.android.search.db.DBHelper;
import com.welrovan.smart.android.search.model.AppModel;
import com.welrovan.smart.android.search.model.BaseModel;
import com.welrovan.smart.android.search.utils.DataHandler;
import com.welrovan.smart.android.settings.ui.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ComponentName mail;
    /**
     * Kept so the ranking test can write a history record for Maps.
     */
    private ComponentName maps;

    @Before
    public void setUp() {
        mail = TestApps.install(app, "com.example.mail", "Mail");
        maps = TestApps.install(app, "com.example.maps", "Maps");
        TestApps.install(app, "com.example.notes", "Notes");
        TestContacts.install(new String[]{"Anna Smith", "+15550100"}, new String[]{"Bob Stone", "+15550199"});
    }

    @After
    public void tearDown() throws Exception {
        TestApps.reset();
    }

    private Launcher openSearch() throws InterruptedException {
        Launcher launcher = TestApps.startLauncher();
        launcher.openSearch();
        TestApps.idle(500);
        // Both checks are needed, because the provider can be null before loading begins as well
        // as unloaded afterward.
        TestApps.waitFor(() -> DataHandler.get(app).getAppProvider() != null && DataHandler.get(app).getAppProvider().isLoaded());
        return launcher;
    }

    /**
     * Measures exactly 320 by 2000 and lays out at that size, so the RecyclerView creates child
     * views for its rows; without this, getChildAt can return null. Each call re-measures, so it
     * reflects the adapter's current data.
     */
    private static RecyclerView list(Launcher launcher, int id) {
        RecyclerView list = (RecyclerView) launcher.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void type(Launcher launcher, String query) throws InterruptedException {
        ((EditText) launcher.findViewById(R.id.edit_search_input)).setText(query);
        // Waits until the results list has at least one item; it does not wait for the old query's
        // results to be replaced.
        TestApps.waitFor(() -> list(launcher, android.R.id.list).getAdapter().getItemCount() > 0);
    }

    @Test
    public void anEmptyQueryListsAppsAndATapStartsOneAndRecordsIt() throws Exception {
        Launcher launcher = openSearch();
        RecyclerView recent = list(launcher, R.id.history_search_list);
        // The three apps and the launcher's themes.
        TestApps.waitFor(() -> recent.getAdapter().getItemCount() >= 4);
        // Exactly four: the three apps plus the launcher's themes entry.
        assertEquals(4, recent.getAdapter().getItemCount());

        View first = recent.getChildAt(0);
        String label = text(first, R.id.item_app_name);
        first.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The label shown on the row equals the label of the activity the click started.
        assertEquals(label, app.getPackageManager().getActivityInfo(started.getComponent(), 0).loadLabel(app.getPackageManager()).toString());
        // A start is recorded as AppModel.SCHEME followed by the flattened component, and it is
        // the first entry returned.
        assertEquals(AppModel.SCHEME + started.getComponent().flattenToString(), DBHelper.getHistory(app, 10, false).get(0).record);
    }

    @Test
    public void typingFindsTheMatchingAppFirstThenAContactByName() throws Exception {
        Launcher launcher = openSearch();
        type(launcher, "map");
        RecyclerView results = list(launcher, android.R.id.list);
        assertEquals("Maps", text(results.getChildAt(0), R.id.item_app_name));

        type(launcher, "anna");
        // Waits until the first row is a contact row, since app rows can still lead while the
        // contact query loads.
        TestApps.waitFor(() -> list(launcher, android.R.id.list).getChildCount() > 0
                && list(launcher, android.R.id.list).getChildAt(0).findViewById(R.id.item_contact_name) != null);
        assertEquals("Anna Smith", text(list(launcher, android.R.id.list).getChildAt(0), R.id.item_contact_name));
    }

    @Test
    public void aResultChosenBeforeForTheQueryRanksFirst() throws Exception {
        openSearch();
        // "ma" matches both Mail and Maps, and with no history Mail ranks first.
        List<BaseModel> before = DataHandler.get(app).getResults(app, "ma");
        assertEquals("Mail", before.get(0).name);
        // One history row pairing the query "ma" with Maps is enough to move Maps ahead of Mail.
        DBHelper.insertHistory(app, "ma", AppModel.SCHEME + maps.flattenToString());
        List<BaseModel> after = DataHandler.get(app).getResults(app, "ma");
        assertEquals("Maps", after.get(0).name);
    }

    @Test
    public void thePanelShowsTheKeyboardAndItsSettingsButtonOpensTheSearchSettings() throws Exception {
        Launcher launcher = openSearch();
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // The banner asks for contacts, phone and camera; once they are granted it goes.
        View banner = launcher.findViewById(R.id.permission);
        assertEquals(View.VISIBLE, banner.getVisibility());
        launcher.findViewById(R.id.btn_search_allow).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // PERMISSION_GRANTED is 0, so a fresh int array reports every requested permission as
        // granted.
        int[] granted = new int[asked.requestedPermissions.length];
        // Robolectric does not deliver the permission result itself, so it is passed in by hand.
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals(View.GONE, banner.getVisibility());

        launcher.findViewById(R.id.menu_btn_search_bar).performClick();
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The settings button opens SettingsActivity on the search page, named by EXTRA_ID.
        assertEquals(R.id.lin_search, settings.getIntExtra(SettingsActivity.EXTRA_ID, 0));
    }
}
