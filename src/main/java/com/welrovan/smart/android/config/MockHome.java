package com.welrovan.smart.android.config;

import android.app.Activity;

/**
 * A second home screen, disabled in the manifest: HomeUtils turns it on for a moment, so that
 * the device forgets its default home and asks again which one to use.
 */
public class MockHome extends Activity {
}
