/*
 * Lets the user pick a day, hour and minute for browsing a device's media, starting from a list of
 * days and a time offset in seconds passed in the intent. Days arrive as yyyyMMdd strings and are
 * shown as yyyy-MM-dd in the date wheel. Scrolling to the last day, or having at most one day,
 * sends a media-day query anchored on that last day through nexusService. Between loadData and
 * release the activity listens to EventDispatcher, and matching index and calendar results go to
 * CalendarPickHandler as messages 254 and 255. The wheels and title bar are set up in
 * exitOnDoubleBack, which has to run before initListeners or any wheel callback.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.MediaCalendarListener;
import com.sn.vhome.service.callback.MediaListener;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TimeUnit2;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;
import com.sn.vhome.widgets.timeselection.OnWheelChangedListener;
import com.sn.vhome.widgets.timeselection.OnWheelScrollListener;
import com.sn.vhome.widgets.timeselection.TimeSelectionAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 媒体文件日历时间选择界面
 */
public class DialogMediaCalendarPick extends PlainActivity implements
		View.OnClickListener, MediaListener, MediaCalendarListener,
		OnWheelChangedListener, OnWheelScrollListener {

	/**
	 * yyyyMMdd is the form used in the intent list and in queries, yyyy-MM-dd the form shown in
	 * the wheel; the two helpers below convert between them.
	 */
	private static final SimpleDateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMdd");
	private static final SimpleDateFormat DASH_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");

	private EventDispatcher mediaManager = EventDispatcher.getInstance();

	String nid;

	String did;

	String subDid;

	// 传进来的日历的一天
	String calendarDay;

	// 分别表示日，小时，分选择器
	WheelView dateWheel;

	WheelView hourWheel;

	WheelView minuteWheel;

	/**
	 * onConnected only sends a query while firstLoad is true and loadingMore is false.
	 */
	boolean firstLoad = true;

	boolean loadingMore = false;

	boolean calendarIndexIsNull = true;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_media_calendar_pick;
	}

	@Override
	public void handleIntent(Intent intent) {
		nid = getIntent().getStringExtra(IntentKey.nid.getKey());
		did = getIntent().getStringExtra(IntentKey.did.getKey());
		subDid = getIntent().getStringExtra(IntentKey.subDid.getKey());
		calendarDay = this.getIntent().getStringExtra("INTENT_CALENDAR_DAY");
		// Falls back to true when the extra is absent.
		calendarIndexIsNull = this.getIntent().getBooleanExtra("INTENT_CALENDAR_INDEX_IS_NULL", true);
	}

	/**
	 * Adds each non-null day to dateList as yyyy-MM-dd unless it is already there, then gives the
	 * wheel a new adapter over the whole list; days that fail to parse are logged and skipped.
	 * With forMore true the result is the index in datas of the entry equal to calendarDay, or 0
	 * if none. calendarDay is compared before conversion, so it must be in yyyyMMdd. With forMore
	 * false the result is the wheel's current item. dateList must already exist.
	 */
	int fillDates(List<String> datas, boolean forMore) {
		int currentPosition = forMore ? 0 : dateWheel.getCurrentItem();

		for (int i = 0; i < datas.size(); i++) {
			String s = datas.get(i);
			if (null == s) {
				continue;
			}

			if (forMore && calendarDay != null && calendarDay.equals(s)) {
				currentPosition = i;
			}

			try {
				s = toDashFormat(s);
				// 避免重复
				if (!dateList.contains(s)) {
					dateList.add(s);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		// The adapter swap resets the wheel, so callers set its item from the returned position.
		dateWheel.setAdapter(new TimeSelectionAdapter<String>(dateList));
		return currentPosition;
	}

	private List<String> dateList;

	/**
	 * Throws ParseException when the text cannot be parsed as yyyyMMdd; toCompactFormat is the
	 * reverse.
	 */
	private String toDashFormat(String data) throws ParseException {
		Date d = COMPACT_DATE_FORMAT.parse(data);
		return DASH_DATE_FORMAT.format(d);
	}

	String toCompactFormat(String data) throws ParseException {
		Date d = DASH_DATE_FORMAT.parse(data);
		return COMPACT_DATE_FORMAT.format(d);
	}

	private void onConnected() {
		if (firstLoad && !loadingMore && dateWheel.getAdapter().getItemCount() > 0) {
			// Set before the query so further wheel events cannot send a second one while this one
			// is pending.
			loadingMore = true;
			// The last wheel item is taken as the anchor for loading more days. An empty adapter
			// has no anchor, so nothing is loaded.
			String s = dateWheel.getAdapter().getItem(dateWheel.getAdapter().getItemCount() - 1);

			try {
				// 最后一天转换为查询用的格式
				s = toCompactFormat(s);
			} catch (ParseException e) {
				// A last day that cannot be converted leaves s null, which clears loadingMore
				// below without sending anything.
				s = null;
				e.printStackTrace();
			}

			if (s != null) {
				// When DeviceCapabilityUtils.isKnownCodeValue accepts the result, loadingMore is
				// cleared at once. Otherwise it stays set and later calls do nothing until it is
				// cleared. showTaskFailure gets the result either way.
				int result = nexusService.sendQueryMediaDay(nid, did, subDid, s, 20);
				if (DeviceCapabilityUtils.isKnownCodeValue(result)) {
					loadingMore = false;
				}
				showTaskFailure(result);
				LogUtils.debug(getClassName(),
						"loadding more.................");
			} else {
				loadingMore = false;
			}
		}
	}

	@Override
	public void onWheelStart(WheelView wheel) {

	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// Only a real move onto the last item loads more; with 5 days, moving from item 3 to item
		// 4 triggers it.
		if (newValue != oldValue) {
			if (newValue == wheel.getAdapter().getItemCount() - 1) {
				onConnected();
			}
		}
	}

	@Override
	public void onWheelStop(WheelView wheel) {
		// On stop, loading is tried when the wheel has at most one item, since there is nothing to
		// scroll to, or when it rests on the last item; onConnected itself skips the empty case.
		if (wheel.getAdapter().getItemCount() <= 1) {
			onConnected();
		} else if (wheel.getCurrentItem() == wheel.getAdapter()
				.getItemCount() - 1) {
			onConnected();
		}
	}



	@Override
	public void initListeners() {

		// With zero or one day no scroll can reach the end, so loading starts here; dateWheel must
		// already be set up by exitOnDoubleBack.
		if (dateWheel.getAdapter().getItemCount() <= 1) {
			onConnected();
		}

	}

	@Override
	public void release() {
		mediaManager.unregister(this);
		// Queued messages are dropped after unregistering so none is handled after release.
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public void loadData() {
		mediaManager.register(this);
	}

	private Handler handler = new CalendarPickHandler(this);

	@Override
	public void onCountF(String deviceId, String subDeviceId,
			int count) {

	}

	@Override
	public void onStateCountText(String deviceId, String subDeviceId,
			int result, String path) {

	}

	@Override
	public void onDeviceInfo(String deviceId, String subDeviceId,
			DeviceInfo2 deviceInfo) {

		// Posted for any device, unlike the filtered callbacks below.
		handler.sendEmptyMessage(253);

	}

	@Override
	public void onIndexText(String did, String subDid, String date,
			int result, String tag) {
		// The parameters hide the fields of the same name, so this.did and this.subDid are the
		// intent values; the comparison ignores case and a null id never matches.
		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null
				&& subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(254);
			msg.obj = tag;
			msg.sendToTarget();
		}
	}

	@Override
	public void onCalendarDayRemoved(String deviceId, String subDeviceId, String day) {
	}

	@Override
	public void onMediaCalendarFetched(String did, String subDid, String date,
			int result, List<String> mediaList) {

		if (did != null && did.equalsIgnoreCase(this.did) && subDid != null
				&& subDid.equalsIgnoreCase(this.subDid)) {
			Message msg = handler.obtainMessage(255);
			msg.obj = mediaList;
			Bundle data = new Bundle();
			// The trimmed day travels in the data bundle under "day", the media list as obj.
			data.putString("day", date.trim());
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	@Override
	public void onCalendarDayRemoveFailed(String deviceId, String subDeviceId,
			String actionType, String fileName) {

	}

	@Override
	public void onMediaList(String did, String nid, String subDid, int size,
			List<String> names) {

	}

	@Override
	protected void exitOnDoubleBack() {
		// Reads the day list and a seconds offset that defaults to 0; the list goes straight to
		// fillDates.
		ArrayList<String> dates = this.getIntent()
				.getStringArrayListExtra("INTENT_CALENDAR_LIST");
		int seconds = this.getIntent().getIntExtra("INTENT_CALENDAR_SEC",
				0);

		dateWheel = (WheelView) findViewById(R.id.wheelview_date);

		// dateList has to exist before fillDates, which appends to it.
		dateList = new ArrayList<String>();
		int datePosition = fillDates(dates, true);

		dateWheel.setCurrentItem(datePosition);
		dateWheel.addChangingListener(this);
		dateWheel.addScrollingListener(this);

		// Seconds become milliseconds for splitDuration. The hour and minute parts then pick wheel
		// items directly, because both adapters start at 0, so an hour of 7 selects item 7.
		Map<String, Long> timeMap = DateTimeUtil.splitDuration(seconds * 1000);

		hourWheel = (WheelView) findViewById(R.id.wheelview_hour);
		hourWheel.setAdapter(new NumberWheelAdapter(0, 23, "%1$02d"));
		int hour = (int) timeMap.get(TimeUnit2.hour.getLabel()).longValue();
		hourWheel.setCurrentItem(hour);

		minuteWheel = (WheelView) findViewById(R.id.wheelview_min);
		minuteWheel.setAdapter(new NumberWheelAdapter(0, 59, "%1$02d"));
		int minute = (int) timeMap.get(TimeUnit2.min.getLabel()).longValue();
		minuteWheel.setCurrentItem(minute);

		getTitleBar().setTitleTag(R.string.prompt_select);
		getTitleBar().setLeftButton(R.drawable.titlebar_ic_cancel_dark, true);
		// Confirm is handled by CalendarPickClickListener; the left button shows the cancel icon.
		getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm_dark,
				new CalendarPickClickListener(this));
		// Making the content clickable keeps taps on it from reaching onTouchEvent, which closes
		// the screen.
		findViewById(R.id.content_view).setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.content_view:
			break;
		default:
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// finish runs before the base handling, so any touch that no view takes closes the picker.
		this.finish();
		return super.onTouchEvent(event);
	}
}
