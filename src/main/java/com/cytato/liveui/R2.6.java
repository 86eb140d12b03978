package com.cytato.liveui;

import androidx.annotation.IdRes;

/**
 * Holds one int constant per view id name, grouped in the nested class below so callers write
 * R2.id.name. Every field is static final and set by a constant expression, so no instance of
 * either class is needed to read them.
 */
public final class R2 {
    /**
     * Each field here is a compile-time constant. Java inlines its value into every class that
     * reads it, so changing a number here has no effect on a class compiled earlier until that
     * class is compiled again. Because they are constant expressions, the fields can also serve as
     * switch case labels and as annotation arguments, which a plain int field read at run time
     * could not.
     */
    public static final class id {
        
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
         * The run crosses from 0xbff to 0xc00 here. The step is still exactly one, so nothing in
         * the sequence breaks at this boundary.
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
         * This is the highest value in the listing, 0xca7 (3239). A name sorting after multiply
         * would continue the run at 0xca8 (3240).
         */
        @IdRes
        public static final int multiply = 0xca7;
    }
}
