/*
 * Renders a strategy's defence rules as list rows and, in edit mode, wires each row's click and
 * delete actions to a DefenceActionCallback. The ListAdapter base calls createHolder and
 * bindHolder to cache a row's views, then calls fillItem for each position; fillItem casts the
 * holder and lets bindItem fill it. A record whose code and subDid map to an EventSource entry
 * takes its name and description from that source; other records use StrategyDisplayUtils text.
 * setEditMode flips the flag and rebinds every row, which is when rows become enabled or disabled.
 */
package com.sn.vhome.ui.strategy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.base.ListAdapter;

import java.util.List;

/**
 * 防区规则列表适配器，继承 {@link ListAdapter}。
 *
 * <p>item 依赖关系：{@link DefenceActionCallback}（删除/点击）+ {@link DefenceViewHolder}。</p>
 */
public class DefenceRuleAdapter extends ListAdapter {
    /**
     * Package-visible so the per-row listener classes can read it at click time; while it is null,
     * clicks do nothing.
     */
    DefenceActionCallback mItemButtonOnclickInterface;
    /**
     * Edit-mode flag. It is false by default, so rows start disabled and without a delete button.
     */
    private boolean mDeleteFlags;

    public DefenceRuleAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Object createHolder() {
        return newHolder();
    }

    @Override
    protected void bindHolder(View convertView, Object holderObj) {
        bindHolderViews(convertView, (DefenceViewHolder) holderObj);
    }

    /**
     * Looks up each child view once per holder. The ids must exist in the layout returned by
     * getLayoutRes.
     */
    protected void bindHolderViews(View convertView, DefenceViewHolder holder) {
        holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
        holder.descText = (TextView) convertView.findViewById(R.id.item_desc);
        holder.andLabel = (TextView) convertView.findViewById(R.id.item_and);
        holder.itemLayout = convertView.findViewById(R.id.item_layout);
        holder.deleteButton = convertView.findViewById(R.id.item_del);
        holder.warnIcon = convertView.findViewById(R.id.item_warn);
    }

    public void setListener(DefenceActionCallback listener) {
        mItemButtonOnclickInterface = listener;
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((DefenceViewHolder) holder, position);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_strategy_rule_defence_list;
    }

    protected void bindItem(DefenceViewHolder holder, int position) {
        DefenceRecord defenceRecord = (DefenceRecord) getItem(position);
        if (defenceRecord != null) {
            // The warning icon shows only for records that report isMissed.
            if (defenceRecord.isMissed()) holder.warnIcon.setVisibility(View.VISIBLE);
            else holder.warnIcon.setVisibility(View.GONE);

            // A non-null result means the record's code and subDid match an EventSource entry,
            // which changes both the name and the description source.
            Ne500Defines.EventSource eventSource = Ne500Defines.EventSource.getEventSource(
                    defenceRecord.getCode(), defenceRecord.getSubDid());
            String strContent;

            if (eventSource == null) {
                strContent = StrategyDisplayUtils.getDefenceDesc(context, defenceRecord);
                holder.nameText.setText(StrategyDisplayUtils.getSubKeyName(context,
                        defenceRecord.getCode(), defenceRecord.getName(),
                        defenceRecord.getSubKeyList()));
            } else {
                strContent = StrategyDisplayUtils.getEventDesc(context, eventSource,
                        defenceRecord.getValue(), null);
                holder.nameText.setText(eventSource.getNameRes());
            }
            holder.descText.setText(strContent);

            // The first row hides the "and" label; with three rows, only positions 1 and 2 show
            // it.
            if (position == 0) holder.andLabel.setVisibility(View.GONE);
            else holder.andLabel.setVisibility(View.VISIBLE);

            // A fresh listener is made on every bind, so it carries the row's current position and
            // record.
            if (mDeleteFlags) {
                holder.itemLayout.setEnabled(true);
                holder.itemLayout.setOnClickListener(new DefenceItemClickListener(this, position, defenceRecord));

                // Rows that match an event source get no delete button, so only the other rules
                // can reach onItemDelete.
                if (Ne500Defines.EventSource.isEventSource(defenceRecord.getCode(), defenceRecord.getSubDid())) {
                    holder.deleteButton.setVisibility(View.GONE);
                } else {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setOnClickListener(new DefenceDeleteClickListener(this, position));
                }
            } else {
                // Outside edit mode the row layout is disabled instead of having its listener
                // cleared.
                holder.itemLayout.setEnabled(false);
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
    }

    protected DefenceViewHolder newHolder() {
        return new DefenceViewHolder();
    }

    /**
     * notifyDataSetChanged rebinds the rows, so buttons and row enabling follow the new mode.
     */
    public void setEditMode(boolean bEdit) {
        mDeleteFlags = bEdit;
        notifyDataSetChanged();
    }
}
