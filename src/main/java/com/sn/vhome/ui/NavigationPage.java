/*
 * Runs a paged intro screen: each child of the ScrollLayout is matched by position to an ImageView
 * indicator in indicatorLayout. Page changes from the scroll layout arrive through onIndexSelected
 * and move the single enabled indicator. loadData asks the service to load keywords while the
 * HAS_LOAD_KEYWORD preference is false or absent. Both buttons share one NavigationClickListener.
 */
package com.sn.vhome.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.IntSelectListener;
import com.sn.vhome.widgets.ScrollLayout;

public class NavigationPage extends PlainBaseActivity implements IntSelectListener {
	private int pageCount, currentPage;
	private ScrollLayout scrollLayout;
	private LinearLayout indicatorLayout;
	private ImageView[] pageIndicators;
	private Button startButton;
	private RelativeLayout contentLayout;
	private SharedPreferences preferences;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_navigation_page;
	}

	@Override
	public void handleIntent(Intent intent) {
		
	}

	@Override
	public void initView() {
		scrollLayout = (ScrollLayout)findViewById(R.id.navigation_page_scroll_layout);
		indicatorLayout = (LinearLayout)findViewById(R.id.navigation_page_layout);
		this.contentLayout = (RelativeLayout)findViewById(R.id.navigation_page_content);
		startButton = (Button)findViewById(R.id.navigation_page_start);
		startButton.setOnClickListener(clickListener);
		((Button)findViewById(R.id.navigation_page_experience)).setOnClickListener(clickListener);
		// indicatorLayout needs at least as many children as there are pages, since getChildAt
		// returns null past its last child.
		pageCount = scrollLayout.getChildCount();
		pageIndicators = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pageIndicators[i] = (ImageView)indicatorLayout.getChildAt(i);
			pageIndicators[i].setEnabled(false);
			pageIndicators[i].setTag(Integer.valueOf(i));
		}
		// Indexing 0 here requires at least one page.
		currentPage = 0;
		pageIndicators[currentPage].setEnabled(true);
		scrollLayout.setOnPageChangeListener(this);
		// Three fixed pages take their backgrounds from the theme, so the array needs at least
		// three entries.
		int[] pageBgs = ThemeUtils.getNavigationPageIcons();
		findViewById(R.id.page1).setBackgroundResource(pageBgs[0]);
		findViewById(R.id.page2).setBackgroundResource(pageBgs[1]);
		findViewById(R.id.page3).setBackgroundResource(pageBgs[2]);
	}

	@Override
	public void loadData() {
		preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		if(!preferences.getBoolean("HAS_LOAD_KEYWORD", false) && nexusService != null) {
			nexusService.loadKeywords();
		}
	}

	@Override
	public void release() {

	}

	@Override
	public void registerCallbacks() {

	}

	@Override
	public void onIndexSelected(int index) {
		setCurrentPage(index);
	}
	
	private void setCurrentPage(int page) {
		// Out-of-range or repeated indices are ignored; with 3 pages, -1 or 3 change nothing, and
		// moving from 0 to 2 disables indicator 0 and enables indicator 2.
		if (page < 0 || page > pageCount - 1 || currentPage == page) {
			return;
		}
		pageIndicators[currentPage].setEnabled(false);
		pageIndicators[page].setEnabled(true);
		currentPage = page;
	}
	
	/**
	 * A field initializer runs during construction, so the listener exists before initView
	 * attaches it to both buttons.
	 */
	private View.OnClickListener clickListener = new NavigationClickListener(this);
}
