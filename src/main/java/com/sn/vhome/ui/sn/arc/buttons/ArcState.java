/*
 * Process-wide static state shared by the air-conditioner screens. Every field is public and
 * mutable, and starts at zero, false or empty.
 */
package com.sn.vhome.ui.sn.arc.buttons;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ArcState
 * Usage: 空调界面共享的静态状态
 */
public class ArcState {
    
    public static int selectedIndex = 0;
    public static boolean ready = false;
    public static List<String> brandNames = new ArrayList<String>();
    public static int groupCount = 0;
}
