/*
 * Lays the ApiConstants.SCORES and _COINS pairs out as a flat list of cells, two per pair. Even
 * positions hold the score and odd positions hold its coins. Both arrays are indexed by the same
 * row, so _COINS needs at least as many entries as SCORES.
 */
package com.welrovan.smart.android.contest;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.smart.android.contest.utils.ApiConstants;

/**
 * The snake game's rule: in two columns, each score to reach and the coins it earns, the coins in
 * bold.
 */
public class RuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Typeface regular;
    private final Typeface bold;

    public RuleAdapter(Typeface regular, Typeface bold) {
        this.regular = regular;
        this.bold = bold;
    }

    @Override
    public int getItemCount() {
        // Two cells for each score.
        return ApiConstants.SCORES.length * 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass; all cells share one layout and view
        // type.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_rule, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView.findViewById(R.id.adapter_item_title);
        // Position 5 gives row 2 and coins, so it shows _COINS[2] through cn_n_coins. Position 4
        // shows SCORES[2].
        int row = position / 2;
        boolean coins = position % 2 == 1;
        text.setText(coins ? holder.itemView.getContext().getString(R.string.cn_n_coins, ApiConstants._COINS[row])
                : String.valueOf(ApiConstants.SCORES[row]));
        // The typeface is set on every bind because recycled views move between score cells and
        // coin cells.
        text.setTypeface(coins ? bold : regular);
    }
}
