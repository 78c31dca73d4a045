/*
 * Redemption record of coins, time and expiry, built from values or from JSON, or left empty with
 * all fields at 0.
 */
package com.welrovan.smart.android.contest.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Redeem {

    private long coins=0,time=0,expireTime=0;

    public Redeem() {

    }

    public Redeem(long coin, long time, long expire){
        this.coins=coin;
        this.time=time;
        this.expireTime=expire;
    }

    /**
     * coins and expireTime are required and throw JSONException when absent, while time falls back
     * to 0 through optLong.
     */
    public Redeem(JSONObject jsonObject)throws JSONException{
        this.coins=jsonObject.getLong("coins");
        this.time=jsonObject.optLong("time");
        this.expireTime=jsonObject.getLong("expireTime");
    }

    public long getCoins() {
        return coins;
    }

    public void setCoins(long score) {
        this.coins = score;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
