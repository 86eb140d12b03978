package com.cytato.liveui;

import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * All members are static final int fields, so each value is a compile-time constant that javac
 * copies into every class that reads it. A number changed here has no effect on callers that are
 * already compiled until they are rebuilt as well. Being constants is also what lets these names
 * appear in switch case labels and annotation arguments, where an ordinary field read would not
 * compile.
 */
public final class R2 {
  /**
   * The values in this class run as one unbroken sequence from 5929 to 5963, one number per name,
   * ascending in declaration order. No two names here share a number. A repeated value would make
   * two case labels equal wherever both are used in one switch, and that switch would fail to
   * compile.
   */
  public static final class styleable {
    /**
     * StyleableRes lets Android lint report a call that passes one of these ints where a different
     * resource kind is expected, or the reverse. It adds no runtime check, and at run time these
     * are plain ints.
     */
    @StyleableRes public static final int Toolbar_titleMarginStart = 5929;
    @StyleableRes public static final int Toolbar_titleMarginTop = 5930;
    @StyleableRes public static final int Toolbar_titleMargins = 5931;
    @StyleableRes public static final int Toolbar_titleTextAppearance = 5932;
    @StyleableRes public static final int Toolbar_titleTextColor = 5933;
    @StyleableRes public static final int View_android_focusable = 5934;
    /**
     * View_android_theme (5935) and View_theme (5938) are separate constants with different
     * values. Code that means one of them must name it exactly, because both compile wherever the
     * other does.
     */
    @StyleableRes public static final int View_android_theme = 5935;
    @StyleableRes public static final int View_paddingEnd = 5936;
    @StyleableRes public static final int View_paddingStart = 5937;
    @StyleableRes public static final int View_theme = 5938;
    @StyleableRes public static final int ViewBackgroundHelper_android_background = 5939;
    @StyleableRes public static final int ViewBackgroundHelper_backgroundTint = 5940;
    @StyleableRes public static final int ViewBackgroundHelper_backgroundTintMode = 5941;
    @StyleableRes public static final int ViewPager2_android_orientation = 5942;
    /**
     * The three ViewStubCompat entries are likewise distinct values, 5943 to 5945. Swapping
     * android_id for android_inflatedId would compile and still read a different entry.
     */
    @StyleableRes public static final int ViewStubCompat_android_id = 5943;
    @StyleableRes public static final int ViewStubCompat_android_inflatedId = 5944;
    @StyleableRes public static final int ViewStubCompat_android_layout = 5945;
    /**
     * The doodle_ and liveui_ prefixes are part of each identifier as written, including the
     * repeated prefix inside the name. Java names are case sensitive, so these lowercase-led names
     * differ from any uppercase-led spelling.
     */
    @StyleableRes public static final int doodle_MyAudioWave_doodle_AFCount = 5946;
    @StyleableRes public static final int doodle_MyAudioWave_doodle_AFDownColor = 5947;
    @StyleableRes public static final int doodle_MyAudioWave_doodle_AFOffset = 5948;
    @StyleableRes public static final int doodle_MyAudioWave_doodle_AFSpeed = 5949;
    @StyleableRes public static final int doodle_MyAudioWave_doodle_AFTopColor = 5950;
    @StyleableRes public static final int doodle_MyAudioWave_doodle_AFWidth = 5951;
    @StyleableRes public static final int doodle_MyAudioWave_doodle_border_width = 5952;
    @StyleableRes public static final int doodle_MyAudioWave_doodle_top_color = 5953;
    /**
     * The three DragViewLimit entries take consecutive numbers, 5954 to 5956. Inserting a new name
     * among them would push every later value up by one, and code compiled against the old numbers
     * would keep the old ones.
     */
    @StyleableRes public static final int liveui_DragViewLimit_liveui_heightScale = 5954;
    @StyleableRes public static final int liveui_DragViewLimit_liveui_isHaveTitleBar = 5955;
    @StyleableRes public static final int liveui_DragViewLimit_liveui_widthScale = 5956;
    @StyleableRes public static final int liveui_GroupInformationWindow_liveui_group_window_height = 5957;
    @StyleableRes public static final int liveui_GroupInformationWindow_liveui_group_window_width = 5958;
    @StyleableRes public static final int liveui_GroupStudentVideoWindow_liveui_student_window_height = 5959;
    @StyleableRes public static final int liveui_MaxHeightView_liveui_mhv_HeightDimen = 5960;
    @StyleableRes public static final int liveui_MaxHeightView_liveui_mhv_HeightRatio = 5961;
    /**
     * viewOutLineStrategy keeps its mixed casing exactly as written. Its two entries are the last
     * values in this class, 5962 and 5963.
     */
    @StyleableRes public static final int viewOutLineStrategy_clip_radius = 5962;
    @StyleableRes public static final int viewOutLineStrategy_clip_side = 5963;
  }

  /**
   * This class holds a separate range, 3977 to 4163, again ascending one per name in declaration
   * order. Nothing in the type system separates a style value from a styleable value, since both
   * are int. Only the StyleRes and StyleableRes annotations tell them apart, and only lint checks
   * them.
   */
  public static final class style {
    /**
     * StyleRes marks each field so that lint can flag a value from this class passed where another
     * resource kind is expected. The compiler itself accepts any int.
     */
    @StyleRes public static final int AlertDialog_AppCompat = 3977;
    @StyleRes public static final int AlertDialog_AppCompat_Light = 3978;
    @StyleRes public static final int Animation_AppCompat_Dialog = 3979;
    @StyleRes public static final int Animation_AppCompat_DropDownUp = 3980;
    @StyleRes public static final int Animation_AppCompat_Tooltip = 3981;
    @StyleRes public static final int Animation_Design_BottomSheetDialog = 3982;
    @StyleRes public static final int Animation_MaterialComponents_BottomSheetDialog = 3983;
    @StyleRes public static final int Base_AlertDialog_AppCompat = 3984;
    @StyleRes public static final int Base_AlertDialog_AppCompat_Light = 3985;
    @StyleRes public static final int Base_Animation_AppCompat_Dialog = 3986;
    @StyleRes public static final int Base_Animation_AppCompat_DropDownUp = 3987;
    @StyleRes public static final int Base_Animation_AppCompat_Tooltip = 3988;
    @StyleRes public static final int Base_CardView = 3989;
    @StyleRes public static final int Base_DialogWindowTitleBackground_AppCompat = 3990;
    /**
     * Base_DialogWindowTitleBackground_AppCompat (3990) and Base_DialogWindowTitle_AppCompat
     * (3991) differ only by the Background part. A caller naming the shorter one gets 3991, not
     * the entry just above it.
     */
    @StyleRes public static final int Base_DialogWindowTitle_AppCompat = 3991;
    @StyleRes public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 3992;
    @StyleRes public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 3993;
    @StyleRes public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 3994;
    @StyleRes public static final int Base_TextAppearance_AppCompat = 3995;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Body1 = 3996;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Body2 = 3997;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Button = 3998;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Caption = 3999;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Display1 = 4000;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Display2 = 4001;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Display3 = 4002;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Display4 = 4003;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Headline = 4004;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Inverse = 4005;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Large = 4006;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Large_Inverse = 4007;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 4008;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 4009;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Medium = 4010;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 4011;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Menu = 4012;
    @StyleRes public static final int Base_TextAppearance_AppCompat_SearchResult = 4013;
    @StyleRes public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 4014;
    @StyleRes public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 4015;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Small = 4016;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Small_Inverse = 4017;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Subhead = 4018;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 4019;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Title = 4020;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Title_Inverse = 4021;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Tooltip = 4022;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 4023;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 4024;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 4025;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 4026;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 4027;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 4028;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 4029;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_Button = 4030;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 4031;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 4032;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 4033;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 4034;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 4035;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 4036;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 4037;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_Switch = 4038;
    @StyleRes public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 4039;
    @StyleRes public static final int Base_TextAppearance_MaterialComponents_Badge = 4040;
    @StyleRes public static final int Base_TextAppearance_MaterialComponents_Button = 4041;
    @StyleRes public static final int Base_TextAppearance_MaterialComponents_Headline6 = 4042;
    @StyleRes public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 4043;
    @StyleRes public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 4044;
    @StyleRes public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 4045;
    @StyleRes public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 4046;
    @StyleRes public static final int Base_ThemeOverlay_AppCompat = 4047;
    @StyleRes public static final int Base_ThemeOverlay_AppCompat_ActionBar = 4048;
    @StyleRes public static final int Base_ThemeOverlay_AppCompat_Dark = 4049;
    @StyleRes public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 4050;
    @StyleRes public static final int Base_ThemeOverlay_AppCompat_Dialog = 4051;
    @StyleRes public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 4052;
    @StyleRes public static final int Base_ThemeOverlay_AppCompat_Light = 4053;
    @StyleRes public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 4054;
    @StyleRes public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 4055;
    @StyleRes public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 4056;
    @StyleRes public static final int Base_Theme_AppCompat = 4057;
    @StyleRes public static final int Base_Theme_AppCompat_CompactMenu = 4058;
    @StyleRes public static final int Base_Theme_AppCompat_Dialog = 4059;
    @StyleRes public static final int Base_Theme_AppCompat_DialogWhenLarge = 4060;
    @StyleRes public static final int Base_Theme_AppCompat_Dialog_Alert = 4061;
    @StyleRes public static final int Base_Theme_AppCompat_Dialog_FixedSize = 4062;
    @StyleRes public static final int Base_Theme_AppCompat_Dialog_MinWidth = 4063;
    @StyleRes public static final int Base_Theme_AppCompat_Light = 4064;
    @StyleRes public static final int Base_Theme_AppCompat_Light_DarkActionBar = 4065;
    @StyleRes public static final int Base_Theme_AppCompat_Light_Dialog = 4066;
    @StyleRes public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 4067;
    @StyleRes public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 4068;
    @StyleRes public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 4069;
    @StyleRes public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 4070;
    @StyleRes public static final int Base_Theme_MaterialComponents = 4071;
    @StyleRes public static final int Base_Theme_MaterialComponents_Bridge = 4072;
    @StyleRes public static final int Base_Theme_MaterialComponents_CompactMenu = 4073;
    @StyleRes public static final int Base_Theme_MaterialComponents_Dialog = 4074;
    @StyleRes public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 4075;
    @StyleRes public static final int Base_Theme_MaterialComponents_Dialog_Alert = 4076;
    @StyleRes public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 4077;
    @StyleRes public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 4078;
    @StyleRes public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 4079;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light = 4080;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light_Bridge = 4081;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 4082;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 4083;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light_Dialog = 4084;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 4085;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 4086;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 4087;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 4088;
    @StyleRes public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 4089;
    /**
     * Digits such as V11, V21 or V28 are part of the field name. Each versioned name is its own
     * constant with its own number, distinct from the unversioned name with the same remainder.
     * Nothing in this class chooses among them at run time, so each use must name one field
     * directly.
     */
    @StyleRes public static final int Base_V11_Theme_AppCompat_Dialog = 4090;
    @StyleRes public static final int Base_V11_Theme_AppCompat_Light_Dialog = 4091;
    @StyleRes public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 4092;
    @StyleRes public static final int Base_V12_Widget_AppCompat_EditText = 4093;
    @StyleRes public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 4094;
    @StyleRes public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 4095;
    @StyleRes public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 4096;
    @StyleRes public static final int Base_V14_Theme_MaterialComponents = 4097;
    @StyleRes public static final int Base_V14_Theme_MaterialComponents_Bridge = 4098;
    @StyleRes public static final int Base_V14_Theme_MaterialComponents_Dialog = 4099;
    @StyleRes public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 4100;
    @StyleRes public static final int Base_V14_Theme_MaterialComponents_Light = 4101;
    @StyleRes public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 4102;
    @StyleRes public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 4103;
    @StyleRes public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 4104;
    @StyleRes public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 4105;
    @StyleRes public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 4106;
    @StyleRes public static final int Base_V21_Theme_AppCompat = 4107;
    @StyleRes public static final int Base_V21_Theme_AppCompat_Dialog = 4108;
    @StyleRes public static final int Base_V21_Theme_AppCompat_Light = 4109;
    @StyleRes public static final int Base_V21_Theme_AppCompat_Light_Dialog = 4110;
    @StyleRes public static final int Base_V22_Theme_AppCompat = 4111;
    @StyleRes public static final int Base_V22_Theme_AppCompat_Light = 4112;
    @StyleRes public static final int Base_V23_Theme_AppCompat = 4113;
    @StyleRes public static final int Base_V23_Theme_AppCompat_Light = 4114;
    @StyleRes public static final int Base_V26_Theme_AppCompat = 4115;
    @StyleRes public static final int Base_V26_Theme_AppCompat_Light = 4116;
    @StyleRes public static final int Base_V26_Widget_AppCompat_Toolbar = 4117;
    @StyleRes public static final int Base_V28_Theme_AppCompat = 4118;
    @StyleRes public static final int Base_V28_Theme_AppCompat_Light = 4119;
    @StyleRes public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 4120;
    @StyleRes public static final int Base_V7_Theme_AppCompat = 4121;
    @StyleRes public static final int Base_V7_Theme_AppCompat_Dialog = 4122;
    @StyleRes public static final int Base_V7_Theme_AppCompat_Light = 4123;
    @StyleRes public static final int Base_V7_Theme_AppCompat_Light_Dialog = 4124;
    @StyleRes public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 4125;
    @StyleRes public static final int Base_V7_Widget_AppCompat_EditText = 4126;
    @StyleRes public static final int Base_V7_Widget_AppCompat_Toolbar = 4127;
    /**
     * The Widget entries continue the same sequence without a gap. The final entry,
     * Base_Widget_AppCompat_ListMenuView, is 4163. A new name placed anywhere above it shifts
     * every later value, and all readers would then have to be recompiled for the change to reach
     * them.
     */
    @StyleRes public static final int Base_Widget_AppCompat_ActionBar = 4128;
    @StyleRes public static final int Base_Widget_AppCompat_ActionBar_Solid = 4129;
    @StyleRes public static final int Base_Widget_AppCompat_ActionBar_TabBar = 4130;
    @StyleRes public static final int Base_Widget_AppCompat_ActionBar_TabText = 4131;
    @StyleRes public static final int Base_Widget_AppCompat_ActionBar_TabView = 4132;
    @StyleRes public static final int Base_Widget_AppCompat_ActionButton = 4133;
    @StyleRes public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 4134;
    @StyleRes public static final int Base_Widget_AppCompat_ActionButton_Overflow = 4135;
    @StyleRes public static final int Base_Widget_AppCompat_ActionMode = 4136;
    @StyleRes public static final int Base_Widget_AppCompat_ActivityChooserView = 4137;
    @StyleRes public static final int Base_Widget_AppCompat_AutoCompleteTextView = 4138;
    @StyleRes public static final int Base_Widget_AppCompat_Button = 4139;
    @StyleRes public static final int Base_Widget_AppCompat_ButtonBar = 4140;
    @StyleRes public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 4141;
    @StyleRes public static final int Base_Widget_AppCompat_Button_Borderless = 4142;
    @StyleRes public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 4143;
    @StyleRes public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 4144;
    @StyleRes public static final int Base_Widget_AppCompat_Button_Colored = 4145;
    @StyleRes public static final int Base_Widget_AppCompat_Button_Small = 4146;
    @StyleRes public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 4147;
    @StyleRes public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 4148;
    @StyleRes public static final int Base_Widget_AppCompat_CompoundButton_Switch = 4149;
    @StyleRes public static final int Base_Widget_AppCompat_DrawerArrowToggle = 4150;
    @StyleRes public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 4151;
    @StyleRes public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 4152;
    @StyleRes public static final int Base_Widget_AppCompat_EditText = 4153;
    @StyleRes public static final int Base_Widget_AppCompat_ImageButton = 4154;
    @StyleRes public static final int Base_Widget_AppCompat_Light_ActionBar = 4155;
    @StyleRes public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 4156;
    @StyleRes public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 4157;
    @StyleRes public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 4158;
    @StyleRes public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 4159;
    @StyleRes public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 4160;
    @StyleRes public static final int Base_Widget_AppCompat_Light_PopupMenu = 4161;
    @StyleRes public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 4162;
    @StyleRes public static final int Base_Widget_AppCompat_ListMenuView = 4163;
  }
}
