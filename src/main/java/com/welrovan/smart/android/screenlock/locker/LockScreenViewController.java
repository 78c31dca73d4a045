/*
 * Builds the lock screen view and drives unlocking, wrong-attempt lockouts, the sliding control
 * panel and themed images through one shared singleton. initView must run first: it stores the
 * context, finds every view, sets up a three-page pager that rests on page 1, and installs a
 * pattern layout, a passcode layout or neither. Paging to page 0, or tapping the camera, lock
 * handle or calculator button, opens the security page when secured and otherwise calls
 * onStop(true) on the ScreenLock. Wrong entries raise a shared counter that starts a 30-second
 * countdown run by one Handler and Runnable. onScreenOn, onScreenOff and unregister start and stop
 * shimmer and listeners on the views last built.
 */
package com.welrovan.smart.android.screenlock.locker;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.SlidingUpPanelLayout;
import com.welrovan.smart.android.diy.LockPack;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.lock.pattern.LockPatternView;
import com.welrovan.smart.android.screenlock.views.BlurringView;
import com.welrovan.smart.android.screenlock.views.ShimmerTextView;
import com.welrovan.smart.android.screenlock.views.StateCheckBox;
import com.welrovan.smart.android.screenlock.widget.DisableViewPager;
import com.welrovan.smart.android.screenlock.widget.ParallaxPageTransformer;
import com.welrovan.smart.android.screenlock.widget.PasscodeLockLayout;
import com.welrovan.smart.android.screenlock.widget.PasscodeLockLayout.IPasscodeListener;
import com.welrovan.smart.android.screenlock.widget.PasscodeLockLayout.MODE;
import com.welrovan.smart.android.screenlock.widget.PatternLockLayout;
import com.welrovan.smart.android.screenlock.widget.PatternLockLayout.Stage;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LockSetting;

import java.io.File;
import java.util.List;

import static com.welrovan.smart.android.screenlock.widget.PasscodeLockLayout.MODE.MODE_VERIFY;

public class LockScreenViewController {

    /**
     * Created eagerly, so the constructor's no-argument Handler binds to the Looper of the thread
     * that first loads this class; that thread must have a Looper.
     */
    private static LockScreenViewController instance = new LockScreenViewController();

    private Context mContext;

    private PasscodeLockLayout mPasscodeLockLayout;

    private PatternLockLayout mPatternLockLayout;

    private DisableViewPager mPager;

    private View mProtectionLayout;

    private BlurringView mBlurView;

    private ShimmerTextView mUnlockBar;

    private View mDynamicView;

    private View mControlPanel;

    private ImageView lockImage, handleLock, handleCp;

    private View bottom;

    /**
     * Wrong entries since the last reset; cleared by initView and when a lockout countdown
     * finishes.
     */
    private int attempt = 0;

    /**
     * True only when initView installed a pattern or passcode layout; decides whether camera and
     * calculator actions go through the security page first.
     */
    private boolean isSecured = false;

    /**
     * Zero means no lockout is running; otherwise the wall-clock milliseconds at which the current
     * lockout began.
     */
    private long startTime = 0;

    private Handler handler;

    private Runnable runnable;

    private SlidingUpPanelLayout panelLayout;

    private ArgbEvaluator mArgbEvaluator;

    /**
     * Theme pack read for colors, images and the avatar; initThemes skips all pack-based theming
     * when it is null.
     */
    private LockPack lp;

    /**
     * The one Runnable built here is the lockout countdown; it reposts itself every second until
     * 30 seconds have passed since startTime.
     */
    private LockScreenViewController() {
        attempt = 0;
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Pattern is checked before passcode, which relies on initView clearing whichever
                // layout was not installed.
                if (System.currentTimeMillis() - startTime >= 1000 * 30) {
                    attempt = 0;
                    startTime = 0;
                    if (mPatternLockLayout != null) {
                        mPatternLockLayout.setEnable(true);
                        mPatternLockLayout.updateStage(Stage.Unlock);
                    } else if (mPasscodeLockLayout != null) {
                        mPasscodeLockLayout.setEnable(true);
                        mPasscodeLockLayout.setNewMode(MODE_VERIFY);
                    }
                } else {
                    // Integer division of the elapsed time, e.g. 12,500 ms elapsed gives 12, so
                    // the message shows 18 seconds left.
                    int second = (int) (30 - (System.currentTimeMillis() - startTime) / 1000);
                    String message = mContext.getString(R.string.more_wait, second);
                    if (mPatternLockLayout != null) {
                        mPatternLockLayout.setMessage(message);
                    } else if (mPasscodeLockLayout != null) {
                        mPasscodeLockLayout.setMessage(message);
                    }
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
    }

    @SuppressLint("NewApi")
    public void doVibration(long value) {
        if (mContext != null && LockSetting.get().isVibrationEnabled()) {
            final Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (!v.hasVibrator()) return;
            // VibrationEffect exists only from API 26; older devices use the deprecated
            // duration-only call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(value, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(value);
            }
        }
    }

    public static LockScreenViewController getInstance() {
        return instance;
    }

    @SuppressLint("InflateParams")
    public View initView(final Context context, final ScreenLock neonLock) {

        this.mContext = context;
        this.attempt = 0;
        this.startTime = 0;
        // Both layouts are cleared so only the one installed below is non-null.
        this.mPatternLockLayout = null;
        this.mPasscodeLockLayout = null;

        lp = ThemeHelper.get().getLockPack(mContext);

        final ServiceLayout mMainView = ServiceLayout.getView(context);
        mMainView.setClickable(true);
        lockImage = mMainView.findViewById(R.id.image_lock_background);
        mProtectionLayout = mMainView.findViewById(R.id.securiy_parent);
        mBlurView = mMainView.findViewById(R.id.blurView);

        mDynamicView = mMainView.findViewById(R.id.layout_dynamic_content);
        // Tapping the main content area closes an open control panel.
        mDynamicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (panelLayout != null && panelLayout.isExpanded()) {
                    panelLayout.collapsePane();
                }
            }
        });

        final FrameLayout mSecurityContainer = mMainView.findViewById(R.id.securiy_container);
        mUnlockBar = mMainView.findViewById(R.id.slide_lock_text);
        mPager = mMainView.findViewById(R.id.pager_lock);
        panelLayout = mMainView.findViewById(R.id.page1);

        // The pages are the pager's own existing children; destroyItem removes nothing, so the
        // same three views stay attached.
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                return mPager.getChildAt(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {

                return view == (View) object;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

        final boolean hasPasscode = LockSetting.get().isSecLockEnabled();

        // A limit of 3 keeps every page alive, matching the adapter never recreating them.
        mPager.setOffscreenPageLimit(3);
        mPager.setCurrentItem(1, false);
        mPager.setPageTransformer(true, new ParallaxPageTransformer());
        // Page 1 is the resting page; page 0 holds the security layout and page 2 is a
        // swipe-to-unlock target.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 1) {
                    mDynamicView.setAlpha(1);
                    mBlurView.setAlpha(0);
                    // Returning to page 1 drops any action queued by the camera or calculator
                    // buttons.
                    neonLock.setPendingIntent(null);
                } else {
                    // hasPasscode comes from the settings flag while a layout exists only when the
                    // mode and its recovery value matched below, so both must hold to show
                    // security.
                    if (hasPasscode && (mPasscodeLockLayout != null || mPatternLockLayout != null)) {
                        if (arg0 == 0) {
                            openPasscodeLock();
                        } else {
                            // On a secured lock, page 2 only bounces back to page 1.
                            mPager.setCurrentItem(1, true);
                        }
                    } else {
                        // Without security, settling on either side page dismisses the lock.
                        neonLock.onStop(true);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Cross-fades between pages, e.g. position 0 at offset 0.25 gives blur and
                // protection alpha 0.75 and content alpha 0.25.
                if (arg0 == 0) {
                    mBlurView.setAlpha(1 - arg1);
                    mProtectionLayout.setAlpha(1 - arg1);
                    mDynamicView.setAlpha(arg1);
                } else if (arg0 == 1) {
                    mBlurView.setAlpha(arg1);
                    mDynamicView.setAlpha(1 - arg1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Mode 2 installs a pattern and mode 1 a passcode, each only when its recovery value is
        // non-empty; any other case leaves the lock unsecured and hands the main view's listener
        // to the ScreenLock.
        final int mode = LockSetting.get().getLockMode();
        if (mode == 2 && !AppSettings.get().getRecoveryPattern().isEmpty()) {
            isSecured = true;
            mPatternLockLayout = new PatternLockLayout(mContext);
            mSecurityContainer.removeAllViews();
            mSecurityContainer.addView(mPatternLockLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mPatternLockLayout.setIOnPatternListener(new PatternLockLayout.IOnPatternListener() {
                @Override
                public void onPatternWrong(Stage stage) {
                    // Vibration is limited to the Unlock stage, but every wrong pattern counts
                    // toward the lockout.
                    if (stage == Stage.Unlock) doVibration(100);
                    attempt++;
                    checkAttemptPattern();
                }

                @Override
                public void onPatternSuccess(Stage stage, List<LockPatternView.Cell> pattern) {
                    neonLock.onStop(true);
                }
            });
            mPatternLockLayout.setViewPager(mPager);
            mPatternLockLayout.initView(Stage.Unlock);
            mProtectionLayout.setVisibility(View.VISIBLE);
            mPatternLockLayout.loadTheme();
        } else if (mode == 1 && !AppSettings.get().getRecoveryPasscode().isEmpty()) {
            isSecured = true;
            mPasscodeLockLayout = new PasscodeLockLayout(mContext);
            mSecurityContainer.removeAllViews();
            mSecurityContainer.addView(mPasscodeLockLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Keyboard layout follows the random-keyboard setting each time the view is built.
            mPasscodeLockLayout.reloadLock(LockSetting.get().isRandomKeyboardEnabled());
            mPasscodeLockLayout.setListener(new IPasscodeListener() {
                @Override
                public void onPasscodeWrong(MODE mode) {
                    if (mode == MODE_VERIFY) doVibration(100);
                    attempt++;
                    checkAttempt();
                }

                @Override
                public void onPasscodeSuccess(MODE mode) {
                    neonLock.onStop(true);
                }

                @Override
                public void onPasscodeCancel() {
                    // Cancelling discards the queued action and returns to the resting page.
                    neonLock.setPendingIntent(null);
                    closeLock();
                }

                @Override
                public void onPasscodeDot(MODE mode) {
                    // Shorter 50 ms buzz per entered digit versus 100 ms for a wrong passcode.
                    if (mode == MODE_VERIFY) doVibration(50);
                }
            });
            mPasscodeLockLayout.init(MODE.MODE_VERIFY);
            mProtectionLayout.setVisibility(View.VISIBLE);
        } else {
            isSecured = false;
            mMainView.setListener(neonLock);
        }

        View camera = mMainView.findViewById(R.id.image_camera);
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The intent is stored as a PendingIntent on the ScreenLock rather than
                    // started here; FLAG_CANCEL_CURRENT replaces any earlier one with request code
                    // 23. Failures while building it are swallowed, and the unlock path below
                    // still runs.
                    Intent openCameraIntent = camera().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntentCamera = PendingIntent.getActivity(mContext, 23, openCameraIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    neonLock.setPendingIntent(pendingIntentCamera);
                } catch (Exception ignored) {
                }

                if (isSecured) {
                    openPasscodeLock();
                } else {
                    neonLock.onStop(true);
                }
            }
        });

        bottom = mMainView.findViewById(R.id.bottom);
        mControlPanel = mMainView.findViewById(R.id.control_panel);
        handleLock = mMainView.findViewById(R.id.passcode_handler_open);
        handleCp = mMainView.findViewById(R.id.control_panel_handler_open);

        // The lock handle shows whenever the settings flag is on, but its click only acts when a
        // layout was installed and the security page is not already showing.
        handleLock.setVisibility(hasPasscode ? View.VISIBLE : View.INVISIBLE);
        handleLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSecured && mPager.getCurrentItem() != 0) {
                    openPasscodeLock();
                }
            }
        });

        handleCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the control panel open or closed.
                if (!panelLayout.isExpanded()) {
                    panelLayout.expandPane();
                } else {
                    panelLayout.collapsePane();
                }
            }
        });

        mArgbEvaluator = new ArgbEvaluator();
        int baseColor = lp.getColor("lock_control_bg", 0xff0a45a8);
        final int arrowColor = lp.getColor("lock_control_arrow", 0xffffffff);
        // Channels are split so the slide listener can scale only the alpha.
        final int[] values = {Color.alpha(baseColor), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)};

        panelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset, boolean mIsSlidingUp) {
                // e.g. slideOffset 0.4 with the default 0xff alpha gives alpha (int)(0.6*255) =
                // 153; content alpha is max(0.25, 0.4) = 0.4 and bottom alpha 0.4.
                int color = Color.argb((int) ((1 - slideOffset) * values[0]), values[1], values[2], values[3]);
                mControlPanel.setBackgroundColor(color);
                float alp = Math.max(0.25f, slideOffset);
                updateHandleIcon(1 - slideOffset, arrowColor);
                mBlurView.setAlpha(1 - slideOffset);
                mDynamicView.setAlpha(alp);
                bottom.setAlpha(slideOffset);
            }

            @Override
            public void onPanelExpanded(View panel) {
                // While expanded, paging and the camera are disabled so gestures stay with the
                // panel.
                mBlurView.setBlurEnabled(true);
                mPager.setPagingEnabled(false);
                camera.setEnabled(false);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                mPager.setPagingEnabled(true);
                // Blur stays on after collapsing unless the pager sits on the resting page 1.
                mBlurView.setBlurEnabled(mPager.getCurrentItem() != 1);
                camera.setEnabled(true);
            }

            @Override
            public void onPanelAnchored(View panel) {
                mPager.setPagingEnabled(true);
            }
        });

        // Runs after the handles are found because it sets their images.
        initThemes(mMainView);

        // Helper controllers get the already-found views; the notification controller also gets
        // the ScreenLock for its own actions.
        ControlPanelHanlder._instance.init(mContext, mControlPanel, mMainView.findViewById(R.id.booster_result));

        DynamicHandler._instance.onInit(mContext, mMainView);

        NotificationViewController.getInstance().init(mContext, mMainView, neonLock);

        mControlPanel.findViewById(R.id.btn_control_calc).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                PendingIntent pendingIntentCalc = ControlPanelHanlder.getCalcApp(mContext);

                // Without a resolvable calculator the tap does nothing.
                if (pendingIntentCalc == null)
                    return;

                neonLock.setPendingIntent(pendingIntentCalc);


                if (isSecured) {
                    openPasscodeLock();
                } else {
                    neonLock.onStop(true);
                }
            }
        });

        return mMainView;
    }

    /**
     * Starts from the still-image camera action; if a default activity resolves and the query
     * returns at least one match, the intent is replaced by that package's launch intent.
     */
    private Intent camera() {
        Intent cameraIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
        try {
            PackageManager pkgManager = mContext.getPackageManager();
            ResolveInfo resolveInfo = pkgManager.resolveActivity(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                List<ResolveInfo> lst = pkgManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (lst.size() > 0) {
                    Log.e("PACKAGE", resolveInfo.activityInfo.packageName);
                    cameraIntent = pkgManager.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                }
            }
        } catch (Exception ignored) {
        }

        return cameraIntent;
    }

    /**
     * offset is 1 minus slideOffset: at 1 the arrow turns -180 degrees with the full theme color,
     * at 0 it turns 0 degrees with a transparent filter, which under SRC_ATOP leaves the icon's
     * own colors.
     */
    private void updateHandleIcon(float offset, int color) {
        handleCp.setRotation(-180f * offset);
        int bgColor = (int) mArgbEvaluator.evaluate(offset, 0, color);
        handleCp.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void initThemes(View mMainView) {
        // Wallpaper is applied before the null check, so it is set even without a theme pack.
        setImage(ThemeHelper.get().getThemeWallpaper(), mMainView);

        final ImageView imageAvatar = mMainView.findViewById(R.id.image_avatar1);

        if (lp == null) return;

        File f = new File(mContext.getFilesDir(), "_avatar.png");
        // A saved avatar file overrides the pack's avatar. Skipping the disk and memory caches
        // lets a replaced file show up instead of a cached copy.
        if (f.exists()) {
            Glide.with(mContext).load(f).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(imageAvatar);
        } else {
            lp.setImageDrawable(imageAvatar, "avatar", R.drawable.lock_profile_avatar);
        }

        lp.setImageDrawable(handleCp, "arrow", R.drawable.lock_arrow_open);
        lp.setImageDrawable(handleLock, "lock", R.drawable.lock_open_lock);

        // The slide background keeps its layout image when the pack has no slide_bg drawable.
        Drawable d = lp.loadDrawable("slide_bg");
        if (d != null) {
            ((ImageView) mMainView.findViewById(R.id.slide_lock_bg)).setImageDrawable(d);
        }

        // These are static fields on StateCheckBox, so the colors apply to every checkbox created
        // afterwards.
        StateCheckBox.colorSelect = lp.getColor("lock_control_enable", 0xffffffff);
        StateCheckBox.colorDeselect = lp.getColor("lock_control_disable", 0xffffffff);

        ControlPanelHanlder._instance.setTheme(mControlPanel, lp);
    }

    private void setImage(Bitmap bitmp, View mMainView) {
        // A null wallpaper leaves the layout's default background and blur source unchanged.
        if (bitmp != null) {
            lockImage.setImageBitmap(bitmp);
            // The blur layer starts fully transparent; page scrolling and panel sliding raise its
            // alpha.
            mBlurView.setBlurredView(bitmp);
            mBlurView.setAlpha(0);
            mBlurView.invalidate();
        }
    }

    private void openPasscodeLock() {
        // With the panel open, the pager jumps to page 0 without animation while the panel
        // collapses; otherwise it scrolls there and turns blur on.
        if (panelLayout.isExpanded()) {
            panelLayout.collapsePane();
            mPager.setCurrentItem(0, false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 400);

        } else {
            mPager.setCurrentItem(0);
            mBlurView.setBlurEnabled(true);
        }
    }

    private void closeLock() {
        // Returns to the resting page; blur is switched off and content made fully visible even
        // before the scroll settles.
        mPager.setCurrentItem(1);
        mBlurView.setBlurEnabled(false);
        mDynamicView.setAlpha(1);
    }

    /**
     * Lockout begins on the fifth wrong entry (attempt 5 > 4); startTime being set keeps later
     * wrong entries from restarting it, and removeCallbacks ensures only one countdown runs.
     */
    private void checkAttempt() {
        if (attempt > 4) {
            if (startTime <= 0) {
                mPasscodeLockLayout.setEnable(false);
                startTime = System.currentTimeMillis();
                mPasscodeLockLayout.setNewMode(MODE.MODE_WAIT);

                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    /**
     * Same lockout rule as checkAttempt for the pattern layout, moving it to the Wait stage
     * instead of the wait mode.
     */
    private void checkAttemptPattern() {
        if (attempt > 4) {
            if (startTime <= 0) {
                mPatternLockLayout.setEnable(false);
                startTime = System.currentTimeMillis();
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                mPatternLockLayout.updateStage(Stage.Wait);
            }
        }
    }

    public void onScreenOn() {
        // Start the shimmering effect on the unlock text every time the screen turns on
        if (mUnlockBar != null && mContext != null) {
            mUnlockBar.start();
            // Dynamic content listeners are registered only while the screen is on; onScreenOff
            // unregisters them.
            DynamicHandler._instance.register(mContext);
        }
    }

    /**
     * Puts the view back to its resting state on screen off: page 1, paging on, panel collapsed
     * and blur off, so the next screen on starts clean.
     */
    public void onScreenOff() {
        if (mUnlockBar != null && mContext != null) {
            mUnlockBar.stop();
            DynamicHandler._instance.unRegister(mContext);
            closeLock();
            mPager.setPagingEnabled(true);
            if (panelLayout.isExpanded()) {
                panelLayout.collapsePane();
            }
            mBlurView.setBlurEnabled(false);
        }
    }

    /**
     * Stops the shimmer and detaches dynamic and notification listeners without touching pager or
     * panel state; each part is guarded separately so it can run before initView.
     */
    public void unregister() {
        if (mUnlockBar != null) mUnlockBar.stop();
        if (mContext != null) {
            DynamicHandler._instance.unRegister(mContext);
            NotificationViewController.getInstance().unregister(mContext);
        }
    }

}
