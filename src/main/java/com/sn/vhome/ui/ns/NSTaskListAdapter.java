/*
 * List adapter for a device's schedules that also tracks one running task. Each row shows the
 * schedule's name and a type icon; the row at selectedPosition expands its options, and the row
 * whose id matches the running task, ignoring case, shows stop and a description instead of start.
 * Setting a running task restarts a countdown that lowers its last-sync time each minute and
 * redraws. Row clicks go to NSTaskItemClickListener, which forwards actions to the listener given
 * to setActionListener.
 */
package com.sn.vhome.ui.ns;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.TimeMode;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.TimedItem;
import com.sn.vhome.utils.DateTimeUtil;

import java.util.List;

public class NSTaskListAdapter extends BaseAdapter {

    private List<?> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives edit, start, stop and delete from the row listeners; while null, those buttons do
     * nothing.
     */
    NSTaskActionListener actionListener;
    /**
     * Running task: its id picks the row that shows stop, and its last-sync time holds the
     * countdown's remaining milliseconds.
     */
    TimedItem task;
    /**
     * Index of the expanded row, -1 for none; reset whenever the item list is replaced.
     */
    int selectedPosition;

    private CountDownTimer countDownTimer;
    public NSTaskListAdapter(Context context,List<?> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        selectedPosition = -1;
    }

    /**
     * Any earlier timer is cancelled first so only one runs; no timer starts for a null task or a
     * last-sync time of 0 or less. E.g. 150000 ms ticks about every 60000 ms until it finishes.
     */
    private void startCountDown() {
        cancelCountDown();
        if (task == null || countDownTimer != null) {
            return;
        }
        if (task.getLastSyncTime() <=  0) {
            return;
        }
        countDownTimer = new NSTaskCountDownTimer(this, task.getLastSyncTime(), 60 * 1000);
        countDownTimer.start();
    }

    public TimedItem getTask() {
        return task;
    }

    /**
     * Replacing the task, even with null, cancels the old countdown; a new one starts only for a
     * positive last-sync time.
     */
    public void setTask(TimedItem task) {
        this.task = task;
        startCountDown();
        notifyDataSetChanged();
    }

    public void setActionListener(NSTaskActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItems(List<?> items) {
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NSTaskViewHolder holder;
        if (convertView == null) {
            holder = new NSTaskViewHolder();
            // Views are looked up once per inflated row and kept in a holder set as the tag;
            // recycled rows read the holder back.
            convertView = inflater.inflate(R.layout.item_ns_task_list, null);
            holder.item = (LinearLayout)convertView.findViewById(R.id.task_item);
            holder.editBtn = (ImageView)convertView.findViewById(R.id.task_edit_btn);
            holder.nick = (TextView)convertView.findViewById(R.id.task_nick);

            holder.icon = (ImageView)convertView.findViewById(R.id.task_img);

            holder.desc = (TextView)convertView.findViewById(R.id.task_desc);
            holder.optionLayout = (LinearLayout)convertView.findViewById(R.id.task_option_layout);
            holder.startBtn = (LinearLayout)convertView.findViewById(R.id.task_start_btn);
            holder.deleteBtn = (LinearLayout)convertView.findViewById(R.id.task_delete_btn);
            holder.stopBtn = (LinearLayout)convertView.findViewById(R.id.task_stop_btn);
            holder.opDivider = convertView.findViewById(R.id.task_op_btn_div);
            convertView.setTag(holder);
        } else {
            holder = (NSTaskViewHolder)convertView.getTag();
        }

        // For a null item nothing is rebound, so a recycled row keeps its earlier content and
        // listeners.
        Schedule device = (Schedule)getItem(position);
        if (device != null) {
            holder.nick.setText(device.getName());
            if (selectedPosition == position){
                holder.optionLayout.setVisibility(View.VISIBLE);
            } else {
                holder.optionLayout.setVisibility(View.GONE);
            }
            holder.icon.setVisibility(View.VISIBLE);
            // Timer schedules get the timer icon and day schedules the day icon; any other or
            // missing type hides the icon but keeps its space.
            if (device.getType() != null && device.getType().equals(TimeMode.TimeObj.getValue())) {
                holder.icon.setImageResource(R.drawable.task_type_timer);
            } else if (device.getType() != null && device.getType().equals(TimeMode.HHMMObj.getValue())) {
                holder.icon.setImageResource(R.drawable.task_type_day);
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
            }

            holder.opDivider.setVisibility(View.VISIBLE);
            if (task != null && task.getId() != null && task.getId().equalsIgnoreCase(device.getId())) {
                holder.startBtn.setVisibility(View.GONE);
                holder.stopBtn.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.VISIBLE);

                // With a positive last-sync time and a description, both fill the desc1 template,
                // the time passed through DateTimeUtil.formatElapsed; otherwise the fixed desc2
                // text is shown.
                if (task.getLastSyncTime() > 0 && task.getDescription() != null) {
                    holder.desc.setText(String.format(context.getString(R.string.ns_task_list_task_running_desc1),
                            DateTimeUtil.formatElapsed(task.getLastSyncTime()),
                            task.getDescription()));
                } else {
                    holder.desc.setText(R.string.ns_task_list_task_running_desc2);
                }
            } else {
                holder.startBtn.setVisibility(View.VISIBLE);
                holder.stopBtn.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
            }
            // Listeners are rebuilt on every bind so a recycled view carries the current position
            // and item.
            holder.item.setOnClickListener(new NSTaskItemClickListener(this, position, device));
            holder.deleteBtn.setOnClickListener(new NSTaskItemClickListener(this, position, device));
            holder.startBtn.setOnClickListener(new NSTaskItemClickListener(this, position, device));
            holder.editBtn.setOnClickListener(new NSTaskItemClickListener(this, position, device));
            holder.stopBtn.setOnClickListener(new NSTaskItemClickListener(this, position, device));
        }

        return convertView;
    }
}
