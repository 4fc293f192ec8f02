/*
 * A transparent placeholder that holds its CoverLoadTask weakly, so DeviceAdapter can find the
 * task loading into an ImageView without keeping it alive.
 */
package com.sn.vhome.ui.main_out;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

public class TaskDrawable extends ColorDrawable {
	private final WeakReference<CoverLoadTask> taskRef;
	
	public TaskDrawable(CoverLoadTask task) {
		super(Color.TRANSPARENT);
		taskRef = new WeakReference<CoverLoadTask>(task);
	}
	
	public CoverLoadTask getTask() {
		return taskRef.get();
	}
}
