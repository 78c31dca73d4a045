/*
 * Shows the query with the engine name in brackets and opens the stored URL in a viewer when
 * tapped. The long-press menu adds sharing that URL and leaves other items to Result.
 */
package com.welrovan.smart.android.search.result;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.search.ResultAdapter;
import com.welrovan.smart.android.search.model.SearchModel;

/**
 * The query looked up with a search engine: a tap opens the engine's results.
 */
public class SearchResult extends Result {
    private final SearchModel search;

    SearchResult(SearchModel search) {
        super(search);
        this.search = search;
    }

    @Override
    public int getLayout() {
        return R.layout.item_search;
    }

    @Override
    public void onBindViewHolder(Launcher launcher, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_search_text)).setText(search.query + " (" + search.engine + ")");
        ((ImageView) holder.itemView.findViewById(R.id.item_search_icon)).setImageResource(R.drawable.search);
    }

    @Override
    protected void doLaunch(Launcher launcher, View view) {
        // The URL is used exactly as stored in the model; this class neither builds nor encodes
        // it.
        Utilities.startActivitySafely(launcher, new Intent(Intent.ACTION_VIEW, Uri.parse(search.url)));
    }

    @Override
    protected int getPopupMenuRes() {
        return R.menu.menu_item_search;
    }

    @Override
    protected boolean popupMenuClickHandler(Launcher launcher, ResultAdapter adapter, MenuItem item) {
        if (item.getItemId() == R.id.item_share) {
            // The chooser has no title and lists any app that accepts plain text; the shared text
            // is the search URL, not the bare query.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, search.url);
            Utilities.startActivitySafely(launcher, Intent.createChooser(send, null));
            return true;
        }
        return super.popupMenuClickHandler(launcher, adapter, item);
    }
}
