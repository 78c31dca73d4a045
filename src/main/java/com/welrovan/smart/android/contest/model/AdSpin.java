/*
 * Holds an ad-spin window: an expiry time and an ad count parsed from JSON. The played-ad count
 * read by getPlayed lives in UserSettings, not in this object, while getTotalAdCount returns the
 * parsed field.
 */
package com.welrovan.smart.android.contest.model;

import com.welrovan.smart.android.contest.utils.UserSettings;

import org.json.JSONObject;

public class AdSpin {
    private long expireTime;
    private int adPlayed;

    public AdSpin(){

    }
    public AdSpin(JSONObject jsonObject,long currentTime){
        this.expireTime=jsonObject.optLong("expireTime");
        this.adPlayed=jsonObject.optInt("playedad");
        // When the window has lapsed, the count restarts and a new window opens 15*60000 ms (15
        // minutes) after currentTime. For example, currentTime 1,000,000 gives expireTime
        // 1,900,000, and the stored played count is reset to 0.
        if(currentTime>this.expireTime){
            this.adPlayed=0;
            this.expireTime=currentTime+(15*60000);
            setPlayed(0);
        }
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
       this.expireTime=expireTime;
    }

    public int getPlayed(){
        return UserSettings.get().getPlayedAd();
    }
    public void setPlayed(int count){
        UserSettings.get().setPlayedAd(count);

    }

    public int getTotalAdCount() {
        return adPlayed;
    }

    public void setTotalAdCount(int totalAdCount){
        this.adPlayed=totalAdCount;
    }
}
