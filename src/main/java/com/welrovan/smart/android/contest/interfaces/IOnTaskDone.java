/*
 * Single-method callback reporting that a task finished and whether anything was updated.
 */
package com.welrovan.smart.android.contest.interfaces;

public interface IOnTaskDone {
    void onTaskDone(boolean updated);
}
