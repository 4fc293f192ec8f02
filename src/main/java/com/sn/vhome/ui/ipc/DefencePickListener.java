/*
 * Handles taps in the defence-mode picking dialog and works only through the dialog's fields.
 * Cancel closes the dialog. Each of the five mode buttons marks its choice, then closes the dialog
 * if the device already has that RecordMode or no service is bound. Otherwise it builds
 * ChannelSettings with the new mode and sends it with setChannelSettings. The return code is
 * passed to showTaskFailure; on failure the dialog closes, otherwise a progress dialog is shown
 * and the dialog stays open.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.ClickListener;

class DefencePickListener implements ClickListener
{
	final DialogIpcSetDefence dialog;
	
	DefencePickListener(DialogIpcSetDefence dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Buttons map to modes as: dialog_pick_record to Record, dialog_pick_alarm to Alarm,
		// dialog_pick_close to None, dialog_pick_arecord to Arecord, dialog_pick_arecordalarm to
		// Arecordalarm.
		switch (v.getId()) {
		case R.id.dialog_pick_cancel:
			dialog.finish();
			break;
		case R.id.dialog_pick_record:{
			// Marks the picked button before any early exit, so the choice is shown even when
			// nothing is sent.
			dialog.selectDefenceMode(R.id.dialog_pick_record);
			// Picking the mode the device already has sends nothing and just closes the dialog.
			if (dialog.device.getMode() == RecordMode.Record)
			{
				dialog.finish();
				break;
			}
			if (dialog.nexusService == null) {
				dialog.finish();
				break;
			}
			// With no settings held, a fresh ChannelSettings tagged with deviceMac as its
			// sub-device id becomes the base.
			if(dialog.device == null)
			{
				dialog.device = new ChannelSettings();
				dialog.device.setSubDid(dialog.deviceMac);
			}
			// The new mode is set on a new ChannelSettings built from dialog.device, not on
			// dialog.device itself.
			ChannelSettings channelSettings = new ChannelSettings(dialog.device);
			channelSettings.setMode(RecordMode.Record);
			int rc = dialog.nexusService.setChannelSettings(dialog.deviceJid,dialog.deviceDid,channelSettings);
			// showTaskFailure receives every return code, success included; whether to close or
			// wait is decided by DeviceCapabilityUtils.isFailure.
			dialog.showTaskFailure(rc);
			if (DeviceCapabilityUtils.isFailure(rc)) {
				dialog.finish();
			}else {
				// On success the dialog stays open with a progress indicator, and this listener
				// does not close it afterwards.
				dialog.showProgressDialog();
			}
		}
			break;
		// Same steps as the record case, with RecordMode.Alarm.
		case R.id.dialog_pick_alarm:{
			dialog.selectDefenceMode(R.id.dialog_pick_alarm);
			if (dialog.device.getMode() == RecordMode.Alarm)
			{
				dialog.finish();
				break;
			}
			if (dialog.nexusService == null) {
				dialog.finish();
				break;
			}
			if(dialog.device == null)
			{
				dialog.device = new ChannelSettings();
				dialog.device.setSubDid(dialog.deviceMac);
			}
			ChannelSettings channelSettings = new ChannelSettings(dialog.device);
			channelSettings.setMode(RecordMode.Alarm);
			int rc = dialog.nexusService.setChannelSettings(dialog.deviceJid,dialog.deviceDid,channelSettings);
			dialog.showTaskFailure(rc);
			if (DeviceCapabilityUtils.isFailure(rc)) {
				dialog.finish();
			}else {
				dialog.showProgressDialog();
			}
		}
			break;
		// Same steps as the record case, with RecordMode.None.
		case R.id.dialog_pick_close:{
			dialog.selectDefenceMode(R.id.dialog_pick_close);
			if (dialog.device.getMode() == RecordMode.None)
			{
				dialog.finish();
				break;
			}
			if (dialog.nexusService == null) {
				dialog.finish();
				break;
			}
			if(dialog.device == null)
			{
				dialog.device = new ChannelSettings();
				dialog.device.setSubDid(dialog.deviceMac);
			}
			ChannelSettings channelSettings = new ChannelSettings(dialog.device);
			channelSettings.setMode(RecordMode.None);
			int rc = dialog.nexusService.setChannelSettings(dialog.deviceJid,dialog.deviceDid,channelSettings);
			dialog.showTaskFailure(rc);
			if (DeviceCapabilityUtils.isFailure(rc)) {
				dialog.finish();
			}else {
				dialog.showProgressDialog();
			}
		}
			break;
		// Same steps as the record case, with RecordMode.Arecord.
		case R.id.dialog_pick_arecord:{
			dialog.selectDefenceMode(R.id.dialog_pick_arecord);
			if (dialog.device.getMode() == RecordMode.Arecord)
			{
				dialog.finish();
				break;
			}
			if (dialog.nexusService == null) {
				dialog.finish();
				break;
			}
			if(dialog.device == null)
			{
				dialog.device = new ChannelSettings();
				dialog.device.setSubDid(dialog.deviceMac);
			}
			ChannelSettings channelSettings = new ChannelSettings(dialog.device);
			channelSettings.setMode(RecordMode.Arecord);
			int rc = dialog.nexusService.setChannelSettings(dialog.deviceJid,dialog.deviceDid,channelSettings);
			dialog.showTaskFailure(rc);
			if (DeviceCapabilityUtils.isFailure(rc)) {
				dialog.finish();
			}else {
				dialog.showProgressDialog();
			}
		}
			break;
		// Same steps as the record case, with RecordMode.Arecordalarm.
		case R.id.dialog_pick_arecordalarm:{
			dialog.selectDefenceMode(R.id.dialog_pick_arecordalarm);
			if (dialog.device.getMode() == RecordMode.Arecordalarm)
			{
				dialog.finish();
				break;
			}
			if (dialog.nexusService == null) {
				dialog.finish();
				break;
			}
			if(dialog.device == null)
			{
				dialog.device = new ChannelSettings();
				dialog.device.setSubDid(dialog.deviceMac);
			}
			ChannelSettings channelSettings = new ChannelSettings(dialog.device);
			channelSettings.setMode(RecordMode.Arecordalarm);
			int rc = dialog.nexusService.setChannelSettings(dialog.deviceJid,dialog.deviceDid,channelSettings);
			dialog.showTaskFailure(rc);
			if (DeviceCapabilityUtils.isFailure(rc)) {
				dialog.finish();
			}else {
				dialog.showProgressDialog();
			}
		}
			break;
		default:
			break;
		}
	}
	
}
