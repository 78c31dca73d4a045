package com.welrovan.smart.android.search.provider;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.welrovan.smart.android.search.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider that loads its items off the UI thread, says so with a LOAD_OVER broadcast, then
 * searches them by name.
 */
public abstract class Provider<T extends BaseModel> implements IProvider {
    public static final String ACTION_LOAD_OVER = "com.welrovan.smart.android.search.LOAD_OVER";

    protected Context context;
    /**
     * Each load replaces the list whole and never changes it in place, so a search sees either the
     * old list or the new one.
     */
    protected List<T> items = new ArrayList<>();
    private boolean loaded;
    private AsyncTask<Void, Void, List<T>> loader;

    /** The scheme that starts the ids of this provider's models. */
    protected abstract String getScheme();

    /** Reads the items; runs off the UI thread. */
    protected abstract List<T> load(Context context);

    @Override
    public void init(Context context) {
        // The application context is kept, since the provider outlives activities.
        this.context = context.getApplicationContext();
        reload();
    }

    /** Reads the items again; the old ones stay searchable until the new are in. */
    public void reload() {
        // cancel(false) lets a running load finish, but AsyncTask then skips onPostExecute, so an
        // older load never overwrites a newer one.
        if (loader != null) loader.cancel(false);
        loader = new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                return load(context);
            }

            @Override
            protected void onPostExecute(List<T> result) {
                // This runs on the UI thread, so the items switch there.
                items = result;
                loaded = true;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_LOAD_OVER));
            }
        };
        // On the thread pool, providers load side by side rather than one after another.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onDestroy() {
        if (loader != null) loader.cancel(false);
    }

    /** The items whose name matches the query, each with its match's relevance. */
    @Override
    public List<T> getResults(String query) {
        List<T> results = new ArrayList<>();
        for (T item : items) {
            int relevance = BaseModel.matchRelevance(item.name, query);
            if (relevance > 0) {
                // This writes onto the shared item, so the same item read from another query's
                // results also shows the new score.
                item.relevance = relevance;
                results.add(item);
            }
        }
        return results;
    }

    @Override
    public boolean mayFindById(String id) {
        // Ids from other providers are told apart by their scheme prefix.
        return id.startsWith(getScheme());
    }

    @Override
    public T findById(String id) {
        for (T item : items) {
            if (item.id.equals(id)) return item;
        }
        return null;
    }
}
