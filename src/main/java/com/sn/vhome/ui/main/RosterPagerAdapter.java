/*
 * Pages a ViewPager over a list of prebuilt views, pairing each page index with the roster at the
 * same index. When a page becomes the primary item, bindPage fills it. A device whose did is
 * flagged enabled gets a strategy list. Otherwise, a device flagged expanded gets grids of
 * strategies grouped by kind. Any other device's page is left as it was. The flags live in two
 * did-keyed maps that callers fill through putEnabledMap and putExpandedMap, and each page view's
 * tag caches its holder so widgets are looked up only when the holder type changes.
 */
package com.sn.vhome.ui.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.RosterStrategyRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.ns.LinkageListAdapter;
import com.sn.vhome.ui.strategy.StrategyDisplayUtils;
import com.sn.vhome.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RosterPagerAdapter extends PagerAdapter {


    /**
     * Used to build the page adapters and to resolve the mode names.
     */
    private Context context;

    /**
     * One view per page; getCount uses this size, so pages beyond the end of rosters get no data
     * bound.
     */
    private List<View> views;

    private List<RosterStrategyRecord> rosters;

    /**
     * Maps a did to whether its page shows the list layout; the value is checked before
     * expandedByDid.
     */
    private Map<String,Boolean> enabledByDid;

    /**
     * Maps a did to whether its page shows the grid layout; this flag is only used when the
     * enabled flag is not true.
     */
    private Map<String,Boolean> expandedByDid;

    /**
     * Handed to the page adapters on every bind, so a new listener reaches a page the next time
     * that page becomes primary.
     */
    private StrategyItemListener listener;


    /**
     * Both maps start empty, so no page is filled until the caller supplies flags.
     */
    public RosterPagerAdapter(Context context,List<View> views,List<RosterStrategyRecord> rosters){
        this.context=context;
        this.views=views;
        this.rosters=rosters;
        this.enabledByDid = new HashMap<String, Boolean>();
        this.expandedByDid = new HashMap<String, Boolean>();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * instantiateItem returns the page view itself as the key, so identity is enough here.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==(View)o;
    }

    /**
     * The view stays in the views list with its tag, so its cached holder is reused when the page
     * is added back.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    /**
     * Only the primary page is filled, and it is refilled from the current data every time
     * ViewPager reports it.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        bindPage(position);
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Returning POSITION_NONE makes ViewPager drop and re-add all pages after
     * notifyDataSetChanged, which is what updateData needs when it swaps the view list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The prebuilt view is both the page content and the key object.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(views.get(position));
        return views.get(position);
    }

    /**
     * Returns null past the end of rosters. A negative position still reaches List.get and throws.
     */
    public RosterStrategyRecord getRoster(int position){
        return (position<rosters.size()) ? rosters.get(position) : null;
    }

    /**
     * Returns null when no flag has been stored for the did; bindPage treats that the same as
     * false.
     */
    public Boolean getEnabled(String did){
        return enabledByDid.get(did);
    }

    public void setItemListener(StrategyItemListener listener){
        this.listener = listener;
    }

    /**
     * Flag maps are kept across updates because they are keyed by did, not by position.
     */
    public void updateData(List<View> views,List<RosterStrategyRecord> rosters){
        this.views = views;
        this.rosters = rosters;
        this.notifyDataSetChanged();
    }

    /**
     * Adds or overwrites entries only; dids absent from the given map keep their previous flags.
     */
    public void putEnabledMap(Map<String,Boolean> map){
        enabledByDid.putAll(map);
    }

    public Boolean getExpanded(String did){
        return expandedByDid.get(did);
    }

    public void putExpandedMap(Map<String, Boolean> map) {
        expandedByDid.putAll(map);
    }

    /**
     * True only for a non-null roster with at least one strategy.
     */
    public boolean hasStrategies(int position){
        RosterStrategyRecord roster = getRoster(position);
        return ((roster != null) && (roster.getStrategyList() != null) && (roster.getStrategyList().size() > 0));
    }

    /**
     * An index outside the page range or a page without a roster is left untouched. Enabled takes
     * priority over expanded. For example, enabled true with expanded true gives the list layout;
     * enabled null with expanded true gives the grids; both null leave the page as it was last
     * bound.
     */
    public void bindPage(int currentIndex) {
        if((currentIndex < getCount()) && (currentIndex >= 0)){
            RosterStrategyRecord roster = getRoster(currentIndex);
            if (roster != null) {
                View view = views.get(currentIndex);
                Boolean expanded = getExpanded(roster.getDid());
                Boolean enabled = getEnabled(roster.getDid());

                if ((enabled != null) && enabled.booleanValue()) {
                    // The view tag caches the holder; a cached grid holder is replaced by a new
                    // list holder.
                    Object tag = view.getTag();
                    StrategyListHolder holder = (tag instanceof StrategyListHolder) ? (StrategyListHolder) tag : null;
                    if (holder == null) {
                        holder = new StrategyListHolder();
                        //初始化holder的View
                        initListHolder(view, holder);
                        view.setTag(holder);
                    }

                    // The new items are copied into the holder's own list, which the adapter was
                    // built on, and setItems then refreshes it; an empty or null strategy list
                    // shows the empty view instead.
                    if ((roster.getStrategyList() != null) && (roster.getStrategyList().size() > 0)) {
                        holder.items.clear();
                        holder.items.addAll(roster.getStrategyList());
                        holder.adapter.setItems(holder.items);
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.emptyView.setVisibility(View.GONE);
                    } else {
                        holder.items.clear();
                        holder.adapter.setItems(holder.items);
                        holder.contentView.setVisibility(View.GONE);
                        holder.emptyView.setVisibility(View.VISIBLE);
                    }
                    // The listener and the page index are reapplied on every bind.
                    holder.adapter.setListener(listener);
                    holder.adapter.setSensorType(currentIndex);
                } else if ((expanded != null) && expanded.booleanValue()) {
                    // A list holder cached in the tag fails this check and is replaced by a new
                    // grid holder, which looks up the widgets again.
                    Object tag = view.getTag();
                    StrategyGridHolder holder = (tag instanceof StrategyGridHolder) ? (StrategyGridHolder) tag : null;
                    if (holder == null) {
                        holder = new StrategyGridHolder();
                        //初始化holder的View
                        initGridHolder(view, holder);
                        view.setTag(holder);
                    }

                    //根据设备内容绑定是否显示以及显示的内容
                    fillGridHolder(holder, roster);

                    // All four adapters get the same listener, with the page index as their mode.
                    holder.modeAdapter.setListener(listener);
                    holder.modeAdapter.setMode(currentIndex);
                    holder.grid1Adapter.setListener(listener);
                    holder.grid1Adapter.setMode(currentIndex);
                    holder.grid2Adapter.setListener(listener);
                    holder.grid2Adapter.setMode(currentIndex);
                    holder.grid3Adapter.setListener(listener);
                    holder.grid3Adapter.setMode(currentIndex);
                }
            }
        }
    }

    /**
     * Null entries are skipped. Any exception during the scan, such as one from a null rosters
     * list, yields false.
     */
    public boolean hasDevice(String did) {
        try {
            for(RosterStrategyRecord record : rosters) {
                if(record != null && StringUtils.equalsIgnoreCaseNullSafe(did, record.getDid())) {
                    return true;
                }
            }
        } catch(Exception e) {
        }

        return false;
    }

    /** Position of the roster with the given did, or -1 if none matches. */
    public int indexOfDevice(String did) {
        // The index counts every entry, null ones included, so it equals the list position; for
        // rosters [null, A, B] and did B the result is 2. Unlike hasDevice, nothing here is
        // caught.
        boolean found = false;
        int index = 0;
        for(RosterStrategyRecord record : rosters) {
            if(record != null && StringUtils.equalsIgnoreCaseNullSafe(did, record.getDid())) {
                found = true;
                break;
            }
            index++;
        }
        return found ? index : -1;
    }

    /**
     * Each grid gets a StrategyAdapter over the holder's own list, so later binds only refill
     * those lists and call setItems.
     */
    private void initGridHolder(View contentView, StrategyGridHolder holder) {
        holder.contentView = contentView.findViewById(R.id.content_view);
        holder.emptyView = contentView.findViewById(R.id.nothing);

        holder.modeGrid = (GridView) contentView.findViewById(R.id.gridView_mode);
        holder.grid1 = (GridView) contentView.findViewById(R.id.gridView1);
        holder.grid2 = (GridView) contentView.findViewById(R.id.gridView2);
        holder.grid3 = (GridView) contentView.findViewById(R.id.gridView3);

        holder.modeTag = contentView.findViewById(R.id.gridView_mode_tag);
        holder.grid1Tag = contentView.findViewById(R.id.gridView1_tag);
        holder.grid2Tag = contentView.findViewById(R.id.gridView2_tag);
        holder.grid3Tag = contentView.findViewById(R.id.gridView3_tag);

        holder.modeItems = new ArrayList<Object>();
        holder.items1 = new ArrayList<Object>();
        holder.items2 = new ArrayList<Object>();
        holder.items3 = new ArrayList<Object>();

        //初始化Grid
        holder.modeAdapter = new StrategyAdapter(context, holder.modeItems);
        holder.grid1Adapter = new StrategyAdapter(context, holder.items1);
        holder.grid2Adapter = new StrategyAdapter(context, holder.items2);
        holder.grid3Adapter = new StrategyAdapter(context, holder.items3);

        holder.modeGrid.setAdapter(holder.modeAdapter);
        holder.grid1.setAdapter(holder.grid1Adapter);
        holder.grid2.setAdapter(holder.grid2Adapter);
        holder.grid3.setAdapter(holder.grid3Adapter);
    }

    /**
     * The adapter is built on holder.items, so bindPage refills that same list in place.
     */
    private void initListHolder(View contentView,StrategyListHolder holder){
        holder.contentView = contentView.findViewById(R.id.content_view);
        holder.emptyView = contentView.findViewById(R.id.nothing);

        holder.listView = (ListView) contentView.findViewById(R.id.listView);
        holder.items = new ArrayList<Object>();
        holder.adapter = new LinkageListAdapter(context, holder.items);
        holder.listView.setAdapter(holder.adapter);
    }

    /**
     * Rebuilds all four lists on each bind. The three built-in modes are created fresh each time.
     * A hint record whose id equals a mode's id copies its private data and its illegal and enable
     * flags into that mode and marks it as existing. A hint record whose id equals a mode's
     * sub-strategy id only flags that mode as having a sub-strategy. Non-hint records go to grid 1
     * for on-click types, grid 2 for timing or count-down, and grid 3 for anything else.
     */
    private void fillGridHolder(StrategyGridHolder holder,RosterStrategyRecord roster) {
        holder.modeItems.clear();
        holder.items1.clear();
        holder.items2.clear();
        holder.items3.clear();

        StrategyRecord sleepRecord = createSleepRecord(context, roster.getNid(), roster.getDid());
        StrategyRecord haveBodyRecord = createHaveBodyRecord(context, roster.getNid(), roster.getDid());
        StrategyRecord noneBodyRecord = createNoneBodyRecord(context, roster.getNid(), roster.getDid());


        if(roster.getStrategyList() != null) {
            for(Object record:roster.getStrategyList()){
                // Null entries and entries that are not StrategyRecord are skipped.
                if((record == null) || !(record instanceof StrategyRecord)){
                    continue;
                }
                StrategyRecord record1 = (StrategyRecord) record;
                if ((record1.getPrivateData() != null) && record1.getPrivateData().isHint()) {
                    // equals is called on the strategy id, so hint records need a non-null id.
                    if (record1.getStrategyId().equals(sleepRecord.getStrategyId())) {
                        sleepRecord.setPrivateData(record1.getPrivateData());
                        sleepRecord.setIsIllegal(record1.isIllegal());
                        sleepRecord.setIsEnable(record1.isEnable());
                        sleepRecord.setExist(true);
                    } else if (record1.getStrategyId().equals(haveBodyRecord.getStrategyId())) {
                        haveBodyRecord.setPrivateData(record1.getPrivateData());
                        haveBodyRecord.setIsIllegal(record1.isIllegal());
                        haveBodyRecord.setIsEnable(record1.isEnable());
                        haveBodyRecord.setExist(true);
                    } else if (record1.getStrategyId().equals(noneBodyRecord.getStrategyId())) {
                        noneBodyRecord.setPrivateData(record1.getPrivateData());
                        noneBodyRecord.setIsIllegal(record1.isIllegal());
                        noneBodyRecord.setIsEnable(record1.isEnable());
                        noneBodyRecord.setExist(true);
                    } else if (record1.getStrategyId().equals(Ne500Defines.InternalStrategyId.haveBody.getId())) {
                        haveBodyRecord.setExistSubStrategy(true);
                    } else if (record1.getStrategyId().equals(Ne500Defines.InternalStrategyId.noneBody.getId())) {
                        noneBodyRecord.setExistSubStrategy(true);
                    } else if (record1.getStrategyId().equals(Ne500Defines.InternalStrategyId.sleep.getId())) {
                        sleepRecord.setExistSubStrategy(true);
                    }
                } else {
                    if (StrategyDisplayUtils.isOnclickType(record1.getStrategyType())) {
                        holder.items1.add(record);
                    } else if (StrategyDisplayUtils.isTimingOrCountDown(record1.getStrategyType())){
                        holder.items2.add(record);
                    }else{
                        holder.items3.add(record);
                    }
                }
            }
        }

        // The mode grid always holds these three entries in this order, whether or not they exist
        // on the device.
        holder.modeItems.add(haveBodyRecord);
        holder.modeItems.add(noneBodyRecord);
        holder.modeItems.add(sleepRecord);

        holder.modeTag.setVisibility(View.VISIBLE);
        holder.modeGrid.setVisibility(View.VISIBLE);
        holder.modeGrid.setFocusable(false);
        holder.modeAdapter.setItems(holder.modeItems);

        holder.grid1Adapter.setItems(holder.items1);
        holder.grid2Adapter.setItems(holder.items2);
        holder.grid3Adapter.setItems(holder.items3);

        // Each of the three grids and its label is hidden when its list is empty; for example, a
        // single on-click record and no others shows only grid 1 next to the mode grid.
        if (holder.grid1Adapter.getCount() > 0) {
            holder.grid1.setVisibility(View.VISIBLE);
            holder.grid1Tag.setVisibility(View.VISIBLE);
            holder.grid1.setFocusable(false);
        } else {
            holder.grid1.setVisibility(View.GONE);
            holder.grid1Tag.setVisibility(View.GONE);
        }

        if (holder.grid2Adapter.getCount() > 0) {
            holder.grid2.setVisibility(View.VISIBLE);
            holder.grid2Tag.setVisibility(View.VISIBLE);
            holder.grid2.setFocusable(false);
        } else {
            holder.grid2.setVisibility(View.GONE);
            holder.grid2Tag.setVisibility(View.GONE);
        }

        if (holder.grid3Adapter.getCount() > 0) {
            holder.grid3.setVisibility(View.VISIBLE);
            holder.grid3Tag.setVisibility(View.VISIBLE);
            holder.grid3.setFocusable(false);
        } else {
            holder.grid3.setVisibility(View.GONE);
            holder.grid3Tag.setVisibility(View.GONE);
        }

        // The grid layout never shows the empty view, since the mode grid always has three
        // entries.
        holder.contentView.setVisibility(View.VISIBLE);
        holder.emptyView.setVisibility(View.GONE);
    }

    /**
     * Builds the have-body mode with the mode id as strategy id, the matching internal strategy id
     * as sub-strategy id, the Event type and the roster's nid and did; fillGridHolder then fills
     * in its state.
     */
    private static StrategyRecord createHaveBodyRecord(Context context,String nid,String did) {
        StrategyRecord record = new StrategyRecord();
        record.setStrategyId(Ne500Defines.InternalModeId.haveBody.getId());
        record.setName(context.getString(Ne500Defines.InternalModeId.haveBody.getName()));
        record.setStrategyType(Ne500Defines.StrategyType.Event.getKey());
        record.setSubStrategyId(Ne500Defines.InternalStrategyId.haveBody.getId());
        record.setNid(nid);
        record.setDid(did);

        return record;
    }

    /**
     * Same shape as the have-body mode, also of Event type.
     */
    private static StrategyRecord createNoneBodyRecord(Context context, String nid, String did) {
        StrategyRecord record = new StrategyRecord();
        record.setStrategyId(Ne500Defines.InternalModeId.noneBody.getId());
        record.setName(context.getString(Ne500Defines.InternalModeId.noneBody.getName()));
        record.setStrategyType(Ne500Defines.StrategyType.Event.getKey());
        record.setSubStrategyId(Ne500Defines.InternalStrategyId.noneBody.getId());
        record.setNid(nid);
        record.setDid(did);

        return record;
    }

    /**
     * Unlike the other two modes, sleep uses the Period type.
     */
    private static StrategyRecord createSleepRecord(Context context, String nid, String did) {
        StrategyRecord record = new StrategyRecord();
        record.setStrategyId(Ne500Defines.InternalModeId.sleep.getId());
        record.setName(context.getString(Ne500Defines.InternalModeId.sleep.getName()));
        record.setStrategyType(Ne500Defines.StrategyType.Period.getKey());
        record.setSubStrategyId(Ne500Defines.InternalStrategyId.sleep.getId());
        record.setNid(nid);
        record.setDid(did);

        return record;
    }
}
