/*
 * Callback receiving a found Redeem record, or an error message instead.
 */
package com.welrovan.smart.android.contest.interfaces;

import com.welrovan.smart.android.contest.model.Redeem;

public interface IOnLoadRedeemListener {
    void onRedeemFound(Redeem redeem);
    void onError(String message);
}
