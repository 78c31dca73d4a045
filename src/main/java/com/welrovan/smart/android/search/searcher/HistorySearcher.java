/*
 * Fills a list of up to maxSearchResult apps for the history view, on a background thread. Apps
 * from the launch history come first, in their stored order. If there are too few, the list is
 * padded with other installed apps, which are ranked by position with bonuses for known packages
 * and sorted by ModelComparator. After the base class updates the adapter, the delegate is told
 * whether the list was pure history.
 */
package com.welrovan.smart.android.search.searcher;

import com.welrovan.smart.android.diy.ThemeProvider;
import com.welrovan.smart.android.search.ResultAdapter;
import com.welrovan.smart.android.search.model.AppModel;
import com.welrovan.smart.android.search.model.BaseModel;
import com.welrovan.smart.android.search.model.ModelComparator;
import com.welrovan.smart.android.search.utils.DataHandler;
import com.welrovan.smart.android.settings.SearchSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HistorySearcher extends BaseSearcher {

    /**
     * Packages in this list get the largest relevance bonus when padding the history list.
     */
    private static String[] mostUsed = new String[]{
            //Chat & Social Network
            "com.whatsapp",
            "com.twitter.android",
            "com.instagram.android",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.skype.android.kddi",
            "com.snapchat.android",
            "jp.naver.line.android",
            "com.skype.android.lite",
            "com.skype.android.verizon",

            //Browser
            "com.uc.browser.hd",
            "com.uc.browser.en",

            "com.mxtech.videoplayer.ad",
            "com.bbm",
            "com.viber.voip",
            "com.opera.browser",
            "org.videolan.vlc",
            "com.pinterest"
    };

    public HistorySearcher(final QueryInterface activity, final ResultAdapter adapter) {
        super(activity, adapter);
    }

    /**
     * Set to false on the background thread when padding is needed, and read in onPostExecute.
     */
    private boolean isHistory = true;

    @Override
    protected List<BaseModel> doInBackground(final Void... params) {

        int maxRecords = SearchSettings.get().maxSearchResult();

        List<BaseModel> history = new ArrayList<BaseModel>();
        final List<AppModel> historyApps =
                DataHandler.get(mDelegate.getLauncher()).getAppHistory(mDelegate.getLauncher(), maxRecords);

        // When history alone fills maxRecords, it is returned unchanged.
        if (historyApps.size() < maxRecords) {
            isHistory = false;

            HashMap<String, AppModel> hsAppModels = new HashMap<String, AppModel>();
            List<String> ignores = ThemeProvider.getFamousApp(mDelegate.getLauncher());
            List<String> mostUsedList = Arrays.asList(mostUsed);

            ArrayList<AppModel> appzz = DataHandler.get(mDelegate.getLauncher()).getApplications();
            int tatal = appzz.size();
            // Both values hold the full app count before history is removed. Relevance starts at
            // that count and drops by one per app. For example, with 50 apps the first remaining
            // app gets 50, or 150 if it is in mostUsed, or 100 if it is in the famous list.
            int count = appzz.size();
            // remove history
            appzz.removeAll(historyApps);

            for (AppModel model : appzz) {
                model.relevance = count;
                if (mostUsedList.contains(model.packageName)) {
                    model.relevance += tatal * 2;
                } else if (ignores.contains(model.packageName)) {
                    model.relevance += tatal;
                }
                // Keyed by package name, so if an app appears twice, the later entry replaces the
                // earlier one.
                hsAppModels.put(model.packageName, model);
                count--;
            }

            List<AppModel> newApps = new ArrayList<AppModel>(hsAppModels.values());
            if (newApps.size() > 1) {
                Collections.sort(newApps, new ModelComparator());
            }

            if (historyApps.size() > 1) {
                Collections.reverse(historyApps);
            }

            // The number of padding slots is maxRecords minus the history size. This is always
            // positive here, because history is shorter than maxRecords.
            if (newApps.size() > maxRecords - historyApps.size()) {
                history.addAll(newApps.subList(0, maxRecords - historyApps.size()));
            } else {
                history.addAll(newApps);
            }

            // This reverse, append and reverse sequence puts the history first. For example,
            // padding [n1,n2] becomes [n2,n1], then appending the reversed history gives
            // [n2,n1,h2,h1], and the final reverse gives [h1,h2,n1,n2].
            Collections.reverse(history);
            history.addAll(historyApps);
            Collections.reverse(history);
        } else {
            history.addAll(historyApps);
        }

        return history;
    }

    @Override
    protected void onPostExecute(final List<BaseModel> pojos) {
        super.onPostExecute(pojos);
        // Called after the base class has filled the adapter and reset the task.
        mDelegate.updateHistory(isHistory);
    }
}
