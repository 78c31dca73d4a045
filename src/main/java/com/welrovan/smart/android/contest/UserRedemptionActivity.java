/*
 * Lists the signed-in user's redemptions. They are fetched through NodeApiRef with the user id
 * stored in UserSettings, sorted with ContestUtils.redeemComparator and handed to a
 * RedemptionAdapter. With no stored id, or on a load error, the adapter gets an empty list. Each
 * row shows when its period ends or ended, and only the first row in sorted order can show a
 * running state.
 */
package com.welrovan.smart.android.contest;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.smart.android.contest.interfaces.IOnRedemptionsListener;
import com.welrovan.smart.android.contest.model.Redeem;
import com.welrovan.smart.android.contest.utils.ContestUtils;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserRedemptionActivity extends Activity {
    /**
     * Shared by every row; formats as day/month/year with a 12-hour clock and AM/PM marker in the
     * device locale.
     */
    public static DateFormat _dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_redemption);
        final View banner=findViewById(R.id.banner);
        // Runs after the first layout pass, when the banner height is known, and removes itself so
        // later layouts do not reapply the margin.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: a 300 px banner gives a 150 px top margin, so the list container starts
                // halfway down the banner; the cast assumes the container sits in a FrameLayout.
                int h=(int)(banner.getHeight()*0.5f);
                View dashboard=findViewById(R.id.lin_transaction);
                FrameLayout.LayoutParams param=(FrameLayout.LayoutParams) dashboard.getLayoutParams();
                param.topMargin=h;
                dashboard.setLayoutParams(param);
            }
        });
        findViewById(R.id.ib_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerTransaction);
        recyclerView.setLayoutManager(linearLayoutManager);
        final RedemptionAdapter adapter = new RedemptionAdapter(this);
        recyclerView.setAdapter(adapter);
        // An empty stored id means no signed-in user (UserDataActivity.signOut stores ""), so no
        // request is made.
        if (UserSettings.get(getApplicationContext()).getUserId().isEmpty()) {
            adapter.setItems(new ArrayList<Redeem>());
        } else {
            IOnRedemptionsListener ionTransaction = new IOnRedemptionsListener() {
                @Override
                public void onResult(List<Redeem> users) {
                    // Sorts the received list in place before display, which decides which item
                    // lands at position 0.
                    Collections.sort(users, ContestUtils.redeemComparator);
                    adapter.setItems(users);
                }

                @Override
                public void onError(String error) {
                    adapter.setItems(new ArrayList<>());
                }
            };
            NodeApiRef.get().loadUserRedemption(UserSettings.get(getApplicationContext()).getUserId(), ionTransaction);
        }
    }

    private static class RedemptionAdapter extends BaseRecyclerAdapter<Redeem, RedemptionAdapter.TransactionHolder> {
        /**
         * Kept for getString when building the expire labels.
         */
        Activity activity;
        public RedemptionAdapter(Activity context) {
            super(context);
            this.activity = context;
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.adapter_item_transaction;
        }

        @Override
        protected void onBindItemViewHolder(Holder holder, Redeem item, int position) {
            TransactionHolder viewholder = (TransactionHolder) holder;
            viewholder.tvTitle.setText(R.string.cn_key_use_redeem);
            // days comes from the coin cost: 5000 gives 15, the lifetime cost gives 0 and an
            // unknown amount gives -1. For positive values the subtitle first gets the bare date,
            // which both branches below then overwrite with the labelled date.
            int days = UserDataActivity.getDayFromCoin(item.getCoins());
            long exptime=item.getExpireTime();
            if(days<=0) viewholder.tvTitle.setText(R.string.cn_key_use_redeem);
            else viewholder.tvSubTitle.setText(_dateFormat.format(new Date(exptime)));
            // Expired only when the current time is strictly past the stored end time.
            boolean expired=(System.currentTimeMillis()-exptime>0);
            // Only the first sorted row can read as running. Every other row reads suspended
            // unless already expired, and its status text always gets the same color as an expired
            // row.
            if(position==0){

                viewholder.tvSubTitle.setText(new StringBuilder()
                        .append(expired?activity.getString(R.string.cn_expired_on):activity.getString(R.string.cn_expire_on))
                        .append(" ")
                        .append(_dateFormat.format(new Date(exptime))).toString());
                viewholder.tvCoins.setText(expired?R.string.cn_adfree_expired:R.string.cn_adfree_runnin);
                viewholder.tvCoins.setTextColor(expired?-65536:-16711936);
            }else {
                viewholder.tvSubTitle.setText(new StringBuilder()
                        .append(expired?activity.getString(R.string.cn_expired_on):activity.getString(R.string.cn_expire_on))
                        .append(" ")
                        .append(_dateFormat.format(new Date(exptime))).toString());
                viewholder.tvCoins.setText(expired?R.string.cn_adfree_expired:R.string.cn_adfree_suspend);
                viewholder.tvCoins.setTextColor(-65536);
            }
        }

        @Override
        protected TransactionHolder getItemViewHolder(View view) {
            return new TransactionHolder(view);
        }

        public static class TransactionHolder extends Holder {
            private TextView tvTitle, tvSubTitle, tvCoins;

            public TransactionHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.adapter_item_title);
                tvSubTitle = (TextView) itemView.findViewById(R.id.adapter_item_subtitle);
                tvCoins = (TextView) itemView.findViewById(R.id.adapter_item_transaction);
                // Removes any drawables the shared row layout places around the status text view,
                // since this list shows status text there instead of coin amounts.
                tvCoins.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
}
