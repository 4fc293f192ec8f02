/*
 * Shows device log entries as a timeline, one row per record, with a date block only where the day
 * changes. fillItem writes the time of day and the record's description into the message line. It
 * compares each record's timestamp with the row above to decide whether the date block is visible.
 * Rows group correctly only when records of the same day sit next to each other in the list.
 */
package com.sn.vhome.ui.ne500;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.DateTimeUtil;

import java.util.Date;
import java.util.List;

public class DeviceLogAdapter extends ListAdapter<DevLogRecord,DeviceLogViewHolder> {


    public DeviceLogAdapter(Context context,List<DevLogRecord> items){
        super(context,items);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_device_log;
    }

    @Override
    protected void bindHolder(View view, DeviceLogViewHolder holder) {
        holder.dateLayout = view.findViewById(R.id.item_date_lyt);
        holder.dayText = (TextView)view.findViewById(R.id.item_day);
        holder.weekText = (TextView)view.findViewById(R.id.item_week);
        holder.monthText = (TextView)view.findViewById(R.id.item_month);
        holder.lineImage = (ImageView)view.findViewById(R.id.item_image_line);
        holder.messageText = (TextView)view.findViewById(R.id.item_text);
    }

    @Override
    protected void fillItem(DeviceLogViewHolder holder,int position){
        DevLogRecord entity = getItem(position);
        if(entity != null){
            // Timestamps are epoch milliseconds, as Date(long) and the formatting calls use them.
            Date date = new Date(entity.getTimestamp());
            // The message reads time, then description; for example, a record at 08:15:30 gives
            // "08:15:30 " followed by getDes(context).
            holder.messageText.setText(DateTimeUtil.formatDate(entity.getTimestamp(),"HH:mm:ss") + " " + entity.getDes(context));
            // The first row always shows its date block, since there is no row above it to compare
            // with.
            if(position == 0) {//top
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.lineImage.setBackgroundResource(R.drawable.device_log_mid_line);
            }else {
                DevLogRecord prior = getItem(position - 1);
                DevLogRecord next = getItem(position + 1);
                // If the row above is on the same day, the header is hidden so each day appears
                // once per group; the line drawable is device_log_mid_line whichever branch runs.
                if(DateTimeUtil.isSameDay(prior.getTimestamp(), entity.getTimestamp())){
                    holder.dateLayout.setVisibility(View.GONE);
                    if(next != null && DateTimeUtil.isSameDay(entity.getTimestamp(),next.getTimestamp())){
                        holder.lineImage.setBackgroundResource(R.drawable.device_log_mid_line);
                    }else{
                        holder.lineImage.setBackgroundResource(R.drawable.device_log_mid_line);
                    }
                }else{//not same day
                    holder.dateLayout.setVisibility(View.VISIBLE);
                    holder.lineImage.setBackgroundResource(R.drawable.device_log_mid_line);
                }
            }
            // The header fields are filled even when hidden, so a recycled row that later shows
            // its header carries this record's day of month, month and weekday.
            holder.dayText.setText("" + date.getDate());
            holder.monthText.setText(DateTimeUtil.getMonthName(context,entity.getTimestamp()));
            holder.weekText.setText(DateTimeUtil.getWeekdayName(date));
        }

    }

    @Override
    protected DeviceLogViewHolder createHolder() {
        return new DeviceLogViewHolder();
    }

}
