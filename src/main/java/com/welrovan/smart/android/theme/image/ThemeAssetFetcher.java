/*
 * Glide data fetcher that opens an image stream from the assets of another installed package: the
 * model URI's host gives the package name and its query gives the asset path. loadData tries the
 * path as given, then with ".webp", then with ".jpg", and for "preview/cover" alone it also tries
 * "image/cover.webp". The opened stream is kept in a field so cleanup can close it after Glide has
 * read it.
 */
package com.welrovan.smart.android.theme.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ThemeAssetFetcher implements DataFetcher<InputStream> {
    private final ThemeAssetUri model;
    private PackageManager packageManager;
    private InputStream stream;

    ThemeAssetFetcher(Context context, ThemeAssetUri model) {
        this.model = model;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public void cleanup() {
        // Close the stream opened by loadData, if any.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
            stream = null;
        }
    }

    @Override
    public String getId() {
        // The full URI string is the cache key, so models with equal URIs share cached images.
        return model.getUri().toString() + "";
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        InputStream is = null;
        // The host part carries the package name, and the query is used as an asset path rather
        // than as key/value pairs.
        String packageName = model.getUri().getHost();
        try {
            Resources res = packageManager.getResourcesForApplication(packageName);
            String path = model.getUri().getQuery();

            try
            {
                is = res.getAssets().open(path);
            }
            catch(FileNotFoundException e)
            {
                // Asset names may be stored without an extension, so the ".webp" and then ".jpg"
                // variants are tried in turn.
                try
                {
                    is = res.getAssets().open(path+".webp");
                }
                catch(FileNotFoundException ex)
                {
                    try
                    {
                        is = res.getAssets().open(path+".jpg");
                    }
                    catch(FileNotFoundException exe)
                    {
                        // Only the exact path "preview/cover" gets this last fallback; for any
                        // other path that misses all three names, is stays null and null is
                        // returned.
                        if (path.equals("preview/cover")) {
                            try {
                                is = res.getAssets().open("image/cover.webp");
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            }

            // Kept so cleanup can close it; if it is null, cleanup does nothing.
            stream = is;
            return is;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
