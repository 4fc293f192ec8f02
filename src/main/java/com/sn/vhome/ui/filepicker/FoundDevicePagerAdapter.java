/*
 * Pager adapter with one page per device found by a scan. Each page's icon, name and "found
 * device" description are filled from a page name, whose prefix DeviceCapabilityUtils maps to a
 * device type. Pages are bound lazily from setPrimaryItem, which binds the current page and the
 * one after it. The inherited setViews is emptied, so views and names change only together,
 * through updatePages.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoundDevicePagerAdapter extends ViewPagerAdapter {
    private List<String> pageNames;
    /**
     * Loaded flags by position; setPrimaryItem consults them before binding the next page, and
     * updatePages clears them.
     */
    private Map<Integer, Boolean> pageLoaded;

    public FoundDevicePagerAdapter(Context con, List<View> views, List<String> pageNames) {
        super(con, views);
        this.pageNames = pageNames;
        pageLoaded = new HashMap<Integer, Boolean>();
    }

    @Override
    public void setViews(List<View> views) {
    }

    /**
     * A null position, or a position with no entry, counts as not loaded.
     */
    private boolean isLoaded(Integer position) {
        boolean used = false;
        if (position == null) {
            return used;
        }

        Boolean loaded = pageLoaded.get(position);
        if (loaded == null) {
            return used;
        }

        used = loaded.booleanValue();
        return used;
    }

    public String getPageName(int position) {
        // Wraps by modulo, so with 3 names position 4 gets name 1; an empty list returns null
        // instead of dividing by zero.
        if (pageNames.size() <= 0) return null;
        return pageNames.get(position % pageNames.size());
    }

    public void updatePages(List<View> views, List<String> pageNames) {
        this.pageNames = pageNames;
        pageLoaded.clear();
        super.setViews(views);
    }

    public void bindPage(int index) {

        if (getCount() > 0) {
            // index is reduced modulo getCount, e.g. 5 with 3 pages binds page 2; with no pages
            // nothing is bound.
            int realIndex = index % getCount();

            View view = views.get(realIndex);
            String pageName = this.getPageName(realIndex);

            // The holder is built once per page view and stored in its tag for later binds.
            PageViewHolder pageHolder = (PageViewHolder) view.getTag();
            if (pageHolder == null) {
                pageHolder = new PageViewHolder();
                CircleImageView icon = (CircleImageView) view.findViewById(R.id.page_imageview);
                pageHolder.iconView = icon;

                TextView pageNameTv = (TextView) view.findViewById(R.id.page_name);
                pageHolder.nameView = pageNameTv;

                TextView pageDesc = (TextView) view.findViewById(R.id.page_desc);
                pageHolder.descView = pageDesc;
                view.setTag(pageHolder);
            }

            // The type decides the icon, the circle background and the device name inserted into
            // found_device; types that match none of the checks use the gwu name.
            int type = DeviceCapabilityUtils.getTypeByPrefix(pageName);
            int iconDef = DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.bigNoBorder);
            pageHolder.iconView.setImageResource(iconDef);
            int bgRes = DeviceCapabilityUtils.getCircleBgResForType(type);
            pageHolder.iconView.setBackgroundResource(bgRes);

            pageHolder.nameView.setText(pageName);

            if (type == 4) {
                pageHolder.descView.setText(String.format(context.getString(R.string.found_device), context.getString(R.string.ne200)));
            } else if (DeviceCapabilityUtils.isNrTypeCode(type)) {
                pageHolder.descView.setText(String.format(context.getString(R.string.found_device), context.getString(R.string.nr200)));
            } else if (DeviceCapabilityUtils.isSnTypeCode(type)) {
                pageHolder.descView.setText(String.format(context.getString(R.string.found_device), context.getString(R.string.sn8002)));
            } else if (DeviceCapabilityUtils.isSnOrHybridCode(type)) {
                pageHolder.descView.setText(String.format(context.getString(R.string.found_device), context.getString(R.string.np86)));
            } else {
                pageHolder.descView.setText(String.format(context.getString(R.string.found_device), context.getString(R.string.gwu)));
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (this.getCount() > 0) {
            bindPage(position);
            int next = position + 1;
            // The page after the current one is also bound when it exists and is not flagged
            // loaded, so it is filled before it becomes current.
            if (this.getCount() > next && !isLoaded(next)) {
                bindPage(next);
            }
        }

        super.setPrimaryItem(container, position, object);
    }

}
