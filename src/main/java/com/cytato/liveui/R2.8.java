package com.cytato.liveui;

import androidx.annotation.DimenRes;

/**
 * Generated resource-identifier class; holds the mtrl, notification, subtitle
 * and tooltip dimension constants.
 */
public final class R2 {
  /**
   * Holds 164 dimension ids, one per name, with values running from 0x7b2 to 0x855 with no gaps
   * (0x855 − 0x7b2 + 1 = 164). Each value is one more than the one before, in alphabetical name
   * order. Every value is a static final int set from a literal, so it is a compile-time constant.
   * The compiler copies it into each class that reads it, and those classes keep the old number
   * until they are recompiled. Being constants also lets these ids serve as annotation arguments
   * and switch case labels. Two names sharing a value would then be duplicate case labels, which
   * do not compile.
   */
  public static final class dimen {
    @DimenRes
    public static final int mtrl_badge_text_size = 0x7b2;

    @DimenRes
    public static final int mtrl_badge_with_text_radius = 0x7b3;

    @DimenRes
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7b4;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7b5;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7b6;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7b7;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7b8;

    @DimenRes
    public static final int mtrl_bottomappbar_height = 0x7b9;

    @DimenRes
    public static final int mtrl_btn_corner_radius = 0x7ba;

    @DimenRes
    public static final int mtrl_btn_dialog_btn_min_width = 0x7bb;

    @DimenRes
    public static final int mtrl_btn_disabled_elevation = 0x7bc;

    @DimenRes
    public static final int mtrl_btn_disabled_z = 0x7bd;

    @DimenRes
    public static final int mtrl_btn_elevation = 0x7be;

    @DimenRes
    public static final int mtrl_btn_focused_z = 0x7bf;

    @DimenRes
    public static final int mtrl_btn_hovered_z = 0x7c0;

    @DimenRes
    public static final int mtrl_btn_icon_btn_padding_left = 0x7c1;

    @DimenRes
    public static final int mtrl_btn_icon_padding = 0x7c2;

    @DimenRes
    public static final int mtrl_btn_inset = 0x7c3;

    @DimenRes
    public static final int mtrl_btn_letter_spacing = 0x7c4;

    @DimenRes
    public static final int mtrl_btn_padding_bottom = 0x7c5;

    @DimenRes
    public static final int mtrl_btn_padding_left = 0x7c6;

    @DimenRes
    public static final int mtrl_btn_padding_right = 0x7c7;

    @DimenRes
    public static final int mtrl_btn_padding_top = 0x7c8;

    @DimenRes
    public static final int mtrl_btn_pressed_z = 0x7c9;

    @DimenRes
    public static final int mtrl_btn_stroke_size = 0x7ca;

    @DimenRes
    public static final int mtrl_btn_text_btn_icon_padding = 0x7cb;

    @DimenRes
    public static final int mtrl_btn_text_btn_padding_left = 0x7cc;

    @DimenRes
    public static final int mtrl_btn_text_btn_padding_right = 0x7cd;

    @DimenRes
    public static final int mtrl_btn_text_size = 0x7ce;

    @DimenRes
    public static final int mtrl_btn_z = 0x7cf;

    @DimenRes
    public static final int mtrl_calendar_action_height = 0x7d0;

    @DimenRes
    public static final int mtrl_calendar_action_padding = 0x7d1;

    @DimenRes
    public static final int mtrl_calendar_bottom_padding = 0x7d2;

    @DimenRes
    public static final int mtrl_calendar_content_padding = 0x7d3;

    @DimenRes
    public static final int mtrl_calendar_day_corner = 0x7d4;

    @DimenRes
    public static final int mtrl_calendar_day_height = 0x7d5;

    @DimenRes
    public static final int mtrl_calendar_day_horizontal_padding = 0x7d6;

    @DimenRes
    public static final int mtrl_calendar_day_today_stroke = 0x7d7;

    @DimenRes
    public static final int mtrl_calendar_day_vertical_padding = 0x7d8;

    @DimenRes
    public static final int mtrl_calendar_day_width = 0x7d9;

    @DimenRes
    public static final int mtrl_calendar_days_of_week_height = 0x7da;

    @DimenRes
    public static final int mtrl_calendar_dialog_background_inset = 0x7db;

    @DimenRes
    public static final int mtrl_calendar_header_content_padding = 0x7dc;

    @DimenRes
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7dd;

    @DimenRes
    public static final int mtrl_calendar_header_divider_thickness = 0x7de;

    @DimenRes
    public static final int mtrl_calendar_header_height = 0x7df;

    @DimenRes
    public static final int mtrl_calendar_header_height_fullscreen = 0x7e0;

    @DimenRes
    public static final int mtrl_calendar_header_selection_line_height = 0x7e1;

    @DimenRes
    public static final int mtrl_calendar_header_text_padding = 0x7e2;

    @DimenRes
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7e3;

    @DimenRes
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7e4;

    @DimenRes
    public static final int mtrl_calendar_landscape_header_width = 0x7e5;

    @DimenRes
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7e6;

    @DimenRes
    public static final int mtrl_calendar_month_horizontal_padding = 0x7e7;

    @DimenRes
    public static final int mtrl_calendar_month_vertical_padding = 0x7e8;

    @DimenRes
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7e9;

    @DimenRes
    public static final int mtrl_calendar_navigation_height = 0x7ea;

    @DimenRes
    public static final int mtrl_calendar_navigation_top_padding = 0x7eb;

    @DimenRes
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7ec;

    @DimenRes
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7ed;

    @DimenRes
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7ee;

    @DimenRes
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7ef;

    @DimenRes
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f0;

    @DimenRes
    public static final int mtrl_calendar_text_input_padding_top = 0x7f1;

    @DimenRes
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f2;

    @DimenRes
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f3;

    @DimenRes
    public static final int mtrl_calendar_year_corner = 0x7f4;

    @DimenRes
    public static final int mtrl_calendar_year_height = 0x7f5;

    @DimenRes
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f6;

    @DimenRes
    public static final int mtrl_calendar_year_vertical_padding = 0x7f7;

    @DimenRes
    public static final int mtrl_calendar_year_width = 0x7f8;

    @DimenRes
    public static final int mtrl_card_checked_icon_margin = 0x7f9;

    @DimenRes
    public static final int mtrl_card_checked_icon_size = 0x7fa;

    @DimenRes
    public static final int mtrl_card_corner_radius = 0x7fb;

    @DimenRes
    public static final int mtrl_card_dragged_z = 0x7fc;

    @DimenRes
    public static final int mtrl_card_elevation = 0x7fd;

    @DimenRes
    public static final int mtrl_card_spacing = 0x7fe;

    @DimenRes
    public static final int mtrl_chip_pressed_translation_z = 0x7ff;

    /**
     * The run carries over from 0x7ff to 0x800 without a gap; the ids stay one apart across that
     * boundary.
     */
    @DimenRes
    public static final int mtrl_chip_text_size = 0x800;

    @DimenRes
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x801;

    @DimenRes
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x802;

    @DimenRes
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x803;

    @DimenRes
    public static final int mtrl_extended_fab_bottom_padding = 0x804;

    @DimenRes
    public static final int mtrl_extended_fab_corner_radius = 0x805;

    @DimenRes
    public static final int mtrl_extended_fab_disabled_elevation = 0x806;

    @DimenRes
    public static final int mtrl_extended_fab_disabled_translation_z = 0x807;

    @DimenRes
    public static final int mtrl_extended_fab_elevation = 0x808;

    @DimenRes
    public static final int mtrl_extended_fab_end_padding = 0x809;

    @DimenRes
    public static final int mtrl_extended_fab_end_padding_icon = 0x80a;

    @DimenRes
    public static final int mtrl_extended_fab_icon_size = 0x80b;

    @DimenRes
    public static final int mtrl_extended_fab_icon_text_spacing = 0x80c;

    @DimenRes
    public static final int mtrl_extended_fab_min_height = 0x80d;

    @DimenRes
    public static final int mtrl_extended_fab_min_width = 0x80e;

    @DimenRes
    public static final int mtrl_extended_fab_start_padding = 0x80f;

    @DimenRes
    public static final int mtrl_extended_fab_start_padding_icon = 0x810;

    @DimenRes
    public static final int mtrl_extended_fab_top_padding = 0x811;

    @DimenRes
    public static final int mtrl_extended_fab_translation_z_base = 0x812;

    @DimenRes
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x813;

    @DimenRes
    public static final int mtrl_extended_fab_translation_z_pressed = 0x814;

    @DimenRes
    public static final int mtrl_fab_elevation = 0x815;

    @DimenRes
    public static final int mtrl_fab_min_touch_target = 0x816;

    @DimenRes
    public static final int mtrl_fab_translation_z_hovered_focused = 0x817;

    @DimenRes
    public static final int mtrl_fab_translation_z_pressed = 0x818;

    @DimenRes
    public static final int mtrl_high_ripple_default_alpha = 0x819;

    @DimenRes
    public static final int mtrl_high_ripple_focused_alpha = 0x81a;

    @DimenRes
    public static final int mtrl_high_ripple_hovered_alpha = 0x81b;

    @DimenRes
    public static final int mtrl_high_ripple_pressed_alpha = 0x81c;

    @DimenRes
    public static final int mtrl_large_touch_target = 0x81d;

    @DimenRes
    public static final int mtrl_low_ripple_default_alpha = 0x81e;

    @DimenRes
    public static final int mtrl_low_ripple_focused_alpha = 0x81f;

    @DimenRes
    public static final int mtrl_low_ripple_hovered_alpha = 0x820;

    @DimenRes
    public static final int mtrl_low_ripple_pressed_alpha = 0x821;

    @DimenRes
    public static final int mtrl_min_touch_target_size = 0x822;

    @DimenRes
    public static final int mtrl_navigation_elevation = 0x823;

    @DimenRes
    public static final int mtrl_navigation_item_horizontal_padding = 0x824;

    @DimenRes
    public static final int mtrl_navigation_item_icon_padding = 0x825;

    @DimenRes
    public static final int mtrl_navigation_item_icon_size = 0x826;

    @DimenRes
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x827;

    @DimenRes
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x828;

    @DimenRes
    public static final int mtrl_shape_corner_size_large_component = 0x829;

    @DimenRes
    public static final int mtrl_shape_corner_size_medium_component = 0x82a;

    @DimenRes
    public static final int mtrl_shape_corner_size_small_component = 0x82b;

    @DimenRes
    public static final int mtrl_snackbar_action_text_color_alpha = 0x82c;

    @DimenRes
    public static final int mtrl_snackbar_background_corner_radius = 0x82d;

    @DimenRes
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x82e;

    @DimenRes
    public static final int mtrl_snackbar_margin = 0x82f;

    @DimenRes
    public static final int mtrl_switch_thumb_elevation = 0x830;

    @DimenRes
    public static final int mtrl_textinput_box_corner_radius_medium = 0x831;

    @DimenRes
    public static final int mtrl_textinput_box_corner_radius_small = 0x832;

    @DimenRes
    public static final int mtrl_textinput_box_label_cutout_padding = 0x833;

    @DimenRes
    public static final int mtrl_textinput_box_stroke_width_default = 0x834;

    @DimenRes
    public static final int mtrl_textinput_box_stroke_width_focused = 0x835;

    @DimenRes
    public static final int mtrl_textinput_end_icon_margin_start = 0x836;

    @DimenRes
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x837;

    @DimenRes
    public static final int mtrl_textinput_start_icon_margin_end = 0x838;

    @DimenRes
    public static final int mtrl_toolbar_default_height = 0x839;

    /**
     * The names with the notification_ prefix continue the same numbering directly after the last
     * mtrl_ id (0x839 + 1 = 0x83a), so the groups share one sequence rather than starting fresh.
     */
    @DimenRes
    public static final int notification_action_icon_size = 0x83a;

    @DimenRes
    public static final int notification_action_text_size = 0x83b;

    @DimenRes
    public static final int notification_big_circle_margin = 0x83c;

    @DimenRes
    public static final int notification_content_margin_start = 0x83d;

    @DimenRes
    public static final int notification_large_icon_height = 0x83e;

    @DimenRes
    public static final int notification_large_icon_width = 0x83f;

    @DimenRes
    public static final int notification_main_column_padding_top = 0x840;

    @DimenRes
    public static final int notification_media_narrow_margin = 0x841;

    @DimenRes
    public static final int notification_right_icon_size = 0x842;

    @DimenRes
    public static final int notification_right_side_padding_top = 0x843;

    @DimenRes
    public static final int notification_small_icon_background_padding = 0x844;

    @DimenRes
    public static final int notification_small_icon_size_as_large = 0x845;

    @DimenRes
    public static final int notification_subtext_size = 0x846;

    @DimenRes
    public static final int notification_top_pad = 0x847;

    @DimenRes
    public static final int notification_top_pad_large_text = 0x848;

    @DimenRes
    public static final int subtitle_corner_radius = 0x849;

    @DimenRes
    public static final int subtitle_outline_width = 0x84a;

    @DimenRes
    public static final int subtitle_shadow_offset = 0x84b;

    @DimenRes
    public static final int subtitle_shadow_radius = 0x84c;

    /**
     * This name sorts between the subtitle_ and tooltip_ groups, so its value (0x84d) sits between
     * theirs. Ordering follows the full name, not the mtrl_ prefix it contains.
     */
    @DimenRes
    public static final int test_mtrl_calendar_day_cornerSize = 0x84d;

    @DimenRes
    public static final int tooltip_corner_radius = 0x84e;

    @DimenRes
    public static final int tooltip_horizontal_padding = 0x84f;

    @DimenRes
    public static final int tooltip_margin = 0x850;

    @DimenRes
    public static final int tooltip_precise_anchor_extra_offset = 0x851;

    @DimenRes
    public static final int tooltip_precise_anchor_threshold = 0x852;

    @DimenRes
    public static final int tooltip_vertical_padding = 0x853;

    @DimenRes
    public static final int tooltip_y_offset_non_touch = 0x854;

    /**
     * This is the highest id here, 0x855. With values kept gap-free and in name order, a name
     * inserted anywhere earlier in the list moves every later value up by one. Any copy inlined
     * into another class would then point at a different dimension until that class is rebuilt.
     */
    @DimenRes
    public static final int tooltip_y_offset_touch = 0x855;
  }
}
