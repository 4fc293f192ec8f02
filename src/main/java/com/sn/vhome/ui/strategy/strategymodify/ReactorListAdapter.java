/*
 * Renders ReactorRecord rows for a strategy screen by supplying ListAdapter's hooks: the
 * view_tree_body layout, a new ReactorViewHolder, the lookup of its views and the filling of a row
 * by position. Each row shows a name, a description and an optional delay line, plus up, down,
 * edit and delete buttons whose clicks go through small listener objects to the ItemActionCallback
 * the screen sets. The editable flag and the descriptions map are shared by all rows, and changing
 * either redraws every row.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.ReactorRecord.PrivKeyE;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.ui.strategy.StrategyDisplayUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactorListAdapter extends
		ListAdapter {
	
	/**
	 * Extra text keyed by string, merged in by putDescriptions and handed to getEventDesc when a
	 * row's event source is known; entries only accumulate here.
	 */
	private Map<String, String> descriptions = new HashMap<String, String>();

	/**
	 * Receives row button clicks; while it is null, the row listeners do nothing.
	 */
	public ItemActionCallback actionListener;

	/**
	 * False by default, which hides all four row buttons until setEditable(true) is called.
	 */
	private boolean editable;

	LayoutInflater inflater;

	public ReactorListAdapter(Context context,
			List<ReactorRecord> items) {
		super(context, items);
		inflater = LayoutInflater.from(context);
	}
	
	
	

	@Override
	protected int getLayoutRes() {
		return R.layout.view_tree_body;
	}

	@Override
	protected Object createHolder() {
		return newHolder();
	}

	protected ReactorViewHolder newHolder() {
		return new ReactorViewHolder();
	}

	/**
	 * Looks up the row's child views by id, so the row layout must contain every one of these ids.
	 */
	protected void bindHolderViews(View body, ReactorViewHolder holder) {
		holder.bodyLayout = (LinearLayout) body.findViewById(R.id.tree_body1);
		holder.upButton = (ImageView) body.findViewById(R.id.item_up);
		holder.downButton = (ImageView) body.findViewById(R.id.item_down);
		holder.editButton = (ImageView) body.findViewById(R.id.item_edit);
		holder.deleteButton = (ImageView) body.findViewById(R.id.item_del);
		holder.topText = (TextView) body.findViewById(R.id.top_tv);
		holder.leftText = (TextView) body.findViewById(R.id.left_tv);
		holder.rightText = (TextView) body.findViewById(R.id.right_tv);
	}
	
	@Override
	protected void bindHolder(View body, Object holder1) {
		ReactorViewHolder holder = (ReactorViewHolder) holder1;

		bindHolderViews(body, holder);
	}

	public void setActionListener(ItemActionCallback actionListener) {
		this.actionListener = actionListener;
	}
	

	/**
	 * Fills one row from the record at pos; the name and description take one of two paths,
	 * depending on whether the record's code and sub-device id resolve to an EventSource.
	 */
	protected void bindItem(ReactorViewHolder holder, int pos) {
		ReactorRecord rr = (ReactorRecord) getItem(pos);
		String desc;
		String eventType = rr.getCode();
		
		EventSource src = EventSource.getEventSource(
				rr.getCode(), rr.getSubDid());
		if (null == src) {
			
			
			
			// No known event source: an IR-repeater code shows the record's pname private data,
			// and any other code shows a name built from the code, the record name and its sub-key
			// list.
			if (DeviceCapabilityUtils.isIrRepeaterType(eventType)) {
				holder.leftText.setText(rr.getPrivData(PrivKeyE.pname));
			} else {
				holder.leftText.setText(StrategyDisplayUtils.getSubKeyName(context,
						eventType, rr.getName(), rr.getSubKeyList()));
			}
			desc = StrategyDisplayUtils.getReactorDesc(context, rr);
		} else {
			// Known source: the name is a string resource and the description is built from the
			// source, the record value and the descriptions map.
			holder.leftText.setText(src.getNameRes());
			desc = StrategyDisplayUtils.getEventDesc(context, src,
					rr.getValue(), descriptions);
		}
		
		// The delay line is shown only for a positive delay, and it is hidden otherwise on a
		// reused row.
		if(rr.getDelay()>0){
			holder.topText.setText(String.format(context.getString(R.string.delay_desc), rr.getDelay()));
			holder.topText.setVisibility(View.VISIBLE);
		} else {
			holder.topText.setText("");
			holder.topText.setVisibility(View.GONE);
		}
		
		holder.rightText.setText(desc);

		
		
		// Arrow rules by position: a single row gets neither arrow, the first row only down, a
		// middle row both, and the last row only up through the check below. Example with 3 rows:
		// pos 0 shows down, pos 1 shows both, pos 2 shows up.
		int size = items.size();		
		if(size==1){
			holder.upButton.setVisibility(View.GONE);
			holder.downButton.setVisibility(View.GONE);
		}
		else if (pos == 0) {
			holder.upButton.setVisibility(View.GONE);
			holder.downButton.setVisibility(View.VISIBLE);
		} else if (pos == (size - 1)) {
		} else {
			holder.upButton.setVisibility(View.VISIBLE);
			holder.downButton.setVisibility(View.VISIBLE);
		}

		// Sets the arrows of the last row in a list of two or more, a case the chain above leaves
		// untouched.
		if (pos == (size - 1)&& size!=1) {
			holder.downButton.setVisibility(View.GONE);
			holder.upButton.setVisibility(View.VISIBLE);
		}
		
		// Read-only mode overrides the arrow choice above and hides every button; editable mode
		// shows edit and delete on every row.
		if (!editable) {
			holder.downButton.setVisibility(View.GONE);
			holder.upButton.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
		}else{
			holder.editButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		
		// New listeners are made on each bind so a reused row reports its current position, not
		// the one it was first bound with.
		holder.upButton.setOnClickListener(new MoveUpListener(this, pos));
		holder.downButton.setOnClickListener(new MoveDownListener(this, pos));
		holder.editButton.setOnClickListener(new EditItemListener(this, pos));
		holder.deleteButton.setOnClickListener(new DeleteItemListener(this, pos));

	}

	@Override
	protected void fillItem(Object holder, int pos) {
		bindItem((ReactorViewHolder) holder, pos);
	}



	/**
	 * Merges names into descriptions, with later values replacing earlier ones for the same key,
	 * then redraws the rows so event descriptions use them.
	 */
	public void putDescriptions(Map<String, String> names) {
		descriptions.putAll(names);
		notifyDataSetChanged();
	}
	
	/**
	 * Redraws all rows so button visibility follows the new flag.
	 */
	public void setEditable(boolean edt){
		editable=edt;
		notifyDataSetChanged();
	}

}
