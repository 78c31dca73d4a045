/*
 * Callback delivering a list of Redeem records, or an error message.
 */
package com.welrovan.smart.android.contest.interfaces;

import com.welrovan.smart.android.contest.model.Redeem;

import java.util.List;

public interface IOnRedemptionsListener {
    void onResult(List<Redeem> redeems);
    void onError(String message);
}
