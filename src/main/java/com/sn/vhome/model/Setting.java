package com.sn.vhome.model;

import com.sn.vhome.panel.SwitchState;

public class Setting {

    private String name;

    private String type;

    private String value;

    private SwitchState state;

    private String unit;

    private String remark;

    private String code;

    public Setting() {
    }

    /**
     * A boolean sets the state, so this constructor always leaves it as on or off.
     */
    public Setting(String name, String type, String value, String unit,
                   String remark, String code, boolean switchState) {
        super();
        this.name = name;
        this.type = type;
        this.value = value;
        this.unit = unit;
        this.remark = remark;
        this.code = code;
        setState(switchState);
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never stores null.
     */
    public void setState(final boolean on) {
        if (on) {
            this.state = SwitchState.on;
        } else {
            this.state = SwitchState.off;
        }
    }

    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param unit the unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * @return the state
     */
    public SwitchState getState() {
        return state;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * True only for on; a null state counts as off.
     */
    public boolean isOn() {
        return state != null && state.equals(SwitchState.on);
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        if (state == null) {
            this.state = SwitchState.off;
        } else if (state.equals(SwitchState.off.getValue())) {
            this.state = SwitchState.off;
        } else if (state.equals(SwitchState.on.getValue())) {
            this.state = SwitchState.on;
        } else {
            this.state = SwitchState.off;
        }
    }
}
