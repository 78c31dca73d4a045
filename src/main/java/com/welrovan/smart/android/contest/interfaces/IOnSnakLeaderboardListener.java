/*
 * Leaderboard callback with separate methods for one rank position, a total with its players, and
 * errors.
 */
package com.welrovan.smart.android.contest.interfaces;

import com.welrovan.smart.android.contest.model.Player;

import java.util.List;

public interface IOnSnakLeaderboardListener {
    void onResultRank(long position);
    void onResult(long total, List<Player> players);
    void onError(String message);
}
