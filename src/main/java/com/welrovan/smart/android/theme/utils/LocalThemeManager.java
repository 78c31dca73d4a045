/*
 * Builds the list of installed themes: this app's own theme, plus one entry for each package key
 * in ThemeUtils' package-to-time map. Each entry starts from the theme.json in that package's
 * assets, and code-set fields overwrite what was parsed. The list is sorted with the launcher
 * package first, then this app, then the applied theme, then the newest time, then package name in
 * descending order. getInstalled turns the same list into JSON strings, and
 * getInstalledThemesByPackage searches it.
 */
package com.welrovan.smart.android.theme.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.welrovan.smart.android.theme.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalThemeManager {

    /**
     * Throws so the class is used only through its static methods.
     */
    private LocalThemeManager() {
        throw new IllegalStateException("Can't create object");
    }


    /**
     * Rebuilds and sorts the whole list on each call, then returns the first match by package
     * name, or null.
     */
    public static ThemePojo getInstalledThemesByPackage(Context mContext, String packageName) {
        ArrayList<ThemePojo> thms = getInstalledThemes(mContext);
        for(ThemePojo p : thms)
        {
            if(p.getPackageName().equals(packageName))
                return p;
        }
        return null;
    }


    public static ArrayList<ThemePojo> getInstalledThemes(Context mContext)
    {
        String applied = ThemeUtils.get().getThemePackage(mContext);
        ArrayList<ThemePojo> installedList = new ArrayList<>();
        // Each value is used as that theme's time, which decides order within the lowest sort
        // tier.
        HashMap<String, Long> keys = ThemeUtils.get().getAll();

        ThemePojo p = getMyTheme(mContext);
        if(p!=null) {
            installedList.add(p);
        }

        for(String key : keys.keySet()){
            // This app's own package is skipped because getMyTheme already added it, which keeps
            // it from appearing twice.
            if(key.equals(mContext.getPackageName())) continue;
            p = getExternalCMMTheme(mContext, key, keys.get(key));
            if(p!=null) {
                installedList.add(p);
            }
        }

        // An exception from sorting is ignored and the list is returned as it is, with no order
        // guaranteed.
        try{
            Collections.sort(installedList, sortLocalThemes(applied, mContext.getPackageName()));
        }catch (Exception ignore){}
        return installedList;
    }

    public static ArrayList<String> getInstalled(Context mContext){
        ArrayList<ThemePojo> pojoArrayList = getInstalledThemes(mContext);

        ArrayList<String> json = new ArrayList<>();
        for(ThemePojo p : pojoArrayList){
            json.add(p.toJSonString());
        }
        return json;
    }

    /**
     * Each tier is tested in both directions before the next, so a tie passes to the next rule.
     * Example: two ordinary themes with times 5000 and 3000 give a diff of 2000, which is greater
     * than 0, so the newer one comes first. With equal times, the collator compares rhs with lhs,
     * so package names sort in descending order.
     */
    private static Comparator<ThemePojo> sortLocalThemes(final String applied, final String mypackage) throws IllegalArgumentException {
        final Collator collator = Collator.getInstance();
        Comparator<ThemePojo> intalledComp = new Comparator<ThemePojo>() {
            public int compare(ThemePojo lhs, ThemePojo rhs) {
                if (lhs.getPackageName().equals(ThemeUtils.LAUNCHER_PACKAGE_) && !rhs.getPackageName().equals(ThemeUtils.LAUNCHER_PACKAGE_)) {
                    return -1;
                }else if (!lhs.getPackageName().equals(ThemeUtils.LAUNCHER_PACKAGE_) && rhs.getPackageName().equals(ThemeUtils.LAUNCHER_PACKAGE_)) {
                    return 1;
                }else if (lhs.getPackageName().equals(mypackage) && !rhs.getPackageName().equals(mypackage)) {
                    return -1;
                }else if (!lhs.getPackageName().equals(mypackage) && rhs.getPackageName().equals(mypackage)) {
                    return 1;
                }else if (lhs.isApplied(applied) && !rhs.isApplied(applied)) {
                    return -1;
                } else if (!lhs.isApplied(applied) && rhs.isApplied(applied)) {
                    return 1;
                }
                long diff = lhs.getTime()-rhs.getTime();
                if(diff > 0){
                    return -1;
                }else if (diff < 0) {
                    return 1;
                }else{
                    return collator.compare(rhs.getPackageName(), lhs.getPackageName());
                }
            }
        };
        return intalledComp;
    }


    /**
     * Returns null only if building the JSON or the ThemePojo throws. A missing or malformed
     * theme.json leaves an empty object, which the fields below then fill.
     */
    public static ThemePojo getMyTheme(Context mContext){
        ThemePojo pojo = null;
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                String string = readAssetFile(mContext.getAssets());
                if (string != null) {
                    jsonObject = new JSONObject(string);
                }
            } catch (Exception e) {
                e.printStackTrace();
                jsonObject = new JSONObject();
            }

            // These puts come after parsing, so they replace any same-named keys from theme.json.
            // The time is the current time, and the id is 0, unlike the -1 given to other
            // packages.
            jsonObject.put("id", 0);
            jsonObject.put("version", ThemeUtils.get().getVersionCode(mContext, mContext.getPackageName()));
            jsonObject.put("name", mContext.getString(R.string.theme_name));
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("packageName", mContext.getPackageName());
            jsonObject.put("downloads", 0);

            jsonObject.put("urlDownload", "https://play.google.com/store/apps/details?id="+mContext.getPackageName());
            JSONArray jArray = new JSONArray();
            jsonObject.put("tags", jArray);


            pojo = new ThemePojo(jsonObject);
        }catch (Exception ignore){}

        return pojo;
    }

    /**
     * Unlike getMyTheme, no "name" is set here, so the name can come only from the package's
     * theme.json.
     */
    private static ThemePojo getExternalCMMTheme(Context mContext, String key, long time)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            try {

                // If the package cannot be resolved, the exception is caught and the entry is
                // still built from the code-set fields alone.
                Resources res = mContext.getPackageManager().getResourcesForApplication(key);
                String string = readAssetFile(res.getAssets());
                if(string!=null) {
                    jsonObject = new JSONObject(string);
                }

            } catch (Exception e) {
                e.printStackTrace();
                jsonObject = new JSONObject();
            }

            jsonObject.put("version", ThemeUtils.get().getVersionCode(mContext, key));
            jsonObject.put("id", -1);

            jsonObject.put("time", time);
            jsonObject.put("packageName", key);
            jsonObject.put("downloads", 0);

            jsonObject.put("urlDownload", "https://play.google.com/store/apps/details?id="+key);
            JSONArray jArray = new JSONArray();
            jsonObject.put("tags", jArray);

            return new ThemePojo(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads "theme.json" line by line and adds '\n' after each line. A missing asset makes open
     * throw IOException, which both callers catch.
     */
    public static String readAssetFile(AssetManager am) throws IOException {
        String fileName = "theme.json";
        InputStream is = am.open(fileName);
        StringBuilder text = new StringBuilder();

        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = br.readLine()) != null) {
            text.append(line);
            text.append('\n');
        }

        br.close();
        return text.toString();
    }

}
