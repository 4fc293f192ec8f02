/*
 * Acts as a single process-wide hub that reacts to snapshot, cover, media-list,
 * recording-schedule, gateway-setting and login callbacks for camera devices, and exposes request
 * methods that forward commands to XmppManager or the service's VSIP client. The constructor
 * registers the one instance with every callback and event hub it uses; incoming events are saved
 * into local files and stores (ImageStore, NipicUrlStore, ScheduleDao, TransferRecordStore,
 * DeviceDataManager) and then re-broadcast through EventDispatcher. Shared state includes the
 * continuous-snapshot counter, the per-gateway NAT map, the paused flag and mediaListCache, which
 * is guarded by its own lock. onComplete undoes the registrations and clears the cache.
 */
package com.sn.vhome.model.chat;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.gateway.EnabledState;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.ImageStore;
import com.sn.vhome.database.NipicUrlStore;
import com.sn.vhome.database.ScheduleDao;
import com.sn.vhome.database.TransferRecordStore;
import com.sn.vhome.model.CacheEntry;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.LegacyModel;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.FileEntry;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.PresenceState;
import com.sn.vhome.model.device.StreamInfo;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.model.device.UrlType;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.CallbackDispatcher2;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.CoverCallback;
import com.sn.vhome.service.callback.DeviceDetailCallback;
import com.sn.vhome.service.callback.ErrorCallback;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.JsonEventCallback;
import com.sn.vhome.service.callback.MapListener;
import com.sn.vhome.service.callback.MediaCallback;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.PayloadCallback;
import com.sn.vhome.service.callback.ServiceCallback;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.service.callback.SnapshotCallback;
import com.sn.vhome.service.callback.StatusCallback;
import com.sn.vhome.service.codec.ActionRecorder;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.conversation.picshow.PicSource;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.net.message.ResultStatus;
import com.sn.vhome.protocol.ni.LikeAction;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.task4.SnapshotTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DefaultLocale lint check is silenced because many ids are upper-cased with toUpperCase() and
 * no locale. Those upper-cased ids become directory and file names, so lookups must use the same
 * casing as the writes.
 */
@SuppressLint("DefaultLocale")
public class SnapshotCacheManager implements ChatListener, StatusCallback, PayloadCallback, MediaCallback, SnapshotCallback, DeviceDetailCallback, CoverCallback, ErrorCallback, SettingsCallback, ItemListCallback, ServiceCallback, JsonEventCallback, MapListener {
	final static String TAG = SnapshotCacheManager.class.getCanonicalName();
	
	/** 全局唯一对象 */
	private static SnapshotCacheManager instance;
	/** 上下文 */
	Context context;
	/** 服务 */
	private NexucService service;
	/** 缓存相册列表 */
	private HashMap<String, List<FileEntry>> mediaListCache = null;
	/** 已经连续拍照的次数 */
	private int continuousSnapshotCount = 0;
	/**是否暂停，主界面可能处于后台*/
	private boolean paused = false;
	/** 服务回调管理器 */
	private CallbackHub callbackHub;
	/** 事件回调管理器 */
	private EventDispatcher eventDispatcher;
	/** 消息回调管理器 */
	private EventDispatcher2 eventDispatcher2;
	/** 事件回调管理器 */
	private EventDispatcher5 eventDispatcher5;
	/** 回调管理器 */
	private CallbackDispatcher2 callbackDispatcher;
	
	/**
	 * getCurrentDid returns this value and persistAlbumState writes it to ConditionStore.
	 */
	String currentDid = null;
	
	/**
	 * yyyyMMdd, for example 8 digits and no separators. It must match the date strings that arrive
	 * in onMediaRecords and updateMediaCalendar, because "today" is detected by string equality.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
	
	private Map<String, LegacyModel> deviceMap = new HashMap<String, LegacyModel>();

	/** 网关的强制 NAT 设置（桥接模式） */
	private Map<String, String> natStates = new HashMap<String, String>();
	
	/**构造方法*/
	private SnapshotCacheManager(Context context) {
		// The service reference comes from the context when the context is the service itself, and
		// otherwise from the application. It can still be null here; onNexucServiceReady replaces
		// it later.
		this.context = context;
		if (context instanceof NexucService) {
			this.service = (NexucService) context;
		} else {
			VhomeApplication app = VhomeApplication.getInstance();
			this.service = app.getNexucService();
		}
		// Registration makes this object receive callbacks from each hub. The hub references are
		// kept so onComplete can unregister from the same instances.
		ServiceEventHub.getInstance().register(this);
		//添加消息接收服务回调
		MessageDispatcher.getInstance().register(this);
		//注册服务回调
		callbackHub = CallbackHub.getInstance();
		callbackHub.register(this);
		//注册事件回调
		eventDispatcher = EventDispatcher.getInstance();
		eventDispatcher.register(this);
		//注册回调
		eventDispatcher2 = EventDispatcher2.getInstance();
		eventDispatcher2.register(this);
		//注册回调
		eventDispatcher5 = EventDispatcher5.getInstance();
		eventDispatcher5.register(this);
		//注册回调
		callbackDispatcher = CallbackDispatcher2.getInstance();
		callbackDispatcher.register(this);
		//注册事件回调
		ModelHub.getInstance().register(this);
		//初始化缓存相册列表
		mediaListCache = new HashMap<String, List<FileEntry>>();
	}
	 
	/**
	 * 获取实例
	 * @param context - 上下文
	 * @return 获取类实例
	 */
	public static SnapshotCacheManager getInstance(Context context){
		// A null context always yields null, even after the instance exists, so callers must check
		// the result.
		if(context == null) {
			return null;
		}
		// Lazy creation with no locking. The context of the first successful call is kept, and
		// later contexts are ignored.
		if (instance == null){
			instance=new SnapshotCacheManager(context);
		}
		return instance;
	}

	/** 获取从days天前到昨天的日期列表（yyyyMMdd） */
	private List<String> getRecentDates(int days) {
		// Returns the `days` calendar days ending yesterday. With days = 3, the calendar is moved
		// back three days and that day is added. The loop then adds the next day while days - i >
		// 0 (i = 1 and i = 2), giving three entries, the last being yesterday. Calendar is
		// lenient, so a negative day of month rolls back into the previous month. With days = 0
		// the list still holds today's entry from the first add.
		List<String> dates = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - days);
			dates.add(dayFormat.format(calendar.getTime()));
			for (int i = 1; days - i  > 0; i++) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				dates.add(dayFormat.format(calendar.getTime()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dates;
	}
	
	/**
	 * Writes cover bytes to Cover/<SUBDID>.share and records them in ImageStore. onShareClosed
	 * removes both by building the same upper-cased name.
	 */
	private void saveCover(String did, String nid, String subDid,String lowUrl, byte[] data) {
		// Missing ids or empty data leave any existing cover untouched.
		if(nid == null || subDid == null || data == null || data.length <= 0) {
			return;
		}
		//封面不允许重复
		File file = FileUtils.getCacheFile(context, "Cover", subDid.toUpperCase(Locale.getDefault()) + ".share", true);
		// Deleting first keeps exactly one cover file per device.
		if(file.exists()) {
			file.delete();
		}
		try {
			//写入到文件
			FileUtils.saveToFile(data, file);
			ImageStore imageStore = new ImageStore(context);
			// The CacheEntry stores the file path and the TextHelper.toSha1Hex value of the bytes,
			// so ImageStore can key the entry by did and subDid through upsertImage.
			CacheEntry entry = new CacheEntry(did, nid, subDid, 1, file.getAbsolutePath(), TextHelper.toSha1Hex(data), null);
			imageStore.upsertImage(did, subDid, entry);
		} catch (IOException e) {
			// On an IOException the ImageStore row is not updated, so any previous row stays in
			// place.
			e.printStackTrace();
		}
	}
	
	/**
	 * 生成设备路径
	 * @param did - 网关ID
	 * @param nid - 节点ID
	 * @param subDid - 设备ID
	 * @return 设备路径
	 */
	private String buildDevPath(String did, String nid, String subDid) {
		// Only subDid is used. For example "CAM1" gives "dev/CAM1", and null or "" gives null.
		// onPayload reverses the format by removing "dev/".
		String path = null;
		if(subDid != null && !"".equals(subDid)) {
			StringBuffer sb = new StringBuffer();
			sb.append("dev/").append(subDid);
			path = sb.toString();
		}
		return path;
	}
	
	/**
	 * 设备长地址查询名称
	 * @param did - 网关ID
	 * @param nid - 节点ID
	 * @param subDid - 设备ID
	 * @return 设备名称
	 */
	private String getDeviceNameById(String did, String nid, String subDid) {
		// The name is looked up by nid alone; did and subDid are ignored.
		StreamSource nmaInfo = DeviceDataManager.getInstance(context).getNmaInfo(nid);
		return nmaInfo != null ? nmaInfo.name : null;
	}
	
	/**
	 * Returns false when both are null, true when only strA is null, and otherwise the
	 * case-insensitive comparison, which is false when only strB is null.
	 */
	final boolean isSameIgnoreCase(String strA, String strB) {
		if (strA == null && strB == null) {
			return false;
		}
		else if (strA == null) {
			return true;
		}
		else {
			return strA.equalsIgnoreCase(strB);
		}
	}
	
	/**
	 * 保存当前设备ID与地址
	 */
	final void persistAlbumState() {
		// Stores currentDid and the WifiHelper.getIpAddress2 value in ConditionStore slots data6
		// and data7.
		WifiHelper wifiHelper = WifiHelper.getInstance(context);
		String ssid = wifiHelper.getIpAddress2();
		ConditionStore store = new ConditionStore(context);
		store.setData6(currentDid);
		store.setData7(ssid);
	}
	
	/**
	 * 请求已经预览的媒体流抓拍
	 * @param did - 网关ID
	 * @param subDid - 设备ID
	 * @param setting - 通道设置
	 * @return 执行情况
	 */
	public int requestSnapshot(String did, String subDid, ChannelSettings setting) {
		// 3 is the status returned when nothing was sent. A missing setting or setting subDid
		// triggers notifySnapshotFailed with the request_failure text instead of a network call.
		int status = 3;
		if (setting != null && setting.getSubDid() != null) {
			XmppManager xmppManager = XmppManager.getInstance(context);
			status = xmppManager.sendSnapshot(did, subDid, setting);
		} else {
			String tip = context.getString(R.string.request_failure);
			EventDispatcher.getInstance().notifySnapshotFailed(did, setting, tip);
		}
		return status;
	}
	
	/**
	 * 连续抓拍，正在连续抓拍时返回1
	 * @param did - 网关ID
	 * @param subDid - 设备ID
	 * @param positionId - 镜头ID
	 * @return 执行情况
	 */
	public int requestContinuousSnapshot(String did, String subDid, String positionId) {
		int status = 0;
		// Sending is allowed only when the counter is 0 or above 3. The values 1 to 3 report the
		// continuous_snapshot_ing text with count -1 and return 1. In this class the counter only
		// ever changes to 4, in onSnapshotResult with a file name.
		if(continuousSnapshotCount == 0 || continuousSnapshotCount > 3) {
			XmppManager xmppManager = XmppManager.getInstance(context);
			status = xmppManager.getIpcRecord(did, positionId);
		} else {
			EventDispatcher.getInstance().notifySnapshotResult(did, positionId, -1, context.getString(R.string.continuous_snapshot_ing));
			status = 1;
		}
		return status;
	}
	
	/**
	 * 请求录像回放
	 * @param did - 网关ID
	 * @param subDid - 设备ID
	 * @param nodeId - 镜头ID
	 * @param seconds - 指定的时间
	 * @return 执行情况
	 */
	public int requestPlayback(String did, String subDid, String nodeId, int seconds) {
		// Follows the same pattern as requestSnapshot: it returns 3 and fires a failure event
		// carrying request_failure when nodeId is null, and otherwise returns XmppManager's
		// status.
		int status = 3;
		if (nodeId != null) {
			XmppManager xmppManager = XmppManager.getInstance(context);
			status =  xmppManager.sendPlayback(did, subDid, nodeId, seconds);
		} else {
			String tip = context.getString(R.string.request_failure);
			EventDispatcher.getInstance().notifyPlaybackFailed(subDid, nodeId, tip);
		}
		return status;
	}
	
	/**
	 * 摄像头录制录像并存放在编码设备
	 * @param did - 网关ID
	 * @param subDid - 设备ID
	 * @param nodeId - 镜头ID
	 * @param videoQuality - 录像质量
	 * @return 执行情况
	 */
	public int requestRecord(String did, String subDid, String nodeId, VideoQuality videoQuality) {
		// A null nodeId produces notifyRecordFailed and status 3. Otherwise videoQuality is passed
		// straight to sendRecordRequest.
		int status = 3;
		if(nodeId != null) {
			XmppManager xmppManager = XmppManager.getInstance(context);
			status = xmppManager.sendRecordRequest(did, subDid, nodeId, videoQuality);
		} else {
			String tip = context.getString(R.string.request_failure);
			EventDispatcher.getInstance().notifyRecordFailed(subDid, nodeId, tip);
		}
		return status;
	}
	
	/**
	 * 请求当前配置情况
	 * @param did - 网关ID
	 * @param nid - 节点ID
	 * @param subDid - 子节点ID
	 * @param state - 配置操作状态
	 * @param value - 配置属性值
	 * @return 执行情况
	 */
	public int requestDeviceConfig(String did, String nid, String subDid, SwitchState state, String value) {
		// Unlike the other request methods, a null subDid returns 3 silently, with no failure
		// event.
		int status = 3;
		if(subDid != null) {
			XmppManager xmppManager = XmppManager.getInstance(context);
			status = xmppManager.sendDeviceConfig(did, nid, subDid, state, value);
		}
		return status;
	}
	
	/**
	 * 通过全局状态通过VSIP请求设备执行开关操作
	 * @param did - 其他设备ID
	 * @param nid - 节点ID
	 * @param subDid - 子节点ID
	 * @param onOff - 开关
	 */
	public int requestSwitch(String did, String nid, String subDid, Boolean onOff) {
		// Goes through the service's VSIP client, so the service must have been set by the
		// constructor or by onNexucServiceReady before this is called.
		return this.service.getVsipClient().requestSwitch(did, nid, subDid, onOff);
	}
	
	/**
	 * 通过全局状态通过VSIP请求设备执行操作
	 * @param did - 其他设备ID
	 * @param nid - 节点ID
	 * @param subDid - 子节点ID
	 * @param operation - 操作
	 */
	public int requestDeviceCommand(String did, String nid, String subDid, String operation) {
		return this.service.getVsipClient().requestDeviceCommand(did, nid, subDid, operation);
	}
	
	/**
	 * 获取封面路径，没有封面时取最新的快拍大图
	 * @param nid - 网关ID
	 * @param subDid - 设备ID
	 * @return 本地路径
	 */
	public String getCoverPath(String nid, String subDid) {
		// Lookup order: Cover/<SUBDID>.jpg; then ImageSnap/<SUBDID>.jpg for that node; then,
		// scanning backwards from the end of FileUtils.listFiles' order, the first ImageSnap file
		// named with exactly 17 digits plus ".jpg". For example "12345678901234567.jpg" matches
		// and "123.jpg" does not.
		String path = null;
		if(nid == null || subDid == null) {
			return path;
		}
		File file;
		try {
			file = FileUtils.getCacheFile(context, "Cover", subDid.toUpperCase() + ".jpg", false);
			if(file == null || !file.exists() || file.isDirectory()) {
				File snapFile = FileUtils.getMediaFile(context, nid.toUpperCase(), subDid.toUpperCase(), "ImageSnap", subDid.toUpperCase() + ".jpg", false);
				if(snapFile != null && snapFile.exists() && !snapFile.isDirectory()) {
					return snapFile.getAbsolutePath();
				}
				// Cleared so that when no snapshot matches, null is returned instead of the
				// missing cover file.
				file = null;
				File snapDir = FileUtils.getMediaFile(context, nid.toUpperCase(), subDid.toUpperCase(), "ImageSnap", null, false);
				if(snapDir != null && snapDir.exists()) {
					ArrayList<File> files = FileUtils.listFiles(snapDir);
					if(files != null && files.size() > 0) {
						//从最新的文件开始查找快拍大图
						for(int i = files.size() - 1; i >= 0; i--) {
							if(files.get(i).getName().matches("\\d{17}\\.jpg")) {
								file = files.get(i);
								break;
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure while resolving paths gives a null result instead of propagating.
			file = null;
		}
		if(file != null) {
			path = file.getAbsolutePath();
		}
		return path;
	}
	
	/**
	 * 获取快拍大图的本地路径，不存在时可自动下载
	 * @param did - 网关ID
	 * @param nid - 节点ID
	 * @param subDid - 设备ID
	 * @param fileName - 图片文件名
	 * @param isAutoLoad - 是否自动下载
	 * @return 本地缓存路径
	 */
	public String getSnapshotPath(String did, String nid, String subDid,String fileName,boolean isAutoLoad) {
		// Returns a path only when the image is already cached. When a download is started it
		// returns null, and the result arrives later through NetworkManager's callbacks.
		String path = null;
		if(nid == null || subDid == null || fileName == null) {
			return path;
		}
		// For example "p/q/123.png" becomes "123.jpg". The URL store, however, is queried with the
		// original fileName.
		String localName = stripToJpgName(fileName);
		try {
			File file = FileUtils.getMediaFile(context, nid.toUpperCase(), subDid.toUpperCase(), "ImageSnap", localName, false);
			if(file.exists()) {
				path = file.getAbsolutePath();
			} else if(isAutoLoad) {
				NipicUrlStore urlStore = new NipicUrlStore(context);
				String url = urlStore.getUrl(nid, fileName);
				// With no stored URL, a secondary string event keyed by fileName carries the
				// url_null text so the waiting caller gets an answer.
				if(url == null || "".equals(url)){
					CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(fileName, context.getString(R.string.url_null));
				} else {
					// The stale PictureCache entry for this name is evicted before the new file is
					// downloaded.
					PictureCache.getInstance(context).evict(fileName);
					//下载图片
					NetworkManager networkManager = NetworkManager.getInstance(context);
					String parent = file.getParent();
					// The download goes into the directory of the expected file under localName,
					// so a later call finds it at the same path.
					networkManager.downloadPicture(did, nid, subDid, fileName, parent, url, localName);
				}
			}
		} catch (IOException e) {
			Logger.debug(TAG, e.getMessage());
		}
		return path;
	}
	
	/**
	 * 启动列表刷新
	 */
	public void startLoading() {
		// Runs the device-list refresh on a new background thread each time it is called.
		new Thread(new RefreshDeviceListTask(SnapshotCacheManager.this)).start();
	}
	
	@Override
	public void onPayload(StreamInfo info) {
		// Only resource ids starting with "dev/" are forwarded. For example "dev/CAM1" gives
		// subDid "CAM1". Because replace removes every "dev/", "dev/a/dev/b" gives "a/b". Nothing
		// is sent when the gateway has no uid in DeviceDataManager.
		if(this.service != null && info != null && info.getDnid() != null && info.getResId() != null) {
			String subDid = null;
			if(info.getResId().startsWith("dev/")) {
				subDid = info.getResId().replace("dev/", "");
			}
			DeviceDataManager deviceDataManager = DeviceDataManager.getInstance(context);
			String gatewayName = deviceDataManager.getDeviceUid(info.getDnid());
			if(subDid != null && gatewayName != null) {
				this.service.sendStreamInfo(info.getDnid(), gatewayName, subDid);
			}
		}
	}

	@Override
	public void onNexucServiceReady(NexucService nexucService) {
		// A null argument is ignored, so the earlier service reference stays in use.
		if(nexucService != null) {
			this.service = nexucService;
		}
	}

	@Override
	public void onNsdpServiceReady(NsdpService service) {
	}

	@Override
	public void onLoginFailed(String value) {
	}

	/**
	 * Only praise and step are recorded, with the current time in milliseconds.
	 */
	public void onLikeAction(String did, LikeAction action) {
		Date currentDate = new Date();
		switch (action) {
		case praise:
		case step:
			ActionRecorder.getInstance(context).recordAction(did, currentDate.getTime());
			break;
		default:
			break;
		}
	}

	@Override
	public void onSnapshotResult(String did, String nid, int percent) {
		// Only the values 1 (recording started) and 3 (progress event carrying 3) are forwarded;
		// any other value is dropped.
		if(percent == 1) {
			EventDispatcher.getInstance().notifyRecordStarted(did, nid);
		} else if(percent == 3) {
			EventDispatcher.getInstance().notifySnapshotProgress(did, nid, percent);
		}		
	}

	@Override
	public void onSnapshotResult(String did, String nid, int count,
			String fileName) {
		// A positive count is reported as progress count - 1; for example 5 reports 4.
		if(count > 0) {
			EventDispatcher.getInstance().notifySnapshotProgress(did, nid, count - 1);
		}
		// Setting the counter to 4 (above 3) reopens the gate in requestContinuousSnapshot.
		continuousSnapshotCount = 4;
		EventDispatcher.getInstance().notifySnapshotResult(did, nid, count, fileName);
	}
	
	@Override
	public void onRecordingState(String did, String nid, DeviceStatus status) {
		// status is dereferenced, so callers must pass a non-null DeviceStatus.
		EventDispatcher2.getInstance().notifyModelRemoved(did, nid, status.getState());
	}
	
	@Override
	public void onDeviceDetail(String did, String nid, StreamSource source) {
		// The info is saved before it is re-read with getNmaInfo, so the queued VSIP entry
		// reflects this update. A null or unknown status marks the node's URL state as MSL_URL.
		if(nid == null || source == null) {
			return;
		}
		//保存设备信息
		DeviceDataManager.getInstance(context).saveNmaInfo(source);
		if(source.status == null || source.status == PresenceState.unknown) {
			DeviceDataManager.getInstance(context).setNmaUrlState(nid, UrlType.MSL_URL);
		}
		VsipManager vsipManager = VsipManager.getInstance(context);
		// A token, when present, is handed to VsipManager as a server before the info is queued.
		if(source.token != null) {
			vsipManager.onServerAdded(source.token);
		}
		vsipManager.queueNmaInfo(DeviceDataManager.getInstance(context).getNmaInfo(nid));
		EventDispatcher.getInstance().notifyDeviceDetail(did, nid, source);
	}
	
	@Override
	public void onMediaList(String did, String nid, String subDid, int size, List<String> names) {
		// Sorts the caller's list in place with ReverseStringComparator, so names must be
		// non-null, and listeners receive the same reordered list object.
		Collections.sort(names, new ReverseStringComparator(SnapshotCacheManager.this));
		//通知媒体列表更新
		EventDispatcher.getInstance().notifyMediaList(did, nid, subDid, size, names);
	}
	
	/**
	 * 启动媒体索引加载线程
	 * @param did - 网关ID
	 * @param nid - 节点ID
	 * @param subDid - 设备ID
	 * @param nextIndex - 索引
	 */
	public void startMediaIndexLoad(String did, String nid, String subDid, long nextIndex) {
		// The thread is named "loadMediaIndex"; each call starts a new one.
		Thread tread = new Thread(new LoadVideoAndAlarmTask(SnapshotCacheManager.this, did, nid, subDid, nextIndex));
		tread.setName("loadMediaIndex");
		tread.start();
	}
	
	@Override
	public void onMediaEvent(String did, String nid, String subDid, MediaType type, int size) {
	}

	/**
	 * Removes local traces of media deleted remotely. For each name, its transfer record is
	 * deleted, and then the full file and thumbnail: Image/Thumb for pictures, and
	 * Video/ThumbVideo for every other type.
	 */
	public void onMediaTypeList(String did, String nid, String subDid,
			MediaType type, List<String> names) {
		// A null id or an empty list does nothing.
		if(nid == null || subDid == null || names == null || names.size() <= 0) {
			return;
		}
		for(String fileName : names) {
			TransferRecordStore store = new TransferRecordStore(context);
			store.deleteRecord(nid, subDid, type, fileName);
			FileEntry fileEntry = new FileEntry();
			fileEntry.setName(fileName);
			// An IOException for one name is caught inside the loop, so the remaining names are
			// still processed.
			try {
				String upperNid = nid.toUpperCase();
				String upperSubDid = subDid.toUpperCase();
				if(type == MediaType.Picture) {
					// FileEntry.getLocalName derives the on-disk name from the name set just
					// above, and directories use the upper-cased ids.
					File mediaFile = FileUtils.getMediaFile(context, upperNid, upperSubDid, "Image", fileEntry.getLocalName(), false);
					if(mediaFile.exists()) {
						mediaFile.delete();
					}
					File thumbFile = FileUtils.getMediaFile(context, upperNid, upperSubDid, "Thumb", fileEntry.getLocalName(), false);
					if(thumbFile.exists()) {
						thumbFile.delete();
					}
				} else {
					File mediaFile = FileUtils.getMediaFile(context, upperNid, upperSubDid, "Video", fileEntry.getLocalName(), false);
					if(mediaFile.exists()) {
						mediaFile.delete();
					}
					File thumbFile = FileUtils.getMediaFile(context, upperNid, upperSubDid, "ThumbVideo", fileEntry.getLocalName(), false);
					if(thumbFile.exists()) {
						thumbFile.delete();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the stream's resource id as "dev/<subDid>", its map from the nid's stored name, and
	 * its quality from the stored device type when the device is known, then sends it. stream and
	 * service must be non-null.
	 */
	public void fillDeviceSnapshot(String did, String nid, String subDid,
			LiveStream stream) {
		String devPath = buildDevPath(did, nid, subDid);
		stream.setResId(devPath);
		String map = getDeviceNameById(did, nid, subDid);
		stream.setMap(map);
		DeviceInfo2 device = DeviceDataManager.getInstance(context).findDevice(nid, subDid);
		if(device != null) {
			stream.setQuality(device.getDeviceType());
		}
		service.getXmppManager().sendLiveStream(did, nid, subDid, stream);
	}

	@Override
	public void onSnapshotDownload(String did, String data, String nid, String type, String url, String fileName) {
		// key stays null until the type-"0" path parses it, so early failures report a null key.
		String key = null;
		String gatewayId = DeviceDataManager.getInstance(context).getDeviceUid(did);
		// Without a node path or data, the failure uses the get_pic_failure text.
		if(nid == null || "".equals(nid) || data == null) {
			EventDispatcher.getInstance().notifyDownloadFailed(did, gatewayId, null, nid, context.getString(R.string.get_pic_failure));
			return;
		}
		// type must be non-null. Only "0" (thumbnail) and "1" (snapshot) are handled; any other
		// value does nothing.
		if(type.equals("0")) {
			if(url != null && !"".equals(url)) {
				NipicUrlStore urlStore = new NipicUrlStore(context);
				// The URL is stored under gatewayId and the full nid path.
				urlStore.saveUrl(gatewayId, nid, url);
			}
			try {
				String sourceNames[] = nid.split("/");
				if(sourceNames.length > 0) {
					//取"nma"之后的一段作为设备ID
					int i;
					// Finds the segment after "nma". For example "x/nma/CAM1/pic/123.jpg" gives
					// key "CAM1" and localName "123.jpg". Without an "nma" segment, i + 1 is out
					// of range; the generic catch below reports that as a download failure.
					for(i = 0; i < sourceNames.length && !sourceNames[i].equals("nma"); i++) {
					}
					key = sourceNames[i + 1];
				}
				String localName = sourceNames[sourceNames.length-1];
				// Both parts must be single path segments so the file is written inside the Thumb
				// directory for this gateway and device.
				if(!isPlainName(key) || !isPlainName(localName)) {
					EventDispatcher.getInstance().notifyDownloadFailed(did, gatewayId, key, nid, context.getString(R.string.get_pic_failure));
					return;
				}
				File file = FileUtils.getMediaFile(context, gatewayId, key, "Thumb", localName);
				// The bytes produced from data are written. A failed write or a zero-length file
				// is deleted so no empty thumbnail stays in the cache.
				if(!FileUtils.saveToFile(org.jivesoftware.smack.g.a_2.a(data), file) || file.length() <= 0) {
					file.delete();
					EventDispatcher.getInstance().notifyDownloadFailed(did, gatewayId, key, nid, context.getString(R.string.get_pic_failure));
				} else {
					EventDispatcher.getInstance().notifyDownloadDone(did, gatewayId, key, nid, file.getAbsolutePath());
				}
			} catch (IOException e) {
				Logger.error(TAG, e.getMessage());
				EventDispatcher.getInstance().notifyDownloadFailed(did, gatewayId, key, nid, context.getString(R.string.get_pic_failure));
			} catch (NumberFormatException e) {
				Logger.error(TAG, e.getMessage());
				EventDispatcher.getInstance().notifyDownloadFailed(did, gatewayId, key, nid, context.getString(R.string.get_pic_failure));
			} catch(Exception e) {
				Logger.error(TAG, e.getMessage());
				EventDispatcher.getInstance().notifyDownloadFailed(did, gatewayId, key, nid, context.getString(R.string.get_pic_failure));
			}
		} else if(type.equals("1")) {
			Logger.debug(TAG, "did : " + gatewayId + "  subDid : " + nid + "  url : " + url);
			String localName;
			if(fileName == null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				localName = dateFormat.format(new Date(System.currentTimeMillis())) + ".jpg";
			} else {
				localName = fileName;
			}
			try {
				// Rejects names containing path separators, "." or "..", or that are empty, before
				// any file is created.
				if(!isPlainName(nid) || !isPlainName(localName)) {
					EventDispatcher.getInstance().notifySnapshotError(did, gatewayId, nid, context.getString(R.string.ipc_get_snapshot_failure));
					return;
				}
				//保存快拍的缩略图
				File savedFile = FileUtils.getMediaFile(context, gatewayId, nid, "ThumbSnap", localName);
				//快拍的大图
				File hdPicFile = FileUtils.getMediaFile(context, gatewayId.toUpperCase(), nid.toUpperCase(), "ImageSnap", localName, false);
				// The full-size image URL is recorded, keyed by the thumbnail's absolute path,
				// only while the full-size image is not yet on disk.
				if(url != null && !"".equals(url) && !hdPicFile.exists()) {
					NipicUrlStore urlStore = new NipicUrlStore(context);
					urlStore.saveUrl(gatewayId, savedFile.getAbsolutePath(), url);
				}
				
				// The thumbnail goes under the ids as given, while the full-size image path uses
				// upper-cased ids.
				if(!FileUtils.saveToFile(org.jivesoftware.smack.g.a_2.a(data), savedFile) || savedFile.length() <= 0) {
					savedFile.delete();
					EventDispatcher.getInstance().notifySnapshotError(did, gatewayId, nid, context.getString(R.string.ipc_get_snapshot_failure));
				} else {
					EventDispatcher.getInstance().notifySnapshotDone(did, gatewayId, nid, savedFile.getAbsolutePath());
					// notifySnapshotReady fires only when the ThumbSnap directory is missing or
					// listFiles returns null for it.
					File dir = FileUtils.getMediaFile(context, gatewayId, nid, "ThumbSnap", false);
					if(dir == null || !dir.exists() || dir.listFiles() == null) {
						EventDispatcher.getInstance().notifySnapshotReady(gatewayId, nid, savedFile.getAbsolutePath());
					}
				}
			} catch (IOException e) {
				Logger.error(TAG, e.getMessage());
				EventDispatcher.getInstance().notifySnapshotError(did, gatewayId, nid, context.getString(R.string.ipc_get_snapshot_failure));
			} catch(Exception e) {
				Logger.error(TAG, e.getMessage());
				EventDispatcher.getInstance().notifySnapshotError(did, gatewayId, nid, context.getString(R.string.ipc_get_snapshot_failure));
			}
		}
	}

	/**
	 * 判断名称是否为单一的路径段
	 * @param name - 名称
	 * @return 是否为单一路径段
	 */
	private boolean isPlainName(String name) {
		// For example "a.jpg" passes, while "", ".", "..", "a/b" and names containing the platform
		// separator fail.
		return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0;
	}

	@Override
	public void onCoverReceived(String did, String nid, String subDid,
			String pictureId, byte[] picture) {
		// Covers arriving through this callback and through onCoverBytes share the same save path.
		saveCover(did, nid, subDid, pictureId, picture);
	}

	@Override
	public void onMediaRecords(String did, String nid, List<TimeSegment> segments, String date, long totalMemory) {
		// isToday decides whether the day's schedule is written to ScheduleDao; a formatting error
		// treats the day as not today.
		boolean isToday = false;
		try {
			String today = dayFormat.format(new Date());
			if (today != null && today.equals(date)) {
				isToday = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isToday = false;
		}

		List<TimeSegment> allTimeSegments = new ArrayList<TimeSegment>();
		List<TimeSegment> alarmTimeSegments = new ArrayList<TimeSegment>();
		if(segments != null) {
			// Sorts the caller's list in place by TimeSegment's natural order before splitting it.
			Collections.sort(segments);
			for (int i = 0; i < segments.size(); i++){
				TimeSegment segment = segments.get(i);
				if(segment!=null){
					// Order 0 goes to the full list only, 1 to the alarm list only, and 2 to both.
					// Other values are dropped. Each copy carries the true/false flag for its
					// list.
					if (segment.getOrder() ==0){
						allTimeSegments.add(new TimeSegment(segment, true));
					} else if (segment.getOrder() ==1){
						alarmTimeSegments.add(new TimeSegment(segment, false));
					} else if (segment.getOrder() ==2){
						allTimeSegments.add(new TimeSegment(segment,true));
						alarmTimeSegments.add(new TimeSegment(segment, false));
					}
				}
			}

			// Overlapping alarm segments are trimmed so each ends where the next starts. For
			// example [10,50] followed by [40,60] becomes [10,40] and [40,60].
			for (int i =0; i< alarmTimeSegments.size(); i++){
				TimeSegment ts = alarmTimeSegments.get(i);
				if(i>0){
					TimeSegment beforeTS = alarmTimeSegments.get(i-1);
					if(beforeTS.getEnd() > ts.getStart()){
						beforeTS.setEnd(ts.getStart());
					}
				}
			}

			// Today's segments are only forwarded, never stored. updateMediaCalendar likewise
			// reports today as not stored.
			if (!isToday) {
				new ScheduleDao(context).saveSchedule(did, nid, alarmTimeSegments, allTimeSegments, date);
			}
		}
		//向服务模块添加媒体记录
		EventDispatcher.getInstance().notifyMediaRecords(did, nid, alarmTimeSegments, allTimeSegments, date, totalMemory, false);
	}

	@Override
	public void onSettingChanged(String did, String key, boolean isDelete) {
	}

	@Override
	public void onMapLoaded(String did, Map<String, String> settings) {
		//处理网关外网IP
		DeviceDataManager deviceDataManager = DeviceDataManager.getInstance(context);
		// The external IP is stored under the gateway uid resolved from did. A missing key stores
		// null. settings must be non-null.
		String gatewayName = deviceDataManager.getDeviceUid(did);
		String extr8 = settings.containsKey(GwConfigKey.gwExtIp.getValue()) ? settings.get(GwConfigKey.gwExtIp.getValue()) : null;
		deviceDataManager.updateExtIp(gatewayName, extr8);
	}
	
	@Override
	public void onSettingsChanged(String did, Map<String, String> settings,
			boolean isFull) {
		//处理网关外网IP
		if(!isFull) {
			String extr8 = settings.containsKey(GwConfigKey.gwExtIp.getValue()) ? settings.get(GwConfigKey.gwExtIp.getValue()) : null;
			DeviceDataManager.getInstance(context).updateExtIp(did, extr8);
		}
		// The NAT value is cached for any update containing the key and is read by isBridgeMode.
		if (settings.containsKey(GwConfigKey.gwCompulsoryNat.getValue())) {
			natStates.put(did, settings.get(GwConfigKey.gwCompulsoryNat.getValue()));
		}
	}

	/** True when the gateway's last WAN settings had compulsory NAT off (as AddIpcActivityHandler reads them). */
	public boolean isBridgeMode(String did) {
		// A gateway with no cached value is never reported as bridged.
		return natStates.get(did) != null && EnabledState.isDisabledValue(natStates.get(did));
	}

	public void onEnabled(String did, boolean online) {
		// Forwards the online flag for the did to DeviceDataManager.
		DeviceDataManager.getInstance(context).updateNmaState(did, online);
	}

	@Override
	public void onSettingsReset() {
		
	}
	
	@Override
	public void onItemsLoaded(List<DeviceKey> items, boolean isFull) {
		// Only a full item list resets each item's URL state to IDL_URL; partial lists are
		// ignored.
		if(isFull) {
			for(DeviceKey item : items) {
				DeviceDataManager.getInstance(context).setNmaUrlState(item.tag, UrlType.IDL_URL);
			}
		}
	}
	
	@Override
	public void onItemRemoved(String did) {
	}
	
	@Override
	public void onSettingRemoved(String did) {
	}
	
	@Override
	public void onWanConfigFetchFailed(String did, String op) {
	}

	public void saveMediaSetting(String did, String nid) {
		ActionRecorder actionRecorder = ActionRecorder.getInstance(context);
		// Records a play for this gateway and node; onCoverDeleted removes it again.
		actionRecorder.recordPlay(did, nid);
	}

	@Override
	public void onMediaRemoved(String did, String nid, String date) {
		// Local schedule rows for that day are deleted before listeners are told.
		ScheduleDao dao = new ScheduleDao(context);
		dao.deleteByDayAndDevice(did, nid, date);
		EventDispatcher.getInstance().notifyMediaRemoved(did, nid, date);
	}

	@Override
	public void onMediaCalendarDelete(String did, String nid, int days) {
		// days == 0 deletes every schedule row for the device. Otherwise the rows for the `days`
		// dates ending yesterday are kept and the rest are deleted; for example days = 7 keeps
		// seven dates.
		ScheduleDao dao = new ScheduleDao(context);
		if(days == 0) {
			dao.deleteByDevice(did, nid);
		} else {
			long removed = dao.deleteByDeviceExceptDays(did, nid, getRecentDates(days));
			Logger.debug(TAG, "Delete mediaCalendar before days = " + days + "; remove size = " + removed);
		}
		EventDispatcher.getInstance().notifyMediaCalendarDeleted(did, nid, days);
	}

	public void onMessage(org.jivesoftware.smack.c.h message) {
		// The gateway id comes from the message via JidUtils.stripVhomeDomain and is then mapped
		// to the device uid.
		String did = JidUtils.stripVhomeDomain(message.x());
		String nid = DeviceDataManager.getInstance(context).getDeviceUid(did);
		ResultStatus resultStatus = (ResultStatus) message.c("e", "ne:m-rs");
		// Only messages carrying a ResultStatus, for a gateway with a known uid, produce a detail
		// event.
		if(resultStatus != null && nid != null) {
			StreamSource info = new StreamSource();
			info.title = nid;
			info.name = resultStatus.getDetail();
			info.result = resultStatus.getResult();
			// A non-numeric timestamp throws NumberFormatException, which this method does not
			// catch.
			info.timestamp = Long.parseLong(resultStatus.getTimestamp());
			info.token = resultStatus.getMessage();
			info.setStatus(resultStatus.getCode());
			EventDispatcher.getInstance().dispatchDeviceDetail(did, nid, info);
		}
	}

	@Override
	public void onJsonEvent(JSONObject jsonObject, String url, PicSource source) {
		// Only events from PicSource.media are handled. A JSON error leaves did or subDid null and
		// falls through to the params_error reply.
		if(source == PicSource.media) {
			String did = null;
			String nid = null;
			try {
				if(jsonObject.has("did")) {
					did = jsonObject.getString("did");
				}
				if(jsonObject.has("subDid")) {
					nid = jsonObject.getString("subDid");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(did != null && nid != null) {
				// The JSON did fills getSnapshotPath's nid slot and subDid fills its subDid slot,
				// with a null did. A path is dispatched right away only if the image was already
				// cached; otherwise a download is started.
				String key = stripToJpgName(url);
				File file = FileUtils.getCacheFile(context, "Nexhome", key, false);
				if(!file.exists()) {
					String fileName = getSnapshotPath(null, did, nid, url, true);
					if(fileName != null) {
						CallbackDispatcher2.getInstance().dispatchStringEvent(url, fileName);
					}
				}
			} else {
				CallbackDispatcher2.getInstance().dispatchSecondaryStringEvent(url, context.getString(R.string.params_error));
			}
		}

	}

	/**
	 * onComplete sets this to true; isPaused reads it.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	public int requestFileRemove(String did, String nid, String date) {
		// A null date sends nothing, returns 3 and reports request_failure.
		int status = 3;
		if(date != null) {
			XmppManager xmppManager = XmppManager.getInstance(context);
			status = xmppManager.sendFileRemove(did, nid, date);
		} else {
			String tip = context.getString(R.string.request_failure);
			EventDispatcher.getInstance().notifyFileRemoveFailed(did, date, tip);
		}
		return status;
	}
	
	public int requestPlaybackSeek(String did, String nid, String subDid, int seek) {
		// A null subDid sends no seek, returns 3 and reports the failure for that node.
		int status = 3;
		if(subDid != null) {
			XmppManager xmppManager = XmppManager.getInstance(context);
			status =  xmppManager.sendPlaybackSeek(did, nid, subDid, seek);
		} else {
			String tip = context.getString(R.string.request_failure);
			EventDispatcher.getInstance().notifySeekFailed(nid, subDid, tip);
		}
		return status;
	}

	public int requestQuery(String did, String nid, String subDid) {
		// A null subDid returns 3 and fires notifyQueryFailed instead of a query.
		int status = 3;
		if(subDid != null) {
			XmppManager xmppManager = XmppManager.getInstance(context);
			status =  xmppManager.sendQuery(did, nid, subDid);
		} else {
			String tip = context.getString(R.string.request_failure);
			EventDispatcher.getInstance().notifyQueryFailed(did, subDid, tip);
		}
		return status;
	}

	public int requestSnapshotCount(String did, String nid, String subDid, int count) {
		XmppManager xmppManager = XmppManager.getInstance(context);
		// Queues a SnapshotTask for the gateway and node and returns addTask's status.
		return xmppManager.addTask(new SnapshotTask(xmppManager, did, nid, count, true));
	}
	
	public void clearMediaRecords() {
		ActionRecorder actionRecorder = ActionRecorder.getInstance(context);
		// Asks ActionRecorder to flush its recorded actions.
		actionRecorder.flush();
	}

	public void refreshDeviceCount(String did) {
		ChatDatabase database = new ChatDatabase(context);
		// Reads the unread alarm count from ChatDatabase and broadcasts it for the did.
		int count = database.countUnreadAlarms(did);
		EventDispatcher.getInstance().notifyDeviceCount(did, count);
	}
	
	public void startCoverLoad(String did, String nid) {
		// A null id starts no thread.
		if(did != null && nid != null) {
			new Thread(new LoadSnapsTask(this, did, nid)).start();
		}
	}
	
	@Override
	public void onCoverDeleted(String did, String nid) {
		// nid must be non-null because it is upper-cased for the cover file name. The play record
		// is removed under the resolved gateway uid.
		DeviceDataManager deviceDataManager = DeviceDataManager.getInstance(context);
		String gatewayId = deviceDataManager.getDeviceUid(did);
		deviceDataManager.removeDevicesByRoom(nid);
		File file = FileUtils.getCacheFile(context, "Cover", nid.toUpperCase() + ".jpg", false);
		if(file != null && file.exists()) {
			file.delete();
		}
		ActionRecorder actionRecorder = ActionRecorder.getInstance(context);
		actionRecorder.removePlay(gatewayId, nid);
		EventDispatcher.getInstance().notifyCoverDeleted(did, gatewayId, nid);
	}
	
	public void onShareClosed(String did, String nid, String shareId) {
		// Reverses saveCover: the ImageStore row and the <SHAREID>.share file are built with the
		// same default-locale upper-casing.
		ImageStore imageStore = new ImageStore(context);
		imageStore.deleteImage(did, shareId);
		String fileName = shareId.toUpperCase(Locale.getDefault()) + ".share";
		File file = FileUtils.getCacheFile(context, "Cover", fileName, false);
		if(file.exists()) {
			file.delete();
		}
	}

	@Override
	public void onAlreadyLoggedIn() {
	}

	@Override
	public void onLoginAccepted() {
		// A successful login starts CreateNoMediaTask on a new thread.
		new Thread(new CreateNoMediaTask(SnapshotCacheManager.this)).start();
	}

	@Override
	public void onFailure(String did) {
		// The thread name identifies the network check started for this gateway.
		new Thread(new CheckLocalNetworkTask(SnapshotCacheManager.this, did), "nma ext ip Thread.").start();
	}
	
	public void onDeviceClear(String name, String address) {
		// Stores the given address for the device name in DeviceDataManager.
		DeviceDataManager.getInstance(context).updateDeviceAddress(name, address);
	}
	
	/**
	 * 查询视频日历是否已存储，当天的日期不查询
	 * @param did - 网关ID
	 * @param subDid - 设备ID
	 * @param date - 日期
	 * @return 是否存储
	 */
	public boolean updateMediaCalendar(String did, String subDid, String date) {
		// Today always returns false, matching onMediaRecords, which never stores today; a
		// formatting error also returns false.
		boolean result = false;
		try {
			String today = dayFormat.format(new Date());
			if (today != null && today.equals(date)) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}

		ScheduleDao dao = new ScheduleDao(context);
		return dao.exists(did, subDid, date);
	}

	@Override
	public void onComplete() {
		// Sets the paused flag, unregisters from each hub kept in the constructor, and empties the
		// media cache under the same lock used by onDeviceTexts.
		setPaused(true);
		//注销服务回调
		ServiceEventHub.getInstance().unregister(this);
		//注销服务回调
		if(this.callbackHub != null) {
			this.callbackHub.unregister(this);
		}
		//注销事件回调
		if(this.eventDispatcher != null) {
			this.eventDispatcher.unregister(this);
		}
		//注销回调
		if(this.eventDispatcher2 != null) {
			this.eventDispatcher2.unregister(this);;
		}
		//注销回调
		if(this.eventDispatcher5 != null) {
			this.eventDispatcher5.unregister(this);;
		}
		//注销回调
		if(this.callbackDispatcher != null) {
			this.callbackDispatcher.removeListener(this);;
		}
		//注销事件回调
		ModelHub.getInstance().unregister(this);
		//清空媒体缓存列表
		if(mediaListCache != null) {
			//清空缓存列表
			synchronized (mediaListCache) {
				mediaListCache.clear();
			}
		}
	}

	public void onDeviceTexts(String did, String pid, String subDid, String url, String path, String fileName) {
		// The cache key joins did, pid and the Picture type value with "&"; for example "G1", "P1"
		// and value v give "G1&P1&v".
		String cacheKey = did + "&" + pid + "&" + MediaType.Picture.getValue();
		synchronized (mediaListCache) {
			List<FileEntry> files= mediaListCache.get(cacheKey);
			if(files != null && files.size() != 0) {
				TransferRecordStore transferRecordStore = new TransferRecordStore(context);
				for(FileEntry fileEntry : files) {
					// Matches by suffix, so the first entry whose name ends with fileName gets a
					// transfer record.
					if(fileEntry.getName().endsWith(fileName)) {
						transferRecordStore.saveRecord(did, pid, MediaType.Picture, fileEntry);
						break;
					}
				}
			}
		}
		DeviceDataManager deviceDataManager = DeviceDataManager.getInstance(context);
		String uid = deviceDataManager.getDeviceAddress(did);
		// The notification carries the device address and the full path of the saved picture.
		EventDispatcher.getInstance().notifyPictureSaved(uid, did, pid, subDid, new File(path, fileName).getAbsolutePath());
	}
	
	@Override
	public void onCoverBytes(String did, String nid, String subDid,
			String pictureId, byte[] picture) {
		saveCover(did, nid, subDid, pictureId, picture);
	}

	/**
	 * 启动重新加载线程
	 */
	public void startThumbLoad() {
		// Each call starts a new ReloadTask thread.
		Thread thread = new Thread(new ReloadTask(SnapshotCacheManager.this));
		thread.start();
	}
	
	/**
	 * 判断是否暂停 
	 * @return 是否暂停
	 */
	public boolean isPaused() {
		return paused;
	}
	
	/**
	 * 获得当前设备ID
	 * @return 当前设备ID
	 */
	public String getCurrentDid() {
		return currentDid;
	}
	
	/**
	 * 过滤缓存文件
	 * @param fileName 文件路径
	 * @return 过滤之后文件名
	 */
	public String stripToJpgName(String fileName) {
		// Keeps the text after the last "/", removes the last extension and appends ".jpg". For
		// example "h/p/ABC.png" gives "ABC.jpg", "a.b.c" gives "a.b.jpg", "noext" gives
		// "noext.jpg" and "dir/" gives ".jpg". When a slash is present, the segment is also
		// printed to standard output.
		if(fileName == null) {
			return fileName;
		}
		//step1. 过滤斜杠
		String segment = null;
		int index = fileName.lastIndexOf("/");
		if(fileName != null && index != -1) {
			segment = fileName.substring(index + 1, fileName.length());
			System.out.println(segment);
		} else {
			segment = fileName;
		}
		//step2. 过滤点
		if(segment != null) {
			int position = segment.lastIndexOf(".");
			if(position != -1) {
				segment = segment.substring(0, position);
			}
		}
		segment += ".jpg";
		return segment;
	}

	/**
	 * 启动缩略图下载线程
	 * @param did - 网关ID
	 * @param nid - 设备ID
	 */
	public void startDownloadWorker(String did, String nid) {
		// A null id starts no thread.
		if(did == null || nid == null) {
			return;
		}
		new Thread(new LoadThumbSnapsTask(this, did, nid)).start();
	}

	/**
	 * 获取设备封面
	 * @param did - 网关ID
	 * @return 封面路径
	 */
	public String getDeviceCoverPath(String did) {
		String filePath = null;
		if(did == null) {
			return filePath;
		}
		// The cache path is returned only when the file exists.
		String path = FileUtils.getCacheFilePath(context, did);
		if(new File(path).exists()) {
			filePath = path;
		}
		return filePath;
	}
	
	/**
	 * 获取最新的快拍缩略图路径
	 * @param did - 网关ID
	 * @param nid - 设备ID
	 * @return 缩略图路径
	 */
	public String getLatestThumbPath(String did, String nid) {
		if(did == null || nid == null) {
			return null;
		}
		try {
			// Returns the last entry of FileUtils.listFiles for the upper-cased ThumbSnap
			// directory, or null when the directory is missing or empty.
			File cacheDir = FileUtils.getMediaFile(context, did.toUpperCase(), nid.toUpperCase(), "ThumbSnap", null, false);
			if(cacheDir != null && cacheDir.exists()) {
				ArrayList<File> files = FileUtils.listFiles(cacheDir);
				if(files != null && files.size() > 0) {
					return files.get(files.size() - 1).getAbsolutePath();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取最新一张设备的大图背景
	 * @return 封面路径
	 */
	public String getLatestLiveBgCover() {
		String coverPath = null;
		// Collects each sorted device's Cover/<SUBDID>.jpg that exists as a regular file.
		List<DeviceInfo2> iwDevices = DeviceDataManager.getInstance(context).getSortedDevices();
		//判断设备数量，用来判断是否有图片缓存
		if (iwDevices == null || iwDevices.size() == 0) {
			return null;
		}
		List<File> files = new ArrayList<File>();
		for (DeviceInfo2 iwDevice : iwDevices) {
			File imageFile = FileUtils.getCacheFile(context, "Cover", iwDevice.getSubDid().toUpperCase() + ".jpg", false);
			if (imageFile != null && imageFile.exists() && !imageFile.isDirectory()) {
				files.add(imageFile);
			}
		}
		if (files.size() != 0) {
			long oldModifyTime = 0;
			// Picks the largest lastModified. The strict comparison keeps the earlier file on
			// ties, and a file reporting 0 is never chosen.
			for (File f : files) {
				if (oldModifyTime < f.lastModified()) {
					oldModifyTime = f.lastModified();
					coverPath = f.getPath();
				}
			}
		}
		Logger.debug(TAG, "requestGetLiveBgCover path : " + coverPath);
		return coverPath;
	}

	public String findCoverPath(String nid, String subDid) {
		// Same lookup order as getCoverPath.
		return getCoverPath(nid, subDid);
	}
}
