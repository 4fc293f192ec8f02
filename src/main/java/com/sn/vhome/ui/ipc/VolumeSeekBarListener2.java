/*
 * Snaps the ThirdCamSettings volume bar to six stops, 0, 20 up to 100, and writes the matching
 * step, 0 to 5, after the volume title in the open dialog. Only user changes are snapped. The
 * setProgress call inside the callback fires it again with fromUser false, which the check
 * ignores, so no loop starts.
 */
package com.sn.vhome.ui.ipc;

import android.widget.SeekBar;

import com.sn.vhome.R;

class VolumeSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
	final ThirdCamSettings settings;
	
	VolumeSeekBarListener2(ThirdCamSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// 0
			if (progress <= 15) {
				seekBar.setProgress(0);
				// The title changes only when the volume dialog exists; the bar still snaps
				// without it.
				if (settings.volumeDialog != null) {
					settings.volumeDialog.setTitleText(settings.getString(R.string.ipc_volume_settings) + "  0");
				}
			}
			// 20
			else if (progress <= 32) {
				seekBar.setProgress(20);
				if (settings.volumeDialog != null) {
					settings.volumeDialog.setTitleText(settings.getString(R.string.ipc_volume_settings) + "  1");
				}
			}
			// 40
			else if (progress <= 50) {
				seekBar.setProgress(40);
				if (settings.volumeDialog != null) {
					settings.volumeDialog.setTitleText(settings.getString(R.string.ipc_volume_settings) + "  2");
				}
			}
			// 60
			else if (progress <= 68) {
				seekBar.setProgress(60);
				if (settings.volumeDialog != null) {
					settings.volumeDialog.setTitleText(settings.getString(R.string.ipc_volume_settings) + "  3");
				}
			}
			// 80
			else if (progress <= 85) {
				seekBar.setProgress(80);
				if (settings.volumeDialog != null) {
					settings.volumeDialog.setTitleText(settings.getString(R.string.ipc_volume_settings) + "  4");
				}
			}
			// 100
			else {
				// Anything above 85 snaps to the top stop, 100, shown as 5.
				seekBar.setProgress(100);
				if (settings.volumeDialog != null) {
					settings.volumeDialog.setTitleText(settings.getString(R.string.ipc_volume_settings) + "  5");
				}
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
