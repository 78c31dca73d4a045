package com.welrovan.smart.android.contest;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * The snake game's leaderboard: the top scores, and the user's own rank.
 */
public class ScoreLeaderboardActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scorelist);
        findViewById(R.id.ib_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on first creation. After a recreation the fragment manager restores the fragment
        // itself, and adding it again would give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, GlobalListFragment.getInstance()).commit();
        }
    }

    /** Shows the user's rank; a rank below 1 means the user has none. */
    public void setUserRank(long rank) {
        ((TextView) findViewById(R.id.tv_user_rank)).setText(rank > 0 ? String.valueOf(rank) : "-");
    }
}
