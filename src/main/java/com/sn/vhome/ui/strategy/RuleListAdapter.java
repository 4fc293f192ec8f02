/*
 * Shows RuleRecord objects as rule rows by overriding ListAdapter's createHolder, initHolder,
 * bindItemAt and getLayoutRes hooks. initHolder looks up a row's views once per holder. bindItemAt
 * fills the row for a position and attaches new click, delete and revoke listeners that capture
 * that record and position. The EditMode given to setMode decides whether the delete and revoke
 * controls appear. The listener field is read directly by the three row listener classes.
 */
package com.sn.vhome.ui.strategy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

public class RuleListAdapter extends ListAdapter {
	
	/**
	 * Read on every bind to choose between the editable and the read-only look of a row.
	 */
	private EditMode mode;
    /**
     * Package-private so the row listeners can read it; each of them checks it for null before
     * calling it.
     */
    RuleItemActionListener listener;

    public RuleListAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    /**
     * A protected factory, so a subclass can supply its own holder; createHolder delegates to it.
     */
    protected RuleItemViewHolder newHolder() {
        return new RuleItemViewHolder();
    }
    
    @Override
    protected Object createHolder() {
        return newHolder();
    }

    protected void bindViews(View view, RuleItemViewHolder holder) {

        holder.itemLayout = view.findViewById(R.id.item_layout);
        // The themed background is applied once, when the holder is created, not on each bind.
        holder.itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());
        holder.indexText = (TextView) view.findViewById(R.id.item_text);
        holder.timeText = (TextView) view.findViewById(R.id.item_time);
        holder.descText1 = (TextView) view.findViewById(R.id.item_desc1);
        holder.descText2 = (TextView) view.findViewById(R.id.item_desc2);
        holder.deleteButton = view.findViewById(R.id.item_del);
        holder.markDeleteView = view.findViewById(R.id.item_mark_del);
        holder.revokeButton = view.findViewById(R.id.item_revoke);
        holder.selectedBg = view.findViewById(R.id.item_selected_bg);
        holder.warnIcon = view.findViewById(R.id.item_warn);
    }

    @Override
    protected void initHolder(View view, Object holder) {
        bindViews(view, (RuleItemViewHolder) holder);
    }

    public void setMode(EditMode mode) {
        this.mode = mode;
        // Rebinding the rows makes the delete and revoke controls appear or disappear as soon as
        // the mode changes.
        this.notifyDataSetChanged();
    }

    public void setListener(RuleItemActionListener listener) {
        this.listener = listener;
    }

    protected void bindItem(RuleItemViewHolder holder, int position) {
        final RuleRecord item = (RuleRecord) getItem(position);
        // The index shown is 1-based, so position 0 displays "1". It is set even when the record
        // is null.
        holder.indexText.setText("" + (position + 1));
        if (item != null) {
            holder.timeText.setText(item.getTimeDes());
            holder.descText1.setText(item.getTriggeredDes());
            holder.descText2.setText(item.getLinkageDes());
            holder.warnIcon.setVisibility(item.isMissed() ? View.VISIBLE : View.GONE);

            // Listeners are replaced on every bind because a reused holder may now show another
            // position, and the old listener would act on the wrong record.
            holder.itemLayout.setOnClickListener(new RuleItemClickListener(this,item,position));
            if (EditMode.isEditOrAdd(mode)) {
                // A record already flagged as deleted keeps its deleted look when rebound,
                // matching what RuleDeleteClickListener set on tap.
                if (item.isDeleted()){
                    holder.deleteButton.setVisibility(View.INVISIBLE);
                	holder.markDeleteView.setVisibility(View.VISIBLE);
                	holder.selectedBg.setVisibility(View.VISIBLE);
                	holder.revokeButton.setVisibility(View.VISIBLE);
                } else {
                	holder.revokeButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                	holder.markDeleteView.setVisibility(View.GONE);
                	holder.selectedBg.setVisibility(View.GONE);                	
                }
                holder.deleteButton.setOnClickListener(new RuleDeleteClickListener(this,holder,item,position));
                holder.revokeButton.setOnClickListener(new RuleRevokeClickListener(this,holder,item,position));
            } else {
            	// In the read-only state, delete is INVISIBLE, so it keeps its space, while the
            	// revoke button, the mark and the highlight are GONE. No delete or revoke listener
            	// is attached here.
            	holder.revokeButton.setVisibility(View.GONE);
            	holder.markDeleteView.setVisibility(View.GONE);
            	holder.selectedBg.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void bindItemAt(Object holder, int position) {
        bindItem((RuleItemViewHolder) holder, position);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_strategy_rule_list;
    }

	public EditMode getMode() {
		return mode;
	}



}
