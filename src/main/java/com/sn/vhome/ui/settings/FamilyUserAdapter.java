/*
 * Binds family-member entries, read as HomeItem objects, into rows of the item_family_user layout
 * for the ListAdapter base class. The base class's untyped createHolder, initViews and bindView
 * hooks cast the holder to FamilyUserHolder and forward to typed overloads. The holder that
 * newHolder returns must therefore be a FamilyUserHolder.
 */
package com.sn.vhome.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.ui.base.ListAdapter;

import java.util.List;

public class FamilyUserAdapter extends ListAdapter {

	public FamilyUserAdapter(Context context, List items) {
		super(context, items);
	}

    @Override
    protected Object createHolder() {
        return newHolder();
    }

    protected void initViews(View convertView, FamilyUserHolder holder) {
        holder.nameText = (TextView)convertView.findViewById(R.id.item_name);
        holder.iconImage = (ImageView)convertView.findViewById(R.id.item_image);
    }

    @Override
    protected void initViews(View convertView, Object holder) {
        initViews(convertView, (FamilyUserHolder) holder);
    }

    /**
     * A null item leaves the row's views unchanged. An item without an icon bitmap gets the
     * default user drawable instead.
     */
    protected void bindView(FamilyUserHolder holder, int position) {
        HomeItem item = (HomeItem)getItem(position);
        if (null != item) {
            if(item.icon != null){
                holder.iconImage.setImageBitmap(item.icon);
            }else{
                holder.iconImage.setImageResource(R.drawable.default_icon_user76);
            }
            holder.nameText.setText(item.summary);
        }
    }

    @Override
    protected void bindView(Object holder, int position) {
        bindView((FamilyUserHolder) holder, position);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_family_user;
    }

    protected FamilyUserHolder newHolder() {
        return new FamilyUserHolder();
    }
}
