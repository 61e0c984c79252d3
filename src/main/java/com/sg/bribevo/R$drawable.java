/*
 * Holds named int constants in a drawable-style namespace, one public static final int per name,
 * with no logic and no state beyond these values. Every value shares the prefix 0x7f08 and the
 * values rise strictly in the order the fields are listed, which is the sorted order of their
 * names, so no two fields share a number. Most fields carry their number inline, while two are
 * blank finals filled by the static initializer. The private constructor means the class is used
 * only through static field reads, and no order of calls is needed.
 */
package com.sg.bribevo;

/**
 * The class is final and never instantiated, so it serves only as a namespace of static int
 * fields; it has no instance state and no methods, and every use is a plain static field access.
 */
public final class R$drawable
{

	/**
	 * Every value written inline here is a compile-time constant, so javac copies the number into
	 * any class that reads it; a caller compiled against an older value keeps the old number until
	 * it is recompiled with this file.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080032;
	public static final int abc_action_bar_item_background_material = 0x7f080033;
	public static final int abc_btn_borderless_material = 0x7f080034;
	public static final int abc_btn_check_material = 0x7f080035;
	public static final int abc_btn_check_material_anim = 0x7f080036;
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080037;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080038;
	public static final int abc_btn_colored_material = 0x7f080039;
	public static final int abc_btn_default_mtrl_shape = 0x7f08003a;
	public static final int abc_btn_radio_material = 0x7f08003b;
	public static final int abc_btn_radio_material_anim = 0x7f08003c;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08003d;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08003e;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003f;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080040;
	public static final int abc_cab_background_internal_bg = 0x7f080041;
	public static final int abc_cab_background_top_material = 0x7f080042;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f080043;
	public static final int abc_control_background_material = 0x7f080044;
	public static final int abc_dialog_material_background = 0x7f080045;
	public static final int abc_edit_text_material = 0x7f080046;
	public static final int abc_ic_ab_back_material = 0x7f080047;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080048;
	public static final int abc_ic_clear_material = 0x7f080049;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08004a;
	public static final int abc_ic_go_search_api_material = 0x7f08004b;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08004c;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08004d;
	public static final int abc_ic_menu_overflow_material = 0x7f08004e;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004f;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080050;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080051;
	public static final int abc_ic_search_api_material = 0x7f080052;
	public static final int abc_ic_voice_search_api_material = 0x7f080053;
	public static final int abc_item_background_holo_dark = 0x7f080054;
	public static final int abc_item_background_holo_light = 0x7f080055;
	public static final int abc_list_divider_material = 0x7f080056;
	public static final int abc_list_divider_mtrl_alpha = 0x7f080057;
	public static final int abc_list_focused_holo = 0x7f080058;
	public static final int abc_list_longpressed_holo = 0x7f080059;
	public static final int abc_list_pressed_holo_dark = 0x7f08005a;
	public static final int abc_list_pressed_holo_light = 0x7f08005b;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f08005c;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f08005d;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f08005e;
	public static final int abc_list_selector_disabled_holo_light = 0x7f08005f;
	public static final int abc_list_selector_holo_dark = 0x7f080060;
	public static final int abc_list_selector_holo_light = 0x7f080061;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080062;
	public static final int abc_popup_background_mtrl_mult = 0x7f080063;
	public static final int abc_ratingbar_indicator_material = 0x7f080064;
	public static final int abc_ratingbar_material = 0x7f080065;
	public static final int abc_ratingbar_small_material = 0x7f080066;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080067;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080068;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080069;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08006a;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f08006b;
	public static final int abc_seekbar_thumb_material = 0x7f08006c;
	public static final int abc_seekbar_tick_mark_material = 0x7f08006d;
	public static final int abc_seekbar_track_material = 0x7f08006e;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f08006f;
	public static final int abc_spinner_textfield_background_material = 0x7f080070;
	/**
	 * The values jump from 0x7f080070 to 0x7f080073 here, so the ids are not dense; no id can be
	 * derived by adding an offset to a neighbouring field.
	 */
	public static final int abc_switch_thumb_material = 0x7f080073;
	public static final int abc_switch_track_mtrl_alpha = 0x7f080074;
	public static final int abc_tab_indicator_material = 0x7f080075;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f080076;
	public static final int abc_text_cursor_material = 0x7f080077;
	/**
	 * This is another skip, from 0x7f080077 to 0x7f08007b, and gaps recur throughout:
	 * abc_vector_test sits at 0x7f080080 and the next field starts at 0x7f0800b5.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f08007b;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f08007c;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08007d;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08007e;
	public static final int abc_textfield_search_material = 0x7f08007f;
	public static final int abc_vector_test = 0x7f080080;
	public static final int album_com_top_back = 0x7f0800b5;
	public static final int album_list_divider = 0x7f0800b6;
	public static final int anim_loading = 0x7f0800b7;
	public static final int back_normal = 0x7f080112;
	public static final int back_pressed = 0x7f080113;
	public static final int bg_dialog_hint = 0x7f080116;
	public static final int bg_loading_anim = 0x7f08011c;
	public static final int blackimg = 0x7f080124;
	/**
	 * The btn_beauty_trim_ group fills the unbroken run 0x7f08012d to 0x7f08013e, which holds
	 * eighteen fields, because those names sort together and no other name falls between them.
	 */
	public static final int btn_beauty_trim_cancel_pressed = 0x7f08012d;
	public static final int btn_beauty_trim_cancel_unpressed = 0x7f08012e;
	public static final int btn_beauty_trim_confirm_pressed = 0x7f08012f;
	public static final int btn_beauty_trim_confirm_unpressed = 0x7f080130;
	public static final int btn_beauty_trim_eraser = 0x7f080131;
	public static final int btn_beauty_trim_eraser_selected = 0x7f080132;
	public static final int btn_beauty_trim_eraser_unselected = 0x7f080133;
	public static final int btn_beauty_trim_help = 0x7f080134;
	public static final int btn_beauty_trim_paint1 = 0x7f080135;
	public static final int btn_beauty_trim_paint2 = 0x7f080136;
	public static final int btn_beauty_trim_paint3 = 0x7f080137;
	public static final int btn_beauty_trim_paint4 = 0x7f080138;
	public static final int btn_beauty_trim_paint5 = 0x7f080139;
	public static final int btn_beauty_trim_paint_selected = 0x7f08013a;
	public static final int btn_beauty_trim_redo_enabled = 0x7f08013b;
	public static final int btn_beauty_trim_redo_unenabled = 0x7f08013c;
	public static final int btn_beauty_trim_undo_enabled = 0x7f08013d;
	public static final int btn_beauty_trim_undo_unenabled = 0x7f08013e;
	/**
	 * The checkbox block runs from 0x7f08013f to 0x7f080142, and then the numbers leap to
	 * 0x7f08017c for the radio block on the following fields.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f08013f;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080140;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f080141;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080142;
	public static final int btn_radio_off_mtrl = 0x7f08017c;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08017d;
	public static final int btn_radio_on_mtrl = 0x7f08017e;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08017f;
	public static final int btn_single_picture_select_camera = 0x7f080185;
	public static final int btn_single_picture_select_gallery = 0x7f080186;
	public static final int confirm_btn_color = 0x7f08019f;
	public static final int del = 0x7f0801a0;
	public static final int download = 0x7f0801aa;
	public static final int ic_action_previous_item = 0x7f0801cc;
	public static final int ic_select_dir = 0x7f08020e;
	public static final int ic_select_dir_hide = 0x7f08020f;
	public static final int icon_photo_ad = 0x7f080219;
	public static final int img_camera = 0x7f08021b;
	public static final int img_confirm_bg = 0x7f08021c;
	public static final int img_item_override_select = 0x7f08022c;
	public static final int img_item_select = 0x7f08022d;
	/**
	 * Ids follow the text order of the names, not their numeric suffixes: anim1 is 0x7f08022f,
	 * anim10 is 0x7f080230 and anim2 is 0x7f08023a. The twenty frames fill 0x7f08022f to
	 * 0x7f080242 with no gap, but stepping through the ids visits them as 1, 10, 11 and so on, so
	 * numeric order must come from the names.
	 */
	public static final int img_loading_anim1 = 0x7f08022f;
	public static final int img_loading_anim10 = 0x7f080230;
	public static final int img_loading_anim11 = 0x7f080231;
	public static final int img_loading_anim12 = 0x7f080232;
	public static final int img_loading_anim13 = 0x7f080233;
	public static final int img_loading_anim14 = 0x7f080234;
	public static final int img_loading_anim15 = 0x7f080235;
	public static final int img_loading_anim16 = 0x7f080236;
	public static final int img_loading_anim17 = 0x7f080237;
	public static final int img_loading_anim18 = 0x7f080238;
	public static final int img_loading_anim19 = 0x7f080239;
	public static final int img_loading_anim2 = 0x7f08023a;
	public static final int img_loading_anim20 = 0x7f08023b;
	public static final int img_loading_anim3 = 0x7f08023c;
	public static final int img_loading_anim4 = 0x7f08023d;
	public static final int img_loading_anim5 = 0x7f08023e;
	public static final int img_loading_anim6 = 0x7f08023f;
	public static final int img_loading_anim7 = 0x7f080240;
	public static final int img_loading_anim8 = 0x7f080241;
	public static final int img_loading_anim9 = 0x7f080242;
	/**
	 * The sixteen img_onekeyfairloading_anim fields occupy 0x7f080245 to 0x7f080254 in the same
	 * text order: anim0 is 0x7f080245, anim1 is 0x7f080246, anim10 is 0x7f080247, and anim9 comes
	 * last at 0x7f080254.
	 */
	public static final int img_onekeyfairloading_anim0 = 0x7f080245;
	public static final int img_onekeyfairloading_anim1 = 0x7f080246;
	public static final int img_onekeyfairloading_anim10 = 0x7f080247;
	public static final int img_onekeyfairloading_anim11 = 0x7f080248;
	public static final int img_onekeyfairloading_anim12 = 0x7f080249;
	public static final int img_onekeyfairloading_anim13 = 0x7f08024a;
	public static final int img_onekeyfairloading_anim14 = 0x7f08024b;
	public static final int img_onekeyfairloading_anim15 = 0x7f08024c;
	public static final int img_onekeyfairloading_anim2 = 0x7f08024d;
	public static final int img_onekeyfairloading_anim3 = 0x7f08024e;
	public static final int img_onekeyfairloading_anim4 = 0x7f08024f;
	public static final int img_onekeyfairloading_anim5 = 0x7f080250;
	public static final int img_onekeyfairloading_anim6 = 0x7f080251;
	public static final int img_onekeyfairloading_anim7 = 0x7f080252;
	public static final int img_onekeyfairloading_anim8 = 0x7f080253;
	public static final int img_onekeyfairloading_anim9 = 0x7f080254;
	/**
	 * Each name with a _press twin sits directly before that twin, because the suffix sorts right
	 * after the shared prefix: camera is 0x7f080255 and camera_press is 0x7f080256, and
	 * deleteitem, go and remove pair up the same way.
	 */
	public static final int img_photoselector_common_camera = 0x7f080255;
	public static final int img_photoselector_common_camera_press = 0x7f080256;
	public static final int img_photoselector_common_deleteitem = 0x7f080257;
	public static final int img_photoselector_common_deleteitem_press = 0x7f080258;
	public static final int img_photoselector_common_go = 0x7f080259;
	public static final int img_photoselector_common_go_press = 0x7f08025a;
	public static final int img_photoselector_common_remove = 0x7f08025b;
	public static final int img_photoselector_common_remove_press = 0x7f08025c;
	public static final int img_photoselector_common_selected_corner = 0x7f08025d;
	public static final int img_photoselector_common_top_bg = 0x7f08025e;
	public static final int imglike = 0x7f080260;
	public static final int imgnew = 0x7f080261;
	public static final int list_item = 0x7f080271;
	public static final int mutil_picture_selector_mark = 0x7f0802ad;
	/**
	 * The notification_ group is contiguous from 0x7f0802b4 to 0x7f0802be, eleven fields, and
	 * notify_panel_notification_icon_bg continues the run at 0x7f0802bf.
	 */
	public static final int notification_action_background = 0x7f0802b4;
	public static final int notification_bg = 0x7f0802b5;
	public static final int notification_bg_low = 0x7f0802b6;
	public static final int notification_bg_low_normal = 0x7f0802b7;
	public static final int notification_bg_low_pressed = 0x7f0802b8;
	public static final int notification_bg_normal = 0x7f0802b9;
	public static final int notification_bg_normal_pressed = 0x7f0802ba;
	public static final int notification_icon_background = 0x7f0802bb;
	public static final int notification_template_icon_bg = 0x7f0802bc;
	public static final int notification_template_icon_low_bg = 0x7f0802bd;
	public static final int notification_tile_bg = 0x7f0802be;
	public static final int notify_panel_notification_icon_bg = 0x7f0802bf;
	public static final int onkeyfairanim_loading = 0x7f0802c0;
	public static final int photoselector_common_back = 0x7f0802c3;
	public static final int photoselector_common_back_press = 0x7f0802c4;
	public static final int photoselector_common_line = 0x7f0802c5;
	public static final int pic_thumb = 0x7f0802c8;
	public static final int process_dlg_anim = 0x7f0802c9;
	/**
	 * The twelve process_dlg_icon fields fill 0x7f0802ca to 0x7f0802d5; icon_10 and icon_11, at
	 * 0x7f0802cc and 0x7f0802cd, fall between icon_1 and icon_2, so suffix order and id order part
	 * ways from icon_2 onward.
	 */
	public static final int process_dlg_icon_0 = 0x7f0802ca;
	public static final int process_dlg_icon_1 = 0x7f0802cb;
	public static final int process_dlg_icon_10 = 0x7f0802cc;
	public static final int process_dlg_icon_11 = 0x7f0802cd;
	public static final int process_dlg_icon_2 = 0x7f0802ce;
	public static final int process_dlg_icon_3 = 0x7f0802cf;
	public static final int process_dlg_icon_4 = 0x7f0802d0;
	public static final int process_dlg_icon_5 = 0x7f0802d1;
	public static final int process_dlg_icon_6 = 0x7f0802d2;
	public static final int process_dlg_icon_7 = 0x7f0802d3;
	public static final int process_dlg_icon_8 = 0x7f0802d4;
	public static final int process_dlg_icon_9 = 0x7f0802d5;
	public static final int progress_custom_bg = 0x7f0802d7;
	/**
	 * This field is declared blank final with no initializer, so it is not a constant variable:
	 * callers read it from the class at run time instead of inlining a number, and it cannot
	 * appear as a switch case label. Its value, 0x7f0802d8, is set in the static block below.
	 */
	public static final int ps_ic_select_dir;
	/**
	 * This is the same blank-final form as the field above, and it receives 0x7f0802d9 in the
	 * static block; the first read of either field triggers class initialization, so the value is
	 * in place before that read returns.
	 */
	public static final int ps_ic_select_dir_hide;
	/**
	 * This value, 0x7f0802da, comes right after the two blank finals, so the ascending sequence
	 * still holds even though their numbers are written in the static initializer.
	 */
	public static final int psts_background_tab = 0x7f0802da;
	public static final int res_tranparent = 0x7f0802ef;
	public static final int save_drawable = 0x7f0802f0;
	public static final int seekbar_progress = 0x7f0802f1;
	public static final int seekbar_thumb = 0x7f0802f2;
	public static final int seekbar_twoway_has_srcoll_bg = 0x7f0802f3;
	public static final int seekbar_twoway_not_srcoll_bg = 0x7f0802f4;
	public static final int selected_border = 0x7f0802f5;
	/**
	 * The selector_beauty_ fields take 0x7f0802f7 to 0x7f0802fd; 0x7f0802f6 is skipped between
	 * selected_border and this group.
	 */
	public static final int selector_beauty_bottom_txt = 0x7f0802f7;
	public static final int selector_beauty_trim_cancel = 0x7f0802f8;
	public static final int selector_beauty_trim_confirm = 0x7f0802f9;
	public static final int selector_beauty_trim_eraser = 0x7f0802fa;
	public static final int selector_beauty_trim_paint = 0x7f0802fb;
	public static final int selector_beauty_trim_redo = 0x7f0802fc;
	public static final int selector_beauty_trim_undo = 0x7f0802fd;
	public static final int selector_dialog_hint_confirm_txt = 0x7f0802ff;
	/**
	 * At 0x7f080329 this value follows 0x7f0802ff on the line above, a gap of 42 values, which is
	 * the widest jump in this part of the list.
	 */
	public static final int selector_noface_dialog_add_face_txt = 0x7f080329;
	public static final int single_picture_selector_camera = 0x7f080332;
	public static final int single_picture_selector_camera_press = 0x7f080333;
	public static final int single_picture_selector_gallery = 0x7f080334;
	public static final int single_picture_selector_gallery_press = 0x7f080335;
	public static final int square_second_bottom_bar_cancel = 0x7f080336;
	public static final int sticker_del = 0x7f080337;
	public static final int sticker_mirror = 0x7f080338;
	public static final int sticker_zoom = 0x7f080339;
	public static final int tooltip_frame_dark = 0x7f080340;
	public static final int tooltip_frame_light = 0x7f080341;
	public static final int top_cancel = 0x7f080342;
	public static final int top_ok = 0x7f080343;
	public static final int ui_crop_clip_hpoint = 0x7f080345;
	public static final int ui_crop_clip_point = 0x7f080346;
	public static final int ui_crop_clip_vpoint = 0x7f080347;
	/**
	 * The xml_photoselector_common_ fields end the list with five consecutive values, 0x7f08034e
	 * to 0x7f080352; the last is the largest number in the class.
	 */
	public static final int xml_photoselector_common_back = 0x7f08034e;
	public static final int xml_photoselector_common_camera = 0x7f08034f;
	public static final int xml_photoselector_common_deleteitem = 0x7f080350;
	public static final int xml_photoselector_common_go = 0x7f080351;
	public static final int xml_photoselector_common_remove_all = 0x7f080352;

	static {
		// These lines assign the two blank finals. Java requires each of them to be definitely
		// assigned exactly once during class initialization, so removing either line or adding a
		// second assignment fails compilation.
		ps_ic_select_dir = 0x7f0802d8;
		ps_ic_select_dir_hide = 0x7f0802d9;
	}

	/**
	 * The constructor is private and empty, so no code outside the class can create an instance;
	 * because the class is also final, no subclass can reach this constructor either.
	 */
	private R$drawable(){}
}
