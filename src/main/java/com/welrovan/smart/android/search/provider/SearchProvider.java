package com.welrovan.smart.android.search.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.welrovan.smart.android.search.model.SearchModel;
import com.welrovan.smart.android.settings.SearchSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A web search for the query, one with each engine that the search settings enable
 * ("searchenable-" and the engine's name).
 */
public class SearchProvider extends Provider<SearchModel> {
    /** Each engine's search address, the query appended. */
    static final Map<String, String> ENGINES = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps this order, which is the order of the results.
        ENGINES.put("Bing", "https://www.bing.com/search?q=");
        ENGINES.put("DuckDuckGo", "https://duckduckgo.com/?q=");
        ENGINES.put("Google", "https://www.google.com/search?q=");
        ENGINES.put("Qwant", "https://www.qwant.com/?q=");
        ENGINES.put("StartPage", "https://www.startpage.com/do/search?query=");
        ENGINES.put("Wikipedia", "https://en.wikipedia.org/w/index.php?search=");
        ENGINES.put("Yahoo", "https://search.yahoo.com/search?p=");
        ENGINES.put("PlayStore", "market://search?q=");
    }

    @Override
    protected String getScheme() {
        return SearchModel.SCHEME;
    }

    @Override
    protected List<SearchModel> load(Context context) {
        return new ArrayList<>();
    }

    @Override
    public List<SearchModel> getResults(String query) {
        List<SearchModel> results = new ArrayList<>();
        // An empty query gets no web search.
        if (query.isEmpty()) return results;
        SharedPreferences prefs = SearchSettings.get().getDefaultPreferences();
        for (Map.Entry<String, String> engine : ENGINES.entrySet()) {
            // Engines are off unless their setting is true.
            if (prefs.getBoolean("searchenable-" + engine.getKey(), false)) {
                // The query is encoded into the address, so "a b" becomes "a%20b".
                SearchModel model = new SearchModel(query, engine.getKey(), engine.getValue() + Uri.encode(query));
                // At 10, a web search sorts below a typed number (20) and any name match.
                model.relevance = 10;
                results.add(model);
            }
        }
        return results;
    }

    /** A search is made for its query, so it is never found again by id. */
    @Override
    public SearchModel findById(String id) {
        return null;
    }
}
