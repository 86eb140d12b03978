package com.cytato.liveui;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * Every field below is a static final int set from a literal, so it is a compile-time constant.
 * Callers get the number copied into their own class files when they compile. If a value here
 * changes, every class that uses it must be recompiled, or it keeps the old number.
 */
public final class R2 {

    /**
     * The nested class names follow the lowercase resource type names, so string ids are written
     * as R2.string.name.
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
         * This is the highest string id. Any value in this class lies between 3773 and this entry,
         * so it can never equal a style id, because those start at 4614.
         */
        @StringRes
        public static final int usb_permission_diny = 3976;
    }

    /**
     * Style names use underscores where the style resource name uses dots. For example,
     * Widget_MaterialComponents_Chip_Entry stands for the style
     * Widget.MaterialComponents.Chip.Entry.
     */
    public static final class style {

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

        @StyleRes
        public static final int Widget_Support_CoordinatorLayout = 4679;

        @StyleRes
        public static final int liveui_AppTheme = 4680;

        @StyleRes
        public static final int liveui_DialogFullScreen = 4681;

        @StyleRes
        public static final int liveui_divider = 4682;

        @StyleRes
        public static final int liveui_divider_h = 4683;

        /**
         * This is the highest style id.
         */
        @StyleRes
        public static final int liveui_rate_bar = 4684;
    }
}
