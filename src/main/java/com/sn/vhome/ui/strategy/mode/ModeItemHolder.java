/*
 * View holder that looks up the item_image ImageView once, so binding only has to set its image
 * resource.
 */
package com.sn.vhome.ui.strategy.mode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;

class ModeItemHolder extends RecyclerView.ViewHolder {

    ImageView icon;

    public ModeItemHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.item_image);
    }

}
