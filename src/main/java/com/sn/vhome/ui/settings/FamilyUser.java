/*
 * Shows family members in a grid. exitOnDoubleBack creates an empty list and hands it to
 * FamilyUserAdapter, and initListeners starts FamilyUserLoadThread. loadData registers with
 * EventDispatcher5 so onHomeItems can post results to FamilyUserHandler. release undoes the
 * registration, the queue and the thread.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.sn.vhome.R;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.RoomListener3;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Family member grid: items arrive via onHomeItems and are posted as message 255 to fill the
 * adapter's list.
 */
public class FamilyUser extends TitleBarActivity implements RoomListener3 {

	Set<String> titleSet;
	
	private GridView gridView;

	/**
	 * The list given to the adapter in exitOnDoubleBack; null until then.
	 */
	List<HomeItem> homeItems;
	
	FamilyUserAdapter adapter;
	
	private Thread loadThread;
	
	private Handler handler = new FamilyUserHandler(this);
	
	@Override
	public int getKey5() {
		return R.layout.activity_family_users;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void onUserRemoved(String itemId, String message) {
	}

	@Override
	public void onHomeItems(String message, List<HomeItem> itemList) {
		Message msg = handler.obtainMessage(255);
		// The callback's list is posted as the same reference.
		msg.obj = itemList;
		msg.sendToTarget();
	}

	@Override
	public void initListeners() {
		loadThread = new FamilyUserLoadThread(this);
		loadThread.start();
	}
	
	@Override
	public void release() {
		EventDispatcher5.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		// The load thread is interrupted only if it is still running and not already interrupted.
		if (loadThread != null && loadThread.isAlive() && !loadThread.isInterrupted()) {
			loadThread.interrupt();
		}
	}
	
	@Override
	public void loadData() {
		EventDispatcher5.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitle(R.string.family, true);
		
		
		titleSet = new HashSet<String>();
		gridView = (GridView) findViewById(R.id.gridView);
		homeItems = new ArrayList<HomeItem>();
		adapter = new FamilyUserAdapter(this, homeItems);
		gridView.setAdapter(adapter);
	}
}
