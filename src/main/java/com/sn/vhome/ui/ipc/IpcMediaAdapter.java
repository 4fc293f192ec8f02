/*
 * Backs a list of camera channels; each row shows a name, a recorded-days count, used space and a
 * thumbnail. Usage figures arrive through updateUsage and are kept per sub-device id. Thumbnails
 * live in bitmapCache, which BitmapLoadTask fills and CacheTrimTask empties, both through this
 * adapter's package-visible fields. The adapter is also the list's scroll listener: onScroll keeps
 * the visible window and, once 10 or more bitmaps are cached, starts a trim of the rows outside
 * it. setService must come first, because the load task asks the service for each thumbnail path.
 */
package com.sn.vhome.ui.ipc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IpcMediaAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	
	private Context context;
	private LayoutInflater inflater;
	
	private List<DeviceInfo2> items;
	
	/**
	 * Keyed by sub-device id; each inner map holds the keys "days" and "used" written by
	 * updateUsage.
	 */
	private Map<String, Map<String, Integer>> usageStats;
	
	/**
	 * Keyed by sub-device id and shared with load and trim tasks on other threads, which lock on
	 * this map when they write to it.
	 */
	Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	NexucService service;
	String deviceId;
	ItemActionListener2 listener;
	
	private String userId;
	
	public IpcMediaAdapter(Context context, List<DeviceInfo2> items) {
		this.context = context;
		
		inflater = LayoutInflater.from(context);
		
		this.items = items;
		this.usageStats = new HashMap<String, Map<String,Integer>>();
	}

	public void setService(NexucService service, String userId, String deviceId) {
		this.service = service;
		this.deviceId = deviceId;
		this.userId = userId;
	}
	
	
	public void setListener(ItemActionListener2 listener) {
		this.listener = listener;
	}
	
	/**
	 * mediaType is not stored; a later call for the same subDid overwrites both values, and every
	 * call redraws the whole list.
	 */
	public void updateUsage(String subDid, MediaType mediaType, int used, int days) {
		Map<String, Integer> usage = this.usageStats.get(subDid);
		if (usage == null) {
			usage = new HashMap<String, Integer>();
			this.usageStats.put(subDid, usage);
		}
		
		usage.put("days", days);
		usage.put("used", used);
		
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * 设置列表绑定的数据
	 * @param items
	 */
	public void setItems(List<DeviceInfo2> items) {
		this.items = items;
		
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}
	/**
	 * An out-of-range position throws from List.get; BitmapLoadTask catches that.
	 */
	public DeviceInfo2 getItemAt(int position) {
		return this.items.get(position);
	}
	
	public Map<String, Integer> getUsage(String subDid) {
		if (subDid == null) return null;
		return this.usageStats.get(subDid);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A view handed back by the list keeps its ViewHolder in its tag. A cached thumbnail is shown
	 * at once. Otherwise a LoadingDrawable tied to a new BitmapLoadTask is placed in the ImageView
	 * before the task starts, so findLoadTask can later tell which task owns that view.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if (view == null) {
			
			view = this.inflater.inflate(R.layout.item_media_ipc_list, null);
			
			holder = new ViewHolder();
			
			holder.layout = (LinearLayout) view.findViewById(R.id.item_layout);
			holder.layout.setBackgroundResource(ThemeUtils.getListItemSelector());
			holder.videoButton = (RelativeLayout) view.findViewById(R.id.item_video);
			holder.thumbnail = (ImageView) view.findViewById(R.id.item_img);
			holder.recordTimeText = (TextView) view.findViewById(R.id.record_time_cnt);
			holder.usedSpaceText = (TextView) view.findViewById(R.id.used_space);
			holder.nameText = (TextView) view.findViewById(R.id.item_name);
			
			view.setTag(holder);

		}
		else {
			holder = (ViewHolder)view.getTag();
		}
		
		DeviceInfo2 item = this.getItemAt(position);
		
		if (item != null) {
			holder.nameText.setText(item.getDisplayText());
			Map<String, Integer> usage = getUsage(item.getSubDid());
			// With no usage recorded, the row shows 0 days and leaves the used-space text
			// unchanged.
			if (usage == null) {
				holder.recordTimeText.setText("0");
			}
			else {
				Integer days = usage.get("days");
				Integer used = usage.get("used");
				
				// A negative count shows as "0" days, and a negative used size shows as empty
				// text.
				if (days.intValue() >= 0) holder.recordTimeText.setText("" + days);
				else holder.recordTimeText.setText("0");
				
				if (used.intValue() >= 0) holder.usedSpaceText.setText(FileUtils.formatSize(used.intValue()));
				else holder.usedSpaceText.setText(null);
			}
			
			String channelId = item.getSubDid();
			
			Bitmap cache;
			synchronized (this.bitmapCache) {
				cache = this.bitmapCache.get(item.getSubDid());
			}
			if (cache != null) {
				holder.thumbnail.setImageBitmap(cache);
			}
			else {
				if (channelId != null) {
					// Does not start a second task when the view's current task already targets
					// this position.
					if (needsLoad(position, holder.thumbnail)) {
						
						BitmapLoadTask bmpTask = new BitmapLoadTask(this, holder.thumbnail);
						LoadingDrawable drawable = new LoadingDrawable(bmpTask);
						holder.thumbnail.setImageDrawable(drawable);
						
						bmpTask.execute(new Integer[]{position});
						
					}
				}
				
			}
			
		}
		else {
			holder.nameText.setText(null);
			holder.recordTimeText.setText(null);
			holder.usedSpaceText.setText(null);
			holder.thumbnail.setImageBitmap(null);
		}
		
		// New listeners are bound on every call, so a reused view reports the current position and
		// item.
		holder.layout.setOnClickListener(new ItemClickListener(this, position, item));
		holder.videoButton.setOnClickListener(new ItemClickListener(this, position, item));
		
		return view;
	}

	/**
	 * Returns null when the view shows anything other than a LoadingDrawable, or when that
	 * drawable's weakly held task is gone.
	 */
	BitmapLoadTask findLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof LoadingDrawable) {
				LoadingDrawable loadingDrawable = (LoadingDrawable) drawable;
				return loadingDrawable.getTask();
			}
		}
		return null;
	}
	
	/**
	 * 检查ImageView对象是否需要启动新的加载线程.
	 * 
	 * @param position
	 * @param imageView
	 * @return 为false表示已有相同位置的加载线程, true表示需要新的加载线程
	 */
	private boolean needsLoad(int position, ImageView imageView) {
		// A task for another position belongs to the row this view showed before; it is cancelled
		// and a new load is needed.
		BitmapLoadTask task = findLoadTask(imageView);
		if (task != null) {
			if (position != task.position)
				task.cancel(true);
			else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Visible window from the previous onScroll; CacheTrimTask reads it to spare rows near the
	 * screen.
	 */
	int firstVisibleItem, visibleItemCount;
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		if (this.bitmapCache.size() < 10) {
			return ;
		}
		
		int start = 0;
		int end = 0;
		
		// Moving down, e.g. from first 20 to first 30, trims rows 0 to 21 (end = 30 - 8); a first
		// of 5 gives end 5. Moving up or staying put, e.g. first 30, count 10, total 100, trims
		// rows 48 to 99.
		if (this.firstVisibleItem < firstVisibleItem) {
			end = firstVisibleItem > 8 ? firstVisibleItem - 8 : firstVisibleItem;
		}
		else {
			start = firstVisibleItem + visibleItemCount + 8;
			end = totalItemCount;
		}
		
		trimCache(start, end);
		
		// Saved after the trim has started, for the next call's direction check and the trim's
		// margin test.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * 回收缓存中的位图
	 */
	public void clearCache() {
		// Recycles every cached bitmap under the cache lock but leaves the entries in the map.
		Set<String> keys = this.bitmapCache.keySet();
		
		Bitmap bmp;
		synchronized (this.bitmapCache) {
			for (String key : keys) {
				bmp = this.bitmapCache.get(key);
				if (bmp != null && !bmp.isRecycled()) bmp.recycle();
				
			}
		}
	}

	/**
	 * 回收存储不可见的图片位图
	 * @param start
	 * @param end
	 */
	private void trimCache(int start, int end) {
		// Each call starts a new thread.
		Runnable cacheTrimTask = new CacheTrimTask(this, start, end);
        new Thread(cacheTrimTask).start();
	}

}
