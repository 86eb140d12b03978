package com.cytato.liveui;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;

/**
 * Every field here is a static final int set from a literal, so each is a compile-time constant.
 * javac copies the number into every class that reads it, and such a class keeps the old number
 * until it is recompiled after a value here changes. Being constants, the fields may also appear
 * in switch case labels and annotation arguments. No field is mutable and no class holds instance
 * state.
 */
public final class R2 {
  /**
   * Attribute ids are 42 to 46, well below the bool range, so no attr id coincides with any bool
   * or color id in this file.
   */
  public static final class attr {
    @AttrRes
    public static final int actionBarDivider=42;
    @AttrRes
    public static final int actionBarItemBackground=43;
    @AttrRes
    public static final int actionBarPopupTheme=44;
    @AttrRes
    public static final int actionBarSize=45;
    @AttrRes
    public static final int actionBarSplitStyle=46;
  }

  /**
   * Bool ids take 833 to 841, one per entry in ASCII name order, ending directly below the first
   * color id at 842.
   */
  public static final class bool {
    @BoolRes
    public static final int abc_action_bar_embed_tabs=833;
    @BoolRes
    public static final int abc_action_bar_embed_tabs_pre_jb=834;
    @BoolRes
    public static final int abc_action_bar_expanded_action_views_exclusive=835;
    @BoolRes
    public static final int abc_allow_stacked_button_bar=836;
    @BoolRes
    public static final int abc_config_actionMenuItemAllCaps=837;
    @BoolRes
    public static final int abc_config_allowActionMenuItemTextWithIcon=838;
    @BoolRes
    public static final int abc_config_closeDialogWhenTouchOutside=839;
    @BoolRes
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent=840;
    @BoolRes
    public static final int mtrl_btn_textappearance_all_caps=841;
  }

  /**
   * Color ids run from 842 to 1119 with no gaps, starting one above the last bool id, so no number
   * is shared between groups. Names are in ASCII order, which puts uppercase before underscore
   * before lowercase; that is why liveui_colorAccent precedes liveui_color_202428 and
   * liveui_color_FF6279 precedes liveui_color_ea. Ids rise by one in that same order, so an entry
   * placed in the middle means renumbering every later one to keep both properties.
   */
  public static final class color {
    @ColorRes
    public static final int abc_background_cache_hint_selector_material_dark=842;
    @ColorRes
    public static final int abc_background_cache_hint_selector_material_light=843;
    @ColorRes
    public static final int abc_btn_colored_borderless_text_material=844;
    @ColorRes
    public static final int abc_btn_colored_text_material=845;
    @ColorRes
    public static final int abc_color_highlight_material=846;
    @ColorRes
    public static final int abc_hint_foreground_material_dark=847;
    @ColorRes
    public static final int abc_hint_foreground_material_light=848;
    @ColorRes
    public static final int abc_input_method_navigation_guard=849;
    @ColorRes
    public static final int abc_primary_text_disable_only_material_dark=850;
    @ColorRes
    public static final int abc_primary_text_disable_only_material_light=851;
    @ColorRes
    public static final int abc_primary_text_material_dark=852;
    @ColorRes
    public static final int abc_primary_text_material_light=853;
    @ColorRes
    public static final int abc_search_url_text=854;
    @ColorRes
    public static final int abc_search_url_text_normal=855;
    @ColorRes
    public static final int abc_search_url_text_pressed=856;
    @ColorRes
    public static final int abc_search_url_text_selected=857;
    @ColorRes
    public static final int abc_secondary_text_material_dark=858;
    @ColorRes
    public static final int abc_secondary_text_material_light=859;
    @ColorRes
    public static final int abc_tint_btn_checkable=860;
    @ColorRes
    public static final int abc_tint_default=861;
    @ColorRes
    public static final int abc_tint_edittext=862;
    @ColorRes
    public static final int abc_tint_seek_thumb=863;
    @ColorRes
    public static final int abc_tint_spinner=864;
    @ColorRes
    public static final int abc_tint_switch_track=865;
    @ColorRes
    public static final int accent_material_dark=866;
    @ColorRes
    public static final int accent_material_light=867;
    @ColorRes
    public static final int androidx_core_ripple_material_light=868;
    @ColorRes
    public static final int androidx_core_secondary_text_default_material_light=869;
    @ColorRes
    public static final int background_floating_material_dark=870;
    @ColorRes
    public static final int background_floating_material_light=871;
    @ColorRes
    public static final int background_material_dark=872;
    @ColorRes
    public static final int background_material_light=873;
    @ColorRes
    public static final int black=874;
    @ColorRes
    public static final int bright_foreground_disabled_material_dark=875;
    @ColorRes
    public static final int bright_foreground_disabled_material_light=876;
    @ColorRes
    public static final int bright_foreground_inverse_material_dark=877;
    @ColorRes
    public static final int bright_foreground_inverse_material_light=878;
    @ColorRes
    public static final int bright_foreground_material_dark=879;
    @ColorRes
    public static final int bright_foreground_material_light=880;
    @ColorRes
    public static final int button_material_dark=881;
    @ColorRes
    public static final int button_material_light=882;
    @ColorRes
    public static final int cardview_dark_background=883;
    @ColorRes
    public static final int cardview_light_background=884;
    @ColorRes
    public static final int cardview_shadow_end_color=885;
    @ColorRes
    public static final int cardview_shadow_start_color=886;
    @ColorRes
    public static final int checkbox_themeable_attribute_color=887;
    @ColorRes
    public static final int color_5fa2ee=888;
    @ColorRes
    public static final int design_bottom_navigation_shadow_color=889;
    @ColorRes
    public static final int design_box_stroke_color=890;
    @ColorRes
    public static final int design_dark_default_color_background=891;
    @ColorRes
    public static final int design_dark_default_color_error=892;
    @ColorRes
    public static final int design_dark_default_color_on_background=893;
    @ColorRes
    public static final int design_dark_default_color_on_error=894;
    @ColorRes
    public static final int design_dark_default_color_on_primary=895;
    @ColorRes
    public static final int design_dark_default_color_on_secondary=896;
    @ColorRes
    public static final int design_dark_default_color_on_surface=897;
    @ColorRes
    public static final int design_dark_default_color_primary=898;
    @ColorRes
    public static final int design_dark_default_color_primary_dark=899;
    @ColorRes
    public static final int design_dark_default_color_primary_variant=900;
    @ColorRes
    public static final int design_dark_default_color_secondary=901;
    @ColorRes
    public static final int design_dark_default_color_secondary_variant=902;
    @ColorRes
    public static final int design_dark_default_color_surface=903;
    @ColorRes
    public static final int design_default_color_background=904;
    @ColorRes
    public static final int design_default_color_error=905;
    @ColorRes
    public static final int design_default_color_on_background=906;
    @ColorRes
    public static final int design_default_color_on_error=907;
    @ColorRes
    public static final int design_default_color_on_primary=908;
    @ColorRes
    public static final int design_default_color_on_secondary=909;
    @ColorRes
    public static final int design_default_color_on_surface=910;
    @ColorRes
    public static final int design_default_color_primary=911;
    @ColorRes
    public static final int design_default_color_primary_dark=912;
    @ColorRes
    public static final int design_default_color_primary_variant=913;
    @ColorRes
    public static final int design_default_color_secondary=914;
    @ColorRes
    public static final int design_default_color_secondary_variant=915;
    @ColorRes
    public static final int design_default_color_surface=916;
    @ColorRes
    public static final int design_error=917;
    @ColorRes
    public static final int design_fab_shadow_end_color=918;
    @ColorRes
    public static final int design_fab_shadow_mid_color=919;
    @ColorRes
    public static final int design_fab_shadow_start_color=920;
    @ColorRes
    public static final int design_fab_stroke_end_inner_color=921;
    @ColorRes
    public static final int design_fab_stroke_end_outer_color=922;
    @ColorRes
    public static final int design_fab_stroke_top_inner_color=923;
    @ColorRes
    public static final int design_fab_stroke_top_outer_color=924;
    @ColorRes
    public static final int design_icon_tint=925;
    @ColorRes
    public static final int design_snackbar_background_color=926;
    @ColorRes
    public static final int dim_foreground_disabled_material_dark=927;
    @ColorRes
    public static final int dim_foreground_disabled_material_light=928;
    @ColorRes
    public static final int dim_foreground_material_dark=929;
    @ColorRes
    public static final int dim_foreground_material_light=930;
    @ColorRes
    public static final int doodle_color_accent=931;
    @ColorRes
    public static final int doodle_down_color=932;
    @ColorRes
    public static final int doodle_top_color=933;
    /**
     * The dracula_ names match the zhihu_ names further down one for one, except for
     * zhihu_check_original_radio_disable, which has no dracula_ counterpart. That is why this run
     * has 23 ids (934 to 956) and the other has 24 (1096 to 1119). When adding to one set, check
     * whether the other needs the matching name.
     */
    @ColorRes
    public static final int dracula_album_dropdown_count_text=934;
    @ColorRes
    public static final int dracula_album_dropdown_thumbnail_placeholder=935;
    @ColorRes
    public static final int dracula_album_dropdown_title_text=936;
    @ColorRes
    public static final int dracula_album_empty_view=937;
    @ColorRes
    public static final int dracula_album_popup_bg=938;
    @ColorRes
    public static final int dracula_bottom_toolbar_apply=939;
    @ColorRes
    public static final int dracula_bottom_toolbar_apply_text=940;
    @ColorRes
    public static final int dracula_bottom_toolbar_apply_text_disable=941;
    @ColorRes
    public static final int dracula_bottom_toolbar_bg=942;
    @ColorRes
    public static final int dracula_bottom_toolbar_preview=943;
    @ColorRes
    public static final int dracula_bottom_toolbar_preview_text=944;
    @ColorRes
    public static final int dracula_bottom_toolbar_preview_text_disable=945;
    @ColorRes
    public static final int dracula_capture=946;
    @ColorRes
    public static final int dracula_item_checkCircle_backgroundColor=947;
    @ColorRes
    public static final int dracula_item_checkCircle_borderColor=948;
    @ColorRes
    public static final int dracula_item_placeholder=949;
    @ColorRes
    public static final int dracula_page_bg=950;
    @ColorRes
    public static final int dracula_preview_bottom_toolbar_apply=951;
    @ColorRes
    public static final int dracula_preview_bottom_toolbar_apply_text=952;
    @ColorRes
    public static final int dracula_preview_bottom_toolbar_apply_text_disable=953;
    @ColorRes
    public static final int dracula_preview_bottom_toolbar_back_text=954;
    @ColorRes
    public static final int dracula_primary=955;
    @ColorRes
    public static final int dracula_primary_dark=956;
    @ColorRes
    public static final int error_color_material_dark=957;
    @ColorRes
    public static final int error_color_material_light=958;
    @ColorRes
    public static final int exo_edit_mode_background_color=959;
    @ColorRes
    public static final int exo_error_message_background_color=960;
    @ColorRes
    public static final int fc_titlebar_bkg_color=961;
    @ColorRes
    public static final int foreground_material_dark=962;
    @ColorRes
    public static final int foreground_material_light=963;
    @ColorRes
    public static final int highlighted_text_material_dark=964;
    @ColorRes
    public static final int highlighted_text_material_light=965;
    @ColorRes
    public static final int hint_foreground_material_dark=966;
    @ColorRes
    public static final int hint_foreground_material_light=967;
    /**
     * The liveui_ entries occupy 968 to 992. Here the plain number suffixes (26, 80) sort before
     * the letter-led ones only because digits precede letters in ASCII, not by numeric value.
     */
    @ColorRes
    public static final int liveui_aa_transparent_black=968;
    @ColorRes
    public static final int liveui_black=969;
    @ColorRes
    public static final int liveui_colorAccent=970;
    @ColorRes
    public static final int liveui_color_202428=971;
    @ColorRes
    public static final int liveui_color_26=972;
    @ColorRes
    public static final int liveui_color_2D5BFF=973;
    @ColorRes
    public static final int liveui_color_3B3F52=974;
    @ColorRes
    public static final int liveui_color_4F546E=975;
    @ColorRes
    public static final int liveui_color_5280FB=976;
    @ColorRes
    public static final int liveui_color_586981=977;
    @ColorRes
    public static final int liveui_color_626D7B=978;
    @ColorRes
    public static final int liveui_color_80=979;
    @ColorRes
    public static final int liveui_color_8E9DAE=980;
    @ColorRes
    public static final int liveui_color_8c=981;
    @ColorRes
    public static final int liveui_color_914D526C=982;
    @ColorRes
    public static final int liveui_color_BEC9D0=983;
    @ColorRes
    public static final int liveui_color_F49A3A=984;
    @ColorRes
    public static final int liveui_color_F4F7FB=985;
    @ColorRes
    public static final int liveui_color_F8F8F8=986;
    @ColorRes
    public static final int liveui_color_FAFAFA=987;
    @ColorRes
    public static final int liveui_color_FF6279=988;
    @ColorRes
    public static final int liveui_color_ea=989;
    @ColorRes
    public static final int liveui_color_eeeeee=990;
    @ColorRes
    public static final int liveui_timer_selector=991;
    @ColorRes
    public static final int liveui_transparent=992;
    @ColorRes
    public static final int material_blue_grey_800=993;
    @ColorRes
    public static final int material_blue_grey_900=994;
    @ColorRes
    public static final int material_blue_grey_950=995;
    @ColorRes
    public static final int material_deep_teal_200=996;
    @ColorRes
    public static final int material_deep_teal_500=997;
    @ColorRes
    public static final int material_grey_100=998;
    @ColorRes
    public static final int material_grey_300=999;
    @ColorRes
    public static final int material_grey_50=1000;
    @ColorRes
    public static final int material_grey_600=1001;
    @ColorRes
    public static final int material_grey_800=1002;
    @ColorRes
    public static final int material_grey_850=1003;
    @ColorRes
    public static final int material_grey_900=1004;
    @ColorRes
    public static final int material_on_background_disabled=1005;
    @ColorRes
    public static final int material_on_background_emphasis_high_type=1006;
    @ColorRes
    public static final int material_on_background_emphasis_medium=1007;
    @ColorRes
    public static final int material_on_primary_disabled=1008;
    @ColorRes
    public static final int material_on_primary_emphasis_high_type=1009;
    @ColorRes
    public static final int material_on_primary_emphasis_medium=1010;
    @ColorRes
    public static final int material_on_surface_disabled=1011;
    @ColorRes
    public static final int material_on_surface_emphasis_high_type=1012;
    @ColorRes
    public static final int material_on_surface_emphasis_medium=1013;
    @ColorRes
    public static final int mtrl_bottom_nav_colored_item_tint=1014;
    @ColorRes
    public static final int mtrl_bottom_nav_colored_ripple_color=1015;
    @ColorRes
    public static final int mtrl_bottom_nav_item_tint=1016;
    @ColorRes
    public static final int mtrl_bottom_nav_ripple_color=1017;
    @ColorRes
    public static final int mtrl_btn_bg_color_selector=1018;
    @ColorRes
    public static final int mtrl_btn_ripple_color=1019;
    @ColorRes
    public static final int mtrl_btn_stroke_color_selector=1020;
    @ColorRes
    public static final int mtrl_btn_text_btn_bg_color_selector=1021;
    @ColorRes
    public static final int mtrl_btn_text_btn_ripple_color=1022;
    @ColorRes
    public static final int mtrl_btn_text_color_disabled=1023;
    @ColorRes
    public static final int mtrl_btn_text_color_selector=1024;
    @ColorRes
    public static final int mtrl_btn_transparent_bg_color=1025;
    @ColorRes
    public static final int mtrl_calendar_item_stroke_color=1026;
    @ColorRes
    public static final int mtrl_calendar_selected_range=1027;
    @ColorRes
    public static final int mtrl_card_view_foreground=1028;
    @ColorRes
    public static final int mtrl_card_view_ripple=1029;
    @ColorRes
    public static final int mtrl_chip_background_color=1030;
    @ColorRes
    public static final int mtrl_chip_close_icon_tint=1031;
    @ColorRes
    public static final int mtrl_chip_ripple_color=1032;
    @ColorRes
    public static final int mtrl_chip_surface_color=1033;
    @ColorRes
    public static final int mtrl_chip_text_color=1034;
    @ColorRes
    public static final int mtrl_choice_chip_background_color=1035;
    @ColorRes
    public static final int mtrl_choice_chip_ripple_color=1036;
    @ColorRes
    public static final int mtrl_choice_chip_text_color=1037;
    @ColorRes
    public static final int mtrl_error=1038;
    @ColorRes
    public static final int mtrl_extended_fab_bg_color_selector=1039;
    @ColorRes
    public static final int mtrl_extended_fab_ripple_color=1040;
    @ColorRes
    public static final int mtrl_extended_fab_text_color_selector=1041;
    @ColorRes
    public static final int mtrl_fab_ripple_color=1042;
    @ColorRes
    public static final int mtrl_filled_background_color=1043;
    @ColorRes
    public static final int mtrl_filled_icon_tint=1044;
    @ColorRes
    public static final int mtrl_filled_stroke_color=1045;
    @ColorRes
    public static final int mtrl_indicator_text_color=1046;
    @ColorRes
    public static final int mtrl_navigation_item_background_color=1047;
    @ColorRes
    public static final int mtrl_navigation_item_icon_tint=1048;
    @ColorRes
    public static final int mtrl_navigation_item_text_color=1049;
    @ColorRes
    public static final int mtrl_on_primary_text_btn_text_color_selector=1050;
    @ColorRes
    public static final int mtrl_outlined_icon_tint=1051;
    @ColorRes
    public static final int mtrl_outlined_stroke_color=1052;
    @ColorRes
    public static final int mtrl_popupmenu_overlay_color=1053;
    @ColorRes
    public static final int mtrl_scrim_color=1054;
    @ColorRes
    public static final int mtrl_tabs_colored_ripple_color=1055;
    @ColorRes
    public static final int mtrl_tabs_icon_color_selector=1056;
    @ColorRes
    public static final int mtrl_tabs_icon_color_selector_colored=1057;
    @ColorRes
    public static final int mtrl_tabs_legacy_text_color_selector=1058;
    @ColorRes
    public static final int mtrl_tabs_ripple_color=1059;
    @ColorRes
    public static final int mtrl_text_btn_text_color_selector=1060;
    @ColorRes
    public static final int mtrl_textinput_default_box_stroke_color=1061;
    @ColorRes
    public static final int mtrl_textinput_disabled_color=1062;
    @ColorRes
    public static final int mtrl_textinput_filled_box_default_background_color=1063;
    @ColorRes
    public static final int mtrl_textinput_focused_box_stroke_color=1064;
    @ColorRes
    public static final int mtrl_textinput_hovered_box_stroke_color=1065;
    @ColorRes
    public static final int notification_action_color_filter=1066;
    @ColorRes
    public static final int notification_icon_bg_color=1067;
    @ColorRes
    public static final int notification_material_background_media_default_color=1068;
    @ColorRes
    public static final int preview_bottom_size=1069;
    @ColorRes
    public static final int preview_bottom_toolbar_bg=1070;
    @ColorRes
    public static final int primary_dark_material_dark=1071;
    @ColorRes
    public static final int primary_dark_material_light=1072;
    @ColorRes
    public static final int primary_material_dark=1073;
    @ColorRes
    public static final int primary_material_light=1074;
    @ColorRes
    public static final int primary_text_default_material_dark=1075;
    @ColorRes
    public static final int primary_text_default_material_light=1076;
    @ColorRes
    public static final int primary_text_disabled_material_dark=1077;
    @ColorRes
    public static final int primary_text_disabled_material_light=1078;
    @ColorRes
    public static final int ripple_material_dark=1079;
    @ColorRes
    public static final int ripple_material_light=1080;
    @ColorRes
    public static final int secondary_text_default_material_dark=1081;
    @ColorRes
    public static final int secondary_text_default_material_light=1082;
    @ColorRes
    public static final int secondary_text_disabled_material_dark=1083;
    @ColorRes
    public static final int secondary_text_disabled_material_light=1084;
    @ColorRes
    public static final int switch_thumb_disabled_material_dark=1085;
    @ColorRes
    public static final int switch_thumb_disabled_material_light=1086;
    @ColorRes
    public static final int switch_thumb_material_dark=1087;
    @ColorRes
    public static final int switch_thumb_material_light=1088;
    @ColorRes
    public static final int switch_thumb_normal_material_dark=1089;
    @ColorRes
    public static final int switch_thumb_normal_material_light=1090;
    @ColorRes
    public static final int test_mtrl_calendar_day=1091;
    @ColorRes
    public static final int test_mtrl_calendar_day_selected=1092;
    @ColorRes
    public static final int tooltip_background_dark=1093;
    @ColorRes
    public static final int tooltip_background_light=1094;
    @ColorRes
    public static final int white=1095;
    /**
     * The zhihu_ run fills the top of the color range, ending at 1119, the largest id in the file.
     * Under the no-gap rule, a name sorting after these would take 1120.
     */
    @ColorRes
    public static final int zhihu_album_dropdown_count_text=1096;
    @ColorRes
    public static final int zhihu_album_dropdown_thumbnail_placeholder=1097;
    @ColorRes
    public static final int zhihu_album_dropdown_title_text=1098;
    @ColorRes
    public static final int zhihu_album_empty_view=1099;
    @ColorRes
    public static final int zhihu_album_popup_bg=1100;
    @ColorRes
    public static final int zhihu_bottom_toolbar_apply=1101;
    @ColorRes
    public static final int zhihu_bottom_toolbar_apply_text=1102;
    @ColorRes
    public static final int zhihu_bottom_toolbar_apply_text_disable=1103;
    @ColorRes
    public static final int zhihu_bottom_toolbar_bg=1104;
    @ColorRes
    public static final int zhihu_bottom_toolbar_preview=1105;
    @ColorRes
    public static final int zhihu_bottom_toolbar_preview_text=1106;
    @ColorRes
    public static final int zhihu_bottom_toolbar_preview_text_disable=1107;
    @ColorRes
    public static final int zhihu_capture=1108;
    @ColorRes
    public static final int zhihu_check_original_radio_disable=1109;
    @ColorRes
    public static final int zhihu_item_checkCircle_backgroundColor=1110;
    @ColorRes
    public static final int zhihu_item_checkCircle_borderColor=1111;
    @ColorRes
    public static final int zhihu_item_placeholder=1112;
    @ColorRes
    public static final int zhihu_page_bg=1113;
    @ColorRes
    public static final int zhihu_preview_bottom_toolbar_apply=1114;
    @ColorRes
    public static final int zhihu_preview_bottom_toolbar_apply_text=1115;
    @ColorRes
    public static final int zhihu_preview_bottom_toolbar_apply_text_disable=1116;
    @ColorRes
    public static final int zhihu_preview_bottom_toolbar_back_text=1117;
    @ColorRes
    public static final int zhihu_primary=1118;
    @ColorRes
    public static final int zhihu_primary_dark=1119;
  }
}
