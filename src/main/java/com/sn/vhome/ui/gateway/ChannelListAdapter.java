/*
 * Shows a fixed 14-row list in which row 0 is a smart-select entry and rows 1 to 13 are channels
 * numbered by their position. Each row draws ten level images and a low, mid or high text from how
 * many scan results fall on that channel. The images come from bitmaps that ChannelBitmapLoader
 * decodes into bitmapCache after construction. setScanResults and setSelectedChannel replace state
 * and redraw. releaseBitmaps cancels loading and recycles the cached bitmaps, after which they
 * cannot be drawn.
 */
package com.sn.vhome.ui.gateway;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.ThemeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelListAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * Map from channel number to the scan results seen on it; null means no scan has arrived,
	 * which isScanEmpty reports.
	 */
	private Map<Integer, List<ScanResult>> channelScans;
	/**
	 * -1 matches no row, so no check mark shows until setSelectedChannel is called.
	 */
	private int selectedChannel = -1;
	/**
	 * Channel whose results row 0 displays; 0 or below makes row 0 show unknown.
	 */
	private int currentChannel = -1;
	
	/**
	 * Keyed by drawable resource id, filled by ChannelBitmapLoader on a background thread, and
	 * locked by synchronizing on the map itself.
	 */
	Map<Integer, Bitmap> bitmapCache;
	private ChannelBitmapLoader loadTask;
	
	public ChannelListAdapter(Context context) {
		this.context = context;
		bitmapCache = new HashMap<Integer, Bitmap>();
		
		// Loading starts here, so early getView calls may find the cache empty and bind null
		// bitmaps until the loader's post-execute redraw.
		loadTask = new ChannelBitmapLoader(this);
		loadTask.execute(0);
	}
	
	/**
	 * score counts filled images: the first score level views get level0 and the rest get level1.
	 * kuohao true uses the auto pressed and normal pair; otherwise the fill image follows the
	 * score bands.
	 */
	private void bindLevelViews(ImageView[] levelViews, TextView descView, int score, boolean kuohao) {
		Bitmap level0 = null;
		Bitmap level1 = null;
		if (kuohao) {
			level0 = bitmapCache.get(R.drawable.gw_channel_optimize_auto_level_pressed);
			level1 = bitmapCache.get(R.drawable.gw_channel_optimize_auto_level_normal);
		}
		else {
			level1 = bitmapCache.get(R.drawable.gw_channel_optimize_level_bg);
			// Bands: 3 or less picks level_3, 4 to 8 picks level_2, 9 or more picks level_1; the
			// same bands choose the description text below.
			if (score <= 3) {
				level0 = bitmapCache.get(R.drawable.gw_channel_optimize_level_3);
			}
			else if (score <= 8){
				level0 = bitmapCache.get(R.drawable.gw_channel_optimize_level_2);
			}
			else {
				level0 = bitmapCache.get(R.drawable.gw_channel_optimize_level_1);
			}
		}
		
		if (score <= 3) {
			descView.setText(R.string.channel_score_low);
		}
		else if (score <= 8) {
			descView.setText(R.string.channel_score_mid);
		}
		else {
			descView.setText(R.string.channel_score_high);
		}
		
		// Example: score 8 fills views 0 to 7 with level0 and leaves 8 and 9 as level1; a score of
		// 0 or below leaves all ten as level1.
		for (int i = 0; i < levelViews.length; i++) {
			if (score > i) {
				levelViews[i].setImageBitmap(level0);
			}
			else {
				levelViews[i].setImageBitmap(level1);
			}
		}
	}
	
	/**
	 * Turns a scan count into a score where fewer networks score higher: 2 results give 8 (mid), 0
	 * give 10 (high), and 12 give -2, which lands in the low band and fills no images.
	 */
	private int scoreToLevel(int score) {
		return 10 - score;
	}
	
	public int getCurrentChannel() {
		return currentChannel;
	}
	
	public void setSelectedChannel(int selectedChannel) {
		this.selectedChannel = selectedChannel;
		this.notifyDataSetChanged();
	}
	
	public void setScanResults(Map<Integer, List<ScanResult>> scanResults, int currentChannel) {
		this.channelScans = scanResults;
		this.currentChannel = currentChannel;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns null both when no scan has arrived and when the map has no entry for that channel.
	 */
	public List<ScanResult> getScanResults(int channel) {
		return (channelScans != null) ? channelScans.get(channel) : null;
	}
	
	public boolean isScanEmpty() {
		return channelScans == null;
	}
	
	/**
	 * Cancels the loader, then recycles each cached bitmap while holding the cache lock, so
	 * recycling waits for a loader block that is already filling the map.
	 */
	public void releaseBitmaps() {
		if (!loadTask.isCancelled()) {
			loadTask.cancel(true);
		}

		synchronized (bitmapCache) {
			Iterator<Integer> itor = bitmapCache.keySet().iterator();
			while (itor.hasNext()) {
				Bitmap bitmap = bitmapCache.get(itor.next());
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Fixed count of row 0 plus channels 1 to 13, whatever the scan results are.
		return 14;
	}

	@Override
	public Object getItem(int position) {
		// Returns the scan list for the channel equal to position, or null.
		return getScanResults(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		ChannelViewHolder viewHolder;
        // Row views are inflated once, and their ten level images are stored in a
        // ChannelViewHolder kept as the tag; recycled rows reuse it.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_gw_channel_details_list, null);
        	convertView.findViewById(R.id.item_layout).setBackgroundResource(ThemeUtils.getListItemSelector());
        	viewHolder = new ChannelViewHolder();
        	viewHolder.descView = (TextView) convertView.findViewById(R.id.channel_desc);
        	viewHolder.tagView = (TextView) convertView.findViewById(R.id.channel_tag);
        	viewHolder.checkView = (ImageView) convertView.findViewById(R.id.channel_check);
        	
        	viewHolder.levelViews = new ImageView[10];
        	viewHolder.levelViews[0] = (ImageView) convertView.findViewById(R.id.channel_level_img0);
        	viewHolder.levelViews[1] = (ImageView) convertView.findViewById(R.id.channel_level_img1);
        	viewHolder.levelViews[2] = (ImageView) convertView.findViewById(R.id.channel_level_img2);
        	viewHolder.levelViews[3] = (ImageView) convertView.findViewById(R.id.channel_level_img3);
        	viewHolder.levelViews[4] = (ImageView) convertView.findViewById(R.id.channel_level_img4);
        	viewHolder.levelViews[5] = (ImageView) convertView.findViewById(R.id.channel_level_img5);
        	viewHolder.levelViews[6] = (ImageView) convertView.findViewById(R.id.channel_level_img6);
        	viewHolder.levelViews[7] = (ImageView) convertView.findViewById(R.id.channel_level_img7);
        	viewHolder.levelViews[8] = (ImageView) convertView.findViewById(R.id.channel_level_img8);
        	viewHolder.levelViews[9] = (ImageView) convertView.findViewById(R.id.channel_level_img9);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ChannelViewHolder) convertView.getTag();
        }
        
        if (position == 0) {
        	viewHolder.tagView.setText(R.string.channel_smart_select);
        	// Row 0 scores the current channel with the auto images; with no current channel it
        	// binds a score of 0 and then overwrites the description with unknown.
        	if (currentChannel > 0) {
        		List<ScanResult> channelScans = getScanResults(currentChannel);
        		if (channelScans != null) {
        			bindLevelViews(viewHolder.levelViews, viewHolder.descView, scoreToLevel(channelScans.size()), true);
        		}
        		else {
        			bindLevelViews(viewHolder.levelViews, viewHolder.descView, scoreToLevel(0), true);
        		}
        	}
        	else {
        		bindLevelViews(viewHolder.levelViews, viewHolder.descView, scoreToLevel(10), true);
        		viewHolder.descView.setText(R.string.unknown);
        	}
        }
        else {
        	viewHolder.tagView.setText(context.getString(R.string.channel) + position);
        	// This test reads the field channelScans, because the local of the same name is
        	// declared inside the block; a null field means no scan, not an empty channel.
        	if (channelScans != null) {
        		List<ScanResult> channelScans = getScanResults(position);
        		if (channelScans != null) {
        			bindLevelViews(viewHolder.levelViews, viewHolder.descView, scoreToLevel(channelScans.size()), false);
        		}
        		else {
        			// A channel absent from the map has no networks and gets the top score of 10.
        			bindLevelViews(viewHolder.levelViews, viewHolder.descView, scoreToLevel(0), false);
        		}
        	}
        	else {
        		bindLevelViews(viewHolder.levelViews, viewHolder.descView, scoreToLevel(10), false);
        		viewHolder.descView.setText(R.string.unknown);
        	}
        }
        
        // The check mark uses INVISIBLE rather than GONE, so the row keeps its layout space either
        // way.
        if (selectedChannel == position) {
        	viewHolder.checkView.setVisibility(View.VISIBLE);
        }
        else {
        	viewHolder.checkView.setVisibility(View.INVISIBLE);
        }
        return convertView;
	}

}
