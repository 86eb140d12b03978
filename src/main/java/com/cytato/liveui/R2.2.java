package com.cytato.liveui;

import androidx.annotation.StyleableRes;

/**
 * Every field here is a compile-time constant, so javac copies the number into each class that
 * reads it. Changing a value here has no effect on classes already compiled against the old one
 * until they are rebuilt. Being constants also lets these fields appear as annotation arguments
 * and as switch case labels.
 */
public final class R2 {
  /**
   * The values in this class are distinct, and the shown run covers 5664 to 5928 with no gaps or
   * repeats. Keep every value unique. Two equal values used as case labels in one switch would not
   * compile, and a lookup keyed by value could not tell the two apart.
   */
  public static final class styleable {
    @StyleableRes
    public static final int Snackbar_snackbarButtonStyle = 5664;

    @StyleableRes
    public static final int Snackbar_snackbarStyle = 5665;

    /**
     * The SnackbarLayout group starts at 5666, right after the two Snackbar_ values (5664 and
     * 5665). It runs through 5671, which makes six entries.
     */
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

    /**
     * The Spinner group takes 5672 to 5676, five entries. Names with android_ after the group name
     * and names without it are numbered in one shared sequence.
     */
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
     * This entry is listed above the StateListDrawable_ entries but numbered after them (5683
     * against 5677 to 5682). Numbering goes by group, StateListDrawable then
     * StateListDrawableItem, not by line position. So don't infer a value from where a line sits.
     */
    @StyleableRes
    public static final int StateListDrawableItem_android_drawable = 5683;

    /**
     * The StateListDrawable_ run takes 5677 to 5682, six entries. Its first value is
     * Spinner_popupTheme plus one, so the groups are packed end to end.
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

    /**
     * SwitchCompat starts at 5684, one past the single StateListDrawableItem value. It ends at
     * 5697, which makes fourteen entries.
     */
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
     * This is a group with a single entry. SwitchMaterial takes 5698, and the next group, TabItem,
     * begins at 5699.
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
     * TabLayout spans 5702 to 5726, which is 25 entries. Within a group the values rise in the
     * same order as the attribute names listed here.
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

    /**
     * TextAppearance spans 5727 to 5742, sixteen entries. The android_-prefixed names take the
     * lower values (5727 to 5738), and the unprefixed ones follow (5739 to 5742).
     */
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

    /**
     * TextInputLayout is the second largest group shown. It spans 5743 to 5792, which is fifty
     * entries.
     */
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
     * Theme is the largest group shown. It spans 5793 to 5900, which is 108 entries. Its two
     * android_ entries sit at 5828 and 5829, between other names, because they are placed in name
     * order with the rest.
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
     * ThemeEnforcement follows the whole Theme_ run (ending 5900) rather than coming before it. It
     * takes 5901 to 5903.
     */
    @StyleableRes
    public static final int ThemeEnforcement_android_textAppearance = 5901;

    @StyleableRes
    public static final int ThemeEnforcement_enforceMaterialTheme = 5902;

    @StyleableRes
    public static final int ThemeEnforcement_enforceTextAppearance = 5903;

    /**
     * The Toolbar group starts at 5904. The shown entries run through 5928, which makes 25 values.
     */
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
     * This is the highest value shown, 5928. A new constant placed after it must not reuse any
     * number already taken in this class.
     */
    @StyleableRes
    public static final int Toolbar_titleMarginEnd = 5928;
  }
}
