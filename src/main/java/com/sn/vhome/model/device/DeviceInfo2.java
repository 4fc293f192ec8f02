package com.sn.vhome.model.device;

import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.timeselection.WheelItem;

import java.io.Serializable;

/**
 * Natural order is the case-insensitive comparison of all identifying fields joined into one
 * string, so two devices compare equal only when every listed field matches.
 */
public class DeviceInfo2 implements WheelItem, Serializable, Comparable{
   	
	private String did;

    private String didName;

    private String deviceTypeName;

    private int deviceType;

    private String subDid;
    
    private String mac;

    private String displayText;

    private String shareKey;

    private String softwareVersion;

    private String ipAddress;

    private String hardwareVersion;

    private String newVersion;
    
    private String newDescription;
    
    private boolean upgradeResult;
    
    private String map;

    private TransferType transferType = TransferType.down;
    
    private HasNewVersionState hasNewVersion;
    
    private ShareState shareState;
    
    private int progress;
    
    public boolean enabled = true;
    
    private boolean subDevice = true;
    
    private boolean autoUpdate = false; 
    
    private String subNid;
    
    private RecordState recordState = RecordState.none;
    
    private DefenceMode defenceMode;
    
    /**
     * Constructor
     */
    public DeviceInfo2() {
    	// Defaults for a fresh device: not shared, no new version, zero progress and no defence
    	// mode until a text setter fills them.
    	shareState = ShareState.unShare;
        hasNewVersion = HasNewVersionState.none;
        progress = 0;
        defenceMode = null;
    }

    /**
     * Compares the concatenated field values of both devices, ignoring case.
     */
    public int compareDevices(DeviceInfo2 another) {
    	// A null argument sorts after this device; compareTo passes null here unchanged, so
    	// comparing against null gives -1 and does not throw.
    	if(another == null) {
    		return -1;
    	}
    	
		// Null fields join as the text "null", so a null field and a field holding "null" compare
		// alike; hasNewVersion and shareState must be non-null or this throws.
		return (did+didName+deviceTypeName+deviceType+subDid+mac+displayText+shareKey+subDevice+softwareVersion+ipAddress+hardwareVersion+hasNewVersion.toString()+newVersion+newDescription
				+upgradeResult + map+shareState.toString()+subNid)
		.compareToIgnoreCase(another.did+another.didName+another.deviceTypeName+another.deviceType+another.subDid+another.mac+another.displayText+another.shareKey+another.subDevice+another.softwareVersion+another.ipAddress+another.hardwareVersion+another.hasNewVersion.toString()+another.newVersion+another.newDescription
				+another.upgradeResult + another.map+ another.shareState.toString()+another.getSubNid()); 
	}
    
    public ShareState getShareState() {
        return shareState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setHasNewVersion(HasNewVersionState hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setShareState(ShareState shareState) {
        this.shareState = shareState;
    }

    public void setTransferType(TransferType transferType) {
        this.transferType = transferType;
    }

    public void setDefenceMode(DefenceMode defenceMode) {
        this.defenceMode = defenceMode;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    /**
     * Empty or blank text gives unknown; "1" gives share and any other integer gives unShare; text
     * that is not an integer leaves the previous state unchanged.
     */
    public void setShareStateFromText(String strShareState) {
        if ((strShareState == null) || (strShareState.trim().equals("")))
        {
        	shareState = ShareState.unknown;
        }
        else
        {
    		try {
    			// Integer.valueOf does not trim, so " 1" reaches the catch block even though the
    			// blank check above trimmed.
    			int share = Integer.valueOf(strShareState);
    			switch (share) {
				case 0:
					this.setShareState(ShareState.unShare);
					break;
				case 1:
					this.setShareState(ShareState.share);
					break;
				default:
					this.setShareState(ShareState.unShare);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getProgress(){
    	return this.progress;
    }

	    /**
	     * This method sets the value of the private class variable deviceType.
	     * 
	     * @param newDeviceType
	     */
	    public void setDeviceType (int newDeviceType)
	    {
	        deviceType = newDeviceType;
	    }

	    /**
	     * This method sets the value of the private class variable deviceTypeName.
	     * 
	     * @param newDeviceTypeName
	     */
	    public void setDeviceTypeName (String newDeviceTypeName)
	    {
	    	deviceTypeName = newDeviceTypeName;
	    }
	    
	    public void setSubDevice(boolean isSubDevice) {
	        this.subDevice = isSubDevice;
	    }

	    public RecordState getRecordState() {
	        return recordState;
	    }

	
	
	/**
     * This method sets the value of the private class variable deviceType.
     * 
     * @param strDeviceType
     */
    public void setDeviceTypeFromText (String strDeviceType)
    {
		// Blank text and text that is not an integer both leave deviceType unchanged.
		if ((strDeviceType == null) || (strDeviceType.trim().equals("")))
		{
		}
		else
		{
			try {
				deviceType = Integer.valueOf(strDeviceType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	    /**
	     * This method sets the value of the private class variable upgradeResult.
	     * 
	     * @param newUpgradeResult
	     */
	    public void setUpgradeResult (boolean newUpgradeResult)
	    {
	    	upgradeResult = newUpgradeResult;
	    }

	    public String getDeviceTypeName() {
			return deviceTypeName;
		}


		/**
	     * This method sets the value of the private class variable subDid.
	     * 
	     * @param newSubDid
	     */
	    public void setSubDid (String newSubDid)
	    {
	        subDid = newSubDid;
	    }

	    /**
	     * This method gets the value of the private class variable deviceType.
	     * 
	     * @return
	     */
	    public int getDeviceType ()
	    {
	        return deviceType;
	    }

	    /**
	     * This method sets the value of the private class variable did.
	     * 
	     * @param newDid
	     */
	    public void setDid (String newDid)
	    {
	        did = newDid;
	    }

	    /**
	     * This method gets the value of the private class variable subDid.
	     * 
	     * @return
	     */
	    public String getSubDid ()
	    {
	        return subDid;
	    }

	    /**
	     * This method sets the value of the private class variable mac.
	     * 
	     * @param newMac
	     */
	    public void setMac (String newMac)
	    {
	        mac = newMac;
	    }

	    /**
	     * This method gets the value of the private class variable did.
	     * 
	     * @return
	     */
	    public String getDid ()
	    {
	        return did;
	    }

	    /**
	     * This method sets the value of the private class variable displayText.
	     * 
	     * @param newDisplayText
	     */
	    public void setDisplayText (String newDisplayText)
	    {
	        displayText = newDisplayText;
	    }

	    /**
	     * This method gets the value of the private class variable mac.
	     * 
	     * @return
	     */
	    public String getMac ()
	    {
	        return mac;
	    }

	    /**
	     * This method sets the value of the private class variable hardwareVersion.
	     * 
	     * @param newHardwareVersion
	     */
	    public void setHardwareVersion (String newHardwareVersion)
	    {
	        hardwareVersion = newHardwareVersion;
	    }

	    /**
	     * This method gets the value of the private class variable displayText.
	     * 
	     * @return
	     */
	    public String getDisplayText ()
	    {
	        return displayText;
	    }

	    /**
	     * This method sets the value of the private class variable softwareVersion.
	     * 
	     * @param newSoftwareVersion
	     */
	    public void setSoftwareVersion (String newSoftwareVersion)
	    {
	        softwareVersion = newSoftwareVersion;
	    }

	    /**
	     * This method gets the value of the private class variable transferType.
	     * 
	     * @return
	     */
	    public TransferType getTransferType ()
	    {
	        return transferType;
	    }

		    
	    /**
		 * This method sets the value of the private class variable transferType.
		 * 
		 * @param strTransferType
		 */
		public void setTransferTypeFromText(String strTransferType){
			
			// Blank text gives unknown, while unparsable text or any code outside 0 to 3 falls
			// back to down, so unknown only ever means the value was missing.
			if ((strTransferType == null) || (strTransferType.trim().equals("")))
			{
				transferType = TransferType.unknown;
			}
			else
			{
				try {
					int type = Integer.valueOf(strTransferType);
					
					switch (type) {
						case 0:
							this.transferType = TransferType.down;
							break;
						case 1:
							this.transferType = TransferType.up;
							break;
						case 2:
							this.transferType = TransferType.preview;
							break;
						case 3:
							this.transferType = TransferType.update;
							break;
						default:
							this.transferType = TransferType.down;
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					this.transferType = TransferType.down;
				}
			}
		}

	    /**
	     * This method gets the value of the private class variable hardwareVersion.
	     * 
	     * @return
	     */
	    public String getHardwareVersion ()
	    {
	        return hardwareVersion;
	    }

	    /**
	     * This method sets the value of the private class variable shareKey.
	     * 
	     * @param newShareKey
	     */
	    public void setShareKey (String newShareKey)
	    {
	    	shareKey = newShareKey;
	    }

	    /**
	     * This method gets the value of the private class variable softwareVersion.
	     * 
	     * @return
	     */
	    public String getSoftwareVersion ()
	    {
	        return softwareVersion;
	    }

	    /**
	     * This method sets the value of the private class variable ipAddress.
	     * 
	     * @param newIPAddress
	     */
	    public void setIpAddress (String newIPAddress)
	    {
	    	ipAddress = newIPAddress;
	    }

		/**
		 * Blank gives unknown, "1" gives has, other integers give none; unparsable text keeps the
		 * previous value.
		 */
		public void setHasNewVersionFromText(String hasNewVersion) {
			
			if ((hasNewVersion == null) || (hasNewVersion.trim().equals("")))
			{
				this.hasNewVersion = HasNewVersionState.unknown;
			}
			else
			{
				try {
					int has = Integer.valueOf(hasNewVersion);
					switch (has) {
					case 0:
						this.hasNewVersion = HasNewVersionState.none;
						break;
					case 1:
						this.hasNewVersion = HasNewVersionState.has;
						break;
	
					default:
						this.hasNewVersion = HasNewVersionState.none;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
		public boolean isEnabled() {
			return enabled;
		}


	    /**
	     * This method gets the value of the private class variable shareKey.
	     * 
	     * @return
	     */
	    public String getShareKey ()
	    {
	        return shareKey;
	    }

	    /**
	     * This method sets the value of the private class variable newVersion.
	     * 
	     * @param newNewVersion
	     */
	    public void setNewVersion(String newNewVersion)
	    {
	    	newVersion = newNewVersion;
	    }
	    
		public boolean isSubDevice() {
			return subDevice;
		}

	    /**
	     * This method sets the value of the private class variable newDescription.
	     * 
	     * @param newNewDescription
	     */
	    public void setNewDescription (String newNewDescription)
	    {
	    	newDescription = newNewDescription;
	    }

		/* (non-Javadoc)
		 * @see com.sn.vhome.widgets.timeselection.WheelItem#onGetWheelItemText()
		 */
		@Override
		public String onGetWheelItemText() {
			// The wheel shows at most six characters of displayText, as produced by
			// TextHelper.truncate.
			return TextHelper.truncate(displayText, 6);
		}

	    /**
	     * This method gets the value of the private class variable ipAddress.
	     * 
	     * @return
	     */
	    public String getIpAddress ()
	    {
	        return ipAddress;
	    }

		/**
		 * Only 0 and 1 change upgradeResult; blank text, other integers and unparsable text leave
		 * it as it was.
		 */
		public void setUpgradeResultFromText(String strUpgradeResult) {
			
			if ((strUpgradeResult == null) || (strUpgradeResult.trim().equals("")))
			{
			}
			else
			{ 
				try {
					int upgrade = Integer.valueOf(strUpgradeResult);
					switch (upgrade) {
					case 0:
						this.upgradeResult = false;
						break;
					case 1:
						this.upgradeResult = true;
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	    /**
	     * This method gets the value of the private class variable hasNewVersion.
	     * 
	     * @return
	     */
	    public HasNewVersionState getHasNewVersion ()
	    {
	        return hasNewVersion;
	    }

	    /**
         * This method sets the value of the private class variable map.
         * 
         * @param newMap
         */
        public void setMap (String newMap)
        {
            map = newMap;
        }
	    
	    /**
	     * This method gets the value of the private class variable newVersion.
	     * 
	     * @return
	     */
	    public String getNewVersion ()
	    {
	        return newVersion;
	    }


	    /**
	     * Only 0 and 1 are accepted; any other integer is thrown into the same catch block as a
	     * parse failure, so both are logged and defenceMode stays unchanged, which may still be
	     * null.
	     */
	    public void setDefenceModeFromText(String strDefenceMode) {

	        if ((strDefenceMode == null) || (strDefenceMode.trim().equals(""))) {
	        }else{
	            try {
	                int type = Integer.valueOf(strDefenceMode);

	                switch (type) {
	                    case 0:
	                    	this.defenceMode = DefenceMode.manual;
	                        break;
	                    case 1:
	                    	this.defenceMode = DefenceMode.defencing;
	                        break;
	                    default:
	                        throw new Exception();
	                }
	            } catch (Exception e) {
	                Logger.error("IPCStatus", "Interger Parse Error : auto = " + strDefenceMode);
	            }
	        }
	    }


	    /**
	     * This method gets the value of the private class variable newDescription.
	     * 
	     * @return
	     */
	    public String getNewDescription ()
	    {
	        return newDescription;
	    }



		/**
		 * Blank text keeps the current value, but any integer other than 1, and any unparsable
		 * text, turns autoUpdate off.
		 */
		public void setAutoUpdateFromText(String strAutoUpdate) {
			
			if ((strAutoUpdate == null) || (strAutoUpdate.trim().equals("")))
			{
			}
			else
			{ 
				try {
					int autoUpdate = Integer.valueOf(strAutoUpdate);
					switch (autoUpdate) {
					case 0:
						this.autoUpdate = false;
						break;
					case 1:
						this.autoUpdate = true;
						break;
					default:
						this.autoUpdate = false;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					
					this.autoUpdate = false;
				}
			}

		}
		
		
		/**
		 * Every input that is not 1 or 2, including blank and unparsable text, gives none.
		 */
		public void setRecordStateFromText(String strRecordState) {

	        if ((strRecordState == null) || (strRecordState.trim().equals(""))) {
	        	this.recordState = RecordState.none;
	        }else{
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
	     * This method gets the value of the private class variable upgradeResult.
	     * 
	     * @return
	     */
	    public boolean isUpgradeResult ()
	    {
	        return upgradeResult;
	    }
	
	    /**
		 * @param didName the didName to set
		 */
		public void setDidName(String didName) {
			this.didName = didName;
		}

		/**
		 * @return the didName
		 */
		public String getDidName() {
			return didName;
		}

		public void setSubNid(String subNid) {
			this.subNid = subNid;
		}

		public String getSubNid() {
			return subNid;
		}
		        
	    /* (non-Javadoc)
	     * @see java.lang.Object#toString()
	     */
	    @Override
	    public String toString ()
	    {
	        // Keys for deviceTypeName, shareKey, isSubDevice and share have no "=", so their
	        // values run straight on after the key name.
	        StringBuffer strBuffer = new StringBuffer();

	        strBuffer.append ("did=").append (did).append ("&")
	        .append ("didName=").append (didName).append ("&")
	        .append ("deviceTypeName").append (deviceTypeName).append ("&")
	        .append ("deviceType=").append (deviceType).append ("&")
	        .append ("subDid=").append (subDid).append ("&")
	        .append ("mac=").append (mac).append ("&")
	        .append ("shareKey").append (shareKey).append ("&")
	        .append ("isSubDevice").append (subDevice).append ("&")
	        .append ("softwareVersion=").append (softwareVersion).append ("&")
	        .append ("iPAddr=").append (ipAddress).append ("&")
	        .append ("hardwareVersion=").append (hardwareVersion).append ("&")
	        .append ("hasNewVersion=").append (hasNewVersion).append ("&")
	        .append ("newVersion=").append (newVersion).append ("&")
	        .append ("newdescription=").append (newDescription).append ("&")
	        .append ("newUpgradeResult=").append (upgradeResult).append ("&")
	        .append ("map=").append (map).append ("&")
	        .append ("share").append (shareState).append ("&")
	        .append ("subNid=").append (subNid);

	        
	        return strBuffer.toString ();
	    }
	    
	    /**
	     * This method gets the value of the private class variable map.
	     * 
	     * @return
	     */
	    public String getMap() {
	        return map;
	    }


	    /**
	     * Blank or unparsable text keeps the current progress; the value is not range-checked.
	     */
	    public void setProgressFromText(String strProgress) {
	    
	        if ((strProgress == null) || (strProgress.trim().equals("")))
	        {
	        }
	        else
	        {
	            try {
	                    progress = Integer.valueOf(strProgress);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }

				
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException when given an object that is not a DeviceInfo2.
		return compareDevices((DeviceInfo2)another);
	}

	/**
	 * 子设备 id（同 getSubDid，DeviceDatabase.getDevice(did, subDid) 按它查询）
	 */
	public String getUid() {
		return getSubDid();
	}

	public int getType() {
		return getDeviceType();
	}

	/**
	 * 名称（同 getDisplayText，存于 name 列）
	 */
	public String getName() {
		return getDisplayText();
	}

	public void setName(String name) {
		setDisplayText(name);
	}

	public int compareWith(DeviceInfo2 another) {
		return compareDevices(another);
	}

	public TransferType getState() {
		return getTransferType();
	}

	public void setState(TransferType state) {
		setTransferType(state);
	}
}
