/*
 * Callback delivering a list of CoinStat entries, or an error message.
 */
package com.welrovan.smart.android.contest.interfaces;

import com.welrovan.smart.android.contest.model.CoinStat;

import java.util.List;

public interface IOnTransactionListener {
    void onResult(List<CoinStat> coinStats);
    void onError(String message);
}
