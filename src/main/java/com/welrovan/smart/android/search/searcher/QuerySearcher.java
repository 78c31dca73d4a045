/*
 * Runs a text query through DataHandler on a background thread and passes at most 250 matching
 * models to the base class for display.
 */
package com.welrovan.smart.android.search.searcher;

import com.welrovan.smart.android.search.ResultAdapter;
import com.welrovan.smart.android.search.model.BaseModel;
import com.welrovan.smart.android.search.utils.DataHandler;

import java.util.List;

public class QuerySearcher extends BaseSearcher {

	private final String query;

	public QuerySearcher(final QueryInterface activity, final ResultAdapter adapter, final String query) {
		super(activity, adapter);
		this.query = query;
	}

	@Override
	protected List<BaseModel> doInBackground(final Void... params) {
		List<BaseModel> pojos = DataHandler.get(mDelegate.getLauncher()).getResults(mDelegate.getLauncher(), query);
        int maxResult = 250;
		// Longer result lists are cut to their first 250 entries, using a subList view of the
		// returned list.
		return pojos.size() > maxResult ? pojos.subList(0, maxResult) : pojos;
	}
}
