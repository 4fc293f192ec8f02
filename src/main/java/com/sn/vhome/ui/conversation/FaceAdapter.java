/*
 * Feeds a list of DeviceInfo entries to a grid or list as face cells. It inflates item_face only
 * when no recycled view is offered, and otherwise reuses the FaceHolder kept in the view's tag.
 * Each entry's type is used as a drawable resource id, and its label decides whether the cell
 * shows anything.
 */
package com.sn.vhome.ui.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceInfo;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

	/**
	 * 表情数据
	 */
	private List<DeviceInfo> faces;
	
	/**
	 * 表情数
	 */
	private int count = 0;

	/**
	 * layout 装配器
	 */
	private LayoutInflater inflater;

	public FaceAdapter(Context context, List<DeviceInfo> facesList) {
		inflater = LayoutInflater.from(context);
		faces = facesList;
		// The size is read once here; getCount returns this stored value, not the list's current
		// size.
		count = facesList.size();
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return this.faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceInfo face = this.faces.get(position);
		FaceHolder holder;
		if (convertView == null) {
			holder = new FaceHolder();
			convertView = inflater.inflate(R.layout.item_face, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (FaceHolder) convertView.getTag();
		}
		// The delete icon always shows with no background, and an entry with an empty label
		// becomes a blank cell. Any other entry shows its image and is attached to the image view
		// as its tag.
		if (face.getType() == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.image.setImageResource(face.getType());
		} else if (TextUtils.isEmpty(face.getLabel())) {
			convertView.setBackgroundDrawable(null);
			holder.image.setImageDrawable(null);
		} else {
			holder.image.setTag(face);
			holder.image.setImageResource(face.getType());
		}
		return convertView;
	}
}
