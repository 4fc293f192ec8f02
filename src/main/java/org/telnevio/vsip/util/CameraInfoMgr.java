/*
 * Keeps a process-wide list of IP camera entries, stored as a Java-serialized, Base64-encoded list
 * in one preferences string, and registers each entry with the video engine by its position. The
 * singleton loads the list once when it is built, and every change goes through
 * saveIpcCameraInfos, which drops nulls, sorts by id, registers each camera, picks the stored
 * camera type, writes the list back and notifies listeners. The current index and type for the
 * session are handed to a temporary config service, while the stored and first camera types live
 * in preferences.
 */
package org.telnevio.vsip.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.almenex.engine.av;
import org.telnevio.vsip.model.CameraInfo;
import org.telnevio.vsip.model.CameraType;
import org.telnevio.vsip.service.impl.VsipTempConfigService;

@SuppressLint("NewApi")
public class CameraInfoMgr {

	/** 需要实现的监听器 */
	public interface ChangeListener{
		/**
		 * 摄像机列表发生变化
		 */
		public void onChange(CameraType type);	
	}
	
	private static final String TAG = CameraInfoMgr.class.getCanonicalName();
	/**
	 * Set once the list has been registered with the engine, so initIPCInfoToVie does not register
	 * it again.
	 */
	private boolean mIsInitToVie = false;
	private static CameraInfoMgr sInstance = null;
	private VsipTempConfigService mTempConfig = null; 
	
	private ArrayList<CameraInfo> mIpcInfos = null;
	private ArrayList<ChangeListener> listeners;
	
	/**
	 * Orders entries by ascending id through subtraction; ids 3 and 7 give -4, so id 3 comes
	 * first.
	 */
	private Comparator<CameraInfo> mComparator = new Comparator<CameraInfo>() {
		@Override
		public int compare(CameraInfo first, CameraInfo second) {
			return first.id - second.id;
		}
	};

	
	private CameraInfoMgr(){
		mIpcInfos = loadIpcCameraInfos();
		mTempConfig = VsipTempConfigService.getInstance();
	}
	
	/**
	 * Builds the instance lazily, checking again inside the class lock so two threads that both
	 * see null do not each construct one.
	 */
	public static CameraInfoMgr getInstance(){
		if(null == sInstance){
			synchronized (CameraInfoMgr.class){
				if(null == sInstance){
					sInstance = new CameraInfoMgr();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * 初始化所有摄像头信息
	 */
	private ArrayList<CameraInfo> loadIpcCameraInfos(){
		// A missing or blank string yields an empty list, and any decode or deserialization
		// exception also yields one, so the constructor always gets a non-null list.
		String jsonIpcInfos = SharedpreferencesUtil.getStringValue("VSIP_IPC_CAMERA_INFO", "");
		ArrayList<CameraInfo> infos = null;
		try {
			if(jsonIpcInfos == null || jsonIpcInfos.trim().length() == 0){
				infos = new ArrayList<CameraInfo>();
			} else {
				byte[] base64Bytes = Base64.decode(jsonIpcInfos, Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				infos = (ArrayList<CameraInfo>) ois.readObject();
			}
		} catch (Exception e) {
			infos = new ArrayList<CameraInfo>();
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * 设置摄像机信息
	 */
	private void saveIpcCameraInfos(ArrayList<CameraInfo> infos){
		// removeAll drops every element equal to one in its argument, so a one-null list removes
		// all null entries at once.
		if(infos.contains(null)){
			ArrayList<CameraInfo> nullInfos = new ArrayList<CameraInfo>();
			nullInfos.add(null);
			infos.removeAll(nullInfos);
		}
		// Sorting before the loop ties each engine slot to id order; ids 5 and 2 end up at index 0
		// for id 2 and index 1 for id 5.
		Collections.sort(infos, mComparator);
		
		int size = infos.size();
		for (int i = 0; i < size; i++) {
			CameraInfo info = infos.get(i);
			av.ave_ViE_setIpc(i, info.ip + ":" + info.port, info.userName, info.password);
			info.type = CameraType.ipc;
			info.index = i;
		}
		mIsInitToVie = true;
		
		Log.d(TAG, "saveIpcCameraInfos():" + Arrays.toString(infos.toArray()));
		// The stored type is ipc only if at least one camera remains and the first type is ipc;
		// deleting the last camera falls back to inner.
		if(size > 0 && getFirstCameraType() == CameraType.ipc){
			setCameraType(CameraType.ipc);
		} else {
			setCameraType(CameraType.inner);
		}
		
		String jsonIpcInfos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();//创建一个内存输出流，用来承载需要保存的数据
			ObjectOutputStream oos = new ObjectOutputStream(baos);//创建一个对象输出流
			oos.writeObject(infos);		//写入对象到对象输出流
			jsonIpcInfos = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));	//Base64编码后保存到SharedPreferences
		} catch (IOException e1) {
			// On a write failure an empty string is stored, which loadIpcCameraInfos reads back as
			// an empty list.
			jsonIpcInfos = "";
			e1.printStackTrace();
		}
		
		
		SharedpreferencesUtil.setStringValue("VSIP_IPC_CAMERA_INFO", jsonIpcInfos);
		
		// Listeners get ipc whether the list grew, shrank or was edited.
		notifyChangeListener(CameraType.ipc);
	}


	/**
	 * Skips null listeners. It is called from synchronized methods, so listeners run while this
	 * instance's lock is held.
	 */
	private void notifyChangeListener(CameraType type){
		if(listeners != null){
			for(ChangeListener listener: listeners){
				if(listener != null){
					listener.onChange(type);
				}
			}
		}
	}
	
	
	private void setCameraType(CameraType type){
		SharedpreferencesUtil.setIntValue("VSIP_CAMERA_TYPE", type.swigValue());
	}
	
	synchronized public void addChangeListener(ChangeListener listener){
		if(listeners == null){
			listeners = new ArrayList<CameraInfoMgr.ChangeListener>();
		}
		listeners.add(listener);
	}
	/**
	 * initAnDefaultId is given the current list before the new entry joins it; the id returned is
	 * the one the entry holds after that call.
	 */
	synchronized public long addIpcCameraInfo(CameraInfo cameraInfo){
		cameraInfo.initAnDefaultId(mIpcInfos);
		
		mIpcInfos.add(cameraInfo);
		saveIpcCameraInfos(mIpcInfos);		
		return cameraInfo.id;
	}
	/**
	 * Returns 1 when an entry with this id was removed and saved, or 0 when none exists.
	 */
	synchronized public int deleteIpcCameraInfoById(int id){
		int ret = 0;
		CameraInfo info = getIpcCameraInfoById(id);
		if(info!= null && mIpcInfos.remove(info)){
			saveIpcCameraInfos(mIpcInfos);
			ret = 1;
		} else {
			Log.e(TAG, "deleteIpcCameraInfoById fail.. id=" + id + ";info=" + info);
		}
		return ret;
	}
	/**
	 * Returns how many entries were removed; saving the empty list stores the inner type.
	 */
	synchronized public int deleteIpcCameraInfos(){
		int ret = mIpcInfos.size();
		mIpcInfos.clear();
		saveIpcCameraInfos(mIpcInfos);
		return ret;
	}
	/**
	 * Reads 0 when the key is absent and maps it through swigToEnum.
	 */
	public CameraType getCameraType(){
		return CameraType.swigToEnum(SharedpreferencesUtil.getIntValue("VSIP_CAMERA_TYPE", 0));
	}
	public int getCurCameraIndex() {
		return mTempConfig.getCurCameraIndex();
	}
	public CameraType getCurCameraType() {
		return mTempConfig.getCurCameraType();
	}
	public CameraType getFirstCameraType(){
		return CameraType.swigToEnum(SharedpreferencesUtil.getIntValue("VSIP_CAMERA_TYPE_FIRST", 0));
	}
	
	synchronized public CameraInfo getIpcCameraInfoById(int id){
		for(CameraInfo info: mIpcInfos){
			if(info!= null && info.id == id){
				return info;
			}
		}
		Log.e(TAG, "getIpcCameraInfoById return null.. id=" + id + ";ipcInfos=" + Arrays.toString(mIpcInfos.toArray()));
		return null;
	}
	/**
	 * Returns a new list, so callers cannot add or remove members of the stored one, but the
	 * entries themselves are shared.
	 */
	synchronized public ArrayList<CameraInfo> getIpcCameraInfos(){
		ArrayList<CameraInfo> ret = new ArrayList<CameraInfo>();
		ret.addAll(mIpcInfos);
		return ret;
	}
	synchronized public int getIpcCameraInfosSize(){
		return mIpcInfos.size();
	}
	/**
	 * The flag is checked before taking the lock. Entries are registered in their current order
	 * without sorting or setting their index.
	 */
	public void initIPCInfoToVie(){
		if(! mIsInitToVie){
			synchronized (this) {
				int size = mIpcInfos.size();
				for (int i = 0; i < size; i++) {
					CameraInfo info = mIpcInfos.get(i);
					av.ave_ViE_setIpc(i, info.ip + ":" + info.port, info.userName, info.password);
				}
				mIsInitToVie = true;
			}
		}
	}


	synchronized public void removeChangeListener(ChangeListener listener){
		if(listeners != null){
			listeners.remove(listener);
		}
	}
	
	public void setCurCameraIndex(int curCameraIndex) {
		mTempConfig.setCurCameraIndex(curCameraIndex);
	}
	public void setCurCameraType(CameraType type) {
		mTempConfig.setCurCameraType(type);
	} 
	/**
	 * Asking for ipc with no cameras stores inner as the current type but still records ipc as the
	 * first type, so a later save with cameras switches to ipc.
	 */
	public void setFirstCameraType(CameraType type){
		switch (type) {
		case ipc:
			synchronized (this) {
				if(mIpcInfos.size() > 0){
					setCameraType(CameraType.ipc);
				} else {
					setCameraType(CameraType.inner);
				}
			}
			break;
		default:
			setCameraType(CameraType.inner);
			break;
		}

		
		SharedpreferencesUtil.setIntValue("VSIP_CAMERA_TYPE_FIRST", type.swigValue());
	}
	/**
	 * An unknown id is appended as given, with no id set-up; a known entry is overwritten only if
	 * it differs. Returns 1 when a save happened, else 0.
	 */
	synchronized public int updateIpcCameraInfo(CameraInfo cameraInfo){
		int ret = 0;
		CameraInfo info = getIpcCameraInfoById(cameraInfo.id);
		if(info == null){
			Log.d(TAG, "updateIpcCameraInfo add info=" + cameraInfo);
			mIpcInfos.add(cameraInfo);
			saveIpcCameraInfos(mIpcInfos);
			ret = 1;
		} else if(! info.equals(cameraInfo)){
			Log.d(TAG, "updateIpcCameraInfo update info=" + cameraInfo);
			info.copyFrom(cameraInfo);
			saveIpcCameraInfos(mIpcInfos);
			ret = 1;
		}
		return ret;
	}

	
}
