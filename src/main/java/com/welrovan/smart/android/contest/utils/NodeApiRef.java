/*
 * Sends the launcher's contest, coin, spin and snake-game requests to a JSON server as HTTP POSTs,
 * and folds the replies into the user state kept in UserSettings. Each public method starts from
 * ContestUtils.getDefaultRequest, adds its own fields, and passes the body with a path segment to
 * postRequest. postRequest builds a new Retrofit client for every call, runs the call
 * asynchronously and hands the parsed reply to a private RequestListener. Most handlers act on a
 * reply only when its "error" flag is present and false, then update coins, high score or
 * redemption data and notify the caller's listener. Callers reach the shared instance through
 * get().
 */
package com.welrovan.smart.android.contest.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.contest.UserDataActivity;
import com.welrovan.smart.android.contest.interfaces.ILoadPowerSnakes;
import com.welrovan.smart.android.contest.interfaces.IOnLoadContestListener;
import com.welrovan.smart.android.contest.interfaces.IOnLoadRedeemListener;
import com.welrovan.smart.android.contest.interfaces.IOnLoadTimeBonusListener;
import com.welrovan.smart.android.contest.interfaces.IOnLoadUserListener;
import com.welrovan.smart.android.contest.interfaces.IOnLuckSpinListener;
import com.welrovan.smart.android.contest.interfaces.IOnRedemptionsListener;
import com.welrovan.smart.android.contest.interfaces.IOnSnakLeaderboardListener;
import com.welrovan.smart.android.contest.interfaces.IOnTaskDone;
import com.welrovan.smart.android.contest.interfaces.IOnTransactionListener;
import com.welrovan.smart.android.contest.interfaces.IOnUserRankListener;
import com.welrovan.smart.android.contest.model.AdSpin;
import com.welrovan.smart.android.contest.model.CoinStat;
import com.welrovan.smart.android.contest.model.Contest;
import com.welrovan.smart.android.contest.model.FreeSpin;
import com.welrovan.smart.android.contest.model.Player;
import com.welrovan.smart.android.contest.model.Redeem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Has no instance fields, so the single instance only groups the request methods; all shared data
 * lives in the static fields and in UserSettings.
 */
public class NodeApiRef {
    //static
    public static final Map<String,Integer> _CONTEST_COIN_MAP = new HashMap<String, Integer>();
    /**
     * Seven coin amounts rising from 10 to 50, with 20 and 30 each repeated, so valid indexes are
     * 0 to 6.
     */
    public static final int[] _DAILY_COIN_VALUES = new int[]{10,20,20,30,30,40,50};
    static{
        _CONTEST_COIN_MAP.put("enable_lock_screen",15);
        _CONTEST_COIN_MAP.put("boost_phone",10);
        _CONTEST_COIN_MAP.put("user_search",10);
        _CONTEST_COIN_MAP.put("set_a_theme",20);
        _CONTEST_COIN_MAP.put("set_default",20);
    }

    private static NodeApiRef _instance;
    /**
     * Each path segment is put into the URL exactly as written and names the server endpoint for
     * one request method below, so changing a string changes which endpoint that method reaches.
     */
    private static String PATH_LOGIN = "getpostuser";
    private static String PATH_CONTEST = "contestearn";
    private static String PATH_TIME_BONUS = "timebonus";
    private static String PATH_ADD_SCORE = "scoreupdate";
    private static String PATH_REDEEM = "redeme";
    private static String PATH_ALL_REDEEMPTION = "getredeme";
    private static String PATH_LEADERBOARD = "highscoremodified";
    private static String PATH_ALL_COIN_STATS = "allcoinstats";
    private static String PATH_SPIN_FREE = "spin";
    private static String PATH_SPIN_COIN = "spinwithcoin";
    private static String PATH_ADDPLAY_FINISH = "spinads";
    private static String PATH_LOAD_LUCKYSPIN = "getluckyspin";
    private static String PATH_ADD_COIN_BYSPIN = "addcoinonspin";
    private static String PATH_LOAD_LATEST_REDEEM = "latestredeme";
    private static String PATH_LOAD_RANK = "getcurrentrank";
    private static String PATH_TODAY_SCORES = "getdailytopscorer";
    private static String PATH_LOADSNAKE = "getsnakes";
    private static String PATH_BUYSNAKE = "buysnake";

    /** The setting (in the default preferences) that holds the contest server's address. */
    public static final String PREF_SERVER_URL = "contest_server_url";

    /** The server's address: the setting, or else the contest server on this machine. */
    public static String getServerUrl() {
        // The setting is read on every request, so a changed address takes effect on the next call
        // without a restart.
        Context context = LauncherAppState.getInstance().getContext();
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SERVER_URL, "http://127.0.0.1:8793");
    }

    /**
     * Private so that the only way to get an instance is get().
     */
    private NodeApiRef(){}
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static NodeApiRef get(){
        if(_instance==null){
            _instance = new NodeApiRef();
        }
        return _instance;
    }
    /**
     * Each request gets a new OkHttp and Retrofit client, built from the current server setting.
     * Because enqueue is used, this returns at once and the listener runs later; on Android,
     * Retrofit delivers callbacks on the main thread. Code 501 is used for transport failures,
     * unreadable replies and unreadable error bodies alike, so only the message tells them apart.
     */
    private void postRequest(final String path, JSONObject param, final RequestListener listener){
        // A reply that takes longer than 30 seconds to read, or a connect or write that takes
        // longer than 10, ends in onFailure and reaches the listener as onError(501, "onFailure").
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        // The service path begins with "/", so Retrofit resolves it against the root of the base
        // URL: only the scheme, host and port of the setting matter, and any path in it is
        // dropped.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .client(okHttpClient).build();
        CoinApi taskService = retrofit.create(CoinApi.class);
        // The JSON text of param is sent as the whole request body, with a UTF-8 JSON content
        // type.
        RequestBody body = RequestBody.create(MediaType
                        .parse("application/json; charset=utf-8"),
                param.toString());
        // The path argument fills the {path} placeholder of the POST route in CoinApi.
        Call<ResponseBody> call = taskService.postRequest(path, body);
        call.enqueue(new Callback<ResponseBody>() {
            // Covers failures where no HTTP response arrives, such as no network, a refused
            // connection or a timeout.
            @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("postRequest/"+path,"onFailure"+t.getMessage());
                listener.onError(501,"onFailure");
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // True only for 2xx status codes; every other status goes to the else branch.
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once. A body that is not a JSON object throws
                        // inside JSONObject, and so does any exception thrown from
                        // listener.onResult itself; both are reported as ParseError.
                        String result = response.body().string();
                        listener.onResult(new JSONObject(result));
                    } catch (Exception e) {
                        listener.onError(501,"ParseError");
                        Log.e("postRequest"+path, "ParseError");
                    }
                } else {
                    try {
                        // For non-2xx replies the listener receives the real HTTP status and the
                        // text of the error body.
                        listener.onError(response.code(),response.errorBody().string().toString());
                        Log.e("postRequest"+path, "onError"+response.code() + ""+" /"+response.errorBody().string().toString());
                    } catch (IOException | NullPointerException e) {
                        e.printStackTrace();
                        listener.onError(501,"onError");
                        Log.e("postRequest"+path, "OException");
                    }
                }
            }
        });
    }
    /**
     * Receives the outcome of one postRequest call: onResult gets the parsed reply object of a 2xx
     * response, and onError gets either the HTTP status or 501 with a short message.
     */
    private interface RequestListener{
        void onResult(JSONObject result);
        void onError(int code,String errorMessage);
    }
    /*-------------------------- requests -------------------------*/
    //------------------- Load User after signin ------------------
    public void loadUser(final Context context,FirebaseUser user, final IOnLoadUserListener listener){
        try {
            // The user id is stored before the request is sent, so later methods that read it from
            // UserSettings have it even if this login call fails.
            UserSettings.get(context).setUserId(user.getUid());
            // A user without a photo is sent an empty string, not null.
            String uri = user.getPhotoUrl() == null ? "" : user.getPhotoUrl().toString();
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", user.getUid());
            json.put("userName", user.getDisplayName());
            json.put("userPhoto", uri);
            json.put("userEmail", user.getEmail());
            // With org.json, putting a null value removes the key, so if no messaging token exists
            // yet the "fcmId" field is left out of the body instead of being sent as null.
            json.put("fcmId", FirebaseInstanceId.getInstance().getToken());
            postRequest(PATH_LOGIN, json, new RequestListener() {
                @Override public void onError(int code, String errorMessage) {
                    // Transport and HTTP failures are passed on with an empty message, so callers
                    // cannot see the status code.
                    listener.onError("");
                }
                @Override public void onResult(JSONObject result) {
                    try {
                        // optBoolean with a default of true treats a missing "error" flag as an
                        // error. Only an explicit false lets the reply be parsed; the same check
                        // is used in most handlers below.
                        if(result.optBoolean("error", true)){
                            listener.onError("result malformed");
                        }else{
                            // Each required getter throws if its field is missing. The outer catch
                            // only prints the trace, so a reply missing any of these fields gives
                            // the caller no callback at all.
                            boolean userNew = result.getBoolean("isNewUser");
                            System.out.println("isNewUser:"+userNew);
                            long userCoin = result.getLong("userCoin");
                            long userOldHighscore = result.getLong("highscore");
                            JSONObject contestEarnJson = result.getJSONObject("contest_earn");
                            JSONObject timeBonusJson = result.getJSONObject("timeBonus");
                            // The server's coin balance replaces the local one before any listener
                            // callback.
                            UserSettings.get(context).setUserCoin(userCoin);
                            {//contest earns
                                // Each key of "contest_earn" becomes a map entry whose value is a
                                // Contest built from that key's object. A value that is not an
                                // object throws and abandons the whole reply.
                                Iterator<String> itr = contestEarnJson.keys();
                                HashMap<String,Contest> contestmaps = new HashMap();
                                while(itr.hasNext()){
                                    String key = itr.next();
                                    Contest c = new Contest(contestEarnJson.getJSONObject(key));
                                    contestmaps.put(key, c);
                                }
                                // optLong returns 0 when "expireTime" is missing, so a missing
                                // bonus is treated the same as an expired one.
                                long timeBonusExpireTime =
                                        timeBonusJson.optLong("expireTime");
                                long cTime = result.getLong("currenttime");
                                // Compared against the server's own time, so the device clock does
                                // not matter. For example, an expireTime of 1000 with a
                                // currenttime of 1200 becomes 0, while 1500 is kept as is.
                                if(timeBonusExpireTime <= cTime){
                                    timeBonusExpireTime =  0l;//time expired
                                }
                                // The caller receives the contest map, the bonus expiry (0 if
                                // expired), the coin balance and the server time.
                                listener.onContestLoad(contestmaps, timeBonusExpireTime, userCoin,cTime);
                            }

                            {//snake high score
                                SharedPreferences sharedPref = PreferenceManager
                                        .getDefaultSharedPreferences(context);
                                try {
                                    long localpreviousValue = UserSettings.get(context)
                                            .getSnakeHighScore();
                                    // Keeps the larger of the two high scores: a local 120 against
                                    // a server 90 stays 120, while a local 50 against a server 90
                                    // becomes 90.
                                    if(localpreviousValue<userOldHighscore){//if online high
                                        UserSettings.get().setSnakeHighScore(userOldHighscore);
                                    }
                                    // "register_value" is set only after the high score step
                                    // succeeds. Failures in this block are swallowed, and the
                                    // contest callback has already been delivered by then.
                                    sharedPref.edit().putBoolean("register_value",true).apply();
                                }catch (Exception e){}
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when building the request throws, for example when user is null.
            listener.onError("");
        }
    }
    //----------------------- Add Completed contest  --------------------------
    public void addContestCompleted(final Context context,
                                    final String userId,
                                    final String key, final int coin,
                                    final IOnLoadContestListener listener){
        // Only keys listed in ApiConstants.CONTEST_KEYS are sent. Any other key returns without a
        // request or a callback.
        List<String> asList = Arrays.asList(ApiConstants.CONTEST_KEYS);
        if(asList.contains(key)){
            try {
                JSONObject json = ContestUtils.getDefaultRequest();
                json.put("userId", userId);
                json.put("key", key);
                json.put("coin", coin);
                postRequest(PATH_CONTEST, json, new RequestListener() {
                    @Override
                    public void onResult(JSONObject result) {
                        try {
                            if(result.optBoolean("error", true)){
                                listener.onError();
                            }else{
                                // A missing "updatedcoins" reads as false.
                                boolean updatedcoins = result.optBoolean("updatedcoins");
                                listener.onContestLoad(key, updatedcoins);
                                // The listener is notified before the balance changes, so a
                                // listener that reads UserSettings sees the old balance. The local
                                // balance grows by the coin argument sent, not by a server value,
                                // and this happens even when updatedcoins is false.
                                UserSettings.get(context).addUserCoin(coin);
                                // No coin message is shown for daily_checkin or for zero or
                                // negative amounts.
                                if(coin>0 && !key.equals("daily_checkin")){
                                    ContestUtils.showMessageOnCoinEarned(context,coin);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onError();
                        }
                    }
                    @Override public void onError(int code, String errorMessage) {
                        listener.onError();
                    }
                });
            } catch (Exception e) {
                listener.onError();
            }
        }
    }
    //----------------------- Add Time Bonus ----------------
    public void addTimeBonus(final Context context, final String userid,
                             long initialCoin, final IOnLoadTimeBonusListener listener){
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            // The bonus amount is fixed at 50 both in the request and in the local update at the
            // end of the handler, so the two must change together.
            json.put("coin", 50);
            postRequest(PATH_TIME_BONUS, json,new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        // If the "error" flag is true or missing, the handler returns without
                        // calling the listener.
                        if(!result.optBoolean("error", true)){
                            long stime = result.getJSONObject("timenode")
                                    .getLong("time");
                            // Prints the device-minus-server clock difference in milliseconds; the
                            // result does not depend on it.
                            System.out.println("diff"+(System.currentTimeMillis() -stime));
                            long exp = result.getJSONObject("timenode")
                                    .getLong("expireTime");
                            // The listener receives the new expiry time from the "timenode" object
                            // before the local balance grows by 50.
                            listener.onTimeBonusFound(exp);
                            UserSettings.get(context).addUserCoin(50);
                        }
                    } catch (Exception e) {
                        listener.onError();
                    }
                }
                @Override
                public void onError(int code, String errorMessage) {
                    listener.onError();
                }
            });
        }catch (Exception e){
            listener.onError();
        }
    }
    //----------------------- Add snake score  :  reward  ----------------
    public void addNewScore(final Context context, final String userid, long score){
        // Runs without a listener: a failure of any kind, or an error reply, leaves local state
        // unchanged and is not reported.
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            json.put("score", score);
            postRequest(PATH_ADD_SCORE, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        if(result.optBoolean("error", true)){
                            //nothing to do
                        }else{
                            //add coin reward
                            int coin = result.getInt("coinreward");
                            // "coinreward" is required; if it is missing, getInt throws and the
                            // high score update below is skipped as well.
                            if(coin>0){
                                UserSettings.get(context).addUserCoin(coin);
                                ContestUtils.showMessageOnCoinEarned(context,coin);
                            }
                            // This local variable hides the score parameter. The server's high
                            // score overwrites the local one even when it is lower, whereas
                            // loadUser keeps the larger of the two.
                            long score = result.getLong("highscore");
                            UserSettings.get(context).setSnakeHighScore(score);
                        }
                    } catch (Exception e) {
                    }
                }
                @Override public void onError(int code, String errorMessage) { }
            });
        }catch (Exception e){}
    }
    //-----------------------  ----------------
    public void redeemCoins(final Context context, final String userid
            , long coin, long expireTime,final int days){
            // No listener is taken; days is captured so it can be stored after a successful reply.
            try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            json.put("coin", coin);
            // The caller's expiry time is sent under the key "timeexpiration".
            json.put("timeexpiration", expireTime);
            postRequest(PATH_REDEEM, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        if(result.optBoolean("error", true)){
                            //nothing to do
                        }else{
                            // "stime" is required: if it is missing, getLong throws and no
                            // redemption data or balance is stored.
                            long stime = result.getLong("stime");
                            System.out.println("diff"+(System.currentTimeMillis() -stime));
                            // A missing "expireTime" is stored as 0.
                            long expireTime = result.optLong("expireTime");
                            UserSettings.get(context).setLatestRedeemExpireTime(expireTime);
                            UserSettings.get(context).setLatestRedeemAdFreeDays(days);
                            // The server's "tCoin" is used when present; otherwise the cost is
                            // taken off the local balance, so a local 500 with a coin of 300
                            // becomes 200.
                            long currentUserCoin
                                    = result.optLong("tCoin",
                                    UserSettings.get().getUserCoin()- coin);
                            UserSettings.get().setUserCoin(currentUserCoin);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override public void onError(int code, String errorMessage) { }
            });
        }catch (Exception e){}
    }
    //----------------------------------------------
    public void loadUserRedemption(final String userid,final IOnRedemptionsListener listener){
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            postRequest(PATH_ALL_REDEEMPTION, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    // A missing "redeem" object throws a JSONException that is caught below, so
                    // the caller still gets onResult, with an empty list.
                    List<Redeem> redems = new ArrayList<>();
                    try {
                        if(result.optBoolean("error", true)){
                            listener.onError("result malformed");
                            // The return stops onResult from also firing after onError.
                            return;
                        }else{
                            JSONObject redeemsJson =
                                    result.getJSONObject("redeem");
                            Iterator<String> itr = redeemsJson.keys();
                            while(itr.hasNext()){
                                try{
                                    // Entries that are not objects, or that the Redeem constructor
                                    // rejects with a JSONException, are skipped one by one without
                                    // stopping the loop.
                                    Redeem r = new Redeem(redeemsJson.getJSONObject(itr.next()));
                                    redems.add(r);
                                }catch (JSONException ex){
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onResult(redems);
                }
                @Override
                public void onError(int code, String errorMessage) {
                    listener.onError("");
                }
            });
        }catch (Exception e){
            listener.onError("");
        }
    }
    //--------------- snake ---------------
    public void loadSnakeScores(final int maxCount,final IOnSnakLeaderboardListener listener){
        try{
            String userid = UserSettings.get().getUserId();
            // Without a stored user id, the method returns with no request and no callback.
            if(userid== null || userid.isEmpty()){  return; }
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            json.put("topno", maxCount);
            final String finalUserid = userid;
            postRequest(PATH_LEADERBOARD, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    // userRank stays -1 when the user does not appear in the returned array.
                    List<Player> players = new ArrayList<>();
                    long userRank = -1;
                    try {
                        if(result.optBoolean("error", true)){
                            listener.onError("result malformed");
                            return;
                        }else{
                            JSONArray playerArray = result.getJSONArray("highScores");
                            int length = playerArray.length();
                            for(int i = 0 ; i < length; i++ ){
                                try{
                                    // The rank is the 1-based position in the array, counted over
                                    // every entry and not only the first maxCount. A user at index
                                    // 2 gets rank 3 even when maxCount is 2, and skipped entries
                                    // still use up their position.
                                    Player p = new Player(playerArray.getJSONObject(i).getJSONObject("User"));
                                    // A Player without a user id throws a NullPointerException
                                    // here; that entry is skipped.
                                    if(p.getUserId().equals(finalUserid)){
                                        userRank = i + 1;
                                    }
                                    if(i<maxCount) {
                                        players.add(p);
                                    }
                                }catch (JSONException | NullPointerException e){
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures reading "highScores" are reported as ParseError with no result.
                        listener.onError("ParseError");
                        return;
                    }
                    listener.onResult(userRank, players);
                }
                @Override
                public void onError(int code, String errorMessage) {
                    listener.onError(errorMessage);
                }
            });
        }catch (Exception e){

        }
    }
    public void loadTodaySnakeScores(Context c, final IOnSnakLeaderboardListener listener){
        try{
            String userid = UserSettings.get().getUserId();
            if(userid== null || userid.isEmpty()){  return; }
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            // The number of entries asked for is fixed at 50 for the daily board.
            json.put("topno", 50);

            postRequest(PATH_TODAY_SCORES, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    List<Player> players = new ArrayList<>();
                    long userRank = -1;
                    try {
                        if(result.optBoolean("error", true)){
                            listener.onError("result malformed");
                            return;
                        }else{
                            // A missing "resData" is swallowed below, so the caller gets rank -1
                            // and an empty list.
                            JSONArray playerArray = result.getJSONArray("resData");
                            int length = playerArray.length();
                            for(int i = 0 ; i < length; i++ ){
                                try{
                                    JSONObject jsonData = playerArray.getJSONObject(i);
                                    long score = jsonData.getLong("userDayHighScore");
                                    // Reading stops at the first entry with a score of zero or
                                    // less, and later entries are dropped even if their scores are
                                    // positive.
                                    if(score <= 0 ){
                                        break;
                                    }else{
                                        Player p = new Player(jsonData.getJSONObject("User"));
                                        // The player's score is replaced by the day's high score
                                        // from the wrapper object.
                                        p.setSnakeHighScore(score);
                                        players.add(p);
                                    }
                                }catch (JSONException e){
                                }
                            }
                            // Read after the list is built: a missing "userRank" keeps the players
                            // already read and reports rank -1.
                            userRank = result.getLong("userRank");
                        }
                    } catch (Exception e) {}
                    listener.onResult(userRank, players);
                }
                @Override
                public void onError(int code, String errorMessage) {
                    listener.onError(errorMessage);
                }
            });
        }catch (Exception e){ }
    }
    //-------------------------------------------------------------
    public void loadLatestRedeem(final Context c, String userid, final IOnLoadRedeemListener listener){
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            postRequest(PATH_LOAD_LATEST_REDEEM, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        if(result.optBoolean("error", true)){
                            listener.onError("result malformed");
                        }else{
                            // A reply without "Redeem" calls neither onRedeemFound nor onError.
                            if( result.has("Redeem")){
                                JSONObject jsonRedeem = result.getJSONObject("Redeem");
                                Redeem red = new Redeem(jsonRedeem);
                                // The coin count is negated before it is turned into days, so a
                                // stored -300 is passed in as 300.
                                int days = UserDataActivity.getDayFromCoin(-red.getCoins());
                                UserSettings.get(c).setLatestRedeemExpireTime(red.getExpireTime());
                                UserSettings.get().setLatestRedeemAdFreeDays(days);
                                listener.onRedeemFound(red);
                            }
                        }
                    } catch (Exception e) {
                        listener.onError("");
                    }
                }
                @Override
                public void onError(int code, String errorMessage) {
                    listener.onError("");
                }
            });
        }catch (Exception e){
            listener.onError("");
        }
    }
    //-------------------------------------------------------------
    public void loadUserRank(Context c,final IOnUserRankListener listener){
        // Without a stored user id, the method returns with no request and no callback.
        String userid = UserSettings.get(c).getUserId();
        if(userid== null || userid.isEmpty()){  return; }
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            // The server is asked to rank against up to 5000 entries.
            json.put("topno", 5000);
            postRequest(PATH_LOAD_RANK, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        // The listener is called only on full success; error replies, missing
                        // fields and transport failures are all silent.
                        if(result.optBoolean("error", true)){
                        }else{
                            long rank = result.getLong("userrank");
                            // The player returned under "succeder" is read from its nested "User"
                            // object.
                            JSONObject json= result.getJSONObject("succeder").getJSONObject("User");
                            Player succeder = new Player(json);
                            listener.onUserRank(rank, succeder);
                        }
                    } catch (Exception e) {

                    }
                }
                @Override
                public void onError(int code, String errorMessage) {
                 
                }
            });
        }catch (Exception e){
            
        }
    }
    public void loadUserTransactions(String userid,final IOnTransactionListener listener){
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            postRequest(PATH_ALL_COIN_STATS, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    // As with redemptions, a missing "coin_stats_node" still ends in onResult,
                    // with an empty list.
                    List<CoinStat> coinstats = new ArrayList<>();
                    try {
                        if(result.optBoolean("error", true)){
                            listener.onError("result malformed");
                            return;
                        }else{
                            JSONObject coinstatsjson =
                                    result.getJSONObject("coin_stats_node");
                            Iterator<String> itr = coinstatsjson.keys();
                            while(itr.hasNext()){
                                try{
                                    // Entries that cannot be read as CoinStat objects are skipped
                                    // without stopping the loop.
                                    CoinStat r = new CoinStat(coinstatsjson.getJSONObject(itr.next()));
                                    coinstats.add(r);
                                }catch (JSONException ex){
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onResult(coinstats);
                }
                @Override
                public void onError(int code, String errorMessage) {
                    listener.onError("");
                }
            });
        }catch (Exception e){
            listener.onError("");
        }
    }
    /**
     * Runs without a listener: the only effect is that the local balance is set to the server's
     * remaining coins after a successful reply.
     */
    public void updateCoinForSpin(final Context context, String userid){
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            postRequest(PATH_SPIN_COIN, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        if(result.optBoolean("error", true)){
                        }else if(result.optBoolean("error")){
                        }else{
                            long userCoinRemaining = result.getLong("reminingcoin");
                            UserSettings.get(context).setUserCoin(userCoinRemaining);
                        }
                    } catch (Exception e) {

                    }
                }
                @Override
                public void onError(int code, String errorMessage) {

                }
            });
        }catch (Exception e){

        }
    }
    /**
     * The FreeSpin passed in is changed in place when the reply arrives, not when this method
     * returns; a failed or error reply leaves it as it was.
     */
    public void updateSpinPlayed(String userid, FreeSpin spin){
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            postRequest(PATH_SPIN_FREE, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        if(result.optBoolean("error", true)){
                        }else{
                            spin.setRemainingspin(result.getInt("spinleft"));
                            spin.setExpireTime(result.getLong("expireTime"));
                        }
                    } catch (Exception e) {

                    }
                }
                @Override
                public void onError(int code, String errorMessage) {

                }
            });
        }catch (Exception e){

        }
    }
    public void loadLuckyCoin(String userid, final IOnLuckSpinListener listener){
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            postRequest(PATH_LOAD_LUCKYSPIN, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    try {
                        if(result.optBoolean("error", true)){
                            listener.onError("result malformed");
                        }else{
                            // Falls back to device time when the server omits "stime". Both spin
                            // objects are built against the same reference time.
                            long time = result.optLong("stime",
                                    System.currentTimeMillis());
                            // Both spin objects come from "lucky_spin_node"; if either child
                            // object is missing, onError("") is reported instead.
                            FreeSpin spin = new FreeSpin(result.getJSONObject("lucky_spin_node")
                                    .getJSONObject("spins"), time);
                            AdSpin spinAd = new AdSpin(result.getJSONObject("lucky_spin_node")
                                    .getJSONObject("spins_ads"), time);
                            Log.e("spin played", spinAd.getTotalAdCount()+" "+spinAd.getPlayed());
                            listener.onLoadSpinData(spin,spinAd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError("");
                    }
                }

                @Override
                public void onError(int code, String errorMessage) {
                    listener.onError("");
                }
            });
        }catch (Exception e){
            listener.onError("");
        }
    }
    public void earnCoinBySpin(final Context context, String userid, final long coin){
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            json.put("coin", coin);
            postRequest(PATH_ADD_COIN_BYSPIN, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    // Here the default is false, so a reply without an "error" flag counts as
                    // success.
                    if(result.optBoolean("error")){
                    }else{
                        try{
                            // The server's balance is used when present; otherwise the spin's coin
                            // is added to the local balance.
                            long userCoin = result.getLong("coins");
                            UserSettings.get(context).setUserCoin(userCoin);
                        }catch (Exception e){
                            UserSettings.get().addUserCoin(coin);
                        }
                    }
                }
                @Override
                public void onError(int code, String errorMessage) {

                }
            });
        }catch (Exception e){

        }
    }

    public void addPlayAdFinish(String userid, final AdSpin adSpin, final IOnTaskDone lDone){
        try{
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            postRequest(PATH_ADDPLAY_FINISH, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    // success is set to true before the fields are parsed, so the task reports
                    // true even when a field is missing and parsing stops early.
                    boolean success = false;
                    if(result.optBoolean("error", true)){
                    }else{
                        try{
                            success = true;
                            adSpin.setTotalAdCount(result.getInt("adplayed"));
                            adSpin.setExpireTime(result.getLong("expireTime"));
                            long time =  result.getLong("stime");
                            // If the server time is past the new expiry, the played count is
                            // reset: an expireTime of 1000 with an stime of 1200 sets played to 0.
                            if(time > adSpin.getExpireTime()){
                                adSpin.setPlayed(0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    lDone.onTaskDone(success);
                }
                @Override
                public void onError(int code, String errorMessage) {
                    lDone.onTaskDone(false);
                }
            });
        }catch (Exception e){

        }
    }
    //-------------------------- snake
    public void loadPowerSnake(final Context context, final ILoadPowerSnakes listener) {
        try{
            // Unlike the leaderboard calls, the user id is not checked first; a null id is dropped
            // from the body by JSONObject.put.
            String userid = UserSettings.get().getUserId();
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userid);
            postRequest(PATH_LOADSNAKE, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    // An explicit error of true gives no callback. A missing flag passes this
                    // check and then fails the default-true check below, which reports "result
                    // malformed".
                    boolean nodata = result.optBoolean("error");
                    try {
                        if (nodata) {
                        }else{
                            if(result.optBoolean("error", true)){
                                listener.onError("result malformed");
                            }else{
                                List<String> snakes = new ArrayList<>();
                                JSONObject coinstatsjson = result.getJSONObject("snakes");
                                Iterator<String> itr = coinstatsjson.keys();
                                while(itr.hasNext()){
                                    try{
                                        JSONObject jsonC = coinstatsjson.getJSONObject(itr.next());
                                        // Only the "key" field of each snake entry is collected;
                                        // entries without it are skipped.
                                        String key= jsonC.getString("key");
                                        snakes.add(key);
                                    }catch (JSONException ex){
                                    }
                                }
                                listener.onResultSnakes(snakes);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String errorMessage) {

                }
            });
        }catch (Exception e){

        }
    }



    public void buyPowerSnake(final Context context, PowerSnakeUtils.PowerSnake snake, final IOnTaskDone listener) {
        try{
            // The price is captured so it can be taken off the local balance if the server omits
            // the remaining coins.
            final int coin = snake.coin;
            String userId = UserSettings.get().getUserId();
            JSONObject json = ContestUtils.getDefaultRequest();
            json.put("userId", userId);
            json.put("coin", coin);
            json.put("snake_key", snake.key);
            postRequest(PATH_BUYSNAKE, json, new RequestListener() {
                @Override
                public void onResult(JSONObject result) {
                    // A missing "error" flag counts as success here.
                    if (!result.optBoolean("error")) {//if successfully updated
                        try {
                            // The server's remaining balance is used when present. Otherwise the
                            // price is taken off locally, so 500 with a price of 200 becomes 300,
                            // and the purchase is still reported as done.
                            long userCoin = result.getLong("reminingcoin");
                            UserSettings.get(context).setUserCoin(userCoin);
                            listener.onTaskDone(true);
                        }catch (Exception e){
                            UserSettings.get().addUserCoin(-coin);
                            listener.onTaskDone(true);
                        }
                    }else{
                        listener.onTaskDone(false);
                    }
                }
                @Override
                public void onError(int code, String errorMessage) {
                    listener.onTaskDone(false);
                }
            });
        }catch (Exception e){

        }
    }



    /*-------------------------api-------------------------------*/
    public interface CoinApi{
        String API_BASE_URL= "http://203.0.113.1:3000";

        /*-------------------------------------------------*/
        @GET("/apif1/{path}")
        Call<ResponseBody> getRequest(@Path("path") String path);
        /*-------------------------------------------------*/
        @POST("/apif1/{path}")
        Call<ResponseBody> postRequest(@Path("path") String path, @Body RequestBody body);
    }
}
