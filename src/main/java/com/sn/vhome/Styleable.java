/*
 * Fixed attribute tables for custom views. Each int array lists attribute ids for one view. Each
 * int constant whose name starts with that array's name followed by an underscore is the position
 * of one attribute inside that array. Reading an attribute means taking the constant with the
 * right prefix and using it as an index into the array with the same name.
 */
package com.sn.vhome;

/**
 * 定制的Style标注
 */
public final class Styleable {
    /**
     * CircleImageView_border_width = 0 selects the first entry of CircleImageView, and
     * border_color = 1 selects the second.
     */
    public static final int CircleImageView_border_width = 0x00000000;
    public static final int CircleImageView_border_color = 0x00000001;
    /**
     * Five indices, 0 through 4, one for each entry of the five-element CircularProgressBar array.
     */
    public static final int CircularProgressBar_cpb_progress = 0x00000000;
    public static final int CircularProgressBar_cpb_progressbar_color = 0x00000001;
    public static final int CircularProgressBar_cpb_background_progressbar_color = 0x00000002;
    public static final int CircularProgressBar_cpb_progressbar_width = 0x00000003;
    public static final int CircularProgressBar_cpb_background_progressbar_width = 0x00000004;
    /**
     * Views with a single attribute use index 0 into a one-element array.
     */
    public static final int ItemPickLayout_text = 0x00000000;
    public static final int LineGridView_lineColor = 0x00000000;
    public static final int LoadingView_loadingText = 0x00000000;
    public static final int LoadingView_loadingTextAppearance = 0x00000001;
    /**
     * These run 0 through 0x0a, so eleven positions. 0x0a (10) is pstsTextAllCaps, the last of
     * PagerSlidingTabStrip's eleven ids.
     */
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0x00000000;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 0x00000001;
    public static final int PagerSlidingTabStrip_pstsDividerColor = 0x00000002;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 0x00000003;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 0x00000004;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 0x00000005;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 0x00000006;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 0x00000007;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 0x00000008;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 0x00000009;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 0x0000000a;
    public static final int RCButton_rc_text = 0x00000000;
    public static final int RCButton_rc_drawable = 0x00000001;
    public static final int RearrangeableLayout_outlineWidth = 0x00000000;
    public static final int RearrangeableLayout_outlineColor = 0x00000001;
    public static final int RearrangeableLayout_selectionAlpha = 0x00000002;
    public static final int RearrangeableLayout_selectionZoom = 0x00000003;
    /**
     * Index 0 pairs with the first RecyclerView entry, which is written differently from the ids
     * that follow it.
     */
    public static final int RecyclerView_android_orientation = 0x00000000;
    public static final int RecyclerView_layoutManager = 0x00000001;
    public static final int RecyclerView_spanCount = 0x00000002;
    public static final int RecyclerView_reverseLayout = 0x00000003;
    public static final int RecyclerView_stackFromEnd = 0x00000004;
    /**
     * Three SwipyRefreshLayout indices, 0 to 2, one for each of its three ids.
     */
    public static final int SwipyRefreshLayout_srl_direction = 0x00000000;
    public static final int SwipyRefreshLayout_refresh_colors = 0x00000001;
    public static final int SwipyRefreshLayout_refresh_color = 0x00000002;
    public static final int Titlebar_title = 0x00000000;
    public static final int Titlebar_titleColor = 0x00000001;
    public static final int Titlebar_leftDrawable = 0x00000002;
    public static final int Titlebar_bgColor = 0x00000003;
    /**
     * Seven indices, 0 to 6; VelocimeterView_units = 6 picks the last of seven ids.
     */
    public static final int VelocimeterView_inside_progress_color = 0x00000000;
    public static final int VelocimeterView_external_progress_color = 0x00000001;
    public static final int VelocimeterView_digital_number_color = 0x00000002;
    public static final int VelocimeterView_digital_number_blur_color = 0x00000003;
    public static final int VelocimeterView_digital_number_size = 0x00000004;
    public static final int VelocimeterView_max = 0x00000005;
    public static final int VelocimeterView_units = 0x00000006;
    /**
     * Eight WheelView indices, 0 to 7, for the eight-element WheelView array.
     */
    public static final int WheelView_items_text_color = 0x00000000;
    public static final int WheelView_value_text_color = 0x00000001;
    public static final int WheelView_additional_item_height = 0x00000002;
    public static final int WheelView_text_size = 0x00000003;
    public static final int WheelView_visible_item_num = 0x00000004;
    public static final int WheelView_circlable = 0x00000005;
    public static final int WheelView_center_drawable = 0x00000006;
    public static final int WheelView_lable_text = 0x00000007;
    /**
     * Five whorlview_style indices, 0 to 4.
     */
    public static final int whorlview_style_whorlview_circle_colors = 0x00000000;
    public static final int whorlview_style_whorlview_circle_speed = 0x00000001;
    public static final int whorlview_style_whorlview_parallax = 0x00000002;
    public static final int whorlview_style_whorlview_sweepAngle = 0x00000003;
    public static final int whorlview_style_whorlview_strokeWidth = 0x00000004;
    /**
     * The order of each array must stay in step with its index constants. Inserting, removing or
     * reordering an id without renumbering the matching constants makes every later lookup return
     * the wrong attribute.
     */
    public static final int[] CircleImageView = {
        0x7f010012, 0x7f010013
    };
    public static final int[] CircularProgressBar = {
        0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
        0x7f010018
    };
    public static final int[] ItemPickLayout = {
        0x7f010019
    };
    public static final int[] LineGridView = {
        0x7f01001a
    };
    public static final int[] LoadingView = {
        0x7f01001b, 0x7f01001c
    };
    /**
     * Eleven ids, addressed by indices 0 through 10.
     */
    public static final int[] PagerSlidingTabStrip = {
        0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
        0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
        0x7f010025, 0x7f010026, 0x7f010027
    };
    public static final int[] RCButton = {
        0x7f010028, 0x7f010029
    };
    public static final int[] RearrangeableLayout = {
        0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d
    };
    /**
     * RecyclerView_android_orientation (0) reads this first entry, and spanCount (2) reads the
     * third.
     */
    public static final int[] RecyclerView = {
        0x010100c4, 0x7f01002e, 0x7f01002f, 0x7f010030,
        0x7f010031
    };
    public static final int[] SwipyRefreshLayout = {
        0x7f010032, 0x7f010033, 0x7f010034
    };
    public static final int[] Titlebar = {
        0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038
    };
    public static final int[] VelocimeterView = {
        0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
        0x7f01003d, 0x7f01003e, 0x7f01003f
    };
    /**
     * Eight ids, matched by WheelView_items_text_color (0) through WheelView_lable_text (7).
     */
    public static final int[] WheelView = {
        0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
        0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047
    };
    /**
     * Five ids, matched by the five whorlview_style indices.
     */
    public static final int[] whorlview_style = {
        0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
        0x7f01004c
    };
}
