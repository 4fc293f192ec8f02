/*
 * A file-transfer message that draws a received or sent row with the file name, an icon chosen
 * from that name, its size, a status text and the sender's avatar. getView chooses the layout by
 * direction. Each builder reuses a recycled view only when its tag is the matching holder class;
 * otherwise it inflates and tags a new one. Taps on the body go to MessageClickListener with this
 * message. Setters change size, file, status and the downloaded flag, and the new values show on
 * the next bind.
 */
package com.sn.vhome.widgets.message;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

import java.io.File;

public class FileMessage extends MessageItem {
	
	String path = null;
	private String mimeType;
	boolean downloaded = false;
	private long size = 0;
	String url = null;
	File file = null;
	String fileName = null;
	private String status2 = null;

	public FileMessage(String messageId, int type, String time, boolean isShowTime,
			int direction, String sendName, Bitmap avatar, String mimeType, String path, File file, boolean downloaded, String status, long size, String url) {
		// The path parameter goes to MessageItem in the jid slot, so getJid() returns it for the
		// roster and avatar lookups.
		super(messageId, type, time, isShowTime, direction, sendName, avatar, path);
		// The path field holds the message id, not the path parameter.
		this.path = messageId;
		this.mimeType = mimeType;
		this.file = file;
		// file must not be null. Its name is captured here once and is not refreshed by setFile.
		this.fileName = file.getName();
		this.downloaded = downloaded;
		this.size = size;
		this.url = url;
		status2 = status;
	}

	@Override
	public View getView(View convertView, LayoutInflater ml) {
		// direction 1: received message
		if (getDirection() == 1)
			return buildFromFileView(convertView, ml);
		else
			return buildToFileView(convertView, ml);
	}
	
	private View buildToFileView(View convertView, LayoutInflater ml) {
		ToFileViewHolder holder;
		// Reuses the holder only when the recycled view carries a ToFileViewHolder tag, so a
		// received-file row or another message row is never rebound as a sent one.
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ToFileViewHolder) {
			holder = (ToFileViewHolder) convertView.getTag();
		} else {
			holder = new ToFileViewHolder();
			convertView = ml.inflate(R.layout.item_message_to_file, null);
			holder.time = (TextView) convertView.findViewById(R.id.message_file_time);
			holder.name = (TextView) convertView.findViewById(R.id.message_file_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.message_file_icon);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.message_file_avatar);
			holder.body = (LinearLayout) convertView.findViewById(R.id.message_file_body);
			holder.size = (TextView) convertView.findViewById(R.id.message_file_size);
			holder.status = (TextView) convertView.findViewById(R.id.message_file_status);
			holder.sendName = (TextView) convertView.findViewById(R.id.message_send_name);
			convertView.setTag(holder);
		}
		holder.sendName.setText(getSendName());
		holder.name.setText(fileName);
		holder.avatar.setOnClickListener(new ProfileClickListener(this, getJid(), convertView.getContext()));
		// The icon is picked by DeviceCapabilityUtils from the file name alone.
		holder.icon.setImageResource(DeviceCapabilityUtils.getFileIconRes(convertView.getContext(), fileName));
		int type = new RosterStore(convertView.getContext()).getType(this.getJid());
		holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(convertView.getContext(), type));
        holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
		if(isDefaultAvatar(type))
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
		else if(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()) == null){
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
			requestAvatar();
		}else
			holder.avatar.setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()));
		if (isShowTime()){
			holder.time.setText(getTime());
			holder.time.setVisibility(View.VISIBLE);
		}else{
			holder.time.setVisibility(View.GONE);
		}
		
		// A null status shows as empty text.
		holder.status.setText(status2);

		// Size text is set only when size is positive. With 0, a recycled row keeps the size text
		// it showed last.
		if (size > 0){
			holder.size.setText(FileUtils.formatSize(size));
		}
		
		// A new listener on each bind keeps a recycled row pointing at the message bound last.
		holder.body.setOnClickListener(new MessageClickListener(this, convertView.getContext()));
		holder.body.setOnLongClickListener(null);

		return convertView;
	}

	/**
	 * Same binding as the sent row, using the received layout and FromFileViewHolder.
	 */
	private View buildFromFileView(View convertView, LayoutInflater ml) {
		FromFileViewHolder holder;
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof FromFileViewHolder) {
			holder = (FromFileViewHolder) convertView.getTag();
		} else {
			holder = new FromFileViewHolder();
			convertView = ml.inflate(R.layout.item_message_from_file, null);
			holder.time = (TextView) convertView.findViewById(R.id.message_file_time);
			holder.name = (TextView) convertView.findViewById(R.id.message_file_name);	
			holder.icon = (ImageView) convertView.findViewById(R.id.message_file_icon);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.message_file_avatar);
			holder.body = (LinearLayout) convertView.findViewById(R.id.message_file_body);
			holder.size = (TextView) convertView.findViewById(R.id.message_file_size);
			holder.status = (TextView) convertView.findViewById(R.id.message_file_status);
			holder.sendName = (TextView) convertView.findViewById(R.id.message_send_name);
			convertView.setTag(holder);
		}
		holder.body.setOnLongClickListener(null);
		
		holder.sendName.setText(getSendName());
		holder.name.setText(fileName);
		holder.avatar.setOnClickListener(new ProfileClickListener(this, getJid(), convertView.getContext()));
		holder.icon.setImageResource(DeviceCapabilityUtils.getFileIconRes(convertView.getContext(), fileName));
		int type = new RosterStore(convertView.getContext()).getType(this.getJid());
		holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(convertView.getContext(), type));
        holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
		if(isDefaultAvatar(type))
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
		else if(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()) == null){
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
			requestAvatar();
		}else
			holder.avatar.setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()));
		if (isShowTime()){
			holder.time.setText(getTime());
			holder.time.setVisibility(View.VISIBLE);
		}else{
			holder.time.setVisibility(View.GONE);
		}
		
		holder.status.setText(status2);
		
		if (size > 0){
			holder.size.setText(FileUtils.formatSize(size));
		}

		holder.body.setOnClickListener(new MessageClickListener(this, convertView.getContext()));

		return convertView;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Replaces the file only; fileName keeps the name captured at construction, so the row still
	 * shows the old name.
	 */
	public void setFile(File file) {
		this.file = file;
	}

	public void setStatus(String status) {
		this.status2 = status;
	}

	public void setDownloaded(boolean flag) {
		this.downloaded = flag;
	}
	
	boolean showing = true;
	
	
	public void setShowing(boolean show) {
		this.showing = show;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public String getUrl() {
		return url;
	}

	public File getFile() {
		return file;
	}
}
