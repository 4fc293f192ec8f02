/*
 * Map screen for picking a place for a conversation. exitOnDoubleBack sets up the Baidu map and
 * the title bar, and loadData registers for location callbacks. The first onLocation drops a
 * draggable marker, reverse-geocodes it and starts LocationWaitRunnable. Moving the map keeps the
 * marker at the centre and geocodes again, while the wait thread reads the dirty, mapChanged,
 * searching and lastActionTime fields to stop the loading indicator or time out. Once that thread
 * runs, the screen closes through onConnected, which clears searching; the thread then sets
 * RESULT_CANCELED unless a result was sent, and finishes the activity.
 */
package com.sn.vhome.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapDrawFrameCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sn.vhome.R;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.WifiLocationInfo;
import com.sn.vhome.model.chat.LocationHelper;
import com.sn.vhome.service.callback.LocationCallback;
import com.sn.vhome.service.callback.LocationCallbackHub;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class LocationSwitchView extends TitleBarActivity implements
		OnMapDrawFrameCallback, OnMapStatusChangeListener,
		OnGetGeoCoderResultListener, LocationCallback {

	SharedPreferences preferences = null;
	String conversationId;
	MapView mapView = null;
	BaiduMap baiduMap = null;
	/**
	 * Null until the first location fix arrives; confirm returns early and showAddress does
	 * nothing while it is null.
	 */
	Marker centerMarker = null;
	GeoCoder geoCoder = null;
	Context context = null;
	List<Marker> markers = null;
	List<?> pendingList = new ArrayList<Object>();
	private InfoWindow infoWindow = null;
	EditText addressEdit = null;
	/**
	 * Stays at -1 until initMap reads the display density, which scales the bubble offset and the
	 * bubble width.
	 */
	private float density = -1;

	TitleBarRefreshHolder progressButton;
	TitleBarImageHolder confirmButton;

	/**
	 * Puts the address into the editable bubble drawn 30 dp above the marker; it does nothing
	 * before a marker exists.
	 */
	private void showAddress(String address, LatLng position) {
		if (centerMarker != null) {
			try {
				// addressEdit is where confirm and save read the address, so each geocode result
				// overwrites any text the user typed.
				addressEdit.setText(address);
				infoWindow = new InfoWindow(addressEdit,
						centerMarker.getPosition(), (int) (-30 * density));
				baiduMap.showInfoWindow(infoWindow);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 初始化地图的方法
	 */
	private void initMap() {
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMapDrawFrameCallback(this);

		this.getTitleBar().setTitleRes(R.string.location, true);

		// The helper listeners get this activity and read its package-private fields directly.
		progressButton = this.getTitleBar().addProgressButton(
				new LocationTitleClickListener(this));

		confirmButton = this.getTitleBar().addImageButton(
				R.drawable.titlebar_ic_confirm,
				new LocationConfirmClickListener(this));

		this.getTitleBar().setOnTitleBtnOnClickListener(
				new LocationBackClickListener(this));
		context = getApplicationContext();
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// Made in code rather than in the layout so it can be the content of the map InfoWindow.
		addressEdit = new EditText(getApplicationContext());
		density = getResources().getDisplayMetrics().density;
		// 160 dp converted to pixels.
		addressEdit.setMaxWidth((int) (160 * density));
		addressEdit.setMaxLines(2);
		addressEdit.setBackgroundColor(getResources().getColor(
				R.color.map_default_bottom_bg));
	}

	@Override
	public int getKey() {
		return R.layout.view_location_switch;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads the activity's own intent through getIntent() rather than the parameter.
		conversationId = this.getIntent().getStringExtra(
				"vhome.data.conversation.id");
		preferences = PreferenceUtils
				.getPreferences("nexuc_preferences");
		// Without a type extra, locationType keeps its default of 242.
		if (getIntent().hasExtra(IntentKey.type.getKey())) {
			locationType = getIntent().getIntExtra(IntentKey.type.getKey(),
					242);
		}
	}

	/**
	 * Set by LocationSaveRunnable before the snapshot is requested; the snapshot worker uses it to
	 * name the image file.
	 */
	GeoPoint locationInfo = null;
	/**
	 * mapChanged is set by every drawn frame and every map move, and the wait thread clears it on
	 * each poll; it is found false only when no frame arrived in the last 500 ms.
	 */
	boolean mapChanged = false;
	boolean searching = false;
	/**
	 * dirty is set when the map moves, on resume and on the first fix, and cleared on pause and
	 * after the map is reported idle; the wait thread checks nothing while it is false.
	 */
	boolean dirty = false;

	/**
	 * The 30 s timeout counts from this, which is updated at a gesture start, on resume and on the
	 * first fix.
	 */
	long lastActionTime = 0;
	int locationType = 242;
	/**
	 * Set once confirm in type 241 has set RESULT_OK, so that later code does not replace it with
	 * RESULT_CANCELED.
	 */
	boolean resultSent = false;

	@Override
	public void onLocation(WifiLocationInfo result) {
		LatLng point = new LatLng(result.getLatitude(), result.getLongitude());
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		MarkerOptions motionMarker = new MarkerOptions().position(point)
				.icon(bitmap).draggable(true);
		centerMarker = (Marker) (baiduMap.addOverlay(motionMarker));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(new LatLng(result.getLatitude(), result
						.getLongitude())));
		showAddress(result.getAddress(),
				new LatLng(result.getLatitude(), result.getLongitude()));
		dirty = true;
		mapChanged = true;
		searching = true;
		// Thread.start throws IllegalThreadStateException on a second call, so onLocation must run
		// only once per screen.
		waitThread.start();
		lastActionTime = System.currentTimeMillis();
	}

	BaiduMap.SnapshotReadyCallback snapshotCallback = new LocationSnapshotCallback(this);

	/**
	 * Only clears searching; the wait thread notices on its next poll, within about 500 ms, and
	 * finishes the screen.
	 */
	public void onConnected() {
		searching = false;
	};

	@Override
	public void initListeners() {
		// Both types request a location in the same way.
		if (locationType == 241) {
			LocationHelper.getInstance(this.getApplicationContext())
					.setLocation(new WifiLocationInfo());
		} else if (locationType == 242) {
			LocationHelper.getInstance(this.getApplicationContext())
					.setLocation(new WifiLocationInfo());
		}
	}

	@Override
	public void release() {
		// Undoes loadData's registration and drops any queued handler messages before the map view
		// is destroyed.
		LocationCallbackHub.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		mapView.onDestroy();
	}

	@Override
	public void loadData() {
		LocationCallbackHub.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		// baiduMap and geoCoder are set only through initMap here, and onLocation uses both.
		mapView = (MapView) findViewById(R.id.bmapView);
		initMap();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Receives the geocode results from both onLocation and map moves.
		showAddress(result.getAddress(), result.getLocation());
	}

	@Override
	public void onMapDrawFrame(GL10 gl, MapStatus status) {
		mapChanged = true;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		// Keeps the marker at the new map centre and geocodes that point; message 2 shows loading
		// while the map moves.
		if (centerMarker != null) {
			centerMarker.setPosition(status.target);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(status.target));
		}
		dirty = true;
		mapChanged = true;
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		// The bubble is hidden at the start of a gesture and comes back when the new address
		// arrives.
		baiduMap.hideInfoWindow();
		lastActionTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// While dirty is false, the wait thread neither reports an idle map nor times out;
		// onResume sets it again and restarts the timeout clock.
		dirty = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		lastActionTime = System.currentTimeMillis();
		dirty = true;
	}

	private long prevReverseTime = 0;
	private long prevSearchTime = 0;
	/**
	 * Set by the wait thread when it starts; the back button uses it to choose between finishing
	 * directly and going through onConnected.
	 */
	boolean initialized = false;

	/**
	 * Built during activity construction on the main thread, so its messages are handled there.
	 */
	Handler handler = new LocationHandler(this);

	/**
	 * One thread per activity, started by the first onLocation.
	 */
	private Thread waitThread = new Thread(new LocationWaitRunnable(this));
}
