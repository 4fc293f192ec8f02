/*
 * Option box for a bottom action bar that inflates an icon, a tag label and a remark text into
 * itself and exposes setters for them. Child references are looked up in onFinishInflate, so the
 * setters work only once the item has been inflated from XML.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;

/**
 * 页面底部操作条选项框
 */
public class PageOptionItem extends LinearLayout {
	/** 选项图标 */
	private ImageView icon;
	/** 选项文字 */
	private TextView tag;
	/** 选项备注文字 */
	private TextView remark;
	/** 选项框布局 */
	private RelativeLayout itemLayout;
	
	public PageOptionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.page_option_item, this, true);
	}

	/**
	 * Both arguments are resource ids: a drawable for the icon and a string for the tag.
	 */
	public void setIconAndTag(int iconId, int tag){
		icon.setImageResource(iconId);
		this.tag.setText(tag);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each id must be present in the layout inflated by the constructor, since the setters use
		// these fields without checks.
		itemLayout = (RelativeLayout) findViewById(R.id.option_item_layout);
		icon = (ImageView) findViewById(R.id.option_item_img);
		tag = (TextView) findViewById(R.id.option_item_tag);
		remark = (TextView) findViewById(R.id.option_item_remark);
	}

	public void setImageView(int iconId) {
		icon.setImageResource(iconId);
	}

	/** 设置选项框背景色 */
	public void setItemBackgroundColor(int color){
		itemLayout.setBackgroundColor(color);
	}
	/** 设置选项框背景图 */
	public void setItemBackgroundResource(int resource){
		itemLayout.setBackgroundResource(resource);
	}
	
	public void setItemTextColor(int color) {
		tag.setTextColor(color);
	}
	
	/** 设置选项框备注文字 */
	public void setRemark(int strId){
		remark.setText(strId);
	}
	
	/** 设置选项框备注文字 */
	public void setRemark(String sValue){
		remark.setText(sValue);
	}
	
	public void setRemarkVisibility(int visibility){
		remark.setVisibility(visibility);
	}
	
	public void setTagText(int strId){
		tag.setText(strId);
	}
	
	public void setTagText(String sValue){
		tag.setText(sValue);
	}
}
