package com.calvodex.commonsetting;

public final class R {

    public static final class array {
        public static final int reply_entries = 2130903087;
        public static final int reply_values = 2130903088;

        private array() {
        }
    }

    public static final class attr {
        public static final int primary_color = 2130969738;
        public static final int secondary_color = 2130969798;

        private attr() {
        }
    }

    public static final class color {
        public static final int appticsAlertIconColor = 2131099746;
        public static final int appticsRemindAndIgnoreActionButtonColor = 2131099752;
        public static final int appticsSecondaryTextColor = 2131099753;
        public static final int appticsTextColor = 2131099754;
        public static final int appticsUpdateActionButtonColor = 2131099757;
        public static final int appticsUpdateActionButtonTextColor = 2131099758;
        public static final int reviewConsentBrandingTint = 2131101121;
        public static final int reviewConsentButtonColor = 2131101122;
        public static final int settings_linked_container_stroke_color = 2131101164;
        public static final int settings_linked_follow_color = 2131101165;
        public static final int settings_radio_button_color = 2131101166;
        public static final int tint_grey = 2131101284;

        private color() {
        }

        public static final int text_primary = 2131101256;
        public static final int text_red = 2131101258;
        public static final int text_secondary = 2131101259;
        public static final int text_disabled = 2131101251;
        public static final int text_tertiary = 2131101261;
        public static final int theme_action_bar = 2131101267;
        public static final int theme_button1 = 2131101268;
        public static final int theme_button2 = 2131101269;
        public static final int theme_button3 = 2131101270;
        public static final int theme_status_bar = 2131101272;
        public static final int theme_text = 2131101278;
        public static final int theme_textbox = 2131101279;
        public static final int tint_surface = 2131101287;
    }

    public static final class dimen {
        public static final int app_description_text = 2131165279;
        public static final int license_text_size = 2131165436;
        public static final int settings_checkbox_textsize = 2131166393;
        public static final int settings_font_size_content = 2131166394;
        public static final int settings_font_size_subtitle = 2131166395;
        public static final int settings_font_size_subtitle2 = 2131166396;
        public static final int settings_font_size_title = 2131166397;
        public static final int settings_menu_desc_textsize = 2131166398;
        public static final int settings_menu_textsize = 2131166399;
        public static final int settings_module_action_bar_padding_start = 2131166400;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_drill_down = 2131231337;
        public static final int ic_navigate_next_p = 2131231410;
        public static final int in_linked_in = 2131231789;
        public static final int settings_ic_close = 2131232106;
        public static final int settings_ic_edit = 2131232107;

        private drawable() {
        }
    }

    public static final class font {
        public static final int roboto_bold = 2131296256;
        public static final int roboto_medium = 2131296257;
        public static final int roboto_regular = 2131296258;
        public static final int roboto_regular_condensed = 2131296259;
        public static final int roboto_regular_italic = 2131296260;

        private font() {
        }
    }

    public static final class id {
        public static final int Ankolicense = 2131361797;
        public static final int MPlicense = 2131361809;
        public static final int MPlicense2 = 2131361810;
        public static final int Roboto = 2131361817;
        public static final int Roboto1 = 2131361818;
        public static final int StickyLicense = 2131361825;
        public static final int StickyLicense2 = 2131361826;
        public static final int actionlayout = 2131361952;
        public static final int about_us = 2131361851;
        public static final int analytics = 2131362009;
        public static final int app_desc = 2131362025;
        public static final int app_name = 2131362027;
        public static final int app_version = 2131362029;
        public static final int applock = 2131362035;
        public static final int auto = 2131362058;
        public static final int btn_libraries = 2131362164;
        public static final int btn_logout = 2131362165;
        public static final int crash_switch = 2131362458;
        public static final int dark = 2131362474;
        public static final int dns = 2131362595;
        public static final int errorText = 2131362665;
        public static final int follow_linked_in = 2131362771;
        public static final int follow_linked_in_mini = 2131362772;
        public static final int follow_text = 2131362773;
        public static final int getupdates_from_linked_in = 2131362807;
        public static final int goIcon = 2131362812;
        public static final int goIcon2 = 2131362813;
        public static final int light = 2131363077;
        public static final int linked_in_container = 2131363085;
        public static final int linkedin_icon = 2131363086;
        public static final int new_time_out_interval = 2131363305;
        public static final int pagerlicense = 2131363440;
        public static final int personalize = 2131363464;
        public static final int personalize_divider = 2131363465;
        public static final int personalize_label = 2131363466;
        public static final int privacy = 2131363499;
        public static final int progressBar = 2131363521;
        public static final int push_notifications = 2131363533;
        public static final int push_notifications_divider = 2131363534;
        public static final int screenshot_layout = 2131363632;
        public static final int screenshot_layout_divider = 2131363633;
        public static final int screenshot_status = 2131363634;
        public static final int searchActivity = 2131363647;
        public static final int server_details = 2131363697;
        public static final int server_name = 2131363702;
        public static final int settings = 2131363713;
        public static final int shake2FeedbackHint = 2131363723;
        public static final int shake2FeedbackSection = 2131363724;
        public static final int shake_on = 2131363725;
        public static final int text1 = 2131363939;
        public static final int text2 = 2131363940;
        public static final int textView = 2131363956;
        public static final int textView2 = 2131363958;
        public static final int textView3 = 2131363959;
        public static final int theme_selection = 2131364057;
        public static final int time_out_interval = 2131364072;
        public static final int time_out_interval_divider = 2131364073;
        public static final int time_out_interval_text1 = 2131364074;
        public static final int time_out_layout = 2131364075;
        public static final int timeout_edit_icon = 2131364079;
        public static final int title = 2131364081;
        public static final int tool_bar = 2131364108;
        public static final int toolbar = 2131364109;
        public static final int usage_switch = 2131364175;
        public static final int webView = 2131364227;

        private id() {
        }
    }

    public static final class layout {
        public static final int aboutus = 2131558428;
        public static final int action_bar_p = 2131558430;
        public static final int apm_fragment_libraries = 2131558470;
        public static final int divider_p = 2131558825;
        public static final int dynamic_web_view_activity = 2131558833;
        public static final int firewall_fragment_libraries = 2131558850;
        public static final int fragment_personalize = 2131558877;
        public static final int fragment_privacy_p = 2131558882;
        public static final int layout_settings_p = 2131559274;
        public static final int nfa_fragment_libraries = 2131559371;
        public static final int opm_fragment_libraries = 2131559408;
        public static final int oputils_libraries_plugin = 2131559410;
        public static final int settings_activity = 2131560026;
        public static final int time_out_dialog = 2131560052;

        private layout() {
        }
    }

    public static final class string {
        public static final int about_us = 2132017202;
        public static final int abtusdetails = 2132017208;
        public static final int achart_license = 2132017209;
        public static final int achart_license1 = 2132017210;
        public static final int action_settings = 2132017235;
        public static final int actionbar_search = 2132017240;
        public static final int allow_app_to_take_screenshot = 2132017355;
        public static final int analytics = 2132017356;
        public static final int anko_license = 2132017358;
        public static final int app_name = 2132017382;
        public static final int app_not_found = 2132017384;
        public static final int app_version = 2132017386;
        public static final int applock_setup_label = 2132017401;
        public static final int are_you_sure_you_want_to_logout = 2132017465;
        public static final int attachment_summary_off = 2132017469;
        public static final int attachment_summary_on = 2132017470;
        public static final int attachment_title = 2132017471;
        public static final int btn_cancel = 2132017507;
        public static final int cancel_label = 2132017533;
        public static final int enable_applock = 2132017778;
        public static final int follow_us_on = 2132017839;
        public static final int fwa_details = 2132017845;
        public static final int libraries = 2132018170;
        public static final int libraries_firebase_camera_license_part1 = 2132018171;
        public static final int libraries_firebase_camera_license_part2 = 2132018172;
        public static final int libraries_license = 2132018173;
        public static final int libraries_mpLicense = 2132018174;
        public static final int libraries_mpLicense2 = 2132018175;
        public static final int libraries_mpLicense2_opm = 2132018176;
        public static final int libraries_mpLicense_opm = 2132018177;
        public static final int libraries_pagersliding_license = 2132018178;
        public static final int libraries_roboto_license = 2132018179;
        public static final int libraries_roboto_license1 = 2132018180;
        public static final int libraries_roboto_license1_opm = 2132018181;
        public static final int libraries_roboto_license_opm = 2132018182;
        public static final int libraries_sticky_license = 2132018183;
        public static final int libraries_sticky_license2 = 2132018184;
        public static final int linked_follow = 2132018190;
        public static final int linked_in_url = 2132018193;
        public static final int linked_updates_label = 2132018194;
        public static final int loading = 2132018208;
        public static final int logout = 2132018247;
        public static final int logout_applock_message = 2132018250;
        public static final int logout_lable = 2132018251;
        public static final int logout_title = 2132018253;
        public static final int messages_header = 2132018379;
        public static final int mpLicense = 2132018405;
        public static final int mpLicense2 = 2132018406;
        public static final int ncm_details = 2132018486;
        public static final int nfa_details = 2132018516;
        public static final int no_thanks = 2132018556;
        public static final int no_url_found = 2132018557;
        public static final int notification_settings_description = 2132018586;
        public static final int ok = 2132018622;
        public static final int ok_label = 2132018624;
        public static final int opm_details = 2132018629;
        public static final int pagersliding_license = 2132018650;
        public static final int personalize_auto = 2132018663;
        public static final int personalize_dark = 2132018664;
        public static final int personalize_light = 2132018665;
        public static final int personalizelabel = 2132018666;
        public static final int privacy_and_security = 2132018714;
        public static final int privacy_dialog_consent = 2132018715;
        public static final int privacy_dialog_title = 2132018716;
        public static final int privacy_link = 2132018717;
        public static final int privacy_policy = 2132018718;
        public static final int pulltorefresh = 2132018745;
        public static final int reply_title = 2132018766;
        public static final int roboto_license = 2132018778;
        public static final int roboto_license1 = 2132018779;
        public static final int server_details = 2132018837;
        public static final int set_time_out_interval_label = 2132018852;
        public static final int setting_push_notification_label = 2132018853;
        public static final int settings_appLock = 2132018855;
        public static final int settings_appLock_msg = 2132018856;
        public static final int settings_logout_label = 2132018859;
        public static final int settings_personalize = 2132018860;
        public static final int settings_shake_to_reportbug = 2132018862;
        public static final int shake_for_bug = 2132018869;
        public static final int signature_title = 2132018879;
        public static final int stickylistheaders = 2132018923;
        public static final int sync_header = 2132019009;
        public static final int sync_title = 2132019010;
        public static final int time_out_value = 2132019043;
        public static final int timeout_settings_description = 2132019050;
        public static final int title_aboutus_settings = 2132019052;
        public static final int title_activity_settings = 2132019070;
        public static final int title_analytics_settings = 2132019073;
        public static final int title_privacy_settings = 2132019080;
        public static final int zanalytics_analytics_crashreport_cell_title = 2132019416;
        public static final int zanalytics_analytics_crashreport_footer = 2132019417;
        public static final int zanalytics_analytics_tracking_cell_title = 2132019418;
        public static final int zanalytics_analytics_tracking_footer = 2132019419;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_MES = 2132082708;
        public static final int AppticsFeedbackTheme = 2132082710;
        public static final int AppticsPopupTheme = 2132082713;
        public static final int InputError = 2132083060;
        public static final int NeutralButtonStyle = 2132083102;
        public static final int OutlinedRoundedBox = 2132083104;
        public static final int PositiveButtonStyle = 2132083119;
        public static final int PrivacyAlertDialogTheme = 2132083151;
        public static final int Settings_Switch = 2132083176;
        public static final int themeradiobutton = 2132084117;

        private style() {
        }
    }

    private R() {
    }
}
