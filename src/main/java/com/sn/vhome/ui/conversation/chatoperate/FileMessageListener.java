/*
 * Reacts to taps and previews on message items in SubMessageBox. A DetailItem's width selects the
 * kind of message, and height, ratio, caption, path and ext carry its details. A tap on kind 2
 * opens a local file, offers a download or shows an error; kind 1 opens VoteResult and closes the
 * box; kind 4 launches a live or recorded player for a device video. Preview handles kind 2 alone
 * and offers sharing for an existing file.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.FileEntry;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.ui.conversation.vote.VoteResult;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.ipc.MediaPlayer;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.File;

class FileMessageListener implements MessageActionListener {

    final SubMessageBox box;

    FileMessageListener(SubMessageBox box) {
        this.box = box;
    }

    @Override
    public void onItemClick(Object data) {
        DetailItem item = (DetailItem) data;

        Logger.debug(SubMessageBox.TAG, "body:" + item.iconUrl
                + ";boxData:" + item.path
                + ";type:" + item.height);
        // Within width 2, height picks the case: 1 and 4 open the local file named by caption, 3
        // goes to the download detail when path is set, and 2 or any other value only shows an
        // error.
        if (item.width == 2) {
            switch (item.height) {
                case 1:
                    if (item.caption == null) {
                        box.showToast(R.string.file_error_not_find);
                    } else {
                        File videoFile = new File(item.caption);
                        if (videoFile.exists()) {
                            FileUtils.openFile(box, videoFile);
                        } else {
                            box.showToast(R.string.file_error_not_exist);
                        }
                    }
                    break;

                case 3:
                    if (item.path == null) {
                        box.showToast(R.string.file_error_not_find);
                    } else {
                        box.showMessageDetail(R.string.download, item);
                    }
                    break;

                case 4:
                    if (item.caption == null) {
                        box.showToast(R.string.file_error_not_find);
                    } else {
                        File imgFile = new File(item.caption);
                        if (imgFile.exists()) {
                            FileUtils.openFile(box, imgFile);
                        } else {
                            // Unlike case 1, a missing file here opens the message detail with a
                            // download prompt instead of a toast.
                            box.showMessageDetail(R.string.file_error_not_find_download, item);
                        }
                    }
                    break;

                case 2:
                    box.showToast(R.string.file_error_not_exist);
                    break;
                default:
                    box.showToast(R.string.file_error_not_find);
                    break;
            }
        } else if (item.width == 1) {
            // Height 4 is ignored for width 1; otherwise the vote id in path and the box's
            // conversation id go to VoteResult.
            if (item.height == 4) {
                return;
            }

            Intent intent = new Intent(box, VoteResult.class);
            intent.putExtra("vhome.vote.vid", item.path);
            intent.putExtra("vhome.vote.cid", box.conversationId);

            box.startActivity(intent);
            // The box finishes after launching, so this screen instance is not on the back stack
            // when VoteResult closes.
            box.finish();
        } else if (item.width == 4) {
            if (item.ext == null) {
                return;
            }

            if (MediaType.Picture.getValue() == item.ratio) {
            }
            if (MediaType.Video.getValue() == item.ratio) {
                try {
                    // Summary stripped of the vhome domain gives the node uid, which the data
                    // manager maps to the device uid, and source is the sub-device id. findDevice
                    // may return null, in which case the type and name extras are left out.
                    DeviceDataManager dataManager = DeviceDataManager.getInstance(box.app);
                    String nodeUid = JidUtils.stripVhomeDomain(item.summary);
                    String deviceUid = dataManager.getDeviceUid(nodeUid);
                    String subDid = item.source;

                    DeviceInfo2 deviceInfo = dataManager.findDevice(deviceUid, subDid);

                    // A null caption means a live stream sent to IpcPlayer; otherwise caption
                    // becomes the play day for recorded playback.
                    if (item.caption == null) {
                        //直播
                        FileEntry mediaItem = new FileEntry();
                        mediaItem.setPath(item.ext);
                        Intent intent = new Intent(box, IpcPlayer.class);
                        intent.putExtra(IntentKey.did.getKey(), deviceUid);
                        intent.putExtra(IntentKey.nid.getKey(), nodeUid);
                        intent.putExtra(IntentKey.subDid.getKey(), subDid);
                        if (deviceInfo != null) {
                            intent.putExtra(IntentKey.type.getKey(), deviceInfo.getDeviceType());
                            intent.putExtra(IntentKey.name.getKey(), deviceInfo.getDisplayText());
                        }
                        box.startActivity(intent);
                    } else {
                        //点播
                        String[] items = item.ext.split("/");
                        Intent intent = new Intent(box, MediaPlayer.class);
                        intent.putExtra(IntentKey.did.getKey(), deviceUid);
                        intent.putExtra(IntentKey.nid.getKey(), nodeUid);
                        intent.putExtra(IntentKey.subDid.getKey(), subDid);
                        if (items.length > 7 && items[6] != null) {
                            intent.putExtra("PLAY_DAY", item.caption);
                            intent.putExtra("PLAY_SEC", Long.valueOf(TextHelper.parseTimeToSeconds(items[6])));
                        }
                        if (deviceInfo != null) {
                            intent.putExtra(IntentKey.type.getKey(), deviceInfo.getDeviceType());
                            intent.putExtra(IntentKey.name.getKey(), deviceInfo.getDisplayText());
                        }
                        box.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemPreview(Object data) {
        DetailItem item = (DetailItem) data;

        Logger.debug(SubMessageBox.TAG, "body:" + item.iconUrl
                + ";boxData:" + item.path
                + ";type:" + item.height);
        // Preview acts only on width 2: height 1 offers the share dialog for an existing local
        // file, height 2 reports the file missing, and other heights do nothing.
        if (item.width == 2) {
            switch (item.height) {
                case 1:
                    if (item.caption == null) {
                        box.showToast(R.string.file_error_not_find);
                    } else {
                        File videoFile = new File(item.caption);
                        if (videoFile.exists()) {
                            box.showShareDialog(videoFile);
                        } else {
                            box.showToast(R.string.file_error_not_exist);
                        }
                    }
                    break;

                case 2:
                    box.showToast(R.string.file_error_not_exist);
                    break;
                default:
                    break;
            }
        }
    }
}
