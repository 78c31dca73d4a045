/*
 * Offers the query itself as a number to call when it looks like one and the device has telephony.
 * Nothing is preloaded: load only records the telephony check.
 */
package com.welrovan.smart.android.search.provider;

import android.content.Context;
import android.content.pm.PackageManager;

import com.welrovan.smart.android.search.model.PhoneModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A query that is a phone number, to call, on a device that can make calls.
 */
public class PhoneProvider extends Provider<PhoneModel> {
    /**
     * An optional plus, one digit, then at least two more digits, spaces, brackets or dashes: "+1
     * (555)" matches, "12" does not.
     */
    private static final Pattern PHONE = Pattern.compile("^[+]?[0-9][0-9 ()-]{2,}$");
    /**
     * False until load has run, so no call entry is offered before loading ends.
     */
    private boolean canCall;

    @Override
    protected String getScheme() {
        return PhoneModel.SCHEME;
    }

    @Override
    protected List<PhoneModel> load(Context context) {
        canCall = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return new ArrayList<>();
    }

    @Override
    public List<PhoneModel> getResults(String query) {
        List<PhoneModel> results = new ArrayList<>();
        if (canCall && PHONE.matcher(query).matches()) {
            PhoneModel model = new PhoneModel(query);
            // 20 ranks the call entry below name matches and above web searches, which get 10.
            model.relevance = 20;
            results.add(model);
        }
        return results;
    }

    @Override
    public PhoneModel findById(String id) {
        return mayFindById(id) ? new PhoneModel(id.substring(PhoneModel.SCHEME.length())) : null;
    }
}
