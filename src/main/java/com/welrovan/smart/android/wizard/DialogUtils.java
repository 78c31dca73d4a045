/*
 * Builds the launcher's custom dialogs and decides when a theme rating prompt is due. Most show
 * methods inflate a layout into a title-less Dialog with a transparent window, wire its buttons to
 * dismiss it and run their action, then show it. getIconFromPackageName supplies the icon that
 * several of them display. The "_theme_rate" preferences hold shared state: launchTheme and
 * showThemeRateDialog write per-package time stamps and counts, and getRateThemePackage reads them
 * to decide whether a theme should be prompted.
 */
package com.welrovan.smart.android.wizard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.config.HomeUtils;
import com.welrovan.smart.android.contest.utils.AlertDialog;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;
import com.welrovan.smart.android.utils.Log;

public class DialogUtils {

    /**
     * Looks up another package's launcher icon at the highest density it offers. It reads the icon
     * resource id from the package info and loads it through a context for that package, trying
     * XXXHIGH and then XXHIGH. Any exception on that path is swallowed, and the method falls back
     * to ApplicationInfo.loadIcon. It returns null when the package is not installed, so callers
     * check for null before setting the image.
     */
    public static Drawable getIconFromPackageName(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        Drawable d = null;
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // A context for the other package is needed because the icon id refers to that
            // package's resources, not this app's.
            Context otherAppCtx = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            // XXXHIGH is tried only on API 18 and later; older devices go straight to the XXHIGH
            // lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                d = otherAppCtx.getResources().getDrawableForDensity(pi.applicationInfo.icon, DisplayMetrics.DENSITY_XXXHIGH);
            if (d == null)
                d = otherAppCtx.getResources().getDrawableForDensity(pi.applicationInfo.icon, DisplayMetrics.DENSITY_XXHIGH);
            if (d != null)
                return d;
        } catch (Exception e) {
        }
        ApplicationInfo appInfo = null;

        try {
            appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // d is always null here, because a non-null icon has already been returned above, so
            // an uninstalled package yields null.
            return d;
        }
        d = appInfo.loadIcon(pm);
        return d;
    }

    /**
     * Asks the user to rate this app. The rate button opens the market page for the activity's own
     * package, and the later button only closes the dialog. Nothing is recorded, so callers decide
     * how often it appears.
     */
    public static void showRateDialog(final Activity launcher) {

        final Dialog dialog = new Dialog(launcher);
        dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        // The transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = launcher.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.layout_boost_rate, null);
        dialog.setContentView(dialoglayout);

        dialoglayout.findViewById(R.id.btn_boost_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ThemeUtils.openMarketPackage(launcher, launcher.getPackageName());
            }
        });
        dialoglayout.findViewById(R.id.btn_boost_rate_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Prompts for notification access. OK hands off to Launcher.onNotificationAccess before
     * dismissing, and cancel just closes the dialog.
     */
    public static void showNotificationDialog(final Launcher launcher) {
        final Dialog dialog = new Dialog(launcher);
        dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = launcher.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_notification_layout, null);
        dialog.setContentView(dialoglayout);

        dialoglayout.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialoglayout.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.onNotificationAccess();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Set-default prompt showing the app icon; it does nothing if this launcher is already the
     * default home. Unlike showDefaultDialog, both buttons call activity.boost() after dismissing,
     * so the boost happens whichever choice is made. OK first starts home selection through
     * HomeUtils.selectHome.
     */
    public static void showDefaultFirstDialog(final Launcher activity) {
        if (HomeUtils.isDefaultSet(activity)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.cling_setdefault_layout, null);
        dialog.setContentView(dialoglayout);

        Drawable drawable = getIconFromPackageName(activity.getPackageName(), activity);
        if (drawable != null) {
            ((ImageView) dialoglayout.findViewById(R.id.theme_icon)).setImageDrawable(drawable);
        }

        dialoglayout.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.boost();
            }
        });
        dialoglayout.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HomeUtils.selectHome(activity, Launcher.class);
                activity.boost();
            }
        });
        dialog.show();
    }

    /**
     * Same set-default check as showDefaultFirstDialog, but with a different layout and no boost;
     * the close button only dismisses.
     */
    public static void showDefaultDialog(final Activity activity) {
        if (HomeUtils.isDefaultSet(activity)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_setdefault_layout, null);
        dialog.setContentView(dialoglayout);

        ImageButton close = (ImageButton) dialoglayout.findViewById(R.id.dialog_cancel);

        Drawable drawable = getIconFromPackageName(activity.getPackageName(), activity);
        if (drawable != null) {
            ((ImageView) dialoglayout.findViewById(R.id.theme_icon)).setImageDrawable(drawable);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialoglayout.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HomeUtils.selectHome(activity, Launcher.class);
            }
        });
        dialog.show();
    }

    /**
     * Offers to apply a theme, and shows nothing unless packageName is installed. theme is only
     * the display name formatted into the message. Apply sends a THEME_CHANGE broadcast carrying
     * the package in the "package" extra, so the actual switch is done by whoever receives it.
     */
    public static void showThemeDialog(final Activity activity, String theme, final String packageName) {
        if (ThemeUtils.get().isInstalled(packageName)) {
            final Dialog dialog = new Dialog(activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = activity.getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.dialog_theme_layout, null);
            dialog.setContentView(dialoglayout);
            ((TextView) dialoglayout.findViewById(R.id.dialog_theme_name)).setText(activity.getString(R.string.dialog_theme_message, theme));

            ImageButton close = (ImageButton) dialoglayout.findViewById(R.id.dialog_cancel);

            Drawable drawable = getIconFromPackageName(packageName, activity);
            if (drawable != null) {
                ((ImageView) dialoglayout.findViewById(R.id.theme_icon)).setImageDrawable(drawable);
            }

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialoglayout.findViewById(R.id.dialog_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.sendBroadcast(new Intent("com.welrovan.smart.android.intent.action.THEME_CHANGE").putExtra("package", packageName));
                }
            });
            dialog.show();
        }
    }

    /**
     * Stamps the current time as "time_"+pkg in the rate preferences, so getRateThemePackage
     * measures its wait from this launch. Null, empty and the launcher's own package are ignored.
     */
    public static void launchTheme(Activity act, String pkg) {
        if (pkg == null || pkg.isEmpty() || pkg.equals("com.welrovan.smart.android")) {
            return;
        }
        SharedPreferences sPref = act.getSharedPreferences("_theme_rate", Context.MODE_PRIVATE);
        sPref.edit().putLong("time_" + pkg, System.currentTimeMillis()).apply();
    }

    /**
     * Returns the current theme package if it is due for a rate prompt, otherwise null. The
     * launcher itself and packages outside the com.welrovan.smart prefix never qualify.
     */
    public static String getRateThemePackage(Activity act) {
        String pkg = ThemeUtils.get().getThemePackage(act);

        if (pkg == null || pkg.equals("com.welrovan.smart.android") || !pkg.startsWith("com.welrovan.smart")) {
            return null;
        }

        SharedPreferences sPref = act.getSharedPreferences("_theme_rate", Context.MODE_PRIVATE);
        // The count key is "count"+pkg, with no underscore, and the time key is "time_"+pkg. These
        // must match the keys written by showThemeRateDialog and launchTheme.
        int count = sPref.getInt("count" + pkg, 0);
        long time = sPref.getLong("time_" + pkg, 0);
        // With no stored stamp, time is 0 and timeDiff is the whole epoch time, which is larger
        // than any interval, so a never-stamped theme qualifies at once.
        long timeDiff = System.currentTimeMillis() - time;

        // The wait grows with the number of prompts already shown: count 0 waits 10 minutes, 1 or
        // 2 wait 10 hours, 3 or 4 wait one day, and 5 or more wait two days. For example, count 2
        // with an 11-hour-old stamp exceeds 10 hours, so pkg is returned.
        long interval = 0;
        if (count < 1) {
            interval = DateUtils.MINUTE_IN_MILLIS * 10;
        } else if (count < 3) {
            interval = DateUtils.HOUR_IN_MILLIS * 10;
        } else if (count < 5) {
            interval = DateUtils.DAY_IN_MILLIS;
        } else {
            interval = DateUtils.DAY_IN_MILLIS * 2;
        }
        if (timeDiff <= interval) {
            return null;
        }
        return pkg;
    }

    /**
     * Shows the rating prompt for pkg, using its app label as the name. If the label lookup
     * throws, for example because the package is gone, it returns before touching preferences.
     */
    public static void showThemeRateDialog(final Activity act, String pkg) {
        String theme = null;
        try {
            PackageManager pm = act.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            theme = appInfo.loadLabel(pm).toString();
        } catch (Exception e) {
            return;
        }

        final SharedPreferences sPref = act.getSharedPreferences("_theme_rate", Context.MODE_PRIVATE);
        final int count = sPref.getInt("count" + pkg, 0);
        final SharedPreferences.Editor editor = sPref.edit();
        // The stamp and count are saved as soon as the prompt is shown. Closing it therefore still
        // counts as one showing and pushes the next prompt further out.
        editor.putLong("time_" + pkg, System.currentTimeMillis()).putInt("count" + pkg, count + 1).apply();

        final Dialog dialog = new Dialog(act);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = act.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_rate_theme_layout, null);
        dialog.setContentView(dialoglayout);
        ((TextView) dialoglayout.findViewById(R.id.dialog_theme_name)).setText(act.getString(R.string.dialog_rate_theme_message, theme));

        ImageButton close = (ImageButton) dialoglayout.findViewById(R.id.dialog_cancel);

        Drawable drawable = getIconFromPackageName(pkg, act);
        if (drawable != null) {
            ((ImageView) dialoglayout.findViewById(R.id.theme_icon)).setImageDrawable(drawable);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialoglayout.findViewById(R.id.dialog_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // count is the value read before the show, so this writes count+5 over the count+1
                // saved above. For example, a first prompt (count 0) that is rated stores 5, which
                // puts later prompts on the two-day interval.
                editor.putInt("count" + pkg, count + 5).apply();
                ThemeUtils.openMarketPackage(act, pkg);
            }
        });
        dialog.show();
    }

    /**
     * Resource-id overload: it resolves each of the four ids to a string and delegates, so all of
     * them must be valid string resources.
     */
    public static void showTwoDialog(final Activity activity, final int title, int msg, int ok, int cancel, final Runnable okl) {
        showTwoDialog(activity, activity.getString(title), activity.getString(msg), activity.getString(ok), activity.getString(cancel), okl);
    }

    /**
     * Two-button confirm dialog. A null title or null button text keeps the layout's own text, and
     * a null msg hides the subtitle view. okl may be null; when given, it runs after the positive
     * button dismisses the dialog. The negative button only dismisses.
     */
    public static void showTwoDialog(final Activity activity, String title, String msg, String ok, String cancel, final Runnable okl) {

        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_two_button, null);
        dialog.setContentView(dialoglayout);
        if (title != null) {
            ((TextView) dialoglayout.findViewById(R.id.dialog_title)).setText(title);
        }
        if (msg != null) {
            ((TextView) dialoglayout.findViewById(R.id.dialog_subtitle)).setText(msg);
        } else {
            dialoglayout.findViewById(R.id.dialog_subtitle).setVisibility(View.GONE);
        }

        Button btnNeg = (Button) dialoglayout.findViewById(R.id.dialog_negative);
        if (cancel != null) {
            btnNeg.setText(cancel);
        }
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnOk = (Button) dialoglayout.findViewById(R.id.dialog_positive);
        if (ok != null) {
            btnOk.setText(ok);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okl != null) {
                    okl.run();
                }
            }
        });

        dialog.show();
    }

    public static void showWhatsNewDialog(final Activity activity) {

        // Uses the project's AlertDialog builder with a custom layout instead of the
        // Dialog-and-inflate pattern used elsewhere in this class.
        new AlertDialog.Builder(activity, R.layout.dialog_coin_whatsnew)
                .setTitle(R.string.dialog_whats_new_title)
                .setMessage(R.string.dialog_whats_new_message)
                .create().show();
    }

    /**
     * Promotes a store theme by showing its promo image and offering download or dismiss. Each
     * outcome is logged with the theme's package name.
     */
    public static void showNewThemeDialog(final Activity activity, final ThemePojo theme, String icon, final String image) {

        // Only themes in the com.welrovan.smart package family are promoted. Other packages show
        // no dialog.
        if (theme.getPackageName().startsWith("com.welrovan.smart")) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
            Log.i(activity.getClass().getName() + "", "showNewThemeDialog", "SHOW:" + theme.getPackageName());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LayoutInflater inflater = activity.getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.dialog_newtheme_layout, null);
            dialog.setContentView(dialoglayout);
            // image is handed to Glide, which loads it asynchronously into the promo view, so the
            // dialog can show before the image arrives.
            Glide.with(activity).load(image).into(((ImageView) dialoglayout.findViewById(R.id.image_promo)));

            dialoglayout.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Log.e(activity.getClass().getName() + "", "showNewThemeDialog", "NO INSTALL:" + theme.getPackageName());
                }
            });
            dialoglayout.findViewById(R.id.dialog_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market page is opened before dismissing here, the reverse of the other
                    // dialogs; both still happen in the same click.
                    ThemeUtils.openMarketPackage(activity, theme.getPackageName());
                    Log.v(activity.getClass().getName() + "", "showNewThemeDialog", "INSTALL:" + theme.getPackageName());
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
