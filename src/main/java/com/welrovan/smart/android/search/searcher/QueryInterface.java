package com.welrovan.smart.android.search.searcher;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.search.result.Result;

/**
 * What the searchers and result lists tell the search panel.
 */
public interface QueryInterface {
    /** A result was launched; position counts from the end of its list. */
    void launchOccurred(int position, Result result);

    void itemSizeChanged(int size);

    /** The running searcher has finished. */
    void resetTask();

    Launcher getLauncher();

    /** The recent list holds only apps from the history (true), or is topped up with others. */
    void updateHistory(boolean onlyHistory);
}
