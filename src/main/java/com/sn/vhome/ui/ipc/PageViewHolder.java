/*
 * Caches one page's child views; it is stored as the page view's tag so bindPage looks them up
 * once per view.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class PageViewHolder {
    // 摄像头名
    TextView nameText;
    // 头像图片
    CircleImageView avatarImage;
    
    ImageView searchIcon;
    // beReset显示
    View tagLayout;
    // 按钮
    Button actionButton;
}
