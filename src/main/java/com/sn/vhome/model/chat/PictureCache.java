/*
 * Process-wide cache of decoded pictures keyed by file name, reached through a lazily made
 * singleton. The class lock guards the creation of the instance, and the picture map is guarded by
 * its own lock.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 按文件名缓存的图片
 */
public class PictureCache {
	/** 全局唯一对象 */
	private static PictureCache instance;
	/** 文件名对应的图片 */
	private final Map<String, Bitmap> pictures = new HashMap<String, Bitmap>();

	private PictureCache() {
	}

	/**
	 * The context is not kept: the first call makes the single instance, and every later call
	 * returns that same object.
	 */
	public static synchronized PictureCache getInstance(Context context) {
		if (instance == null) {
			instance = new PictureCache();
		}
		return instance;
	}

	/**
	 * 移除并回收一张缓存图片（重新下载前调用）
	 * @param fileName - 文件名
	 */
	public void evict(String fileName) {
		// Locking on the map itself, so evictions never wait on getInstance's class-wide lock.
		synchronized (pictures) {
			Bitmap bm = pictures.remove(fileName);
			if (bm != null) {
				// Recycling frees the pixel memory at once, so any page still holding this Bitmap
				// must not draw it afterwards.
				bm.recycle();
			}
		}
	}
}
