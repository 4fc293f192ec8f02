package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;
import android.widget.ImageView;

/**
 * 列表项的ViewHolder类
 *
 */
class ItemViewHolder {

    // 项目根视图
    View itemRoot;
    // 缩略图
    ImageView thumbnail;
    // 已被选中标记
    View selectedMark;

}
