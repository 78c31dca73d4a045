/*
 * Static helpers in a class that cannot be instantiated: a left-to-right bitmap mirror, a launch
 * helper that shows a toast and logs instead of throwing when an activity cannot start, checks for
 * connectivity, platform version and installed packages, and two ways to open the launcher's
 * social page. Both of those go through startActivitySafely, so a missing app or browser ends in
 * the toast.
 */
package com.welrovan.smart.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

/**
 * Small helpers shared by the launcher's parts.
 */
public final class Utilities {
    private static final String TAG = "Launcher.Utilities";
    /** The launcher's page on Facebook. */
    private static final String FACEBOOK_PAGE = "https://www.facebook.com/welrovan.smart.launcher";

    private Utilities() {
    }

    /** The bitmap flipped left to right. */
    public static Bitmap mirror(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 flips the image horizontally. createBitmap applies the matrix over the
        // whole source, so the result has the same size.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /** Starts the activity; when none can be started, says so and returns false. */
    public static boolean startActivitySafely(Activity activity, Intent intent) {
        // The flag is added to the caller's own intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch " + intent, e);
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLlpOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException means no package by that name is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the launcher's page in the Facebook app. */
    public static void openFacebookApp(Activity activity) {
        // A link handled inside the app, restricted by setPackage to that one package. When the
        // package is not installed, startActivitySafely shows its toast instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + FACEBOOK_PAGE));
        intent.setPackage("com.facebook.katana");
        startActivitySafely(activity, intent);
    }

    /** Opens the launcher's page on Facebook in the browser. */
    public static void openFbInBrowser(Activity activity) {
        // A plain VIEW intent, which any app that handles web links can open.
        startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE)));
    }
}
