/*
 * A leaderboard page that puts a ScoreAdapter list inside a SwipeRefreshLayout. load() runs when
 * the view is created, and again after the adapter's reload on each pull-down. A subclass's load
 * fills mAdapter and calls refreshFinish to stop the spinner. The host must be a
 * ScoreLeaderboardActivity, captured in onAttach and used to build the list. Each row's rank comes
 * from its list position, and the top three rows get a medal.
 */
package com.welrovan.smart.android.contest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrovan.smart.android.contest.model.Player;

/**
 * A leaderboard page: the players with their rank and score, loaded by load(), pulled down to
 * load again.
 */
public abstract class ScoreListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onAttach, before onCreateView uses it for the layout manager and the adapter.
     */
    protected ScoreLeaderboardActivity activity;
    /**
     * A new adapter is made each time the view is created.
     */
    protected ScoreAdapter mAdapter;
    private SwipeRefreshLayout mRefresh;

    /** Loads the players, then hands them to mAdapter and calls refreshFinish. */
    public abstract void load();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (ScoreLeaderboardActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score, container, false);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mRefresh.setOnRefreshListener(this);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new ScoreAdapter(activity);
        list.setAdapter(mAdapter);
        // Runs after the adapter is attached, so load can fill it; recreating the view loads
        // again.
        load();
        return view;
    }

    @Override
    public void onRefresh() {
        mAdapter.reload();
        load();
    }

    protected void refreshFinish() {
        // mRefresh is null before onCreateView; a load ending then stops nothing.
        if (mRefresh != null) mRefresh.setRefreshing(false);
    }

    static class ScoreAdapter extends BaseRecyclerAdapter<Player, ScoreAdapter.ScoreHolder> {
        ScoreAdapter(ScoreLeaderboardActivity activity) {
            super(activity);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.adapter_item_score;
        }

        @Override
        protected ScoreHolder getItemViewHolder(View itemView) {
            return new ScoreHolder(itemView);
        }

        @Override
        protected void onBindItemViewHolder(Holder holder, Player player, int position) {
            // getItemViewHolder makes every holder a ScoreHolder, so this cast holds.
            ScoreHolder row = (ScoreHolder) holder;
            // The rank is the list position plus one, so the players must arrive in rank order;
            // position 0 shows 1.
            row.rank.setText(String.valueOf(position + 1));
            row.name.setText(player.getUserName());
            row.score.setText(String.valueOf(player.getSnakeHighScore()));
            // The first three places get their medal.
            int[] badges = {R.drawable.cn_winnder_gold, R.drawable.cn_winnder_silver, R.drawable.cn_winnder_bronze};
            // Visibility is set on every bind because a recycled row may still show a medal.
            // Position 2 shows bronze, and position 3 hides the badge but keeps its space.
            row.badge.setVisibility(position < badges.length ? View.VISIBLE : View.INVISIBLE);
            if (position < badges.length) row.badge.setImageResource(badges[position]);
            // The placeholder shows until the player's photo loads, replacing a recycled row's old
            // picture.
            Glide.with(row.itemView.getContext()).load(player.getUserPhoto()).placeholder(R.drawable.cn_user_profile).into(row.photo);
        }

        /**
         * Finds the row's five views once, so each bind only sets their contents.
         */
        static class ScoreHolder extends Holder {
            final TextView rank;
            final TextView name;
            final TextView score;
            final ImageView photo;
            final ImageView badge;

            ScoreHolder(View itemView) {
                super(itemView);
                rank = (TextView) itemView.findViewById(R.id.adapter_item_rank);
                name = (TextView) itemView.findViewById(R.id.adapter_item_name);
                score = (TextView) itemView.findViewById(R.id.adapter_item_score);
                photo = (ImageView) itemView.findViewById(R.id.adapter_im_user_profile);
                badge = (ImageView) itemView.findViewById(R.id.adapter_im_winner_badge);
            }
        }
    }
}
