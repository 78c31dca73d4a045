package com.welrovan.smart.android.theme.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme, as the catalogue lists it or as an installed theme's theme.json describes it. The JSON
 * it was made from is kept, so that it can be handed on as a string.
 */
public class ThemePojo {
    /** Where the theme's preview images are: in the theme's own package, or in the launcher's. */
    public enum ResourceType {
        TYPE_RESOURCE, TYPE_LOCAL
    }

    /** The asset that previews a theme when its JSON names no thumbnail. */
    public static final String DEFAULT_THUMB = "preview/cover";

    private final JSONObject json;
    private final int id;
    private final String name;
    private final String packageName;
    private final long time;
    private final int downloads;
    private final List<String> tags = new ArrayList<>();
    private final List<String> screenshots = new ArrayList<>();

    /** name and packageName are required. */
    public ThemePojo(JSONObject json) throws JSONException {
        // The object itself is stored, so toJSonString and the url getters read it at call time.
        this.json = json;
        // A missing id reads as 1, so only JSON that says id 0 makes the bundled local theme.
        id = json.optInt("id", 1);
        name = json.getString("name");
        packageName = json.getString("packageName");
        time = json.optLong("time", 0);
        downloads = json.optInt("downloads", 0);
        JSONArray tagArray = json.optJSONArray("tags");
        // A missing tags or screenshots array leaves that list empty.
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.getString(i));
        }
        JSONArray shots = json.optJSONArray("screenshots");
        for (int i = 0; shots != null && i < shots.length(); i++) {
            screenshots.add(shots.getString(i));
        }
    }

    public ThemePojo(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTime() {
        return time;
    }

    public int getDownloads() {
        return downloads;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this theme.
     */
    public List<String> getTag() {
        return tags;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public String getDescription() {
        return json.optString("description", "");
    }

    public String getUrlThumb() {
        // An absent urlThumb falls back to DEFAULT_THUMB, an asset path rather than a web address.
        return json.optString("urlThumb", DEFAULT_THUMB);
    }

    public String getUrlPromo() {
        return json.optString("urlPromo", "");
    }

    public String getUrlIcon() {
        return json.optString("urlIcon", "");
    }

    /** The bundled theme (id 0) keeps its previews in the launcher's assets; the others in their own. */
    public ResourceType getType() {
        return id == 0 ? ResourceType.TYPE_LOCAL : ResourceType.TYPE_RESOURCE;
    }

    public boolean isInstalled() {
        return ThemeUtils.get().isInstalled(packageName);
    }

    public boolean isApplied(String appliedPackage) {
        // Matches by package only; a null appliedPackage gives false.
        return packageName.equals(appliedPackage);
    }

    public String toJSonString() {
        return json.toString();
    }
}
