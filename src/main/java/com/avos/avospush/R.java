package com.avos.avospush;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 2130968859;
        public static final int fontProviderAuthority = 2130968861;
        public static final int fontProviderCerts = 2130968862;
        public static final int fontProviderFetchStrategy = 2130968863;
        public static final int fontProviderFetchTimeout = 2130968864;
        public static final int fontProviderPackage = 2130968865;
        public static final int fontProviderQuery = 2130968866;
        public static final int fontStyle = 2130968867;
        public static final int fontWeight = 2130968869;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099810;
        public static final int notification_icon_bg_color = 2131099811;
        public static final int notification_material_background_media_default_color = 2131099812;
        public static final int primary_text_default_material_dark = 2131099823;
        public static final int ripple_material_light = 2131099829;
        public static final int secondary_text_default_material_dark = 2131099830;
        public static final int secondary_text_default_material_light = 2131099831;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131167336;
        public static final int compat_button_inset_vertical_material = 2131167337;
        public static final int compat_button_padding_horizontal_material = 2131167338;
        public static final int compat_button_padding_vertical_material = 2131167339;
        public static final int compat_control_corner_material = 2131167340;
        public static final int notification_action_icon_size = 2131167558;
        public static final int notification_action_text_size = 2131167559;
        public static final int notification_big_circle_margin = 2131167560;
        public static final int notification_content_margin_start = 2131167561;
        public static final int notification_large_icon_height = 2131167562;
        public static final int notification_large_icon_width = 2131167563;
        public static final int notification_main_column_padding_top = 2131167564;
        public static final int notification_media_narrow_margin = 2131167565;
        public static final int notification_right_icon_size = 2131167566;
        public static final int notification_right_side_padding_top = 2131167567;
        public static final int notification_small_icon_background_padding = 2131167568;
        public static final int notification_small_icon_size_as_large = 2131167569;
        public static final int notification_subtext_size = 2131167570;
        public static final int notification_top_pad = 2131167571;
        public static final int notification_top_pad_large_text = 2131167572;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231045;
        public static final int notification_bg = 2131231046;
        public static final int notification_bg_low = 2131231047;
        public static final int notification_bg_low_normal = 2131231048;
        public static final int notification_bg_low_pressed = 2131231049;
        public static final int notification_bg_normal = 2131231050;
        public static final int notification_bg_normal_pressed = 2131231051;
        public static final int notification_icon_background = 2131231052;
        public static final int notification_template_icon_bg = 2131231053;
        public static final int notification_template_icon_low_bg = 2131231054;
        public static final int notification_tile_bg = 2131231055;
        public static final int notify_panel_notification_icon_bg = 2131231056;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 2131296281;
        public static final int action_container = 2131296292;
        public static final int action_divider = 2131296294;
        public static final int action_image = 2131296295;
        public static final int action_text = 2131296301;
        public static final int actions = 2131296302;
        public static final int async = 2131296363;
        public static final int blocking = 2131296370;
        public static final int cancel_action = 2131296407;
        public static final int chronometer = 2131296413;
        public static final int end_padder = 2131296479;
        public static final int forever = 2131296566;
        public static final int icon = 2131296591;
        public static final int icon_group = 2131296592;
        public static final int info = 2131296600;
        public static final int italic = 2131296602;
        public static final int line1 = 2131296767;
        public static final int line3 = 2131296768;
        public static final int media_actions = 2131296906;
        public static final int normal = 2131296956;
        public static final int notification_background = 2131296957;
        public static final int notification_main_column = 2131296958;
        public static final int notification_main_column_container = 2131296959;
        public static final int right_icon = 2131297042;
        public static final int right_side = 2131297043;
        public static final int status_bar_latest_event_content = 2131297272;
        public static final int text = 2131297293;
        public static final int text2 = 2131297294;
        public static final int time = 2131297305;
        public static final int title = 2131297306;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361806;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131493073;
        public static final int notification_action_tombstone = 2131493074;
        public static final int notification_media_action = 2131493075;
        public static final int notification_media_cancel_action = 2131493076;
        public static final int notification_template_big_media = 2131493077;
        public static final int notification_template_big_media_custom = 2131493078;
        public static final int notification_template_big_media_narrow = 2131493079;
        public static final int notification_template_big_media_narrow_custom = 2131493080;
        public static final int notification_template_custom_big = 2131493081;
        public static final int notification_template_icon_group = 2131493082;
        public static final int notification_template_lines_media = 2131493083;
        public static final int notification_template_media = 2131493084;
        public static final int notification_template_media_custom = 2131493085;
        public static final int notification_template_part_chronometer = 2131493086;
        public static final int notification_template_part_time = 2131493087;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689655;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755314;
        public static final int TextAppearance_Compat_Notification_Info = 2131755315;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755316;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755317;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755318;
        public static final int TextAppearance_Compat_Notification_Media = 2131755319;
        public static final int TextAppearance_Compat_Notification_Time = 2131755320;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755321;
        public static final int TextAppearance_Compat_Notification_Title = 2131755322;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755323;
        public static final int Widget_Compat_NotificationActionContainer = 2131755503;
        public static final int Widget_Compat_NotificationActionText = 2131755504;

        private style() {}
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968859, 2130968867, 2130968868, 2130968869, 2130969324};
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {}
    }
}
