/*
 * Maps every drawable name in the app to a fixed int resource ID, so that code and layouts can
 * name a drawable by a Java symbol instead of a bare number. Each entry is a public static final
 * int with a constant initializer, which makes it a compile-time constant: javac copies the value
 * into every class that uses it, and callers never read these fields at run time. In the order
 * shown, the names are string-sorted and the values rise by exactly one, from 0x7f080007 to
 * 0x7f080251. No state, methods or call order are involved.
 */
package com.calvidex.waterreminder;

/**
 * Holds only static constants and has no behaviour, so callers read fields as R$drawable.name and
 * never need an instance. Because the values are inlined where they are used, changing a number
 * here does nothing for a class that was compiled against the old value until that class is
 * compiled again. Every value is distinct, so any of them can serve as a case label in a switch or
 * as a map key without colliding with another drawable in this table.
 */
public final class R$drawable {
    /**
     * The numbering starts here and climbs by one per entry down to the last field. For example,
     * this entry is 0x7f080007, the next is 0x7f080008, and the last is 0x7f080251. That gives
     * 0x251 - 0x7 + 1 = 587 entries, one per field, with no gaps and no repeats. The upper half,
     * 0x7f08, is the same for every entry in this class. Only the low 16 bits tell entries apart.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    /**
     * Numeric suffixes such as _000 and _015 belong to the names and add no meaning in Java. Both
     * frames must be named in full, because no field exists for a suffix in between.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * Zero-padded suffixes such as _00001 and _00012 keep string order and numeric order the same.
     * Here the lower number sorts first and gets the lower ID (0x7f080014 before 0x7f080015).
     * Unpadded suffixes, as in the ic_weather_ group below, do not behave this way.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_voice_search_api_material = 0x7f080028;
    public static final int abc_item_background_holo_dark = 0x7f080029;
    public static final int abc_item_background_holo_light = 0x7f08002a;
    public static final int abc_list_divider_material = 0x7f08002b;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
    public static final int abc_list_focused_holo = 0x7f08002d;
    public static final int abc_list_longpressed_holo = 0x7f08002e;
    public static final int abc_list_pressed_holo_dark = 0x7f08002f;
    public static final int abc_list_pressed_holo_light = 0x7f080030;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
    public static final int abc_list_selector_holo_dark = 0x7f080035;
    public static final int abc_list_selector_holo_light = 0x7f080036;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
    public static final int abc_popup_background_mtrl_mult = 0x7f080038;
    public static final int abc_ratingbar_indicator_material = 0x7f080039;
    public static final int abc_ratingbar_material = 0x7f08003a;
    public static final int abc_ratingbar_small_material = 0x7f08003b;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
    public static final int abc_seekbar_thumb_material = 0x7f080041;
    public static final int abc_seekbar_tick_mark_material = 0x7f080042;
    public static final int abc_seekbar_track_material = 0x7f080043;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
    public static final int abc_spinner_textfield_background_material = 0x7f080045;
    public static final int abc_star_black_48dp = 0x7f080046;
    public static final int abc_star_half_black_48dp = 0x7f080047;
    public static final int abc_switch_thumb_material = 0x7f080048;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
    public static final int abc_tab_indicator_material = 0x7f08004a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
    public static final int abc_text_cursor_material = 0x7f08004c;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_material = 0x7f080054;
    public static final int abc_vector_test = 0x7f080055;
    /**
     * Checked and unchecked states are two separate entries. With the sorting shown, "checked"
     * comes before "unchecked", so here the checked ID is one less than the unchecked ID
     * (0x7f080056 and 0x7f080057). State-switching code should still pick the field by name and
     * not add or subtract 1, because any name that sorts between the two would break that gap.
     */
    public static final int alert_radio_button_checked = 0x7f080056;
    public static final int alert_radio_button_unchecked = 0x7f080057;
    /**
     * Entries from different prefix groups share one numbering run. This group follows straight
     * after alert_radio_button_unchecked (0x7f080057) and starts at 0x7f080058, so a group's IDs
     * cannot be worked out from the group alone.
     */
    public static final int ali_feedback_common_back_btn_bg = 0x7f080058;
    public static final int ali_feedback_common_back_btn_normal = 0x7f080059;
    public static final int ali_feedback_common_back_btn_pressed = 0x7f08005a;
    public static final int ali_feedback_commont_title_btn_text = 0x7f08005b;
    public static final int ali_feedback_ic_element_noresult = 0x7f08005c;
    public static final int ali_feedback_icon_back_white = 0x7f08005d;
    public static final int ali_feedback_icon_more = 0x7f08005e;
    public static final int ali_feedback_icon_redpoint = 0x7f08005f;
    public static final int ali_feedback_popup_bg = 0x7f080060;
    public static final int ali_feedback_progress_bar_states = 0x7f080061;
    public static final int ali_feedback_pub_btn_white_nor = 0x7f080062;
    public static final int avd_hide_password = 0x7f080063;
    public static final int avd_show_password = 0x7f080064;
    /**
     * The plain name and the numbered names (bg_alert, bg_alert1, bg_alert2) are three distinct
     * drawables with IDs 0x7f080065, 0x7f080066 and 0x7f080067. The unsuffixed name sorts first
     * because it is a prefix of the others.
     */
    public static final int bg_alert = 0x7f080065;
    public static final int bg_alert1 = 0x7f080066;
    public static final int bg_alert2 = 0x7f080067;
    public static final int bg_alert_tips = 0x7f080068;
    public static final int bg_blue_shadow = 0x7f080069;
    public static final int bg_blue_shadow_button = 0x7f08006a;
    public static final int bg_bottom_view = 0x7f08006b;
    public static final int bg_card = 0x7f08006c;
    public static final int bg_common_button_blue = 0x7f08006d;
    public static final int bg_common_button_blue_stroke = 0x7f08006e;
    public static final int bg_common_button_white = 0x7f08006f;
    public static final int bg_drink_icon_selected = 0x7f080070;
    public static final int bg_drink_icon_unselected = 0x7f080071;
    public static final int bg_drink_report_talk_bubble = 0x7f080072;
    public static final int bg_get_new_pet = 0x7f080073;
    public static final int bg_gradient_reissue_left = 0x7f080074;
    public static final int bg_gradient_reissue_right = 0x7f080075;
    public static final int bg_history_chart_slide_guide_mask = 0x7f080076;
    public static final int bg_mask_bubble = 0x7f080077;
    public static final int bg_material_shadow_z3 = 0x7f080078;
    public static final int bg_pay_way = 0x7f080079;
    public static final int bg_rect_round_corner_10dp_gradient_blue = 0x7f08007a;
    public static final int bg_rect_round_corner_14dp_blue = 0x7f08007b;
    public static final int bg_rect_round_corner_14dp_white = 0x7f08007c;
    /**
     * Names that describe the same corner radius and colour in a different word order are separate
     * entries with separate values. For example, bg_rect_round_corner_16dp_blue is 0x7f08007d and
     * bg_rect_round_corner_blue_16dp is 0x7f08008a. Code must use the exact field it wants, since
     * swapping one for the other quietly selects a different drawable.
     */
    public static final int bg_rect_round_corner_16dp_blue = 0x7f08007d;
    public static final int bg_rect_round_corner_16dp_blue_selectable = 0x7f08007e;
    public static final int bg_rect_round_corner_16dp_gray = 0x7f08007f;
    public static final int bg_rect_round_corner_18dp_light_blue = 0x7f080080;
    public static final int bg_rect_round_corner_25dp_white = 0x7f080081;
    public static final int bg_rect_round_corner_25dp_white_selectable = 0x7f080082;
    public static final int bg_rect_round_corner_5dp_deep_blue = 0x7f080083;
    public static final int bg_rect_round_corner_5dp_gray = 0x7f080084;
    public static final int bg_rect_round_corner_6dp_white = 0x7f080085;
    public static final int bg_rect_round_corner_7dp_gray = 0x7f080086;
    public static final int bg_rect_round_corner_8dp_gray = 0x7f080087;
    public static final int bg_rect_round_corner_8dp_white = 0x7f080088;
    public static final int bg_rect_round_corner_blue_13dp = 0x7f080089;
    public static final int bg_rect_round_corner_blue_16dp = 0x7f08008a;
    public static final int bg_rect_round_corner_blue_20dp = 0x7f08008b;
    public static final int bg_rect_round_corner_blue_21dp = 0x7f08008c;
    public static final int bg_rect_round_corner_blue_24dp = 0x7f08008d;
    public static final int bg_rect_round_corner_blue_33dp = 0x7f08008e;
    public static final int bg_rect_round_corner_blue_border_13dp = 0x7f08008f;
    public static final int bg_rect_round_corner_blue_primary_13dp = 0x7f080090;
    public static final int bg_rect_round_corner_blue_primary_border_21dp = 0x7f080091;
    public static final int bg_rect_round_corner_bottom_18dp_gradient_blue = 0x7f080092;
    public static final int bg_rect_round_corner_bottom_half_10dp_white = 0x7f080093;
    public static final int bg_rect_round_corner_bottom_left_14dp_white = 0x7f080094;
    public static final int bg_rect_round_corner_bottom_right_14dp_white = 0x7f080095;
    public static final int bg_rect_round_corner_half_18dp_white = 0x7f080096;
    public static final int bg_rect_round_corner_half_8dp_blue = 0x7f080097;
    public static final int bg_rect_round_corner_half_8dp_green = 0x7f080098;
    public static final int bg_rect_round_corner_half_8dp_yellow = 0x7f080099;
    public static final int bg_rect_round_corner_left_half_4dp_green = 0x7f08009a;
    public static final int bg_rect_round_corner_red_16dp = 0x7f08009b;
    public static final int bg_rect_round_corner_right_half_4dp_green = 0x7f08009c;
    public static final int bg_rect_round_corner_shallow_blue_5dp = 0x7f08009d;
    public static final int bg_rect_round_corner_shallow_blue_with_blue_border_5dp = 0x7f08009e;
    public static final int bg_rect_round_corner_top_10dp_white = 0x7f08009f;
    public static final int bg_rect_round_corner_top_20dp_blue = 0x7f0800a0;
    public static final int bg_rect_round_corner_top_20dp_gray = 0x7f0800a1;
    public static final int bg_rect_round_corner_top_20dp_white = 0x7f0800a2;
    public static final int bg_rect_round_corner_white_10dp = 0x7f0800a3;
    public static final int bg_rect_round_corner_white_20dp = 0x7f0800a4;
    public static final int bg_rect_round_corner_white_border_30dp = 0x7f0800a5;
    public static final int bg_ripple_default = 0x7f0800a6;
    public static final int bg_switch_cup = 0x7f0800a7;
    public static final int bg_switch_drink_guide = 0x7f0800a8;
    public static final int bg_tips_bubble = 0x7f0800a9;
    public static final int bg_top_arc_pet = 0x7f0800aa;
    public static final int bg_vip_blue_shadow_button = 0x7f0800ab;
    public static final int bg_vip_discount_price_label = 0x7f0800ac;
    public static final int bg_weight_tracker_guide_horizontal_ruler = 0x7f0800ad;
    public static final int bg_weight_tracker_guide_vertical_ruler = 0x7f0800ae;
    public static final int bg_widget_intro = 0x7f0800af;
    public static final int btn_checkbox_checked_mtrl = 0x7f0800b0;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b1;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800b2;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b3;
    public static final int btn_radio_off_mtrl = 0x7f0800b4;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800b5;
    public static final int btn_radio_on_mtrl = 0x7f0800b6;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800b7;
    /**
     * The design_ entries follow btn_radio_on_to_off_mtrl_animation (0x7f0800b7) and begin at
     * 0x7f0800b8. As everywhere in this table, the prefix only affects sort position and has no
     * effect on how the value is used.
     */
    public static final int design_fab_background = 0x7f0800b8;
    public static final int design_ic_visibility = 0x7f0800b9;
    public static final int design_ic_visibility_off = 0x7f0800ba;
    public static final int design_password_eye = 0x7f0800bb;
    public static final int design_snackbar_background = 0x7f0800bc;
    public static final int drink_report_blue_bubble = 0x7f0800bd;
    public static final int drink_report_pop_window = 0x7f0800be;
    public static final int drink_report_revert_blue_bubble = 0x7f0800bf;
    public static final int drink_report_revert_green_bubble = 0x7f0800c0;
    /**
     * The per-level fish drawables are not evenly spaced, because level 1 has an avatar border and
     * a big image but no mask, while levels 2 to 5 each have all three. The big images sit at
     * 0x7f0800c2, 0x7f0800c4, 0x7f0800c7, 0x7f0800ca and 0x7f0800cd, gaps of 2, 3, 3 and 3. So the
     * ID for a level cannot be worked out from level 1 by arithmetic. Any lookup of a mask by
     * level also has to handle level 1, which has no mask field.
     */
    public static final int fish_level1_avatar_border = 0x7f0800c1;
    public static final int fish_level1_big = 0x7f0800c2;
    public static final int fish_level2_avatar_border = 0x7f0800c3;
    public static final int fish_level2_big = 0x7f0800c4;
    public static final int fish_level2_mask = 0x7f0800c5;
    public static final int fish_level3_avatar_border = 0x7f0800c6;
    public static final int fish_level3_big = 0x7f0800c7;
    public static final int fish_level3_mask = 0x7f0800c8;
    public static final int fish_level4_avatar_border = 0x7f0800c9;
    public static final int fish_level4_big = 0x7f0800ca;
    public static final int fish_level4_mask = 0x7f0800cb;
    public static final int fish_level5_avatar_border = 0x7f0800cc;
    public static final int fish_level5_big = 0x7f0800cd;
    public static final int fish_level5_mask = 0x7f0800ce;
    /**
     * This run covers 0x7f0800cf to 0x7f0800ea, which is 28 consecutive entries. Variants that
     * differ only by an infix, such as gdt_ic_volume_on, gdt_ic_native_volume_on and
     * gdt_ic_express_volume_on, are separate drawables with their own IDs.
     */
    public static final int gdt_ic_back = 0x7f0800cf;
    public static final int gdt_ic_browse = 0x7f0800d0;
    public static final int gdt_ic_download = 0x7f0800d1;
    public static final int gdt_ic_enter_fullscreen = 0x7f0800d2;
    public static final int gdt_ic_exit_fullscreen = 0x7f0800d3;
    public static final int gdt_ic_express_back_to_port = 0x7f0800d4;
    public static final int gdt_ic_express_close = 0x7f0800d5;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f0800d6;
    public static final int gdt_ic_express_pause = 0x7f0800d7;
    public static final int gdt_ic_express_play = 0x7f0800d8;
    public static final int gdt_ic_express_volume_off = 0x7f0800d9;
    public static final int gdt_ic_express_volume_on = 0x7f0800da;
    public static final int gdt_ic_gesture_arrow_down = 0x7f0800db;
    public static final int gdt_ic_gesture_arrow_right = 0x7f0800dc;
    public static final int gdt_ic_gesture_hand = 0x7f0800dd;
    public static final int gdt_ic_native_back = 0x7f0800de;
    public static final int gdt_ic_native_download = 0x7f0800df;
    public static final int gdt_ic_native_volume_off = 0x7f0800e0;
    public static final int gdt_ic_native_volume_on = 0x7f0800e1;
    public static final int gdt_ic_pause = 0x7f0800e2;
    public static final int gdt_ic_play = 0x7f0800e3;
    public static final int gdt_ic_progress_thumb_normal = 0x7f0800e4;
    public static final int gdt_ic_replay = 0x7f0800e5;
    public static final int gdt_ic_seekbar_background = 0x7f0800e6;
    public static final int gdt_ic_seekbar_progress = 0x7f0800e7;
    public static final int gdt_ic_video_detail_close = 0x7f0800e8;
    public static final int gdt_ic_volume_off = 0x7f0800e9;
    public static final int gdt_ic_volume_on = 0x7f0800ea;
    /**
     * The hb_ entries follow straight after the gdt_ run, starting at 0x7f0800eb. They are
     * ordinary constants with the same rules as every other field here.
     */
    public static final int hb_bg_alert = 0x7f0800eb;
    public static final int hb_bg_progress_purple_yellow = 0x7f0800ec;
    public static final int hb_bg_simple_alert_cancel = 0x7f0800ed;
    public static final int hb_bg_simple_alert_confirm = 0x7f0800ee;
    public static final int hb_bg_upgrade_alert = 0x7f0800ef;
    public static final int hb_ic_alert_close = 0x7f0800f0;
    public static final int hb_ic_network_error_hint = 0x7f0800f1;
    public static final int hb_ic_policy_lock = 0x7f0800f2;
    public static final int hb_ic_policy_shield = 0x7f0800f3;
    public static final int hb_ic_toolbar_back = 0x7f0800f4;
    public static final int ic_add_experience_bubble = 0x7f0800f5;
    public static final int ic_alert_close2 = 0x7f0800f6;
    public static final int ic_aquatic_plants = 0x7f0800f7;
    public static final int ic_calendar_reminder = 0x7f0800f8;
    public static final int ic_clock_black_24dp = 0x7f0800f9;
    public static final int ic_congrats_alert_limited_offer = 0x7f0800fa;
    /**
     * Default and unknown card backgrounds each come in a plain and a selected form, listed here
     * and again under ic_unknown_. These are four separate IDs: 0x7f0800fb, 0x7f0800fc, 0x7f080152
     * and 0x7f080153. Selection code needs both members of the pair it is switching between.
     */
    public static final int ic_default_pet_illustrated_book_card_bg = 0x7f0800fb;
    public static final int ic_default_pet_selected_illustrated_book_card_bg = 0x7f0800fc;
    public static final int ic_drink_report_table_end_blue_point = 0x7f0800fd;
    public static final int ic_drink_report_table_end_green_point = 0x7f0800fe;
    public static final int ic_drink_report_table_end_yellow_point = 0x7f0800ff;
    public static final int ic_drink_report_table_point = 0x7f080100;
    /**
     * This icon set has entries that the svg_drink_type_ set has no counterpart for:
     * ic_drink_type_customized (0x7f080109) and ic_drink_type_others (0x7f080114). Code that maps
     * a drink type to both kinds of icon must handle those two types having only this form. For
     * example, ic_drink_type_albumen_powder is 0x7f080101 and the last entry,
     * ic_drink_type_yogurt, is 0x7f080122.
     */
    public static final int ic_drink_type_albumen_powder = 0x7f080101;
    public static final int ic_drink_type_beer = 0x7f080102;
    public static final int ic_drink_type_brown_sugar_water = 0x7f080103;
    public static final int ic_drink_type_champagne = 0x7f080104;
    public static final int ic_drink_type_chinese_medicine = 0x7f080105;
    public static final int ic_drink_type_cocktail = 0x7f080106;
    public static final int ic_drink_type_coconut_juice = 0x7f080107;
    public static final int ic_drink_type_coffee = 0x7f080108;
    public static final int ic_drink_type_customized = 0x7f080109;
    public static final int ic_drink_type_effervescent_tablet = 0x7f08010a;
    public static final int ic_drink_type_energy_drink = 0x7f08010b;
    public static final int ic_drink_type_enzyme = 0x7f08010c;
    public static final int ic_drink_type_herbal_tea = 0x7f08010d;
    public static final int ic_drink_type_honey = 0x7f08010e;
    public static final int ic_drink_type_juice = 0x7f08010f;
    public static final int ic_drink_type_liquor = 0x7f080110;
    public static final int ic_drink_type_milk = 0x7f080111;
    public static final int ic_drink_type_milk_tea = 0x7f080112;
    public static final int ic_drink_type_mineral_water = 0x7f080113;
    public static final int ic_drink_type_others = 0x7f080114;
    public static final int ic_drink_type_porridge = 0x7f080115;
    public static final int ic_drink_type_red_wine = 0x7f080116;
    public static final int ic_drink_type_setting = 0x7f080117;
    public static final int ic_drink_type_soda_water = 0x7f080118;
    public static final int ic_drink_type_sodas = 0x7f080119;
    public static final int ic_drink_type_soft_drink = 0x7f08011a;
    public static final int ic_drink_type_soup = 0x7f08011b;
    public static final int ic_drink_type_soy_milk = 0x7f08011c;
    public static final int ic_drink_type_sports_drink = 0x7f08011d;
    public static final int ic_drink_type_syrup_of_plum = 0x7f08011e;
    public static final int ic_drink_type_tea = 0x7f08011f;
    public static final int ic_drink_type_water = 0x7f080120;
    public static final int ic_drink_type_yakult = 0x7f080121;
    public static final int ic_drink_type_yogurt = 0x7f080122;
    public static final int ic_experience_num_bubble = 0x7f080123;
    public static final int ic_fish_bubble = 0x7f080124;
    /**
     * The five small fish icons happen to be consecutive here, from 0x7f080125 for level 1 to
     * 0x7f080129 for level 5, so level n sits at 0x7f080124 + n. Their large counterparts are not
     * spaced evenly, so the same formula does not carry over to them. Naming each field directly
     * keeps lookups correct even if the spacing changes.
     */
    public static final int ic_fish_level1_small = 0x7f080125;
    public static final int ic_fish_level2_small = 0x7f080126;
    public static final int ic_fish_level3_small = 0x7f080127;
    public static final int ic_fish_level4_small = 0x7f080128;
    public static final int ic_fish_level5_small = 0x7f080129;
    public static final int ic_guide_dialog_bubble = 0x7f08012a;
    public static final int ic_guide_enable_notification_card = 0x7f08012b;
    public static final int ic_horizontal_ruler_mask = 0x7f08012c;
    public static final int ic_hydrate_plan_card_blur = 0x7f08012d;
    public static final int ic_hydrate_plan_confirmed = 0x7f08012e;
    public static final int ic_keyboard_black_24dp = 0x7f08012f;
    public static final int ic_launcher = 0x7f080130;
    /**
     * The five level card backgrounds run from 0x7f080131 to 0x7f080135 in level order. A level
     * outside 1 to 5 has no field, so any table indexed by level needs its own bounds check or
     * fallback.
     */
    public static final int ic_level1_pet_illustrated_book_card_bg = 0x7f080131;
    public static final int ic_level2_pet_illustrated_book_card_bg = 0x7f080132;
    public static final int ic_level3_pet_illustrated_book_card_bg = 0x7f080133;
    public static final int ic_level4_pet_illustrated_book_card_bg = 0x7f080134;
    public static final int ic_level5_pet_illustrated_book_card_bg = 0x7f080135;
    public static final int ic_mtrl_checked_circle = 0x7f080136;
    public static final int ic_mtrl_chip_checked_black = 0x7f080137;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080138;
    public static final int ic_mtrl_chip_close_circle = 0x7f080139;
    public static final int ic_pay_way_weixin = 0x7f08013a;
    public static final int ic_pay_way_zhifubao = 0x7f08013b;
    public static final int ic_pet_desc_bubble_left = 0x7f08013c;
    public static final int ic_pet_desc_bubble_right = 0x7f08013d;
    public static final int ic_pet_illustrated_book_card_ribbon = 0x7f08013e;
    public static final int ic_pet_illustrated_book_entrance = 0x7f08013f;
    public static final int ic_pet_sign_water = 0x7f080140;
    public static final int ic_pet_star = 0x7f080141;
    public static final int ic_privacy_policy_radio_button_checked = 0x7f080142;
    public static final int ic_privacy_policy_radio_button_unchecked = 0x7f080143;
    public static final int ic_radio_button_blue = 0x7f080144;
    public static final int ic_radio_button_gray = 0x7f080145;
    public static final int ic_radio_button_green = 0x7f080146;
    public static final int ic_remove_ads_top_bg = 0x7f080147;
    public static final int ic_rounded_plus = 0x7f080148;
    public static final int ic_selling_point_backup = 0x7f080149;
    public static final int ic_selling_point_more = 0x7f08014a;
    public static final int ic_selling_point_remove_ads = 0x7f08014b;
    public static final int ic_selling_point_unlock_cups = 0x7f08014c;
    public static final int ic_selling_point_weather = 0x7f08014d;
    public static final int ic_selling_point_widget = 0x7f08014e;
    public static final int ic_setting_guide_female_illustration = 0x7f08014f;
    public static final int ic_setting_guide_male_illustration = 0x7f080150;
    public static final int ic_setting_guide_top_bg = 0x7f080151;
    public static final int ic_unknown_pet_illustrated_book_card_bg = 0x7f080152;
    public static final int ic_unknown_pet_selected_illustrated_book_card_bg = 0x7f080153;
    public static final int ic_user_image_mask = 0x7f080154;
    public static final int ic_vertical_ruler_mask = 0x7f080155;
    public static final int ic_vip_button_light_sweep = 0x7f080156;
    public static final int ic_vip_card_bg = 0x7f080157;
    public static final int ic_vip_card_plus = 0x7f080158;
    public static final int ic_vip_selected_price_bg = 0x7f080159;
    public static final int ic_vip_unselected_price_bg = 0x7f08015a;
    public static final int ic_water_app_widget_preview = 0x7f08015b;
    /**
     * The weather suffixes sort as strings, not as numbers, so ic_weather_1 (0x7f08015d) is
     * followed by ic_weather_10 (0x7f08015e), and ic_weather_2 only comes at 0x7f080168. The run
     * covers 0 to 38 plus 99, which is 40 entries from 0x7f08015c to 0x7f080183. A suffix
     * therefore cannot be turned into an ID by offset, and a code with no matching field, such as
     * 39, needs a fallback in whatever lookup selects these icons.
     */
    public static final int ic_weather_0 = 0x7f08015c;
    public static final int ic_weather_1 = 0x7f08015d;
    public static final int ic_weather_10 = 0x7f08015e;
    public static final int ic_weather_11 = 0x7f08015f;
    public static final int ic_weather_12 = 0x7f080160;
    public static final int ic_weather_13 = 0x7f080161;
    public static final int ic_weather_14 = 0x7f080162;
    public static final int ic_weather_15 = 0x7f080163;
    public static final int ic_weather_16 = 0x7f080164;
    public static final int ic_weather_17 = 0x7f080165;
    public static final int ic_weather_18 = 0x7f080166;
    public static final int ic_weather_19 = 0x7f080167;
    public static final int ic_weather_2 = 0x7f080168;
    public static final int ic_weather_20 = 0x7f080169;
    public static final int ic_weather_21 = 0x7f08016a;
    public static final int ic_weather_22 = 0x7f08016b;
    public static final int ic_weather_23 = 0x7f08016c;
    public static final int ic_weather_24 = 0x7f08016d;
    public static final int ic_weather_25 = 0x7f08016e;
    public static final int ic_weather_26 = 0x7f08016f;
    public static final int ic_weather_27 = 0x7f080170;
    public static final int ic_weather_28 = 0x7f080171;
    public static final int ic_weather_29 = 0x7f080172;
    public static final int ic_weather_3 = 0x7f080173;
    public static final int ic_weather_30 = 0x7f080174;
    public static final int ic_weather_31 = 0x7f080175;
    public static final int ic_weather_32 = 0x7f080176;
    public static final int ic_weather_33 = 0x7f080177;
    public static final int ic_weather_34 = 0x7f080178;
    public static final int ic_weather_35 = 0x7f080179;
    public static final int ic_weather_36 = 0x7f08017a;
    public static final int ic_weather_37 = 0x7f08017b;
    public static final int ic_weather_38 = 0x7f08017c;
    public static final int ic_weather_4 = 0x7f08017d;
    public static final int ic_weather_5 = 0x7f08017e;
    public static final int ic_weather_6 = 0x7f08017f;
    public static final int ic_weather_7 = 0x7f080180;
    public static final int ic_weather_8 = 0x7f080181;
    public static final int ic_weather_9 = 0x7f080182;
    /**
     * This entry sorts directly after ic_weather_9 because "99" begins with "9". It takes the last
     * value in the weather run, 0x7f080183, so it is not a continuation of the number sequence.
     */
    public static final int ic_weather_99 = 0x7f080183;
    public static final int ic_weighing_scale = 0x7f080184;
    public static final int ic_weight_tracker_guide_female_illustration = 0x7f080185;
    public static final int ic_weight_tracker_guide_female_illustration_bg = 0x7f080186;
    public static final int ic_weight_tracker_guide_male_illustration = 0x7f080187;
    public static final int ic_weight_tracker_guide_male_illustration_bg = 0x7f080188;
    public static final int ic_weight_tracker_welcome_illustration = 0x7f080189;
    public static final int ic_widget_guide_button_bg = 0x7f08018a;
    public static final int ic_widget_icon = 0x7f08018b;
    public static final int ic_widget_intro = 0x7f08018c;
    /**
     * The rounded and square indicator shapes are two adjacent constants, 0x7f08018d and
     * 0x7f08018e. Choosing between them is left to the caller.
     */
    public static final int isb_indicator_rounded_corners = 0x7f08018d;
    public static final int isb_indicator_square_corners = 0x7f08018e;
    public static final int logo_notification = 0x7f08018f;
    public static final int material_cursor_drawable = 0x7f080190;
    public static final int material_ic_calendar_black_24dp = 0x7f080191;
    public static final int material_ic_clear_black_24dp = 0x7f080192;
    public static final int material_ic_edit_black_24dp = 0x7f080193;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080194;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080195;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080196;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080197;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080198;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080199;
    public static final int material_shadow_z3_xxhdpi = 0x7f08019a;
    public static final int mtrl_dialog_background = 0x7f08019b;
    public static final int mtrl_dropdown_arrow = 0x7f08019c;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08019d;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08019e;
    public static final int mtrl_ic_cancel = 0x7f08019f;
    public static final int mtrl_ic_error = 0x7f0801a0;
    public static final int mtrl_navigation_bar_item_background = 0x7f0801a1;
    public static final int mtrl_popupmenu_background = 0x7f0801a2;
    public static final int mtrl_popupmenu_background_dark = 0x7f0801a3;
    public static final int mtrl_tabs_default_indicator = 0x7f0801a4;
    public static final int navigation_empty_icon = 0x7f0801a5;
    /**
     * The notification backgrounds come as separate entries for each combination of normal or low
     * and plain or pressed, plus template and tile variants. These run without gaps from
     * 0x7f0801a6 to 0x7f0801b1, and none of them stands for any other.
     */
    public static final int notification_action_background = 0x7f0801a6;
    public static final int notification_bg = 0x7f0801a7;
    public static final int notification_bg_low = 0x7f0801a8;
    public static final int notification_bg_low_normal = 0x7f0801a9;
    public static final int notification_bg_low_pressed = 0x7f0801aa;
    public static final int notification_bg_normal = 0x7f0801ab;
    public static final int notification_bg_normal_pressed = 0x7f0801ac;
    public static final int notification_icon_background = 0x7f0801ad;
    public static final int notification_template_icon_bg = 0x7f0801ae;
    public static final int notification_template_icon_low_bg = 0x7f0801af;
    public static final int notification_tile_bg = 0x7f0801b0;
    public static final int notify_panel_notification_icon_bg = 0x7f0801b1;
    public static final int pet_coming_soon = 0x7f0801b2;
    public static final int selector_radio_button = 0x7f0801b3;
    public static final int shape_arc_rect_blue2 = 0x7f0801b4;
    public static final int shape_arc_rect_light_blue2 = 0x7f0801b5;
    public static final int shape_arc_rect_weixin_green = 0x7f0801b6;
    public static final int shape_arc_rect_zhifubao_blue = 0x7f0801b7;
    /**
     * The oval shapes are named by colour only. shape_oval_red (0x7f0801bb) and shape_oval_red2
     * (0x7f0801bc) are distinct entries, so picking the wrong one gives a different drawable with
     * no error.
     */
    public static final int shape_oval_blue = 0x7f0801b8;
    public static final int shape_oval_blue_light = 0x7f0801b9;
    public static final int shape_oval_gray = 0x7f0801ba;
    public static final int shape_oval_red = 0x7f0801bb;
    public static final int shape_oval_red2 = 0x7f0801bc;
    public static final int shape_oval_white = 0x7f0801bd;
    public static final int sign_progress_bar = 0x7f0801be;
    public static final int sign_reissue_bar = 0x7f0801bf;
    public static final int splash_background_layer = 0x7f0801c0;
    public static final int splash_icon = 0x7f0801c1;
    public static final int svg_add = 0x7f0801c2;
    public static final int svg_arrow_down = 0x7f0801c3;
    public static final int svg_arrow_right = 0x7f0801c4;
    public static final int svg_arrow_up = 0x7f0801c5;
    public static final int svg_bell = 0x7f0801c6;
    public static final int svg_black_back_arrow = 0x7f0801c7;
    public static final int svg_blue_bottom_arc = 0x7f0801c8;
    public static final int svg_button_plus = 0x7f0801c9;
    public static final int svg_clock = 0x7f0801ca;
    public static final int svg_close = 0x7f0801cb;
    public static final int svg_delete = 0x7f0801cc;
    public static final int svg_double_quotes = 0x7f0801cd;
    public static final int svg_down_arrow = 0x7f0801ce;
    public static final int svg_down_arrow_new_ui = 0x7f0801cf;
    public static final int svg_down_triangle = 0x7f0801d0;
    public static final int svg_drink_report_sad_face = 0x7f0801d1;
    /**
     * The gap between an ic_drink_type_ value and its svg_drink_type_ twin is not constant. It
     * changes because extra entries sit in each list. Beer goes from 0x7f080102 to 0x7f0801d3, a
     * gap of 0xd1. Chinese medicine goes from 0x7f080105 to 0x7f0801d7, a gap of 0xd2, after
     * svg_drink_type_checked is inserted. Effervescent tablet returns to 0xd1 after
     * ic_drink_type_customized. Water has a gap of 0xd0 after ic_drink_type_others. Converting
     * between the two sets needs an explicit mapping by name, never an added offset.
     */
    public static final int svg_drink_type_albumen_powder = 0x7f0801d2;
    public static final int svg_drink_type_beer = 0x7f0801d3;
    public static final int svg_drink_type_brown_sugar_water = 0x7f0801d4;
    public static final int svg_drink_type_champagne = 0x7f0801d5;
    /**
     * This member of the svg_drink_type_ group is not a drink; it sits between champagne and
     * chinese_medicine only because of sorting. Any code that gathers drink icons by this name
     * prefix would pick it up as well.
     */
    public static final int svg_drink_type_checked = 0x7f0801d6;
    public static final int svg_drink_type_chinese_medicine = 0x7f0801d7;
    public static final int svg_drink_type_cocktail = 0x7f0801d8;
    public static final int svg_drink_type_coconut_juice = 0x7f0801d9;
    public static final int svg_drink_type_coffee = 0x7f0801da;
    public static final int svg_drink_type_effervescent_tablet = 0x7f0801db;
    public static final int svg_drink_type_energy_drink = 0x7f0801dc;
    public static final int svg_drink_type_enzyme = 0x7f0801dd;
    public static final int svg_drink_type_herbal_tea = 0x7f0801de;
    public static final int svg_drink_type_honey = 0x7f0801df;
    public static final int svg_drink_type_juice = 0x7f0801e0;
    public static final int svg_drink_type_liquor = 0x7f0801e1;
    public static final int svg_drink_type_milk = 0x7f0801e2;
    public static final int svg_drink_type_milk_tea = 0x7f0801e3;
    public static final int svg_drink_type_mineral_water = 0x7f0801e4;
    public static final int svg_drink_type_porridge = 0x7f0801e5;
    public static final int svg_drink_type_red_wine = 0x7f0801e6;
    public static final int svg_drink_type_setting = 0x7f0801e7;
    public static final int svg_drink_type_soda_water = 0x7f0801e8;
    public static final int svg_drink_type_sodas = 0x7f0801e9;
    public static final int svg_drink_type_soft_drink = 0x7f0801ea;
    public static final int svg_drink_type_soup = 0x7f0801eb;
    public static final int svg_drink_type_soy_milk = 0x7f0801ec;
    public static final int svg_drink_type_sports_drink = 0x7f0801ed;
    public static final int svg_drink_type_syrup_of_plum = 0x7f0801ee;
    public static final int svg_drink_type_tea = 0x7f0801ef;
    public static final int svg_drink_type_water = 0x7f0801f0;
    public static final int svg_drink_type_yakult = 0x7f0801f1;
    public static final int svg_drink_type_yogurt = 0x7f0801f2;
    /**
     * The four female entries (0x7f0801f3 to 0x7f0801f6) and the four male entries (0x7f080201 to
     * 0x7f080204) share the same suffixes in the same order, so each male ID is the female ID plus
     * 0x0e. That offset depends on what sorts between the two groups. Selecting by name keeps a
     * gender switch correct when that changes.
     */
    public static final int svg_female_drink_water = 0x7f0801f3;
    public static final int svg_female_selected = 0x7f0801f4;
    public static final int svg_female_selected_circle = 0x7f0801f5;
    public static final int svg_female_unselected = 0x7f0801f6;
    public static final int svg_gray_close = 0x7f0801f7;
    public static final int svg_guide_choose_height_bubble = 0x7f0801f8;
    public static final int svg_guide_choose_weight_bubble = 0x7f0801f9;
    public static final int svg_history_barchart_right_arrow = 0x7f0801fa;
    public static final int svg_history_select_arrow = 0x7f0801fb;
    public static final int svg_history_unselect_arrow = 0x7f0801fc;
    public static final int svg_item_add = 0x7f0801fd;
    public static final int svg_item_delete = 0x7f0801fe;
    public static final int svg_item_handle = 0x7f0801ff;
    public static final int svg_lock = 0x7f080200;
    public static final int svg_male_drink_water = 0x7f080201;
    public static final int svg_male_selected = 0x7f080202;
    public static final int svg_male_selected_circle = 0x7f080203;
    public static final int svg_male_unselected = 0x7f080204;
    public static final int svg_network_error_hint = 0x7f080205;
    public static final int svg_pet_check_mark = 0x7f080206;
    public static final int svg_pet_illustrated_book_card_bottom_bg = 0x7f080207;
    public static final int svg_pet_illustrated_book_card_ribbon_bottom = 0x7f080208;
    public static final int svg_pet_illustrated_book_close = 0x7f080209;
    public static final int svg_pet_illustrated_book_intro_card_bg = 0x7f08020a;
    public static final int svg_plus_blue = 0x7f08020b;
    public static final int svg_plus_white = 0x7f08020c;
    public static final int svg_qualified = 0x7f08020d;
    public static final int svg_refresh = 0x7f08020e;
    /**
     * The three reminder-mode icons, auto, mute and turn_off, are consecutive at 0x7f08020f to
     * 0x7f080211. Their order is alphabetical, so it says nothing about the order the modes are
     * shown or cycled in.
     */
    public static final int svg_reminder_mode_auto = 0x7f08020f;
    public static final int svg_reminder_mode_mute = 0x7f080210;
    public static final int svg_reminder_mode_turn_off = 0x7f080211;
    public static final int svg_reminder_sound_checked = 0x7f080212;
    public static final int svg_right_arrow = 0x7f080213;
    public static final int svg_right_arrow_with_circle = 0x7f080214;
    public static final int svg_round_checked_new_ui = 0x7f080215;
    public static final int svg_setting = 0x7f080216;
    public static final int svg_setting2 = 0x7f080217;
    public static final int svg_setting3 = 0x7f080218;
    public static final int svg_star = 0x7f080219;
    public static final int svg_star_stroke = 0x7f08021a;
    /**
     * The four tab icons take 0x7f08021b to 0x7f08021e in the alphabetical order history, home,
     * me, weight. That need not match the order of tabs on screen, so a tab index should not be
     * added to the first value.
     */
    public static final int svg_tab_history = 0x7f08021b;
    public static final int svg_tab_home = 0x7f08021c;
    public static final int svg_tab_me = 0x7f08021d;
    public static final int svg_tab_weight = 0x7f08021e;
    public static final int svg_unlock = 0x7f08021f;
    public static final int svg_unmonitored_apps_guide_close = 0x7f080220;
    public static final int svg_unmonitored_apps_guide_select_add = 0x7f080221;
    public static final int svg_unmonitored_apps_guide_select_drink = 0x7f080222;
    public static final int svg_user_image_round_mask_blue = 0x7f080223;
    /**
     * The BMI drawables are an arrow plus four colour bands, consecutive from 0x7f080224 to
     * 0x7f080228. Here too the order is alphabetical and not the order of the bands.
     */
    public static final int svg_vertical_bmi_arrow = 0x7f080224;
    public static final int svg_vertical_bmi_blue = 0x7f080225;
    public static final int svg_vertical_bmi_green = 0x7f080226;
    public static final int svg_vertical_bmi_red = 0x7f080227;
    public static final int svg_vertical_bmi_yellow = 0x7f080228;
    public static final int svg_water_drop = 0x7f080229;
    public static final int svg_water_drop_gray = 0x7f08022a;
    public static final int svg_weight_gain_arrow = 0x7f08022b;
    public static final int svg_weight_history = 0x7f08022c;
    public static final int svg_weight_lose_arrow = 0x7f08022d;
    public static final int svg_weight_reminder = 0x7f08022e;
    public static final int svg_weight_target = 0x7f08022f;
    public static final int svg_weixin = 0x7f080230;
    public static final int svg_white_back_arrow = 0x7f080231;
    public static final int svg_widget_close = 0x7f080232;
    public static final int svg_widget_plus = 0x7f080233;
    public static final int test_custom_background = 0x7f080234;
    public static final int toggle_progress_bg = 0x7f080235;
    public static final int tooltip_frame_dark = 0x7f080236;
    public static final int tooltip_frame_light = 0x7f080237;
    /**
     * The tt_ entries sort before the ttdownloader_ entries because '_' (0x5f) comes before 'd'
     * (0x64). tooltip_ comes before both because 'o' is less than 't'. These are ordinary
     * character comparisons, which is why tt_appdownloader_action_bg takes 0x7f080238 and
     * ttdownloader_bg_appinfo_btn takes 0x7f08023f.
     */
    public static final int tt_appdownloader_action_bg = 0x7f080238;
    public static final int tt_appdownloader_action_new_bg = 0x7f080239;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f08023a;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f08023b;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f08023c;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f08023d;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f08023e;
    public static final int ttdownloader_bg_appinfo_btn = 0x7f08023f;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f080240;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f080241;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f080242;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f080243;
    public static final int ttdownloader_bg_transparent = 0x7f080244;
    public static final int ttdownloader_bg_white_corner = 0x7f080245;
    public static final int ttdownloader_dash_line = 0x7f080246;
    public static final int ttdownloader_icon_back_arrow = 0x7f080247;
    public static final int ttdownloader_icon_download = 0x7f080248;
    public static final int ttdownloader_icon_yes = 0x7f080249;
    /**
     * The waterbaby_ group has seven separate faces and uses, from cry at 0x7f08024a to widget at
     * 0x7f080250. waterbaby_normal and waterbaby_normal_big are different drawables, one after the
     * other.
     */
    public static final int waterbaby_cry = 0x7f08024a;
    public static final int waterbaby_happy = 0x7f08024b;
    public static final int waterbaby_normal = 0x7f08024c;
    public static final int waterbaby_normal_big = 0x7f08024d;
    public static final int waterbaby_sad = 0x7f08024e;
    public static final int waterbaby_weight = 0x7f08024f;
    public static final int waterbaby_widget = 0x7f080250;
    /**
     * This is the last and highest value, 0x7f080251, still well below Integer.MAX_VALUE
     * (0x7fffffff). Every constant in the table is therefore a positive int and none is 0. A 0 or
     * a negative value held where a drawable ID is expected cannot equal any field here.
     */
    public static final int widget_progress_bg = 0x7f080251;
}
