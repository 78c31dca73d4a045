/*
 * Leaderboard player record parsed from JSON. It rejects entries that lack a name or photo or that
 * have a zero high score, and toString renders name/score.
 */
package com.welrovan.smart.android.contest.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Player{
    private String userId,userName,userPhoto;
    private  String userEmail;
    private long snakeHighScore=0;

    public Player(){

    }

    /**
     * getString and getLong throw JSONException when userId, userName, highscore or userPhoto is
     * absent, while userEmail is optional through optString. After parsing, an empty name or photo
     * or a zero score is reported as NullPointerException, so a caller skipping bad rows must
     * catch both exception types.
     */
    public Player(JSONObject jsonObject)throws JSONException,NullPointerException{
        this.userId=jsonObject.getString("userId");
        this.userName=jsonObject.getString("userName");
        this.snakeHighScore=jsonObject.getLong("highscore");
        this.userPhoto=jsonObject.getString("userPhoto");
        this.userEmail=jsonObject.optString("userEmail");

        if (this.userName == null || this.userName.isEmpty())
            throw  new NullPointerException("UserName couldn't be null");

        if (this.userPhoto == null || this.userPhoto.isEmpty())
            throw  new NullPointerException("userPhoto couldn't be null");

        if(this.snakeHighScore==0)
            throw  new NullPointerException("snakeHighScore couldn't be 0");
    }

    @Override
    public String toString() {
        // A player named ab with score 120 prints as ab/120.
        return userName+"/"+snakeHighScore;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public long getSnakeHighScore() {
        return snakeHighScore;
    }

    public void setSnakeHighScore(long snakeHighScore) {
        this.snakeHighScore = snakeHighScore;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
