/*
 * A full-screen layout where the user chooses between the device's current system wallpaper and
 * the drawable supplied by ThemeHelper. Once inflated, it fills two image views from those sources
 * and keeps exactly one of them selected, starting with the ThemeHelper image. The done button
 * reads that selection and asks the hosting Launcher to close the screen, with one call for
 * keeping the old wallpaper and another for changing it.
 */
package com.welrovan.smart.android.intro;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.diy.ThemeHelper;

public class IntroLayout extends FrameLayout {

    private ImageView mWallpaperOld, mWallpaperNew;

    public IntroLayout(Context context) {
        super(context);
    }

    public IntroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntroLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static IntroLayout loadfromXML(Context context) {
        // Inflates with no parent, so the root view gets no layout params from a container; the
        // root element of intro_layout must be an IntroLayout or the cast throws.
        return (IntroLayout) LayoutInflater.from(context).inflate(R.layout.intro_layout, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Makes the overlay consume clicks so they do not fall through to views underneath.
        setClickable(true);
        // Skipped in the layout editor preview, where ThemeHelper and WallpaperManager are not
        // usable.
        if (!isInEditMode()) {
            mWallpaperOld = (ImageView) findViewById(R.id.wallpaper_old);
            mWallpaperNew = (ImageView) findViewById(R.id.wallpaper_new);
            Drawable newDrawable = ThemeHelper.get().getWallpaperDrawable();

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
            Drawable oldDrawable = wallpaperManager.getDrawable();

            mWallpaperNew.setImageDrawable(newDrawable);
            mWallpaperOld.setImageDrawable(oldDrawable);
            // The ThemeHelper image starts selected, so pressing done without a tap takes the
            // change path.
            mWallpaperNew.setSelected(true);
            mWallpaperOld.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWallpaperOld.setSelected(true);
                    mWallpaperNew.setSelected(false);
                }
            });
            mWallpaperNew.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWallpaperOld.setSelected(false);
                    mWallpaperNew.setSelected(true);
                }
            });
            findViewById(R.id.btn_wallpaper_done).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the old image is selected, the screen closes through
                    // dismissWallpaperScreen; otherwise dismissWallpaperScreenChange is called,
                    // but only when the context is a Launcher.
                    if (mWallpaperOld.isSelected()) {
                        ((Launcher) getContext()).dismissWallpaperScreen();
                    } else if (getContext() instanceof Launcher){
                        ((Launcher) getContext()).dismissWallpaperScreenChange();
                    }
                }
            });
        }
    }
}
