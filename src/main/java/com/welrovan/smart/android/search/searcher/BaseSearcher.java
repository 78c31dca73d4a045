/*
 * Runs a search off the UI thread, then turns the returned models into Result entries via
 * Result.fromPojo on the UI thread and adds them to the adapter. When there is nothing to show,
 * the adapter is cleared instead. In both cases the delegate's task is reset last.
 */
package com.welrovan.smart.android.search.searcher;

import android.os.AsyncTask;

import com.welrovan.smart.android.search.ResultAdapter;
import com.welrovan.smart.android.search.model.BaseModel;
import com.welrovan.smart.android.search.result.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseSearcher extends AsyncTask<Void, Void, List<BaseModel>> {

    public static final int DEFAULT_MAX_RESULTS = 8;

    final QueryInterface mDelegate;
    final ResultAdapter mAdapter;

    BaseSearcher(final QueryInterface activity, final ResultAdapter adapter) {
        mDelegate = activity;
        mAdapter = adapter;
    }

    @Override
    protected void onPostExecute(final List<BaseModel> pojos) {
        super.onPostExecute(pojos);
        final Collection<Result> results = new ArrayList<Result>();
        // A null or empty list from doInBackground clears the adapter, so a search with no matches
        // shows no stale rows.
        if (pojos != null && pojos.size() > 0) {
            for (int i = 0; i < pojos.size(); i++) {
                results.add(Result.fromPojo(mDelegate, pojos.get(i)));
            }
            mAdapter.addAll(results);
        } else {
            mAdapter.clear();
        }
        // Runs after the adapter is updated in both branches.
        mDelegate.resetTask();
    }
}
