/*
 * Keeps the lock screen's notification list in step with broadcasts from the notification listener
 * side, and turns gestures on that list back into broadcasts. init runs on API 18 and up. It
 * registers a static receiver and builds the list, adapter and touch handlers. The receiver then
 * adds, removes or clears NTBean entries in the singleton's adapter, and invalidateItems shows or
 * hides the container after each change. Swipes send CLEAR per item, the clear button sends
 * CLEAR_ALL, and a tap hands the item's PendingIntent to the ScreenLock before unlocking.
 * unregister detaches the receiver through the context saved in init.
 */
package com.welrovan.smart.android.screenlock.locker;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.screenlock.NLService;
import com.welrovan.smart.android.settings.LockSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationViewController {

    /**
     * Secure settings key whose value lists the enabled notification listeners as colon-separated
     * flattened component names.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * The one instance the static receiver reaches. Its fields are set only by init, so a
     * broadcast that arrives before init finds mAdapter null; the synchronized block throws and
     * the receiver's catch drops it.
     */
    private static NotificationViewController instance = new NotificationViewController();
    private Context mContext;
    private ListView mListView;
    private InfoListAdapter mAdapter;
    private View container;
    private View clearNotification;

    private NotificationViewController() {

    }

    public static NotificationViewController getInstance() {
        return instance;
    }

    /**
     * Static, so the same receiver object is registered in init and unregistered later; it reaches
     * state only through instance. Every branch locks on the adapter while changing it and
     * swallows any exception, such as missing extras.
     */
    private static BroadcastReceiver mReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.welrovan.smart.android.NLService.UPDATE")) {
                    try {
                        synchronized (instance.mAdapter) {
                            // UPDATE empties the list, refreshes the list view and hides the
                            // container until the next ADD.
                            instance.mAdapter.clearAll();
                            instance.mAdapter.notifyDataSetChanged();
                            instance.invalidateItems();
                        }
                    } catch (Exception ex) {
                    }

                } else if (action.equals("com.welrovan.smart.android.NLService.ADD")) {
                    try {
                        // The broadcast carries only the key, and the bean is looked up in
                        // NLService's shared map. Nothing is added if the key is absent or maps to
                        // null.
                        String key = intent.getExtras().getString("notification_KEY");
                        if (NLService._notifications.containsKey(key)) {
                            NTBean bean = NLService._notifications.get(key);
                            if (bean != null) {
                                synchronized (instance.mAdapter) {
                                    instance.mAdapter.add(bean);
                                    instance.invalidateItems();
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                } else if (action.equals("com.welrovan.smart.android.NLService.REMOVED")) {
                    try {
                        Bundle budle = intent.getExtras();
                        // The adapter matches on id and package only; the key read here is passed
                        // along but not compared there.
                        int id = budle.getInt("notification_ID");
                        String pname = budle.getString("notification_package");
                        String key = budle.getString("notification_KEY");
                        synchronized (instance.mAdapter) {
                            instance.mAdapter.remove(id, pname, key);
                            instance.invalidateItems();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    };

    public void init(Context context, final View rootView, final ScreenLock lock) {
        // Notification listener APIs exist from API 18; on older versions init does nothing and
        // the container keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= 18) {
            mContext = context;
            container = rootView.findViewById(R.id.notifiation_container);
            // Stays hidden until invalidateItems finds at least one item.
            container.setVisibility(View.INVISIBLE);
            // The list is wired only when this app is an enabled notification listener and the
            // user setting allows it. Otherwise the container stays hidden and no receiver is
            // registered.
            if (isEnabled(mContext) && LockSetting.get().isNotificationEnabled()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.welrovan.smart.android.NLService.ADD");
                filter.addAction("com.welrovan.smart.android.NLService.UPDATE");
                filter.addAction("com.welrovan.smart.android.NLService.REMOVED");
                try {
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mReceiver, filter);
                } catch (Exception ex) {
                }
                mListView = (ListView) rootView.findViewById(R.id.list_noti);
                clearNotification = rootView.findViewById(R.id.im_clear_all_notification);
                clearNotification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The list is not touched here; it changes only through later broadcasts
                        // to the receiver.
                        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).
                                sendBroadcast(new Intent("com.welrovan.smart.android.NLService.CLEAR_ALL").setPackage(mContext.getPackageName()));
                    }
                });
                mAdapter = new InfoListAdapter(mContext);
                mListView.setAdapter(mAdapter);
                mAdapter.clearAll();
                try {
                    // Sent once the receiver is registered and the adapter attached, so any ADD
                    // broadcasts that follow are collected into this list.
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(new Intent("com.welrovan.smart.android.NLService.SHOW_ALL").setPackage(mContext.getPackageName()));
                } catch (Exception e) {
                }

                SwipeDismissListViewTouchListener touch = new SwipeDismissListViewTouchListener(
                        mListView, new SwipeDismissListViewTouchListener.DismissCallbacks() {

                    @Override
                    public void onDismiss(ListView listView,
                                          int[] reverseSortedPositions) {
                        // Positions arrive highest first, so removing one never shifts the index
                        // of a position still to be handled; for [5, 2], item 5 goes before item
                        // 2. A null bean ends the loop and leaves the remaining positions in
                        // place.
                        for (int position : reverseSortedPositions) {
                            NTBean bean = mAdapter.getItem(position);
                            if (bean == null) {
                                break;
                            }
                            // Each dismissed item tells the listener side which notification to
                            // clear by id, key and package. It then leaves the adapter locally,
                            // without waiting for a REMOVED broadcast.
                            Intent intent = new Intent("com.welrovan.smart.android.NLService.CLEAR");
                            intent.putExtra("notification_ID", bean.mId);
                            intent.putExtra("notification_KEY", bean.mKey);
                            intent.putExtra("notification_package", bean.packageName);
                            intent.setPackage(mContext.getPackageName());
                            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
                            mAdapter.removeAt(position);
                        }
                        mAdapter.notifyDataSetChanged();
                        invalidateItems();
                    }

                    @Override
                    public boolean canDismiss(int position) {
                        // Defaults to dismissable: an out-of-range position makes getItem return
                        // null, the field read throws, and the catch keeps true.
                        boolean cancel = true;
                        try {
                            NTBean bean = mAdapter.getItem(position);
                            cancel = bean.cancelable;
                        } catch (Exception e) {
                        }
                        return cancel;
                    }
                });
                touch.setViewPager((ViewPager) rootView.findViewById(R.id.pager_lock));
                mListView.setOnTouchListener(touch);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        NTBean bean = mAdapter.getItem(arg2);
                        if (bean != null) {
                            // The PendingIntent is only stored here; ScreenLockImpl's onStop sends
                            // a stored intent when it tears the window down.
                            if (bean.pIntent != null) {
                                lock.setPendingIntent(bean.pIntent);
                            }
                            // With a secure lock, the tap goes through the passcode view instead
                            // of unlocking directly, so the stored intent waits for that path.
                            if (LockSetting.get().isSecLockEnabled()) {
                                rootView.findViewById(R.id.passcode_handler_open).performClick();
                            } else {
                                lock.onStop(true);
                            }
                        }
                    }
                });
            } else {
                container.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called after every change. The clear-all button appears only when at least one item can be
     * dismissed, and visibility follows getCount, which is capped at 10.
     */
    private void invalidateItems() {
        if (mAdapter.getCount() > 0) {
            container.setVisibility(View.VISIBLE);
            clearNotification.setVisibility(mAdapter.isAnyCancelable() ? View.VISIBLE : View.INVISIBLE);
        } else {
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The receiver is unregistered through the context saved in init; the argument only gates the
     * call by being non-null. Any failure, such as a receiver that was never registered, is
     * ignored.
     */
    public void unregister(Context mContext) {
        if (Build.VERSION.SDK_INT >= 18) {
            if (mContext != null && mReceiver != null) {
                try {
                    LocalBroadcastManager.getInstance(this.mContext.getApplicationContext()).unregisterReceiver(mReceiver);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Reads the secure setting, splits it on ':' and returns true when any entry unflattens to a
     * component of this package. For "a.b/.Svc:com.other/.L" and package a.b, the first entry
     * matches. Below API 18, or with an empty setting, the result is false.
     */
    public static boolean isEnabled(Context mContext) {
        if (Build.VERSION.SDK_INT >= 18) {
            String pkgName = mContext.getPackageName();
            final String flat = Settings.Secure.getString(mContext.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(pkgName, cn.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Holds the NTBeans in display order and renders each one's small RemoteViews into a recycled
     * row.
     */
    private static class InfoListAdapter extends BaseAdapter {

        private final List<NTBean> nInfoList = new ArrayList<>();

        private LayoutInflater nInflater;
        private Context nContext;

        public InfoListAdapter(Context cxt) {
            nInflater = LayoutInflater.from(cxt);
            nContext = cxt;
        }

        /**
         * An item with the same id and package replaces the old entries, but an entry with a large
         * view is never replaced by one without; the new item is then dropped entirely. Matching
         * positions are gathered first and removed after the loop, so the list is not changed
         * while it is being iterated.
         */
        public void add(NTBean item) {
            List<Integer> values = new ArrayList<>();
            int pos = 0;
            for (NTBean i : nInfoList) {
                if (item.mId == i.mId && item.packageName.equals(i.packageName)) {
                    if (i.hasLarge && !item.hasLarge) {
                        return;
                    }
                    values.add(pos);
                }
                pos++;
            }
            for (int i : values) {
                nInfoList.remove(i);
            }
            // The new item is appended and then the whole list is reversed, so it ends up first:
            // for [A, B], adding C gives [A, B, C] and then [C, B, A].
            nInfoList.add(item);
            Collections.reverse(nInfoList);
            notifyDataSetChanged();
        }

        public boolean isAnyCancelable() {
            for (NTBean item : nInfoList) {
                if (item.cancelable) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Does not notify; onDismiss calls notifyDataSetChanged once after all its removals.
         */
        public void removeAt(int pos) {
            nInfoList.remove(pos);
        }

        /**
         * Removes only the first match and stops at once, so the loop never continues over a list
         * it has just changed.
         */
        public void remove(int id, String pname, String key) {
            NTBean result = null;
            for (NTBean i : nInfoList) {
                if (id == i.mId && i.packageName.equals(pname)) {
                    result = i;
                    nInfoList.remove(result);
                    break;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Does not notify; the UPDATE branch and init handle refreshing themselves.
         */
        public void clearAll() {
            nInfoList.clear();
        }

        @Override
        public int getCount() {
            // The list can grow beyond 10, but only the first 10 are shown; with 15 items, 10 rows
            // are drawn.
            int size = nInfoList.size();
            if (size > 10) {
                size = 10;
            }
            return size;
        }

        @Override
        public NTBean getItem(int position) {
            // Out-of-range positions give null instead of throwing, which onDismiss, canDismiss
            // and onItemClick rely on.
            NTBean bean = null;
            try {
                bean = nInfoList.get(position);
            } catch (Exception e) {

            }
            return bean;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Row views are reused through the ViewHolder tag, so both containers are emptied
            // before new content is added.
            if (convertView == null) {
                convertView = nInflater.inflate(R.layout.layout_notification_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.contentView = (ViewGroup) convertView.findViewById(R.id.noti_content_view);
                viewHolder.bigContentView = (ViewGroup) convertView.findViewById(R.id.noti_content_view_large);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final NTBean bean = nInfoList.get(position);
            viewHolder.contentView.removeAllViews();
            viewHolder.bigContentView.removeAllViews();
            // Only the small view is drawn. The row keeps its inflated layout but stays empty if
            // the bean has no small view or applying it throws.
            if (bean.viewSmall != null) {
                try {
                    View viewSmall = bean.viewSmall.apply(nContext, viewHolder.contentView);
                    viewHolder.contentView.addView(viewSmall);
                    int color = getBgColor(viewSmall);
                    // A row is restyled by traceView when its root background is not a solid color
                    // or is fully transparent (0), or when it contains dark text, a text1 or title
                    // text, or an icon image.
                    if (isSystemView(viewSmall) || (color == 0x0)) {
                        traceView(viewSmall);
                    }
                } catch (Exception e) {
                }
            }
            return convertView;
        }

        /**
         * Returns 0 when the background is missing or is not a ColorDrawable, the same value as a
         * transparent color, so getView treats both alike.
         */
        public int getBgColor(View view) {
            int colorInt = 0x0;
            Drawable backgroundDrawable = view.getBackground();
            if (backgroundDrawable instanceof ColorDrawable) {
                colorInt = ((ColorDrawable) backgroundDrawable).getColor();
            }
            return colorInt;
        }

        /**
         * Weighted brightness with 0.299, 0.587 and 0.114 for red, green and blue, ignoring alpha.
         * White gives 255, above 186, so it is not dark; mid-grey 128,128,128 gives 128 and counts
         * as dark.
         */
        boolean isDark(int color) {
            return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color
                    .blue(color) * 0.114 <= 186;
        }

        /**
         * Returns true as soon as any descendant matches. Among leaves, a TextView matches on dark
         * text or the text1/title ids, and an ImageView matches only with the icon id.
         */
        boolean isSystemView(View v) {
            boolean custom = false;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    boolean childCustom = isSystemView(g.getChildAt(i));
                    if (childCustom) {
                        return true;
                    }
                }
            } else if (v instanceof TextView) {
                int color = ((TextView) v).getCurrentTextColor();
                if (isDark(color)) {
                    custom = true;
                } else if (v.getId() == android.R.id.text1) {
                    custom = true;
                } else if (v.getId() == android.R.id.title) {
                    custom = true;
                }
            } else if (v instanceof ImageView) {
                if (v.getId() == android.R.id.icon) {
                    custom = true;
                }
            } else if (v instanceof ImageButton) {

            }
            return custom;
        }

        /**
         * Walks the whole tree: every TextView gets black text, and every ImageView other than the
         * icon gets a half-transparent grey background.
         */
        private void traceView(View v) {
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    traceView(g.getChildAt(i));
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.BLACK);
            } else if (v instanceof ImageView) {
                if (v.getId() != android.R.id.icon) {
                    v.setBackgroundColor(0x80898989);
                }
            } else if (v instanceof ImageButton) {
                v.setBackgroundColor(0x80898989);
            }
        }

        public static class ViewHolder {

            public ViewGroup contentView;
            public ViewGroup bigContentView;

        }

    }

    /**
     * Data for one notification row, read from NLService's map. hasLarge decides replacement in
     * add, cancelable decides swipe dismissal and the clear-all button, and pIntent is handed to
     * the lock when the row is tapped.
     */
    public static class NTBean {
        public RemoteViews viewSmall;
        public boolean hasLarge;
        public boolean cancelable;
        public int mId;
        public String packageName;
        public String mKey;
        public PendingIntent pIntent;

        @Override
        public String toString() {
            return "{mId=" + mId + ",packageName=" + packageName + ",mKey=" + mKey + ",cancelable=" + cancelable + "}";
        }

        @Override
        public boolean equals(Object obj) {
            try {
                if (obj != null) {
                    if (obj instanceof NTBean) {
                        NTBean ntb = (NTBean) obj;
                        // Equal when ids and packages match and the other key ends with this key.
                        // A null key or package throws, and the catch falls back to identity
                        // comparison.
                        if (ntb.mId == mId && ntb.mKey.endsWith(mKey) && ntb.packageName.equals(packageName)) {
                            return true;
                        }
                        return false;
                    }
                }
            } catch (Exception e) {
            }
            return super.equals(obj);
        }

    }
}
