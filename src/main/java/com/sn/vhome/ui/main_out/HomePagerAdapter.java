/*
 * Fills the views of a paging card strip with data for three kinds of item: a known device, a
 * device key waiting for setup, or a Wi-Fi scan result. Items and views are replaced together
 * through setItems. setPrimaryItem binds the current page and may bind the next one ahead. Each
 * bind also attaches click listeners that report to the callback set by setActionListener. Host
 * SSID and IP from setHostInfo appear only on device cards. pageFlags is checked so that a page
 * marked done is not bound ahead again.
 */
package com.sn.vhome.ui.main_out;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主屏翻页适配器
 *
 */
public class HomePagerAdapter extends ViewPagerAdapter {
	
	/**
	 * 数据条目
	 */
	private List<Object> items;
	
	/**
	 * IP地址
	 */
	private String hostIp;
	
	/**
	 * 主机网络SSID
	 */
	private String hostSsid;
	
	/**
	 * 有效页标记
	 */
	private Map<Integer, Boolean> pageFlags;
	
	/**
	 * 客户动作回调
	 */
	HomeItemActionCallback actionListener;
	
	/**
	 * The views go to the base adapter and the pages become the item list; bindPage pairs them by
	 * wrapped index.
	 */
	public HomePagerAdapter(Context context, List<View> views, List<Object> pages) {
		super(context, views);
		items = pages;
		pageFlags = new HashMap<>();
	}
	
	/**
	 * 检查翻页是否完成
	 *
	 * @param pos 页索引
	 * @return 处理完成标记。如果页已经刷新且不需要再刷新，则为true，否则为false。
	 */
	private boolean isPageDone(Integer pos) {
		// A null position, or one with no entry, counts as not done, so that page gets bound.
		if (pos == null) {
			return false;
		}
		
        Boolean flag = pageFlags.get(pos);
        
		return flag == null ? false : flag;
    }

	/**
	 * 获取条目数据
	 *
	 * @param index 索引
	 * @return 数据条目
	 */
	public Object getItem(int index) {
		// The index wraps: with 3 items, index 4 reads items.get(1). An empty list gives null,
		// which bindPage draws as a blank card.
		return items.size() <= 0 ? null : items.get(index % items.size());
	}
	
	/**
	 * 设置动作监听器
	 *
	 * @param l 动作监听器
	 * @see HomeItemActionCallback
	 */
	public void setActionListener(HomeItemActionCallback listener) {
		// Clicks are dropped until this is set, because HomeCardClickListener returns early when
		// the callback is null.
		actionListener = listener;
	}
	
	/**
	 * 设置主机信息
	 *
	 * @param ssid 网络SSID
	 * @param ip IP地址
	 */
	public void setHostInfo(String ssid, String ip) {
		// Only Device2 cards show these values; a null value hides the matching line on the next
		// bind.
		hostIp = ip;
		hostSsid = ssid;
	}
	
	/**
	 * Left empty so views change only through setItems, which swaps the items and clears the page
	 * flags at the same time.
	 */
	@Override
	public void setViews(List<View> views) {
		// do nothing
	}
	
	/**
	 * 设置页面集合
	 *
	 * @param views 翻页视图集合
	 * @param pages 翻页数据集合
	 */
	public void setItems(List<View> views, List<Object> pages) {
		// Clearing pageFlags makes every page count as not done again, so cards for the new items
		// get bound.
		items = pages;
		pageFlags.clear();
		super.setViews(views);
	}
	
	/**
	 * 设置页面内容
	 *
	 * @param position 页索引
	 */
	public void bindPage(int position) {
		// With no views there is nothing to bind. The position wraps by the view count: with 3
		// views and 3 items, position 4 binds views.get(1) with item 1.
		if(getCount() > 0) {
        	int i = position % getCount();
        	View layout = views.get(i);
            Object item = getItem(i);

            // The holder is made only once per view; later binds reuse it.
            HomeCardViewHolder holder = (HomeCardViewHolder)layout.getTag();
    		if (holder == null) {
    			holder = new HomeCardViewHolder();
    	        holder.avatarView = (CircleImageView)layout.findViewById(R.id.page_imageview);
    	        holder.nameView = (TextView)layout.findViewById(R.id.page_name);
    	        holder.ipView = (TextView)layout.findViewById(R.id.page_ip);
    	        holder.ssidView = (TextView)layout.findViewById(R.id.page_ssid);
    	        holder.actionButton = (Button)layout.findViewById(R.id.page_btn);
    	        holder.tagLayout = (LinearLayout)layout.findViewById(R.id.page_tag1_layout);
    	        holder.tagView = (TextView)layout.findViewById(R.id.page_tag2);
    			holder.pageFrame = (FrameLayout)layout.findViewById(R.id.item_page);
    			
    			layout.setTag(holder);
    		}
    		// The listeners are set on every bind, so clicks report the item the view shows now.
    		holder.avatarView.setOnClickListener(new HomeCardClickListener(this, position, item));
    		holder.actionButton.setOnClickListener(new HomeCardClickListener(this, position, item));
    		holder.pageFrame.setOnClickListener(new HomeCardClickListener(this, position, item));
    		
    		if (item != null) {
    			if (item instanceof Device2) {	// 指定设备
	                Device2 device = (Device2) item;
	                // set image resource.
	    	        CircleImageView circleImage = holder.avatarView;
	    	        // Background, image and border all come from deviceType. A stored icon bitmap
	    	        // is used instead of that type's default icon.
	    	        circleImage.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(device.deviceType));
	                if (device.icon != null) {
	                	circleImage.setImageBitmap(device.icon);
	                } else {
	                	circleImage.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(device.deviceType, BorderStyle.bigNoBorder));
	                }
	                circleImage.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(context, device.deviceType));
	                // set name and sub-name, tag description.
	                holder.nameView.setText(device.deviceName);
	                
	                // Visibilities are set on every bind because this reused view may have shown
	                // another kind of item before. Device cards hide the tag row and the action
	                // button.
	                holder.avatarView.setVisibility(View.VISIBLE);
	    			holder.tagLayout.setVisibility(View.INVISIBLE);
	    			holder.tagView.setVisibility(View.INVISIBLE);
	    			holder.actionButton.setVisibility(View.INVISIBLE);
	    			holder.nameView.setVisibility(View.VISIBLE);
	    			
	                // mobile_ip is used as a format string with the host IP filled in. With no IP
	                // the line is hidden and its text cleared, so no stale address stays.
	                if (hostIp != null) {
		                holder.ipView.setText(String.format(
		                		context.getString(R.string.mobile_ip), hostIp));
		                holder.ipView.setVisibility(View.VISIBLE);
	                } else {
	                	holder.ipView.setVisibility(View.GONE);
	                	holder.ipView.setText(null);
	                }
	                
	                if (hostSsid != null) {
		                holder.ssidView.setText(String.format(
		                		context.getString(R.string.host_ssid_desc), hostSsid));
		                holder.ssidView.setVisibility(View.VISIBLE);
	                } else {
	                	holder.ssidView.setVisibility(View.GONE);
	                	holder.ssidView.setText(null);
	                }
    			} else if (item instanceof DeviceKey) {
	                DeviceKey key = (DeviceKey) item;
	           		holder.ipView.setVisibility(View.GONE);
	        		holder.ssidView.setVisibility(View.GONE);
	                holder.nameView.setText(key.name);
	
	                // port picks the tag and button texts. 0 gives no_admin and add; 1 or 4 gives
	                // has_admin and apply_for_join; 2 gives is_admin and device_configuration; 3
	                // gives has_admin and device_configuration. Any other value leaves both texts
	                // as they were.
	                if (key.port == 0) {
	                	holder.tagView.setText(R.string.no_admin);
	                	holder.actionButton.setText(R.string.add);
	                } else if (key.port == 1 || key.port == 4) {
	                	holder.actionButton.setText(R.string.apply_for_join);
	                	holder.tagView.setText(R.string.has_admin);
	                } else if ( key.port == 2) {
	                	holder.tagView.setText(R.string.is_admin);
	                	holder.actionButton.setText(R.string.device_configuration);
	                } else if (key.port == 3){
	                	holder.actionButton.setText(R.string.device_configuration);
	                	holder.tagView.setText(R.string.has_admin);
	                }
	                
	                // key.channel goes into the type argument of the same helper calls that use a
	                // Device2's deviceType.
	                holder.avatarView.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(context, key.channel));
	                // set image resource. Draw appropriate background.
	                holder.avatarView.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(key.channel, BorderStyle.bigNoBorder));
	                holder.avatarView.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(key.channel));
	                
	                holder.avatarView.setVisibility(View.VISIBLE);
	    			holder.tagLayout.setVisibility(View.VISIBLE);
	    			holder.tagView.setVisibility(View.VISIBLE);
	    			holder.actionButton.setVisibility(View.VISIBLE);
	    			holder.nameView.setVisibility(View.VISIBLE);
    			} else if(item instanceof ScanResult) {
	                // set name and sub-name, tag description.
	    	        CircleImageView circleImage = holder.avatarView;
	    	        // Every scan result is drawn with the icon set for type 6, fixed here rather
	    	        // than read from the item.
	    	        circleImage.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(context, 6));
	    	        // set image resource. Draw appropriate background.
	    	        circleImage.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(6, BorderStyle.bigNoBorder));
	    	        circleImage.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(6));
                	ScanResult result = (ScanResult)item;
                	
                	holder.ipView.setVisibility(View.GONE);
            		holder.ssidView.setVisibility(View.GONE);
                    // The SSID is the card name, and the card shows the same no_admin tag and add
                    // button as a device key with port 0.
                    holder.nameView.setText(result.SSID);
                    holder.tagView.setText(R.string.no_admin);
                    holder.actionButton.setText(R.string.add);
                    
                    holder.avatarView.setVisibility(View.VISIBLE);
        			holder.tagLayout.setVisibility(View.VISIBLE);
        			holder.tagView.setVisibility(View.VISIBLE);
        			holder.actionButton.setVisibility(View.VISIBLE);
        			holder.nameView.setVisibility(View.VISIBLE);
	            } else {
	        	    // can't recognize item type, just reset all views.
	    			holder.ssidView.setVisibility(View.GONE);
	    			holder.ipView.setVisibility(View.GONE);
	    			holder.avatarView.setVisibility(View.INVISIBLE);
	    	        holder.tagLayout.setVisibility(View.INVISIBLE);
	    	        holder.tagView.setVisibility(View.INVISIBLE);
	    	        holder.actionButton.setVisibility(View.INVISIBLE);
	    	        holder.nameView.setVisibility(View.INVISIBLE);
	            }
        	} else {	// item is null
    	        // no item, just reset all views.
    			holder.ssidView.setVisibility(View.GONE);
    			holder.ipView.setVisibility(View.GONE);
    			holder.avatarView.setVisibility(View.INVISIBLE);
    	        holder.tagLayout.setVisibility(View.INVISIBLE);
    	        holder.tagView.setVisibility(View.INVISIBLE);
    	        holder.actionButton.setVisibility(View.INVISIBLE);
    	        holder.nameView.setVisibility(View.INVISIBLE);
        	}
        }
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The current page is rebound whenever there are pages. The next page is bound ahead only
		// if its index is below getCount() and it is not marked done. With 3 pages at position 2,
		// nothing is bound ahead.
		if (getCount() > 0) {
			bindPage(position);
			if (getCount() > position + 1) {
				if (!isPageDone(position + 1)) {
					bindPage(position + 1);
				}
			}
		}
		super.setPrimaryItem(container, position, object);
	}
}
