/*
 * Turns an incoming Firebase Cloud Messaging message into one system notification.
 * onMessageReceived reads the optional imgurl, imgicon and theme_package data keys, fills the
 * bitmap and icon fields, and picks a title and body. With a theme package, it looks the theme up
 * through ThemeUtils and finishes inside that callback. Otherwise it goes straight to
 * sendNotification. Image loads try Glide first and fall back to the plain HTTP download in
 * getBitmapfromUrl. sendNotification posts under a fixed id, so a newer message replaces the one
 * still showing.
 */
package com.welrovan.smart.android.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.theme.ThemeDetailActivity;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;
import com.welrovan.smart.android.wizard.WelcomeWizard;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";
    /**
     * Kept as fields so the theme callback can see and fill whatever the payload already loaded;
     * they are cleared at the start of each message.
     */
    private Bitmap bitmap, icon;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        bitmap = null;
        icon = null;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // The banner is requested at the full screen width and half that height, for example 1080
        // x 540 pixels on a 1080-pixel-wide screen. Glide's get() waits for the load. Any Glide
        // failure retries with a plain HTTP download, which leaves the field null if that also
        // fails.
        if (remoteMessage.getData().containsKey("imgurl")) {
            String url = remoteMessage.getData().get("imgurl");
            try {
                DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                bitmap = Glide.with(getApplicationContext()).load(url).asBitmap().into(width, width / 2).get();
            } catch (Exception e) {
                bitmap = getBitmapfromUrl(url);
                e.printStackTrace();
            }
        }

        // The large icon is fixed at 96 x 96 pixels and uses the same Glide-then-HTTP fallback as
        // the banner.
        if (remoteMessage.getData().containsKey("imgicon")) {
            String url = remoteMessage.getData().get("imgicon");
            try {
                icon = Glide.with(getApplicationContext()).load(url).asBitmap().into(96, 96).get();
            } catch (Exception e) {
                icon = getBitmapfromUrl(url);
                e.printStackTrace();
            }
        }

        String theme_package = null;
        if (remoteMessage.getData().containsKey("theme_package")) {
            theme_package = remoteMessage.getData().get("theme_package");
        }

        String notification_title;
        String notification_body;

        // A notification payload supplies both title and body. A data-only message falls back to
        // the app name as title, with a fixed prompt as body when a theme package is named and an
        // empty body otherwise.
        if (remoteMessage.getNotification() != null) {
            notification_title = remoteMessage.getNotification().getTitle();
            notification_body = remoteMessage.getNotification().getBody();
            // Check if message contains a notification payload.
            Log.d(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        } else {
            notification_title = getResources().getString(R.string.application_name);
            if (theme_package != null) {
                notification_body = "Did you check new Theme";
            } else {
                notification_body = "";
            }
        }

        // With a theme package, the notification is posted only from the lookup callback and only
        // when a theme is found, so a null theme posts nothing. Title and body are copied into
        // finals because the anonymous callback can capture only effectively final locals.
        if (theme_package != null) {
            final String title = notification_title;
            final String message = notification_body;

            ThemeUtils.get().getThemeByPackage(
                    getApplicationContext(),
                    theme_package,
                    new ThemeUtils.ThemeReader() {
                        @Override
                        public void onTheme(ThemePojo theme) {
                            if (theme != null) {
                                // Images from the payload take precedence. The theme's promo and
                                // icon URLs only fill fields that are still null, and only when
                                // they start with http, using the same Glide-then-HTTP fallback.
                                if (bitmap == null && theme.getUrlPromo().startsWith("http")) {
                                    try {
                                        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                                        int width = metrics.widthPixels;
                                        bitmap = Glide.with(getApplicationContext()).load(theme.getUrlPromo()).asBitmap().into(width, width / 2).get();
                                    } catch (Exception e) {
                                        bitmap = getBitmapfromUrl(theme.getUrlPromo());
                                    }
                                }

                                if (icon == null && theme.getUrlIcon().startsWith("http")) {
                                    try {
                                        icon = Glide.with(getApplicationContext()).load(theme.getUrlIcon()).asBitmap().into(96, 96).get();
                                    } catch (Exception e) {
                                        icon = getBitmapfromUrl(theme.getUrlIcon());
                                    }
                                }

                                com.welrovan.smart.android.utils.Log.i(TAG, "sendNotification", "THEME:"+theme.getPackageName());
                                // Passing the theme JSON makes sendNotification target
                                // ThemeDetailActivity instead of Launcher.
                                sendNotification(title, message, icon, bitmap, theme.toJSonString());
                            }
                        }
                    });
        } else {
            com.welrovan.smart.android.utils.Log.i(TAG, "sendNotification", "MESSAGE:"+notification_body);
            sendNotification(notification_title, notification_body, icon, bitmap, null);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     * @param bitmap optional image to be displayed on notification
     * @param themePojo theme in JSon format to be displayed on notification
     */
    private void sendNotification(String title, String messageBody, Bitmap icon, Bitmap bitmap, String themePojo) {
        // No theme opens the launcher; a theme opens its details with the theme JSON and a
        // PROMO_NOTIFICATION source tag.
        Intent intent = new Intent(this, themePojo == null ? Launcher.class : ThemeDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (themePojo != null) {
            intent.putExtra("THEME", themePojo);
            intent.putExtra("FROM", "PROMO_NOTIFICATION");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target and
        // refreshes its extras with the latest theme. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        // From Android O a channel id is required, so the theme channel id comes from
        // WelcomeWizard. Older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = WelcomeWizard.getNotificationChannelId(getApplicationContext(), "theme_notification", "Theme Recommendation");
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        if (icon != null) {
            notificationBuilder.setLargeIcon(icon);
        }
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher_home)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setContentInfo(messageBody);

        // The big-picture style, with the body repeated as summary text, is applied only when a
        // banner image was loaded. Without one, the notification keeps the plain title-and-text
        // layout.
        if (MyFirebaseMessagingService.this.bitmap != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(messageBody).bigPicture(bitmap));
        }

        notificationBuilder.setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Every message uses id 1, so posting replaces any earlier notification from this service
        // rather than stacking a new one.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * Opens a connection to the URL, decodes the response stream into a bitmap, and returns null
     * on a malformed URL, a network error or a failed decode. It blocks the calling thread until
     * the download ends.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
