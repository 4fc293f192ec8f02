/*
 * Linkage screen for a four-channel remote. createOptionView inflates four radio buttons that send
 * their clicks to onClick, which lets the superclass handle the click first and then checks the
 * pressed channel and unchecks the rest. getSelectedOption turns the checked channel into one of
 * "b1=1" to "b4=1", or null when none is checked.
 */
package com.sn.vhome.ui.ns;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.sn.vhome.R;

public class TelecontrolSensorLinkage extends SensorLinkageActivity {

	private RadioButton channel1Button, channel2Button, 
		channel3Button, channel4Button;
	
	private void checkChannel(int id) {
		// Each button is checked only when its own id equals id, which keeps at most one checked;
		// an id that is none of the four unchecks them all.
		channel1Button.setChecked(id == R.id.telcontrol_checkbtn1);
		channel2Button.setChecked(id == R.id.telcontrol_checkbtn2);
		channel3Button.setChecked(id == R.id.telcontrol_checkbtn3);
		channel4Button.setChecked(id == R.id.telcontrol_checkbtn4);
	}

	@Override
	protected void onExtraMessage(Message msg) {
		
	}
	
	@Override
	protected View createOptionView() {
		View view = LayoutInflater.from(TelecontrolSensorLinkage.this).inflate(R.layout.frame_sensor_telecontrol_linkage, null);
		channel1Button = (RadioButton) view.findViewById(R.id.telcontrol_checkbtn1);
		channel1Button.setOnClickListener(this);
		channel2Button = (RadioButton) view.findViewById(R.id.telcontrol_checkbtn2);
		channel2Button.setOnClickListener(this);
		channel3Button = (RadioButton) view.findViewById(R.id.telcontrol_checkbtn3);
		channel3Button.setOnClickListener(this);
		channel4Button = (RadioButton) view.findViewById(R.id.telcontrol_checkbtn4);
		channel4Button.setOnClickListener(this);
		return view;
	}

	@Override
	protected String getSelectedOption() {
		// Channels are tested from 1 to 4, so the lowest checked one wins; for example, after a
		// click on channel 3 this returns "b3=1".
		if (channel1Button.isChecked()) {
			return "b1=1";
		} else if (channel2Button.isChecked()) {
			return "b2=1";
		} else if (channel3Button.isChecked()) {
			return "b3=1";
		} else if (channel4Button.isChecked()) {
			return "b4=1";
		}
		return null;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.telcontrol_checkbtn1:
		case R.id.telcontrol_checkbtn2:
		case R.id.telcontrol_checkbtn3:
		case R.id.telcontrol_checkbtn4:
			checkChannel(v.getId());
			break;
		default:
			break;
		}
	}
}
