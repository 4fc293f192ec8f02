/*
 * Keeps the emoticon pager's page index and dot row in step, and moves the pager off the blank
 * first and last pages whenever one is selected.
 */
package com.sn.vhome.ui.conversation;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.sn.vhome.R;

class FacePageChangeListener implements OnPageChangeListener {
    final FaceRelativeLayout faceLayout;

    FacePageChangeListener(FaceRelativeLayout layout) {
        super();
        faceLayout = layout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager page 1 is the first real grid, so currentPage is position minus one and indexes
        // faceAdapters directly; for example, position 3 gives adapter 2.
        faceLayout.currentPage = position - 1;
        // 选中页后立刻显示相应的点
        faceLayout.selectDot(position);
        // Pages 0 and size-1 are the transparent padding views; landing on one moves the pager
        // back to the nearest real page and lights that page's dot.
        if (position == faceLayout.dotViews.size() - 1 || position == 0) {
            if (position == 0) {
                faceLayout.viewPager.setCurrentItem(position + 1);
                faceLayout.dotViews.get(1).setBackgroundResource(R.drawable.page_dot_select_2);
            } else {
                faceLayout.viewPager.setCurrentItem(position - 1);
                faceLayout.dotViews.get(position - 1).setBackgroundResource(R.drawable.page_dot_select_2);
            }
        }
    }
}
