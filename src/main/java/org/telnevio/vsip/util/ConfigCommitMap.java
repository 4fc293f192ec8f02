/*
 * Maps each configuration key to an ordered set of callbacks that push the changed setting into
 * the SIP stack. The static initializer builds each callback once and registers it per key through
 * add, so one callback, such as the transport restart, is shared across many keys. Callers look a
 * key up in CI_MAP and run configCommit on each entry. The sets are LastLinkedHashSet, so
 * registering a callback again for the same key moves it to the end instead of duplicating it. The
 * registration order in the static block is the order in which each set iterates.
 */
package org.telnevio.vsip.util;

import java.util.HashMap;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.taltevik.vsua.vapi;

/**
 * 采用匿名、单例的形式存储不同配置(key)值变化时就立即提交配置项.
 */
public final class ConfigCommitMap {

	static final String TAG = ConfigCommitMap.class.getCanonicalName();
	/**
	 * Fetched once when the class is initialized; each callback reads the current settings from
	 * this instance when it runs, not when it is registered.
	 */
	static VsipConfigurationService mConfigService = VsipConfigurationService
			.getInstance();

	/**
	 * Keys are configuration key strings and values are the callbacks registered for them; a key
	 * with no registration has no entry, so get returns null for it.
	 */
	public static final HashMap<String, LastLinkedHashSet<IConfigCommit>> CI_MAP = new HashMap<String, LastLinkedHashSet<IConfigCommit>>();

	static {
		/**
		 * 账号更新提交.
		 */
		final IConfigCommit mAccountUpdateCommit = new IConfigCommit() {

			@Override
			public void configCommit() {

				Log.d(TAG, "configCommit():mAccountUpdateCommit");
				/*
				 * 账号刷新.
				 */
				VsipEngine.getInstance().getAccountService().updateAll(true);
			}
		};

		/**
		 * Session Timer
		 */
		final IConfigCommit mSesstionTimerCommit = new IConfigCommit() {
			@Override
			public void configCommit() {

				Log.d(TAG, "configCommit():mSesstionTimerCommit");
				// The on/off flag is sent first as 1 or 0; the max/min limits and the refresher
				// are sent only while the timer is on, and the change is applied to all accounts
				// in both cases.
				vapi.vsip_set_session_timer(mConfigService
						.isOpenSessionTimer() ? 1 : 0);
				if (mConfigService.isOpenSessionTimer()) {
					vapi.vsip_set_timer_se(mConfigService.getMaxSessionTimer(),
							mConfigService.getMinSessionTimer());
					vapi.vsip_set_timer_refresher(mConfigService
							.getSessionTimerRefresher());
				}
				vapi.vsip_acc_mod_session_timer_all();
			}
		};

		/**
		 * 重连.
		 */
		final IConfigCommit mRestartTransportCommit = new IConfigCommit() {
			@Override
			public void configCommit() {

				Log.d(TAG, "configCommit():mRestartTransportCommit");
				vapi.vsip_restart_transport();
			}
		};

		/**
		 * 重置SIP服务器.
		 */
		final IConfigCommit mResetSipServerCommit = new IConfigCommit() {

			@Override
			public void configCommit() {

				Log.d(TAG, "configCommit():mResetSipServerCommit");
				mConfigService.resetSipNameServer();
			}
		};

		/**
		 * H264 Profile
		 */
		final IConfigCommit mH264ProfileCommit = new IConfigCommit() {
			@Override
			public void configCommit() {

				Log.d(TAG, "configCommit():mH264ProfileCommit");
				vapi.vsip_set_h264_profile(mConfigService.getProfile());
			}
		};

		/**
		 * 重置音频编码.
		 */
		final IConfigCommit mAudioCodeCommit = new IConfigCommit() {

			@Override
			public void configCommit() {

				Log.d(TAG, "configCommit():mAudioCodeCommit");
				VsipEngine.set_audio_codec();
			}
		};

		/**
		 * 重置视频编码.
		 */
		final IConfigCommit mVideoCodeCommit = new IConfigCommit() {

			@Override
			public void configCommit() {

				Log.d(TAG, "configCommit():mVideoCodeCommit");
				VsipEngine.set_video_codec();
			}
		};

		// Order within a set matters: for both keep-alive keys the account refresh comes before
		// the transport restart in iteration.
		add("VSIP_IS_OPEN_KEEP_ALIVE",
				mAccountUpdateCommit, mRestartTransportCommit);
		add("VSIP_KEEP_ALIVE_PARA", mAccountUpdateCommit,
				mRestartTransportCommit);

		add("VSIP_IS_OPEN_SESSION_TIMER",
				mSesstionTimerCommit, mRestartTransportCommit);
		add("VSIP_MAX_SESSION_TIMER", mSesstionTimerCommit,
				mRestartTransportCommit);
		add("VSIP_MIN_SESSION_TIMER", mSesstionTimerCommit,
				mRestartTransportCommit);
		add("VSIP_SESSION_TIMER_REFRESHER",
				mSesstionTimerCommit, mRestartTransportCommit);

		add("VSIP_UDP_PORT", mRestartTransportCommit);
		add("VSIP_RTP_PORT", mRestartTransportCommit);
		add("VSIP_RTP_DSCP_VAL", mRestartTransportCommit);
		add("VSIP_STUN_SERVER", mRestartTransportCommit);
		add("VSIP_SIP_NAME_SERVER", mRestartTransportCommit);
		add("VSIP_SIP_BAK_NAME_SERVER",
				mRestartTransportCommit);
		add("VSIP_IS_OPEN_TCP", mRestartTransportCommit);
		add("VSIP_IS_OPEN_QOS", mRestartTransportCommit);
		add("VSIP_DSCP_VAL", mRestartTransportCommit);
		add("VSIP_IS_OPEN_ICE", mRestartTransportCommit);
		add("VSIP_IS_OPEN_TRANSFORM", mRestartTransportCommit);

		add("VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH",
				mRestartTransportCommit);
		add("VSIP_IS_OPEN_CALL_PACKETS_WITH",
				mRestartTransportCommit);
		add("VSIP_ENABLE_ACL", mRestartTransportCommit);
		add("VSIP_ACL_ADDRESS", mRestartTransportCommit);

		add("VSIP_ENABLE_IPCALL", mRestartTransportCommit);
		// These two keys already hold the transport restart from above, so add merges into the
		// existing set: VSIP_SIP_NAME_SERVER then iterates the restart first and the SIP server
		// reset second.
		add("VSIP_SIP_NAME_SERVER", mResetSipServerCommit);
		add("VSIP_SIP_BAK_NAME_SERVER",
				mResetSipServerCommit);

		add("VSIP_H264_PROFILE", mH264ProfileCommit);

		add("audio_codes", mAudioCodeCommit);
		add("video_codes", mVideoCodeCommit);
	}

	private ConfigCommitMap() {

	}

	/**
	 * Creates the set for a key on first use and appends the callbacks in argument order; it is
	 * synchronized on the class, so concurrent add calls cannot each create a set for the same
	 * key.
	 */
	private static synchronized void add(final String key,
			final IConfigCommit... mCis) {

		LastLinkedHashSet<IConfigCommit> mSet = CI_MAP.get(key);
		if (mSet == null) {
			mSet = new LastLinkedHashSet<IConfigCommit>();
			CI_MAP.put(key, mSet);
		}
		for (IConfigCommit mCommit : mCis) {
			mSet.add(mCommit);
		}
	}

	/**
	 * Single-method callback, run when a key it is registered under changes.
	 */
	public static interface IConfigCommit {

		public void configCommit();
	}
}
