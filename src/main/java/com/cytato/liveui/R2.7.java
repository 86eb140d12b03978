package com.cytato.liveui;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/*
 * Holds resource identifier constants.
 */
public final class R2 {

    /**
     * Drawable constants. They run from 2134 to 2163 with no gaps, which gives 2163 - 2134 + 1 =
     * 30 entries. The nested class name is lowercase, so references read as R2.drawable.name.
     * Renaming the class breaks every such reference.
     */
    public static final class drawable {
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2134;
        /**
         * Each initializer is a literal, so each field is a compile-time constant. The compiler
         * copies the value into every class that reads it, which is also what allows its use as a
         * switch case label or an annotation argument. A changed number here does not reach
         * already compiled callers until they are rebuilt.
         */
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2135;
        @DrawableRes
        public static final int abc_btn_borderless_material = 2136;
        @DrawableRes
        public static final int abc_btn_check_material = 2137;
        @DrawableRes
        public static final int abc_btn_check_material_anim = 2138;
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
         * This is the last drawable entry. The drawable range (2134–2163) and the id range
         * (3240–3563) do not overlap, so within this file a value alone shows which group it
         * belongs to.
         */
        @DrawableRes
        public static final int abc_ic_clear_mtrl_alpha = 2163;
    }

    /**
     * View id constants. They run from 3240 to 3563 in steps of one, which gives 3563 - 3240 + 1 =
     * 324 entries. Values rise with the names in plain character-code order, in which uppercase
     * letters, digits and '_' each sort by their code. Inserting a name in the middle while
     * keeping that order shifts every later value by one.
     */
    public static final class id {
        @IdRes
        public static final int navigation_header_container = 3240;
        /**
         * Short generic names such as never, none, on and off only need to be unique inside this
         * nested class. Each nested class is its own scope, so R2.id.never and an equally named
         * field in another nested class would not clash.
         */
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
        /**
         * originalLayout (3252) directly follows original (3251) because a name sorts after its
         * own prefix.
         */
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
        /**
         * scrollView (3335) comes before scrollable (3336) because 'V' (86) sorts before 'a' (97).
         */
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
        /**
         * smallLabel (3361) comes before smallclass_full_screen_switch_iv (3362) because 'L' (76)
         * sorts before 'c' (99).
         */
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
        /**
         * text (3429) and text2 (3430) are separate ids. The digit '2' (50) sorts before 'S' (83),
         * so textSpacerNoButtons follows at 3431.
         */
        @IdRes
        public static final int text2 = 3430;
        @IdRes
        public static final int textSpacerNoButtons = 3431;
        @IdRes
        public static final int textSpacerNoTitle = 3432;
        /**
         * text_btn_send (3433) follows textSpacerNoTitle (3432) because '_' (95) sorts after 'S'
         * (83).
         */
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
        /**
         * textinput_counter (3443) comes after the whole text_view_ group because 'i' (105) sorts
         * after '_' (95).
         */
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
        /**
         * titleDividerNoCustom (3457) comes before title_iv_back (3458) because 'D' (68) sorts
         * before '_' (95).
         */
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
        /**
         * useLogo (3534) follows up (3533) because 'p' (112) sorts before 's' (115).
         */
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
        /**
         * webview (3556) comes after web_view_rank (3555) because 'v' (118) sorts after '_' (95).
         * That also places it just ahead of webview_large_class_room_chat, which has it as a
         * prefix.
         */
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
         * This is the last id entry. Its offset from the first id is 3563 - 3240 = 323, matching
         * the 324 entries counted from zero.
         */
        @IdRes
        public static final int zoom = 3563;
    }
}
