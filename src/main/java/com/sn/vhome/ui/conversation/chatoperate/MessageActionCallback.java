/*
 * Turns taps and long presses on message rows into actions on the message box screen. Each item's
 * width picks the category (2 file, 1 vote, 4 alarm), and height carries the file state, the same
 * way the adapter draws the row. File taps open the local copy, offer a download prompt or show an
 * error toast. Vote taps open the vote result screen, and alarm taps open the media player for the
 * device that raised the alarm. Long presses act only on files and offer a share dialog.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.FileEntry;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.conversation.vote.VoteResult;
import com.sn.vhome.ui.ipc.MediaPlayer;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.File;

class MessageActionCallback implements MessageActionListener {
	final MessageBox owner;
	
	MessageActionCallback(MessageBox owner){
		this.owner=owner;
	}
	
	@Override
	public void onItemClick(Object data) {
		// The cast assumes every row item is a detail item, as the adapter also does.
		DetailItem detail = (DetailItem) data;
		Logger.debug(MessageBox.TAG,"body:" + detail.iconUrl + ";boxData:"
				+ detail.path + ";type:" + detail.height);
		if (detail.width == 2) { //文件类型
			switch (detail.height) {
			// State 1: caption holds the local path, and the file is opened only if it still
			// exists on disk.
			case 1:
				if (detail.caption != null) {
					File file = new File(detail.caption);
					if (file.exists()) {
						FileUtils.openFile(owner, file);
					} else {
						owner.showToast(R.string.file_error_not_exist);
					}
				} else {
					owner.showToast(R.string.file_error_not_find);
				}
				break;
			case 2:
				owner.showToast(R.string.file_error_not_exist);
				break;
			// State 3: the download prompt is shown only when the item has a remote path to fetch.
			case 3:
				if (detail.path != null) {
					owner.showMessageDetail(R.string.download, detail);
				} else {
					owner.showToast(R.string.file_error_not_find);
				}
				break;
			
			// 点击已下载
			case 4:
				// If the downloaded copy is gone, the prompt offers to download it again instead
				// of opening it.
				if (detail.caption != null) {
					File file = new File(detail.caption);
					if (file.exists()) {
						FileUtils.openFile(owner, file);
					} else {
						owner.showMessageDetail(R.string.file_error_not_find_download,
								detail);
					}
				} else {
					owner.showToast(R.string.file_error_not_find);
				}
				break;
			default:
				owner.showToast(R.string.file_error_not_find);
				break;
			}
		} else if (detail.width == 1) {  //投票类型
			// Votes in state 4 are not opened; the adapter also draws them with a plain white
			// background.
			if (detail.height != 4) {
				Intent intent = new Intent(owner, VoteResult.class);
				intent.putExtra("vhome.vote.vid", detail.path);
				intent.putExtra("vhome.vote.cid",
						owner.conversationId);
				owner.startActivity(intent);
				// Finishing this screen after starting the result screen means back navigation
				// does not return to the message box.
				owner.finish();
			}
		} else if (detail.width == 4) { // 消息中心跳转到ipc类型
			if (null != detail.ext) {
				if (MediaType.Picture.getValue() == detail.ratio) {
				}
				// Only video alarms navigate; ext holds the media path that is split below.
				if (MediaType.Video.getValue() == detail.ratio) {
					try {
						DeviceDataManager dom = DeviceDataManager
								.getInstance(owner.app);
						// summary has its domain stripped to give the node id, which is used to
						// look up the device uid. source names the sub-device.
						String nid = JidUtils.stripVhomeDomain(detail.summary);
						String did = dom.getDeviceUid(nid);
						String subDeviceId = detail.source;
						
						DeviceInfo2 device = dom.findDevice(did, subDeviceId);
						// Without a caption the player gets only the device identifiers and no
						// start position.
						if (detail.caption == null) {
							FileEntry fileEntry = new FileEntry();
							fileEntry.setPath(detail.ext);
							Intent intent = new Intent(owner,
									MediaPlayer.class);
							intent.putExtra(IntentKey.did.getKey5(), did);
							intent.putExtra(IntentKey.nid.getKey5(), nid);
							intent.putExtra(IntentKey.subDid.getKey5(), subDeviceId);
							if(device!=null){
								intent.putExtra(IntentKey.type.getKey5(), device.getDeviceType());
								intent.putExtra(IntentKey.name.getKey5(), device.getDisplayText());
							}
							owner.startActivity(intent);
						} else {
							String[] urls = detail.ext.split("/");
							
							Intent intent = new Intent(owner,
								MediaPlayer.class);
							intent.putExtra(IntentKey.did.getKey5(), did);
							intent.putExtra(IntentKey.nid.getKey5(), nid);
							intent.putExtra(IntentKey.subDid.getKey5(), subDeviceId);
							// The start position comes from the seventh path segment. For ext
							// "a/b/c/d/e/f/g/h" the split gives 8 parts, so urls[6] is "g", which
							// is parsed to seconds and sent with caption as the day.
							if(urls.length>7&&urls[6]!=null){
								intent.putExtra("PLAY_DAY", detail.caption);
								intent.putExtra("PLAY_SEC", Long.valueOf(TextHelper.parseTimeToSeconds(urls[6])));
							}
							if(device!=null){
								intent.putExtra(IntentKey.type.getKey5(), device.getDeviceType());
								intent.putExtra(IntentKey.name.getKey5(), device.getDisplayText());
							}
							owner.startActivity(intent);
						}
						
					} catch (Exception e) {
						// Any lookup or parsing failure is only logged, so the tap then opens
						// nothing.
						e.printStackTrace();
					}

				}
			}
		}
	}

	@Override
	public void onItemPreview(Object data) {
		DetailItem detail = (DetailItem) data;
		Logger.debug(MessageBox.TAG,"body:" + detail.iconUrl + ";boxData:"
				+ detail.path + ";type:" + detail.height);
		// A long press acts only on files in state 1 (share, if the local copy exists) or state 2
		// (missing-file toast); other states do nothing.
		if (detail.width == 2) { // 文件类型
			switch (detail.height) {
			case 1:// 已经下载到本地
				if (detail.caption != null) {
					File file = new File(detail.caption);
					if (file.exists()) {
						owner.showShareDialog(file);
					} else {
						owner.showToast(R.string.file_error_not_exist);
					}
				} else {
					owner.showToast(R.string.file_error_not_find);
				}
				break;
			case 2:// 本地不存在
				owner.showToast(R.string.file_error_not_exist);
				break;
			}
		}
	}
}
