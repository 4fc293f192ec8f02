/*
 * List adapter that shows each gateway optimization step as a row with an icon, a tag, result text
 * and progress state. The caller advances it through updateProgress, which marks one item as in
 * progress, adds another to the finished set and redraws the list. getView reads both to show a
 * spinner with optimizing text, or finished text with the result view. Rows are recycled through a
 * view holder stored in each view's tag.
 */
package com.sn.vhome.ui.gateway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GWOptimizationAdapter extends BaseAdapter {

    private Context context;
    private List<GWOptimizationItem> items;
    private LayoutInflater inflater;
    /**
     * Items are only ever added to this set, so once finished an item stays finished for the
     * adapter's lifetime.
     */
    private Set<GWOptimizationItem> finishedItems;
    
    /**
     * Null when no step is shown as in progress.
     */
    private GWOptimizationItem selectedItem = null;
	
	public GWOptimizationAdapter(Context context, List<GWOptimizationItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.finishedItems = new HashSet<GWOptimizationItem>();
	}
	
	private void addFinished(GWOptimizationItem item) {
		if (item != null) {
			finishedItems.add(item);
		}
	}
	
	public GWOptimizationItem getSelectedItem() {
		return selectedItem;
	}
	
	public GWOptimizationItem getItemAt(int position) {
		return items.get(position);
	}
	
	/**
	 * Either argument may be null: a null selected clears the spinner, and a null finished adds
	 * nothing. For example, updateProgress(web, wifi) shows web as optimizing and wifi as done.
	 */
	public void updateProgress(GWOptimizationItem selected, GWOptimizationItem finished) {
		this.selectedItem = selected;
		this.addFinished(finished);
		notifyDataSetChanged();
	}
	
	public boolean isFinished(GWOptimizationItem item) {
		return finishedItems.contains(item);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GWOptimizationViewHolder holder;
		// A new row is inflated without a parent and its sub-views are looked up once into the
		// holder. A recycled row takes its holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gw_optimization_progress_list, null);
			holder = new GWOptimizationViewHolder();
			holder.descText = (TextView) convertView.findViewById(R.id.item_desc);
			holder.tagText = (TextView) convertView.findViewById(R.id.item_tag);
			holder.resultText = (TextView) convertView.findViewById(R.id.item_result_tv);
			holder.resultView = convertView.findViewById(R.id.item_result);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
			holder.progressView = convertView.findViewById(R.id.item_progress);
			convertView.setTag(holder);
		} else {
			holder = (GWOptimizationViewHolder) convertView.getTag();
		}

		GWOptimizationItem item = this.getItemAt(position);
		if (GWOptimizationItem.wifi.equals(item)) {
			holder.icon.setImageResource(R.drawable.gw_optimize_icon_wifi);
			holder.tagText.setText(R.string.score_wifi);
			holder.resultText.setText(R.string.optimize_item_result_wifi);
		} else if (GWOptimizationItem.web.equals(item)) {
			holder.icon.setImageResource(R.drawable.gw_optimize_icon_web);
			holder.tagText.setText(R.string.score_web);
			holder.resultText.setText(R.string.optimize_item_result_web);
		} else if (GWOptimizationItem.firewall.equals(item)) {
			holder.icon.setImageResource(R.drawable.gw_optimize_icon_firewall);
			holder.tagText.setText(R.string.score_firewall);
			holder.resultText.setText(R.string.optimize_item_result_firewall);
		} else if (GWOptimizationItem.portal.equals(item)) {
			holder.icon.setImageResource(R.drawable.gw_optimize_icon_portal);
			holder.tagText.setText(R.string.score_portal);
			holder.resultText.setText(R.string.optimize_item_result_portal);
		} else if (GWOptimizationItem.cleardata.equals(item)) {
			holder.icon.setImageResource(R.drawable.gw_optimize_icon_clear);
			holder.tagText.setText(R.string.score_clear_tag);
			holder.resultText.setText(R.string.optimize_item_result_cleardata);
		} else if (GWOptimizationItem.channel.equals(item)) {
			holder.icon.setImageResource(R.drawable.gw_optimize_icon_channel);
			holder.tagText.setText(R.string.score_channel_tag);
			holder.resultText.setText(R.string.optimize_item_result_channel);
		} else {
			holder.icon.setImageBitmap(null);
			holder.tagText.setText(null);
			holder.resultText.setText(null);
		}
		
		// The description is written twice: first optimizing or blank, then overwritten with
		// finished text. So an item that is both selected and finished reads as finished while its
		// spinner still shows.
		if (selectedItem != null && selectedItem.equals(item)) {
			holder.progressView.setVisibility(View.VISIBLE);
			holder.descText.setText(R.string.is_optimizing);
		} else {
			holder.progressView.setVisibility(View.GONE);
			holder.descText.setText(null);
		}
		
		
		if (this.isFinished(item)) {
			holder.descText.setText(R.string.optimize_has_finished);
			holder.resultView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the result slot's space in the row layout.
			holder.resultView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
