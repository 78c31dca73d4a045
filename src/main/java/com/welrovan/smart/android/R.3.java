package com.welrovan.smart.android;

public final class R
{
	
	/**
	* Resource ids of drawables.
	*/
	public static final class drawable
	{
		
		public static final int cn_sp_handler = 0x7f020101;
		
		public static final int cn_sp_light1 = 0x7f020102;
		
		public static final int cn_sp_light2 = 0x7f020103;
		
		public static final int cn_sp_lucky_spin_logo = 0x7f020104;
		
		public static final int cn_uncheck = 0x7f020105;
		
		public static final int cn_user_coins = 0x7f020106;
		
		public static final int cn_user_profile = 0x7f020107;
		
		public static final int cn_winnder_bronze = 0x7f020108;
		
		public static final int cn_winnder_gold = 0x7f020109;
		
		public static final int cn_winnder_silver = 0x7f02010a;
		
		public static final int common_full_open_on_phone = 0x7f02010b;
		
		public static final int common_google_signin_btn_icon_dark = 0x7f02010c;
		
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f02010d;
		
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f02010e;
		
		public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f02010f;
		
		public static final int common_google_signin_btn_icon_disabled = 0x7f020110;
		
		public static final int common_google_signin_btn_icon_light = 0x7f020111;
		
		public static final int common_google_signin_btn_icon_light_focused = 0x7f020112;
		
		public static final int common_google_signin_btn_icon_light_normal = 0x7f020113;
		
		public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020114;
		
		public static final int common_google_signin_btn_text_dark = 0x7f020115;
		
		public static final int common_google_signin_btn_text_dark_focused = 0x7f020116;
		
		public static final int common_google_signin_btn_text_dark_normal = 0x7f020117;
		
		public static final int common_google_signin_btn_text_dark_normal_background = 0x7f020118;
		
		public static final int common_google_signin_btn_text_disabled = 0x7f020119;
		
		public static final int common_google_signin_btn_text_light = 0x7f02011a;
		
		public static final int common_google_signin_btn_text_light_focused = 0x7f02011b;
		
		public static final int common_google_signin_btn_text_light_normal = 0x7f02011c;
		
		public static final int common_google_signin_btn_text_light_normal_background = 0x7f02011d;
		
		public static final int control_btn_bluetooth = 0x7f02011e;
		
		public static final int control_btn_bright_auto = 0x7f02011f;
		
		public static final int control_btn_rotate = 0x7f020120;
		
		public static final int control_btn_torch = 0x7f020121;
		
		public static final int control_btn_torch_bg = 0x7f020122;
		
		public static final int control_btn_wifi = 0x7f020123;
		
		public static final int cp_bluetooth_off = 0x7f020124;
		
		public static final int cp_bluetooth_on = 0x7f020125;
		
		public static final int cp_boost = 0x7f020126;
		
		public static final int cp_brightness_min = 0x7f020127;
		
		public static final int cp_brightness_off = 0x7f020128;
		
		public static final int cp_brightness_on = 0x7f020129;
		
		public static final int cp_calculator = 0x7f02012a;
		
		public static final int cp_flash_light_off = 0x7f02012b;
		
		public static final int cp_flash_light_on = 0x7f02012c;
		
		public static final int cp_rotate = 0x7f02012d;
		
		public static final int cp_rotate_on = 0x7f02012e;
		
		public static final int cp_sound_off = 0x7f02012f;
		
		public static final int cp_sound_on = 0x7f020130;
		
		public static final int cp_vibrate = 0x7f020131;
		
		public static final int cp_wifi = 0x7f020132;
		
		public static final int cp_wifi_off = 0x7f020133;
		
		public static final int custom_content_page = 0x7f020134;
		
		public static final int default_screen_button = 0x7f020135;
		
		public static final int dialog_background = 0x7f020136;
		
		public static final int dialog_bg_color = 0x7f020137;
		
		public static final int dialog_notification_bg = 0x7f020138;
		
		public static final int dialog_rate_star = 0x7f020139;
		
		public static final int download_button_sel = 0x7f02013a;
		
		public static final int ef_acordian = 0x7f02013b;
		
		public static final int ef_carousel = 0x7f02013c;
		
		public static final int ef_croos = 0x7f02013d;
		
		public static final int ef_cubein = 0x7f02013e;
		
		public static final int ef_cubeout = 0x7f02013f;
		
		public static final int ef_cylinderin = 0x7f020140;
		
		public static final int ef_cylinderout = 0x7f020141;
		
		public static final int ef_flip = 0x7f020142;
		
		public static final int ef_none = 0x7f020143;
		
		public static final int ef_overview = 0x7f020144;
		
		public static final int ef_rotatedown = 0x7f020145;
		
		public static final int ef_rotateup = 0x7f020146;
		
		public static final int ef_stack = 0x7f020147;
		
		public static final int ef_zoomin = 0x7f020148;
		
		public static final int ef_zoomout = 0x7f020149;
		
		public static final int empty_cover = 0x7f02014a;
		
		public static final int empty_screen = 0x7f02014b;
		
		public static final int empty_state = 0x7f02014c;
		
		public static final int focusable_view_bg = 0x7f02014d;
		
		public static final int focused_bg = 0x7f02014e;
		
		public static final int folder_bg = 0x7f02014f;
		
		public static final int folder_fill_highlight = 0x7f020150;
		
		public static final int folder_unlock = 0x7f020151;
		
		public static final int frame_phone_nav2 = 0x7f020152;
		
		public static final int game_controller = 0x7f020153;
		
		public static final int game_score_bg = 0x7f020154;
		
		public static final int game_shiled = 0x7f020155;
		
		public static final int game_snake_face = 0x7f020156;
		
		public static final int game_snake_leaderboard = 0x7f020157;
		
		public static final int game_snake_shield_face = 0x7f020158;
		
		public static final int googleg_disabled_color_18 = 0x7f020159;
		
		public static final int googleg_standard_color_18 = 0x7f02015a;
		
		public static final int gradient_bg_theme = 0x7f02015b;
		
		public static final int hand = 0x7f02015c;
		
		public static final int hide_target_selector = 0x7f02015d;
		
		public static final int home_menu_cmm_settings = 0x7f02015e;
		
		public static final int home_menu_edithome = 0x7f02015f;
		
		public static final int home_menu_effect = 0x7f020160;
		
		public static final int home_menu_manage_apps = 0x7f020161;
		
		public static final int home_menu_system_settings = 0x7f020162;
		
		public static final int home_menu_theme = 0x7f020163;
		
		public static final int home_menu_wallpaper = 0x7f020164;
		
		public static final int home_menu_widgets = 0x7f020165;
		
		public static final int hungry_apple = 0x7f020166;
		
		public static final int hungry_booster = 0x7f020167;
		
		public static final int hungry_snake_bg = 0x7f020168;
		
		public static final int hungry_snake_body = 0x7f020169;
		
		public static final int hungry_snake_body_bend1 = 0x7f02016a;
		
		public static final int hungry_snake_body_bend2 = 0x7f02016b;
		
		public static final int hungry_snake_body_shield = 0x7f02016c;
		
		public static final int hungry_snake_border1 = 0x7f02016d;
		
		public static final int hungry_snake_border2 = 0x7f02016e;
		
		public static final int hungry_snake_face = 0x7f02016f;
		
		public static final int hungry_snake_tail = 0x7f020170;
		
		public static final int hungry_snake_tailbend1 = 0x7f020171;
		
		public static final int hungry_snake_tailbend2 = 0x7f020172;
		
		public static final int ic_actionbar_accept = 0x7f020173;
		
		public static final int ic_allapps = 0x7f020174;
		
		public static final int ic_allapps_pressed = 0x7f020175;
		
		public static final int ic_call_black_24dp = 0x7f020176;
		
		public static final int ic_camera_alt_black_24dp = 0x7f020177;
		
		public static final int ic_chevron_right_24dp = 0x7f020178;
		
		public static final int ic_chevron_right_white_24dp = 0x7f020179;
		
		public static final int ic_cleaner_done = 0x7f02017a;
		
		public static final int ic_clear_all_notify = 0x7f02017b;
		
		public static final int ic_close_dialog = 0x7f02017c;
		
		public static final int ic_contact = 0x7f02017d;
		
		public static final int ic_contacts_black_24dp = 0x7f02017e;
		
		public static final int ic_control_arrow = 0x7f02017f;
		
		public static final int ic_control_seek_thumb = 0x7f020180;
		
		public static final int ic_default_screen = 0x7f020181;
		
		public static final int ic_default_screen_pressed = 0x7f020182;
		
		public static final int ic_error_white_18dp = 0x7f020183;
		
		public static final int ic_folder_black_24dp = 0x7f020184;
		
		public static final int ic_home_search_normal_holo = 0x7f020185;
		
		public static final int ic_home_voice_search_holo = 0x7f020186;
		
		public static final int ic_images = 0x7f020187;
		
		public static final int ic_launcher = 0x7f020188;
		
		public static final int ic_launcher_application = 0x7f020189;
		
		public static final int ic_launcher_clear_active_holo = 0x7f02018a;
		
		public static final int ic_launcher_clear_normal_holo = 0x7f02018b;
		
		public static final int ic_launcher_hide_active_holo = 0x7f02018c;
		
		public static final int ic_launcher_hide_normal_holo = 0x7f02018d;
		
		public static final int ic_launcher_home = 0x7f02018e;
		
		public static final int ic_launcher_info_active_holo = 0x7f02018f;
		
		public static final int ic_launcher_info_normal_holo = 0x7f020190;
		
		public static final int ic_launcher_trashcan_active_holo = 0x7f020191;
		
		public static final int ic_launcher_trashcan_normal_holo = 0x7f020192;
		
		public static final int ic_layers_black_24dp = 0x7f020193;
		
		public static final int ic_menu_lock = 0x7f020194;
		
		public static final int ic_message = 0x7f020195;
		
		public static final int ic_pageindicator_add = 0x7f020196;
		
		public static final int ic_pageindicator_current = 0x7f020197;
		
		public static final int ic_pageindicator_default = 0x7f020198;
		
		public static final int ic_phone = 0x7f020199;
		
		public static final int ic_place_black_24dp = 0x7f02019a;
		
		public static final int ic_play = 0x7f02019b;
		
		public static final int ic_public = 0x7f02019c;
		
		public static final int ic_refresh_white_24dp = 0x7f02019d;
		
		public static final int ic_search_theme_store = 0x7f02019e;
		
		public static final int ic_search_white_24dp = 0x7f02019f;
		
		public static final int ic_setting_time24h = 0x7f0201a0;
		
		public static final int ic_settings_about_us = 0x7f0201a1;
		
		public static final int ic_settings_app_drawer = 0x7f0201a2;
		
		public static final int ic_settings_applications_black_24dp = 0x7f0201a3;
		
		public static final int ic_settings_default_home = 0x7f0201a4;
		
		public static final int ic_settings_default_home_ = 0x7f0201a5;
		
		public static final int ic_settings_desktop = 0x7f0201a6;
		
		public static final int ic_settings_display = 0x7f0201a7;
		
		public static final int ic_settings_display_festival = 0x7f0201a8;
		
		public static final int ic_settings_facebook = 0x7f0201a9;
		
		public static final int ic_settings_gesture = 0x7f0201aa;
		
		public static final int ic_settings_gesture_doubletap = 0x7f0201ab;
		
		public static final int ic_settings_gesture_pinch = 0x7f0201ac;
		
		public static final int ic_settings_gesture_swipedown = 0x7f0201ad;
		
		public static final int ic_settings_gesture_swipedown2 = 0x7f0201ae;
		
		public static final int ic_settings_gesture_swipeup = 0x7f0201af;
		
		public static final int ic_settings_gesture_swipeup2 = 0x7f0201b0;
		
		public static final int ic_settings_gesture_unpinch = 0x7f0201b1;
		
		public static final int ic_settings_grid = 0x7f0201b2;
		
		public static final int ic_settings_hideapps = 0x7f0201b3;
		
		public static final int ic_settings_icon_size = 0x7f0201b4;
		
		public static final int ic_settings_lable_shadow = 0x7f0201b5;
		
		public static final int ic_settings_lable_text = 0x7f0201b6;
		
		public static final int ic_settings_misc = 0x7f0201b7;
		
		public static final int ic_settings_rate = 0x7f0201b8;
		
		public static final int ic_settings_remeberpage = 0x7f0201b9;
		
		public static final int ic_settings_restart = 0x7f0201ba;
		
		public static final int ic_settings_screen_lock = 0x7f0201bb;
		
		public static final int ic_settings_search = 0x7f0201bc;
		
		public static final int ic_settings_share = 0x7f0201bd;
		
		public static final int ic_settings_snake = 0x7f0201be;
		
		public static final int ic_settings_theme = 0x7f0201bf;
		
		public static final int ic_settings_weather = 0x7f0201c0;
		
		public static final int ic_settings_widget_time = 0x7f0201c1;
		
		public static final int ic_theme_apply_icon = 0x7f0201c2;
		
		public static final int ic_theme_back = 0x7f0201c3;
		
		public static final int ic_theme_delete = 0x7f0201c4;
		
		public static final int ic_theme_download = 0x7f0201c5;
		
		public static final int ic_theme_google_play = 0x7f0201c6;
		
		public static final int ic_theme_more = 0x7f0201c7;
		
		public static final int ic_theme_rateus = 0x7f0201c8;
		
		public static final int ic_theme_share = 0x7f0201c9;
		
		public static final int ic_view_as_grid = 0x7f0201ca;
		
		public static final int ic_view_as_list = 0x7f0201cb;
		
		public static final int ic_wallpaper = 0x7f0201cc;
		
		public static final int ic_weather_celcius = 0x7f0201cd;
		
		public static final int ic_weather_fahrenheit = 0x7f0201ce;
		
		public static final int icon_base = 0x7f0201cf;
		
		public static final int icon_game_pause = 0x7f0201d0;
		
		public static final int icon_game_play = 0x7f0201d1;
		
		public static final int icon_game_restart = 0x7f0201d2;
		
		public static final int icon_mask = 0x7f0201d3;
		
		public static final int icon_shade = 0x7f0201d4;
		
		public static final int icon_toggle_temp = 0x7f0201d5;
		
		public static final int info_target_selector = 0x7f0201d6;
		
		public static final int ir = 0x7f0201d7;
		
		public static final int is = 0x7f0201d8;
		
		public static final int ix_back = 0x7f0201d9;
		
		public static final int launcher_about = 0x7f0201da;
		
		public static final int launcher_banner = 0x7f0201db;
		
		public static final int lazy_apple = 0x7f0201dc;
		
		public static final int lazy_booster = 0x7f0201dd;
		
		public static final int lazy_snake_bg = 0x7f0201de;
		
		public static final int lazy_snake_body = 0x7f0201df;
		
		public static final int lazy_snake_body_bend1 = 0x7f0201e0;
		
		public static final int lazy_snake_body_bend2 = 0x7f0201e1;
		
		public static final int lazy_snake_body_shield = 0x7f0201e2;
		
		public static final int lazy_snake_border1 = 0x7f0201e3;
		
		public static final int lazy_snake_border2 = 0x7f0201e4;
		
		public static final int lazy_snake_face = 0x7f0201e5;
		
		public static final int lazy_snake_tail = 0x7f0201e6;
		
		public static final int lazy_snake_tailbend1 = 0x7f0201e7;
		
		public static final int lazy_snake_tailbend2 = 0x7f0201e8;
		
		public static final int listitem_bg = 0x7f0201e9;
		
		public static final int lock_arrow_open = 0x7f0201ea;
		
		public static final int lock_battery_0 = 0x7f0201eb;
		
		public static final int lock_battery_100 = 0x7f0201ec;
		
		public static final int lock_battery_20 = 0x7f0201ed;
		
		public static final int lock_battery_40 = 0x7f0201ee;
		
		public static final int lock_battery_60 = 0x7f0201ef;
		
		public static final int lock_battery_80 = 0x7f0201f0;
		
		public static final int lock_battery_charging = 0x7f0201f1;
		
		public static final int lock_camera = 0x7f0201f2;
		
		public static final int lock_open_lock = 0x7f0201f3;
		
		public static final int lock_passcode_0 = 0x7f0201f4;
		
		public static final int lock_passcode_1 = 0x7f0201f5;
		
		public static final int lock_passcode_2 = 0x7f0201f6;
		
		public static final int lock_passcode_3 = 0x7f0201f7;
		
		public static final int lock_passcode_4 = 0x7f0201f8;
		
		public static final int lock_passcode_5 = 0x7f0201f9;
		
		public static final int lock_passcode_6 = 0x7f0201fa;
		
		public static final int lock_passcode_7 = 0x7f0201fb;
		
		public static final int lock_passcode_8 = 0x7f0201fc;
		
		public static final int lock_passcode_9 = 0x7f0201fd;
		
		public static final int lock_passcode_back = 0x7f0201fe;
		
		public static final int lock_passcode_clear = 0x7f0201ff;
		
		public static final int lock_pattern = 0x7f020200;
		
		public static final int lock_pattern_touch = 0x7f020201;
		
		public static final int lock_pattern_wrong = 0x7f020202;
		
		public static final int lock_profile_avatar = 0x7f020203;
		
		public static final int lock_slide_to_unlock_bg = 0x7f020204;
		
		public static final int mmadsdk_close = 0x7f020205;
		
		public static final int mmadsdk_expand_collapse = 0x7f020206;
		
		public static final int mmadsdk_fullscreen = 0x7f020207;
		
		public static final int mmadsdk_inline_video_progress_bar = 0x7f020208;
		
		public static final int mmadsdk_lightbox_down = 0x7f020209;
		
		public static final int mmadsdk_lightbox_replay = 0x7f02020a;
		
		public static final int mmadsdk_mute_unmute = 0x7f02020b;
		
		public static final int mmadsdk_no_sound = 0x7f02020c;
		
		public static final int mmadsdk_pause = 0x7f02020d;
		
		public static final int mmadsdk_play = 0x7f02020e;
		
		public static final int mmadsdk_play_pause = 0x7f02020f;
		
		public static final int mmadsdk_sound = 0x7f020210;
		
		public static final int mmadsdk_unfullscreen = 0x7f020211;
		
		public static final int mmadsdk_vast_close = 0x7f020212;
		
		public static final int mmadsdk_vast_opacity = 0x7f020213;
		
		public static final int mmadsdk_vast_replay = 0x7f020214;
		
		public static final int mmadsdk_vast_skip = 0x7f020215;
		
		public static final int notification_action_background = 0x7f020216;
		
		public static final int notification_bg = 0x7f020217;
		
		public static final int notification_bg_low = 0x7f020218;
		
		public static final int notification_bg_low_normal = 0x7f020219;
		
		public static final int notification_bg_low_pressed = 0x7f02021a;
		
		public static final int notification_bg_normal = 0x7f02021b;
		
		public static final int notification_bg_normal_pressed = 0x7f02021c;
		
		public static final int notification_icon_background = 0x7f02021d;
		
		public static final int notification_template_icon_bg = 0x7f0202bb;
		
		public static final int notification_template_icon_low_bg = 0x7f0202bc;
		
		public static final int notification_tile_bg = 0x7f02021e;
		
		public static final int notify_panel_notification_icon_bg = 0x7f02021f;
		
		public static final int nsearch_back_icon = 0x7f020220;
		
		public static final int overscroll_glow_left = 0x7f020221;
		
		public static final int overscroll_glow_right = 0x7f020222;
		
		public static final int pad_dot_selector = 0x7f020223;
		
		public static final int page_hover_left_holo = 0x7f020224;
		
		public static final int page_hover_right_holo = 0x7f020225;
		
		public static final int rate_image_bg = 0x7f020226;
		
		public static final int red_dot = 0x7f020227;
		
		public static final int red_round = 0x7f020228;
		
		public static final int remove_target_selector = 0x7f020229;
		
		public static final int round_card = 0x7f02022a;
		
		public static final int round_card_red = 0x7f02022b;
		
		public static final int round_card_spin = 0x7f02022c;
		
		public static final int round_dialog_bg = 0x7f02022d;
		
		public static final int round_yes = 0x7f02022e;
		
		public static final int screenpanel = 0x7f02022f;
		
		public static final int screenpanel_hover = 0x7f020230;
		
		public static final int search = 0x7f020231;
		
		public static final int search_bar_bg = 0x7f020232;
		
		public static final int search_bar_bg_drawable = 0x7f020233;
		
		public static final int search_bar_icon_arrow = 0x7f020234;
		
		public static final int search_bar_icon_search = 0x7f020235;
		
		public static final int search_bg = 0x7f020236;
		
		public static final int search_frame = 0x7f020237;
		
		public static final int seekbar = 0x7f020238;
		
		public static final int setting_accessibility = 0x7f020239;
		
		public static final int setting_airplane = 0x7f02023a;
		
		public static final int setting_apps = 0x7f02023b;
		
		public static final int setting_battery = 0x7f02023c;
		
		public static final int setting_dev = 0x7f02023d;
		
		public static final int setting_info = 0x7f02023e;
		
		public static final int setting_nfc = 0x7f02023f;
		
		public static final int setting_storage = 0x7f020240;
		
		public static final int setting_tethering = 0x7f020241;
		
		public static final int shadow = 0x7f020242;
		
		public static final int shine = 0x7f020243;
		
		public static final int single_wallpaper = 0x7f020244;
		
		public static final int single_wallpaper_thumb = 0x7f020245;
		
		public static final int small_wallpaper = 0x7f020246;
		
		public static final int smallblade = 0x7f020247;
		
		public static final int smallpole = 0x7f020248;
		
		public static final int snail_slower = 0x7f020249;
		
		public static final int sp_bg_spin_game = 0x7f02024a;
		
		public static final int splash_bg = 0x7f02024b;
		
		public static final int splash_bg1 = 0x7f02024c;
		
		public static final int steel_apple = 0x7f02024d;
		
		public static final int steel_booster = 0x7f02024e;
		
		public static final int steel_snake_bg = 0x7f02024f;
		
		public static final int steel_snake_body = 0x7f020250;
		
		public static final int steel_snake_body_bend1 = 0x7f020251;
		
		public static final int steel_snake_body_bend2 = 0x7f020252;
		
		public static final int steel_snake_body_shield = 0x7f020253;
		
		public static final int steel_snake_border1 = 0x7f020254;
		
		public static final int steel_snake_border2 = 0x7f020255;
		
		public static final int steel_snake_face = 0x7f020256;
		
		public static final int steel_snake_tail = 0x7f020257;
		
		public static final int steel_snake_tailbend1 = 0x7f020258;
		
		public static final int steel_snake_tailbend2 = 0x7f020259;
		
		public static final int super_apple = 0x7f02025a;
		
		public static final int super_booster = 0x7f02025b;
		
		public static final int super_snake_bg = 0x7f02025c;
		
		public static final int super_snake_body = 0x7f02025d;
		
		public static final int super_snake_body_bend1 = 0x7f02025e;
		
		public static final int super_snake_body_bend2 = 0x7f02025f;
		
		public static final int super_snake_body_shield = 0x7f020260;
		
		public static final int super_snake_border1 = 0x7f020261;
		
		public static final int super_snake_border2 = 0x7f020262;
		
		public static final int super_snake_face = 0x7f020263;
		
		public static final int super_snake_tail = 0x7f020264;
		
		public static final int super_snake_tailbend1 = 0x7f020265;
		
		public static final int super_snake_tailbend2 = 0x7f020266;
		
		public static final int sv = 0x7f020267;
		
		public static final int system_calendar_1 = 0x7f020268;
		
		public static final int system_calendar_10 = 0x7f020269;
		
		public static final int system_calendar_11 = 0x7f02026a;
		
		public static final int system_calendar_12 = 0x7f02026b;
		
		public static final int system_calendar_13 = 0x7f02026c;
		
		public static final int system_calendar_14 = 0x7f02026d;
		
		public static final int system_calendar_15 = 0x7f02026e;
		
		public static final int system_calendar_16 = 0x7f02026f;
		
		public static final int system_calendar_17 = 0x7f020270;
		
		public static final int system_calendar_18 = 0x7f020271;
		
		public static final int system_calendar_19 = 0x7f020272;
		
		public static final int system_calendar_2 = 0x7f020273;
		
		public static final int system_calendar_20 = 0x7f020274;
		
		public static final int system_calendar_21 = 0x7f020275;
		
		public static final int system_calendar_22 = 0x7f020276;
		
		public static final int system_calendar_23 = 0x7f020277;
		
		public static final int system_calendar_24 = 0x7f020278;
		
		public static final int system_calendar_25 = 0x7f020279;
		
		public static final int system_calendar_26 = 0x7f02027a;
		
		public static final int system_calendar_27 = 0x7f02027b;
		
		public static final int system_calendar_28 = 0x7f02027c;
		
		public static final int system_calendar_29 = 0x7f02027d;
		
		public static final int system_calendar_3 = 0x7f02027e;
		
		public static final int system_calendar_30 = 0x7f02027f;
		
		public static final int system_calendar_31 = 0x7f020280;
		
		public static final int system_calendar_4 = 0x7f020281;
		
		public static final int system_calendar_5 = 0x7f020282;
		
		public static final int system_calendar_6 = 0x7f020283;
		
		public static final int system_calendar_7 = 0x7f020284;
		
		public static final int system_calendar_8 = 0x7f020285;
		
		public static final int system_calendar_9 = 0x7f020286;
		
		public static final int tab_selected_focused_holo = 0x7f020287;
		
		public static final int tab_selected_holo = 0x7f020288;
		
		public static final int tab_selected_pressed_focused_holo = 0x7f020289;
		
		public static final int tab_selected_pressed_holo = 0x7f02028a;
		
		public static final int tab_unselected_focused_holo = 0x7f02028b;
		
		public static final int tab_unselected_holo = 0x7f02028c;
		
		public static final int tab_unselected_pressed_focused_holo = 0x7f02028d;
		
		public static final int tab_unselected_pressed_holo = 0x7f02028e;
		
		public static final int tab_widget_indicator_selector = 0x7f02028f;
		
		public static final int tile_picker_focused = 0x7f020290;
		
		public static final int tile_picker_pressed = 0x7f020291;
		
		public static final int tile_picker_selected = 0x7f020292;
		
		public static final int tile_shadow_bottom = 0x7f020293;
		
		public static final int tile_shadow_top = 0x7f020294;
		
		public static final int toggle_bluetooth = 0x7f020295;
		
		public static final int toggle_data = 0x7f020296;
		
		public static final int toggle_rotation = 0x7f020297;
		
		public static final int toggle_silent = 0x7f020298;
		
		public static final int toggle_sync = 0x7f020299;
		
		public static final int toggle_torch = 0x7f02029a;
		
		public static final int toggle_wifi = 0x7f02029b;
		
		public static final int top_round_card = 0x7f02029c;
		
		public static final int top_round_dialog = 0x7f02029d;
		
		public static final int trend_falling = 0x7f02029e;
		
		public static final int trend_rising = 0x7f02029f;
		
		public static final int uninstall_target_selector = 0x7f0202a0;
		
		public static final int user_foler_bg_dark = 0x7f0202a1;
		
		public static final int user_foler_bg_light = 0x7f0202a2;
	}
}
