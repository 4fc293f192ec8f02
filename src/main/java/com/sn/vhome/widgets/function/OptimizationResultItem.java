/*
 * Row view that inflates its own layout of an image, tag text, description text and button, and
 * hands button clicks to an OnResultItemClickListener. setItem fills all four views from resource
 * ids and sets the listener in one call, while each other setter changes one view.
 */
package com.sn.vhome.widgets.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;

/**
 * 优化结果项
 */
public class OptimizationResultItem extends LinearLayout implements
		View.OnClickListener {

	private TextView tagView;
	private TextView descView;
	private Button button;
	private ImageView imageView;
	/**
	 * Null until setItem or setOnResultItemClickListener is called, and button clicks are ignored
	 * while it is null.
	 */
	private OnResultItemClickListener listener;

	public OptimizationResultItem(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// attachToRoot is true, so the inflated views become children of this row and the lookups
		// below can find them.
		LayoutInflater.from(context).inflate(
				R.layout.widgets_gw_optimization_result_item, this, true);

		tagView = (TextView) findViewById(R.id.item_tag);
		descView = (TextView) findViewById(R.id.item_desc);
		button = (Button) findViewById(R.id.item_btn);
		button.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.item_img);
	}

	public void setItem(int imagePid, int tagPid, int descPid,
			int btnPid, OnResultItemClickListener listener) {
		imageView.setImageResource(imagePid);
		tagView.setText(tagPid);
		descView.setText(descPid);
		button.setText(btnPid);

		// Replaces any listener set earlier.
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the button registers this row as its handler, so any other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.item_btn:
			if (listener != null) {
				listener.onItemClick(v);
			}
			break;

		default:
			break;
		}
	}

	public void setBtnText(int textId) {
		button.setText(textId);
	}

	public void setBtnText(String text) {
		button.setText(text);
	}

	public void setDescText(int textId) {
		descView.setText(textId);
	}

	public void setDescText(String text) {
		descView.setText(text);
	}

	public void setImageView(int rid) {
		imageView.setImageResource(rid);
	}

	public void setOnResultItemClickListener(OnResultItemClickListener listener) {
		this.listener = listener;
	}

	public void setTagText(int textId) {
		tagView.setText(textId);
	}

	public void setTagText(String text) {
		tagView.setText(text);
	}
}
