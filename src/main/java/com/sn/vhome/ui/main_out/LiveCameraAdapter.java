/*
 * List adapter that inflates and binds one row per LiveStream, and leaves cover image caching and
 * loading to its BitmapCacheAdapter base. The item list starts as the same instance the owning
 * fragment holds. setService supplies cover paths, setListener receives row actions, and a
 * DefaultBgLoader started in the constructor fills defaultBg asynchronously. Rows are recycled
 * through a CameraItemHolder tag, and fresh click listeners are attached on every bind, so a click
 * reports the row's current position and item.
 */
package com.sn.vhome.ui.main_out;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.StreamState;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.BitmapCacheAdapter;

import java.util.List;

public class LiveCameraAdapter extends BitmapCacheAdapter {

    private NexucService service;
    private List<LiveStream> items;
    /**
     * CameraItemClickListener reads this at click time, so a listener set after rows were bound
     * still takes effect.
     */
    CameraItemActionListener listener;
    /**
     * Null until DefaultBgLoader finishes decoding it in the background.
     */
    Bitmap defaultBg;

    public LiveCameraAdapter(Context context, List<LiveStream> items) {
        super(context, 30, 256 * 1024);
        this.items = items;
        DefaultBgLoader loader = new DefaultBgLoader(this);
        loader.execute(0);
    }

    @Override
    protected Bitmap getPlaceholder() {
        return null;
    }

    @Override
    protected String getCoverPath(int position) {
        // A null item or no bound service gives no cover path, so no image is looked up.
        LiveStream item = itemAt(position);
        // Without a bound service there is no cover path, even for a valid item.
        if (null == item || null == service) {
            return null;
        }

        return service.getDeviceCoverPath(item.getId());
    }

    public void setService(NexucService service) {
        this.service = service;
    }

    public void setListener(CameraItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference, so later edits to the previous list no longer reach the
     * adapter.
     */
    public void setItems(List<LiveStream> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected String getSubtitle(int position) {
        LiveStream item = itemAt(position);
        return item != null ? item.getId() : null;
    }

    public LiveStream itemAt(int index) {
        // An index outside 0 to getCount() minus 1 throws from List.get rather than returning
        // null.
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CameraItemHolder holder;
        View result = convertView;
        // A new row is inflated only when the list offers no recycled view. The holder is stored
        // as the view's tag so the else branch can reuse it.
        if (null == result) {
            result = LayoutInflater.from(context).inflate(R.layout.item_live_camera_list, null);
            View contentM = result.findViewById(R.id.item_content);
            contentM.setBackgroundResource(ThemeUtils.getGridItemSelector());
            holder = new CameraItemHolder();
            holder.leftView = result.findViewById(R.id.left_item);
            holder.contentView = result.findViewById(R.id.item_content);
            holder.imageView = (ImageView) result.findViewById(R.id.item_img);
            holder.nameView = (TextView) result.findViewById(R.id.item_name);
            holder.locationView = (TextView) result.findViewById(R.id.item_location);
            holder.eyeCountView = (TextView) result.findViewById(R.id.item_eye_cnt);
            holder.stateView = (TextView) result.findViewById(R.id.item_state);
            result.setTag(holder);
        } else {
            holder = (CameraItemHolder) result.getTag();
        }

        // Listeners are replaced on every bind because a recycled row may now show a different
        // position and item.
        LiveStream item = itemAt(position);
        holder.leftView.setOnClickListener(new CameraItemClickListener(this, position, item));
        holder.contentView.setOnClickListener(new CameraItemClickListener(this, position, item));
        // A null item returns early, leaving the recycled row's previous name, state and image in
        // place.
        if (null == item) {
            return result;
        }

        holder.nameView.setText(item.getTitle());
        bindState(holder.stateView, item.getState());
        loadImage(position, holder.imageView);

        return result;
    }

    private void bindState(TextView target, StreamState state) {
        // The state is shown as the string resource that TextHelper picks for it.
        target.setText(TextHelper.getLiveStateResId(state));
    }
}
