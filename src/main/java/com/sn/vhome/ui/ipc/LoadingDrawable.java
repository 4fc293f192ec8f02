/*
 * Transparent placeholder an ImageView shows while its thumbnail loads. It keeps a weak link to
 * the BitmapLoadTask that will fill the view, so the adapter can find that task to match or cancel
 * it.
 */
package com.sn.vhome.ui.ipc;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

 public class LoadingDrawable extends ColorDrawable {  
    
    private final WeakReference<BitmapLoadTask> taskRef;  
  
    public LoadingDrawable(BitmapLoadTask task) {  
        super(Color.TRANSPARENT);  
        taskRef = new WeakReference<BitmapLoadTask>(task);  
    }  
  
    /**
     * Returns null once the task is no longer referenced elsewhere.
     */
    public BitmapLoadTask getTask() {  
        return taskRef.get();  
    }  
}
