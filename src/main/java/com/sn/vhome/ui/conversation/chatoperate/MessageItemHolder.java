package com.sn.vhome.ui.conversation.chatoperate;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 消息列表项的ViewHolder
 * 
 */
class MessageItemHolder {
	/**
	 * 布局
	 */
	LinearLayout informLayout;
	/**
	 * 日期标签
	 */
	TextView dateView;
	/**
	 * nick标签
	 */
	TextView nickView;
	/**
	 * 类型标签
	 */
	TextView typeView;
	/**
	 * 内容
	 */
	TextView msgView;
	/**
	 * 图标
	 */
	ImageView iconView;
	/**
	 * 角标
	 */
	ImageView cornerMark;
}
