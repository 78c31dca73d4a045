package com.welrovan.smart.android.search.model;

/**
 * The query, to look up with a web search engine.
 */
public class SearchModel extends BaseModel {
    public static final String SCHEME = "search://";
    public final String query;
    public final String engine;
    public final String url;

    public SearchModel(String query, String engine, String url) {
        // The engine is the name, so the same query for different engines gives different ids.
        super(SCHEME + engine + "/" + query, engine);
        this.query = query;
        this.engine = engine;
        this.url = url;
    }
}
