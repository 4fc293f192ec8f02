/*
 * Holds one chat row's child views, kept in the row's tag for reuse.
 */
package com.sn.vhome.ui.kitchen;

import android.widget.ImageView;
import android.widget.TextView;

// 声明一个holder，存放ListView的item控件
class ChatItemHolder {

    TextView titleText;

    TextView descText;

    TextView topTag;

    ImageView imageView;
}
