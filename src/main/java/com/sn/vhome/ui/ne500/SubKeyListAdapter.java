/*
 * Lists a socket's sub keys as rows with a name and an image. Separately it holds a kid-to-value
 * map that decides each row's open or closed image. Rows are built through the HolderAdapter
 * steps: the layout id, then bindHolder to find views, then fillItem for each position. Clicks and
 * long clicks on a row image go to the adapter's item listeners through per-row listener objects.
 */
package com.sn.vhome.ui.ne500;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.base.HolderAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubKeyListAdapter extends HolderAdapter<SubKeyViewHolder> {

    /**
     * Values keyed by sub key id, filled by putValue and read while filling rows. Rows only
     * reflect a change once they are filled again.
     */
    private Map<String, String> extras = new HashMap<String, String>();

    public String getValue(String kid) {
        // A null kid returns null without reading the map.
        if (kid == null) return null;
        return extras.get(kid);
    }

    public void putValue(String kid, String value) {
        extras.put(kid, value);
    }

    public SubKeyListAdapter(Context context, List<SubKeyRecord> listData) {
        super(context, listData);
    }

    @Override
    protected SubKeyViewHolder createHolder() {
        return createViewHolder();
    }

    protected SubKeyViewHolder createViewHolder() {
        return new SubKeyViewHolder();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_ne500_sensor_socket_list;
    }

    @Override
    protected void bindHolder(View convertView, SubKeyViewHolder holder) {
        holder.bottomView = convertView.findViewById(R.id.item_bottom_view);
        holder.topView = convertView.findViewById(R.id.item_top_view);
        holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
        holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
    }

    @Override
    protected void fillItem(SubKeyViewHolder holder, int position) {
        // The top spacer shows only on the first row and the bottom spacer only on the last, so a
        // single row shows both.
        if (position == 0) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }
        if (position == getCount() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }
        //	绑定数据
        SubKeyRecord info = (SubKeyRecord) getItem(position);
        if (info == null) {
            // A null item clears listeners so a reused row does not keep the previous record's
            // handlers.
            holder.imageView.setOnClickListener(null);
            holder.imageView.setOnLongClickListener(null);
            holder.nameView.setText(null);
            holder.imageView.setImageBitmap(null);
        } else {
            if (Ne500Defines.SocketId.key1.getId().equals(info.getKid())) {
                holder.imageView.setImageResource(R.drawable.sensor_socket_ic_switch_selector);
            } else {
                holder.imageView.setImageResource(R.drawable.sensor_socket_ic_usb_selector);
            }
            String value = getValue(info.getKid());
            // A kid with no stored value is shown as closed.
            if (value != null && Ne500Defines.SwitchValue.isOpen(value)) {
                holder.imageView.setImageResource(R.drawable.sensor_curtain_ic_open);
            } else {
                holder.imageView.setImageResource(R.drawable.sensor_curtain_ic_close);
            }
            //	名称
            holder.nameView.setText(SubDevUtil.getRecordName(context, info));
            // Listeners are rebuilt on every fill so they carry the current position and record.
            holder.imageView.setOnClickListener(new SubKeyClickListener(this, position, info));

            holder.imageView.setOnLongClickListener(new SubKeyLongClickListener(this, position, info));
        }
    }

}
