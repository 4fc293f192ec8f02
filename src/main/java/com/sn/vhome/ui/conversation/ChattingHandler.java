/*
 * Applies updates to the Chatting screen that arrive as Handler messages, choosing the action by
 * msg.what. Each case reads its payload from msg.obj, arg1/arg2 or the message's Bundle. It then
 * changes the shared chatItems list, the message items in it, or Chatting's map, input and title
 * widgets, and refreshes the list adapter through notifyDataSetChanged or updateItems. Lookups go
 * through Chatting's indexOfMessage, indexOfMessageId and indexOfRecord, and the cases that use
 * them skip the item update when the result is -1. Status changes are written back through
 * chatting.saveMessage, or through nexusService when that field is non-null.
 */
package com.sn.vhome.ui.conversation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sn.vhome.R;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.message.AudioMessage;
import com.sn.vhome.widgets.message.ButtonMessageItem;
import com.sn.vhome.widgets.message.FileMessage;
import com.sn.vhome.widgets.message.LocationMessageItem;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.PictureMessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.xml.GrantResult;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Chatting handler
 */
class ChattingHandler extends Handler {

    /**
     * The screen this handler drives; its list, adapter and widgets must exist before messages
     * arrive, since no case checks them for null apart from nexusService, mapView and marker.
     */
    final Chatting chatting;

    ChattingHandler(Chatting chatting) {
        this.chatting = chatting;
    }

    /**
     * Dispatches on msg.what; a code with no matching case is dropped silently because the switch
     * has no default branch. The casts on msg.obj assume each sender posts the payload type its
     * case expects, and a mismatch throws ClassCastException on this handler's thread.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Case 0 delivers a full reload: the pull-to-refresh spinner is stopped first,
                // then chatItems is replaced wholesale rather than merged.
                chatting.pullView.onRefreshComplete();
                List<MessageItem> items = (List<MessageItem>) msg.obj;
                chatting.chatItems.clear();
                chatting.chatItems.addAll(items);
                chatting.adapter.notifyDataSetChanged();
                // The size check avoids setSelection(-1) on an empty conversation; otherwise the
                // list jumps to the newest message at the end.
                if (chatting.chatItems.size() > 0) {
                    chatting.messageList.setSelection(chatting.chatItems.size() - 1);
                }
                Logger.debug(Chatting.TAG, "Chatting: load message success");
            }
            break;

            case 1:
                // Case 1 reports a load failure: the refresh is still completed so the spinner
                // does not stay visible, and the payload string is shown as a toast.
                chatting.pullView.onRefreshComplete();
                String cannt = (String) msg.obj;
                chatting.showToast(cannt);
                break;

            case 2: {
                // Case 2 appends a newly created item and passes its status record to
                // nexusService.sendMessage when the service is non-null; a null payload is
                // ignored.
                MessageItem newItem = (MessageItem) msg.obj;
                if (newItem != null) {
                    chatting.chatItems.add(newItem);
                    chatting.adapter.updateItems(chatting.chatItems);
                    if (chatting.nexusService != null)
                        chatting.nexusService.sendMessage(newItem.getStatus());
                    // Scrolling uses the size after the add, so it lands on the item just
                    // appended.
                    chatting.messageList.setSelection(chatting.chatItems.size() - 1);
                }
            }
            break;

            case 3:
                chatting.pullView.onRefreshComplete();
                List<MessageItem> loadMoreItems = (List<MessageItem>) msg.obj;
                // Case 3 prepends an older page at index 0, keeping the existing items after it.
                chatting.chatItems.addAll(0, loadMoreItems);
                chatting.adapter.notifyDataSetChanged();
                // With n prepended items, index n-1 is the last of them, directly above the
                // previously first message; for example, 20 loaded items select position 19, so
                // the view stays near where the user was reading.
                chatting.messageList.setSelection(loadMoreItems.size() - 1);
                break;

            // Sets state 0 on the matching item; the item class is picked from the "type" field of
            // the JSON held in iconUrl: 0 text, 1 picture, 2 audio, 8 location.
            case 5: {
                final SortableItem msgRecord = (SortableItem) msg.obj;
                // indexOfMessage yields -1 when the record is not in chatItems; the range check
                // rejects that and any index past the end.
                int index = chatting.indexOfMessage(msgRecord);
                if (index >= 0 && index < chatting.chatItems.size()) {
                    try {
                        JSONObject mMsgSOAObj = new JSONObject(msgRecord.iconUrl);
                        // The value under "type" is cast to Integer, so it must be a JSON integer.
                        // Any other type number leaves the item unchanged, and an item whose class
                        // does not match the type throws ClassCastException.
                        if (0 == (Integer) mMsgSOAObj.get("type")) {
                            ((TextMessageItem) chatting.chatItems.get(index)).setState(0);
                        } else if (1 == (Integer) mMsgSOAObj.get("type")) {
                            ((PictureMessageItem) chatting.chatItems.get(index)).setSendState(0);
                        } else if (2 == (Integer) mMsgSOAObj.get("type")) {
                            ((AudioMessage) chatting.chatItems.get(index)).setState(0);
                        } else if (8 == (Integer) mMsgSOAObj.get("type")) {
                            ((LocationMessageItem) chatting.chatItems.get(index)).setSendState(0);
                        }
                    } catch (JSONException e) {
                        // A malformed iconUrl or a missing "type" key ends up here; the adapter is
                        // still refreshed below with the state unchanged.
                        e.printStackTrace();
                    }
                    chatting.adapter.updateItems(chatting.chatItems);
                }
            }
            break;

            case 6: {
                // Case 6 mirrors case 5 but writes state 128, and it checks only for -1 rather
                // than the full index range.
                SortableItem msgRecord = (SortableItem) msg.obj;
                int index = chatting.indexOfMessage(msgRecord);
                if (index != -1) {
                    try {
                        JSONObject mMsgSOAObj = new JSONObject(msgRecord.iconUrl);
                        if (0 == (Integer) mMsgSOAObj.get("type")) {
                            ((TextMessageItem) chatting.chatItems.get(index)).setState(128);
                        } else if (1 == (Integer) mMsgSOAObj.get("type")) {
                            ((PictureMessageItem) chatting.chatItems.get(index)).setSendState(128);
                        } else if (2 == (Integer) mMsgSOAObj.get("type")) {
                            ((AudioMessage) chatting.chatItems.get(index)).setState(128);
                        } else if (8 == (Integer) mMsgSOAObj.get("type")) {
                            ((LocationMessageItem) chatting.chatItems.get(index)).setSendState(128);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    chatting.adapter.updateItems(chatting.chatItems);
                }
            }
            break;

            case 7:
                chatting.showToast((String) msg.obj);
                break;

            case 8: {
                // 更新该消息的UI
                int index = chatting.indexOfMessageId((Integer) msg.obj);
                // Case 8 finds the item by its integer message id rather than by record, and it
                // picks the setter from the item's runtime class, so no JSON parsing is needed.
                if (index != -1) {
                    MessageItem item = (MessageItem) chatting.chatItems.get(index);

                    // Classes other than the four listed keep their state but are still refreshed
                    // and saved below.
                    if (item instanceof TextMessageItem) {
                        ((TextMessageItem) item).setState(64);
                    } else if (item instanceof PictureMessageItem) {
                        ((PictureMessageItem) item).setSendState(64);
                    } else if (item instanceof AudioMessage) {
                        ((AudioMessage) chatting.chatItems.get(index)).setState(64);
                    } else if (item instanceof LocationMessageItem) {
                        ((LocationMessageItem) chatting.chatItems.get(index)).setSendState(64);
                    }

                    chatting.adapter.updateItems(chatting.chatItems);
                    // saveMessage runs after the state change, so the item is persisted with state
                    // 64 already set.
                    chatting.saveMessage(item);
                }
            }
            break;

            case 9: {
                // Case 9 reports progress for a picture message: arg1 carries the value and obj
                // the record. The matched item must be a PictureMessageItem or the cast fails.
                int progress = msg.arg1;
                int index = chatting.indexOfMessage((SortableItem) msg.obj);
                if (index != -1) {
                    PictureMessageItem tmp = (PictureMessageItem) chatting.chatItems.get(index);
                    tmp.setProgress(progress);
                    chatting.adapter.notifyDataSetChanged();
                }
            }
            break;

            case 10: {
                SortableItem delMessageItem = (SortableItem) msg.obj;
                int idx = chatting.indexOfMessage(delMessageItem);
                if (idx != -1) {
                    // Deleting the last item has no successor, so the time-label handoff is
                    // skipped for it.
                    if (idx != chatting.chatItems.size() - 1) {
                        MessageItem delMsItem = (MessageItem) chatting.chatItems.get(idx);
                        MessageItem tmp = (MessageItem) chatting.chatItems.get(idx + 1);
                        // When the removed item carried the visible time label, the following item
                        // takes it over, so the time display is not lost with the removal.
                        if (delMsItem.isShowTime()) {
                            if (!tmp.isShowTime()) {
                                tmp.setShowTime(true);
                            }
                        }
                    }
                    // Removal happens after idx + 1 has been read, because removing first would
                    // shift the successor into idx.
                    chatting.chatItems.remove(idx);
                    chatting.adapter.updateItems(chatting.chatItems);
                }
            }
            break;

            case 11:
                // Case 11 sweeps every item. Each of the four types still in state 64 is moved to
                // 128 and written back through nexusService.updateMessage, so the stored record
                // matches the list.
                for (Object o : chatting.chatItems) {
                    // 状态为64的消息重置为128
                    if (o instanceof TextMessageItem) {
                        TextMessageItem item = (TextMessageItem) o;
                        if (item.getState() == 64) {
                            item.setState(128);
                            if (chatting.nexusService != null)
                                chatting.nexusService.updateMessage(item.getStatus());
                        }
                    }
                    if (o instanceof PictureMessageItem) {
                        PictureMessageItem item = (PictureMessageItem) o;
                        if (item.getSendState() == 64) {
                            item.setSendState(128);
                            if (chatting.nexusService != null)
                                chatting.nexusService.updateMessage(item.getStatus());
                        }
                    }
                    if (o instanceof AudioMessage) {
                        AudioMessage item = (AudioMessage) o;
                        if (item.getState() == 64) {
                            item.setState(128);
                            if (chatting.nexusService != null)
                                chatting.nexusService.updateMessage(item.getStatus());
                        }
                    }
                    if (o instanceof LocationMessageItem) {
                        LocationMessageItem item = (LocationMessageItem) o;
                        if (item.getSendState() == 64) {
                            item.setSendState(128);
                            if (chatting.nexusService != null)
                                chatting.nexusService.updateMessage(item.getStatus());
                        }
                    }
                    // The refresh sits inside the loop, so it runs once per iteration.
                    chatting.adapter.notifyDataSetChanged();
                }
                break;

            case 12: {
                // Case 12 inserts @-mentions; atMembers is cleared even when the new list is null
                // or empty, so any earlier selection is dropped in every case.
                chatting.atMembers.clear();
                List<HomeItem> atList = (List<HomeItem>) msg.obj;
                if (atList != null && atList.size() > 0) {
                    chatting.atMembers.addAll(atList);

                    // arg1 controls only the first name's leading "@", and every later name always
                    // gets one. With members A and B, arg1 1 appends "@A @B " and arg1 0 appends
                    // "A @B ".
                    int needAt = msg.arg1;
                    String showList = "";
                    if (needAt == 1) {
                        showList += "@";
                    }
                    HomeItem member = chatting.atMembers.get(0);
                    // Each name is the member's summary, or the local part of its title when
                    // summary is null, followed by a space.
                    showList += (member.summary == null ? JidUtils.getLocalPart(member.title) : member.summary) + " ";
                    for (int i = 1; i < chatting.atMembers.size(); ++i) {
                        member = chatting.atMembers.get(i);
                        showList += "@" + (member.summary == null ? JidUtils.getLocalPart(member.title) : member.summary) + " ";
                    }
                    chatting.messageInput.append(showList);
                    // The soft keyboard is toggled with HIDE_NOT_ALWAYS only when arg1 is 0.
                    if (needAt == 0) {
                        InputMethodManager imm = (InputMethodManager) chatting.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
            break;
            case 15:
                // Case 15 returns the audio button to its unselected state with the chat_audio_in
                // text and hides voiceLayout.
                chatting.audioButtonText.setSelected(false);
                chatting.audioButtonText.setText(chatting.getResources().getString(R.string.chat_audio_in));
                chatting.voiceLayout.setVisibility(View.GONE);
                break;

            case 17:
                if (msg.obj != null) {
                    // Case 17 takes the new nickname from obj's toString and shows it in the title
                    // bar; a null payload keeps the current nickname.
                    chatting.conversationNick = msg.obj.toString();
                    chatting.getTitleBar().setTitleTag(chatting.conversationNick);
                }
                break;
            case 18: {
                Map<String, String> sendKV = (Map<String, String>) msg.obj;
                // Case 18 carries a map with "id" and "res"; Integer.valueOf throws
                // NumberFormatException if "id" is missing or not numeric.
                int sendIndex = chatting.indexOfMessageId(Integer.valueOf(sendKV.get("id")));
                String sendRes = sendKV.get("res");
                if (sendIndex != -1) {
                    MessageItem tipMsgItem = (MessageItem) chatting.chatItems.get(sendIndex);
                    if (tipMsgItem instanceof ButtonMessageItem) {
                        // Only the allow and notAllow results change the button, and both collapse
                        // it to a single unclickable label. Any other or null result leaves it as
                        // it is but still refreshes the list.
                        if (sendRes != null && sendRes.equals(GrantResult.allow.toString())) {
                            ((ButtonMessageItem) tipMsgItem).setDualButtons(false);
                            ((ButtonMessageItem) tipMsgItem).setSecondButtonActive(false);
                            ((ButtonMessageItem) tipMsgItem).setClickable(false);
                            ((ButtonMessageItem) tipMsgItem).setButtonTexts(chatting.getString(R.string.allow_already), "");
                        } else if (sendRes != null && sendRes.equals(GrantResult.notAllow.toString())) {
                            ((ButtonMessageItem) tipMsgItem).setDualButtons(false);
                            ((ButtonMessageItem) tipMsgItem).setSecondButtonActive(false);
                            ((ButtonMessageItem) tipMsgItem).setClickable(false);
                            ((ButtonMessageItem) tipMsgItem).setButtonTexts(chatting.getString(R.string.refuse_already), "");
                        }
                    }
                    chatting.adapter.notifyDataSetChanged();
                }
            }
            break;
            // Case 19 has no break, so after dismissing the progress dialog it falls through to
            // case 20's adapter refresh.
            case 19:
                chatting.dismissProgressDialog();
            case 20:
                chatting.adapter.notifyDataSetChanged();
                break;

            case 21:
                // Case 21 makes the input focusable, focuses it and opens the keyboard for it.
                chatting.messageInput.setFocusable(true);
                chatting.messageInput.setFocusableInTouchMode(true);
                chatting.messageInput.requestFocus();
                // The InputMethodManager is fetched through the static Chatting.instance rather
                // than the chatting field.
                InputMethodManager imm = (InputMethodManager) Chatting.instance
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(chatting.messageInput, 0);
                break;

            //显示地图消息快照
            case 22:
                Bundle data = msg.getData();
                // Case 22 takes the snapshot's record from the Bundle under "record" and the
                // bitmap from obj.
                GeoPoint snpRecord = (GeoPoint) data.get("record");
                Bitmap snpBitmap = (Bitmap) msg.obj;
                int pos = chatting.indexOfRecord(snpRecord);
                if (pos != -1) {
                    ((LocationMessageItem) chatting.chatItems.get(pos)).setMapImage(snpBitmap);
                    chatting.adapter.notifyDataSetChanged();
                    // mapRecords is consumed from its head: when this snapshot belongs to the
                    // first pending record, that record is removed and both mapLoading and
                    // mapRequested are reset for the next record.
                    if (chatting.mapRecords.size() > 0 && chatting.mapRecords.get(0).equals(snpRecord)) {
                        chatting.mapRecords.remove(0);
                        Logger.debug(Chatting.TAG, "Baidu :Record Remove. record.size = " + chatting.mapRecords.size());
                        chatting.mapLoading = false;
                        chatting.mapRequested = false;
                    }
                }
                break;

            //显示地图UI
            case 23:
                //隐藏列表界面
                chatting.chatLayout.setVisibility(View.GONE);
                //显示地图
                if ((null != chatting.mapView) && (chatting.mapView.getVisibility() != View.VISIBLE)) {
                    // sendDisplayMessage is called only while the map is not yet visible, so
                    // repeated case 23 messages do not request it again.
                    chatting.sendDisplayMessage(View.VISIBLE);
                    Logger.debug(Chatting.TAG, "Baidu : Map view visiable!");
                }
                //显示文字
                GeoPoint record = (GeoPoint) msg.obj;
                // Case 23 remembers the shown record in lastRecord, which the map button listener
                // reuses to recentre the map.
                chatting.lastRecord = record;
                chatting.getTitleBar().setTitleTag(R.string.location_info);
                //显示右上角的刷新按钮
                chatting.titleBarItem.setIcon(R.drawable.titlebar_ic_reset);
                chatting.titleBarItem.show();
                //显示地图范围
                LatLng pt = new LatLng(record.getLongitude(), record.getLatitude());
                // The marker is created once and afterwards only moved, so the map keeps a single
                // marker overlay however many locations are shown.
                if (null == chatting.marker) {
                    // create marker for first time.
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
                    MarkerOptions options = new MarkerOptions().position(pt).icon(bd).draggable(true);
                    chatting.marker = (Marker) chatting.baiduMap.addOverlay(options);
                } else {
                    chatting.marker.setPosition(pt);
                }

                // Zoom level 16 is applied first and the centre is then moved to the point, as two
                // separate map-status updates.
                chatting.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                chatting.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pt));
                // mapShown switches the map button's click from opening device info to recentring
                // the map.
                chatting.mapShown = true;
                break;

            case 24:
                chatting.finish();
                break;

            case 25:
                // Case 25 applies a View visibility constant, sent as an Integer in obj, directly
                // to mapView.
                int userSet = ((Integer) msg.obj).intValue();
                chatting.mapView.setVisibility(userSet);
                break;

            case 26:
                String pisId = (String) msg.obj;
                if (pisId != null) {
                    // Case 26 refreshes a picture message by its id string; findVoiceMessage
                    // returns the PictureMessageItem, or null when none matches.
                    PictureMessageItem mItem = chatting.findVoiceMessage(pisId);
                    if (mItem != null) {
                        File file = new File(FileUtils.getCachedImagePath(chatting.getApplicationContext(), mItem.getUrl(), mItem.getFileName()));
                        String fileUrl = FileUtils.getImagePath(chatting.getApplicationContext(), mItem.getUrl(), mItem.getFileName());
                        File fUrl = new File(fileUrl);
                        // The image at getImagePath must exist and be non-empty, since File.length
                        // is 0 for a missing file; otherwise the item is left as it is.
                        if (fUrl != null && fUrl.length() != 0) {
                            Bitmap bitmap = null;
                            try {
                                // The cached copy is preferred when it exists, with the full image
                                // path as the fallback; both loads use the same size argument.
                                if (file.exists()) {
                                    bitmap = BitmapUtils.loadBitmap(file.getPath(), 1048576);
                                } else {
                                    bitmap = BitmapUtils.loadBitmap(fileUrl, 1048576);
                                }
                            } catch (OutOfMemoryError e) {
                                // An OutOfMemoryError while decoding leaves bitmap null, and that
                                // null is still set on the item below.
                                e.printStackTrace();
                            }

                            mItem.setPicture(bitmap);
                            chatting.adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

            case 29:
                // Case 29 marks a finished download: obj holds the file URL used as the match key,
                // and the Bundle gives the directory and file name the file was saved to.
                String key = (String) msg.obj;
                Bundle fileData = msg.getData();
                String saveDir = fileData.getString("saveDir");
                String fileName = fileData.getString("fileName");
                final File downloadFile = new File(saveDir, fileName);
                if (key != null) {
                    for (Object o : chatting.chatItems) {
                        if (o instanceof FileMessage) {
                            FileMessage item = (FileMessage) o;
                            // Every FileMessage with the same URL is updated, so duplicate
                            // messages for one file all show as downloaded.
                            if ((item.getUrl() != null) && (item.getUrl().equals(key))) {
                                item.setStatus(chatting.getString(R.string.file_download));

                                item.setShowing(true);
                                item.setDownloaded(true);
                                // File and size are set only if the saved file is present;
                                // otherwise the item is marked downloaded without them.
                                if (downloadFile != null && downloadFile.exists()) {
                                    item.setFile(downloadFile);
                                    item.setSize(downloadFile.length());
                                }
                            }
                        }
                    }
                }
                chatting.adapter.notifyDataSetChanged();
                break;

            case 30:
                // Case 30 shows the failure text from "msg" even when "url" is null; matching file
                // items revert to the not-downloaded status text.
                Bundle dataFailure = msg.getData();
                //下载文件URL
                String downFailureUrl = dataFailure.getString("url");
                String info = dataFailure.getString("msg");
                chatting.showToast(info);
                if (downFailureUrl != null) {
                    for (Object item : chatting.chatItems) {
                        if (item instanceof FileMessage) {
                            FileMessage fileItem = (FileMessage) item;
                            if (fileItem.getUrl() != null && fileItem.getUrl().equals(downFailureUrl)) {
                                fileItem.setStatus(chatting.getString(R.string.file_undownload));
                                fileItem.setShowing(true);
                            }
                        }
                    }
                }
                chatting.adapter.notifyDataSetChanged();
                break;

            case 31:
                // Case 31 reports download progress: arg1 becomes the status text, so 42 shows
                // "42%", and setShowing(false) is applied while the percentage is displayed.
                final String downKey = (String) msg.obj;
                int progress = msg.arg1;
                if (downKey != null) {
                    for (Object item : chatting.chatItems) {
                        if (item instanceof FileMessage) {
                            FileMessage fileItem = (FileMessage) item;
                            if ((fileItem.getUrl() != null) && (fileItem.getUrl().equals(downKey))) {
                                fileItem.setShowing(false);
                                fileItem.setStatus(progress+"%");
                            }
                        }
                    }
                }
                chatting.adapter.notifyDataSetChanged();
                break;

            case 32:
                // Case 32 carries the message id in arg1 and the result in arg2, where 1 means
                // turned on and any other value means turned off.
                int sndIndex = msg.arg1;
                boolean isTurn = msg.arg2==1;
                int sIndex = chatting.indexOfMessageId(sndIndex);
                if (sIndex != -1) {
                    MessageItem tipMsgItem = (MessageItem) chatting.chatItems.get(sIndex);
                    if(tipMsgItem instanceof ButtonMessageItem) {
                        if(isTurn) {
                            ((ButtonMessageItem) tipMsgItem).setDualButtons(false);
                            ((ButtonMessageItem) tipMsgItem).setSecondButtonActive(false);
                            ((ButtonMessageItem) tipMsgItem).setClickable(false);
                            ((ButtonMessageItem) tipMsgItem).setButtonTexts(chatting.getString(R.string.has_turn_on),"");
                        } else {
                            ((ButtonMessageItem) tipMsgItem).setDualButtons(false);
                            ((ButtonMessageItem) tipMsgItem).setSecondButtonActive(false);
                            ((ButtonMessageItem) tipMsgItem).setClickable(false);
                            ((ButtonMessageItem) tipMsgItem).setButtonTexts(chatting.getString(R.string.has_turn_off),"");
                        }
                    }
                    chatting.adapter.notifyDataSetChanged();
                    // The progress dialog is dismissed only when the message id is found in
                    // chatItems.
                    chatting.dismissProgressDialog();
                }
                break;

            case 33:
                // Case 33 closes the progress dialog and shows obj's text as a toast.
                chatting.dismissProgressDialog();
                final String failureTurn = (String) msg.obj;
                chatting.showToast(failureTurn);
                break;
        }
    }
}
