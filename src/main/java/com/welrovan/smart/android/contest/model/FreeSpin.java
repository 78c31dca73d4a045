/*
 * Free-spin allowance parsed from JSON. It is refilled to 20 spins with a new six-hour expiry when
 * no expiry exists or the old one has passed, and the JSON constructor leaves time at 0.
 */
package com.welrovan.smart.android.contest.model;

import org.json.JSONObject;

public class FreeSpin {
    private long expireTime,time;
    private   int remainingspin;

    public FreeSpin(){

    }

    public FreeSpin(JSONObject jsonObject,long sTime){
        this.expireTime=jsonObject.optLong("expireTime");
        this.remainingspin=jsonObject.optInt("remainingspin");

        // optLong yields 0 when expireTime is absent, and that case is treated as a fresh start.
        // The window is 6*60*60*1000 = 21,600,000 ms, so sTime 1,000 gives expireTime 21,601,000.
        if(expireTime==0){
            expireTime=sTime+(6*60*60*1000);
            this.remainingspin=20;
        }else{
            // An unexpired window keeps whatever remainingspin the JSON carried, including 0 when
            // the key is absent.
            if(sTime>expireTime){
                expireTime=sTime+(6*60*60*1000);
                remainingspin =20;
            }
        }
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getTime(){
        return this.time;
    }
    public void setTime(long time){
        this.time=time;
    }

    public   int getRemainingspin() {
        return remainingspin;
    }

    public void setRemainingspin(int remainingspin) {
        this.remainingspin = remainingspin;
    }
}
