/*
 * Renders one picture chat message as a list row, choosing the incoming or outgoing layout from
 * the direction and reusing rows through holders kept in the view tag. Both layouts draw the
 * picture through a MaskImage with a side-specific mask and open it through PictureOpenListener
 * with the URL, local path and message id. The outgoing row adds a percentage label fed by
 * setProgress, plus a progress bar and a resend icon chosen by sendState. The setters only assign
 * fields, so a change becomes visible on the next getView call for this item.
 */
package com.sn.vhome.widgets.message;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.imageview.MaskImage;

public class PictureMessageItem extends MessageItem {
    /**
     * May be null; it is handed to MaskImage.setImage unchanged on every binding.
     */
    private Bitmap picture;
    /**
     * Read only by getToView: 0 hides both the resend icon and the progress bar, 64 shows only the
     * bar, 128 shows only the icon, and other values leave both as a reused row had them.
     */
    private int sendState;
    private String localPath;
    private String url;
    /**
     * Shown in the outgoing row as the number followed by a percent sign; it starts at 0 and is
     * not clamped.
     */
    private int progress = 0;

    private PictureCallback callback = null;

    public PictureMessageItem(String messageId, int messageState, String timestamp, boolean isShowTime,
                              int direction, String sendName, Bitmap avatar, Bitmap picture, String localPath,
                              String url, int sendState, String jid) {
        super(messageId, messageState, timestamp, isShowTime, direction, sendName, avatar, jid);
        this.picture = picture;
        this.localPath = localPath;
        this.url = url;
        setSendState(sendState);
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater) {
        // direction 1 is an incoming message
        if (getDirection() == 1) {
            return getFromView(convertView, inflater);
        }
        return getToView(convertView, inflater);
    }

    public void setPicture(Bitmap imageId) {
        this.picture = imageId;
    }

    public View getFromView(View convertView, LayoutInflater inflater) {

        MaskedAvatarHolder holder;
        // MaskedAvatarHolder belongs to the incoming layout and MaskedAvatarHolderAlt to the
        // outgoing one, so this instanceof test keeps a recycled row of the other direction from
        // being reused here.
        if ((convertView != null) && ((convertView.getTag() instanceof MaskedAvatarHolder))) {
            holder = (MaskedAvatarHolder) convertView.getTag();
        } else {
            holder = new MaskedAvatarHolder();

            convertView = inflater.inflate(R.layout.item_message_from_picture, null);
            holder.timeView = ((TextView) convertView.findViewById(R.id.message_picture_time));
            holder.avatarMask = ((MaskImage) convertView.findViewById(R.id.message_picture_img));
            holder.avatar = ((CircleImageView) convertView.findViewById(R.id.message_picture_avatar));
            holder.progress = ((ProgressBar) convertView.findViewById(R.id.message_picture_progress));
            holder.stateIcon = ((ImageView) convertView.findViewById(R.id.message_picture_state));

            // In this holder contentView points at the sender-name view, whereas the outgoing
            // holder's field of the same name points at the percentage label.
            holder.contentView = ((TextView) convertView.findViewById(R.id.message_send_name));

            convertView.setTag(holder);
        }

        holder.contentView.setText(getSendName());
        // MASK_FROM shapes the picture for the incoming side; getToView uses MASK_TO.
        holder.avatarMask.setImage(getPicture(), MaskImage.MASK_FROM);
        // A fresh listener per binding carries this item's URL, local path and id so a recycled
        // row opens the right picture, and the long-click listener is cleared in case an earlier
        // binding set one.
        holder.avatarMask.setOnClickListener(new PictureOpenListener(this, getUrl(), getLocalPath(), getMessageId(), inflater.getContext()));
        holder.avatarMask.setOnLongClickListener(null);

        int type = new RosterStore(convertView.getContext()).getType(getJid());
        holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(convertView.getContext(), type));
        holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
        // Same three avatar cases as the location rows: default icon for types isDefaultAvatar
        // accepts, cached bitmap when present, otherwise the default icon plus requestAvatar.
        if (isDefaultAvatar(type)) {
            holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
        } else if (AvatarCache.getInstance(convertView.getContext()).getAvatar(getJid()) == null) {
            holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
            requestAvatar();
        } else {
            holder.avatar.setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(getJid()));
        }
        holder.avatar.setOnClickListener(new ProfileClickListener(this, getJid(), inflater.getContext()));
        if (isShowTime()) {
            holder.timeView.setText(getTime());
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // Incoming pictures always hide the resend icon and the progress bar, whatever sendState
        // holds.
        holder.stateIcon.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Only stores the value; for example 75 appears as 75% the next time getToView binds this
     * item.
     */
    public void setProgress(int value) {
        this.progress = value;
    }

    public View getToView(View convertView, LayoutInflater inflater) {
        MaskedAvatarHolderAlt holder;
        if ((convertView != null) && ((convertView.getTag() instanceof MaskedAvatarHolderAlt))) {
            holder = (MaskedAvatarHolderAlt) convertView.getTag();
        } else {
            holder = new MaskedAvatarHolderAlt();

            convertView = inflater.inflate(R.layout.item_message_to_picture, null);
            holder.timeView = ((TextView) convertView.findViewById(R.id.message_picture_time));
            holder.avatarMask = ((MaskImage) convertView.findViewById(R.id.message_picture_img));
            holder.avatar = ((CircleImageView) convertView.findViewById(R.id.message_picture_avatar));
            holder.progress = ((ProgressBar) convertView.findViewById(R.id.message_picture_progress));
            holder.stateIcon = ((ImageView) convertView.findViewById(R.id.message_picture_state));

            holder.contentView = ((TextView) convertView.findViewById(R.id.message_picture_progress_num));

            convertView.setTag(holder);
        }

        holder.avatarMask.setImage(getPicture(), MaskImage.MASK_TO);
        holder.contentView.setText(progress + "%");

        holder.avatarMask.setOnClickListener(new PictureOpenListener(this, getUrl(), getLocalPath(), getMessageId(), inflater.getContext()));
        holder.avatarMask.setOnLongClickListener(null);

        holder.avatar.setOnClickListener(new ProfileClickListener(this, getJid(), inflater.getContext()));
        int type = new RosterStore(convertView.getContext()).getType(getJid());
        holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(convertView.getContext(), type));
        holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
        // Unlike getFromView, a cache miss here shows the default icon without calling
        // requestAvatar.
        if (isDefaultAvatar(type)) {
            holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
        } else if (AvatarCache.getInstance(convertView.getContext()).getAvatar(getJid()) == null) {
            holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
        } else {
            holder.avatar.setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(getJid()));
        }
        if (isShowTime()) {
            holder.timeView.setText(getTime());
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // Example: 64 (uploading) shows the bar and hides the icon; 128 swaps them; 0 hides both.
        switch (sendState) {
            case 0:
                holder.stateIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
                break;
            case 64:
                holder.stateIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
                break;
            case 128:
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Picture rows use ResendClickListener, not the ResendClickListener3 of location rows; the
        // listener is attached on every binding even while the icon is hidden.
        holder.stateIcon.setOnClickListener(new ResendClickListener(this, inflater.getContext(), this));

        return convertView;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public int getSendState() {
        return sendState;
    }

    /**
     * Returns the remote URL; there is no separate name field.
     */
    public String getPictureName() {
        return getUrl();
    }

    /**
     * Returns the local path; there is no separate file-name field.
     */
    public String getFileName() {
        return getLocalPath();
    }
}
