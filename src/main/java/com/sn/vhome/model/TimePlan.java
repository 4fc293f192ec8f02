package com.sn.vhome.model;

import com.sn.vhome.R;
import com.sn.vhome.ui.VhomeApplication;

import java.util.HashMap;
import java.util.Map;

public class TimePlan {

    private Map<Integer, TimeSlot> slots;

    /**
     * Resolved once, when the class loads, from the application's resources, so the application
     * instance must already exist. These values are also matched against TimeSlot labels.
     */
    static final String ALL_DAY = VhomeApplication.getInstance().getString(R.string.all_day);

    static final String FORBID = VhomeApplication.getInstance().getString(R.string.forbid);

    /**
     * Creates keys 0 to 7, all set to null.
     */
    public TimePlan() {
        super();
        this.slots = new HashMap<Integer, TimeSlot>();
        for (int i = 0; i < 8; i++) {
            slots.put(i, null);
        }
    }

    public TimePlan(int mode) {
        super();
        this.slots = new HashMap<Integer, TimeSlot>();
        for (int i = 0; i < 8; i++) {
            slots.put(i, null);
            this.mode = mode;
        }
    }


    /**
     * @return the slots
     */
    public Map<Integer, TimeSlot> getSlots() {
        return slots;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Written by the constructor and by setMode, but never read in this class.
     */
    private int mode = 1;

    /**
     * @param slot the slot to set
     */
    public void setSlot(int index, TimeSlot slot) {
        this.slots.put(index, slot);
    }

    /**
     * @param index the index of the slot
     * @return the slot with the index
     */
    public TimeSlot getSlot(int index) {
        return this.slots.get(index);
    }


}
