/*
 * Shows strategy background images in a grid and loads each one through GlideImageLoader. A mark
 * view appears on the cell whose key equals selectedKey. setSelectedKey stores the key and redraws
 * every cell, so the mark moves as soon as the choice changes. A tap on an image goes to the
 * itemClickListener with its StrategyBg, and that listener decides whether to select it.
 */
package com.sn.vhome.ui.strategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.glide.GlideImageLoader;

import java.util.List;

public class StrategyBgAdapter extends ListAdapter {

    private String selectedKey;

    public StrategyBgAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Object createHolder() {
        return newHolder();
    }

    protected StrategyBgHolder newHolder(){
        return new StrategyBgHolder();
    }

    @Override
    protected void initViews(View view, Object holder) {
        initViews(view, (StrategyBgHolder) holder);
    }

    protected void initViews(View view, StrategyBgHolder holder) {
        holder.imageView = (ImageView) view.findViewById(R.id.item_image);
        holder.markView = view.findViewById(R.id.item_mark);
    }

    @Override
    protected void bindItem(Object holder, int position) {
        bindItem((StrategyBgHolder) holder, position);
    }

    protected void bindItem(StrategyBgHolder holder, int position) {
        // Items must be StrategyBg; any other type makes this cast throw.
        Ne500Defines.StrategyBg strategyBg = (Ne500Defines.StrategyBg) getItem(position);
        GlideImageLoader.load(context, strategyBg.getRes(), holder.imageView);

        // Visibility is set in both branches so a recycled cell loses an old mark.
        if(StringUtils.equalsNullSafe(selectedKey, strategyBg.getKey())){
            holder.markView.setVisibility(View.VISIBLE);
        }
        else{
            holder.markView.setVisibility(View.GONE);
        }

        holder.imageView.setOnClickListener(new StrategyBgClickListener(this, position, strategyBg));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_strategy_bg_gridview;
    }

    /**
     * Null clears the choice, and StrategyBgSelectConfirmListener treats a null key as nothing
     * picked.
     */
    public void setSelectedKey(String key){
        this.selectedKey = key;
        notifyDataSetChanged();
    }

    public String getSelectedKey() {
        return selectedKey;
    }
}
