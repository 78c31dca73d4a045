package com.welrovan.smart.android;

import android.appwidget.AppWidgetHostView;

/**
 * A widget of the launcher's own, drawn from its layout inside an AppWidgetHostView on a
 * workspace page.
 */
public interface CustomAppWidget {
    String getLabel();

    int getPreviewImage();

    int getIcon();

    int getWidgetLayout();

    int getSpanX();

    int getSpanY();

    int getMinSpanX();

    int getMinSpanY();

    int getResizeMode();

    /** Fills the host view, which already holds the widget layout. */
    void init(Launcher launcher, AppWidgetHostView host, long screenId);

    /**
     * Launcher calls this on each resume except the first one after init.
     */
    void onResume();

    /**
     * Launcher calls this before it replaces its clock widget and when it is destroyed.
     */
    void unRegister();

    void updateScreenId(long screenId);
}
