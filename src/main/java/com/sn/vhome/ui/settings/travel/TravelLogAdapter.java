/*
 * Binds TripLog entries into a timeline list. Each row shows the HH:mm time with the type's title,
 * a description and the type's icon. The date header and divider appear only where a new day
 * starts, so entries from one day share a single header. A log's id serves as its timestamp in
 * milliseconds.
 */
package com.sn.vhome.ui.settings.travel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.TripLog;
import com.sn.vhome.ui.base.HolderAdapter;
import com.sn.vhome.utils.DateTimeUtil;

import java.util.Date;
import java.util.List;

public class TravelLogAdapter extends HolderAdapter<TravelLogHolder> {

    public TravelLogAdapter(Context context, List<TripLog> items) {
        super(context, items);
    }

    @Override
    protected void initViews(View view, TravelLogHolder holder) {
        holder.dateLayout = view.findViewById(R.id.item_date_lyt);
        holder.day = (TextView) view.findViewById(R.id.item_day);
        holder.week = (TextView) view.findViewById(R.id.item_week);
        holder.month = (TextView) view.findViewById(R.id.item_month);
        holder.icon = (ImageView) view.findViewById(R.id.item_image);
        holder.text = (TextView) view.findViewById(R.id.item_text);
        holder.desc = (TextView) view.findViewById(R.id.item_desc);
        holder.divider = view.findViewById(R.id.item_image_line_start);
    }


    @Override
    protected void bindView(TravelLogHolder holder, int position) {
        TripLog travel = (TripLog) this.getItem(position);
        if (travel != null) {
            // The id doubles as epoch milliseconds for the time, day, month and weekday shown.
            Date date = new Date(travel.getId());
            holder.desc.setText(travel.describe(context));
            holder.text.setText(DateTimeUtil.formatDate(travel.getId(), "HH:mm") + " " + context.getString(travel.getType().getTitleRes()));

            // Row 0 always opens a header. Later rows compare their day with the row above:
            // entries at 10:00 and 08:00 on the same date leave the second row without one.
            if (position == 0) {//第一个元素
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {//不是第一个元素

                TripLog preTravel = (TripLog) this.getItem(position - 1);

                if (!DateTimeUtil.isSameDay(travel.getId(), preTravel.getId())) {
                    holder.dateLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.dateLayout.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                }

            }

            holder.icon.setImageResource(travel.getType().getIconRes());
            // getDate gives the day of month, such as 5, which the empty-string concatenation
            // turns into text.
            holder.day.setText("" + date.getDate());
            holder.month.setText(DateTimeUtil.getMonthName(context, travel.getId()));
            holder.week.setText(DateTimeUtil.getWeekdayName(date));
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_travel_log;
    }

    @Override
    protected TravelLogHolder newHolder() {
        return new TravelLogHolder();
    }
}
