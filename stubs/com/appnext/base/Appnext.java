/* Stand-in for the Appnext ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered callbacks at once. */
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
