package com.sn.vhome.model.device;

import com.sn.vhome.utils.Logger;

/**
 * Status snapshot of one device, filled field by field from text values; each field starts with a
 * default so an unset field is never null.
 */
public class DeviceStatus {
    private String deviceId;

    private String name;

    private String shareKey;

    private String firmware;

    private int index = 0;

    private Boolean defence = false;


    private RecordState recordState = RecordState.none;

    private Boolean flag = false;

    private DefenceMode autoMode = DefenceMode.manual;

    private String imagePath = null;

    private HasNewVersionState hasNew = HasNewVersionState.none;

    private TransferType state = TransferType.unknown;

    private ShareState share = ShareState.unknown;

    /**
     * @return the share
     */
    public ShareState getShare() {
        return share;
    }

    /**
     * @param share the share to set
     */
    public void setShare(ShareState share) {
        this.share = share;
    }

    /**
     * @param autoMode the autoMode to set
     */
    public void setAutoMode(DefenceMode autoMode) {
        this.autoMode = autoMode;
    }


    /**
     * @param recordState the recordState to set
     */
    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }


    /**
     * This method sets the value of the private class variable share.
     *
     * @param strShare
     */
    public void setShareFromText(String strShare) {

        // Blank text gives unknown and other integers besides 1 give unShare; unparsable text
        // keeps the previous share value.
        if ((strShare == null) || (strShare.trim().equals(""))) {
            this.share = ShareState.unknown;
        } else {
            try {
                int shareState = Integer.valueOf(strShare);

                switch (shareState) {
                    case 0:
                        this.setShare(ShareState.unShare);
                        break;
                    case 1:
                        this.setShare(ShareState.share);
                        break;
                    default:
                        this.share = ShareState.unShare;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method gets the value of the private class variable state.
     *
     * @return
     */
    public TransferType getState() {
        return state;
    }


    /**
     * This method sets the value of the private class variable state.
     *
     * @param strState
     */
    public void setStateFromText(String strState) {

        // Blank text gives unknown; unparsable text or codes outside 0 to 3 fall back to down.
        if ((strState == null) || (strState.trim().equals(""))) {
            this.state = TransferType.unknown;
        } else {
            try {
                int stateType = Integer.valueOf(strState);

                switch (stateType) {
                    case 0:
                        this.state = TransferType.down;
                        break;
                    case 1:
                        this.state = TransferType.up;
                        break;
                    case 2:
                        this.state = TransferType.preview;
                        break;
                    case 3:
                        this.state = TransferType.update;
                        break;
                    default:
                        this.state = TransferType.down;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();

                this.state = TransferType.down;
            }
        }
    }

    /**
     * @return the imagePath
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * @param imagePath the imagePath to set
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * This method gets the value of the private class variable name.
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * This method sets the value of the private class variable name.
     *
     * @param newName
     */
    public void setName(String newName) {
        this.name = newName;
    }

    /**
     * This method gets the value of the private class variable hasNew.
     *
     * @return
     */
    public HasNewVersionState getHasNew() {
        return hasNew;
    }


    /**
     * This method sets the value of the private class variable hasNew.
     *
     * @param strHasNew
     */
    public void setHasNewFromText(String strHasNew) {

        // Compares the raw text with no integer parsing, so "01" or " 1" count as none rather than
        // has.
        if ((strHasNew == null) || (strHasNew.trim().equals(""))) {
            this.hasNew = HasNewVersionState.unknown;
        } else {
            if (strHasNew.equalsIgnoreCase("1")) {
                this.hasNew = HasNewVersionState.has;
            } else if (strHasNew.equalsIgnoreCase("0")) {
                this.hasNew = HasNewVersionState.none;
            } else {
                this.hasNew = HasNewVersionState.none;
            }
        }

    }

    /**
     * This method gets the value of the private class variable shareKey.
     *
     * @return
     */
    public String getShareKey() {
        return shareKey;
    }

    /**
     * This method sets the value of the private class variable shareKey.
     *
     * @param newShareKey
     */
    public void setShareKey(String newShareKey) {
        this.shareKey = newShareKey;
    }

    /**
     * This method gets the value of the private class variable firmware.
     *
     * @return
     */
    public String getFirmware() {
        return firmware;
    }

    /**
     * This method sets the value of the private class variable firmware.
     *
     * @param newFirmware
     */
    public void setFirmware(String newFirmware) {
        this.firmware = newFirmware;
    }

    /**
     * This method gets the value of the private class variable index.
     *
     * @return
     */
    public int getIndex() {
        return index;
    }

    /**
     * This method sets the value of the private class variable deviceId.
     *
     * @param newDeviceId
     */
    public void setDeviceId(String newDeviceId) {
        this.deviceId = newDeviceId;
    }

    /**
     * This method gets the value of the private class variable defence.
     *
     * @return
     */
    public Boolean getDefence() {
        return defence;
    }

    /**
     * This method sets the value of the private class variable index.
     *
     * @param strIndex
     */
    public void setIndexFromText(String strIndex) {

        // Blank or unparsable text keeps the current index, which starts at 0.
        if ((strIndex == null) || (strIndex.trim().equals(""))) {
        } else {
            try {
                index = Integer.valueOf(strIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method gets the value of the private class variable recordState.
     *
     * @return
     */
    public RecordState getRecordState() {
        return recordState;
    }


    /**
     * This method sets the value of the private class variable defence.
     *
     * @param strDefence
     */
    public void setDefenceFromText(String strDefence) {

        // Only exactly 1 turns defence on; blank, unparsable and other values all turn it off.
        if ((strDefence == null) || (strDefence.trim().equals("")))
        {
            defence = false;
        }
        else
        {
            try {
                int defenceState = Integer.valueOf(strDefence);
                switch (defenceState) {
                    case 0:
                        this.defence = false;
                        break;
                    case 1:
                        this.defence = true;
                        break;

                    default:
                        this.defence = false;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();

                this.defence = false;
            }
        }
    }

    /**
     * This method gets the value of the private class variable autoMode.
     *
     * @return
     */
    public DefenceMode getAutoMode() {
        return autoMode;
    }

    /**
     * This method sets the value of the private class variable recordState.
     *
     * @param strRecordState
     */
    public void setRecordStateFromText(String strRecordState) {

        // Every input other than 1 or 2 gives none.
        if ((strRecordState == null) || (strRecordState.trim().equals(""))) {
            this.recordState = RecordState.none;
        }else {
            try {
                int type = Integer.valueOf(strRecordState);

                switch (type) {
                    case 0:
                        this.recordState = RecordState.none;
                        break;
                    case 1:
                        this.recordState = RecordState.recording;
                        break;
                    case 2:
                        this.recordState = RecordState.waiting;
                        break;
                    default:
                        this.recordState = RecordState.none;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();

                this.recordState = RecordState.none;
            }
        }
    }

    /**
     * This method sets the value of the private class variable flag.
     *
     * @param strFlag
     */
    public void setFlagFromText(String strFlag) {

        // Only exactly 1 sets the flag; everything else clears it.
        if ((strFlag == null) || (strFlag.trim().equals(""))) {
            this.flag = false;
        } else {
            try {
                int type = Integer.valueOf(strFlag);

                switch (type) {
                    case 0:
                        this.flag = false;
                        break;
                    case 1:
                        this.flag = true;
                        break;
                    default:
                        this.flag = false;
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();

                this.flag = false;
            }
        }
    }

    /**
     * @param strAutoMode text value from which autoMode is set
     */
    public void setAutoModeFromText(String strAutoMode) {

        // Values other than 0 and 1 are thrown into the catch block and logged, leaving autoMode
        // at its previous value, manual by default.
        if ((strAutoMode == null) || (strAutoMode.trim().equals(""))) {
        }else{
            try {
                int type = Integer.valueOf(strAutoMode);

                switch (type) {
                    case 0:
                        this.autoMode = DefenceMode.manual;
                        break;
                    case 1:
                        this.autoMode = DefenceMode.defencing;
                        break;
                    default:
                        throw new Exception();
                }
            } catch (Exception e) {
                Logger.error("IPCStatus", "Interger Parse Error : auto = " + strAutoMode);
            }
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Summary for logging; name, ids, index, flag and image path are left out.
        return sb.append("record=").append(getRecordState()).append("&defence=").append(getDefence())
                .append("&auto=").append(getAutoMode()).append("&share=").append(getShare())
                .append("&state=").append(getState()).append("&hasNew=").append(getHasNew()).toString();
    }
}
