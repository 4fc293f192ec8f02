package com.sn.vhome.ui.conversation.chatoperate;

/**
 * 消息项操作回调
 */
public interface MessageActionListener{
	
	/**
	 * 处理项目单击事件
	 * @param data 数据
	 */
	void onItemClick(Object data);
	
	/**
	 * 处理项目长按事件
	 * @param data 数据
	 */
	void onItemPreview(Object data);
}
