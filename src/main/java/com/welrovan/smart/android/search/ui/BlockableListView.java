/*
 * A RecyclerView with nothing added, so it behaves like a plain one; KeyboardScrollHider takes
 * this type.
 */
package com.welrovan.smart.android.search.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The search panel's result list.
 */
public class BlockableListView extends RecyclerView {
    public BlockableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
