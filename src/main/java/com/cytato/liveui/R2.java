/*
 * Maps each resource name to a compile-time int constant, grouped by resource kind into static
 * nested classes, and tags every constant with the matching androidx resource annotation so lint
 * can flag a constant of one kind passed where another kind is expected. Every field is static
 * final with a literal initializer, so the values are legal in annotation attributes and switch
 * case labels. Javac also copies each value into every class that reads it, so a renumbered value
 * reaches a caller only after that caller is recompiled. No two constants in the file share a
 * value, because each nested class takes its own ranges, starting at 1 in anim. Outside styleable,
 * each run of consecutive values lists its names in character-code order (digits, then uppercase
 * letters, then '_', then lowercase letters), while styleable first groups its names by the owner
 * before the first underscore.
 */
package com.cytato.liveui;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * Is final and declares no constructor, so Java supplies a public no-argument one, but nothing
 * ever needs an instance: R2 has no fields of its own, and every constant is reached through a
 * qualified name such as R2.id.title on a static nested class.
 */
public final class R2 {

    /**
     * Holds the animation constants 1 through 41, one per name with no gaps; 1 is the lowest value
     * anywhere in R2, and the order of the values follows the names' character-code order.
     */
    public static final class anim {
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
        /**
         * These two share their first words but differ after them, and 'c' (99) sorts before 't'
         * (116), so the color_bar name takes 29 and the tool_bar name takes 30.
         */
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
         * At 41 this is the highest animation value, and attr starts at 42, so a new animation
         * constant numbered 42 or above would equal an attr constant.
         */
        @AnimRes
        public static final int update_loading_progressbar_anim = 41;
    }

    /**
     * Holds attribute constants in two runs, 42 to 46 and then 724 to 832; no constant in this
     * file uses any number from 47 to 723, so the jump leaves those numbers unused rather than
     * shared.
     */
    public static final class attr {
        @AttrRes
        public static final int actionBarDivider = 42;
        @AttrRes
        public static final int actionBarItemBackground = 43;
        @AttrRes
        public static final int actionBarPopupTheme = 44;
        @AttrRes
        public static final int actionBarSize = 45;
        @AttrRes
        public static final int actionBarSplitStyle = 46;


        /**
         * The count resumes at 724 directly after actionBarSplitStyle's 46 and then rises by one
         * per name, for example tabIconTint 724, tabIconTintMode 725 and tabIndicator 726, because
         * a name that is a prefix of another sorts first.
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
        /**
         * textAllCaps (747) follows tabUnboundedRipple (746) because, after the shared 't', 'a'
         * (97) sorts before 'e' (101).
         */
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
        /**
         * theme (776) comes just before themeLineHeight (777): when one name is a prefix of
         * another, the shorter one sorts first.
         */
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
         * This underscored name sits between tickMarkTintMode (784) and tint (786) because the
         * comparison is by raw character code: after the shared "ti", 'c' sorts before 'm' and 'm'
         * before 'n'. Underscored and camel-case names therefore interleave instead of forming
         * separate blocks.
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
        /**
         * touch_target_height (806) falls between tooltipText (805) and track (807) by the same
         * rule: "too" before "tou" because 'o' precedes 'u', and "tou" before "tra" because 'o'
         * precedes 'r'.
         */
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
        /**
         * useCompatPadding (812) and useMaterialThemeColors (813) both precede use_artwork (814),
         * because the uppercase 'C' (67) and 'M' (77) sort before '_' (95).
         */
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
         * yearTodayStyle closes attr at 832, and bool opens at 833, so the two classes meet with
         * no unused number between them.
         */
        @AttrRes
        public static final int yearTodayStyle = 832;
    }

    /**
     * Holds nine boolean constants, 833 through 841, each one above the last in declaration order.
     */
    public static final class bool {
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 833;
        @BoolRes
        public static final int abc_action_bar_embed_tabs_pre_jb = 834;
        @BoolRes
        public static final int abc_action_bar_expanded_action_views_exclusive = 835;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 836;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 837;
        @BoolRes
        public static final int abc_config_allowActionMenuItemTextWithIcon = 838;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 839;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 840;
        @BoolRes
        public static final int mtrl_btn_textappearance_all_caps = 841;
    }

    /**
     * Holds 278 color constants, 842 through 1119, with no gaps; the blank lines inside the class
     * do not mark any break in the numbering.
     */
    public static final class color {
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 842;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 843;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 844;
        @ColorRes
        public static final int abc_btn_colored_text_material = 845;
        @ColorRes
        public static final int abc_color_highlight_material = 846;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 847;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 848;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 849;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 850;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 851;
        @ColorRes
        public static final int abc_primary_text_material_dark = 852;
        @ColorRes
        public static final int abc_primary_text_material_light = 853;
        @ColorRes
        public static final int abc_search_url_text = 854;
        @ColorRes
        public static final int abc_search_url_text_normal = 855;
        @ColorRes
        public static final int abc_search_url_text_pressed = 856;
        @ColorRes
        public static final int abc_search_url_text_selected = 857;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 858;
        @ColorRes
        public static final int abc_secondary_text_material_light = 859;
        @ColorRes
        public static final int abc_tint_btn_checkable = 860;
        @ColorRes
        public static final int abc_tint_default = 861;
        @ColorRes
        public static final int abc_tint_edittext = 862;
        @ColorRes
        public static final int abc_tint_seek_thumb = 863;
        @ColorRes
        public static final int abc_tint_spinner = 864;
        @ColorRes
        public static final int abc_tint_switch_track = 865;
        @ColorRes
        public static final int accent_material_dark = 866;
        @ColorRes
        public static final int accent_material_light = 867;
        @ColorRes
        public static final int androidx_core_ripple_material_light = 868;
        @ColorRes
        public static final int androidx_core_secondary_text_default_material_light = 869;
        @ColorRes
        public static final int background_floating_material_dark = 870;
        @ColorRes
        public static final int background_floating_material_light = 871;
        @ColorRes
        public static final int background_material_dark = 872;
        @ColorRes
        public static final int background_material_light = 873;
        @ColorRes
        public static final int black = 874;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 875;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 876;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 877;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 878;
        @ColorRes
        public static final int bright_foreground_material_dark = 879;
        @ColorRes
        public static final int bright_foreground_material_light = 880;
        @ColorRes
        public static final int button_material_dark = 881;
        @ColorRes
        public static final int button_material_light = 882;
        @ColorRes
        public static final int cardview_dark_background = 883;
        @ColorRes
        public static final int cardview_light_background = 884;
        @ColorRes
        public static final int cardview_shadow_end_color = 885;
        @ColorRes
        public static final int cardview_shadow_start_color = 886;
        @ColorRes
        public static final int checkbox_themeable_attribute_color = 887;
        /**
         * The hex-like text in this name has no bearing on its value, 888, which comes only from
         * the name's place in the sorted list between checkbox_themeable_attribute_color (887) and
         * design_bottom_navigation_shadow_color (889).
         */
        @ColorRes
        public static final int color_5fa2ee = 888;
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 889;
        @ColorRes
        public static final int design_box_stroke_color = 890;
        @ColorRes
        public static final int design_dark_default_color_background = 891;
        @ColorRes
        public static final int design_dark_default_color_error = 892;
        @ColorRes
        public static final int design_dark_default_color_on_background = 893;
        @ColorRes
        public static final int design_dark_default_color_on_error = 894;
        @ColorRes
        public static final int design_dark_default_color_on_primary = 895;
        @ColorRes
        public static final int design_dark_default_color_on_secondary = 896;
        @ColorRes
        public static final int design_dark_default_color_on_surface = 897;
        @ColorRes
        public static final int design_dark_default_color_primary = 898;
        @ColorRes
        public static final int design_dark_default_color_primary_dark = 899;
        @ColorRes
        public static final int design_dark_default_color_primary_variant = 900;
        @ColorRes
        public static final int design_dark_default_color_secondary = 901;
        @ColorRes
        public static final int design_dark_default_color_secondary_variant = 902;
        @ColorRes
        public static final int design_dark_default_color_surface = 903;
        @ColorRes
        public static final int design_default_color_background = 904;
        @ColorRes
        public static final int design_default_color_error = 905;
        @ColorRes
        public static final int design_default_color_on_background = 906;
        @ColorRes
        public static final int design_default_color_on_error = 907;
        @ColorRes
        public static final int design_default_color_on_primary = 908;
        @ColorRes
        public static final int design_default_color_on_secondary = 909;
        @ColorRes
        public static final int design_default_color_on_surface = 910;
        @ColorRes
        public static final int design_default_color_primary = 911;
        @ColorRes
        public static final int design_default_color_primary_dark = 912;
        @ColorRes
        public static final int design_default_color_primary_variant = 913;
        @ColorRes
        public static final int design_default_color_secondary = 914;
        @ColorRes
        public static final int design_default_color_secondary_variant = 915;
        @ColorRes
        public static final int design_default_color_surface = 916;
        @ColorRes
        public static final int design_error = 917;
        @ColorRes
        public static final int design_fab_shadow_end_color = 918;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 919;
        @ColorRes
        public static final int design_fab_shadow_start_color = 920;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 921;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 922;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 923;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 924;
        @ColorRes
        public static final int design_icon_tint = 925;
        @ColorRes
        public static final int design_snackbar_background_color = 926;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 927;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 928;
        @ColorRes
        public static final int dim_foreground_material_dark = 929;
        @ColorRes
        public static final int dim_foreground_material_light = 930;
        @ColorRes
        public static final int doodle_color_accent = 931;
        @ColorRes
        public static final int doodle_down_color = 932;
        @ColorRes
        public static final int doodle_top_color = 933;

        /**
         * A group of 23 constants, 934 to 956, whose name suffixes reappear in the group of 24
         * that starts at 1096; that later group has one extra member, so the two groups are not
         * aligned by offset.
         */
        @ColorRes
        public static final int dracula_album_dropdown_count_text = 934;
        @ColorRes
        public static final int dracula_album_dropdown_thumbnail_placeholder = 935;
        @ColorRes
        public static final int dracula_album_dropdown_title_text = 936;
        @ColorRes
        public static final int dracula_album_empty_view = 937;
        @ColorRes
        public static final int dracula_album_popup_bg = 938;
        @ColorRes
        public static final int dracula_bottom_toolbar_apply = 939;
        @ColorRes
        public static final int dracula_bottom_toolbar_apply_text = 940;
        @ColorRes
        public static final int dracula_bottom_toolbar_apply_text_disable = 941;
        @ColorRes
        public static final int dracula_bottom_toolbar_bg = 942;
        @ColorRes
        public static final int dracula_bottom_toolbar_preview = 943;
        @ColorRes
        public static final int dracula_bottom_toolbar_preview_text = 944;
        @ColorRes
        public static final int dracula_bottom_toolbar_preview_text_disable = 945;
        @ColorRes
        public static final int dracula_capture = 946;
        @ColorRes
        public static final int dracula_item_checkCircle_backgroundColor = 947;
        @ColorRes
        public static final int dracula_item_checkCircle_borderColor = 948;
        @ColorRes
        public static final int dracula_item_placeholder = 949;
        @ColorRes
        public static final int dracula_page_bg = 950;
        @ColorRes
        public static final int dracula_preview_bottom_toolbar_apply = 951;
        @ColorRes
        public static final int dracula_preview_bottom_toolbar_apply_text = 952;
        @ColorRes
        public static final int dracula_preview_bottom_toolbar_apply_text_disable = 953;
        @ColorRes
        public static final int dracula_preview_bottom_toolbar_back_text = 954;
        @ColorRes
        public static final int dracula_primary = 955;
        @ColorRes
        public static final int dracula_primary_dark = 956;
        @ColorRes
        public static final int error_color_material_dark = 957;
        @ColorRes
        public static final int error_color_material_light = 958;
        /**
         * The two exo_ color names take 959 and 960, between error_color_material_light (958) and
         * fc_titlebar_bkg_color (961), simply because "exo" sorts after "err" and before "fc_".
         */
        @ColorRes
        public static final int exo_edit_mode_background_color = 959;
        @ColorRes
        public static final int exo_error_message_background_color = 960;
        @ColorRes
        public static final int fc_titlebar_bkg_color = 961;
        @ColorRes
        public static final int foreground_material_dark = 962;
        @ColorRes
        public static final int foreground_material_light = 963;
        @ColorRes
        public static final int highlighted_text_material_dark = 964;
        @ColorRes
        public static final int highlighted_text_material_light = 965;
        @ColorRes
        public static final int hint_foreground_material_dark = 966;
        @ColorRes
        public static final int hint_foreground_material_light = 967;

        /**
         * The prefixed run from here to 992 follows character codes strictly, so the groups of
         * hex-like suffixes below sort by those codes and not by any numeric reading of them.
         */
        @ColorRes
        public static final int liveui_aa_transparent_black = 968;
        @ColorRes
        public static final int liveui_black = 969;
        /**
         * liveui_colorAccent (970) comes before liveui_color_202428 (971) because 'A' (65) sorts
         * below '_' (95).
         */
        @ColorRes
        public static final int liveui_colorAccent = 970;
        @ColorRes
        public static final int liveui_color_202428 = 971;
        @ColorRes
        public static final int liveui_color_26 = 972;
        @ColorRes
        public static final int liveui_color_2D5BFF = 973;
        @ColorRes
        public static final int liveui_color_3B3F52 = 974;
        @ColorRes
        public static final int liveui_color_4F546E = 975;
        @ColorRes
        public static final int liveui_color_5280FB = 976;
        @ColorRes
        public static final int liveui_color_586981 = 977;
        @ColorRes
        public static final int liveui_color_626D7B = 978;
        @ColorRes
        public static final int liveui_color_80 = 979;
        @ColorRes
        public static final int liveui_color_8E9DAE = 980;
        /**
         * liveui_color_8E9DAE (980) precedes this one (981) because 'E' is 69 and 'c' is 99, and
         * this one precedes liveui_color_914D526C (982) because '8' (56) is below '9' (57).
         */
        @ColorRes
        public static final int liveui_color_8c = 981;
        @ColorRes
        public static final int liveui_color_914D526C = 982;
        @ColorRes
        public static final int liveui_color_BEC9D0 = 983;
        @ColorRes
        public static final int liveui_color_F49A3A = 984;
        @ColorRes
        public static final int liveui_color_F4F7FB = 985;
        @ColorRes
        public static final int liveui_color_F8F8F8 = 986;
        @ColorRes
        public static final int liveui_color_FAFAFA = 987;
        /**
         * FF6279 (988) comes before ea (989) and eeeeee (990) because every uppercase letter code
         * is below every lowercase one, whatever the letters spell.
         */
        @ColorRes
        public static final int liveui_color_FF6279 = 988;
        @ColorRes
        public static final int liveui_color_ea = 989;
        @ColorRes
        public static final int liveui_color_eeeeee = 990;
        @ColorRes
        public static final int liveui_timer_selector = 991;
        @ColorRes
        public static final int liveui_transparent = 992;
        @ColorRes
        public static final int material_blue_grey_800 = 993;
        @ColorRes
        public static final int material_blue_grey_900 = 994;
        @ColorRes
        public static final int material_blue_grey_950 = 995;
        @ColorRes
        public static final int material_deep_teal_200 = 996;
        @ColorRes
        public static final int material_deep_teal_500 = 997;
        @ColorRes
        public static final int material_grey_100 = 998;
        @ColorRes
        public static final int material_grey_300 = 999;
        @ColorRes
        public static final int material_grey_50 = 1000;
        @ColorRes
        public static final int material_grey_600 = 1001;
        @ColorRes
        public static final int material_grey_800 = 1002;
        @ColorRes
        public static final int material_grey_850 = 1003;
        @ColorRes
        public static final int material_grey_900 = 1004;
        @ColorRes
        public static final int material_on_background_disabled = 1005;
        @ColorRes
        public static final int material_on_background_emphasis_high_type = 1006;
        @ColorRes
        public static final int material_on_background_emphasis_medium = 1007;
        @ColorRes
        public static final int material_on_primary_disabled = 1008;
        @ColorRes
        public static final int material_on_primary_emphasis_high_type = 1009;
        @ColorRes
        public static final int material_on_primary_emphasis_medium = 1010;
        @ColorRes
        public static final int material_on_surface_disabled = 1011;
        @ColorRes
        public static final int material_on_surface_emphasis_high_type = 1012;
        @ColorRes
        public static final int material_on_surface_emphasis_medium = 1013;
        @ColorRes
        public static final int mtrl_bottom_nav_colored_item_tint = 1014;
        @ColorRes
        public static final int mtrl_bottom_nav_colored_ripple_color = 1015;
        @ColorRes
        public static final int mtrl_bottom_nav_item_tint = 1016;
        @ColorRes
        public static final int mtrl_bottom_nav_ripple_color = 1017;
        @ColorRes
        public static final int mtrl_btn_bg_color_selector = 1018;
        @ColorRes
        public static final int mtrl_btn_ripple_color = 1019;
        @ColorRes
        public static final int mtrl_btn_stroke_color_selector = 1020;
        @ColorRes
        public static final int mtrl_btn_text_btn_bg_color_selector = 1021;
        @ColorRes
        public static final int mtrl_btn_text_btn_ripple_color = 1022;
        @ColorRes
        public static final int mtrl_btn_text_color_disabled = 1023;
        @ColorRes
        public static final int mtrl_btn_text_color_selector = 1024;
        @ColorRes
        public static final int mtrl_btn_transparent_bg_color = 1025;
        @ColorRes
        public static final int mtrl_calendar_item_stroke_color = 1026;
        @ColorRes
        public static final int mtrl_calendar_selected_range = 1027;
        @ColorRes
        public static final int mtrl_card_view_foreground = 1028;
        @ColorRes
        public static final int mtrl_card_view_ripple = 1029;
        @ColorRes
        public static final int mtrl_chip_background_color = 1030;
        @ColorRes
        public static final int mtrl_chip_close_icon_tint = 1031;
        @ColorRes
        public static final int mtrl_chip_ripple_color = 1032;
        @ColorRes
        public static final int mtrl_chip_surface_color = 1033;
        @ColorRes
        public static final int mtrl_chip_text_color = 1034;
        @ColorRes
        public static final int mtrl_choice_chip_background_color = 1035;
        @ColorRes
        public static final int mtrl_choice_chip_ripple_color = 1036;
        @ColorRes
        public static final int mtrl_choice_chip_text_color = 1037;
        @ColorRes
        public static final int mtrl_error = 1038;
        @ColorRes
        public static final int mtrl_extended_fab_bg_color_selector = 1039;
        @ColorRes
        public static final int mtrl_extended_fab_ripple_color = 1040;
        @ColorRes
        public static final int mtrl_extended_fab_text_color_selector = 1041;
        @ColorRes
        public static final int mtrl_fab_ripple_color = 1042;
        @ColorRes
        public static final int mtrl_filled_background_color = 1043;
        @ColorRes
        public static final int mtrl_filled_icon_tint = 1044;
        @ColorRes
        public static final int mtrl_filled_stroke_color = 1045;
        @ColorRes
        public static final int mtrl_indicator_text_color = 1046;
        @ColorRes
        public static final int mtrl_navigation_item_background_color = 1047;
        @ColorRes
        public static final int mtrl_navigation_item_icon_tint = 1048;
        @ColorRes
        public static final int mtrl_navigation_item_text_color = 1049;
        @ColorRes
        public static final int mtrl_on_primary_text_btn_text_color_selector = 1050;
        @ColorRes
        public static final int mtrl_outlined_icon_tint = 1051;
        @ColorRes
        public static final int mtrl_outlined_stroke_color = 1052;
        @ColorRes
        public static final int mtrl_popupmenu_overlay_color = 1053;
        @ColorRes
        public static final int mtrl_scrim_color = 1054;
        @ColorRes
        public static final int mtrl_tabs_colored_ripple_color = 1055;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector = 1056;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector_colored = 1057;
        @ColorRes
        public static final int mtrl_tabs_legacy_text_color_selector = 1058;
        @ColorRes
        public static final int mtrl_tabs_ripple_color = 1059;
        @ColorRes
        public static final int mtrl_text_btn_text_color_selector = 1060;
        @ColorRes
        public static final int mtrl_textinput_default_box_stroke_color = 1061;
        @ColorRes
        public static final int mtrl_textinput_disabled_color = 1062;
        @ColorRes
        public static final int mtrl_textinput_filled_box_default_background_color = 1063;
        @ColorRes
        public static final int mtrl_textinput_focused_box_stroke_color = 1064;
        @ColorRes
        public static final int mtrl_textinput_hovered_box_stroke_color = 1065;
        @ColorRes
        public static final int notification_action_color_filter = 1066;
        @ColorRes
        public static final int notification_icon_bg_color = 1067;
        @ColorRes
        public static final int notification_material_background_media_default_color = 1068;
        @ColorRes
        public static final int preview_bottom_size = 1069;
        @ColorRes
        public static final int preview_bottom_toolbar_bg = 1070;
        @ColorRes
        public static final int primary_dark_material_dark = 1071;
        @ColorRes
        public static final int primary_dark_material_light = 1072;
        @ColorRes
        public static final int primary_material_dark = 1073;
        @ColorRes
        public static final int primary_material_light = 1074;
        @ColorRes
        public static final int primary_text_default_material_dark = 1075;
        @ColorRes
        public static final int primary_text_default_material_light = 1076;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 1077;
        @ColorRes
        public static final int primary_text_disabled_material_light = 1078;
        @ColorRes
        public static final int ripple_material_dark = 1079;
        @ColorRes
        public static final int ripple_material_light = 1080;
        @ColorRes
        public static final int secondary_text_default_material_dark = 1081;
        @ColorRes
        public static final int secondary_text_default_material_light = 1082;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 1083;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 1084;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 1085;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 1086;
        @ColorRes
        public static final int switch_thumb_material_dark = 1087;
        @ColorRes
        public static final int switch_thumb_material_light = 1088;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 1089;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 1090;
        @ColorRes
        public static final int test_mtrl_calendar_day = 1091;
        @ColorRes
        public static final int test_mtrl_calendar_day_selected = 1092;
        @ColorRes
        public static final int tooltip_background_dark = 1093;
        @ColorRes
        public static final int tooltip_background_light = 1094;
        /**
         * After the last tooltip_ name (1094), white takes 1095, and the 24-name group that
         * follows starts at 1096.
         */
        @ColorRes
        public static final int white = 1095;

        /**
         * Spans 1096 to 1119, one more than the group starting at 934, because the
         * check_original_radio_disable name (1109) has no counterpart there. Offsets therefore
         * drift after it: item_checkCircle_backgroundColor is 947, 13 past 934, in the earlier
         * group, but 1110, 14 past 1096, here.
         */
        @ColorRes
        public static final int zhihu_album_dropdown_count_text = 1096;
        @ColorRes
        public static final int zhihu_album_dropdown_thumbnail_placeholder = 1097;
        @ColorRes
        public static final int zhihu_album_dropdown_title_text = 1098;
        @ColorRes
        public static final int zhihu_album_empty_view = 1099;
        @ColorRes
        public static final int zhihu_album_popup_bg = 1100;
        @ColorRes
        public static final int zhihu_bottom_toolbar_apply = 1101;
        @ColorRes
        public static final int zhihu_bottom_toolbar_apply_text = 1102;
        @ColorRes
        public static final int zhihu_bottom_toolbar_apply_text_disable = 1103;
        @ColorRes
        public static final int zhihu_bottom_toolbar_bg = 1104;
        @ColorRes
        public static final int zhihu_bottom_toolbar_preview = 1105;
        @ColorRes
        public static final int zhihu_bottom_toolbar_preview_text = 1106;
        @ColorRes
        public static final int zhihu_bottom_toolbar_preview_text_disable = 1107;
        @ColorRes
        public static final int zhihu_capture = 1108;
        @ColorRes
        public static final int zhihu_check_original_radio_disable = 1109;
        @ColorRes
        public static final int zhihu_item_checkCircle_backgroundColor = 1110;
        @ColorRes
        public static final int zhihu_item_checkCircle_borderColor = 1111;
        @ColorRes
        public static final int zhihu_item_placeholder = 1112;
        @ColorRes
        public static final int zhihu_page_bg = 1113;
        @ColorRes
        public static final int zhihu_preview_bottom_toolbar_apply = 1114;
        @ColorRes
        public static final int zhihu_preview_bottom_toolbar_apply_text = 1115;
        @ColorRes
        public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 1116;
        @ColorRes
        public static final int zhihu_preview_bottom_toolbar_back_text = 1117;
        @ColorRes
        public static final int zhihu_primary = 1118;
        /**
         * At 1119 this is the highest color value; no constant in this file uses 1120 through
         * 1969, so the color class can grow into that span without meeting another class.
         */
        @ColorRes
        public static final int zhihu_primary_dark = 1119;
    }

    /**
     * Holds the dimension constants written in hex, from 0x7b2 to 0x855; the notation differs from
     * the decimal classes, but the values still rise by one per name.
     */
    public static final class dimen {
        /**
         * 0x7b2 is 7·256 + 11·16 + 2 = 1970, the first dimension value.
         */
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
        /**
         * 0x7ff is 2047, the last value before the hex carry.
         */
        @DimenRes
        public static final int mtrl_chip_pressed_translation_z = 0x7ff;

        /**
         * 0x800 is 2048, one above the previous 0x7ff (2047); the carry changes three hex digits,
         * but the step is still one.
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
         * 0x83a is 2106, one past mtrl_toolbar_default_height's 0x839 (2105); the blank line above
         * marks no break in the numbering.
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
        /**
         * These four dimensions, 0x849 to 0x84c (2121 to 2124), sort between
         * notification_top_pad_large_text (0x848) and test_mtrl_calendar_day_cornerSize (0x84d)
         * because 'u' follows 'o' and precedes 'e' only after the shared 's' and 't' prefixes are
         * compared.
         */
        @DimenRes
        public static final int subtitle_corner_radius = 0x849;
        @DimenRes
        public static final int subtitle_outline_width = 0x84a;
        @DimenRes
        public static final int subtitle_shadow_offset = 0x84b;
        @DimenRes
        public static final int subtitle_shadow_radius = 0x84c;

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
         * 0x855 is 2133, the last dimension value; drawable's first constant is 2134, so dimen and
         * drawable are contiguous even though one is written in hex and the other in decimal.
         */
        @DimenRes
        public static final int tooltip_y_offset_touch = 0x855;
    }

    /**
     * Holds 30 drawable constants, 2134 through 2163, continuing directly from the last dimension
     * value.
     */
    public static final class drawable {
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2134;

        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2135;
        @DrawableRes
        public static final int abc_btn_borderless_material = 2136;
        @DrawableRes
        public static final int abc_btn_check_material = 2137;
        @DrawableRes
        public static final int abc_btn_check_material_anim = 2138;
        /**
         * The names end in 000 and 015, but those digits are not values: the constants are 2139
         * and 2140, and the digits only decide the sort order.
         */
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 2139;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 2140;
        @DrawableRes
        public static final int abc_btn_colored_material = 2141;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 2142;
        @DrawableRes
        public static final int abc_btn_radio_material = 2143;
        @DrawableRes
        public static final int abc_btn_radio_material_anim = 2144;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 2145;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 2146;
        @DrawableRes
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2147;
        @DrawableRes
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2148;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2149;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2150;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 2151;
        @DrawableRes
        public static final int abc_cab_background_top_material = 2152;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 2153;
        @DrawableRes
        public static final int abc_control_background_material = 2154;
        @DrawableRes
        public static final int abc_dialog_material_background = 2155;
        @DrawableRes
        public static final int abc_dialog_material_background_dark = 2156;
        @DrawableRes
        public static final int abc_dialog_material_background_light = 2157;
        @DrawableRes
        public static final int abc_edit_text_material = 2158;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 2159;
        @DrawableRes
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2160;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 2161;
        @DrawableRes
        public static final int abc_ic_clear_material = 2162;

        /**
         * At 2163 this is the last drawable value; id's first constant is 2799, and no constant in
         * this file uses 2164 through 2798.
         */
        @DrawableRes
        public static final int abc_ic_clear_mtrl_alpha = 2163;
    }

    /**
     * Holds view ids in several runs: 2799 to 2891 in decimal, 0xb4c to 0xca7 (2892 to 3239) in
     * hex, 3240 to 3563 in decimal again, and a separately sorted run from 5964 to 6061. The first
     * three runs form one unbroken count despite the change of notation.
     */
    public static final class id {
        /**
         * Names in uppercase come first because every uppercase letter code is below every
         * lowercase one, so BOTTOM_END takes 2799 ahead of accessibility_action_clickable_span
         * (2803).
         */
        @IdRes
        public static final int BOTTOM_END = 2799;
        @IdRes
        public static final int BOTTOM_START = 2800;

        @IdRes
        public static final int TOP_END = 2801;
        @IdRes
        public static final int TOP_START = 2802;
        @IdRes
        public static final int accessibility_action_clickable_span = 2803;

        /**
         * The numbered suffixes sort as text, not as numbers: _0 is 2804 and _1 is 2805, but _10
         * through _19 follow as 2806 to 2815 before _2 appears.
         */
        @IdRes
        public static final int accessibility_custom_action_0 = 2804;
        @IdRes
        public static final int accessibility_custom_action_1 = 2805;
        @IdRes
        public static final int accessibility_custom_action_10 = 2806;
        @IdRes
        public static final int accessibility_custom_action_11 = 2807;
        @IdRes
        public static final int accessibility_custom_action_12 = 2808;
        @IdRes
        public static final int accessibility_custom_action_13 = 2809;
        @IdRes
        public static final int accessibility_custom_action_14 = 2810;
        @IdRes
        public static final int accessibility_custom_action_15 = 2811;
        @IdRes
        public static final int accessibility_custom_action_16 = 2812;
        @IdRes
        public static final int accessibility_custom_action_17 = 2813;
        @IdRes
        public static final int accessibility_custom_action_18 = 2814;
        @IdRes
        public static final int accessibility_custom_action_19 = 2815;

        /**
         * _2 takes 2816 only after all ten names from _10 to _19, because '0' through '9' after a
         * shared "1" all sort before a lone "2" followed by the end of the name.
         */
        @IdRes
        public static final int accessibility_custom_action_2 = 2816;
        @IdRes
        public static final int accessibility_custom_action_20 = 2817;
        @IdRes
        public static final int accessibility_custom_action_21 = 2818;
        @IdRes
        public static final int accessibility_custom_action_22 = 2819;
        @IdRes
        public static final int accessibility_custom_action_23 = 2820;
        @IdRes
        public static final int accessibility_custom_action_24 = 2821;
        @IdRes
        public static final int accessibility_custom_action_25 = 2822;
        @IdRes
        public static final int accessibility_custom_action_26 = 2823;
        @IdRes
        public static final int accessibility_custom_action_27 = 2824;
        @IdRes
        public static final int accessibility_custom_action_28 = 2825;
        @IdRes
        public static final int accessibility_custom_action_29 = 2826;

        /**
         * _3 (2827) follows _29 (2826), and _30 (2828) and _31 (2829) come before _4 (2830); a
         * loop that builds these ids from consecutive numbers would pick the wrong constants.
         */
        @IdRes
        public static final int accessibility_custom_action_3 = 2827;
        @IdRes
        public static final int accessibility_custom_action_30 = 2828;
        @IdRes
        public static final int accessibility_custom_action_31 = 2829;
        @IdRes
        public static final int accessibility_custom_action_4 = 2830;
        @IdRes
        public static final int accessibility_custom_action_5 = 2831;
        @IdRes
        public static final int accessibility_custom_action_6 = 2832;
        @IdRes
        public static final int accessibility_custom_action_7 = 2833;
        @IdRes
        public static final int accessibility_custom_action_8 = 2834;
        @IdRes
        public static final int accessibility_custom_action_9 = 2835;

        /**
         * action0 (2836) sorts before action_bar (2837) because '0' (48) is below '_' (95).
         */
        @IdRes
        public static final int action0 = 2836;
        @IdRes
        public static final int action_bar = 2837;
        @IdRes
        public static final int action_bar_activity_content = 2838;
        @IdRes
        public static final int action_bar_container = 2839;
        @IdRes
        public static final int action_bar_root = 2840;
        @IdRes
        public static final int action_bar_spinner = 2841;
        @IdRes
        public static final int action_bar_subtitle = 2842;
        @IdRes
        public static final int action_bar_title = 2843;
        @IdRes
        public static final int action_container = 2844;
        @IdRes
        public static final int action_context_bar = 2845;
        @IdRes
        public static final int action_divider = 2846;
        @IdRes
        public static final int action_image = 2847;
        @IdRes
        public static final int action_menu_divider = 2848;
        @IdRes
        public static final int action_menu_presenter = 2849;
        @IdRes
        public static final int action_mode_bar = 2850;
        @IdRes
        public static final int action_mode_bar_stub = 2851;
        @IdRes
        public static final int action_mode_close_button = 2852;
        @IdRes
        public static final int action_text = 2853;
        @IdRes
        public static final int actions = 2854;
        @IdRes
        public static final int activity_chooser_view_content = 2855;
        @IdRes
        public static final int add = 2856;
        @IdRes
        public static final int album_cover = 2857;
        @IdRes
        public static final int album_media_count = 2858;
        @IdRes
        public static final int album_name = 2859;

        @IdRes
        public static final int alertTitle = 2860;
        @IdRes
        public static final int all = 2861;
        @IdRes
        public static final int always = 2862;
        @IdRes
        public static final int animation_background = 2863;
        @IdRes
        public static final int announcement_close_btn = 2864;
        @IdRes
        public static final int announcement_content = 2865;
        @IdRes
        public static final int announcement_icon = 2866;
        @IdRes
        public static final int announcement_title = 2867;
        @IdRes
        public static final int async = 2868;
        @IdRes
        public static final int auto = 2869;
        @IdRes
        public static final int award_animation = 2870;
        @IdRes
        public static final int back_out = 2871;
        @IdRes
        public static final int baseline = 2872;
        @IdRes
        public static final int beginning = 2873;
        @IdRes
        public static final int big_class_water_mark = 2874;
        @IdRes
        public static final int blocking = 2875;
        @IdRes
        public static final int bottom = 2876;
        @IdRes
        public static final int bottom_divider = 2877;
        @IdRes
        public static final int bottom_toolbar = 2878;
        @IdRes
        public static final int btn_cancel = 2879;
        @IdRes
        public static final int btn_confirm = 2880;
        @IdRes
        public static final int btn_retry = 2881;
        @IdRes
        public static final int btn_send = 2882;

        @IdRes
        public static final int buttonPanel = 2883;
        @IdRes
        public static final int button_apply = 2884;
        @IdRes
        public static final int button_back = 2885;
        @IdRes
        public static final int button_preview = 2886;
        @IdRes
        public static final int cancel_action = 2887;
        @IdRes
        public static final int cancel_button = 2888;
        @IdRes
        public static final int center = 2889;
        @IdRes
        public static final int cfl_fragment = 2890;
        @IdRes
        public static final int change_stream_service = 2891;

        /**
         * 0xb4c is 11·256 + 4·16 + 12 = 2892, one past change_stream_service's 2891, so the switch
         * to hex marks no break in the numbering.
         */
        @IdRes
        public static final int chat_input_layout = 0xb4c;
        @IdRes
        public static final int chat_iv = 0xb4d;
        @IdRes
        public static final int chat_message_count_tv = 0xb4e;
        @IdRes
        public static final int chat_view_container = 0xb4f;
        @IdRes
        public static final int chat_webview = 0xb50;
        @IdRes
        public static final int check_view = 0xb51;
        @IdRes
        public static final int checkbox = 0xb52;
        @IdRes
        public static final int checked = 0xb53;
        @IdRes
        public static final int chip = 0xb54;
        @IdRes
        public static final int chip_group = 0xb55;
        @IdRes
        public static final int chronometer = 0xb56;
        @IdRes
        public static final int cl_root = 0xb57;
        @IdRes
        public static final int class_content = 0xb58;
        @IdRes
        public static final int class_root_view = 0xb59;
        @IdRes
        public static final int class_water_mark = 0xb5a;
        @IdRes
        public static final int clear_text = 0xb5b;
        @IdRes
        public static final int collapseActionView = 0xb5c;
        @IdRes
        public static final int color_black = 0xb5d;
        @IdRes
        public static final int color_blue = 0xb5e;
        @IdRes
        public static final int color_green = 0xb5f;
        @IdRes
        public static final int color_orange_dark = 0xb60;
        @IdRes
        public static final int color_orange_light = 0xb61;
        @IdRes
        public static final int color_pink = 0xb62;
        @IdRes
        public static final int color_purple = 0xb63;
        @IdRes
        public static final int color_red = 0xb64;
        @IdRes
        public static final int colors_btn = 0xb65;
        @IdRes
        public static final int comment_back_btn = 0xb66;
        @IdRes
        public static final int confirm_button = 0xb67;
        @IdRes
        public static final int container = 0xb68;
        @IdRes
        public static final int content = 0xb69;
        @IdRes
        public static final int contentPanel = 0xb6a;
        @IdRes
        public static final int content_root = 0xb6b;
        @IdRes
        public static final int control = 0xb6c;
        @IdRes
        public static final int coordinator = 0xb6d;
        @IdRes
        public static final int course_name = 0xb6e;
        @IdRes
        public static final int course_teacher = 0xb6f;
        @IdRes
        public static final int course_time = 0xb70;
        @IdRes
        public static final int custom = 0xb71;
        @IdRes
        public static final int customPanel = 0xb72;
        @IdRes
        public static final int cut = 0xb73;
        @IdRes
        public static final int date_picker_actions = 0xb74;
        @IdRes
        public static final int decor_content_parent = 0xb75;
        @IdRes
        public static final int default_activity_button = 0xb76;
        @IdRes
        public static final int design_bottom_sheet = 0xb77;
        @IdRes
        public static final int design_menu_item_action_area = 0xb78;
        @IdRes
        public static final int design_menu_item_action_area_stub = 0xb79;
        @IdRes
        public static final int design_menu_item_text = 0xb7a;
        @IdRes
        public static final int design_navigation_view = 0xb7b;
        @IdRes
        public static final int dialog_button = 0xb7c;
        @IdRes
        public static final int dice_view = 0xb7d;
        @IdRes
        public static final int dice_webview = 0xb7e;
        @IdRes
        public static final int disableHome = 0xb7f;
        @IdRes
        public static final int doodle_control_bar = 0xb80;
        /**
         * doodle_view is 0xb81 (2945); the later doodleView is a separate constant with a
         * different value.
         */
        @IdRes
        public static final int doodle_view = 0xb81;
        @IdRes
        public static final int drawer_layout = 0xb82;
        @IdRes
        public static final int dropdown_menu = 0xb83;
        @IdRes
        public static final int edit_count_down = 0xb84;
        @IdRes
        public static final int edit_query = 0xb85;
        @IdRes
        public static final int edit_text_chat = 0xb86;
        @IdRes
        public static final int empty_view = 0xb87;
        @IdRes
        public static final int empty_view_content = 0xb88;
        @IdRes
        public static final int end = 0xb89;
        @IdRes
        public static final int end_padder = 0xb8a;
        @IdRes
        public static final int et_message = 0xb8b;
        @IdRes
        public static final int exo_ad_overlay = 0xb8c;
        @IdRes
        public static final int exo_artwork = 0xb8d;
        @IdRes
        public static final int exo_buffering = 0xb8e;
        @IdRes
        public static final int exo_content_frame = 0xb8f;
        @IdRes
        public static final int exo_controller = 0xb90;
        @IdRes
        public static final int exo_controller_placeholder = 0xb91;
        @IdRes
        public static final int exo_duration = 0xb92;
        @IdRes
        public static final int exo_error_message = 0xb93;
        @IdRes
        public static final int exo_ffwd = 0xb94;
        @IdRes
        public static final int exo_next = 0xb95;
        @IdRes
        public static final int exo_overlay = 0xb96;
        @IdRes
        public static final int exo_pause = 0xb97;
        @IdRes
        public static final int exo_play = 0xb98;
        @IdRes
        public static final int exo_position = 0xb99;
        @IdRes
        public static final int exo_prev = 0xb9a;
        @IdRes
        public static final int exo_progress = 0xb9b;
        @IdRes
        public static final int exo_progress_placeholder = 0xb9c;
        @IdRes
        public static final int exo_repeat_toggle = 0xb9d;
        @IdRes
        public static final int exo_rew = 0xb9e;
        @IdRes
        public static final int exo_shuffle = 0xb9f;
        @IdRes
        public static final int exo_shutter = 0xba0;
        @IdRes
        public static final int exo_subtitles = 0xba1;
        @IdRes
        public static final int exo_track_selection_view = 0xba2;
        @IdRes
        public static final int exo_vr = 0xba3;
        @IdRes
        public static final int expand_activities_button = 0xba4;
        @IdRes
        public static final int expanded_menu = 0xba5;
        @IdRes
        public static final int fade = 0xba6;
        @IdRes
        public static final int fake_board = 0xba7;
        @IdRes
        public static final int fake_doc = 0xba8;
        @IdRes
        public static final int fake_status_bar_id = 0xba9;
        @IdRes
        public static final int fc_course_prapare_layout = 0xbaa;
        @IdRes
        public static final int fc_replay_hint_tv = 0xbab;
        @IdRes
        public static final int fc_replay_start_iv_new = 0xbac;
        @IdRes
        public static final int fc_replay_time_tv_new = 0xbad;
        @IdRes
        public static final int fc_replay_timetotal_tv_new = 0xbae;
        @IdRes
        public static final int fill = 0xbaf;
        @IdRes
        public static final int filled = 0xbb0;
        @IdRes
        public static final int filter_chip = 0xbb1;
        @IdRes
        public static final int fit = 0xbb2;
        @IdRes
        public static final int fixed = 0xbb3;
        @IdRes
        public static final int fixed_height = 0xbb4;
        @IdRes
        public static final int fixed_width = 0xbb5;
        @IdRes
        public static final int fl_chat_container = 0xbb6;
        @IdRes
        public static final int fl_doc_doodle_container = 0xbb7;
        @IdRes
        public static final int fl_hand_up_parent_layout = 0xbb8;
        @IdRes
        public static final int fl_on_platform_video = 0xbb9;
        @IdRes
        public static final int fl_screen_video = 0xbba;
        @IdRes
        public static final int fl_student_container = 0xbbb;
        @IdRes
        public static final int fl_student_video = 0xbbc;
        @IdRes
        public static final int fl_teacher_container = 0xbbd;
        @IdRes
        public static final int fl_teacher_video = 0xbbe;
        @IdRes
        public static final int forever = 0xbbf;
        @IdRes
        public static final int fragment_container_view_tag = 0xbc0;
        @IdRes
        public static final int frame_video = 0xbc1;
        @IdRes
        public static final int frontView = 0xbc2;
        @IdRes
        public static final int function_title = 0xbc3;
        @IdRes
        public static final int gesture_layout = 0xbc4;
        @IdRes
        public static final int ghost_view = 0xbc5;
        @IdRes
        public static final int ghost_view_holder = 0xbc6;
        @IdRes
        public static final int gif = 0xbc7;
        @IdRes
        public static final int glide_custom_view_target_tag = 0xbc8;
        @IdRes
        public static final int go_platform_full_screen_fl = 0xbc9;
        @IdRes
        public static final int go_platform_person_container_ll = 0xbca;
        @IdRes
        public static final int go_platform_stream_container = 0xbcb;
        @IdRes
        public static final int gone = 0xbcc;
        @IdRes
        public static final int group_class_animation_background = 0xbcd;
        @IdRes
        public static final int group_class_award_animation = 0xbce;
        @IdRes
        public static final int group_class_change_stream_service = 0xbcf;
        @IdRes
        public static final int group_class_chat_view_container = 0xbd0;
        @IdRes
        public static final int group_class_container = 0xbd1;
        @IdRes
        public static final int group_class_container_in = 0xbd2;
        @IdRes
        public static final int group_class_full_screen_rtmp_iv = 0xbd3;
        @IdRes
        public static final int group_class_full_screen_rtmp_view = 0xbd4;
        @IdRes
        public static final int group_class_go_platform_full_screen_fl = 0xbd5;
        @IdRes
        public static final int group_class_go_platform_stream_container = 0xbd6;
        @IdRes
        public static final int group_class_hand_up_container_ll = 0xbd7;
        @IdRes
        public static final int group_class_item_dice = 0xbd8;
        @IdRes
        public static final int group_class_item_timer = 0xbd9;
        @IdRes
        public static final int group_class_iv_full_screen_switch = 0xbda;
        @IdRes
        public static final int group_class_iv_ranking = 0xbdb;
        @IdRes
        public static final int group_class_iv_teacher_video_show = 0xbdc;
        @IdRes
        public static final int group_class_layout_help = 0xbdd;
        @IdRes
        public static final int group_class_layout_title = 0xbde;
        @IdRes
        public static final int group_class_online_test_view = 0xbdf;
        @IdRes
        public static final int group_class_ppt_fragment_container = 0xbe0;
        @IdRes
        public static final int group_class_responder_tv = 0xbe1;
        @IdRes
        public static final int group_class_teacher_fl_moveview_teacher = 0xbe2;
        @IdRes
        public static final int group_class_teacher_fl_teacher_local_video_area = 0xbe3;
        @IdRes
        public static final int group_class_teacher_fl_teacher_video = 0xbe4;
        @IdRes
        public static final int group_class_teacher_img_user_offline = 0xbe5;
        @IdRes
        public static final int group_class_teacher_iv_bg = 0xbe6;
        @IdRes
        public static final int group_class_teacher_iv_gone = 0xbe7;
        @IdRes
        public static final int group_class_teacher_moveview_teacher_local_video_area = 0xbe8;
        @IdRes
        public static final int group_class_teacher_tv_bg = 0xbe9;
        @IdRes
        public static final int group_class_teacher_tv_name = 0xbea;
        @IdRes
        public static final int group_class_top_window_layout = 0xbeb;
        @IdRes
        public static final int group_class_tv_chat_message_count = 0xbec;
        @IdRes
        public static final int group_class_tv_tip = 0xbed;
        @IdRes
        public static final int group_class_view_interaction_layout_all = 0xbee;
        /**
         * group_classt_iv_chat (0xbef) sorts after every group_class_ name because 't' (116) is
         * above '_' (95).
         */
        @IdRes
        public static final int group_classt_iv_chat = 0xbef;
        @IdRes
        public static final int group_divider = 0xbf0;
        @IdRes
        public static final int group_fl_student_myself = 0xbf1;
        @IdRes
        public static final int group_image_video_call_student_hang_up = 0xbf2;
        @IdRes
        public static final int group_ll_information = 0xbf3;
        @IdRes
        public static final int group_ll_information_name = 0xbf4;
        @IdRes
        public static final int group_ll_information_reward_count = 0xbf5;
        @IdRes
        public static final int group_rank_iv = 0xbf6;
        @IdRes
        public static final int group_rank_page = 0xbf7;
        @IdRes
        public static final int group_rank_webview = 0xbf8;
        @IdRes
        public static final int group_student_audio_img = 0xbf9;
        @IdRes
        public static final int group_student_award_1_animation = 0xbfa;
        @IdRes
        public static final int group_student_bg_tv_name = 0xbfb;
        @IdRes
        public static final int group_student_dianzan_layout = 0xbfc;
        @IdRes
        public static final int group_student_dianzan_num_tv = 0xbfd;
        @IdRes
        public static final int group_student_forbid_video_img = 0xbfe;

        /**
         * 0xbff is 3071 and the next, 0xc00, is 3072, a step of one across the hex carry.
         */
        @IdRes
        public static final int group_student_go_platform_tv = 0xbff;
        @IdRes
        public static final int group_student_leave_room_img = 0xc00;
        @IdRes
        public static final int group_student_name_tv = 0xc01;
        @IdRes
        public static final int group_student_name_tv_center = 0xc02;
        @IdRes
        public static final int group_student_scribble_authorize_img = 0xc03;
        @IdRes
        public static final int group_student_video = 0xc04;
        @IdRes
        public static final int group_student_video_container = 0xc05;
        @IdRes
        public static final int group_student_video_scroll_view = 0xc06;
        @IdRes
        public static final int group_student_video_window_view = 0xc07;
        @IdRes
        public static final int hand = 0xc08;
        @IdRes
        public static final int hand_up_container_ll = 0xc09;
        @IdRes
        public static final int handup_mask_ll = 0xc0a;
        @IdRes
        public static final int hint = 0xc0b;
        @IdRes
        public static final int hit_text = 0xc0c;
        @IdRes
        public static final int home = 0xc0d;
        @IdRes
        public static final int homeAsUp = 0xc0e;
        @IdRes
        public static final int horizontal = 0xc0f;
        @IdRes
        public static final int icon = 0xc10;
        @IdRes
        public static final int icon_group = 0xc11;
        @IdRes
        public static final int ifRoom = 0xc12;
        @IdRes
        public static final int image = 0xc13;
        @IdRes
        public static final int image_orientation = 0xc14;
        @IdRes
        public static final int image_ppt_bg_watermark = 0xc15;
        @IdRes
        public static final int image_teacher_pull_stream_device_status = 0xc16;
        @IdRes
        public static final int image_teacher_sound_level = 0xc17;
        @IdRes
        public static final int image_video_call_student_hang_up = 0xc18;
        @IdRes
        public static final int image_video_call_student_sound_level = 0xc19;
        @IdRes
        public static final int image_view = 0xc1a;
        @IdRes
        public static final int image_view_chat_hook = 0xc1b;
        @IdRes
        public static final int img_chat_input_tag = 0xc1c;
        @IdRes
        public static final int img_close = 0xc1d;
        @IdRes
        public static final int img_hand_up = 0xc1e;
        @IdRes
        public static final int img_next_page = 0xc1f;
        @IdRes
        public static final int img_no_teacher_tag_prepare = 0xc20;
        @IdRes
        public static final int img_placeholder = 0xc21;
        @IdRes
        public static final int img_pre_page = 0xc22;
        @IdRes
        public static final int img_teacher_offline = 0xc23;
        @IdRes
        public static final int img_user_offline = 0xc24;
        @IdRes
        public static final int img_video_mask = 0xc25;
        @IdRes
        public static final int info = 0xc26;
        @IdRes
        public static final int input_dialog_take_photo_bt = 0xc27;
        @IdRes
        public static final int inside = 0xc28;
        @IdRes
        public static final int interactView = 0xc29;
        @IdRes
        public static final int invisible = 0xc2a;
        @IdRes
        public static final int italic = 0xc2b;
        @IdRes
        public static final int item_dice = 0xc2c;
        @IdRes
        public static final int item_divide_line = 0xc2d;
        @IdRes
        public static final int item_timer = 0xc2e;
        @IdRes
        public static final int item_touch_helper_previous_elevation = 0xc2f;
        @IdRes
        public static final int iv_audio_switch_btn = 0xc30;
        @IdRes
        public static final int iv_authorize = 0xc31;
        @IdRes
        public static final int iv_award = 0xc32;
        @IdRes
        public static final int iv_award_star = 0xc33;
        @IdRes
        public static final int iv_back = 0xc34;
        @IdRes
        public static final int iv_camera = 0xc35;
        @IdRes
        public static final int iv_camera_switch_btn = 0xc36;
        @IdRes
        public static final int iv_close = 0xc37;
        @IdRes
        public static final int iv_danmaku_full = 0xc38;
        @IdRes
        public static final int iv_danmaku_half = 0xc39;
        @IdRes
        public static final int iv_danmaku_switch = 0xc3a;
        @IdRes
        public static final int iv_danmaku_top = 0xc3b;
        @IdRes
        public static final int iv_eye_mode = 0xc3c;
        @IdRes
        public static final int iv_helpview = 0xc3d;
        @IdRes
        public static final int iv_logo_one = 0xc3e;
        @IdRes
        public static final int iv_next_page = 0xc3f;
        @IdRes
        public static final int iv_pre_page = 0xc40;
        @IdRes
        public static final int iv_search = 0xc41;
        @IdRes
        public static final int iv_student_audio = 0xc42;
        @IdRes
        public static final int iv_student_camera = 0xc43;
        @IdRes
        public static final int iv_switch_btn = 0xc44;
        @IdRes
        public static final int iv_teacher_audio = 0xc45;
        @IdRes
        public static final int iv_teacher_camera = 0xc46;
        @IdRes
        public static final int iv_title_icon = 0xc47;
        @IdRes
        public static final int iv_video_chat_switch_btn = 0xc48;
        @IdRes
        public static final int iv_water_mark = 0xc49;
        @IdRes
        public static final int iv_watermark_wait_icon = 0xc4a;
        @IdRes
        public static final int labeled = 0xc4b;
        @IdRes
        public static final int largeLabel = 0xc4c;
        @IdRes
        public static final int large_class_full_screen_bg_iv_icon = 0xc4d;
        @IdRes
        public static final int large_class_full_screen_bg_tv_title = 0xc4e;
        @IdRes
        public static final int large_class_layout_full_screen_bg = 0xc4f;
        @IdRes
        public static final int large_class_room_drawerlayout_full_screen = 0xc50;
        @IdRes
        public static final int large_class_room_fl_chat_area = 0xc51;
        @IdRes
        public static final int large_class_room_fl_full_screen = 0xc52;
        @IdRes
        public static final int large_class_room_fl_full_screen_bg_left = 0xc53;
        @IdRes
        public static final int large_class_room_fl_full_screen_bg_right = 0xc54;
        @IdRes
        public static final int large_class_room_fl_full_screen_loading = 0xc55;
        @IdRes
        public static final int large_class_room_fl_local_video_area = 0xc56;
        @IdRes
        public static final int large_class_room_fl_moveview = 0xc57;
        @IdRes
        public static final int large_class_room_fl_remote_teacher_video_area = 0xc58;
        @IdRes
        public static final int large_class_room_fl_video_play_loading = 0xc59;
        @IdRes
        public static final int large_class_room_layout_full_screen = 0xc5a;
        @IdRes
        public static final int large_class_room_moveview_local_video_area = 0xc5b;
        @IdRes
        public static final int large_class_room_surface_view_ppt_area = 0xc5c;
        @IdRes
        public static final int large_class_room_surface_view_ppt_area_zego = 0xc5d;
        @IdRes
        public static final int large_class_room_surface_view_student_video_call = 0xc5e;
        @IdRes
        public static final int large_class_room_teacher_surface_view = 0xc5f;
        @IdRes
        public static final int largeclass_full_screen_switch_iv = 0xc60;
        @IdRes
        public static final int layout_gather_mode = 0xc61;
        @IdRes
        public static final int layout_hand_writer = 0xc62;
        @IdRes
        public static final int layout_help = 0xc63;
        @IdRes
        public static final int layout_help_fl = 0xc64;
        @IdRes
        public static final int layout_label = 0xc65;
        @IdRes
        public static final int layout_timer = 0xc66;
        @IdRes
        public static final int layout_title = 0xc67;
        @IdRes
        public static final int layout_upvote = 0xc68;
        @IdRes
        public static final int layout_vdieo_screen_share = 0xc69;
        /**
         * layout_zoomable is 0xc6a (3178), unrelated in value to the later zoomableLayout.
         */
        @IdRes
        public static final int layout_zoomable = 0xc6a;
        @IdRes
        public static final int left = 0xc6b;
        @IdRes
        public static final int line1 = 0xc6c;
        @IdRes
        public static final int line3 = 0xc6d;
        @IdRes
        public static final int listMode = 0xc6e;
        @IdRes
        public static final int list_item = 0xc6f;
        @IdRes
        public static final int live_qualitity = 0xc70;
        @IdRes
        public static final int liveui_group_class_setting_iv_help = 0xc71;
        @IdRes
        public static final int liveui_group_class_setting_iv_my_audio = 0xc72;
        @IdRes
        public static final int liveui_group_class_setting_iv_my_video = 0xc73;
        @IdRes
        public static final int liveui_group_class_setting_iv_other_audio = 0xc74;
        @IdRes
        public static final int liveui_group_class_setting_ll_right = 0xc75;
        @IdRes
        public static final int liveui_group_class_setting_rl_whole = 0xc76;
        @IdRes
        public static final int liveui_video_call_enable_pop_tv = 0xc77;
        @IdRes
        public static final int liveui_view_layout_question = 0xc78;
        @IdRes
        public static final int liveui_view_layout_question_other = 0xc79;
        @IdRes
        public static final int ll_audio_switch = 0xc7a;
        @IdRes
        public static final int ll_camera_switch = 0xc7b;
        @IdRes
        public static final int ll_close = 0xc7c;
        @IdRes
        public static final int ll_control = 0xc7d;
        @IdRes
        public static final int ll_danmaku_position = 0xc7e;
        @IdRes
        public static final int ll_danmaku_style = 0xc7f;
        @IdRes
        public static final int ll_eye_mode = 0xc80;
        @IdRes
        public static final int ll_freshen = 0xc81;
        @IdRes
        public static final int ll_switch = 0xc82;
        @IdRes
        public static final int ll_teacher_and_chat = 0xc83;
        @IdRes
        public static final int masked = 0xc84;
        @IdRes
        public static final int media_actions = 0xc85;
        @IdRes
        public static final int media_thumbnail = 0xc86;
        @IdRes
        public static final int mediacontroller_progress = 0xc87;
        @IdRes
        public static final int message = 0xc88;
        @IdRes
        public static final int middle = 0xc89;
        @IdRes
        public static final int middle_color = 0xc8a;
        @IdRes
        public static final int middle_layout = 0xc8b;
        @IdRes
        public static final int mini = 0xc8c;
        @IdRes
        public static final int month_grid = 0xc8d;
        @IdRes
        public static final int month_navigation_bar = 0xc8e;
        @IdRes
        public static final int month_navigation_fragment_toggle = 0xc8f;
        @IdRes
        public static final int month_navigation_next = 0xc90;
        @IdRes
        public static final int month_navigation_previous = 0xc91;
        @IdRes
        public static final int month_title = 0xc92;
        @IdRes
        public static final int mtrl_calendar_day_selector_frame = 0xc93;
        @IdRes
        public static final int mtrl_calendar_days_of_week = 0xc94;
        @IdRes
        public static final int mtrl_calendar_frame = 0xc95;
        @IdRes
        public static final int mtrl_calendar_main_pane = 0xc96;
        @IdRes
        public static final int mtrl_calendar_months = 0xc97;
        @IdRes
        public static final int mtrl_calendar_selection_frame = 0xc98;
        @IdRes
        public static final int mtrl_calendar_text_input_frame = 0xc99;
        @IdRes
        public static final int mtrl_calendar_year_selector_frame = 0xc9a;
        @IdRes
        public static final int mtrl_card_checked_layer_id = 0xc9b;
        @IdRes
        public static final int mtrl_child_content_container = 0xc9c;
        @IdRes
        public static final int mtrl_internal_children_alpha_tag = 0xc9d;
        @IdRes
        public static final int mtrl_picker_fullscreen = 0xc9e;
        @IdRes
        public static final int mtrl_picker_header = 0xc9f;
        @IdRes
        public static final int mtrl_picker_header_selection_text = 0xca0;
        @IdRes
        public static final int mtrl_picker_header_title_and_selection = 0xca1;
        @IdRes
        public static final int mtrl_picker_header_toggle = 0xca2;
        @IdRes
        public static final int mtrl_picker_text_input_date = 0xca3;
        @IdRes
        public static final int mtrl_picker_text_input_range_end = 0xca4;
        @IdRes
        public static final int mtrl_picker_text_input_range_start = 0xca5;
        @IdRes
        public static final int mtrl_picker_title_text = 0xca6;

        /**
         * 0xca7 is 12·256 + 10·16 + 7 = 3239, the last id written in hex.
         */
        @IdRes
        public static final int multiply = 0xca7;

        /**
         * The notation returns to decimal at 3240, directly after 0xca7 (3239), so the three early
         * runs of ids count without a gap.
         */
        @IdRes
        public static final int navigation_header_container = 3240;

        @IdRes
        public static final int never = 3241;
        @IdRes
        public static final int none = 3242;
        @IdRes
        public static final int normal = 3243;
        @IdRes
        public static final int notification_background = 3244;
        @IdRes
        public static final int notification_main_column = 3245;
        @IdRes
        public static final int notification_main_column_container = 3246;
        @IdRes
        public static final int off = 3247;
        @IdRes
        public static final int on = 3248;
        @IdRes
        public static final int one2one_full_screen_switch_iv = 3249;
        @IdRes
        public static final int online_test_view = 3250;
        @IdRes
        public static final int original = 3251;

        @IdRes
        public static final int originalLayout = 3252;
        @IdRes
        public static final int outline = 3253;
        @IdRes
        public static final int outside = 3254;
        @IdRes
        public static final int packed = 3255;
        @IdRes
        public static final int pager = 3256;
        @IdRes
        public static final int parallax = 3257;
        @IdRes
        public static final int parent = 3258;
        @IdRes
        public static final int parentPanel = 3259;
        @IdRes
        public static final int parent_matrix = 3260;
        @IdRes
        public static final int password_toggle = 3261;
        @IdRes
        public static final int pen_large_size = 3262;
        @IdRes
        public static final int pen_middle_size = 3263;
        @IdRes
        public static final int pen_small_size = 3264;
        @IdRes
        public static final int percent = 3265;
        @IdRes
        public static final int pin = 3266;
        @IdRes
        public static final int pivot = 3267;
        @IdRes
        public static final int play = 3268;
        @IdRes
        public static final int play_back_layout_play_seed = 3269;
        @IdRes
        public static final int play_back_line_new = 3270;
        @IdRes
        public static final int play_back_play_seed = 3271;
        @IdRes
        public static final int playback_title = 3272;
        @IdRes
        public static final int player_audio = 3273;
        @IdRes
        public static final int player_playback = 3274;
        @IdRes
        public static final int player_video = 3275;
        @IdRes
        public static final int player_video_ai = 3276;
        @IdRes
        public static final int ppt_fragment_container = 3277;
        @IdRes
        public static final int practice_window = 3278;
        @IdRes
        public static final int prapare_replay_icon_iv = 3279;
        @IdRes
        public static final int prepare_hint_tv = 3280;
        @IdRes
        public static final int progress_bar_h = 3281;
        @IdRes
        public static final int progress_circular = 3282;
        @IdRes
        public static final int progress_horizontal = 3283;
        @IdRes
        public static final int pull_to_load_footer_hint_textview = 3284;
        @IdRes
        public static final int pull_to_load_footer_progressbar = 3285;
        @IdRes
        public static final int radio = 3286;
        @IdRes
        public static final int rank_container = 3287;
        @IdRes
        public static final int recycler_view_lines = 3288;
        @IdRes
        public static final int recyclerview = 3289;
        @IdRes
        public static final int replay_controlbar_layout_new = 3290;
        @IdRes
        public static final int replay_helpview = 3291;
        @IdRes
        public static final int replay_process_seekbar_new = 3292;
        @IdRes
        public static final int replay_vedio_view_new = 3293;
        @IdRes
        public static final int replay_vedio_view_old = 3294;
        @IdRes
        public static final int replay_video_drawerLayout = 3295;
        @IdRes
        public static final int responder_tv = 3296;
        @IdRes
        public static final int right = 3297;
        @IdRes
        public static final int right_color = 3298;
        @IdRes
        public static final int right_icon = 3299;
        @IdRes
        public static final int right_side = 3300;
        @IdRes
        public static final int rl_danmaku_full = 3301;
        @IdRes
        public static final int rl_danmaku_half = 3302;
        @IdRes
        public static final int rl_danmaku_setting = 3303;
        @IdRes
        public static final int rl_danmaku_setting_top = 3304;
        @IdRes
        public static final int rl_danmaku_style_big = 3305;
        @IdRes
        public static final int rl_danmaku_style_middle = 3306;
        @IdRes
        public static final int rl_danmaku_style_small = 3307;
        @IdRes
        public static final int rl_danmaku_top = 3308;
        @IdRes
        public static final int rl_eye_mode = 3309;
        @IdRes
        public static final int rl_no_network = 3310;
        @IdRes
        public static final int rl_right = 3311;
        @IdRes
        public static final int rl_student_center = 3312;
        @IdRes
        public static final int rl_student_default = 3313;
        @IdRes
        public static final int rl_teacher_center = 3314;
        @IdRes
        public static final int rl_teacher_default = 3315;
        @IdRes
        public static final int rl_title = 3316;
        @IdRes
        public static final int rl_transparency = 3317;
        @IdRes
        public static final int rl_watermark = 3318;
        @IdRes
        public static final int rl_watermark_full = 3319;
        @IdRes
        public static final int rl_watermark_wait = 3320;
        @IdRes
        public static final int rl_whole = 3321;
        @IdRes
        public static final int root = 3322;
        @IdRes
        public static final int root_view = 3323;
        @IdRes
        public static final int rounded = 3324;
        @IdRes
        public static final int rv_list = 3325;
        @IdRes
        public static final int save_non_transition_alpha = 3326;
        @IdRes
        public static final int save_overlay_view = 3327;
        @IdRes
        public static final int scale = 3328;
        @IdRes
        public static final int screen = 3329;
        @IdRes
        public static final int scribble_color_bar = 3330;
        @IdRes
        public static final int scribble_laser_pen = 3331;
        @IdRes
        public static final int scribble_tool_bar = 3332;
        @IdRes
        public static final int scrollIndicatorDown = 3333;
        @IdRes
        public static final int scrollIndicatorUp = 3334;

        @IdRes
        public static final int scrollView = 3335;
        @IdRes
        public static final int scrollable = 3336;
        @IdRes
        public static final int search_badge = 3337;
        @IdRes
        public static final int search_bar = 3338;
        @IdRes
        public static final int search_button = 3339;
        @IdRes
        public static final int search_close_btn = 3340;
        @IdRes
        public static final int search_edit_frame = 3341;
        @IdRes
        public static final int search_go_btn = 3342;
        @IdRes
        public static final int search_mag_icon = 3343;
        @IdRes
        public static final int search_plate = 3344;
        @IdRes
        public static final int search_src_text = 3345;
        @IdRes
        public static final int search_voice_btn = 3346;
        @IdRes
        public static final int seek_play_bar = 3347;
        @IdRes
        public static final int seek_volume_call = 3348;
        @IdRes
        public static final int seek_volume_media = 3349;
        @IdRes
        public static final int select_dialog_listview = 3350;
        @IdRes
        public static final int selected = 3351;
        @IdRes
        public static final int selected_album = 3352;
        @IdRes
        public static final int shortcut = 3353;
        @IdRes
        public static final int showCustom = 3354;
        @IdRes
        public static final int showHome = 3355;
        @IdRes
        public static final int showTitle = 3356;
        @IdRes
        public static final int size = 3357;
        @IdRes
        public static final int slide = 3358;
        @IdRes
        public static final int slide_left_iv = 3359;
        @IdRes
        public static final int slide_right_iv = 3360;

        @IdRes
        public static final int smallLabel = 3361;
        @IdRes
        public static final int smallclass_full_screen_switch_iv = 3362;
        @IdRes
        public static final int snackbar_action = 3363;
        @IdRes
        public static final int snackbar_text = 3364;
        @IdRes
        public static final int space_position = 3365;
        @IdRes
        public static final int space_position_left = 3366;
        @IdRes
        public static final int space_style_left = 3367;
        @IdRes
        public static final int space_style_right = 3368;
        @IdRes
        public static final int spacer = 3369;
        @IdRes
        public static final int spherical_gl_surface_view = 3370;
        @IdRes
        public static final int spherical_view = 3371;
        @IdRes
        public static final int split_action_bar = 3372;
        @IdRes
        public static final int spread = 3373;
        @IdRes
        public static final int spread_inside = 3374;
        @IdRes
        public static final int src_atop = 3375;
        @IdRes
        public static final int src_in = 3376;
        @IdRes
        public static final int src_over = 3377;
        @IdRes
        public static final int start = 3378;
        @IdRes
        public static final int state_current = 3379;
        @IdRes
        public static final int state_default = 3380;
        @IdRes
        public static final int state_origin = 3381;
        @IdRes
        public static final int state_temp = 3382;
        @IdRes
        public static final int state_thumb = 3383;
        @IdRes
        public static final int state_touch_down = 3384;
        @IdRes
        public static final int state_touch_drag = 3385;
        @IdRes
        public static final int state_touch_scale_rotate = 3386;
        @IdRes
        public static final int status_bar_latest_event_content = 3387;
        @IdRes
        public static final int stretch = 3388;
        @IdRes
        public static final int student_audio_img = 3389;
        @IdRes
        public static final int student_award_1_animation = 3390;
        @IdRes
        public static final int student_container_rl = 3391;
        @IdRes
        public static final int student_dianzan_layout = 3392;
        @IdRes
        public static final int student_dianzan_num_tv = 3393;
        @IdRes
        public static final int student_doc_authorize_img = 3394;
        @IdRes
        public static final int student_forbid_video_img = 3395;
        @IdRes
        public static final int student_group_iv = 3396;
        @IdRes
        public static final int student_leave_room_img = 3397;
        @IdRes
        public static final int student_name_tv = 3398;
        @IdRes
        public static final int student_scribble_authorize_img = 3399;
        @IdRes
        public static final int student_video = 3400;
        @IdRes
        public static final int student_video_container = 3401;
        @IdRes
        public static final int student_video_scroll_view = 3402;
        @IdRes
        public static final int student_video_window = 3403;
        @IdRes
        public static final int submenuarrow = 3404;
        @IdRes
        public static final int submit_area = 3405;
        @IdRes
        public static final int submit_comment = 3406;
        @IdRes
        public static final int surface_view = 3407;
        @IdRes
        public static final int sv_danmaku = 3408;
        /**
         * This id tabMode (3409) and attr.tabMode (735) share a simple name but live in different
         * nested classes, so only the qualified name picks the value; an unqualified reference
         * through a static import of both classes would be ambiguous.
         */
        @IdRes
        public static final int tabMode = 3409;
        @IdRes
        public static final int tag_accessibility_actions = 3410;
        @IdRes
        public static final int tag_accessibility_clickable_spans = 3411;
        @IdRes
        public static final int tag_accessibility_heading = 3412;
        @IdRes
        public static final int tag_accessibility_pane_title = 3413;
        @IdRes
        public static final int tag_screen_reader_focusable = 3414;
        @IdRes
        public static final int tag_transition_group = 3415;
        @IdRes
        public static final int tag_unhandled_key_event_manager = 3416;
        @IdRes
        public static final int tag_unhandled_key_listeners = 3417;
        @IdRes
        public static final int teacher_ability = 3418;
        @IdRes
        public static final int teacher_audio_img = 3419;
        @IdRes
        public static final int teacher_container_rl = 3420;
        @IdRes
        public static final int teacher_forbid_video_img = 3421;
        @IdRes
        public static final int teacher_leave_room_img = 3422;
        @IdRes
        public static final int teacher_name_tv = 3423;
        @IdRes
        public static final int teacher_sharing_screen_tv = 3424;
        @IdRes
        public static final int teacher_video = 3425;
        @IdRes
        public static final int teacher_video_window = 3426;
        @IdRes
        public static final int test_checkbox_android_button_tint = 3427;
        @IdRes
        public static final int test_checkbox_app_button_tint = 3428;
        @IdRes
        public static final int text = 3429;

        @IdRes
        public static final int text2 = 3430;
        @IdRes
        public static final int textSpacerNoButtons = 3431;
        @IdRes
        public static final int textSpacerNoTitle = 3432;

        @IdRes
        public static final int text_btn_send = 3433;
        @IdRes
        public static final int text_input_end_icon = 3434;
        @IdRes
        public static final int text_input_start_icon = 3435;
        @IdRes
        public static final int text_view_lines_item = 3436;
        @IdRes
        public static final int text_view_notice_bar = 3437;
        @IdRes
        public static final int text_view_notice_red = 3438;
        @IdRes
        public static final int text_view_online_num = 3439;
        @IdRes
        public static final int text_view_pop_notice_toast = 3440;
        @IdRes
        public static final int text_view_prepare_hint_tv = 3441;
        @IdRes
        public static final int text_view_teacher_name = 3442;

        @IdRes
        public static final int textinput_counter = 3443;
        @IdRes
        public static final int textinput_error = 3444;
        @IdRes
        public static final int textinput_helper_text = 3445;
        @IdRes
        public static final int texture_view = 3446;
        @IdRes
        public static final int time = 3447;
        @IdRes
        public static final int time_current = 3448;
        @IdRes
        public static final int time_total = 3449;
        @IdRes
        public static final int timer_iv_close = 3450;
        @IdRes
        public static final int timer_time_tv_four = 3451;
        @IdRes
        public static final int timer_time_tv_one = 3452;
        @IdRes
        public static final int timer_time_tv_three = 3453;
        @IdRes
        public static final int timer_time_tv_two = 3454;
        @IdRes
        public static final int timer_view = 3455;
        @IdRes
        public static final int title = 3456;

        @IdRes
        public static final int titleDividerNoCustom = 3457;
        @IdRes
        public static final int title_iv_back = 3458;
        @IdRes
        public static final int title_iv_help = 3459;
        @IdRes
        public static final int title_iv_network = 3460;
        @IdRes
        public static final int title_iv_refresh = 3461;
        @IdRes
        public static final int title_iv_setting = 3462;
        @IdRes
        public static final int title_layout_timer = 3463;
        @IdRes
        public static final int title_template = 3464;
        @IdRes
        public static final int title_tv_class_title_name = 3465;
        @IdRes
        public static final int title_tv_timer = 3466;
        @IdRes
        public static final int to_sign_in_tv_ok = 3467;
        @IdRes
        public static final int to_sign_in_tv_time = 3468;
        /**
         * id.toolbar (3469) and attr.toolbar (799) follow the same pattern: same simple name,
         * different class, different value.
         */
        @IdRes
        public static final int toolbar = 3469;
        @IdRes
        public static final int top = 3470;
        @IdRes
        public static final int topPanel = 3471;
        @IdRes
        public static final int top_toolbar = 3472;
        @IdRes
        public static final int top_window_layout = 3473;
        @IdRes
        public static final int touch_outside = 3474;
        @IdRes
        public static final int transition_current_scene = 3475;
        @IdRes
        public static final int transition_layout_save = 3476;
        @IdRes
        public static final int transition_position = 3477;
        @IdRes
        public static final int transition_scene_layoutid_cache = 3478;
        @IdRes
        public static final int transition_transform = 3479;
        @IdRes
        public static final int tv_btn_freshen = 3480;
        @IdRes
        public static final int tv_btn_help = 3481;
        @IdRes
        public static final int tv_btn_switch = 3482;
        @IdRes
        public static final int tv_class_time = 3483;
        @IdRes
        public static final int tv_class_title = 3484;
        @IdRes
        public static final int tv_count_down = 3485;
        @IdRes
        public static final int tv_current_time = 3486;
        @IdRes
        public static final int tv_damaku_reset = 3487;
        @IdRes
        public static final int tv_danmaku = 3488;
        @IdRes
        public static final int tv_danmaku_full = 3489;
        @IdRes
        public static final int tv_danmaku_half = 3490;
        @IdRes
        public static final int tv_danmaku_position = 3491;
        @IdRes
        public static final int tv_danmaku_setting_btn = 3492;
        @IdRes
        public static final int tv_danmaku_style = 3493;
        @IdRes
        public static final int tv_danmaku_style_big = 3494;
        @IdRes
        public static final int tv_danmaku_style_middle = 3495;
        @IdRes
        public static final int tv_danmaku_style_small = 3496;
        @IdRes
        public static final int tv_danmaku_top = 3497;
        @IdRes
        public static final int tv_duration = 3498;
        @IdRes
        public static final int tv_eye_mode = 3499;
        @IdRes
        public static final int tv_hint_title = 3500;
        @IdRes
        public static final int tv_lost_connection = 3501;
        @IdRes
        public static final int tv_page = 3502;
        @IdRes
        public static final int tv_question_btn = 3503;
        @IdRes
        public static final int tv_share_label = 3504;
        @IdRes
        public static final int tv_student_center_name = 3505;
        @IdRes
        public static final int tv_student_name = 3506;
        @IdRes
        public static final int tv_student_video_center_tip = 3507;
        @IdRes
        public static final int tv_switch = 3508;
        @IdRes
        public static final int tv_switch_line = 3509;
        @IdRes
        public static final int tv_teacher = 3510;
        @IdRes
        public static final int tv_teacher_center_name = 3511;
        @IdRes
        public static final int tv_teacher_name = 3512;
        @IdRes
        public static final int tv_teacher_small_name = 3513;
        @IdRes
        public static final int tv_teacher_video_center_tip = 3514;
        @IdRes
        public static final int tv_text = 3515;
        @IdRes
        public static final int tv_timeline = 3516;
        @IdRes
        public static final int tv_title = 3517;
        @IdRes
        public static final int tv_transparency = 3518;
        @IdRes
        public static final int tv_transparency_title = 3519;
        @IdRes
        public static final int tv_upvote = 3520;
        @IdRes
        public static final int tv_video_call_student_name = 3521;
        @IdRes
        public static final int tv_volume_call = 3522;
        @IdRes
        public static final int tv_volume_media = 3523;
        @IdRes
        public static final int tv_water_text = 3524;
        @IdRes
        public static final int tv_water_wait_text = 3525;
        @IdRes
        public static final int tv_water_wait_title = 3526;
        @IdRes
        public static final int tv_window_name = 3527;
        @IdRes
        public static final int unchecked = 3528;
        @IdRes
        public static final int uniform = 3529;
        @IdRes
        public static final int unlabeled = 3530;
        @IdRes
        public static final int unrevoke = 3531;
        @IdRes
        public static final int unspeak_input_layout = 3532;
        @IdRes
        public static final int up = 3533;

        @IdRes
        public static final int useLogo = 3534;
        @IdRes
        public static final int vertical = 3535;
        @IdRes
        public static final int video_decoder_gl_surface_view = 3536;
        @IdRes
        public static final int video_duration = 3537;
        @IdRes
        public static final int video_frame = 3538;
        @IdRes
        public static final int video_play_button = 3539;
        @IdRes
        public static final int view_hand_writer = 3540;
        @IdRes
        public static final int view_image_watcher = 3541;
        @IdRes
        public static final int view_notice_btn = 3542;
        @IdRes
        public static final int view_offset_helper = 3543;
        @IdRes
        public static final int view_online_num_btn = 3544;
        @IdRes
        public static final int view_question_layout_all = 3545;
        @IdRes
        public static final int view_teacher_video = 3546;
        /**
         * view_white_board (3547) is one of three similar white-board ids in this class, the
         * others being whiteBoard (6059) and white_board (6060).
         */
        @IdRes
        public static final int view_white_board = 3547;
        @IdRes
        public static final int visible = 3548;
        @IdRes
        public static final int visible_removing_fragment_view_tag = 3549;
        @IdRes
        public static final int web_bg_watermark = 3550;
        @IdRes
        public static final int web_view_chat = 3551;
        @IdRes
        public static final int web_view_help = 3552;
        @IdRes
        public static final int web_view_interaction = 3553;
        @IdRes
        public static final int web_view_question = 3554;
        @IdRes
        public static final int web_view_rank = 3555;

        @IdRes
        public static final int webview = 3556;
        @IdRes
        public static final int webview_large_class_room_chat = 3557;
        @IdRes
        public static final int webview_large_class_room_chat_ly = 3558;
        @IdRes
        public static final int when_playing = 3559;
        @IdRes
        public static final int withText = 3560;
        @IdRes
        public static final int wrap = 3561;
        @IdRes
        public static final int wrap_content = 3562;

        /**
         * zoom (3563) ends the first sorted run of ids, and integer starts at 3564, so a new id
         * given the next number would equal integer.abc_config_activityDefaultDur.
         */
        @IdRes
        public static final int zoom = 3563;

        /**
         * Ids the ButterKnife bindings of this module name but no part above held. They follow
         * the last styleable value, 5963, one number per name in character-code order, so none
         * of them repeats a value of any nested class here.
         */
        @IdRes
        public static final int audio_player = 5964;
        @IdRes
        public static final int big_anim_bg = 5965;
        @IdRes
        public static final int big_award_anim_iv = 5966;
        @IdRes
        public static final int bottom_window_container_rl = 5967;
        @IdRes
        public static final int change_stream_ll = 5968;
        @IdRes
        public static final int chat_container = 5969;
        @IdRes
        public static final int chat_image_bt = 5970;
        @IdRes
        public static final int chat_img_progress = 5971;
        @IdRes
        public static final int chat_input_et = 5972;
        @IdRes
        public static final int chat_msg_count_view = 5973;
        @IdRes
        public static final int chat_send_tv = 5974;
        @IdRes
        public static final int chat_take_photo_iv = 5975;
        @IdRes
        public static final int chat_view = 5976;
        @IdRes
        public static final int classroom_title_bar = 5977;
        @IdRes
        public static final int controlbar = 5978;
        /**
         * doodleControlBar (5979) and doodle_control_bar (0xb80, 2944) are distinct constants;
         * swapping one spelling for the other compiles but refers to a different id.
         */
        @IdRes
        public static final int doodleControlBar = 5979;
        @IdRes
        public static final int doodleView = 5980;
        /**
         * drawerLayout (5981) and drawer_layout (0xb82, 2946) are likewise two constants with
         * different values.
         */
        @IdRes
        public static final int drawerLayout = 5981;
        @IdRes
        public static final int fl_fragment = 5982;
        @IdRes
        public static final int frame_layout_course_prepare = 5983;
        @IdRes
        public static final int full_screen_action_iv = 5984;
        @IdRes
        public static final int fullscreen_container = 5985;
        @IdRes
        public static final int gather_mode = 5986;
        @IdRes
        public static final int gl_replay = 5987;
        @IdRes
        public static final int go_platform_container = 5988;
        @IdRes
        public static final int group_information_name_tv = 5989;
        @IdRes
        public static final int group_information_score_tv = 5990;
        @IdRes
        public static final int group_top_window_information = 5991;
        @IdRes
        public static final int group_top_window_me = 5992;
        @IdRes
        public static final int group_top_window_scroll = 5993;
        @IdRes
        public static final int hand_up_mask = 5994;
        @IdRes
        public static final int help_view = 5995;
        @IdRes
        public static final int icplayer = 5996;
        @IdRes
        public static final int img_course_prepare_again = 5997;
        @IdRes
        public static final int img_doc_authorize = 5998;
        @IdRes
        public static final int iv_laser_pen = 5999;
        @IdRes
        public static final int iv_msg_chat = 6000;
        @IdRes
        public static final int iv_replay_state_icon = 6001;
        @IdRes
        public static final int iv_small_group_rank = 6002;
        /**
         * laser_pen (6003), iv_laser_pen (5999) and scribble_laser_pen (3331) are three separate
         * ids with three different values.
         */
        @IdRes
        public static final int laser_pen = 6003;
        @IdRes
        public static final int layout_lost_connection = 6004;
        @IdRes
        public static final int linesText = 6005;
        @IdRes
        public static final int live_student_top_big_award_anim = 6006;
        @IdRes
        public static final int live_student_top_large_award_anim_bg = 6007;
        @IdRes
        public static final int mBigClassWaterMark = 6008;
        @IdRes
        public static final int mIvWaterMarkClassIcon = 6009;
        @IdRes
        public static final int mVideoPlayViewNew = 6010;
        @IdRes
        public static final int mVideoPlayViewOld = 6011;
        @IdRes
        public static final int mWebWaterMark = 6012;
        @IdRes
        public static final int main_room_layout = 6013;
        @IdRes
        public static final int office_mode_scroll_view = 6014;
        @IdRes
        public static final int platform_head_image_container = 6015;
        /**
         * playerAudio (6016) and player_audio (3273) differ in value, as do playerVideo (6017) and
         * player_video (3275).
         */
        @IdRes
        public static final int playerAudio = 6016;
        @IdRes
        public static final int playerVideo = 6017;
        @IdRes
        public static final int ppt_container = 6018;
        @IdRes
        public static final int ppt_item_container = 6019;
        @IdRes
        public static final int practice_min_window = 6020;
        @IdRes
        public static final int q_board_doc_place_view = 6021;
        @IdRes
        public static final int replay_bar_layout = 6022;
        @IdRes
        public static final int rp_progress_seekbar = 6023;
        @IdRes
        public static final int rp_time = 6024;
        @IdRes
        public static final int rp_time_total = 6025;
        @IdRes
        public static final int rp_tips_etc = 6026;
        @IdRes
        public static final int rt_root_view = 6027;
        @IdRes
        public static final int scribble_authorize = 6028;
        @IdRes
        public static final int scroll_student_view_container = 6029;
        @IdRes
        public static final int self_video_window = 6030;
        @IdRes
        public static final int self_video_wrapper = 6031;
        @IdRes
        public static final int small_group_page = 6032;
        @IdRes
        public static final int small_interact_view = 6033;
        @IdRes
        public static final int student_forbid_video = 6034;
        @IdRes
        public static final int student_platform_head_image_container = 6035;
        @IdRes
        public static final int teacher_container = 6036;
        @IdRes
        public static final int teacher_forbid_video = 6037;
        @IdRes
        public static final int teacher_screen_share_video = 6038;
        @IdRes
        public static final int teacher_video_container = 6039;
        @IdRes
        public static final int teacher_video_wrapper = 6040;
        @IdRes
        public static final int text_course_prepare_hint = 6041;
        @IdRes
        public static final int tg_handup_small_simpledraweeview = 6042;
        @IdRes
        public static final int tvLostConnection = 6043;
        @IdRes
        public static final int tv_choose_double = 6044;
        @IdRes
        public static final int tv_current = 6045;
        @IdRes
        public static final int tv_share_screen_tip = 6046;
        @IdRes
        public static final int tv_student_v_center = 6047;
        @IdRes
        public static final int tv_teacher_v_center = 6048;
        @IdRes
        public static final int video_player = 6049;
        @IdRes
        public static final int video_player_ai = 6050;
        @IdRes
        public static final int viewHandWriter = 6051;
        @IdRes
        public static final int view_class_width_control = 6052;
        @IdRes
        public static final int view_container = 6053;
        @IdRes
        public static final int view_online_test = 6054;
        @IdRes
        public static final int vw_board = 6055;
        @IdRes
        public static final int vw_doc = 6056;
        /**
         * web_view (6057) and webview (3556) are different ids; the underscore alone separates
         * them.
         */
        @IdRes
        public static final int web_view = 6057;
        @IdRes
        public static final int web_view_doc = 6058;
        /**
         * whiteBoard (6059) sorts before white_board (6060) because 'B' (66) is below '_' (95);
         * both differ from view_white_board (3547).
         */
        @IdRes
        public static final int whiteBoard = 6059;
        @IdRes
        public static final int white_board = 6060;
        /**
         * At 6061 this is the highest value in R2, and no other class reaches above 5963, so new
         * ids appended after it cannot collide with another class.
         */
        @IdRes
        public static final int zoomableLayout = 6061;
    }

    /**
     * Holds 24 integer constants, 3564 through 3587, starting one past the last value of the first
     * id run (3563).
     */
    public static final class integer {
        @IntegerRes
        public static final int abc_config_activityDefaultDur = 3564;
        @IntegerRes
        public static final int abc_config_activityShortDur = 3565;
        @IntegerRes
        public static final int abc_max_action_buttons = 3566;
        @IntegerRes
        public static final int app_bar_elevation_anim_duration = 3567;
        @IntegerRes
        public static final int bottom_sheet_slide_duration = 3568;
        @IntegerRes
        public static final int cancel_button_image_alpha = 3569;
        @IntegerRes
        public static final int config_tooltipAnimTime = 3570;
        @IntegerRes
        public static final int design_snackbar_text_max_lines = 3571;
        @IntegerRes
        public static final int design_tab_indicator_anim_duration_ms = 3572;

        /**
         * The two exo_ names take 3573 and 3574; the blank lines around them mark no break in the
         * numbering.
         */
        @IntegerRes
        public static final int exo_media_button_opacity_percentage_disabled = 3573;
        @IntegerRes
        public static final int exo_media_button_opacity_percentage_enabled = 3574;

        @IntegerRes
        public static final int hide_password_duration = 3575;
        @IntegerRes
        public static final int mtrl_badge_max_character_count = 3576;
        @IntegerRes
        public static final int mtrl_btn_anim_delay_ms = 3577;
        @IntegerRes
        public static final int mtrl_btn_anim_duration_ms = 3578;
        @IntegerRes
        public static final int mtrl_calendar_header_orientation = 3579;
        @IntegerRes
        public static final int mtrl_calendar_selection_text_lines = 3580;
        @IntegerRes
        public static final int mtrl_calendar_year_selector_span = 3581;
        @IntegerRes
        public static final int mtrl_card_anim_delay_ms = 3582;
        @IntegerRes
        public static final int mtrl_card_anim_duration_ms = 3583;
        @IntegerRes
        public static final int mtrl_chip_anim_duration = 3584;
        @IntegerRes
        public static final int mtrl_tab_indicator_anim_duration_ms = 3585;
        @IntegerRes
        public static final int show_password_duration = 3586;
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 3587;
    }

    /**
     * Holds layout constants from 3588 to 3770, one per name, continuing from the last integer
     * value, 3587.
     */
    public static final class layout {
        @LayoutRes
        public static final int abc_action_bar_title_item = 3588;
        @LayoutRes
        public static final int abc_action_bar_up_container = 3589;
        @LayoutRes
        public static final int abc_action_bar_view_list_nav_layout = 3590;
        @LayoutRes
        public static final int abc_action_menu_item_layout = 3591;
        @LayoutRes
        public static final int abc_action_menu_layout = 3592;
        @LayoutRes
        public static final int abc_action_mode_bar = 3593;
        @LayoutRes
        public static final int abc_action_mode_close_item_material = 3594;
        @LayoutRes
        public static final int abc_activity_chooser_view = 3595;
        @LayoutRes
        public static final int abc_activity_chooser_view_list_item = 3596;
        @LayoutRes
        public static final int abc_alert_dialog_button_bar_material = 3597;
        @LayoutRes
        public static final int abc_alert_dialog_material = 3598;
        @LayoutRes
        public static final int abc_alert_dialog_title_material = 3599;
        @LayoutRes
        public static final int abc_cascading_menu_item_layout = 3600;
        @LayoutRes
        public static final int abc_dialog_title_material = 3601;
        @LayoutRes
        public static final int abc_expanded_menu_layout = 3602;
        @LayoutRes
        public static final int abc_list_menu_item_checkbox = 3603;
        @LayoutRes
        public static final int abc_list_menu_item_icon = 3604;
        @LayoutRes
        public static final int abc_list_menu_item_layout = 3605;
        @LayoutRes
        public static final int abc_list_menu_item_radio = 3606;
        @LayoutRes
        public static final int abc_popup_menu_header_item_layout = 3607;
        @LayoutRes
        public static final int abc_popup_menu_item_layout = 3608;
        @LayoutRes
        public static final int abc_screen_content_include = 3609;
        @LayoutRes
        public static final int abc_screen_simple = 3610;
        @LayoutRes
        public static final int abc_screen_simple_overlay_action_mode = 3611;
        @LayoutRes
        public static final int abc_screen_toolbar = 3612;

        @LayoutRes
        public static final int abc_search_dropdown_item_icons_2line = 3613;
        @LayoutRes
        public static final int abc_search_view = 3614;
        @LayoutRes
        public static final int abc_select_dialog_material = 3615;
        @LayoutRes
        public static final int abc_tooltip = 3616;

        /**
         * activity_matisse (3617) follows abc_tooltip (3616) because, after the shared 'a', 'b'
         * sorts before 'c'.
         */
        @LayoutRes
        public static final int activity_matisse = 3617;
        @LayoutRes
        public static final int activity_media_preview = 3618;
        @LayoutRes
        public static final int album_list_item = 3619;
        @LayoutRes
        public static final int core_exo_playback_control_view = 3620;
        @LayoutRes
        public static final int core_exo_simple_player_view = 3621;
        @LayoutRes
        public static final int custom_dialog = 3622;
        @LayoutRes
        public static final int design_bottom_navigation_item = 3623;
        @LayoutRes
        public static final int design_bottom_sheet_dialog = 3624;
        @LayoutRes
        public static final int design_layout_snackbar = 3625;
        @LayoutRes
        public static final int design_layout_snackbar_include = 3626;
        @LayoutRes
        public static final int design_layout_tab_icon = 3627;
        @LayoutRes
        public static final int design_layout_tab_text = 3628;
        @LayoutRes
        public static final int design_menu_item_action_area = 3629;
        @LayoutRes
        public static final int design_navigation_item = 3630;
        @LayoutRes
        public static final int design_navigation_item_header = 3631;
        @LayoutRes
        public static final int design_navigation_item_separator = 3632;
        @LayoutRes
        public static final int design_navigation_item_subheader = 3633;
        @LayoutRes
        public static final int design_navigation_menu = 3634;
        @LayoutRes
        public static final int design_navigation_menu_item = 3635;

        @LayoutRes
        public static final int design_text_input_end_icon = 3636;
        @LayoutRes
        public static final int design_text_input_start_icon = 3637;
        @LayoutRes
        public static final int document_layout_audio = 3638;
        @LayoutRes
        public static final int document_layout_document = 3639;
        @LayoutRes
        public static final int document_layout_video = 3640;
        @LayoutRes
        public static final int doodle_scribble_color_bar_layout = 3641;
        @LayoutRes
        public static final int doodle_scribble_tool_bar_layout = 3642;
        @LayoutRes
        public static final int exo_list_divider = 3643;
        @LayoutRes
        public static final int exo_playback_control_view = 3644;
        @LayoutRes
        public static final int exo_player_control_view = 3645;
        @LayoutRes
        public static final int exo_player_view = 3646;
        @LayoutRes
        public static final int exo_simple_player_view = 3647;
        @LayoutRes
        public static final int exo_track_selection_dialog = 3648;
        @LayoutRes
        public static final int fragment_media_selection = 3649;
        @LayoutRes
        public static final int fragment_preview_item = 3650;
        /**
         * lib_chat_fragment_layout (3651) precedes the liveui_ layouts because 'b' (98) is below
         * 'v' (118).
         */
        @LayoutRes
        public static final int lib_chat_fragment_layout = 3651;
        @LayoutRes
        public static final int liveui_activity_comment = 3652;

        @LayoutRes
        public static final int liveui_activity_group_class_room = 3653;
        @LayoutRes
        public static final int liveui_activity_large_class_room = 3654;
        @LayoutRes
        public static final int liveui_activity_one_to_one = 3655;
        @LayoutRes
        public static final int liveui_activity_smallclass_room = 3656;
        @LayoutRes
        public static final int liveui_activity_video_playback = 3657;
        @LayoutRes
        public static final int liveui_chat_dialog = 3658;
        @LayoutRes
        public static final int liveui_chat_input_layout = 3659;
        @LayoutRes
        public static final int liveui_dialog_big_help_layout = 3660;
        @LayoutRes
        public static final int liveui_dialog_big_setting_layout = 3661;
        @LayoutRes
        public static final int liveui_dialog_chat_input_layout = 3662;
        @LayoutRes
        public static final int liveui_dialog_danmaku_setting = 3663;
        @LayoutRes
        public static final int liveui_dialog_group_class_setting_layout = 3664;
        @LayoutRes
        public static final int liveui_dialog_join_group_loading = 3665;
        @LayoutRes
        public static final int liveui_dialog_join_group_success = 3666;
        @LayoutRes
        public static final int liveui_dialog_other_help_layout = 3667;
        @LayoutRes
        public static final int liveui_dialog_other_setting_layout = 3668;
        @LayoutRes
        public static final int liveui_dialog_practice = 3669;
        @LayoutRes
        public static final int liveui_dialog_text_tip = 3670;
        @LayoutRes
        public static final int liveui_dialog_to_sign_in = 3671;
        @LayoutRes
        public static final int liveui_dialog_volume_adjust = 3672;
        @LayoutRes
        public static final int liveui_fragment_document = 3673;
        @LayoutRes
        public static final int liveui_fragment_ok_cancel_dialog = 3674;
        @LayoutRes
        public static final int liveui_fragment_tip_dialog = 3675;
        @LayoutRes
        public static final int liveui_group_class_fragment_document = 3676;
        @LayoutRes
        public static final int liveui_group_class_top_video_area = 3677;
        @LayoutRes
        public static final int liveui_item_dice = 3678;
        @LayoutRes
        public static final int liveui_item_dice_iwv = 3679;
        @LayoutRes
        public static final int liveui_item_rollcall = 3680;
        @LayoutRes
        public static final int liveui_item_timer = 3681;
        @LayoutRes
        public static final int liveui_item_top_group_student = 3682;
        @LayoutRes
        public static final int liveui_item_top_video_area = 3683;
        @LayoutRes
        public static final int liveui_item_video_stream_student = 3684;
        @LayoutRes
        public static final int liveui_item_video_stream_teacher = 3685;
        @LayoutRes
        public static final int liveui_layout_class_wait_loading = 3686;
        @LayoutRes
        public static final int liveui_layout_course_prepare_land = 3687;
        @LayoutRes
        public static final int liveui_layout_gather_mode = 3688;
        @LayoutRes
        public static final int liveui_layout_interaction_webview = 3689;
        @LayoutRes
        public static final int liveui_layout_large_class_room_chat = 3690;
        @LayoutRes
        public static final int liveui_layout_play_back_teacher_chat_view = 3691;
        @LayoutRes
        public static final int liveui_layout_playback_chat = 3692;
        @LayoutRes
        public static final int liveui_layout_popup_select_lines_item = 3693;
        @LayoutRes
        public static final int liveui_layout_question_webview = 3694;
        @LayoutRes
        public static final int liveui_layout_view_playback_player = 3695;
        @LayoutRes
        public static final int liveui_layout_wcr_document = 3696;
        @LayoutRes
        public static final int liveui_partial_help_view = 3697;
        @LayoutRes
        public static final int liveui_partial_title_layout = 3698;
        @LayoutRes
        public static final int liveui_play_loading_layout = 3699;
        @LayoutRes
        public static final int liveui_popup_window_select_lines_layout = 3700;
        @LayoutRes
        public static final int liveui_popup_window_video_call_enable = 3701;
        @LayoutRes
        public static final int liveui_popup_window_weak_net_toast_layout = 3702;
        @LayoutRes
        public static final int liveui_room_watermark = 3703;
        @LayoutRes
        public static final int liveui_setting_dialog_item = 3704;
        @LayoutRes
        public static final int liveui_smallclass_fragment_document = 3705;
        @LayoutRes
        public static final int liveui_video_playback_title_layout = 3706;
        @LayoutRes
        public static final int media_grid_content = 3707;
        @LayoutRes
        public static final int media_grid_item = 3708;
        @LayoutRes
        public static final int mtrl_alert_dialog = 3709;
        @LayoutRes
        public static final int mtrl_alert_dialog_actions = 3710;
        @LayoutRes
        public static final int mtrl_alert_dialog_title = 3711;
        @LayoutRes
        public static final int mtrl_alert_select_dialog_item = 3712;
        @LayoutRes
        public static final int mtrl_alert_select_dialog_multichoice = 3713;
        @LayoutRes
        public static final int mtrl_alert_select_dialog_singlechoice = 3714;
        @LayoutRes
        public static final int mtrl_calendar_day = 3715;
        @LayoutRes
        public static final int mtrl_calendar_day_of_week = 3716;
        @LayoutRes
        public static final int mtrl_calendar_days_of_week = 3717;
        @LayoutRes
        public static final int mtrl_calendar_horizontal = 3718;
        @LayoutRes
        public static final int mtrl_calendar_month = 3719;
        @LayoutRes
        public static final int mtrl_calendar_month_labeled = 3720;
        @LayoutRes
        public static final int mtrl_calendar_month_navigation = 3721;
        @LayoutRes
        public static final int mtrl_calendar_months = 3722;
        @LayoutRes
        public static final int mtrl_calendar_vertical = 3723;
        @LayoutRes
        public static final int mtrl_calendar_year = 3724;
        @LayoutRes
        public static final int mtrl_layout_snackbar = 3725;
        @LayoutRes
        public static final int mtrl_layout_snackbar_include = 3726;
        @LayoutRes
        public static final int mtrl_picker_actions = 3727;
        @LayoutRes
        public static final int mtrl_picker_dialog = 3728;
        @LayoutRes
        public static final int mtrl_picker_fullscreen = 3729;
        @LayoutRes
        public static final int mtrl_picker_header_dialog = 3730;
        @LayoutRes
        public static final int mtrl_picker_header_fullscreen = 3731;
        @LayoutRes
        public static final int mtrl_picker_header_selection_text = 3732;
        @LayoutRes
        public static final int mtrl_picker_header_title_text = 3733;
        @LayoutRes
        public static final int mtrl_picker_header_toggle = 3734;
        @LayoutRes
        public static final int mtrl_picker_text_input_date = 3735;
        @LayoutRes
        public static final int mtrl_picker_text_input_date_range = 3736;
        @LayoutRes
        public static final int notification_action = 3737;
        @LayoutRes
        public static final int notification_action_tombstone = 3738;
        @LayoutRes
        public static final int notification_media_action = 3739;
        @LayoutRes
        public static final int notification_media_cancel_action = 3740;
        @LayoutRes
        public static final int notification_template_big_media = 3741;
        @LayoutRes
        public static final int notification_template_big_media_custom = 3742;
        @LayoutRes
        public static final int notification_template_big_media_narrow = 3743;
        @LayoutRes
        public static final int notification_template_big_media_narrow_custom = 3744;
        @LayoutRes
        public static final int notification_template_custom_big = 3745;
        @LayoutRes
        public static final int notification_template_icon_group = 3746;
        @LayoutRes
        public static final int notification_template_lines = 3747;
        @LayoutRes
        public static final int notification_template_lines_media = 3748;
        @LayoutRes
        public static final int notification_template_media = 3749;
        @LayoutRes
        public static final int notification_template_media_custom = 3750;
        @LayoutRes
        public static final int notification_template_part_chronometer = 3751;
        @LayoutRes
        public static final int notification_template_part_time = 3752;
        @LayoutRes
        public static final int photo_capture_item = 3753;
        @LayoutRes
        public static final int pull_to_load_footer = 3754;
        @LayoutRes
        public static final int select_dialog_item_material = 3755;
        @LayoutRes
        public static final int select_dialog_multichoice_material = 3756;
        @LayoutRes
        public static final int select_dialog_singlechoice_material = 3757;
        @LayoutRes
        public static final int support_simple_spinner_dropdown_item = 3758;

        /**
         * The test_ and text_view_ layouts end the class at 3770; plurals starts at 3771.
         */
        @LayoutRes
        public static final int test_action_chip = 3759;
        @LayoutRes
        public static final int test_design_checkbox = 3760;
        @LayoutRes
        public static final int test_reflow_chipgroup = 3761;
        @LayoutRes
        public static final int test_toolbar = 3762;
        @LayoutRes
        public static final int test_toolbar_custom_background = 3763;
        @LayoutRes
        public static final int test_toolbar_elevation = 3764;
        @LayoutRes
        public static final int test_toolbar_surface = 3765;
        @LayoutRes
        public static final int text_view_with_line_height_from_appearance = 3766;
        @LayoutRes
        public static final int text_view_with_line_height_from_layout = 3767;
        @LayoutRes
        public static final int text_view_with_line_height_from_style = 3768;
        @LayoutRes
        public static final int text_view_with_theme_line_height = 3769;
        @LayoutRes
        public static final int text_view_without_line_height = 3770;
    }

    /**
     * Holds only two constants, 3771 and 3772.
     */
    public static final class plurals {
        /**
         * plurals.error_over_count (3771) and string.error_over_count (3838) share a name but have
         * different values, so the class qualifier decides which one a caller gets.
         */
        @PluralsRes
        public static final int error_over_count = 3771;
        @PluralsRes
        public static final int mtrl_badge_content_description = 3772;
    }

    /**
     * Holds string constants from 3773 to 3976, continuing from the last plurals value.
     */
    public static final class string {
        @StringRes
        public static final int abc_action_bar_home_description = 3773;
        @StringRes
        public static final int abc_action_bar_home_description_format = 3774;
        @StringRes
        public static final int abc_action_bar_home_subtitle_description_format = 3775;
        @StringRes
        public static final int abc_action_bar_up_description = 3776;
        @StringRes
        public static final int abc_action_menu_overflow_description = 3777;
        @StringRes
        public static final int abc_action_mode_done = 3778;
        @StringRes
        public static final int abc_activity_chooser_view_see_all = 3779;
        @StringRes
        public static final int abc_activitychooserview_choose_application = 3780;
        @StringRes
        public static final int abc_capital_off = 3781;
        @StringRes
        public static final int abc_capital_on = 3782;
        @StringRes
        public static final int abc_font_family_body_1_material = 3783;
        @StringRes
        public static final int abc_font_family_body_2_material = 3784;
        @StringRes
        public static final int abc_font_family_button_material = 3785;
        @StringRes
        public static final int abc_font_family_caption_material = 3786;
        @StringRes
        public static final int abc_font_family_display_1_material = 3787;
        @StringRes
        public static final int abc_font_family_display_2_material = 3788;
        @StringRes
        public static final int abc_font_family_display_3_material = 3789;
        @StringRes
        public static final int abc_font_family_display_4_material = 3790;
        @StringRes
        public static final int abc_font_family_headline_material = 3791;
        @StringRes
        public static final int abc_font_family_menu_material = 3792;
        @StringRes
        public static final int abc_font_family_subhead_material = 3793;
        @StringRes
        public static final int abc_font_family_title_material = 3794;
        @StringRes
        public static final int abc_menu_alt_shortcut_label = 3795;
        @StringRes
        public static final int abc_menu_ctrl_shortcut_label = 3796;
        @StringRes
        public static final int abc_menu_delete_shortcut_label = 3797;
        @StringRes
        public static final int abc_menu_enter_shortcut_label = 3798;
        @StringRes
        public static final int abc_menu_function_shortcut_label = 3799;
        @StringRes
        public static final int abc_menu_meta_shortcut_label = 3800;
        @StringRes
        public static final int abc_menu_shift_shortcut_label = 3801;
        @StringRes
        public static final int abc_menu_space_shortcut_label = 3802;
        @StringRes
        public static final int abc_menu_sym_shortcut_label = 3803;
        @StringRes
        public static final int abc_prepend_shortcut_label = 3804;
        @StringRes
        public static final int abc_search_hint = 3805;
        @StringRes
        public static final int abc_searchview_description_clear = 3806;
        @StringRes
        public static final int abc_searchview_description_query = 3807;
        @StringRes
        public static final int abc_searchview_description_search = 3808;
        @StringRes
        public static final int abc_searchview_description_submit = 3809;
        @StringRes
        public static final int abc_searchview_description_voice = 3810;
        @StringRes
        public static final int abc_shareactionprovider_share_with = 3811;
        @StringRes
        public static final int abc_shareactionprovider_share_with_application = 3812;
        @StringRes
        public static final int abc_toolbar_collapse_description = 3813;
        @StringRes
        public static final int album_name_all = 3814;
        @StringRes
        public static final int app_name = 3815;
        @StringRes
        public static final int appbar_scrolling_view_behavior = 3816;
        @StringRes
        public static final int bottom_sheet_behavior = 3817;
        @StringRes
        public static final int button_apply = 3818;
        @StringRes
        public static final int button_apply_default = 3819;
        @StringRes
        public static final int button_back = 3820;
        @StringRes
        public static final int button_ok = 3821;
        @StringRes
        public static final int button_original = 3822;
        @StringRes
        public static final int button_preview = 3823;
        @StringRes
        public static final int button_sure = 3824;
        @StringRes
        public static final int button_sure_default = 3825;
        @StringRes
        public static final int character_counter_content_description = 3826;
        @StringRes
        public static final int character_counter_overflowed_content_description = 3827;
        @StringRes
        public static final int character_counter_pattern = 3828;
        @StringRes
        public static final int chip_text = 3829;
        @StringRes
        public static final int clear_text_end_icon_content_description = 3830;
        @StringRes
        public static final int close = 3831;
        @StringRes
        public static final int disconnect_device = 3832;
        @StringRes
        public static final int doodle_app_name = 3833;
        @StringRes
        public static final int empty_text = 3834;
        @StringRes
        public static final int error_file_type = 3835;
        @StringRes
        public static final int error_icon_content_description = 3836;
        @StringRes
        public static final int error_no_video_activity = 3837;
        /**
         * This is string.error_over_count at 3838; the plurals constant of the same name is 3771.
         */
        @StringRes
        public static final int error_over_count = 3838;
        @StringRes
        public static final int error_over_count_default = 3839;
        @StringRes
        public static final int error_over_original_count = 3840;
        @StringRes
        public static final int error_over_original_size = 3841;
        @StringRes
        public static final int error_over_quality = 3842;
        @StringRes
        public static final int error_type_conflict = 3843;
        @StringRes
        public static final int error_under_quality = 3844;
        @StringRes
        public static final int exo_controls_fastforward_description = 3845;
        @StringRes
        public static final int exo_controls_fullscreen_description = 3846;
        @StringRes
        public static final int exo_controls_hide = 3847;
        @StringRes
        public static final int exo_controls_next_description = 3848;
        @StringRes
        public static final int exo_controls_pause_description = 3849;
        @StringRes
        public static final int exo_controls_play_description = 3850;
        @StringRes
        public static final int exo_controls_previous_description = 3851;
        @StringRes
        public static final int exo_controls_repeat_all_description = 3852;
        @StringRes
        public static final int exo_controls_repeat_off_description = 3853;
        @StringRes
        public static final int exo_controls_repeat_one_description = 3854;
        @StringRes
        public static final int exo_controls_rewind_description = 3855;
        @StringRes
        public static final int exo_controls_show = 3856;
        @StringRes
        public static final int exo_controls_shuffle_off_description = 3857;
        @StringRes
        public static final int exo_controls_shuffle_on_description = 3858;
        @StringRes
        public static final int exo_controls_stop_description = 3859;
        @StringRes
        public static final int exo_controls_vr_description = 3860;
        @StringRes
        public static final int exo_download_completed = 3861;
        @StringRes
        public static final int exo_download_description = 3862;
        @StringRes
        public static final int exo_download_downloading = 3863;
        @StringRes
        public static final int exo_download_failed = 3864;
        @StringRes
        public static final int exo_download_notification_channel_name = 3865;
        @StringRes
        public static final int exo_download_removing = 3866;
        @StringRes
        public static final int exo_item_list = 3867;
        @StringRes
        public static final int exo_track_bitrate = 3868;
        @StringRes
        public static final int exo_track_mono = 3869;
        @StringRes
        public static final int exo_track_resolution = 3870;
        @StringRes
        public static final int exo_track_role_alternate = 3871;
        @StringRes
        public static final int exo_track_role_closed_captions = 3872;
        @StringRes
        public static final int exo_track_role_commentary = 3873;
        @StringRes
        public static final int exo_track_role_supplementary = 3874;
        @StringRes
        public static final int exo_track_selection_auto = 3875;
        @StringRes
        public static final int exo_track_selection_none = 3876;
        @StringRes
        public static final int exo_track_selection_title_audio = 3877;
        @StringRes
        public static final int exo_track_selection_title_text = 3878;
        @StringRes
        public static final int exo_track_selection_title_video = 3879;
        @StringRes
        public static final int exo_track_stereo = 3880;
        @StringRes
        public static final int exo_track_surround = 3881;
        @StringRes
        public static final int exo_track_surround_5_point_1 = 3882;
        @StringRes
        public static final int exo_track_surround_7_point_1 = 3883;
        @StringRes
        public static final int exo_track_unknown = 3884;
        @StringRes
        public static final int exposed_dropdown_menu_content_description = 3885;
        @StringRes
        public static final int fab_transformation_scrim_behavior = 3886;
        @StringRes
        public static final int fab_transformation_sheet_behavior = 3887;
        @StringRes
        public static final int hide_bottom_view_on_scroll_behavior = 3888;
        @StringRes
        public static final int icon_content_description = 3889;
        @StringRes
        public static final int liveui_agree = 3890;
        @StringRes
        public static final int liveui_authorize_toast_hint = 3891;
        @StringRes
        public static final int liveui_auto_change_line_hint = 3892;
        @StringRes
        public static final int liveui_btn_send_message_edit_text_hint = 3893;
        @StringRes
        public static final int liveui_cancel = 3894;
        @StringRes
        public static final int liveui_class_ongoing_desc = 3895;
        @StringRes
        public static final int liveui_class_ongoing_left_title = 3896;
        @StringRes
        public static final int liveui_command_cancel = 3897;
        @StringRes
        public static final int liveui_command_ok = 3898;
        /**
         * liveui_disAgree (3899) sorts after liveui_command_ok (3898) because 'c' precedes 'd';
         * the uppercase 'A' inside the name plays no part, since the names already differ at 'd'.
         */
        @StringRes
        public static final int liveui_disAgree = 3899;
        @StringRes
        public static final int liveui_fc_cannotsend_empty_text = 3900;
        @StringRes
        public static final int liveui_fc_continue_play_text = 3901;
        @StringRes
        public static final int liveui_fc_course_prapare_text = 3902;
        @StringRes
        public static final int liveui_fc_data_net_tip_text = 3903;
        @StringRes
        public static final int liveui_fc_force_exit_text = 3904;
        @StringRes
        public static final int liveui_fc_get_config_failed_text = 3905;
        @StringRes
        public static final int liveui_fc_net_disconnect_hint_text = 3906;
        @StringRes
        public static final int liveui_fc_net_reconnect_hint_text = 3907;
        @StringRes
        public static final int liveui_fc_replay_address_error_text = 3908;
        @StringRes
        public static final int liveui_fc_replay_authorize_is_loading = 3909;
        @StringRes
        public static final int liveui_fc_replay_authorize_is_time_out = 3910;
        @StringRes
        public static final int liveui_fc_replay_error_happen_text = 3911;
        @StringRes
        public static final int liveui_fc_replay_vedio_buffer_text = 3912;
        @StringRes
        public static final int liveui_fc_stop_play_text = 3913;
        @StringRes
        public static final int liveui_fc_sure_authorize_stream = 3914;
        @StringRes
        public static final int liveui_fc_sure_to_leave_text = 3915;
        @StringRes
        public static final int liveui_notice_text_null_hint = 3916;
        @StringRes
        public static final int liveui_notice_text_title = 3917;
        @StringRes
        public static final int liveui_online_num_text = 3918;
        @StringRes
        public static final int liveui_rationale_camera_record_note = 3919;
        @StringRes
        public static final int liveui_rationale_record_audio_camera = 3920;
        @StringRes
        public static final int liveui_setting = 3921;
        @StringRes
        public static final int liveui_teacher_share_screen = 3922;
        @StringRes
        public static final int liveui_video_call_enable_pop_hint = 3923;
        @StringRes
        public static final int liveui_video_call_started_toast = 3924;
        @StringRes
        public static final int mtrl_badge_numberless_content_description = 3925;
        @StringRes
        public static final int mtrl_chip_close_icon_content_description = 3926;
        @StringRes
        public static final int mtrl_exceed_max_badge_number_suffix = 3927;
        @StringRes
        public static final int mtrl_picker_a11y_next_month = 3928;
        @StringRes
        public static final int mtrl_picker_a11y_prev_month = 3929;
        @StringRes
        public static final int mtrl_picker_announce_current_selection = 3930;
        @StringRes
        public static final int mtrl_picker_cancel = 3931;
        @StringRes
        public static final int mtrl_picker_confirm = 3932;
        @StringRes
        public static final int mtrl_picker_date_header_selected = 3933;
        @StringRes
        public static final int mtrl_picker_date_header_title = 3934;
        @StringRes
        public static final int mtrl_picker_date_header_unselected = 3935;
        @StringRes
        public static final int mtrl_picker_day_of_week_column_header = 3936;
        @StringRes
        public static final int mtrl_picker_invalid_format = 3937;
        @StringRes
        public static final int mtrl_picker_invalid_format_example = 3938;
        @StringRes
        public static final int mtrl_picker_invalid_format_use = 3939;
        @StringRes
        public static final int mtrl_picker_invalid_range = 3940;
        @StringRes
        public static final int mtrl_picker_navigate_to_year_description = 3941;
        @StringRes
        public static final int mtrl_picker_out_of_range = 3942;
        @StringRes
        public static final int mtrl_picker_range_header_only_end_selected = 3943;
        @StringRes
        public static final int mtrl_picker_range_header_only_start_selected = 3944;
        @StringRes
        public static final int mtrl_picker_range_header_selected = 3945;
        @StringRes
        public static final int mtrl_picker_range_header_title = 3946;
        @StringRes
        public static final int mtrl_picker_range_header_unselected = 3947;
        @StringRes
        public static final int mtrl_picker_save = 3948;
        @StringRes
        public static final int mtrl_picker_text_input_date_hint = 3949;
        @StringRes
        public static final int mtrl_picker_text_input_date_range_end_hint = 3950;
        @StringRes
        public static final int mtrl_picker_text_input_date_range_start_hint = 3951;
        @StringRes
        public static final int mtrl_picker_text_input_day_abbr = 3952;
        @StringRes
        public static final int mtrl_picker_text_input_month_abbr = 3953;
        @StringRes
        public static final int mtrl_picker_text_input_year_abbr = 3954;
        @StringRes
        public static final int mtrl_picker_toggle_to_calendar_input_mode = 3955;
        @StringRes
        public static final int mtrl_picker_toggle_to_day_selection = 3956;
        @StringRes
        public static final int mtrl_picker_toggle_to_text_input_mode = 3957;
        @StringRes
        public static final int mtrl_picker_toggle_to_year_selection = 3958;
        @StringRes
        public static final int notify_device_info = 3959;
        @StringRes
        public static final int ota = 3960;
        @StringRes
        public static final int password_toggle_content_description = 3961;
        @StringRes
        public static final int path_password_eye = 3962;
        @StringRes
        public static final int path_password_eye_mask_strike_through = 3963;
        @StringRes
        public static final int path_password_eye_mask_visible = 3964;
        @StringRes
        public static final int path_password_strike_through = 3965;
        @StringRes
        public static final int pen_service_busy = 3966;
        @StringRes
        public static final int photo_grid_capture = 3967;
        @StringRes
        public static final int pull_to_refresh_footer_hint_normal = 3968;
        @StringRes
        public static final int pull_to_refresh_header_hint_loading = 3969;
        @StringRes
        public static final int robot_pen_service = 3970;
        @StringRes
        public static final int robot_pen_service_ready_content = 3971;
        @StringRes
        public static final int robot_pen_service_started = 3972;
        @StringRes
        public static final int search_menu_title = 3973;
        @StringRes
        public static final int state_sync = 3974;
        @StringRes
        public static final int status_bar_notification_info_overflow = 3975;

        /**
         * At 3976 this is the last string value, and style starts at 3977.
         */
        @StringRes
        public static final int usb_permission_diny = 3976;
    }

    /**
     * Holds style constants in two runs, 3977 to 4163 and 4614 to 4684; no constant in this file
     * uses 4164 through 4613.
     */
    public static final class style {
        @StyleRes
        public static final int AlertDialog_AppCompat = 3977;
        @StyleRes
        public static final int AlertDialog_AppCompat_Light = 3978;
        @StyleRes
        public static final int Animation_AppCompat_Dialog = 3979;
        @StyleRes
        public static final int Animation_AppCompat_DropDownUp = 3980;
        @StyleRes
        public static final int Animation_AppCompat_Tooltip = 3981;
        @StyleRes
        public static final int Animation_Design_BottomSheetDialog = 3982;
        @StyleRes
        public static final int Animation_MaterialComponents_BottomSheetDialog = 3983;
        @StyleRes
        public static final int Base_AlertDialog_AppCompat = 3984;
        @StyleRes
        public static final int Base_AlertDialog_AppCompat_Light = 3985;
        @StyleRes
        public static final int Base_Animation_AppCompat_Dialog = 3986;
        @StyleRes
        public static final int Base_Animation_AppCompat_DropDownUp = 3987;
        @StyleRes
        public static final int Base_Animation_AppCompat_Tooltip = 3988;
        @StyleRes
        public static final int Base_CardView = 3989;
        /**
         * Base_DialogWindowTitleBackground_AppCompat (3990) sorts ahead of
         * Base_DialogWindowTitle_AppCompat (3991) because 'B' (66) is below '_' (95).
         */
        @StyleRes
        public static final int Base_DialogWindowTitleBackground_AppCompat = 3990;

        @StyleRes
        public static final int Base_DialogWindowTitle_AppCompat = 3991;
        @StyleRes
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 3992;
        @StyleRes
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 3993;
        @StyleRes
        public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 3994;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat = 3995;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Body1 = 3996;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Body2 = 3997;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Button = 3998;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Caption = 3999;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display1 = 4000;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display2 = 4001;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display3 = 4002;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Display4 = 4003;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Headline = 4004;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Inverse = 4005;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Large = 4006;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 4007;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 4008;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 4009;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium = 4010;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 4011;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Menu = 4012;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult = 4013;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 4014;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 4015;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Small = 4016;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 4017;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead = 4018;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 4019;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Title = 4020;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 4021;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Tooltip = 4022;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 4023;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 4024;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 4025;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 4026;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 4027;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 4028;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 4029;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 4030;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 4031;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 4032;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 4033;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 4034;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 4035;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 4036;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 4037;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 4038;
        @StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 4039;
        @StyleRes
        public static final int Base_TextAppearance_MaterialComponents_Badge = 4040;
        @StyleRes
        public static final int Base_TextAppearance_MaterialComponents_Button = 4041;
        @StyleRes
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 4042;
        @StyleRes
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 4043;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 4044;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 4045;
        @StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 4046;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat = 4047;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 4048;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark = 4049;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 4050;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 4051;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 4052;
        @StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Light = 4053;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 4054;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 4055;
        @StyleRes
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 4056;
        @StyleRes
        public static final int Base_Theme_AppCompat = 4057;
        @StyleRes
        public static final int Base_Theme_AppCompat_CompactMenu = 4058;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog = 4059;
        /**
         * Base_Theme_AppCompat_DialogWhenLarge (4060) comes between _Dialog (4059) and
         * _Dialog_Alert (4061), because 'W' (87) sorts below '_' (95).
         */
        @StyleRes
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 4060;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_Alert = 4061;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 4062;
        @StyleRes
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 4063;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light = 4064;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 4065;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog = 4066;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 4067;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 4068;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 4069;
        @StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 4070;
        @StyleRes
        public static final int Base_Theme_MaterialComponents = 4071;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Bridge = 4072;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_CompactMenu = 4073;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog = 4074;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 4075;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 4076;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 4077;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 4078;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 4079;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light = 4080;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 4081;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 4082;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 4083;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 4084;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 4085;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 4086;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 4087;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 4088;
        @StyleRes
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 4089;

        /**
         * The numbered V names sort as text, so V11 (4090) and V12 come before V14, V21, V22, V23,
         * V26 and V28, and V7 follows them all at 4120.
         */
        @StyleRes
        public static final int Base_V11_Theme_AppCompat_Dialog = 4090;
        @StyleRes
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 4091;
        @StyleRes
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 4092;
        @StyleRes
        public static final int Base_V12_Widget_AppCompat_EditText = 4093;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 4094;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 4095;
        @StyleRes
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 4096;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents = 4097;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 4098;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 4099;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 4100;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light = 4101;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 4102;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 4103;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 4104;
        @StyleRes
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 4105;
        /**
         * Base_V21_ThemeOverlay_AppCompat_Dialog (4106) precedes Base_V21_Theme_AppCompat (4107)
         * because 'O' (79) is below '_' (95).
         */
        @StyleRes
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 4106;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat = 4107;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat_Dialog = 4108;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat_Light = 4109;
        @StyleRes
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 4110;
        @StyleRes
        public static final int Base_V22_Theme_AppCompat = 4111;
        @StyleRes
        public static final int Base_V22_Theme_AppCompat_Light = 4112;
        @StyleRes
        public static final int Base_V23_Theme_AppCompat = 4113;
        @StyleRes
        public static final int Base_V23_Theme_AppCompat_Light = 4114;
        @StyleRes
        public static final int Base_V26_Theme_AppCompat = 4115;
        @StyleRes
        public static final int Base_V26_Theme_AppCompat_Light = 4116;
        @StyleRes
        public static final int Base_V26_Widget_AppCompat_Toolbar = 4117;
        @StyleRes
        public static final int Base_V28_Theme_AppCompat = 4118;
        @StyleRes
        public static final int Base_V28_Theme_AppCompat_Light = 4119;
        /**
         * V7 takes 4120, right after Base_V28_Theme_AppCompat_Light (4119), because '7' (55) is
         * above '2' (50).
         */
        @StyleRes
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 4120;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat = 4121;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat_Dialog = 4122;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat_Light = 4123;
        @StyleRes
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 4124;
        @StyleRes
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 4125;
        @StyleRes
        public static final int Base_V7_Widget_AppCompat_EditText = 4126;
        @StyleRes
        public static final int Base_V7_Widget_AppCompat_Toolbar = 4127;

        /**
         * Base_Widget_ names follow Base_V7_ because 'W' (87) is one above 'V' (86).
         */
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar = 4128;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 4129;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 4130;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 4131;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 4132;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionButton = 4133;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 4134;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 4135;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActionMode = 4136;
        @StyleRes
        public static final int Base_Widget_AppCompat_ActivityChooserView = 4137;
        @StyleRes
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 4138;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button = 4139;
        @StyleRes
        public static final int Base_Widget_AppCompat_ButtonBar = 4140;
        @StyleRes
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 4141;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Borderless = 4142;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 4143;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 4144;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Colored = 4145;
        @StyleRes
        public static final int Base_Widget_AppCompat_Button_Small = 4146;
        @StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 4147;
        @StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 4148;
        @StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 4149;
        @StyleRes
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 4150;
        @StyleRes
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 4151;
        @StyleRes
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 4152;
        @StyleRes
        public static final int Base_Widget_AppCompat_EditText = 4153;
        @StyleRes
        public static final int Base_Widget_AppCompat_ImageButton = 4154;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar = 4155;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 4156;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 4157;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 4158;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 4159;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 4160;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 4161;
        @StyleRes
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 4162;
        @StyleRes
        public static final int Base_Widget_AppCompat_ListMenuView = 4163;

        /**
         * The count resumes at 4614 after Base_Widget_AppCompat_ListMenuView's 4163, and the names
         * still sort in the same order across the jump.
         */
        @StyleRes
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 4614;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_TextButton_Icon = 4615;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 4616;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_UnelevatedButton = 4617;
        @StyleRes
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 4618;
        @StyleRes
        public static final int Widget_MaterialComponents_CardView = 4619;
        @StyleRes
        public static final int Widget_MaterialComponents_CheckedTextView = 4620;
        @StyleRes
        public static final int Widget_MaterialComponents_ChipGroup = 4621;
        @StyleRes
        public static final int Widget_MaterialComponents_Chip_Action = 4622;
        @StyleRes
        public static final int Widget_MaterialComponents_Chip_Choice = 4623;
        @StyleRes
        public static final int Widget_MaterialComponents_Chip_Entry = 4624;
        @StyleRes
        public static final int Widget_MaterialComponents_Chip_Filter = 4625;
        @StyleRes
        public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 4626;
        @StyleRes
        public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 4627;
        @StyleRes
        public static final int Widget_MaterialComponents_CompoundButton_Switch = 4628;
        @StyleRes
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 4629;
        @StyleRes
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 4630;
        @StyleRes
        public static final int Widget_MaterialComponents_FloatingActionButton = 4631;
        @StyleRes
        public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 4632;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 4633;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar = 4634;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Day = 4635;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 4636;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 4637;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 4638;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 4639;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 4640;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 4641;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 4642;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 4643;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 4644;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 4645;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 4646;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 4647;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Item = 4648;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Year = 4649;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 4650;
        @StyleRes
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 4651;
        @StyleRes
        public static final int Widget_MaterialComponents_NavigationView = 4652;
        @StyleRes
        public static final int Widget_MaterialComponents_PopupMenu = 4653;
        @StyleRes
        public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 4654;
        @StyleRes
        public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 4655;
        @StyleRes
        public static final int Widget_MaterialComponents_PopupMenu_Overflow = 4656;
        @StyleRes
        public static final int Widget_MaterialComponents_Snackbar = 4657;
        @StyleRes
        public static final int Widget_MaterialComponents_Snackbar_FullWidth = 4658;
        @StyleRes
        public static final int Widget_MaterialComponents_TabLayout = 4659;
        @StyleRes
        public static final int Widget_MaterialComponents_TabLayout_Colored = 4660;
        @StyleRes
        public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 4661;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 4662;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 4663;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 4664;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 4665;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 4666;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 4667;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 4668;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 4669;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 4670;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 4671;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 4672;
        @StyleRes
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 4673;
        @StyleRes
        public static final int Widget_MaterialComponents_TextView = 4674;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar = 4675;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar_Primary = 4676;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 4677;
        @StyleRes
        public static final int Widget_MaterialComponents_Toolbar_Surface = 4678;
        /**
         * Widget_Support_CoordinatorLayout (4679) follows every Widget_MaterialComponents_ name
         * because 'S' (83) is above 'M' (77).
         */
        @StyleRes
        public static final int Widget_Support_CoordinatorLayout = 4679;
        /**
         * The lowercase-initial liveui_ styles come last, at 4680 onward, because every uppercase
         * letter code (65 to 90) is below every lowercase one (97 to 122).
         */
        @StyleRes
        public static final int liveui_AppTheme = 4680;
        @StyleRes
        public static final int liveui_DialogFullScreen = 4681;
        @StyleRes
        public static final int liveui_divider = 4682;
        @StyleRes
        public static final int liveui_divider_h = 4683;

        /**
         * At 4684 this is the last style value; no constant in this file uses 4685 through 5407,
         * and styleable starts at 5408.
         */
        @StyleRes
        public static final int liveui_rate_bar = 4684;
    }

    /**
     * Holds styleable constants from 5408 to 5963. The values are grouped by the owner before the
     * first underscore, then by attribute name inside each group, so the full names are not in
     * strict character-code order.
     */
    public static final class styleable {
        @StyleableRes
        public static final int MaterialButton_shapeAppearanceOverlay = 5408;
        @StyleableRes
        public static final int MaterialButton_strokeColor = 5409;
        @StyleableRes
        public static final int MaterialButton_strokeWidth = 5410;

        /**
         * MaterialButton_strokeWidth is 5410 and this group starts at 5413; no constant in this
         * file takes 5411 or 5412.
         */
        @StyleableRes
        public static final int MaterialCalendar_android_windowFullscreen = 5413;
        @StyleableRes
        public static final int MaterialCalendar_dayInvalidStyle = 5414;
        @StyleableRes
        public static final int MaterialCalendar_daySelectedStyle = 5415;
        @StyleableRes
        public static final int MaterialCalendar_dayStyle = 5416;
        @StyleableRes
        public static final int MaterialCalendar_dayTodayStyle = 5417;
        @StyleableRes
        public static final int MaterialCalendar_rangeFillColor = 5418;
        @StyleableRes
        public static final int MaterialCalendar_yearSelectedStyle = 5419;
        @StyleableRes
        public static final int MaterialCalendar_yearStyle = 5420;
        @StyleableRes
        public static final int MaterialCalendar_yearTodayStyle = 5421;

        /**
         * MaterialCalendarItem_ (from 5422) follows MaterialCalendar_ (to 5421) even though 'I'
         * (73) sorts below '_' (95); the shorter owner name MaterialCalendar sorts first as a
         * whole group.
         */
        @StyleableRes
        public static final int MaterialCalendarItem_android_insetBottom = 5422;
        @StyleableRes
        public static final int MaterialCalendarItem_android_insetLeft = 5423;
        @StyleableRes
        public static final int MaterialCalendarItem_android_insetRight = 5424;
        @StyleableRes
        public static final int MaterialCalendarItem_android_insetTop = 5425;
        @StyleableRes
        public static final int MaterialCalendarItem_itemFillColor = 5426;
        @StyleableRes
        public static final int MaterialCalendarItem_itemShapeAppearance = 5427;
        @StyleableRes
        public static final int MaterialCalendarItem_itemShapeAppearanceOverlay = 5428;
        @StyleableRes
        public static final int MaterialCalendarItem_itemStrokeColor = 5429;
        @StyleableRes
        public static final int MaterialCalendarItem_itemStrokeWidth = 5430;
        @StyleableRes
        public static final int MaterialCalendarItem_itemTextColor = 5431;

        @StyleableRes
        public static final int MaterialCardView_android_checkable = 5432;
        @StyleableRes
        public static final int MaterialCardView_cardForegroundColor = 5433;
        @StyleableRes
        public static final int MaterialCardView_checkedIcon = 5434;
        @StyleableRes
        public static final int MaterialCardView_checkedIconTint = 5435;
        @StyleableRes
        public static final int MaterialCardView_rippleColor = 5436;
        @StyleableRes
        public static final int MaterialCardView_shapeAppearance = 5437;
        @StyleableRes
        public static final int MaterialCardView_shapeAppearanceOverlay = 5438;
        @StyleableRes
        public static final int MaterialCardView_state_dragged = 5439;
        @StyleableRes
        public static final int MaterialCardView_strokeColor = 5440;
        @StyleableRes
        public static final int MaterialCardView_strokeWidth = 5441;

        @StyleableRes
        public static final int MaterialCheckBox_buttonTint = 5442;
        @StyleableRes
        public static final int MaterialCheckBox_useMaterialThemeColors = 5443;

        @StyleableRes
        public static final int MaterialRadioButton_useMaterialThemeColors = 5444;

        @StyleableRes
        public static final int MaterialShape_shapeAppearance = 5445;
        @StyleableRes
        public static final int MaterialShape_shapeAppearanceOverlay = 5446;
        @StyleableRes
        public static final int MaterialTextAppearance_android_lineHeight = 5447;
        @StyleableRes
        public static final int MaterialTextAppearance_lineHeight = 5448;
        @StyleableRes
        public static final int MaterialTextView_android_lineHeight = 5449;
        @StyleableRes
        public static final int MaterialTextView_android_textAppearance = 5450;
        @StyleableRes
        public static final int MaterialTextView_lineHeight = 5451;

        @StyleableRes
        public static final int MenuGroup_android_checkableBehavior = 5452;
        @StyleableRes
        public static final int MenuGroup_android_enabled = 5453;
        @StyleableRes
        public static final int MenuGroup_android_id = 5454;
        @StyleableRes
        public static final int MenuGroup_android_menuCategory = 5455;
        @StyleableRes
        public static final int MenuGroup_android_orderInCategory = 5456;
        @StyleableRes
        public static final int MenuGroup_android_visible = 5457;

        @StyleableRes
        public static final int MenuItem_actionLayout = 5458;
        @StyleableRes
        public static final int MenuItem_actionProviderClass = 5459;
        @StyleableRes
        public static final int MenuItem_actionViewClass = 5460;
        @StyleableRes
        public static final int MenuItem_alphabeticModifiers = 5461;
        @StyleableRes
        public static final int MenuItem_android_alphabeticShortcut = 5462;
        @StyleableRes
        public static final int MenuItem_android_checkable = 5463;
        @StyleableRes
        public static final int MenuItem_android_checked = 5464;
        @StyleableRes
        public static final int MenuItem_android_enabled = 5465;
        @StyleableRes
        public static final int MenuItem_android_icon = 5466;
        @StyleableRes
        public static final int MenuItem_android_id = 5467;
        @StyleableRes
        public static final int MenuItem_android_menuCategory = 5468;
        @StyleableRes
        public static final int MenuItem_android_numericShortcut = 5469;
        @StyleableRes
        public static final int MenuItem_android_onClick = 5470;
        @StyleableRes
        public static final int MenuItem_android_orderInCategory = 5471;
        @StyleableRes
        public static final int MenuItem_android_title = 5472;
        @StyleableRes
        public static final int MenuItem_android_titleCondensed = 5473;
        @StyleableRes
        public static final int MenuItem_android_visible = 5474;
        @StyleableRes
        public static final int MenuItem_contentDescription = 5475;
        @StyleableRes
        public static final int MenuItem_iconTint = 5476;
        @StyleableRes
        public static final int MenuItem_iconTintMode = 5477;
        @StyleableRes
        public static final int MenuItem_numericModifiers = 5478;
        @StyleableRes
        public static final int MenuItem_showAsAction = 5479;
        @StyleableRes
        public static final int MenuItem_tooltipText = 5480;

        @StyleableRes
        public static final int MenuView_android_headerBackground = 5481;
        @StyleableRes
        public static final int MenuView_android_horizontalDivider = 5482;
        @StyleableRes
        public static final int MenuView_android_itemBackground = 5483;
        @StyleableRes
        public static final int MenuView_android_itemIconDisabledAlpha = 5484;
        @StyleableRes
        public static final int MenuView_android_itemTextAppearance = 5485;
        @StyleableRes
        public static final int MenuView_android_verticalDivider = 5486;
        @StyleableRes
        public static final int MenuView_android_windowAnimationStyle = 5487;
        @StyleableRes
        public static final int MenuView_preserveIconSpacing = 5488;
        @StyleableRes
        public static final int MenuView_subMenuArrow = 5489;

        @StyleableRes
        public static final int NavigationView_android_background = 5490;
        @StyleableRes
        public static final int NavigationView_android_fitsSystemWindows = 5491;
        @StyleableRes
        public static final int NavigationView_android_maxWidth = 5492;
        @StyleableRes
        public static final int NavigationView_elevation = 5493;
        @StyleableRes
        public static final int NavigationView_headerLayout = 5494;
        @StyleableRes
        public static final int NavigationView_itemBackground = 5495;
        @StyleableRes
        public static final int NavigationView_itemHorizontalPadding = 5496;
        @StyleableRes
        public static final int NavigationView_itemIconPadding = 5497;
        @StyleableRes
        public static final int NavigationView_itemIconSize = 5498;
        @StyleableRes
        public static final int NavigationView_itemIconTint = 5499;
        @StyleableRes
        public static final int NavigationView_itemMaxLines = 5500;
        @StyleableRes
        public static final int NavigationView_itemShapeAppearance = 5501;
        @StyleableRes
        public static final int NavigationView_itemShapeAppearanceOverlay = 5502;
        @StyleableRes
        public static final int NavigationView_itemShapeFillColor = 5503;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetBottom = 5504;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetEnd = 5505;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetStart = 5506;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetTop = 5507;
        @StyleableRes
        public static final int NavigationView_itemTextAppearance = 5508;
        @StyleableRes
        public static final int NavigationView_itemTextColor = 5509;
        @StyleableRes
        public static final int NavigationView_menu = 5510;

        /**
         * PlayerControlView_ and the PlayerView_ group below share many attribute names with
         * different values; for example, show_timeout is 5527 here and 5555 there.
         */
        @StyleableRes
        public static final int PlayerControlView_ad_marker_color = 5511;
        @StyleableRes
        public static final int PlayerControlView_ad_marker_width = 5512;
        @StyleableRes
        public static final int PlayerControlView_bar_height = 5513;
        @StyleableRes
        public static final int PlayerControlView_buffered_color = 5514;
        @StyleableRes
        public static final int PlayerControlView_controller_layout_id = 5515;
        @StyleableRes
        public static final int PlayerControlView_fastforward_increment = 5516;
        @StyleableRes
        public static final int PlayerControlView_played_ad_marker_color = 5517;
        @StyleableRes
        public static final int PlayerControlView_played_color = 5518;
        @StyleableRes
        public static final int PlayerControlView_repeat_toggle_modes = 5519;
        @StyleableRes
        public static final int PlayerControlView_rewind_increment = 5520;
        @StyleableRes
        public static final int PlayerControlView_scrubber_color = 5521;
        @StyleableRes
        public static final int PlayerControlView_scrubber_disabled_size = 5522;
        @StyleableRes
        public static final int PlayerControlView_scrubber_dragged_size = 5523;
        @StyleableRes
        public static final int PlayerControlView_scrubber_drawable = 5524;
        @StyleableRes
        public static final int PlayerControlView_scrubber_enabled_size = 5525;
        @StyleableRes
        public static final int PlayerControlView_show_shuffle_button = 5526;
        @StyleableRes
        public static final int PlayerControlView_show_timeout = 5527;
        /**
         * PlayerControlView_time_bar_min_update_interval is 5528,
         * PlayerView_time_bar_min_update_interval is 5558, and attr.time_bar_min_update_interval
         * is 785: three constants for one suffix.
         */
        @StyleableRes
        public static final int PlayerControlView_time_bar_min_update_interval = 5528;
        @StyleableRes
        public static final int PlayerControlView_touch_target_height = 5529;
        @StyleableRes
        public static final int PlayerControlView_unplayed_color = 5530;

        @StyleableRes
        public static final int PlayerView_ad_marker_color = 5531;
        @StyleableRes
        public static final int PlayerView_ad_marker_width = 5532;
        @StyleableRes
        public static final int PlayerView_auto_show = 5533;
        @StyleableRes
        public static final int PlayerView_bar_height = 5534;
        @StyleableRes
        public static final int PlayerView_buffered_color = 5535;
        @StyleableRes
        public static final int PlayerView_controller_layout_id = 5536;
        @StyleableRes
        public static final int PlayerView_default_artwork = 5537;
        @StyleableRes
        public static final int PlayerView_fastforward_increment = 5538;
        @StyleableRes
        public static final int PlayerView_hide_during_ads = 5539;
        @StyleableRes
        public static final int PlayerView_hide_on_touch = 5540;
        @StyleableRes
        public static final int PlayerView_keep_content_on_player_reset = 5541;
        @StyleableRes
        public static final int PlayerView_played_ad_marker_color = 5542;
        @StyleableRes
        public static final int PlayerView_played_color = 5543;
        @StyleableRes
        public static final int PlayerView_player_layout_id = 5544;
        @StyleableRes
        public static final int PlayerView_repeat_toggle_modes = 5545;
        @StyleableRes
        public static final int PlayerView_resize_mode = 5546;
        @StyleableRes
        public static final int PlayerView_rewind_increment = 5547;
        @StyleableRes
        public static final int PlayerView_scrubber_color = 5548;
        @StyleableRes
        public static final int PlayerView_scrubber_disabled_size = 5549;
        @StyleableRes
        public static final int PlayerView_scrubber_dragged_size = 5550;
        @StyleableRes
        public static final int PlayerView_scrubber_drawable = 5551;
        @StyleableRes
        public static final int PlayerView_scrubber_enabled_size = 5552;
        @StyleableRes
        public static final int PlayerView_show_buffering = 5553;
        @StyleableRes
        public static final int PlayerView_show_shuffle_button = 5554;
        @StyleableRes
        public static final int PlayerView_show_timeout = 5555;
        @StyleableRes
        public static final int PlayerView_shutter_background_color = 5556;
        @StyleableRes
        public static final int PlayerView_surface_type = 5557;
        @StyleableRes
        public static final int PlayerView_time_bar_min_update_interval = 5558;
        @StyleableRes
        public static final int PlayerView_touch_target_height = 5559;
        @StyleableRes
        public static final int PlayerView_unplayed_color = 5560;
        @StyleableRes
        public static final int PlayerView_use_artwork = 5561;
        @StyleableRes
        public static final int PlayerView_use_controller = 5562;
        @StyleableRes
        public static final int PlayerView_use_sensor_rotation = 5563;

        @StyleableRes
        public static final int PopupWindow_android_popupAnimationStyle = 5564;
        @StyleableRes
        public static final int PopupWindow_android_popupBackground = 5565;
        @StyleableRes
        public static final int PopupWindow_overlapAnchor = 5566;

        @StyleableRes
        public static final int PopupWindowBackgroundState_state_above_anchor = 5567;

        @StyleableRes
        public static final int RecycleListView_paddingBottomNoButtons = 5568;
        @StyleableRes
        public static final int RecycleListView_paddingTopNoTitle = 5569;

        @StyleableRes
        public static final int RecyclerView_android_clipToPadding = 5570;
        @StyleableRes
        public static final int RecyclerView_android_descendantFocusability = 5571;
        @StyleableRes
        public static final int RecyclerView_android_orientation = 5572;
        @StyleableRes
        public static final int RecyclerView_fastScrollEnabled = 5573;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 5574;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5575;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5576;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 5577;
        @StyleableRes
        public static final int RecyclerView_layoutManager = 5578;
        @StyleableRes
        public static final int RecyclerView_reverseLayout = 5579;
        @StyleableRes
        public static final int RecyclerView_spanCount = 5580;
        @StyleableRes
        public static final int RecyclerView_stackFromEnd = 5581;

        /**
         * The four Round groups list the same 13 rv_ names in the same order, so each name keeps
         * the same offset from its group's first value; rv_cornerRadius is 5584 = 5582 + 2 here,
         * 5597 = 5595 + 2, 5610 = 5608 + 2 and 5623 = 5621 + 2.
         */
        @StyleableRes
        public static final int RoundFrameLayout_rv_backgroundColor = 5582;
        @StyleableRes
        public static final int RoundFrameLayout_rv_backgroundPressColor = 5583;
        @StyleableRes
        public static final int RoundFrameLayout_rv_cornerRadius = 5584;
        @StyleableRes
        public static final int RoundFrameLayout_rv_cornerRadius_BL = 5585;
        @StyleableRes
        public static final int RoundFrameLayout_rv_cornerRadius_BR = 5586;
        @StyleableRes
        public static final int RoundFrameLayout_rv_cornerRadius_TL = 5587;
        @StyleableRes
        public static final int RoundFrameLayout_rv_cornerRadius_TR = 5588;
        @StyleableRes
        public static final int RoundFrameLayout_rv_isRadiusHalfHeight = 5589;
        @StyleableRes
        public static final int RoundFrameLayout_rv_isRippleEnable = 5590;
        @StyleableRes
        public static final int RoundFrameLayout_rv_isWidthHeightEqual = 5591;
        @StyleableRes
        public static final int RoundFrameLayout_rv_strokeColor = 5592;
        @StyleableRes
        public static final int RoundFrameLayout_rv_strokePressColor = 5593;
        @StyleableRes
        public static final int RoundFrameLayout_rv_strokeWidth = 5594;

        @StyleableRes
        public static final int RoundLinearLayout_rv_backgroundColor = 5595;
        @StyleableRes
        public static final int RoundLinearLayout_rv_backgroundPressColor = 5596;
        @StyleableRes
        public static final int RoundLinearLayout_rv_cornerRadius = 5597;
        @StyleableRes
        public static final int RoundLinearLayout_rv_cornerRadius_BL = 5598;
        @StyleableRes
        public static final int RoundLinearLayout_rv_cornerRadius_BR = 5599;
        @StyleableRes
        public static final int RoundLinearLayout_rv_cornerRadius_TL = 5600;
        @StyleableRes
        public static final int RoundLinearLayout_rv_cornerRadius_TR = 5601;
        @StyleableRes
        public static final int RoundLinearLayout_rv_isRadiusHalfHeight = 5602;
        @StyleableRes
        public static final int RoundLinearLayout_rv_isRippleEnable = 5603;
        @StyleableRes
        public static final int RoundLinearLayout_rv_isWidthHeightEqual = 5604;
        @StyleableRes
        public static final int RoundLinearLayout_rv_strokeColor = 5605;
        @StyleableRes
        public static final int RoundLinearLayout_rv_strokePressColor = 5606;
        @StyleableRes
        public static final int RoundLinearLayout_rv_strokeWidth = 5607;

        @StyleableRes
        public static final int RoundRelativeLayout_rv_backgroundColor = 5608;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_backgroundPressColor = 5609;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_cornerRadius = 5610;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_cornerRadius_BL = 5611;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_cornerRadius_BR = 5612;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_cornerRadius_TL = 5613;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_cornerRadius_TR = 5614;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_isRadiusHalfHeight = 5615;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_isRippleEnable = 5616;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_isWidthHeightEqual = 5617;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_strokeColor = 5618;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_strokePressColor = 5619;
        @StyleableRes
        public static final int RoundRelativeLayout_rv_strokeWidth = 5620;

        @StyleableRes
        public static final int RoundTextView_rv_backgroundColor = 5621;
        @StyleableRes
        public static final int RoundTextView_rv_backgroundPressColor = 5622;
        @StyleableRes
        public static final int RoundTextView_rv_cornerRadius = 5623;
        @StyleableRes
        public static final int RoundTextView_rv_cornerRadius_BL = 5624;
        @StyleableRes
        public static final int RoundTextView_rv_cornerRadius_BR = 5625;
        @StyleableRes
        public static final int RoundTextView_rv_cornerRadius_TL = 5626;
        @StyleableRes
        public static final int RoundTextView_rv_cornerRadius_TR = 5627;
        @StyleableRes
        public static final int RoundTextView_rv_isRadiusHalfHeight = 5628;
        @StyleableRes
        public static final int RoundTextView_rv_isRippleEnable = 5629;
        @StyleableRes
        public static final int RoundTextView_rv_isWidthHeightEqual = 5630;
        @StyleableRes
        public static final int RoundTextView_rv_strokeColor = 5631;
        @StyleableRes
        public static final int RoundTextView_rv_strokePressColor = 5632;
        @StyleableRes
        public static final int RoundTextView_rv_strokeWidth = 5633;
        /**
         * rv_textPressColor (5634) is the extra fourteenth entry of the RoundTextView group. It
         * sorts after rv_strokeWidth, so the first 13 offsets still match the other Round groups.
         */
        @StyleableRes
        public static final int RoundTextView_rv_textPressColor = 5634;

        @StyleableRes
        public static final int ScrimInsetsFrameLayout_insetForeground = 5635;

        @StyleableRes
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 5636;

        /**
         * SearchView_android_focusable (5637) and View_android_focusable (5934) share an attribute
         * name under different owners and have different values.
         */
        @StyleableRes
        public static final int SearchView_android_focusable = 5637;
        @StyleableRes
        public static final int SearchView_android_imeOptions = 5638;
        @StyleableRes
        public static final int SearchView_android_inputType = 5639;
        @StyleableRes
        public static final int SearchView_android_maxWidth = 5640;
        @StyleableRes
        public static final int SearchView_closeIcon = 5641;
        @StyleableRes
        public static final int SearchView_commitIcon = 5642;
        @StyleableRes
        public static final int SearchView_defaultQueryHint = 5643;
        @StyleableRes
        public static final int SearchView_goIcon = 5644;
        @StyleableRes
        public static final int SearchView_iconifiedByDefault = 5645;
        @StyleableRes
        public static final int SearchView_layout = 5646;
        @StyleableRes
        public static final int SearchView_queryBackground = 5647;
        @StyleableRes
        public static final int SearchView_queryHint = 5648;
        @StyleableRes
        public static final int SearchView_searchHintIcon = 5649;
        @StyleableRes
        public static final int SearchView_searchIcon = 5650;
        @StyleableRes
        public static final int SearchView_submitBackground = 5651;
        @StyleableRes
        public static final int SearchView_suggestionRowLayout = 5652;
        @StyleableRes
        public static final int SearchView_voiceIcon = 5653;

        @StyleableRes
        public static final int ShapeAppearance_cornerFamily = 5654;
        @StyleableRes
        public static final int ShapeAppearance_cornerFamilyBottomLeft = 5655;
        @StyleableRes
        public static final int ShapeAppearance_cornerFamilyBottomRight = 5656;
        @StyleableRes
        public static final int ShapeAppearance_cornerFamilyTopLeft = 5657;
        @StyleableRes
        public static final int ShapeAppearance_cornerFamilyTopRight = 5658;
        @StyleableRes
        public static final int ShapeAppearance_cornerSize = 5659;
        @StyleableRes
        public static final int ShapeAppearance_cornerSizeBottomLeft = 5660;
        @StyleableRes
        public static final int ShapeAppearance_cornerSizeBottomRight = 5661;
        @StyleableRes
        public static final int ShapeAppearance_cornerSizeTopLeft = 5662;
        @StyleableRes
        public static final int ShapeAppearance_cornerSizeTopRight = 5663;

        @StyleableRes
        public static final int Snackbar_snackbarButtonStyle = 5664;
        @StyleableRes
        public static final int Snackbar_snackbarStyle = 5665;

        @StyleableRes
        public static final int SnackbarLayout_actionTextColorAlpha = 5666;
        @StyleableRes
        public static final int SnackbarLayout_android_maxWidth = 5667;
        @StyleableRes
        public static final int SnackbarLayout_animationMode = 5668;
        @StyleableRes
        public static final int SnackbarLayout_backgroundOverlayColorAlpha = 5669;
        @StyleableRes
        public static final int SnackbarLayout_elevation = 5670;
        @StyleableRes
        public static final int SnackbarLayout_maxActionInlineWidth = 5671;

        @StyleableRes
        public static final int Spinner_android_dropDownWidth = 5672;
        @StyleableRes
        public static final int Spinner_android_entries = 5673;
        @StyleableRes
        public static final int Spinner_android_popupBackground = 5674;
        @StyleableRes
        public static final int Spinner_android_prompt = 5675;
        @StyleableRes
        public static final int Spinner_popupTheme = 5676;

        /**
         * Declared ahead of the StateListDrawable_ group but numbered after it, at 5683: the
         * values follow the owner order, with StateListDrawable before StateListDrawableItem, not
         * the order of these lines. A new constant for either group should be numbered by that
         * owner order.
         */
        @StyleableRes
        public static final int StateListDrawableItem_android_drawable = 5683;

        /**
         * StateListDrawable_ runs from 5677 to 5682, and StateListDrawableItem_android_drawable
         * takes the next number, 5683.
         */
        @StyleableRes
        public static final int StateListDrawable_android_constantSize = 5677;
        @StyleableRes
        public static final int StateListDrawable_android_dither = 5678;
        @StyleableRes
        public static final int StateListDrawable_android_enterFadeDuration = 5679;
        @StyleableRes
        public static final int StateListDrawable_android_exitFadeDuration = 5680;
        @StyleableRes
        public static final int StateListDrawable_android_variablePadding = 5681;
        @StyleableRes
        public static final int StateListDrawable_android_visible = 5682;

        @StyleableRes
        public static final int SwitchCompat_android_textOff = 5684;
        @StyleableRes
        public static final int SwitchCompat_android_textOn = 5685;
        @StyleableRes
        public static final int SwitchCompat_android_thumb = 5686;
        @StyleableRes
        public static final int SwitchCompat_showText = 5687;
        @StyleableRes
        public static final int SwitchCompat_splitTrack = 5688;
        @StyleableRes
        public static final int SwitchCompat_switchMinWidth = 5689;
        @StyleableRes
        public static final int SwitchCompat_switchPadding = 5690;
        @StyleableRes
        public static final int SwitchCompat_switchTextAppearance = 5691;
        @StyleableRes
        public static final int SwitchCompat_thumbTextPadding = 5692;
        @StyleableRes
        public static final int SwitchCompat_thumbTint = 5693;
        @StyleableRes
        public static final int SwitchCompat_thumbTintMode = 5694;
        @StyleableRes
        public static final int SwitchCompat_track = 5695;
        @StyleableRes
        public static final int SwitchCompat_trackTint = 5696;
        @StyleableRes
        public static final int SwitchCompat_trackTintMode = 5697;

        /**
         * useMaterialThemeColors appears under SwitchMaterial (5698), MaterialCheckBox (5443) and
         * MaterialRadioButton (5444), and as attr.useMaterialThemeColors (813); each is a separate
         * value.
         */
        @StyleableRes
        public static final int SwitchMaterial_useMaterialThemeColors = 5698;
        @StyleableRes
        public static final int TabItem_android_icon = 5699;
        @StyleableRes
        public static final int TabItem_android_layout = 5700;
        @StyleableRes
        public static final int TabItem_android_text = 5701;

        /**
         * TabLayout_ constants reuse the attribute names of attr's tab run but not its numbers;
         * TabLayout_tabIconTint is 5705 while attr.tabIconTint is 724.
         */
        @StyleableRes
        public static final int TabLayout_tabBackground = 5702;
        @StyleableRes
        public static final int TabLayout_tabContentStart = 5703;
        @StyleableRes
        public static final int TabLayout_tabGravity = 5704;
        @StyleableRes
        public static final int TabLayout_tabIconTint = 5705;
        @StyleableRes
        public static final int TabLayout_tabIconTintMode = 5706;
        @StyleableRes
        public static final int TabLayout_tabIndicator = 5707;
        @StyleableRes
        public static final int TabLayout_tabIndicatorAnimationDuration = 5708;
        @StyleableRes
        public static final int TabLayout_tabIndicatorColor = 5709;
        @StyleableRes
        public static final int TabLayout_tabIndicatorFullWidth = 5710;
        @StyleableRes
        public static final int TabLayout_tabIndicatorGravity = 5711;
        @StyleableRes
        public static final int TabLayout_tabIndicatorHeight = 5712;
        @StyleableRes
        public static final int TabLayout_tabInlineLabel = 5713;
        @StyleableRes
        public static final int TabLayout_tabMaxWidth = 5714;
        @StyleableRes
        public static final int TabLayout_tabMinWidth = 5715;
        @StyleableRes
        public static final int TabLayout_tabMode = 5716;
        @StyleableRes
        public static final int TabLayout_tabPadding = 5717;
        @StyleableRes
        public static final int TabLayout_tabPaddingBottom = 5718;
        @StyleableRes
        public static final int TabLayout_tabPaddingEnd = 5719;
        @StyleableRes
        public static final int TabLayout_tabPaddingStart = 5720;
        @StyleableRes
        public static final int TabLayout_tabPaddingTop = 5721;
        @StyleableRes
        public static final int TabLayout_tabRippleColor = 5722;
        @StyleableRes
        public static final int TabLayout_tabSelectedTextColor = 5723;
        @StyleableRes
        public static final int TabLayout_tabTextAppearance = 5724;
        @StyleableRes
        public static final int TabLayout_tabTextColor = 5725;
        @StyleableRes
        public static final int TabLayout_tabUnboundedRipple = 5726;

        @StyleableRes
        public static final int TextAppearance_android_fontFamily = 5727;
        @StyleableRes
        public static final int TextAppearance_android_shadowColor = 5728;
        @StyleableRes
        public static final int TextAppearance_android_shadowDx = 5729;
        @StyleableRes
        public static final int TextAppearance_android_shadowDy = 5730;
        @StyleableRes
        public static final int TextAppearance_android_shadowRadius = 5731;
        @StyleableRes
        public static final int TextAppearance_android_textColor = 5732;
        @StyleableRes
        public static final int TextAppearance_android_textColorHint = 5733;
        @StyleableRes
        public static final int TextAppearance_android_textColorLink = 5734;
        @StyleableRes
        public static final int TextAppearance_android_textFontWeight = 5735;
        @StyleableRes
        public static final int TextAppearance_android_textSize = 5736;
        @StyleableRes
        public static final int TextAppearance_android_textStyle = 5737;
        @StyleableRes
        public static final int TextAppearance_android_typeface = 5738;
        @StyleableRes
        public static final int TextAppearance_fontFamily = 5739;
        @StyleableRes
        public static final int TextAppearance_fontVariationSettings = 5740;
        @StyleableRes
        public static final int TextAppearance_textAllCaps = 5741;
        @StyleableRes
        public static final int TextAppearance_textLocale = 5742;

        @StyleableRes
        public static final int TextInputLayout_android_hint = 5743;
        @StyleableRes
        public static final int TextInputLayout_android_textColorHint = 5744;
        @StyleableRes
        public static final int TextInputLayout_boxBackgroundColor = 5745;
        @StyleableRes
        public static final int TextInputLayout_boxBackgroundMode = 5746;
        @StyleableRes
        public static final int TextInputLayout_boxCollapsedPaddingTop = 5747;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomEnd = 5748;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomStart = 5749;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopEnd = 5750;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopStart = 5751;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeColor = 5752;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeWidth = 5753;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeWidthFocused = 5754;
        @StyleableRes
        public static final int TextInputLayout_counterEnabled = 5755;
        @StyleableRes
        public static final int TextInputLayout_counterMaxLength = 5756;
        @StyleableRes
        public static final int TextInputLayout_counterOverflowTextAppearance = 5757;
        @StyleableRes
        public static final int TextInputLayout_counterOverflowTextColor = 5758;
        @StyleableRes
        public static final int TextInputLayout_counterTextAppearance = 5759;
        @StyleableRes
        public static final int TextInputLayout_counterTextColor = 5760;
        @StyleableRes
        public static final int TextInputLayout_endIconCheckable = 5761;
        @StyleableRes
        public static final int TextInputLayout_endIconContentDescription = 5762;
        @StyleableRes
        public static final int TextInputLayout_endIconDrawable = 5763;
        @StyleableRes
        public static final int TextInputLayout_endIconMode = 5764;
        @StyleableRes
        public static final int TextInputLayout_endIconTint = 5765;
        @StyleableRes
        public static final int TextInputLayout_endIconTintMode = 5766;
        @StyleableRes
        public static final int TextInputLayout_errorEnabled = 5767;
        @StyleableRes
        public static final int TextInputLayout_errorIconDrawable = 5768;
        @StyleableRes
        public static final int TextInputLayout_errorIconTint = 5769;
        @StyleableRes
        public static final int TextInputLayout_errorIconTintMode = 5770;
        @StyleableRes
        public static final int TextInputLayout_errorTextAppearance = 5771;
        @StyleableRes
        public static final int TextInputLayout_errorTextColor = 5772;
        @StyleableRes
        public static final int TextInputLayout_helperText = 5773;
        @StyleableRes
        public static final int TextInputLayout_helperTextEnabled = 5774;
        @StyleableRes
        public static final int TextInputLayout_helperTextTextAppearance = 5775;
        @StyleableRes
        public static final int TextInputLayout_helperTextTextColor = 5776;
        @StyleableRes
        public static final int TextInputLayout_hintAnimationEnabled = 5777;
        @StyleableRes
        public static final int TextInputLayout_hintEnabled = 5778;
        @StyleableRes
        public static final int TextInputLayout_hintTextAppearance = 5779;
        @StyleableRes
        public static final int TextInputLayout_hintTextColor = 5780;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleContentDescription = 5781;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleDrawable = 5782;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleEnabled = 5783;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTint = 5784;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTintMode = 5785;
        @StyleableRes
        public static final int TextInputLayout_shapeAppearance = 5786;
        @StyleableRes
        public static final int TextInputLayout_shapeAppearanceOverlay = 5787;
        @StyleableRes
        public static final int TextInputLayout_startIconCheckable = 5788;
        @StyleableRes
        public static final int TextInputLayout_startIconContentDescription = 5789;
        @StyleableRes
        public static final int TextInputLayout_startIconDrawable = 5790;
        @StyleableRes
        public static final int TextInputLayout_startIconTint = 5791;
        @StyleableRes
        public static final int TextInputLayout_startIconTintMode = 5792;

        /**
         * The Theme_ group mirrors many attr names with different values; Theme_actionBarDivider
         * is 5793 while attr.actionBarDivider is 42.
         */
        @StyleableRes
        public static final int Theme_actionBarDivider = 5793;
        @StyleableRes
        public static final int Theme_actionBarItemBackground = 5794;
        @StyleableRes
        public static final int Theme_actionBarPopupTheme = 5795;
        @StyleableRes
        public static final int Theme_actionBarSize = 5796;
        @StyleableRes
        public static final int Theme_actionBarSplitStyle = 5797;
        @StyleableRes
        public static final int Theme_actionBarStyle = 5798;
        @StyleableRes
        public static final int Theme_actionBarTabBarStyle = 5799;
        @StyleableRes
        public static final int Theme_actionBarTabStyle = 5800;
        @StyleableRes
        public static final int Theme_actionBarTabTextStyle = 5801;
        @StyleableRes
        public static final int Theme_actionBarTheme = 5802;
        @StyleableRes
        public static final int Theme_actionBarWidgetTheme = 5803;
        @StyleableRes
        public static final int Theme_actionButtonStyle = 5804;
        @StyleableRes
        public static final int Theme_actionDropDownStyle = 5805;
        @StyleableRes
        public static final int Theme_actionMenuTextAppearance = 5806;
        @StyleableRes
        public static final int Theme_actionMenuTextColor = 5807;
        @StyleableRes
        public static final int Theme_actionModeBackground = 5808;
        @StyleableRes
        public static final int Theme_actionModeCloseButtonStyle = 5809;
        @StyleableRes
        public static final int Theme_actionModeCloseDrawable = 5810;
        @StyleableRes
        public static final int Theme_actionModeCopyDrawable = 5811;
        @StyleableRes
        public static final int Theme_actionModeCutDrawable = 5812;
        @StyleableRes
        public static final int Theme_actionModeFindDrawable = 5813;
        @StyleableRes
        public static final int Theme_actionModePasteDrawable = 5814;
        @StyleableRes
        public static final int Theme_actionModePopupWindowStyle = 5815;
        @StyleableRes
        public static final int Theme_actionModeSelectAllDrawable = 5816;
        @StyleableRes
        public static final int Theme_actionModeShareDrawable = 5817;
        @StyleableRes
        public static final int Theme_actionModeSplitBackground = 5818;
        @StyleableRes
        public static final int Theme_actionModeStyle = 5819;
        @StyleableRes
        public static final int Theme_actionModeWebSearchDrawable = 5820;
        @StyleableRes
        public static final int Theme_actionOverflowButtonStyle = 5821;
        @StyleableRes
        public static final int Theme_actionOverflowMenuStyle = 5822;
        @StyleableRes
        public static final int Theme_activityChooserViewStyle = 5823;
        @StyleableRes
        public static final int Theme_alertDialogButtonGroupStyle = 5824;
        @StyleableRes
        public static final int Theme_alertDialogCenterButtons = 5825;
        @StyleableRes
        public static final int Theme_alertDialogStyle = 5826;
        @StyleableRes
        public static final int Theme_alertDialogTheme = 5827;
        @StyleableRes
        public static final int Theme_android_windowAnimationStyle = 5828;
        @StyleableRes
        public static final int Theme_android_windowIsFloating = 5829;
        @StyleableRes
        public static final int Theme_autoCompleteTextViewStyle = 5830;
        @StyleableRes
        public static final int Theme_borderlessButtonStyle = 5831;
        @StyleableRes
        public static final int Theme_buttonBarButtonStyle = 5832;
        @StyleableRes
        public static final int Theme_buttonBarNegativeButtonStyle = 5833;
        @StyleableRes
        public static final int Theme_buttonBarNeutralButtonStyle = 5834;
        @StyleableRes
        public static final int Theme_buttonBarPositiveButtonStyle = 5835;
        @StyleableRes
        public static final int Theme_buttonBarStyle = 5836;
        @StyleableRes
        public static final int Theme_buttonStyle = 5837;
        @StyleableRes
        public static final int Theme_buttonStyleSmall = 5838;
        @StyleableRes
        public static final int Theme_checkboxStyle = 5839;
        @StyleableRes
        public static final int Theme_checkedTextViewStyle = 5840;
        @StyleableRes
        public static final int Theme_colorAccent = 5841;
        @StyleableRes
        public static final int Theme_colorButtonNormal = 5842;
        @StyleableRes
        public static final int Theme_colorControlActivated = 5843;
        @StyleableRes
        public static final int Theme_colorControlHighlight = 5844;
        @StyleableRes
        public static final int Theme_colorControlNormal = 5845;
        @StyleableRes
        public static final int Theme_colorPrimary = 5846;
        @StyleableRes
        public static final int Theme_colorPrimaryDark = 5847;
        @StyleableRes
        public static final int Theme_colorSwitchThumbNormal = 5848;
        @StyleableRes
        public static final int Theme_controlBackground = 5849;
        @StyleableRes
        public static final int Theme_dialogPreferredPadding = 5850;
        @StyleableRes
        public static final int Theme_dialogTheme = 5851;
        @StyleableRes
        public static final int Theme_dividerHorizontal = 5852;
        @StyleableRes
        public static final int Theme_dividerVertical = 5853;
        @StyleableRes
        public static final int Theme_dropDownListViewStyle = 5854;
        @StyleableRes
        public static final int Theme_dropdownListPreferredItemHeight = 5855;
        @StyleableRes
        public static final int Theme_editTextBackground = 5856;
        @StyleableRes
        public static final int Theme_editTextColor = 5857;
        @StyleableRes
        public static final int Theme_editTextStyle = 5858;
        @StyleableRes
        public static final int Theme_homeAsUpIndicator = 5859;
        @StyleableRes
        public static final int Theme_listChoiceBackgroundIndicator = 5860;
        @StyleableRes
        public static final int Theme_listDividerAlertDialog = 5861;
        @StyleableRes
        public static final int Theme_listPopupWindowStyle = 5862;
        @StyleableRes
        public static final int Theme_listPreferredItemHeight = 5863;
        @StyleableRes
        public static final int Theme_listPreferredItemHeightLarge = 5864;
        @StyleableRes
        public static final int Theme_listPreferredItemHeightSmall = 5865;
        @StyleableRes
        public static final int Theme_listPreferredItemPaddingLeft = 5866;
        @StyleableRes
        public static final int Theme_listPreferredItemPaddingRight = 5867;
        @StyleableRes
        public static final int Theme_panelBackground = 5868;
        @StyleableRes
        public static final int Theme_panelMenuListTheme = 5869;
        @StyleableRes
        public static final int Theme_panelMenuListWidth = 5870;
        @StyleableRes
        public static final int Theme_popupMenuStyle = 5871;
        @StyleableRes
        public static final int Theme_popupWindowStyle = 5872;
        @StyleableRes
        public static final int Theme_radioButtonStyle = 5873;
        @StyleableRes
        public static final int Theme_ratingBarStyle = 5874;
        @StyleableRes
        public static final int Theme_searchViewStyle = 5875;
        @StyleableRes
        public static final int Theme_selectableItemBackground = 5876;
        @StyleableRes
        public static final int Theme_selectableItemBackgroundBorderless = 5877;
        @StyleableRes
        public static final int Theme_spinnerDropDownItemStyle = 5878;
        @StyleableRes
        public static final int Theme_spinnerStyle = 5879;
        @StyleableRes
        public static final int Theme_switchStyle = 5880;
        @StyleableRes
        public static final int Theme_textAppearanceLargePopupMenu = 5881;
        @StyleableRes
        public static final int Theme_textAppearanceListItem = 5882;
        @StyleableRes
        public static final int Theme_textAppearanceListItemSmall = 5883;
        @StyleableRes
        public static final int Theme_textAppearanceSearchResultSubtitle = 5884;
        @StyleableRes
        public static final int Theme_textAppearanceSearchResultTitle = 5885;
        @StyleableRes
        public static final int Theme_textAppearanceSmallPopupMenu = 5886;
        @StyleableRes
        public static final int Theme_textColorAlertDialogListItem = 5887;
        @StyleableRes
        public static final int Theme_textColorSearchUrl = 5888;
        @StyleableRes
        public static final int Theme_toolbarNavigationButtonStyle = 5889;
        @StyleableRes
        public static final int Theme_toolbarStyle = 5890;
        @StyleableRes
        public static final int Theme_windowActionBar = 5891;
        @StyleableRes
        public static final int Theme_windowActionBarOverlay = 5892;
        @StyleableRes
        public static final int Theme_windowActionModeOverlay = 5893;
        @StyleableRes
        public static final int Theme_windowFixedHeightMajor = 5894;
        @StyleableRes
        public static final int Theme_windowFixedHeightMinor = 5895;
        @StyleableRes
        public static final int Theme_windowFixedWidthMajor = 5896;
        @StyleableRes
        public static final int Theme_windowFixedWidthMinor = 5897;
        @StyleableRes
        public static final int Theme_windowMinWidthMajor = 5898;
        @StyleableRes
        public static final int Theme_windowMinWidthMinor = 5899;
        @StyleableRes
        public static final int Theme_windowNoTitle = 5900;

        /**
         * ThemeEnforcement_ (5901 onward) follows the whole Theme_ group even though 'E' sorts
         * below '_', because the shorter owner name Theme comes first.
         */
        @StyleableRes
        public static final int ThemeEnforcement_android_textAppearance = 5901;
        @StyleableRes
        public static final int ThemeEnforcement_enforceMaterialTheme = 5902;
        @StyleableRes
        public static final int ThemeEnforcement_enforceTextAppearance = 5903;

        @StyleableRes
        public static final int Toolbar_android_gravity = 5904;
        @StyleableRes
        public static final int Toolbar_android_minHeight = 5905;
        @StyleableRes
        public static final int Toolbar_buttonGravity = 5906;
        @StyleableRes
        public static final int Toolbar_collapseContentDescription = 5907;
        @StyleableRes
        public static final int Toolbar_collapseIcon = 5908;
        @StyleableRes
        public static final int Toolbar_contentInsetEnd = 5909;
        @StyleableRes
        public static final int Toolbar_contentInsetEndWithActions = 5910;
        @StyleableRes
        public static final int Toolbar_contentInsetLeft = 5911;
        @StyleableRes
        public static final int Toolbar_contentInsetRight = 5912;
        @StyleableRes
        public static final int Toolbar_contentInsetStart = 5913;
        @StyleableRes
        public static final int Toolbar_contentInsetStartWithNavigation = 5914;
        @StyleableRes
        public static final int Toolbar_logo = 5915;
        @StyleableRes
        public static final int Toolbar_logoDescription = 5916;
        @StyleableRes
        public static final int Toolbar_maxButtonHeight = 5917;
        @StyleableRes
        public static final int Toolbar_menu = 5918;
        @StyleableRes
        public static final int Toolbar_navigationContentDescription = 5919;
        @StyleableRes
        public static final int Toolbar_navigationIcon = 5920;
        @StyleableRes
        public static final int Toolbar_popupTheme = 5921;
        @StyleableRes
        public static final int Toolbar_subtitle = 5922;
        @StyleableRes
        public static final int Toolbar_subtitleTextAppearance = 5923;
        @StyleableRes
        public static final int Toolbar_subtitleTextColor = 5924;
        @StyleableRes
        public static final int Toolbar_title = 5925;
        @StyleableRes
        public static final int Toolbar_titleMargin = 5926;
        @StyleableRes
        public static final int Toolbar_titleMarginBottom = 5927;

        /**
         * Toolbar_titleMarginEnd (5928) and Toolbar_titleMarginStart (5929) are consecutive; the
         * blank lines between them mark no break in the numbering.
         */
        @StyleableRes
        public static final int Toolbar_titleMarginEnd = 5928;


        @StyleableRes
        public static final int Toolbar_titleMarginStart = 5929;
        @StyleableRes
        public static final int Toolbar_titleMarginTop = 5930;
        @StyleableRes
        public static final int Toolbar_titleMargins = 5931;
        @StyleableRes
        public static final int Toolbar_titleTextAppearance = 5932;
        @StyleableRes
        public static final int Toolbar_titleTextColor = 5933;
        @StyleableRes
        public static final int View_android_focusable = 5934;

        @StyleableRes
        public static final int View_android_theme = 5935;
        @StyleableRes
        public static final int View_paddingEnd = 5936;
        @StyleableRes
        public static final int View_paddingStart = 5937;
        @StyleableRes
        public static final int View_theme = 5938;
        /**
         * The ViewBackgroundHelper_ group (5939 onward) follows View_theme (5938) because View, as
         * the shorter owner name, sorts ahead of ViewBackgroundHelper, ViewPager2 and
         * ViewStubCompat.
         */
        @StyleableRes
        public static final int ViewBackgroundHelper_android_background = 5939;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTint = 5940;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTintMode = 5941;
        /**
         * ViewPager2_android_orientation (5942) and RecyclerView_android_orientation (5572) are
         * separate constants for the same attribute name.
         */
        @StyleableRes
        public static final int ViewPager2_android_orientation = 5942;

        @StyleableRes
        public static final int ViewStubCompat_android_id = 5943;
        @StyleableRes
        public static final int ViewStubCompat_android_inflatedId = 5944;
        @StyleableRes
        public static final int ViewStubCompat_android_layout = 5945;

        /**
         * The lowercase-initial doodle_ groups come after every uppercase-initial owner, taking
         * 5946 to 5953.
         */
        @StyleableRes
        public static final int doodle_MyAudioWave_doodle_AFCount = 5946;
        @StyleableRes
        public static final int doodle_MyAudioWave_doodle_AFDownColor = 5947;
        @StyleableRes
        public static final int doodle_MyAudioWave_doodle_AFOffset = 5948;
        @StyleableRes
        public static final int doodle_MyAudioWave_doodle_AFSpeed = 5949;
        @StyleableRes
        public static final int doodle_MyAudioWave_doodle_AFTopColor = 5950;
        @StyleableRes
        public static final int doodle_MyAudioWave_doodle_AFWidth = 5951;
        @StyleableRes
        public static final int doodle_MyAudioWave_doodle_border_width = 5952;
        @StyleableRes
        public static final int doodle_MyAudioWave_doodle_top_color = 5953;

        /**
         * The liveui_ owners follow the doodle_ ones at 5954 to 5961, because 'l' (108) is above
         * 'd' (100).
         */
        @StyleableRes
        public static final int liveui_DragViewLimit_liveui_heightScale = 5954;
        @StyleableRes
        public static final int liveui_DragViewLimit_liveui_isHaveTitleBar = 5955;
        @StyleableRes
        public static final int liveui_DragViewLimit_liveui_widthScale = 5956;
        @StyleableRes
        public static final int liveui_GroupInformationWindow_liveui_group_window_height = 5957;
        @StyleableRes
        public static final int liveui_GroupInformationWindow_liveui_group_window_width = 5958;
        @StyleableRes
        public static final int liveui_GroupStudentVideoWindow_liveui_student_window_height = 5959;
        @StyleableRes
        public static final int liveui_MaxHeightView_liveui_mhv_HeightDimen = 5960;
        @StyleableRes
        public static final int liveui_MaxHeightView_liveui_mhv_HeightRatio = 5961;

        /**
         * viewOutLineStrategy sorts last because 'v' (118) is the highest initial among the
         * lowercase owners here.
         */
        @StyleableRes
        public static final int viewOutLineStrategy_clip_radius = 5962;
        /**
         * 5963 is the highest styleable value, and the appended id run starts at 5964, so a new
         * styleable constant numbered above 5963 would equal an id such as id.audio_player.
         */
        @StyleableRes
        public static final int viewOutLineStrategy_clip_side = 5963;
    }

}
