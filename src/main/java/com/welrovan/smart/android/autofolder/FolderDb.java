/*
 * Builds a map from app category to package names out of a JSON catalogue bundled in the
 * "apps.zip" asset. getJSON opens the asset, getFileFromZip moves a ZipInputStream to the
 * archive's first entry, and readFromFile(InputStream) reads that entry as text. getAllApps then
 * parses the text and groups the entries by their "type" field. Read failures fall back to the
 * text "{}", which parses but has no "apps" array, so callers then get an empty map.
 */
package com.welrovan.smart.android.autofolder;

import android.content.Context;

import com.android.gallery3d.common.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderDb {

    /**
     * Only the first zip entry is read. An IOException is printed and the default "{}" is returned
     * instead.
     */
    private static String getJSON(Context context) {
        String json = "{}";
        try {
            InputStream stream = context.getAssets().open("apps.zip");
            ZipInputStream zis = getFileFromZip(stream);
            json = readFromFile(zis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    // Positions the stream at the first entry; null when the archive has none
    public static ZipInputStream getFileFromZip(InputStream stream) throws IOException {
        ZipInputStream zis = new ZipInputStream(stream);
        if (zis.getNextEntry() == null) {
            zis = null;
        }

        return zis;
    }

    /**
     * Each element of "apps" appends its "packagename" to the list under its "type", in array
     * order and keeping duplicates: [{type A, p1}, {type A, p2}, {type B, p3}] gives A=[p1, p2],
     * B=[p3]. Each step copies the old list into a new one and puts it back. A JSON error stops
     * the loop but keeps the groups built so far.
     */
    public static HashMap<String, List<String>> getAllApps(Context context) {
        HashMap<String, List<String>> results = new HashMap<String, List<String>>();
        try {
            JSONObject json = new JSONObject(getJSON(context));
            JSONArray list = json.getJSONArray("apps");
            int length = list.length();
            JSONObject obj;
            for (int i = 0; i < length; i++) {
                obj = list.getJSONObject(i);
                String packageName = obj.getString("packagename");
                String type = obj.getString("type");
                List<String> value = new ArrayList<String>();
                if (results.containsKey(type))
                    value.addAll(results.get(type));
                value.add(packageName);
                results.put(type, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
    /**
     * Reads the uncompressed "apps" asset. Every line, the last one included, gets a trailing
     * newline, and a null context gives "{}".
     */
    public static String readFromFile(Context context) throws IOException {
        if (context == null) return "{}";
        StringBuilder text = new StringBuilder();
        InputStream is = context.getAssets().open("apps");
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);

        String line;
        while ((line = br.readLine()) != null) {
            text.append(line);
            text.append('\n');
        }

        Utils.closeSilently(br);
        Utils.closeSilently(isr);
        Utils.closeSilently(is);
        return text.toString();
    }

    /**
     * Closing the reader also closes the given stream, so a ZipInputStream passed in cannot be
     * read any further afterwards.
     */
    public static String readFromFile(InputStream is) throws IOException {

        StringBuilder text = new StringBuilder();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);

        String line;
        while ((line = br.readLine()) != null) {
            text.append(line);
            text.append('\n');
        }

        br.close();
        isr.close();

        return text.toString();
    }
}
