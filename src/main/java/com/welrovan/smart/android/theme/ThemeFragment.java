/*
 * One page of the theme browser: a two-column grid of themes for a single tab. Its list comes from
 * the host ThemesCollectionActivity by position, and the position picks the adapter type. A
 * broadcast receiver registered for the fragment's lifetime tells the adapter to refresh package
 * state when the package-changed action arrives.
 */
package com.welrovan.smart.android.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.smart.android.theme.adapter.AllThemesAdapter;
import com.welrovan.smart.android.theme.adapter.BaseThemeAdapter;
import com.welrovan.smart.android.theme.adapter.MineThemeAdapter;
import com.welrovan.smart.android.theme.adapter.ThemesAdapter;
import com.welrovan.smart.android.theme.utils.CatItem;
import com.welrovan.smart.android.theme.utils.ThemePojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ThemeFragment extends Fragment {

    protected static final String ARG_POSITION = "position";
    protected static final String ARG_CAT = "cats";
    protected static final String ARG_ITEMS = "items";

    protected RecyclerView mRecyclerView;
    protected GridLayoutManager mLayoutMgr;
    protected BaseThemeAdapter recyclerAdapter;
    protected int mPosition;
    private BroadcastReceiver mReceiver;

    /**
     * Variant with ARG_CAT, which the pager uses only for position 0 so that the All tab also gets
     * the category list.
     */
    public static Fragment newInstance(int position, boolean cat) {
        ThemeFragment fragment = new ThemeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_CAT, cat);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance(int position) {
        ThemeFragment fragment = new ThemeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Without a position argument no list or adapter is set up at all.
        if(getArguments().containsKey(ARG_POSITION)) {
            mPosition = getArguments().getInt(ARG_POSITION);
            ThemesCollectionActivity activity = null;
            // Falls back to the static _activity when the host is not ThemesCollectionActivity, so
            // the page can still read data; if both are null the grid stays empty.
            if(getActivity() != null && getActivity() instanceof ThemesCollectionActivity)
                activity = (ThemesCollectionActivity) getActivity();
            if(activity == null) {
                activity = ThemesCollectionActivity._activity;
            }
            if(activity != null) {
                setupRecyclerView(activity.getItems(mPosition));
                // Categories apply only when the adapter is AllThemesAdapter and the cat flag was
                // passed.
                if(recyclerAdapter instanceof AllThemesAdapter && getArguments().containsKey(ARG_CAT)) {
                    ArrayList<CatItem> cItems = activity.getCatItems();
                    ((AllThemesAdapter) recyclerAdapter).setCategories(cItems);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiver = new PackageChangedReceiver();
        IntentFilter inf = new IntentFilter();
        inf.addAction("com.welrovan.smart.android.intent.action.PACKGE_CHANGED");
        // Registered on the host activity in onCreate and unregistered in onDestroy, so the pair
        // spans the fragment's whole life, not just its view.
        getActivity().registerReceiver(mReceiver, inf);
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    private void setupRecyclerView(ArrayList<String> models) {
        mLayoutMgr = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutMgr);
        // Position 0 maps to AllThemesAdapter, position 3 to MineThemeAdapter, and every other
        // position to ThemesAdapter, matching the tab order All, Top, New, Mine.
        recyclerAdapter = mPosition == 0 ? new AllThemesAdapter(this) : mPosition == 3 ? new MineThemeAdapter(this) : new ThemesAdapter(this);
        recyclerAdapter.addItems(createItemList(models));
        mLayoutMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 fills one of two columns; other types span the full row.
                return recyclerAdapter.getItemViewType(position) == 0 ? 1 : 2;
            }
        });
        mRecyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Unlike the search screen, nothing is filtered here; every parsable entry is kept and broken
     * JSON is logged and skipped.
     */
    private List<ThemePojo> createItemList(ArrayList<String> models) {
        List<ThemePojo> list = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            try {
                list.add(new ThemePojo(models.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public class PackageChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver can fire before the view exists, so a null adapter is ignored.
            if (recyclerAdapter != null) {
                recyclerAdapter.updatePackages();
            }
        }
    }
}
