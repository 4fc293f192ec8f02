/*
 * Renders one location chat message as a list row, choosing an incoming or outgoing layout from
 * the direction and reusing rows through a holder stored in the view tag. The map thumbnail is
 * found in three steps: a Bitmap already held in mapImage, else a per-message map file decoded and
 * kept in mapImage, else a default background. Incoming rows also pass the location to
 * Chatting.instance.addRecord while no map file exists, and call requestAvatar when the avatar
 * cache has no entry. Outgoing rows show a resend icon chosen by sendState, whose tap leads to
 * ResendClickListener3 and its confirmation dialog.
 */
package com.sn.vhome.widgets.message;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

import java.io.File;
import java.io.IOException;

public class LocationMessageItem extends MessageItem {
    /**
     * May be null; both row builders write the address text only when it is non-null, and the
     * click listener receives it as is.
     */
    private GeoPoint location = null;

    /**
     * Thumbnail kept after the first successful file decode, so later bindings of this item skip
     * the file lookup.
     */
    private Bitmap mapImage;

    private LocationCallback callback = null;

    /**
     * Outgoing send status, read only by getToView's switch; values other than 0, 64 and 128
     * change nothing there.
     */
    private int sendState;

    /**
     * Shared message fields go to MessageItem; mapImage starts null, so the first binding always
     * looks for the map file.
     */
    public LocationMessageItem(String messageId, int messageState, String timestamp, boolean isShowTime,
                               int direction, String sendName, Bitmap avatar, GeoPoint location, String jid, int sendState) {
        super(messageId, messageState, timestamp, isShowTime, direction, sendName, avatar, jid);
        this.location = location;
        this.sendState = sendState;
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater) {
        // direction 1 is an incoming message
        if (getDirection() == 1) {
            return getFromView(convertView, inflater);
        }

        // Every direction value other than 1 falls through to the outgoing layout, not just one
        // particular outgoing code.
        return getToView(convertView, inflater);
    }

    /**
     * A non-null bitmap here makes both row builders draw it directly and skip the file lookup;
     * null sends them back to the file on the next binding.
     */
    public void setMapImage(Bitmap imageId) {
        this.mapImage = imageId;
    }

    public View getFromView(View convertView, LayoutInflater inflater) {
        LocationFromHolder holder;
        // The recycled view is reused only when its tag is a LocationFromHolder, so a row inflated
        // for the outgoing layout or another message type is replaced by a fresh inflation instead
        // of being cast to the wrong holder.
        if ((convertView != null) && ((convertView.getTag() instanceof LocationFromHolder))) {
            holder = (LocationFromHolder) convertView.getTag();
        } else {
            holder = new LocationFromHolder();

            convertView = inflater.inflate(R.layout.item_message_from_location, null);
            holder.time = ((TextView) convertView.findViewById(R.id.message_location_time));
            holder.image = ((ImageView) convertView.findViewById(R.id.message_location_img));
            holder.avatar = ((CircleImageView) convertView.findViewById(R.id.message_location_avatar));
            holder.content = ((TextView) convertView.findViewById(R.id.message_location_msg));

            holder.sendName = ((TextView)convertView.findViewById(R.id.message_send_name));

            // Storing the holder in the tag is what lets the instanceof check above recognise this
            // row when it is recycled.
            convertView.setTag(holder);
        }

        holder.sendName.setText(getSendName());

        if (getMapImage() != null) {
            holder.image.setImageBitmap(getMapImage());
        } else {
            try {
                // The file is located from the message id, context and location; on IOException
                // the trace is printed and the image view keeps whatever a reused row last showed.
                File mapFile = FileUtils.getMapFile(getMessageId(), inflater.getContext(), location);
                if (mapFile.exists()) {
                    // Decoded with the argument 256 * 1024 (262144) and kept in mapImage, so the
                    // next binding takes the first branch without touching the file.
                    setMapImage(BitmapUtils.loadBitmap(mapFile.getPath(), 256 * 1024));
                    holder.image.setImageBitmap(getMapImage());
                } else {
                    holder.image.setImageResource(R.drawable.chat_map_default_bg);
                    // Only the incoming layout does this, and it repeats on each binding for as
                    // long as mapImage is null and the file is missing.
                    Chatting.instance.addRecord(this.getLocation());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        if (location != null) {
            holder.content.setText(location.getAddress());

        }
        // A new listener is built on every binding so a recycled view opens this item's location
        // rather than the previous item's; setting the long-click listener to null drops any one
        // an earlier binding attached.
        holder.image.setOnClickListener(new LocationImageClickListener(this, location, inflater.getContext()));
        holder.image.setOnLongClickListener(null);

        // The sender's type is looked up in a RosterStore by JID and then drives the border
        // colour, the circle background and the fallback icon.
        int type = new RosterStore(convertView.getContext()).getType(getJid());
        holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(convertView.getContext(), type));
        holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
        // Three avatar cases: types accepted by isDefaultAvatar always get the default icon;
        // otherwise the cached bitmap is used, and on a cache miss the default icon is shown and
        // requestAvatar is called.
        if (isDefaultAvatar(type)) {
            holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
        } else if (AvatarCache.getInstance(convertView.getContext()).getAvatar(getJid()) == null) {
            holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
            requestAvatar();
        } else {
            holder.avatar
                    .setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(getJid()));
        }
        holder.avatar.setOnClickListener(new ProfileClickListener(this, getJid(), inflater.getContext()));
        // GONE rather than INVISIBLE, so a hidden time header takes no space in the row.
        if (isShowTime()) {
            holder.time.setText(getTime());
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * @param sendState the sendState to set
     */
    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getSendState() {
        return sendState;
    }

    /**
     * Outgoing counterpart of getFromView with the same holder reuse and map lookup, but without a
     * sender name, without the addRecord call on a missing file and without requestAvatar, plus
     * the resend state icon.
     */
    public View getToView(View convertView, LayoutInflater inflater) {
        LocationToHolder holder;
        if ((convertView != null) && ((convertView.getTag() instanceof LocationToHolder))) {
            holder = (LocationToHolder) convertView.getTag();
        } else {
            holder = new LocationToHolder();

            convertView = inflater.inflate(R.layout.item_message_to_location, null);
            holder.time = ((TextView) convertView.findViewById(R.id.message_location_time));
            holder.image = ((ImageView) convertView.findViewById(R.id.message_location_img));
            holder.avatar = ((CircleImageView) convertView.findViewById(R.id.message_location_avatar));
            holder.state = ((ImageView) convertView.findViewById(R.id.message_location_state));
            holder.content = ((TextView) convertView.findViewById(R.id.message_location_msg));

            convertView.setTag(holder);
        }

        if (getMapImage() != null) {
            holder.image.setImageBitmap(getMapImage());
        } else {
            try {
                File mapFile = FileUtils.getMapFile(getMessageId(), inflater.getContext(), location);
                if (mapFile.exists()) {
                    setMapImage(BitmapUtils.loadBitmap(mapFile.getPath(), 256 * 1024));
                    holder.image.setImageBitmap(getMapImage());
                } else {
                    holder.image.setImageResource(R.drawable.chat_map_default_bg);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        holder.image.setOnClickListener(new LocationImageClickListener(this, location, inflater.getContext()));
        holder.image.setOnLongClickListener(null);

        if (location != null) {
            holder.content.setText(location.getAddress());
        }

        holder.avatar.setOnClickListener(new ProfileClickListener(this, getJid(), inflater.getContext()));
        int type = new RosterStore(convertView.getContext()).getType(getJid());
        holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(convertView.getContext(), type));
        holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
        // Here the default-icon test is isLocalOnlyTypeCode or isKnownCodeValue rather than
        // isDefaultAvatar; when both are false the cached avatar is used, falling back to the
        // default icon with no avatar request.
        if (DeviceCapabilityUtils.isLocalOnlyTypeCode(type)
                || DeviceCapabilityUtils.isKnownCodeValue(type)) {
            holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
        } else {
            if (AvatarCache.getInstance(convertView.getContext()).getAvatar(getJid()) == null) {
                holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
            } else {
                holder.avatar
                        .setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(getJid()));
            }
        }

        if (isShowTime()) {
            holder.time.setText(getTime());
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // Example: 128 shows the resend icon, while 0 and 64 hide it; any other value leaves the
        // visibility set by the previous binding of a reused row.
        switch (sendState) {
            case 0:
                holder.state.setVisibility(View.GONE);
                break;
            case 64:
                holder.state.setVisibility(View.GONE);
                break;
            case 128:
                holder.state.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // This item is passed twice, as the location item and as the generic message; the dialog
        // callback reads the status through the first.
        holder.state.setOnClickListener(new ResendClickListener3(this, inflater.getContext(), this));

        return convertView;
    }

    public Bitmap getMapImage() {
        return mapImage;
    }

    public GeoPoint getLocation(){
        return location;
    }

    /**
     * Returns the same GeoPoint as getLocation, so it can be null.
     */
    public GeoPoint getRecord() {
        return getLocation();
    }
}
