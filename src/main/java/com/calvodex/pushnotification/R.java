package com.calvodex.pushnotification;

public final class R {
    private R() {}

    public static final class color {
        public static final int card_gradient_end = 2131099843;
        public static final int card_gradient_start = 2131099844;
        public static final int card_icon_color = 2131099845;
        public static final int dashboard_alien_armpit = 2131099900;
        public static final int dashboard_apple_green = 2131099901;
        public static final int dashboard_ball_blue = 2131099902;
        public static final int dashboard_blue_green = 2131099905;
        public static final int dashboard_blueberry = 2131099906;
        public static final int dashboard_ceil = 2131099909;
        public static final int dashboard_indian_red = 2131099910;
        public static final int dashboard_malachite = 2131099911;
        public static final int dashboard_naples_yellow = 2131099912;
        public static final int dashboard_new_york_pink = 2131099913;
        public static final int dashboard_pale_violet = 2131099914;
        public static final int dashboard_picton_blue = 2131099915;
        public static final int dashboard_rose_quartz = 2131099916;
        public static final int dashboard_satin_sheen_gold = 2131099917;
        public static final int dashboard_sunset_orange = 2131099918;
        public static final int dashboard_turquoise = 2131099920;
        public static final int dashboard_very_light_blue = 2131099921;
        public static final int dashboard_yellow_orange = 2131099923;
        public static final int notification_button_state_colors = 2131101049;
        public static final int notification_button_text_colors_states = 2131101050;
        public static final int severity_attention = 2131101168;
        public static final int severity_clear = 2131101169;
        public static final int severity_critical = 2131101170;
        public static final int severity_not_monitored = 2131101171;
        public static final int severity_service_down = 2131101172;
        public static final int severity_trouble = 2131101173;
        public static final int severity_unmanaged = 2131101174;
        public static final int text_disabled = 2131101251;
        public static final int text_green = 2131101252;
        public static final int text_onBrand = 2131101338;
        public static final int text_orange = 2131101255;
        public static final int text_primary = 2131101256;
        public static final int text_purple = 2131101257;
        public static final int text_red = 2131101258;
        public static final int text_secondary = 2131101259;
        public static final int text_table_header = 2131101260;
        public static final int text_tertiary = 2131101261;
        public static final int text_white = 2131101262;
        public static final int text_yellow = 2131101263;
        public static final int theme_action_bar = 2131101267;
        public static final int theme_button1 = 2131101268;
        public static final int theme_button2 = 2131101269;
        public static final int theme_button3 = 2131101270;
        public static final int theme_status_bar = 2131101272;
        public static final int theme_tab = 2131101274;
        public static final int theme_tab_selected_text = 2131101275;
        public static final int theme_tab_unselected_text = 2131101277;
        public static final int theme_text = 2131101278;
        public static final int theme_textbox = 2131101279;
        public static final int tint_grey = 2131101284;
        public static final int tint_light_grey = 2131101285;
        public static final int tint_notes = 2131101286;
        public static final int tint_surface = 2131101287;

        private color() {}
    }

    public static final class dimen {
        public static final int bar_summmary_font = 2131165284;
        public static final int bar_width = 2131165288;
        public static final int monitoring_subnet_global = 2131166131;
        public static final int summaryBar_global = 2131166422;
        public static final int width_bar = 2131166481;
        public static final int width_bar1 = 2131166482;
        public static final int width_bar2 = 2131166483;
        public static final int width_grid = 2131166484;

        private dimen() {}
    }

    public static final class drawable {
        public static final int apm = 2131230881;
        public static final int arrow_expand_more = 2131230905;
        public static final int arrow_right = 2131230906;
        public static final int collapse = 2131230997;
        public static final int fwa = 2131231173;
        public static final int ic_baseline_close = 2131231263;
        public static final int ic_failed = 2131231345;
        public static final int ic_launcher_background = 2131231383;
        public static final int ic_launcher_foreground = 2131231384;
        public static final int ic_notification_arrow_back = 2131231421;
        public static final int ic_notification_clear = 2131231422;
        public static final int ic_notification_close = 2131231423;
        public static final int ic_notification_filter = 2131231424;
        public static final int ic_notification_filter_applied = 2131231425;
        public static final int ic_notification_search = 2131231427;
        public static final int ic_success = 2131231472;
        public static final int loader = 2131231824;
        public static final int loader_dark = 2131231825;
        public static final int modify_selection = 2131231890;
        public static final int more_option_icon = 2131231898;
        public static final int ncm = 2131231944;
        public static final int nfa = 2131231953;
        public static final int notifcation_feedback_bottom_sheet_bg = 2131231967;
        public static final int notification_button_rounded_corners = 2131231975;
        public static final int notification_checkbox_checked = 2131231976;
        public static final int notification_checkbox_selector = 2131231977;
        public static final int notification_checkbox_unchecked = 2131231978;
        public static final int notification_clear = 2131231979;
        public static final int notification_failed = 2131231980;
        public static final int notification_off = 2131231982;
        public static final int notification_on = 2131231983;
        public static final int notification_search_box_border = 2131231985;
        public static final int notification_warning = 2131231989;
        public static final int opm = 2131231997;
        public static final int opmplus = 2131232000;
        public static final int oputils = 2131232001;
        public static final int question_info = 2131232049;
        public static final int tone_ic = 2131232207;

        private drawable() {}
    }

    public static final class font {
        public static final int roboto_bold = 2131296256;
        public static final int roboto_medium = 2131296257;
        public static final int roboto_regular = 2131296258;
        public static final int roboto_regular_condensed = 2131296259;
        public static final int roboto_regular_italic = 2131296260;

        private font() {}
    }

    public static final class id {
        public static final int a1View = 2131361849;
        public static final int advanced_filters_label = 2131361970;
        public static final int alarmfilter = 2131361990;
        public static final int alarmfilter_icon = 2131361991;
        public static final int applied_filters_layout = 2131362032;
        public static final int applied_filters_scrollview = 2131362033;
        public static final int bar_chart = 2131362094;
        public static final int bottom_actions = 2131362132;
        public static final int bottom_sheet_layout = 2131362145;
        public static final int checkBox = 2131362258;
        public static final int checkbox_business_hrs = 2131362263;
        public static final int checkbox_frequent = 2131362264;
        public static final int clearicon = 2131362373;
        public static final int close_feedback = 2131362387;
        public static final int common_error_info_layout = 2131362401;
        public static final int common_loading_layout = 2131362403;
        public static final int composite = 2131362413;
        public static final int composite1 = 2131362414;
        public static final int content = 2131362433;
        public static final int dont_show_again_text_view = 2131362600;
        public static final int edit_text_feedback = 2131362636;
        public static final int filter_apply = 2131362718;
        public static final int filter_by_severity = 2131362722;
        public static final int filter_layout = 2131362727;
        public static final int filter_reset = 2131362730;
        public static final int filters_chip_group = 2131362733;
        public static final int filters_count_text = 2131362735;
        public static final int filters_scroll_view = 2131362736;
        public static final int forcolor = 2131362774;
        public static final int imageView = 2131362898;
        public static final int infoText = 2131362939;
        public static final int list = 2131363087;
        public static final int list_scroll = 2131363091;
        public static final int loader = 2131363099;
        public static final int monitorfilter = 2131363216;
        public static final int name = 2131363255;
        public static final int notification_search_layout = 2131363346;
        public static final int random = 2131363544;
        public static final int refreshButton = 2131363557;
        public static final int search_edit = 2131363659;
        public static final int search_layout = 2131363662;
        public static final int searchicon = 2131363668;
        public static final int section = 2131363672;
        public static final int select_all = 2131363679;
        public static final int selected_filters_layout = 2131363685;
        public static final int send_button = 2131363689;
        public static final int severity_label = 2131363721;
        public static final int tabs = 2131363915;
        public static final int tool_bar = 2131364108;
        public static final int top_divider = 2131364120;
        public static final int top_filterlayout = 2131364121;
        public static final int value = 2131364196;

        private id() {}
    }

    public static final class layout {
        public static final int bottom_sheet_notification_feedback = 2131558481;
        public static final int common_error_info_layout = 2131558762;
        public static final int common_loading_layout = 2131558766;
        public static final int notification_advanced_filter_model = 2131559390;
        public static final int notification_device_selection_page = 2131559391;
        public static final int notification_monitor_layout_filter = 2131559394;
        public static final int notification_monitor_view_layout = 2131559395;
        public static final int notification_search_layout = 2131559396;

        private layout() {}
    }

    public static final class string {
        public static final int actionbar_notifications = 2132017239;
        public static final int alarm_filter_apply = 2132017283;
        public static final int alarm_filter_ignore = 2132017284;
        public static final int alarms_filter_by_severity_label = 2132017305;
        public static final int all_text = 2132017353;
        public static final int app_name = 2132017382;
        public static final int apps = 2132017403;
        public static final int business_hour_label = 2132017511;
        public static final int business_view_filter = 2132017513;
        public static final int cancel = 2132017530;
        public static final int centralBannerPushNotifications = 2132017554;
        public static final int common_search_hint_text = 2132017597;
        public static final int date_selection_msg = 2132017659;
        public static final int days_label = 2132017661;
        public static final int default_notification_channel_id = 2132017664;
        public static final int default_notification_channel_id0 = 2132017665;
        public static final int default_notification_channel_id1 = 2132017666;
        public static final int default_notification_channel_id2 = 2132017667;
        public static final int default_notification_channel_id3 = 2132017668;
        public static final int default_notification_channel_id4 = 2132017669;
        public static final int deregister_device_token = 2132017675;
        public static final int deviceNotificationErrorMessage = 2132017682;
        public static final int deviceNotificationErrorMessage2 = 2132017683;
        public static final int deviceNotificationLoadingContent = 2132017684;
        public static final int deviceNotificationTitle = 2132017685;
        public static final int deviceNotificationWarningContent = 2132017686;
        public static final int device_catg = 2132017689;
        public static final int device_filter = 2132017705;
        public static final int device_type = 2132017731;
        public static final int device_vendor = 2132017733;
        public static final int devices = 2132017735;
        public static final int done = 2132017761;
        public static final int emailSubject = 2132017777;
        public static final int filter = 2132017812;
        public static final int filter_reset_text = 2132017816;
        public static final int groups = 2132017951;
        public static final int inventory_groups = 2132018034;
        public static final int it_might_take_a_while = 2132019420;
        public static final int modify_selection = 2132018383;
        public static final int monitoring_advance_filter_label = 2132018391;
        public static final int networkErrorMessage = 2132018504;
        public static final int networkLoadingContent = 2132018505;
        public static final int networkTitle = 2132018506;
        public static final int no_data_available = 2132018545;
        public static final int no_network_connectivity = 2132018552;
        public static final int notification_allow_switch = 2132018572;
        public static final int notification_allow_text = 2132018573;
        public static final int notification_choose_device = 2132018574;
        public static final int notification_choose_device_description = 2132018575;
        public static final int notification_configuration_error_msg = 2132018576;
        public static final int notification_deliver_silently = 2132018577;
        public static final int notification_detail_id = 2132018578;
        public static final int notification_device_list = 2132018579;
        public static final int notification_diagnosis_description = 2132018580;
        public static final int notification_filter_message = 2132018583;
        public static final int notification_message_from_demoserver = 2132018584;
        public static final int notification_run_diagnosis_label = 2132018585;
        public static final int notification_settings_description = 2132018586;
        public static final int notification_severity_attention = 2132018587;
        public static final int notification_severity_clear = 2132018588;
        public static final int notification_severity_critical = 2132018589;
        public static final int notification_severity_devices = 2132018590;
        public static final int notification_severity_down = 2132018591;
        public static final int notification_severity_label = 2132018592;
        public static final int notification_severity_server_down = 2132018593;
        public static final int notification_severity_trouble = 2132018594;
        public static final int notification_source_label = 2132018595;
        public static final int notification_text = 2132018597;
        public static final int notification_upgrade_message = 2132018598;
        public static final int off_text = 2132018621;
        public static final int ok_caps = 2132019423;
        public static final int protocol = 2132018743;
        public static final int pushNotificationDiagnosis = 2132018747;
        public static final int register_device_token = 2132018764;
        public static final int restartDiagnosis = 2132018774;
        public static final int retry = 2132018777;
        public static final int save_text = 2132018793;
        public static final int send_notification_for_all_msg = 2132018826;
        public static final int send_severity_notification = 2132018827;
        public static final int send_severity_notification_127_latest = 2132018828;
        public static final int serverReachabilityErrorMessage = 2132018834;
        public static final int serverReachabilityLoadingContent = 2132018835;
        public static final int serverReachabilityTitle = 2132018836;
        public static final int severity_label_unknown = 2132018868;
        public static final int sliderbase_activity_recreate_bottom_nav_position_label = 2132018890;
        public static final int startDiagnosis = 2132018910;
        public static final int stopDiagnosis = 2132018924;
        public static final int successMessage1 = 2132018963;
        public static final int successMessage2 = 2132018964;
        public static final int testNotificationErrorMessage1 = 2132019021;
        public static final int testNotificationErrorMessage2 = 2132019022;
        public static final int testNotificationErrorMessage2_1 = 2132019023;
        public static final int testNotificationErrorMessage3 = 2132019024;
        public static final int testNotificationLoadingContent = 2132019025;
        public static final int testNotificationTitle = 2132019026;
        public static final int time_label = 2132019039;
        public static final int unsaved_changes = 2132019424;
        public static final int unsaved_modifications = 2132019425;
        public static final int updating_business_hour_msg_2 = 2132019422;
        public static final int updating_business_hour_title_2 = 2132019421;
        public static final int url_notification_devices_filter = 2132019339;
        public static final int url_notification_list_devices = 2132019340;
        public static final int volumeCheckLoadingContent = 2132019392;
        public static final int volumeCheckTitle = 2132019393;
        public static final int volumeCheckWarningMessage = 2132019394;

        private string() {}
    }

    public static final class style {
        public static final int CustomBottomSheet = 2132083008;
        public static final int CustomShapeAppearanceBottomSheetDialog = 2132083012;
        public static final int OpMangerTheme = 2132083103;
        public static final int TabTextAppearance = 2132083271;
        public static final int Tools_popup_title_text = 2132083675;
        public static final int bottomSheetDialog_Feedback = 2132084103;

        private style() {}
    }
}
