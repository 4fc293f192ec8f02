/*
 * Keeps a version string, a url string and a transfer state decoded from a numeric string. It
 * takes the value field, a() and c() from NetElementBase and overrides only b(), which returns
 * "ne:m-rs", the same as ResultInfo and ResultStatus.
 */
package com.sn.vhome.net.message;

import com.sn.vhome.model.device.TransferType;

/**
 * 固件更新参数信息
 *
 */
public class FirmwareAction extends NetElementBase {
    private String version = null;
    private String url = null;
    private TransferType state = null;

    @Override
    public String b() {
        return "ne:m-rs";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Parses the text as an int and maps 0 to down, 1 to up, 2 to preview and 3 to update. Any
     * other number, such as "7", maps to unknown.
     */
    public void setState(String state) {
        try {
            int value = Integer.valueOf(state);
            switch (value) {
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
                    this.state = TransferType.unknown;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getVersion() {
        return this.version;
    }

    public String getUrl() {
        return this.url;
    }

    public TransferType getState() {
        return this.state;
    }
}
