package com.welrovan.smart.android.search;

import com.welrovan.smart.android.search.result.Result;

import java.util.Collection;

/**
 * A list of search results.
 */
public interface ResultAdapter {
    /** Shows these results instead of the ones before. */
    void addAll(Collection<Result> results);

    /**
     * Unlike removeResult, only the list is emptied; the history is kept.
     */
    void clear();

    /** Takes the result off the list and out of the history. */
    void removeResult(Result result);
}
