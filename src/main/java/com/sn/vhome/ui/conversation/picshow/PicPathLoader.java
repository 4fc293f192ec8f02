/*
 * Background loader that turns the fragment's SwitchState list into a list of their names, which
 * the fragment hands to the gallery adapter as image paths.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.sn.vhome.model.SwitchState;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于异步构造图片路径列表的Loader
 */
public class PicPathLoader extends AsyncTaskLoader {
	private List<String> paths;
	private boolean loaded;
	private List<SwitchState> items;

	public PicPathLoader(Context context, List<SwitchState> items) {
		super(context);
		// loaded starts false and nothing here sets it, so the constructor always ends by calling
		// forceLoad, which starts loadInBackground.
		this.items = items;
		// Cache the result if the content is already available
		if (loaded)
			deliverResult(paths);
		else
			forceLoad();
	}

	/**
	 * 构造文件路径列表
	 */
	public List<String> buildPaths() {
		// Order follows items and null entries are skipped, so [a, null, b] gives two paths; a
		// null items list gives an empty one.
		List<String> paths = new ArrayList<String>();
		if (items != null) {
			for (SwitchState file : items) {
				if (file != null)
					paths.add(file.getName());
			}
		}
		return paths;
	}

	@Override
	public Object loadInBackground() {
		return buildPaths();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
	}

	@Override
	protected void onStopLoading() {
		super.onStopLoading();
	}

	@Override
	public boolean takeContentChanged() {
		return super.takeContentChanged();
	}

}
