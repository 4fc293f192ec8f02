/*
 * Shows rooms as a grid of text cells, each labelled floor/room and marked selected when its floor
 * and room ids match the adapter's floorId and roomId. Selection is compared through keyOf
 * strings: selectRoom changes it and rebinds, and findSelectedRoom returns the matching
 * RoomRecord. A tap on a cell goes to FloorClickListener with the position and record.
 */
package com.sn.vhome.ui.room2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;

import java.util.List;

public class FloorGridAdapter extends ListAdapter {
    /**
     * Ids of the selected room; both stay null until selectRoom sets them.
     */
    String floorId;
    String roomId;

    public FloorGridAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Formats floor/room with a null part treated as empty; for example ("1F", null) gives "1F/"
     * and (null, "Hall") gives "/Hall".
     */
    public static String joinFloorRoom(String floorName, String roomName) {
        Object roomText = "";
        StringBuilder stringBuilder = new StringBuilder();
        if (floorName == null) {
            floorName = "";
        }
        StringBuilder append = stringBuilder.append(floorName).append("/");
        if (roomName != null) {
            roomText = roomName;
        }
        return append.append(roomText).toString();
    }

    /**
     * Joins the two ids with an underscore; Java string concatenation turns null into "null", so
     * keyOf("2", null) is "2_null".
     */
    public static String keyOf(String floorId, String roomId) {
        return floorId + "_" + roomId;
    }

    protected FloorViewHolder newViewHolder() {
        return new FloorViewHolder();
    }

    @Override
    protected Object createHolder() {
        return newViewHolder();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_room2_floor_grid;
    }

    protected void initViews(View view, FloorViewHolder floorViewHolder) {
        floorViewHolder.textView = (TextView) view.findViewById(R.id.item_text);
    }

    @Override
    protected void bindHolder(View view, Object holder) {
        initViews(view, (FloorViewHolder) holder);
    }

    protected void bindItem(FloorViewHolder floorViewHolder, int position) {
        RoomRecord roomRecord = (RoomRecord) getItem(position);
        if (roomRecord != null) {
            floorViewHolder.textView.setText(joinFloorRoom(roomRecord.getFloorName(), roomRecord.getName()));
            floorViewHolder.textView.setSelected(StringUtils.equalsNullSafe(keyOf(this.floorId, this.roomId), keyOf(roomRecord.getFloorId(), roomRecord.getRoomId())));
        }
        floorViewHolder.textView.setOnClickListener(new FloorClickListener(this, position, roomRecord));
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((FloorViewHolder) holder, position);
    }

    /**
     * Returns null at once unless both ids are set, otherwise the first item whose keyOf matches;
     * every item is cast to RoomRecord.
     */
    public RoomRecord findSelectedRoom() {
        if (this.floorId == null || this.roomId == null) {
            return null;
        }
        for (Object next : this.items) {
            RoomRecord roomRecord = (RoomRecord) next;
            if (StringUtils.equalsNullSafe(keyOf(this.floorId, this.roomId), keyOf(roomRecord.getFloorId(), roomRecord.getRoomId()))) {
                return roomRecord;
            }
        }
        return null;
    }

    /**
     * Updates and rebinds only when the new pair's key differs from the current one, so picking
     * the room that is already selected causes no refresh.
     */
    public void selectRoom(String floorId, String roomId) {
        if (!StringUtils.equalsNullSafe(keyOf(floorId, roomId), keyOf(this.floorId, this.roomId))) {
            this.roomId = roomId;
            this.floorId = floorId;
            notifyDataSetChanged();
        }
    }
}
