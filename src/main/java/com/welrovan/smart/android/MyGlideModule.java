/*
 * Configures Glide when it is built: applyOptions sets up a 50 MB disk cache and ARGB_8888
 * decoding, and registerComponents teaches Glide to load ThemeAssetUri models as InputStreams. The
 * cache folder lives in app-private cache storage or at the external storage root, depending on
 * whether write permission is granted.
 */
package com.welrovan.smart.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.welrovan.smart.android.theme.image.ThemeAssetModelLoaderFactory;
import com.welrovan.smart.android.theme.image.ThemeAssetUri;

import java.io.File;
import java.io.InputStream;

public class MyGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        File dir;
        // Without external write permission the cache goes under the app's private cache
        // directory; with it, a hidden folder at the root of external storage is used.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            dir = new File(context.getCacheDir(), "/.cmm_launcher");
        }else {
            String rootSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            dir = new File(rootSDCardPath + "/.cmm_launcher");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 50 × 1024 × 1024 = 52,428,800 bytes, held in a ".cache/" subfolder of dir.
        int diskCacheSize = 50 * 1024 * 1024; // 50MB
        builder.setDiskCache(new DiskLruCacheFactory(dir.getAbsolutePath(), ".cache/", diskCacheSize));
        // ARGB_8888 decoding uses four bytes per pixel, in return for full colour and alpha.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // register ModelLoaders here.
        glide.register(ThemeAssetUri.class, InputStream.class, new ThemeAssetModelLoaderFactory(context));
    }
}
