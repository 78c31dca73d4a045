package com.welrovan.smart.android.screenlock.locker;

/**
 * Marks the parts that take the lock screen's actions.
 */
public interface ActionConsts {
}
