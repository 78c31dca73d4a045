/*
 * Wraps each search model in the subclass that knows how to show and launch it. fromPojo picks the
 * subclass. The adapter inflates a Holder from getLayout and calls onBindViewHolder. A tap goes
 * through launch, which records the id in the history before calling the subclass's doLaunch. Long
 * presses build a PopupMenu from getPopupMenuRes and route clicks through popupMenuClickHandler,
 * which subclasses override and chain back to.
 */
package com.welrovan.smart.android.search.result;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.search.ResultAdapter;
import com.welrovan.smart.android.search.SearchLayout;
import com.welrovan.smart.android.search.db.DBHelper;
import com.welrovan.smart.android.search.model.AppModel;
import com.welrovan.smart.android.search.model.BaseModel;
import com.welrovan.smart.android.search.model.ContactModel;
import com.welrovan.smart.android.search.model.PhoneModel;
import com.welrovan.smart.android.search.model.SearchModel;
import com.welrovan.smart.android.search.model.SettingModel;
import com.welrovan.smart.android.search.model.ToggleModel;
import com.welrovan.smart.android.search.searcher.QueryInterface;
import com.welrovan.smart.android.search.utils.DataHandler;

/**
 * A search result as the panel shows it: its row, what a tap does, and its long-press menu.
 */
public abstract class Result {
    /**
     * The model this result shows; its id keys the history entries that launch writes and
     * deleteRecord removes.
     */
    protected final BaseModel pojo;

    protected Result(BaseModel pojo) {
        this.pojo = pojo;
    }

    /**
     * The tests run in this order and the first match wins, so a model type that extends another
     * listed type must be tested before it. Any other model throws, naming its id.
     */
    public static Result fromPojo(QueryInterface parent, BaseModel pojo) {
        if (pojo instanceof AppModel) return new AppResult((AppModel) pojo);
        if (pojo instanceof ContactModel) return new ContactsResult((ContactModel) pojo);
        if (pojo instanceof SettingModel) return new SettingsResult((SettingModel) pojo);
        if (pojo instanceof ToggleModel) return new TogglesResult((ToggleModel) pojo);
        if (pojo instanceof PhoneModel) return new PhoneResult((PhoneModel) pojo);
        if (pojo instanceof SearchModel) return new SearchResult((SearchModel) pojo);
        throw new IllegalArgumentException("no result for " + pojo.id);
    }

    /** The row's layout. */
    public abstract int getLayout();

    /**
     * Called for every row the list shows, including recycled rows, so implementations must set
     * every view they use.
     */
    public abstract void onBindViewHolder(Launcher launcher, RecyclerView.ViewHolder holder, int position);

    /**
     * The subclass's action for a tap; it is reached only through launch, so the history is always
     * recorded first.
     */
    protected abstract void doLaunch(Launcher launcher, View view);

    /** Records the choice in the search history, then does what the result stands for. */
    public void launch(Launcher launcher, View view) {
        DataHandler.get(launcher).addToHistory(pojo.id);
        doLaunch(launcher, view);
    }

    /**
     * The default menu holds only the remove item handled below; subclasses return their own.
     */
    protected int getPopupMenuRes() {
        return R.menu.menu_item_default;
    }

    public PopupMenu getPopupMenu(final SearchLayout layout, final ResultAdapter adapter, View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.inflate(getPopupMenuRes());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The launcher is fetched from the layout when the item is clicked, not when the
                // menu is built.
                return popupMenuClickHandler(layout.getLauncher(), adapter, item);
            }
        });
        return menu;
    }

    /** "Remove" takes the result out of the list and the history; subclasses add their own items. */
    protected boolean popupMenuClickHandler(Launcher launcher, ResultAdapter adapter, MenuItem item) {
        if (item.getItemId() == R.id.item_remove) {
            adapter.removeResult(this);
            return true;
        }
        return false;
    }

    /** Forgets that the result was ever chosen. */
    public void deleteRecord(Launcher launcher) {
        // Only the stored history changes; the row stays in the adapter until it is removed
        // separately.
        DBHelper.removeFromHistory(launcher, pojo.id);
    }

    /** A row, inflated from the result's layout. */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(Launcher launcher, int layoutId) {
            // Inflated without a parent, so the list sets the row's layout params when it attaches
            // it.
            super(LayoutInflater.from(launcher).inflate(layoutId, null, false));
        }
    }
}
