/*
 * Exposes theme colors and flags for the launcher, each read from a ThemePack by key with a fixed
 * fallback when the pack has no value. The shadow flags also go through preferences stored under
 * "_pref_theme_settings", and the theme pack's value is used only as the default when nothing is
 * saved. A single shared instance is built by init and handed out by get. get returns null until
 * init has run, so init must come first.
 */
package com.welrovan.smart.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.welrovan.smart.android.diy.ThemePack;

public class ThemeSettings extends AppSettingsBase {

	/**
	 * Shared instance; init replaces it, so callers holding an older reference keep the previous
	 * theme pack.
	 */
	private static ThemeSettings _instance;

	public static ThemeSettings get() {
		return _instance;
	}

	public static void init(Context c, ThemePack pack) {
		_instance = new ThemeSettings(c, pack);
	}

	private final ThemePack themePack;

	/**
	 * A null pack is swapped for an empty ThemePack, so every getter can call themePack without a
	 * null check and falls back to its default.
	 */
	private ThemeSettings(Context context, ThemePack pack) {
		super(context, "_pref_theme_settings");
		if (pack != null)
			themePack = pack;
		else
			themePack = new ThemePack();
	}

	public int getDrawerAppTextColor() {
		return themePack.getColor("drawer_label_text",
				Color.BLACK);
	}

	public int getWorkspaceAppTextColor() {
		return themePack.getColor("workspace_label_text",
				Color.BLACK);
	}

	public int getPagerAppTextColor() {
		return themePack.getColor("pager_label_text",
				Color.BLACK);
	}

	public int getWidgetAppTextColor() {
		return themePack.getColor("widget_label_text",
				Color.BLACK);
	}

	public int getWidgetAppSecondaryTextColor() {
		return themePack.getColor("widget_label_text_secondary",
				Color.BLACK);
	}

	/**
	 * Default is ARGB with alpha 0xBF, so the light gray drawer background lets roughly three
	 * quarters of its color through over the wallpaper.
	 */
	public int getDrawerAppBgColor() {
		return themePack.getColor("drawer_bg", 0xBFE2E2E2);
	}

	public int getDrawerScrollBgOverlayColor() {
		return themePack.getColor("scroller_bg_overlay",
				0xBFE2E2E2);
	}

	public int getPagerAppBgColor() {
		return themePack.getColor("pager_bg", 0xBFE2E2E2);
	}

	/**
	 * Default alpha is zero, so widget backgrounds are fully transparent unless the pack sets
	 * them.
	 */
	public int getWidgetAppBgColor() {
		return themePack.getColor("widget_bg", 0x00000000);
	}

	public int getDrawerSearchTint() {
		return themePack.getColor("drawer_search_tint",
				Color.BLACK);
	}

	public int getPagerSearchTint() {
		return themePack.getColor("pager_search_tint",
				Color.BLACK);
	}

	public int getFolderTextColor() {
		return themePack.getColor("folder_text_label",
				Color.BLACK);
	}

	public int getFolderGlowColor() {
		return themePack.getColor("folder_glow_color",
				Color.TRANSPARENT);
	}

	public int getBadgeIconColor() {
		return themePack.getColor("badge_icon_color",
				Color.BLUE);
	}

	public int getBadgeTextColor() {
		return themePack.getColor("badge_text_color",
				Color.WHITE);
	}

	public void setBadgeTextColor(int color) {
		setInt("pref_badge_textcolor", color, new SharedPreferences[0]);
	}

	public int getOutlineColor() {
		return themePack.getColor("app_outline",
				Color.WHITE);
	}

	public int getScrollerTextColor() {
		return themePack.getColor("scoller_text",
				Color.WHITE);
	}

	public int getScrollerDisabledTextColor() {
		return themePack.getColor("scoller_text_disable",
				Color.GRAY);
	}

	public int getScrollerBgColor() {
		return themePack.getColor("scroller_bg",
				Color.BLACK);
	}

	public int getScrollerSliderTextColor() {
		return themePack.getColor("scroller_slider_text",
				Color.GRAY);
	}

	/**
	 * Comes only from the theme pack; there is no preference override or setter for it.
	 */
	public boolean isBlurBackgraund() {
		return themePack.getBoolean("blur_wallpaper",
				false);
	}


	/**
	 * Reads the same preference key and theme default as isShadowPagerDrawer, so the two always
	 * return the same value.
	 */
	public boolean isShadowAppDrawer() {
		return getBool("pref_isShadowPagerDrawer",themePack.getBoolean("pager_lable_is_shadow",
				false), new SharedPreferences[0]);
	}

	public boolean isShadowPagerDrawer() {
		return getBool("pref_isShadowPagerDrawer",themePack.getBoolean("pager_lable_is_shadow",
				false), new SharedPreferences[0]);
	}

	/**
	 * Saving here also changes what isShadowAppDrawer returns, since both read this key.
	 */
	public void setShadowPagerDrawer(boolean bool) {
		 setBool("pref_isShadowPagerDrawer",bool, new SharedPreferences[0]);
	}

	/**
	 * Once a value is saved under this preference key, the theme's "drawer_lable_is_shadow" flag
	 * is no longer consulted.
	 */
	public boolean isShadowWorkspaceDrawer() {
		return getBool("pref_isShadowWorkspaceDrawer", themePack.getBoolean("drawer_lable_is_shadow",
				false), new SharedPreferences[0]);
	}

	public void setShadowWorkspaceDrawer(boolean bool) {
		setBool("pref_isShadowWorkspaceDrawer",bool, new SharedPreferences[0]);
	}

	public boolean isShadowScrollerSlider() {
		return getBool("pref_isShadowScrollerSlider",themePack.getBoolean("scroller_is_shadow",
				false), new SharedPreferences[0]);
	}
	
	/**
	 * Despite its name this overload stores the flag that the no-argument isShadowScrollerSlider
	 * reads back.
	 */
	public void isShadowScrollerSlider(boolean bool){
		setBool("pref_isShadowScrollerSlider",bool, new SharedPreferences[0]);
	}

	public int getIndicatorNormal() {
		return themePack.getColor("indicator_normal", Color.DKGRAY);
	}

	public int getIndicatorSelected() {
		return themePack.getColor("indicator_selected", Color.BLACK);
	}

	public int effectSelectColor() {
		return themePack.getColor("effect_select", Color.BLUE);
	}

	public int getBoosterCenterTextColor() {
		return themePack.getColor("booster_text", Color.BLUE);
	}

	public int getBoosterColorFill() {
		return themePack.getColor("booster_progress_fill", Color.BLUE);
	}

	public int getBoosterColorUnFill() {
		return themePack.getColor("booster_progress_unfill", Color.WHITE);
	}

	public int getClockTimeColor() {
		return themePack.getColor("clock_time", Color.WHITE);
	}

	public int getClockTimeAmColor() {
		return themePack.getColor("clock_time_am", Color.WHITE);
	}

	/**
	 * Default is black with alpha 0x1F, a faint shadow behind the clock time.
	 */
	public int getClockTimeShadowColor() {
		return themePack.getColor("clock_time_shadow", 0x1F000000);
	}

	public int getClockDateColor() {
		return themePack.getColor("clock_date", 0xFFFAFAFA);
	}
}
