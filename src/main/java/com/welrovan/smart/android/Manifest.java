/*
 * Holds the string names of the permissions the app uses as constants, grouped in a nested
 * permission class. Most of them are in the app's own package namespace. The two shortcut
 * permissions use the shared launcher namespace, so other apps that request shortcut install or
 * removal can match them.
 */
package com.welrovan.smart.android;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE="com.welrovan.smart.android.permission.C2D_MESSAGE";
		public static final java.lang.String INSTALL_SHORTCUT="com.android.launcher.permission.INSTALL_SHORTCUT";
		public static final java.lang.String PRELOAD_WORKSPACE="com.welrovan.smart.android.permission.PRELOAD_WORKSPACE"; 
		public static final java.lang.String READ_SETTINGS="com.welrovan.smart.android.permission.READ_SETTINGS";
		public static final java.lang.String READ_THEME="com.welrovan.smart.android.permission.READ_THEME";
		public static final java.lang.String RECEIVE_LAUNCH_BROADCASTS="com.welrovan.smart.android.permission.RECEIVE_LAUNCH_BROADCASTS";
		public static final java.lang.String RECEIVE_THEME_UPDATE="com.welrovan.smart.android.permission.RECEIVE_THEME_UPDATE";
		public static final java.lang.String UNINSTALL_SHORTCUT="com.android.launcher.permission.UNINSTALL_SHORTCUT";
		public static final java.lang.String WRITE_SETTINGS="com.welrovan.smart.android.permission.WRITE_SETTINGS";
	}
}
