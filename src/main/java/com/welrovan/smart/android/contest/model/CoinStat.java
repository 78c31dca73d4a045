/*
 * Value record for one coin entry holding an amount, a time, a running total and a key, built from
 * JSON or through setters.
 */
package com.welrovan.smart.android.contest.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinStat {
    private long coin=0,time=0,totalCoin=0;
    private String key;

    public CoinStat(){

    }

    /**
     * Uses strict getters, so a missing or non-numeric coin, time or totalCoin, or a missing key,
     * throws JSONException and no object is produced.
     */
    public CoinStat(JSONObject object)throws JSONException {
        this.coin=object.getLong("coin");
        this.time=object.getLong("time");
        this.totalCoin=object.getLong("totalCoin");
        this.key=object.getString("key");
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
