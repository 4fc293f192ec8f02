/*
 * List adapter for the channel rows, built on BitmapCacheAdapter. It tells the base class each
 * row's channel id and snapshot URL for image loading, and binds title, location and stream state
 * text. Row taps go through ItemClickListener3 to the AdapterItemListener set by the fragment.
 * Snapshot URLs need setService first; until then getImageUrl returns null.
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
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.StreamState;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.BitmapCacheAdapter;

import java.util.List;

public class LiveCameraAdapter2 extends BitmapCacheAdapter
{
	
	private List<ChannelInfo> items;

	public LiveCameraAdapter2(Context ctx, List<ChannelInfo> items)
	{
		// Passes 30 and 256 * 1024 = 262144 to the base class; decoding of the default background
		// starts as soon as the adapter exists, and the redraw follows when it finishes.
		super(ctx, 30, 256 * 1024);
		this.items = items;
		// 加载默认图
		new DefaultBgLoadTask(this).execute(0);
	}

	// 处理状态
	private void bindStatus(TextView textView, StreamState state)
	{
		// TextHelper turns the state into a string resource id, which setText then resolves.
		textView.setText(TextHelper.getLiveStateResId(state));
	}
	
	@Override
	protected String getChannelId(int position)
	{
		ChannelInfo item = getItemAt(position);
		return item != null ? item.getId() : null;
	}

	@Override
	protected Bitmap getPlaceholderBitmap()
	{
		// Returning null offers the base class no placeholder bitmap.
		return null;
	}
	
	@Override
	protected String getImageUrl(int position)
	{
		final ChannelInfo item = getItemAt(position);
		if (item != null && service != null)
		{
			// Null is returned while service is unset or the item is null, so no snapshot URL
			// exists for that row.
			return service.getSnapshotUrl(item.getId());
		}
		
		return null;
	}

	public void setService(NexucService service)
	{
		this.service = service;
	}

	private NexucService service;

	public ChannelInfo getItemAt(int position)
	{
		// There is no bounds check: position must be between 0 and getCount() - 1.
		return items.get(position);
	}

	public void setListener(AdapterItemListener listener)
	{
		this.listener = listener;
	}

	public void setItems(List<ChannelInfo> items)
	{
		// Keeps a reference to the given list rather than a copy, so later changes to that list
		// appear here after the next redraw.
		this.items = items;
		notifyDataSetChanged();
	}

	AdapterItemListener listener;
	Bitmap defaultBitmap;

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position is the id, so ids do not stay attached to a channel when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View total, ViewGroup parent)
	{
		ItemViewHolder holder;
		// New rows are inflated and their views cached in the tag; recycled rows reuse the holder
		// stored there.
		if (total == null)
		{
			total = LayoutInflater.from(context).inflate(R.layout.item_live_camera_list, null);
			holder = new ItemViewHolder();
			holder.leftView = total.findViewById(R.id.left_item);
			holder.contentView = total.findViewById(R.id.item_content);
			holder.image = (ImageView) total.findViewById(R.id.item_img);
			holder.nameView = (TextView) total.findViewById(R.id.item_name);
			holder.locationView = (TextView) total.findViewById(R.id.item_location);
			holder.eyeCountView = (TextView) total.findViewById(R.id.item_eye_cnt);
			holder.stateView = (TextView) total.findViewById(R.id.item_state);

			total.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder) total.getTag();
		}
		final ChannelInfo item = getItemAt(position);

		// New listeners are set on every bind, because a recycled row may now show another
		// position and item.
		holder.leftView.setOnClickListener(new ItemClickListener3(this, position, item));
		holder.contentView.setOnClickListener(new ItemClickListener3(this, position, item));
		
		// For a null item the texts and image are not rebound.
		if (item != null)
		{
			holder.nameView.setText(item.getTitle());
			holder.locationView.setText(item.getLocation());
			bindStatus(holder.stateView, item.getState());
			
			// Loading of the row image is left to the base class method loadImage.
			loadImage(position, holder.image);
		}

		return total;
	}
}
