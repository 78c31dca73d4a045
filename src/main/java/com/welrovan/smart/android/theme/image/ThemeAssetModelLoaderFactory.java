/*
 * Registers a Glide loader for ThemeAssetUri models. build returns a stream loader that makes a
 * new ThemeAssetFetcher for every request, giving it the application context kept at construction
 * rather than the context Glide passes in.
 */
package com.welrovan.smart.android.theme.image;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Lets Glide load theme assets: it hands each ThemeAssetUri to a ThemeAssetFetcher.
 */
public class ThemeAssetModelLoaderFactory implements ModelLoaderFactory<ThemeAssetUri, InputStream> {
    private final Context context;

    public ThemeAssetModelLoaderFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public ModelLoader<ThemeAssetUri, InputStream> build(Context context, GenericLoaderFactory factories) {
        return new StreamModelLoader<ThemeAssetUri>() {
            @Override
            public DataFetcher<InputStream> getResourceFetcher(ThemeAssetUri model, int width, int height) {
                // The requested width and height are not used; the fetcher gets only the context
                // and the model.
                return new ThemeAssetFetcher(ThemeAssetModelLoaderFactory.this.context, model);
            }
        };
    }

    /**
     * Nothing is held between builds, so there is nothing to release.
     */
    @Override
    public void teardown() {
    }
}
