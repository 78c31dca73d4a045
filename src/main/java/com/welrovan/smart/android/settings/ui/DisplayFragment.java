/*
 * Display settings screen where four checkboxes save widget info, weather, left page and 24-hour
 * time to AppSettings and update a preview made of two pages and a sample clock text.
 * onViewCreated sizes the preview pages after layout, then seeds each checkbox from its stored
 * value before attaching its listener. onClick forwards a tap on a row to its checkbox's toggle(),
 * so the listener does the saving. The weather option depends on the widget option: its checkbox
 * and row are enabled only while widget info is on.
 */
package com.welrovan.smart.android.settings.ui;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.smart.android.AllAppsList;
import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.settings.AppSettings;

import java.util.List;

public class DisplayFragment extends BaseSettingFragment implements View.OnClickListener {

    private CheckBox mCbShowWeather;
    private CheckBox nCbShowWidget;
    private CheckBox mCbShowLeftPage;
    private CheckBox mCbShow24Time;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_display, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the shared activity title is restored when this fragment returns.
        getActivity().setTitle(R.string.setting_title_display);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView tvTime = (TextView)view.findViewById(R.id.tv_display_sub_show_24time);
        final View page1 = view.findViewById(R.id.page1);
        final View page2 = view.findViewById(R.id.page2);
        final TextView weather =  (TextView)view.findViewById(R.id.im_weather);
        // Size both preview pages from the laid-out height at a screen-like aspect ratio
        page1.post(new Runnable() {
            @Override
            public void run() {
                // Both pages take page2's height, so a height of 354px gives each page a width of
                // 200px.
                int pageHeight = page2.getHeight();
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)page2.getLayoutParams();
                params2.width = (int)(pageHeight/1.77f);
                page2.setLayoutParams(params2);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)page1.getLayoutParams();
                params1.width = (int)(pageHeight/1.77f);
                page1.setLayoutParams(params1);

            }
        });

        mCbShowWeather = (CheckBox) view.findViewById(R.id.cb_desktop_showweather);
        nCbShowWidget = (CheckBox)view.findViewById(R.id.cb_desktop_showwidget);
        mCbShowLeftPage = (CheckBox)view.findViewById(R.id.cb_desktop_show_leftpage);
        mCbShow24Time = (CheckBox)view.findViewById(R.id.cb_desktop_show_24time);

        view.findViewById(R.id.lin_desktop_showweather).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop_showwidget).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop_show_leftpage).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop_show_24time).setOnClickListener(this);

        // Cleared before seeding so that setChecked cannot trigger a listener that saves the
        // setting and sets the restart flag.
        nCbShowWidget.setOnCheckedChangeListener(null);
        nCbShowWidget.setChecked(AppSettings.get().isDesktopWidgetInfo());
        // The im_weather text is both the widget preview and the clock sample: its visibility
        // follows widget info and its text follows the time format.
        weather.setVisibility(AppSettings.get().isDesktopWidgetInfo()?View.VISIBLE:View.INVISIBLE);
        nCbShowWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setDesktopWidgetInfo(isChecked);
                mCbShowWeather.setEnabled(isChecked);
                weather.setVisibility(isChecked?View.VISIBLE:View.INVISIBLE);
                // The row and the checkbox are disabled together, so weather cannot be changed by
                // tapping either one while widget info is off.
                view.findViewById(R.id.lin_desktop_showweather).setEnabled(isChecked);
                Launcher.mShouldRestart = true;
            }
        });
        mCbShowWeather.setOnCheckedChangeListener(null);
        // Must come after nCbShowWidget is seeded above, because it reads that checkbox's state.
        mCbShowWeather.setEnabled(nCbShowWidget.isChecked());
        view.findViewById(R.id.lin_desktop_showweather).setEnabled(nCbShowWidget.isChecked());
        mCbShowWeather.setChecked(AppSettings.get().isDesktopWeatherInfo());
        mCbShowWeather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setDesktopWeatherInfo(isChecked);
                Launcher.mShouldRestart = true;
            }
        });

        // page1 is the left-page preview; INVISIBLE keeps its place in the layout.
        mCbShowLeftPage.setChecked(AppSettings.get().isShowLeftPage());
        page1.setVisibility(AppSettings.get().isShowLeftPage()?View.VISIBLE:View.INVISIBLE);
        mCbShowLeftPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.get().setShowLeftPage(isChecked);
                page1.setVisibility(isChecked?View.VISIBLE:View.INVISIBLE);
                Launcher.mShouldRestart = true;
            }
        });

        // The same flag chooses both the summary string and the sample clock text, giving 13:30 or
        // 01:30 PM.
        boolean is24Time = AppSettings.get().is24Time(getActivity());
        weather.setText(is24Time?"13:30":"01:30 PM");

        mCbShow24Time.setChecked(is24Time);
        tvTime.setText(is24Time ?R.string.display_summary_24time : R.string.display_summary_12time);
        mCbShow24Time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the setting and the preview change here; this listener does not set
                // Launcher.mShouldRestart.
                AppSettings.get().set24Time(isChecked);
                tvTime.setText(isChecked ?R.string.display_summary_24time : R.string.display_summary_12time);
                weather.setText(isChecked?"13:30":"01:30 PM");
            }
        });
    }

    /**
     * Returns the first activity found for the package, or null when the list is empty.
     */
    public ResolveInfo getAppInfo(String packageName) {
        ResolveInfo ri = null;
        List<ResolveInfo> allApps = AllAppsList.findActivitiesForPackage(getActivity(), packageName);
        if (allApps.size() > 0) {
            for (ResolveInfo info : allApps) {
                ri = info;
                break;
            }
        }
        return ri;
    }

    @Override
    public void onClick(View v) {
        // Each row forwards to its checkbox through toggle(), which fires that checkbox's
        // listener, so saving happens there.
        switch (v.getId()) {
            case R.id.lin_desktop_showweather :
                mCbShowWeather.toggle();
                break;
            case R.id.lin_desktop_showwidget :
                nCbShowWidget.toggle();
                break;
            case R.id.lin_desktop_show_leftpage :
                mCbShowLeftPage.toggle();
                break;
            case R.id.lin_desktop_show_24time :
                mCbShow24Time.toggle();
                break;
        }
    }
}
