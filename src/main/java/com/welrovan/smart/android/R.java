package com.welrovan.smart.android;

public final class R {

    public final static class anim {
        public static final int apnxt_stream_loader=2131034112;
        public static final int ca=2131034113;
        public static final int cb=2131034114;
        public static final int drop_down=2131034115;
        public static final int fade_in=2131034116;
        public static final int fade_out=2131034117;


    }

    public static final class array {
        public static final int pref_temperature_entries = 2131623936;
        public static final int pref_temperature_values = 2131623937;
        public static final int transition_effect_drawables = 2131623939;
        public static final int transition_effect_values = 2131623938;
        public static final int action_gestures = 2131623940;
        public static final int search_providers = 2131623941;
        public static final int search_engines = 2131623942;
        public static final int lock_type = 2131623943;
        public static final int wallpapers = 2131623944;
    }

    public static final class attr {
        public static final int aspectRatio = 2130772050;
        public static final int civ_border_color = 2130772052;
        public static final int civ_border_overlay = 2130772053;
        public static final int civ_border_width = 2130772051;
        public static final int civ_circle_background_color = 2130772054;
        public static final int circleCrop = 2130771970;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;
        public static final int buttonSize = 2130771971;
        public static final int colorScheme = 2130771972;
        public static final int scopeUris = 2130771973;
        public static final int fontProviderAuthority = 2130771974;
        public static final int fontProviderCerts = 2130771977;
        public static final int fontProviderFetchStrategy = 2130771978;
        public static final int fontProviderFetchTimeout = 2130771979;
        public static final int fontProviderPackage = 2130771975;
        public static final int fontProviderQuery = 2130771976;
        public static final int font = 2130771981;
        public static final int fontStyle = 2130771980;
        public static final int fontWeight = 2130771982;
        public static final int keylines = 2130771984;
        public static final int layout_anchor = 2130771987;
        public static final int layout_anchorGravity = 2130771989;
        public static final int layout_behavior = 2130771986;
        public static final int layout_dodgeInsetEdges = 2130771991;
        public static final int layout_insetEdge = 2130771990;
        public static final int layout_keyline = 2130771988;
        public static final int statusBarBackground = 2130771985;
        public static final int coordinatorLayoutStyle = 2130771983;
        public static final int spanCount = 2130771993;
        public static final int layoutManager = 2130771992;
        public static final int reverseLayout = 2130771994;
        public static final int stackFromEnd = 2130771995;
        public static final int fastScrollEnabled = 2130771996;
        public static final int fastScrollVerticalThumbDrawable = 2130771997;
        public static final int fastScrollVerticalTrackDrawable = 2130771998;
        public static final int fastScrollHorizontalThumbDrawable = 2130771999;
        public static final int fastScrollHorizontalTrackDrawable = 2130772000;
        public static final int lottie_fileName = 2130772001;
        public static final int lottie_rawRes = 2130772002;
        public static final int lottie_autoPlay = 2130772003;
        public static final int lottie_loop = 2130772004;
        public static final int lottie_repeatMode = 2130772005;
        public static final int lottie_repeatCount = 2130772006;
        public static final int lottie_imageAssetsFolder = 2130772007;
        public static final int lottie_progress = 2130772008;
        public static final int lottie_enableMergePathsForKitKatAndAbove = 2130772009;
        public static final int lottie_cacheStrategy = 2130772010;
        public static final int lottie_colorFilter = 2130772011;
        public static final int lottie_scale = 2130772012;
        public static final int lineSpacing = 2130772013;
        public static final int maxLine = 2130772014;
        public static final int dividerColor = 2130772015;
        public static final int indicatorColor = 2130772016;
        public static final int lineColor = 2130772017;
        public static final int tabViewTextViewColor = 2130772018;
        public static final int tabViewTextViewSelectedColor = 2130772019;
        public static final int iconColor = 2130772020;
        public static final int selectedIconColor = 2130772021;
        public static final int tabViewLayoutId = 2130772022;
        public static final int tabViewTextViewId = 2130772023;
        public static final int tabViewIconId = 2130772024;
        public static final int indicatorRadius = 2130772025;
        public static final int tabMinWidth = 2130772026;
        public static final int contentInsetStart = 2130772027;
        public static final int tabPadding = 2130772028;
        public static final int tabPaddingStart = 2130772029;
        public static final int tabPaddingTop = 2130772030;
        public static final int tabPaddingEnd = 2130772031;
        public static final int tabPaddingBottom = 2130772032;
        public static final int mode = 2130772033;
        public static final int tab_gravity = 2130772034;
        public static final int lineEnabled = 2130772035;
        public static final int indicatorPosition = 2130772036;
        public static final int windSpeed = 2130772037;
        public static final int pressure = 2130772038;
        public static final int numericFontSize = 2130772039;
        public static final int barometerTickSpacing = 2130772040;
        public static final int labelFontSize = 2130772041;
        public static final int windTextX = 2130772042;
        public static final int windTextY = 2130772043;
        public static final int pressureTextX = 2130772044;
        public static final int pressureTextY = 2130772045;
        public static final int pressureLineY = 2130772046;
        public static final int bigPoleX = 2130772047;
        public static final int smallPoleX = 2130772048;
        public static final int poleBottomY = 2130772049;
        public static final int bannerSize = 2130772055;
        public static final int placementId = 2130772056;
        public static final int minValue = 2130772057;
        public static final int maxValue = 2130772058;
        public static final int wrapSelectorWheel = 2130772059;
        public static final int is_widget = 2130772063;
        public static final int anim_in = 2130772061;
        public static final int anim_out = 2130772062;
        public static final int digital_layout = 2130772060;
        public static final int digital_size = 2130772064;
        public static final int digital_shadow_dx = 2130772065;
        public static final int digital_shadow_dy = 2130772066;
        public static final int digital_shadow_radius = 2130772067;
        public static final int minTextSize = 2130772068;
        public static final int precision = 2130772069;
        public static final int sizeToFit = 2130772070;
        public static final int setIndexTextSize = 2130772071;
        public static final int setIndexbarWidth = 2130772072;
        public static final int setIndexbarMargin = 2130772073;
        public static final int setPreviewPadding = 2130772074;
        public static final int setIndexBarCornerRadius = 2130772075;
        public static final int windowSize = 2130772076;
        public static final int defaultScreen = 2130772077;
        public static final int cellCountX = 2130772078;
        public static final int cellCountY = 2130772079;
        public static final int cellWidth = 2130772080;
        public static final int cellHeight = 2130772081;
        public static final int widthGap = 2130772082;
        public static final int heightGap = 2130772083;
        public static final int maxGap = 2130772084;
        public static final int sourceImageViewId = 2130772085;
        public static final int stateHotwordOn = 2130772086;
        public static final int pageLayoutWidthGap = 2130772087;
        public static final int pageLayoutHeightGap = 2130772088;
        public static final int pageLayoutPaddingTop = 2130772089;
        public static final int pageLayoutPaddingBottom = 2130772090;
        public static final int pageLayoutPaddingLeft = 2130772091;
        public static final int pageLayoutPaddingRight = 2130772092;
        public static final int pageIndicator = 2130772093;
        public static final int maxAppCellCountX = 2130772094;
        public static final int maxAppCellCountY = 2130772095;
        public static final int widgetCellWidthGap = 2130772096;
        public static final int widgetCellHeightGap = 2130772097;
        public static final int widgetCountX = 2130772098;
        public static final int widgetCountY = 2130772099;
        public static final int className = 2130772100;
        public static final int packageName = 2130772101;
        public static final int container = 2130772102;
        public static final int screen = 2130772103;
        public static final int x = 2130772104;
        public static final int y = 2130772105;
        public static final int spanX = 2130772106;
        public static final int spanY = 2130772107;
        public static final int icon = 2130772108;
        public static final int title = 2130772109;
        public static final int uri = 2130772110;
        public static final int key = 2130772111;
        public static final int value = 2130772112;
        public static final int workspace = 2130772113;
        public static final int panelHeight = 2130772114;
        public static final int shadowHeight = 2130772115;
        public static final int paralaxOffset = 2130772116;
        public static final int fadeColor = 2130772117;
        public static final int flingVelocity = 2130772118;
        public static final int dragView = 2130772119;
        public static final int overlay = 2130772120;
        public static final int bsb_min = 2130772121;
        public static final int bsb_max = 2130772122;
        public static final int bsb_progress = 2130772123;
        public static final int bsb_is_float_type = 2130772124;
        public static final int bsb_track_size = 2130772125;
        public static final int bsb_second_track_size = 2130772126;
        public static final int bsb_thumb_radius = 2130772127;
        public static final int bsb_thumb_radius_on_dragging = 2130772128;
        public static final int bsb_track_color = 2130772129;
        public static final int bsb_second_track_color = 2130772130;
        public static final int bsb_thumb_color = 2130772131;
        public static final int bsb_section_count = 2130772132;
        public static final int bsb_show_section_mark = 2130772133;
        public static final int bsb_auto_adjust_section_mark = 2130772134;
        public static final int bsb_show_section_text = 2130772135;
        public static final int bsb_section_text_size = 2130772136;
        public static final int bsb_section_text_color = 2130772137;
        public static final int bsb_section_text_position = 2130772138;
        public static final int bsb_section_text_interval = 2130772139;
        public static final int bsb_show_thumb_text = 2130772140;
        public static final int bsb_thumb_text_size = 2130772141;
        public static final int bsb_thumb_text_color = 2130772142;
        public static final int bsb_show_progress_in_float = 2130772143;
        public static final int bsb_touch_to_seek = 2130772144;
        public static final int bsb_seek_step_section = 2130772145;
        public static final int bsb_seek_by_section = 2130772146;
        public static final int bsb_bubble_color = 2130772147;
        public static final int bsb_bubble_text_size = 2130772148;
        public static final int bsb_bubble_text_color = 2130772149;
        public static final int bsb_anim_duration = 2130772150;
        public static final int bsb_always_show_bubble = 2130772151;
        public static final int bsb_always_show_bubble_delay = 2130772152;
        public static final int bsb_hide_bubble = 2130772153;
        public static final int bsb_rtl = 2130772154;
        public static final int clockLayout = 0x7f0100bb;
        public static final int animIn = 0x7f0100bc;
        public static final int animOut = 0x7f0100bd;
        public static final int isWidget = 0x7f0100be;
        public static final int digitTextSize = 0x7f0100bf;
        public static final int digitShadowDx = 0x7f0100c0;
        public static final int digitShadowDy = 0x7f0100c1;
        public static final int digitShadowRadius = 0x7f0100c2;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131361792;
        public static final int is_tablet = 2131361793;
        public static final int is_large_tablet = 2131361794;
        public static final int allow_rotation = 2131361795;
        public static final int config_largeIcons = 2131361796;
        public static final int schedule = 2131361797;
        public static final int config_useDropTargetDownTransition = 2131361798;
        public static final int config_workspaceFadeAdjacentScreens = 2131361799;
        public static final int config_workspaceDefaultShowOutlines = 2131361800;
        public static final int hotseat_transpose_layout_with_orientation = 2131361801;
        public static final int center_crop = 2131361802;
        public static final int config_largeHeap = 2131361803;
        public static final int preferences_interface_drawer_scrolling_fade_adjacent_default = 2131361804;
        public static final int preferences_interface_general_icons_large_default = 2131361805;
        public static final int preferences_interface_homescreen_scrolling_page_outlines_default = 2131361806;
        public static final int preferences_interface_homescreen_scrolling_fade_adjacent_default = 2131361807;
    }

    public static final class color {
        public static final int colorPrimary = 2131296271;
        public static final int colorPrimaryDark = 2131296272;
        public static final int textColorPrimary = 2131296273;
        public static final int textColorHint = 2131296274;
        public static final int colorAccent = 2131296275;
        public static final int colorAccentDark = 2131296276;
        public static final int windowBackground = 2131296277;
        public static final int swipe_red = 2131296278;
        public static final int swipe_green = 2131296279;
        public static final int swipe_blue = 2131296280;
        public static final int text_color = 2131296281;
        public static final int settings_content_color = 2131296282;
        public static final int link_color = 2131296284;
        public static final int divider_light = 2131296283;
        public static final int widget_darkTheme_colorBackground = 2131296285;
        public static final int widget_darkTheme_textColorPrimary = 2131296286;
        public static final int widget_darkTheme_window_colorBackground = 2131296287;
        public static final int widget_lightTheme_colorBackground = 2131296288;
        public static final int widget_lightTheme_textColorPrimary = 2131296289;
        public static final int widget_lightTheme_window_colorBackground = 2131296290;
        public static final int widget_transparentTheme_colorBackground = 2131296291;
        public static final int widget_transparentTheme_textColorPrimary = 2131296292;
        public static final int widget_transparentTheme_window_colorBackground = 2131296293;
        public static final int text_color1 = 2131296294;
        public static final int cn_colorprimary = 2131296295;
        public static final int cn_colorprimarydark = 2131296296;
        public static final int cn_coloraccent = 2131296297;
        public static final int cn_color_coin = 2131296298;
        public static final int grey_100 = 2131296299;
        public static final int grey_300 = 2131296300;
        public static final int grey_500 = 2131296301;
        public static final int grey_color = 2131296302;
        public static final int fab_background_color = 2131296303;
        public static final int dialog_background_color = 2131296304;
        public static final int dialog_background_scrim = 2131296305;
        public static final int mmadsdk_inline_video_controls_background = 2131296306;
        public static final int mmadsdk_lightbox_curtain_background = 2131296307;
        public static final int focused_background = 2131296308;
        public static final int permission_icon = 2131296309;
        public static final int setting_primary = 2131296310;
        public static final int setting_primaryDark = 2131296311;
        public static final int setting_divider_color = 2131296312;
        public static final int setting_item_bg_color = 2131296313;
        public static final int setting_item_text_color = 2131296314;
        public static final int setting_item_subtext_color = 2131296315;
        public static final int setting_header_text_color = 2131296316;
        public static final int setting_screen_bg = 2131296317;
        public static final int app_drawer_background = 2131296318;
        public static final int app_drawer_drag_background = 2131296319;
        public static final int app_scrubber_highlight_color = 2131296320;
        public static final int app_scrubber_gray_color = 2131296321;
        public static final int delete_target_hover_tint = 2131296322;
        public static final int info_target_hover_tint = 2131296323;
        public static final int hide_target_hover_tint = 2131296324;
        public static final int appwidget_error_color = 2131296325;
        public static final int workspace_all_apps_and_delete_zone_text_color = 2131296326;
        public static final int workspace_all_apps_and_delete_zone_text_shadow_color = 2131296327;
        public static final int apps_customize_icon_text_color = 2131296328;
        public static final int folder_items_text_color = 2131296329;
        public static final int folder_items_glow_color = 2131296330;
        public static final int outline_color = 2131296331;
        public static final int holo_blue_light = 2131296332;
        public static final int black_ba = 2131296333;
        public static final int black_70 = 2131296334;
        public static final int wallpaper_picker_translucent_gray = 2131296335;
        public static final int color_button_positive = 2131296336;
        public static final int color_button_negative = 2131296337;
        public static final int color_button_positive_press2 = 2131296338;
        public static final int color_button_positive_press = 2131296339;
        public static final int color_button_negative_press = 2131296340;
        public static final int color_passcode_dot_selected = 2131296341;
        public static final int color_passcode_dot_normal = 2131296342;
        public static final int applying_seekbar_background = 2131296343;
        public static final int button_neg_sel = 2131296344;
        public static final int button_pos_sel = 2131296345;
        public static final int button_pos_sel2 = 2131296346;
        public static final int common_google_signin_btn_text_dark = 2131296347;
        public static final int common_google_signin_btn_text_light = 2131296348;
        public static final int common_google_signin_btn_tint = 2131296349;
        public static final int jv = 2131296350;
        public static final int notification_action_color_filter = 2131296264;
        public static final int notification_icon_bg_color = 2131296265;
        public static final int ripple_material_light = 2131296266;
        public static final int secondary_text_default_material_light = 2131296267;
        public static final int primary_text_default_material_dark = 2131296269;
        public static final int secondary_text_default_material_dark = 2131296270;
        public static final int notification_material_background_media_default_color = 2131296268;
        public static final int common_google_signin_btn_text_light_default = 2131296260;
        public static final int common_google_signin_btn_text_light_pressed = 2131296263;
        public static final int common_google_signin_btn_text_dark_default = 2131296256;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296259;
        public static final int common_google_signin_btn_text_light_focused = 2131296262;
        public static final int common_google_signin_btn_text_dark_focused = 2131296258;
        public static final int common_google_signin_btn_text_light_disabled = 2131296261;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296257;
    }

  public static final class dimen {
    public static final int action_button_content_margin=0x7f0b0021;
    public static final int action_button_margin=0x7f0b0022;
    public static final int action_button_size=0x7f0b0020;
    public static final int action_menu_radius=0x7f0b0023;
    public static final int action_menu_radius_=0x7f0b0024;
    public static final int activity_horizontal_margin=0x7f0b001a;
    public static final int activity_vertical_margin=0x7f0b001b;
    public static final int app_drawer_char_width=0x7f0b0058;
    public static final int app_icon_size=0x7f0b006d;
    public static final int app_widget_preview_label_margin_left=0x7f0b0077;
    public static final int app_widget_preview_label_margin_right=0x7f0b0078;
    public static final int app_widget_preview_label_margin_top=0x7f0b0076;
    public static final int app_widget_preview_padding_left=0x7f0b0073;
    public static final int app_widget_preview_padding_right=0x7f0b0074;
    public static final int app_widget_preview_padding_top=0x7f0b0075;
    public static final int button_corners=0x7f0b003c;
    public static final int cardview_content_padding=0x7f0b002e;
    public static final int cardview_margin=0x7f0b002d;
    public static final int cardview_padding=0x7f0b002c;
    public static final int cardview_text_size=0x7f0b002b;
    public static final int compat_button_inset_horizontal_material=0x7f0b0004;
    public static final int compat_button_inset_vertical_material=0x7f0b0005;
    public static final int compat_button_padding_horizontal_material=0x7f0b0006;
    public static final int compat_button_padding_vertical_material=0x7f0b0007;
    public static final int compat_control_corner_material=0x7f0b0008;
    public static final int contest_item_height=0x7f0b0038;
    public static final int contest_item_padding=0x7f0b0039;
    public static final int contest_item_subtitle=0x7f0b003b;
    public static final int contest_item_title=0x7f0b003a;
    public static final int control_switch_height=0x7f0b0096;
    public static final int date_text_size=0x7f0b0098;
    public static final int day_text_size=0x7f0b0099;
    public static final int design_tab_scrollable_min_width=0x7f0b001f;
    public static final int dialog_corners=0x7f0b003d;
    public static final int dragViewOffsetX=0x7f0b0070;
    public static final int dragViewOffsetY=0x7f0b0071;
    public static final int dragViewScale=0x7f0b0072;
    public static final int drop_target_drag_padding=0x7f0b006e;
    public static final int dynamic_grid_all_apps_cell_padding=0x7f0b005e;
    public static final int dynamic_grid_edge_margin=0x7f0b0059;
    public static final int dynamic_grid_icon_drawable_padding=0x7f0b005d;
    public static final int dynamic_grid_overview_bar_item_width=0x7f0b0062;
    public static final int dynamic_grid_overview_bar_spacer_width=0x7f0b0063;
    public static final int dynamic_grid_overview_max_icon_zone_height=0x7f0b0061;
    public static final int dynamic_grid_overview_min_icon_zone_height=0x7f0b0060;
    public static final int dynamic_grid_page_indicator_height=0x7f0b005c;
    public static final int dynamic_grid_search_bar_height=0x7f0b005b;
    public static final int dynamic_grid_search_bar_max_width=0x7f0b005a;
    public static final int dynamic_grid_workspace_page_spacing=0x7f0b005f;
    public static final int fab_margin=0x7f0b003e;
    public static final int fastscroll_default_thickness=0x7f0b0014;
    public static final int fastscroll_margin=0x7f0b0015;
    public static final int fastscroll_minimum_range=0x7f0b0016;
    public static final int field_width_standard=0x7f0b0032;
    public static final int folder_icon=0x7f0b0054;
    public static final int folder_icon_app_preview=0x7f0b0055;
    public static final int folder_name_padding=0x7f0b007d;
    public static final int folder_preview_padding=0x7f0b007c;
    public static final int header_height=0x7f0b0027;
    public static final int icon_bottom_margin=0x7f0b0030;
    public static final int icon_margin_bottom=0x7f0b0085;
    public static final int icon_margin_left=0x7f0b0082;
    public static final int icon_margin_right=0x7f0b0083;
    public static final int icon_margin_top=0x7f0b0084;
    public static final int icon_result_size=0x7f0b0081;
    public static final int icon_top_margin=0x7f0b002f;
    public static final int imageview_height=0x7f0b001d;
    public static final int infomation_count_circle_radius=0x7f0b00a2;
    public static final int infomation_count_height=0x7f0b009e;
    public static final int infomation_count_min_width=0x7f0b009f;
    public static final int infomation_count_padding=0x7f0b00a1;
    public static final int infomation_count_textsize=0x7f0b00a0;
    public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0b0017;
    public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0b0018;
    public static final int item_touch_helper_swipe_escape_velocity=0x7f0b0019;
    public static final int launcher_button_width=0x7f0b008c;
    public static final int lock_battery_size=0x7f0b008e;
    public static final int lock_title_size=0x7f0b008d;
    public static final int lock_top_image_size=0x7f0b008f;
    public static final int min_header_height=0x7f0b0028;
    public static final int mmadsdk_ad_button_height=0x7f0b003f;
    public static final int mmadsdk_ad_button_padding_left=0x7f0b0040;
    public static final int mmadsdk_ad_button_width=0x7f0b0041;
    public static final int mmadsdk_adchoices_icon_height=0x7f0b0042;
    public static final int mmadsdk_control_button_height=0x7f0b0043;
    public static final int mmadsdk_control_button_max_width_height=0x7f0b0051;
    public static final int mmadsdk_control_button_min_width_height=0x7f0b0052;
    public static final int mmadsdk_control_button_width=0x7f0b0044;
    public static final int mmadsdk_lightbox_bottom_margin=0x7f0b0045;
    public static final int mmadsdk_lightbox_fullscreen_companion_top_margin=0x7f0b0046;
    public static final int mmadsdk_lightbox_height=0x7f0b0047;
    public static final int mmadsdk_lightbox_minimize_button_height=0x7f0b0048;
    public static final int mmadsdk_lightbox_minimize_button_right_margin=0x7f0b0049;
    public static final int mmadsdk_lightbox_minimize_button_top_margin=0x7f0b004a;
    public static final int mmadsdk_lightbox_minimize_button_width=0x7f0b004b;
    public static final int mmadsdk_lightbox_replay_button_height=0x7f0b004c;
    public static final int mmadsdk_lightbox_replay_button_width=0x7f0b004d;
    public static final int mmadsdk_lightbox_right_margin=0x7f0b004e;
    public static final int mmadsdk_lightbox_top_margin=0x7f0b004f;
    public static final int mmadsdk_lightbox_width=0x7f0b0050;
    public static final int mmadsdk_mraid_resize_close_area_size=0x7f0b0053;
    public static final int notification_action_icon_size=0x7f0b0009;
    public static final int notification_action_text_size=0x7f0b000a;
    public static final int notification_big_circle_margin=0x7f0b000b;
    public static final int notification_content_margin_start=0x7f0b0001;
    public static final int notification_large_icon_height=0x7f0b000c;
    public static final int notification_large_icon_width=0x7f0b000d;
    public static final int notification_main_column_padding_top=0x7f0b0002;
    public static final int notification_media_narrow_margin=0x7f0b0003;
    public static final int notification_right_icon_size=0x7f0b000e;
    public static final int notification_right_side_padding_top=0x7f0b0000;
    public static final int notification_small_icon_background_padding=0x7f0b000f;
    public static final int notification_small_icon_size_as_large=0x7f0b0010;
    public static final int notification_subtext_size=0x7f0b0011;
    public static final int notification_top_pad=0x7f0b0012;
    public static final int notification_top_pad_large_text=0x7f0b0013;
    public static final int overview_mode_page_offset=0x7f0b0069;
    public static final int overview_panel_bottom_padding=0x7f0b0067;
    public static final int overview_panel_button_spacing=0x7f0b0068;
    public static final int overview_panel_top_padding=0x7f0b0066;
    public static final int overview_scaling_padding=0x7f0b006b;
    public static final int pad_dot_margin_horiz=0x7f0b0094;
    public static final int pad_dot_margin_ver=0x7f0b0093;
    public static final int pad_dot_oval_padding=0x7f0b0095;
    public static final int pad_dot_size=0x7f0b0092;
    public static final int padlayout_height=0x7f0b0091;
    public static final int padlayout_width=0x7f0b0090;
    public static final int pager_padding=0x7f0b0056;
    public static final int profile_size_frame=0x7f0b0037;
    public static final int profile_size_large=0x7f0b0035;
    public static final int profile_size_normal=0x7f0b0036;
    public static final int profile_size_small=0x7f0b0034;
    public static final int recent_apps_padding=0x7f0b0086;
    public static final int result_margin_bottom=0x7f0b008a;
    public static final int result_margin_left=0x7f0b0087;
    public static final int result_margin_right=0x7f0b0088;
    public static final int result_margin_top=0x7f0b0089;
    public static final int result_title_size=0x7f0b008b;
    public static final int scroll_zone=0x7f0b006f;
    public static final int settings_content_marginBottom=0x7f0b0029;
    public static final int shortcut_preview_padding_left=0x7f0b0079;
    public static final int shortcut_preview_padding_right=0x7f0b007a;
    public static final int shortcut_preview_padding_top=0x7f0b007b;
    public static final int signin_layout_height=0x7f0b0033;
    public static final int sliding_panel_padding=0x7f0b006a;
    public static final int status_bar_size=0x7f0b001e;
    public static final int sub_action_button_content_margin=0x7f0b0026;
    public static final int sub_action_button_size=0x7f0b0025;
    public static final int tab_height=0x7f0b001c;
    public static final int time_text_size=0x7f0b0097;
    public static final int title_bottom_margin=0x7f0b0031;
    public static final int toolbar_button_horizontal_padding=0x7f0b009d;
    public static final int toolbar_button_vertical_padding=0x7f0b006c;
    public static final int unlock_bar_height=0x7f0b009a;
    public static final int unlock_bar_margin_bottom=0x7f0b009b;
    public static final int unlock_bar_margin_horiz=0x7f0b009c;
    public static final int vertical_app_drawer_icon_padding=0x7f0b0057;
    public static final int wallpaperItemIconSize=0x7f0b0080;
    public static final int wallpaperThumbnailHeight=0x7f0b007f;
    public static final int wallpaperThumbnailWidth=0x7f0b007e;
    public static final int widget_3x3_text_size=0x7f0b002a;
    public static final int workspace_max_gap=0x7f0b0064;
    public static final int workspace_overscroll_drawable_padding=0x7f0b0065;
  }

  public static final class drawable {
    public static final int above_shadow=0x7f020000;
    public static final int ad=0x7f020001;
    public static final int all_apps_button_icon=0x7f020002;
    public static final int animation_logo_1=0x7f020003;
    public static final int animation_logo_10=0x7f020004;
    public static final int animation_logo_11=0x7f020005;
    public static final int animation_logo_12=0x7f020006;
    public static final int animation_logo_13=0x7f020007;
    public static final int animation_logo_14=0x7f020008;
    public static final int animation_logo_15=0x7f020009;
    public static final int animation_logo_16=0x7f02000a;
    public static final int animation_logo_17=0x7f02000b;
    public static final int animation_logo_18=0x7f02000c;
    public static final int animation_logo_19=0x7f02000d;
    public static final int animation_logo_2=0x7f02000e;
    public static final int animation_logo_20=0x7f02000f;
    public static final int animation_logo_21=0x7f020010;
    public static final int animation_logo_22=0x7f020011;
    public static final int animation_logo_23=0x7f020012;
    public static final int animation_logo_24=0x7f020013;
    public static final int animation_logo_25=0x7f020014;
    public static final int animation_logo_26=0x7f020015;
    public static final int animation_logo_27=0x7f020016;
    public static final int animation_logo_28=0x7f020017;
    public static final int animation_logo_29=0x7f020018;
    public static final int animation_logo_3=0x7f020019;
    public static final int animation_logo_30=0x7f02001a;
    public static final int animation_logo_31=0x7f02001b;
    public static final int animation_logo_32=0x7f02001c;
    public static final int animation_logo_33=0x7f02001d;
    public static final int animation_logo_34=0x7f02001e;
    public static final int animation_logo_35=0x7f02001f;
    public static final int animation_logo_36=0x7f020020;
    public static final int animation_logo_37=0x7f020021;
    public static final int animation_logo_38=0x7f020022;
    public static final int animation_logo_39=0x7f020023;
    public static final int animation_logo_4=0x7f020024;
    public static final int animation_logo_40=0x7f020025;
    public static final int animation_logo_41=0x7f020026;
    public static final int animation_logo_42=0x7f020027;
    public static final int animation_logo_43=0x7f020028;
    public static final int animation_logo_44=0x7f020029;
    public static final int animation_logo_45=0x7f02002a;
    public static final int animation_logo_46=0x7f02002b;
    public static final int animation_logo_47=0x7f02002c;
    public static final int animation_logo_48=0x7f02002d;
    public static final int animation_logo_49=0x7f02002e;
    public static final int animation_logo_5=0x7f02002f;
    public static final int animation_logo_50=0x7f020030;
    public static final int animation_logo_51=0x7f020031;
    public static final int animation_logo_52=0x7f020032;
    public static final int animation_logo_53=0x7f020033;
    public static final int animation_logo_54=0x7f020034;
    public static final int animation_logo_55=0x7f020035;
    public static final int animation_logo_56=0x7f020036;
    public static final int animation_logo_57=0x7f020037;
    public static final int animation_logo_58=0x7f020038;
    public static final int animation_logo_59=0x7f020039;
    public static final int animation_logo_6=0x7f02003a;
    public static final int animation_logo_60=0x7f02003b;
    public static final int animation_logo_61=0x7f02003c;
    public static final int animation_logo_62=0x7f02003d;
    public static final int animation_logo_63=0x7f02003e;
    public static final int animation_logo_64=0x7f02003f;
    public static final int animation_logo_65=0x7f020040;
    public static final int animation_logo_66=0x7f020041;
    public static final int animation_logo_67=0x7f020042;
    public static final int animation_logo_7=0x7f020043;
    public static final int animation_logo_8=0x7f020044;
    public static final int animation_logo_9=0x7f020045;
    public static final int apnxt_adchoices=0x7f020046;
    public static final int apnxt_ads_empty_star=0x7f020047;
    public static final int apnxt_ads_full_star=0x7f020048;
    public static final int apnxt_ads_i_icon=0x7f020049;
    public static final int apnxt_ads_mute=0x7f02004a;
    public static final int apnxt_ads_rating_bar=0x7f02004b;
    public static final int apnxt_ads_unmute=0x7f02004c;
    public static final int apnxt_banner_empty_star=0x7f02004d;
    public static final int apnxt_banner_full_star=0x7f02004e;
    public static final int apnxt_banner_i_icon=0x7f02004f;
    public static final int apnxt_banner_mute=0x7f020050;
    public static final int apnxt_banner_pause=0x7f020051;
    public static final int apnxt_banner_play=0x7f020052;
    public static final int apnxt_banner_rating_bar=0x7f020053;
    public static final int apnxt_banner_unmute=0x7f020054;
    public static final int apnxt_big_play_button=0x7f020055;
    public static final int apnxt_green_round_rect=0x7f020056;
    public static final int apnxt_green_round_rect_banner=0x7f020057;
    public static final int apnxt_loader=0x7f020058;
    public static final int apnxt_na_i_icon_dark=0x7f020059;
    public static final int apnxt_na_i_icon_light=0x7f02005a;
    public static final int apnxt_na_mute=0x7f02005b;
    public static final int apnxt_na_pause=0x7f02005c;
    public static final int apnxt_na_play=0x7f02005d;
    public static final int apnxt_na_unmute=0x7f02005e;
    public static final int apnxt_play_button=0x7f02005f;
    public static final int apnxt_progressbar=0x7f020060;
    public static final int apnxt_small_play_button=0x7f020061;
    public static final int apnxt_streaming_loader=0x7f020062;
    public static final int apnxt_v=0x7f020063;
    public static final int apnxt_white_rect=0x7f020064;
    public static final int apnxt_white_round_rect=0x7f020065;
    public static final int apnxt_x_icon=0x7f020066;
    public static final int app_allapps=0x7f020067;
    public static final int app_amazon=0x7f020068;
    public static final int app_bbm=0x7f020069;
    public static final int app_browser=0x7f02006a;
    public static final int app_calculator=0x7f02006b;
    public static final int app_calender=0x7f02006c;
    public static final int app_camera=0x7f02006d;
    public static final int app_clean_master=0x7f02006e;
    public static final int app_clock=0x7f02006f;
    public static final int app_cmm_torch=0x7f020070;
    public static final int app_contact=0x7f020071;
    public static final int app_download=0x7f020072;
    public static final int app_email=0x7f020073;
    public static final int app_esfilemgr=0x7f020074;
    public static final int app_facebook=0x7f020075;
    public static final int app_filecommander=0x7f020076;
    public static final int app_filemanager=0x7f020077;
    public static final int app_firefox=0x7f020078;
    public static final int app_flashlight=0x7f020079;
    public static final int app_folder=0x7f02007a;
    public static final int app_fxfilemgr=0x7f02007b;
    public static final int app_gallery=0x7f02007c;
    public static final int app_google=0x7f02007d;
    public static final int app_google_chrome=0x7f02007e;
    public static final int app_google_gmail=0x7f02007f;
    public static final int app_google_maps=0x7f020080;
    public static final int app_google_music=0x7f020081;
    public static final int app_google_photos=0x7f020082;
    public static final int app_google_play=0x7f020083;
    public static final int app_google_play_games=0x7f020084;
    public static final int app_google_plus=0x7f020085;
    public static final int app_google_youtube=0x7f020086;
    public static final int app_imo=0x7f020087;
    public static final int app_instagram=0x7f020088;
    public static final int app_launcher_lucky_spin=0x7f020089;
    public static final int app_launcher_setting=0x7f02008a;
    public static final int app_launcher_theme=0x7f02008b;
    public static final int app_line=0x7f02008c;
    public static final int app_message=0x7f02008d;
    public static final int app_messenger=0x7f02008e;
    public static final int app_music=0x7f02008f;
    public static final int app_mxplayer=0x7f020090;
    public static final int app_oifilemgr=0x7f020091;
    public static final int app_opera_browser=0x7f020092;
    public static final int app_phone=0x7f020093;
    public static final int app_pinterest=0x7f020094;
    public static final int app_power_saver=0x7f020095;
    public static final int app_radio=0x7f020096;
    public static final int app_record=0x7f020097;
    public static final int app_skype=0x7f020098;
    public static final int app_snapchat=0x7f020099;
    public static final int app_system_settings=0x7f02009a;
    public static final int app_tumblr=0x7f02009b;
    public static final int app_twitter=0x7f02009c;
    public static final int app_uc_browser=0x7f02009d;
    public static final int app_viber=0x7f02009e;
    public static final int app_video=0x7f02009f;
    public static final int app_vk=0x7f0200a0;
    public static final int app_vlc=0x7f0200a1;
    public static final int app_wechat=0x7f0200a2;
    public static final int app_whatsapp=0x7f0200a3;
    public static final int applying_prgress_bar_drawable=0x7f0200a4;
    public static final int apps_customize_bg=0x7f0200a5;
    public static final int arrow_down=0x7f0200a6;
    public static final int arrow_up=0x7f0200a7;
    public static final int avatar_background=0x7f0200a8;
    public static final int avatar_background_settings=0x7f0200a9;
    public static final int banner_border=0x7f0200aa;
    public static final int barometer=0x7f0200ab;
    public static final int below_shadow=0x7f0200ac;
    public static final int bg_appwidget_error=0x7f0200ad;
    public static final int bg_cling1=0x7f0200ae;
    public static final int bg_cling2=0x7f0200af;
    public static final int bg_cling3=0x7f0200b0;
    public static final int bg_cling4=0x7f0200b1;
    public static final int bg_cling5=0x7f0200b2;
    public static final int bg_tag=0x7f0200b3;
    public static final int bg_wallpaper=0x7f0200b4;
    public static final int bigblade=0x7f0200b5;
    public static final int bigpole=0x7f0200b6;
    public static final int blade_big_blur=0x7f0200b7;
    public static final int blade_s_blur=0x7f0200b8;
    public static final int booster_bg=0x7f0200b9;
    public static final int booster_fan=0x7f0200ba;
    public static final int bottom_layer=0x7f0200bb;
    public static final int bottom_layer2=0x7f0200bc;
    public static final int bottom_round_card=0x7f0200bd;
    public static final int btn_cling_normal=0x7f0200be;
    public static final int btn_cling_pressed=0x7f0200bf;
    public static final int btn_get_coin=0x7f0200c0;
    public static final int btn_gradient=0x7f0200c1;
    public static final int btn_positive=0x7f0200c2;
    public static final int btn_sign_out=0x7f0200c3;
    public static final int button_action=0x7f0200c4;
    public static final int call=0x7f0200c5;
    public static final int card_background=0x7f0200c6;
    public static final int card_background_press=0x7f0200c7;
    public static final int card_selector=0x7f0200c8;
    public static final int clear_dark=0x7f0200c9;
    public static final int cling=0x7f0200ca;
    public static final int cling_bg=0x7f0200cb;
    public static final int cling_button_bg=0x7f0200cc;
    public static final int clock_widget_layer_back=0x7f0200cd;
    public static final int clock_widget_layer_middle=0x7f0200ce;
    public static final int clock_widget_layer_top=0x7f0200cf;
    public static final int cn_ad_delay=0x7f0200d0;
    public static final int cn_ad_life_heart=0x7f0200d1;
    public static final int cn_bg_dialog=0x7f0200d2;
    public static final int cn_bg_dialog_coins=0x7f0200d3;
    public static final int cn_bg_user_profile=0x7f0200d4;
    public static final int cn_btn_check=0x7f0200d5;
    public static final int cn_btn_spin_popup=0x7f0200d6;
    public static final int cn_btn_watch_ads_btn=0x7f0200d7;
    public static final int cn_check=0x7f0200d8;
    public static final int cn_circle_gradient=0x7f0200d9;
    public static final int cn_circle_gradient_disable=0x7f0200da;
    public static final int cn_coins=0x7f0200db;
    public static final int cn_coins_daily=0x7f0200dc;
    public static final int cn_coins_daily_checkin=0x7f0200dd;
    public static final int cn_coins_daily_disable=0x7f0200de;
    public static final int cn_coins_time=0x7f0200df;
    public static final int cn_contest_snake=0x7f0200e0;
    public static final int cn_contest_spin=0x7f0200e1;
    public static final int cn_dl_login_close=0x7f0200e2;
    public static final int cn_free_spin=0x7f0200e3;
    public static final int cn_gradient_leaderboard=0x7f0200e4;
    public static final int cn_gradient_redemption=0x7f0200e5;
    public static final int cn_gradient_transaction=0x7f0200e6;
    public static final int cn_hour_check_bonus=0x7f0200e7;
    public static final int cn_hour_check_bonus_disable=0x7f0200e8;
    public static final int cn_leaderboard_base=0x7f0200e9;
    public static final int cn_leaderboard_icon=0x7f0200ea;
    public static final int cn_login_popup_bg=0x7f0200eb;
    public static final int cn_redeem_15days=0x7f0200ec;
    public static final int cn_redeem_3days=0x7f0200ed;
    public static final int cn_redeem_45days=0x7f0200ee;
    public static final int cn_redeem_90days=0x7f0200ef;
    public static final int cn_redeem_lifetime=0x7f0200f0;
    public static final int cn_redeem_topbg=0x7f0200f1;
    public static final int cn_score_badge=0x7f0200f2;
    public static final int cn_snake_check=0x7f0200f3;
    public static final int cn_snake_hungry=0x7f0200f4;
    public static final int cn_snake_lazy=0x7f0200f5;
    public static final int cn_snake_lock=0x7f0200f6;
    public static final int cn_snake_steel=0x7f0200f7;
    public static final int cn_snake_super=0x7f0200f8;
    public static final int cn_sp_back=0x7f0200f9;
    public static final int cn_sp_base=0x7f0200fa;
    public static final int cn_sp_bg_noprize=0x7f0200fb;
    public static final int cn_sp_bg_score=0x7f0200fc;
    public static final int cn_sp_bouncing_coin=0x7f0200fd;
    public static final int cn_sp_coinwin=0x7f0200fe;
    public static final int cn_sp_game=0x7f0200ff;
    public static final int cn_sp_gitbox=0x7f020100;
		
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
        public static final int virtual_preload=0x7f0202a3;
        public static final int wallpaper_tile_fg=0x7f0202a4;
        public static final int weather_icon_cloudless=0x7f0202a5;
        public static final int weather_icon_cloudy=0x7f0202a6;
        public static final int weather_icon_cloudy_night=0x7f0202a7;
        public static final int weather_icon_fog=0x7f0202a8;
        public static final int weather_icon_foggy_night=0x7f0202a9;
        public static final int weather_icon_hurricane=0x7f0202aa;
        public static final int weather_icon_overcast=0x7f0202ab;
        public static final int weather_icon_rain=0x7f0202ac;
        public static final int weather_icon_sand_storm=0x7f0202ad;
        public static final int weather_icon_sleet=0x7f0202ae;
        public static final int weather_icon_snow=0x7f0202af;
        public static final int weather_icon_sunny=0x7f0202b0;
        public static final int weather_icon_thundershower=0x7f0202b1;
        public static final int widget_container_holo=0x7f0202b2;
        public static final int widget_resize_frame_holo=0x7f0202b3;
        public static final int widget_resize_handle_bottom=0x7f0202b4;
        public static final int widget_resize_handle_left=0x7f0202b5;
        public static final int widget_resize_handle_right=0x7f0202b6;
        public static final int widget_resize_handle_top=0x7f0202b7;
        public static final int widget_tile=0x7f0202b8;
        public static final int workspace_bg=0x7f0202b9;
        public static final int zerostate_search=0x7f0202ba;
        public static final int wallpaper_choice = 0x7f0202bd;
  }

    public static final class id {
        public static final int CBappSelect=0x7f0d01fb;
        public static final int IVappIcon=0x7f0d01fa;
        public static final int RelativeLayout1=0x7f0d021d;
        public static final int TVappName=0x7f0d01fc;
        public static final int about_header=0x7f0d0034;
        public static final int action0=0x7f0d02c7;
        public static final int action_container=0x7f0d02c4;
        public static final int action_divider=0x7f0d02cb;
        public static final int action_image=0x7f0d02c5;
        public static final int action_search=0x7f0d030b;
        public static final int action_text=0x7f0d02c6;
        public static final int actions=0x7f0d02d4;
        public static final int active=0x7f0d02d8;
        public static final int ad_parent=0x7f0d0093;
        public static final int ad_parent_menu=0x7f0d0286;
        public static final int adapter_im_user_profile=0x7f0d00d9;
        public static final int adapter_im_winner_badge=0x7f0d00dc;
        public static final int adapter_item_name=0x7f0d00da;
        public static final int adapter_item_rank=0x7f0d00db;
        public static final int adapter_item_score=0x7f0d00dd;
        public static final int adapter_item_subtitle=0x7f0d00d4;
        public static final int adapter_item_title=0x7f0d00d3;
        public static final int adapter_item_transaction=0x7f0d00d5;
        public static final int adapter_search=0x7f0d00c5;
        public static final int adjust_height=0x7f0d000d;
        public static final int adjust_width=0x7f0d000e;
        public static final int all=0x7f0d0029;
        public static final int all_1=0x7f0d00c6;
        public static final int all_2=0x7f0d00c9;
        public static final int am_view=0x7f0d0158;
        public static final int app_0=0x7f0d0161;
        public static final int app_1=0x7f0d0162;
        public static final int app_2=0x7f0d0163;
        public static final int app_3=0x7f0d0164;
        public static final int app_drawer_bottom_layer=0x7f0d0109;
        public static final int app_drawer_container=0x7f0d0239;
        public static final int app_drawer_recyclerview=0x7f0d0108;
        public static final int app_drawer_search_container=0x7f0d010a;
        public static final int app_drawer_view=0x7f0d0106;
        public static final int app_grid=0x7f0d01bc;
        public static final int app_pager_search_container=0x7f0d0123;
        public static final int app_widget_parent=0x7f0d010f;
        public static final int appdrawer_bg=0x7f0d0166;
        public static final int application_icon=0x7f0d011f;
        public static final int apps_customize_content=0x7f0d0120;
        public static final int apps_customize_page_effect=0x7f0d0124;
        public static final int apps_customize_page_indicator=0x7f0d0122;
        public static final int apps_customize_pane=0x7f0d0235;
        public static final int apps_customize_pane_content=0x7f0d0121;
        public static final int apps_customize_search_bar=0x7f0d011a;
        public static final int apps_workspace_page_effect=0x7f0d0238;
        public static final int arrow=0x7f0d0297;
        public static final int arrow_button=0x7f0d02b4;
        public static final int async=0x7f0d0016;
        public static final int auto=0x7f0d0013;
        public static final int background_image=0x7f0d00f7;
        public static final int banner=0x7f0d0039;
        public static final int below_section_mark=0x7f0d0030;
        public static final int bg_dialog_rotate=0x7f0d014e;
        public static final int blocking=0x7f0d0017;
        public static final int blurView=0x7f0d02e7;
        public static final int blur_layout=0x7f0d022e;
        public static final int boost_result=0x7f0d024d;
        public static final int booster_control_cleaner=0x7f0d025d;
        public static final int booster_result=0x7f0d023c;
        public static final int booster_result_cancel=0x7f0d024e;
        public static final int booster_result_container=0x7f0d024b;
        public static final int booster_result_extra=0x7f0d024f;
        public static final int bottom=0x7f0d001b;
        public static final int bottom_sides=0x7f0d0031;
        public static final int btn_back=0x7f0d0085;
        public static final int btn_boost_rate=0x7f0d024a;
        public static final int btn_boost_rate_later=0x7f0d0249;
        public static final int btn_cancel=0x7f0d01bd;
        public static final int btn_contest_boost=0x7f0d0201;
        public static final int btn_contest_enable_lock=0x7f0d0209;
        public static final int btn_contest_invite_friends=0x7f0d0206;
        public static final int btn_contest_search=0x7f0d01ff;
        public static final int btn_contest_set_default=0x7f0d020c;
        public static final int btn_contest_set_theme=0x7f0d0203;
        public static final int btn_control_calc=0x7f0d025b;
        public static final int btn_control_cleaner=0x7f0d025e;
        public static final int btn_control_torch=0x7f0d025f;
        public static final int btn_dialog_buy=0x7f0d0142;
        public static final int btn_dialog_close=0x7f0d0132;
        public static final int btn_dialog_done=0x7f0d0150;
        public static final int btn_hide=0x7f0d01be;
        public static final int btn_launch=0x7f0d0082;
        public static final int btn_leaderboard=0x7f0d027c;
        public static final int btn_login=0x7f0d0078;
        public static final int btn_logout=0x7f0d0096;
        public static final int btn_more=0x7f0d0088;
        public static final int btn_negative=0x7f0d0135;
        public static final int btn_pause=0x7f0d027a;
        public static final int btn_permission_read=0x7f0d007e;
        public static final int btn_positive=0x7f0d0136;
        public static final int btn_redemption=0x7f0d0098;
        public static final int btn_restart=0x7f0d027b;
        public static final int btn_rule_done=0x7f0d0282;
        public static final int btn_search_allow=0x7f0d02dd;
        public static final int btn_search_dontask=0x7f0d02db;
        public static final int btn_search_later=0x7f0d02dc;
        public static final int btn_side_more=0x7f0d0274;
        public static final int btn_skip=0x7f0d007f;
        public static final int btn_snake_reset=0x7f0d0271;
        public static final int btn_transaction=0x7f0d0097;
        public static final int btn_wallpaper_done=0x7f0d0218;
        public static final int btn_watch_ads=0x7f0d0076;
        public static final int button=0x7f0d00fd;
        public static final int cancel_action=0x7f0d02c8;
        public static final int category_1=0x7f0d00c7;
        public static final int category_2=0x7f0d00c8;
        public static final int category_3=0x7f0d00ca;
        public static final int category_4=0x7f0d00cb;
        public static final int cb__lock_enable=0x7f0d01c5;
        public static final int cb__lock_notification=0x7f0d01c9;
        public static final int cb__lock_passcode_random=0x7f0d01cf;
        public static final int cb__lock_pattern_hide=0x7f0d01b7;
        public static final int cb__lock_vibration=0x7f0d01c7;
        public static final int cb_desktop__shadow=0x7f0d0180;
        public static final int cb_desktop__show_label=0x7f0d017d;
        public static final int cb_desktop_show_24time=0x7f0d018d;
        public static final int cb_desktop_show_leftpage=0x7f0d0189;
        public static final int cb_desktop_showsearch=0x7f0d0183;
        public static final int cb_desktop_showweather=0x7f0d0193;
        public static final int cb_desktop_showwidget=0x7f0d0190;
        public static final int cb_drawer__rememberpos=0x7f0d0177;
        public static final int cb_drawer__shadow=0x7f0d0174;
        public static final int cb_drawer__show_label=0x7f0d0171;
        public static final int cb_search_keyboard=0x7f0d01d3;
        public static final int cb_search_keyboardfix=0x7f0d01d5;
        public static final int center=0x7f0d001c;
        public static final int center_horizontal=0x7f0d001d;
        public static final int center_vertical=0x7f0d001e;
        public static final int check_control_auto_bright=0x7f0d0258;
        public static final int check_control_bluetooth=0x7f0d0255;
        public static final int check_control_ring=0x7f0d0256;
        public static final int check_control_rotate=0x7f0d0257;
        public static final int check_control_wifi=0x7f0d0254;
        public static final int check_rule=0x7f0d014a;
        public static final int chkState=0x7f0d00b1;
        public static final int chronometer=0x7f0d02d0;
        public static final int circle=0x7f0d00fc;
        public static final int city_name=0x7f0d0128;
        public static final int click=0x7f0d00eb;
        public static final int click_txt=0x7f0d00ff;
        public static final int clip_horizontal=0x7f0d001f;
        public static final int clip_vertical=0x7f0d0020;
        public static final int close=0x7f0d005b;
        public static final int cn_dialog_message=0x7f0d0134;
        public static final int cn_dialog_title=0x7f0d0133;
        public static final int cn_sp_bg_overlay=0x7f0d0284;
        public static final int container=0x7f0d0059;
        public static final int content=0x7f0d0084;
        public static final int content_parent=0x7f0d008f;
        public static final int control_panel=0x7f0d0251;
        public static final int control_panel_handler_open=0x7f0d0253;
        public static final int control_seek_brightness=0x7f0d025a;
        public static final int control_seek_icon=0x7f0d0259;
        public static final int country_code=0x7f0d0129;
        public static final int cropView=0x7f0d00a1;
        public static final int custom_columns=0x7f0d0131;
        public static final int custom_rows=0x7f0d0130;
        public static final int dark=0x7f0d0014;
        public static final int date_view=0x7f0d0157;
        public static final int default_home_screen_panel=0x7f0d0294;
        public static final int default_screen_button=0x7f0d0295;
        public static final int delete_target_text=0x7f0d015b;
        public static final int desc=0x7f0d0102;
        public static final int description=0x7f0d00e9;
        public static final int desk_bg=0x7f0d0178;
        public static final int devider_booster=0x7f0d024c;
        public static final int devider_toast=0x7f0d02be;
        public static final int dialog_apply=0x7f0d014d;
        public static final int dialog_cancel=0x7f0d012d;
        public static final int dialog_download=0x7f0d0145;
        public static final int dialog_negative=0x7f0d0139;
        public static final int dialog_ok=0x7f0d012e;
        public static final int dialog_positive=0x7f0d013a;
        public static final int dialog_rate=0x7f0d0147;
        public static final int dialog_root=0x7f0d013b;
        public static final int dialog_subtitle=0x7f0d0151;
        public static final int dialog_theme_name=0x7f0d012c;
        public static final int dialog_theme_title=0x7f0d0144;
        public static final int dialog_title=0x7f0d0138;
        public static final int digitalClockView=0x7f0d0114;
        public static final int digital_dot=0x7f0d0154;
        public static final int digital_hour1=0x7f0d0152;
        public static final int digital_hour2=0x7f0d0153;
        public static final int digital_min1=0x7f0d0155;
        public static final int digital_min2=0x7f0d0156;
        public static final int divider_invite_friends=0x7f0d0204;
        public static final int divider_set_default=0x7f0d020a;
        public static final int divider_set_lock=0x7f0d0207;
        public static final int drag_layer=0x7f0d022f;
        public static final int drag_target_bar=0x7f0d02d9;
        public static final int drawer_effect=0x7f0d0300;
        public static final int drawer_hideapps=0x7f0d02ff;
        public static final int drawer_item_flow=0x7f0d010c;
        public static final int drawer_item_title=0x7f0d010d;
        public static final int drawer_mode=0x7f0d011d;
        public static final int drawer_settings=0x7f0d0301;
        public static final int drawer_style_hori=0x7f0d02f9;
        public static final int drawer_style_sorting=0x7f0d02fb;
        public static final int drawer_style_type=0x7f0d02f8;
        public static final int drawer_style_vert=0x7f0d02fa;
        public static final int edit_home_button=0x7f0d0289;
        public static final int edit_search_input=0x7f0d02b8;
        public static final int effect_desktop=0x7f0d028b;
        public static final int effect_scroll=0x7f0d0265;
        public static final int el=0x7f0d020d;
        public static final int end=0x7f0d0021;
        public static final int end_padder=0x7f0d02d6;
        public static final int et_search_theme=0x7f0d0065;
        public static final int extra=0x7f0d0103;
        public static final int fading_background_back=0x7f0d010b;
        public static final int fading_background_front=0x7f0d010e;
        public static final int fan_ad_content=0x7f0d02e1;
        public static final int fill=0x7f0d0022;
        public static final int fill_horizontal=0x7f0d0023;
        public static final int fill_vertical=0x7f0d0024;
        public static final int fixed=0x7f0d002e;
        public static final int flow_tag_layout=0x7f0d0067;
        public static final int focus_indicator=0x7f0d0230;
        public static final int folder_content=0x7f0d02f3;
        public static final int folder_icon_name=0x7f0d0165;
        public static final int folder_lock_icon=0x7f0d01f7;
        public static final int folder_name=0x7f0d01f8;
        public static final int folder_title_lock=0x7f0d01f6;
        public static final int folder_title_section=0x7f0d02f4;
        public static final int forever=0x7f0d0018;
        public static final int fr_control_boost=0x7f0d025c;
        public static final int frame_booster=0x7f0d0116;
        public static final int frame_fullview=0x7f0d0089;
        public static final int frame_fullview_inner=0x7f0d008b;
        public static final int game_contol_layout=0x7f0d0277;
        public static final int game_layout=0x7f0d0275;
        public static final int game_loading=0x7f0d0069;
        public static final int game_parent=0x7f0d0276;
        public static final int game_play=0x7f0d006c;
        public static final int game_view=0x7f0d006e;
        public static final int gesture_overlay=0x7f0d01ae;
        public static final int giftbos=0x7f0d0285;
        public static final int got_it=0x7f0d0269;
        public static final int grid_number_pickers=0x7f0d012f;
        public static final int gridsizeView=0x7f0d0169;
        public static final int hidden_apps_list=0x7f0d01f9;
        public static final int hide_target_text=0x7f0d015c;
        public static final int history_search_list=0x7f0d02e0;
        public static final int hotseat=0x7f0d0233;
        public static final int ib_action_back=0x7f0d003a;
        public static final int ib_action_scores=0x7f0d003c;
        public static final int ib_action_scores_base=0x7f0d003b;
        public static final int ib_search=0x7f0d0066;
        public static final int ib_spdl_play_again=0x7f0d0148;
        public static final int icon=0x7f0d00e4;
        public static final int icon1=0x7f0d016a;
        public static final int icon2=0x7f0d016b;
        public static final int icon3=0x7f0d01bf;
        public static final int icon4=0x7f0d01c0;
        public static final int icon5=0x7f0d01c1;
        public static final int icon6=0x7f0d01c2;
        public static final int iconTabViewLayout=0x7f0d02f1;
        public static final int icon_change=0x7f0d01dc;
        public static final int icon_group=0x7f0d02d5;
        public static final int icon_only=0x7f0d0010;
        public static final int icon_toast=0x7f0d02bd;
        public static final int im_about=0x7f0d01f5;
        public static final int im_avatar=0x7f0d01cc;
        public static final int im_bounce_loading=0x7f0d006b;
        public static final int im_clear_all_notification=0x7f0d0290;
        public static final int im_desktop=0x7f0d01de;
        public static final int im_desktop__shadow=0x7f0d017f;
        public static final int im_desktop__show_label=0x7f0d017c;
        public static final int im_desktop_gridsize=0x7f0d017a;
        public static final int im_desktop_show_24time=0x7f0d018b;
        public static final int im_desktop_show_leftpage=0x7f0d0188;
        public static final int im_desktop_showsearch=0x7f0d0182;
        public static final int im_desktop_showweather=0x7f0d0192;
        public static final int im_desktop_showwidget=0x7f0d018f;
        public static final int im_dialog_image=0x7f0d014f;
        public static final int im_display_festival=0x7f0d0268;
        public static final int im_drawer=0x7f0d01e0;
        public static final int im_drawer__rememberpos=0x7f0d0176;
        public static final int im_drawer__shadow=0x7f0d0173;
        public static final int im_drawer__show_label=0x7f0d0170;
        public static final int im_drawer_gridsize=0x7f0d016d;
        public static final int im_fblike=0x7f0d01f3;
        public static final int im_gesture=0x7f0d01e7;
        public static final int im_gesture_double_tap=0x7f0d019a;
        public static final int im_gesture_down=0x7f0d01a0;
        public static final int im_gesture_down2=0x7f0d01a6;
        public static final int im_gesture_pinch=0x7f0d01a9;
        public static final int im_gesture_unpinch=0x7f0d01ac;
        public static final int im_gesture_up=0x7f0d019d;
        public static final int im_gesture_up2=0x7f0d01a3;
        public static final int im_hideapps=0x7f0d01eb;
        public static final int im_home=0x7f0d01da;
        public static final int im_locker=0x7f0d01e4;
        public static final int im_play_store=0x7f0d00e2;
        public static final int im_rate=0x7f0d01ef;
        public static final int im_redeem_15days=0x7f0d009a;
        public static final int im_redeem_3days=0x7f0d0099;
        public static final int im_redeem_45days=0x7f0d009b;
        public static final int im_redeem_90days=0x7f0d009c;
        public static final int im_redeem_lifetime=0x7f0d009d;
        public static final int im_restart=0x7f0d01ed;
        public static final int im_search=0x7f0d0168;
        public static final int im_search_icon=0x7f0d011c;
        public static final int im_share=0x7f0d01f1;
        public static final int im_snake_pic=0x7f0d013d;
        public static final int im_theme_applied=0x7f0d00e3;
        public static final int im_theme_dl=0x7f0d00df;
        public static final int im_theme_icon=0x7f0d0035;
        public static final int im_theme_thumb=0x7f0d00de;
        public static final int im_thems=0x7f0d01e9;
        public static final int im_user_full_pic=0x7f0d005a;
        public static final int im_user_profile=0x7f0d003f;
        public static final int im_weather=0x7f0d0186;
        public static final int image=0x7f0d0159;
        public static final int image2=0x7f0d0167;
        public static final int image_avatar=0x7f0d005c;
        public static final int image_avatar1=0x7f0d02eb;
        public static final int image_battery_indicator=0x7f0d02ee;
        public static final int image_bg=0x7f0d00aa;
        public static final int image_blur=0x7f0d008a;
        public static final int image_camera=0x7f0d02f0;
        public static final int image_cloud=0x7f0d02c2;
        public static final int image_controller=0x7f0d027e;
        public static final int image_lock_background=0x7f0d02e6;
        public static final int image_phone=0x7f0d008d;
        public static final int image_profile=0x7f0d0094;
        public static final int image_promo=0x7f0d0137;
        public static final int inactive=0x7f0d02d7;
        public static final int info=0x7f0d02d1;
        public static final int info_target_text=0x7f0d015d;
        public static final int install=0x7f0d00e5;
        public static final int italic=0x7f0d0019;
        public static final int item1=0x7f0d00f1;
        public static final int item2=0x7f0d00f2;
        public static final int item3=0x7f0d0104;
        public static final int itemRelativeLayout=0x7f0d00f9;
        public static final int item_app_details=0x7f0d0305;
        public static final int item_app_icon=0x7f0d0219;
        public static final int item_app_name=0x7f0d021a;
        public static final int item_app_tag=0x7f0d021b;
        public static final int item_app_uninstall=0x7f0d0306;
        public static final int item_btn=0x7f0d00d2;
        public static final int item_contact_action_message=0x7f0d0220;
        public static final int item_contact_action_phone=0x7f0d0222;
        public static final int item_contact_copy_phone=0x7f0d0307;
        public static final int item_contact_icon=0x7f0d021e;
        public static final int item_contact_name=0x7f0d021f;
        public static final int item_contact_phone=0x7f0d0221;
        public static final int item_empty=0x7f0d00cc;
        public static final int item_exclude=0x7f0d0304;
        public static final int item_phone_createcontact=0x7f0d0308;
        public static final int item_phone_icon=0x7f0d0223;
        public static final int item_phone_sendmessage=0x7f0d0309;
        public static final int item_phone_text=0x7f0d0224;
        public static final int item_remove=0x7f0d0303;
        public static final int item_search_icon=0x7f0d0225;
        public static final int item_search_text=0x7f0d0226;
        public static final int item_setting_icon=0x7f0d0227;
        public static final int item_setting_name=0x7f0d0228;
        public static final int item_share=0x7f0d030a;
        public static final int item_shortcut_icon=0x7f0d0229;
        public static final int item_theme_downloads=0x7f0d00cf;
        public static final int item_theme_name=0x7f0d00ce;
        public static final int item_theme_rating=0x7f0d00d1;
        public static final int item_theme_ratingbar=0x7f0d00d0;
        public static final int item_toggle_action_toggle=0x7f0d022c;
        public static final int item_toggle_icon=0x7f0d022a;
        public static final int item_toggle_name=0x7f0d022b;
        public static final int item_touch_helper_previous_elevation=0x7f0d0006;
        public static final int joystick=0x7f0d027d;
        public static final int label=0x7f0d015a;
        public static final int later=0x7f0d026a;
        public static final int launcher=0x7f0d022d;
        public static final int layer1=0x7f0d0110;
        public static final int layer2=0x7f0d0111;
        public static final int layer3=0x7f0d0112;
        public static final int layout=0x7f0d01fd;
        public static final int layout_ad_loading=0x7f0d0283;
        public static final int layout_clock=0x7f0d0113;
        public static final int layout_dynamic_content=0x7f0d0260;
        public static final int layout_menu_view=0x7f0d0236;
        public static final int layout_themes=0x7f0d0272;
        public static final int left=0x7f0d0025;
        public static final int light=0x7f0d0015;
        public static final int lin_about=0x7f0d01f4;
        public static final int lin_app_all=0x7f0d02de;
        public static final int lin_app_drawer=0x7f0d01df;
        public static final int lin_avatar=0x7f0d01cb;
        public static final int lin_contest_boost=0x7f0d0200;
        public static final int lin_contest_enable_lock=0x7f0d0208;
        public static final int lin_contest_invite_friends=0x7f0d0205;
        public static final int lin_contest_search=0x7f0d01fe;
        public static final int lin_contest_set_default=0x7f0d020b;
        public static final int lin_contest_set_theme=0x7f0d0202;
        public static final int lin_dailybonus=0x7f0d0042;
        public static final int lin_dashboard=0x7f0d003d;
        public static final int lin_desktop=0x7f0d01dd;
        public static final int lin_desktop__shadow=0x7f0d017e;
        public static final int lin_desktop__show_label=0x7f0d017b;
        public static final int lin_desktop_gridsize=0x7f0d0179;
        public static final int lin_desktop_show_24time=0x7f0d018a;
        public static final int lin_desktop_show_leftpage=0x7f0d0187;
        public static final int lin_desktop_showsearch=0x7f0d0181;
        public static final int lin_desktop_showweather=0x7f0d0191;
        public static final int lin_desktop_showwidget=0x7f0d018e;
        public static final int lin_display=0x7f0d01db;
        public static final int lin_display_festival=0x7f0d0267;
        public static final int lin_drawer__rememberpos=0x7f0d0175;
        public static final int lin_drawer__shadow=0x7f0d0172;
        public static final int lin_drawer__show_label=0x7f0d016f;
        public static final int lin_drawer_gridsize=0x7f0d016c;
        public static final int lin_earn_more=0x7f0d0053;
        public static final int lin_effect=0x7f0d0266;
        public static final int lin_fblike=0x7f0d01f2;
        public static final int lin_finished=0x7f0d0075;
        public static final int lin_game_rule=0x7f0d0280;
        public static final int lin_gesture=0x7f0d01e6;
        public static final int lin_gesture_dm=0x7f0d0196;
        public static final int lin_gesture_double_tap=0x7f0d0199;
        public static final int lin_gesture_down=0x7f0d019f;
        public static final int lin_gesture_down2=0x7f0d01a5;
        public static final int lin_gesture_feedback=0x7f0d0194;
        public static final int lin_gesture_items=0x7f0d0198;
        public static final int lin_gesture_pinch=0x7f0d01a8;
        public static final int lin_gesture_unpinch=0x7f0d01ab;
        public static final int lin_gesture_up=0x7f0d019c;
        public static final int lin_gesture_up2=0x7f0d01a2;
        public static final int lin_hideapps=0x7f0d01ea;
        public static final int lin_home=0x7f0d01d9;
        public static final int lin_iconsize=0x7f0d01e1;
        public static final int lin_launch=0x7f0d0080;
        public static final int lin_layout=0x7f0d014b;
        public static final int lin_lock_enable=0x7f0d01c4;
        public static final int lin_lock_notification=0x7f0d01c8;
        public static final int lin_lock_passcode=0x7f0d01b1;
        public static final int lin_lock_passcode_change=0x7f0d01b4;
        public static final int lin_lock_passcode_length=0x7f0d01b2;
        public static final int lin_lock_passcode_random=0x7f0d01ce;
        public static final int workspace = 0x7f0d0231;
        public static final int qsb_bar = 0x7f0d0232;
        public static final int page_indicator = 0x7f0d0234;
        public static final int btn_set_wallpaper = 0x7f0d030c;
        public static final int lin_lock_pattern = 0x7f0d030d;
        public static final int lin_lock_pattern_change = 0x7f0d030e;
        public static final int lin_lock_pattern_hide = 0x7f0d030f;
        public static final int lin_lock_security_type = 0x7f0d0310;
        public static final int lin_lock_vibration = 0x7f0d0311;
        public static final int lin_locker = 0x7f0d0312;
        public static final int lin_rate = 0x7f0d0313;
        public static final int lin_restart = 0x7f0d0314;
        public static final int lin_search = 0x7f0d0315;
        public static final int lin_search_search_name = 0x7f0d0316;
        public static final int lin_search_search_provider = 0x7f0d0317;
        public static final int lin_search_showhistory_excludeapps = 0x7f0d0318;
        public static final int lin_search_showhistory_excludeapps_reset = 0x7f0d0319;
        public static final int lin_search_showhistory_keyboard = 0x7f0d031a;
        public static final int lin_search_showhistory_keyboardfix = 0x7f0d031b;
        public static final int lin_set_avatar = 0x7f0d031c;
        public static final int lin_set_home = 0x7f0d031d;
        public static final int lin_share = 0x7f0d031e;
        public static final int lin_themes = 0x7f0d031f;
        public static final int lin_weather = 0x7f0d0320;
        public static final int listEdgeEffect = 0x7f0d0321;
        public static final int list_noti = 0x7f0d0322;
        public static final int loaderBar = 0x7f0d0323;
        public static final int lock = 0x7f0d021c;
        public static final int main_empty = 0x7f0d0324;
        public static final int menu_btn_search_bar = 0x7f0d0325;
        public static final int message_toast = 0x7f0d02bf;
        public static final int noti_content_view = 0x7f0d0326;
        public static final int noti_content_view_large = 0x7f0d0327;
        public static final int notifiation_container = 0x7f0d0328;
        public static final int page1 = 0x7f0d0329;
        public static final int page2 = 0x7f0d032a;
        public static final int pager_lock = 0x7f0d032b;
        public static final int passcode_dot1 = 0x7f0d032c;
        public static final int passcode_dot2 = 0x7f0d032d;
        public static final int passcode_dot3 = 0x7f0d032e;
        public static final int passcode_dot4 = 0x7f0d032f;
        public static final int passcode_dot5 = 0x7f0d0330;
        public static final int passcode_dot6 = 0x7f0d0331;
        public static final int passcode_dot_parent = 0x7f0d0332;
        public static final int passcode_handler_open = 0x7f0d0333;
        public static final int passcode_layout = 0x7f0d0334;
        public static final int passcode_lock_layout = 0x7f0d0335;
        public static final int passcode_lock_title = 0x7f0d0336;
        public static final int pattern_lock_layout = 0x7f0d0337;
        public static final int pattern_lock_title = 0x7f0d0338;
        public static final int pattern_view = 0x7f0d0339;
        public static final int pc_themes_detail = 0x7f0d00cd;
        public static final int permission = 0x7f0d033a;
        public static final int power_snake_layout = 0x7f0d020e;
        public static final int recyclerView = 0x7f0d0068;
        public static final int right = 0x7f0d0026;
        public static final int scroll_page = 0x7f0d033b;
        public static final int search_layout_result_container = 0x7f0d033c;
        public static final int search_or_cancel_button = 0x7f0d033d;
        public static final int search_webview_clear_btn = 0x7f0d033e;
        public static final int search_webview_clear_refresh_icon_container = 0x7f0d033f;
        public static final int securiy_container = 0x7f0d0340;
        public static final int securiy_parent = 0x7f0d0341;
        public static final int seek_icon_size = 0x7f0d0342;
        public static final int settings_pane_header = 0x7f0d0343;
        public static final int slide_lock_bg = 0x7f0d0344;
        public static final int slide_lock_text = 0x7f0d0345;
        public static final int snake_tag = 0x7f0d0346;
        public static final int status_view = 0x7f0d0347;
        public static final int sw_gesture_dm = 0x7f0d0348;
        public static final int sw_gesture_feedback = 0x7f0d0349;
        public static final int temp_view = 0x7f0d034a;
        public static final int text_battery_value = 0x7f0d034b;
        public static final int text_recent_search = 0x7f0d034c;
        public static final int theme_icon = 0x7f0d034d;
        public static final int theme_tag = 0x7f0d034e;
        public static final int tvChild = 0x7f0d034f;
        public static final int tvParent = 0x7f0d0350;
        public static final int tv_best_score = 0x7f0d0351;
        public static final int tv_display_sub_show_24time = 0x7f0d0352;
        public static final int tv_score = 0x7f0d0353;
        public static final int tv_sub_gridsize = 0x7f0d0354;
        public static final int tvsub_lock_passcode_length = 0x7f0d0355;
        public static final int tvsub_lock_security_type = 0x7f0d0356;
        public static final int up = 0x7f0d0357;
        public static final int viewSwitcherLoadingMain = 0x7f0d0358;
        public static final int wallpaper_new = 0x7f0d0359;
        public static final int wallpaper_old = 0x7f0d035a;
        public static final int weatherView = 0x7f0d035b;
        public static final int webview = 0x7f0d035c;
        public static final int menu_wallpaper = 0x7f0d035d;
        public static final int menu_themes = 0x7f0d035e;
        public static final int menu_effect = 0x7f0d035f;
        public static final int menu_manage_apps = 0x7f0d0360;
        public static final int menu_system_settings = 0x7f0d0361;
        public static final int menu_settings = 0x7f0d0362;
        public static final int search_layout = 0x7f0d0064;
    }

	public static final class layout {
		public static final int actionbar_set_wallpaper=0x7f040000;
		public static final int activity_about=0x7f040001;
		public static final int activity_applytheme=0x7f040002;
		public static final int activity_dashboard=0x7f040003;
		public static final int activity_dialog=0x7f040004;
		public static final int activity_passcode=0x7f040005;
		public static final int activity_pattern=0x7f040006;
		public static final int activity_scorelist=0x7f040007;
		public static final int activity_search_theme=0x7f040008;
		public static final int activity_spingame=0x7f040009;
		public static final int activity_splash=0x7f04000a;
		public static final int activity_theme_details=0x7f04000b;
		public static final int activity_themeslist=0x7f04000c;
		public static final int activity_user_profle=0x7f04000d;
		public static final int activity_user_redemption=0x7f04000e;
		public static final int activity_user_transactions=0x7f04000f;
		public static final int activity_wallpapers=0x7f040010;
		public static final int activity_weather=0x7f040011;
		public static final int activity_web=0x7f040012;
		public static final int adapter_item_all=0x7f040013;
		public static final int adapter_item_coin_empty=0x7f040014;
		public static final int adapter_item_detail=0x7f040015;
		public static final int adapter_item_empty=0x7f040016;
		public static final int adapter_item_redemption=0x7f040017;
		public static final int adapter_item_rule=0x7f040018;
		public static final int adapter_item_score=0x7f040019;
		public static final int adapter_item_score_last=0x7f04001a;
		public static final int adapter_item_theme=0x7f04001b;
		public static final int adapter_item_theme_local=0x7f04001c;
		public static final int adapter_item_transaction=0x7f04001d;
		public static final int adapter_loading=0x7f04001e;
		public static final int adapter_loading_more=0x7f04001f;
		public static final int apnxt_banner=0x7f040020;
		public static final int apnxt_banner_1=0x7f040021;
		public static final int apnxt_full_screen=0x7f040022;
		public static final int apnxt_large_banner=0x7f040023;
		public static final int apnxt_large_banner_1=0x7f040024;
		public static final int apnxt_medium_rectangle=0x7f040025;
		public static final int apnxt_medium_rectangle_1=0x7f040026;
		public static final int apnxt_s1t1=0x7f040027;
		public static final int apnxt_s1t1_item=0x7f040028;
		public static final int apnxt_s1t2=0x7f040029;
		public static final int apnxt_s1t2_item=0x7f04002a;
		public static final int apnxt_s1t3=0x7f04002b;
		public static final int apnxt_s1t3_item=0x7f04002c;
		public static final int apnxt_s2t1=0x7f04002d;
		public static final int apnxt_s3t1=0x7f04002e;
		public static final int apnxt_s3t2=0x7f04002f;
		public static final int apnxt_s3t2_item=0x7f040030;
		public static final int apnxt_video_activity=0x7f040031;
		public static final int app_drawer_container=0x7f040032;
		public static final int app_drawer_item=0x7f040033;
		public static final int app_widget_layout=0x7f040034;
		public static final int application=0x7f040035;
		public static final int application_booster=0x7f040036;
		public static final int apppage_search_bar=0x7f040037;
		public static final int apps_customize_application=0x7f040038;
		public static final int apps_customize_pane=0x7f040039;
		public static final int apps_customize_widget=0x7f04003a;
		public static final int appwidget_error=0x7f04003b;
		public static final int city_item=0x7f04003c;
		public static final int cling_setdefault_layout=0x7f04003d;
		public static final int custom_grid_size_dialog=0x7f04003e;
		public static final int dialog_coin_template=0x7f04003f;
		public static final int dialog_coin_whatsnew=0x7f040040;
		public static final int dialog_install_launcher=0x7f040041;
		public static final int dialog_layout_powersnake=0x7f040042;
		public static final int dialog_login=0x7f040043;
		public static final int dialog_newtheme_layout=0x7f040044;
		public static final int dialog_notification_layout=0x7f040045;
		public static final int dialog_progress=0x7f040046;
		public static final int dialog_rate_theme_layout=0x7f040047;
		public static final int dialog_setdefault_layout=0x7f040048;
		public static final int dialog_sp_nofree_spin=0x7f040049;
		public static final int dialog_sp_noprize=0x7f04004a;
		public static final int dialog_spin_coin=0x7f04004b;
		public static final int dialog_theme_layout=0x7f04004c;
		public static final int dialog_time_bonus=0x7f04004d;
		public static final int dialog_two_button=0x7f04004e;
		public static final int digital_clock_lockscreen=0x7f04004f;
		public static final int digital_clock_widget_=0x7f040050;
		public static final int drawer_icon=0x7f040051;
		public static final int drop_target_bar=0x7f040052;
		public static final int external_widget_drop_list_item=0x7f040053;
		public static final int folder_icon=0x7f040054;
		public static final int fragment_appdrawer=0x7f040055;
		public static final int fragment_desktop=0x7f040056;
		public static final int fragment_display=0x7f040057;
		public static final int fragment_fragment=0x7f040058;
		public static final int fragment_gesture_settings=0x7f040059;
		public static final int fragment_hiddenlock=0x7f04005a;
		public static final int fragment_hide_apps=0x7f04005b;
		public static final int fragment_iconsize=0x7f04005c;
		public static final int fragment_score=0x7f04005d;
		public static final int fragment_screenlock=0x7f04005e;
		public static final int fragment_search=0x7f04005f;
		public static final int fragment_settings=0x7f040060;
		public static final int hidden_folder=0x7f040061;
		public static final int hide_appitem2=0x7f040062;
		public static final int hotseat=0x7f040063;
		public static final int inclide_daily_contest=0x7f040064;
		public static final int inclide_layout_permission=0x7f040065;
		public static final int inclide_layout_powersnake=0x7f040066;
		public static final int include_layout_userscore=0x7f040067;
		public static final int include_no_network=0x7f040068;
		public static final int intro_layout=0x7f040069;
		public static final int item_app=0x7f04006a;
		public static final int item_app_horizontal=0x7f04006b;
		public static final int item_button_tag=0x7f04006c;
		public static final int item_contact=0x7f04006d;
		public static final int item_effect_image=0x7f04006e;
		public static final int item_pager_full_item=0x7f04006f;
		public static final int item_phone=0x7f040070;
		public static final int item_search=0x7f040071;
		public static final int item_setting=0x7f040072;
		public static final int item_shortcut=0x7f040073;
		public static final int item_theme_side=0x7f040074;
		public static final int item_toggle=0x7f040075;
		public static final int launcher=0x7f040076;
		public static final int layout_appnext_ad=0x7f040077;
		public static final int layout_boost_rate=0x7f040078;
		public static final int layout_booster_result=0x7f040079;
		public static final int layout_child=0x7f04007a;
		public static final int layout_control_panel=0x7f04007b;
		public static final int layout_dynamic=0x7f04007c;
		public static final int layout_effects=0x7f04007d;
		public static final int layout_festival_guide=0x7f04007e;
		public static final int layout_festival_guide_time=0x7f04007f;
		public static final int layout_game=0x7f040080;
		public static final int layout_game_rule=0x7f040081;
		public static final int layout_load_ad=0x7f040082;
		public static final int layout_menu_view=0x7f040083;
		public static final int layout_notification=0x7f040084;
		public static final int layout_notification_item=0x7f040085;
		public static final int layout_overview_panel=0x7f040086;
		public static final int layout_parent=0x7f040087;
		public static final int layout_passcodelock=0x7f040088;
		public static final int layout_patternlock=0x7f040089;
		public static final int layout_search_bar=0x7f04008a;
		public static final int layout_search_bar_=0x7f04008b;
		public static final int layout_toast=0x7f04008c;
		public static final int layout_user_top=0x7f04008d;
		public static final int layout_weather=0x7f04008e;
		public static final int lock_booster=0x7f04008f;
		public static final int notification_action=0x7f040090;
		public static final int notification_action_tombstone=0x7f040091;
		public static final int notification_media_action=0x7f040092;
		public static final int notification_media_cancel_action=0x7f040093;
		public static final int notification_template_big_media=0x7f040094;
		public static final int notification_template_big_media_custom=0x7f040095;
		public static final int notification_template_big_media_narrow=0x7f040096;
		public static final int notification_template_big_media_narrow_custom=0x7f040097;
		public static final int notification_template_custom_big=0x7f040098;
		public static final int notification_template_icon_group=0x7f040099;
		public static final int notification_template_lines_media=0x7f04009a;
		public static final int notification_template_media=0x7f04009b;
		public static final int notification_template_media_custom=0x7f04009c;
		public static final int notification_template_part_chronometer=0x7f04009d;
		public static final int notification_template_part_time=0x7f04009e;
		public static final int page_indicator=0x7f04009f;
		public static final int page_indicator_marker=0x7f0400a0;
		public static final int profile_cropper=0x7f0400a1;
		public static final int search_drop_target_bar=0x7f0400a2;
		public static final int search_empty=0x7f0400a3;
		public static final int search_layout=0x7f0400a4;
		public static final int service_lock=0x7f0400a5;
		public static final int tab_layout=0x7f0400a6;
		public static final int user_folder=0x7f0400a7;
		public static final int wallpaper_cropper=0x7f0400a8;
		public static final int wallpaper_picker_image_picker_item=0x7f0400a9;
		public static final int wallpaper_picker_item=0x7f0400aa;
		public static final int wallpaper_picker_live_wallpaper_item=0x7f0400ab;
		public static final int wallpaper_picker_third_party_item=0x7f0400ac;
		public static final int workspace_screen=0x7f0400ad;
	}

	public static final class menu {
		public static final int app_drawer_style=0x7f100000;
		public static final int cab_delete_wallpapers=0x7f100001;
		public static final int menu_item_app=0x7f100002;
		public static final int menu_item_app_uninstall=0x7f100003;
		public static final int menu_item_contact=0x7f100004;
		public static final int menu_item_default=0x7f100005;
		public static final int menu_item_phone=0x7f100006;
		public static final int menu_item_search=0x7f100007;
		public static final int menu_lock=0x7f100008;
		public static final int search=0x7f100009;
		public static final int search_weather=0x7f10000a;
	}

	public static final class mipmap {
		public static final int apnxt_adchoices=0x7f030000;
		public static final int ic_more_vert_black_24dp=0x7f030001;
		public static final int nsearch_back_icon=0x7f030002;
		public static final int pattern_image_direction_correct_up=0x7f030003;
		public static final int pattern_image_direction_wrong_up=0x7f030004;
	}

	public static final class plurals {
		public static final int number_of_items_selected=0x7f0f0000;
	}

	public static final class string {
		public static final int about_bottom=0x7f07025d;
		public static final int about_contact_us=0x7f07025a;
		public static final int about_feedback=0x7f070259;
		public static final int about_licence=0x7f07025f;
		public static final int about_privacy_policy=0x7f07025b;
		public static final int about_terms_of_sevices=0x7f07025c;
		public static final int access_pattern_cell_added=0x7f070231;
		public static final int access_pattern_cleared=0x7f070232;
		public static final int access_pattern_detected=0x7f070233;
		public static final int access_pattern_start=0x7f070234;
		public static final int activity_not_found=0x7f07014d;
		public static final int alert_gps_msg=0x7f07004d;
		public static final int alert_gps_title=0x7f07004c;
		public static final int all_apps_button_label=0x7f070145;
		public static final int all_apps_home_button_label=0x7f070148;
		public static final int announce_selection=0x7f070161;
		public static final int apmsg_connect_4_dots=0x7f07023c;
		public static final int apnxt_6_seconds=0x7f070028;
		public static final int apnxt_first_label=0x7f070029;
		public static final int apnxt_install_btn=0x7f07002a;
		public static final int apnxt_play_this_video=0x7f07002b;
		public static final int apnxt_thanks=0x7f07002c;
		public static final int apnxt_which_video=0x7f07002d;
		public static final int apnxt_which_video_title=0x7f07002e;
		public static final int apnxt_would_you_like=0x7f07002f;
		public static final int apnxt_would_you_like_break_line=0x7f070030;
		public static final int apnxt_you_will_be_redirected=0x7f070031;
		public static final int appdrawer_summary_desktop_rememberpos=0x7f0701da;
		public static final int appdrawer_summary_show_label=0x7f0701dc;
		public static final int appdrawer_title_label_rememberpos=0x7f0701d9;
		public static final int appdrawer_title_show_label=0x7f0701db;
		public static final int application_name=0x7f07012f;
		public static final int application_title=0x7f070134;
		public static final int apps_customize_apps_scroll_format=0x7f070154;
		public static final int apps_customize_widgets_scroll_format=0x7f070155;
		public static final int ask_tomorrow=0x7f07027f;
		public static final int boost_clean_ram=0x7f07020a;
		public static final int boost_free_all_ram=0x7f07020b;
		public static final int boost_rate_desc=0x7f07020d;
		public static final int boost_rate_title=0x7f07020c;
		public static final int booster_button_label=0x7f070146;
		public static final int btn_allow=0x7f070241;
		public static final int btn_apply=0x7f070210;
		public static final int btn_apply_theme=0x7f070033;
		public static final int btn_cancel=0x7f07004e;
		public static final int btn_confirm=0x7f070240;
		public static final int btn_continue=0x7f070212;
		public static final int btn_done=0x7f070211;
		public static final int btn_dont_ask=0x7f0700e4;
		public static final int btn_download_now=0x7f070036;
		public static final int btn_install=0x7f070043;
		public static final int btn_install_later=0x7f070035;
		public static final int btn_later=0x7f070242;
		public static final int btn_more=0x7f07026e;
		public static final int btn_not_now=0x7f0700e7;
		public static final int btn_rate_later=0x7f07020f;
		public static final int btn_rate_now=0x7f07020e;
		public static final int btn_read_more=0x7f0700e8;
		public static final int btn_reset=0x7f07023f;
		public static final int btn_set_wallpaper=0x7f07015d;
		public static final int btn_settings=0x7f07004f;
		public static final int btn_skip=0x7f0700e6;
		public static final int btn_splash=0x7f070213;
		public static final int btn_update_theme=0x7f070034;
		public static final int clean=0x7f070260;
		public static final int clean_now=0x7f070261;
		public static final int cleaned=0x7f070262;
		public static final int cleaning=0x7f070263;
		public static final int cling_setdefault_message=0x7f070217;
		public static final int cloudiness_label=0x7f070061;
		public static final int cn_150_coins=0x7f07009e;
		public static final int cn_5_chances_per_5_coins=0x7f0700c3;
		public static final int cn_ad_text=0x7f0700c8;
		public static final int cn_adfree_expired=0x7f0700a5;
		public static final int cn_adfree_runnin=0x7f0700a7;
		public static final int cn_adfree_suspend=0x7f0700a6;
		public static final int cn_appied_snake=0x7f0700d5;
		public static final int cn_apply_snake=0x7f0700d7;
		public static final int cn_btn_play_again=0x7f0700ca;
		public static final int cn_btn_watch_ad=0x7f0700cb;
		public static final int cn_btn_watch_ad_=0x7f0700cc;
		public static final int cn_buy_error=0x7f0700d4;
		public static final int cn_buy_snake=0x7f0700d6;
		public static final int cn_coin_added=0x7f07009c;
		public static final int cn_coin_revive=0x7f0700d2;
		public static final int cn_complete_score=0x7f070098;
		public static final int cn_congratulations=0x7f0700a0;
		public static final int cn_continue=0x7f07009a;
		public static final int cn_day=0x7f07009d;
		public static final int cn_dont_ask_me_again=0x7f07009b;
		public static final int cn_err_retry=0x7f0700cf;
		public static final int cn_expire_on=0x7f0700a8;
		public static final int cn_expired_on=0x7f0700a9;
		public static final int cn_get_coins=0x7f070097;
		public static final int cn_get_extra_spin_chances=0x7f0700c2;
		public static final int cn_got_it=0x7f070099;
		public static final int cn_grab_bonus_coin=0x7f07008c;
		public static final int cn_key_joining_bonus=0x7f0700ab;
		public static final int cn_key_other=0x7f0700aa;
		public static final int cn_key_snake_game=0x7f0700b3;
		public static final int cn_key_use_boost=0x7f0700ad;
		public static final int cn_key_use_daily_checkin=0x7f0700b1;
		public static final int cn_key_use_redeem=0x7f0700b4;
		public static final int cn_key_use_redeem_n_days=0x7f0700b7;
		public static final int cn_key_use_search=0x7f0700ac;
		public static final int cn_key_use_set_default=0x7f0700b0;
		public static final int cn_key_use_set_lock=0x7f0700ae;
		public static final int cn_key_use_set_theme=0x7f0700af;
		public static final int cn_key_use_spin_earn=0x7f0700b5;
		public static final int cn_key_use_spin_lost=0x7f0700b6;
		public static final int cn_key_use_time_reward=0x7f0700b2;
		public static final int cn_less_coin=0x7f0700c1;
		public static final int cn_loading=0x7f070077;
		public static final int cn_login_message=0x7f070073;
		public static final int cn_my_redemptions=0x7f0700a3;
		public static final int cn_my_transactions=0x7f0700a2;
		public static final int cn_n_coins=0x7f07009f;
		public static final int cn_next_bonus=0x7f0700d1;
		public static final int cn_no_data=0x7f0700a4;
		public static final int cn_no_network_error=0x7f0700c0;
		public static final int cn_play_snake_game=0x7f07008e;
		public static final int cn_play_spin_earn=0x7f07008d;
		public static final int cn_redeem_dl_msg_already=0x7f0700bb;
		public static final int cn_redeem_dl_msg_less_coin=0x7f0700b9;
		public static final int cn_redeem_dl_msg_nologin=0x7f0700bd;
		public static final int cn_redeem_dl_msg_redeem=0x7f0700bf;
		public static final int cn_redeem_dl_title_already=0x7f0700ba;
		public static final int cn_redeem_dl_title_less_coin=0x7f0700b8;
		public static final int cn_redeem_dl_title_nologin=0x7f0700bc;
		public static final int cn_redeem_dl_title_redeem=0x7f0700be;
		public static final int cn_redeem_expire=0x7f07007e;
		public static final int cn_reload=0x7f0700d3;
		public static final int cn_reset_snake=0x7f0700d9;
		public static final int cn_show_all=0x7f070076;
		public static final int cn_sign_out=0x7f070075;
		public static final int cn_snake_hungry=0x7f0700dc;
		public static final int cn_snake_hungry_desc=0x7f0700dd;
		public static final int cn_snake_lazy=0x7f0700da;
		public static final int cn_snake_lazy_desc=0x7f0700db;
		public static final int cn_snake_steel=0x7f0700de;
		public static final int cn_snake_steel_desc=0x7f0700df;
		public static final int cn_snake_super=0x7f0700e0;
		public static final int cn_snake_super_desc=0x7f0700e1;
		public static final int cn_sp_free_spin=0x7f0700c9;
		public static final int cn_sp_left_spin=0x7f0700c4;
		public static final int cn_sp_no_login=0x7f0700c5;
		public static final int cn_sp_no_prize=0x7f0700c7;
		public static final int cn_sp_no_thanks=0x7f0700c6;
		public static final int cn_subtitle_boost_phone=0x7f070089;
		public static final int cn_subtitle_enable_lock_screen=0x7f070086;
		public static final int cn_subtitle_invite_friends=0x7f070087;
		public static final int cn_subtitle_set_a_theme=0x7f070088;
		public static final int cn_subtitle_set_launcher_as_default=0x7f070085;
		public static final int cn_subtitle_use_search=0x7f07008a;
		public static final int cn_time_message_ad_delay=0x7f0700cd;
		public static final int cn_time_message_delay=0x7f0700ce;
		public static final int cn_title_boost_phone=0x7f070083;
		public static final int cn_title_enable_lock_screen=0x7f070080;
		public static final int cn_title_invite_friends=0x7f070081;
		public static final int cn_title_set_a_theme=0x7f070082;
		public static final int cn_title_set_launcher_as_default=0x7f07007f;
		public static final int cn_title_use_search=0x7f070084;
		public static final int cn_try_snake=0x7f0700d8;
		public static final int cn_user_coin_balance=0x7f07007c;
		public static final int cn_user_country=0x7f070091;
		public static final int cn_user_daily_bonus=0x7f070079;
		public static final int cn_user_daily_checkin=0x7f07007d;
		public static final int cn_user_earn_daily=0x7f07007b;
		public static final int cn_user_earn_more=0x7f07007a;
		public static final int cn_user_email=0x7f07008f;
		public static final int cn_user_high_score=0x7f070092;
		public static final int cn_user_login=0x7f070074;
		public static final int cn_user_my_coins=0x7f070078;
		public static final int cn_user_phone=0x7f070090;
		public static final int cn_user_rank=0x7f0700d0;
		public static final int cn_you_have_got=0x7f0700a1;
		public static final int common_google_play_services_enable_button=0x7f070016;
		public static final int common_google_play_services_enable_text=0x7f070017;
		public static final int common_google_play_services_enable_title=0x7f070018;
		public static final int common_google_play_services_install_button=0x7f070019;
		public static final int common_google_play_services_install_text=0x7f07001a;
		public static final int common_google_play_services_install_title=0x7f07001b;
		public static final int common_google_play_services_notification_channel_name=0x7f07001c;
		public static final int common_google_play_services_notification_ticker=0x7f07001d;
		public static final int common_google_play_services_unknown_issue=0x7f070015;
		public static final int common_google_play_services_unsupported_text=0x7f07001e;
		public static final int common_google_play_services_update_button=0x7f07001f;
		public static final int common_google_play_services_update_text=0x7f070020;
		public static final int common_google_play_services_update_title=0x7f070021;
		public static final int common_google_play_services_updating_text=0x7f070022;
		public static final int common_google_play_services_wear_update_text=0x7f070023;
		public static final int common_open_on_phone=0x7f070024;
		public static final int common_signin_button_text=0x7f070025;
		public static final int common_signin_button_text_long=0x7f070026;
		public static final int contacts_name=0x7f070176;
		public static final int default_scroll_format=0x7f070152;
		public static final int default_web_client_id=0x7f07006a;
		public static final int delete_target_label=0x7f07014a;
		public static final int delete_target_uninstall_label=0x7f07014b;
		public static final int delete_zone_label_workspace=0x7f070149;
		public static final int desktop_summary_desktop_shadow=0x7f0701d6;
		public static final int desktop_summary_searchbar_enable=0x7f0701d2;
		public static final int desktop_summary_show_label=0x7f0701d4;
		public static final int desktop_summary_weather_info_enable=0x7f0701d1;
		public static final int desktop_summary_widget_info_enable=0x7f0701d8;
		public static final int desktop_title_gridSize=0x7f0701ce;
		public static final int desktop_title_label_shadow=0x7f0701d5;
		public static final int desktop_title_searchbar_enable=0x7f0701cf;
		public static final int desktop_title_show_label=0x7f0701d3;
		public static final int desktop_title_weather_info_enable=0x7f0701d0;
		public static final int desktop_title_widget_info_enable=0x7f0701d7;
		public static final int dialog_message_notification_enable=0x7f07023e;
		public static final int dialog_notification_message=0x7f070219;
		public static final int dialog_notification_title=0x7f070218;
		public static final int dialog_rate_theme_message=0x7f070214;
		public static final int dialog_setdefault_message=0x7f070216;
		public static final int dialog_theme_message=0x7f070215;
		public static final int dialog_title_notification_enable=0x7f07023d;
		public static final int dialog_whats_new_message=0x7f070072;
		public static final int dialog_whats_new_title=0x7f070071;
		public static final int display_summary_12time=0x7f070275;
		public static final int display_summary_24time=0x7f070274;
		public static final int display_summary_leftpage=0x7f070271;
		public static final int display_title_24time=0x7f070273;
		public static final int display_title_leftpage=0x7f070270;
		public static final int drawer_effect=0x7f0701f3;
		public static final int drawer_settings=0x7f0701f4;
		public static final int drawer_sorting_text=0x7f070201;
		public static final int drawer_style_hori=0x7f0701ff;
		public static final int drawer_style_type=0x7f0701fe;
		public static final int drawer_style_vert=0x7f070200;
        public static final int gesture_action_lock = 0x7f070280;
        public static final int gesture_action_lock_perm = 0x7f070281;
        public static final int hide_message_first = 0x7f070282;
        public static final int home_appinfo = 0x7f070283;
        public static final int home_miui = 0x7f070284;
        public static final int home_other = 0x7f070285;
        public static final int home_select_always = 0x7f070286;
        public static final int home_select_tap_always = 0x7f070287;
        public static final int loading_please_wait = 0x7f07004b;
        public static final int lock_draw_an_unlock_pattern = 0x7f070288;
        public static final int lock_draw_pattern_to_unlock = 0x7f070289;
        public static final int lock_pattern_recorded = 0x7f07028a;
        public static final int lock_redraw_pattern_to_confirm = 0x7f07028b;
        public static final int lock_title_digit = 0x7f07028c;
        public static final int lock_title_passcode_digit = 0x7f07028d;
        public static final int lock_title_select_style = 0x7f07028e;
        public static final int lock_your_new_unlock_pattern = 0x7f07028f;
        public static final int more_wait = 0x7f070290;
        public static final int msg_try_again = 0x7f070291;
        public static final int no_internet = 0x7f07004a;
        public static final int notification_msg = 0x7f070292;
        public static final int passcode_title_confirm = 0x7f070293;
        public static final int passcode_title_confirm_wrong = 0x7f070294;
        public static final int passcode_title_create = 0x7f070295;
        public static final int passcode_title_verify = 0x7f070296;
        public static final int passcode_title_verify_wrong = 0x7f070297;
        public static final int perm_notification_content = 0x7f070298;
        public static final int perm_notification_title = 0x7f070299;
        public static final int permission_desc_camera = 0x7f07029a;
        public static final int permission_desc_contact = 0x7f07029b;
        public static final int permission_desc_location = 0x7f07029c;
        public static final int permission_desc_overlay = 0x7f07029d;
        public static final int permission_desc_phone = 0x7f07029e;
        public static final int permission_desc_storage = 0x7f07029f;
        public static final int permission_desc_writesetting = 0x7f0702a0;
        public static final int permission_dialog_msg_all = 0x7f0702a1;
        public static final int permission_dialog_msg_lockscreen = 0x7f0702a2;
        public static final int permission_dialog_msg_lockscreen_first = 0x7f0702a3;
        public static final int permission_dialog_msg_lockscreen_overlay = 0x7f0702a4;
        public static final int permission_dialog_msg_lockscreen_write = 0x7f0702a5;
        public static final int permission_dialog_msg_other = 0x7f0702a6;
        public static final int permission_dialog_msg_search_write = 0x7f0702a7;
        public static final int permission_dialog_title = 0x7f0702a8;
        public static final int permission_dialog_title_lockscreen = 0x7f0702a9;
        public static final int permission_dialog_title_other = 0x7f0702aa;
        public static final int permission_title_camera = 0x7f0702ab;
        public static final int permission_title_contact = 0x7f0702ac;
        public static final int permission_title_location = 0x7f0702ad;
        public static final int permission_title_overlay = 0x7f0702ae;
        public static final int permission_title_phone = 0x7f0702af;
        public static final int permission_title_storage = 0x7f0702b0;
        public static final int permission_title_writesetting = 0x7f0702b1;
        public static final int pref_dm_alert_message = 0x7f0702b2;
        public static final int pref_dm_alert_title = 0x7f0702b3;
        public static final int pref_dm_explanation = 0x7f0702b4;
        public static final int reset_btn_no = 0x7f07003b;
        public static final int reset_btn_yes = 0x7f07003a;
        public static final int reset_excluded_apps_name = 0x7f0702b5;
        public static final int reset_excluded_apps_warn = 0x7f0702b6;
        public static final int search_header_recent_apps = 0x7f0702b7;
        public static final int search_header_search_apps = 0x7f0702b8;
        public static final int search_hint = 0x7f0702b9;
        public static final int search_title_excludeapps = 0x7f0702ba;
        public static final int setting_title_app_drawer = 0x7f0702bb;
        public static final int setting_title_desktop = 0x7f0702bc;
        public static final int setting_title_display = 0x7f0702bd;
        public static final int setting_title_gestures = 0x7f0702be;
        public static final int setting_title_hiddenlock = 0x7f0702bf;
        public static final int setting_title_hideapps = 0x7f0702c0;
        public static final int setting_title_home = 0x7f0702c1;
        public static final int setting_title_iconsize = 0x7f0702c2;
        public static final int setting_title_locker = 0x7f0702c3;
        public static final int setting_title_search = 0x7f0702c4;
        public static final int subject_contact = 0x7f0702c5;
        public static final int temperature_with_degree = 0x7f070057;
        public static final int title_cmm_setting = 0x7f0702c6;
        public static final int title_gesture_action = 0x7f0702c7;
        public static final int title_settings = 0x7f0702c8;
        public static final int title_themes = 0x7f0702c9;
        public static final int toast_device_admin_required = 0x7f0702ca;
        public static final int ui_search_hint = 0x7f0702cb;
        public static final int wait_sec = 0x7f0702cc;
        public static final int boost_freed = 0x7f0702cd;
        public static final int menu_wallpaper = 0x7f0702ce;
        public static final int menu_themes = 0x7f0702cf;
        public static final int menu_effects = 0x7f0702d0;
        public static final int menu_manage_apps = 0x7f0702d1;
        public static final int menu_system_settings = 0x7f0702d2;
        public static final int menu_settings = 0x7f0702d3;
        public static final int hide_target_label = 0x7f0702d4;
        public static final int menu_remove = 0x7f0702d5;
        public static final int menu_app_details = 0x7f0702d6;
        public static final int menu_exclude = 0x7f0702d7;
        public static final int menu_copy_phone = 0x7f0702d8;
        public static final int menu_create_contact = 0x7f0702d9;
        public static final int menu_send_message = 0x7f0702da;
        public static final int menu_call = 0x7f0702db;
        public static final int menu_uninstall = 0x7f070040;
        public static final int menu_share = 0x7f070042;
        public static final int dialog_set_default = 0x7f0702dc;
        public static final int humidity_label = 0x7f07005f;
        public static final int pressure_label = 0x7f070060;
        public static final int wind_label = 0x7f07005c;
        public static final int sunrise_label = 0x7f070063;
        public static final int sunset_label = 0x7f070064;
        public static final int last_update_label = 0x7f070062;
        public static final int weather_refresh = 0x7f0702dd;
        public static final int weather_unit = 0x7f0702de;
        public static final int label_about = 0x7f0702df;
        public static final int label_avatar = 0x7f0702e0;
        public static final int label_fblike = 0x7f0702e1;
        public static final int label_gesture_dm = 0x7f0702e2;
        public static final int label_gesture_double_tap = 0x7f0702e3;
        public static final int label_gesture_down = 0x7f0702e4;
        public static final int label_gesture_down2 = 0x7f0702e5;
        public static final int label_gesture_feedback = 0x7f0702e6;
        public static final int label_gesture_pinch = 0x7f0702e7;
        public static final int label_gesture_unpinch = 0x7f0702e8;
        public static final int label_gesture_up = 0x7f0702e9;
        public static final int label_gesture_up2 = 0x7f0702ea;
        public static final int label_lock_enable = 0x7f0702eb;
        public static final int label_lock_notification = 0x7f0702ec;
        public static final int label_lock_vibration = 0x7f0702ed;
        public static final int label_passcode_change = 0x7f0702ee;
        public static final int label_passcode_random = 0x7f0702ef;
        public static final int label_pattern_change = 0x7f0702f0;
        public static final int label_pattern_hide = 0x7f0702f1;
        public static final int label_rate = 0x7f0702f2;
        public static final int label_restart = 0x7f0702f3;
        public static final int label_search_engines = 0x7f0702f4;
        public static final int label_search_keyboard = 0x7f0702f5;
        public static final int label_search_keyboardfix = 0x7f0702f6;
        public static final int label_search_providers = 0x7f0702f7;
        public static final int label_set_home = 0x7f0702f8;
        public static final int label_set_home_sub = 0x7f0702f9;
        public static final int label_share = 0x7f0702fa;
        public static final int label_weather = 0x7f0702fb;
        public static final int cn_redeem_15_days = 0x7f0702fc;
        public static final int cn_redeem_3_days = 0x7f0702fd;
        public static final int cn_redeem_45_days = 0x7f0702fe;
        public static final int cn_redeem_90_days = 0x7f0702ff;
        public static final int cn_redeem_lifetime = 0x7f070300;
	}

    public static final class styleable {
        public static final int[] DigitalClockView = {R.attr.clockLayout, R.attr.animIn, R.attr.animOut};
        public static final int DigitalClockView_clockLayout = 0;
        public static final int DigitalClockView_animIn = 1;
        public static final int DigitalClockView_animOut = 2;
        public static final int[] DigitalSwitcher = {R.attr.isWidget, R.attr.digitTextSize, R.attr.digitShadowDx,
                R.attr.digitShadowDy, R.attr.digitShadowRadius};
        public static final int DigitalSwitcher_isWidget = 0;
        public static final int DigitalSwitcher_digitTextSize = 1;
        public static final int DigitalSwitcher_digitShadowDx = 2;
        public static final int DigitalSwitcher_digitShadowDy = 3;
        public static final int DigitalSwitcher_digitShadowRadius = 4;
    }

    public static final class xml {
        public static final int device_admin = 0x7f060008;
        public static final int appfilter = 0x7f060009;
        public static final int config = 0x7f06000a;
        public static final int lockscreen = 0x7f06000b;
    }
}
