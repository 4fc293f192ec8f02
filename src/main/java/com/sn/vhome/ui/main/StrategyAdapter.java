/*
 * Binds StrategyRecord items, and string items shown as a footer row, into rows with an icon, a
 * name, a marker and a selectable badge. Strategies whose id InternalModeId recognises use that
 * mode's image; others get an image from StrategyDisplayUtils, with bg0 as the fallback. Disabled
 * strategies show a greyscale copy of their image. Each row's header gets listeners that report
 * the adapter, position, item and current mode to the StrategyItemListener.
 */
package com.sn.vhome.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyBg;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.ui.strategy.StrategyDisplayUtils;
import com.sn.vhome.utils.BitmapUtils;

import java.util.List;

public class StrategyAdapter extends ListAdapter {
    /**
     * The receiver of row taps; row listeners read it when the tap happens, and null makes taps do
     * nothing.
     */
    StrategyItemListener listener;
    /**
     * Passed unchanged with every tap and read when the tap happens.
     */
    int mode;

    public StrategyAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Object createHolder() {
        return newHolder();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    protected void initHolder(View view, StrategyItemHolder holder) {
        holder.headerView = view.findViewById(R.id.item_layout);
        holder.arrowView = view.findViewById(R.id.item_warn);
        holder.iconView = (ImageView) view.findViewById(R.id.item_image);
        holder.badgeView = view.findViewById(R.id.item_check);
        holder.titleText = (TextView) view.findViewById(R.id.item_name);
        holder.dividerView = view.findViewById(R.id.item_content);
        holder.footerView = view.findViewById(R.id.item_add);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_fragment_strategy_list;
    }

    public void setListener(StrategyItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindHolder(View view, Object holder) {
        initHolder(view, (StrategyItemHolder) holder);
    }

    /**
     * A null item leaves the recycled row exactly as it was, including its old listeners.
     */
    protected void bindItem(StrategyItemHolder holder, int position) {
        Object item = getItem(position);
        if (item != null) {
            if (item instanceof StrategyRecord) {
                // Strategy rows hide footerView and show dividerView; string rows do the opposite.
                holder.footerView.setVisibility(View.INVISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
                StrategyRecord strategy = (StrategyRecord) item;
                // An illegal strategy shows arrowView.
                if (strategy.isIllegal()) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                }

                // A non-null result means the strategy id matches a built-in mode, whose image
                // replaces the StrategyDisplayUtils lookup.
                InternalModeId internalId = InternalModeId.getValue(strategy.getStrategyId());
                if (internalId != null) {
                    // The badge appears for a built-in mode only when both the strategy and its
                    // sub-strategy exist; otherwise the plain image shows with no badge.
                    if (strategy.isExist() && strategy.isExistSubStrategy()) {
                        holder.badgeView.setVisibility(View.VISIBLE);
                        if (strategy.isEnable()) {
                            holder.badgeView.setSelected(true);
                            holder.iconView.setImageResource(internalId.getBg());
                        } else {
                            holder.badgeView.setSelected(false);
                            // When disabled, the badge is unselected and the icon is a greyscale
                            // bitmap made by BitmapUtils from the same resource.
                            holder.iconView.setImageBitmap(BitmapUtils.grayscaleResourceToFile(this.context, internalId.getBg(), null));
                        }
                    } else {
                        holder.iconView.setImageResource(internalId.getBg());
                        holder.badgeView.setVisibility(View.GONE);
                    }
                } else {
                    StrategyBg bg = StrategyDisplayUtils.getStrategyBg(strategy.getStrategyType(), strategy.getPrivateData());
                    // If no StrategyBg matches, the bg0 resource is used.
                    int rID = StrategyBg.bg0.getRes();
                    if (bg != null) {
                        rID = bg.getRes();
                    }

                    // Onclick strategies never show the badge, and their icon is never greyed,
                    // whether or not they are enabled.
                    if (StrategyType.Onclick.getKey().equals(strategy.getStrategyType())) {
                        holder.badgeView.setVisibility(View.GONE);
                        // The code treats a resource id of -1 as no image and clears the icon.
                        if (rID != -1) {
                            holder.iconView.setImageResource(rID);
                        } else {
                            holder.iconView.setImageBitmap(null);
                        }
                    } else {
                        holder.badgeView.setVisibility(View.VISIBLE);
                        if (strategy.isEnable()) {
                            holder.badgeView.setSelected(true);
                            if (rID != -1) {
                                holder.iconView.setImageResource(rID);
                            } else {
                                holder.iconView.setImageBitmap(null);
                            }
                        } else {
                            holder.badgeView.setSelected(false);
                            if (rID != -1) {
                                holder.iconView.setImageBitmap(BitmapUtils.grayscaleResourceToFile(this.context, rID, null));
                            } else {
                                holder.iconView.setImageBitmap(null);
                            }
                        }
                    }
                }
                holder.titleText.setText(strategy.getName());
            } else if (item instanceof String) {
                String type = (String) item;
                holder.footerView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.INVISIBLE);
                if ("ADD_ITEM".equals(type)) {
                }
            }

            // Listeners are rebuilt on every bind so that position and item match the row's
            // current content; string rows get them too.
            holder.headerView.setOnClickListener(new StrategyClickListener(this, position, item));
            holder.headerView.setOnLongClickListener(new StrategyLongClickListener(this, position, item));
        }
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((StrategyItemHolder) holder, position);
    }

    protected StrategyItemHolder newHolder() {
        return new StrategyItemHolder();
    }
}
