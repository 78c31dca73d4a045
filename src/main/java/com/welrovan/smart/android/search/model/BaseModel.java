package com.welrovan.smart.android.search.model;

import java.text.Normalizer;
import java.util.Locale;

/**
 * A search result's data: a unique id (a provider's scheme, then what it stands for), the name
 * it is found by, and how well it matches the current query.
 */
public abstract class BaseModel {
    /**
     * Equality and hash use only the id, so models with the same id count as one whatever their
     * name or relevance.
     */
    public String id;
    public String name;
    /**
     * Providers set this for each query on shared items, so it holds the score from the last
     * search.
     */
    public int relevance;

    protected BaseModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Lower case, with accents taken off, so that "É" is found by "e". */
    public static String normalize(String text) {
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        // NFD splits "é" into "e" and a combining accent, which the pattern then removes.
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.getDefault());
    }

    /**
     * How well the name matches the (normalized) query: 100 when it starts with it, 75 when a
     * word in it does, 50 when it holds it elsewhere, 40 when the query is the words' initials;
     * 0 for no match.
     */
    public static int matchRelevance(String name, String query) {
        // An empty query matches nothing.
        if (query.isEmpty()) return 0;
        String text = normalize(name);
        if (text.startsWith(query)) return 100;
        // The checks run from best to worst. "Google Maps" with "ma" gives 75, and with "gm" it
        // gives 40 through the initials.
        if (text.contains(" " + query)) return 75;
        if (text.contains(query)) return 50;
        StringBuilder initials = new StringBuilder();
        for (String word : text.split("\\s+")) {
            if (!word.isEmpty()) initials.append(word.charAt(0));
        }
        // A single word's initial would only repeat the startsWith test, so at least two words are
        // needed.
        return initials.length() > 1 && initials.toString().startsWith(query) ? 40 : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseModel && id.equals(((BaseModel) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
