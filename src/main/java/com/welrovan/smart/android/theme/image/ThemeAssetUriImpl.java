/*
 * Builds one fixed themeasset URI per instance, with the package name as the authority and the
 * path put in as the query exactly as given, without further encoding.
 */
package com.welrovan.smart.android.theme.image;

import android.net.Uri;

/**
 * The asset at path in the package's assets.
 */
public class ThemeAssetUriImpl implements ThemeAssetUri {
    private final Uri uri;

    public ThemeAssetUriImpl(String packageName, String path) {
        uri = new Uri.Builder().scheme("themeasset").authority(packageName).encodedQuery(path).build();
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
