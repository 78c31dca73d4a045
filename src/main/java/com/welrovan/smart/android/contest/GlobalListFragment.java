/*
 * Score list fragment that calls loadSnakeScores with 500 and puts the returned players into the
 * inherited adapter, or switches the adapter to its error state on failure. The activity receives
 * the user's rank from the result when it is positive, or from a separate loadUserRank request
 * otherwise.
 */
package com.welrovan.smart.android.contest;

import com.welrovan.smart.android.contest.interfaces.IOnSnakLeaderboardListener;
import com.welrovan.smart.android.contest.interfaces.IOnUserRankListener;
import com.welrovan.smart.android.contest.model.Player;
import com.welrovan.smart.android.contest.utils.NodeApiRef;

import java.util.List;

public class GlobalListFragment extends ScoreListFragment
{
	public static GlobalListFragment getInstance()
	{
		final GlobalListFragment fragment = new GlobalListFragment();

		return fragment;
	}

	@Override
	public void load()
	{
		NodeApiRef.get().loadSnakeScores(500, new IOnSnakLeaderboardListener() {
			@Override
			public void onResult(long userRank,final List<Player> items) {
				try {
					// A rank of zero or less counts as missing and starts the separate lookup; the
					// list is filled without waiting for that lookup.
					if(userRank>0){
						activity.setUserRank(userRank);
					}
					else {
						NodeApiRef.get().loadUserRank(activity, new IOnUserRankListener() {
							@Override
							public void onUserRank(long userRank, Player succeder) {
								activity.setUserRank(userRank);
							}
						});
					}

					mAdapter.setItems(items);
					refreshFinish();
				} catch (Exception ignore) {
				}
			}

			@Override
			public void onResultRank(long userRank) {
				try {
					activity.setUserRank(userRank);
				} catch (Exception ignore){}
			}

			@Override
			public void onError(String message)
			{
				try{
					mAdapter.setError();
					refreshFinish();
				} catch(Exception ignore) {}
			}
		});
	}
}
