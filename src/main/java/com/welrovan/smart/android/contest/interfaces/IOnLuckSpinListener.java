/*
 * Callback delivering free-spin and ad-spin state together in a single call, or an error message.
 */
package com.welrovan.smart.android.contest.interfaces;

import com.welrovan.smart.android.contest.model.AdSpin;
import com.welrovan.smart.android.contest.model.FreeSpin;

public interface IOnLuckSpinListener {
    void onLoadSpinData(FreeSpin spin, AdSpin ads);

    void onError(String message);
}
