/*
 * Draws vote results. Each option row shows its label, its share of all votes as a percentage with
 * the raw count, and a progress bar filled to that percentage. counts and options are separate
 * lists matched by position. total is recomputed whenever they change, so the percentages stay in
 * step. showMode 1 shows an icon and makes rows clickable, sending clicks to the
 * OptionClickCallback.
 */
package com.sn.vhome.ui.conversation.vote;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

public class VoteResultAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> counts;
	private List<String> options;
	private LayoutInflater inflater;
	/**
	 * Sum of counts, recomputed on construction and on update; setMode leaves it unchanged.
	 */
	private int total;
	private int showMode;
	OptionClickCallback clickCallback;

	public VoteResultAdapter(Context context, List<Integer> counts,
			List<String> options, int showMode, OptionClickCallback callback) {
		this.showMode = showMode;
		this.context = context;
		this.counts = counts;
		this.options = options;
		this.inflater = LayoutInflater.from(context);
		this.clickCallback = callback;
		computeTotal();
	}
	
	
	/**
	 * Integer division truncates: 1 vote of 3 gives 33, and no votes at all give 0 instead of a
	 * division by zero.
	 */
	private int percent(int i){	
		return total == 0 ? 0 : totalAt(i) * 100 / total;
	}
	
	/**
	 * For 2 votes of 8 this gives "25% (2)".
	 */
	private String getContent(int i){
		int rate = total == 0 ? 0 : totalAt(i) * 100 / total;
		return rate + "%" +" (" + totalAt(i) + ")" ;
	}
	
	public int computeTotal() {
		total = 0;
		// Each count is unboxed into total, so every element must be non-null.
		for (Integer count : counts) {
			total += count;
		}
		return total;
	}
	
	public void update(List<Integer> counts, List<String> options,
			int showMode) {
		this.counts = counts;
		this.options = options;
		this.showMode = showMode;
		computeTotal();
		this.notifyDataSetChanged();
	}

	public void setMode(int mode) {
		this.showMode = mode;
		this.notifyDataSetChanged();
	}

	/**
	 * Positions past the end of counts read as 0 votes, so an option without a count still draws
	 * as 0%.
	 */
	public int totalAt(int position) {
		if (position < counts.size()) {
			return counts.get(position);
		}
		return 0;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoteResultHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vote_result, null);
			holder = new VoteResultHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_submenu);
			holder.optionText = (TextView) convertView
					.findViewById(R.id.item_vote_result_option);
			holder.radioText = (TextView) convertView
					.findViewById(R.id.item_vote_result_radiotxt);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.item_vote_result_ratio);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.item_vote_result_layout);
			// The selector is applied only when a row is inflated.
			holder.layout.setBackgroundResource(ThemeUtils.getListItemSelector());
			convertView.setTag(holder);
		} else {
			holder = (VoteResultHolder) convertView.getTag();
		}
		// The listener is set or cleared on every bind, because recycled rows can cross modes.
		if (showMode == 1) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.layout.setOnClickListener(new ResultItemClickListener(this, position));
		}else {
			holder.icon.setVisibility(View.GONE);
			holder.layout.setOnClickListener(null);
		}
		holder.optionText.setText((String) (getItem(position)));
		holder.radioText.setText(getContent(position));
		Drawable drawable;
		// Bar styles rotate by position modulo 3: rows 0, 3, 6 use style one, rows 1, 4, 7 style
		// two, and rows 2, 5, 8 style three.
		switch (position % 3) {
		case 0:
			drawable = context.getResources().getDrawable(R.drawable.progressbar_horizontal_style_one);
			break;
		case 1:
			drawable = context.getResources().getDrawable(R.drawable.progressbar_horizontal_style_two);
			break;
		case 2:
			drawable = context.getResources().getDrawable(R.drawable.progressbar_horizontal_style_three);
			break;
		case 3:
			drawable = context.getResources().getDrawable(R.drawable.progressbar_horizontal_style_four);
			break;
		default:
			drawable = context.getResources().getDrawable(R.drawable.progressbar_horizontal_style_two);
		}
		holder.progressBar.setProgressDrawable(drawable);
		// Progress is set to the truncated percentage from percent.
		holder.progressBar.setProgress(percent(position));
		return convertView;
	}
}
