/*
 * Listens to the result list once start registers it: the start of a drag hides the keyboard,
 * scrolling down at the bottom sets the glow, and coming to rest clears it.
 */
package com.welrovan.smart.android.search.ui;

import android.support.v7.widget.RecyclerView;

/**
 * Hides the keyboard when the user scrolls the result list, and shows the pull glow when the
 * list is dragged past its end.
 */
public class KeyboardScrollHider extends RecyclerView.OnScrollListener {
    public interface KeyboardHandler {
        void showKeyboard();

        void hideKeyboard();
    }

    private final KeyboardHandler handler;
    private final BlockableListView list;
    private final BottomPullEffectView pullEffect;

    public KeyboardScrollHider(KeyboardHandler handler, BlockableListView list, BottomPullEffectView pullEffect) {
        this.handler = handler;
        this.list = list;
        this.pullEffect = pullEffect;
    }

    public void start() {
        list.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a drag hides the keyboard; flings and settling do not, and nothing
        // here shows the keyboard again.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            handler.hideKeyboard();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && pullEffect != null) {
            pullEffect.setPull(0);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (pullEffect != null && dy > 0 && !recyclerView.canScrollVertically(1)) {
            // Example: on an 800-pixel list a 50-pixel step gives 50/800*4 = 0.25, and steps of
            // 200 or more reach 1. Using max(1, height) avoids dividing by zero before layout.
            pullEffect.setPull(Math.min(1f, dy / (float) Math.max(1, recyclerView.getHeight()) * 4));
        }
    }
}
