/*
 * Sends crash logs to a remote form endpoint. onStart takes a recent file from the crash directory
 * and passes it to postContent. That method checks the LauncherApplication send flags, reads the
 * file when no text is given, and builds a form from signature-derived values, the app version,
 * device details and the log text. The request goes out asynchronously through Retrofit and the
 * API interface, at most once per 10 seconds, as tracked by the static lastCrash and the "time"
 * entry of the "crash" preferences. The file is deleted only when the server answers with "error":
 * false.
 */
package com.welrovan.smart.android.backup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.welrovan.smart.android.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Crash {

    /**
     * Time of the last send attempt or confirmed send, in milliseconds. 0 means it has not yet
     * been loaded from preferences in this process.
     */
    static long lastCrash = 0;

    public static void onStart(Context context, File crashDir) {
        File f = findLatestCrashFile(crashDir);
        if (f != null) {
            postContent(context, null, f);
        }

    }

    /**
     * Returns the first regular file, in the order listFiles gives, that was modified less than 36
     * hours ago (36 * 3600000 = 129,600,000 ms). It returns null for a missing or non-directory
     * path, when nothing matches, or on any exception.
     */
    public static File findLatestCrashFile(File crashDir) {
        if (!crashDir.exists()) {
            return null;
        }

        if (!crashDir.isDirectory()) {
            return null;
        }

        try{

            if (crashDir.listFiles() != null) {
                for (File entry : crashDir.listFiles()) {
                    if (!entry.isFile()) {
                        continue;
                    }

                    if (System.currentTimeMillis() - entry.lastModified() < 36 * 3600000) {
                        return entry;
                    }
                }
            }
        }catch (Exception e){
            return null;
        }

        return null;
    }

    /**
     * The buffer is sized from available() and the bytes are decoded as UTF-8. A null file or an
     * IOException gives null.
     */
    public static String readCrashFile(Context context, File crashFile) {
        if (crashFile == null) {
            return null;
        }

        String result = null;
        try {
            InputStream fis = new FileInputStream(crashFile.getAbsolutePath());
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Only the first package signature is used. The method returns its hashCode as decimal text
     * and the Base64 form (flag 0) of its "SHA" digest. It returns null when there are no
     * signatures or the lookup throws.
     */
    public static String[] getSS(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), 0));
                int ss = signature.hashCode();
                return new String[]{ss + "", hashKey};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Text passed in is sent as it is; when it is null or empty, the file is read instead. Both
     * LauncherApplication flags must be true, and a failed version lookup ends the call without
     * sending.
     */
    public static void postContent(Context context, String content, final File file) {
        if (!LauncherApplication.LAUNCHER_SEND_STATS) {
            return;
        }

        if (!LauncherApplication.LAUNCHER_SEND_CRASH) {
            return;
        }

        final String[] arr = getSS(context);
        int app_version = 1;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app_version = pInfo.versionCode;

        } catch (Exception e) {
            return;
        }

        if (content == null || content.isEmpty()) {

            if (file == null || !file.exists()) {
                content = null;
            } else {
                content = readCrashFile(context, file);
            }


            // A file that yields no text is deleted so onStart will not pick it up again, and
            // nothing is sent.
            if (content == null || content.isEmpty()) {
                file.delete();
                return;
            }

            // Log text read from a file is sent only if it contains "Version: 3.4.5". Text passed
            // in skips this check.
            if (!content.contains("Version: 3.4.5")) {
                return;
            }
        }

        HashMap<String, String> params = new HashMap();

        // Without both signature values nothing is sent.
        if (arr != null && arr.length == 2) {

            // On the first call in this process, the throttle time comes from preferences. With
            // nothing stored, no report was sent yet, so the first one goes out at once.
            if (lastCrash == 0) {
                lastCrash = context.getSharedPreferences("crash", 0).getLong("time", 0);
            }

            // With a send at time T, a call at T + 4000 is dropped and one at T + 10000 goes out.
            // lastCrash is set before the request, so a failed request still blocks for 10
            // seconds, while only a confirmed one is saved to preferences.
            if (System.currentTimeMillis() - lastCrash >= 10000) {


                lastCrash = System.currentTimeMillis();
                params.put("User", arr[0]);
                params.put("KeyPass", arr[1]);


                params.put("app_version", app_version + "");
                params.put("android_version", Build.VERSION.RELEASE + "");
                params.put("device", Build.DEVICE);
                params.put("model", Build.MODEL);
                params.put("product", Build.PRODUCT);
                params.put("brand", Build.BRAND);
                params.put("api_version", Build.VERSION.SDK_INT + "");

                params.put("error_content", content);
                params.put("locale", Locale.getDefault() + "");

                OkHttpClient client = new OkHttpClient.Builder()
                        .build();

                // The base URL comes from the "server" preference, with a local address as the
                // default.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(context.getSharedPreferences("crash", 0).getString("server", "http://127.0.0.1:8791"))
                        .client(client)
                        .build();

                API taskService = retrofit.create(API.class);
                Call<ResponseBody> call = taskService.sendCrash(params);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {

                            try {
                                String json = response.body().string();

                                try {
                                    JSONObject json1 = new JSONObject(json);
                                    // A reply with no "error" field counts as a failure, so the
                                    // file is kept.
                                    boolean error = json1.optBoolean("error", true);
                                    if (!error) {
                                        lastCrash = System.currentTimeMillis();
                                        context.getSharedPreferences("crash", 0).edit().putLong("time", lastCrash).apply();

                                        if (file != null && file.exists()) {
                                            file.delete();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Posts the map as form fields. The path starts with "/", so Retrofit resolves it from the
     * host root of the base URL.
     */
    public interface API {

        public final String _URL_BASE = "http://www.launcher.example";

        @FormUrlEncoded
        @POST("/errorreporting/crashreport.php")
        Call<ResponseBody> sendCrash(@FieldMap HashMap<String, String> params);
    }
}
