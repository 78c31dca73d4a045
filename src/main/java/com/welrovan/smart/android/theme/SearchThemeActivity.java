/*
 * Lets the user find themes by tag. After the theme catalogue loads, it counts tags across every
 * theme, shows the common ones as tappable chips, offers all of them as autocomplete suggestions,
 * and fills a two-column grid with the themes that carry the chosen tag. The tag can come from a
 * TAG intent extra, a chip, a dropdown pick, the search button or the keyboard search action, and
 * each of these ends in updateTag. The tag field is the filter state that createItemList reads, so
 * it must be set before the adapter is refilled.
 */
package com.welrovan.smart.android.theme;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.welrovan.smart.android.theme.adapter.BaseThemeAdapter;
import com.welrovan.smart.android.theme.adapter.ThemesAdapter;
import com.welrovan.smart.android.theme.api.RequestServiceImpl;
import com.welrovan.smart.android.theme.utils.AppModel;
import com.welrovan.smart.android.theme.utils.CatItem;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;
import com.welrovan.smart.android.theme.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SearchThemeActivity extends FragmentActivity {

    protected RecyclerView mRecyclerView;
    private FlowLayout mFlowLayout;
    private GridLayoutManager mLayoutMgr;
    private BaseThemeAdapter recyclerAdapter;
    /**
     * Raw JSON strings for every theme, kept by setupRecyclerView so that a later tag change can
     * filter again without reloading.
     */
    private ArrayList<String> models;
    /**
     * Current filter; null or empty means no theme matches and the grid stays empty.
     */
    private String tag;
    private AutoCompleteTextView etTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_theme);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mFlowLayout = (FlowLayout) findViewById(R.id.flow_tag_layout);
        mFlowLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        etTheme = (AutoCompleteTextView) findViewById(R.id.et_search_theme);
        if (getIntent().hasExtra("TAG"))
            tag = getIntent().getStringExtra("TAG");
        else
            tag = null;
        hideKeyboard();
        // All UI wiring happens inside the success callback, so nothing but the empty views exists
        // until themes arrive.
        RequestServiceImpl.get().loadThemes(this, new RequestServiceImpl.IThemeLoadListener() {
            @Override
            public void onError(String message, ArrayList<String> installed) {
                // On load failure the screen simply closes.
                finish();
            }

            @Override
            public void setResult(AppModel appModel, HashMap<Integer, ArrayList<String>> items, ArrayList<CatItem> promo, boolean isNew) {
                ThemeUtils.LAUNCHER_PACKAGE_ = appModel.getPackageName();
                // Key 0 holds the full theme list, one JSON string per theme.
                final ArrayList<String> allThemes = items.get(0);
                // createTagList shuffles allThemes in place, so the grid later built from this
                // same list shows themes in random order.
                final Map<String, Integer> map = createTagList(allThemes);
                final ArrayList<String> tags = new ArrayList<>(map.keySet());
                Collections.sort(tags);
                if (tag == null) {
                    for (String name : tags) {
                        // Only tags found on at least three themes get a chip; for example, a tag
                        // counted 2 is offered only through autocomplete.
                        if (map.get(name) > 2)
                            addTag(name);
                    }
                    mFlowLayout.specifyLines(4);
                    mFlowLayout.relayoutToCompressAndAlign();
                } else {
                    etTheme.setText(tag);
                }

                // With an incoming tag the grid shows at once; otherwise the chips show and the
                // grid stays INVISIBLE, keeping its space, until a tag is chosen.
                if (tag != null) {
                    mFlowLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.requestFocus();
                } else {
                    mFlowLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    mRecyclerView.requestFocus();
                }
                // Runs after tag is final so that createItemList filters by the incoming tag.
                setupRecyclerView(allThemes);
                // Suggestions are all sorted distinct tags, including those too rare for a chip.
                final ArrayAdapter<String> adapter = new ArrayAdapter<>(SearchThemeActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, tags);
                etTheme.setAdapter(adapter);
                // Selection and click both route to updateTag, so a highlighted suggestion and a
                // tapped one both apply.
                etTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        updateTag(adapter.getItem(i));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                etTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        updateTag(adapter.getItem(i));
                    }
                });
                hideKeyboard();
                findViewById(R.id.ib_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tag = etTheme.getText().toString();
                        // Only text that equals a known tag exactly, case included, applies a
                        // filter; anything else just hides the keyboard and leaves the grid as it
                        // is.
                        if (tags.contains(tag)) {
                            for (String name : tags) {
                                if (name.equalsIgnoreCase(tag)) {
                                    updateTag(tag);
                                    return;
                                }
                            }
                        }
                        hideKeyboard();
                    }
                });
                etTheme.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                        // Reacts only to the IME search action; other editor actions pass through.
                        if (i == EditorInfo.IME_ACTION_SEARCH) {
                            String tag = textView.getText().toString();
                            if (tags.contains(tag)) {
                                for (String name : tags) {
                                    if (name.equalsIgnoreCase(tag)) {
                                        updateTag(tag);
                                        return true;
                                    }
                                }
                            }
                            hideKeyboard();
                        }
                        // Returns true only when a tag was applied, so otherwise the default
                        // editor handling still runs.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Uses the focused view's window token; does nothing when no view has focus.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Needs setupRecyclerView to have run, because recyclerAdapter and models are set there; every
     * caller is wired inside setResult, so user actions arrive after that point.
     */
    public void updateTag(String tag) {
        this.tag = tag;
        mRecyclerView.setVisibility(View.VISIBLE);
        mFlowLayout.setVisibility(View.GONE);
        // Filtering runs again from the raw JSON strings on each tag change.
        recyclerAdapter.addItems(createItemList(models));
        recyclerAdapter.notifyDataSetChanged();
        hideKeyboard();
    }

    private void setupRecyclerView(ArrayList<String> models) {
        this.models = models;
        mLayoutMgr = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutMgr);
        recyclerAdapter = new ThemesAdapter(this);
        recyclerAdapter.addItems(createItemList(models));
        mLayoutMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 takes one of the two columns; any other type spans the full row.
                return recyclerAdapter.getItemViewType(position) == 0 ? 1 : 2;
            }
        });
        mRecyclerView.setAdapter(recyclerAdapter);
    }

    private List<ThemePojo> createItemList(ArrayList<String> models) {
        List<ThemePojo> list = new ArrayList<>();
        // An empty result here is how the grid starts empty before a tag is picked.
        if(tag == null || tag.length() == 0)
            return list;
        for (int i = 0; i < models.size(); i++) {
            try {
                ThemePojo th = new ThemePojo(models.get(i));
                // Matches the tag as an exact element of the theme's tag collection,
                // case-sensitive; entries that fail to parse are logged and skipped.
                if(th.getTag().contains(tag))
                    list.add(th);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void addTag(final String tag) {
        // Chip geometry is 30dp high with 10dp side margins and 15dp side padding, each converted
        // to pixels.
        final int ranHeight = dip2px(this, 30);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ranHeight);
        int margin = dip2px(this, 10);
        int padding = dip2px(this, 15);
        lp.setMargins(margin, 0, margin, 0);
        TextView tv = new TextView(this);
        tv.setPadding(padding, 0, padding, 0);
        tv.setTextColor(Color.parseColor("#FF3030"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(tag);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLines(1);
        tv.setBackgroundResource(R.drawable.bg_tag);
        mFlowLayout.addView(tv, lp);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filling the search box keeps its text in step with the chip that set the filter.
                etTheme.setText(tag);
                updateTag(tag);
                mRecyclerView.requestFocus();
            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 30dp at density
        // 1.5 gives 45.5, which becomes 45, and at density 2.0 gives 60.5, which becomes 60.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns each tag mapped to how many times it appears across all themes.
     */
    private static Map<String, Integer> createTagList(ArrayList<String> models) {
        Map<String, Integer> tags = new HashMap<>();
        List<String> list = new ArrayList<>();
        Collections.shuffle(models);
        for (int i = 0; i < models.size(); i++) {
            try {
                ThemePojo th = new ThemePojo(models.get(i));
                list.addAll(th.getTag());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (list.contains("NEW"))
            list.remove("NEW");
        if (list.contains("PROMO"))
            list.remove("PROMO");
        if (list.contains("RECOM"))
            list.remove("RECOM");
        // sorted so equal tags are adjacent and one running counter suffices
        Collections.sort(list);
        // Worked example: sorted [A, A, B, C, C, C] gives A=2, B=1, C=3, because count resets to 1
        // when a new key starts.
        int count = 0;
        for (String tag : list) {
            if (tags.containsKey(tag)) {
                count++;
                tags.put(tag, count);
            } else {
                count = 1;
                tags.put(tag, count);
            }
        }
        return tags;
    }
}
