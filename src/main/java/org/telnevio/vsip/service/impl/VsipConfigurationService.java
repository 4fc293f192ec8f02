/*
 * Keeps the SIP engine's settings in shared preferences, each under its own key with a default.
 * Many setters also push the new value into the native layer right away, through VsipEngine, vapi,
 * oapi or a closure posted to the UI thread. Setters whose change needs a later reconfiguration
 * add that key's IConfigCommit handlers from ConfigCommitMap into commitSet, and commit()
 * schedules a closure holding this service on the UI thread. Audio (key 0) and video (key 1) codec
 * lists are stored as indexed strings plus a size entry, with mCodeLock guarding the indexed reads
 * and rewrites. The constructor reconciles both lists with the current defaults, and a single
 * instance is created lazily through getInstance().
 */
package org.telnevio.vsip.service.impl;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.melvitix.oapi;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.VsipNativeService;
import org.telnevio.vsip.VsipVersionType;
import org.telnevio.vsip.model.AudioCode;
import org.telnevio.vsip.model.Code;
import org.telnevio.vsip.model.VideoCode;
import org.telnevio.vsip.service.IVsipConfigurationService;
import org.telnevio.vsip.util.CmdManager;
import org.telnevio.vsip.util.ConfigCommitMap;
import org.telnevio.vsip.util.ConfigCommitMap.IConfigCommit;
import org.telnevio.vsip.util.LastLinkedHashSet;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.SharedpreferencesUtil;
import org.telnevio.vsip.util.VsipConfigurationEntry;
import org.telnevio.vsip.util.VsipStringUtils;
import org.taltevik.vsua.vapi;

/**
 * 配置,统一管理引擎与设置相关的配置
 */
public final class VsipConfigurationService extends VsipBaseService implements IVsipConfigurationService {
    static final String TAG = VsipConfigurationService.class.getCanonicalName();
    /**
     * Held by filterCode, resetCodeStrings and getCodes while they read or rewrite the indexed
     * codec entries, so these three don't interleave their reads and writes of a list's size entry
     * and item entries.
     */
    private final Object mCodeLock = new Object();
    /**
     * Collects the IConfigCommit handlers registered in ConfigCommitMap.CI_MAP for each preference
     * key a setter has changed. Most setters add to it only when the new value differs from the
     * stored one; the codec writers add the handlers registered under the list's prefix key.
     */
    LastLinkedHashSet<IConfigCommit> commitSet = new LastLinkedHashSet<IConfigCommit>();

    /**
     * Runs once, when getInstance() first touches the holder class, so both stored codec lists are
     * reconciled with the defaults before the instance is handed out; the return codes are
     * discarded.
     */
    VsipConfigurationService() {
        // 检测codes列表是否发生变化
        checkAndInitCodes(0);
        checkAndInitCodes(1);
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public void commit() {
        Log.d(TAG, "commit():currentThread=" + Thread.currentThread());
        // The closure gets this service, so it can reach commitSet; posting it means its work runs
        // on the UI thread whichever thread called commit().
        VsipNativeService.runOnUIThread(new VsipConfigurationServiceClosure15(this));
    }

    /**
     * 检测codes列表是否发生变化
     *
     * @param configCodeKey 0为音频，1为视频
     */
    private int checkAndInitCodes(int configCodeKey) {
        int ret;
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(configCodeKey);
        List<String> defCodeStrings = codeConfig.getDefCodeStrings();
        // The size entry falls back to the default list's length, so on first run the loop still
        // probes that many indices.
        int size = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), defCodeStrings.size());
        List<Code> codes = new ArrayList<Code>();
        String prefStr;
        Code code;
        for (int i = 0; i < size; i++) {
            prefStr = SharedpreferencesUtil.getStringValue(codeConfig.getPrefKey(i), null);
            code = codeConfig.string2Code(prefStr);
            // An entry that fails to parse is dropped instead of failing the whole list, so codes
            // can end up shorter than size.
            if (code == null) {
                continue;
            }
            codes.add(code);
        }

        // No stored entry gave a usable code: the default strings are written wholesale and -1 is
        // returned.
        if (codes.size() <= 0) {
            //本地保存的字符串非法
            Log.e(TAG, "checkAndInitCodes save codes is null, will init code with default codes");
            resetCodeStrings(configCodeKey, defCodeStrings);
            ret = -1;
        } else {
            // Defaults are parsed the same way so both sides compare as Code objects; a default
            // string that doesn't parse is skipped.
            List<Code> defCodes = new ArrayList<Code>();
            for (String s : defCodeStrings) {
                code = codeConfig.string2Code(s);
                if (code != null) {
                    defCodes.add(code);
                }
            }

            // The closure is the Comparator that decides whether a stored code and a default code
            // count as the same codec.
            VsipConfigurationServiceClosure7 iCodeUpdate = new VsipConfigurationServiceClosure7(this);

            // addCodes holds defaults with no match among the stored codes, and delCodes holds
            // stored codes with no match among the defaults. Example: stored [A,B,X] and defaults
            // [A,B,C] give addCodes [C] and delCodes [X].
            List<Code> addCodes = diffList(codes, defCodes, iCodeUpdate);
            List<Code> delCodes = diffList(defCodes, codes, iCodeUpdate);
            if (addCodes.size() > 0 || delCodes.size() > 0) {
                Log.e(TAG, "checkAndInitCodes the default code is change ,will save change codes...\naddCodes: " + Arrays.toString(addCodes.toArray()) + "\ndelCodes: " + Arrays.toString(delCodes.toArray()));
                // New defaults are appended after the kept entries, so the stored order and the
                // edits to existing codes survive. removeAll matches by equals and finds its
                // targets because delCodes holds the same objects taken from codes. The example
                // ends as [A,B,C], is saved, and returns -2.
                codes.addAll(addCodes);
                codes.removeAll(delCodes);
                List<String> codeStrings = new ArrayList<String>();
                for (Code code1 : codes) {
                    codeStrings.add(code1.formatToStr());
                }
                resetCodeStrings(configCodeKey, codeStrings);
                ret = -2;
            } else {
                //codes 列表完全相同
                ret = 0;
            }
        }
        Log.e(TAG, "checkAndInitCodes key=" + configCodeKey + ";result=" + ret);
        return ret;
    }

    /**
     * Returns, in l2's order, each element of l2 that no element of l1 compares as 0 under
     * comparator, using a nested scan of size l1 times l2. An element repeated in l2 is reported
     * each time. An empty l2 gives an empty list; an empty l1 returns all of l2.
     */
    private static final <T> List<T> diffList(List<T> l1, List<T> l2, Comparator<T> comparator) {
        List<T> retList = new ArrayList<T>();
        boolean find;
        for (T t2 : l2) {
            find = false;
            for (T t1 : l1) {
                if (comparator.compare(t1, t2) == 0) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                retList.add(t2);
            }
        }
        return retList;
    }

    /**
     * 修改code
     *
     * @param configCodeKey
     * @param codeName
     * @param update        参数：要修改的Code实体，返回：是否修改成功,若失败则不会做任何修改
     * @return codeName对应的code，获取不到则返回null
     */

    private Code filterCode(int configCodeKey, String codeName, ICodeUpdate update) {
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(configCodeKey);
        List<String> defCodeStrings = codeConfig.getDefCodeStrings();

        Code filterCode = null;
        synchronized (mCodeLock) {
            // Scans the stored entries in index order and stops at the first one whose parsed name
            // equals codeName exactly. The index is kept so that an edit goes back into the same
            // slot.
            int size = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), defCodeStrings.size());
            String codeStrItem;
            Code code;
            int existIndex = -1;
            int i = 0;
            while (i < size) {
                codeStrItem = SharedpreferencesUtil.getStringValue(codeConfig.getPrefKey(i), null);
                code = codeConfig.string2Code(codeStrItem);
                if (code != null && code.name.equals(codeName)) {
                    existIndex = i;
                    // 在列表中存在
                    filterCode = code;
                    break;
                }
                i++;
            }
            // Unknown name: the method returns null and writes nothing.
            if (existIndex == -1) {
                Log.e(TAG, "filterCode the code no exist ...name=" + codeName);
            } else {
                // A null update is the read-only path used by getBitrate. The updater mutates
                // filterCode in place, and its boolean decides whether to save. A false result or
                // a failed check leaves the preferences untouched, but the returned object still
                // carries whatever the updater changed.
                if (update == null || !update.updateCode(filterCode) || !filterCode.check()) {
                    Log.e(TAG, "filterCode no need update or check fail...");
                } else {
                    // Only this one slot is rewritten; the size entry and the other slots stay as
                    // they were.
                    SharedpreferencesUtil.setStringValue(codeConfig.getPrefKey(existIndex), filterCode.formatToStr());
                    // 记录需要提交的配置
                    HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get(codeConfig.getPrefKey(""));
                    commitSet.addAll(cis);
                }
            }
        }

        return filterCode;
    }

    /**
     * 对codes子项进行排序
     *
     * @param configCodeKey 用于标识不同的codes,比如视频，音频
     * @param codeName      参与排序的codeName
     * @param lowCount      排序用到的起始优先级
     * @param heightCount   排序用到的结束优先级
     */
    private void sortCode(int configCodeKey, String codeName, int lowCount, int heightCount) {
        // A null or empty name leaves nothing to move, so the method returns before touching
        // preferences.
        if (codeName == null || codeName.equals("")) {
            return;
        }

        // Works on freshly parsed copies; the changes reach storage only through setCodes at the
        // end.
        List<Code> codeList = getCodes(configCodeKey);
        int size = codeList.size();
        Code code;
        for (int i = 0; i < size; i++) {
            code = codeList.get(i);
            if (code == null) {
                continue;
            }
            // The named code jumps to priority heightCount. Every other code whose priority lies
            // between the old and new positions shifts by one to close the gap.
            if (code.name.equals(codeName)) {
                code.priority = heightCount;
                continue;
            }

            // Moving to a smaller number (lowCount > heightCount): codes with priority in
            // [heightCount, lowCount) go up by one. Example with A=1, B=2, C=3, D=4, moving C from
            // 3 to 1: C becomes 1, A becomes 2, B becomes 3, and D stays at 4.
            if (lowCount > heightCount) {
                if (code.priority >= heightCount && code.priority < lowCount) {
                    code.priority++;
                }

            } else if (lowCount < heightCount) {
                // Moving to a larger number: codes in (lowCount, heightCount] go down by one, so
                // moving A from 1 to 3 gives B=1, C=2, A=3, D=4. When lowCount equals heightCount,
                // only the named code is set.
                if (code.priority > lowCount && code.priority <= heightCount) {
                    code.priority--;
                }

            }
        }
        // The caller must pass the named code's current priority as lowCount for the result to
        // stay a one-to-one reordering. setCodes returns -1 without saving if the count of valid
        // codes differs from the stored size, and that result isn't checked here.
        setCodes(configCodeKey, codeList);
    }

    private int getBitrate(int configCodeKey, String codeName) {
        // Read-only lookup through filterCode. It returns 0 when the name isn't found, so a
        // missing codec and a stored bitrate of 0 look the same to the caller.
        int ret = 0;
        Code code = filterCode(configCodeKey, codeName, null);
        if (code != null) {
            ret = code.bitRate;
        }
        return ret;
    }

    private void setBitrate(int configCodeKey, String name, final int bitrate) {
        // The closure carries the new bitrate and is the updater filterCode applies to the
        // matching code; an unknown name writes nothing.
        filterCode(configCodeKey, name, new VsipConfigurationServiceClosure13(this, bitrate));
    }

    private Code getFirstCode(int codeConfigKey) {
        List<Code> codes = getCodes(codeConfigKey);
        Code firstCode = null;
        for (Code code : codes) {
            // Keeps the code with the largest priority value. Ties go to the earlier entry because
            // the comparison is strict, and an empty list yields null.
            if (firstCode == null || (code != null && code.priority > firstCode.priority)) {
                firstCode = code;
            }
        }
        return firstCode;
    }

    private List<String> getCodeStrings(int configCodeKey) {
        List<Code> codes = getCodes(configCodeKey);
        List<String> codeStrings = new ArrayList<String>();
        // Each parsed code is turned back into a string with formatToStr, so stored entries that
        // failed to parse are missing from the result.
        for (Code code : codes) {
            if (code != null) {
                codeStrings.add(code.formatToStr());
            }
        }
        return codeStrings;
    }

    /**
     * 设置Codes
     *
     * @param configCodeKey
     * @param codes
     * @return
     */
    private int setCodes(int configCodeKey, List<Code> codes) {
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(configCodeKey);
        // Unlike getCodes, a missing size entry counts as 0 here, so with no stored size any
        // non-empty list is rejected.
        int oldSize = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), 0);
        List<String> codeStrings = new ArrayList<String>();
        for (Code code : codes) {
            // Null entries and entries that fail check are dropped before the size comparison.
            if (code == null || !code.check()) {
                Log.e(TAG, "setCodes get an invalid code. " + code);
                continue;
            }
            codeStrings.add(code.formatToStr());
        }
        // The valid count must equal the stored size, so this method can reorder or edit codecs
        // but can never add or remove one. Example: with a stored size of 4, passing four codes
        // with one invalid gives 3, and the method returns -1 with nothing written.
        if (codeStrings.size() != oldSize) {
            Log.e(TAG, "setCodes invalid size,set codes fail! new size = " + codeStrings.size() + ";old size = " + oldSize + "!!!");
            return -1;
        }
        // Rewrites every slot, then schedules the handlers registered under the list's prefix key.
        resetCodeStrings(configCodeKey, codeStrings);
        // 记录需要提交的配置
        HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get(codeConfig.getPrefKey(""));
        commitSet.addAll(cis);

        return 0;
    }

    /**
     * 重新保存情详的codeStrings到shard
     *
     * @param configCodeKey
     * @param codeStrings
     */
    private void resetCodeStrings(int configCodeKey, List<String> codeStrings) {
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(configCodeKey);
        int size = codeStrings.size();
        synchronized (mCodeLock) {
            // The old size is read inside the lock, so trailing slots are removed according to the
            // count that is actually stored at write time.
            int oldSize = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), 0);
            int i;
            // Example: an old size of 5 and three new strings write slots 0 to 2, remove slots 3
            // and 4, then set the size to 3.
            for (i = 0; i < size; i++) {
                SharedpreferencesUtil.setStringValue(codeConfig.getPrefKey(i), codeStrings.get(i));
            }
            for (; i < oldSize; i++) {
                SharedpreferencesUtil.remove(codeConfig.getPrefKey(i));
            }
            // The size entry is written last, after the slots it describes.
            SharedpreferencesUtil.setIntValue(codeConfig.getPrefKey("_size"), size);
        }
    }

    private List<Code> getCodes(int configCodeKey) {
        VsipConfigurationEntry.CodeConfig codeConfig = VsipConfigurationEntry.CODE_CONFIG_MAP.get(configCodeKey);
        List<String> defCodeStrings = codeConfig.getDefCodeStrings();
        List<Code> codes = new ArrayList<Code>();
        synchronized (mCodeLock) {
            // A missing size falls back to the default list's length. Absent or unparsable entries
            // are skipped, so the result can be shorter than the stored size.
            int size = SharedpreferencesUtil.getIntValue(codeConfig.getPrefKey("_size"), defCodeStrings.size());
            String codeStrItem;
            Code code;
            for (int i = 0; i < size; i++) {
                codeStrItem = SharedpreferencesUtil.getStringValue(codeConfig.getPrefKey(i), null);
                code = codeConfig.string2Code(codeStrItem);
                if (code != null) {
                    codes.add(code);
                }
            }
        }
        return codes;
    }

    /**
     * The JVM initialises this nested class only on the first access to INSTANCE, which makes
     * creation lazy and runs the constructor once even when callers race.
     */
    private static class VsipConfigurationServiceHolder {
        private static final VsipConfigurationService INSTANCE = new VsipConfigurationService();
    }

    public static VsipConfigurationService getInstance() {
        return VsipConfigurationServiceHolder.INSTANCE;
    }

    @Override
    public String getLevel() {
        return SharedpreferencesUtil.getStringValue("VSIP_H264_LEVEL", "3.0");
    }

    @Override
    public int getProfile() {
        return SharedpreferencesUtil.getIntValue("VSIP_H264_PROFILE", 0);
    }

    @Override
    public void setProfile(int profile) {
        // Only a real change records commits, stores the profile and re-pushes the H.264
        // parameters; setLevel below always stores and pushes.
        if (this.getProfile() != profile) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_H264_PROFILE");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setIntValue("VSIP_H264_PROFILE", profile);
            VsipEngine.set_h264param();
        }
    }

    @Override
    public void setLevel(String level) {
        SharedpreferencesUtil.setStringValue("VSIP_H264_LEVEL", level);
        VsipEngine.set_h264param();
    }

    @Override
    public void setTailLength(int tailLength) {
        // Stored only; nothing is pushed to the engine from here.
        SharedpreferencesUtil.setIntValue("VSIP_TAIL_LENGTH", tailLength);
    }

    @Override
    public int getTailLength() {
        return SharedpreferencesUtil.getIntValue("VSIP_TAIL_LENGTH", 0);
    }

    public int getTelnetPort() {
        return SharedpreferencesUtil.getIntValue("VSIP_TELNET_PORT", 5088);
    }

    public void setTelnetPort(int port) {
        SharedpreferencesUtil.setIntValue("VSIP_TELNET_PORT", port);
    }

    public boolean isOpenTelnet() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_TELNET", true);
    }

    public void setOpenTelnet(boolean open) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_TELNET", open);
    }

    @Override
    public int getIDR() {
        return SharedpreferencesUtil.getIntValue("VSIP_H246_IDR", 60);
    }

    @Override
    public void setIDR(int idr) {
        // Writes under the same key getIDR reads, then re-pushes the H.264 parameters.
        SharedpreferencesUtil.setIntValue("VSIP_H246_IDR", idr);
        VsipEngine.set_h264param();
    }

    @Override
    public int getRFC2833() {
        return SharedpreferencesUtil.getIntValue("VSIP_RFC2833_PAYLOAD", 101);
    }

    @Override
    public void setRFC2833(int payload) {
        // The preference is written before the engine call, which takes no argument; every
        // VsipEngine.set_* setter in this class follows the same store-then-call order.
        SharedpreferencesUtil.setIntValue("VSIP_RFC2833_PAYLOAD", payload);
        VsipEngine.set_rfc2833payload();
    }

    /**
     * The PSDK_* flags below are plain stored booleans with no engine call; several of them are
     * preset together by setVsipStackVersionType.
     */
    public void setNeedNotifyCallState(boolean needNotify) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_NOTIFY_CALL_STATE", needNotify);
    }

    public boolean isNeedNotifyCallState() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_NOTIFY_CALL_STATE", true);
    }

    public void setNeedNotifyPhoneState(boolean needNotify) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_NOTIFY_PHONE_STATE", needNotify);
    }

    public boolean isNeedNotifyPhoneState() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_NOTIFY_PHONE_STATE", true);
    }

    public void setNeedCallbackCallWaiting(boolean isCallBack) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_CALLBACK_CALL_WAITING", isCallBack);
    }

    public boolean isNeedCallbackCallWaiting() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_CALLBACK_CALL_WAITING", false);
    }

    public void setNeedSpeakerMuteWhenStartVoice(boolean isMute) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_SPEAKER_MUTE_WHEN_START_VOICE", isMute);
    }

    public boolean isNeedSpeakerMuteWhenStartVoice() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_SPEAKER_MUTE_WHEN_START_VOICE", false);
    }

    public void setNeedSetUserAgent(boolean set) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_SET_USER_AGENT", set);
    }

    public boolean isNeedSetUserAgent() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_SET_USER_AGENT", false);
    }

    public void setNeedComplexAceLevelCalc(boolean valve) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_COMPLEX_ACE_LEVEL_CALC", valve);
    }

    public boolean isNeedComplexAceLevelCalc() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_COMPLEX_ACE_LEVEL_CALC", false);
    }

    public void setNeedPlayDtmfTone(boolean play) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_PLAY_DTMF_TONE", play);
    }

    public boolean isNeedPlayDtmfTone() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_PLAY_DTMF_TONE", true);
    }

    public void setNeedStartVoiceWhenDirIsNot3(boolean start) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_START_VOICE_WHEN_DIR_IS_NOT3", start);
    }

    public boolean isNeedStartVoiceWhenDirIsNot3() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_START_VOICE_WHEN_DIR_IS_NOT3", true);
    }

    public void setNeedStartManualRinger(boolean start) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_START_MANUAL_RINGER", start);
    }

    public boolean isNeedStartManualRinger() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_START_MANUAL_RINGER", false);
    }

    public void setNeedGetCallerInfo(boolean get) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_GET_CALLER_INFO", get);
    }

    public boolean isNeedGetCallerInfo() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_GET_CALLER_INFO", true);
    }

    public void setNeedStartCamera(boolean start) {
        SharedpreferencesUtil.setBooleanValue("PSDK_NEED_START_CAMERA", start);
    }

    public boolean isNeedStartCamera() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_NEED_START_CAMERA", true);
    }

    public void setSipNameServer(String name) {
        // name must be non-null because equals is called on it. An unchanged value records no
        // commits and skips the write; the backup setter below works the same way.
        if (!name.equals(getSipNameServer())) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_SIP_NAME_SERVER");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setStringValue("VSIP_SIP_NAME_SERVER", name);
        }
    }

    public String getSipNameServer() {
        return SharedpreferencesUtil.getStringValue("VSIP_SIP_NAME_SERVER", "223.6.6.6");
    }

    public void setSipBakNameServer(String name) {
        if (!name.equals(getSipBakNameServer())) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_SIP_BAK_NAME_SERVER");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setStringValue("VSIP_SIP_BAK_NAME_SERVER", name);
        }
    }

    public String getSipBakNameServer() {
        return SharedpreferencesUtil.getStringValue("VSIP_SIP_BAK_NAME_SERVER", "8.8.8.8");
    }

    public int getAudioBitrate(String codeName) {
        // Key 0 selects the audio list; returns 0 when the codec isn't found.
        int bitrate = getBitrate(0, codeName);
        return bitrate;
    }

    public void setAudioBitrate(String codeName, String bitrateStr) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric string, before
        // any lookup happens.
        int bitrate = Integer.parseInt(bitrateStr);
        setBitrate(0, codeName, bitrate);
    }

    public void setVideoFramesize(String codeName, final String framesize) {
        // The frame size string is handed unparsed to the updater closure for the video list (key
        // 1); validation rests with the closure's result and the code's check.
        filterCode(1, codeName, new VsipConfigurationServiceClosure12(this, framesize));

    }

    public int getVideoBitrate(String codeName) {
        int bitrate = getBitrate(1, codeName);
        return bitrate;
    }

    public void setVideoBitrate(String codeName, String bitrateStr) {
        int bitrate = Integer.parseInt(bitrateStr);
        // Same parse-then-update path as the audio variant, applied to the video list.
        setBitrate(1, codeName, bitrate);
    }

    public int isOpenTmmbr() {
        // An int flag rather than a boolean, with a default of 0.
        return SharedpreferencesUtil.getIntValue("VSIP_IS_OPEN_TMMBR", 0);
    }

    public void setOpenTmmbr(final int openTmmbr) {
        // The value is stored first, then a closure carrying it is posted to the UI thread;
        // setOpenFir, setOpenCNG and setRTPPort use the same pattern.
        SharedpreferencesUtil.setIntValue("VSIP_IS_OPEN_TMMBR", openTmmbr);
        VsipNativeService.runOnUIThread(new VsipConfigurationServiceClosure4(this, openTmmbr));

    }

    @Override
    public void setOutgoingLine(int line) {
        SharedpreferencesUtil.setIntValue("VSIP_OUTGOING_LINE", line);
    }

    @Override
    public int getOutgoingLine() {
        return SharedpreferencesUtil.getIntValue("VSIP_OUTGOING_LINE", 1);
    }

    @Override
    public int getUDPPort() {
        return SharedpreferencesUtil.getIntValue("VSIP_UDP_PORT", 5060);
    }

    @Override
    public void setUDPPort(final int port) {
        // An unchanged port does nothing. Otherwise commits are recorded, the port is stored, and
        // the transport's bound port is set at once through vapi on the caller's thread.
        if (getUDPPort() != port) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_UDP_PORT");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setIntValue("VSIP_UDP_PORT", port);
            vapi.vsip_tp_set_bound_port(port);
        }
    }

    @Override
    public int getTCPPort() {
        return SharedpreferencesUtil.getIntValue("VSIP_TCP_PORT", 5060);
    }

    @Override
    public void setTCPPort(int port) {
        // Stored only, with no change check and no commit handlers.
        SharedpreferencesUtil.setIntValue("VSIP_TCP_PORT", port);
    }

    public String getTlsCaFile() {
        return SharedpreferencesUtil.getStringValue("TLS_CA_FILE", "");
    }

    public String getACLAddress() {
        return SharedpreferencesUtil.getStringValue("VSIP_ACL_ADDRESS", "");
    }

    public String[] getAclAddressList() {
        String aclAddress = getACLAddress();
        // Splits on "/". With the empty default this yields a one-element array holding an empty
        // string, not an empty array.
        return aclAddress.split("/");
    }

    public void setACLAddress(String address) {
        // address must be non-null; only a change records commits and writes.
        if (!address.equals(getACLAddress())) {
            String key = "VSIP_ACL_ADDRESS";
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get(key);
            commitSet.addAll(cis);
            SharedpreferencesUtil.setStringValue(key, address);
        }
    }

    @Override
    public void setACL(boolean bEnable) {
        // Commits are recorded only on a change, but the flag is always rewritten and
        // set_acl_foripcall always runs, even when the value is the same.
        if (isOpenACL() != bEnable) {
            String key = "VSIP_ENABLE_ACL";
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get(key);
            commitSet.addAll(cis);
        }

        SharedpreferencesUtil.setBooleanValue("VSIP_ENABLE_ACL", bEnable);
        VsipSipService.set_acl_foripcall();
    }

    @Override
    public boolean isOpenACL() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_ENABLE_ACL", false);
    }

    @Override
    public boolean isOpenICE() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_ICE", false);
    }

    @Override
    public void setOpenICE(boolean bEnable) {
        if (isOpenICE() != bEnable) {
            String key = "VSIP_IS_OPEN_ICE";
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get(key);
            commitSet.addAll(cis);
            SharedpreferencesUtil.setBooleanValue(key, bEnable);
        }
    }

    @Override
    public boolean isOpenIPCALL() {
        // The default comes from VsipConfigurationEntry rather than a literal.
        return SharedpreferencesUtil.getBooleanValue("VSIP_ENABLE_IPCALL", VsipConfigurationEntry.DEFAULT_VSIP_ENABLE_IPCALL);
    }

    @Override
    public void setIPCALL(boolean bEnable) {
        if (isOpenIPCALL() != bEnable) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_ENABLE_IPCALL");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setBooleanValue("VSIP_ENABLE_IPCALL", bEnable);
        }
    }

    @Override
    public boolean isOpenTCP() {
        // Fixed at true; the stored VSIP_IS_OPEN_TCP value is not consulted.
        return true;
    }

    @Override
    public void setOpenTCP(boolean bEnable) {
        // Because isOpenTCP always returns true, only a false argument records commits and writes
        // the preference; true does nothing.
        if (bEnable != isOpenTCP()) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_TCP");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_TCP", bEnable);
        }

    }

    public int getSessionTimerRefresher() {
        return SharedpreferencesUtil.getIntValue("VSIP_SESSION_TIMER_REFRESHER", 2);
    }

    public void setSessionTimerRefresher(int i) {
        // Like the min and max setters below, this only records commits and stores the value.
        // resetSessionTimmer and restartTransport are what pass these values to the engine from
        // this class.
        if (getSessionTimerRefresher() != i) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_SESSION_TIMER_REFRESHER");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setIntValue("VSIP_SESSION_TIMER_REFRESHER", i);
        }
    }

    public int getMinSessionTimer() {
        return SharedpreferencesUtil.getIntValue("VSIP_MIN_SESSION_TIMER", 90);
    }

    public void setMinSessionTimer(int i) {
        if (getMinSessionTimer() != i) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_MIN_SESSION_TIMER");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setIntValue("VSIP_MIN_SESSION_TIMER", i);
        }
    }

    public int getMaxSessionTimer() {
        return SharedpreferencesUtil.getIntValue("VSIP_MAX_SESSION_TIMER", 100);
    }

    public void setMaxSessionTimer(int i) {
        if (getMaxSessionTimer() != i) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_MAX_SESSION_TIMER");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setIntValue("VSIP_MAX_SESSION_TIMER", i);
        }
    }

    @Override
    public boolean isOpenSessionTimer() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_SESSION_TIMER", false);
    }

    @Override
    public void setOpenSessionTimer(boolean bOpen) {
        // The enable flag follows the same change-only rule: no commits and no write when the
        // value is unchanged.
        if (isOpenSessionTimer() != bOpen) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_SESSION_TIMER");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_SESSION_TIMER", bOpen);
        }
    }

    public void resetSessionTimmer() {
        Log.d(TAG, " reset sessionTimmer");
        // The enable flag is always sent. Max and min (max first) and the refresher are sent only
        // when the timer is enabled, and the _all call follows in either case.
        vapi.vsip_set_session_timer(isOpenSessionTimer() ? 1 : 0);
        if (isOpenSessionTimer()) {
            vapi.vsip_set_timer_se(getMaxSessionTimer(), getMinSessionTimer());
            vapi.vsip_set_timer_refresher(getSessionTimerRefresher());
        }

        vapi.vsip_acc_mod_session_timer_all();
    }

    @Override
    public int getRTPPort() {
        return SharedpreferencesUtil.getIntValue("VSIP_RTP_PORT", 50000);
    }

    @Override
    public void setRTPPort(final int mRTPort) {
        // Commits are recorded only on a change, but the port is always stored and the closure
        // always posted with the new value.
        if (getRTPPort() != mRTPort) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_RTP_PORT");
            commitSet.addAll(cis);
        }
        SharedpreferencesUtil.setIntValue("VSIP_RTP_PORT", mRTPort);
        VsipNativeService.runOnUIThread(new VsipConfigurationServiceClosure(this, mRTPort));

    }

    public int isOpenFir() {
        return SharedpreferencesUtil.getIntValue("VSIP_IS_OPEN_FIR", 1);
    }

    public void setOpenFir(final int isOpenFir) {
        SharedpreferencesUtil.setIntValue("VSIP_IS_OPEN_FIR", isOpenFir);
        // The closure carries the int flag, so the value reaches the UI thread even if the
        // preference changes again before it runs.
        VsipNativeService.runOnUIThread(new VsipConfigurationServiceClosure5(this, isOpenFir));

    }

    public boolean isOpenCNG() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_CNG", false);
    }

    public void setOpenCNG(final boolean isOpenCNG) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_CNG", isOpenCNG);
        // Same store-then-post pattern, carrying the boolean.
        VsipNativeService.runOnUIThread(new VsipConfigurationServiceClosure2(this, isOpenCNG));

    }

    /**
     * The EAB_* settings are stored as given, with no engine call from this class.
     */
    public int getEabPort() {
        return SharedpreferencesUtil.getIntValue("EAB_PORT", 8081);
    }

    public void setEabPort(int port) {
        SharedpreferencesUtil.setIntValue("EAB_PORT", port);
    }

    public String getEabUserName() {
        return SharedpreferencesUtil.getStringValue("EAB_USERNAME", "");
    }

    public void setEabUserName(String name) {
        SharedpreferencesUtil.setStringValue("EAB_USERNAME", name);
    }

    public String getEabPasswd() {
        return SharedpreferencesUtil.getStringValue("EAB_PASSWD", "");
    }

    public void setEabPasswd(String passwd) {
        SharedpreferencesUtil.setStringValue("EAB_PASSWD", passwd);
    }

    public String getEabServer() {
        return SharedpreferencesUtil.getStringValue("EAB_SERVER", "");
    }

    public void setEabServer(String server) {
        SharedpreferencesUtil.setStringValue("EAB_SERVER", server);
    }

    public boolean isOpenMediaSync() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_MEDIA_SYNC", false);
    }

    public void setOpenMediaSync(final boolean openSync) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_MEDIA_SYNC", openSync);
        // The native flag is set directly on the caller's thread, not posted to the UI thread.
        vapi.vsip_set_async_media(openSync ? 1 : 0);
    }

    public int getVideoDir() {
        return SharedpreferencesUtil.getIntValue("VSIP_USER_VIDEO_DIR", 0);
    }

    public void setVideoDir(int videodir) {
        Log.d("VsipConfigurationService", "set video dir= " + videodir);
        SharedpreferencesUtil.setIntValue("VSIP_USER_VIDEO_DIR", videodir);
        // Stored before set_vid_dir, which takes no argument.
        VsipEngine.set_vid_dir();
    }

    public void sortAudioCode(String codeName, int lowCount, int heightCount) {
        // Audio list is key 0 and video is key 1; see sortCode for how lowCount and heightCount
        // shift the neighbouring codes.
        sortCode(0, codeName, lowCount, heightCount);
    }

    public void sortVideoCode(String codeName, int lowCount, int heightCount) {
        sortCode(1, codeName, lowCount, heightCount);
    }

    public void setCallSRTP(final int type) {
        SharedpreferencesUtil.setIntValue("VSIP_CALL_SRTP", type);
        // Stored and sent to the native layer directly; the getter's default is 1.
        vapi.vsip_set_call_srtp(type);
    }

    public int getCallSRTP() {
        return SharedpreferencesUtil.getIntValue("VSIP_CALL_SRTP", 1);
    }

    public Boolean getIncomingVirabate() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_MANUAL_INCOMING_VIRABATE", false);
    }

    public void setIncomingVirabate(Boolean isenable) {
        // The incoming vibrate and ring flags are stored only.
        SharedpreferencesUtil.setBooleanValue("VSIP_MANUAL_INCOMING_VIRABATE", isenable);
    }

    public Boolean getIncomingRing() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_MANUAL_INCOMING_RING", false);
    }

    public void setIncomingRing(Boolean isenable) {
        SharedpreferencesUtil.setBooleanValue("VSIP_MANUAL_INCOMING_RING", isenable);
    }

    @Override
    public int getLogLevel() {
        // Both log-level getters read the in-process Log level, not a preference.
        final int logLevel = Log.getLogLevel();
        return logLevel;
    }

    @Override
    public int getConsoleLogLevel() {
        return Log.getLogLevel();
    }

    @Override
    public void setConsoleLogLevel(int level) {
        Log.setLogLevel(level);
    }

    @Override
    public void setLogLevel(final int level) {
        // No preference is written; the level travels in the closure to the UI thread, whereas
        // setConsoleLogLevel sets Log directly on the caller's thread.
        VsipNativeService.runOnUIThread(new VsipConfigurationServiceClosure6(this, level));

    }

    @Override
    public void setKeepAlive(boolean bEnable) {
        // Keep-alive toggle and its parameter below both follow the change-only rule: commits and
        // write only when the value differs.
        if (isKeepAlive() != bEnable) {
            String key = "VSIP_IS_OPEN_KEEP_ALIVE";
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get(key);
            commitSet.addAll(cis);
            SharedpreferencesUtil.setBooleanValue(key, bEnable);
        }
    }

    @Override
    public boolean isKeepAlive() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_KEEP_ALIVE", false);
    }

    public void setKeepAlivePara(int keepAlive) {
        if (getKeepAlivePara() != keepAlive) {
            String key = "VSIP_KEEP_ALIVE_PARA";
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get(key);
            commitSet.addAll(cis);
            SharedpreferencesUtil.setIntValue(key, keepAlive);
        }
    }

    public int getKeepAlivePara() {
        return SharedpreferencesUtil.getIntValue("VSIP_KEEP_ALIVE_PARA", 15);
    }

    public void setAudioCodePtime(String codeName, final int ptime) {
        // The ptime updater is applied to the audio list through filterCode, with the same
        // save-only-on-success rule.
        filterCode(0, codeName, new VsipConfigurationServiceClosure11(this, ptime));
    }

    @Override
    public ArrayList<AudioCode> getAudioCodes() {
        List<Code> codes = getCodes(0);
        ArrayList<AudioCode> audioCodes = new ArrayList<AudioCode>();
        AudioCode audioCode;
        for (Code code : codes) {
            // Each element must be an AudioCode instance, or the cast throws ClassCastException;
            // getVideoCodes has the same requirement for VideoCode.
            audioCode = (AudioCode) code;
            audioCodes.add(audioCode);
        }
        return audioCodes;
    }

    @Override
    public int setAudioCodes(Collection<AudioCode> codes) {
        // Copies into a List<Code> so the shared setCodes rules apply: invalid codes are dropped,
        // and the remaining count must match the stored size, otherwise -1.
        return setCodes(0, new ArrayList<Code>(codes));
    }

    @Override
    public ArrayList<VideoCode> getVideoCodes() {
        List<Code> codes = getCodes(1);
        ArrayList<VideoCode> videoCodes = new ArrayList<VideoCode>();
        VideoCode videoCode;
        for (Code code : codes) {
            videoCode = (VideoCode) code;
            videoCodes.add(videoCode);
        }
        return videoCodes;
    }

    @Override
    public int setVideoCodes(Collection<VideoCode> codes) {
        return setCodes(1, new ArrayList<Code>(codes));
    }

    public void restartTransport(boolean bEnablePrivate) {
        // Reads the four session-timer settings at call time and passes them, with bEnablePrivate,
        // to the engine's restartTransport.
        VsipEngine.getInstance().restartTransport(bEnablePrivate, isOpenSessionTimer(), getMaxSessionTimer(), getMinSessionTimer(), getSessionTimerRefresher());
    }

    @Override
    public boolean isOpenQos() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_QOS", false);
    }

    @Override
    public void setQos(boolean bEnable) {
        // A QoS change records commits, but the flag is always stored and sent. setDSCPValue is
        // then re-run with the stored value so the DSCP given to the transport matches the new QoS
        // state.
        if (bEnable != isOpenQos()) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_QOS");
            commitSet.addAll(cis);
        }
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_QOS", bEnable);
        vapi.vsip_tp_set_qos(bEnable ? 1 : 0);
        this.setDSCPValue(getDSCPValue());
    }

    @Override
    public int getDSCPValue() {
        return SharedpreferencesUtil.getIntValue("VSIP_DSCP_VAL", 26);
    }

    @Override
    public void setDSCPValue(int dscpVal) {
        // Re-running with the stored value records no commits because nothing changed.
        if (dscpVal != getDSCPValue()) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_DSCP_VAL");
            commitSet.addAll(cis);
        }
        SharedpreferencesUtil.setIntValue("VSIP_DSCP_VAL", dscpVal);
        // With QoS off, the transport gets DSCP 0 while the chosen value stays stored, so turning
        // QoS back on restores it. Example: a stored 26 with QoS off sends 0; setQos(true) then
        // sends 26.
        if (isOpenQos()) {
            vapi.vsip_tp_set_dscp(dscpVal);
        } else {
            vapi.vsip_tp_set_dscp(0);
        }
    }

    @Override
    public String getStunServer() {
        return SharedpreferencesUtil.getStringValue("VSIP_STUN_SERVER", "stun.counterpath.com");
    }

    @Override
    public void setStunServer(String stunServer) {
        // stunServer must be non-null; only a change records commits and writes.
        if (!stunServer.equals(getStunServer())) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_STUN_SERVER");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setStringValue("VSIP_STUN_SERVER", stunServer);
        }

    }

    @Override
    public int getMediaFeedback() {
        return SharedpreferencesUtil.getIntValue("VSIP_MEDIA_FEEDBACK", 0);
    }

    @Override
    public void setMediaFeedback(int iFeedback) {
        SharedpreferencesUtil.setIntValue("VSIP_MEDIA_FEEDBACK", iFeedback);
        // The engine's set_media_feedback runs only for a nonzero value; storing 0 doesn't call
        // it.
        if (iFeedback != 0) {
            VsipEngine.set_media_feedback();
        }
    }

    @Override
    public int getVideoProtection() {
        return SharedpreferencesUtil.getIntValue("VSIP_MEDIA_VIDEO_PROTECTION", 0);
    }

    @Override
    public void setVideoProtection(int iLevel) {
        // The video protection level and the I-frame flag below are stored only.
        SharedpreferencesUtil.setIntValue("VSIP_MEDIA_VIDEO_PROTECTION", iLevel);
    }

    @Override
    public boolean isIFrameRetransmission() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_I_FRAME_RETRANSMISSION", false);
    }

    @Override
    public void setIFrameRetransmission(boolean open) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_I_FRAME_RETRANSMISSION", open);
    }

    @Override
    public boolean isRegistrationPacketsWith() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH", false);
    }

    @Override
    public void setRegistrationPacketsWith(boolean open) {
        // This toggle, setCallPacketsWith and setTransform follow the change-only pattern: no
        // write and no commits when the value is unchanged.
        if (this.isRegistrationPacketsWith() != open) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_REGISTRATION_PACKETS_WITH", open);
        }
    }

    @Override
    public boolean isCallPacketsWith() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_CALL_PACKETS_WITH", false);
    }

    @Override
    public void setCallPacketsWith(boolean open) {
        if (this.isCallPacketsWith() != open) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_CALL_PACKETS_WITH");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_CALL_PACKETS_WITH", open);
        }
    }

    @Override
    public boolean isTransform() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_TRANSFORM", false);
    }

    @Override
    public void setTransform(boolean open) {
        if (isTransform() != open) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_IS_OPEN_TRANSFORM");
            commitSet.addAll(cis);
            SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_TRANSFORM", open);
        }
    }

    @Override
    public boolean isOpenVAD() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_VAD", false);
    }

    @Override
    public void setOpenVAD(boolean openVAD) {
        // Stored only, with no engine call.
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_VAD", openVAD);

    }

    @Override
    public int getDTMFMode() {
        return SharedpreferencesUtil.getIntValue("VSIP_DTMF_MODE", 4);
    }

    @Override
    public void setDTMFMode(int pltType) {
        // Stored before the argument-less set_dtmfmode call.
        SharedpreferencesUtil.setIntValue("VSIP_DTMF_MODE", pltType);
        VsipEngine.set_dtmfmode();
    }

    public String getUserAgent() {
        return SharedpreferencesUtil.getStringValue("VSIP_USER_AGENT", "APP1.0");
    }

    public void setUserAgent(final String userAgent) {
        SharedpreferencesUtil.setStringValue("VSIP_USER_AGENT", userAgent);
    }

    public void setRTPDSCP(final int dscp) {
        // Commits are recorded only on a change, but the value is always written.
        if (getRTPDSCP() != dscp) {
            HashSet<IConfigCommit> cis = ConfigCommitMap.CI_MAP.get("VSIP_RTP_DSCP_VAL");
            commitSet.addAll(cis);
        }

        SharedpreferencesUtil.setIntValue("VSIP_RTP_DSCP_VAL", dscp);

    }

    public int getRTPDSCP() {
        return SharedpreferencesUtil.getIntValue("VSIP_RTP_DSCP_VAL", 26);
    }

    public void setSdpSessName(final String sdpSessName) {
        // These three pass values straight to vapi without writing preferences, so there is no
        // stored value or getter for them here.
        vapi.vsip_set_sdp_sess_name(sdpSessName);
    }

    public void setNatTypeInSdp(final int natType) {
        vapi.vsip_set_nat_type_in_sdp(natType);
    }

    public void setUseCompactForm(boolean useCompactForm) {
        vapi.vsip_use_compact_form(useCompactForm ? 1 : 0);
    }

    public int getRtpMTU() {
        return SharedpreferencesUtil.getIntValue("VSIP_RTP_MTU", 1300);
    }

    public void setRtpMTU(int mtu) {
        // Stored only; nothing is sent to the engine from this setter.
        SharedpreferencesUtil.setIntValue("VSIP_RTP_MTU", mtu);
    }

    public void resetSipNameServer() {
        String bakSipServer;
        String sipServer;
        String wholeSipServer;
        String regex;
        bakSipServer = getSipBakNameServer();
        sipServer = getSipNameServer();
        regex = ";";
        wholeSipServer = sipServer;
        // Joins the primary and the backup with the same ";" that is passed as the separator,
        // giving "primary;backup". A null or empty backup leaves just the primary.
        if (VsipStringUtils.isNullOrEmpty(bakSipServer) == false) {
            wholeSipServer += ";";
            wholeSipServer += bakSipServer;
        }
        vapi.vsip_tp_reset_nameserver(wholeSipServer, regex);
    }

    public String getFirstAudioCodec() {
        Code firstCode = getFirstCode(0);
        // Null when the list has no parsable codes; "first" means the highest priority value
        // chosen by getFirstCode.
        return firstCode == null ? null : firstCode.name;
    }

    public String getFirstVideoCodec() {
        Code firstCode = getFirstCode(1);
        return firstCode == null ? null : firstCode.name;
    }

    public int getImageQuality() {
        return SharedpreferencesUtil.getIntValue("VSIP_VIDEO_IMAGE_QUALITY", 2);
    }

    public void setImageQuality(int i) {
        SharedpreferencesUtil.setIntValue("VSIP_VIDEO_IMAGE_QUALITY", i);
        // Stored before the argument-less set_video_quality call.
        VsipEngine.set_video_quality();
    }

    public boolean getManualRingMode() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_MANUAL_RINGMODE", false);
    }

    public void setManualRingMode(Boolean manualRingermode) {
        SharedpreferencesUtil.setBooleanValue("VSIP_MANUAL_RINGMODE", manualRingermode);
    }

    public int getLdapTimeOut() {
        return SharedpreferencesUtil.getIntValue("LDAP_TIME_OUT", 10);
    }

    /**
     * Each LDAP setter stores first and then pushes the value to oapi, except setLdapType,
     * setLdapNameFilter and setLdapNumberFilter, which only store.
     */
    public void setLdapTimeOut(int timeout) {
        SharedpreferencesUtil.setIntValue("LDAP_TIME_OUT", timeout);
        oapi.melvitix_set_time_limit(timeout);
    }

    public int getLdapType() {
        return SharedpreferencesUtil.getIntValue("LDAP_TYPE", 0);
    }

    public void setLdapType(int type) {
        SharedpreferencesUtil.setIntValue("LDAP_TYPE", type);
    }

    public int getLdapPort() {
        return SharedpreferencesUtil.getIntValue("LDAP_PORT", 389);
    }

    public void setLdapPort(int port) {
        SharedpreferencesUtil.setIntValue("LDAP_PORT", port);
        oapi.melvitix_set_port(port);
    }

    public String getLdapHost() {
        return SharedpreferencesUtil.getStringValue("LDAP_HOST", "");
    }

    public void setLdapHost(String host) {
        SharedpreferencesUtil.setStringValue("LDAP_HOST", host);
        oapi.melvitix_set_host(host);
    }

    public String getLdapBindDn() {
        return SharedpreferencesUtil.getStringValue("LDAP_BIND_DN", "");
    }

    public void setLdapBindDn(String bindDn) {
        SharedpreferencesUtil.setStringValue("LDAP_BIND_DN", bindDn);
        oapi.melvitix_set_bind_dn(bindDn);
    }

    public String getLdapPasswd() {
        return SharedpreferencesUtil.getStringValue("LDAP_PASSWD", "");
    }

    public void setLdapPasswd(String passwd) {
        SharedpreferencesUtil.setStringValue("LDAP_PASSWD", passwd);
        oapi.melvitix_set_passwd(passwd);
    }

    public String getLdapBase() {
        return SharedpreferencesUtil.getStringValue("LDAP_BASE", "");
    }

    public void setLdapBase(String base) {
        SharedpreferencesUtil.setStringValue("LDAP_BASE", base);
        oapi.melvitix_set_base(base);
    }

    public String getLdapNameFilter() {
        return SharedpreferencesUtil.getStringValue("LDAP_NAME_FILTER", "(cn=*%)");
    }

    public void setLdapNameFilter(String nameFilter) {
        SharedpreferencesUtil.setStringValue("LDAP_NAME_FILTER", nameFilter);
    }

    public String getLdapNameEntry() {
        return SharedpreferencesUtil.getStringValue("LDAP_NAME_ENTRY", "sn cn");
    }

    public void setLdapNameEntry(String nameEntry) {
        SharedpreferencesUtil.setStringValue("LDAP_NAME_ENTRY", nameEntry);
        oapi.melvitix_set_name_entries(nameEntry);
    }

    public String getLdapNumEntry() {
        return SharedpreferencesUtil.getStringValue("LDAP_NUM_ENTRY", "mobile");
    }

    public void setLdapNumEntry(String numEntry) {
        SharedpreferencesUtil.setStringValue("LDAP_NUM_ENTRY", numEntry);
        oapi.melvitix_set_phone_entries(numEntry);
    }

    public String getLdapNumberFilter() {
        return SharedpreferencesUtil.getStringValue("LDAP_NUMBER_FILTER", "(mobile=*%)");
    }

    public void setLdapNumberFilter(String numFilter) {
        SharedpreferencesUtil.setStringValue("LDAP_NUMBER_FILTER", numFilter);
    }

    public String getLdapContactFilter() {
        return SharedpreferencesUtil.getStringValue("LDAP_CONTACT_FILTER", "(|(|(|(cn=%)(mobile=%))(giveName=%))(sn=%))");
    }

    public void setLdapContactFilter(String contactFilter) {
        SharedpreferencesUtil.setStringValue("LDAP_CONTACT_FILTER", contactFilter);
        oapi.melvitix_set_contact_filters(contactFilter);
    }

    public String getLdapOutcallFilter() {
        return SharedpreferencesUtil.getStringValue("LDAP_OUTCALL_FILTER", "(|(cn=%)(mobile=%))");
    }

    public void setLdapOutcallFilter(String outcallFilter) {
        SharedpreferencesUtil.setStringValue("LDAP_OUTCALL_FILTER", outcallFilter);
        oapi.melvitix_set_outcall_filter(outcallFilter);
    }

    public String getLdapIncallFilter() {
        return SharedpreferencesUtil.getStringValue("LDAP_INCALL_FILTER", "(|(cn=%)(mobile=%))");
    }

    public void setLdapIncallFilter(String incallFilter) {
        SharedpreferencesUtil.setStringValue("LDAP_INCALL_FILTER", incallFilter);
        oapi.melvitix_set_incall_filter(incallFilter);
    }

    public int getMeetingCallType() {
        return SharedpreferencesUtil.getIntValue("VSIP_MEETING_CALL_TYPE", 0);
    }

    public void setMeetingCallType(int meetingCallType) {
        // The meeting call type and timeout are stored only.
        SharedpreferencesUtil.setIntValue("VSIP_MEETING_CALL_TYPE", meetingCallType);
    }

    public int getMeetingCallTimeoutTime() {
        return SharedpreferencesUtil.getIntValue("VSIP_MEETING_CALL_TIMEOUT_TIME", 30);
    }

    public void setMeetingCallTimeoutTime(int meetingCallTimeoutTime) {
        SharedpreferencesUtil.setIntValue("VSIP_MEETING_CALL_TIMEOUT_TIME", meetingCallTimeoutTime);
    }

    public void enableAudioCoding(String codeName, boolean bEnable) {
        enableCode(0, codeName, bEnable);
    }

    public void enableVideoCoding(String codeName, boolean bEnable) {
        enableCode(1, codeName, bEnable);
    }

    public void enableCode(int codeConfigKey, String baseName, boolean enable) {
        Log.d(TAG, "enableCode : codeConfigKey=" + codeConfigKey + ";codeName=" + baseName + ";enable=" + enable);
        // Logs, then applies the enable flag through the updater closure to the first code whose
        // name equals baseName. The public enableAudioCoding and enableVideoCoding wrappers supply
        // key 0 or 1.
        filterCode(codeConfigKey, baseName, new VsipConfigurationServiceClosure8(this, enable));
    }

    public int getAecLevel() {
        // Default 4, lowered to 2 when Build.MODEL matches one device model case-insensitively; a
        // stored value overrides either default.
        int nDefaultValue = 4;
        if (Build.MODEL.equalsIgnoreCase("Lenovo S968t")) {
            nDefaultValue = 2;
        }
        return SharedpreferencesUtil.getIntValue("VSIP_AEC_LEVEL", nDefaultValue);
    }

    public void setAecLevel(int level) {
        SharedpreferencesUtil.setIntValue("VSIP_AEC_LEVEL", level);
    }

    public int getAecMode() {
        return SharedpreferencesUtil.getIntValue("VSIP_AEC_MODE", 1);
    }

    public void setAecMode(int mode) {
        SharedpreferencesUtil.setIntValue("VSIP_AEC_MODE", mode);
    }

    /**
     * The AEC, AGC, NS and playout settings here are stored only, with no engine call from this
     * class.
     */
    public boolean isOpenAgcRecv() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_AGC_RECV", false);
    }

    public void setOpenAgcRecv(boolean openAgc) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_AGC_RECV", openAgc);
    }

    public boolean isOpenAgcSend() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_AGC_SEND", false);
    }

    public void setOpenAgcSend(boolean openAgc) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_AGC_SEND", openAgc);
    }

    public int getAgcTarget() {
        return SharedpreferencesUtil.getIntValue("VSIP_AGC_TARGET", 3);
    }

    public void setAgcTarget(int target) {
        SharedpreferencesUtil.setIntValue("VSIP_AGC_TARGET", target);
    }

    @Override
    public boolean isOpenAGC() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_AGC", false);
    }

    @Override
    public void setOpenAGC(boolean bOpen) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_AGC", bOpen);
    }

    @Override
    public boolean isOpenNS() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_NS", false);
    }

    @Override
    public void setOpenNS(boolean bOpen) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_NS", bOpen);
    }

    public boolean isOpenVoePlayout() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_VOE_PLAYOUT", true);
    }

    public void setOpenVoePlayout(boolean openPlayout) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_VOE_PLAYOUT", openPlayout);
    }

    public boolean isOpenErrorConceal() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_ERROR_CONCEAL", false);
    }

    public void setOpenErrorConceal(boolean errorConceal) {
        SharedpreferencesUtil.setBooleanValue("VSIP_ERROR_CONCEAL", errorConceal);
        // Stored before the argument-less set_errorconceal call.
        VsipEngine.set_errorconceal();
    }

    public boolean isOpenDecodecAcceleration() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_H264_HARDWARE_DECODEC_ACCELERATION", false);
    }

    public void setOpenDecodecAcceleration(boolean open) {
        // The hardware acceleration flags are stored only.
        SharedpreferencesUtil.setBooleanValue("VSIP_H264_HARDWARE_DECODEC_ACCELERATION", open);
    }

    public boolean isOpenEndecAcceleration() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_H264_HARDWARE_ENDEC_ACCELERATION", false);
    }

    public void setOpenEndecAcceleration(boolean open) {
        SharedpreferencesUtil.setBooleanValue("VSIP_H264_HARDWARE_ENDEC_ACCELERATION", open);
    }

    public List<String> getAudioCodecs() {
        return getCodeStrings(0);
    }

    public List<String> getVideoCodecs() {
        return getCodeStrings(1);
    }

    public void updateAudioCodec(String codeName, String payloadType, String nSampleRate, String bitRate, String channelsCount, String ptime, String priority) {

        // All six numeric strings are parsed before any lookup, so one bad number throws
        // NumberFormatException and nothing changes.
        updateAudioCode(codeName,
                Integer.parseInt(payloadType),
                Integer.parseInt(nSampleRate),
                Integer.parseInt(bitRate),
                Integer.parseInt(channelsCount),
                Integer.parseInt(ptime),
                Integer.parseInt(priority));
    }

    public void setAudioPtime(String codeName, String ptime) {
        // Parsed first, so a non-numeric ptime throws before the codec list is touched.
        int intPtime = Integer.parseInt(ptime);
        setAudioCodePtime(codeName, intPtime);
    }

    public void updateVideoCodec(String codeName, int priority, String frameSize) {
        // One updater carries both priority and frame size into a single filterCode pass, so both
        // are saved together or not at all.
        filterCode(1, codeName, new VsipConfigurationServiceClosure9(this, priority, frameSize));
    }

    public void updateVideoCodec(String codeName, String priority, String frameSize) {
        // Only priority is parsed here; frameSize is passed through as a string.
        updateVideoCodec(codeName, Integer.parseInt(priority), frameSize);
    }

    public void updateAudioCode(String codeName, final int payloadType, final int nSampleRate, final int bitRate, final int channelsCount, final int ptime, final int priority) {
        // All six values go into one updater for the audio list, so they are saved together or not
        // at all.
        filterCode(0, codeName, new VsipConfigurationServiceClosure10(this, payloadType, nSampleRate, bitRate, channelsCount, ptime, priority));
    }

    public boolean isOpenDBC() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_VP8_DBC", true);
    }

    public void setOpenDBC(boolean openDBC) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_VP8_DBC", openDBC);
        // Each DBC setter stores and then calls set_dynamicrate_control, so changing min and max
        // separately calls it twice.
        VsipEngine.set_dynamicrate_control();
    }

    public int getDBCMinBr() {
        return SharedpreferencesUtil.getIntValue("VSIP_DBC_MIN_BR", 30);
    }

    public void setDBCMinBr(int minBr) {
        SharedpreferencesUtil.setIntValue("VSIP_DBC_MIN_BR", minBr);
        VsipEngine.set_dynamicrate_control();
    }

    public int getDBCMaxBr() {
        return SharedpreferencesUtil.getIntValue("VSIP_DBC_MAX_BR", 30);
    }

    public void setDBCMaxBr(int maxBr) {
        SharedpreferencesUtil.setIntValue("VSIP_DBC_MAX_BR", maxBr);
        VsipEngine.set_dynamicrate_control();
    }

    public int getH264PAYLOAD() {
        return SharedpreferencesUtil.getIntValue("VSIP_H264_PAYLOAD", 104);
    }

    @Override
    public void setH264PAYLOAD(int payload) {
        SharedpreferencesUtil.setIntValue("VSIP_H264_PAYLOAD", payload);
        // The closure is given only this service, not the payload, and the preference is written
        // before the closure is posted.
        VsipNativeService.runOnUIThread(new VsipConfigurationServiceClosure14(this));

    }

    /**
     * VP8 and H.263 payloads have getters only here, returning the stored value or the default.
     */
    public int getVP8PAYLOAD() {
        return SharedpreferencesUtil.getIntValue("VSIP_VP8_PAYLOAD", 102);
    }

    public int getH263PAYLOAD() {
        return SharedpreferencesUtil.getIntValue("VSIP_H263_PAYLOAD", 34);
    }

    public int getH264PackageMode() {
        return SharedpreferencesUtil.getIntValue("VSIP_H264_PACKAGE_MODE", 1);
    }

    public void setH264PackageMode(int h264PackageMode) {
        SharedpreferencesUtil.setIntValue("VSIP_H264_PACKAGE_MODE", h264PackageMode);
        // Stored before the argument-less set_h264_packagemod call.
        VsipEngine.set_h264_packagemod();
    }

    public boolean isSupportInbandWhenSendDtmf() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_SUPPORT_INBAND_WHEN_SEND_DTMF", false);
    }

    public void setSupportInbandWhenSendDtmf(boolean enabled) {
        SharedpreferencesUtil.setBooleanValue("PSDK_SUPPORT_INBAND_WHEN_SEND_DTMF", enabled);
    }

    public void setCustomCameraOrientation(int orientation) {
        SharedpreferencesUtil.setIntValue("VSIP_CUSTOM_CAMERA_ORIENTATION", orientation);
    }

    public int getCustomCameraOrientation() {
        // -1 is returned when nothing is stored.
        return SharedpreferencesUtil.getIntValue("VSIP_CUSTOM_CAMERA_ORIENTATION", -1);
    }

    public boolean isOpenColorEnhancement() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_COLOR_ENHANCEMENT", false);
    }

    public void setOpenColorEnhancement(boolean open) {
        SharedpreferencesUtil.setBooleanValue("VSIP_COLOR_ENHANCEMENT", open);
    }

    public boolean isOpenResolutionControl() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_RESOLUTION_CONTROL", false);
    }

    public void setOpenResolutionControl(boolean open) {
        SharedpreferencesUtil.setBooleanValue("VSIP_RESOLUTION_CONTROL", open);
        // Stored before the argument-less set_resolution_control call.
        VsipEngine.set_resolution_control();
    }

    public void setInComingPlayRingTone(boolean play) {
        SharedpreferencesUtil.setBooleanValue("PSDK_INCOMMING_PLAY_RING_TONE", play);
    }

    public boolean isInComingPlayRingTone() {
        return SharedpreferencesUtil.getBooleanValue("PSDK_INCOMMING_PLAY_RING_TONE", true);
    }

    @Override
    public boolean isOpenNACK() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_NACK", true);
    }

    @Override
    public void setOpenNACK(boolean open) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_NACK", open);
        // Unlike setMediaFeedback, this calls set_media_feedback on every call, whatever the
        // value.
        VsipEngine.set_media_feedback();
    }

    public int isOpenNackPli() {
        return SharedpreferencesUtil.getIntValue("VSIP_IS_OPEN_NACK_PLI", 1);
    }

    public void setOpenNackPli(int open) {
        SharedpreferencesUtil.setIntValue("VSIP_IS_OPEN_NACK_PLI", open);
        // The int is stored and passed to the native layer unchanged.
        vapi.vsip_media_feedback_set_nack(open);
    }

    @Override
    public boolean isOpenFEC() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_FEC", false);
    }

    @Override
    public void setOpenFEC(boolean open) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_FEC", open);
        // Like setH264PAYLOAD, the closure gets only this service, and the flag is stored before
        // posting.
        VsipNativeService.runOnUIThread(new VsipConfigurationServiceClosure3(this));

    }

    public boolean isOpen100Rel() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_100_REL", false);
    }

    public void setOpen100Rel(boolean open) {
        // The 100rel, secure session and SIP info settings are stored only.
        SharedpreferencesUtil.setBooleanValue("VSIP_100_REL", open);
    }

    public boolean isOpenSecureSession() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_SECURE_SESSION", false);
    }

    public void setOpenSecureSession(boolean open) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_SECURE_SESSION", open);
    }

    public int isOpenSipInfo() {
        return SharedpreferencesUtil.getIntValue("VSIP_IS_OPEN_SIP_INFO", 0);
    }

    public void setOpenSipInfo(int open) {
        SharedpreferencesUtil.setIntValue("VSIP_IS_OPEN_SIP_INFO", open);
    }

    public boolean isOpenVP8RPSI() {
        return SharedpreferencesUtil.getBooleanValue("VSIP_IS_OPEN_VP8_RPSL", false);
    }

    public void setOpenVP8RPSI(boolean open) {
        SharedpreferencesUtil.setBooleanValue("VSIP_IS_OPEN_VP8_RPSL", open);
        // Stored before the argument-less set_vp8_rpsi call.
        VsipEngine.set_vp8_rpsi();
    }

    public boolean isPnpEnable() {
        return SharedpreferencesUtil.getBooleanValue("PNP_ENABLE", false);
    }

    public void setPnpEnable(boolean enable) {
        Log.e(TAG, "setPnpEnable " + enable);
        // Logged at error level, stored, then passed to the engine instance.
        SharedpreferencesUtil.setBooleanValue("PNP_ENABLE", enable);
        VsipEngine.getInstance().setInPnpEnable(enable);
    }

    public boolean isUse3G() {
        // The network-use flags have getters only here, both defaulting to true.
        return SharedpreferencesUtil.getBooleanValue("NETWORK_USE_3G", true);
    }

    public boolean isUseWifi() {
        return SharedpreferencesUtil.getBooleanValue("NETWORK_USE_WIFI", true);
    }

    /**
     * 以下方法用于处理不同的版本实现
     */
    public String getVsipStackVersion() {
        String version = null;
        // For type zxfj the string is fixed to "zxfj" and the stored string is ignored; otherwise
        // the stored string is returned, with "1.0" as the default.
        if (getVsipStackVersionType() == VsipVersionType.zxfj) {
            version = "zxfj";
        } else {
            version = SharedpreferencesUtil.getStringValue("VSIP_STACK_VERSION", "1.0");
        }
        return version;
    }

    public void setVsipStackVersion(String version) {
        // A string containing "zxfj" switches the type, applying its presets, instead of being
        // stored. Any other value, null included, is stored as the version string.
        if (version != null && version.contains("zxfj")) {
            setVsipStackVersionType(VsipVersionType.zxfj);
        } else {
            SharedpreferencesUtil.setStringValue("VSIP_STACK_VERSION", version);
        }
    }

    public VsipVersionType getVsipStackVersionType() {
        // The stored int defaults to 0 and is mapped to a type through swigToEnum.
        int code = SharedpreferencesUtil.getIntValue("VSIP_STACK_VERSION_CODE", 0);
        VsipVersionType type = VsipVersionType.swigToEnum(code);
        return type;
    }

    public void setVsipStackVersionType(VsipVersionType type) {
        // Each case writes a preset of PSDK flags before the type code is stored. Flags not named
        // in a case keep their current values, so switching type doesn't undo another type's
        // presets.
        switch (type) {
            case zxfj:
                Log.setLogLevel(5);

                setNeedNotifyCallState(false);
                setNeedNotifyPhoneState(false);
                setNeedCallbackCallWaiting(true);
                setNeedStartManualRinger(true);
                setNeedStartVoiceWhenDirIsNot3(false);
                setNeedComplexAceLevelCalc(true);

                setSupportInbandWhenSendDtmf(true);
                setNeedPlayDtmfTone(false);
                break;
            case vHome:
                // Re-applies the current log level, which leaves it unchanged.
                Log.setLogLevel(Log.getLogLevel());
                setNeedNotifyCallState(false);
                setNeedNotifyPhoneState(false);
                setNeedStartCamera(false);
                setNeedComplexAceLevelCalc(true);
                setNeedSpeakerMuteWhenStartVoice(true);
                setNeedSetUserAgent(true);
                break;
            default:
                Log.setLogLevel(Log.getLogLevel());
                break;
        }
        // The type code is stored last, after all of the case's presets.
        SharedpreferencesUtil.setIntValue("VSIP_STACK_VERSION_CODE", type.swigValue());

    }

    public boolean getVlanLanPortEnable() {
        return SharedpreferencesUtil.getBooleanValue("VLAN_LAN_PORT_ENABLE", false);
    }

    public void setVlanLanPortEnable(boolean enable) {
        // The VLAN settings are stored only; setVlan reads them all back when it builds its
        // command.
        SharedpreferencesUtil.setBooleanValue("VLAN_LAN_PORT_ENABLE", enable);
    }

    public boolean getVlanPcPortEnable() {
        return SharedpreferencesUtil.getBooleanValue("VLAN_PC_PORT_ENABLE", false);
    }

    public void setVlanPcPortEnable(boolean enable) {
        SharedpreferencesUtil.setBooleanValue("VLAN_PC_PORT_ENABLE", enable);
    }

    public int getVlanLanPortPriority() {
        return SharedpreferencesUtil.getIntValue("VLAN_LAN_PORT_PRIORITY", 0);
    }

    public void setVlanLanPortPriority(int priosity) {
        SharedpreferencesUtil.setIntValue("VLAN_LAN_PORT_PRIORITY", priosity);
    }

    public int getVlanPcPortPriority() {
        return SharedpreferencesUtil.getIntValue("VLAN_PC_PORT_PRIORITY", 0);
    }

    public void setVlanPcPortPriority(int priosity) {
        SharedpreferencesUtil.setIntValue("VLAN_PC_PORT_PRIORITY", priosity);
    }

    public String getVlanLanPortID() {
        return SharedpreferencesUtil.getStringValue("VLAN_LAN_PORT_ID", "1");
    }

    public void setVlanLanPortID(String lanPortID) {
        SharedpreferencesUtil.setStringValue("VLAN_LAN_PORT_ID", lanPortID);
    }

    public String getVlanPcPortID() {
        return SharedpreferencesUtil.getStringValue("VLAN_PC_PORT_ID", "1");
    }

    public void setVlanPcPortID(String pcPortID) {
        SharedpreferencesUtil.setStringValue("VLAN_PC_PORT_ID", pcPortID);
    }

    public void setVlan() {
        boolean lanPortEnable = getVlanLanPortEnable();
        boolean pcPortEnable = getVlanPcPortEnable();

        int lanPortPriority = getVlanLanPortPriority();
        int pcPortPriority = getVlanPcPortPriority();

        // A disabled port sends ID 0. An enabled one parses its stored ID string with
        // Integer.valueOf, which throws NumberFormatException for non-numeric text.
        int landPortIDPriority = lanPortEnable ? Integer.valueOf(getVlanLanPortID()).intValue() : 0;
        int pcPortIDPriority = pcPortEnable ? Integer.valueOf(getVlanPcPortID()).intValue() : 0;

        // Example: LAN enabled with ID "100" and priority 3, and PC disabled with priority 5,
        // gives "vlan 1:100,3 2:0,5"; priorities are sent even for disabled ports.
        String cmd = String.format("vlan 1:%d,%d 2:%d,%d", landPortIDPriority, lanPortPriority, pcPortIDPriority, pcPortPriority);
        Log.d(TAG, "setVlan " + cmd);
        // Runs the command through CmdManager.runRootCommand; setVlan itself writes no preference.
        CmdManager.runRootCommand(cmd);
    }

    public int getXtBlfExpires() {
        // The BLF expiry is stored only, with a default of 600.
        return SharedpreferencesUtil.getIntValue("XT_BLF_EXPIRES", 600);
    }

    public void setXtBlfExpires(int expire) {
        SharedpreferencesUtil.setIntValue("XT_BLF_EXPIRES", expire);
    }
}
