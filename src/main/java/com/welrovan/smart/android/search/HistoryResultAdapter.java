/*
 * RecyclerView adapter that lists search results of several kinds and lets each result bind its
 * own view and build its own popup menu. A tap launches the result and, after a short delay,
 * reports the launch to the QueryInterface. A long press shows the result's popup menu.
 * removeResult, clear and addAll change the list, redraw all rows and report the new count to the
 * parent. The constructor keeps the caller's list itself, so changes made here are visible to that
 * caller too.
 */
package com.welrovan.smart.android.search;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.search.result.AppResult;
import com.welrovan.smart.android.search.result.ContactsResult;
import com.welrovan.smart.android.search.result.PhoneResult;
import com.welrovan.smart.android.search.result.Result;
import com.welrovan.smart.android.search.result.SearchResult;
import com.welrovan.smart.android.search.result.SettingsResult;
import com.welrovan.smart.android.search.result.TogglesResult;
import com.welrovan.smart.android.search.searcher.QueryInterface;

import java.util.ArrayList;
import java.util.Collection;

public class HistoryResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ResultAdapter {
    private ArrayList<Result> results = new ArrayList<>();
    private SearchLayout layout;
    private final QueryInterface parent;

    public HistoryResultAdapter(SearchLayout l, QueryInterface parent, ArrayList<Result> results) {
        this.layout = l;
        this.parent = parent;
        this.results = results;
    }

    /**
     * The view type is a layout resource id, which onCreateViewHolder passes to Result.Holder. The
     * first matching check wins, and any other kind of result gets -1.
     */
    public int getItemViewType(int position) {
        if (results.get(position) instanceof AppResult)
            return R.layout.item_app_horizontal;
        if (results.get(position) instanceof SearchResult)
            return R.layout.item_search;
        if (results.get(position) instanceof ContactsResult)
            return R.layout.item_contact;
        if (results.get(position) instanceof TogglesResult)
            return R.layout.item_toggle;
        if (results.get(position) instanceof SettingsResult)
            return R.layout.item_setting;
        if (results.get(position) instanceof PhoneResult)
            return R.layout.item_phone;
        return -1;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Counts from the end of the list: with 5 results, position 0 gets 5 and position 4 gets
        // 1.
        int pos = results.size() - position;
        results.get(position).onBindViewHolder(parent.getLauncher(), viewHolder, pos);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The listeners capture the position from the last bind, so it can be stale after
                // the list changes; onClick catches an index past the end.
                HistoryResultAdapter.this.onClick(position, view);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click follows it.
                HistoryResultAdapter.this.onLongClick(position, view);
                return true;
            }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        Result.Holder holder = new Result.Holder(parent.getLauncher(), itemType);
        return holder;
    }

    public void onLongClick(int position, View view) {
        PopupMenu menu = results.get(position).getPopupMenu(layout,
                this, view);
        // The menu is shown only if the result added items to it.
        if (menu.getMenu().size() > 0) {
            menu.show();
        }
    }

    public void onClick(final int position, View view) {
        // A position past the end of the list, after it changed, is ignored.
        try {
            final Result result = results.get(position);
            result.launch(parent.getLauncher(), view);
            Handler handler = new Handler();
            Runnable notifyLaunch = new Runnable() {
                public void run() {
                    // The size is read when the runnable runs, 360 ms after the tap, so the index
                    // counted from the end uses the list as it is at that time.
                    parent.launchOccurred(results.size() - position, result);
                }
            };
            handler.postDelayed(notifyLaunch, 360L);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
    }

    public void removeResult(Result result) {
        results.remove(result);
        result.deleteRecord(parent.getLauncher());
        // A full refresh rebinds every row, so the captured positions match the shortened list
        // again.
        notifyDataSetChanged();
        this.parent.itemSizeChanged(this.results.size());
    }

    public void clear() {
        results.clear();
        notifyDataSetChanged();
        this.parent.itemSizeChanged(this.results.size());
    }

    public void addAll(Collection<Result> newResults) {
        // Replaces the contents rather than appending to them.
        results.clear();
        results.addAll(newResults);
        notifyDataSetChanged();
        this.parent.itemSizeChanged(this.results.size());
    }

    public int getItemCount() {
        return results.size();
    }
}
