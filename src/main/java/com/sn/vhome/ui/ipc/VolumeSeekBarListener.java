/*
 * Snaps the volume seek bar to six stops while the user drags it, and shows the step number, 0 to
 * 5, in the volume dialog's title.
 */
package com.sn.vhome.ui.ipc;

import android.widget.SeekBar;

import com.sn.vhome.R;

/**
 * 音量拖动条事件监听器
 *
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final IpcSettings settings;
	
	VolumeSeekBarListener(IpcSettings set) {
		this.settings = set;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are snapped; the setProgress calls below report fromUser as false, so
		// they do not re-enter this branch.
		if (fromUser) {
			// Boundaries sit roughly midway between stops. For example, progress 45 falls in
			// 33-50, snaps to 40 and is titled 2; IpcSettingsVolumeDialogListener later sends
			// 40/20-1 = 1.
			if (progress <= 15) {//0 0-15
				seekBar.setProgress(0);
				if (this.settings.volumeDialog != null)
					this.settings.volumeDialog.setTitle(this.settings.getString(R.string.ipc_volume_settings) + "  0");
			} else if (progress <=32) {//20 16-32
				seekBar.setProgress(20);
				if (this.settings.volumeDialog != null)
					this.settings.volumeDialog.setTitle(this.settings.getString(R.string.ipc_volume_settings) + "  1");
			} else if (progress <=50) {//40 33-50
				seekBar.setProgress(40);
				if (this.settings.volumeDialog != null)
					this.settings.volumeDialog.setTitle(this.settings.getString(R.string.ipc_volume_settings) + "  2");
			} else if (progress <=68) {//60 51-68
				seekBar.setProgress(60);
				if (this.settings.volumeDialog != null)
					this.settings.volumeDialog.setTitle(this.settings.getString(R.string.ipc_volume_settings) + "  3");
			} else if (progress <=85) {//80 69-85
				seekBar.setProgress(80);
				if (this.settings.volumeDialog != null)
					this.settings.volumeDialog.setTitle(this.settings.getString(R.string.ipc_volume_settings) + "  4");
			} else {//100 86-100
				seekBar.setProgress(100);
				if (this.settings.volumeDialog != null)
					this.settings.volumeDialog.setTitle(this.settings.getString(R.string.ipc_volume_settings) + "  5");
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
