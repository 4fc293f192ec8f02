/*
 * Process-lifetime singleton holding call settings in plain fields; nothing is saved, so every
 * value returns to its default when the process restarts. All flags start false.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.model.CameraType;
import org.telnevio.vsip.service.IVsipTempConfigService;

/**
 * Settings that last only while the process runs: conference mode, the camera in use and the
 * private encryption of the current call (with the key string the media uses).
 */
public class VsipTempConfigService implements IVsipTempConfigService {
	private static VsipTempConfigService instance;

	private boolean mConferenceMode;
	/**
	 * Stays none until setCurCameraType is called; mCurCameraIndex starts at 0.
	 */
	private CameraType mCurCameraType = CameraType.none;
	private int mCurCameraIndex;
	private boolean mSipPrivateEncrypt;
	private boolean mRtpPrivateEncrypt;
	/**
	 * Stays null until setPayLoadMap; getPayLoadMap returns whatever string was set, unchanged.
	 */
	private String mPayLoadMap;

	private VsipTempConfigService() {
	}

	/**
	 * Created lazily on the first call, and synchronized so two threads cannot create two
	 * instances.
	 */
	public static synchronized VsipTempConfigService getInstance() {
		if (instance == null) {
			instance = new VsipTempConfigService();
		}
		return instance;
	}

	public boolean isConferenceMode() {
		return mConferenceMode;
	}

	/**
	 * Only stores the flag; nothing here acts on it.
	 */
	public void setConferenceMode(boolean conferenceMode) {
		mConferenceMode = conferenceMode;
	}

	public CameraType getCurCameraType() {
		return mCurCameraType;
	}

	public void setCurCameraType(CameraType type) {
		mCurCameraType = type;
	}

	public int getCurCameraIndex() {
		return mCurCameraIndex;
	}

	public void setCurCameraIndex(int index) {
		mCurCameraIndex = index;
	}

	public boolean isSipPrivateEncrypt() {
		return mSipPrivateEncrypt;
	}

	public void setSipPrivateEncrypt(boolean encrypt) {
		mSipPrivateEncrypt = encrypt;
	}

	public void setRtpPrivateEncrypt(boolean encrypt) {
		mRtpPrivateEncrypt = encrypt;
	}

	public String getPayLoadMap() {
		return mPayLoadMap;
	}

	public void setPayLoadMap(String payLoadMap) {
		mPayLoadMap = payLoadMap;
	}
}
