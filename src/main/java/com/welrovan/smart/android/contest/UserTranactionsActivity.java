/*
 * Lists the signed-in user's coin transactions. It loads them through NodeApiRef for the user id
 * stored in UserSettings, sorts them with ContestUtils.statsComparator and binds each one to a row
 * with a date, the translated key and a signed amount. An empty stored id or a load error leaves
 * the adapter with an empty list. The screen layout works as in UserRedemptionActivity, including
 * the list being pulled up by half the banner height.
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

import com.welrovan.smart.android.contest.interfaces.IOnTransactionListener;
import com.welrovan.smart.android.contest.model.CoinStat;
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

public class UserTranactionsActivity extends Activity {
    /**
     * Timestamp format for rows: day/month/year, 12-hour time with AM/PM, default locale.
     */
    private static DateFormat _dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_transactions);
        final View banner=findViewById(R.id.banner);
        // One-shot layout listener: once the banner is measured, the list container's top margin
        // is set to half its height (a 240 px banner gives 120 px), then the listener removes
        // itself.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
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
        final TransactionAdapter adapter = new TransactionAdapter(this);
        recyclerView.setAdapter(adapter);
        // An empty id is the signed-out state written by UserDataActivity.signOut, so no request
        // is sent.
        if (UserSettings.get(getApplicationContext()).getUserId().isEmpty()) {
            adapter.setItems(new ArrayList<CoinStat>());
        } else {
            IOnTransactionListener ionTransaction = new IOnTransactionListener() {
                @Override
                public void onResult(List<CoinStat> users) {
                    // Sorting in place fixes the row order before setItems.
                    Collections.sort(users, ContestUtils.statsComparator);
                    adapter.setItems(users);
                }

                @Override
                public void onError(String error) {
                    // On failure the adapter receives an empty list; the error text is not shown.
                    adapter.setItems(new ArrayList<>());
                }
            };
            NodeApiRef.get().loadUserTransactions(UserSettings.get(getApplicationContext()).getUserId(), ionTransaction);
        }
    }

    private static class TransactionAdapter extends BaseRecyclerAdapter<CoinStat, TransactionAdapter.TransactionHolder> {
        public TransactionAdapter(Activity context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.adapter_item_transaction;
        }

        @Override
        protected void onBindItemViewHolder(Holder holder, CoinStat item, int position) {
            TransactionHolder viewholder = (TransactionHolder) holder;
            // getTime is read as epoch milliseconds for the timestamp.
            viewholder.tvSubTitle.setText(_dateFormat.format(new Date(item.getTime())));
            viewholder.tvTitle.setText(ContestUtils.translateKey(item.getKey()));
            long coin = item.getCoin();
            // Negative amounts already carry their minus sign and get a distinct color, while zero
            // and positive amounts get a "+" prefix: -2500 shows "-2500", 500 shows "+500" and 0
            // shows "+0".
            if (coin < 0) {
                viewholder.tvCoins.setTextColor(-65536);
                viewholder.tvCoins.setText(coin + "");
            } else {
                viewholder.tvCoins.setTextColor(-16777216);
                viewholder.tvCoins.setText("+" + coin);
            }
        }

        @Override
        protected TransactionHolder getItemViewHolder(View view) {
            return new TransactionHolder(view);
        }

        /**
         * Unlike the redemption holder, this holder leaves whatever drawables the shared row
         * layout defines on the coin view.
         */
        public static class TransactionHolder extends Holder {
            private TextView tvTitle, tvSubTitle, tvCoins;

            public TransactionHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.adapter_item_title);
                tvSubTitle = (TextView) itemView.findViewById(R.id.adapter_item_subtitle);
                tvCoins = (TextView) itemView.findViewById(R.id.adapter_item_transaction);
            }
        }
    }
}
