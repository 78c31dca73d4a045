/*
 * Orders models for display by descending relevance, then by name ignoring case.
 */
package com.welrovan.smart.android.search.model;

import java.util.Comparator;

/**
 * Most relevant first; equal relevance by name.
 */
public class ModelComparator implements Comparator<BaseModel> {
    @Override
    public int compare(BaseModel a, BaseModel b) {
        if (a.relevance != b.relevance) {
            // b minus a puts the higher relevance first: a at 100 against b at 75 gives -25, so a
            // sorts first.
            return b.relevance - a.relevance;
        }
        return a.name.compareToIgnoreCase(b.name);
    }
}
