/*
 * Lets the user pick the alarm ringtone from a list and previews each tapped choice.
 * exitOnDoubleBack builds the list from RingtonePlayer and marks the stored URI as selected.
 * onItemClick stops any preview, plays the tapped item and saves its URI under the alarm ringtone
 * key. The ringtone field holds the one preview that may be playing, and onConnected and onStop
 * clear it.
 */
package com.sn.vhome.ui.settings.alarmsound;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.settings.RingtoneAdapter;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.RingtonePlayer;
import com.sn.vhome.utils.RingtoneItem;

import java.util.ArrayList;
import java.util.List;

public class AlarmReminderVoice extends TitleBarActivity implements AdapterView.OnItemClickListener  {

	private RingtonePlayer ringtoneHelper;
	private SharedPreferences prefs ;

	private ListView ringtoneList;
	private RingtoneAdapter ringtoneAdapter;

	// 当前播放的铃音
	private Ringtone ringtone;
	/**
	 * Replaced in exitOnDoubleBack by RingtonePlayer's list. onItemClick indexes it by list
	 * position, so it must match the adapter's items.
	 */
	private List<RingtoneItem> ringtones = new ArrayList<RingtoneItem>();
	/**
	 * 停止当前铃音
	 */
	private void onConnected() {
		if (ringtone != null) {
			try {
				ringtone.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if stop threw, so the next tap starts with no preview.
			ringtone = null;
		}
	}

	@Override
	public int getKey5() {
		return R.layout.activity_message_reminder_voice;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void release() {
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void exitOnDoubleBack() {
	
		prefs = PreferenceUtils.getPreferences("nexuc_preferences");
		getTitleBar().setTitleRes(R.string.alarm_reminder_voice, true);
		ringtoneHelper = new RingtonePlayer(this, true);
		// Null when nothing has been saved, and passed to indexOfRingtone as is.
		final String selectedRingtone =prefs.getString("com.sn.vhome.settings.alarm_ringtone_uri", null);
		ringtoneList = (ListView) findViewById(R.id.ringtone_list);
		ringtones = ringtoneHelper.getRingtones();
		ringtoneAdapter = new RingtoneAdapter(this, ringtones,ringtoneHelper.indexOfRingtone(selectedRingtone));
		ringtoneList.setAdapter(ringtoneAdapter);
		ringtoneList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// 选中新铃音
		ringtoneAdapter.setSelectedPosition(position);
		final RingtoneItem item = ringtones.get(position);
		onConnected();
		// 播放
		ringtone = ringtoneHelper.getRingtone(item.uri);
		// commit writes synchronously, so AlarmSoundReminder's onResume reads the new URI when
		// this screen closes.
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putString("com.sn.vhome.settings.alarm_ringtone_uri",item.uri);
		edit.commit();
		if (ringtone != null) {
			ringtone.play();
		}
	}

	@Override
	protected void onStop() {
		onConnected();
		super.onStop();
	}
}
