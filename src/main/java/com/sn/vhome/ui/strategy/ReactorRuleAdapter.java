/*
 * Renders a strategy's reactor rules as list rows with a name, a description and an optional
 * delay. In edit mode each row gets delete and reorder buttons wired to per-row listeners. The
 * ListAdapter base caches views through createHolder and bindHolder, then calls fillItem for each
 * position, which bindItem fills. Names and descriptions come from a matching EventSource entry if
 * there is one; otherwise they come from StrategyDisplayUtils, or from the record's pname private
 * data for IR repeater codes. The reorder listeners edit the item list directly and rely on the
 * following rebind to refresh every row's captured position.
 */
package com.sn.vhome.ui.strategy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.ui.base.ListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联动规则列表适配器，继承 {@link ListAdapter}。
 */
public class ReactorRuleAdapter extends ListAdapter {
    /**
     * Package-visible so the per-row listeners can read it when clicked; while it is null, item
     * and delete clicks do nothing.
     */
    ReactorActionCallback mItemButtonOnclickInterface;
    private boolean mDeleteFlags;
    /**
     * Extra texts that addTexts merges in and that are passed to getEventDesc; a later call
     * overwrites entries with the same key.
     */
    private Map<String, String> mTexts = new HashMap<String, String>();

    public ReactorRuleAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Object createHolder() {
        return newHolder();
    }

    @Override
    protected void bindHolder(View convertView, Object holderObj) {
        bindHolderViews(convertView, (ReactorViewHolder) holderObj);
    }

    protected void bindHolderViews(View convertView, ReactorViewHolder holder) {
        holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
        holder.descText = (TextView) convertView.findViewById(R.id.item_desc);
        holder.andLabel = (TextView) convertView.findViewById(R.id.item_and);
        holder.itemLayout = convertView.findViewById(R.id.item_layout);
        holder.deleteButton = convertView.findViewById(R.id.item_del);
        // The "and" label is hidden once, when the holder is set up, and bindItem never shows it.
        holder.andLabel.setVisibility(View.GONE);

        holder.warnIcon = convertView.findViewById(R.id.item_warn);
        holder.upButton = convertView.findViewById(R.id.item_up);
        holder.downButton = convertView.findViewById(R.id.item_down);
        holder.delayText = (TextView) convertView.findViewById(R.id.item_delay);
    }

    public void setListener(ReactorActionCallback listener) {
        mItemButtonOnclickInterface = listener;
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((ReactorViewHolder) holder, position);
    }

    @Override
    protected int getLayoutRes() {
        // Reuses the defence list layout, so the up, down and delay ids looked up above must exist
        // in that layout.
        return R.layout.item_strategy_rule_defence_list;
    }

    protected void bindItem(ReactorViewHolder holder, int position) {
        ReactorRecord reactorRecord = (ReactorRecord) getItem(position);
        if (reactorRecord != null) {
            if (reactorRecord.isMissed()) holder.warnIcon.setVisibility(View.VISIBLE);
            else holder.warnIcon.setVisibility(View.GONE);

            Ne500Defines.EventSource eventSource = Ne500Defines.EventSource.getEventSource(
                    reactorRecord.getCode(), reactorRecord.getSubDid());
            String strContent;

            if (eventSource == null) {
                // IR repeater rules show the name stored in the record's private data instead of a
                // sub-key name.
                if (com.sn.vhome.utils.DeviceCapabilityUtils.isIrRepeaterType(reactorRecord.getCode())) {
                    holder.nameText.setText(reactorRecord.getPrivData(ReactorRecord.PrivKeyE.pname));
                } else {
                    holder.nameText.setText(StrategyDisplayUtils.getSubKeyName(context,
                            reactorRecord.getCode(), reactorRecord.getName(),
                            reactorRecord.getSubKeyList()));
                }
                strContent = StrategyDisplayUtils.getReactorDesc(context, reactorRecord);
            } else {
                holder.nameText.setText(eventSource.getNameRes());
                strContent = StrategyDisplayUtils.getEventDesc(context, eventSource,
                        reactorRecord.getValue(), mTexts);
            }

            // The delay text shows only when the delay is positive; a delay of 5 formats
            // delay_desc with "5".
            if (reactorRecord.getDelay() > 0) {
                holder.delayText.setText(String.format(
                        context.getString(R.string.delay_desc), "" + reactorRecord.getDelay()));
                holder.delayText.setVisibility(View.VISIBLE);
            } else {
                holder.delayText.setVisibility(View.GONE);
            }

            holder.descText.setText(strContent);

            if (mDeleteFlags) {
                // The first row cannot move up, so its up button is hidden.
                if (position != 0) holder.upButton.setVisibility(View.VISIBLE);
                else holder.upButton.setVisibility(View.GONE);
                holder.downButton.setVisibility(View.GONE);

                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.itemLayout.setEnabled(true);
                // New listeners are created on every bind, so each one captures the row's current
                // position; after a move, notifyDataSetChanged rebinds the rows and replaces them.
                holder.itemLayout.setOnClickListener(new ReactorItemClickListener(this, position, reactorRecord));
                holder.deleteButton.setOnClickListener(new ReactorDeleteClickListener(this, position));
                holder.upButton.setOnClickListener(new ReactorMoveUpClickListener(this, position, reactorRecord));
                holder.downButton.setOnClickListener(new ReactorMoveDownClickListener(this, position, reactorRecord));
            } else {
                holder.upButton.setVisibility(View.GONE);
                holder.downButton.setVisibility(View.GONE);
                holder.itemLayout.setEnabled(false);
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
    }

    protected ReactorViewHolder newHolder() {
        return new ReactorViewHolder();
    }

    /**
     * Merges the new texts instead of replacing the map, then rebinds so event descriptions pick
     * them up.
     */
    public void addTexts(Map<String, String> texts) {
        mTexts.putAll(texts);
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so that buttons and row enabling follow the new mode.
     */
    public void setEditMode(boolean bEdit) {
        mDeleteFlags = bEdit;
        notifyDataSetChanged();
    }
}
