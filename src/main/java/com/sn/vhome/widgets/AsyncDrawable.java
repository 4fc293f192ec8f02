/*
 * Transparent placeholder drawable that holds its load task only weakly, so getTask returns null
 * once the task has been collected.
 */
package com.sn.vhome.widgets;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

public class AsyncDrawable extends ColorDrawable {
	private final WeakReference<BitmapLoadTask> taskRef;

	public AsyncDrawable(BitmapLoadTask bitmapLoadTask) {
		super(0);
		taskRef = new WeakReference<BitmapLoadTask>(bitmapLoadTask);
	}

	public BitmapLoadTask getTask() {
		return taskRef.get();
	}
}
