package com.cytato.liveui;

import androidx.annotation.StyleableRes;

/**
 * Holds int constants that are static and final, so each one is a compile-time constant. Java
 * copies such values into every class that reads them when that class is compiled. If a value here
 * changes, every user must be recompiled, or it keeps the old number. Because they are constants,
 * they can also be used as annotation arguments and as switch case labels, which a non-final field
 * cannot.
 */
public final class R2 {

    public static final class styleable {
        @StyleableRes
        public static final int MaterialButton_shapeAppearanceOverlay = 5408;
        @StyleableRes
        public static final int MaterialButton_strokeColor = 5409;
        @StyleableRes
        public static final int MaterialButton_strokeWidth = 5410;

        /**
         * The MaterialCalendar group starts at 5413, not 5411. That leaves 5411 and 5412 with no
         * name in this class, so a lookup by one of those numbers matches none of the constants
         * here.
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
         * MaterialCalendarItem has ten constants, 5422 to 5431. The android_ prefix on the four
         * inset names is part of the constant name, and each gets its own value like any other
         * attribute.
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
        /**
         * The same attribute under a different owner is a different constant.
         * MaterialButton_strokeColor is 5409 while MaterialCardView_strokeColor is 5440, so using
         * one in place of the other reads a different slot.
         */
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
        /**
         * The text-appearance and text-view groups each have both an android_lineHeight and a
         * plain lineHeight. They are separate constants: 5447 and 5448 here, and 5449 and 5451
         * below. Each must be read on its own, since one does not stand in for the other.
         */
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
         * PlayerControlView takes twenty values, 5511 to 5530. Many of its names reappear under
         * PlayerView with other numbers. For example, PlayerControlView_ad_marker_color is 5511,
         * while PlayerView_ad_marker_color is 5531, twenty higher.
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
        @StyleableRes
        public static final int PlayerControlView_time_bar_min_update_interval = 5528;
        @StyleableRes
        public static final int PlayerControlView_touch_target_height = 5529;
        @StyleableRes
        public static final int PlayerControlView_unplayed_color = 5530;

        /**
         * PlayerView takes thirty-three values, 5531 to 5563. It is a superset of the
         * PlayerControlView names, adding artwork, buffering, layout, resize, shutter, surface and
         * sensor entries. Because they are interleaved alphabetically, shared names do not sit at
         * a fixed offset from their PlayerControlView twins. For example, bar_height is 5513 there
         * but 5534 here, a gap of 21, not 20.
         */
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
         * RoundFrameLayout, RoundLinearLayout and RoundRelativeLayout each carry the same thirteen
         * rv_ suffixes in the same order. That places matching names exactly thirteen apart:
         * rv_strokeWidth is 5594, 5607 and 5620. The offset holds only while all three lists stay
         * identical. Adding a suffix to one owner shifts every later value.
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

        /**
         * RoundLinearLayout runs 5595 to 5607, starting directly after RoundFrameLayout's last
         * value, 5594.
         */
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

        /**
         * RoundRelativeLayout runs 5608 to 5620, again thirteen past the matching
         * RoundLinearLayout names. For example, rv_cornerRadius_TL is 5600 there and 5613 here.
         */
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

        /**
         * RoundTextView has the same thirteen rv_ suffixes plus rv_textPressColor, so it spans
         * fourteen values, 5621 to 5634. Its first thirteen names still sit thirteen past
         * RoundRelativeLayout: rv_backgroundColor is 5608 there and 5621 here.
         */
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
         * This is the one rv_ attribute that only RoundTextView has. It takes the value after
         * RoundTextView_rv_strokeWidth, and no other Round owner has a constant at the matching
         * position.
         */
        @StyleableRes
        public static final int RoundTextView_rv_textPressColor = 5634;

        /**
         * ScrimInsetsFrameLayout and ScrollingViewBehavior_Layout each have a single constant,
         * 5635 and 5636. Each is still its own group, named by its owner prefix.
         */
        @StyleableRes
        public static final int ScrimInsetsFrameLayout_insetForeground = 5635;

        @StyleableRes
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 5636;

        /**
         * SearchView has seventeen values, 5637 to 5653. As elsewhere, its android_ names come
         * first in alphabetical order, because an underscore sorts after capital letters and
         * before lower-case ones.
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

        /**
         * ShapeAppearance holds the last ten values, 5654 to 5663. Its cornerFamily and cornerSize
         * names each come as one shared value plus four per-corner values. For example,
         * ShapeAppearance_cornerSize is 5659 and ShapeAppearance_cornerSizeTopRight is 5663. 5663
         * is the highest value in this class.
         */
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
    }

}
