/*
 * A pager adapter over a list of page views, each matched to the HomeRecord at the same index.
 * Each page's content is built lazily by loadPage, which runs from setPrimaryItem for the visible
 * page and from HomePageChangeListener for a neighbour. On first use loadPage stores a PageHolder
 * in the view's tag; each time it refills that page's FloorRoomAdapter with the home's floors and
 * rooms. Because getItemPosition returns POSITION_NONE, calling setData makes the pager re-add
 * every page.
 */
package com.sn.vhome.ui.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class HomePagerAdapter extends PagerAdapter {
    /**
     * The row listener handed to each page's FloorRoomAdapter; when it is null, a set
     * roomActionListener is wrapped and used instead.
     */
    protected HomeItemListener listener;
    private Context context;
    private List<HomeRecord> homes;
    /**
     * getCount comes from this list, while homes may be shorter; getHome returns null for the
     * extra positions.
     */
    private List<View> pages;
    private RoomActionListener roomActionListener;

    public HomePagerAdapter(Context content, List<View> list, List<HomeRecord> data) {
        this.context = content;
        this.pages = list;
        this.homes = data;
    }

    /**
     * Runs once per page view. The new FloorRoomAdapter shares holder.items, which loadPage later
     * clears and refills.
     */
    private void bindHolder(View view, PageHolder holder) {
        holder.emptyView = view.findViewById(R.id.nothing);
        holder.listView = (ListView) view.findViewById(R.id.listView);
        holder.adapter = new FloorRoomAdapter(this.context, holder.items);
        holder.listView.setAdapter(holder.adapter);
    }

    /**
     * Returns the index of the first home whose did matches, ignoring case, or -1 if none matches.
     * Null entries are skipped but still counted, so [null, A] with A's did gives 1.
     */
    public int findPositionByDid(String did) {
        int pos = 0;
        boolean exists = false;
        for (HomeRecord item : this.homes) {
            if (item != null && StringUtils.equalsIgnoreCaseNullSafe(did, item.getDid())) {
                exists = true;
                break;
            }
            pos++;
        }
        return exists ? pos : -1;
    }

    /**
     * Returns null for positions past the home list and for null entries.
     */
    public HomeRecord getHome(int position) {
        return position < this.homes.size() ? this.homes.get(position) : null;
    }

    /**
     * Any exception during the scan, for example from a null home list, yields false.
     */
    public boolean hasDid(String did) {
        try {
            for (HomeRecord item : this.homes) {
                if (item != null && StringUtils.equalsIgnoreCaseNullSafe(did, item.getDid())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces both lists; notifyDataSetChanged together with POSITION_NONE makes the pager
     * rebuild all pages.
     */
    public void setData(List<View> contents, List<HomeRecord> homes) {
        this.pages = contents;
        this.homes = homes;
        notifyDataSetChanged();
    }

    public void setListener(HomeItemListener listener) {
        this.listener = listener;
    }

    public void setRoomActionListener(RoomActionListener listener) {
        this.roomActionListener = listener;
    }

    /*
     * The pages show floors and rooms only: HomeFragment's service, sub-device records and pushed
     * states are not kept, so these take nothing.
     */
    public void setNexusService(NexucService nexusService) {
    }

    public void refresh() {
    }

    public void updateDeviceStatus(String did, String subDid, String subKey, String status) {
    }

    public void updateSubDevice(String did, String subDid) {
    }

    public void setStatuses(Map<String, ?> statuses) {
    }

    /**
     * Positions out of range and pages without a home are ignored, so callers may safely pass
     * current-1 or current+1.
     */
    public void loadPage(int position) {
        if (position >= 0 && position < getCount()) {
            HomeRecord home = getHome(position);
            if (home != null) {
                View view = this.pages.get(position);
                PageHolder holder = (PageHolder) view.getTag();
                if (holder == null) {
                    holder = new PageHolder();
                    bindHolder(view, holder);
                    view.setTag(holder);
                }

                List<FloorRecord> floors = home.getFloorList();
                // The empty view shows when the home has no floors; the item list is still cleared
                // below.
                if (floors == null || floors.size() <= 0) {
                    holder.emptyView.setVisibility(View.VISIBLE);
                    holder.listView.setVisibility(View.GONE);
                } else {
                    holder.emptyView.setVisibility(View.GONE);
                    holder.listView.setVisibility(View.VISIBLE);
                }
                // Floors and their rooms are shown as one flat list
                holder.items.clear();
                if (floors != null) {
                    // For example, F1 with rooms R1 and R2 followed by F2 with no rooms gives [F1,
                    // R1, R2, F2]; null floor records are skipped.
                    for (FloorRecord recordFloor : floors) {
                        if (recordFloor != null) {
                            List<Object> list = holder.items;
                            list.add(recordFloor);
                            if (recordFloor.getRoomList() != null) {
                                list = holder.items;
                                list.addAll(recordFloor.getRoomList());
                            }
                        }
                    }
                }
                holder.adapter.setItems(holder.items);
                holder.adapter.setNid(home.getNid());
                holder.adapter.setDid( home.getDid());
                holder.adapter.setType( home.getType());
                // A non-null listener wins. A RoomActionForwarder for this position and home is
                // used only when listener is null and roomActionListener is set.
                holder.adapter.setListener(this.listener != null || this.roomActionListener == null ? this.listener
                        : new RoomActionForwarder(this.roomActionListener, position, home));
            }
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, which makes every page count as changed when
        // notifyDataSetChanged is called.
        return -2;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(this.pages.get(position));
        // The view itself serves as the page key, and isViewFromObject matches it by identity.
        return this.pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * ViewPager calls this for the current primary page, so the visible page's list is rebuilt
     * from its HomeRecord on each call.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        loadPage(position);
        super.setPrimaryItem(container, position, object);
    }
}
