/*
 * Hosts the four-tab theme browser behind a loading screen. init loads the catalogue; whether it
 * succeeds or fails, setResult builds the pager, records the theme count and, a second later, runs
 * a circular reveal that hides the loading view. The loading counter rises once when data is in
 * and once when the reveal ends, and back navigation is blocked until both have happened. Pages
 * fetch their lists through getItems and getCatItems, either from their host or from the static
 * _activity.
 */
package com.welrovan.smart.android.theme;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.welrovan.smart.android.theme.api.RequestServiceImpl;
import com.welrovan.smart.android.theme.utils.AppModel;
import com.welrovan.smart.android.theme.utils.CatItem;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import np.com.ngimasherpa.citablayout.CircularIndicatorTabLayout;

public class ThemesCollectionActivity extends FragmentActivity implements RequestServiceImpl.IThemeLoadListener {
    /**
     * Static reference set in init that ThemeFragment uses when it cannot reach its host directly.
     */
    static ThemesCollectionActivity _activity;
    protected ViewPagerAdapter mAdapter;
    private View mContent;
    private View mLoading;
    private ViewPager mViewPager;
    private CircularIndicatorTabLayout mTablayout;
    /**
     * Counts finished stages: 1 after setResult, 2 once the loading view is gone.
     */
    private int loading = 0;

    /**
     * Hook for subclasses, called once the loading view has been dismissed.
     */
    protected void onLoadCompleted(boolean success) {

    }

    /**
     * Has to be called to set up the screen; it sets the content view and starts the load.
     */
    protected void init() {
        _activity = this;
        ThemeUtils.get().update(getApplicationContext());
        setContentView(R.layout.activity_themeslist);
        mContent = findViewById(R.id.content_parent);
        mLoading = findViewById(R.id.loading_parent);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTablayout = (CircularIndicatorTabLayout) findViewById(R.id.tablayout);
        loading = 0;
        RequestServiceImpl.get().loadThemes(this, this);
    }

    @SuppressLint("NewApi")
    private void animate() {
        // The delayed call can land after the activity is closing, so it returns early then.
        if(isFinishing() || isDestroyed())
            return;
        final View rootLayout = mLoading;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = rootLayout.getWidth() / 2;
            int cy = rootLayout.getHeight() / 2;
            float finalRadius = Math.max(rootLayout.getWidth(), rootLayout.getHeight());
            // Shrinks a circle from the view's center down to radius 0; for a 1080x1920 view the
            // center is (540, 960) and the starting radius is 1920.
            Animator anim = ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, finalRadius, 0);

            // make the view invisible when the animation is done
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if(!isDestroyed()) {
                        rootLayout.setVisibility(View.GONE);
                        mContent.setVisibility(View.VISIBLE);
                        onLoadCompleted(true);
                        loading++;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            anim.setDuration(400);
            anim.start();
        } else {
            mContent.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            onLoadCompleted(true);
            loading++;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored until data has loaded and the loading view is gone.
        if(loading >= 2)
            super.onBackPressed();
    }

    @Override
    public void onError(String message, ArrayList<String> installed) {
        // Falls back to four tabs, filling only the installed list at key 3 (Mine) so the
        // fragments still have data to read.
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        HashMap<Integer, ArrayList<String>> models = new HashMap<>();
        models.put(0, new ArrayList<String>());
        models.put(1, new ArrayList<String>());
        models.put(2, new ArrayList<String>());
        models.put(3, installed);
        // Sending the fallback through setResult gives the error case the same counter and reveal
        // as success, so back becomes usable again.
        setResult(new AppModel(), models, new ArrayList<CatItem>(), false);
    }

    @Override
    public void setResult(AppModel appModel, HashMap<Integer, ArrayList<String>> items, ArrayList<CatItem> promo, boolean isNew) {
        ThemeUtils.LAUNCHER_PACKAGE_ = appModel.getPackageName();
        // Delays the reveal by one second after data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animate();
            }
        }, 1000);
        int total = items.get(0).size();
        // The total is stored (key total_count) and sent on only when the All list has at least 48
        // themes.
        if(total >= 48) {
            getSharedPreferences("theme_number", 0).edit().putInt("total_count", total).commit();
            ThemeUtils.get().sendPref(this, total);
        }
        setupAdapter(items, promo);
        loading ++;
    }

    protected void setupAdapter(HashMap<Integer, ArrayList<String>> r, ArrayList<CatItem> promo) {
        // The adapter is built only once; later calls reuse it along with its original data.
        if(mAdapter == null)
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), promo, r);
        try {
            mViewPager.setAdapter(mAdapter);
            // A limit of 4 with only four pages keeps every tab's fragment alive once created.
            mViewPager.setOffscreenPageLimit(4);
            mTablayout.setupWithViewPager(mViewPager);
        } catch (IllegalStateException e) {

        }
    }

    public ArrayList<String> getItems(int pos) {
        if(mAdapter == null)
            return new ArrayList<>();
        // Returns the list stored under key pos; keys 0 to 3 come from the load result.
        return mAdapter.themes.get(pos);
    }

    public ArrayList<CatItem> getCatItems() {
        if (mAdapter == null)
            return new ArrayList<>();
        return mAdapter.promo;
    }

    private static class ViewPagerAdapter extends FragmentPagerAdapter {

        private final String[] names = {"All", "Top", "New", "Mine"};
        private final HashMap<Integer, ArrayList<String>> themes;
        private ArrayList<CatItem> promo;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<CatItem> r, HashMap<Integer, ArrayList<String>> f) {
            super(fm);
            themes = f;
            promo = r;
        }

        @Override
        public Fragment getItem(int position) {
            // Only the All page gets the cat flag, so only it receives categories.
            return position == 0 ? ThemeFragment.newInstance(position, true) : ThemeFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return names[position];
        }

        @Override
        public int getCount() {
            return names.length;
        }
    }
}
