/*
 * Vertical container that wraps a PullListView with a tappable load-more footer and acts as its
 * OverScrollListener. Touch and over-scroll callbacks from the list decide when a refresh or a
 * load starts, which are reported through a PullDownListener, while finishing is done by posting
 * messages to a PullHandler. Many public methods are aliases that route to setupListView,
 * setFooterState, showFooter, hideFooter, disablePull or the two finish methods.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;

/**
 * 包含下拉列表及底部加载更多的控件
 */
public class PullView extends LinearLayout implements OverScrollListener {

	PullListView listView;
	PullDownListener pullListener;
	ProgressBar footerProgress;
	TextView footerText;
	private Handler handler = new PullHandler(this);
	boolean loading = false;

	private RelativeLayout footerLayout;
	private boolean footerEnabled = false;
	private boolean touchMoved = false;
	private float lastTouchY;

	public PullView(Context c) {
		super(c);
		initView(c);
	}
	
	public PullView(Context c, AttributeSet attrs){
		super(c, attrs);
		initView(c);
	}
	
	private void initView(Context c) {
		setOrientation(LinearLayout.VERTICAL);
		
		footerLayout = (RelativeLayout) LayoutInflater.from(c).inflate(R.layout.widgets_listview_pull_down_footer, null);
		footerText = (TextView) footerLayout.findViewById(R.id.pulldown_footer_text);
		footerProgress = (ProgressBar) footerLayout.findViewById(R.id.pulldown_footer_loading);
		footerLayout.setOnClickListener(new FooterPullClickListener(this));
		
		listView = new PullListView(c);
		listView.setOnScrollOverListener(this);
		listView.setCacheColorHint(0);
		// The -1 sizes are MATCH_PARENT for width and height, so the list fills this container.
		addView(listView, -1, -1);
		// A default listener is made so the callbacks have one before setOnPullDownListener is
		// called.
		pullListener = new PullDownListenerImpl(this);
		// The footer is added as a list footer, so it scrolls with the items and counts in
		// getFooterViewsCount.
		listView.addFooterView(footerLayout);
	}
	
	/** 可见的列表项少于全部列表项 */
	private boolean isAtBottom() {
		// Compares visible item rows with all item rows, leaving footers out of both; with rows 0
		// to 10 on screen, one footer and 21 entries, 10 is below 20, so this returns true.
		return listView.getLastVisiblePosition() - listView.getFooterViewsCount() - listView.getFirstVisiblePosition() + 1 < listView.getCount() - listView.getFooterViewsCount();
	}
	
	public void finishLoadingDelayed() {
		Handler handler = this.handler;
		// Completion is posted to the handler rather than done here, so it runs later on the
		// handler's thread; message 5 is used here and message 3 in finishLoading.
		handler.sendEmptyMessage(5);
	}
	
	public void setFooterState(boolean footerEnabled, int footerMoreVisibility) {
        // When enabled the visibility value goes to the list; when disabled it is ignored and only
        // the footer text is reset.
        if(footerEnabled) {
            listView.setBottomPosition(footerMoreVisibility);
        } else {
        	footerText.setText(getResources().getString(R.string.more));
        }
		this.footerEnabled = footerEnabled;
	}

	@Override
	public boolean onInterceptTouch(MotionEvent event) {
		touchMoved = false;
		// Returning false leaves the touch with the list; the raw Y becomes the start point for
		// onTouchPointer.
		lastTouchY = event.getRawY();
		return false;
	}

	@Override
	public boolean onTouchPointer(MotionEvent event, int touchSlop) {
		// True while the finger stays within 50 px vertically of that start; a 30 px move gives
		// true, an 80 px move gives false unless touchMoved is set.
		return touchMoved || (int)Math.abs(event.getRawY() - lastTouchY) < 50;
	}

	@Override
	public boolean onKeyAction(int deltaY) {
		// No load starts while the footer is disabled or one is already running.
		if (!footerEnabled || loading)
			return false;
		if (isAtBottom()) {
			// The flag is set before notifying, so a further over-scroll during the callback
			// cannot start a second load.
			loading = true;
			footerText.setText(getResources().getString(R.string.loading));
			footerProgress.setVisibility(View.VISIBLE);
			pullListener.onLoadMore();
			return true;
		} else
			return false;
	}

	public void finishLoading() {
		Handler hander = this.handler;
		hander.sendEmptyMessage(3);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// The flag is static and cleared before the callback, so one ready state yields one
		// onRefresh, and the state is shared by every PullListView.
		if (PullListView.refreshReady) {
			PullListView.refreshReady = false;
			PullDownListener listener = pullListener;
			listener.onRefresh();
		}
		return false;
	}
	
	public void disablePull() {
		listView.pullEnabled = false;
	}

	public void enablePull() {
		listView.pullEnabled = true;
	}
	
	public void hideFooter(){
		footerLayout.setVisibility(View.GONE);
		// The 1 passed here is ignored, because the disabled branch of setFooterState does not use
		// it.
		setFooterState(false, 1);
	}
	
	public void showFooter() {
		footerLayout.setVisibility(View.VISIBLE);
		setFooterState(true, 1);
	}
	
	public void setupListView(){
		listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        
        // The transparent color resource serves as the list selector, so pressed rows show no
        // highlight.
        Drawable transparent = getResources().getDrawable(R.color.transparent);
        listView.setSelector(transparent);
	}

	public PullListView getListView() {
		return listView;
	}
	
	/** 设置下拉列表headView布局背景色 */
	public void setHeadViewBackgroundResource(int resource) {
		this.listView.setHeadViewBackgroundResource(resource);
	}
	
	/** 设置列表下拉监听 */
	public void setOnPullDownListener(PullDownListener pullDownListener) {
		this.pullListener = pullDownListener;
	}

	/*
	 * The same steps under the other names that screens call them by.
	 */
	public void init() {
		setupListView();
	}

	public void prepare() {
		setupListView();
	}

	public void configure(boolean footerEnabled, int footerMoreVisibility) {
		setFooterState(footerEnabled, footerMoreVisibility);
	}

	/**
	 * stopLoading, onLoadComplete, stopLoadMore and resetState go through finishLoadingDelayed,
	 * while onRefreshComplete and stopRefresh go through finishLoading.
	 */
	public void stopLoading() {
		finishLoadingDelayed();
	}

	public void onRefreshComplete() {
		finishLoading();
	}

	public void onLoadComplete() {
		finishLoadingDelayed();
	}

	public void stopLoadMore() {
		finishLoadingDelayed();
	}

	public void resetState() {
		finishLoadingDelayed();
	}

	public void stopRefresh() {
		finishLoading();
	}

	public void disablePullRefresh() {
		disablePull();
	}

	/** The header shows only while pulled, so hiding it means not pulling. */
	public void hideHeader() {
		disablePull();
	}

	public void setHasMoreData() {
		showFooter();
	}

	public void setNoMoreData() {
		hideFooter();
	}

	public void showLoadMore() {
		showFooter();
	}

	public void hideLoadMore() {
		hideFooter();
	}

	public void enableLoadMore() {
		showFooter();
	}

	public void disableLoadMore() {
		hideFooter();
	}
}
