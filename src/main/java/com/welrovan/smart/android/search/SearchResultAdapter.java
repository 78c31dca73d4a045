/*
 * Adapts a list of Result objects handed in by the caller to a RecyclerView. Each result gives its
 * layout id as the view type, a holder is built for that id, and the result binds itself into it.
 * addAll, clear and removeResult change that same list in place, redraw everything and tell the
 * QueryInterface the new count. A tap launches a result and reports it to the parent with its
 * position counted from the end.
 */
package com.welrovan.smart.android.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.welrovan.smart.android.search.result.Result;
import com.welrovan.smart.android.search.searcher.QueryInterface;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The results of a query, best first, each in its own kind of row; a tap launches one, a long
 * press shows its menu.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResultAdapter {
    /**
     * The list object passed to the constructor, changed in place and not replaced.
     */
    private final ArrayList<Result> results;
    private final SearchLayout layout;
    private final QueryInterface parent;

    public SearchResultAdapter(SearchLayout layout, QueryInterface parent, ArrayList<Result> results) {
        this.layout = layout;
        this.parent = parent;
        this.results = results;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the result's layout resource id, which onCreateViewHolder then
        // receives.
        return results.get(position).getLayout();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutId) {
        return new Result.Holder(parent.getLauncher(), layoutId);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        results.get(position).onBindViewHolder(parent.getLauncher(), holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read again at click time, because the bound position goes stale
                // when the list changes; a holder no longer in the adapter ignores the tap.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Result result = results.get(position);
                result.launch(parent.getLauncher(), view);
                // The rank is counted from the end: with 5 results, a tap at position 0 reports 5
                // and one at position 4 reports 1.
                parent.launchOccurred(results.size() - position, result);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return true;
                PopupMenu menu = results.get(position).getPopupMenu(layout, SearchResultAdapter.this, view);
                // The long press is consumed even when the menu is empty and not shown.
                if (menu.getMenu().size() > 0) menu.show();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void addAll(Collection<Result> newResults) {
        results.clear();
        results.addAll(newResults);
        notifyDataSetChanged();
        parent.itemSizeChanged(results.size());
    }

    @Override
    public void clear() {
        results.clear();
        notifyDataSetChanged();
        parent.itemSizeChanged(results.size());
    }

    @Override
    public void removeResult(Result result) {
        results.remove(result);
        // Besides leaving the list, the result is asked to delete its own history record, then the
        // view and the parent's count are refreshed.
        result.deleteRecord(parent.getLauncher());
        notifyDataSetChanged();
        parent.itemSizeChanged(results.size());
    }
}
