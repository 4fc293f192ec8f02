/*
 * Backs a list of Device2 gateways in which at most one row, the selected one, expands into a grid
 * of children through one shared SubDeviceGridAdapter. Children are kept per device id in separate
 * maps, and mergeSubItems folds sub-devices, device info and sensors into one sub list. expandItem
 * joins that list with remotes and the marker strings ITEM_HOST and ITEM_ADD into expandedItems,
 * which the grid shows. Setters update their map, then re-expand the selected row or call
 * notifyDataSetChanged so fillItem redraws rows from this shared state. Selection is held both as
 * an index and as a device id, so it can be found again after setItems.
 */
package com.sn.vhome.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.animation.AnimationView;
import com.sn.vhome.widgets.scrollview.ExpendGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends ListAdapter<Device2, Object> {
	
	public final static ModuleType[] deviceTypes = {
		ModuleType.internet_management, ModuleType.zigbee, 
		ModuleType.ne433, ModuleType.ipc, ModuleType.ir_study};
	
	/**
	 * One grid adapter reused by whichever row is selected; fillItem attaches it only to that
	 * row's grid and detaches it from every other row.
	 */
	private SubDeviceGridAdapter adapter;
	
	/**
	 * Position of the expanded row, -1 after clearSelection. It starts at 0, so row 0 counts as
	 * selected once it exists, but its grid stays hidden until expandItem fills the grid adapter.
	 */
	private int selectedIndex = 0;
	/**
	 * Device id of the selected row, used to find the row again after the item list changes.
	 */
	private String selectedKey;

	/**
	 * Badge count per device id, passed to the grid as the host device count when that device is
	 * expanded.
	 */
	private Map<String, Integer> badgeCounts;
	/**
	 * Presence status string per nid; a row counts as online only when its value equals the
	 * available status string.
	 */
	private Map<String, String> statusMap;
	/**
	 * Per device id; any value above 0 makes fillItem show the row's emptyView.
	 */
	private Map<String, Integer> adminFlags;
	/**
	 * Set to true for a device id by setPermissions and read back through isFlagged.
	 */
	private Map<String, Boolean> flagMap;
	private Map<String, Integer> errorCodes;
	// keyed by module type code, then by device id
	private Map<String, Map<String, Boolean>> permissionMap;
	
	/**
	 * Every map and list is created here, and expandedItems is handed to the grid adapter now, so
	 * later refills of that same list reach the grid.
	 */
	public DeviceListAdapter(Context context, List data) {
		super(context, data);
		statusMap = new HashMap<String, String>();
		subItemsMap = new HashMap<String, List<Object>>();
		deviceInfoItemsMap = new HashMap<String, List<Object>>();
		sensorItemsMap = new HashMap<String, List<Object>>();
		remoteItemsMap = new HashMap<String, List<Object>>();
		hiddenIds = new ArrayList<String>();
		expandedItems = new ArrayList<Object>();
		adapter = new SubDeviceGridAdapter(context, expandedItems);
		badgeCounts = new HashMap<String, Integer>();
		adminFlags = new HashMap<String, Integer>();
		errorCodes = new HashMap<String, Integer>();
		flagMap = new HashMap<String, Boolean>();
		permissionMap = new HashMap<String, Map<String, Boolean>>();
	}
	
	/**
	 * Merged child list per device id, rebuilt by mergeSubItems and read by countSubItems and
	 * expandItem.
	 */
	private Map<String, List<Object>> subItemsMap;
	
	/**
	 * Raw device info items per device id, kept apart so mergeSubItems can rebuild the merged list
	 * whenever either source changes.
	 */
	private Map<String, List<Object>> deviceInfoItemsMap;
	
	/**
	 * Raw sensor items per device id, merged into the sub list the same way as device info items.
	 */
	private Map<String, List<Object>> sensorItemsMap;
	
	/**
	 * Remote items per device id; they are never merged into subItemsMap, only appended in
	 * expandItem, so they do not count toward a row's sub count.
	 */
	private Map<String, List<Object>> remoteItemsMap;
	
	/**
	 * Global connection flag; when false, every row hides its status text and is drawn offline
	 * whatever statusMap holds.
	 */
	private boolean online;
	
    /**
     * Child list of the expanded row, cleared and refilled in place by expandItem.
     */
    private List<Object> expandedItems;
    
    /**
     * Row last toggled by selectItem; together with expandState it decides whether fillItem plays
     * the enter animation.
     */
    int lastClickedIndex = -1;
    
    /**
     * Set once the enter animation starts, so later binds of the same row do not start it again.
     */
    boolean animationShown = false;
    
    RosterActionListener listener;

	protected void initHolder(View view, RosterItemHolder holder) {
		holder.grid = (ExpendGridView) view.findViewById(R.id.item_grid);
		holder.icon = (ImageView) view.findViewById(R.id.item_image);
		holder.title = (TextView) view.findViewById(R.id.item_name);
		holder.subtitle = (TextView) view.findViewById(R.id.item_desc);
		holder.headerView = view.findViewById(R.id.item_left);
		holder.headerView.setBackgroundResource(ThemeUtils.getGridItemSelector());
		holder.contentView = view.findViewById(R.id.item_right);
		holder.contentView.setBackgroundResource(ThemeUtils.getGridItemSelector());
		holder.frame = (FrameLayout) view.findViewById(R.id.item_grid_layout);
		holder.status = (TextView) view.findViewById(R.id.item_state);
		holder.footer = view.findViewById(R.id.item_local);
		holder.emptyView = view.findViewById(R.id.item_new);
		holder.arrow = (ImageView) view.findViewById(R.id.item_admin);
	}

	/**
	 * The base class passes the holder as Object; it is a RosterItemHolder because createHolder
	 * builds one.
	 */
	@Override
	protected void bindHolder(View view, Object holder) {
		RosterItemHolder h = (RosterItemHolder)holder;
		initHolder(view, h);
	}
	
    /**
     * The same listener goes to the grid adapter, so clicks on child cells reach it as well.
     */
    public void setItemClickListener(RosterActionListener listener) {
        this.listener = listener;
        this.adapter.setItemClickListener(listener);
    }
	
	/**
	 * Binds one row. The grid section shows only on the selected row with a non-empty grid
	 * adapter, and it animates only right after selectItem expanded that row (expandState 1) and
	 * before the animation has run. Title, icons, sub count, local footer, online status and admin
	 * icon then come from the Device2 and the adapter's maps.
	 */
	protected void fillItem(RosterItemHolder holder, final int index) {
		if (selectedIndex == index) {
			if (adapter.getCount() > 0) {
				holder.grid.setAdapter(adapter);
				holder.frame.setVisibility(View.VISIBLE);
				if (lastClickedIndex == index && expandState == 1 && !animationShown) {
				    playEnterAnimation(holder.frame);
				}
			} else {
				holder.grid.setAdapter(null);
				holder.frame.setVisibility(View.GONE);
			}
		} else {
			holder.frame.setVisibility(View.GONE);
			holder.grid.setAdapter(null);
		}
		final Device2 it = getItem(index);
		if (it != null) {
			if(hasAdminFlag(it.did)) {
				holder.emptyView.setVisibility(View.VISIBLE);
			} else {
				holder.emptyView.setVisibility(View.GONE);
			}
			int count = countSubItems(it.did);
			// Remote and mobile types show no sub count even when they have children. For example,
			// a count of 3 on a gateway formats R.string.sub_count_desc with "3".
			if (count > 0 && !isSpecialDeviceType(it.deviceType)) {
				holder.subtitle.setText(String.format(context.getString(R.string.sub_count_desc), count + ""));
			} else {
			    holder.subtitle.setText(null);
			}
			holder.title.setText(it.deviceName);
			holder.icon.setImageResource(DeviceCapabilityUtils.getSmallIconRes(it.deviceType));
			holder.icon.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(it.deviceType));
			// isLocal 0xFF marks a local device; expandItem uses the same test for select mode.
			if (it.isLocal == 0xFF) {
				holder.footer.setVisibility(View.VISIBLE);
			} else {
				holder.footer.setVisibility(View.GONE);
			}
			// A row shows as online only when the global flag is on and its nid maps to the
			// available status.
			boolean list = online;
			boolean status = false;
			if(it.nid != null) {
				String st = statusMap.get(it.nid);
				status = StringUtils.equalsNullSafe(org.jivesoftware.smack.c.q.available.toString(), st);
			}
			if (list) {
			    holder.status.setVisibility(View.VISIBLE);
			    if (status) {
			        holder.status.setText(R.string.status_online);
			        holder.icon.setSelected(false);
			        if (it.isOwned == 1) {
				        holder.arrow.setImageResource(R.drawable.icon_admin32);
				        holder.arrow.setVisibility(View.VISIBLE);
			        } else {
			        	 holder.arrow.setVisibility(View.GONE);
			        }
			    } else {
			        // An offline row sets the icon's selected state and, for an owned device,
			        // shows a grayscale copy of the admin icon, decoded again on each bind.
			        holder.status.setText(R.string.status_offline);
			        holder.icon.setSelected(true);
                    if (it.isOwned == 1) {
                        Bitmap bd = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_admin32);
                        bd = BitmapUtils.saveGrayscale(bd, (String) null);
                        holder.arrow.setImageBitmap(bd);
                        holder.arrow.setVisibility(View.VISIBLE);
                    } else {
                         holder.arrow.setVisibility(View.GONE);
                    }
			    }
			} else {
			    // With the global flag off, no status text is shown and the row gets the same look
			    // as an offline one.
			    holder.icon.setSelected(true);
			    holder.status.setVisibility(View.GONE);
                if (it.isOwned == 1) {
                    Bitmap bd = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_admin32);
                    bd = BitmapUtils.saveGrayscale(bd, (String) null);
                    holder.arrow.setImageBitmap(bd);
                    holder.arrow.setVisibility(View.VISIBLE);
                } else {
                     holder.arrow.setVisibility(View.GONE);
                }
			}
			// New listeners are created on each bind so they capture the current device and index
			// of a recycled view.
			holder.headerView.setOnClickListener(new ItemClickListener(this, it, index));
			holder.headerView.setOnLongClickListener(new ItemLongClickListener(this, index, it));
			holder.contentView.setOnClickListener(new ItemClickListener2(this, index, it));
		}
	}

	@Override
	protected void fillItem(Object holder, int index) {
		RosterItemHolder h = (RosterItemHolder)holder;
		fillItem(h, index);
	}
	
	@Override
	protected Object createHolder() {
		return newHolder();
	}
	
	protected RosterItemHolder newHolder() {
    	return new RosterItemHolder();
    }
	
	/**
	 * Stores the count and, when the key names the expanded row, re-expands it so the grid gets
	 * the new badge; other rows are not redrawn.
	 */
	public void setBadgeCount(String deviceKey, Integer count) {
		badgeCounts.put(deviceKey, count);
		int index = indexOfGroup(deviceKey);
		if(index >= 0) {
			if(selectedIndex == index && hasSelection()) {
				expandItem(selectedIndex);
			}
		}
	}
	
	/**
	 * 0 at start, 1 after selectItem expands a row, 2 after it collapses one; only 1 lets fillItem
	 * play the enter animation.
	 */
	int expandState = 0;

    /**
     * Toggles a row: tapping the selected row collapses it, and any other valid row expands.
     * Out-of-range indexes do nothing. The listener receives the key after the change, so on
     * collapse it gets null, because clearSelection has already cleared selectedKey.
     */
    public void selectItem(int index) {
        if (isValidIndex(index)) {
            if (selectedIndex == index) {
                lastClickedIndex = index;
                expandState = 2;
                clearSelection(index);
                if (listener != null) {
                    listener.onStatusChanged(index, false, selectedKey);
                }
            } else {
                lastClickedIndex = index;
                expandState = 1;
                expandItem(index);
                if (listener != null) {
                    listener.onStatusChanged(index, true, selectedKey);
                }
            }
        }
    }
	
	/**
	 * Attaches a 300 ms AnimationView to the grid frame, with an AnimationResetListener bound to
	 * this adapter; animationShown is set before that.
	 */
	private void playEnterAnimation(View view) {
	    animationShown = true;
        AnimationView anim = new AnimationView(view, 0);
        anim.setDuration(300);
        anim.setAnimationListener(new AnimationResetListener(this));
        view.setAnimation(anim);
    }
	
	/**
	 * Only redraws rows; the expanded grid keeps the edit mode it got at the last expandItem.
	 */
	public void setStatus(String nid, String status) {
		statusMap.put(nid, status);
		this.notifyDataSetChanged();
	}
	
	public void setStatuses(Map<String, String> statuses) {
		statusMap.putAll(statuses);
		this.notifyDataSetChanged();
	}
	
	public void setOnline(boolean online) {
		this.online = online;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Adds or replaces one flag in the map for that type and creates the map when the type is new.
	 * reset is true when the map already existed and was changed in place, so it need not be
	 * stored again. Only the internet management type re-expands the selected row, because
	 * expandItem checks that type to add ITEM_HOST.
	 */
	public void setPermission(String deviceType, String did, Boolean flag) {
		Map<String, Boolean> permissions = permissionMap.get(deviceType);
		boolean reset = true;
		if(permissions == null) {
			permissions = new HashMap<String, Boolean>(); 
			reset = false;
		}
		permissions.put(did, flag);
		if(!reset) {
			permissionMap.put(deviceType, permissions);
		}
		if(isInternetManagement(deviceType)
				&& hasSelection()) {
			expandItem(selectedIndex);
		}
	}
	
	/**
	 * Marks the id as flagged and stores the whole map under that key, replacing any earlier map.
	 */
	public void setPermissions(String did, Map<String, Boolean> permissions) {
		flagMap.put(did, true);
		permissionMap.put(did, permissions);
		if(isInternetManagement(did)
				&& hasSelection()) {
			expandItem(selectedIndex);
		}
	}
	
	/**
	 * A null did is ignored. The list is stored and merged right away, which keeps only its
	 * NeSubDeviceRecord entries and appends the device info and sensor items.
	 */
	public void setSubItems(String did, List<Object> subItems) {
		if(did != null) {
			subItemsMap.put(did, subItems);
			mergeSubItems(did);
			if(hasSelection()) {
				expandItem(selectedIndex);
			}
		}
	}
	
	public void setDeviceInfoItems(String did, List<Object> items) {
		if(did != null) {
			deviceInfoItemsMap.put(did, items);
			mergeSubItems(did);
			if(hasSelection()) {
				expandItem(selectedIndex);
			}
		}
	}
	
	/**
	 * Remote items skip mergeSubItems; they reach the grid only through expandItem.
	 */
	public void setRemoteItems(String did, List<Object> remoteItems) {
		if(did != null) {
			remoteItemsMap.put(did, remoteItems);
			if(hasSelection()) {
				expandItem(selectedIndex);
			}
		}
	}
	
	public void setSensorItems(String did, List<Object> items) {
		if(did != null) {
			sensorItemsMap.put(did, items);
			mergeSubItems(did);
			if(hasSelection()) {
				expandItem(selectedIndex);
			}
		}
	}
	
	/**
	 * The gateway's own sub-devices (setSubItems) stay first, then device info items, then sensor items. A
	 * missing side counts as empty, and the result replaces any earlier sub list.
	 */
	private void mergeSubItems(String did) {
		List<Object> deviceInfoItems = deviceInfoItemsMap.get(did);
		List<Object> sensorItems = sensorItemsMap.get(did);
		List<Object> sub = new ArrayList<Object>();
		List<Object> subs = subItemsMap.get(did);
		if(subs != null) {
			for (Object old : subs) {
				// Entries that are not NeSubDeviceRecord, such as items added by an earlier merge,
				// are dropped and added again from their own maps, so repeated merges do not stack
				// them. For example, [rec1, info1] with info [info2] and sensors [s1] becomes
				// [rec1, info2, s1].
				if(old instanceof NeSubDeviceRecord) {
					sub.add(old);
				}
			}
		}
		if(deviceInfoItems != null) {
			sub.addAll(deviceInfoItems);
		}
		if(sensorItems != null) {
			sub.addAll(sensorItems);
		}
		subItemsMap.put(did, sub);
	}
	
	/**
	 * Size of the merged list, or 0 for a null id or a missing entry; remote items are not
	 * counted.
	 */
	private int countSubItems(String did) {
		int count = 0;
		if(did != null) {
			List<Object> subs = subItemsMap.get(did);
			if(subs != null) {
				count = subs.size();
			}
		}
		return count;
	}
	
	/**
	 * Returns the stored list object, or null when none was set for that id.
	 */
	public List<Object> getSubItems(String did) {
		return subItemsMap.get(did);
	}
	
	public List<Object> getDeviceInfoItems(String did) {
		return deviceInfoItemsMap.get(did);
	}
	
	public List<Object> getRemoteItems(String did) {
		return remoteItemsMap.get(did);
	}
	
	public List<Object> getSensorItems(String did) {
		return sensorItemsMap.get(did);
	}
	
	@Override
	protected int getLayoutRes() {
        return R.layout.item_fragment_device_list;
    }
	
	@Override
	public void setItems(List data) {
		super.setItems(data);
		// Restores the selection by key after the new data is installed, so indexOfGroup searches
		// the new items.
		int index = indexOfGroup(selectedKey);
		// When the key is not found, selectedIndex is left as it was.
		if(index != -1) selectedIndex = index;
		if(hasSelection()) {
			expandItem(selectedIndex);
		}
	}
	
	private List<String> hiddenIds;
	/**
	 * Copies into the adapter's own list so later changes to the caller's list do not affect it; a
	 * null argument empties the list.
	 */
	public void setHiddenIds(List<String> hiddenIds) {
		this.hiddenIds.clear();
		if(hiddenIds != null) {
			this.hiddenIds.addAll(hiddenIds);
		}
		this.adapter.setSelectedIds(hiddenIds);
	}
	
	/**
	 * A missing entry counts as false.
	 */
	public boolean isFlagged(String did) {
		Boolean flag = flagMap.get(did);
		return flag != null && flag;
	}
	
	/**
	 * False when the type map is missing, the id has no entry, or the stored Boolean is false.
	 */
	public boolean hasPermission(String deviceType, String did) {
		boolean flag = false;
		Map<String, Boolean> permissions = permissionMap.get(deviceType);
		if(permissions != null) {
			Boolean v = permissions.get(did);
			flag = v != null && v;
		}
		return flag;
	}
	
    private boolean isInternetManagement(String deviceType) {
        return ModuleType.internet_management.getCode().equals(deviceType);
    }
    
    /**
     * True for any stored value above 0; a missing entry gives false.
     */
    private boolean hasAdminFlag(String did) {
		Integer first = adminFlags.get(did);
		Integer second = adminFlags.get(did);
		if(first != null && first > 0) {
			return true;
		} else if(second != null && second == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Remote and mobile type codes get no sub count and no grid children.
	 */
	boolean isSpecialDeviceType(int deviceType) {
		return DeviceCapabilityUtils.isRemoteTypeCode(deviceType)
				|| DeviceCapabilityUtils.isMobileTypeCode(deviceType);
	}
	
	public Device2 getSelectedItem() {
		return isValidIndex(selectedIndex) ? getItem(selectedIndex) : null;
	}
	
	/**
	 * The key is stored before the lookup. If no row matches, selectedIndex is unchanged, and a
	 * still valid row is re-expanded, which replaces selectedKey with that row's own id.
	 */
	public void selectGroupByKey(String key) {
		this.selectedKey = key;
		int index = indexOfGroup(key);
		if(index != -1) selectedIndex = index;
		if(hasSelection()) {
			expandItem(selectedIndex);
		}
	}
	
	/**
	 * Matches did without regard to case. Null entries are skipped but still counted, so the
	 * result is a list position, or -1 when nothing matches.
	 */
	private int indexOfGroup(String key) {
		int i = 0;
		for (Device2 it : items) {
			if(it != null && StringUtils.equalsIgnoreCaseNullSafe(key, it.did)) {
				return i;
			}
			i++;
		}
		return -1;
	}
	
	private boolean isValidIndex(int index) {
		return index >= 0 && index < getCount();
	}
	
	/**
	 * Rebuilds the grid for one row: merged sub items, then remotes, then ITEM_HOST when the
	 * device holds the internet management permission, then ITEM_ADD. Remote and mobile types get
	 * an empty grid. For example, 2 subs, 1 remote and the permission give [s1, s2, r1, ITEM_HOST,
	 * ITEM_ADD]. The grid adapter then receives the hidden ids, position, badge and modes, and the
	 * list is redrawn.
	 */
	public void expandItem(int index) {
		selectedIndex = index;
		// Cleared in place because the grid adapter was built around this same list object.
		expandedItems.clear();
		Integer badge = null;
		boolean editMode = false;
		boolean selectMode = false;
		Device2 it = getItem(index);
		if(it != null) {
			String did = it.did;
			if(did != null) {
				selectedKey = did;
				List<Object> items = new ArrayList<Object>();
				List<Object> subs = subItemsMap.get(did);
				List<Object> remotes = remoteItemsMap.get(did);
				if(subs != null) {
					items.addAll(subs);
				}
				if(remotes != null) {
					items.addAll(remotes);
				}
				badge = badgeCounts.get(did);
				if(!isSpecialDeviceType(it.deviceType)) {
					if (items != null) {
						expandedItems.addAll(items);
					}
					if(hasPermission(ModuleType.internet_management.getCode(), it.did)) {
						expandedItems.add("ITEM_HOST");
					}
					expandedItems.add("ITEM_ADD");
				}
			}
			// Select mode follows isLocal being 0xFF, and edit mode follows the nid being
			// available; both stay false when the item is null.
			selectMode = it.isLocal == 0xFF;
			if(it.nid != null) {
				String st = statusMap.get(it.nid);
				editMode = StringUtils.equalsNullSafe(org.jivesoftware.smack.c.q.available.toString(), st);
			}
		}
		adapter.setSelectedIds(hiddenIds);
		adapter.setPosition(index);
		adapter.setHostDeviceCount(badge);
		adapter.setSelectMode(selectMode);
		adapter.setEditMode(editMode);
		adapter.setItems(expandedItems);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Index -1 makes hasSelection false, so the data setters stop re-expanding until a row is
	 * selected again.
	 */
	public void clearSelection(int exceptIndex) {
		selectedIndex = -1;
		selectedKey = null;
		expandedItems.clear();
		adapter.setItems(expandedItems);
		this.notifyDataSetChanged();
	}
	
	public void setAdminFlag(String did, Integer val) {
		adminFlags.put(did, val);
		this.notifyDataSetChanged();
	}
	
	public void setErrorCode(String did, Integer val) {
		errorCodes.put(did, val);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Matches did without regard to case, like indexOfGroup, while findItemByAddress compares nid
	 * with case.
	 */
	public Device2 findItemByKey(String key) {
		for(Device2 it : items) {
			if(it != null && StringUtils.equalsIgnoreCaseNullSafe(key, it.did)) {
				return it;
			}
		}
		return null;
	}
	
	public Device2 findItemByAddress(String address) {
		for(Device2 it : items) {
			if(it != null && StringUtils.equalsNullSafe(address, it.nid)) {
				return it;
			}
		}
		return null;
	}
	
	public boolean hasSelection() {
		return isValidIndex(selectedIndex);
	}
	
}
