/*
 * Callback delivering a user's contests keyed by string, with coin, spin and high-score totals, or
 * an error.
 */
package com.welrovan.smart.android.contest.interfaces;

import com.welrovan.smart.android.contest.model.Contest;

import java.util.HashMap;

public interface IOnLoadUserListener{

    void onContestLoad(HashMap<String,Contest> hashMap,long coins,long spins,long highScore);

    void onError(String error);
}
