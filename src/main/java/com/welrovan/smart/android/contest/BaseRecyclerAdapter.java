/*
 * Adapter base for a RecyclerView list that shows one loading row until data arrives, one empty
 * row when the data is empty or failed, and otherwise one row per item. Subclasses supply the item
 * layout, the holder and the binding. The loading flag starts true: setItems and setError clear
 * it, and reload sets it again. Each of these first empties or replaces the list and then calls
 * notifyDataSetChanged.
 */
package com.welrovan.smart.android.contest;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, S extends BaseRecyclerAdapter.Holder>
						extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder>
{
	private static final int TYPE_LOADING = 1;
	private static final int TYPE_EMPTY   = TYPE_LOADING + 1;
	private static final int TYPE_ITEM    = TYPE_EMPTY   + 1;

	private List<T> items = new ArrayList<>();
	private LayoutInflater mInflater;
	private boolean loading = true;

	public BaseRecyclerAdapter(Activity activity)
	{
		mInflater = activity.getLayoutInflater();
	}

	public void setItems(List<T> items)
	{
		this.items.clear();
		this.items.addAll(items);
		loading = false;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		// Reports one row when the list is empty so the loading or empty placeholder still has a
		// place; with three items it reports 3.
		return (items.size() > 0) ? items.size() : 1;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Loading takes precedence, and reload always empties the list, so these methods never
		// produce loading with items. Example: setItems with an empty list gives loading false and
		// size 0, so the type is TYPE_EMPTY.
		return loading ? TYPE_LOADING : (items.size() == 0) ? TYPE_EMPTY : TYPE_ITEM;
	}

	protected abstract int getItemLayoutId();

	protected abstract S getItemViewHolder(View itemView);

	public int getEmptyText()
	{
		return R.string.cn_no_data;
	}

	@Override
	public void onBindViewHolder(Holder holder, int position)
	{
		// The size check keeps get() in range if a row is bound after the list shrank.
		if (holder.getItemViewType() == TYPE_ITEM && items.size() > position)
		{
			onBindItemViewHolder(holder, items.get(position), position);
		}
		else if (holder.getItemViewType() == TYPE_EMPTY)
		{
			try {
				TextView txt = (TextView) holder.itemView.findViewById(R.id.item_empty);
				if (txt != null) {
					txt.setText(getEmptyText());
				}
			} catch (Exception ignore) {
			}
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return (viewType == TYPE_EMPTY) ? new Holder(mInflater.inflate(R.layout.adapter_item_coin_empty, parent, false)) :
										  (viewType == TYPE_LOADING) ? new Holder(mInflater.inflate(R.layout.adapter_loading, parent, false)) :
												  getItemViewHolder(mInflater.inflate(getItemLayoutId(), parent, false));
	}

	protected abstract void onBindItemViewHolder(Holder holder, T item, int position);

	public void setError()
	{
		items.clear();
		loading = false;
		notifyDataSetChanged();
	}

	public void reload()
	{
		items.clear();
		loading = true;
		notifyDataSetChanged();
	}

	public static class Holder extends RecyclerView.ViewHolder
	{
		public Holder(View itemView)
		{
			super(itemView);
		}
	}
}
