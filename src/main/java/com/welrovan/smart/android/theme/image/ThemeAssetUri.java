package com.welrovan.smart.android.theme.image;

import android.net.Uri;

/**
 * An image in an installed theme package's assets, as Glide loads it: the URI's host is the
 * package, its query the asset's path.
 */
public interface ThemeAssetUri {
    /**
     * ThemeAssetUriImpl builds it with the scheme themeasset.
     */
    Uri getUri();
}
