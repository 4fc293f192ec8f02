package com.sn.vhome.ui.main;

/**
 * 房间条目的背景颜色，按位置循环取用
 */
public class ItemColors {

    /**
     * Colour values (not resource ids), the same tints as the scene tiles.
     */
    public static final int[] colors = {0xFF90A4AE, 0xFF4DB6AC, 0xFFAED581, 0xFFFFB74D, 0xFF7986CB,
            0xFFFF8A65, 0xFFA1887F, 0xFFDCE775, 0xFFF06292};
}
