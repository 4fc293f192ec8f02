/*
 * Binds AppTheme entries into grid cells and shows a check mark on the theme whose index equals
 * selectedIndex. Each bound cell gets a ThemeItemClickListener that carries its position and
 * theme. That listener forwards taps to the adapter's item click listener.
 */
package com.sn.vhome.ui.settings.theme;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.ui.mode.AppTheme;

import java.util.List;

public class ThemeGridAdapter extends ListAdapter<AppTheme, ThemeViewHolder> {

    public ThemeGridAdapter(Context context, List<AppTheme> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_theme_grid;
    }

    @Override
    protected ThemeViewHolder createHolder16() {
        return new ThemeViewHolder();
    }

    @Override
    protected void initHolderViews(View convertView, ThemeViewHolder holder) {
        holder.background = (FrameLayout) convertView.findViewById(R.id.item_bg);
        holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
        holder.check = convertView.findViewById(R.id.item_check);
        holder.layout = convertView.findViewById(R.id.item_layout);
        holder.bottomDivider = convertView.findViewById(R.id.item_bottom_view);
    }

    @Override
    protected void bindItem(ThemeViewHolder holder, final int position) {
        final AppTheme item = getItem(position);
        // Compares the theme's own index, not the list position, so setSelectedPosition must be
        // given AppTheme indexes.
        holder.check.setVisibility(item.getIndex() == selectedIndex ? View.VISIBLE : View.GONE);
        holder.background.setBackgroundResource(item.getDrawableRes());
        holder.nameText.setText(item.getNameRes());
        // Shows the bottom divider on the last two cells when the count is even and on the last
        // cell when it is odd. With 6 themes that is positions 4 and 5; with 5 themes, only
        // position 4.
        if (getCount() % 2 == 0) {
            if (position == getCount() -1
                    || position == getCount() -2 ) {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.GONE);
            }
        } else {
            if (position == getCount() -1
                    ) {
                holder.bottomDivider.setVisibility(View.VISIBLE );
            } else {
                holder.bottomDivider.setVisibility(View.GONE);
            }
        }
        holder.layout.setOnClickListener(new ThemeItemClickListener(this,position,item));
    }

    private int selectedIndex;

    /**
     * Returns false and skips the redraw when the index is unchanged. Because selectedIndex starts
     * at 0, selecting 0 the first time also returns false.
     */
    public boolean setSelectedPosition(int position) {
        if (selectedIndex == position) {
            return false;
        }
        selectedIndex = position;
        notifyDataSetChanged();
        return true;
    }
}
