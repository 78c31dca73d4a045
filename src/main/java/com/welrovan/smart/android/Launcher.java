/*
 * Builds the home screen in onCreate and hands itself to the model, so the loaded app list arrives
 * in bindAllApplications, which fills the workspace pages, the dock and the paged app drawer.
 * Static flags set elsewhere are read and cleared in onResume, which rebuilds the grid, search
 * bar, left page, clock widget or search panel as they ask. Touches on the workspace feed the
 * gesture detector, whose callbacks run the configured actions through runGesture, and long
 * presses hand icons to the DragController with the launcher as the drag source. Two receivers,
 * registered in onCreate and removed in onDestroy, react to theme and wallpaper broadcasts.
 */
package com.welrovan.smart.android;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrovan.smart.android.blur.BlurLayout;
import com.welrovan.smart.android.booster.BoosterViewLock;
import com.welrovan.smart.android.contest.interfaces.IOnTaskDone;
import com.welrovan.smart.android.contest.utils.ContestUtils;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.gesture.SimpleFingerGestures;
import com.welrovan.smart.android.intro.IntroLayout;
import com.welrovan.smart.android.search.SearchLayout;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.ThemeSettings;
import com.welrovan.smart.android.settings.LauncherAction;
import com.welrovan.smart.android.settings.ui.SettingsActivity;
import com.welrovan.smart.android.settings.ui.ThemesActivity;
import com.welrovan.smart.android.utils.PermisssionUtils;
import com.welrovan.smart.android.widget.SnakeGameLayout;
import com.welrovan.smart.android.wizard.WelcomeWizard;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The home screen: the installed apps on the workspace's pages with the clock widget on the
 * first, the dock (hotseat) with the phone, messages, browser and camera apps and the booster,
 * the search bar, the app drawer, the menu, the page effects, and the gestures. A tap on an icon
 * starts its app; a long press drags it, e.g. onto "hide".
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        LauncherModel.Callbacks, DragSource, SimpleFingerGestures.OnFingerGestureListener {
    /** Set by the settings screens when the home screen must be rebuilt on its next resume. */
    public static boolean mShouldRestart;
    /** Set by the search settings when the search panel must be rebuilt on the next resume. */
    public static boolean mShouldReloadSearch;
    /** Set when the snake game must start again, e.g. after a power snake was applied. */
    public static boolean mShouldResetGame;
    /** Set when the wallpaper and its blurred copy were saved again. */
    public static boolean mIsWallpaperChanged;

    /**
     * mThemeReceiver handles this action by passing the "package" extra to ThemeHelper.setPackage;
     * ApplyThemeActivity.ACTION_THEME_CHANGED, on the same receiver, redraws instead.
     */
    public static final String ACTION_THEME_CHANGE = "com.welrovan.smart.android.intent.action.THEME_CHANGE";
    /**
     * Received through LocalBroadcastManager, so only broadcasts sent inside this app's process
     * reach mWallpaperReceiver.
     */
    public static final String ACTION_WALLPAPER_BLURRED = "com.welrovan.smart.android.action.THEME_WALLPAPER_CHANGED";

    public Workspace mWorkspace;
    public BlurLayout mBlurLayout;
    private DragLayer mDragLayer;
    private LinearLayout mHotseat;
    private View mQsbBar;
    private View mDropTargetBar;
    private MenuLayout mMenuLayout;
    private EffectLayoutContainer mEffectLayout;
    private SearchLayout mSearchLayout;
    private View mAppsCustomize;
    /**
     * Holds one CellLayout per page of drawer icons; bindAppDrawer empties and refills it on each
     * bind.
     */
    private PagedView mAppsPager;
    /**
     * Made again by every bindHotseat and null before the first one, which updateBooster checks
     * for.
     */
    private BubbleTextView mBoosterIcon;
    /**
     * Non-null only while the wallpaper question is shown, which stops showWallpaperScreen from
     * adding it twice.
     */
    private IntroLayout mIntro;
    private LauncherModel mModel;
    private DragController mDragController;
    private ClockWidget mClockWidget;
    private SnakeGameLayout mSnakeGame;
    /** The clock widget was just set up, which resumed it already. */
    private boolean mClockWidgetFresh;
    /**
     * Fed every workspace touch; it calls back the swipe, pinch and double-tap methods below.
     */
    private final SimpleFingerGestures mGestures = new SimpleFingerGestures();

    private final BroadcastReceiver mThemeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The registered filter holds two actions: this one picks a theme package, and the
            // other redraws with the theme already applied.
            if (ACTION_THEME_CHANGE.equals(intent.getAction())) {
                String pkg = intent.getStringExtra("package");
                // A missing extra is ignored.
                if (pkg != null) ThemeHelper.setPackage(Launcher.this, pkg);
            } else {
                onThemeChanged();
            }
        }
    };

    private final BroadcastReceiver mWallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps the blurred background in step with the newly saved wallpaper.
            mBlurLayout.updateBitmap();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later code here reaches the same LauncherAppState through getInstance() with no
        // argument.
        LauncherAppState app = LauncherAppState.getInstance(this);
        mModel = app.getModel();

        // Every findViewById below needs this layout in place.
        setContentView(R.layout.launcher);
        mBlurLayout = (BlurLayout) findViewById(R.id.blur_layout);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mWorkspace = (Workspace) findViewById(R.id.workspace);
        mWorkspace.setPageIndicator((LinearLayout) findViewById(R.id.page_indicator));
        mHotseat = (LinearLayout) findViewById(R.id.hotseat);
        mQsbBar = findViewById(R.id.qsb_bar);
        mQsbBar.setOnClickListener(this);
        updateSearchBar();

        // The drag layer needs the controller so that, while a drag runs, it takes the touches and
        // passes them on.
        mDragController = new DragController(mDragLayer);
        mDragLayer.setDragController(mDragController);
        mDropTargetBar = findViewById(R.id.drag_target_bar);
        // The hide target is added both as a drop target, so findTarget can choose it, and as a
        // listener, so it learns when each drag starts and ends.
        HideDropTarget hideTarget = (HideDropTarget) findViewById(R.id.hide_target_text);
        hideTarget.setLauncher(this);
        mDragController.addDropTarget(hideTarget);
        mDragController.addDragListener(hideTarget);
        mDragController.addDragListener(new DragController.DragListener() {
            @Override
            public void onDragStart(DragSource source, Object info, int dragAction) {
                mQsbBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDragEnd() {
                // After a drag, the search bar comes back only if the setting enables it, rather
                // than simply being made visible.
                mDropTargetBar.setVisibility(View.GONE);
                updateSearchBar();
            }
        });

        mMenuLayout = (MenuLayout) findViewById(R.id.layout_menu_view);
        mMenuLayout.setup(this);
        // All six menu entries go to onClick, which tells them apart by id.
        for (int id : new int[]{R.id.menu_wallpaper, R.id.menu_themes, R.id.menu_effect, R.id.menu_manage_apps,
                R.id.menu_system_settings, R.id.menu_settings}) {
            findViewById(id).setOnClickListener(this);
        }
        mEffectLayout = (EffectLayoutContainer) findViewById(R.id.apps_workspace_page_effect);
        // The page effect from the settings is set on the workspace before the effect panel reads
        // it in initEffect.
        PagedView.setFromString(mWorkspace, AppSettings.get().getDesktopEffect());
        mEffectLayout.initEffect(mWorkspace);

        mAppsCustomize = findViewById(R.id.apps_customize_pane);
        mAppsPager = (PagedView) findViewById(R.id.apps_customize_pane_content);
        PagedView.setFromString(mAppsPager, AppSettings.get().getPagerScreenTransition());

        mSearchLayout = (SearchLayout) findViewById(R.id.search_layout);
        mSearchLayout.initalize(this);

        mGestures.setOnFingerGestureListener(this);
        // Returning false lets the workspace keep its own paging and long-press handling after the
        // gesture detector has seen the event.
        mWorkspace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestures.onTouch(v, event);
                return false;
            }
        });
        mWorkspace.setOnLongClickListener(this);

        setupLeftPage();
        setupClockWidget();

        IntentFilter themeFilter = new IntentFilter(ACTION_THEME_CHANGE);
        themeFilter.addAction(ApplyThemeActivity.ACTION_THEME_CHANGED);
        registerReceiver(mThemeReceiver, themeFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mWallpaperReceiver, new IntentFilter(ACTION_WALLPAPER_BLURRED));

        // The model gets this activity as its Callbacks before loading starts, so the loaded apps
        // arrive in bindAllApplications.
        mModel.initialize(this);
        mModel.startLoader();
        // isFirstRun clears the stored flag on its first call, so the splash screen shows on one
        // start at most.
        if (isFirstRun()) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        // The launching intent gets the same extras handling as a later onNewIntent.
        handleIntent(getIntent());
    }

    /** The clock widget stands at the top of the first page, when the desktop info is shown. */
    private void setupClockWidget() {
        // The old widget is unregistered before a new one replaces it, so a rebuild after a
        // settings or theme change leaves nothing registered twice.
        if (mClockWidget != null) mClockWidget.unRegister();
        mClockWidget = null;
        mWorkspace.setFirstPageWidget(null);
        // With the desktop info off, the first page is left with no widget and mClockWidget stays
        // null, which onResume and onDestroy check.
        if (!AppSettings.get().isDesktopWidgetInfo()) return;
        mClockWidget = new ClockWidget();
        AppWidgetHostView host = new AppWidgetHostView(this);
        LayoutInflater.from(this).inflate(mClockWidget.getWidgetLayout(), host, true);
        mWorkspace.setFirstPageWidget(host);
        mClockWidget.init(this, host, mWorkspace.getHomePage());
        // Read and cleared by the next onResume, which then skips its own call to
        // mClockWidget.onResume.
        mClockWidgetFresh = true;
    }

    /** The snake game's page left of the apps, when the display settings show it. */
    private void setupLeftPage() {
        boolean show = AppSettings.get().isShowLeftPage();
        // Nothing to do when the page already matches the setting: shown while the game exists,
        // absent while it is null.
        if (show == (mSnakeGame != null)) return;
        if (show) {
            mWorkspace.setLeftPage(getLayoutInflater().inflate(R.layout.layout_game, mWorkspace, false));
            // Looked up from the window once setLeftPage has put the inflated page in the view
            // tree.
            mSnakeGame = (SnakeGameLayout) findViewById(R.id.game_layout);
            mSnakeGame.initView(this);
        } else {
            mSnakeGame.destroy();
            mSnakeGame = null;
            mWorkspace.setLeftPage(null);
        }
    }

    /** The first start after the install, when the launcher asks for its permissions. */
    private boolean isFirstRun() {
        SharedPreferences prefs = getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), MODE_PRIVATE);
        boolean first = prefs.getBoolean("first_run", true);
        // The flag is written false on every call, so even a first start that already has every
        // permission never counts as first again.
        prefs.edit().putBoolean("first_run", false).apply();
        return first && !PermisssionUtils.hasAllPermission(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A home press arrives as ACTION_MAIN; it closes the drawer and returns to the home page
        // unless search or the menu is open.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && !mSearchLayout.isVisible() && !mMenuLayout.isVisible()) {
            closeAppDrawer();
            mWorkspace.snapToPage(mWorkspace.getHomePage());
        }
        handleIntent(intent);
    }

    /** What the contest and the notifications ask for when they open the launcher. */
    private void handleIntent(Intent intent) {
        // Only the first extra that is set acts, checked in this order: search, boost, snake game.
        if (intent.getBooleanExtra("_action_user_search", false)) {
            openSearch();
        } else if (intent.getBooleanExtra("_action_boost", false)) {
            boost();
        } else if (intent.getBooleanExtra("_play_snake_game", false)) {
            // The leftmost page, where setupLeftPage puts the snake game when it is shown.
            mWorkspace.snapToPage(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, and the grid is reset before the search bar, pages and widget
        // are rebuilt and the model reloads, so the reload reads the new device profile.
        if (mShouldRestart) {
            mShouldRestart = false;
            LauncherAppState.getInstance().resetDynamicGrid();
            updateSearchBar();
            setupLeftPage();
            setupClockWidget();
            mModel.forceReload();
        }
        if (mSnakeGame != null) {
            // A power snake was bought or applied: the game takes its colours.
            if (mShouldResetGame) {
                mShouldResetGame = false;
                mSnakeGame.resetColor(this);
            }
            // Resumed on every return, after any colour change above.
            mSnakeGame.onResume();
        }
        if (mShouldReloadSearch) {
            mShouldReloadSearch = false;
            // setup rebuilds the panel, and onResume below then runs on it as on every resume.
            mSearchLayout.setup(this);
        }
        // After onCreate or a rebuild, this resume skips the clock; the flag is then cleared so
        // later resumes call it.
        if (mClockWidget != null && !mClockWidgetFresh) mClockWidget.onResume();
        mClockWidgetFresh = false;
        mSearchLayout.onResume();
        if (mIsWallpaperChanged) {
            mIsWallpaperChanged = false;
            // Redraws the blur from the wallpaper saved while the launcher was away.
            mBlurLayout.updateBitmap();
        }
        WelcomeWizard.showNotification(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSearchLayout.onPause();
        // The game, when present, hears of every pause through onHide.
        if (mSnakeGame != null) mSnakeGame.onHide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mClockWidget != null) mClockWidget.unRegister();
        if (mSnakeGame != null) mSnakeGame.destroy();
        mSearchLayout.onDestroy();
        // Both receivers registered in onCreate are removed here, each from the manager it was
        // registered with.
        unregisterReceiver(mThemeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        // The home screen is the bottom of every task: back only closes what is open on it.
        if (mSearchLayout.isVisible()) {
            // Only the topmost open panel closes on each press: search first, then the menu, the
            // effect panel and the drawer.
            mSearchLayout.showSearch(false, true);
        } else if (mMenuLayout.onBackKey()) {
            return;
        } else if (mEffectLayout.getVisibility() == View.VISIBLE) {
            mEffectLayout.showEffectLayout(this, false);
        } else if (mAppsCustomize.getVisibility() == View.VISIBLE) {
            closeAppDrawer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The search panel's banner asks for its permissions through the launcher.
        mSearchLayout.onRequestPermissionsResultHandle(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the search panel in the same way.
        mSearchLayout.onActivityResultHandle(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the launcher's menu and is consumed; other keys go to the
        // platform.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        // The same list fills the workspace pages, the dock and the drawer, in that order, before
        // the wizard hears that loading finished.
        mWorkspace.bindApps(apps, this);
        bindHotseat(apps);
        bindAppDrawer(apps);
        WelcomeWizard.onLoadComplete(this);
    }

    /**
     * The dock holds the booster, then the apps that answer a call, a message, a web page and a
     * photo, when present.
     */
    private void bindHotseat(ArrayList<AppInfo> apps) {
        // Rebuilt from scratch on each bind, with the booster first, so the dock never holds stale
        // icons.
        mHotseat.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        mBoosterIcon = (BubbleTextView) inflater.inflate(R.layout.application_booster, mHotseat, false);
        mBoosterIcon.setOnClickListener(this);
        // Weight 1 with zero width shares the dock equally; with the booster and four role apps,
        // each takes a fifth.
        mHotseat.addView(mBoosterIcon, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        updateBooster();
        Intent[] roles = {
                new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)};
        PackageManager pm = getPackageManager();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<String> added = new ArrayList<>();
        for (Intent role : roles) {
            // MATCH_DEFAULT_ONLY keeps to activities that take the DEFAULT category, as implicit
            // startActivity calls do; a role that resolves to nothing gets no icon.
            ResolveInfo resolved = pm.resolveActivity(role, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolved == null || resolved.activityInfo == null) continue;
            String pkg = resolved.activityInfo.packageName;
            for (AppInfo app : apps) {
                // The first listed app of the resolved package takes the role. A package that
                // already answered an earlier role is skipped, so one app that handles both
                // dialling and messages appears once.
                if (app.componentName.getPackageName().equals(pkg) && !added.contains(pkg)) {
                    added.add(pkg);
                    BubbleTextView icon = (BubbleTextView) inflater.inflate(R.layout.application, mHotseat, false);
                    icon.applyFromShortcutInfo(new ShortcutInfo(app), iconCache);
                    // Dock icons show no label.
                    icon.setTextVisibility(false);
                    icon.setOnClickListener(this);
                    mHotseat.addView(icon, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                    break;
                }
            }
        }
    }

    /** The app drawer: every app, in pages of the drawer's grid. */
    private void bindAppDrawer(ArrayList<AppInfo> apps) {
        mAppsPager.removeAllViews();
        DeviceProfile profile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        // Apps fill each page row by row. With 5 columns and 6 rows there are 30 per page, so app
        // 32 lands on the second page in cell 2 (column 2, row 0), and app 37 sits in column 2 of
        // row 1.
        int columns = profile.allAppsNumCols, rows = profile.allAppsNumRows;
        boolean showLabel = AppSettings.get().isDrawerShowLabel();
        CellLayout page = null;
        for (int i = 0; i < apps.size(); i++) {
            // A new page starts at every multiple of columns × rows, beginning with the first app;
            // an empty list adds no page.
            if (i % (columns * rows) == 0) {
                page = new CellLayout(this, columns, rows);
                mAppsPager.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            int cell = i % (columns * rows);
            PagedViewIcon icon = (PagedViewIcon) LayoutInflater.from(this).inflate(R.layout.apps_customize_application, page, false);
            icon.applyFromApplicationInfo(apps.get(i), false, null);
            icon.setTextVisibility(showLabel);
            icon.setShadowsEnabled(ThemeSettings.get().isShadowPagerDrawer());
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this);
            page.addView(icon, new CellLayout.LayoutParams(cell % columns, cell / columns, 1, 1));
        }
        // Unless the position is remembered, the drawer opens at its first page after every
        // rebuild.
        if (!AppSettings.get().getPagerRememberPosition()) mAppsPager.setCurrentPage(0);
    }

    @Override
    public void onClick(View v) {
        // The tag decides first: a ShortcutInfo only launches, while an AppInfo launches and
        // closes the drawer. Views without such a tag are matched by identity and then by id.
        Object tag = v.getTag();
        int id = v.getId();
        if (tag instanceof ShortcutInfo) {
            Utilities.startActivitySafely(this, ((ShortcutInfo) tag).intent);
        } else if (tag instanceof AppInfo) {
            Utilities.startActivitySafely(this, ((AppInfo) tag).intent);
            closeAppDrawer();
        } else if (v == mBoosterIcon) {
            boost();
        } else if (v == mQsbBar) {
            openSearch();
        } else if (v == mMenuLayout) {
            mMenuLayout.onBackKey();
        } else if (id == R.id.menu_wallpaper) {
            // The menu finishes hiding before the wallpaper chooser starts.
            hideMenuThen(new Runnable() {
                @Override
                public void run() {
                    startWallpaper();
                }
            });
        } else if (id == R.id.menu_themes) {
            // Themes and the settings open with the menu left as it is.
            startThemeSettings();
        } else if (id == R.id.menu_effect) {
            hideMenuThen(new Runnable() {
                @Override
                public void run() {
                    showEffects();
                }
            });
        } else if (id == R.id.menu_manage_apps) {
            Utilities.startActivitySafely(this, new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        } else if (id == R.id.menu_system_settings) {
            Utilities.startActivitySafely(this, new Intent(Settings.ACTION_SETTINGS));
        } else if (id == R.id.menu_settings) {
            startSettings();
        }
    }

    /**
     * Runs then at once when the menu is hidden; otherwise it runs after the menu's hide animation
     * ends and the menu is set GONE.
     */
    private void hideMenuThen(final Runnable then) {
        if (!mMenuLayout.isVisible()) {
            then.run();
            return;
        }
        mMenuLayout.hide(new Runnable() {
            @Override
            public void run() {
                mMenuLayout.setVisibility(View.GONE);
                then.run();
            }
        });
    }

    /** A long press on an icon drags it; one on the empty workspace shows the page effects. */
    @Override
    public boolean onLongClick(View v) {
        // The workspace itself carries this listener too, for long presses on empty space.
        if (v == mWorkspace) {
            showEffects();
            return true;
        }
        Object tag = v.getTag();
        if (tag instanceof ItemInfo) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The drag is held at the view's centre, not the touch point; startDrag measures the
            // offset from there, so the floating copy starts exactly over the view.
            mDragController.startDrag(v, tag, this, location[0] + v.getWidth() / 2, location[1] + v.getHeight() / 2);
            return true;
        }
        return false;
    }

    /**
     * Nothing to do here: endDrag has already shown the dragged view again, and the target acts on
     * the item in acceptDrop.
     */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success) {
    }

    private void showEffects() {
        // A second long press while the overview is open does nothing.
        if (mWorkspace.isInOverviewMode()) return;
        mWorkspace.enterOverviewMode();
        mEffectLayout.showEffectLayout(this, true);
    }

    // Gestures on the workspace run the actions that the gesture settings chose.
    private boolean runGesture(int action) {
        // Feedback is given only when the chosen action actually ran and the setting asks for it.
        boolean ran = LauncherAction.onAction(action, this);
        if (ran && AppSettings.get().isGestureFeedback()) {
            mWorkspace.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return ran;
    }

    @Override
    public boolean onSwipeUp(int fingers, long gestureDuration, double gestureDistance) {
        // Two or more fingers use the second set of swipe settings.
        return runGesture(fingers >= 2 ? AppSettings.get().getGestureSwipeUp2() : AppSettings.get().getGestureSwipeUp());
    }

    @Override
    public boolean onSwipeDown(int fingers, long gestureDuration, double gestureDistance) {
        return runGesture(fingers >= 2 ? AppSettings.get().getGestureSwipeDown2() : AppSettings.get().getGestureSwipeDown());
    }

    @Override
    public boolean onSwipeLeft(int fingers, long gestureDuration, double gestureDistance) {
        // Horizontal swipes run no action and report false.
        return false;
    }

    @Override
    public boolean onSwipeRight(int fingers, long gestureDuration, double gestureDistance) {
        return false;
    }

    @Override
    public boolean onPinch(int fingers, long gestureDuration, double gestureDistance) {
        return runGesture(AppSettings.get().getGesturePinch());
    }

    @Override
    public boolean onUnpinch(int fingers, long gestureDuration, double gestureDistance) {
        return runGesture(AppSettings.get().getGestureUnpinch());
    }

    @Override
    public boolean onDoubleTap(int fingers) {
        return runGesture(AppSettings.get().getGestureDoubleTap());
    }

    // The actions that settings.LauncherAction runs.

    /** Stops the apps running in the background and says how much memory that freed; the boost task earns its coins. */
    public void boost() {
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                // Runs off the main thread on the shared pool; the result is the freed byte count.
                return BoosterViewLock.cleanMemory(getApplicationContext());
            }

            @Override
            protected void onPostExecute(Long freed) {
                // Bytes become whole megabytes by division: 52,428,800 bytes freed shows 50.
                Toast.makeText(Launcher.this, getString(R.string.boost_freed, freed / (1024 * 1024)), Toast.LENGTH_SHORT).show();
                updateBooster();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (UserSettings.get(this).canEarnBoostPhone()) {
            // Cleared before the report is sent, so repeated boosts while it is pending do not
            // report twice. A failed report sets it back, so a later boost can try again.
            UserSettings.get(this).setCanEarnBoostPhone(false);
            ContestUtils.addCompleteTask(this, "boost_phone", NodeApiRef._CONTEST_COIN_MAP.get("boost_phone"), new IOnTaskDone() {
                @Override
                public void onTaskDone(boolean success) {
                    UserSettings.get(Launcher.this).setCanEarnBoostPhone(!success);
                }
            });
        }
    }

    /** Shows on the booster how much of the memory is in use. */
    public void updateBooster() {
        if (mBoosterIcon == null) return;
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // The used percentage comes from integer arithmetic: 4 GB total with 1 GB free gives 100 −
        // 25 = 75, shown as "75%"; a zero total shows 0.
        long used = info.totalMem > 0 ? 100 - info.availMem * 100 / info.totalMem : 0;
        mBoosterIcon.setText(used + "%");
    }

    public void openSearch() {
        // The drawer closes first so that the search panel opens over the workspace.
        closeAppDrawer();
        mSearchLayout.showSearch(true, true);
    }

    public void showAppDrawer() {
        mAppsCustomize.setVisibility(View.VISIBLE);
        // Starting from 0 alpha makes the fade run from transparent each time, and clearing the
        // listener drops any listener left on the view's shared animator.
        mAppsCustomize.setAlpha(0f);
        mAppsCustomize.animate().alpha(1f).setDuration(200).setListener(null);
    }

    private void closeAppDrawer() {
        // Closed at once, with no animation.
        if (mAppsCustomize.getVisibility() == View.VISIBLE) {
            mAppsCustomize.setVisibility(View.GONE);
        }
    }

    public void startThemeSettings() {
        Utilities.startActivitySafely(this, new Intent(this, ThemesActivity.class));
    }

    public void startSettings() {
        Utilities.startActivitySafely(this, new Intent(this, SettingsActivity.class));
    }

    /** Shows the recent apps, through the status bar, which offers no public way to do it. */
    public void showRecent() {
        try {
            Object statusBar = getSystemService("statusbar");
            // Looked up and invoked by reflection; any failure, including a missing method or
            // denied access, shows the not-found toast.
            Method toggle = Class.forName("android.app.StatusBarManager").getMethod("toggleRecentApps");
            toggle.invoke(statusBar);
        } catch (Exception e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMenu() {
        // A menu already showing is left alone.
        if (!mMenuLayout.isVisible()) mMenuLayout.show(true);
    }

    public void startWallpaper() {
        Utilities.startActivitySafely(this, Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), getString(R.string.menu_wallpaper)));
    }

    /** Opens the settings that grant the lock screen access to the notifications. */
    public void onNotificationAccess() {
        Utilities.startActivitySafely(this, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /** The theme store has new themes: the themes icon shines until they are seen. */
    public void onNewTheme() {
        View themes = mWorkspace.getThemeView();
        if (themes != null) {
            themes.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The view is looked up again when the grow ends, and it shrinks back to its
                    // normal size.
                    mWorkspace.getThemeView().animate().scaleX(1f).scaleY(1f).setDuration(300);
                }
            });
        }
    }

    /** Asks whether to use the theme's wallpaper; the intro's choice comes back below. */
    public void showWallpaperScreen() {
        // Added to the drag layer, above everything else, at most once.
        if (mIntro != null) return;
        mIntro = IntroLayout.loadfromXML(this);
        mDragLayer.addView(mIntro, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The user kept the current wallpaper. */
    public void dismissWallpaperScreen() {
        if (mIntro != null) mDragLayer.removeView(mIntro);
        mIntro = null;
    }

    /** The user chose the theme's wallpaper. */
    public void dismissWallpaperScreenChange() {
        dismissWallpaperScreen();
        android.graphics.Bitmap wallpaper = ThemeHelper.get().getThemeWallpaper();
        // Applied only when the theme has a wallpaper.
        if (wallpaper != null) ThemeHelper.setWallpaper(this, wallpaper);
    }

    /** A theme was applied: icons, clock and colours are drawn again with it. */
    private void onThemeChanged() {
        // The cache is flushed first, so the reload below draws every icon again through the new
        // theme.
        LauncherAppState.getInstance().getIconCache().flush();
        setupClockWidget();
        mModel.forceReload();
        // The wallpaper question appears only for themes that bring a wallpaper.
        if (ThemeHelper.get().getThemeWallpaper() != null) showWallpaperScreen();
    }

    public View getOverviewPanel() {
        return mEffectLayout;
    }

    void dispatchOnLauncherTransitionPrepare(View v, boolean animated, boolean toWorkspace) {
        // Views that don't implement LauncherTransitionable are skipped; all three dispatch
        // methods share this rule.
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionPrepare(this, animated, toWorkspace);
        }
    }

    void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStart(this, animated, toWorkspace);
        }
    }

    void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionEnd(this, animated, toWorkspace);
        }
    }

    /** Whether the user has hidden an app before, so that the hint is shown only once. */
    public boolean hasHiddenBefore() {
        // Stored in the launcher's shared preferences file under "hidden_before", which
        // setHasHiddenBefore sets to true.
        return getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), MODE_PRIVATE).getBoolean("hidden_before", false);
    }

    public void setHasHiddenBefore() {
        getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), MODE_PRIVATE).edit().putBoolean("hidden_before", true).apply();
    }

    public boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public View getHotseat() {
        return mHotseat;
    }

    public View getQsbBar() {
        return mQsbBar;
    }

    /** The search bar shows when the desktop settings ask for it. */
    private void updateSearchBar() {
        // Called at start, after each drag and on restart, so the bar always follows the setting.
        mQsbBar.setVisibility(AppSettings.get().getSearchBarEnable() ? View.VISIBLE : View.GONE);
    }

    public LauncherModel getModel() {
        return mModel;
    }
}
