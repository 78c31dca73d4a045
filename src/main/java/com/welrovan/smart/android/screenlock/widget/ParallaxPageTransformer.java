package com.welrovan.smart.android.screenlock.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * The lock pages' content moves at half the pages' speed and fades as a page leaves.
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // A page a full width or more away is hidden; nearer, it fades linearly, so at position
        // 0.5 it is half transparent.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1 - Math.abs(position));
        if (page instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) page;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The children move against the page by half its width for each unit of position.
                // At -0.5 on a 1080 px page, the page is 540 px to the left and the children shift
                // back 270 px, so the content trails at half speed.
                group.getChildAt(i).setTranslationX(-position * page.getWidth() / 2f);
            }
        }
    }
}
