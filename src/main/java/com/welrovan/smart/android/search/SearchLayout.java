/*
 * Implements a full-screen search panel: a FrameLayout that, once inflated and given a Launcher
 * through initalize or setup, wires a text field to searchers that fill either a result list or a
 * recent-items grid. Each text change cancels the running searcher and starts a HistorySearcher
 * for empty input or a QuerySearcher otherwise. Local broadcasts toggle a loading state that swaps
 * the clear button for a progress bar. showSearch fades the panel in or out and recolours the
 * system bars, and the panel also drives the soft keyboard, a permission prompt with its result
 * callbacks, and a search task reported through ContestUtils.
 */
package com.welrovan.smart.android.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.contest.interfaces.IOnTaskDone;
import com.welrovan.smart.android.contest.utils.ContestUtils;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.screenlock.locker.ActionConsts;
import com.welrovan.smart.android.search.provider.AppProvider;
import com.welrovan.smart.android.search.result.Result;
import com.welrovan.smart.android.search.searcher.BaseSearcher;
import com.welrovan.smart.android.search.searcher.HistorySearcher;
import com.welrovan.smart.android.search.searcher.QueryInterface;
import com.welrovan.smart.android.search.searcher.QuerySearcher;
import com.welrovan.smart.android.search.ui.BlockableListView;
import com.welrovan.smart.android.search.ui.BottomPullEffectView;
import com.welrovan.smart.android.search.ui.KeyboardScrollHider;
import com.welrovan.smart.android.search.utils.CameraHandler;
import com.welrovan.smart.android.search.utils.DataHandler;
import com.welrovan.smart.android.settings.SearchSettings;
import com.welrovan.smart.android.settings.ui.SettingsActivity;
import com.welrovan.smart.android.utils.PermisssionUtils;
import com.welrovan.smart.android.wizard.CleanWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Acts as its own QueryInterface, keyboard handler, touch listener and permission handler, so the
 * result adapter, the KeyboardScrollHider and the permission flow all call back into this one
 * view. onFinishInflate must run before setup, because setup uses views looked up there.
 */
public class SearchLayout extends FrameLayout implements QueryInterface, KeyboardScrollHider.KeyboardHandler, View.OnTouchListener, ActionConsts, PermisssionUtils.IOnPermissionActivity {
    /**
     * Input type used when the keyboard workaround setting is on; adjustInputType chooses between
     * this and INPUT_TYPE_STANDARD for any text that is not a phone-style query.
     */
    private static final int INPUT_TYPE_WORKAROUND = 32912;
    /**
     * Input type used when the workaround setting is off and the text is not a phone-style query.
     */
    private static final int INPUT_TYPE_STANDARD = 589825;
    /**
     * Static, so it holds only the receiver from the latest setup call across all instances;
     * onDestroy unregisters whatever this field holds at that moment.
     */
    private static BroadcastReceiver mReceiver;
    /**
     * Reused by onInit for its delayed, repeated attempts to open the keyboard.
     */
    private final Runnable displayKeyboardRunnable = new Runnable() {
        public void run() {
            showKeyboard();
        }
    };
    /**
     * Null until initalize or setup runs; most methods check it and do nothing while it is null.
     */
    public Launcher mLauncher;
    public SearchResultAdapter mAdapter;
    public HistoryResultAdapter mHistoryAdapter;
    /**
     * Set by START_LOAD and cleared by FULL_LOAD_OVER broadcasts; updateRecords reads it to pick
     * the hint for an empty query.
     */
    boolean isLoading = false;
    /**
     * True while a showSearch fade runs; showSearch returns early until the animation's end
     * listener clears it.
     */
    private boolean isInTransition = false;
    private RecyclerView mList, mHistoryList;
    private KeyboardScrollHider hider;
    /**
     * The searcher started most recently; updateRecords cancels it before starting the next one,
     * and resetTask sets it to null.
     */
    private BaseSearcher searcher;
    private EditText mSearchEditText;
    private View listContainer;
    private View listEmpty;
    private View mMenuButton;
    /**
     * Read once in setup from SearchSettings and consulted by adjustInputType.
     */
    private boolean searchEditTextWorkaround;
    private View clearRefreshParent;
    private TextView cancelOrSearch;
    private View permission;
    private FrameLayout mAdParent;

    public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchLayout(Context context) {
        super(context);
    }

    /**
     * Looks up the child views and installs the click handlers that need no Launcher; everything
     * tied to a Launcher waits for setup. The permission prompt starts hidden.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundColor(-1513240);
        permission = findViewById(R.id.permission);
        permission.setVisibility(GONE);
        mList = (RecyclerView) findViewById(android.R.id.list);
        mHistoryList = (RecyclerView) findViewById(R.id.history_search_list);
        listContainer = findViewById(R.id.search_layout_result_container);
        listEmpty = findViewById(R.id.main_empty);
        mMenuButton = findViewById(R.id.menu_btn_search_bar);
        mSearchEditText = (EditText) findViewById(R.id.edit_search_input);


        clearRefreshParent = findViewById(R.id.search_webview_clear_refresh_icon_container);
        cancelOrSearch = (TextView) findViewById(R.id.search_or_cancel_button);
        mAdParent = (FrameLayout) findViewById(R.id.fan_ad_content);

        cancelOrSearch.setVisibility(View.VISIBLE);
        cancelOrSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and fades the panel out; showSearch ignores this if no
                // Launcher is set or a transition is still running.
                hideKeyboard();
                showSearch(false, true);
            }
        });

        findViewById(R.id.search_webview_clear_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher added in setup, which switches back to
                // the history searcher.
                mSearchEditText.setText("");

            }
        });
        listEmpty.setOnTouchListener(this);
        mMenuButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens SettingsActivity with the search section id as an extra; skipped before a
                // Launcher is attached.
                if (mLauncher != null)
                    Utilities.startActivitySafely(mLauncher, new Intent(mLauncher, SettingsActivity.class).putExtra(SettingsActivity.EXTRA_ID, R.id.lin_search));

            }
        });

        findViewById(R.id.btn_search_allow).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestPermisssion();
            }
        });

        findViewById(R.id.btn_search_dontask).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores false under show_search_permission, then hides the prompt.
                SearchSettings.get().setBool("show_search_permission", false);
                permission.setVisibility(GONE);
            }
        });

        findViewById(R.id.btn_search_later).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                permission.setVisibility(GONE);
            }
        });
    }

    /**
     * Does nothing when the panel is already in the requested state. Showing re-evaluates the
     * permission prompt, makes the view visible, and then, after the 300 ms alpha fade or at once,
     * calls onInit and brings the panel to the front. Hiding calls onStop while the view is still
     * visible and only then sets it GONE.
     */
    public void showSearch(boolean show, boolean animated) {
        if (mLauncher == null || isInTransition)
            return;
        if (show) {
            if (getVisibility() != VISIBLE) {
                permission.setVisibility(PermisssionUtils.showSearch(mLauncher) ? VISIBLE : GONE);
                setVisibility(VISIBLE);
                if (animated) {
                    // The system bar colours animate alongside the fade, over the same 300 ms
                    // through updateStatusBarColor.
                    updateStatusBarColor(-12694177);
                    isInTransition = true;
                    @SuppressWarnings("deprecation")
                    Animator anim = ObjectAnimator.ofFloat(this, "alpha", new float[]{0f, 1f});
                    anim.setDuration(300);
                    anim.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // onInit runs only after the fade ends, so the keyboard request
                            // happens once the panel is fully shown.
                            onInit();
                            bringToFront();
                            isInTransition = false;
                        }
                    });
                    anim.start();
                } else {
                    updateStatusBarColor(-12694177);
                    onInit();
                    bringToFront();
                    isInTransition = false;
                }
            }
        } else {
            if (getVisibility() == VISIBLE) {
                if (animated) {
                    isInTransition = true;
                    updateStatusBarColor(Color.TRANSPARENT);
                    @SuppressWarnings("deprecation")
                    Animator anim = ObjectAnimator.ofFloat(this, "alpha", new float[]{1f, 0f});
                    anim.setDuration(300);
                    anim.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // onStop must run before setVisibility(GONE), because it only clears
                            // the text and releases the camera while the view is still visible.
                            onStop();
                            setVisibility(GONE);
                            isInTransition = false;
                        }
                    });
                    anim.start();
                } else {
                    onStop();
                    isInTransition = false;
                    updateStatusBarColor(Color.TRANSPARENT);
                    setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs setup only while no Launcher is attached; later calls are ignored.
     */
    public void initalize(Launcher launcher) {
        if (mLauncher == null) {
            setup(launcher);
        }
    }

    /**
     * Binds the panel to a Launcher: registers the loading broadcasts, creates both adapters,
     * attaches layout managers, and hooks up the text field and the keyboard hider.
     * onPermissionAllowed calls it again after onDestroy, so each call with a non-null launcher
     * builds fresh adapters, listeners and a fresh receiver.
     */
    public void setup(final Launcher launcher) {
        this.mLauncher = launcher;
        permission.setVisibility(PermisssionUtils.showSearch(mLauncher) ? VISIBLE : GONE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welrovan.smart.android.search.START_LOAD");
        intentFilter.addAction("com.welrovan.smart.android.search.LOAD_OVER");
        intentFilter.addAction("com.welrovan.smart.android.search.FULL_LOAD_OVER");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent1) {
                // LOAD_OVER reruns the current query against newly loaded data; the other two
                // actions flip isLoading and the progress bar. Action names are compared ignoring
                // case.
                if (intent1.getAction().equalsIgnoreCase("com.welrovan.smart.android.search.LOAD_OVER")) {
                    updateRecords(mSearchEditText.getText().toString());
                } else if (intent1.getAction().equalsIgnoreCase("com.welrovan.smart.android.search.FULL_LOAD_OVER")) {
                    isLoading = false;
                    displayLoader(false);
                } else if (intent1.getAction().equalsIgnoreCase("com.welrovan.smart.android.search.START_LOAD")) {
                    isLoading = true;
                    displayLoader(true);
                }
            }
        };
        if (mLauncher != null) {
            LocalBroadcastManager.getInstance(launcher.getApplicationContext()).registerReceiver(mReceiver, intentFilter);
            DataHandler.initInstance(launcher);

            setOnTouchListener(this);

            mAdapter = new SearchResultAdapter(this, this, new ArrayList<Result>());
            // The history grid gets its own QueryInterface: a launch only hides the keyboard and
            // leaves the text as it is, and size changes are ignored, so the grid never toggles
            // the empty view.
            mHistoryAdapter = new HistoryResultAdapter(this, new QueryInterface() {

                @Override
                public void launchOccurred(int launchType, Result r) {
                    hideKeyboard();
                }

                @Override
                public void itemSizeChanged(int s) {

                }

                @Override
                public void resetTask() {
                    searcher = null;
                }

                @Override
                public Launcher getLauncher() {
                    return mLauncher;
                }

                @Override
                public void updateHistory(boolean b) {
                    try {
                        ((TextView) findViewById(R.id.text_recent_search)).setText(b ? R.string.search_header_search_apps : R.string.search_header_recent_apps);
                    } catch (Exception exception) {
                    }
                }
            }, new ArrayList<Result>());
            mList.setLayoutManager(new LinearLayoutManager(launcher));
            // Recent items appear in a vertical grid four columns wide, while results use a plain
            // vertical list.
            mHistoryList.setLayoutManager(new GridLayoutManager(launcher, 4, GridLayoutManager.VERTICAL, false));
            mList.setAdapter(mAdapter);
            mHistoryList.setAdapter(mHistoryAdapter);
            mSearchEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    // Drops one leading space per edit; because that deletion is itself an edit,
                    // the watcher runs again, so a run of leading spaces is removed one at a time.
                    if (s.length() > 0 && s.charAt(0) == ' ')
                        s.delete(0, 1);
                }

                // Every change re-checks the input type, restarts the search and updates the clear
                // button.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String question = s.toString();
                    adjustInputType(question);
                    updateRecords(question);
                    displayClearOnInput();
                }
            });

            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                // Any editor action, such as the keyboard's search key, only hides the keyboard;
                // returning true consumes it.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    return true;
                }
            });
            mSearchEditText.setOnTouchListener(this);
            launcher.registerForContextMenu(mMenuButton);
            mList.setLongClickable(true);
            // The casts require android.R.id.list to be a BlockableListView and listEdgeEffect to
            // be a BottomPullEffectView in the layout.
            hider = new KeyboardScrollHider(this, (BlockableListView) mList, (BottomPullEffectView) findViewById(R.id.listEdgeEffect));
            hider.start();
            searchEditTextWorkaround = SearchSettings.get().isEnabledKeyboardWorkaround();
            // Passing null skips the phone check, so the starting type follows the workaround flag
            // alone.
            adjustInputType(null);
            displayClearOnInput();
            configureFirstRun();
        }
    }


    private void configureFirstRun() {

    }

    /**
     * A plus sign followed only by digits, for example "+4412", switches the field to the phone
     * keyboard; "+44 12", "+" or "4412" do not match the whole pattern and get the workaround or
     * standard type. setInputType is called only when the type actually differs.
     */
    private void adjustInputType(String question) {
        int inputType = mSearchEditText.getInputType();
        int targetInputType;
        if (question != null && Pattern.matches("[+]\\d+", question)) {
            targetInputType = InputType.TYPE_CLASS_PHONE;
        } else {
            if (searchEditTextWorkaround)
                targetInputType = INPUT_TYPE_WORKAROUND;
            else
                targetInputType = INPUT_TYPE_STANDARD;
        }
        if (inputType != targetInputType)
            mSearchEditText.setInputType(targetInputType);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Refreshes only while the panel is shown; a hidden panel is initialised later by showSearch.
     */
    public void onResume() {
        if (getVisibility() == VISIBLE) {
            onInit();
        }
    }

    /**
     * Makes sure DataHandler is initialised, reruns the current query, and then, once the
     * AppProvider reports it is loaded, shows or hides the keyboard according to
     * displayKeyboardOnStart. While apps are still loading, the keyboard is left as it is.
     */
    public void onInit() {
        DataHandler.get(mLauncher).reInitIfNot(mLauncher);
        updateRecords(mSearchEditText.getText().toString());
        displayClearOnInput();
        AppProvider appProvider = DataHandler.get(mLauncher).getAppProvider();
        if (appProvider != null && appProvider.isLoaded()) {
            if (SearchSettings.get().displayKeyboardOnStart()) {
                showKeyboard();

                // Repeats the request 10, 100 and 500 ms later, each through a new Handler bound
                // to the current thread's looper.
                new Handler().postDelayed(displayKeyboardRunnable, 10);
                new Handler().postDelayed(displayKeyboardRunnable, 100);
                new Handler().postDelayed(displayKeyboardRunnable, 500);
            } else {
                hideKeyboard();
            }
        }
    }

    /**
     * Disconnects DataHandler and unregisters the shared receiver; exceptions from either call are
     * swallowed, and the camera is released afterwards in either case.
     */
    public void onDestroy() {
        try {
            DataHandler.get(mLauncher).disconnectAll();
            LocalBroadcastManager.getInstance(mLauncher.getApplicationContext()).unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
        CameraHandler.getCameraHandler().releaseCamera();
    }

    public void onPause() {
        if (getVisibility() == VISIBLE) {
            CameraHandler.getCameraHandler().releaseCamera();
        }

    }

    /**
     * Clearing the text triggers the TextWatcher, so the next showing starts on the history list.
     */
    public void onStop() {
        if (getVisibility() == VISIBLE) {
            mSearchEditText.setText("");
            CameraHandler.getCameraHandler().releaseCamera();
        }
    }


    /**
     * Returns true for every touch on the views it is attached to (the panel, the empty view and
     * the text field), so those touches are consumed; only touches on the text field also open the
     * keyboard.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }
        if (v.getId() == mSearchEditText.getId()) {
            showKeyboard();
        }
        return true;


    }

    /**
     * The container is shown only when there is text; INVISIBLE rather than GONE keeps its space
     * in the layout.
     */
    private void displayClearOnInput() {
        if (mSearchEditText.getText().length() > 0) {
            clearRefreshParent.setVisibility(View.VISIBLE);
        } else {
            clearRefreshParent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both branches first make the container visible. Hiding the loader fades the clear button in
     * and the progress bar out over the system long animation time, then hides the container and
     * resets the bar's alpha to 1 so its next appearance is opaque. Showing the loader swaps the
     * hint to the loading text and replaces the clear button with the bar.
     */
    private void displayLoader(Boolean display) {
        clearRefreshParent.setVisibility(View.VISIBLE);
        final View loaderBar = findViewById(R.id.loaderBar);
        final View launcherButton = findViewById(R.id.search_webview_clear_btn);
        int animationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);

        if (!display) {
            mSearchEditText.setHint(R.string.search_hint);
            launcherButton.setVisibility(View.VISIBLE);
            launcherButton.setAlpha(0f);
            launcherButton.animate().alpha(1f).setDuration(animationDuration).setListener(null);

            // Then fade out the progress bar
            loaderBar.animate().alpha(0f).setDuration(animationDuration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loaderBar.setVisibility(View.GONE);
                    loaderBar.setAlpha(1.f);
                    clearRefreshParent.setVisibility(View.GONE);
                }
            });
        } else {
            mSearchEditText.setHint(R.string.loading_please_wait);
            // Hide the clear button and show the progress bar
            launcherButton.setVisibility(View.INVISIBLE);
            loaderBar.setAlpha(1.f);
            loaderBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every visibility change also handles mAdParent: becoming visible fills it through
     * CleanWizard.loadAdnShow, while any other state first turns off search earning and then
     * releases and empties the container.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && mAdParent != null) {
            CleanWizard.loadAdnShow(mLauncher, mAdParent);
        } else {
            UserSettings.get(getContext()).setCanEarnFromSearch(false);
            if (mAdParent != null) {
                CleanWizard.releaseAd();
                mAdParent.removeAllViews();
            }
        }
    }


    /**
     * Public entry point that reruns the search with the text currently in the field.
     */
    public void updateRecords() {
        updateRecords(mSearchEditText.getText().toString());
    }

    /**
     * Cancels any running searcher before starting a new one, so only the latest query's task is
     * left running. Empty text picks the history: the hint depends on isLoading, and
     * itemSizeChanged(0) switches to the empty view. Non-empty text starts a QuerySearcher on
     * mAdapter and may report the search task.
     */
    private void updateRecords(String s) {

        if (searcher != null) {
            searcher.cancel(true);
        }

        if (s.length() == 0) {
            mList.setVerticalScrollBarEnabled(true);
            mSearchEditText.setHint(isLoading ? R.string.loading_please_wait : R.string.ui_search_hint);

            searcher = new HistorySearcher(this, mHistoryAdapter);
            itemSizeChanged(0);
        } else {
            searcher = new QuerySearcher(this, mAdapter, s);
            canEarnCoin();
        }
        searcher.execute();
    }

    /**
     * Runs only while the panel is visible and the earn flag is set. The flag is cleared before
     * the request, so further keystrokes start no second request meanwhile; the callback sets it
     * back to true only on failure, which allows a retry, and on success it stays false. The
     * amount comes from the user_search entry of _CONTEST_COIN_MAP.
     */
    private void canEarnCoin() {
        if (isVisible() && UserSettings.get(getContext()).canEarnFromSearch()) {
            UserSettings.get(getContext()).setCanEarnFromSearch(false);
            ContestUtils.addCompleteTask(mLauncher, "user_search", NodeApiRef._CONTEST_COIN_MAP.get("user_search").intValue(), new IOnTaskDone() {

                @Override
                public void onTaskDone(boolean success) {
                    UserSettings.get(getContext()).setCanEarnFromSearch(!success);
                }
            });
        }
    }

    /**
     * Switches the header between the search-apps and recent-apps strings; a missing or
     * non-TextView header is caught and ignored.
     */
    @Override
    public void updateHistory(boolean b) {
        try {
            ((TextView) findViewById(R.id.text_recent_search)).setText(b ? R.string.search_header_search_apps : R.string.search_header_recent_apps);
        } catch (Exception exception) {
        }
    }

    /**
     * Clears the searcher reference, after which updateRecords has nothing to cancel.
     */
    @Override
    public void resetTask() {
        searcher = null;
    }

    /**
     * After a result is launched, a non-empty query is cleared, which reloads the history through
     * the TextWatcher, and the keyboard is hidden; with empty text nothing happens.
     */
    @Override
    public void launchOccurred(int launchType, Result result) {
        if (!mSearchEditText.getText().toString().equals("")) {
            mSearchEditText.setText("");
            hideKeyboard();
        }
    }

    /**
     * Focuses the field and asks the input method to show it; flag 1 equals
     * InputMethodManager.SHOW_IMPLICIT. The cancel button becomes visible at the same time, and
     * nothing happens before setup.
     */
    @Override
    public void showKeyboard() {
        if (mLauncher != null && mSearchEditText != null) {
            mSearchEditText.requestFocus();
            InputMethodManager mgr = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(mSearchEditText, 1);
            cancelOrSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the input method using the window token of whichever view holds focus in the Launcher,
     * and hides the cancel button; if nothing is focused, neither step happens.
     */
    @Override
    public void hideKeyboard() {
        if (mLauncher != null) {
            View view = mLauncher.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                cancelOrSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same 300 ms as the fade in showSearch.
     */
    private void updateStatusBarColor(int color) {
        updateStatusBarColor(color, 300);
    }

    /**
     * Runs only when Utilities.isLlpOrAbove allows it and a Launcher is set, since the window bar
     * colour accessors need API 21. ArgbEvaluator blends each colour channel separately instead of
     * interpolating the packed int.
     */
    @SuppressLint("NewApi")
    private void updateStatusBarColor(int color, int duration) {

        if (Utilities.isLlpOrAbove() && mLauncher != null) {
            Window window = mLauncher.getWindow();
            ObjectAnimator animation = ObjectAnimator.ofInt(window, "statusBarColor",
                    window.getStatusBarColor(), color);
            animation.setEvaluator(new ArgbEvaluator());
            animation.setDuration(duration);
            animation.start();

            // Any colour other than TRANSPARENT, such as the one passed when showing, maps to
            // BLACK for the navigation bar, and TRANSPARENT stays transparent.
            color = color != Color.TRANSPARENT ? Color.BLACK : Color.TRANSPARENT;
            animation = ObjectAnimator.ofInt(window, "navigationBarColor",
                    window.getNavigationBarColor(), color);
            animation.setEvaluator(new ArgbEvaluator());
            animation.setDuration(duration);
            animation.start();
        }
    }

    /**
     * A count of zero hides the result container and shows the empty view; any other count does
     * the reverse, with the empty view made INVISIBLE rather than GONE.
     */
    @Override
    public void itemSizeChanged(int s) {
        if (s == 0) {
            listContainer.setVisibility(GONE);
            listEmpty.setVisibility(VISIBLE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            listEmpty.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Launcher getLauncher() {
        return mLauncher;
    }


    /**
     * PermisssionUtils carries out the request; nothing happens before setup.
     */
    @Override
    public void requestPermisssion() {
        if (mLauncher != null)
            PermisssionUtils.onSearchPermissionRequest(mLauncher);
    }

    /**
     * Reports true while no Launcher is attached, so no permission is reported missing before
     * setup.
     */
    @Override
    public boolean hasPermissions() {
        return mLauncher == null || PermisssionUtils.hasAllSearchPermission(mLauncher);
    }

    /**
     * Handles only request code 988 and returns false for any other code. A non-empty result first
     * rebuilds the panel without the write alert; then the write-settings alert is shown if
     * writing is not allowed, or else the panel is rebuilt again with the alert flag once all
     * search permissions are granted.
     */
    @Override
    public boolean onRequestPermissionsResultHandle(int requestCode, String permissions[], int[] grantResults) {
        Log.e("onRequestPermissionsResultHandle:" + requestCode, Arrays.asList(permissions).toString() + " " + Arrays.asList(grantResults).toString());
        if (requestCode == 988) {
            if (grantResults.length > 0)
                onPermissionAllowed(false);
            if (!PermisssionUtils.canWrite(mLauncher)) {
                PermisssionUtils.showWriteSettingsAlert(mLauncher);
            } else if (PermisssionUtils.hasAllSearchPermission(mLauncher)) {
                onPermissionAllowed(true);
            }
            return true;
        }

        return false;
    }

    /**
     * Returns true for codes 992 and 991 and false for others. Code 992 rebuilds with the write
     * alert flag once all search permissions are held; code 991 rebuilds without it if writing is
     * now allowed, and otherwise calls onPermissionDeclined.
     */
    @Override
    public boolean onActivityResultHandle(int requestCode, int resultCode, Intent data) {

        if (requestCode == 992) {
            if (PermisssionUtils.hasAllSearchPermission(mLauncher)) {
                onPermissionAllowed(true);
            }
        } else if (requestCode == 991) {
            if (PermisssionUtils.canWrite(mLauncher)) {
                onPermissionAllowed(false);
            } else {
                onPermissionDeclined();
            }
        } else {
            return false;
        }

        return true;
    }

    private void onPermissionDeclined() {

    }

    /**
     * Tears down with onDestroy and reruns setup, so the adapters, listeners and receiver are
     * recreated, then hides the prompt. Visibility is read before the teardown, so a panel that
     * was shown is then hidden without animation. Last, the write-settings alert appears only when
     * requested and writing is still not allowed.
     */
    private void onPermissionAllowed(boolean showWriteAlert) {
        final boolean isVisible = isVisible();
        onDestroy();
        setup(mLauncher);
        permission.setVisibility(GONE);
        if (isVisible)
            showSearch(false, false);
        if (PermisssionUtils.canWrite(mLauncher) == false && showWriteAlert) {
            PermisssionUtils.showWriteSettingsAlert(mLauncher);
        }
    }
}
