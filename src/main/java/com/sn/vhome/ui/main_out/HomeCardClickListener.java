/*
 * Routes a click on a card's avatar, body or button to the adapter's action callback, with the
 * position and item fixed when the card was bound. Other view ids, and any click while no callback
 * is set, are ignored.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.R;

/**
 * 卡片点击监听器
 *
 * @see HomePagerAdapter
 */
class HomeCardClickListener implements View.OnClickListener {
	
	/**
	 * @see HomePagerAdapter
	 */
	final HomePagerAdapter adapter;
	
	/**
	 * 条目数据
	 */
	private Object item;
	
	/**
	 * 翻页索引
	 */
	private int position;
	
	public HomeCardClickListener(HomePagerAdapter adapter, int position, Object item) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionListener == null) {
			return;
		}
		switch(v.getId()) {
		case R.id.page_imageview:
			adapter.actionListener.onAvatarClick(position, item);
			break;
		case R.id.item_page:
			adapter.actionListener.onItemClick(position, item);
			break;
		case R.id.page_btn:
			adapter.actionListener.onButtonClick(position, item);
			break;
		}
	}

}
