/*
 * Collects recording settings: pre-record length, snapshot count and path as raw strings, a record
 * mode and a timer state decoded from numeric strings, and a remark. The two decoding setters
 * follow one pattern: null is ignored, a number picks an enum constant, and a parse failure is
 * printed and leaves the field as it was. b() returns "ne:m-p".
 */
package com.sn.vhome.net.message;

import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.utils.Logger;

import org.jivesoftware.smack.c.n;

/**
 * 录制设置
 *
 */
public class RecordSettings implements n {
    String preRecord = null;// 视频录制前时长
    String snapshot = null;// 照片张数
    String path = null;// 存储路径

    /**
     * Defaults to Unknown rather than null, so getRecordMode returns a constant even before
     * setRecordMode runs or after a failed parse.
     */
    RecordMode recordMode = RecordMode.Unknown;// 录制类型
    /**
     * Unlike recordMode, this starts null and stays null until setTimerState receives "0" or "1".
     */
    SwitchState timerState = null;// 定时拍照状态
    String remark = null;// 备注，解绑码

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:m-p";
    }

    @Override
    public String c() {
        return null;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPreRecord(String preRecord) {
        this.preRecord = preRecord;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public String getPath() {
        return this.path;
    }

    public void setRecordMode(String recordMode) {
        try {
            // A null argument is skipped entirely, so the current mode, Unknown by default, is
            // kept.
            if (recordMode != null) {
                // For example, "3" maps to Arecord and "5" to Shoot, while a number outside 0 to
                // 5, such as "9", resets the mode to Unknown.
                int type = Integer.valueOf(recordMode);

                switch (type) {
                    case 0:
                        this.recordMode = RecordMode.None;
                        break;
                    case 1:
                        this.recordMode = RecordMode.Alarm;
                        break;
                    case 2:
                        this.recordMode = RecordMode.Record;
                        break;
                    case 3:
                        this.recordMode = RecordMode.Arecord;
                        break;
                    case 4:
                        this.recordMode = RecordMode.Arecordalarm;
                        break;
                    case 5:
                        this.recordMode = RecordMode.Shoot;
                        break;
                    default:
                        this.recordMode = RecordMode.Unknown;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPreRecord() {
        return this.preRecord;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSnapshot() {
        return this.snapshot;
    }

    public void setTimerState(String value) {
        try {
            if (value != null) {
                int state = Integer.valueOf(value);
                // Only 0 and 1 change the state. Any other number, such as "2", is logged as a
                // warning, and the previous state, possibly null, is kept.
                switch (state) {
                    case 0:
                        this.timerState = SwitchState.off;
                        break;
                    case 1:
                        this.timerState = SwitchState.on;
                        break;
                    default:
                        Logger.warn("NSPIPCTimer", "Timer is unknow! timer = " + value);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecordMode getRecordMode() {
        return this.recordMode;
    }

    public SwitchState getTimerState() {
        return this.timerState;
    }

    public String getRemark() {
        return this.remark;
    }
}
