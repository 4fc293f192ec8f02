/*
 * A voice chat message that draws itself as a received or sent bubble and plays through
 * AudioClickListener. getView picks the layout by direction. Each build method inflates a fresh
 * row, probes the clip length once with a throwaway MediaPlayer and caches it in duration, then
 * wires the click, avatar and time views. The playing, player and animation fields are shared with
 * AudioClickListener and PlaybackCompletionListener, so a rebuilt row resumes its animation while
 * playback is still running. Sent rows also show a progress bar or a resend icon, chosen by state.
 */
package com.sn.vhome.widgets.message;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

public class AudioMessage extends MessageItem {
	
	/**
	 * Reassigned on every build to the current row's drawable, so the click and completion
	 * listeners animate the view built last for this message.
	 */
	public AnimationDrawable animation;
	/**
	 * Holds a URL (contains "http"), a full path (contains "/"), or a bare name. A bare name is
	 * resolved through FileUtils.getLocalPath on the first build or play and replaced by the
	 * result.
	 */
	String path;
	private int state;
	public MediaPlayer player = null;
	boolean playing = false;
	/**
	 * Clip length in whole seconds; -2 means not yet probed. If probing throws, it stays -2, so
	 * every later build probes again.
	 */
	private int duration = -2;
	
	boolean looping = false;
	
	private ItemCallback listener = null;

	public AudioMessage(String messageid, int type, String time, boolean isShowTime,
			int direction, String sendName, Bitmap avatar, String path, int state, String jid) {
		super(messageid, type, time, isShowTime, direction, sendName, avatar, jid);
		this.path = path;
		this.setState(state);
	}
	
	@Override
	public View getView(View convertView, LayoutInflater ml) {
		// direction 1: received message
		if (getDirection() == 1)
			return buildFromView(convertView, ml);
		else
			return buildToView(convertView, ml);
	}

	/**
	 * Inflates a new row on every call; the passed convertView is overwritten, so no view or
	 * holder is reused.
	 */
	public View buildFromView(View convertView, LayoutInflater ml) {
		AudioFromViewHolder holder = new AudioFromViewHolder();
		convertView = ml.inflate(R.layout.item_message_from_audio, null);

		holder.time = (TextView) convertView.findViewById(R.id.message_audio_time);
		holder.image = (ImageView) convertView.findViewById(R.id.message_audio_img);
		holder.avatar = (CircleImageView) convertView.findViewById(R.id.message_audio_avatar);
		holder.state = (ImageView) convertView.findViewById(R.id.message_audio_state);
		holder.seconds = (TextView) convertView.findViewById(R.id.message_audio_seconds);
		holder.layout = (LinearLayout) convertView.findViewById(R.id.message_audio_linearLayout);
		holder.sendName = (TextView) convertView.findViewById(R.id.message_send_name);
		
		if (duration == -2){
			try {
				MediaPlayer mp = new MediaPlayer();
				
				// The bare-name check runs before the URL check, and path keeps the resolved local
				// path for later builds and plays.
				if (!path.contains("/"))
					path = FileUtils.getLocalPath(convertView.getContext(), path, this.getMessageId());
				if (path.contains("http"))
					mp.setDataSource(convertView.getContext(), Uri.parse(path));
				else
					mp.setDataSource(path);
				mp.prepare();
				// getDuration is in milliseconds and integer division truncates, so 2500 ms shows
				// "2s". Anything under 1000 ms gives 0, which is raised to 1 so no clip shows
				// "0s".
				duration = mp.getDuration() / 1000;
				if (duration == 0)
					duration = 1;
				holder.seconds.setText(duration + "s");
				mp.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			holder.seconds.setText(duration + "s");
		}
		
		// A new listener is attached on each build, but play state lives on this message, so every
		// listener for it sees the same state.
		holder.layout.setOnClickListener(new AudioClickListener(this, convertView.getContext(), holder.image));
		holder.layout.setOnLongClickListener(null); //Not Implement Longclik listener

		holder.image.setBackgroundResource(R.drawable.chatfrom_audio_anim);
		// The animation-list background becomes the shared animation. It restarts if playback is
		// still running from an earlier row; otherwise it is parked on frame 0.
		animation = (AnimationDrawable) holder.image.getBackground();
		if(playing){
			animation.start();
		} else {
			animation.stop();
			animation.selectDrawable(0);
		}
		holder.sendName.setText(getSendName());
		// The contact type from RosterStore sets the avatar's border colour, its circle background
		// and its fallback icon.
		int type = new RosterStore(convertView.getContext()).getType(this.getJid());
		holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(convertView.getContext(), type));
        holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
		// Default-type contacts get the stock icon. Other contacts use their cached avatar; when
		// none is cached, the stock icon is shown and requestAvatar is called.
		if(isDefaultAvatar(type))
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
		else if(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()) == null){
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
			requestAvatar();
		}else
			holder.avatar.setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()));
		
        holder.avatar.setOnClickListener(new ProfileClickListener(this, getJid(), convertView.getContext()));
        
		if (isShowTime()){
			holder.time.setText(getTime());
			holder.time.setVisibility(View.VISIBLE);
		}else
			holder.time.setVisibility(View.GONE);
		
		// Received rows never show the state icon.
		holder.state.setVisibility(View.GONE);
		
		return convertView;
	}
	
	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
	
	/**
	 * Mirrors buildFromView for sent messages, without the sender name, and with a progress bar
	 * and a resend icon driven by state.
	 */
	public View buildToView(View convertView, LayoutInflater ml) {
		AudioToViewHolder holder = new AudioToViewHolder();
		convertView = ml.inflate(R.layout.item_message_to_audio, null);

		holder.time = (TextView) convertView.findViewById(R.id.message_audio_time);
		holder.image = (ImageView) convertView.findViewById(R.id.message_audio_img);
		holder.avatar = (CircleImageView) convertView.findViewById(R.id.message_audio_avatar);
		holder.state = (ImageView) convertView.findViewById(R.id.message_audio_state);
		holder.seconds = (TextView) convertView.findViewById(R.id.message_audio_seconds);
		holder.progress = (ProgressBar) convertView.findViewById(R.id.message_audio_progressBar);
		holder.layout = (LinearLayout) convertView.findViewById(R.id.message_audio_linearLayout);
		
		if (duration == -2){
			try {
				MediaPlayer mp = new MediaPlayer();
				
				if (!path.contains("/"))
					path = FileUtils.getLocalPath(convertView.getContext(), path, this.getMessageId());
				if (path.contains("http"))
					mp.setDataSource(convertView.getContext(), Uri.parse(path));
				else
					mp.setDataSource(path);
				mp.prepare();
				duration = mp.getDuration() / 1000;
				if (duration == 0)
					duration = 1;
				holder.seconds.setText(duration + "s");
				mp.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			holder.seconds.setText(duration + "s");
		}
		
		holder.layout.setOnClickListener(new AudioClickListener(this, convertView.getContext(), holder.image));
		holder.layout.setOnLongClickListener(null); //Not Implement Longclik listener

		holder.image.setBackgroundResource(R.drawable.chatto_audio_anim);
		animation = (AnimationDrawable) holder.image.getBackground();
		if(playing){
			animation.start();
		} else {
			animation.stop();
			animation.selectDrawable(0);
		}
		holder.avatar.setOnClickListener(new ProfileClickListener(this, getJid(), ml.getContext()));
		int type = new RosterStore(convertView.getContext()).getType(this.getJid());
		holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(convertView.getContext(), type));
        holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
		
		// Unlike the received row, a missing cached avatar here shows the stock icon without
		// calling requestAvatar.
		if(isDefaultAvatar(type))
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
		else if(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()) == null)
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
		else
			holder.avatar.setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()));
		
		if (isShowTime()){
			holder.time.setText(getTime());
			holder.time.setVisibility(View.VISIBLE);
		}else
			holder.time.setVisibility(View.GONE);
		
		// Only 0, 64 and 128 are handled; any other state leaves both views as they were inflated.
		switch (state) {
		case 0:
			holder.state.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
			break;

		case 64: // sending
			holder.state.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
			break;

		case 128: // failed, resend icon shown
			holder.state.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
			break;
		}
		// The resend listener is attached in every state, but the icon is visible only for state
		// 128.
		holder.state.setOnClickListener(new ResendClickListener2(this, ml.getContext(), this));
		
		return convertView;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Returns the same value as getPath, which may already be the resolved local path after a
	 * build or play.
	 */
	public String getVoiceName() {
		return getPath();
	}
}
