/*
 * Backs a list of DeviceInfo2 rows and keeps a bitmap cache keyed by sub did that it shares with
 * CoverLoadTask and CacheTrimTask. getView binds each reused row through an ItemHolder and draws a
 * group header whenever the parent did changes. It sets the status checkbox from the transfer
 * type, then shows a cached cover or starts a CoverLoadTask linked to the ImageView through a
 * TaskDrawable. As a scroll listener it records the visible window and trims the cache on a new
 * thread once it holds 30 or more bitmaps. Row clicks reach the ItemActionListener through
 * ItemClickListener2.
 */
package com.sn.vhome.ui.main_out;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
	private Context context;
	private LayoutInflater inflater;
	private List<DeviceInfo2> devices;
	/**
	 * CoverLoadTask and CacheTrimTask write to it while holding the map's own lock, and a bitmap
	 * removed from it is recycled.
	 */
	Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Supplies cover file paths to CoverLoadTask; while it is null, no cover can be loaded.
	 */
	NexucService service;
	ItemActionListener listener;

	public DeviceAdapter(Context context, List<DeviceInfo2> devices) {
		super();
		this.context = context;
		this.devices = devices;
		inflater = LayoutInflater.from(context);
		subDevices = new HashMap<String, List<SensorDevice>>();
	}

    /**
     * Returns the task stored in the view's TaskDrawable, or null when the view is null, shows
     * another drawable, or the weakly held task was collected.
     */
    CoverLoadTask getLoadTask(ImageView item) {
		if (item != null) {
			Drawable drawable = item.getDrawable();
			if (drawable instanceof TaskDrawable) {
				TaskDrawable taskDrawable = (TaskDrawable)drawable;
				return taskDrawable.getTask();
			}
		}
		return null;
	}
    
    /**
     * Each call starts a fresh thread running CacheTrimTask over rows [start, end).
     */
    private void trimCache(int start, int end){
    	CacheTrimTask task = new CacheTrimTask(this,start, end);
    	new Thread(task).start();
    }
    
    /**
     * Returns true and cancels the old task when it serves a different position, false when it
     * already loads this position, and true when no task is attached.
     */
    private boolean shouldLoad(int position, ImageView item) {
    	boolean result = true;
    	CoverLoadTask oldTask = getLoadTask(item);
		if (oldTask != null) {
			if (position != oldTask.position) {
				oldTask.cancel(true);
			} else {
				// 相同的加载任务正在执行，避免重复执行
				result = false;
			}
		}
		return result;
    }
    
	public DeviceInfo2 getDevice(int position) {
		return devices.get(position);
	}
	
	public void setService(NexucService service) {
		this.service = service;
	}
	
	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * After recycling, the list refreshes, so the affected row finds no cached bitmap and starts a
	 * new load.
	 */
	public void evictBitmap(String key) {
		synchronized (bitmapCache) {
			Bitmap bm = bitmapCache.get(key);
			if (null != bm) {
				bitmapCache.remove(key);
				bm.recycle();
			}
		}
		notifyDataSetChanged();
	}

    /**
     * Removes the first sensor whose device name equals sensorDid, ignoring case, from the list
     * stored under deviceAddr; null arguments or an unknown address do nothing.
     */
    public void removeSubDevice(String deviceAddr, String sensorDid) {
		if (sensorDid == null || deviceAddr == null) {
			return;
		}
    	if (subDevices.containsKey(deviceAddr)) {
    		if (subDevices.get(deviceAddr) != null) {
    			List<SensorDevice> sensors = subDevices.get(deviceAddr);
    			for (int i = 0; i < sensors.size(); i++) {
					if (sensorDid.equalsIgnoreCase(sensors.get(i).getDeviceName())) {
						sensors.remove(i);
						break;
					}
				}
    			subDevices.put(sensorDid, sensors);
    		}
    	}
    }

    /**子设备下的传感器列表 */
    private Map<String, List<SensorDevice>> subDevices = null;   
    
    /**存放某个子设备下的具体传感器 */
	public void putSubDevices(String addr, List<SensorDevice> devices) {
		// A null list is ignored, so any earlier list for addr stays in place.
		if (devices != null) {
			subDevices.put(addr, devices);
		}
	}
	
	public void setDevices(List<DeviceInfo2> devices) {
		// Keeps the caller's list itself; getCount and getDevice read it directly.
		this.devices = devices;
		notifyDataSetChanged();
	}

	public int getCount() {
		return devices.size();
	}

	public Object getItem(int position) {
		return getDevice(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// A new row is inflated and its views are kept in an ItemHolder tag. A reused row keeps
		// the previous row's state, so each branch below resets every view it may change.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_myself_list, null);
			convertView.findViewById(R.id.item_content).setBackgroundResource(ThemeUtils.getListItemSelector());
			holder = new ItemHolder();
			holder.videoLayout = (RelativeLayout)convertView.findViewById(R.id.item_video);
			holder.idText = (TextView) convertView
					.findViewById(R.id.item_id);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.item_img);
			holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.item_content);
			holder.wlanCheck = (CheckBox)convertView.findViewById(R.id.item_online_wlan);
			holder.wanCheck = (CheckBox)convertView.findViewById(R.id.item_online_wan);
			holder.playImage = (ImageView) convertView.findViewById(R.id.item_play_img);
			holder.tagText = (TextView) convertView.findViewById(R.id.item_tag);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		DeviceInfo2 device = getDevice(position);
		if (device != null) {
			DeviceInfo2 prevDevice = getDevice(position == 0 ? 0 : position -1);
			// Example: dids A, A, B give headers on rows 0 and 2, each showing the did name; for
			// row 0 the position test alone forces the header.
			if (position == 0 || prevDevice == null || prevDevice.getDid() == null || !prevDevice.getDid().equalsIgnoreCase(device.getDid())) {
				holder.tagText.setVisibility(View.VISIBLE);
				holder.tagText.setText(device.getDidName());
			} else {
				holder.tagText.setVisibility(View.GONE);
			}
			// 名称
			holder.nameText.setText(device.getDisplayText());
			// 子设备序号
			holder.idText.setText(device.getSubDid());
			
			holder.contentLayout.setOnClickListener(new ItemClickListener2(this, position, device));
			holder.videoLayout.setOnClickListener(new ItemClickListener2(this, position, device));
			// 网络状态
			CheckBox check = null;
			// Cameras report status on the wan box and other devices on the wlan box; the unused
			// box is hidden.
			if (DeviceCapabilityUtils.isInCameraRange(device.getDeviceType())) {
				holder.wlanCheck.setVisibility(View.GONE);
				holder.wanCheck.setVisibility(View.VISIBLE);
				check = holder.wanCheck;
			} else {
				holder.wlanCheck.setVisibility(View.VISIBLE);
				holder.wanCheck.setVisibility(View.GONE);
				check = holder.wlanCheck;
			}
			// up or preview checks the box, update selects it instead, and any other value,
			// including null, clears both.
			if (device.getTransferType() != null && (device.getTransferType().equals(TransferType.up) || device.getTransferType().equals(TransferType.preview))) {
				check.setChecked(true);
				check.setSelected(false);
			} else if (device.getTransferType() != null && device.getTransferType().equals(TransferType.update)) {
				check.setChecked(false);
				check.setSelected(true);
			} else {
				check.setChecked(false);
				check.setSelected(false);
			}
			// Type 7 gets a fixed cover and no play icon; types matching neither branch get no
			// cover and no play icon.
			if (device.getDeviceType() == 7) {
				holder.playImage.setVisibility(View.GONE);
				holder.contentLayout.setOnClickListener(new ItemClickListener2(this, position, device));
				holder.videoLayout.setOnClickListener(new ItemClickListener2(this, position, device));
				holder.coverImage.setImageResource(R.drawable.default_sw_bg);
			} else if (DeviceCapabilityUtils.isDefaultTypeCode(device.getDeviceType()) || DeviceCapabilityUtils.isInCameraRange(device.getDeviceType())) {
				holder.playImage.setVisibility(View.VISIBLE);
				if (device.getSubDid() != null) {
					Bitmap b = bitmapCache.get(getDevice(position).getSubDid());
					if(null != b){
						holder.coverImage.setImageBitmap(b);
					} else {
						// A load starts only when no cover is cached. The TaskDrawable placeholder
						// links the view to the new task, so a late result from an older task is
						// dropped.
						if(shouldLoad(position, holder.coverImage)){
							CoverLoadTask task = new CoverLoadTask(this, holder.coverImage);
							TaskDrawable taskDrawable = new TaskDrawable(task);
							holder.coverImage.setImageDrawable(taskDrawable);
							// The position is the task's only parameter; the device is read from
							// it on the background thread.
							task.execute(position);
						}
			    	}					
				} else {
					holder.coverImage.setImageBitmap(null);
				}
			} else {
				holder.playImage.setVisibility(View.GONE);
				holder.coverImage.setImageBitmap(null);
			}
		} else {
			// With no device, the text, cover and status boxes are blanked.
			holder.nameText.setText(null);
			holder.idText.setText(null);
			holder.coverImage.setImageBitmap(null);
			holder.wanCheck.setVisibility(View.GONE);
			holder.wlanCheck.setVisibility(View.VISIBLE);
			holder.wlanCheck.setChecked(false);
			holder.wlanCheck.setSelected(false);
		}
		return convertView;
	}	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Below 30 cached bitmaps nothing is trimmed. Example: first visible 40 and 10 visible
		// rows trim [0, 32) when scrolling down and [58, total) when scrolling up. When first is 8
		// or less, the down range ends at first itself.
		if(bitmapCache.size() >= 30){
			if(lastFirstVisible < firstVisibleItem){//Down
				trimCache(0, (firstVisibleItem > 8? firstVisibleItem - 8 : firstVisibleItem));
			} else{//Up
				trimCache(firstVisibleItem+visibleItemCount+8, totalItemCount);
			}
			lastFirstVisible = firstVisibleItem;
			visibleCount = visibleItemCount;
		}
	}
	
	/**
	 * Both start at 0 and only change while the cache holds 30 or more; CacheTrimTask keeps rows
	 * within eight of this window.
	 */
	int lastFirstVisible;
	int visibleCount;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	

}
