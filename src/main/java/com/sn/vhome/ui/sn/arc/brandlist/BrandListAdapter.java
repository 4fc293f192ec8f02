/*
 * A list adapter for ArcBrandList's brand names, built on the project's ListAdapter through its
 * hook methods. createHolder makes a ViewHolder. bindHolder finds the row layout and label in an
 * activity_rc_brandlist_item view and gives the row the theme's selector background. fillItem sets
 * the label text and a click listener for that position. Each item is cast to CharSequence, so the
 * data list must hold strings.
 */
package com.sn.vhome.ui.sn.arc.brandlist;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

/**
 * @ClassName: BrandListAdapter
 * Usage: 空调品牌列表适配器
 */
public class BrandListAdapter extends ListAdapter {

	public BrandListAdapter(Context context, List<String> data) {
		super(context,data);
	}


    @Override
    protected Object createHolder() {
        return createViewHolder();
    }


	protected void initHolder(View convert, ViewHolder holder) {
		holder.layout = (LinearLayout) convert.findViewById(R.id.rc_brandlist_layout);
		holder.layout.setBackgroundResource(ThemeUtils.getListItemSelector());
		holder.label = (TextView) convert.findViewById(R.id.rc_brandlist_item);
	}

    @Override
    protected void bindHolder(View convertView, Object holder) {
        initHolder(convertView, (ViewHolder) holder);
    }

    /**
     * Every fill attaches a new listener carrying this position, replacing whatever listener the
     * row view had before.
     */
    protected void bindItem(ViewHolder holder, final int position) {
		holder.label.setText((CharSequence) getItem(position));
		holder.layout.setOnClickListener(new BrandItemClickListener(this, position));
	}

	@Override
	protected void fillItem(Object holder, int position) {
		bindItem((ViewHolder)holder, position);
	}

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rc_brandlist_item;
    }

    protected ViewHolder createViewHolder() {
		return new ViewHolder(this);
	}
}
