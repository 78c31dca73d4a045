/*
 * Callback receiving the remaining time of a time bonus, or an error with no details.
 */
package com.welrovan.smart.android.contest.interfaces;

public interface IOnLoadTimeBonusListener {
    void onTimeBonusFound(long remainTime);
    void onError();
}
