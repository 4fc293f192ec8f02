/*
 * Binds device rows for a list and caches a snapshot bitmap per subDid. getView fills each row
 * from its DeviceInfo2 and shows the cached bitmap, or starts an ImageLoadTask wrapped in an
 * AsyncDrawable, reusing a pending load for the same position. During scrolling, once the cache
 * holds 30 or more bitmaps, onScroll records the visible window and starts a BitmapTrimTask thread
 * over the rows behind the scroll direction. Removal and recycling lock on bitmapCache.
 */
package com.sn.vhome.ui.ipc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpcListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	/**
	 * Keyed by subDid; clearBitmapCache sets it to null.
	 */
	Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	NexucService service;

	DeviceItemListener itemListener;

	/**
	 * The first visible position and visible row count last stored by onScroll; BitmapTrimTask
	 * reads them to keep nearby rows.
	 */
	int firstVisibleItem;
	int visibleCount;

	private Context context;

	private LayoutInflater inflater;

	private List<DeviceInfo2> items;

	public IpcListAdapter(Context context, List<DeviceInfo2> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public DeviceInfo2 getDevice(int position) {
		return items.get(position);
	}

	/**
	 * Recycles every cached bitmap under the map's lock, then clears the map and drops the
	 * reference.
	 */
	public void clearBitmapCache() {
		if (bitmapCache != null) {
			synchronized (bitmapCache) {
				for (String key : bitmapCache.keySet()) {
					Bitmap map = bitmapCache.get(key);
					if ((map != null) && !map.isRecycled()) {
						map.recycle();
					}
				}
			}

			bitmapCache.clear();
			bitmapCache = null;
		}
	}

	public void setService(NexucService service) {
		this.service = service;
	}

	public void setItemListener(DeviceItemListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * Recycles the removed bitmap and refreshes the list, so the row for that subDid rebinds and,
	 * finding no cached image, starts a new load.
	 */
	public void removeBitmap(String subDid) {
		synchronized (bitmapCache) {
			Bitmap map = bitmapCache.get(subDid);
			if (map != null) {
				bitmapCache.remove(subDid);
				map.recycle();
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * The list is kept by reference, not copied.
	 */
	public void setItems(List<DeviceInfo2> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		// A new row inflates the layout once and stores its view lookups in an ItemViewHolder tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ipc_list, null);
			convertView.findViewById(R.id.item_content).setBackgroundResource(
					ThemeUtils.getListItemSelector());
			holder = new ItemViewHolder();
			holder.videoLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_video);
			holder.idText = (TextView) convertView.findViewById(R.id.item_id);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
			holder.image = (ImageView) convertView.findViewById(R.id.item_img);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.item_content);
			holder.wlanBox = (CheckBox) convertView
					.findViewById(R.id.item_online_wlan);
			holder.wanBox = (CheckBox) convertView.findViewById(R.id.item_online_wan);

			holder.recordBox = (CheckBox) convertView.findViewById(R.id.item_record);
			holder.recordAnim = (ImageView) convertView
					.findViewById(R.id.item_record_anim);

			holder.viewBox = (CheckBox) convertView.findViewById(R.id.item_view);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		DeviceInfo2 device = getDevice(position);
		if (device != null) {

			// New listeners are made on each bind so a recycled row reports its current position
			// and device.
			holder.contentLayout.setOnClickListener(new ItemClickListener(this, position, device));
			holder.videoLayout.setOnClickListener(new ItemClickListener(this, position, device));

			holder.nameText.setText(device.getDisplayText());
			holder.idText.setText(device.getSubDid());

			// True when isInCameraRange returns true. Such rows show the WAN box and hide the
			// recording controls; all other rows show the WLAN box.
			boolean isDeviceNotInCameraRange = DeviceCapabilityUtils
					.isInCameraRange(device.getDeviceType());

			CheckBox onlineBox = null;

			if (isDeviceNotInCameraRange) {

				holder.wlanBox.setVisibility(View.GONE);
				holder.wanBox.setVisibility(View.VISIBLE);
				onlineBox = holder.wanBox;

				holder.recordBox.setVisibility(View.GONE);
				holder.recordAnim.setVisibility(View.GONE);

				stopAnimation(holder.recordAnim);

			} else {
				holder.wlanBox.setVisibility(View.VISIBLE);
				holder.wanBox.setVisibility(View.GONE);
				onlineBox = holder.wlanBox;
			}

			// The up and preview states count as online and check the online box. Rows outside
			// that range show the record box or the animation according to the recording state,
			// and the view box is checked when progress is above zero.
			if ((device.getTransferType() != null)
					&& (device.getTransferType().equals(TransferType.up) || device
							.getTransferType().equals(TransferType.preview))) {

				onlineBox.setChecked(true);
				onlineBox.setSelected(false);

				if (!isDeviceNotInCameraRange) {
					// 录像状态
					RecordState recordState = device.getRecordState();

						if (isRecordingState(recordState)) {

							holder.recordBox.setVisibility(View.GONE);

							holder.recordAnim.setVisibility(View.VISIBLE);

							AnimationDrawable animation = (AnimationDrawable) holder.recordAnim
									.getBackground();
							if (animation != null) {
								try {
									if (!animation.isRunning()) {
										animation.start();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Frame 0 is selected after the start check, so the row shows the
								// first frame on each bind.
								animation.selectDrawable(0);
							}
						} else {
							holder.recordBox.setChecked(false);
							holder.recordAnim.setVisibility(View.GONE);
							holder.recordBox.setVisibility(View.VISIBLE);

							stopAnimation(holder.recordAnim);
						}
				}

				boolean isViewChecked = isPositive(device.getProgress());

				if (isViewChecked) {
					holder.viewBox.setChecked(true);
				} else {
					holder.viewBox.setChecked(false);
				}

			} else {
				// 设备不在线转态

				if ((device.getTransferType() != null)
						&& (device.getTransferType().equals(TransferType.update))) {
					// The update state is shown as selected but unchecked; any other offline state
					// clears both.
					onlineBox.setChecked(false);
					onlineBox.setSelected(true);
				} else {
					onlineBox.setSelected(false);
					onlineBox.setChecked(false);
				}

				holder.viewBox.setChecked(false);

				if (!isDeviceNotInCameraRange) {
					holder.recordBox.setChecked(false);
					holder.recordAnim.setVisibility(View.GONE);
					holder.recordBox.setVisibility(View.VISIBLE);

					stopAnimation(holder.recordAnim);
				}
			}

			// A row whose subDid is null is blanked and starts no image load.
			if (device.getSubDid() != null) {
				Bitmap bitmap = bitmapCache.get(getDevice(position)
						.getSubDid());
				if (bitmap != null) {
					holder.image.setImageBitmap(bitmap);
				} else {
					if (cancelStaleLoad(position, holder.image)) {
						ImageLoadTask task = new ImageLoadTask(this, holder.image);
						AsyncDrawable drawable = new AsyncDrawable(task);
						holder.image.setImageDrawable(drawable);

						task.execute(position);
					}
				}
			} else {
				holder.image.setImageBitmap(null);
				holder.nameText.setText(null);
				holder.idText.setText(null);
				holder.viewBox.setChecked(false);
				onlineBox.setChecked(false);
				onlineBox.setSelected(false);

				if (!isDeviceNotInCameraRange) {
					holder.recordBox.setChecked(false);
					holder.recordAnim.setVisibility(View.GONE);
					holder.recordBox.setVisibility(View.VISIBLE);

					stopAnimation(holder.recordAnim);
				}

			}
		}
		return convertView;
	}

	/**
	 * Returns true when a new load is needed: either no task is pending, or the pending task is
	 * for another position, which is cancelled. Returns false when the pending task already
	 * targets this position.
	 */
	private boolean cancelStaleLoad(int position, ImageView imageView) {
		boolean result = true;

		ImageLoadTask oldTask = getLoadTask(imageView);
		if (oldTask != null) {
			if (position != oldTask.position) {
				oldTask.cancel(true);
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * waiting is treated like recording, so both run the animation.
	 */
	private boolean isRecordingState(RecordState recordState) {
		return ((recordState != null) && (RecordState.recording
				.equals(recordState) || RecordState.waiting.equals(recordState)));
	}

	/**
	 * The pending task is found through the AsyncDrawable set as the ImageView's drawable; any
	 * other drawable means there is none.
	 */
	ImageLoadTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable downloadDrawable = (AsyncDrawable) drawable;
				return downloadDrawable.getLoadTask();
			}
		}
		return null;
	}

	private boolean isPositive(int value) {
		return value > 0;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Below 30 cached bitmaps no trim runs, and the stored window is not updated either.
		if (bitmapCache.size() < 30) {
			return;
		}

		// If the first visible row grew (scrolling down), rows from 0 up to eight before it are
		// trimmed: first 20 gives [0, 12), first 5 gives [0, 5). Otherwise rows from eight past
		// the visible end up to the total are trimmed.
		if (this.firstVisibleItem < firstVisibleItem) {
			int rangeTo = (firstVisibleItem > 8) ? firstVisibleItem - 8
					: firstVisibleItem;
			preloadRange(0, rangeTo);
		} else {
			preloadRange(firstVisibleItem + visibleItemCount + 8,
					totalItemCount);
		}

		// Stored for the next onScroll comparison and for BitmapTrimTask's keep window.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleCount = visibleItemCount;
	}

	// 在后台线程中回收可见范围之外的缓存图片
	private void preloadRange(final int start, final int end) {
		// Each call starts a new thread.
		BitmapTrimTask task = new BitmapTrimTask(this, start, end);
		new Thread(task).start();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Stops the row's frame animation if it is running and resets it to frame 0; exceptions are
	 * printed and ignored.
	 */
	private void stopAnimation(ImageView view) {
		AnimationDrawable animation = (AnimationDrawable) view.getBackground();
		if (animation != null) {
			try {
				if (animation.isRunning()) {
					animation.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			animation.selectDrawable(0);
		}
	}
}
