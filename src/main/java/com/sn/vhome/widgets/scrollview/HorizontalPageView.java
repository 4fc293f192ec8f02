/*
 * Horizontal pager with a row of indicator dots: pages are collected with addView, then
 * updatePages rebuilds one dot per page and hands the page list to the adapter, whose ViewPager
 * shows them. The view listens to its own pager to move the selected dot and forward the new index
 * to an optional HorizontalPageChangeListener. Child views and lists are created in
 * onFinishInflate, so the view must come from XML, and setAdapter must be called before
 * updatePages.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sn.vhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可水平滚动分页
 */
public class HorizontalPageView extends RelativeLayout implements ViewPager.OnPageChangeListener{
	
	/** 指示点列表 */
	private List<ImageView> dots;
	private Context context;
	/** 滑动页面 */
	private ScrollViewPager viewPager;
	private RelativeLayout pagerLayout;
	private List<View> views;
	/** 指示点布局 */
	private LinearLayout dotLayout;
	/** viewpager列表监听 */
	private HorizontalPageChangeListener pageChangeListener;
	private ViewPagerAdapter adapter;
	/** 指示点选择状态图 */
	private int selectedDotRes = R.drawable.page_dot_select_1;
	/** 指示点未选择状态图 */
	private int unselectedDotRes = R.drawable.page_dot_unselect_1;
	 /** 是否显示指示点 */
	private boolean showDot = true;

	public HorizontalPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating into this view uses the addView overloads that take layout params, so the
		// pages-only addView below does not capture these children.
		LayoutInflater.from(context).inflate(R.layout.widgets_view_pager, this, true);
	}
	
	/** 清空所有控件 */
	public void clearViews() {
		views.clear();
	}

	/**
	 * 设置点选中和取消效果
	 * @param selectedDotRes 选中效果图片id
	 * @param unselectedDotRes 取消效果图片id
	 */
	public void setDotResources(int selectedDotRes, int unselectedDotRes) {
		this.selectedDotRes = selectedDotRes;
		this.unselectedDotRes = unselectedDotRes;
	}
	
	/**
	 * Only records the page; nothing is shown until updatePages passes the list to the adapter.
	 */
	@Override
	public void addView(View view){
		views.add(view);
	}
	
	/** 根据view页面和指示点显示配置，刷新viewpager为最新状态 */
	public void updatePages(){
		dotLayout.removeAllViews();
		dots.clear();
		// A single page gets no dots; with three pages three dots are made and the first is marked
		// selected to match page 0.
		if(views.size() > 1){
			ImageView dot;
			for(int i = 0; i < views.size(); i++){
				dot = new ImageView(context);
				dot.setPadding(5, 0, 5, 0);
				dot.setImageResource(unselectedDotRes);
				dots.add(dot);
				dotLayout.addView(dot);
			}
			dots.get(0).setImageResource(selectedDotRes);
		}
		
		updateDotVisibility();
		
		// setViews triggers a data change, so the pager rebuilds its pages from this list.
		adapter.setViews(views);
	}

	/** 获取当前页面索引 */
	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	public ScrollViewPager getViewPager() {
		return viewPager;
	}

	public List<View> getViews() {
		return views;
	}
	
	@Override
	protected void onFinishInflate() {
		pagerLayout = (RelativeLayout) findViewById(R.id.view_pager_layout);
		viewPager = (ScrollViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(this);
		views = new ArrayList<>();
		
		dotLayout = (LinearLayout) findViewById(R.id.view_pager_point_layout);
		dots = new ArrayList<>();
		
		super.onFinishInflate();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The dot list is empty for a single page, so the index is checked before selecting.
		if(position < dots.size())
			setPageDotSeleted(position);
		if(pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}

	public void setAdapter(ViewPagerAdapter adapter) {
		this.adapter = adapter;
		viewPager.setAdapter(this.adapter);
	}
	
	/** 设置viewpager当前页面 */
	public void setCurrentItem(int index){
		viewPager.setCurrentItem(index);
	}
	
	/** 设置页面滑行监听 */
	public void setOnHorizontalPageChangeListener(HorizontalPageChangeListener listener){
		this.pageChangeListener = listener;
	}
	
	/** 主动设置当前页面点选中状态 */
	public void setPageDotSeleted(int item){
		if(item >= dots.size())
			return ;
		
		// The loop runs to the adapter count, which matches the dot count once updatePages gives
		// the adapter the same list the dots were built from.
		for(int i = 0; i < adapter.getCount(); i++){
			if(i == item)
				dots.get(i).setImageResource(selectedDotRes);
			else
				dots.get(i).setImageResource(unselectedDotRes);
		}
	}
	
	/** 设置是否显示指示点，默认显示 */
	public void setShowDot(boolean isShow) {
		showDot = isShow;
		updateDotVisibility();
	}
	
	/** 是否可以滑动页面 */
	public void setViewPagerCanScroll(boolean scroll) {
		viewPager.setcanScroll(scroll);
		// Dot visibility depends on whether paging is allowed, so it is recomputed here.
		updateDotVisibility();
	}
	
	/** 根据页面数量、是否显示指示点及是否可滑动，控制指示点的显示状态 */
	private void updateDotVisibility() {
		if(views.size() > 1){
			// The dots show only when enabled, the pager can scroll, and there is more than one page.
			int visible = View.GONE;
			if(showDot && viewPager.getCanScroll()){
				visible = View.VISIBLE;
			}
			dotLayout.setVisibility(visible);
		}else{
			dotLayout.setVisibility(View.GONE);
		}
	}

	public void refresh() {
		updatePages();
	}
}
