/* Stand-in for the Google Play services Tasks API, which no registry serves here: every task is already complete. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
