package com.cytato.liveui;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.PluralsRes;

/**
 * Holds the resource constants used by this module, one nested class per resource type. Every
 * field is a static final int set from a literal, so each is a compile-time constant. Java copies
 * its value into any class that reads it, and it can serve as a switch case label or an annotation
 * value. If a number here changes, classes compiled against the old number keep the old one until
 * they are rebuilt.
 */
public final class R2 {

    /**
     * View id constants, from 2799 (BOTTOM_END) to 2891 (change_stream_service). Each step in name
     * order adds exactly one. No value here is repeated in integer, layout or plurals, so one int
     * cannot be mistaken for an id and a layout at the same time.
     */
    public static final class id {
        /**
         * Names are ordered by character code, not by dictionary order. Upper-case letters (0x41
         * to 0x5A) come before lower-case ones, so these four names take the lowest numbers, 2799
         * to 2802, ahead of every lower-case name.
         */
        @IdRes public static final int BOTTOM_END = 2799;
        @IdRes public static final int BOTTOM_START = 2800;
        /**
         * END sorts before START, so TOP_END (2801) is one below TOP_START (2802). The same holds
         * for BOTTOM_END (2799) and BOTTOM_START (2800).
         */
        @IdRes public static final int TOP_END = 2801;
        @IdRes public static final int TOP_START = 2802;
        @IdRes public static final int accessibility_action_clickable_span = 2803;
        /**
         * The numbered actions run in string order, not numeric order: _0 = 2804, _1 = 2805, _10 =
         * 2806 ... _19 = 2815, _2 = 2816, _20 = 2817. An action's id cannot be worked out by
         * adding its index to accessibility_custom_action_0. Use the named constant.
         */
        @IdRes public static final int accessibility_custom_action_0 = 2804;
        @IdRes public static final int accessibility_custom_action_1 = 2805;
        @IdRes public static final int accessibility_custom_action_10 = 2806;
        @IdRes public static final int accessibility_custom_action_11 = 2807;
        @IdRes public static final int accessibility_custom_action_12 = 2808;
        @IdRes public static final int accessibility_custom_action_13 = 2809;
        @IdRes public static final int accessibility_custom_action_14 = 2810;
        @IdRes public static final int accessibility_custom_action_15 = 2811;
        @IdRes public static final int accessibility_custom_action_16 = 2812;
        @IdRes public static final int accessibility_custom_action_17 = 2813;
        @IdRes public static final int accessibility_custom_action_18 = 2814;
        @IdRes public static final int accessibility_custom_action_19 = 2815;
        /**
         * The _2 entry follows _19, not _1. Its value 2816 equals 2804 + 12, and 12 is not its
         * index.
         */
        @IdRes public static final int accessibility_custom_action_2 = 2816;
        @IdRes public static final int accessibility_custom_action_20 = 2817;
        @IdRes public static final int accessibility_custom_action_21 = 2818;
        @IdRes public static final int accessibility_custom_action_22 = 2819;
        @IdRes public static final int accessibility_custom_action_23 = 2820;
        @IdRes public static final int accessibility_custom_action_24 = 2821;
        @IdRes public static final int accessibility_custom_action_25 = 2822;
        @IdRes public static final int accessibility_custom_action_26 = 2823;
        @IdRes public static final int accessibility_custom_action_27 = 2824;
        @IdRes public static final int accessibility_custom_action_28 = 2825;
        @IdRes public static final int accessibility_custom_action_29 = 2826;
        /**
         * _3 (2827) comes after _29 (2826). The single-digit suffixes _3 through _9 therefore take
         * the last seven places, 2827 to 2835.
         */
        @IdRes public static final int accessibility_custom_action_3 = 2827;
        @IdRes public static final int accessibility_custom_action_30 = 2828;
        @IdRes public static final int accessibility_custom_action_31 = 2829;
        @IdRes public static final int accessibility_custom_action_4 = 2830;
        @IdRes public static final int accessibility_custom_action_5 = 2831;
        @IdRes public static final int accessibility_custom_action_6 = 2832;
        @IdRes public static final int accessibility_custom_action_7 = 2833;
        @IdRes public static final int accessibility_custom_action_8 = 2834;
        @IdRes public static final int accessibility_custom_action_9 = 2835;
        /**
         * '0' (0x30) sorts before '_' (0x5F), so action0 (2836) comes before action_bar (2837) and
         * the rest of the action_ names.
         */
        @IdRes public static final int action0 = 2836;
        @IdRes public static final int action_bar = 2837;
        @IdRes public static final int action_bar_activity_content = 2838;
        @IdRes public static final int action_bar_container = 2839;
        @IdRes public static final int action_bar_root = 2840;
        @IdRes public static final int action_bar_spinner = 2841;
        @IdRes public static final int action_bar_subtitle = 2842;
        @IdRes public static final int action_bar_title = 2843;
        @IdRes public static final int action_container = 2844;
        @IdRes public static final int action_context_bar = 2845;
        @IdRes public static final int action_divider = 2846;
        @IdRes public static final int action_image = 2847;
        @IdRes public static final int action_menu_divider = 2848;
        @IdRes public static final int action_menu_presenter = 2849;
        @IdRes public static final int action_mode_bar = 2850;
        @IdRes public static final int action_mode_bar_stub = 2851;
        @IdRes public static final int action_mode_close_button = 2852;
        @IdRes public static final int action_text = 2853;
        @IdRes public static final int actions = 2854;
        @IdRes public static final int activity_chooser_view_content = 2855;
        @IdRes public static final int add = 2856;
        @IdRes public static final int album_cover = 2857;
        @IdRes public static final int album_media_count = 2858;
        @IdRes public static final int album_name = 2859;
        /**
         * 'T' (0x54) sorts before 'l' (0x6C), so alertTitle (2860) is placed just before all
         * (2861).
         */
        @IdRes public static final int alertTitle = 2860;
        @IdRes public static final int all = 2861;
        @IdRes public static final int always = 2862;
        @IdRes public static final int animation_background = 2863;
        @IdRes public static final int announcement_close_btn = 2864;
        @IdRes public static final int announcement_content = 2865;
        @IdRes public static final int announcement_icon = 2866;
        @IdRes public static final int announcement_title = 2867;
        @IdRes public static final int async = 2868;
        @IdRes public static final int auto = 2869;
        @IdRes public static final int award_animation = 2870;
        @IdRes public static final int back_out = 2871;
        @IdRes public static final int baseline = 2872;
        @IdRes public static final int beginning = 2873;
        @IdRes public static final int big_class_water_mark = 2874;
        @IdRes public static final int blocking = 2875;
        @IdRes public static final int bottom = 2876;
        @IdRes public static final int bottom_divider = 2877;
        @IdRes public static final int bottom_toolbar = 2878;
        @IdRes public static final int btn_cancel = 2879;
        @IdRes public static final int btn_confirm = 2880;
        @IdRes public static final int btn_retry = 2881;
        @IdRes public static final int btn_send = 2882;
        /**
         * 'P' (0x50) sorts before '_' (0x5F), so buttonPanel (2883) comes ahead of button_apply
         * (2884), button_back and button_preview.
         */
        @IdRes public static final int buttonPanel = 2883;
        @IdRes public static final int button_apply = 2884;
        @IdRes public static final int button_back = 2885;
        @IdRes public static final int button_preview = 2886;
        @IdRes public static final int cancel_action = 2887;
        @IdRes public static final int cancel_button = 2888;
        @IdRes public static final int center = 2889;
        @IdRes public static final int cfl_fragment = 2890;
        @IdRes public static final int change_stream_service = 2891;
    }

    /**
     * Integer resource constants, 3564 to 3587. The range starts with no overlap with id and ends
     * one below the first layout value, 3588.
     */
    public static final class integer {
        @IntegerRes public static final int abc_config_activityDefaultDur = 3564;
        @IntegerRes public static final int abc_config_activityShortDur = 3565;
        @IntegerRes public static final int abc_max_action_buttons = 3566;
        @IntegerRes public static final int app_bar_elevation_anim_duration = 3567;
        @IntegerRes public static final int bottom_sheet_slide_duration = 3568;
        @IntegerRes public static final int cancel_button_image_alpha = 3569;
        @IntegerRes public static final int config_tooltipAnimTime = 3570;
        @IntegerRes public static final int design_snackbar_text_max_lines = 3571;
        @IntegerRes public static final int design_tab_indicator_anim_duration_ms = 3572;
        /**
         * The suffix _disabled (3573) sorts before _enabled (3574). Each constant names a
         * resource. The percentage itself is not held here.
         */
        @IntegerRes public static final int exo_media_button_opacity_percentage_disabled = 3573;
        @IntegerRes public static final int exo_media_button_opacity_percentage_enabled = 3574;
        /**
         * hide_password_duration (3575) and show_password_duration (3586) are far apart only
         * because of name order. Nothing in this class pairs them.
         */
        @IntegerRes public static final int hide_password_duration = 3575;
        @IntegerRes public static final int mtrl_badge_max_character_count = 3576;
        @IntegerRes public static final int mtrl_btn_anim_delay_ms = 3577;
        @IntegerRes public static final int mtrl_btn_anim_duration_ms = 3578;
        @IntegerRes public static final int mtrl_calendar_header_orientation = 3579;
        @IntegerRes public static final int mtrl_calendar_selection_text_lines = 3580;
        @IntegerRes public static final int mtrl_calendar_year_selector_span = 3581;
        @IntegerRes public static final int mtrl_card_anim_delay_ms = 3582;
        @IntegerRes public static final int mtrl_card_anim_duration_ms = 3583;
        @IntegerRes public static final int mtrl_chip_anim_duration = 3584;
        @IntegerRes public static final int mtrl_tab_indicator_anim_duration_ms = 3585;
        @IntegerRes public static final int show_password_duration = 3586;
        @IntegerRes public static final int status_bar_notification_info_maxnum = 3587;
    }

    /**
     * Layout constants, 3588 to 3770, following directly after the last integer value, 3587. This
     * gives 183 entries, one number each, with no gaps.
     */
    public static final class layout {
        /**
         * The abc_ names sort first among the layouts because 'a' then 'b' is the lowest prefix
         * shown. Adding a layout whose name sorts earlier would renumber every entry after it.
         */
        @LayoutRes public static final int abc_action_bar_title_item = 3588;
        @LayoutRes public static final int abc_action_bar_up_container = 3589;
        @LayoutRes public static final int abc_action_bar_view_list_nav_layout = 3590;
        @LayoutRes public static final int abc_action_menu_item_layout = 3591;
        @LayoutRes public static final int abc_action_menu_layout = 3592;
        @LayoutRes public static final int abc_action_mode_bar = 3593;
        @LayoutRes public static final int abc_action_mode_close_item_material = 3594;
        @LayoutRes public static final int abc_activity_chooser_view = 3595;
        @LayoutRes public static final int abc_activity_chooser_view_list_item = 3596;
        @LayoutRes public static final int abc_alert_dialog_button_bar_material = 3597;
        @LayoutRes public static final int abc_alert_dialog_material = 3598;
        @LayoutRes public static final int abc_alert_dialog_title_material = 3599;
        @LayoutRes public static final int abc_cascading_menu_item_layout = 3600;
        @LayoutRes public static final int abc_dialog_title_material = 3601;
        @LayoutRes public static final int abc_expanded_menu_layout = 3602;
        @LayoutRes public static final int abc_list_menu_item_checkbox = 3603;
        @LayoutRes public static final int abc_list_menu_item_icon = 3604;
        @LayoutRes public static final int abc_list_menu_item_layout = 3605;
        @LayoutRes public static final int abc_list_menu_item_radio = 3606;
        @LayoutRes public static final int abc_popup_menu_header_item_layout = 3607;
        @LayoutRes public static final int abc_popup_menu_item_layout = 3608;
        @LayoutRes public static final int abc_screen_content_include = 3609;
        @LayoutRes public static final int abc_screen_simple = 3610;
        @LayoutRes public static final int abc_screen_simple_overlay_action_mode = 3611;
        @LayoutRes public static final int abc_screen_toolbar = 3612;
        /**
         * The digit in "icons_2line" is part of the name only. It does not affect the value 3613,
         * which comes from name order alone.
         */
        @LayoutRes public static final int abc_search_dropdown_item_icons_2line = 3613;
        @LayoutRes public static final int abc_search_view = 3614;
        @LayoutRes public static final int abc_select_dialog_material = 3615;
        @LayoutRes public static final int abc_tooltip = 3616;
        /**
         * The activity_, album_ and core_exo_ layouts fall between abc_tooltip (3616) and the
         * design_ layouts because of name order. Their numbers say nothing about which library or
         * screen uses them.
         */
        @LayoutRes public static final int activity_matisse = 3617;
        @LayoutRes public static final int activity_media_preview = 3618;
        @LayoutRes public static final int album_list_item = 3619;
        @LayoutRes public static final int core_exo_playback_control_view = 3620;
        @LayoutRes public static final int core_exo_simple_player_view = 3621;
        @LayoutRes public static final int custom_dialog = 3622;
        @LayoutRes public static final int design_bottom_navigation_item = 3623;
        @LayoutRes public static final int design_bottom_sheet_dialog = 3624;
        @LayoutRes public static final int design_layout_snackbar = 3625;
        @LayoutRes public static final int design_layout_snackbar_include = 3626;
        @LayoutRes public static final int design_layout_tab_icon = 3627;
        @LayoutRes public static final int design_layout_tab_text = 3628;
        @LayoutRes public static final int design_menu_item_action_area = 3629;
        @LayoutRes public static final int design_navigation_item = 3630;
        @LayoutRes public static final int design_navigation_item_header = 3631;
        @LayoutRes public static final int design_navigation_item_separator = 3632;
        @LayoutRes public static final int design_navigation_item_subheader = 3633;
        @LayoutRes public static final int design_navigation_menu = 3634;
        @LayoutRes public static final int design_navigation_menu_item = 3635;
        /**
         * end_icon (3636) sorts before start_icon (3637), the same end-before-start order as the
         * id constants.
         */
        @LayoutRes public static final int design_text_input_end_icon = 3636;
        @LayoutRes public static final int design_text_input_start_icon = 3637;
        @LayoutRes public static final int document_layout_audio = 3638;
        @LayoutRes public static final int document_layout_document = 3639;
        @LayoutRes public static final int document_layout_video = 3640;
        @LayoutRes public static final int doodle_scribble_color_bar_layout = 3641;
        @LayoutRes public static final int doodle_scribble_tool_bar_layout = 3642;
        @LayoutRes public static final int exo_list_divider = 3643;
        @LayoutRes public static final int exo_playback_control_view = 3644;
        @LayoutRes public static final int exo_player_control_view = 3645;
        @LayoutRes public static final int exo_player_view = 3646;
        @LayoutRes public static final int exo_simple_player_view = 3647;
        @LayoutRes public static final int exo_track_selection_dialog = 3648;
        @LayoutRes public static final int fragment_media_selection = 3649;
        @LayoutRes public static final int fragment_preview_item = 3650;
        @LayoutRes public static final int lib_chat_fragment_layout = 3651;
        @LayoutRes public static final int liveui_activity_comment = 3652;
        /**
         * The liveui_activity_ layouts run from 3652 to 3657 in name order. The group, large,
         * one_to_one and smallclass room layouts are separate constants, and none of them is
         * derived from another.
         */
        @LayoutRes public static final int liveui_activity_group_class_room = 3653;
        @LayoutRes public static final int liveui_activity_large_class_room = 3654;
        @LayoutRes public static final int liveui_activity_one_to_one = 3655;
        @LayoutRes public static final int liveui_activity_smallclass_room = 3656;
        @LayoutRes public static final int liveui_activity_video_playback = 3657;
        @LayoutRes public static final int liveui_chat_dialog = 3658;
        @LayoutRes public static final int liveui_chat_input_layout = 3659;
        @LayoutRes public static final int liveui_dialog_big_help_layout = 3660;
        @LayoutRes public static final int liveui_dialog_big_setting_layout = 3661;
        @LayoutRes public static final int liveui_dialog_chat_input_layout = 3662;
        @LayoutRes public static final int liveui_dialog_danmaku_setting = 3663;
        @LayoutRes public static final int liveui_dialog_group_class_setting_layout = 3664;
        @LayoutRes public static final int liveui_dialog_join_group_loading = 3665;
        @LayoutRes public static final int liveui_dialog_join_group_success = 3666;
        @LayoutRes public static final int liveui_dialog_other_help_layout = 3667;
        @LayoutRes public static final int liveui_dialog_other_setting_layout = 3668;
        @LayoutRes public static final int liveui_dialog_practice = 3669;
        @LayoutRes public static final int liveui_dialog_text_tip = 3670;
        @LayoutRes public static final int liveui_dialog_to_sign_in = 3671;
        @LayoutRes public static final int liveui_dialog_volume_adjust = 3672;
        @LayoutRes public static final int liveui_fragment_document = 3673;
        @LayoutRes public static final int liveui_fragment_ok_cancel_dialog = 3674;
        @LayoutRes public static final int liveui_fragment_tip_dialog = 3675;
        @LayoutRes public static final int liveui_group_class_fragment_document = 3676;
        @LayoutRes public static final int liveui_group_class_top_video_area = 3677;
        @LayoutRes public static final int liveui_item_dice = 3678;
        @LayoutRes public static final int liveui_item_dice_iwv = 3679;
        @LayoutRes public static final int liveui_item_rollcall = 3680;
        @LayoutRes public static final int liveui_item_timer = 3681;
        @LayoutRes public static final int liveui_item_top_group_student = 3682;
        @LayoutRes public static final int liveui_item_top_video_area = 3683;
        @LayoutRes public static final int liveui_item_video_stream_student = 3684;
        @LayoutRes public static final int liveui_item_video_stream_teacher = 3685;
        @LayoutRes public static final int liveui_layout_class_wait_loading = 3686;
        @LayoutRes public static final int liveui_layout_course_prepare_land = 3687;
        @LayoutRes public static final int liveui_layout_gather_mode = 3688;
        @LayoutRes public static final int liveui_layout_interaction_webview = 3689;
        @LayoutRes public static final int liveui_layout_large_class_room_chat = 3690;
        @LayoutRes public static final int liveui_layout_play_back_teacher_chat_view = 3691;
        @LayoutRes public static final int liveui_layout_playback_chat = 3692;
        @LayoutRes public static final int liveui_layout_popup_select_lines_item = 3693;
        @LayoutRes public static final int liveui_layout_question_webview = 3694;
        @LayoutRes public static final int liveui_layout_view_playback_player = 3695;
        @LayoutRes public static final int liveui_layout_wcr_document = 3696;
        @LayoutRes public static final int liveui_partial_help_view = 3697;
        @LayoutRes public static final int liveui_partial_title_layout = 3698;
        @LayoutRes public static final int liveui_play_loading_layout = 3699;
        @LayoutRes public static final int liveui_popup_window_select_lines_layout = 3700;
        @LayoutRes public static final int liveui_popup_window_video_call_enable = 3701;
        @LayoutRes public static final int liveui_popup_window_weak_net_toast_layout = 3702;
        @LayoutRes public static final int liveui_room_watermark = 3703;
        @LayoutRes public static final int liveui_setting_dialog_item = 3704;
        @LayoutRes public static final int liveui_smallclass_fragment_document = 3705;
        @LayoutRes public static final int liveui_video_playback_title_layout = 3706;
        @LayoutRes public static final int media_grid_content = 3707;
        @LayoutRes public static final int media_grid_item = 3708;
        @LayoutRes public static final int mtrl_alert_dialog = 3709;
        @LayoutRes public static final int mtrl_alert_dialog_actions = 3710;
        @LayoutRes public static final int mtrl_alert_dialog_title = 3711;
        @LayoutRes public static final int mtrl_alert_select_dialog_item = 3712;
        @LayoutRes public static final int mtrl_alert_select_dialog_multichoice = 3713;
        @LayoutRes public static final int mtrl_alert_select_dialog_singlechoice = 3714;
        @LayoutRes public static final int mtrl_calendar_day = 3715;
        @LayoutRes public static final int mtrl_calendar_day_of_week = 3716;
        @LayoutRes public static final int mtrl_calendar_days_of_week = 3717;
        @LayoutRes public static final int mtrl_calendar_horizontal = 3718;
        @LayoutRes public static final int mtrl_calendar_month = 3719;
        @LayoutRes public static final int mtrl_calendar_month_labeled = 3720;
        @LayoutRes public static final int mtrl_calendar_month_navigation = 3721;
        @LayoutRes public static final int mtrl_calendar_months = 3722;
        @LayoutRes public static final int mtrl_calendar_vertical = 3723;
        @LayoutRes public static final int mtrl_calendar_year = 3724;
        @LayoutRes public static final int mtrl_layout_snackbar = 3725;
        @LayoutRes public static final int mtrl_layout_snackbar_include = 3726;
        @LayoutRes public static final int mtrl_picker_actions = 3727;
        @LayoutRes public static final int mtrl_picker_dialog = 3728;
        @LayoutRes public static final int mtrl_picker_fullscreen = 3729;
        @LayoutRes public static final int mtrl_picker_header_dialog = 3730;
        @LayoutRes public static final int mtrl_picker_header_fullscreen = 3731;
        @LayoutRes public static final int mtrl_picker_header_selection_text = 3732;
        @LayoutRes public static final int mtrl_picker_header_title_text = 3733;
        @LayoutRes public static final int mtrl_picker_header_toggle = 3734;
        @LayoutRes public static final int mtrl_picker_text_input_date = 3735;
        @LayoutRes public static final int mtrl_picker_text_input_date_range = 3736;
        @LayoutRes public static final int notification_action = 3737;
        @LayoutRes public static final int notification_action_tombstone = 3738;
        @LayoutRes public static final int notification_media_action = 3739;
        @LayoutRes public static final int notification_media_cancel_action = 3740;
        @LayoutRes public static final int notification_template_big_media = 3741;
        @LayoutRes public static final int notification_template_big_media_custom = 3742;
        @LayoutRes public static final int notification_template_big_media_narrow = 3743;
        @LayoutRes public static final int notification_template_big_media_narrow_custom = 3744;
        @LayoutRes public static final int notification_template_custom_big = 3745;
        @LayoutRes public static final int notification_template_icon_group = 3746;
        @LayoutRes public static final int notification_template_lines = 3747;
        @LayoutRes public static final int notification_template_lines_media = 3748;
        @LayoutRes public static final int notification_template_media = 3749;
        @LayoutRes public static final int notification_template_media_custom = 3750;
        @LayoutRes public static final int notification_template_part_chronometer = 3751;
        @LayoutRes public static final int notification_template_part_time = 3752;
        @LayoutRes public static final int photo_capture_item = 3753;
        @LayoutRes public static final int pull_to_load_footer = 3754;
        @LayoutRes public static final int select_dialog_item_material = 3755;
        @LayoutRes public static final int select_dialog_multichoice_material = 3756;
        @LayoutRes public static final int select_dialog_singlechoice_material = 3757;
        @LayoutRes public static final int support_simple_spinner_dropdown_item = 3758;
        /**
         * The test_ layouts (3759 to 3765) are ordinary constants in the same sequence. Removing
         * them would shift the numbers of every later layout if the list were renumbered.
         */
        @LayoutRes public static final int test_action_chip = 3759;
        @LayoutRes public static final int test_design_checkbox = 3760;
        @LayoutRes public static final int test_reflow_chipgroup = 3761;
        @LayoutRes public static final int test_toolbar = 3762;
        @LayoutRes public static final int test_toolbar_custom_background = 3763;
        @LayoutRes public static final int test_toolbar_elevation = 3764;
        @LayoutRes public static final int test_toolbar_surface = 3765;
        @LayoutRes public static final int text_view_with_line_height_from_appearance = 3766;
        @LayoutRes public static final int text_view_with_line_height_from_layout = 3767;
        @LayoutRes public static final int text_view_with_line_height_from_style = 3768;
        @LayoutRes public static final int text_view_with_theme_line_height = 3769;
        @LayoutRes public static final int text_view_without_line_height = 3770;
    }

    public static final class plurals {
        /**
         * error_over_count = 3771 is the value right after text_view_without_line_height (3770).
         * It is the first number not used by any constant above.
         */
        @PluralsRes public static final int error_over_count = 3771;
        @PluralsRes public static final int mtrl_badge_content_description = 3772;
    }


}
