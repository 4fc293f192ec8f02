/*
 * Lists the available ringtones and stores the one tapped as the message sound URI, playing it as
 * a preview. exitOnDoubleBack gets the list from RingtonePlayer and gives RingtoneAdapter the
 * index of the saved URI so that row shows as selected. Each tap stops the preview held here
 * before starting the next one, and onStop stops it too, so at most one previewed Ringtone from
 * this screen plays at a time.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.RingtoneItem;
import com.sn.vhome.utils.RingtonePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒->提示音设置界面
 * @ClassName: MessageReminderVoice 
 */
public class MessageReminderVoice extends TitleBarActivity implements AdapterView.OnItemClickListener {

	/**
	 * exitOnDoubleBack replaces this with the player's list; the initial empty list is discarded
	 * there.
	 */
	private List<RingtoneItem> ringtoneItems = new ArrayList<RingtoneItem>();

	private ListView	ringtoneList;
	private RingtoneAdapter adapter;
	private RingtonePlayer ringtoneHelper;
	private SharedPreferences preferences;
	/**
	 * The ringtone being previewed, or null when none is; stopPlaying clears it.
	 */
	private Ringtone currentRingtone;

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	protected void exitOnDoubleBack() {

		preferences = PreferenceUtils.getPreferences("nexuc_preferences");

		getTitleBar().setTitle(R.string.new_message_reminder_voice, true);
		ringtoneHelper = new RingtonePlayer(this, true);
		String uri = preferences.getString("com.sn.vhome.settings.ringtone_uri", null);
		ringtoneList = (ListView) findViewById(R.id.ringtone_list);
		ringtoneItems = ringtoneHelper.getRingtones();
		// The third argument is the list index of the saved URI, which the adapter marks as
		// selected.
		adapter = new RingtoneAdapter(this,
								ringtoneItems,
								ringtoneHelper.indexOfRingtone(uri));
		ringtoneList.setAdapter(adapter);
		ringtoneList.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		// The choice is committed before playback, so the URI is stored even when getRingtone
		// returns null and nothing plays.
		adapter.setSelectedPosition(position);
		RingtoneItem ringtone = ringtoneItems.get(position);

		stopPlaying();
		currentRingtone = ringtoneHelper.getRingtone(ringtone.uri);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("com.sn.vhome.settings.ringtone_uri", ringtone.uri);
		editor.commit();

		if (currentRingtone != null)
			currentRingtone.play();
	}
	/**
	 * An exception from stop is printed and swallowed so that the reference is still cleared.
	 */
	private void stopPlaying() {
		if (currentRingtone != null) {
			try {
				currentRingtone.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			currentRingtone = null;
		}
	}

	@Override
	protected void onStop() {
		// Stopping the preview before super.onStop silences it as soon as the screen leaves view.
		stopPlaying();
		super.onStop();
	}

	@Override
	public void loadData() {
	}

	@Override
	public void release() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_message_reminder_voice;
	}

	@Override
	public void initListeners() {
	}
}
