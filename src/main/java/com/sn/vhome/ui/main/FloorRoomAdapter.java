/*
 * Binds a flat list that mixes FloorRecord and RoomRecord items into rows of one layout containing
 * both a floor part and a room part; each row shows whichever part matches its item. The
 * ListAdapter hooks createHolder, bindHolder and fillItem delegate to newHolder, initHolder and
 * bindItem. Each bound row gets fresh click and long-click listeners, which read this adapter's
 * listener, nid, did and type only when they fire.
 */
package com.sn.vhome.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

public class FloorRoomAdapter extends ListAdapter {
    /**
     * The receiver of floor and room taps. When it is null, taps on rows do nothing.
     */
    HomeItemListener listener;
    /**
     * The home identifiers passed with every callback; HomePagerAdapter.loadPage sets them from
     * the page's HomeRecord.
     */
    String nid;
    String did;
    /**
     * The home type, forwarded only with room callbacks.
     */
    int type;

    public FloorRoomAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Object createHolder() {
        return newHolder();
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * Looks up the row's views once per view; both parts get the theme's grid-item selector as
     * background.
     */
    protected void initHolder(View view, FloorRoomHolder holder) {
        holder.floorLayout = view.findViewById(R.id.view_floor);
        holder.roomLayout = view.findViewById(R.id.view_room);
        holder.roomName = (TextView) view.findViewById(R.id.item_room_name);
        holder.roomImage = (ImageView) view.findViewById(R.id.item_room_image);
        holder.floorName = (TextView) view.findViewById(R.id.item_floor_name);
        holder.divider = view.findViewById(R.id.item_divide);
        holder.floorDivider = view.findViewById(R.id.item_floor_divide);
        holder.floorLayout.setBackgroundResource(ThemeUtils.getGridItemSelector());
        holder.roomLayout.setBackgroundResource(ThemeUtils.getGridItemSelector());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_adapter_room_list;
    }

    public void setListener(HomeItemListener listener) {
        this.listener = listener;
    }

    /**
     * Recycled views keep their old state, so every branch sets the visibility of both parts.
     * Dividers depend on which kind of item comes next.
     */
    protected void bindItem(FloorRoomHolder holder, int position) {
        Object item = getItem(position);
        if (item instanceof FloorRecord) {
            // The floor divider shows only when another floor follows directly, as with a floor
            // that has no rooms. For example, [F1, F2, R1] shows it on F1 but not on F2. The last
            // row skips this check.
            if (position < getCount() - 1) {
                if (getItem(position + 1) instanceof FloorRecord) {
                    holder.floorDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.floorDivider.setVisibility(View.GONE);
                }
            }
            holder.divider.setVisibility(View.GONE);
            holder.floorLayout.setVisibility(View.VISIBLE);
            holder.roomLayout.setVisibility(View.GONE);
            FloorRecord floor = (FloorRecord) item;
            // A floor with a blank name is labelled "1F".
            if (StringUtils.isBlank(floor.getName())) {
                holder.floorName.setText("1F");
            } else {
                holder.floorName.setText(floor.getName());
            }
            // New listeners on every bind make the row report the floor it currently shows, not
            // the one it showed before recycling.
            holder.floorLayout.setOnClickListener(new FloorClickListener(this, floor));
            holder.floorLayout.setOnLongClickListener(new FloorLongClickListener(this, floor));
        } else if (item instanceof RoomRecord) {
            holder.floorDivider.setVisibility(View.GONE);
            holder.floorLayout.setVisibility(View.GONE);
            holder.roomLayout.setVisibility(View.VISIBLE);
            // A room row hides its divider before a floor and shows it between rooms of the same
            // floor.
            if (position < getCount() - 1) {
                if (getItem(position + 1) instanceof FloorRecord) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            RoomRecord recordRoom = (RoomRecord) item;
            holder.roomName.setText(recordRoom.getName());
            // A room with no background type falls back to bg1 for both the icon and its
            // background.
            BackgroundType type = BackgroundType.bg1;
            if (recordRoom.getBackgroundType() != null) {
                type = recordRoom.getBackgroundType();
            }
            holder.roomImage.setImageResource(type.getTagRes());
            holder.roomImage.setBackgroundResource(type.getTagBg());
            holder.roomLayout.setOnClickListener(new RoomClickListener(this, recordRoom));
            holder.roomLayout.setOnLongClickListener(new RoomLongClickListener(this, recordRoom));
        } else if (item instanceof String) {
            holder.floorLayout.setVisibility(View.GONE);
            holder.roomLayout.setVisibility(View.GONE);
        } else {
            holder.floorLayout.setVisibility(View.GONE);
            holder.roomLayout.setVisibility(View.GONE);
        }
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    @Override
    protected void bindHolder(View view, Object holder) {
        initHolder(view, (FloorRoomHolder) holder);
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((FloorRoomHolder) holder, position);
    }

    /**
     * Creates a blank holder for initHolder to fill.
     */
    protected FloorRoomHolder newHolder() {
        return new FloorRoomHolder();
    }
}
