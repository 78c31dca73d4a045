/*
 * Background work started by ThemeNotificationReceiver, run on IntentService's worker thread one
 * intent at a time. A plain intent asks ThemeUtils for a recommended theme, passing the stored
 * list of packages already recommended. It then downloads the theme's images, records its package
 * and posts notification 109. An intent with the _action_snake extra loads the user's Snake rank
 * instead, and posts notification 110 when a different player has just moved ahead. The game
 * branch reschedules the next game alarm as it finishes. The theme notification's delete intent is
 * what schedules the next theme alarm.
 */
package com.welrovan.smart.android.gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.contest.interfaces.IOnUserRankListener;
import com.welrovan.smart.android.contest.model.Player;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.theme.ThemeDetailActivity;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;
import com.welrovan.smart.android.wizard.WelcomeWizard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

public class ThemeNotificationService extends IntentService {

    /**
     * Theme preferences, assigned only in the theme branch of onHandleIntent, before initTheme can
     * read them.
     */
    private SharedPreferences mPreferences;

    public ThemeNotificationService() {
        // IntentService uses this name for its worker thread.
        super("New Theme Reminder");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("_action_snake")) {
            readGame();
        } else {
            mPreferences = getApplicationContext().getSharedPreferences("_theme", Context.MODE_PRIVATE);
            ThemeUtils.get().update(getApplicationContext());

            // Previously recommended package names, stored as a string set. They are copied into a
            // mutable list so initTheme can append to it. The key keeps its spelling because
            // stored data is read and written under it.
            final List<String> packs = new ArrayList<>(mPreferences.getStringSet("packages_recommeded", new TreeSet<String>()));

            ThemeUtils.get().getRecommendTheme(
                    getApplicationContext(),
                    packs,
                    new ThemeUtils.ThemeReader() {
                        @Override
                        public void onTheme(ThemePojo themePojo) {
                            if (themePojo != null) {
                                // A null theme posts nothing and records nothing.
                                initTheme(themePojo, packs);
                            }
                        }
                    });
        }
    }

    private void initTheme(final ThemePojo themePojo, List<String> packs) {
        String title = themePojo.getName();
        String message = getResources().getString(R.string.notification_msg, title);
        // Glide's get() blocks on this worker thread. Images are fetched only for http URLs: the
        // icon at 96 x 96 and the promo at screen width by half, for example 720 x 360. Any
        // failure jumps to the catch, which skips both recording the package and posting the
        // notification.
        try {
            Bitmap icon = null;
            String iconURL = themePojo.getUrlIcon();
            String promoURL = themePojo.getUrlPromo();
            if (iconURL != null && iconURL.startsWith("http")) {
                icon = Glide.with(getApplicationContext()).load(themePojo.getUrlIcon()).asBitmap().into(96, 96).get();
            }
            Bitmap bitmap = null;
            if (promoURL != null && promoURL.startsWith("http")) {
                int width = getResources().getDisplayMetrics().widthPixels;
                bitmap = Glide.with(getApplicationContext()).load(themePojo.getUrlPromo()).asBitmap().into(width, width / 2).get();
            }

            // The package is recorded before posting, so it joins the set handed to the next
            // recommendation request. A new HashSet is built from the list for storage.
            packs.add(themePojo.getPackageName());
            mPreferences.edit().putStringSet("packages_recommeded", new HashSet<>(packs)).apply();

            deliverNotification(getApplicationContext(), title, message, icon, bitmap, themePojo.toJSonString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void deliverNotification(Context context, String title, String message, Bitmap icon, Bitmap bitmap, String theme) {
        try {
            NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling id 109 first removes the previous theme notification, so the new one is
            // posted fresh rather than updated in place.
            mManager.cancel(109);

            NotificationCompat.Builder mBuilder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = WelcomeWizard.getNotificationChannelId(getApplicationContext(), "theme_notification", "Theme Recommendation");
                mBuilder = new NotificationCompat.Builder(this, channelId);
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(message);
            mBuilder.setContentInfo(message);
            if (bitmap != null) {
                mBuilder
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
            }
            mBuilder.setWhen(System.currentTimeMillis());

            // The small icon is set on every version; the large icon only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setSmallIcon(R.drawable.ic_launcher_home);

                if (icon != null) {
                    mBuilder.setLargeIcon(icon);
                }

            } else {
                mBuilder.setSmallIcon(R.drawable.ic_launcher_home);
            }

            // The theme JSON and the NOTIFICATION source tag go to the details screen. CLEAR_TOP
            // with SINGLE_TOP reuses an instance already on top.
            Intent notificationIntent = new Intent(context, ThemeDetailActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("THEME", theme);
            notificationIntent.putExtra("FROM", "NOTIFICATION");

            // set pending intent to notification builder
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingNotificationIntent);

            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
            }

            // Dismissal broadcasts only onReset, which onReceive routes to initNotification.
            // Swiping this notification away therefore schedules the next theme alarm 12 to 23
            // hours out.
            Intent delIntent = new Intent(context, ThemeNotificationReceiver.class);
            delIntent.putExtra("onReset",true);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, delIntent,PendingIntent.FLAG_CANCEL_CURRENT);

            Notification notification = mBuilder.build();
            notification.deleteIntent = pendingIntent;
            // 0x10 and 8 are raw default bits without a public constant
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= 0x10;
            notification.defaults |= 8;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;

            // Sound routing uses audio attributes from API 21 and the notification stream type on
            // older versions.
            if (Build.VERSION.SDK_INT >= 21) {
                notification.audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
            } else {
                notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
            }
            mManager.notify(109, notification);
        } catch (Exception exe) {
        }
    }

    private void readGame() {
        String userId = UserSettings.get(getBaseContext()).getUserId();
        // Runs only for a signed-in user with network. Otherwise the chain is retried after the
        // short start delay: 4 hours online, 1 hour offline.
        if (userId != null && !userId.isEmpty() && Utilities.isNetworkAvailable(getApplicationContext())) {

            NodeApiRef.get().loadUserRank(getApplicationContext(), new IOnUserRankListener() {
                @Override
                public void onUserRank(long rank, Player succeder) {
                    // The stored rank is read before it is overwritten, so the comparison below is
                    // between the last check and this one.
                    long userRank = UserSettings.get().getGameUserRank();
                    UserSettings.get().setGameUserRank(rank);
                    String prevSuccederId = UserSettings.get().getSuccedederId();
                    // At rank 1 or better nobody is ahead. The stored successor is cleared so that
                    // whoever next passes the user triggers an alert.
                    if (rank <= 1) {
                        UserSettings.get().setSuccedederId("");
                        ThemeNotificationReceiver.initNotificationForScore(getApplicationContext(), true);
                    } else {
                        String succederId = succeder.getUserId();
                        // Alerts only once per new successor; the same player leads to no
                        // notification, only the next check.
                        if (!succederId.equals(prevSuccederId)) {
                            UserSettings.get().setSuccedederId(succederId);
                            // A larger rank number means the user fell. For example, stored 3 and
                            // new 5 gives 3 < 5 and an alert; stored 5 and new 3 only reschedules.
                            if (rank > 1 && userRank < rank) {//Loss rank check
                                final long newRank = rank;
                                try {
                                    // The successor's photo is loaded on a new thread with Glide's
                                    // blocking get(), so onHandleIntent can return before this
                                    // thread ends.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String urlIcon = succeder.getUserPhoto();
                                            // With no http photo URL, no notification is sent and
                                            // only the next check is set.
                                            if (urlIcon != null && urlIcon.startsWith("http")) {
                                                try {
                                                    Bitmap icon = Glide.with(getApplicationContext()).load(urlIcon).asBitmap().into(96, 96).get();
                                                    loadPlayer(succeder, icon, newRank, userRank);
                                                } catch (InterruptedException | ExecutionException e) {
                                                    e.printStackTrace();
                                                    ThemeNotificationReceiver.initNotificationForScore(getApplicationContext(), true);
                                                }
                                            } else {
                                                ThemeNotificationReceiver.initNotificationForScore(getApplicationContext(), true);
                                            }
                                        }
                                    }).start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ThemeNotificationReceiver.initNotificationForScore(getApplicationContext(), true);
                            }
                        } else {
                            ThemeNotificationReceiver.initNotificationForScore(getApplicationContext(), true);
                        }
                    }
                }
            });
        } else {
            ThemeNotificationReceiver.initNotificationForScore(getApplicationContext(), true);
        }
    }

    /**
     * Builds the rank-loss alert. Even ranks get the invitation to play and odd ranks get the
     * slipped-position line; both quote the previous rank. For example, rank 4 after 3 gives the
     * Play Snake game text ending in Rank 3, while rank 5 gives You have been sliped from 3
     * Position by the player's name. After posting, or when the icon is null, the next check is
     * drawn at a random 2 to 16 hour offset; an exception falls back to the short start delay.
     */
    private void loadPlayer(Player previous, Bitmap icon, long rank, long userRank) {
        try {
            if (icon != null) {
                String title = previous.getUserName() + " beats you";

                String message;
                if (rank % 2 == 0) {
                    message = "Play Snake game to beat & gain your position on Top or gain your Rank "+userRank;
                } else {
                    message = "You have been sliped from "+userRank+" Position by "+previous.getUserName();
                }
                deliverNotificationGame(getApplicationContext(), title, message, icon);
            }
            ThemeNotificationReceiver.initNotificationForScore(getApplicationContext(), false);
        } catch (Exception e) {
            e.printStackTrace();
            ThemeNotificationReceiver.initNotificationForScore(getApplicationContext(), true);
        }
    }

    @SuppressLint("NewApi")
    private void deliverNotificationGame(Context context, String title, String message, Bitmap icon) {
        try {
            NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 110 keeps the game alert apart from theme notification 109. It is cancelled first
            // so the new alert is posted fresh.
            mManager.cancel(110);

            NotificationCompat.Builder mBuilder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = WelcomeWizard.getNotificationChannelId(getApplicationContext(), "game_notification", "Game Play");
                mBuilder = new NotificationCompat.Builder(this, channelId);
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(message);
            mBuilder.setContentInfo(message);
            mBuilder.setWhen(System.currentTimeMillis());

            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setSmallIcon(R.drawable.ic_launcher_home);

                if (icon != null) {
                    mBuilder.setLargeIcon(icon);
                }

            } else {
                mBuilder.setSmallIcon(R.drawable.ic_launcher_home);
            }

            // BigTextStyle lets the longer rank message expand beyond the single content line.
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

            // Tapping opens the Launcher with _play_snake_game set and the NOTIFICATION source
            // tag.
            Intent notificationIntent = new Intent(context, Launcher.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("FROM", "NOTIFICATION");
            notificationIntent.putExtra("_play_snake_game",true);

            // set pending intent to notification builder
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingNotificationIntent);

            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
            }

            Intent delIntent = new Intent(context, ThemeNotificationReceiver.class);
            delIntent.putExtra("_action_snake",true);
            delIntent.putExtra("onReset",true);
            // Request code 1 keeps this apart from the theme delete intent (code 0). Its
            // extras send a dismissal to the Snake reset branch.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, delIntent,PendingIntent.FLAG_CANCEL_CURRENT);

            Notification notification = mBuilder.build();
            notification.deleteIntent = pendingIntent;
            // 0x10 and 8 are raw default bits without a public constant
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= 0x10;
            notification.defaults |= 8;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;

            if (Build.VERSION.SDK_INT >= 21) {
                notification.audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
            } else {
                notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
            }
            mManager.notify(110, notification);
        } catch (Exception exe) {
        }
    }
}
