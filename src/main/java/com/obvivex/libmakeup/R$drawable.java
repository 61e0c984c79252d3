/*
 * Holds a fixed table of int identifiers for drawable resources, one public static final int per
 * drawable name, so other code can refer to an image, selector or animation by a named constant
 * instead of a bare number. Each initializer is a literal, so under Java's rules every field is a
 * compile-time constant: callers that read one get the number copied into their own class when
 * they are compiled, and the constants can serve as switch case labels. The class keeps no state
 * and runs no code, and its private constructor leaves nothing to construct. Declarations run in
 * ascending value order, and the names rise with them in plain character order.
 */
package com.obvivex.libmakeup;

/**
 * Final with only a private constructor, so nothing can subclass or instantiate it and the fields
 * are read only through the class name. Because the values are inlined into callers at compile
 * time, editing a number here changes nothing in classes that were compiled against the old number
 * until those classes are rebuilt as well.
 */
public final class R$drawable {
  /**
   * The abc_ entries start the table and rise by exactly one per declaration, from 2131230770 here
   * to 2131230848 at abc_vector_test. Within this run, two neighbours differ by one, but code
   * should still read each constant by name rather than adding an offset to this first value,
   * since the run ends in a gap.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230770;
  
  public static final int abc_action_bar_item_background_material = 2131230771;
  
  public static final int abc_btn_borderless_material = 2131230772;
  
  public static final int abc_btn_check_material = 2131230773;
  
  /**
   * The _anim variants sort directly after their base names because the underscore suffix extends
   * the same prefix. So abc_btn_check_material is 2131230773 and abc_btn_check_material_anim is
   * 2131230774, and the same holds for the radio pair at 2131230779 and 2131230780.
   */
  public static final int abc_btn_check_material_anim = 2131230774;
  
  /**
   * The numbered suffixes such as _000 and _015 are zero-padded, so their character order matches
   * their numeric order: _000 is 2131230775 and _015 is 2131230776. The unpadded frame names
   * further down do not keep that property.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230775;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230776;
  
  public static final int abc_btn_colored_material = 2131230777;
  
  public static final int abc_btn_default_mtrl_shape = 2131230778;
  
  public static final int abc_btn_radio_material = 2131230779;
  
  public static final int abc_btn_radio_material_anim = 2131230780;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230781;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230782;
  
  /**
   * The switch names use five-digit padding, _00001 at 2131230783 and _00012 at 2131230784, so the
   * smaller suffix still gets the smaller identifier.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230783;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230784;
  
  public static final int abc_cab_background_internal_bg = 2131230785;
  
  public static final int abc_cab_background_top_material = 2131230786;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230787;
  
  public static final int abc_control_background_material = 2131230788;
  
  public static final int abc_dialog_material_background = 2131230789;
  
  public static final int abc_edit_text_material = 2131230790;
  
  public static final int abc_ic_ab_back_material = 2131230791;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230792;
  
  public static final int abc_ic_clear_material = 2131230793;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230794;
  
  public static final int abc_ic_go_search_api_material = 2131230795;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230796;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230797;
  
  public static final int abc_ic_menu_overflow_material = 2131230798;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230799;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230800;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230801;
  
  public static final int abc_ic_search_api_material = 2131230802;
  
  public static final int abc_ic_voice_search_api_material = 2131230803;
  
  /**
   * The holo list entries come in _dark and _light pairs. In each pair, _dark sorts first and
   * takes the lower value, for example 2131230810 against 2131230811 for the pressed pair.
   */
  public static final int abc_item_background_holo_dark = 2131230804;
  
  public static final int abc_item_background_holo_light = 2131230805;
  
  public static final int abc_list_divider_material = 2131230806;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230807;
  
  public static final int abc_list_focused_holo = 2131230808;
  
  public static final int abc_list_longpressed_holo = 2131230809;
  
  public static final int abc_list_pressed_holo_dark = 2131230810;
  
  public static final int abc_list_pressed_holo_light = 2131230811;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230812;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230813;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230814;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230815;
  
  public static final int abc_list_selector_holo_dark = 2131230816;
  
  public static final int abc_list_selector_holo_light = 2131230817;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230818;
  
  public static final int abc_popup_background_mtrl_mult = 2131230819;
  
  public static final int abc_ratingbar_indicator_material = 2131230820;
  
  public static final int abc_ratingbar_material = 2131230821;
  
  public static final int abc_ratingbar_small_material = 2131230822;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230823;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230824;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230825;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230826;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230827;
  
  public static final int abc_seekbar_thumb_material = 2131230828;
  
  public static final int abc_seekbar_tick_mark_material = 2131230829;
  
  public static final int abc_seekbar_track_material = 2131230830;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230831;
  
  public static final int abc_spinner_textfield_background_material = 2131230832;
  
  public static final int abc_star_black_48dp = 2131230833;
  
  public static final int abc_star_half_black_48dp = 2131230834;
  
  public static final int abc_switch_thumb_material = 2131230835;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230836;
  
  public static final int abc_tab_indicator_material = 2131230837;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230838;
  
  public static final int abc_text_cursor_material = 2131230839;
  
  public static final int abc_text_select_handle_left_mtrl = 2131230840;
  
  public static final int abc_text_select_handle_middle_mtrl = 2131230841;
  
  public static final int abc_text_select_handle_right_mtrl = 2131230842;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230843;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230844;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230845;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230846;
  
  public static final int abc_textfield_search_material = 2131230847;
  
  /**
   * This is the last abc_ value, 2131230848. The next constant, anim_loading, is 2131230903, a
   * jump of 55. Identifiers in this table are therefore not contiguous, and none can be computed
   * from its neighbour.
   */
  public static final int abc_vector_test = 2131230848;
  
  public static final int anim_loading = 2131230903;
  
  /**
   * The hide and show entries sit next to each other at 2131230992 and 2131230993. Only their
   * values tie them together here; nothing in this class links one to the other.
   */
  public static final int avd_hide_password = 2131230992;
  
  public static final int avd_show_password = 2131230993;
  
  /**
   * The normal and pressed entries are consecutive, 2131230994 and 2131230995. A caller choosing
   * between them has to name both constants, because no rule in this class maps one to the other.
   */
  public static final int back_normal = 2131230994;
  
  public static final int back_pressed = 2131230995;
  
  public static final int bg_brow_thumb_selected = 2131230996;
  
  /**
   * Between bg_brow_thumb_selected at 2131230996 and this entry at 2131230998 one value is
   * skipped, so scanning the table by adding one would hit a number with no name here.
   */
  public static final int bg_dialog_hint = 2131230998;
  
  public static final int bg_lipstick_hint_vseekbar = 2131231003;
  
  public static final int bg_loading_anim = 2131231004;
  
  public static final int bg_wig_store_switch_hint = 2131231007;
  
  public static final int blackimg = 2131231012;
  
  /**
   * The btn_beauty_ block runs without gaps from 2131231017 to 2131231038, covering the top, trim,
   * eraser, paint and undo/redo buttons in name order.
   */
  public static final int btn_beauty_contrast = 2131231017;
  
  public static final int btn_beauty_top_back = 2131231018;
  
  public static final int btn_beauty_top_save = 2131231019;
  
  public static final int btn_beauty_trim = 2131231020;
  
  /**
   * Trim cancel and confirm each come as a _pressed and _unpressed pair. _pressed sorts first, so
   * it always holds the smaller value of its pair: 2131231021 against 2131231022 for cancel and
   * 2131231023 against 2131231024 for confirm.
   */
  public static final int btn_beauty_trim_cancel_pressed = 2131231021;
  
  public static final int btn_beauty_trim_cancel_unpressed = 2131231022;
  
  public static final int btn_beauty_trim_confirm_pressed = 2131231023;
  
  public static final int btn_beauty_trim_confirm_unpressed = 2131231024;
  
  public static final int btn_beauty_trim_eraser = 2131231025;
  
  public static final int btn_beauty_trim_eraser_selected = 2131231026;
  
  public static final int btn_beauty_trim_eraser_unselected = 2131231027;
  
  public static final int btn_beauty_trim_help = 2131231028;
  
  /**
   * The five paint entries use single-digit suffixes 1 to 5, so their values rise in step with the
   * digit, from 2131231029 to 2131231033. Adding a sixth name such as paint10 would sort between
   * paint1 and paint2 and would no longer follow the number.
   */
  public static final int btn_beauty_trim_paint1 = 2131231029;
  
  public static final int btn_beauty_trim_paint2 = 2131231030;
  
  public static final int btn_beauty_trim_paint3 = 2131231031;
  
  public static final int btn_beauty_trim_paint4 = 2131231032;
  
  public static final int btn_beauty_trim_paint5 = 2131231033;
  
  public static final int btn_beauty_trim_paint_selected = 2131231034;
  
  /**
   * Redo and undo each have an _enabled and an _unenabled entry. Because 'e' sorts before 'u', the
   * enabled entry holds the lower value of each pair: 2131231035 and 2131231036 for redo,
   * 2131231037 and 2131231038 for undo.
   */
  public static final int btn_beauty_trim_redo_enabled = 2131231035;
  
  public static final int btn_beauty_trim_redo_unenabled = 2131231036;
  
  public static final int btn_beauty_trim_undo_enabled = 2131231037;
  
  public static final int btn_beauty_trim_undo_unenabled = 2131231038;
  
  /**
   * These four checkbox entries pair two still states with two transition names that contain _to_.
   * Each transition sorts right after the state it starts from, for example checked at 2131231039
   * and checked_to_unchecked at 2131231040.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231039;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231040;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131231041;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231042;
  
  /**
   * Each bottom-bar makeup button has a _selected and an _unselected constant on consecutive
   * values, with _selected one below, for example blush at 2131231044 and 2131231045. The matching
   * selector_makeup_bottom_ constants further down hold separate, unrelated values, so switching
   * between them needs the names, not arithmetic.
   */
  public static final int btn_makeup_bottom_blush_selected = 2131231044;
  
  public static final int btn_makeup_bottom_blush_unselected = 2131231045;
  
  public static final int btn_makeup_bottom_brow_selected = 2131231046;
  
  public static final int btn_makeup_bottom_brow_unselected = 2131231047;
  
  public static final int btn_makeup_bottom_degloss_selected = 2131231048;
  
  public static final int btn_makeup_bottom_degloss_unselected = 2131231049;
  
  public static final int btn_makeup_bottom_earring_selected = 2131231050;
  
  public static final int btn_makeup_bottom_earring_unselected = 2131231051;
  
  public static final int btn_makeup_bottom_eyecontact_selected = 2131231052;
  
  public static final int btn_makeup_bottom_eyecontact_unselected = 2131231053;
  
  public static final int btn_makeup_bottom_eyelash_selected = 2131231054;
  
  public static final int btn_makeup_bottom_eyelash_unselected = 2131231055;
  
  public static final int btn_makeup_bottom_eyelid_selected = 2131231056;
  
  public static final int btn_makeup_bottom_eyelid_unselected = 2131231057;
  
  public static final int btn_makeup_bottom_eyeline_selected = 2131231058;
  
  public static final int btn_makeup_bottom_eyeline_unselected = 2131231059;
  
  public static final int btn_makeup_bottom_eyeshadow_selected = 2131231060;
  
  public static final int btn_makeup_bottom_eyeshadow_unselected = 2131231061;
  
  public static final int btn_makeup_bottom_eyewear_selected = 2131231062;
  
  public static final int btn_makeup_bottom_eyewear_unselected = 2131231063;
  
  public static final int btn_makeup_bottom_faceart_selected = 2131231064;
  
  public static final int btn_makeup_bottom_faceart_unselected = 2131231065;
  
  public static final int btn_makeup_bottom_fair_selected = 2131231066;
  
  public static final int btn_makeup_bottom_fair_unselected = 2131231067;
  
  public static final int btn_makeup_bottom_foundation_selected = 2131231068;
  
  public static final int btn_makeup_bottom_foundation_unselected = 2131231069;
  
  public static final int btn_makeup_bottom_haircolor_selected = 2131231070;
  
  public static final int btn_makeup_bottom_haircolor_unselected = 2131231071;
  
  public static final int btn_makeup_bottom_hairstyle_selected = 2131231072;
  
  public static final int btn_makeup_bottom_hairstyle_unselected = 2131231073;
  
  public static final int btn_makeup_bottom_hat_selected = 2131231074;
  
  public static final int btn_makeup_bottom_hat_unselected = 2131231075;
  
  public static final int btn_makeup_bottom_lipstick_selected = 2131231076;
  
  public static final int btn_makeup_bottom_lipstick_unselected = 2131231077;
  
  public static final int btn_makeup_bottom_necklace_selected = 2131231078;
  
  public static final int btn_makeup_bottom_necklace_unselected = 2131231079;
  
  public static final int btn_makeup_bottom_noseshadow_selected = 2131231080;
  
  public static final int btn_makeup_bottom_noseshadow_unselected = 2131231081;
  
  public static final int btn_makeup_bottom_removepouch_selected = 2131231082;
  
  public static final int btn_makeup_bottom_removepouch_unselected = 2131231083;
  
  public static final int btn_makeup_bottom_stereoface_selected = 2131231084;
  
  public static final int btn_makeup_bottom_stereoface_unselected = 2131231085;
  
  public static final int btn_makeup_bottom_theme_selected = 2131231086;
  
  public static final int btn_makeup_bottom_theme_unselected = 2131231087;
  
  /**
   * This name is used exactly as spelled; any lookup of these two constants has to match the
   * spelling letter for letter, because Java resolves fields by exact name.
   */
  public static final int btn_makeup_bottom_whittooth_selected = 2131231088;
  
  public static final int btn_makeup_bottom_whittooth_unselected = 2131231089;
  
  /**
   * The trim buttons for face, left eye, mouth and right eye follow the same selected and
   * unselected pattern as the bottom bar, at 2131231090 through 2131231099.
   */
  public static final int btn_makeup_trim_face_selected = 2131231090;
  
  public static final int btn_makeup_trim_face_unselected = 2131231091;
  
  public static final int btn_makeup_trim_lefteye_selected = 2131231092;
  
  public static final int btn_makeup_trim_lefteye_unselected = 2131231093;
  
  /**
   * Mouth close and open sort ahead of mouth_selected because 'c' and 'o' come before 's', which
   * puts close at 2131231094 and open at 2131231095, before the selected pair at 2131231096.
   */
  public static final int btn_makeup_trim_mouth_close = 2131231094;
  
  public static final int btn_makeup_trim_mouth_open = 2131231095;
  
  public static final int btn_makeup_trim_mouth_selected = 2131231096;
  
  public static final int btn_makeup_trim_mouth_unselected = 2131231097;
  
  public static final int btn_makeup_trim_righteye_selected = 2131231098;
  
  public static final int btn_makeup_trim_righteye_unselected = 2131231099;
  
  /**
   * The radio entries mirror the checkbox block: two still states, each followed by its _to_
   * transition, from 2131231100 to 2131231103.
   */
  public static final int btn_radio_off_mtrl = 2131231100;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131231101;
  
  public static final int btn_radio_on_mtrl = 2131231102;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231103;
  
  /**
   * After the radio block the values jump from 2131231103 to 2131231111, another gap of unnamed
   * values between named ones.
   */
  public static final int btn_wig_store_back = 2131231111;
  
  public static final int btn_wig_store_switch2x2 = 2131231112;
  
  /**
   * The two switch variants differ only in the 2x2 and 3x3 suffix and sit on consecutive values
   * 2131231112 and 2131231113.
   */
  public static final int btn_wig_store_switch3x3 = 2131231113;
  
  public static final int circle_list_item_selected = 2131231114;
  
  public static final int click_wig_store_arrow_head = 2131231115;
  
  /**
   * The design_ entries form a short run from 2131231137 to 2131231141, opened by a gap of 22
   * values after click_wig_store_arrow_head.
   */
  public static final int design_fab_background = 2131231137;
  
  public static final int design_ic_visibility = 2131231138;
  
  public static final int design_ic_visibility_off = 2131231139;
  
  public static final int design_password_eye = 2131231140;
  
  public static final int design_snackbar_background = 2131231141;
  
  public static final int download = 2131231146;
  
  /**
   * The drag and smear hint entries are spread through the table by name, earring at 2131231147,
   * eyewear at 2131231159, foundation at 2131231162 and hat at 2131231170, so related hints do not
   * occupy a single range.
   */
  public static final int earring_drag_hint = 2131231147;
  
  public static final int eyewear_drag_hint = 2131231159;
  
  public static final int foundation_smear_hint = 2131231162;
  
  public static final int gesture_help_close_selector = 2131231164;
  
  public static final int hat_drag_hint = 2131231170;
  
  /**
   * The three brow hint entries sort as center, high, low and take consecutive values 2131231171
   * to 2131231173 in that order.
   */
  public static final int hint_brow_center = 2131231171;
  
  public static final int hint_brow_high = 2131231172;
  
  public static final int hint_brow_low = 2131231173;
  
  public static final int ic_arrow_back_black_24 = 2131231181;
  
  public static final int ic_brow_thumb_selected = 2131231182;
  
  public static final int ic_circle_placeholder = 2131231183;
  
  public static final int ic_clear_black_24 = 2131231184;
  
  public static final int ic_clock_black_24dp = 2131231185;
  
  public static final int ic_cry = 2131231186;
  
  /**
   * The values jump from ic_cry at 2131231186 to 2131231227 here, a gap of 41 inside the ic_
   * names.
   */
  public static final int ic_keyboard_black_24dp = 2131231227;
  
  public static final int ic_list_item_selected_none = 2131231230;
  
  public static final int ic_m3_chip_check = 2131231231;
  
  public static final int ic_m3_chip_checked_circle = 2131231232;
  
  public static final int ic_m3_chip_close = 2131231233;
  
  public static final int ic_makeup_beauty_black = 2131231234;
  
  public static final int ic_makeup_beauty_white = 2131231235;
  
  public static final int ic_makeup_new = 2131231236;
  
  public static final int ic_makeup_wig_store = 2131231237;
  
  public static final int ic_mtrl_checked_circle = 2131231238;
  
  public static final int ic_mtrl_chip_checked_black = 2131231239;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231240;
  
  public static final int ic_mtrl_chip_close_circle = 2131231241;
  
  public static final int ic_progress_hint_arrow_head = 2131231243;
  
  public static final int ic_rectangle_placeholder = 2131231244;
  
  public static final int ic_search_black_24 = 2131231245;
  
  public static final int ic_sticker_download = 2131231249;
  
  public static final int ic_trim_hint_arrow_head = 2131231250;
  
  public static final int ic_vip_dialog_close = 2131231251;
  
  public static final int ic_wig_store_refresh = 2131231252;
  
  public static final int ic_wig_store_vip = 2131231253;
  
  public static final int icon_makeup_colorbar_selected = 2131231256;
  
  /**
   * Each manual and drag-point hint has a _ch and an _en constant side by side. _ch sorts first,
   * so it holds the lower value: 2131231261 against 2131231262 here, and 2131231299 against
   * 2131231300 for the manual hint.
   */
  public static final int img_drag_point_hint_ch = 2131231261;
  
  public static final int img_drag_point_hint_en = 2131231262;
  
  public static final int img_gesture_hairstyle_help = 2131231263;
  
  public static final int img_gesture_help_close = 2131231264;
  
  public static final int img_gesture_help_close_press = 2131231265;
  
  public static final int img_item_override_select = 2131231276;
  
  public static final int img_item_select = 2131231277;
  
  /**
   * The loading frames sort by characters rather than by number, so anim1 is 2131231279, anim10 is
   * 2131231280 and anim2 is 2131231290. Code that steps through the frames in numeric order must
   * name each constant or build its own list; adding one to anim1 gives anim10, not anim2.
   */
  public static final int img_loading_anim1 = 2131231279;
  
  public static final int img_loading_anim10 = 2131231280;
  
  public static final int img_loading_anim11 = 2131231281;
  
  public static final int img_loading_anim12 = 2131231282;
  
  public static final int img_loading_anim13 = 2131231283;
  
  public static final int img_loading_anim14 = 2131231284;
  
  public static final int img_loading_anim15 = 2131231285;
  
  public static final int img_loading_anim16 = 2131231286;
  
  public static final int img_loading_anim17 = 2131231287;
  
  public static final int img_loading_anim18 = 2131231288;
  
  public static final int img_loading_anim19 = 2131231289;
  
  /**
   * anim2 sits after anim19 at 2131231290, and anim20 follows at 2131231291. Only digits 3 to 9
   * then continue in numeric order, from 2131231292 to 2131231298.
   */
  public static final int img_loading_anim2 = 2131231290;
  
  public static final int img_loading_anim20 = 2131231291;
  
  public static final int img_loading_anim3 = 2131231292;
  
  public static final int img_loading_anim4 = 2131231293;
  
  public static final int img_loading_anim5 = 2131231294;
  
  public static final int img_loading_anim6 = 2131231295;
  
  public static final int img_loading_anim7 = 2131231296;
  
  public static final int img_loading_anim8 = 2131231297;
  
  public static final int img_loading_anim9 = 2131231298;
  
  public static final int img_manual_hint_ch = 2131231299;
  
  public static final int img_manual_hint_en = 2131231300;
  
  /**
   * This frame set starts at 0, and the same character sort applies: anim0 is 2131231301, anim1 is
   * 2131231302, anim10 is 2131231303 and anim2 only comes at 2131231309. Numeric frame order again
   * has to come from the names, not from the values.
   */
  public static final int img_onekeyfairloading_anim0 = 2131231301;
  
  public static final int img_onekeyfairloading_anim1 = 2131231302;
  
  public static final int img_onekeyfairloading_anim10 = 2131231303;
  
  public static final int img_onekeyfairloading_anim11 = 2131231304;
  
  public static final int img_onekeyfairloading_anim12 = 2131231305;
  
  public static final int img_onekeyfairloading_anim13 = 2131231306;
  
  public static final int img_onekeyfairloading_anim14 = 2131231307;
  
  public static final int img_onekeyfairloading_anim15 = 2131231308;
  
  public static final int img_onekeyfairloading_anim2 = 2131231309;
  
  public static final int img_onekeyfairloading_anim3 = 2131231310;
  
  public static final int img_onekeyfairloading_anim4 = 2131231311;
  
  public static final int img_onekeyfairloading_anim5 = 2131231312;
  
  public static final int img_onekeyfairloading_anim6 = 2131231313;
  
  public static final int img_onekeyfairloading_anim7 = 2131231314;
  
  public static final int img_onekeyfairloading_anim8 = 2131231315;
  
  public static final int img_onekeyfairloading_anim9 = 2131231316;
  
  /**
   * The values jump from 2131231316 to 2131231328 here, a gap between the last fair-loading frame
   * and this entry.
   */
  public static final int imglike = 2131231328;
  
  public static final int imgnew = 2131231329;
  
  public static final int indicator_touch_zoom_preview = 2131231330;
  
  /**
   * The m3_ entries run without gaps from 2131231347 to 2131231357 and are followed straight away
   * by the material_ entries.
   */
  public static final int m3_appbar_background = 2131231347;
  
  public static final int m3_avd_hide_password = 2131231348;
  
  public static final int m3_avd_show_password = 2131231349;
  
  public static final int m3_password_eye = 2131231350;
  
  public static final int m3_popupmenu_background_overlay = 2131231351;
  
  public static final int m3_radiobutton_ripple = 2131231352;
  
  public static final int m3_selection_control_ripple = 2131231353;
  
  public static final int m3_tabs_background = 2131231354;
  
  public static final int m3_tabs_line_indicator = 2131231355;
  
  public static final int m3_tabs_rounded_line_indicator = 2131231356;
  
  public static final int m3_tabs_transparent_background = 2131231357;
  
  public static final int material_cursor_drawable = 2131231358;
  
  public static final int material_ic_calendar_black_24dp = 2131231359;
  
  public static final int material_ic_clear_black_24dp = 2131231360;
  
  public static final int material_ic_edit_black_24dp = 2131231361;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231362;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231363;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231364;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231365;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231366;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231367;
  
  /**
   * The mtrl_ names run without gaps from 2131231368 to 2131231404. Within the checkbox icon
   * group, the transition names sort by their first state, so checked_indeterminate comes before
   * indeterminate_checked.
   */
  public static final int mtrl_bottomsheet_drag_handle = 2131231368;
  
  public static final int mtrl_checkbox_button = 2131231369;
  
  public static final int mtrl_checkbox_button_checked_unchecked = 2131231370;
  
  public static final int mtrl_checkbox_button_icon = 2131231371;
  
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231372;
  
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231373;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231374;
  
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231375;
  
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231376;
  
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231377;
  
  public static final int mtrl_checkbox_button_unchecked_checked = 2131231378;
  
  public static final int mtrl_dialog_background = 2131231379;
  
  public static final int mtrl_dropdown_arrow = 2131231380;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231381;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231382;
  
  public static final int mtrl_ic_cancel = 2131231383;
  
  public static final int mtrl_ic_check_mark = 2131231384;
  
  public static final int mtrl_ic_checkbox_checked = 2131231385;
  
  public static final int mtrl_ic_checkbox_unchecked = 2131231386;
  
  public static final int mtrl_ic_error = 2131231387;
  
  public static final int mtrl_ic_indeterminate = 2131231388;
  
  public static final int mtrl_navigation_bar_item_background = 2131231389;
  
  public static final int mtrl_popupmenu_background = 2131231390;
  
  public static final int mtrl_popupmenu_background_overlay = 2131231391;
  
  /**
   * The switch thumb names combine checked, pressed and unchecked in both orders, and each
   * ordering gets its own value. For example, checked_pressed is 2131231394 while pressed_checked
   * is 2131231397, so the two are separate constants, not aliases.
   */
  public static final int mtrl_switch_thumb = 2131231392;
  
  public static final int mtrl_switch_thumb_checked = 2131231393;
  
  public static final int mtrl_switch_thumb_checked_pressed = 2131231394;
  
  public static final int mtrl_switch_thumb_checked_unchecked = 2131231395;
  
  public static final int mtrl_switch_thumb_pressed = 2131231396;
  
  public static final int mtrl_switch_thumb_pressed_checked = 2131231397;
  
  public static final int mtrl_switch_thumb_pressed_unchecked = 2131231398;
  
  public static final int mtrl_switch_thumb_unchecked = 2131231399;
  
  public static final int mtrl_switch_thumb_unchecked_checked = 2131231400;
  
  public static final int mtrl_switch_thumb_unchecked_pressed = 2131231401;
  
  public static final int mtrl_switch_track = 2131231402;
  
  public static final int mtrl_switch_track_decoration = 2131231403;
  
  public static final int mtrl_tabs_default_indicator = 2131231404;
  
  public static final int navigation_empty_icon = 2131231408;
  
  public static final int necklace_drag_hint = 2131231409;
  
  /**
   * The notification entries run from 2131231412 to 2131231423, with the low and normal
   * backgrounds each split into a base and a pressed variant.
   */
  public static final int notification_action_background = 2131231412;
  
  public static final int notification_bg = 2131231413;
  
  public static final int notification_bg_low = 2131231414;
  
  public static final int notification_bg_low_normal = 2131231415;
  
  public static final int notification_bg_low_pressed = 2131231416;
  
  public static final int notification_bg_normal = 2131231417;
  
  public static final int notification_bg_normal_pressed = 2131231418;
  
  public static final int notification_icon_background = 2131231419;
  
  public static final int notification_template_icon_bg = 2131231420;
  
  public static final int notification_template_icon_low_bg = 2131231421;
  
  public static final int notification_tile_bg = 2131231422;
  
  public static final int notify_panel_notification_icon_bg = 2131231423;
  
  /**
   * This name is used as spelled and, at 2131231424, sorts after the notification block and before
   * process_dlg_anim.
   */
  public static final int onkeyfairanim_loading = 2131231424;
  
  public static final int process_dlg_anim = 2131231433;
  
  /**
   * The dialog icons share the character sort of the frame sets: _0 is 2131231434, _1 is
   * 2131231435, then _10 and _11 at 2131231436 and 2131231437, with _2 only at 2131231438. Numeric
   * icon order therefore has to come from the names.
   */
  public static final int process_dlg_icon_0 = 2131231434;
  
  public static final int process_dlg_icon_1 = 2131231435;
  
  public static final int process_dlg_icon_10 = 2131231436;
  
  public static final int process_dlg_icon_11 = 2131231437;
  
  public static final int process_dlg_icon_2 = 2131231438;
  
  public static final int process_dlg_icon_3 = 2131231439;
  
  public static final int process_dlg_icon_4 = 2131231440;
  
  public static final int process_dlg_icon_5 = 2131231441;
  
  public static final int process_dlg_icon_6 = 2131231442;
  
  public static final int process_dlg_icon_7 = 2131231443;
  
  public static final int process_dlg_icon_8 = 2131231444;
  
  public static final int process_dlg_icon_9 = 2131231445;
  
  public static final int progress_custom_bg = 2131231447;
  
  /**
   * The values jump from progress_custom_bg at 2131231447 to 2131231470 here, a gap of 23.
   */
  public static final int rectangle_list_item_selected_makeup = 2131231470;
  
  public static final int res_tranparent = 2131231471;
  
  public static final int save_drawable = 2131231472;
  
  public static final int seekbar_progress = 2131231473;
  
  public static final int seekbar_thumb = 2131231474;
  
  /**
   * The two twoway background entries are kept exactly as spelled and sit on consecutive values
   * 2131231475 and 2131231476.
   */
  public static final int seekbar_twoway_has_srcoll_bg = 2131231475;
  
  public static final int seekbar_twoway_not_srcoll_bg = 2131231476;
  
  public static final int selector_beauty_bottom_txt = 2131231479;
  
  /**
   * The beauty trim selectors cancel, confirm, eraser, paint, redo and undo take consecutive
   * values from 2131231480 to 2131231485. Each has its own number, apart from the pressed,
   * selected and enabled constants listed above.
   */
  public static final int selector_beauty_trim_cancel = 2131231480;
  
  public static final int selector_beauty_trim_confirm = 2131231481;
  
  public static final int selector_beauty_trim_eraser = 2131231482;
  
  public static final int selector_beauty_trim_paint = 2131231483;
  
  public static final int selector_beauty_trim_redo = 2131231484;
  
  public static final int selector_beauty_trim_undo = 2131231485;
  
  public static final int selector_dialog_hint_confirm_bg = 2131231486;
  
  public static final int selector_dialog_hint_confirm_txt = 2131231487;
  
  /**
   * The values jump from 2131231487 to 2131231500 here. From this point the selector_makeup_ names
   * run without gaps to 2131231528.
   */
  public static final int selector_makeup_beauty_white_black = 2131231500;
  
  /**
   * The bottom-bar selectors follow the same subject order as the btn_makeup_bottom_ pairs above
   * but hold their own values, from 2131231501 to 2131231523, one per subject rather than two.
   */
  public static final int selector_makeup_bottom_blush = 2131231501;
  
  public static final int selector_makeup_bottom_brow = 2131231502;
  
  public static final int selector_makeup_bottom_degloss = 2131231503;
  
  public static final int selector_makeup_bottom_earring = 2131231504;
  
  public static final int selector_makeup_bottom_eyecontact = 2131231505;
  
  public static final int selector_makeup_bottom_eyelash = 2131231506;
  
  public static final int selector_makeup_bottom_eyelid = 2131231507;
  
  public static final int selector_makeup_bottom_eyeline = 2131231508;
  
  public static final int selector_makeup_bottom_eyeshadow = 2131231509;
  
  public static final int selector_makeup_bottom_eyewear = 2131231510;
  
  public static final int selector_makeup_bottom_faceart = 2131231511;
  
  public static final int selector_makeup_bottom_fair = 2131231512;
  
  public static final int selector_makeup_bottom_foundation = 2131231513;
  
  public static final int selector_makeup_bottom_haircolor = 2131231514;
  
  public static final int selector_makeup_bottom_hairstyle = 2131231515;
  
  public static final int selector_makeup_bottom_hat = 2131231516;
  
  public static final int selector_makeup_bottom_lipstick = 2131231517;
  
  public static final int selector_makeup_bottom_necklace = 2131231518;
  
  public static final int selector_makeup_bottom_noseshadow = 2131231519;
  
  public static final int selector_makeup_bottom_removepouch = 2131231520;
  
  public static final int selector_makeup_bottom_stereoface = 2131231521;
  
  public static final int selector_makeup_bottom_theme = 2131231522;
  
  public static final int selector_makeup_bottom_whitetooth = 2131231523;
  
  /**
   * The trim selectors add a mouth_open_close entry at 2131231527, between mouth and righteye,
   * which matches the close and open button pair above.
   */
  public static final int selector_makeup_trim_face = 2131231524;
  
  public static final int selector_makeup_trim_lefteye = 2131231525;
  
  public static final int selector_makeup_trim_mouth = 2131231526;
  
  public static final int selector_makeup_trim_mouth_open_close = 2131231527;
  
  public static final int selector_makeup_trim_righteye = 2131231528;
  
  public static final int selector_noface_dialog_add_face_txt = 2131231529;
  
  public static final int selector_tab_nav_bg = 2131231530;
  
  public static final int selector_wig_store_bottom_txt = 2131231531;
  
  public static final int selector_wig_store_gender_bg = 2131231532;
  
  /**
   * The sticker delete, mirror and zoom entries run from 2131231543 to 2131231545, after a gap of
   * 10 following the wig store selectors.
   */
  public static final int sticker_del = 2131231543;
  
  public static final int sticker_mirror = 2131231544;
  
  public static final int sticker_zoom = 2131231545;
  
  public static final int test_level_drawable = 2131231548;
  
  public static final int thuma_hairstyle_store = 2131231549;
  
  /**
   * The dark and light tooltip frames are consecutive, 2131231552 and 2131231553, with _dark first
   * as in the holo pairs.
   */
  public static final int tooltip_frame_dark = 2131231552;
  
  public static final int tooltip_frame_light = 2131231553;
  
  public static final int top_cancel = 2131231554;
  
  public static final int top_ok = 2131231555;
  
  /**
   * The three crop clip point entries sort as hpoint, point, vpoint and take consecutive values
   * 2131231557 to 2131231559.
   */
  public static final int ui_crop_clip_hpoint = 2131231557;
  
  public static final int ui_crop_clip_point = 2131231558;
  
  public static final int ui_crop_clip_vpoint = 2131231559;
  
  public static final int vip_buy_gradient_bg = 2131231560;
  
  public static final int vip_video_ad_bg = 2131231561;
  
  /**
   * The last two constants, 2131231564 and 2131231565, close the table. Any new drawable name that
   * sorts after wig_drag_hint would have to take a value above 2131231565 to keep the table in
   * ascending order.
   */
  public static final int wig_drag_help = 2131231564;
  
  public static final int wig_drag_hint = 2131231565;
  
  /**
   * Private and empty, so the class cannot be instantiated from outside. The fields need no
   * instance, because they are static and are inlined into callers as constants.
   */
  private R$drawable() {}
}
