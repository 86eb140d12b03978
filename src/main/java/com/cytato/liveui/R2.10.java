package com.cytato.liveui;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;

/**
 * Every field below is a static final int set from a literal, so it is a compile-time constant.
 * That lets it appear in annotation arguments and switch case labels. Java inlines such constants
 * into the classes that use them, so a changed value only reaches callers after those callers are
 * recompiled.
 */
public final class R2 {

  /**
   * Animation entries are numbered 1 through 41, one per name, in alphabetical order. The
   * numbering has no gaps or repeats, so a new name shifts every value after it.
   */
  public static final class anim {
    /**
     * The AnimRes annotation lets Android lint flag a constant from this class passed where
     * another kind of resource is expected. The check runs at build time, not at run time.
     */
    @AnimRes
    public static final int abc_fade_in = 1;

    @AnimRes
    public static final int abc_fade_out = 2;

    @AnimRes
    public static final int abc_grow_fade_in_from_bottom = 3;

    @AnimRes
    public static final int abc_popup_enter = 4;

    @AnimRes
    public static final int abc_popup_exit = 5;

    @AnimRes
    public static final int abc_shrink_fade_out_from_bottom = 6;

    @AnimRes
    public static final int abc_slide_in_bottom = 7;

    @AnimRes
    public static final int abc_slide_in_top = 8;

    @AnimRes
    public static final int abc_slide_out_bottom = 9;

    @AnimRes
    public static final int abc_slide_out_top = 10;

    @AnimRes
    public static final int abc_tooltip_enter = 11;

    @AnimRes
    public static final int abc_tooltip_exit = 12;

    @AnimRes
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 13;

    @AnimRes
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 14;

    @AnimRes
    public static final int btn_checkbox_to_checked_icon_null_animation = 15;

    @AnimRes
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 16;

    @AnimRes
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 17;

    @AnimRes
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 18;

    @AnimRes
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 19;

    @AnimRes
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 20;

    @AnimRes
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 21;

    @AnimRes
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 22;

    @AnimRes
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 23;

    @AnimRes
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 24;

    @AnimRes
    public static final int design_bottom_sheet_slide_in = 25;

    @AnimRes
    public static final int design_bottom_sheet_slide_out = 26;

    @AnimRes
    public static final int design_snackbar_in = 27;

    @AnimRes
    public static final int design_snackbar_out = 28;

    @AnimRes
    public static final int doodle_scribble_color_bar_expand_animation = 29;

    @AnimRes
    public static final int doodle_scribble_tool_bar_shrink_animation_in = 30;

    @AnimRes
    public static final int fragment_close_enter = 31;

    @AnimRes
    public static final int fragment_close_exit = 32;

    @AnimRes
    public static final int fragment_fade_enter = 33;

    @AnimRes
    public static final int fragment_fade_exit = 34;

    @AnimRes
    public static final int fragment_fast_out_extra_slow_in = 35;

    @AnimRes
    public static final int fragment_open_enter = 36;

    @AnimRes
    public static final int fragment_open_exit = 37;

    @AnimRes
    public static final int mtrl_bottom_sheet_slide_in = 38;

    @AnimRes
    public static final int mtrl_bottom_sheet_slide_out = 39;

    @AnimRes
    public static final int mtrl_card_lowers_interpolator = 40;

    /**
     * This is the last animation entry, at 41. An added name that sorts after it would take 42.
     */
    @AnimRes
    public static final int update_loading_progressbar_anim = 41;
  }

  /**
   * Attribute entries run from 724 through 832, which is 109 names (832 - 724 + 1). They are in
   * the same alphabetical order with no gaps. The range starts at 724, not 1, so its values never
   * equal those in the animation group above. Each value must stay distinct within this group. Two
   * equal constants used as case labels in one switch would not compile.
   */
  public static final class attr {
    /**
     * AttrRes marks these for lint in the same way AnimRes does above. Passing one where an
     * animation id is expected is reported as a build-time warning.
     */
    @AttrRes
    public static final int tabIconTint = 724;

    @AttrRes
    public static final int tabIconTintMode = 725;

    @AttrRes
    public static final int tabIndicator = 726;

    @AttrRes
    public static final int tabIndicatorAnimationDuration = 727;

    @AttrRes
    public static final int tabIndicatorColor = 728;

    @AttrRes
    public static final int tabIndicatorFullWidth = 729;

    @AttrRes
    public static final int tabIndicatorGravity = 730;

    @AttrRes
    public static final int tabIndicatorHeight = 731;

    @AttrRes
    public static final int tabInlineLabel = 732;

    @AttrRes
    public static final int tabMaxWidth = 733;

    @AttrRes
    public static final int tabMinWidth = 734;

    @AttrRes
    public static final int tabMode = 735;

    @AttrRes
    public static final int tabPadding = 736;

    @AttrRes
    public static final int tabPaddingBottom = 737;

    @AttrRes
    public static final int tabPaddingEnd = 738;

    @AttrRes
    public static final int tabPaddingStart = 739;

    @AttrRes
    public static final int tabPaddingTop = 740;

    @AttrRes
    public static final int tabRippleColor = 741;

    @AttrRes
    public static final int tabSelectedTextColor = 742;

    @AttrRes
    public static final int tabStyle = 743;

    @AttrRes
    public static final int tabTextAppearance = 744;

    @AttrRes
    public static final int tabTextColor = 745;

    @AttrRes
    public static final int tabUnboundedRipple = 746;

    @AttrRes
    public static final int textAllCaps = 747;

    @AttrRes
    public static final int textAppearanceBody1 = 748;

    @AttrRes
    public static final int textAppearanceBody2 = 749;

    @AttrRes
    public static final int textAppearanceButton = 750;

    @AttrRes
    public static final int textAppearanceCaption = 751;

    @AttrRes
    public static final int textAppearanceHeadline1 = 752;

    @AttrRes
    public static final int textAppearanceHeadline2 = 753;

    @AttrRes
    public static final int textAppearanceHeadline3 = 754;

    @AttrRes
    public static final int textAppearanceHeadline4 = 755;

    @AttrRes
    public static final int textAppearanceHeadline5 = 756;

    @AttrRes
    public static final int textAppearanceHeadline6 = 757;

    @AttrRes
    public static final int textAppearanceLargePopupMenu = 758;

    @AttrRes
    public static final int textAppearanceLineHeightEnabled = 759;

    @AttrRes
    public static final int textAppearanceListItem = 760;

    @AttrRes
    public static final int textAppearanceListItemSecondary = 761;

    @AttrRes
    public static final int textAppearanceListItemSmall = 762;

    @AttrRes
    public static final int textAppearanceOverline = 763;

    @AttrRes
    public static final int textAppearancePopupMenuHeader = 764;

    @AttrRes
    public static final int textAppearanceSearchResultSubtitle = 765;

    @AttrRes
    public static final int textAppearanceSearchResultTitle = 766;

    @AttrRes
    public static final int textAppearanceSmallPopupMenu = 767;

    @AttrRes
    public static final int textAppearanceSubtitle1 = 768;

    @AttrRes
    public static final int textAppearanceSubtitle2 = 769;

    @AttrRes
    public static final int textColorAlertDialogListItem = 770;

    @AttrRes
    public static final int textColorSearchUrl = 771;

    @AttrRes
    public static final int textEndPadding = 772;

    @AttrRes
    public static final int textInputStyle = 773;

    @AttrRes
    public static final int textLocale = 774;

    @AttrRes
    public static final int textStartPadding = 775;

    @AttrRes
    public static final int theme = 776;

    @AttrRes
    public static final int themeLineHeight = 777;

    @AttrRes
    public static final int thickness = 778;

    @AttrRes
    public static final int thumbTextPadding = 779;

    @AttrRes
    public static final int thumbTint = 780;

    @AttrRes
    public static final int thumbTintMode = 781;

    @AttrRes
    public static final int tickMark = 782;

    @AttrRes
    public static final int tickMarkTint = 783;

    @AttrRes
    public static final int tickMarkTintMode = 784;

    /**
     * Names in snake_case sort among the camelCase ones by plain character order, so this entry
     * falls between tickMarkTintMode and tint.
     */
    @AttrRes
    public static final int time_bar_min_update_interval = 785;

    @AttrRes
    public static final int tint = 786;

    @AttrRes
    public static final int tintMode = 787;

    @AttrRes
    public static final int title = 788;

    @AttrRes
    public static final int titleEnabled = 789;

    @AttrRes
    public static final int titleMargin = 790;

    @AttrRes
    public static final int titleMarginBottom = 791;

    @AttrRes
    public static final int titleMarginEnd = 792;

    @AttrRes
    public static final int titleMarginStart = 793;

    @AttrRes
    public static final int titleMarginTop = 794;

    @AttrRes
    public static final int titleMargins = 795;

    @AttrRes
    public static final int titleTextAppearance = 796;

    @AttrRes
    public static final int titleTextColor = 797;

    @AttrRes
    public static final int titleTextStyle = 798;

    @AttrRes
    public static final int toolbar = 799;

    @AttrRes
    public static final int toolbarId = 800;

    @AttrRes
    public static final int toolbarNavigationButtonStyle = 801;

    @AttrRes
    public static final int toolbarStyle = 802;

    @AttrRes
    public static final int tooltipForegroundColor = 803;

    @AttrRes
    public static final int tooltipFrameBackground = 804;

    @AttrRes
    public static final int tooltipText = 805;

    @AttrRes
    public static final int touch_target_height = 806;

    @AttrRes
    public static final int track = 807;

    @AttrRes
    public static final int trackTint = 808;

    @AttrRes
    public static final int trackTintMode = 809;

    @AttrRes
    public static final int ttcIndex = 810;

    @AttrRes
    public static final int unplayed_color = 811;

    @AttrRes
    public static final int useCompatPadding = 812;

    @AttrRes
    public static final int useMaterialThemeColors = 813;

    @AttrRes
    public static final int use_artwork = 814;

    @AttrRes
    public static final int use_controller = 815;

    @AttrRes
    public static final int use_sensor_rotation = 816;

    @AttrRes
    public static final int vertical_spacing = 817;

    @AttrRes
    public static final int viewInflaterClass = 818;

    @AttrRes
    public static final int voiceIcon = 819;

    @AttrRes
    public static final int windowActionBar = 820;

    @AttrRes
    public static final int windowActionBarOverlay = 821;

    @AttrRes
    public static final int windowActionModeOverlay = 822;

    @AttrRes
    public static final int windowFixedHeightMajor = 823;

    @AttrRes
    public static final int windowFixedHeightMinor = 824;

    @AttrRes
    public static final int windowFixedWidthMajor = 825;

    @AttrRes
    public static final int windowFixedWidthMinor = 826;

    @AttrRes
    public static final int windowMinWidthMajor = 827;

    @AttrRes
    public static final int windowMinWidthMinor = 828;

    @AttrRes
    public static final int windowNoTitle = 829;

    @AttrRes
    public static final int yearSelectedStyle = 830;

    @AttrRes
    public static final int yearStyle = 831;

    /**
     * This is the final attribute entry, at 832. The alphabetical order means a name sorting
     * before it would renumber this one too.
     */
    @AttrRes
    public static final int yearTodayStyle = 832;
  }
}
