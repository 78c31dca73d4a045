package com.welrovan.smart.android.search.db;

/**
 * A result's id in the search history, with how many times it was chosen.
 */
public class ValuedHistoryRecord {
    public final String record;
    /**
     * The number of history rows for the record, at least 1.
     */
    public final int value;

    public ValuedHistoryRecord(String record, int value) {
        this.record = record;
        this.value = value;
    }
}
