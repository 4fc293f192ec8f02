/*
 * Grid adapter for a room page's strategy section. Each cell's ResRecord is looked up in the
 * pager's strategy cache by its did and subDid; a cached record supplies the name, background,
 * enabled check and warning state, while a missing one falls back to the resource's own name and
 * code. Taps and long presses go to the ResActionListener along with the page's nid and did.
 * setPagerAdapter must be called before any bind, since every bind reads the cache.
 */
package com.sn.vhome.ui.room2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.ui.strategy.StrategyDisplayUtils;
import com.sn.vhome.utils.BitmapUtils;

import java.util.List;

public class RoomStrategyGridAdapter extends ListAdapter<ResRecord, ResItemHolder> {
    /**
     * Package-private so the click listeners can read it, and the ids below, when a click happens.
     */
    ResActionListener listener;
    private RoomDataSource pagerAdapter;
    String did;
    String nid;

    public RoomStrategyGridAdapter(Context context, List<ResRecord> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_room2_page_strategy_grid;
    }

    public void setPagerAdapter(RoomDataSource adapter) {
        this.pagerAdapter = adapter;
    }

    @Override
    protected ResItemHolder createHolder() {
        return newHolder();
    }

    protected ResItemHolder newHolder() {
        return new ResItemHolder();
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setListener(ResActionListener listener) {
        this.listener = listener;
    }

    protected void initHolder(View view, ResItemHolder holder) {
        holder.itemLayout = view.findViewById(R.id.item_layout);
        holder.nameText = (TextView) view.findViewById(R.id.item_name);
        holder.imageView = (ImageView) view.findViewById(R.id.item_image);
        holder.checkIcon = view.findViewById(R.id.item_check);
        holder.warnIcon = view.findViewById(R.id.item_warn);
    }

    protected void bindItem(ResItemHolder holder, int position) {
        ResRecord r = getItem(position);
        if (r != null) {
            // The resource's subDid acts as the strategy id in the cache key.
            StrategyRecord data = this.pagerAdapter.getStrategy(r.getDid(), r.getSubDid());
            int resource;
            if (data != null) {
                // The warning icon follows the cached record's illegal flag.
                if (data.isIllegal()) {
                    holder.warnIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.warnIcon.setVisibility(View.GONE);
                }
                holder.nameText.setText(data.getName());
                Ne500Defines.StrategyBg bg = StrategyDisplayUtils.getStrategyBg(data.getStrategyType(), data.getPrivateData());
                // bg0 is the fallback image when no background matches.
                resource = Ne500Defines.StrategyBg.bg0.getRes();
                if (bg != null) {
                    resource = bg.getRes();
                }
                // One-click strategies have no enable state, so the check icon is hidden and the
                // image is always shown in colour.
                if (Ne500Defines.StrategyType.Onclick.getKey().equals(data.getStrategyType())) {
                    holder.checkIcon.setVisibility(View.GONE);
                    // A resource of -1 clears the image instead of loading one.
                    if (resource != -1) {
                        holder.imageView.setImageResource(resource);
                    } else {
                        holder.imageView.setImageBitmap(null);
                    }
                } else {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    // Enabled strategies show a selected check and the normal image; disabled ones
                    // show an unselected check and a grayscale copy of the same image.
                    if (data.isEnable()) {
                        holder.checkIcon.setSelected(true);
                        if (resource != -1) {
                            holder.imageView.setImageResource(resource);
                        } else {
                            holder.imageView.setImageBitmap(null);
                        }
                    } else {
                        holder.checkIcon.setSelected(false);
                        if (resource != -1) {
                            holder.imageView.setImageBitmap(BitmapUtils.grayscaleResourceToFile(this.context, resource, null));
                        } else {
                            holder.imageView.setImageBitmap(null);
                        }
                    }
                }
            } else {
                // Without a cached record the background is chosen from the resource code alone.
                Ne500Defines.StrategyBg bg = StrategyDisplayUtils.getStrategyBg(r.getCode(), null);
                resource = Ne500Defines.StrategyBg.bg0.getRes();
                if (bg != null) {
                    resource = bg.getRes();
                }
                // A missing strategy is flagged only once strategies have loaded, so cells don't
                // warn while the cache is still empty.
                if (this.pagerAdapter.isStrategyLoaded()) {
                    holder.warnIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.warnIcon.setVisibility(View.GONE);
                }
                holder.checkIcon.setVisibility(View.GONE);
                // An uncached cell is always drawn in grayscale and has no check icon.
                holder.imageView.setImageBitmap(BitmapUtils.grayscaleResourceToFile(this.context, resource, null));
                holder.nameText.setText(r.getName());
            }
            // Listeners are replaced on every bind so a recycled cell reports its current record.
            holder.itemLayout.setOnClickListener(new ResItemClickListener(this, r));
            holder.itemLayout.setOnLongClickListener(new ResItemLongClickListener(this, r));
        }
    }

    @Override
    protected void bindHolder(View layout, ResItemHolder holder) {
        initHolder(layout, holder);
    }

    @Override
    protected void fillItem(ResItemHolder holder, int position) {
        bindItem(holder, position);
    }
}
