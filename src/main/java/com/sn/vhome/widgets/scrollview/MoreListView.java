/*
 * List view with a load-more footer: tapping the footer or scrolling to rest at the end calls
 * startLoading, which shows a progress state and notifies the OnMoreListener. The caller ends a
 * load with onLoadFinished or stopLoadMore, and controls whether loading is possible by hiding or
 * showing the footer.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;

/**
 * 上拉加载更多
 */
public class MoreListView extends ListView {
	private boolean loading;
    private OnMoreListener moreListener;
    /** 底部提示View */
    private View footerView;
    /** 底部提示文本内容 */
    private TextView footerText;
    private ProgressBar footerProgress;

    public MoreListView(Context context) {
        super(context);
        initFooter(context);
    }
    
    public MoreListView(Context context, AttributeSet attr) {
        super(context, attr);
        initFooter(context);
    }

    public MoreListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initFooter(context);
    }

    private void initFooter(Context c) {
        // Inflated without a parent so it can be added as a list footer; it is added during
        // construction, before any adapter can be set from outside.
        footerView = LayoutInflater.from(c).inflate(R.layout.widgets_listview_pull_down_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.pulldown_footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pulldown_footer_loading);
        footerView.setOnClickListener(new FooterClickListener(this));
        addFooterView(footerView);
        setOnScrollListener(new FooterScrollListener(this));
    }

    final void startLoading() {
        // The loading flag blocks a second request until onLoadFinished, and a hidden footer
        // blocks loading altogether, so hideFooter is the way to stop further loads.
        if (!loading) {
        	if (footerView.getVisibility() == View.VISIBLE) {
	            loading = true;
	            footerText.setText(getResources().getString(R.string.loading));
	            footerProgress.setVisibility(View.VISIBLE);
	            if (moreListener != null) {
	                moreListener.onLoadMore();
	            }
        	}
        }
    }

    /**
     * 提示加载完成
     */
    public void onLoadFinished() {
        loading = false;
        footerText.setText(getResources().getString(R.string.more));
        footerProgress.setVisibility(View.GONE);
    }
    
    /**
     * 隐藏加载提示
     */
    public void hideFooter(){
    	footerView.setVisibility(GONE);
    }

    /**
     * 显示加载提示
     */
    public void showFooter(){
    	footerView.setVisibility(View.VISIBLE);
    	footerText.setText(getResources().getString(R.string.more));
    	footerProgress.setVisibility(View.GONE);
    	// Also clears the loading flag, so showing the footer cancels an unfinished load state.
    	loading = false;
    }

    /** 设置上拉加载更多监听 */
    public void setOnMoreListener(OnMoreListener listener) {
        moreListener = listener;
    }

    public void stopLoadMore() {
        onLoadFinished();
    }

    public void refreshFooter() {
        showFooter();
    }
}
