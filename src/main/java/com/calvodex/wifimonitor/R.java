package com.calvodex.wifimonitor;

public final class R
{
  private R() {}

  public static final class anim
  {
    public static final int appear_from_bottom = 2130771982;
    public static final int disappear_to_bottom = 2130772007;
    public static final int fadein = 2130772016;
    public static final int fadeout = 2130772017;
    public static final int refreshanimationin = 2130772057;
    public static final int refreshanimationout = 2130772058;
    public static final int shake = 2130772059;
    public static final int slide_in = 2130772062;
    public static final int slide_in_from_bottom = 2130772063;
    public static final int slide_in_from_top = 2130772064;
    public static final int slide_out = 2130772067;
    public static final int slide_out_from_mid_to_bottom = 2130772068;
    public static final int slide_out_from_mid_to_top = 2130772069;
    public static final int slide_out_to_top_1 = 2130772072;
    public static final int slide_out_to_top_3 = 2130772073;
    public static final int slide_out_to_top_4 = 2130772074;
    public static final int slide_out_to_top_5 = 2130772075;

    private anim() {}
  }
  
  public static final class attr
  {
    public static final int exampleColor = 2130969106;
    public static final int exampleDimension = 2130969107;
    public static final int exampleDrawable = 2130969108;
    public static final int exampleString = 2130969109;
    public static final int fontName = 2130969219;
    public static final int font_name = 2130969232;

    private attr() {}
  }
  
  public static final class color
  {
    public static final int app_bg = 2131099740;
    public static final int background_page = 2131099801;
    public static final int blue = 2131099810;
    public static final int border_frequency = 2131099813;
    public static final int color_white = 2131099872;
    public static final int divider_color = 2131099991;
    public static final int frequency_selector_selected = 2131100044;
    public static final int frequency_selector_unselected = 2131100045;
    public static final int list_primary_text = 2131100157;
    public static final int list_secondary_text = 2131100158;
    public static final int list_thirdnary_text = 2131100160;
    public static final int status_color = 2131101200;
    public static final int text_primary = 2131101256;
    public static final int theme_color = 2131101271;
    public static final int unselected_text_color = 2131101318;
    public static final int whitecolor = 2131101331;
    public static final int wifi_spinnerbackground = 2131101336;
    public static final int wifi_theme = 2131101337;

    private color() {}
  }
  
  public static final class dimen
  {
    public static final int GRAPH_TITLE_PHONE = 2131165184;
    public static final int GRAPH_TITLE_TABLET = 2131165185;
    public static final int SETTINGS_PAGE_TITLE = 2131165186;
    public static final int activity_horizontal_margin = 2131165268;
    public static final int activity_vertical_margin = 2131165269;
    public static final int text_button_control_phone = 2131166435;
    public static final int text_button_control_tablet = 2131166436;
    public static final int text_user_msg_control_phone = 2131166438;
    public static final int text_user_msg_control_tablet = 2131166439;

    private dimen() {}
  }
  
  public static final class drawable
  {
    public static final int analyzer = 2131230878;
    public static final int analyzer_disabled = 2131230879;
    public static final int arrow_drop_down = 2131230903;
    public static final int arrow_up = 2131230907;
    public static final int arrowdown = 2131230910;
    public static final int back = 2131230918;
    public static final int back_reverse = 2131230921;
    public static final int backbutton = 2131230923;
    public static final int background_with_shadow = 2131230924;
    public static final int backgroundcureved = 2131230925;
    public static final int border_darkgreen = 2131230939;
    public static final int bottom_line_blue = 2131230940;
    public static final int bottomline = 2131230944;
    public static final int button_shenbagam = 2131230958;
    public static final int button_with_blue_border = 2131230959;
    public static final int button_with_brown_border = 2131230960;
    public static final int channel = 2131230968;
    public static final int channel_inactive = 2131230969;
    public static final int channels = 2131230970;
    public static final int checkbox_blank = 2131230974;
    public static final int circleborder = 2131230985;
    public static final int close = 2131230993;
    public static final int cursor_white = 2131231052;
    public static final int delete = 2131231092;
    public static final int delete_large = 2131231093;
    public static final int delete_small = 2131231095;
    public static final int drawable_bg_card = 2131231115;
    public static final int drop22_22 = 2131231120;
    public static final int drop22_22_01 = 2131231121;
    public static final int dropbox = 2131231122;
    public static final int dropboxicon = 2131231123;
    public static final int email = 2131231129;
    public static final int end_survey_black = 2131231130;
    public static final int end_survey_grey = 2131231131;
    public static final int export = 2131231140;
    public static final int fb = 2131231145;
    public static final int feedback = 2131231147;
    public static final int feedback_disabled = 2131231149;
    public static final int frequency_border_selected_24 = 2131231169;
    public static final int frequency_border_selected_5 = 2131231170;
    public static final int frequency_border_unselected_24 = 2131231171;
    public static final int frequency_border_unselected_5 = 2131231172;
    public static final int gallery = 2131231175;
    public static final int go = 2131231205;
    public static final int help = 2131231219;
    public static final int help_circle_outline = 2131231220;
    public static final int help_disabled = 2131231221;
    public static final int history = 2131231223;
    public static final int ic_check_black_24dp = 2131231272;
    public static final int ic_check_box_black_24dp = 2131231274;
    public static final int ic_create_black_24dp = 2131231291;
    public static final int ic_error_outline_black_24dp2 = 2131231340;
    public static final int ic_launcher = 2131231382;
    public static final int ic_more_horiz_black_24dp = 2131231401;
    public static final int ic_power_settings_new_black_24dp = 2131231432;
    public static final int ic_share_black_24dp = 2131231461;
    public static final int ic_signal_wifi_0_bar_black_24dp = 2131231462;
    public static final int ic_signal_wifi_1_bar_black_24dp = 2131231463;
    public static final int ic_signal_wifi_1_bar_lock_black_24dp = 2131231464;
    public static final int ic_signal_wifi_2_bar_black_24dp = 2131231465;
    public static final int ic_signal_wifi_2_bar_lock_black_24dp = 2131231466;
    public static final int ic_signal_wifi_3_bar_black_24dp = 2131231467;
    public static final int ic_signal_wifi_3_bar_lock_black_24dp = 2131231468;
    public static final int ic_signal_wifi_4_bar_black_24dp = 2131231469;
    public static final int ic_signal_wifi_4_bar_lock_black_24dp = 2131231470;
    public static final int ic_undo_black_24dp = 2131231494;
    public static final int ic_undo_grey_24dp = 2131231495;
    public static final int ic_vibration_black_24dp = 2131231502;
    public static final int ic_vibration_disabled_24dp = 2131231503;
    public static final int icon_24ghz = 2131231508;
    public static final int icon_24ghz_selected = 2131231509;
    public static final int icon_5ghz = 2131231510;
    public static final int icon_add_plan = 2131231511;
    public static final int icon_addplan_dropbox = 2131231512;
    public static final int icon_addplan_gallery = 2131231513;
    public static final int icon_addplan_gallery_smaller = 2131231514;
    public static final int icon_addplan_sampleplan = 2131231515;
    public static final int icon_addplan_sampleplan_smaller = 2131231516;
    public static final int icon_app_logo = 2131231517;
    public static final int icon_channel_graph = 2131231521;
    public static final int icon_channel_graph_selected = 2131231522;
    public static final int icon_channel_interference = 2131231523;
    public static final int icon_channel_interference_selected = 2131231524;
    public static final int icon_checkbox_empty = 2131231525;
    public static final int icon_checkbox_marked = 2131231526;
    public static final int icon_close = 2131231527;
    public static final int icon_delete = 2131231528;
    public static final int icon_delete_report_blue = 2131231529;
    public static final int icon_delete_report_green = 2131231530;
    public static final int icon_delete_report_grey = 2131231531;
    public static final int icon_delete_reports = 2131231532;
    public static final int icon_details_hide = 2131231533;
    public static final int icon_details_show = 2131231534;
    public static final int icon_dropbox = 2131231539;
    public static final int icon_dropbox_white = 2131231540;
    public static final int icon_dropbox_white_smaller = 2131231541;
    public static final int icon_export = 2131231542;
    public static final int icon_export_email_image = 2131231543;
    public static final int icon_export_email_image_smaller = 2131231544;
    public static final int icon_export_email_image_white = 2131231545;
    public static final int icon_export_gallery = 2131231546;
    public static final int icon_export_gallery_white = 2131231547;
    public static final int icon_export_gallery_white_smaller = 2131231548;
    public static final int icon_export_pdf = 2131231549;
    public static final int icon_export_white = 2131231550;
    public static final int icon_gallery = 2131231551;
    public static final int icon_help_up_arrow = 2131231552;
    public static final int icon_map = 2131231555;
    public static final int icon_menu_analyzer = 2131231556;
    public static final int icon_menu_analyzer_selected = 2131231557;
    public static final int icon_menu_feedback = 2131231558;
    public static final int icon_menu_feedback_selected = 2131231559;
    public static final int icon_menu_help = 2131231560;
    public static final int icon_menu_help_selected = 2131231561;
    public static final int icon_menu_settings = 2131231562;
    public static final int icon_menu_settings_selected = 2131231563;
    public static final int icon_menu_shrunk = 2131231564;
    public static final int icon_menu_surveyor = 2131231565;
    public static final int icon_menu_surveyor_selected = 2131231566;
    public static final int icon_otherapp_ad_manager_plus = 2131231712;
    public static final int icon_otherapp_ad_manager_plus_smaller = 2131231713;
    public static final int icon_otherapp_ad_self_service_plus = 2131231714;
    public static final int icon_otherapp_ad_self_service_plus_smaller = 2131231715;
    public static final int icon_otherapp_ad_servicedesk_ondemand = 2131231716;
    public static final int icon_otherapp_ad_servicedesk_ondemand_smaller = 2131231717;
    public static final int icon_otherapp_apps_mgr = 2131231718;
    public static final int icon_otherapp_apps_mgr_smaller = 2131231719;
    public static final int icon_otherapp_free_ad_mgr = 2131231720;
    public static final int icon_otherapp_free_ad_mgr_smaller = 2131231721;
    public static final int icon_otherapp_mdm = 2131231722;
    public static final int icon_otherapp_mdm_smaller = 2131231723;
    public static final int icon_otherapp_me_pitstop = 2131231724;
    public static final int icon_otherapp_me_pitstop_smaller = 2131231725;
    public static final int icon_otherapp_pwd_mgr_pro = 2131231726;
    public static final int icon_otherapp_pwd_mgr_pro_smaller = 2131231727;
    public static final int icon_otherapp_server_health_monitor = 2131231728;
    public static final int icon_otherapp_server_health_monitor_smaller = 2131231729;
    public static final int icon_otherapp_service_desk_plus = 2131231730;
    public static final int icon_otherapp_service_desk_plus_smaller = 2131231731;
    public static final int icon_otherapp_snmp_mib_browser = 2131231732;
    public static final int icon_otherapp_snmp_mib_browser_smaller = 2131231733;
    public static final int icon_pencil = 2131231734;
    public static final int icon_plan_manager_white = 2131231736;
    public static final int icon_plathumbnail_placeholder = 2131231737;
    public static final int icon_refresh = 2131231739;
    public static final int icon_refresh_bgnd = 2131231740;
    public static final int icon_reports_yellow = 2131231741;
    public static final int icon_right_arrow_blue = 2131231742;
    public static final int icon_right_arrow_green = 2131231743;
    public static final int icon_right_arrow_grey = 2131231744;
    public static final int icon_scan_pause = 2131231745;
    public static final int icon_scan_paused = 2131231746;
    public static final int icon_settings = 2131231747;
    public static final int icon_signal_graph = 2131231748;
    public static final int icon_signal_graph_selected = 2131231749;
    public static final int icon_signal_strength_0 = 2131231750;
    public static final int icon_signal_strength_1 = 2131231751;
    public static final int icon_signal_strength_1_with_security = 2131231752;
    public static final int icon_signal_strength_2 = 2131231753;
    public static final int icon_signal_strength_2_with_security = 2131231754;
    public static final int icon_signal_strength_3 = 2131231755;
    public static final int icon_signal_strength_3_with_security = 2131231756;
    public static final int icon_signal_strength_4 = 2131231757;
    public static final int icon_signal_strength_4_with_security = 2131231758;
    public static final int icon_spinner_arrow = 2131231759;
    public static final int icon_splashpage_analyzer = 2131231760;
    public static final int icon_splashpage_arrow = 2131231761;
    public static final int icon_splashpage_surveyor = 2131231762;
    public static final int icon_ssid_best = 2131231763;
    public static final int icon_survey_begin = 2131231764;
    public static final int icon_survey_resume = 2131231765;
    public static final int icon_surveyor_7inch_note = 2131231766;
    public static final int icon_topbar_scan = 2131231767;
    public static final int icon_topbar_scan_paused = 2131231768;
    public static final int icon_topbar_settings = 2131231769;
    public static final int icon_weak_signals_off = 2131231771;
    public static final int icon_weak_signals_off_smaller = 2131231772;
    public static final int icon_weak_signals_on = 2131231773;
    public static final int icon_weak_signals_on_smaller = 2131231774;
    public static final int icon_wifi_scan = 2131231775;
    public static final int icon_wifi_scan_refresh = 2131231776;
    public static final int icon_wifi_scan_selected = 2131231777;
    public static final int icon_wifiscan_lock = 2131231778;
    public static final int icon_wifiscan_lock_open = 2131231779;
    public static final int icon_zoom = 2131231781;
    public static final int icon_zoom_selected = 2131231782;
    public static final int image_filter_none = 2131231785;
    public static final int image_menu = 2131231786;
    public static final int interference = 2131231801;
    public static final int interference_inactive = 2131231802;
    public static final int man_walking = 2131231860;
    public static final int man_walking_series_1 = 2131231861;
    public static final int man_walking_series_2 = 2131231862;
    public static final int man_walking_series_3 = 2131231863;
    public static final int man_walking_series_4 = 2131231864;
    public static final int man_walking_series_5 = 2131231865;
    public static final int man_walking_series_6 = 2131231866;
    public static final int man_walking_series_7 = 2131231867;
    public static final int man_walking_series_8 = 2131231868;
    public static final int man_walking_series_9 = 2131231869;
    public static final int calvodex_logo = 2131231872;
    public static final int oval = 2131232016;
    public static final int overflow_icon = 2131232017;
    public static final int pause_active = 2131232020;
    public static final int pause_inactive = 2131232021;
    public static final int pencil = 2131232022;
    public static final int play = 2131232027;
    public static final int radiobox_blank = 2131232056;
    public static final int radiobox_marked = 2131232057;
    public static final int rect_with_border2_blue = 2131232064;
    public static final int rect_with_border2_blue_2dp = 2131232065;
    public static final int rect_with_border_blue = 2131232066;
    public static final int rect_with_border_grey = 2131232067;
    public static final int rect_with_border_grey_2dp = 2131232068;
    public static final int rect_with_border_orange_sharpedge = 2131232069;
    public static final int reports = 2131232074;
    public static final int resume_active = 2131232075;
    public static final int resume_inactive = 2131232076;
    public static final int roundborder = 2131232082;
    public static final int sample = 2131232087;
    public static final int settings_icon = 2131232108;
    public static final int shadow_10511 = 2131232113;
    public static final int shadow_105449 = 2131232114;
    public static final int shape_circle_1 = 2131232118;
    public static final int shape_circle_2 = 2131232119;
    public static final int shape_circle_3 = 2131232120;
    public static final int shape_square_transparent = 2131232131;
    public static final int signal = 2131232134;
    public static final int signal_all = 2131232135;
    public static final int signal_all_inactive = 2131232136;
    public static final int signal_best = 2131232137;
    public static final int signal_best_inactive = 2131232138;
    public static final int signal_good = 2131232139;
    public static final int signal_good_inactive = 2131232140;
    public static final int signal_inactive = 2131232141;
    public static final int signal_strength_color_codes = 2131232142;
    public static final int signal_weak = 2131232143;
    public static final int signal_weak_inactive = 2131232144;
    public static final int signalstrength_colorcode_100dbm = 2131232145;
    public static final int signalstrength_colorcode_100dbm_copy = 2131232146;
    public static final int signalstrength_colorcode_10dbm = 2131232147;
    public static final int signalstrength_colorcode_10dbm_copy = 2131232148;
    public static final int signalstrength_colorcode_20dbm = 2131232149;
    public static final int signalstrength_colorcode_20dbm_copy = 2131232150;
    public static final int signalstrength_colorcode_30dbm = 2131232151;
    public static final int signalstrength_colorcode_30dbm_copy = 2131232152;
    public static final int signalstrength_colorcode_40dbm = 2131232153;
    public static final int signalstrength_colorcode_40dbm_copy = 2131232154;
    public static final int signalstrength_colorcode_50dbm = 2131232155;
    public static final int signalstrength_colorcode_50dbm_copy = 2131232156;
    public static final int signalstrength_colorcode_60dbm = 2131232157;
    public static final int signalstrength_colorcode_60dbm_copy = 2131232158;
    public static final int signalstrength_colorcode_70dbm = 2131232159;
    public static final int signalstrength_colorcode_70dbm_copy = 2131232160;
    public static final int signalstrength_colorcode_80dbm = 2131232161;
    public static final int signalstrength_colorcode_80dbm_copy = 2131232162;
    public static final int signalstrength_colorcode_90dbm = 2131232163;
    public static final int signalstrength_colorcode_90dbm_copy = 2131232164;
    public static final int signalstrength_colorcode_nosignal = 2131232165;
    public static final int signalstrength_colorcode_nosignal_copy = 2131232166;
    public static final int spinner_background_image = 2131232170;
    public static final int spinnet = 2131232173;
    public static final int status = 2131232175;
    public static final int surveyor = 2131232189;
    public static final int surveyor_disabled = 2131232190;
    public static final int toggleswitchoff = 2131232205;
    public static final int toggleswitchon = 2131232206;
    public static final int twitter = 2131232219;
    public static final int wifi_details = 2131232254;
    public static final int wifi_details_inactive = 2131232255;
    public static final int wifimonitor_widgeticon_channelgraph = 2131232256;

    private drawable() {}
  }
  
  public static final class id
  {
    public static final int EmailLayout = 2131361802;
    public static final int MacAddress = 2131361811;
    public static final int Refresh = 2131361815;
    public static final int RelativeLayoutTopBar = 2131361816;
    public static final int Scan = 2131361824;
    public static final int TAG_KEY_OTHERAPP = 2131361827;
    public static final int TAG_KEY_PLAN = 2131361828;
    public static final int TAG_KEY_SURVEY = 2131361829;
    public static final int WIFIdetails = 2131361832;
    public static final int action_bar = 2131361903;
    public static final int alias_name = 2131362002;
    public static final int back_img = 2131362087;
    public static final int barchart = 2131362095;
    public static final int buttonCancel = 2131362177;
    public static final int buttonConfirm = 2131362178;
    public static final int buttonLinearlayout = 2131362179;
    public static final int buttonNo = 2131362180;
    public static final int buttonRelativelayout = 2131362182;
    public static final int buttonUndoLastMarker = 2131362183;
    public static final int buttonYes = 2131362184;
    public static final int button_app_get_now = 2131362185;
    public static final int button_app_in_me_site = 2131362186;
    public static final int button_close = 2131362187;
    public static final int button_contextual_help = 2131362188;
    public static final int button_delete_report = 2131362189;
    public static final int button_delete_reports = 2131362190;
    public static final int button_edit_planname = 2131362191;
    public static final int button_go = 2131362192;
    public static final int button_img_channel_graph = 2131362193;
    public static final int button_img_channel_interference = 2131362194;
    public static final int button_img_delete_reports = 2131362195;
    public static final int button_img_edit_alias = 2131362196;
    public static final int button_img_end_survey = 2131362197;
    public static final int button_img_good_signals = 2131362198;
    public static final int button_img_interference_best = 2131362199;
    public static final int button_img_menu = 2131362200;
    public static final int button_img_pause_last = 2131362201;
    public static final int button_img_signal_all = 2131362202;
    public static final int button_img_signal_graph = 2131362203;
    public static final int button_img_survey = 2131362204;
    public static final int button_img_undo_last = 2131362205;
    public static final int button_img_weak_signals = 2131362206;
    public static final int button_img_wifi_scan = 2131362207;
    public static final int button_send_feedback = 2131362208;
    public static final int button_survey = 2131362209;
    public static final int button_swipe_down = 2131362210;
    public static final int button_vibration = 2131362211;
    public static final int buttonpause = 2131362212;
    public static final int channelNum = 2131362250;
    public static final int channelText = 2131362251;
    public static final int channeldetails = 2131362252;
    public static final int channelvalue = 2131362253;
    public static final int chart_layout = 2131362257;
    public static final int checkbox = 2131362262;
    public static final int checkbox_show_me_not = 2131362266;
    public static final int checkbox_show_signal_strength_text = 2131362267;
    public static final int connectivity = 2131362426;
    public static final int content = 2131362433;
    public static final int data_page = 2131362506;
    public static final int delete_layout = 2131362516;
    public static final int dialogbox = 2131362574;
    public static final int dividerLine = 2131362593;
    public static final int dropboxlayout = 2131362620;
    public static final int dummyimage = 2131362625;
    public static final int editTextPlanName = 2131362634;
    public static final int edit_text_feedback = 2131362636;
    public static final int edittext_alias_value = 2131362639;
    public static final int edittext_floorplan_name = 2131362640;
    public static final int end_button_text = 2131362658;
    public static final int end_image_button = 2131362659;
    public static final int export = 2131362688;
    public static final int exportview = 2131362689;
    public static final int feedback = 2131362696;
    public static final int fragmentone = 2131362788;
    public static final int frequency24 = 2131362790;
    public static final int frequency5 = 2131362791;
    public static final int frequencyselector = 2131362792;
    public static final int fullrowlistview = 2131362799;
    public static final int fullscrollviewLayout = 2131362801;
    public static final int gallerylayout = 2131362806;
    public static final int graphTitle = 2131362818;
    public static final int graphicalchart1 = 2131362823;
    public static final int graphicalchart2 = 2131362824;
    public static final int gridView = 2131362825;
    public static final int gridViewNetworksMetadata = 2131362826;
    public static final int grid_other_apps = 2131362828;
    public static final int grid_view_survey_history = 2131362829;
    public static final int header = 2131362845;
    public static final int heading = 2131362851;
    public static final int horizontalScrollview = 2131362876;
    public static final int id = 2131362891;
    public static final int imageButtonSignalStrengthColorCode = 2131362897;
    public static final int imageViewFloorPlan = 2131362900;
    public static final int imageViewPlanThumbnail = 2131362901;
    public static final int imageViewSignalLevel = 2131362902;
    public static final int imageView_menu_item_analyzer = 2131362903;
    public static final int imageView_menu_item_feedback = 2131362904;
    public static final int imageView_menu_item_help = 2131362905;
    public static final int imageView_menu_item_surveyor = 2131362906;
    public static final int imageView_separator_analyzer = 2131362907;
    public static final int imageView_separator_feedback = 2131362908;
    public static final int imageView_separator_help = 2131362909;
    public static final int imageView_separator_surveyor = 2131362910;
    public static final int imageView_up_arrow = 2131362911;
    public static final int imgButtonPullUp = 2131362913;
    public static final int imgViewFloorPlan = 2131362914;
    public static final int imgViewFloorPlanBehind = 2131362915;
    public static final int img_analyzer = 2131362916;
    public static final int img_app_icon = 2131362917;
    public static final int img_feedback_facebook = 2131362918;
    public static final int img_feedback_playstore = 2131362919;
    public static final int img_feedback_twitter = 2131362920;
    public static final int img_is_wifi_secure = 2131362921;
    public static final int img_man_walking = 2131362922;
    public static final int img_pause_last = 2131362923;
    public static final int img_signal_level_color = 2131362924;
    public static final int img_surveyor = 2131362925;
    public static final int img_undo_last = 2131362926;
    public static final int interferenceText = 2131362951;
    public static final int intervalDetails = 2131362952;
    public static final int layout1_top_bar = 2131363017;
    public static final int layout_action_buttons = 2131363019;
    public static final int layout_add_plan = 2131363020;
    public static final int layout_alias = 2131363021;
    public static final int layout_alias_value = 2131363022;
    public static final int layout_analyzer = 2131363023;
    public static final int layout_analyzer_text = 2131363024;
    public static final int layout_background = 2131363025;
    public static final int layout_bottom_bar = 2131363026;
    public static final int layout_channel_graph = 2131363027;
    public static final int layout_channel_interference_graph = 2131363028;
    public static final int layout_content = 2131363029;
    public static final int layout_end_survey = 2131363031;
    public static final int layout_feedback_text = 2131363033;
    public static final int layout_heatmap = 2131363035;
    public static final int layout_help_analyzer = 2131363036;
    public static final int layout_help_analyzer_options = 2131363037;
    public static final int layout_help_text = 2131363038;
    public static final int layout_introduction = 2131363039;
    public static final int layout_man_walking = 2131363041;
    public static final int layout_menu_analyzer = 2131363042;
    public static final int layout_menu_feedback = 2131363043;
    public static final int layout_menu_help = 2131363044;
    public static final int layout_menu_surveyor = 2131363045;
    public static final int layout_network_name = 2131363046;
    public static final int layout_row = 2131363048;
    public static final int layout_signal_all = 2131363049;
    public static final int layout_signal_good = 2131363050;
    public static final int layout_signal_graph = 2131363051;
    public static final int layout_signal_interference = 2131363052;
    public static final int layout_signal_strength = 2131363053;
    public static final int layout_surveyor = 2131363054;
    public static final int layout_surveyor_text = 2131363055;
    public static final int layout_table_menu = 2131363056;
    public static final int layout_title = 2131363057;
    public static final int layout_top_bar = 2131363058;
    public static final int layout_weak_signals = 2131363059;
    public static final int layout_wifi_scan = 2131363060;
    public static final int license = 2131363072;
    public static final int linebar = 2131363082;
    public static final int linebar1 = 2131363083;
    public static final int menu10s = 2131363185;
    public static final int menu120s = 2131363186;
    public static final int menu20s = 2131363187;
    public static final int menu30s = 2131363188;
    public static final int menu60s = 2131363189;
    public static final int menu90s = 2131363190;
    public static final int menulayout = 2131363195;
    public static final int networkdetails = 2131363299;
    public static final int noData = 2131363314;
    public static final int overallview = 2131363426;
    public static final int overflowmenu = 2131363427;
    public static final int privacypolicy = 2131363502;
    public static final int progress_bar = 2131363522;
    public static final int radio_heatmap = 2131363539;
    public static final int recycleviewID = 2131363555;
    public static final int reports_layout = 2131363568;
    public static final int rippleeffect = 2131363587;
    public static final int robotoTextView = 2131363588;
    public static final int row_content = 2131363600;
    public static final int sample_floor_plan = 2131363608;
    public static final int scanState = 2131363625;
    public static final int scrollLayout = 2131363640;
    public static final int scrollview = 2131363645;
    public static final int search = 2131363646;
    public static final int showDetailsLayout = 2131363748;
    public static final int signalStrength = 2131363752;
    public static final int signalStrengthColorCode = 2131363753;
    public static final int signalText = 2131363754;
    public static final int signalUnit = 2131363755;
    public static final int signalstrength_radio = 2131363756;
    public static final int spinnerInterval = 2131363791;
    public static final int spinnerNetworkNames = 2131363792;
    public static final int spinnerNode = 2131363793;
    public static final int survey_layout = 2131363850;
    public static final int swipeLayout = 2131363853;
    public static final int tableRow_analyzer = 2131363907;
    public static final int tableRow_feedback = 2131363908;
    public static final int tableRow_help = 2131363909;
    public static final int tableRow_surveyor = 2131363910;
    public static final int testinglayout = 2131363937;
    public static final int textPageTitle = 2131363947;
    public static final int textView = 2131363956;
    public static final int textViewBssidValue = 2131363960;
    public static final int textViewChannel = 2131363961;
    public static final int textViewChannelValue = 2131363962;
    public static final int textViewFloorPlanName = 2131363963;
    public static final int textViewFrequency = 2131363964;
    public static final int textViewFrequencyValue = 2131363965;
    public static final int textViewSignalLevel = 2131363966;
    public static final int textViewSignalLevelValue = 2131363967;
    public static final int textViewSsidValue = 2131363968;
    public static final int textViewSurveyBeginDate = 2131363969;
    public static final int textView_add_plan_note = 2131363970;
    public static final int textView_menu_item_analyzer = 2131363972;
    public static final int textView_menu_item_analyzer_detail = 2131363973;
    public static final int textView_menu_item_feedback = 2131363974;
    public static final int textView_menu_item_feedback_detail = 2131363975;
    public static final int textView_menu_item_help = 2131363976;
    public static final int textView_menu_item_help_detail = 2131363977;
    public static final int textView_menu_item_surveyor = 2131363978;
    public static final int textView_menu_item_surveyor_detail = 2131363979;
    public static final int text_alias_value = 2131363981;
    public static final int text_analyzer = 2131363982;
    public static final int text_app_desc = 2131363983;
    public static final int text_app_name = 2131363984;
    public static final int text_bssid_value = 2131363986;
    public static final int text_content_about_app = 2131363988;
    public static final int text_content_analyzer = 2131363989;
    public static final int text_content_analyzer_export_graph = 2131363990;
    public static final int text_content_analyzer_option_all_best = 2131363991;
    public static final int text_content_analyzer_option_range = 2131363992;
    public static final int text_content_analyzer_pause_resume = 2131363993;
    public static final int text_content_graph_channel = 2131363994;
    public static final int text_content_graph_interference = 2131363995;
    public static final int text_content_graph_signal = 2131363996;
    public static final int text_content_surveyor_about = 2131363997;
    public static final int text_content_surveyor_begin_survey = 2131363998;
    public static final int text_content_surveyor_export_survey = 2131363999;
    public static final int text_content_surveyor_load_plan = 2131364000;
    public static final int text_content_surveyor_while_in_survey = 2131364001;
    public static final int text_desc_analyzer = 2131364002;
    public static final int text_desc_surveyor = 2131364003;
    public static final int text_endsurvey = 2131364004;
    public static final int text_good_signals = 2131364005;
    public static final int text_help_finish_line = 2131364007;
    public static final int text_help_finish_line_get_in_touch = 2131364008;
    public static final int text_long_press = 2131364013;
    public static final int text_no_reports = 2131364014;
    public static final int text_signal_interference_all = 2131364016;
    public static final int text_signal_interference_best = 2131364017;
    public static final int text_ssid_value = 2131364019;
    public static final int text_survey_end_date = 2131364020;
    public static final int text_survey_end_date_readable = 2131364021;
    public static final int text_surveyor = 2131364022;
    public static final int text_title_about_app = 2131364023;
    public static final int text_title_analyzer = 2131364024;
    public static final int text_title_analyzer_export_graph = 2131364025;
    public static final int text_title_analyzer_option_all_best = 2131364026;
    public static final int text_title_analyzer_option_range = 2131364027;
    public static final int text_title_analyzer_options = 2131364028;
    public static final int text_title_analyzer_pause_resume = 2131364029;
    public static final int text_title_graph_channel = 2131364030;
    public static final int text_title_graph_interference = 2131364031;
    public static final int text_title_graph_signal = 2131364032;
    public static final int text_title_graph_wifi_scan = 2131364033;
    public static final int text_title_other_apps = 2131364034;
    public static final int text_title_scanning_refresh_interval = 2131364035;
    public static final int text_title_surveyor = 2131364036;
    public static final int text_title_surveyor_begin_survey = 2131364037;
    public static final int text_title_surveyor_export_survey = 2131364038;
    public static final int text_title_surveyor_load_plan = 2131364039;
    public static final int text_title_surveyor_reports = 2131364040;
    public static final int text_title_surveyor_reports_content = 2131364041;
    public static final int text_title_surveyor_while_in_survey = 2131364042;
    public static final int text_weak_signals = 2131364043;
    public static final int title1 = 2131364082;
    public static final int view = 2131364206;
    public static final int widget_img_channel_graph = 2131364232;
    public static final int widget_text_channel_graph_title = 2131364236;
    public static final int wifiScanText = 2131364240;
    public static final int wifi_network_name = 2131364241;
    public static final int xAxistitle = 2131364256;
    public static final int yaxisview = 2131364262;

    private id() {}
  }
  
  public static final class integer
  {
    public static final int FILTER_524GHZ_HEIGHT = 2131427328;
    public static final int FILTER_524GHZ_WIDTH = 2131427329;
    public static final int FILTER_WEAKSIGNALS_HEIGHT = 2131427330;
    public static final int FILTER_WEAKSIGNALS_WIDTH = 2131427331;
    public static final int GRAPH_ANNOTATION_TEXT_SIZE = 2131427332;
    public static final int GRAPH_AXES_TITLE_SIZE = 2131427333;
    public static final int GRAPH_LABEL_SIZE = 2131427334;
    public static final int GRAPH_LEGEND_TEXT_SIZE = 2131427335;
    public static final int GRAPH_LINE_WIDTH = 2131427336;
    public static final int GRAPH_MARGIN_BOTTOM = 2131427337;
    public static final int GRAPH_MARGIN_LEFT = 2131427338;
    public static final int GRAPH_MARGIN_RIGHT = 2131427339;
    public static final int GRAPH_MARGIN_TOP = 2131427340;
    public static final int GRAPH_MAX_SSID_LENGTH = 2131427341;
    public static final int TAB_SELECTION = 2131427342;
    public static final int TAB_SELECTION_WIDTH = 2131427343;
    public static final int TAB_TEXT_SIZE = 2131427344;
    public static final int TOP_BAR_BUTTON_TEXT_SIZE = 2131427345;

    private integer() {}
  }
  
  public static final class layout
  {
    public static final int activity_generate_pdf = 2131558438;
    public static final int activity_me_all_networks_metadata_display = 2131558441;
    public static final int activity_meanalyzer__channel_graph = 2131558442;
    public static final int activity_meanalyzer__wifi_scan = 2131558443;
    public static final int activity_mefeedback = 2131558444;
    public static final int activity_mehelp = 2131558445;
    public static final int activity_menu = 2131558446;
    public static final int activity_meplan_display_help = 2131558447;
    public static final int activity_meplan_display_help__end_survey = 2131558448;
    public static final int activity_mesettings = 2131558449;
    public static final int activity_mesplash_page = 2131558450;
    public static final int activity_mesurvey_heatmap = 2131558451;
    public static final int activity_mesurvey_history_manager = 2131558452;
    public static final int barchartlayout = 2131558479;
    public static final int dialog_confirmation = 2131558818;
    public static final int dialog_editplanname = 2131558819;
    public static final int dialog_signalcolors = 2131558822;
    public static final int exportsheet = 2131558839;
    public static final int fragment_item = 2131558861;
    public static final int fragment_item_list = 2131558862;
    public static final int frequency_common_layout = 2131558895;
    public static final int me_channel_graph_fragment = 2131559318;
    public static final int me_interference_graph_fragment = 2131559319;
    public static final int plan_adder = 2131559421;
    public static final int plan_display = 2131559422;
    public static final int plan_mgr = 2131559423;
    public static final int plan_row = 2131559424;
    public static final int plan_row_network_metadata = 2131559425;
    public static final int refresh_spinner_item = 2131559536;
    public static final int row_other_app = 2131560011;
    public static final int row_settings = 2131560012;
    public static final int row_survey_history = 2131560016;
    public static final int signalgraphfragmentlayout = 2131560028;
    public static final int spinner_drop_down = 2131560040;
    public static final int spinner_dropdown_layout = 2131560042;
    public static final int spinner_item = 2131560043;
    public static final int spinner_item_wifi_name = 2131560044;
    public static final int spinnet = 2131560045;
    public static final int widget_channel_graph = 2131560069;
    public static final int wifinetwork_details = 2131560071;

    private layout() {}
  }
  
  public static final class menu
  {
    public static final int activity_home = 2131689472;
    public static final int activity_overflow_menu = 2131689474;
    public static final int floor_plan_mgr = 2131689486;
    public static final int meall_networks_metadata_display = 2131689491;
    public static final int meanalyzer__channel_graph = 2131689492;
    public static final int meanalyzer__channel_interference = 2131689493;
    public static final int meanalyzer__signal_graph = 2131689494;
    public static final int meanalyzer__wifi_scan = 2131689495;
    public static final int mefeedback = 2131689496;
    public static final int mehelp = 2131689497;
    public static final int menu = 2131689498;
    public static final int mepdfgeneration = 2131689499;
    public static final int meplan_display_help = 2131689500;
    public static final int meplan_display_help__end_survey = 2131689501;
    public static final int mesettings_alias = 2131689502;
    public static final int mesplash_page = 2131689503;
    public static final int mesurvey_exporter = 2131689504;
    public static final int mesurvey_heatmap = 2131689505;
    public static final int mesurvey_history_manager = 2131689506;
    public static final int plan_adder = 2131689512;

    private menu() {}
  }
  
  public static final class raw
  {
    public static final int ding = 2131951617;
    public static final int samplefloorplan = 2131951624;
    public static final int samplefloorplan_density1 = 2131951625;
    public static final int samplefloorplan_density1_thumbnail = 2131951626;
    public static final int samplefloorplan_thumbnail = 2131951627;

    private raw() {}
  }
  
  public static final class string
  {
    public static final int action_settings = 2132017235;
    public static final int app_description = 2132017377;
    public static final int app_name = 2132017382;
    public static final int dialog_button_install_dropbox_no = 2132017742;
    public static final int dialog_button_install_dropbox_yes = 2132017743;
    public static final int dialog_install_dropbox = 2132017744;
    public static final int hello_world = 2132017954;
    public static final int help = 2132017955;
    public static final int scanning_disabled = 2132018796;
    public static final int text_desc_analyzer = 2132019027;
    public static final int text_desc_surveyor = 2132019028;
    public static final int title_activity_meall_networks_metadata_display = 2132019055;
    public static final int title_activity_meanalyzer__channel_interference = 2132019056;
    public static final int title_activity_meanalyzer__signal_graph = 2132019057;
    public static final int title_activity_meanalyzer__wifi_scan = 2132019058;
    public static final int title_activity_mefeedback = 2132019059;
    public static final int title_activity_mehelp = 2132019060;
    public static final int title_activity_menu = 2132019061;
    public static final int title_activity_mepdfgeneration = 2132019062;
    public static final int title_activity_meplan_display_help = 2132019063;
    public static final int title_activity_meplan_display_help__end_survey = 2132019064;
    public static final int title_activity_mesettings = 2132019065;
    public static final int title_activity_mesplash_page = 2132019066;
    public static final int title_activity_mesurvey_exporter = 2132019067;
    public static final int title_activity_mesurvey_heatmap = 2132019068;
    public static final int title_activity_mesurvey_history_manager = 2132019069;

    private string() {}
  }
  
  public static final class style
  {
    public static final int AppBaseTheme = 2132082703;
    public static final int AppCompatTheme = 2132082704;
    public static final int AppTheme = 2132082705;
    public static final int DialogAnimation = 2132083016;
    public static final int FloatingActivity = 2132083024;
    public static final int MySwitch = 2132083095;
    public static final int MyTheme = 2132083096;
    public static final int MyTheme_MySpinnerStyle = 2132083097;
    public static final int STYLE_GRAPH_CONTROL_BUTTON_DESELECTED = 2132083173;
    public static final int STYLE_GRAPH_CONTROL_BUTTON_SELECTED = 2132083174;
    public static final int STYLE_GRAPH_TITLE = 2132083175;
    public static final int Switch = 2132083269;
    public static final int memenutheme = 2132084109;
    public static final int spinnerDropDownItemStyle = 2132084114;
    public static final int spinner_style = 2132084115;

    private style() {}
  }
  
  public static final class styleable
  {
    public static final int[] MESignalChartView = { 2130969106, 2130969107, 2130969108, 2130969109 };
    public static final int MESignalChartView_exampleColor = 0;
    public static final int MESignalChartView_exampleDimension = 1;
    public static final int MESignalChartView_exampleDrawable = 2;
    public static final int MESignalChartView_exampleString = 3;
    public static final int[] RobotoTextView = { 2130969219, 2130969232 };
    public static final int RobotoTextView_fontName = 0;
    public static final int RobotoTextView_font_name = 1;

    private styleable() {}
  }
  
  public static final class xml
  {
    public static final int widgetprovider_channel_graph = 2132213771;

    private xml() {}
  }
}
