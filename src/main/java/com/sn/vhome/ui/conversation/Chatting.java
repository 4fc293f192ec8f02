/*
 * Runs the chat screen for one conversation: it shows the message history, sends text, picture and
 * voice messages, keeps an unsent draft, offers a long-press menu on each message, and renders map
 * snapshots for location items. Setup happens in exitOnDoubleBack(), registerListeners()
 * subscribes to the service dispatchers, and onRelease() saves the draft and tears everything
 * down. Service callbacks arrive on arbitrary threads and are turned into numbered messages for
 * the ChattingHandler, so view work runs on the thread that created it. The chatItems list is the
 * shared state: it backs ChatItemAdapter, and the index helpers at the end of the class search it.
 */
package com.sn.vhome.ui.conversation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.sn.vhome.R;
import com.sn.vhome.database.AffiliationDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.MentionInfo;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.model.chat.ShareTarget;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.callback.AvatarListener;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.CommandListener;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ImageListener2;
import com.sn.vhome.service.callback.ModelListener2;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.PermissionMapCallback;
import com.sn.vhome.service.callback.RecordListener2;
import com.sn.vhome.service.callback.TokenListener2;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.service.callback.ValueListener3;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.conversation.chatoperate.CheckMember;
import com.sn.vhome.ui.conversation.chatoperate.MessageBox;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.EmoticonManager;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.RichTextBuilder;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.ToastUtil;
import com.sn.vhome.widgets.ConflictNotifier;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.message.AudioMessage;
import com.sn.vhome.widgets.message.ButtonMessageItem;
import com.sn.vhome.widgets.message.FileMessage;
import com.sn.vhome.widgets.message.LocationMessageItem;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.PictureMessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.widgets.scrollgrid.OperateContainer;
import com.sn.vhome.widgets.scrollgrid.OperateItem;
import com.sn.vhome.widgets.scrollview.PullDownListener;
import com.sn.vhome.widgets.scrollview.PullView;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.GrantResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;

@SuppressLint("NewApi")
public class Chatting extends TitleBarActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener,
        BaiduMap.OnMapDrawFrameCallback, BaiduMap.SnapshotReadyCallback, ConnectionCallback, PermissionMapCallback,
        PasswordListener, TokenListener2, AvatarListener, CommandListener, ImageListener2, RecordListener2, ModelListener2, ValueListener3, PullDownListener{
    
	/**
	 * Log tag used with Logger throughout this class.
	 */
	static final String TAG=Chatting.class.getCanonicalName();
	
    /**
     * Conversation identity read from the launching intent in parseIntent(). Comparing it with
     * nexucId decides whether group features (mentions, votes, files, location, voice toggle,
     * title-bar button) are offered.
     */
    String conversationId;
    String conversationUid;
    String conversationNick;
    /**
     * conversationId with its domain removed by JidUtils.stripVhomeDomain. It is used only to look
     * up peerAccount.
     */
    private String jid;
    /**
     * Device uid that DeviceDataManager maps to jid. onCommandSent() reacts only to events for
     * this account, and it is passed to CheckMember as IntentKey.did.
     */
    String peerAccount;
    /**
     * Checked before sending so the send branch runs only while this flag is false.
     */
    boolean sendInProgress = false;
    /**
     * Backing list of ChatItemAdapter. Entries are cast to MessageItem by the search helpers, so
     * only message items may be stored here. onRelease() clears it and sets it to null.
     */
    ArrayList<Object> chatItems = new ArrayList<Object>();
    private boolean loaded = false;
    /**
     * CallbackHub singleton set in initOperateMenu(). onRelease() unregisters this activity from
     * it and then nulls the reference.
     */
    private CallbackHub photoService;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT. It is read back when request 243 returns,
     * because the camera result itself carries no path.
     */
    private Uri pictureUri;
    /**
     * Dispatchers subscribed in registerListeners() and unsubscribed in onRelease().
     */
    private UiEventDispatcher xmppService = UiEventDispatcher.getInstance();
    EventDispatcher5 messageService = EventDispatcher5.getInstance();
    /**
     * Non-null only between startRecording() and stopRecording().
     */
    private MediaRecorder recorder = null;// 录音机
    boolean keyboardShown = false;
    String pendingText = null;
    private ImageView chatSmile = null;// 表情按钮 ；
    boolean voiceInputActive = false;
    /**
     * True when the screen was opened with a draft extra. On release, an empty input then deletes
     * that stored draft instead of leaving it behind.
     */
    private boolean hasDraft = false;
    private String draftText = null;
    /**
     * Members picked for @-mentions, passed to createMessageWithAts when sending. The copy and
     * share actions clear it.
     */
    List<HomeItem> atMembers = new ArrayList<HomeItem>();
    SharedPreferences prefs = null;// 获取自定义的偏好设置 ；
    /**
     * Read from preferences in exitOnDoubleBack(). A conversation equal to this id gets the
     * reduced toolbar, with no mention picker and no title-bar button.
     */
    String nexucId = null;// XMPP 地址 ；
    private int replyMode = -1;
    /**
     * Display name and uid of the member being replied to, filled by the reply menu action.
     */
    private String replyName = null;
    private String replyUid = null;
    MapView mapView = null;// 百度地图 ；
    BaiduMap baiduMap = null;// 地图加载；
    Marker marker = null;// 做标记 ；
    /**
     * Location records waiting for a map snapshot. addRecord() appends without duplicates, and
     * onSnapshotReady() always takes element 0 as the record the snapshot belongs to.
     */
    List<GeoPoint> mapRecords = new ArrayList<GeoPoint>();// 地理坐标记录 ；
    /**
     * Set by onMapDrawFrame() once the map has rendered a frame.
     */
    boolean mapFrameDrawn = false;
    /**
     * True from initMap() until stopMapUpdates() or onRelease() clears it.
     */
    boolean mapActive = false;
    boolean mapLoading = false;
    boolean mapRequested = false;
    /**
     * True while the map replaces the chat layout. onBackPressed() then only returns to the chat
     * instead of leaving the screen.
     */
    boolean mapShown = false;
    GeoPoint lastRecord = null;
    private LinearLayout audioLayout;// 放语音按钮 ；
    TextView audioButtonText;// 语音按钮 ；
    float volumeLevel;// 声音大小
    LinearLayout voiceLayout;
    TextView voiceText;
    ImageView voiceImage;
    private RelativeLayout textLayout;
    PullView pullView;// 滑动
    ListView messageList;// 消息列表
    ChatItemAdapter adapter;// 消息列表适配器
    LinearLayout chatLayout = null;
    /**
     * Parses draft text into plain and styled segments and is told the conversation uid. Released
     * in onRelease().
     */
    public RichTextBuilder draftHelper = null;
    View operatePanel;// 底部 小工具 按钮弹窗
    EditText messageInput;// 文本输入
    private ImageView voiceToggleButton;// 语音按钮
    private Button sendButton;// 发送按钮
    private LinearLayout newMsgLayout;// 最新的消息
    private TextView newMsgText;// 最新一条文本消息
    private TextView newMsgCount;// 最新一条数量
    /**
     * Long-press dialog, built once by showMessageMenu() and then reused. Its buttons route to
     * onClick().
     */
    private Dialog menuDialog;// 弹出的让删除得那个对话框
    private TextView menuTitle;
    private Button deleteButton;
    private Button copyButton;
    private Button replyButton;
    private Button shareFriendButton;
    private Button shareMomentsButton;
    private View replyView;
    private View shareView;
    private View copyView;
    private View deleteView;
    /**
     * Message the long-press menu was opened for. Every menu action in onClick() reads it.
     */
    private MessageItem selectedMessage;
    FaceRelativeLayout faceLayout;// 表情视图
    private ImageView operateModeButton;// 底部弹窗按钮
    private OperateContainer operateContainer;// 底部弹窗视图
	TitleBarImageHolder titleBarItem;
    /**
     * Static list created fresh in exitOnDoubleBack() and set to null in onRelease().
     */
    public static List<String> chatList=null;
    /**
     * Static reference to the open chat screen, set during setup and cleared in onRelease(). The
     * draft restore step calls draftHelper through it.
     */
    public static Chatting instance = null;
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the activity.
     * Callbacks post numbered messages here so view updates run on that thread.
     */
    Handler handler = new ChattingHandler(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
    /**
     * Snapshot loop thread. initMap() starts it, and a Java Thread can be started only once, so
     * initMap() must not run twice on the same instance.
     */
    private Thread mapThread = new Thread(new MapSnapshotLoop(this));

    /**
     * Frees the MediaPlayer held by each audio item in chatItems and nulls it, so no player
     * outlives the screen. It runs during onRelease() before chatItems is cleared.
     */
    private void releaseAudioItems() {
        for (Object chatItem : chatItems) {
            if (chatItem instanceof AudioMessage) {
                AudioMessage audioMessage = (AudioMessage) chatItem;
                if (audioMessage.player != null) {
                    audioMessage.player.release();
                    audioMessage.player = null;
                }
            }
        }
    }
    /**
     * Gets the map from mapView, zooms to level 16, registers this activity for draw-frame
     * callbacks so mapFrameDrawn can be set, then starts the snapshot thread and marks the map
     * active. mapView must already be bound.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));

        baiduMap.setOnMapDrawFrameCallback(this);
        mapThread.start();
        mapActive = true;
    }
    /**
     * Builds the "more" toolbar. Every conversation gets picture and camera entries; any
     * conversation other than nexucId also gets mention, vote, file and location. The integer on
     * each OperateItem is the id FunctionGridClickListener receives. It also subscribes this
     * activity to CallbackHub, which onRelease() undoes.
     */
    private void initOperateMenu() {
        List<OperateItem> items = new ArrayList<>();
        items.add(new OperateItem(getString(R.string.send_picture), 2, R.drawable.chat_icon_photo_btn));
        items.add(new OperateItem(getString(R.string.tack_a_picture), 9, R.drawable.chat_icon_photograph_btn));
        if (conversationId != null && !conversationId.equals(nexucId)) {
            items.add(new OperateItem(getString(R.string.send_mention), 5, R.drawable.chat_icon_at));
            items.add(new OperateItem(getString(R.string.send_vote), 4, R.drawable.chat_icon_vote));
            items.add(new OperateItem(getString(R.string.message_tab_file), 7, R.drawable.chat_icon_file));
            items.add(new OperateItem(getString(R.string.turn_to_location), 8, R.drawable.chat_icon_local_btn));
        }
        operateContainer.setItems(items);
        photoService =CallbackHub.getInstance();
        photoService.addListener(this);
    }

    /**
     * Creates an empty file named like IMG_yyyyMMdd_HHmmss.jpg under chat/<conversationId>/image.
     * On IOException it returns null, and the camera branch checks for that before launching.
     */
    private File createImageFile() {
        File photoFile = null;
        try {
            Date date = new Date(System.currentTimeMillis());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
            String fileName = format.format(date) + ".jpg";
            photoFile = FileUtils.createFile(getApplicationContext(), "chat/" + this.conversationId + "/image", fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photoFile;
    }

    /**
     * Posts handler message 21 with no payload.
     */
    private void sendRefreshMessage() {
        Message msg = this.handler.obtainMessage(21);
        msg.sendToTarget();
    }


    /**
     * Stop record
     */
    final void stopRecording() {
        // Exceptions from stop() are only logged. The recorder is still released and the field
        // cleared.
        try {
            if (this.recorder != null) {
                this.recorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.recorder != null) {
                this.recorder.release();
                this.recorder = null;
            }
        }
    }

    /**
     * Like createImageFile(), but keeps the source file's extension from its first dot onward.
     * "photo.png" gives a new name ending in ".png", "a.b.png" keeps ".b.png", and a name with no
     * dot falls back to ".jpg".
     */
    private File createImageFileFrom(File oFile) {
        File photoFile = null;
        String tmpFileName = oFile.getName();
        try {
            Date date = new Date(System.currentTimeMillis());
							   @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
            String extName;
            if (tmpFileName.indexOf(".") != -1) {
                extName = tmpFileName.substring(tmpFileName.indexOf("."), tmpFileName.length());
            } else {
                extName = ".jpg";
            }
            String fileName = format.format(date) + extName;
            photoFile = FileUtils.createFile(getApplicationContext(), "chat/" + this.conversationId + "/image", fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photoFile;
    }
    /**
     * Picks the file to upload and starts ImageUploadTask. With is_original true, the uri is a
     * gallery content URI: its "_data" column gives the real path, and that file is copied into
     * the chat image folder under a fresh name. Otherwise the uri is the camera's file URI and is
     * used directly. A null uri shows an error toast and sends nothing.
     */
    private void sendPicture(Uri uri, boolean is_original) {
        if (uri == null) {
            showToast(R.string.toast_picture_address_error);
            return;
        }
        try {
            File upload_file;
            if (is_original) {
                upload_file = createImageFile();
                Logger.debug(TAG, "send pic uri:" + uri);
                // Querying the media provider turns the content URI from ACTION_PICK into a file
                // path, which the copy step needs.
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                String original_pic = null;
                if (cursor.moveToFirst()) {
                    original_pic = cursor.getString(cursor.getColumnIndex("_data"));
                }

                if (original_pic != null) {
                    File file = new File(original_pic);
                    if (file.exists()) {
                        upload_file = createImageFileFrom(file);
                        copyFile(file.getPath(), upload_file.getPath());
                    }
                }
            } else {
                upload_file = new File(new URI(uri.toString()));
            }
            // The upload runs on its own thread. Results come back through onNamedModel() or
            // onIndexedText().
            new Thread(new ImageUploadTask(this, upload_file)).start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            Message msg = handler.obtainMessage(7);
            msg.obj = this.getResources().getString(R.string.pic_oom);
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_chatting;
    }

    /**
     * Reads the conversation id, uid and nick extras. jid and peerAccount are derived from the id
     * right away, so later setup and callbacks can rely on all five fields.
     */
    @Override
    public void parseIntent(Intent intent) {
        this.conversationId = getIntent().getStringExtra("vhome.data.conversation.id");
        this.conversationUid = getIntent().getStringExtra("vhome.data.conversation.uid");
        this.conversationNick = getIntent().getStringExtra("vhome.data.conversation.nick");
        this.jid = JidUtils.stripVhomeDomain(this.conversationId);
        this.peerAccount = DeviceDataManager.getInstance(getApplicationContext()).getDeviceUid(this.jid);
    }

    @Override
    public void registerListeners() {
        xmppService.addListener(this);
        messageService.addListener(this);
        EventDispatcher3.getInstance().addListener(this);

    }

    /**
     * Tears down the screen. The unsent input is saved first, while messageInput is still intact.
     * Listeners are then removed and pending handler messages dropped, so no callback or message
     * touches the fields that are nulled afterwards.
     */
    @Override
    public void onRelease() {
        this.mapActive = false;

        // Draft account: for any conversation other than nexucId it is the local part of
        // conversationId joined to XMPP_SERVICE_NAME with "@"; for nexucId it is conversationId
        // itself.
        String account = this.conversationId == null || !this.conversationId.equals(this.nexucId) ? JidUtils.getLocalPart(this.conversationId) + "@" + this.prefs.getString("XMPP_SERVICE_NAME", "") : this.conversationId;
        // Save the unsent input as the conversation draft.
        if (nexusService != null) {
            // Non-blank input, with whitespace ignored, is stored as a draft with unread count 0.
            // An empty or blank input deletes the stored draft only if the screen was opened with
            // one, so conversations without a draft are left alone.
            if (this.messageInput.getText() != null && this.messageInput.getText().toString().trim().length() > 0) {
                Notification2 notification = new Notification2();
                notification.id = this.conversationId;
                notification.uid = account;
                notification.lastDate = System.currentTimeMillis();
                notification.lastChatBody = this.messageInput.getText().toString();
                notification.unreadCount = 0;
                notification.notify = 1;
                notification.draft = this.messageInput.getText().toString();
                nexusService.saveDraft(notification);
            } else if (this.hasDraft && (this.messageInput.getText() == null || this.messageInput.getText().toString().trim().length() == 0)) {
                nexusService.deleteDraft(this.conversationId);
            }

            // Runs whether a draft was saved, deleted or left alone, so the conversation list
            // reflects the final state.
            nexusService.refreshConversations();
        }

        xmppService.removeListener(this);
        messageService.removeListener(this);
        EventDispatcher3.getInstance().removeListener(this);

        // A null token removes every pending callback and message from the handler. Without it a
        // queued message could run after adapter, chatItems or the map have been nulled below.
        this.handler.removeCallbacksAndMessages(null);

        if (faceLayout != null) {
            faceLayout.clearEditText();
            faceLayout.removeAllViews();
            faceLayout = null;
        }

        releaseAudioItems();
        // Clears the shared SendThrottle cache that exitOnDoubleBack() also resets.
        SendThrottle.cache.clear();
        photoService.removeListener(this);
        photoService = null;
        adapter = null;
        instance = null;
        if (chatItems != null) {
            for (Object item : chatItems) {
            }
            chatItems.clear();
            chatItems = null;
        }

        chatList = null;
        mapRecords.clear();
        chatLayout = null;

		baiduMap.clear();
		baiduMap=null;
        marker = null;
        if (this.draftHelper != null) {
            this.draftHelper.release();
            this.draftHelper = null;
        }

        AvatarCache.getInstance(app).clear();

        mapView.removeAllViews();
		mapView.destroyDrawingCache();
        // MapView lifecycle methods must mirror the activity's. onDestroy() releases the map and
        // pairs with the onResume() and onPause() calls below.
        mapView.onDestroy();

        if (this.menuDialog != null && this.menuDialog.isShowing()) {
            this.menuDialog.dismiss();
        }
        this.menuDialog = null;
    }

    /**
     * Loads older messages before the first one shown.
     */
    @Override
    public void onPullDown() {
        // The first chat item is the oldest shown, and its rank is the paging key. With an empty
        // list the whole conversation is loaded instead. Errors are only logged, so a failed pull
        // leaves the list unchanged.
        if (nexusService != null) {
            MessageItem firstItem = null;
            try {
                if (chatItems.size() > 0) {
                    firstItem = (MessageItem) chatItems.get(0);
                }
                if (firstItem == null) {
                    nexusService.loadMessages(conversationId);
                } else {
                    int id = firstItem.getRank();
                    nexusService.loadMoreMessages(conversationId, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "get more chat error");
            }
        }

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectSucceeded() {
    }
    /**
     * Initialization operations.
     */
    @Override
    protected void exitOnDoubleBack() {

        this.chatLayout = (LinearLayout) findViewById(R.id.chatting_layout);
        SendThrottle.clear();
        chatList = new ArrayList<String>();

        ConflictNotifier.reset();
        this.instance = this;
        if (getIntent().hasExtra("vhome.data.conversation.draft")) {
            this.draftText = getIntent().getStringExtra("vhome.data.conversation.draft");
            this.hasDraft = true;
        }

        getTitleBar().setTitle(conversationNick, true);
        prefs = PreferenceUtils.getPreferences("nexuc_preferences");

        voiceToggleButton = (ImageView) findViewById(R.id.chatting_send_voice_btn);

        // The default is used when VHOME_NEXUCID was never stored. Every group-feature check in
        // this class compares conversationId with this value.
        nexucId = this.prefs.getString("VHOME_NEXUCID", "service@team.example");
        titleBarItem = getTitleBar().addRightButton(R.drawable.titlebar_ic_group,new MapButtonClickListener(this));
		// The title-bar button starts hidden and is shown only for conversations other than
		// nexucId. onBackPressed() follows the same rule when leaving the map.
		titleBarItem.hide();
        if (conversationId != null && !conversationId.equals(nexucId)) {
			titleBarItem.show();
            voiceToggleButton.setVisibility(View.VISIBLE);
        }

        draftHelper = new RichTextBuilder(this);
        draftHelper.setCurrentJid(conversationUid);
        getTitleBar().setOnTitleBtnOnClickListener(new LeftButtonClickListener(this));

        operateModeButton = (ImageView) findViewById(R.id.chatting_operate_mode);
        operateModeButton.setOnClickListener(this);

        operatePanel = (LinearLayout) findViewById(R.id.chatting_operate_mode_content);
        operateContainer = (OperateContainer) findViewById(R.id.chatting_operate_container);

        this.chatSmile = (ImageView) findViewById(R.id.chat_smile);
        this.chatSmile.setOnClickListener(this);

        operateContainer.setOnOperateBtnClickListener(new FunctionGridClickListener(this));
        initOperateMenu();

        sendButton = (Button) findViewById(R.id.chatting_send_text_btn);
        sendButton.setOnClickListener(this);

        newMsgLayout = (LinearLayout) findViewById(R.id.chatting_new_msg_layout);
        newMsgText = (TextView) findViewById(R.id.chatting_new_msg_txt);
        newMsgCount = (TextView) findViewById(R.id.chatting_new_msg_count);
        newMsgLayout.setOnClickListener(this);

        messageInput = (EditText) findViewById(R.id.chatting_msg_content);

        messageInput.addTextChangedListener(this);
        messageInput.setOnTouchListener(this);

        pullView = (PullView) findViewById(R.id.pull_down_list_view_for_chatting);
        pullView.setOnPullDownListener(this);
        pullView.prepare();
        messageList = pullView.getListView();
        messageList.setDividerHeight(0);
        messageList.setDivider(getResources().getDrawable(R.color.transparent));

        adapter = new ChatItemAdapter(this, chatItems);

        messageList.setOnTouchListener(this);
        messageList.setAdapter(adapter);
        messageList.setOnItemLongClickListener(itemLongClickListener);

        // A transparent cache colour hint and selector keep the list background from flashing
        // while scrolling or when an item is pressed.
        messageList.setCacheColorHint(0x00000000);
        this.voiceToggleButton.setOnClickListener(this);
        messageList.setSelector(R.color.transparent);
        messageList.setAlwaysDrawnWithCacheEnabled(true);
        pullView.configure(false, 1);
        pullView.enablePull();
        pullView.hideFooter();
        pullView.onRefreshComplete();

        faceLayout = (FaceRelativeLayout) findViewById(R.id.chatting_smile);

        faceLayout.setEditText(messageInput);
        // voice
        textLayout = (RelativeLayout) findViewById(R.id.chatting_text);
        audioLayout = (LinearLayout) findViewById(R.id.chatting_audio);
        audioButtonText = (TextView) findViewById(R.id.chatting_audio_btn);
        voiceLayout = (LinearLayout) findViewById(R.id.voice_linearLayout);
        voiceText = (TextView) findViewById(R.id.voice_text);
        voiceImage = (ImageView) findViewById(R.id.voice_img);
        audioButtonText.setOnTouchListener(new AudioTouchListener(this));
        // Restores a saved draft into the input. draftHelper.parseText splits it into segments.
        // Plain strings go through EmoticonManager with font metrics measured at the input's text
        // size, so inserted icons match the line height. SpannableString segments are appended as
        // they are, in their original order.
        if (this.draftText != null) {

            new ArrayList<Object>();
            List<Object> resultContent = instance.draftHelper.parseText(draftText);

			for (int i = 0; i < resultContent.size(); i++) {

				if (resultContent.get(i) instanceof String) {

					Paint pt = new Paint();

					pt.setTextSize(messageInput.getTextSize());

					Paint.FontMetrics fm = pt.getFontMetrics();

					messageInput.append(EmoticonManager.getInstance().parseEmoticons(Chatting.this, (String) resultContent.get(i), fm));
				} else if (resultContent.get(i) instanceof SpannableString) {
					messageInput.append((SpannableString) resultContent.get(i));
				}
			}
        }
		mapView = (MapView) findViewById(R.id.bmapView);
		initMap();
    }
    @Override
    protected void onResume() {
        super.onResume();
        ((VhomeApplication) getApplication()).debugMode = true;
        ((VhomeApplication) getApplication()).versionName = conversationId;
        newMsgLayout.setVisibility(View.GONE);
        mapView.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();
        ((VhomeApplication) getApplication()).debugMode = false;
        ((VhomeApplication) getApplication()).versionName = null;

        // Recording stops when the screen pauses, and the recorder is released as on a release
        // of the talk button.
        stopRecording();
        mapView.onPause();
    }
    /**
     * Request 240 returns from the picker screen: result 241 launches the camera with a file from
     * createImageFile(), 242 opens the gallery, and anything else just closes the panel. Request
     * 243 is the camera result and sends pictureUri as a file. Request 244 is the gallery result
     * and sends its content URI with is_original true. Every path hides operatePanel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 240: {
                switch (resultCode) {
                    case 241: {
                        this.pictureUri = null;
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photoFile = createImageFile();
                        if (photoFile != null) {
                            this.pictureUri = Uri.fromFile(photoFile);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.pictureUri);
                            this.startActivityForResult(cameraIntent, 243);
                            operatePanel.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 242: {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 244);
                        operatePanel.setVisibility(View.GONE);
                        break;
                    }
                    default: {
                        operatePanel.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
            }
            case 243: {
                // A cancelled capture sends nothing. pictureUri is null only when
                // createImageFile() failed, and then the camera was never started.
                if (resultCode != Activity.RESULT_CANCELED && this.pictureUri != null) {
                    sendPicture(this.pictureUri, false);
                }
                operatePanel.setVisibility(View.GONE);
                break;
            }
            case 244: {
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (data != null) {
                        sendPicture(data.getData(), true);
                    }
                }
                operatePanel.setVisibility(View.GONE);
                break;
            }
            default: {
                operatePanel.setVisibility(View.GONE);
                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // While the map is showing, Back returns to the chat: it hides the map through handler
        // message 25, restores the nick as title, and re-shows the title button for conversations
        // other than nexucId. Only when no map is showing does Back leave the screen and stop map
        // updates.
        if (mapShown) {
            chatLayout.setVisibility(View.VISIBLE);
            if (mapView != null && mapView.getVisibility() == View.VISIBLE) {
                sendDisplayMessage(View.GONE);
                Logger.debug(TAG, "Baidu : Map view set gone!");
            }
            getTitleBar().setTitleTag(this.conversationNick);
            mapShown = false;
            if (conversationId != null && !conversationId.equals(nexucId)) {
				titleBarItem.show();
            }
        } else {
            super.onBackPressed();
            stopMapUpdates();
        }
    }

    @Override
    public void onClick(View view) {
        // isClickAllowed() can reject a click, and then no button in this method acts.
        if (!isClickAllowed()) {
            return;
        }

        switch (view.getId()) {
            case R.id.chatting_new_msg_layout:
                Intent intent = new Intent(this, MessageBox.class);
                intent.putExtra("vhome.data.conversation.id", conversationId);
                intent.putExtra("vhome.data.conversation.uid", conversationUid);
                intent.putExtra("vhome.data.conversation.nick", conversationNick);
                startActivity(intent);
                newMsgLayout.setVisibility(View.GONE);
                break;
            // The operate panel and the emoticon panel are never both visible: opening one closes
            // the other, and the soft keyboard is hidden. getCurrentFocus() can be null, so the
            // keyboard calls sit inside try blocks.
            case R.id.chatting_operate_mode: {
                if (this.faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                }
                if (operatePanel.getVisibility() == View.VISIBLE) {
                    operatePanel.setVisibility(View.GONE);
                } else {
                    try {
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    operatePanel.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.chatting_msg_content: {
                operatePanel.setVisibility(View.GONE);
                break;
            }
            case R.id.chat_smile: {
                if (this.operatePanel.getVisibility() == View.VISIBLE) {
                    this.operatePanel.setVisibility(View.GONE);
                }
                if (this.faceLayout.getVisibility() == View.VISIBLE) {
                    this.faceLayout.setVisibility(View.GONE);
                } else if (this.faceLayout.getVisibility() == View.GONE) {
                    this.faceLayout.setVisibility(View.VISIBLE);
                }
                try {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Toggles between the text row and the hold-to-talk row and swaps the icon between
            // voice and keyboard to match.
            case R.id.chatting_send_voice_btn:
                if (audioLayout.getVisibility() == View.VISIBLE) {
                    audioLayout.setVisibility(View.GONE);
                    textLayout.setVisibility(View.VISIBLE);
                    voiceToggleButton.setImageResource(R.drawable.chat_icon_voice_selector);
                } else {
                    audioLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    voiceToggleButton.setImageResource(R.drawable.chat_icon_keyboard_selector);
                }
                break;
            // Sends the typed text as a group-chat message. In reply mode the "@name" prefix is
            // kept and the reply uid is attached, but a message that is only the prefix is not
            // sent and the input stays as it is. If nexusService is absent, or sendMessage returns
            // a value DeviceCapabilityUtils.isEmpty accepts, the item is dispatched as a result
            // directly through UiEventDispatcher.
            case R.id.chatting_send_text_btn: {
                if (!sendInProgress) {
                    new Thread(new FlagResetRunnable(this)).start();

                    String content = messageInput.getText().toString() + "";
                    if (!content.equals("")) {
                        try {
                            SortableItem item;
                            if (this.replyMode == 2 && content.startsWith("@" + this.replyName)) {
                                if (content.replace("@" + replyName, "").trim().length() == 0) {
                                    break;
                                }
                                // Adds a space after each "@name": with replyName "Bob", "@Bob hi"
                                // becomes "@Bob  hi". String.replace changes every occurrence, not
                                // just the prefix.
                                content = content.replace("@" + this.replyName, "@" + this.replyName + " ");
                                // Sender address is XMPP_USERNAME joined to XMPP_SERVICE_NAME with
                                // "@", both read from preferences.
                                String to = prefs.getString("XMPP_USERNAME", "") + "@" + prefs.getString("XMPP_SERVICE_NAME", "");
                                item = ChatMessageManager.getInstance(getApplicationContext()).createMessageWithAts(conversationId, replyUid, to, content, MessageType.Groupchat.toString(), null, this.atMembers);
                            } else {
                                String to = prefs.getString("XMPP_USERNAME", "") + "@" + prefs.getString("XMPP_SERVICE_NAME", "");
                                item = ChatMessageManager.getInstance(getApplicationContext()).createMessageWithAts(conversationId, null, to, content, MessageType.Groupchat.toString(), null, this.atMembers);
                            }

                            if (nexusService != null) {
                                if(DeviceCapabilityUtils.isEmpty(nexusService.sendMessage(item, content))){
                                    UiEventDispatcher.getInstance().dispatchResult(null, item);
                                }
                            } else {
                                UiEventDispatcher.getInstance().dispatchResult(null, item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Clears the input and scrolls to the last row after any non-empty send
                        // attempt, including one that hit a JSONException.
                        messageInput.setText("");
                        messageList.setSelection(messageList.getCount() - 1);
                    }
                }
                break;
            }
            // Only text and button messages can be copied, and other types leave the dialog open.
            // Mentions are reformatted through TextHelper before the text goes to the clipboard.
            // The success toast is posted as handler message 7.
            case R.id.menu_copy: {
                String text;
                if (this.selectedMessage instanceof TextMessageItem) {
                    text = ((TextMessageItem) this.selectedMessage).getText();
                } else if (this.selectedMessage instanceof ButtonMessageItem) {
                    text = ((ButtonMessageItem) this.selectedMessage).getText();
                } else {
                    break;
                }

                atMembers.clear();
                List<MentionInfo> tmpAts = TextHelper.parseMentionText(text);
                String tmpText = TextHelper.formatMentions(getApplicationContext(), text, tmpAts);

                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(tmpText);
                Message msg = handler.obtainMessage(7);
                msg.obj = getResources().getString(R.string.text_unit_copy_copy_success);
                msg.sendToTarget();
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
                break;
            }
            // Builds a record carrying the selected message's rank, which deleteMessage uses to
            // find the stored message. Picture deletion also removes the local picture and its
            // thumbnail, and voice deletion removes the voice file. Those files are removed even
            // if nexusService is null.
            case R.id.menu_delete:
                try {
                    SortableItem item = null;
                    if (selectedMessage instanceof TextMessageItem) {
                        item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(selectedMessage.getConversationId(), null, this.conversationUid, ((TextMessageItem) selectedMessage).getText(), MessageType.Groupchat.toString(), null);
                    } else if (selectedMessage instanceof PictureMessageItem) {
                        PictureMessageItem picture = (PictureMessageItem) selectedMessage;
                        item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(selectedMessage.getConversationId(), null, selectedMessage.getConversationId(), String.valueOf(1), MessageType.Groupchat.toString(), picture.getPictureName());
                        String filePath = FileUtils.getPicturePath(getApplicationContext(), picture.getPictureName(), this.conversationId);
                        FileUtils.deleteFile(filePath);
                        filePath = FileUtils.getThumbnailPath(getApplicationContext(), picture.getPictureName(), this.conversationId);
                        FileUtils.deleteFile(filePath);
                    } else if (selectedMessage instanceof ButtonMessageItem) {
                        item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(selectedMessage.getConversationId(), null, this.conversationUid, null, MessageType.Groupchat.toString(), null);
                    } else if (selectedMessage instanceof AudioMessage) {
                        item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(selectedMessage.getConversationId(), null, this.conversationUid, null, MessageType.Groupchat.toString(), null);
                        String voicePath = FileUtils.getVoicePath(getApplicationContext(), ((AudioMessage) selectedMessage).getVoiceName(), this.conversationId);
                        FileUtils.deleteFile(voicePath);
                    } else if (selectedMessage instanceof LocationMessageItem) {
                        item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(selectedMessage.getConversationId(), null, this.conversationUid, null, MessageType.Groupchat.toString(), null);
                    } else if (selectedMessage instanceof FileMessage) {
                        item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(selectedMessage.getConversationId(), null, this.conversationUid, null, MessageType.Groupchat.toString(), null);
                    }
                    item.rank = this.selectedMessage.getRank();
                    if (nexusService != null) {
                        nexusService.deleteMessage(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
                break;

            // Reply target: a known member gives summary as name and title as uid. Otherwise the
            // name is the "user" string plus org.jivesoftware.smack.g.t.c applied to the sender,
            // and the uid is the raw sender.
            case R.id.menu_reply: {
                HomeItem item = new AffiliationDao(this.getApplicationContext()).loadMemberByJid(this.selectedMessage.getSender());
                if (item != null) {
                    replyName = item.summary;
                    this.replyUid = item.title;
                } else {
                    replyName = getApplicationContext().getString(R.string.user) + org.jivesoftware.smack.g.t.c(selectedMessage.getSender());
                    this.replyUid = selectedMessage.getSender();
                }

                this.messageInput.setText("@" + replyName + " ");
                // "@" + name + " " is name length plus 2, so the cursor lands after the space. For
                // "Bob", "@Bob " has length 5.
                this.messageInput.setSelection(replyName.length() + 2);
                this.replyMode = 2;
                sendRefreshMessage();
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
                break;
            }
            // Shares through WeChatShare to a friend. Text gets mentions reformatted first.
            // Pictures and files are refused at 10 * 1024 * 1024 = 10485760 bytes or more, and a
            // missing file shows an error toast. The dialog closes only for these three types.
            case R.id.menu_share_wx_fri: {
                if (this.selectedMessage instanceof TextMessageItem) {
                    String text = ((TextMessageItem) this.selectedMessage).getText();

                    atMembers.clear();
                    List<MentionInfo> tmpAts = TextHelper.parseMentionText(text);
                    String tmpText = TextHelper.formatMentions(getApplicationContext(), text, tmpAts);

                    WeChatShare.getInstance(app).shareText(tmpText, ShareTarget.Friend);
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                } else if (this.selectedMessage instanceof PictureMessageItem) {
                    PictureMessageItem picture = (PictureMessageItem) selectedMessage;
                    String filePath = FileUtils.getPicturePath(getApplicationContext(), picture.getPictureName(), picture.getConversationId());

                    File file = new File(filePath);
                    if (file != null && file.length() >= 10 * 1024 * 1024) {
                        ToastUtil.showContextToastRes(null, app, R.string.share_wx_error_file_too_big);
                    } else {
                        WeChatShare.getInstance(app).shareImage(filePath, ShareTarget.Friend);
                    }
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                } else if (this.selectedMessage instanceof FileMessage) {
                    File file = ((FileMessage) this.selectedMessage).getFile();

                    if (file.exists()) {
                        if (file.length() >= 10 * 1024 * 1024) {
                            ToastUtil.showContextToastRes(null, app, R.string.share_wx_error_file_too_big);
                        } else {
                            WeChatShare.getInstance(app).shareFile(file.getPath(), file.getName(), null);
                        }
                    } else {
                        ToastUtil.showContextToastRes(null, app, R.string.file_error_not_exist);
                    }
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                }
                break;
            }
            // Timeline sharing handles only text and pictures, and only when
            // WeChatShare.isTimelineSupported() is true. Otherwise a low-version toast is shown.
            // Unlike friend sharing, no size limit is checked here.
            case R.id.menu_share_wx_friCir:
                if (this.selectedMessage instanceof TextMessageItem) {
                    String text = ((TextMessageItem) this.selectedMessage).getText();
                    atMembers.clear();
                    List<MentionInfo> tmpAts = TextHelper.parseMentionText(text);
                    String tmpText = TextHelper.formatMentions(getApplicationContext(), text, tmpAts);
                    if (WeChatShare.getInstance(app).isTimelineSupported()) {
                        WeChatShare.getInstance(app).shareText(tmpText, ShareTarget.FriendCircle);
                    } else {
                        showToast(R.string.share_wx_error_low_version);
                    }
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                } else if (this.selectedMessage instanceof PictureMessageItem) {
                    if (WeChatShare.getInstance(app).isTimelineSupported()) {
                        PictureMessageItem picture = (PictureMessageItem) selectedMessage;
                        String filePath = FileUtils.getPicturePath(getApplicationContext(), picture.getPictureName(), picture.getConversationId());
                        WeChatShare.getInstance(app).shareImage(filePath, ShareTarget.FriendCircle);
                    } else {
                        showToast(R.string.share_wx_error_low_version);
                    }
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Upload callback: posts the item as handler message 6, then the type string as message 7.
     * Both go to the same queue, so they are handled in that order.
     */
    @Override
    public void onNamedModel(String type, SortableItem item) {
        Logger.debug(TAG, type);
        Message msg = handler.obtainMessage(6);
        msg.obj = item;
        msg.sendToTarget();

        msg = handler.obtainMessage(7);
        msg.obj = type;
        msg.sendToTarget();
    }

    @Override
    public void onIndexedText(int id, String type) {
        Message msg = handler.obtainMessage(7);
        msg.obj = type;
        msg.sendToTarget();
    }

    /**
     * Copies with a 1024-byte buffer until read() returns no more bytes. Returns 0 on success and
     * -1 on any exception; sendPicture() does not check the result.
     */
    public int copyFile(String oldPath, String newPath) {
        try {
            InputStream inStream = new FileInputStream(oldPath);
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.close();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Passes cmd as obj and result and unit under the saveDir and fileName keys, as handler
     * message 29. Null cmd posts nothing.
     */
    @Override
    public void onTextTriple(String cmd, String result, String unit) {
        if (cmd != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("saveDir", result);
            bundle.putString("fileName", unit);
            msg.setData(bundle);
            msg.what = 29;
            msg.obj = cmd;
            handler.sendMessage(msg);
        }
    }

    /**
     * Passes cmd under url and result under msg as handler message 30. Null cmd posts nothing.
     */
    @Override
    public void onTextPair(String cmd, String result) {
        if (cmd != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("url", cmd);
            bundle.putString("msg", result);
            msg.what = 30;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Static package-level forwarders like this one let other classes in this package call the
     * instance helpers with an explicit Chatting argument.
     */
    static void saveMessageBridge(Chatting chatting, MessageItem message) {
        chatting.saveMessage(message);
    }

    /**
     * Rebuilds the stored record for text, picture and voice items with the same rank and passes it
     * to updateMessage(). Other item types are left as they are.
     */
    void saveMessage(MessageItem item2) {
        try {
            SortableItem item;
            String picSrc;
            // Text records carry the reply uid when one is set, so the saved message keeps its
            // reply target. Picture records use body "1" with the picture name, and voice records
            // use body "2" with the voice name. Each copies the item's rank before
            // XmppManager.saveMessage.
            if (item2 instanceof TextMessageItem) {
                if (((TextMessageItem) item2).getReplyUid() != null) {
                    item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(item2.getConversationId(), ((TextMessageItem) item2).getReplyUid(), conversationUid, ((TextMessageItem) item2).getText(), "GroupChat", null);
                } else {
                    item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(item2.getConversationId(), null, conversationUid, ((TextMessageItem) item2).getText(), "GroupChat", null);
                }
                item.rank = item2.getRank();
                XmppManager.getInstance(getApplicationContext()).saveMessage(item);
            }
            if (item2 instanceof PictureMessageItem) {
                picSrc = ((PictureMessageItem) item2).getPictureName();
                item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(item2.getConversationId(), null, conversationUid, String.valueOf(1), "Groupchat", picSrc);
                item.rank = item2.getRank();
                XmppManager.getInstance(getApplicationContext()).saveMessage(item);
            }
            if (item2 instanceof AudioMessage) {
                item = ChatMessageManager.getInstance(getApplicationContext()).createMessage(item2.getConversationId(), null, conversationUid, String.valueOf(2), "Groupchat", ((AudioMessage) item2).getVoiceName());
                item.rank = item2.getRank();
                XmppManager.getInstance(getApplicationContext()).saveMessage(item);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTextPair2(String cmd, String unit) {
    }

    @Override
    public void onRecordsLoaded(String type, int cmd, List<DetailItem> oDevice) {
    }

    /**
     * Any touch on the list or the input closes the operate and emoticon panels. The keyboard is
     * hidden only when the touch is outside the input. Returning false lets the touched view still
     * handle the event, so the list scrolls and the input gets focus.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            this.operatePanel.setVisibility(View.GONE);
            this.faceLayout.setVisibility(View.GONE);
            if (view.getId() != R.id.chatting_msg_content) {
                try {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAvatarLoaded(String cmd, Bitmap result) {
        // The bitmap is processed on a new thread so this callback returns at once.
        new Thread(new BitmapUpdateRunnable(this, cmd, result)).start();
    }

    /**
     * Stores the avatar in the app-wide AvatarCache, then sends handler message 20 so the UI
     * thread can refresh.
     */
    public void cacheAvatar(String cmd, Bitmap result) {
        AvatarCache.getInstance(app).put(cmd, result);
        handler.sendEmptyMessage(20);
    }

    /**
     * Acts only when the device address for name is this conversation and account is non-null.
     * account is posted as handler message 17.
     */
    @Override
    public void onPasswordChanged(String name, String account) {
        String uid = DeviceDataManager.getInstance(app).getDeviceAddress(name);
        if (uid != null && uid.equals(this.conversationId) && account != null) {
            Message msg = handler.obtainMessage(17);
            msg.obj = account;
            msg.sendToTarget();
        }
    }

    /**
     * Resets this conversation's unread count to 0, then loads its messages.
     */
    @Override
    public void onServiceReady() {
        if (nexusService != null) {
            nexusService.setUnreadCount(this.conversationId, 0);
            nexusService.loadMessages(this.conversationId);
        }
    }

    @Override
    public void onIndexedValue(int id, GrantResult res) {

        // id and res are converted to strings and posted as a map in handler message 18.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(id));
        map.put("res", res.toString());
        Message msg = handler.obtainMessage(18);
        msg.obj = map;
        msg.sendToTarget();
    }

    @Override
    public void onIndexedTextChanged(int id, String result) {
    }

    @Override
    public void onFloatValue(String account, float presence) {
        // presence is cast to int for arg1, which drops the fraction: 3.7 becomes 3. A null
        // account posts nothing.
        if (account != null) {
            Message msg = new Message();
            msg.what = 31;
            msg.obj = account;
            msg.arg1 = (int) presence;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onTextTriple2(String a, String b, String c) {
        // Only events for this conversation are forwarded. b goes out as handler message 26.
        if (a != null && a.equals(this.conversationId)) {
            Message msg = new Message();
            msg.obj = b;
            msg.what = 26;
            handler.sendMessage(msg);
        }
    }
    @Override
    public void onPermissionMapChanged(String a, String b, String c, boolean d, Map<String, Boolean> e, int f) {
        // Only the InternalModeId mode with a result other than -1 is forwarded. The boolean d is
        // encoded as arg2, 1 for true and 0 for false.
        if (Ne500Defines.InternalModeId.isValue(c) && f != -1) {
            Message msg = handler.obtainMessage(32);
            msg.arg1 = f;
            msg.arg2 = d ? 1 : 0;
            msg.sendToTarget();
        }
    }
    @Override
    public void onPermissionMapNamed(String a, String b, String c, boolean d, Map<String, Boolean> e, int f, String g) {
        if (Ne500Defines.InternalModeId.isValue(c) && f != -1) {
            Message msg = handler.obtainMessage(33);
            msg.obj = g;
            msg.sendToTarget();
        }
    }
    @Override
    public void onWidgetListFlag(String a, List<MessageItem> b, boolean c) {
        // c picks the handler message: 3 when true, 0 when false. Either carries the list b.
        if (c) {
            Message msg = handler.obtainMessage(3);
            msg.obj = b;
            msg.sendToTarget();
        } else {
            Message msg = handler.obtainMessage(0);
            msg.obj = b;
            msg.sendToTarget();
        }

    }
    @Override
    public void onCommandSent(String a, String b, BlacklistMode type, BlockState blk) {
        // Only commands for peerAccount are forwarded. The enum values are stored in a bundle as
        // an int type and a string blk, together with b under the "mac" key.
        if (a != null && a.equals(this.peerAccount)) {
            Message msg = new Message();
            msg.what = 27;
            Bundle bundle = new Bundle();
            bundle.putInt("type", type.getValue());
            bundle.putString("blk", blk.getValue());
            bundle.putString("mac", b);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
    @Override
    public void onCommandSentDetail(String a, String b, BlacklistMode c, BlockState d, String e) {
    }
    @Override
    public void onPasswordReset(String a, String b) {
    }
    @Override
    public void onTextFlag(String a, String b, boolean c) {
        Message msg = handler.obtainMessage(1);
        msg.obj = b;
        msg.sendToTarget();
    }
    @Override
    public void onNamedWidget(String a, MessageItem b) {
        // Messages for other conversations are ignored.
        if (a != null && a.equals(this.conversationId)) {
            Message msg = handler.obtainMessage(2);
            msg.obj = b;
            msg.sendToTarget();

        }
    }

    @Override
    public void onItemsIndexed(List<HomeItem> items, int userId) {
        Message msg = handler.obtainMessage(12);
        msg.obj = items;
        msg.arg1 = userId;
        msg.sendToTarget();
    }

    @Override
    public void onRecordChanged(String a, String fileName) {

    }

    @Override
    public void onToken(String cipherText) {
        // Matches when org.jivesoftware.smack.g.t.c gives equal results for the token and
        // conversationId. A null token never matches.
        if (cipherText != null && org.jivesoftware.smack.g.t.c(cipherText).equals(org.jivesoftware.smack.g.t.c(this.conversationId))) {
            handler.sendEmptyMessage(19);
        }
    }

    @Override
    public void onIndex(int cmd) {
        Message m = handler.obtainMessage(8);
        m.obj = cmd;
        m.sendToTarget();
    }

    @Override
    public void onImageRequested(GeoPoint msg) {
        Message m = new Message();
        m.obj = msg;
        m.what = 23;
        handler.sendMessage(m);
    }

	/**
	 * The record travels as a Serializable in the bundle and the bitmap as obj, so handler message
	 * 22 gets both.
	 */
	@Override
	public void onImageLoaded(GeoPoint record, Bitmap bitmap) {
			Message m = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("record",record);
			m.setData(bundle);
			m.obj = bitmap;
			m.what = 22;
			handler.sendMessage(m);
	}

    public void addRecord(GeoPoint o) {
            // Skips null and any record already queued by equals(). Each location gets one
            // snapshot entry, even if it is requested repeatedly.
            if(o!=null && !mapRecords.contains(o)) {
            this.mapRecords.add(o);
            Logger.debug(TAG, "Baidu :Record add; reocrs.size = " + this.mapRecords.size());
        }
    }

    @Override
    public void onModelRemoved(SortableItem item) {
        Message m = handler.obtainMessage(10);
        m.obj = item;
        m.sendToTarget();
    }

    @Override
    public void onModelSent(SortableItem item) {
        Message m = handler.obtainMessage(5);
        m.obj = item;
        m.sendToTarget();
    }

    @Override
    public void onConnectionError(String mid) {
        Message msg = handler.obtainMessage(11);
        msg.sendToTarget();
    }

    public void handleMessageId(int mid) {
        postDelayedError(handler, mid);
    }

    /**
     * A card request was sent: waits for its result (messages 32 and 33 dismiss the dialog).
     */
    public void showSendError() {
        showProgressDialog();
    }

    /**
     * The visibility int is boxed into obj. Posting it as message 25 makes the map's visibility
     * change on the handler's thread.
     */
    public void sendDisplayMessage(int visibility) {
        Message message = new Message();
        message.what = 25;
        message.obj = visibility;

        handler.sendMessage(message);
    }
    /**
     * Marks that the map has drawn a frame.
     */
    @Override
    public void onMapDrawFrame(GL10 unused, MapStatus gms) {
        this.mapFrameDrawn = true;
    }
    @Override
    public void onSnapshotReady(Bitmap snapshot) {

        Logger.debug(TAG, "Baidu :Snap success");
        // The snapshot belongs to the oldest queued record, element 0, so records must be
        // snapshotted in the order they were added.
        GeoPoint record = this.mapRecords.get(0);
        // Saving runs on a separate thread. The result returns through onImageLoaded() as
        // handler message 22.
        Thread t = new Thread(new ImageSaveTask(this, record, snapshot));
        t.start();
    }
    /**
     * Opens the member picker when '@' is typed in a group conversation.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count > 0 means characters were inserted. Typing "hi @" opens the picker, while deleting
        // "x" from "hi @x" leaves text ending in "@" with count 0 and opens nothing. The picker
        // opens only in conversations other than nexucId.
        String str = s.toString();
        if (conversationId != null && !conversationId.equals(nexucId) && str.endsWith("@") && count > 0) {
            Intent intent = new Intent(this, CheckMember.class);
            intent.putExtra("vhome.data.conversation.id", this.conversationId);
            intent.putExtra("vhome.data.conversation.uid", this.conversationUid);
            intent.putExtra("vhome.data.conversation.nick", this.conversationNick);
            intent.putExtra("vhome.data.conversation.at.type", 0);
            intent.putExtra(IntentKey.did.getKey(), this.peerAccount);
            startActivity(intent);
        }

        // A deletion that starts at index 0 and removes at least one character, such as erasing
        // the leading "@" of "@Bob hi", leaves reply mode. An edit further into the text keeps it.
        if (before > start) {
            if (start == 0) {
                this.replyMode = -1;
            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Non-empty text shows the send button in place of the voice toggle and switches the
        // hold-to-talk row back to the text row. Empty text restores the voice toggle.
        String content = editable.toString();
        if (content != null && content.length() > 0) {
            sendButton.setVisibility(View.VISIBLE);
            voiceToggleButton.setVisibility(View.GONE);
            if(audioLayout.getVisibility() == View.VISIBLE){
                audioLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
            }
        } else {
            sendButton.setVisibility(View.GONE);
            voiceToggleButton.setVisibility(View.VISIBLE);
        }
    }

    static int indexOfRecordBridge(Chatting chatting, GeoPoint record) {
        return chatting.indexOfRecord(record);
    }

    /**
     * Scans from the newest item back and returns the index of the last location item whose record
     * equals the given one, or -1 if there is none.
     */
    int indexOfRecord(GeoPoint record) {
        for (int i = this.chatItems.size() - 1; i >= 0; i--) {
            if ((this.chatItems.get(i) instanceof LocationMessageItem)) {
                if (record.equals(((LocationMessageItem) this.chatItems.get(i)).getRecord())) {
                    return i;
                }
            }
        }

        return -1;
    }

    static int indexOfMessageBridge(Chatting chatting, SortableItem item) {
        return chatting.indexOfMessage(item);
    }

    int indexOfMessage(SortableItem item) {
        return indexOfMessageId(item.rank);
    }
    static PictureMessageItem findVoiceMessageBridge(Chatting chatting,String path) {
        return chatting.findVoiceMessage(path);
    }

    /**
     * Scans from the newest item and returns the last picture item whose name matches path
     * ignoring case. A null path or no match gives null.
     */
    PictureMessageItem findVoiceMessage(String path) {
        for (int i = this.chatItems.size() - 1; i >= 0; i--) {
            MessageItem item = (MessageItem) this.chatItems.get(i);
            if ((item instanceof PictureMessageItem)) {
                PictureMessageItem picture = (PictureMessageItem) item;
                if ((path != null) && (path.equalsIgnoreCase(picture.getPictureName()))) {
                    return picture;
                }
            }
        }
        return null;
    }

    /**
     * Clears mapActive, the flag initMap() set when the snapshot thread started.
     */
    public void stopMapUpdates() {
        this.mapActive = false;
    }

    static void showMessageMenuBridge(Chatting chatting, MessageItem message) {
        chatting.showMessageMenu(message);
    }

    /**
     * Opens the long-press menu for one message. The dialog is inflated once and its buttons point
     * to onClick(). On every call, button visibility is recomputed for the message type, so
     * earlier settings never carry over.
     */
    void showMessageMenu(final MessageItem message) {
        if (message == null) {
            return;
        }

        this.selectedMessage = message;

        if (this.menuDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view = inflater.inflate(R.layout.dialog_menu_chatting_list, null);
            menuTitle = (TextView) view.findViewById(R.id.menu_title);
            deleteButton = (Button) view.findViewById(R.id.menu_delete);
            copyButton = (Button) view.findViewById(R.id.menu_copy);
            replyButton = (Button) view.findViewById(R.id.menu_reply);
            replyView = view.findViewById(R.id.view_reply);
            shareView = view.findViewById(R.id.view_share);
            copyView = view.findViewById(R.id.view_copy);
            deleteView = view.findViewById(R.id.view_delete);

            shareFriendButton = (Button) view.findViewById(R.id.menu_share_wx_fri);
            shareMomentsButton = (Button) view.findViewById(R.id.menu_share_wx_friCir);
            deleteButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            replyButton.setOnClickListener(this);
            shareFriendButton.setOnClickListener(this);
            shareMomentsButton.setOnClickListener(this);

            this.menuDialog = DialogUtil.createViewDialog(this, view);
        }

        this.prefs.getString("XMPP_USERNAME", "");
        try {
            // Share buttons are shown when WeChatShare is installed and the message is text, or a
            // picture whose local file exists. A downloaded file message gets only the friend
            // button. If a check throws, all share buttons are hidden.
            if (WeChatShare.getInstance(app).isInstalled() && ((message instanceof TextMessageItem) || (message instanceof PictureMessageItem))) {
                if (message instanceof PictureMessageItem) {
                    PictureMessageItem picture = (PictureMessageItem) message;
                    String filePath = FileUtils.getPicturePath(getApplicationContext(),picture.getPictureName(), picture.getConversationId());
                    File file = new File(filePath);
                    if (!file.exists()) {
                        shareView.setVisibility(View.GONE);
                        shareFriendButton.setVisibility(View.GONE);
                        shareMomentsButton.setVisibility(View.GONE);
                    } else {
                        shareView.setVisibility(View.VISIBLE);
                        shareFriendButton.setVisibility(View.VISIBLE);
                        shareMomentsButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    shareView.setVisibility(View.VISIBLE);
                    shareFriendButton.setVisibility(View.VISIBLE);
                    shareMomentsButton.setVisibility(View.VISIBLE);
                }
            } else {
                shareView.setVisibility(View.GONE);
                shareFriendButton.setVisibility(View.GONE);
                shareMomentsButton.setVisibility(View.GONE);
            }

            if (message instanceof FileMessage && ((FileMessage) message).isDownloaded()) {
                shareView.setVisibility(View.VISIBLE);
                shareFriendButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            shareView.setVisibility(View.GONE);
            shareFriendButton.setVisibility(View.GONE);
            shareMomentsButton.setVisibility(View.GONE);
        }

        // Copy is offered only for text and button messages, matching what the copy action
        // handles.
        if ((message instanceof TextMessageItem) || (message instanceof ButtonMessageItem)) {
            copyButton.setVisibility(View.VISIBLE);
            copyView.setVisibility(View.VISIBLE);
        } else {
            copyButton.setVisibility(View.GONE);
            copyView.setVisibility(View.GONE);
        }

        if (this.conversationId != null) {
        }
        // The reply entry is hidden for every message, so the reply action cannot be reached from
        // this dialog as shown.
        replyButton.setVisibility(View.GONE);
        replyView.setVisibility(View.GONE);

        menuTitle.setText(this.conversationNick);

        if (this.menuDialog != null) {
            this.menuDialog.show();
        }

    }

    static void startRecordingBridge(Chatting chatting, String voiceFile) throws IOException {
        chatting.startRecording(voiceFile);
    }

    /**
     * MediaRecorder requires this order: audio source, then output format, then output file and
     * encoder, then prepare() before start(). The file is the voice path for voiceFile in this
     * conversation, with an MPEG-4 container and AMR narrowband audio. recorder is assigned before
     * prepare(), so stopRecording() can still release it if prepare() or start() throws.
     */
    void startRecording(String voiceFile) throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(FileUtils.getVoicePath(getApplicationContext(), voiceFile, this.conversationId));
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.prepare();
        recorder.start();
    }
    /**
     * Searches chatItems from the end for a rank equal to id and returns its index or -1. The
     * post-decrement stops the loop at index 0: with ranks [5, 7, 9] and id 7 it checks index 2,
     * then 1, and returns 1. With id 4 it checks all three and i ends at -1. An empty list returns
     * -1 at once.
     */
    final int indexOfMessageId(int id) {
        int i = chatItems.size() - 1;
        do {
            if (i < 0) {
                return -1;
            }
        } while (id != ((MessageItem) chatItems.get(i)).getRank() && i--> 0);
        return i;
    }
}
