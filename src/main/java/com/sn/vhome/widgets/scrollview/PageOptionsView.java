/*
 * Bottom action bar holding four PageOptionItem boxes from its layout, with three divider lines.
 * It is its own click listener for every item and turns the clicked view's id into an index 0 to 3
 * for the registered OnOptionItemClickListener. setOptionNum chooses how many boxes show, and the
 * remaining setters apply text, color and background settings to the items, the lines or the bar.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.vhome.R;

/**
 * 页面底部操作条选项框布局
 */
public class PageOptionsView extends LinearLayout implements View.OnClickListener{
	private OnOptionItemClickListener itemClickListener;
	private View lineDivide,lineDivide1,lineDivide2;
	private LinearLayout optionLayout;
	private PageOptionItem[] optionItems; 
	
	public PageOptionsView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Only the code constructor exists, so this view is built in code, while the four items it
	 * finds come from inflating page_options, which runs their own onFinishInflate.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.page_options, this);
		// The array size is fixed at four, and the index checks in getOptionItem and setOption
		// rely on its length.
		optionItems = new PageOptionItem[4];
		optionItems[0] = (PageOptionItem) findViewById(R.id.page_option1);
		optionItems[1] = (PageOptionItem) findViewById(R.id.page_option2);
		optionItems[2] = (PageOptionItem) findViewById(R.id.page_option3);
		optionItems[3] = (PageOptionItem) findViewById(R.id.page_option4);
		for(int i = 0; i < optionItems.length; i++){
			optionItems[i].setOnClickListener(this);
		}
		optionLayout = (LinearLayout) findViewById(R.id.page_layout);
		lineDivide = findViewById(R.id.page_line_divide);
		lineDivide1 = findViewById(R.id.page_line_layout1_divide);
		lineDivide2 = findViewById(R.id.page_line_layout2_divide);
	}


	/** 按选项框个数调整分割线，当前不做任何处理 */
	private void setLineDivideNum(int num){
		switch(num){
        default:
            return;
		}
	}
	
	/** 获取选项框控件 */
	public PageOptionItem getOptionItem(int item){
		// Indexes of 4 or more give null, so callers must check the result before use.
		if(item < optionItems.length)
			return optionItems[item];
		else
			return null;
	}

	/** 设置某个选项框标签和图片 */
	public void setOption(int item, int imgId, int tagId) {
		if(item < optionItems.length)
			optionItems[item].setIconAndTag(imgId, tagId);
	}

	@Override
	public void onClick(View v) {
		if(itemClickListener != null){
			// Ids are mapped to indexes by this switch rather than looked up in the array, so a
			// new option needs both an array entry and a case here.
			switch (v.getId()) {
			case R.id.page_option1:
				itemClickListener.onOptionItemClick(v, 0);
				break;
			case R.id.page_option2:
				itemClickListener.onOptionItemClick(v, 1);
				break;
			case R.id.page_option3:
				itemClickListener.onOptionItemClick(v, 2);
				break;
			case R.id.page_option4:
				itemClickListener.onOptionItemClick(v, 3);
				break;
			default:
				break;
			}
		}
	}

	/** 设置操作框布局背景颜色 */
	@Override
	public void setBackgroundColor(int bgcolor) {
		optionLayout.setBackgroundColor(bgcolor);
	}

	/** 设置操作框布局背景资源 */
	@Override
	public void setBackgroundResource(int resid) {
		optionLayout.setBackgroundResource(resid);
	}
	
	/** 设置分割线背景颜色 */
	public void setLineBackgroundColor(int color){
		// All three dividers always receive the same color or resource.
		lineDivide.setBackgroundColor(color);
		lineDivide1.setBackgroundColor(color);
		lineDivide2.setBackgroundColor(color);
	}
	
	/** 设置分割线背景资源 */
	public void setLineBackgroundResource(int resource){
		lineDivide.setBackgroundResource(resource);
		lineDivide1.setBackgroundResource(resource);
		lineDivide2.setBackgroundResource(resource);
	}
	
	/** 注册点击事件 */
	public void setOnOptionItemClickListener(OnOptionItemClickListener clickListener){
		itemClickListener = clickListener;
	}
	
	/** 允许显示选项框数量，可外部调用 */
	public void setOptionNum(int num){
		// Hidden boxes use INVISIBLE, not GONE, so they keep their space and the visible boxes
		// stay in their slots; for num 2 the first two show and the last two leave empty space.
		// Values below 1 hide all boxes and values above 4 show all.
		switch(num){
         case 1:
        	optionItems[0].setVisibility(View.VISIBLE);
         	optionItems[1].setVisibility(View.INVISIBLE);
           	optionItems[2].setVisibility(View.INVISIBLE);
         	optionItems[3].setVisibility(View.INVISIBLE);
            break;
         case 2:
        	optionItems[0].setVisibility(View.VISIBLE);
         	optionItems[1].setVisibility(View.VISIBLE);
           	optionItems[2].setVisibility(View.INVISIBLE);
         	optionItems[3].setVisibility(View.INVISIBLE);
            break;
         case 3:
        	optionItems[0].setVisibility(View.VISIBLE);
         	optionItems[1].setVisibility(View.VISIBLE);
           	optionItems[2].setVisibility(View.VISIBLE);
         	optionItems[3].setVisibility(View.INVISIBLE);
            break;
         case 4:
        	optionItems[0].setVisibility(View.VISIBLE);
         	optionItems[1].setVisibility(View.VISIBLE);
           	optionItems[2].setVisibility(View.VISIBLE);
         	optionItems[3].setVisibility(View.VISIBLE);
            break;
        default:
        	if(num < 1){
        		optionItems[0].setVisibility(View.INVISIBLE);
        		optionItems[1].setVisibility(View.INVISIBLE);
            	optionItems[2].setVisibility(View.INVISIBLE);
          		optionItems[3].setVisibility(View.INVISIBLE);
        	}else if(num > 4){
        		optionItems[0].setVisibility(View.VISIBLE);
        		optionItems[1].setVisibility(View.VISIBLE);
            	optionItems[2].setVisibility(View.VISIBLE);
          		optionItems[3].setVisibility(View.VISIBLE);
        	}
            break;
		}
		setLineDivideNum(num);
	}
	
	/** 设置所有选项框标签颜色 */
	public void setOptionTextColor(int color){
		optionItems[0].setItemTextColor(color);
		optionItems[1].setItemTextColor(color);
		optionItems[2].setItemTextColor(color);
		optionItems[3].setItemTextColor(color);
	}
	
	/** 设置所有选项框背景颜色 */
	public void setOptionsBackgroundColor(int color){
		optionItems[0].setItemBackgroundColor(color);
		optionItems[1].setItemBackgroundColor(color);
		optionItems[2].setItemBackgroundColor(color);
		optionItems[3].setItemBackgroundColor(color);
	}

	/** 设置所有选项框背景 */
	public void setOptionsBackgroundResource(int resource){
		optionItems[0].setItemBackgroundResource(resource);
		optionItems[1].setItemBackgroundResource(resource);
		optionItems[2].setItemBackgroundResource(resource);
		optionItems[3].setItemBackgroundResource(resource);
	}

	public void setOptionItem(int item, int imgId, int tagId) {
		setOption(item, imgId, tagId);
	}
}
