package com.calvidex.waterreminder;

public final class R {

  public static final class string {

    public static final int abc_action_bar_home_description = 0x7f110000;

    public static final int abc_action_bar_up_description = 0x7f110001;

    public static final int abc_action_menu_overflow_description = 0x7f110002;

    public static final int abc_action_mode_done = 0x7f110003;

    public static final int abc_activity_chooser_view_see_all = 0x7f110004;

    public static final int abc_activitychooserview_choose_application = 0x7f110005;

    public static final int abc_capital_off = 0x7f110006;

    public static final int abc_capital_on = 0x7f110007;

    public static final int abc_menu_alt_shortcut_label = 0x7f110008;

    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

    public static final int abc_menu_function_shortcut_label = 0x7f11000c;

    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

    public static final int abc_menu_space_shortcut_label = 0x7f11000f;

    public static final int abc_menu_sym_shortcut_label = 0x7f110010;

    public static final int abc_prepend_shortcut_label = 0x7f110011;

    public static final int abc_search_hint = 0x7f110012;

    public static final int abc_searchview_description_clear = 0x7f110013;

    public static final int abc_searchview_description_query = 0x7f110014;

    public static final int abc_searchview_description_search = 0x7f110015;

    public static final int abc_searchview_description_submit = 0x7f110016;

    public static final int abc_searchview_description_voice = 0x7f110017;

    public static final int abc_shareactionprovider_share_with = 0x7f110018;

    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

    public static final int abc_toolbar_collapse_description = 0x7f11001a;

    public static final int accumulated_days = 0x7f11001b;

    public static final int actual_drink_volume = 0x7f11001c;

    public static final int actual_drink_volume_desc = 0x7f11001d;

    public static final int add_apps = 0x7f11001e;

    public static final int add_customized_drink = 0x7f11001f;

    public static final int add_customized_drink_remove_ads = 0x7f110020;

    public static final int add_drink = 0x7f110021;

    public static final int add_drink_guide_desc = 0x7f110022;

    public static final int add_success = 0x7f110023;

    public static final int adjust_intake_goal = 0x7f110024;

    public static final int after_account_unregister_your_data_will_delete = 0x7f110025;

    public static final int agree = 0x7f110026;

    public static final int alarm_setting_tips = 0x7f110027;

    public static final int alcohol_does_not_add_water = 0x7f110028;

    public static final int allow = 0x7f110029;

    public static final int already_set = 0x7f11002a;

    public static final int and = 0x7f11002b;

    public static final int and_tap = 0x7f11002c;

    public static final int app_info_permission_explanation_content = 0x7f11002d;

    public static final int app_name = 0x7f11002e;

    public static final int app_provided = 0x7f11002f;

    public static final int appbar_scrolling_view_behavior = 0x7f110030;

    public static final int apply = 0x7f110031;

    public static final int auto = 0x7f110032;

    public static final int average_drink_frequency = 0x7f110033;

    public static final int average_drink_volume = 0x7f110034;

    public static final int average_weight = 0x7f110035;

    public static final int back_this_week = 0x7f110036;

    public static final int back_today = 0x7f110037;

    public static final int backup_restore = 0x7f110038;

    public static final int be_member = 0x7f110039;

    public static final int bmi = 0x7f11003a;

    public static final int bmi_desc = 0x7f11003b;

    public static final int bmi_healthy = 0x7f11003c;

    public static final int bmi_normal = 0x7f11003d;

    public static final int bmi_obese = 0x7f11003e;

    public static final int bmi_overweight = 0x7f11003f;

    public static final int bmi_underweight = 0x7f110040;

    public static final int bottom_sheet_behavior = 0x7f110041;

    public static final int bottomsheet_action_expand_halfway = 0x7f110042;

    public static final int breakthrough_desc = 0x7f110043;

    public static final int buy_member_fail = 0x7f110044;

    public static final int calendar_aid_reminder = 0x7f110045;

    public static final int calendar_aid_reminder_desc = 0x7f110046;

    public static final int calendar_reminder = 0x7f110047;

    public static final int calendar_reminder_close_tips = 0x7f110048;

    public static final int calendar_reminder_desc = 0x7f110049;

    public static final int calendar_reminder_title = 0x7f11004a;

    public static final int cancel = 0x7f11004b;

    public static final int channel_notification_normal = 0x7f11004c;

    public static final int channel_notification_toggle = 0x7f11004d;

    public static final int character_counter_content_description = 0x7f11004e;

    public static final int character_counter_overflowed_content_description = 0x7f11004f;

    public static final int character_counter_pattern = 0x7f110050;

    public static final int check_full_version = 0x7f110051;

    public static final int check_in_success = 0x7f110052;

    public static final int check_in_to_get_score = 0x7f110053;

    public static final int check_policy = 0x7f110054;

    public static final int cheer_up_myself = 0x7f110055;

    public static final int chip_text = 0x7f110056;

    public static final int choose_drink_type_and_volume = 0x7f110057;

    public static final int clear_text_end_icon_content_description = 0x7f110058;

    public static final int click_change_records = 0x7f110059;

    public static final int click_to_login = 0x7f11005a;

    public static final int close_calendar_aid_reminder_desc = 0x7f11005b;

    public static final int cm = 0x7f11005c;

    public static final int commit_success_thanks_for_your_advice = 0x7f11005d;

    public static final int complete = 0x7f11005e;

    public static final int complete_drinking_water_goal = 0x7f11005f;

    public static final int confirm = 0x7f110060;

    public static final int congratulations_on_getting_a_new_pet = 0x7f110061;

    public static final int continuous_qualified_days = 0x7f110062;

    public static final int current_drinks = 0x7f110063;

    public static final int current_temperature = 0x7f110064;

    public static final int current_time_drink = 0x7f110065;

    public static final int customized = 0x7f110066;

    public static final int customized_drink = 0x7f110067;

    public static final int customized_drink_name_can_not_be_null = 0x7f110068;

    public static final int daily_check_in = 0x7f110069;

    public static final int daily_hydrate_plan = 0x7f11006a;

    public static final int daily_schedule = 0x7f11006b;

    public static final int data = 0x7f11006c;

    public static final int data_backup = 0x7f11006d;

    public static final int data_backup_desc = 0x7f11006e;

    public static final int data_backup_failed = 0x7f11006f;

    public static final int data_backup_succeed = 0x7f110070;

    public static final int data_not_backup = 0x7f110071;

    public static final int data_restore = 0x7f110072;

    public static final int data_restore_desc = 0x7f110073;

    public static final int data_restore_failed = 0x7f110074;

    public static final int data_restore_in_progress = 0x7f110075;

    public static final int data_restore_now = 0x7f110076;

    public static final int data_restore_succeed = 0x7f110077;

    public static final int data_restore_tips = 0x7f110078;

    public static final int day = 0x7f110079;

    public static final int day_average_drink_volume = 0x7f11007a;

    public static final int day_average_drinking_water = 0x7f11007b;

    public static final int day_most_drink_volume = 0x7f11007c;

    public static final int db_is_empty = 0x7f11007d;

    public static final int define_roundedimageview = 0x7f11007e;

    public static final int delete = 0x7f11007f;

    public static final int delete_success = 0x7f110080;

    public static final int disagree = 0x7f110081;

    public static final int done = 0x7f110082;

    public static final int downloading_apk = 0x7f110083;

    public static final int downloading_progress = 0x7f110084;

    public static final int drink = 0x7f110085;

    public static final int drink_data_tracker = 0x7f110086;

    public static final int drink_frequency_text = 0x7f110087;

    public static final int drink_icon = 0x7f110088;

    public static final int drink_name = 0x7f110089;

    public static final int drink_notification_test1 = 0x7f11008a;

    public static final int drink_notification_test2 = 0x7f11008b;

    public static final int drink_notification_test_toast = 0x7f11008c;

    public static final int drink_now = 0x7f11008d;

    public static final int drink_record = 0x7f11008e;

    public static final int drink_reminder_calendar_event_desc = 0x7f11008f;

    public static final int drink_reminder_calendar_event_location = 0x7f110090;

    public static final int drink_reminder_calendar_event_title = 0x7f110091;

    public static final int drink_report_advice_no_record_yesterday = 0x7f110092;

    public static final int drink_report_advice_qualified = 0x7f110093;

    public static final int drink_report_first_tips = 0x7f110094;

    public static final int drink_report_normal = 0x7f110095;

    public static final int drink_report_subtitle = 0x7f110096;

    public static final int drink_report_talk = 0x7f110097;

    public static final int drink_report_title = 0x7f110098;

    public static final int drink_sound = 0x7f110099;

    public static final int drink_sound_enable_desc = 0x7f11009a;

    public static final int drink_type_albumen_powder = 0x7f11009b;

    public static final int drink_type_beer = 0x7f11009c;

    public static final int drink_type_brown_sugar_water = 0x7f11009d;

    public static final int drink_type_champagne = 0x7f11009e;

    public static final int drink_type_chinese_medicine = 0x7f11009f;

    public static final int drink_type_cocktail = 0x7f1100a0;

    public static final int drink_type_coconut_juice = 0x7f1100a1;

    public static final int drink_type_coffee = 0x7f1100a2;

    public static final int drink_type_effervescent_tablet = 0x7f1100a3;

    public static final int drink_type_energy_drink = 0x7f1100a4;

    public static final int drink_type_energy_drinks = 0x7f1100a5;

    public static final int drink_type_enzyme = 0x7f1100a6;

    public static final int drink_type_herbal_tea = 0x7f1100a7;

    public static final int drink_type_honey = 0x7f1100a8;

    public static final int drink_type_juice = 0x7f1100a9;

    public static final int drink_type_liquor = 0x7f1100aa;

    public static final int drink_type_milk = 0x7f1100ab;

    public static final int drink_type_milk_tea = 0x7f1100ac;

    public static final int drink_type_mineral_water = 0x7f1100ad;

    public static final int drink_type_others = 0x7f1100ae;

    public static final int drink_type_porridge = 0x7f1100af;

    public static final int drink_type_red_wine = 0x7f1100b0;

    public static final int drink_type_setting = 0x7f1100b1;

    public static final int drink_type_soda_water = 0x7f1100b2;

    public static final int drink_type_sodas = 0x7f1100b3;

    public static final int drink_type_soft_drink = 0x7f1100b4;

    public static final int drink_type_soup = 0x7f1100b5;

    public static final int drink_type_soy_milk = 0x7f1100b6;

    public static final int drink_type_sports_drink = 0x7f1100b7;

    public static final int drink_type_syrup_of_plum = 0x7f1100b8;

    public static final int drink_type_tea = 0x7f1100b9;

    public static final int drink_type_water = 0x7f1100ba;

    public static final int drink_type_yakult = 0x7f1100bb;

    public static final int drink_type_yogurt = 0x7f1100bc;

    public static final int drink_volume_and_actual_drink_volume_desc = 0x7f1100bd;

    public static final int drink_water = 0x7f1100be;

    public static final int drink_water_percent = 0x7f1100bf;

    public static final int drinking_report = 0x7f1100c0;

    public static final int drinking_report_awesome_desc = 0x7f1100c1;

    public static final int drinking_report_change_rate = 0x7f1100c2;

    public static final int drinking_report_keep_desc = 0x7f1100c3;

    public static final int drinking_report_less_drink_desc = 0x7f1100c4;

    public static final int drinking_report_no_drink_desc = 0x7f1100c5;

    public static final int drinking_report_percent_sign = 0x7f1100c6;

    public static final int drinking_report_setting = 0x7f1100c7;

    public static final int drinking_water = 0x7f1100c8;

    public static final int earn = 0x7f1100c9;

    public static final int edit = 0x7f1100ca;

    public static final int edit_success = 0x7f1100cb;

    public static final int enable_auto_start_permission_desc = 0x7f1100cc;

    public static final int enable_auto_start_permission_huawei_setting_method = 0x7f1100cd;

    public static final int enable_auto_start_permission_letv_setting_method = 0x7f1100ce;

    public static final int enable_auto_start_permission_meizu_setting_method = 0x7f1100cf;

    public static final int enable_auto_start_permission_oppo_setting_method = 0x7f1100d0;

    public static final int enable_auto_start_permission_smartisan_setting_method = 0x7f1100d1;

    public static final int enable_auto_start_permission_title = 0x7f1100d2;

    public static final int enable_auto_start_permission_vivo_setting_method = 0x7f1100d3;

    public static final int enable_auto_start_permission_xiaomi_setting_method = 0x7f1100d4;

    public static final int enable_calendar_tips = 0x7f1100d5;

    public static final int enable_external_start_permission_desc = 0x7f1100d6;

    public static final int enable_external_start_permission_oppo_setting_method = 0x7f1100d7;

    public static final int enable_external_start_permission_title = 0x7f1100d8;

    public static final int enable_external_start_permission_vivo_setting_method = 0x7f1100d9;

    public static final int enable_external_start_permission_xiaomi_setting_method = 0x7f1100da;

    public static final int enable_ignore_battery_optimization_permission_desc = 0x7f1100db;

    public static final int enable_ignore_battery_optimization_permission_title = 0x7f1100dc;

    public static final int enable_notification_permission_desc = 0x7f1100dd;

    public static final int enable_notification_permission_title = 0x7f1100de;

    public static final int enable_permission = 0x7f1100df;

    public static final int enable_permission_later = 0x7f1100e0;

    public static final int error_icon_content_description = 0x7f1100e1;

    public static final int every_day = 0x7f1100e2;

    public static final int every_weekend = 0x7f1100e3;

    public static final int every_workday = 0x7f1100e4;

    public static final int exercise_level = 0x7f1100e5;

    public static final int exposed_dropdown_menu_content_description = 0x7f1100e6;

    public static final int fab_transformation_scrim_behavior = 0x7f1100e7;

    public static final int fab_transformation_sheet_behavior = 0x7f1100e8;

    public static final int faq = 0x7f1100e9;

    public static final int faq_content1 = 0x7f1100ea;

    public static final int faq_content2 = 0x7f1100eb;

    public static final int faq_content3 = 0x7f1100ec;

    public static final int faq_title1 = 0x7f1100ed;

    public static final int faq_title2 = 0x7f1100ee;

    public static final int faq_title3_status1 = 0x7f1100ef;

    public static final int faq_title3_status2 = 0x7f1100f0;

    public static final int fast_mode_desc = 0x7f1100f1;

    public static final int feedback = 0x7f1100f2;

    public static final int feedback_commit = 0x7f1100f3;

    public static final int feedback_content_can_not_be_empty = 0x7f1100f4;

    public static final int feedback_edit_hint = 0x7f1100f5;

    public static final int female = 0x7f1100f6;

    public static final int fetch_sts_token_fail = 0x7f1100f7;

    public static final int first_pet = 0x7f1100f8;

    public static final int first_time_drink_water = 0x7f1100f9;

    public static final int fish_level1_desc = 0x7f1100fa;

    public static final int fish_level1_name = 0x7f1100fb;

    public static final int fish_level2_desc = 0x7f1100fc;

    public static final int fish_level2_name = 0x7f1100fd;

    public static final int fish_level3_desc = 0x7f1100fe;

    public static final int fish_level3_name = 0x7f1100ff;

    public static final int fish_level4_desc = 0x7f110100;

    public static final int fish_level4_name = 0x7f110101;

    public static final int fish_level5_desc = 0x7f110102;

    public static final int fish_level5_name = 0x7f110103;

    public static final int fish_level999_desc = 0x7f110104;

    public static final int fish_level999_name = 0x7f110105;

    public static final int fl_oz = 0x7f110106;

    public static final int four_time_drink_water = 0x7f110107;

    public static final int friendly_reminder = 0x7f110108;

    public static final int ft = 0x7f110109;

    public static final int ft_in = 0x7f11010a;

    public static final int further_remind_desc = 0x7f11010b;

    public static final int further_reminder = 0x7f11010c;

    public static final int further_reminder_desc = 0x7f11010d;

    public static final int gender = 0x7f11010e;

    public static final int general = 0x7f11010f;

    public static final int generate_plan_finished = 0x7f110110;

    public static final int get_fish_score = 0x7f110111;

    public static final int get_more_scores_to_unlock = 0x7f110112;

    public static final int get_new_pet_desc = 0x7f110113;

    public static final int give_permission = 0x7f110114;

    public static final int go_to_bind = 0x7f110115;

    public static final int go_to_finish = 0x7f110116;

    public static final int go_to_login = 0x7f110117;

    public static final int go_to_open = 0x7f110118;

    public static final int go_to_settings = 0x7f110119;

    public static final int good_status_lunch_fullscreen_alert_text = 0x7f11011a;

    public static final int got_it = 0x7f11011b;

    public static final int grant_notification_permission_desc = 0x7f11011c;

    public static final int gravity_center = 0x7f11011d;

    public static final int gravity_left = 0x7f11011e;

    public static final int gravity_right = 0x7f11011f;

    public static final int great = 0x7f110120;

    public static final int great_with_thumb = 0x7f110121;

    public static final int guide_explanation_page_adjust_water_intake_desc = 0x7f110122;

    public static final int guide_explanation_page_drink_can_earn_money_desc = 0x7f110123;

    public static final int guide_explanation_page_drink_can_earn_money_tips = 0x7f110124;

    public static final int guide_explanation_page_drink_water_bottles_desc = 0x7f110125;

    public static final int guide_explanation_page_drink_water_volume_desc = 0x7f110126;

    public static final int guide_explanation_page_go_to_setting = 0x7f110127;

    public static final int guide_explanation_page_grant_notification_permission_desc = 0x7f110128;

    public static final int guide_explanation_page_great = 0x7f110129;

    public static final int guide_explanation_page_hydrate_plan_has_generated = 0x7f11012a;

    public static final int guide_explanation_page_meet_better_me = 0x7f11012b;

    public static final int guide_explanation_page_next_step = 0x7f11012c;

    public static final int guide_explanation_page_next_time = 0x7f11012d;

    public static final int guide_explanation_page_notification_permission_granted = 0x7f11012e;

    public static final int guide_explanation_page_we_will_remind_you_desc = 0x7f11012f;

    public static final int guide_setting_page_button_text = 0x7f110130;

    public static final int guide_setting_page_choose_weight_desc = 0x7f110131;

    public static final int guide_setting_page_female = 0x7f110132;

    public static final int guide_setting_page_first_title = 0x7f110133;

    public static final int guide_setting_page_generating_hydrate_plan = 0x7f110134;

    public static final int guide_setting_page_male = 0x7f110135;

    public static final int guide_setting_page_second_title = 0x7f110136;

    public static final int guide_setting_page_wake_up_time = 0x7f110137;

    public static final int guide_setting_page_weight = 0x7f110138;

    public static final int guide_setting_page_went_to_bed_time = 0x7f110139;

    public static final int guide_setting_welcome_content = 0x7f11013a;

    public static final int guide_setting_welcome_hi = 0x7f11013b;

    public static final int guide_setting_welcome_title = 0x7f11013c;

    public static final int guide_welcome_page_agree = 0x7f11013d;

    public static final int guide_welcome_page_already_have_an_account = 0x7f11013e;

    public static final int guide_welcome_page_proverb = 0x7f11013f;

    public static final int guide_welcome_page_start = 0x7f110140;

    public static final int guide_welcome_page_welcome_desc = 0x7f110141;

    public static final int hardly_exercise = 0x7f110142;

    public static final int hardly_exercise_desc = 0x7f110143;

    public static final int hardly_exercise_detail = 0x7f110144;

    public static final int has_finished = 0x7f110145;

    public static final int hb_simple_alert_desc = 0x7f110146;

    public static final int hb_simple_alert_title = 0x7f110147;

    public static final int head_logo = 0x7f110148;

    public static final int healthy = 0x7f110149;

    public static final int heavy_exercise = 0x7f11014a;

    public static final int heavy_exercise_desc = 0x7f11014b;

    public static final int heavy_exercise_detail = 0x7f11014c;

    public static final int height = 0x7f11014d;

    public static final int hide_bottom_view_on_scroll_behavior = 0x7f11014e;

    public static final int high_weight = 0x7f11014f;

    public static final int history = 0x7f110150;

    public static final int history_record = 0x7f110151;

    public static final int history_trend = 0x7f110152;

    public static final int home = 0x7f110153;

    public static final int how_long_since_you_have_had_some_water = 0x7f110154;

    public static final int i_want_to_complaint = 0x7f110155;

    public static final int iap_buy_now = 0x7f110156;

    public static final int iap_got_to_buy = 0x7f110157;

    public static final int iap_permanent_member_buy_now = 0x7f110158;

    public static final int iap_price_desc = 0x7f110159;

    public static final int icon_content_description = 0x7f11015a;

    public static final int ignore_battery_optimization_permission_granted_toast = 0x7f11015b;

    public static final int illustrated_book = 0x7f11015c;

    public static final int important_permission_explanation_desc = 0x7f11015d;

    public static final int important_permission_explanation_title = 0x7f11015e;

    public static final int in = 0x7f11015f;

    public static final int input_drink_name = 0x7f110160;

    public static final int install = 0x7f110161;

    public static final int install_desc = 0x7f110162;

    public static final int intake_at = 0x7f110163;

    public static final int intake_goal = 0x7f110164;

    public static final int invite_code = 0x7f110165;

    public static final int is_backuping = 0x7f110166;

    public static final int is_restoring = 0x7f110167;

    public static final int item_view_role_description = 0x7f110168;

    public static final int keep_on = 0x7f110169;

    public static final int keep_track_keep_fit = 0x7f11016a;

    public static final int kg = 0x7f11016b;

    public static final int kg_ml = 0x7f11016c;

    public static final int later = 0x7f11016d;

    public static final int lbs = 0x7f11016e;

    public static final int lbs_fl_oz = 0x7f11016f;

    public static final int lets_go = 0x7f110170;

    public static final int library_roundedimageview_author = 0x7f110171;

    public static final int library_roundedimageview_authorWebsite = 0x7f110172;

    public static final int library_roundedimageview_isOpenSource = 0x7f110173;

    public static final int library_roundedimageview_libraryDescription = 0x7f110174;

    public static final int library_roundedimageview_libraryName = 0x7f110175;

    public static final int library_roundedimageview_libraryVersion = 0x7f110176;

    public static final int library_roundedimageview_libraryWebsite = 0x7f110177;

    public static final int library_roundedimageview_licenseId = 0x7f110178;

    public static final int library_roundedimageview_repositoryLink = 0x7f110179;

    public static final int like_5_star = 0x7f11017a;

    public static final int little_widget = 0x7f11017b;

    public static final int load_more_text = 0x7f11017c;

    public static final int location_permission_explanation_content = 0x7f11017d;

    public static final int logging_in = 0x7f11017e;

    public static final int login = 0x7f11017f;

    public static final int login_fail = 0x7f110180;

    public static final int login_get_more_service = 0x7f110181;

    public static final int login_success = 0x7f110182;

    public static final int logout = 0x7f110183;

    public static final int logout_fail = 0x7f110184;

    public static final int logout_success = 0x7f110185;

    public static final int low_weight = 0x7f110186;

    public static final int male = 0x7f110187;

    public static final int mall = 0x7f110188;

    public static final int material_clock_display_divider = 0x7f110189;

    public static final int material_clock_toggle_content_description = 0x7f11018a;

    public static final int material_hour_selection = 0x7f11018b;

    public static final int material_hour_suffix = 0x7f11018c;

    public static final int material_minute_selection = 0x7f11018d;

    public static final int material_minute_suffix = 0x7f11018e;

    public static final int material_motion_easing_accelerated = 0x7f11018f;

    public static final int material_motion_easing_decelerated = 0x7f110190;

    public static final int material_motion_easing_emphasized = 0x7f110191;

    public static final int material_motion_easing_linear = 0x7f110192;

    public static final int material_motion_easing_standard = 0x7f110193;

    public static final int material_slider_range_end = 0x7f110194;

    public static final int material_slider_range_start = 0x7f110195;

    public static final int material_timepicker_am = 0x7f110196;

    public static final int material_timepicker_clock_mode_description = 0x7f110197;

    public static final int material_timepicker_hour = 0x7f110198;

    public static final int material_timepicker_minute = 0x7f110199;

    public static final int material_timepicker_pm = 0x7f11019a;

    public static final int material_timepicker_select_time = 0x7f11019b;

    public static final int material_timepicker_text_input_mode_description = 0x7f11019c;

    public static final int me = 0x7f11019d;

    public static final int me_click_to_login = 0x7f11019e;

    public static final int me_profile = 0x7f11019f;

    public static final int ml = 0x7f1101a0;

    public static final int moderate_exercise = 0x7f1101a1;

    public static final int moderate_exercise_desc = 0x7f1101a2;

    public static final int moderate_exercise_detail = 0x7f1101a3;

    public static final int month = 0x7f1101a4;

    public static final int month_average = 0x7f1101a5;

    public static final int more = 0x7f1101a6;

    public static final int more_drinks = 0x7f1101a7;

    public static final int mtrl_badge_numberless_content_description = 0x7f1101a8;

    public static final int mtrl_chip_close_icon_content_description = 0x7f1101a9;

    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1101aa;

    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1101ab;

    public static final int mtrl_picker_a11y_next_month = 0x7f1101ac;

    public static final int mtrl_picker_a11y_prev_month = 0x7f1101ad;

    public static final int mtrl_picker_announce_current_selection = 0x7f1101ae;

    public static final int mtrl_picker_cancel = 0x7f1101af;

    public static final int mtrl_picker_confirm = 0x7f1101b0;

    public static final int mtrl_picker_date_header_selected = 0x7f1101b1;

    public static final int mtrl_picker_date_header_title = 0x7f1101b2;

    public static final int mtrl_picker_date_header_unselected = 0x7f1101b3;

    public static final int mtrl_picker_day_of_week_column_header = 0x7f1101b4;

    public static final int mtrl_picker_invalid_format = 0x7f1101b5;

    public static final int mtrl_picker_invalid_format_example = 0x7f1101b6;

    public static final int mtrl_picker_invalid_format_use = 0x7f1101b7;

    public static final int mtrl_picker_invalid_range = 0x7f1101b8;

    public static final int mtrl_picker_navigate_to_year_description = 0x7f1101b9;

    public static final int mtrl_picker_out_of_range = 0x7f1101ba;

    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1101bb;

    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1101bc;

    public static final int mtrl_picker_range_header_selected = 0x7f1101bd;

    public static final int mtrl_picker_range_header_title = 0x7f1101be;

    public static final int mtrl_picker_range_header_unselected = 0x7f1101bf;

    public static final int mtrl_picker_save = 0x7f1101c0;

    public static final int mtrl_picker_text_input_date_hint = 0x7f1101c1;

    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1101c2;

    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1101c3;

    public static final int mtrl_picker_text_input_day_abbr = 0x7f1101c4;

    public static final int mtrl_picker_text_input_month_abbr = 0x7f1101c5;

    public static final int mtrl_picker_text_input_year_abbr = 0x7f1101c6;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1101c7;

    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1101c8;

    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1101c9;

    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1101ca;

    public static final int mute = 0x7f1101cb;

    public static final int need_agree_terms_of_service_and_privacy_policy_desc = 0x7f1101cc;

    public static final int need_agree_terms_of_service_and_privacy_policy_title = 0x7f1101cd;

    public static final int net_work_apk_cannot_download = 0x7f1101ce;

    public static final int net_work_error_button_string = 0x7f1101cf;

    public static final int net_work_error_string = 0x7f1101d0;

    public static final int net_work_upgrade_error_string = 0x7f1101d1;

    public static final int never_forget_drink_water = 0x7f1101d2;

    public static final int new_guide_setting_page_desc = 0x7f1101d3;

    public static final int news = 0x7f1101d4;

    public static final int next = 0x7f1101d5;

    public static final int no_ads = 0x7f1101d6;

    public static final int no_market = 0x7f1101d7;

    public static final int no_thanks = 0x7f1101d8;

    public static final int not_have_drink_record = 0x7f1101d9;

    public static final int not_have_weight_record_day = 0x7f1101da;

    public static final int not_have_weight_record_week = 0x7f1101db;

    public static final int not_open_for_now = 0x7f1101dc;

    public static final int not_remove_ads = 0x7f1101dd;

    public static final int notification_earn_coins_desc = 0x7f1101de;

    public static final int number_of_days = 0x7f1101df;

    public static final int number_of_times = 0x7f1101e0;

    public static final int obese = 0x7f1101e1;

    public static final int ok = 0x7f1101e2;

    public static final int one_hundred_percent = 0x7f1101e3;

    public static final int one_more_back_click = 0x7f1101e4;

    public static final int one_tap_weixin_login = 0x7f1101e5;

    public static final int open_calendar_aid_reminder_cancel = 0x7f1101e6;

    public static final int open_calendar_aid_reminder_desc = 0x7f1101e7;

    public static final int open_calendar_aid_reminder_failed = 0x7f1101e8;

    public static final int open_calendar_aid_reminder_successful = 0x7f1101e9;

    public static final int open_calendar_remind = 0x7f1101ea;

    public static final int open_now = 0x7f1101eb;

    public static final int open_right_now = 0x7f1101ec;

    public static final int others = 0x7f1101ed;

    public static final int overweight = 0x7f1101ee;

    public static final int password_toggle_content_description = 0x7f1101ef;

    public static final int path_password_eye = 0x7f1101f0;

    public static final int path_password_eye_mask_strike_through = 0x7f1101f1;

    public static final int path_password_eye_mask_visible = 0x7f1101f2;

    public static final int path_password_strike_through = 0x7f1101f3;

    public static final int permanent_member = 0x7f1101f4;

    public static final int permission_needed = 0x7f1101f5;

    public static final int permission_needed_desc = 0x7f1101f6;

    public static final int permitted_content1 = 0x7f1101f7;

    public static final int permitted_content2 = 0x7f1101f8;

    public static final int permitted_content3 = 0x7f1101f9;

    public static final int personal_data = 0x7f1101fa;

    public static final int pet = 0x7f1101fb;

    public static final int pet_introduction = 0x7f1101fc;

    public static final int phone_permission_explanation_content = 0x7f1101fd;

    public static final int prevent_missing_reminders_desc = 0x7f1101fe;

    public static final int prevent_missing_reminders_title = 0x7f1101ff;

    public static final int privacy_policy = 0x7f110200;

    public static final int privacy_policy_with_brackets = 0x7f110201;

    public static final int punch_in_count = 0x7f110202;

    public static final int qq_group_qr_code = 0x7f110203;

    public static final int qualified = 0x7f110204;

    public static final int qualified_days = 0x7f110205;

    public static final int quick_setting = 0x7f110206;

    public static final int rate = 0x7f110207;

    public static final int rate_alert_new_dialog_message = 0x7f110208;

    public static final int rate_alert_new_dialog_title = 0x7f110209;

    public static final int receive_award = 0x7f11020a;

    public static final int recommended = 0x7f11020b;

    public static final int record = 0x7f11020c;

    public static final int record_weight = 0x7f11020d;

    public static final int record_weight_reminder = 0x7f11020e;

    public static final int remember_to_come_tomorrow = 0x7f11020f;

    public static final int remind_me = 0x7f110210;

    public static final int remind_need_open_draw_overlays_permission = 0x7f110211;

    public static final int remind_need_open_notification_permission = 0x7f110212;

    public static final int reminder_alert = 0x7f110213;

    public static final int reminder_alert_desc = 0x7f110214;

    public static final int reminder_function_not_work = 0x7f110215;

    public static final int reminder_regular_and_not_open = 0x7f110216;

    public static final int reminder_schedule = 0x7f110217;

    public static final int reminder_setting = 0x7f110218;

    public static final int reminder_sound = 0x7f110219;

    public static final int reminder_sound1 = 0x7f11021a;

    public static final int reminder_sound10 = 0x7f11021b;

    public static final int reminder_sound11 = 0x7f11021c;

    public static final int reminder_sound12 = 0x7f11021d;

    public static final int reminder_sound13 = 0x7f11021e;

    public static final int reminder_sound14 = 0x7f11021f;

    public static final int reminder_sound15 = 0x7f110220;

    public static final int reminder_sound16 = 0x7f110221;

    public static final int reminder_sound17 = 0x7f110222;

    public static final int reminder_sound18 = 0x7f110223;

    public static final int reminder_sound19 = 0x7f110224;

    public static final int reminder_sound2 = 0x7f110225;

    public static final int reminder_sound20 = 0x7f110226;

    public static final int reminder_sound21 = 0x7f110227;

    public static final int reminder_sound22 = 0x7f110228;

    public static final int reminder_sound3 = 0x7f110229;

    public static final int reminder_sound4 = 0x7f11022a;

    public static final int reminder_sound5 = 0x7f11022b;

    public static final int reminder_sound6 = 0x7f11022c;

    public static final int reminder_sound7 = 0x7f11022d;

    public static final int reminder_sound8 = 0x7f11022e;

    public static final int reminder_sound9 = 0x7f11022f;

    public static final int reminder_system_setting_desc = 0x7f110230;

    public static final int reminder_test = 0x7f110231;

    public static final int reminder_test_button = 0x7f110232;

    public static final int reminder_test_desc = 0x7f110233;

    public static final int reminder_test_tips = 0x7f110234;

    public static final int reminder_time = 0x7f110235;

    public static final int reminder_toggle = 0x7f110236;

    public static final int reminder_toggle_desc = 0x7f110237;

    public static final int remove_ads = 0x7f110238;

    public static final int remove_ads_already = 0x7f110239;

    public static final int remove_ads_card_desc = 0x7f11023a;

    public static final int remove_ads_desc1 = 0x7f11023b;

    public static final int remove_ads_desc2 = 0x7f11023c;

    public static final int remove_ads_desc3 = 0x7f11023d;

    public static final int remove_ads_detail_desc1 = 0x7f11023e;

    public static final int remove_ads_failed = 0x7f11023f;

    public static final int remove_ads_from_now_on = 0x7f110240;

    public static final int remove_ads_request_error = 0x7f110241;

    public static final int remove_ads_require_weixin_bind = 0x7f110242;

    public static final int remove_ads_require_weixin_login = 0x7f110243;

    public static final int remove_ads_succeed = 0x7f110244;

    public static final int request_error = 0x7f110245;

    public static final int request_ignore_battery_optimization_permission_shut_off_desc = 0x7f110246;

    public static final int request_ignore_battery_optimization_permission_shut_off_title = 0x7f110247;

    public static final int restore = 0x7f110248;

    public static final int restore_backup = 0x7f110249;

    public static final int save_qr_code_image = 0x7f11024a;

    public static final int save_qr_code_success = 0x7f11024b;

    public static final int schedule_time = 0x7f11024c;

    public static final int score = 0x7f11024d;

    public static final int search_menu_title = 0x7f11024e;

    public static final int seldom_exercise = 0x7f11024f;

    public static final int seldom_exercise_desc = 0x7f110250;

    public static final int seldom_exercise_detail = 0x7f110251;

    public static final int select = 0x7f110252;

    public static final int setting = 0x7f110253;

    public static final int setting_method_desc = 0x7f110254;

    public static final int setting_reminder = 0x7f110255;

    public static final int sign_score_with_vip = 0x7f110256;

    public static final int single_most_drink_volume = 0x7f110257;

    public static final int skip = 0x7f110258;

    public static final int sleep_time = 0x7f110259;

    public static final int slide_to_customize_suggest_weight = 0x7f11025a;

    public static final int start = 0x7f11025b;

    public static final int start_this_week_first_weight_record = 0x7f11025c;

    public static final int start_today_first_cup_drink = 0x7f11025d;

    public static final int start_today_first_weight_record = 0x7f11025e;

    public static final int start_your_day_with_a_cup_water = 0x7f11025f;

    public static final int status_bar_notification_info_overflow = 0x7f110260;

    public static final int still_close = 0x7f110261;

    public static final int still_disagree = 0x7f110262;

    public static final int storage_permission_explanation_content = 0x7f110263;

    public static final int submitted = 0x7f110264;

    public static final int suggest_weight = 0x7f110265;

    public static final int supplementary_check_in_success = 0x7f110266;

    public static final int switch_drink_guide_desc = 0x7f110267;

    public static final int sync_account_title = 0x7f110268;

    public static final int sync_account_type = 0x7f110269;

    public static final int system_provided = 0x7f11026a;

    public static final int system_setting = 0x7f11026b;

    public static final int take_a_break_and_get_a_glass_of_water = 0x7f11026c;

    public static final int tap_again_to_exit = 0x7f11026d;

    public static final int target = 0x7f11026e;

    public static final int target_weight = 0x7f11026f;

    public static final int terms_of_service = 0x7f110270;

    public static final int terms_of_service_and_privacy_policy = 0x7f110271;

    public static final int terms_of_service_and_privacy_policy_explanation_desc = 0x7f110272;

    public static final int terms_of_service_with_brackets = 0x7f110273;

    public static final int thank_for_rate = 0x7f110274;

    public static final int time_to_drink = 0x7f110275;

    public static final int time_to_hydrate = 0x7f110276;

    public static final int today_drink_records = 0x7f110277;

    public static final int today_growth_task = 0x7f110278;

    public static final int today_statistics = 0x7f110279;

    public static final int today_target = 0x7f11027a;

    public static final int total_drink_volume = 0x7f11027b;

    public static final int total_drinking_water = 0x7f11027c;

    public static final int total_qualified_days = 0x7f11027d;

    public static final int tt_appdownloader_button_cancel_download = 0x7f11027e;

    public static final int tt_appdownloader_button_queue_for_wifi = 0x7f11027f;

    public static final int tt_appdownloader_button_start_now = 0x7f110280;

    public static final int tt_appdownloader_download_percent = 0x7f110281;

    public static final int tt_appdownloader_download_remaining = 0x7f110282;

    public static final int tt_appdownloader_download_unknown_title = 0x7f110283;

    public static final int tt_appdownloader_duration_hours = 0x7f110284;

    public static final int tt_appdownloader_duration_minutes = 0x7f110285;

    public static final int tt_appdownloader_duration_seconds = 0x7f110286;

    public static final int tt_appdownloader_jump_unknown_source = 0x7f110287;

    public static final int tt_appdownloader_label_cancel = 0x7f110288;

    public static final int tt_appdownloader_label_cancel_directly = 0x7f110289;

    public static final int tt_appdownloader_label_ok = 0x7f11028a;

    public static final int tt_appdownloader_label_reserve_wifi = 0x7f11028b;

    public static final int tt_appdownloader_notification_download = 0x7f11028c;

    public static final int tt_appdownloader_notification_download_complete_open = 0x7f11028d;

    public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f11028e;

    public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f11028f;

    public static final int tt_appdownloader_notification_download_continue = 0x7f110290;

    public static final int tt_appdownloader_notification_download_delete = 0x7f110291;

    public static final int tt_appdownloader_notification_download_failed = 0x7f110292;

    public static final int tt_appdownloader_notification_download_install = 0x7f110293;

    public static final int tt_appdownloader_notification_download_open = 0x7f110294;

    public static final int tt_appdownloader_notification_download_pause = 0x7f110295;

    public static final int tt_appdownloader_notification_download_restart = 0x7f110296;

    public static final int tt_appdownloader_notification_download_resume = 0x7f110297;

    public static final int tt_appdownloader_notification_download_space_failed = 0x7f110298;

    public static final int tt_appdownloader_notification_download_waiting_net = 0x7f110299;

    public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f11029a;

    public static final int tt_appdownloader_notification_downloading = 0x7f11029b;

    public static final int tt_appdownloader_notification_install_finished_open = 0x7f11029c;

    public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f11029d;

    public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f11029e;

    public static final int tt_appdownloader_notification_no_internet_error = 0x7f11029f;

    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f1102a0;

    public static final int tt_appdownloader_notification_paused_in_background = 0x7f1102a1;

    public static final int tt_appdownloader_notification_pausing = 0x7f1102a2;

    public static final int tt_appdownloader_notification_prepare = 0x7f1102a3;

    public static final int tt_appdownloader_notification_request_btn_no = 0x7f1102a4;

    public static final int tt_appdownloader_notification_request_btn_yes = 0x7f1102a5;

    public static final int tt_appdownloader_notification_request_message = 0x7f1102a6;

    public static final int tt_appdownloader_notification_request_title = 0x7f1102a7;

    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f1102a8;

    public static final int tt_appdownloader_resume_in_wifi = 0x7f1102a9;

    public static final int tt_appdownloader_tip = 0x7f1102aa;

    public static final int tt_appdownloader_wifi_recommended_body = 0x7f1102ab;

    public static final int tt_appdownloader_wifi_recommended_title = 0x7f1102ac;

    public static final int tt_appdownloader_wifi_required_body = 0x7f1102ad;

    public static final int tt_appdownloader_wifi_required_title = 0x7f1102ae;

    public static final int tt_mediation_format_adapter_name = 0x7f1102af;

    public static final int tt_mediation_format_error_msg = 0x7f1102b0;

    public static final int tt_mediation_format_no_ad_error_msg = 0x7f1102b1;

    public static final int tt_mediation_format_setting_error_msg = 0x7f1102b2;

    public static final int tt_mediation_format_show_success_msg = 0x7f1102b3;

    public static final int tt_mediation_format_success_msg = 0x7f1102b4;

    public static final int tt_mediation_label_cancel = 0x7f1102b5;

    public static final int tt_mediation_label_ok = 0x7f1102b6;

    public static final int tt_mediation_permission_denied = 0x7f1102b7;

    public static final int tt_mediation_request_permission_descript_external_storage = 0x7f1102b8;

    public static final int tt_mediation_request_permission_descript_location = 0x7f1102b9;

    public static final int tt_mediation_request_permission_descript_read_phone_state = 0x7f1102ba;

    public static final int turn_off = 0x7f1102bb;

    public static final int underweight = 0x7f1102bc;

    public static final int unit = 0x7f1102bd;

    public static final int unknown = 0x7f1102be;

    public static final int unlock_alert_style = 0x7f1102bf;

    public static final int unlock_success = 0x7f1102c0;

    public static final int unregister = 0x7f1102c1;

    public static final int unregister_fail = 0x7f1102c2;

    public static final int unregister_success = 0x7f1102c3;

    public static final int upgrade_now = 0x7f1102c4;

    public static final int upgrade_remind = 0x7f1102c5;

    public static final int upgrade_unlock_all_drink = 0x7f1102c6;

    public static final int user_info = 0x7f1102c7;

    public static final int user_logo = 0x7f1102c8;

    public static final int user_name = 0x7f1102c9;

    public static final int vip_button_text = 0x7f1102ca;

    public static final int vip_dedicated_customer_service_desc = 0x7f1102cb;

    public static final int vip_duration = 0x7f1102cc;

    public static final int vip_limited_discount = 0x7f1102cd;

    public static final int vip_limited_discount_with_time_text = 0x7f1102ce;

    public static final int vip_price_unit = 0x7f1102cf;

    public static final int vip_privilege = 0x7f1102d0;

    public static final int vip_registered = 0x7f1102d1;

    public static final int vip_selling_point_desc1 = 0x7f1102d2;

    public static final int vip_selling_point_desc2 = 0x7f1102d3;

    public static final int vip_selling_point_desc3 = 0x7f1102d4;

    public static final int vip_selling_point_desc4 = 0x7f1102d5;

    public static final int vip_selling_point_desc5 = 0x7f1102d6;

    public static final int vip_selling_point_desc6 = 0x7f1102d7;

    public static final int vip_title = 0x7f1102d8;

    public static final int vip_unregistered = 0x7f1102d9;

    public static final int vip_upgrade_button_text = 0x7f1102da;

    public static final int wake_up_time = 0x7f1102db;

    public static final int want_encourage = 0x7f1102dc;

    public static final int want_encourage_desc = 0x7f1102dd;

    public static final int watch_video_unlock_drink = 0x7f1102de;

    public static final int water = 0x7f1102df;

    public static final int water_your_body1 = 0x7f1102e0;

    public static final int we_permitted = 0x7f1102e1;

    public static final int weather_air_quality = 0x7f1102e2;

    public static final int weather_colon = 0x7f1102e3;

    public static final int weather_dressing = 0x7f1102e4;

    public static final int weather_flu = 0x7f1102e5;

    public static final int weather_next_three_days = 0x7f1102e6;

    public static final int weather_uv = 0x7f1102e7;

    public static final int week = 0x7f1102e8;

    public static final int weight = 0x7f1102e9;

    public static final int weight_difference = 0x7f1102ea;

    public static final int weight_history = 0x7f1102eb;

    public static final int weight_loss_journey = 0x7f1102ec;

    public static final int weight_qualified = 0x7f1102ed;

    public static final int weight_record_notification_subtitle = 0x7f1102ee;

    public static final int weight_record_notification_title = 0x7f1102ef;

    public static final int weight_reminder_turn_off = 0x7f1102f0;

    public static final int weight_report_talk = 0x7f1102f1;

    public static final int weight_target = 0x7f1102f2;

    public static final int weight_tracker_guide_setting_page_button_text = 0x7f1102f3;

    public static final int weight_tracker_guide_setting_page_desc = 0x7f1102f4;

    public static final int weight_tracker_subtitle = 0x7f1102f5;

    public static final int weight_tracker_welcome_page_button_text = 0x7f1102f6;

    public static final int weight_tracker_welcome_page_desc = 0x7f1102f7;

    public static final int weixin_login = 0x7f1102f8;

    public static final int weixin_login_fail = 0x7f1102f9;

    public static final int weixin_login_success = 0x7f1102fa;

    public static final int weixin_pay = 0x7f1102fb;

    public static final int weixin_pay_fail = 0x7f1102fc;

    public static final int weixin_share_fail = 0x7f1102fd;

    public static final int weixin_share_success = 0x7f1102fe;

    public static final int welcome = 0x7f1102ff;

    public static final int well_done_stay_hydrated = 0x7f110300;

    public static final int well_done_stay_record_weight = 0x7f110301;

    public static final int widget_apply_success = 0x7f110302;

    public static final int widget_default_drink_type = 0x7f110303;

    public static final int widget_entrance = 0x7f110304;

    public static final int widget_great = 0x7f110305;

    public static final int widget_guide_desc_one = 0x7f110306;

    public static final int widget_guide_desc_two = 0x7f110307;

    public static final int widget_guide_setting_default_cup = 0x7f110308;

    public static final int widget_guide_setting_done = 0x7f110309;

    public static final int widget_guide_title = 0x7f11030a;

    public static final int widget_intro_become_vip = 0x7f11030b;

    public static final int widget_intro_desc = 0x7f11030c;

    public static final int widget_intro_title = 0x7f11030d;

    public static final int wx_group_qr_code = 0x7f11030e;

    public static final int year = 0x7f11030f;

    public static final int you_device_not_install_weixin = 0x7f110310;

    public static final int you_have_missed_reminders_desc = 0x7f110311;

    public static final int you_have_missed_reminders_title = 0x7f110312;

    public static final int your_body_is_dehydrated_and_needs_water = 0x7f110313;
  }
}
