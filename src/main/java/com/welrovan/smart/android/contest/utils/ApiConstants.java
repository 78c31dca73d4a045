/*
 * Shared string keys and coin constants for the contest feature; CONTEST_KEYS lists the six
 * earning keys in a fixed order.
 */
package com.welrovan.smart.android.contest.utils;

public interface ApiConstants {

    String PARENT_SPIN_EARN="spins_earns";
    String PARENT_REDEEM="Redeem";
    String PARENT_TIME_BONUS="time_bonus";

    String KEY_JOINING="joining_bonus";
    String KEY_SPIN_PLAY="spins_play";
    String KEY_SNAKE_GAME_SCORE="snake_game_score";


    //Coins earns parameters
    String CONTEST_DAILY_COIN="daily_checkin";
    String CONTEST_KEY_SEARCH="user_search";
    String CONTEST_KEY_BOOSTPHONE="boost_phone";
    String CONTEST_KEY_SET_THEME="set_a_theme";
    String CONTEST_ENABLE_LOCK_SCREEN="enable_lock_screen";
    String CONTEST_SET_DEFAULT="set_default";

    String[] CONTEST_KEYS={

            CONTEST_DAILY_COIN,
            CONTEST_KEY_SEARCH,
            CONTEST_KEY_BOOSTPHONE,
            CONTEST_KEY_SET_THEME,
            CONTEST_ENABLE_LOCK_SCREEN,
            CONTEST_SET_DEFAULT
    };


    int JOIN_BONUS_COIN=20;
    int TIME_BONUS_COIN=50;
    /**
     * Both arrays hold eight descending values, running from 500 down to 10 and from 1000 down to
     * 120.
     */
    int _COINS[]={500,300,250,200,100,50,20,10};
    int SCORES[]={1000,700,600,500,400,300,200,120};




}
