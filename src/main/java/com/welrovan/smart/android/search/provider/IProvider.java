package com.welrovan.smart.android.search.provider;

import android.content.Context;

import com.welrovan.smart.android.search.model.BaseModel;

import java.util.List;

/**
 * A source of search results.
 */
public interface IProvider {
    /** Starts loading what the provider searches; isLoaded tells when it is done. */
    void init(Context context);

    /**
     * False until the first load is in.
     */
    boolean isLoaded();

    void onDestroy();

    /** The results that match the query, which is in lower case. */
    List<? extends BaseModel> getResults(String query);

    /** Whether the id is one of this provider's. */
    boolean mayFindById(String id);

    /**
     * The providers here return null when no item has the id.
     */
    BaseModel findById(String id);
}
