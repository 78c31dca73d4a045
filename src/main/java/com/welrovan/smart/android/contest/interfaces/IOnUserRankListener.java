/*
 * Callback delivering a rank together with the Player it belongs to.
 */
package com.welrovan.smart.android.contest.interfaces;

import com.welrovan.smart.android.contest.model.Player;

public interface IOnUserRankListener {
    void onUserRank(long rank, Player user);
}
