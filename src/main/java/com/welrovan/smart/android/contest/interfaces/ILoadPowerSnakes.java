/*
 * Callback pair reporting either a list of snake strings or an error message.
 */
package com.welrovan.smart.android.contest.interfaces;

import java.util.List;

public interface ILoadPowerSnakes {
    void onResultSnakes(List<String> snakes);
    void onError(String message);
}
