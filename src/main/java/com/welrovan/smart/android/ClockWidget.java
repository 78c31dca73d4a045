/*
 * Drives a one-cell clock widget: init finds the clock, weather, date and AM views in the host
 * view, colors them from theme settings, loads three themed image layers, and builds the
 * animations. A static minute-tick receiver, registered in onResume and removed by unRegister,
 * calls updateTime to refresh the clock, booster and weather. When the workspace reports that this
 * widget's page is shown, the clock layout bounces and the three layers shake one after another.
 * onReset, also run on resume, stores the day of month in preferences and broadcasts a date-change
 * action when it differs from the stored day.
 */
package com.welrovan.smart.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetHostView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.booster.DigitalClockView;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.diy.Tool;
import com.welrovan.smart.android.search.utils.TagsHandler;
import com.welrovan.smart.android.settings.ThemeSettings;
import com.welrovan.smart.android.weather.WeatherLayout;

import java.util.Calendar;

public class ClockWidget implements CustomAppWidget {
    /**
     * Static, so the constructor of each new widget overwrites the receiver of the previous one,
     * and unRegister only removes the receiver currently held here.
     */
    private static BroadcastReceiver timeReceiver;
    private AnimatorSet animLayer1;
    private AnimatorSet animLayer2;
    private AnimatorSet animLayer3;
    private ImageView bottomLayer;
    private AnimatorSet clockAnimator;
    private DigitalClockView clockView;
    private Launcher mLauncher;
    /**
     * Page id the widget sits on; onShow animates only when the shown page equals it.
     */
    long mScreenId;
    private WeatherLayout mWeatherView;
    private ImageView middleLayer;
    private ImageView topLayer;
    private TextView tvAm;
    private TextView tvDate;
    /**
     * Rounds of the clock bounce played so far; reset to zero after the second round or on cancel.
     */
    private int bounceCount = 0;
    int shakeCount = 0;

    /**
     * Holds a strong reference to its widget, so the widget stays reachable for as long as this
     * receiver is registered.
     */
    private static class TimeReceiver extends BroadcastReceiver {
        ClockWidget widget;

        TimeReceiver(ClockWidget widget) {
            this.widget = widget;
        }

        public void onReceive(Context context, Intent intent) {
            this.widget.updateTime();
        }
    }

    ClockWidget() {
        timeReceiver = new TimeReceiver(this);
    }

    /**
     * Compares today's day of month with the value stored under _date. Example: stored 14 and
     * today 15 sends the broadcast and stores 15; stored 0, when no value exists yet, stores the
     * day without broadcasting. Exceptions are swallowed.
     */
    public static void onReset(Launcher launcher) {
        try {
            SharedPreferences sp = launcher.getSharedPreferences("_calendar", 0);
            // Calendar field 5 is DAY_OF_MONTH, ranging 1 to 31, so a real day never equals the 0
            // default.
            int day = Calendar.getInstance().get(5);
            int date2 = sp.getInt("_date", 0);
            if (date2 != day) {
                if (date2 != 0) {
                    launcher.getApplicationContext()
                            .sendBroadcast(new Intent("com.welrovan.smart.android.action.DATE_CHANGED"));
                }
                sp.edit().putInt("_date", day).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes at once, then registers for the once-a-minute TIME_TICK broadcast; an exception,
     * such as a null launcher before init, is swallowed.
     */
    public void onResume() {
        try {
            updateTime();
            onReset(mLauncher);
            if (this.mWeatherView != null) {
                this.mWeatherView.onResume();
            }
            // TIME_TICK is only delivered to receivers registered in code, so registration has to
            // happen here.
            mLauncher.registerReceiver(timeReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed here, so a repeated call has no effect.
     */
    public void unRegister() {
        try {
            mLauncher.unregisterReceiver(timeReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Keeps onShow matching the page the widget now sits on.
     */
    public void updateScreenId(long screenId) {
        mScreenId = screenId;
    }

    /**
     * Sets mLauncher and the views that onResume and updateTime use, so it has to run before them.
     */
    public void init(Launcher launcher, AppWidgetHostView layout, long screenId) {
        AppWidgetHostView appWidgetHostView = layout;
        mLauncher = launcher;
        mScreenId = screenId;
        clockView = (DigitalClockView) appWidgetHostView.findViewById(R.id.digitalClockView);
        mWeatherView = (WeatherLayout) appWidgetHostView.findViewById(R.id.weatherView);
        tvAm = (TextView) appWidgetHostView.findViewById(R.id.am_view);
        tvDate = (TextView) appWidgetHostView.findViewById(R.id.date_view);
        tvDate.setTextColor(ThemeSettings.get().getClockDateColor());
        tvAm.setTextColor(ThemeSettings.get().getClockTimeAmColor());
        Typeface tf = ThemeHelper.get().getTheme().getWidgetDateTypeface();
        if (tf != null) {
            tvDate.setTypeface(tf);
            tvAm.setTypeface(tf);
        }
        bottomLayer = (ImageView) appWidgetHostView.findViewById(R.id.layer1);
        middleLayer = (ImageView) appWidgetHostView.findViewById(R.id.layer2);
        topLayer = (ImageView) appWidgetHostView.findViewById(R.id.layer3);
        Bitmap bottomLayer2 = ThemeHelper.get().getTheme().loadBitmap("bottom_layer");
        Bitmap middle = ThemeHelper.get().getTheme().loadBitmap("middle_layer");
        Bitmap top = ThemeHelper.get().getTheme().loadBitmap("top_layer");
        if (bottomLayer2 != null) {
            ImageView imageView = this.bottomLayer;
            // In right-to-left layouts each layer bitmap is mirrored before display.
            if (launcher.isRtl()) {
                bottomLayer2 = Utilities.mirror(bottomLayer2);
            }
            imageView.setImageBitmap(bottomLayer2);
        }
        if (middle != null) {
            ImageView imageView2 = this.middleLayer;
            if (launcher.isRtl()) {
                middle = Utilities.mirror(middle);
            }
            imageView2.setImageBitmap(middle);
        }
        if (top != null) {
            ImageView imageView3 = this.topLayer;
            if (launcher.isRtl()) {
                top = Utilities.mirror(top);
            }
            imageView3.setImageBitmap(top);
        }
        // Replaces the workspace's widget content callbacks. onShow cancels each animation before
        // starting it, so the cancel listeners reset the bounce counter and the shake tags first.
        launcher.mWorkspace.setWidgetContentCallbacks(new Workspace.WidgetContentCallbacks() {
            public void onShow(int ofPage) {
                if (((long) ofPage) == ClockWidget.this.mScreenId) {
                    ClockWidget.this.clockAnimator.cancel();
                    ClockWidget.this.clockAnimator.start();
                    ClockWidget.this.animLayer1.cancel();
                    ClockWidget.this.animLayer1.start();
                    ClockWidget.this.animLayer2.cancel();
                    ClockWidget.this.animLayer2.start();
                    ClockWidget.this.animLayer3.cancel();
                    ClockWidget.this.animLayer3.start();
                }
            }

            public void onScrollProgressChanged(int current, float progress) {
            }
        });
        // The animators are built after this call, so onShow needs them assigned before the page
        // is shown.
        onResume();
        // If factor comes out as 10 px, the layer shake offsets are 10, 15 and 30 px and the
        // bounce is 20 px.
        float factor = Tool.dp2px(5, launcher);
        animLayer1 = getShakeAnim(bottomLayer, 1, (int) factor);
        animLayer2 = getShakeAnim(middleLayer, 1, (int) (1.5f * factor));
        animLayer3 = getShakeAnim(topLayer, 2, (int) (3.0f * factor));
        // The top layer starts at once, the middle layer after 200 ms and the bottom layer after
        // 400 ms.
        animLayer2.setStartDelay(200);
        animLayer1.setStartDelay(400);
        clockAnimator = new AnimatorSet();
        clockAnimator.playTogether(new Animator[]{initBounce(appWidgetHostView.findViewById(R.id.layout_clock), (int) (2.0f * factor)), animLayer1});
        this.clockView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If getClockIntent returns null, the tap does nothing.
                Intent in = TagsHandler.getClockIntent(ClockWidget.this.mLauncher);
                if (in != null) {
                    Utilities.startActivitySafely(ClockWidget.this.mLauncher, in);
                }
            }
        });
    }

    /**
     * Runs on every minute tick and on resume; an exception in one step skips the remaining steps,
     * e.g. a failing updateBooster leaves the weather unreloaded.
     */
    private void updateTime() {
        try {
            this.clockView.setCurrentTime(false);
            mLauncher.updateBooster();
            mWeatherView.load();
        } catch (Exception e) {
        }
    }

    public String getLabel() {
        return "Clear Launcher Widget";
    }

    public int getPreviewImage() {
        return R.drawable.ic_launcher_home;
    }

    public int getIcon() {
        return R.drawable.ic_launcher_application;
    }

    public int getWidgetLayout() {
        return R.layout.app_widget_layout;
    }

    public int getSpanX() {
        return 1;
    }

    public int getSpanY() {
        return 1;
    }

    public int getMinSpanX() {
        return 1;
    }

    public int getMinSpanY() {
        return 1;
    }

    /**
     * 0 matches AppWidgetProviderInfo.RESIZE_NONE, so the 1x1 span is fixed.
     */
    public int getResizeMode() {
        return 0;
    }

    /**
     * Moves the view down by value, up by value, down again, then back to 0, and setDuration gives
     * each step 100 ms. The end listener restarts the set until two rounds have finished, so one
     * start plays 8 steps over 800 ms.
     */
    private AnimatorSet initBounce(final View view, final int value) {
        final AnimatorSet jumpAnim = new AnimatorSet();
        jumpAnim.playSequentially(new Animator[]{ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{(float) value}), ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{(float) (-value)}), ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{(float) value}), ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{0.0f})});
        jumpAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        jumpAnim.setDuration(100);
        jumpAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                ClockWidget.this.bounceCount = ClockWidget.this.bounceCount + 1;
                if (ClockWidget.this.bounceCount == 2) {
                    ClockWidget.this.bounceCount = 0;
                } else {
                    jumpAnim.start();
                }
            }

            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                ClockWidget.this.bounceCount = 0;
            }
        });
        return jumpAnim;
    }

    /**
     * Shakes the view sideways and replays it n times, with the view's tag counting rounds. Each
     * step lasts 800 / n / 2 ms: n 1 gives 400 ms and n 2 gives 200 ms, so either layer's full
     * shake lasts 1600 ms.
     */
    private AnimatorSet getShakeAnim(final View view, final int n, final int value) {
        view.setTag(Integer.valueOf(0));
        long duration = 800 / n / 2;
        // Integer division reaches 0 once n exceeds 400, e.g. 800 / 401 / 2.
        if (duration == 0) {
            duration = 1;
        }
        final AnimatorSet shakeAnim = new AnimatorSet();
        // Half offset right, full offset left, half right, then center; integer halving rounds odd
        // offsets down, e.g. 15 gives 7.
        shakeAnim.playSequentially(new Animator[]{ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{(float) (value / 2)}), ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{(float) (-value)}), ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{(float) (value / 2)}), ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{0.0f})});
        shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        shakeAnim.setDuration(duration);
        shakeAnim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // the view's tag counts the shakes played so far
                int tag = ((Integer) view.getTag()).intValue() + 1;
                // With n 1 the first end already matches, so a single round plays.
                if (tag == n) {
                    view.setTag(Integer.valueOf(0));
                    return;
                }
                view.setTag(Integer.valueOf(tag));
                shakeAnim.start();
            }

            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Resetting the tag lets the next start play all n rounds again.
                view.setTag(Integer.valueOf(0));
                view.clearAnimation();
            }
        });
        return shakeAnim;
    }
}
