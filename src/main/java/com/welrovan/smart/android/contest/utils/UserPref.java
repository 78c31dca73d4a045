/*
 * Declares the per-user settings contract: identity, earn-task flags, coin balance, ad-free redeem
 * state, game score and rank, and listener registration for value changes. UserSettings implements
 * it, and its get methods return the shared instance as this type.
 */
package com.welrovan.smart.android.contest.utils;

public interface UserPref {

    String getUserId();

    void setUserId(String userId);

    boolean showGameRule();

    void setShowGameRule(boolean value);

    boolean canEarnFromSearch();

    void setCanEarnFromSearch(boolean value);

    boolean canEarnBoostPhone();

    void setCanEarnBoostPhone(boolean value);

    boolean canEarnFromSetTheme();

    void setCanEarnFromSetTheme(boolean value);

    boolean canEarnFromSetLocker();

    void setCanEarnFromSetLocker(boolean value);

    boolean canEarnBySetDefault();

    void setCanEarnBySetDefault(boolean value);

    long getDateKey();

    void setDateKey(long value);

    long getLatestRedeemExpireTime();

    void setLatestRedeemExpireTime(long value);

    long getUserCoin();

    void setUserCoin(long value);

    /**
     * Adds a delta to the current balance, whereas setUserCoin replaces it.
     */
    void addUserCoin(long value);

    boolean canShowAd();

    boolean canShowDialogOutofFreeSpin();

    void canShowDialogOutofFreeSpin(boolean flag);

    int getLatestRedeemAdFreeDays();

    void setLatestRedeemAdFreeDays(int value);

    long getSnakeHighScore();

    void setSnakeHighScore(long value);

    long getGameUserRank();

    void setGameUserRank(long value);

    void setPlayedAd(int sd);

    int getPlayedAd();

    void registerListener(String key, UserSettings.IonValueChanged listener);

    void unRegisterListener(String key);

    String getSuccedederId();

    void setSuccedederId(String id);

    void setCurrentPowerSnakeId(String pnId);

    String getCurrentPowerSnakeId();
}
