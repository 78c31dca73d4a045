package com.welrovan.smart.android.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.welrovan.smart.android.R;

import java.util.List;

/**
 * The booster of the lock's control panel: a fan that spins while the apps running in the
 * background are stopped, then says how much memory that freed.
 */
public class BoosterViewLock extends ImageView {
    public interface IBoosterListener {
        void onBoostComplated(String resultValue);
    }

    private boolean boosting;
    private boolean showText = true;

    public BoosterViewLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.booster_fan);
    }

    /** The result is given as the freed memory only, with no words around it. */
    public void setTextDisable() {
        showText = false;
    }

    /** Shows the fan at rest. */
    public void update() {
        clearAnimation();
        setRotation(0);
    }

    /** Starts a boost; false when one is running already. */
    public boolean boost(final IBoosterListener listener) {
        // A second call while a boost runs is refused, so only one cleaning task runs at a time.
        if (boosting) return false;
        boosting = true;
        // One full turn about the centre every 600 ms, repeated until update() clears it.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(600);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        startAnimation(spin);
        // The application context is used so that the background task does not hold the view's
        // activity.
        final Context context = getContext().getApplicationContext();
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                return cleanMemory(context);
            }

            @Override
            protected void onPostExecute(Long freed) {
                // boosting is cleared before the listener runs, so the listener may start another
                // boost.
                boosting = false;
                update();
                // Whole megabytes, rounded down: 5,500,000 bytes gives "5 MB", and anything under
                // 1 MB gives "0 MB".
                String size = (freed / (1024 * 1024)) + " MB";
                listener.onBoostComplated(showText ? "Freed " + size : size);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    /** Stops the apps running in the background, other than this one; returns the memory freed, in bytes. */
    public static long cleanMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = availableMemory(am);
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            // System apps and this app are left running.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                // The platform allows this call only with the KILL_BACKGROUND_PROCESSES
                // permission.
                am.killBackgroundProcesses(app.packageName);
            }
        }
        // Other processes may take memory in the meantime, so a drop in available memory is
        // reported as 0, not as a negative number.
        return Math.max(0, availableMemory(am) - before);
    }

    private static long availableMemory(ActivityManager am) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
