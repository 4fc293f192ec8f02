/*
 * Each factory method picks one of three builders (image, camera or text) in a plain or an edit
 * form. Every builder starts from root, which makes the full-size frame holding the hint and, in
 * edit forms, the remove button. The content view is then inserted at index 0, so the hint and
 * button draw above it. The camera form adds its play mark at index 1, between the content and the
 * hint.
 */
package com.sn.vhome.widgets.function;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds the contents that a RoomItem puts in its areas. Every content fills its area, which also
 * takes the taps; the edit forms add a remove button at the top right and an "add" hint in the
 * middle, both hidden until the owner shows them.
 */
class ContentFactory {

	static IconAreaHolder createImage(Context context) {
		return icon(context, new IconAreaHolder(), false);
	}

	static IconAreaHolder createImageEdit(Context context) {
		return icon(context, new IconAreaHolder(), true);
	}

	static LayeredAreaHolder createIpc(Context context) {
		return ipc(context, false);
	}

	static LayeredAreaHolder createIpcEdit(Context context) {
		return ipc(context, true);
	}

	static TextAreaHolder createText(Context context) {
		return text(context, false);
	}

	static TextAreaHolder createTextEdit(Context context) {
		return text(context, true);
	}

	/**
	 * Access-point areas are built exactly like image areas.
	 */
	static IconAreaHolder createAp(Context context) {
		return icon(context, new IconAreaHolder(), false);
	}

	static IconAreaHolder createApEdit(Context context) {
		return icon(context, new IconAreaHolder(), true);
	}

	/**
	 * Generic so the camera builder gets its LayeredAreaHolder back with its own type and can fill
	 * in the overlay.
	 */
	private static <T extends IconAreaHolder> T icon(Context context, T holder, boolean edit) {
		FrameLayout root = root(context, holder, edit);
		holder.contentView = new ImageView(context);
		// CENTER_INSIDE fits the whole icon in the area without enlarging it.
		holder.contentView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		root.addView(holder.contentView, 0, fill());
		return holder;
	}

	private static LayeredAreaHolder ipc(Context context, boolean edit) {
		LayeredAreaHolder holder = icon(context, new LayeredAreaHolder(), edit);
		// Camera pictures fill the area and are cropped, unlike the centred icons.
		holder.contentView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Index 1 puts the play mark above the picture but below the hint and remove button, so
		// the child order becomes content, overlay, hint, remove.
		ImageView overlay = new ImageView(context);
		overlay.setImageResource(android.R.drawable.ic_media_play);
		holder.overlayView = overlay;
		((FrameLayout) holder.view).addView(overlay, 1,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return holder;
	}

	private static TextAreaHolder text(Context context, boolean edit) {
		TextAreaHolder holder = new TextAreaHolder();
		FrameLayout root = root(context, holder, edit);
		holder.contentView = new TextView(context);
		holder.contentView.setGravity(Gravity.CENTER);
		root.addView(holder.contentView, 0, fill());
		return holder;
	}

	private static FrameLayout.LayoutParams fill() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private static FrameLayout root(Context context, AreaContent holder, boolean edit) {
		FrameLayout root = new FrameLayout(context);
		root.setLayoutParams(fill());
		holder.view = root;
		// The whole area takes taps, so clickArea is the root itself.
		holder.clickArea = root;
		TextView hint = new TextView(context);
		hint.setText("+");
		hint.setGravity(Gravity.CENTER);
		// INVISIBLE keeps the views measured in place, so showing them later does not change the
		// area's layout.
		hint.setVisibility(View.INVISIBLE);
		root.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		holder.addHint = hint;
		ImageView remove = new ImageView(context);
		remove.setImageResource(android.R.drawable.ic_delete);
		remove.setVisibility(View.INVISIBLE);
		// Plain forms still get a remove view on the holder, but only edit forms attach it to the
		// area.
		if (edit) {
			root.addView(remove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		holder.removeBtn = remove;
		return holder == null ? null : root;
	}
}
