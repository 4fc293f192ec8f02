/*
 * Paged grid of operation buttons: the constructor inflates the layout, and onFinishInflate finds
 * the ScrollLayout and indicator and builds pages. setItems copies the items and rebuilds one
 * four-column GridView per 8 items, each backed by an OperateItemAdapter over its slice. The
 * page-change listener calls setCurPage to redraw the indicator dots. Because initViews assigns
 * scrollLayout and pageIndicator in onFinishInflate, setItems must only be called after inflation
 * has finished.
 */
package com.sn.vhome.widgets.scrollgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.utils.DisplayUtils2;
import com.sn.vhome.widgets.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class OperateContainer extends LinearLayout {
    private Context context;

    private OperateItemAdapter adapter;

    private ScrollLayout scrollLayout;
    private GridView gridView;
    private LinearLayout pageIndicator;
    private ImageView dotView;
    private int currentPage = -1;
    /**
     * Number of 8-item pages, set by buildPages and read by setCurPage to decide how many dots to
     * draw.
     */
    private int pageCount;
    
    /**
     * Each page's adapter copies its slice of this list when it is built, so later changes to the
     * list only show up after buildPages runs again.
     */
    List<OperateItem> items = new ArrayList<OperateItem>();
    
    /**
     * Package-visible so ItemClickForwarder can read it; null means item clicks are ignored.
     */
    OnOperateItemClickListener operateListener = null;

    /**
     * One listener instance is shared by every page's GridView.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickForwarder(this);

    public OperateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);        
        LayoutInflater.from(context).inflate(R.layout.widgets_operate_container, this, true);
        this.context = context;
    }
    
    /**
     * initial views
     */
    private void initViews() {
        
        //初始化滑动控件
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout_pro);
        scrollLayout.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变边框
        scrollLayout.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变边框
        pageIndicator = (LinearLayout) findViewById(R.id.scroll_layout_pro_bottom);
        // The scroll area height is fixed at 196 dp, converted to pixels.
        scrollLayout.getLayoutParams().height = DisplayUtils2.dip2px(getContext(), 196.0F);
    }

    private void buildPages() {

        // Rounds up, so 17 items give 17/8 = 2.125, which becomes 3 pages; 8 items give 1 page and
        // an empty list gives 0.
        pageCount = (int) Math.ceil(items.size() / 8f);
        // The indicator is only redrawn when there are at least two pages.
        if (pageCount > 1) {
            setCurPage(0);
        }
        //remove all pages
        if (gridView != null) {
            scrollLayout.removeAllViews();
        }
        //construct all pages
        for (int i = 0; i < pageCount; ++i) {            
                       
            gridView = new GridView(context);
            // The adapter field ends up pointing at the last page's adapter.
            adapter = new OperateItemAdapter(context, items, i);            
            gridView.setAdapter(adapter);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变边框
            gridView.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变边框
            gridView.setCacheColorHint(android.R.color.transparent);// 设置拖动背景为透明
            // Four columns with eight items per page give at most two rows per page.
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(8);
            gridView.setVerticalSpacing(8);
            gridView.setSelector(android.R.color.transparent);//去掉点击效果
            gridView.setOnItemClickListener(itemClickListener);
            
            scrollLayout.addView(gridView);
        }
    }

    /**
     * set current indicator
     */
    final void setCurPage(int curPage) {
        //重新设置布局
        pageIndicator.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            dotView = new ImageView(context);
            dotView.setBackgroundResource(R.drawable.page_dot_unselect_2);
            // The dot's id is its page index, which is compared with curPage; an out-of-range
            // curPage leaves every dot unselected.
            dotView.setId(i);
            if (dotView.getId() == curPage) {
                dotView.setBackgroundResource(R.drawable.page_dot_select_2);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.rightMargin = 8;
            dotView.setLayoutParams(params);
            pageIndicator.addView(dotView);
        }
    }
    
    /**
     * 设置所有数据
     */
    public void setItems(List<OperateItem> newItems)
    {
        // Items are copied into the container's own list; each page's adapter takes its slice of it.
        this.items.clear();
        // Passing null to addAll throws a NullPointerException after the list has already been
        // cleared.
        this.items . addAll(newItems);
        
        buildPages();
        // The new adapters already hold their slices, so this only notifies the last page's
        // adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must run before buildPages, which uses scrollLayout.
        initViews();
        
        // Items are usually still empty at this point, giving zero pages.
        buildPages();
        
        //set listener
        scrollLayout.setOnPageChangeListener(new ScrollPageListener(this));                
    }
    
    public void setOnOperateBtnClickListener(OnOperateItemClickListener l) {
        this.operateListener = l;
    }

}
