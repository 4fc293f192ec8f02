/*
 * Transparent placeholder drawable that remembers which image-load task is filling its view, held
 * only weakly so the drawable does not keep the task reachable.
 */
package com.sn.vhome.ui.ipc;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

public class AsyncDrawable extends ColorDrawable {
	
	private final WeakReference<ImageLoadTask> taskRef;
	
	public AsyncDrawable(ImageLoadTask task) {
		super(Color.TRANSPARENT);
		taskRef = new WeakReference<ImageLoadTask>(task);
	}
	
	public ImageLoadTask getLoadTask()
	{
		// Returns null once the task has been garbage-collected.
		return taskRef.get();
	}
}
