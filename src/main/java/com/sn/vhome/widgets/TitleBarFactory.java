/*
 * Static builders that inflate one of three title-bar layouts and return a holder whose fields
 * point at the inflated views. The holders come back detached, so the caller must add rootView to
 * its bar.
 */
package com.sn.vhome.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;

public class TitleBarFactory {
	public static TitleBarTextHolder createTextTitleBar(Context context, int textResourceId, int textColor, View.OnClickListener listener) {
		TitleBarTextHolder instance = new TitleBarTextHolder();
		// Inflated with no parent, so the root's XML layout parameters are dropped until the
		// caller attaches it with its own.
		instance.rootView = LayoutInflater.from(context).inflate(R.layout.widgets_titlebar_textview, null);
		instance.textView = (TextView) instance.rootView.findViewById(R.id.titlebar_textview);
		instance.textView.setText(textResourceId);
		// textColor is a colour value, not a colour resource id.
		instance.textView.setTextColor(textColor);
		// The listener goes on the text view, not on rootView.
		instance.textView.setOnClickListener(listener);
		return instance;
	}
	
	public static TitleBarImageHolder createImageTitleBar(Context context, int imageResourceId, View.OnClickListener listener) {
		TitleBarImageHolder instance = new TitleBarImageHolder();
		instance.rootView = LayoutInflater.from(context).inflate(R.layout.widgets_titlebar_imageview, null);
		instance.imageView = (ImageView) instance.rootView.findViewById(R.id.titlebar_imageview);
		instance.imageView.setImageResource(imageResourceId);
		instance.imageView.setOnClickListener(listener);
		return instance;
	}
	
	public static TitleBarRefreshHolder createRefreshTitleBar(Context context, View.OnClickListener listener) {
		TitleBarRefreshHolder instance = new TitleBarRefreshHolder();
		instance.rootView = LayoutInflater.from(context).inflate(R.layout.widgets_titlebar_refresh, null);
		instance.imageView = (ImageView) instance.rootView.findViewById(R.id.titlebar_imageview);
		// The refresh icon is fixed; progressView keeps whatever visibility the layout gives it.
		instance.imageView.setImageResource(R.drawable.titlebar_ic_refresh);
		instance.imageView.setOnClickListener(listener);
		instance.progressView = instance.rootView.findViewById(R.id.titlebar_refresh_pb);
		return instance;
	}
}
