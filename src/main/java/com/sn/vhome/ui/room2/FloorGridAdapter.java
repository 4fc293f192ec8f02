package com.sn.vhome.ui.room2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;

import java.util.List;

/**
 * Flat list of rooms across floors. One room is selected, by floor id and room id.
 */
public class FloorGridAdapter extends ListAdapter {
    String floorId;
    String roomId;

    public FloorGridAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Null parts become empty, for example ("1F", null) gives "1F/".
     */
    public static String joinFloorRoom(String str, String str2) {
        Object obj = "";
        StringBuilder stringBuilder = new StringBuilder();
        if (str == null) {
            str = "";
        }
        StringBuilder append = stringBuilder.append(str).append("/");
        if (str2 != null) {
            obj = str2;
        }
        return append.append(obj).toString();
    }

    /**
     * Nulls become "null", for example keyOf(null, "a") is "null_a", so different ids that join to
     * the same string collide.
     */
    public static String keyOf(String str, String str2) {
        return str + "_" + str2;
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
    protected void bindHolder(View view, Object obj) {
        initViews(view, (FloorViewHolder) obj);
    }

    protected void bindItem(FloorViewHolder floorViewHolder, int i) {
        RoomRecord roomRecord = (RoomRecord) getItem(i);
        if (roomRecord != null) {
            floorViewHolder.textView.setText(joinFloorRoom(roomRecord.getFloorName(), roomRecord.getName()));
            floorViewHolder.textView.setSelected(StringUtils.equalsNullSafe(keyOf(this.floorId, this.roomId), keyOf(roomRecord.getFloorId(), roomRecord.getRoomId())));
        }
        floorViewHolder.textView.setOnClickListener(new FloorClickListener(this, i, roomRecord));
    }

    @Override
    protected void fillItem(Object obj, int i) {
        bindItem((FloorViewHolder) obj, i);
    }

    public RoomRecord findSelectedRoom() {
        // Nothing is selected until both ids are set.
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

    public void selectRoom(String str, String str2) {
        // Skips the redraw when the room is already selected.
        if (!StringUtils.equalsNullSafe(keyOf(str, str2), keyOf(this.floorId, this.roomId))) {
            this.roomId = str2;
            this.floorId = str;
            notifyDataSetChanged();
        }
    }
}
