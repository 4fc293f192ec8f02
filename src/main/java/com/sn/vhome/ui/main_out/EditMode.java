package com.sn.vhome.ui.main_out;

/**
 * Mode the channel screen works in.
 */
enum EditMode{
	edit,// 编辑
	view,// 查看
	add// 添加
}
