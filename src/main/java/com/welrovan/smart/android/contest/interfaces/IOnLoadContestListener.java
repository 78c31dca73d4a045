/*
 * Callback reporting a contest load for a parent key with a completion flag, or an error.
 */
package com.welrovan.smart.android.contest.interfaces;

public interface IOnLoadContestListener {
    void onContestLoad(String parentKey,boolean completed);
    void onError();
}
