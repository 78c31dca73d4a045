package com.welrovan.smart.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The home screen: the installed apps on the workspace's pages, the dock (hotseat) with the
 * phone, messages, browser and camera apps, and the search bar. A tap on an icon starts its app.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        LauncherModel.Callbacks {
    /** Set by the settings screens when the home screen must be rebuilt on its next resume. */
    public static boolean mShouldRestart;

    public Workspace mWorkspace;
    private LinearLayout mHotseat;
    private View mQsbBar;
    private LauncherModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mModel = app.getModel();

        setContentView(R.layout.launcher);
        mWorkspace = (Workspace) findViewById(R.id.workspace);
        mWorkspace.setPageIndicator((LinearLayout) findViewById(R.id.page_indicator));
        mHotseat = (LinearLayout) findViewById(R.id.hotseat);
        mQsbBar = findViewById(R.id.qsb_bar);

        mModel.initialize(this);
        mModel.startLoader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShouldRestart) {
            mShouldRestart = false;
            LauncherAppState.getInstance().resetDynamicGrid();
            mModel.forceReload();
        }
    }

    @Override
    public void onBackPressed() {
        // The home screen is the bottom of every task: back stays here.
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        mWorkspace.bindApps(apps, this);
        bindHotseat(apps);
    }

    /** The dock holds the apps that answer a call, a message, a web page and a photo, when present. */
    private void bindHotseat(ArrayList<AppInfo> apps) {
        mHotseat.removeAllViews();
        Intent[] roles = {
                new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)};
        PackageManager pm = getPackageManager();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<String> added = new ArrayList<>();
        for (Intent role : roles) {
            ResolveInfo resolved = pm.resolveActivity(role, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolved == null || resolved.activityInfo == null) continue;
            String pkg = resolved.activityInfo.packageName;
            for (AppInfo app : apps) {
                if (app.componentName.getPackageName().equals(pkg) && !added.contains(pkg)) {
                    added.add(pkg);
                    BubbleTextView icon = (BubbleTextView) LayoutInflater.from(this)
                            .inflate(R.layout.application, mHotseat, false);
                    icon.applyFromShortcutInfo(new ShortcutInfo(app), iconCache);
                    icon.setTextVisibility(false);
                    icon.setOnClickListener(this);
                    mHotseat.addView(icon, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            Utilities.startActivitySafely(this, ((ShortcutInfo) tag).intent);
        } else if (tag instanceof AppInfo) {
            Utilities.startActivitySafely(this, ((AppInfo) tag).intent);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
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

    public LauncherModel getModel() {
        return mModel;
    }

}
