package com.sn.vhome.ui.main_out;

/**
 * 主屏卡片动作回调
 *
 */
public interface HomeItemActionCallback {
	
	/**
	 * 点击条目回调
	 *
	 * @param position 条目索引
	 * @param item 条目数据
	 * @see HomeItemActionCallback
	 */
	void onItemClick(int position, Object item);

	/**
	 * 点击按钮回调
	 *
	 * @param position 条目索引
	 * @param item 条目数据
	 * @see HomeItemActionCallback 
	 * @see android.widget.Button
	 */
	void onButtonClick(int position, Object item);
	
	/**
	 * 点击头像回调
	 *
	 * @param position 条目索引
	 * @param item 条目数据
	 * @see HomeItemActionCallback 
	 * @see android.widget.ImageView
	 */
	void onAvatarClick(int position, Object item);
}
