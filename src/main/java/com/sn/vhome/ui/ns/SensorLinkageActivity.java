/*
 * Base screen for adding or editing one sensor linkage. Subclasses supply the trigger option view,
 * the selected option and any extra message handling. Service callbacks come in through
 * CallbackDispatcher and are filtered to this device, plus this mac or linkageId; they are then
 * posted as message codes to SensorLinkageHandler. exitOnDoubleBack builds the views and picks add
 * or edit mode from linkageType, so it relies on handleIntent having run first. SensorLinkageSet's
 * result fills in the action fields, and the set button validates the input before sending an add
 * or modify request.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.ConnectionCallback2;
import com.sn.vhome.service.callback.ReadCallback;
import com.sn.vhome.service.callback.TaskCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;

/**
 * <p>传感器联动的配置/修改界面
 */
public abstract class SensorLinkageActivity extends TitleBarActivity implements View.OnClickListener, ConnectionCallback2, TaskCallback, ReadCallback {

	/**
	 * Log tag for the debug output in onActivityResult.
	 */
	protected static final String TAG = SensorLinkageActivity.class.getCanonicalName();
	
	/**
	 * Codes posted by the callbacks below and handled by SensorLinkageHandler; a subclass code
	 * that reuses one of them never reaches onExtraMessage.
	 */
	protected static final int MSG_RECEIVE_TASK_STARTED = 249;
	protected static final int MSG_RECEIVE_TASK_DONE = 248;
	
	protected static final int MSG_RECEIVE_READ_RESULT = 250;
	protected static final int MSG_RECEIVE_READ_LOADED = 252;
	
	protected static final int MSG_RECEIVE_CONNECTION_RESULT = 253;
	protected static final int MSG_RECEIVE_CONNECTION_INFO = 254;
	
    /**
     * Request code for SensorLinkageSet; onActivityResult acts only on results that carry it.
     */
    protected static final int REQUEST_LINKAGE_SET = 0xff;
    
    /* 联动类型 */
    protected int linkageType = 0xff;
    
    /**
     * Read from the intent in handleIntent. Callbacks match deviceId ignoring case, and match
     * deviceMac against a linkage's scene id or the reported mac.
     */
    protected String deviceId;
    protected String deviceJid;
    protected String deviceType;
    protected String deviceMac;
    /**
     * Set only in edit mode, from the passed linkage's name. While it is null, delete does nothing
     * and modify requests carry no name.
     */
    protected String linkageId;
    /**
     * Linkage passed in for editing; it stays null unless linkageType is 0xfe.
     */
    protected SensorLinkage linkage;
    
	private EditText nameEdit;
	
    private TextView optionDescText;
    private LinearLayout actionLayout;
    private TextView actionStateText;
    private ImageView sensorImage;
    /**
     * Package-visible so LoadNameThread's posted runnable can set the name.
     */
    TextView switchNameText;
    
    private FrameLayout addFrame;
    private Button setButton;
    private Button deleteButton;
    
    /**
     * Action string from SensorLinkageSet, or from the stored linkage when editing. Null means no
     * action is set, and a null or empty value stops saving.
     */
    private String actions;
    
    /**
     * initListeners registers this activity with the shared dispatcher and release unregisters it,
     * after which no callbacks reach it.
     */
    private CallbackDispatcher serviceManager = CallbackDispatcher.getInstance();

    /**
     * Title-bar edit icon, shown only while the screen is read-only.
     */
    private TitleBarImageHolder titleBar22;
    
    /**
     * 联动动作中关联开关的选择状态
     */
    private boolean switchCheck = false;
    /**
     * 联动动作中关联开关的开关状态
     */
    private boolean switchOpen = false;
    /**
     * 联动动作中关联视频通知的通知状态
     */
    private int noticeType = -1;
    /**
     * 联动动作中关联视频通知的关联视频DID
     */
    private String ipcSubDid = null;
    /**
     * 联动动作中关联视频通知的关联视频布防状态
     */
    private int ipcNoticeType = -1;
    
    /**
     * 删除对话框
     */
    private PromptDialog deleteDialog;
    
    @Override
    public int getLayoutRes() {
		return R.layout.activity_sensor_linkage;
	}
    
    /**
     * Created with no looper argument, so it binds to the thread that constructs the activity;
     * every callback below posts here so UI changes run on that thread.
     */
    Handler handler = new SensorLinkageHandler(this);
    
    /**
     * 处理除父类之外的消息
     * @param msg
     */
    protected abstract void onExtraMessage(Message msg);
    
    /**
     * Looks the icon up with DeviceKind.Linkage rather than the NS kind used by DeviceTypeAdapter.
     */
    protected void setSensorIcon(String deviceType) {
    	DeviceDisplay deviceDisplay = new DeviceDisplay(deviceType, DeviceKind.Linkage);
    	sensorImage.setImageResource(deviceDisplay.getIconRes());
    }
    
	/**
	 * Accepts only info for this device whose scene id equals deviceMac, ignoring case; a null
	 * did, info or scene id is dropped.
	 */
	@Override
	public void onConnectionInfo(String peer, String did, SensorLinkage info) {
		if (did != null && did.equalsIgnoreCase(deviceId) 
				&& info != null && info.getSceneId() != null && info.getSceneId().equalsIgnoreCase(deviceMac)) {
			handler.obtainMessage(MSG_RECEIVE_CONNECTION_INFO).sendToTarget();;
		}
	}

	/**
	 * Same filter as onConnectionInfo, with the code string carried as the message payload for the
	 * toast.
	 */
	@Override
	public void onReadResult(String peer, String did, SensorLinkage info, String code) {
		if (did != null && did.equalsIgnoreCase(deviceId) 
				&& info != null && info.getSceneId() != null && info.getSceneId().equalsIgnoreCase(deviceMac)) {
			Message m = handler.obtainMessage(MSG_RECEIVE_READ_RESULT);
			m.obj = code;
			m.sendToTarget();
		}
	}
	
	/**
	 * Task callbacks match on linkageId instead of the mac; equalsIgnoreCase(null) is false, so
	 * nothing matches in add mode while linkageId is null.
	 */
	@Override
	public void onTaskStarted(String peer, String did, String aliOrIfttt) {
		if (did != null && did.equalsIgnoreCase(deviceId) 
				&& aliOrIfttt != null && aliOrIfttt.equalsIgnoreCase(linkageId)) {
			handler.sendEmptyMessage(MSG_RECEIVE_TASK_STARTED);
		}
	}

	
	/**
	 * 创建联动回调
	 */
    @Override
    public void onConnectionResult(String peer, String did, String mac, String code) {
        // Matches the raw mac argument rather than a linkage's scene id; the code string becomes
        // the toast text.
        if (did != null && mac != null && did.equalsIgnoreCase(deviceId) && mac.equalsIgnoreCase(deviceMac)) {
            Message m = handler.obtainMessage(MSG_RECEIVE_CONNECTION_RESULT);
            m.obj = code;
            m.sendToTarget();
        }
    }
	
	@Override
	public void onReadLoaded(String peer, String did, SensorLinkage info) {
		if (did != null && did.equalsIgnoreCase(deviceId) 
				&& info != null && info.getSceneId() != null && info.getSceneId().equalsIgnoreCase(deviceMac)) {
			// A matching loaded read ends in a modify-success toast and closes the screen through
			// the handler.
			handler.obtainMessage(MSG_RECEIVE_READ_LOADED).sendToTarget();
		}
	}

	@Override
	public void loadData() {
		// The icon is set at once, and the switch name arrives later from a background thread.
		setSensorIcon(deviceType);
		new LoadNameThread(this).start();
	}
	
	@Override
	public void onTaskDone(String peer, String did, String aliOrIfttt, String code) {
		if (did != null && did.equalsIgnoreCase(deviceId) 
				&& aliOrIfttt != null && aliOrIfttt.equalsIgnoreCase(linkageId)) {
			// Only the code text is shown and the screen stays open.
			Message m = handler.obtainMessage(MSG_RECEIVE_TASK_DONE);
			m.obj = code;
			m.sendToTarget();
		}
	}

    @Override
    public void release() {
		// Unregisters first so no new callbacks post, then drops queued work and closes the
		// dialog; nulling deleteDialog makes later show or dismiss calls do nothing.
		serviceManager.unregister(this);
		// A null token removes every pending message and runnable on this handler, including a
		// name update already posted by LoadNameThread.
		handler.removeCallbacksAndMessages(null);
		dismissDeleteDialog();
		deleteDialog = null;
    }
    
    @Override
    public void initListeners() {
    	serviceManager.register(this);
    }
    
    /**
     * 初始化标题栏与界面控件
     */
	@Override
	protected void exitOnDoubleBack() {
		
		getTitleBar().setTitle(R.string.tab_linkage, true);
        titleBar22 = getTitleBar().addRightImage(
                R.drawable.titlebar_ic_edit, new EditClickListener(this));

        // The edit icon starts hidden; setEditState shows it again in read-only mode.
        titleBar22.hide();
		
		addFrame = (FrameLayout) findViewById(R.id.add_frame_layout);
        // The subclass option view is added here, so createOptionView runs once per screen setup.
        addFrame.addView(createOptionView());

        setButton = (Button) findViewById(R.id.set_btn);
        setButton.setOnClickListener(this);
        
        deleteButton = (Button) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        
        nameEdit = (EditText) findViewById(R.id.linkage_name);

        optionDescText = (TextView) findViewById(R.id.linkage_option_desc);

        // 初始化联动动作相关视图的控件和监听器
        actionLayout = (LinearLayout) findViewById(R.id.linkage_action_layout);
        actionLayout.setOnClickListener(this);
        actionStateText = (TextView) findViewById(R.id.linkage_action_state);

        // 设置传感器图标
        sensorImage = (ImageView) findViewById(R.id.sensor_linkage_img);

        // 关联Switch名称
        switchNameText = (TextView) findViewById(R.id.switch_name);

        // Built before the mode branch. If construction throws, deleteDialog may stay null and the
        // delete button then shows nothing.
        initDeleteDialog();
        
        // 添加联动
        if (linkageType == 0xff) {
            // Add mode opens editable with actions still null, so the action row reads not set.
            setEditState(true);
            setButton.setText(R.string.add);

            updateActionState();
        }
        // 修改联动
        else {
            // 显示联动动作
            if (linkage != null) {
                // Copies the stored actions so that saving without visiting the action screen
                // sends them again.
                actions = linkage.getLinkActions();
                updateActionState();

                nameEdit.setText(linkage.getAlias());

                // Shows the label and the remark joined by a newline, leaving out whichever is
                // null.
                StringBuffer sb = new StringBuffer();
                if (linkage.getLabel() != null) {
                    sb.append(linkage.getLabel()).append("\n");
                }
                if (linkage.getRemark() != null) {
                    sb.append(linkage.getRemark());
                }
                optionDescText.setText(sb.toString());
            }

            setButton.setText(R.string.save);

            // Edit mode opens read-only; the title-bar edit icon unlocks it.
            setEditState(false);
        }
	}

	/**
	 * Subclass view placed inside addFrame, which is visible only in edit state.
	 */
	protected abstract View createOptionView();
	/**
	 * The subclass's chosen trigger option; null or empty stops saving.
	 */
	protected abstract String getSelectedOption();
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK with a non-null intent changes state, so a cancelled set screen keeps the
        // previous actions.
        if (requestCode == REQUEST_LINKAGE_SET) {
            switch (resultCode) {
                case RESULT_OK:
                    if (intent != null) {
                    	// Replaced even when the extra is absent; actions then becomes null and
                    	// the row reads not set.
                    	actions = intent.getStringExtra("actions");

                        // 获取联动动作中关联开关的选择状态和开关状态
                        if (intent.hasExtra("KEY_SWITCH_BUTTON_CHECK")) {
                            switchCheck = intent.getBooleanExtra(
                                    "KEY_SWITCH_BUTTON_CHECK", false);
                            if (intent.hasExtra("KEY_SWITCH_BUTTON")) {
                                switchOpen = intent.getBooleanExtra(
                                        "KEY_SWITCH_BUTTON", false);
                            } else {
                                switchOpen = false;
                            }
                        } else {
                            switchCheck = false;
                            switchOpen = false;
                        }
                        // 获取联动动作中关联视频通知的通知状态
                        if (intent.hasExtra("KEY_NOTICE_TYPE")) {
                            noticeType = intent.getIntExtra("KEY_NOTICE_TYPE",
                                    -1);
                        } else {
                            noticeType = -1;
                        }
                        // 获取联动动作中关联视频通知的视频DID
                        if (intent.hasExtra("KEY_NOTICE_IPC_SUBDID")) {
                            ipcSubDid = intent
                                    .getStringExtra("KEY_NOTICE_IPC_SUBDID");
                        } else {
                            ipcSubDid = null;
                        }
                        // 获取联动动作中关联视频通知的视频布防状态
                        if (intent.hasExtra("KEY_IPC_NOTICE_TYPE")) {
                            ipcNoticeType = intent.getIntExtra(
                                    "KEY_IPC_NOTICE_TYPE", -1);
                        } else {
                            ipcNoticeType = -1;
                        }
                        Logger.debug(TAG, "sensor-linkage actions="
                                + this.actions);

                        Logger.debug(TAG, "sensor-linkage intentIsSwitchCheck="
                                + switchCheck + " ; intentIsSwitchOpen="
                                + switchOpen + " ; intentNoticeType="
                                + noticeType + " ; intentIpcSubDid=" + ipcSubDid
                                + " ; intentIpcNoticType=" + ipcNoticeType);

                        updateActionState();
                        // options is passed as null, so only the action description is shown here.
                        refreshOptionDesc(null, actions);
                    }
                    break;

                default:
                    break;
            }
        }
    }
    
    /**
     * Builds the text as the options description, a newline, then the actions description, leaving
     * out any null part. If both inputs or both descriptions are null, the text is cleared.
     * Example: options given with actions null shows the options text followed by a newline.
     */
    private void refreshOptionDesc(String options, String actions) {
        if (options == null && actions == null) {
            optionDescText.setText(null);
        } else {
            // 获取联动描述
            String optionsDesc = null;
            if (options != null) {
                optionsDesc = SensorLinkage.describeSensor(
                        getApplicationContext(), options, deviceType);
            }

            // 获取联动动作描述
            String actionsDesc = null;
            if (actions != null) {
                actionsDesc = SensorLinkage.describe(
                        getApplicationContext(), actions);
            }

            if (optionsDesc == null && actionsDesc == null) {
                optionDescText.setText(null);
            } else {
                StringBuffer sb = new StringBuffer();
                if (optionsDesc != null) {
                    sb.append(optionsDesc).append("\n");
                }
                if (actionsDesc != null) {
                    sb.append(actionsDesc);
                }
                optionDescText.setText(sb.toString());
            }
        }
    }
    
    @Override
    public void onClick(View v) {
    	// Every click is gated by checkClickInterval; a rejected click does nothing.
    	if (checkClickInterval()) {
    		switch (v.getId()) {
	            case R.id.set_btn:
	            	// With no bound service, the set button does nothing and shows no toast.
	            	if (nexusService != null) {
	            		String linkageName = nameEdit.getText().toString();
	                    // Checks run in order: empty name, more than 30 characters, non-printable
	                    // text, missing option, missing actions. The first failure shows its toast
	                    // and returns without sending anything.
	                    if (linkageName.equals("")) {
	                        showToast(R.string.please_input_name);
	                        return;
	                    } else if (linkageName.length() > 30) {
	                        showToast(R.string.input_new_name_long);
	                        return;
	                    } else if (!TextHelper.isPrintableText(linkageName)) {
	                        showToast(R.string.contain_illegal_char);
	                        return;
	                    }
	
	                    String options = getSelectedOption();
	                    if (options == null || options.equals("")) {
	                        showToast(R.string.please_select_linkage_option);
	                        return;
	                    }
	
	                    String actions = getActions();
	                    if (actions == null || actions.equals("")) {
	                        showToast(R.string.please_select_linkage_action);
	                        return;
	                    }
	
	                    // 刷新联动选项描述
	                    refreshOptionDesc(options, actions);
	
	                    // 创建联动
	                    SensorLinkage linkage = new SensorLinkage();
	                    // A new linkage is built on every save, and deviceMac goes in as the scene
	                    // id that the callbacks later match.
	                    linkage.setAlias(linkageName);
	                    linkage.setSensorTypeByName(deviceType);
	                    linkage.setDeviceId(deviceId);
	                    linkage.setSceneId(deviceMac);
	                    linkage.setLinkActions(actions);
	                    linkage.setOptions(options);
	
	                    int code = 0;
	                    // 添加联动
	                    if (linkageType == 0xff) {
	                        code = nexusService.addLinkage(deviceJid, deviceId, linkage);
	                    }
	                    // 修改联动
	                    else {
	                        // In edit mode linkageId is copied into the name when present;
	                        // otherwise the modify request carries no name.
	                        if (linkageId != null) {
	                            linkage.setName(linkageId);
	                        }
	                        code = nexusService.modifyLinkage(deviceJid, deviceId, linkage);
	                    }
	
	                    // The progress dialog opens only for codes isOfflineCode rejects, and
	                    // showTaskFailure is then given every code.
	                    if (!DeviceCapabilityUtils.isOfflineCode(code)) {
	                    	showProgressDialog();
	                    }
	                    showTaskFailure(code);
					}
					break;
	            case R.id.linkage_action_layout:
		            // Passes the current action state to SensorLinkageSet. Both switch flags are
		            // always sent, while noticeType and ipcNoticeType at -1 and a null ipcSubDid
		            // are left out.
		            Intent setIntent = new Intent(this, SensorLinkageSet.class);
		
		            setIntent.putExtra("vhome.data.device.did", deviceId);
		            setIntent.putExtra("vhome.data.device.type", deviceType);
		            // 放置联动动作中关联开关的选择状态和开关状态
		            setIntent.putExtra("KEY_SWITCH_BUTTON_CHECK", switchCheck);
		            setIntent.putExtra("KEY_SWITCH_BUTTON", switchOpen);
		            // 放置联动动作中关联视频通知的通知状态
		            if (noticeType != -1) {
		                setIntent.putExtra("KEY_NOTICE_TYPE", noticeType);
		            }
		            // 放置联动动作中关联视频通知的视频DID
		            if (ipcSubDid != null) {
		                setIntent.putExtra("KEY_NOTICE_IPC_SUBDID", ipcSubDid);
		            }
		            // 放置联动动作中关联视频通知的视频布防状态
		            if (ipcNoticeType != -1) {
		                setIntent.putExtra("KEY_IPC_NOTICE_TYPE", ipcNoticeType);
		            }
		
		            startActivityForResult(setIntent, REQUEST_LINKAGE_SET);
		            break;
	            case R.id.delete_btn:
	            	// Needs a bound service and a linkageId, so in add mode, where handleIntent
	            	// leaves linkageId null, no dialog opens.
	            	if (nexusService != null && linkageId != null) {
	            		showDeleteDialog();		
	            	}
	                break;
	            default:
	                break;
	        }
    	}
    }
    
    /**
     * Chooses between the set and not-set labels by whether actions is non-null; an empty string
     * counts as set.
     */
    private void updateActionState() {
        if (this.actions != null) {
            this.actionStateText.setText(R.string.has_been_set);
        } else {
            this.actionStateText.setText(R.string.not_set);
        }
    }
    
    private String getActions() {
        return this.actions;
    }
    
    @Override
    public void handleIntent(Intent intent) {
    	// All values come from getIntent(). linkageType defaults to 0xff; only 0xfe loads the
    	// serialized linkage and requires it, since getName is called without a null check. Any
    	// other value leaves linkage null yet still takes the edit branch of exitOnDoubleBack.
    	linkageType = getIntent().getIntExtra("linkage_type", 0xff);
        deviceId = getIntent().getStringExtra("vhome.data.device.did");
        deviceJid = getIntent().getStringExtra("vhome.data.device.jid");
        deviceType = getIntent().getStringExtra("vhome.data.device.type");
        deviceMac = getIntent().getStringExtra("vhome.data.device.mac");

        // 修改联动
        if (linkageType == 0xfe) {
            linkage = (SensorLinkage) getIntent().getSerializableExtra(
                    "vhome.data.class");
            linkageId = linkage.getName();
        }
    }
    
    /**
     * Static bridge that lets EditClickListener reach the private setEditState.
     */
    static void access$2600(SensorLinkageActivity activity, boolean enabled) {
        activity.setEditState(enabled);
    }
    
	/**
	 * Switches between editing, where the set button, option frame and action row work and the
	 * name is editable with the cursor at its end, and read-only, where the edit icon and delete
	 * button show instead.
	 */
	private void setEditState(boolean enabled) {
        if (enabled) {
        	
            this.setButton.setVisibility(View.VISIBLE);
            this.nameEdit.setEnabled(true);
            this.nameEdit.setSelection(nameEdit.getText().length());

            this.addFrame.setVisibility(View.VISIBLE);

            this.titleBar22.hide();
            this.deleteButton.setVisibility(View.GONE);
            
            this.actionLayout.setEnabled(true);
        } else {
        	this.setButton.setVisibility(View.GONE);
            this.nameEdit.setEnabled(false);

            this.addFrame.setVisibility(View.GONE);
            
            this.titleBar22.show();
            this.deleteButton.setVisibility(View.VISIBLE);

            this.actionLayout.setEnabled(false);
            
        }
    }
    
    /**
     * Any exception while building the dialog is printed and swallowed, which can leave
     * deleteDialog null or without its listener.
     */
    private void initDeleteDialog() {
        try {
            this.deleteDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
            this.deleteDialog.setTitle(R.string.delete);
            this.deleteDialog
                    .setMessage(R.string.ns_task_point_delete_prompt_msg);
            this.deleteDialog.setListener(new DeleteDialogCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示删除对话框
     */
    protected void showDeleteDialog() {
        // Null-checked because initDeleteDialog can fail and release clears the field.
        if(this.deleteDialog != null) {
            this.deleteDialog.show();
        }
    }
    
    /**
     * 隐藏删除对话框
     */
    protected void dismissDeleteDialog() {
        if(deleteDialog != null) {
            this.deleteDialog.dismiss();
        }
    }
}
