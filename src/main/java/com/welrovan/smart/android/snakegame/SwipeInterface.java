package com.welrovan.smart.android.snakegame;

import android.view.View;

/**
 * Told of the taps and swipes that ActivitySwipeDetector sees.
 */
public interface SwipeInterface {
    /**
     * x and y are where the finger lifted, in the view's coordinates.
     */
    void onClick(View v, int x, int y);

    void bottom2top(View v);

    void top2bottom(View v);

    /**
     * Reported for a move toward positive x.
     */
    void left2right(View v);

    void right2left(View v);
}
