/*
 * Models a scene with its display text, type, action mode and on/off state, and maps raw type and
 * mode strings to enums, drawable ids, colors and labels. The string setters and the static
 * helpers follow one pattern: matching is exact and case-sensitive against each enum's getValue(),
 * and null, blank or unknown input falls back to a default. The constructor routes its type, mode
 * and state strings through those setters, so a constructed scene always has a non-null type and
 * mode. A null or blank state string, however, leaves switchState null, which isOn reads as off.
 */
package com.sn.vhome.model;

import com.sn.vhome.R;
import com.sn.vhome.panel.SceneType;
import com.sn.vhome.panel.SwitchAction;
import com.sn.vhome.panel.SwitchState;
import com.sn.vhome.ui.scene.FavoriteActivity;

import java.io.Serializable;

public class Scene implements Serializable {
    private String name;

    private String icon;

    private String id;

    private String title;

    private String description;

    private SceneType sceneType;

    private SwitchAction mode;

    /**
     * Starts as off, but setSwitchState(String) with null or blank input sets it to null, so
     * readers must allow for null.
     */
    private SwitchState switchState = SwitchState.off;

    private boolean enabled = false;

    private boolean visible = false;

    private String note;

    private boolean pinned;

    public Scene() {
    }

    /**
     * A null sceneType becomes SceneType.other, a null mode becomes activeSw, and a null
     * switchState becomes null rather than off, overriding the field's default.
     */
    public Scene(String name, String icon, String id, String title,
                 String description, String mode, String sceneType,
                 String switchState, boolean pinned) {
        super();
        this.name = name;
        this.icon = icon;
        this.id = id;
        this.title = title;
        this.description = description;
        setSceneType(sceneType);
        setMode(mode);
        setSwitchState(switchState);
        this.pinned = pinned;
    }

    /**
     * Each known type has its own icon; other, unknown, null and blank values all get
     * icon_scene_home. Example: the value of SceneType.sleep gives icon_scene_sleep, and "  "
     * gives icon_scene_home.
     */
    public static int iconForScene(final String sceneType) {
        int resId = R.drawable.icon_scene_home;
        if (sceneType != null && !"".equals(sceneType.trim())) {
            if (SceneType.exit.getValue().equals(sceneType)) {
                resId = R.drawable.icon_scene_exit;
            } else if (SceneType.reception.getValue().equals(sceneType)) {
                resId = R.drawable.icon_scene_reception;
            } else if (SceneType.relax.getValue().equals(sceneType)) {
                resId = R.drawable.icon_scene_relax;
            } else if (SceneType.morning.getValue().equals(sceneType)) {
                resId = R.drawable.icon_scene_morning;
            } else if (SceneType.sleep.getValue().equals(sceneType)) {
                resId = R.drawable.icon_scene_sleep;
            } else if (SceneType.happy.getValue().equals(sceneType)) {
                resId = R.drawable.icon_scene_happy;
            } else if (SceneType.bath.getValue().equals(sceneType)) {
                resId = R.drawable.icon_scene_bath;
            } else if (SceneType.car.getValue().equals(sceneType)) {
                resId = R.drawable.icon_scene_car;
            } else if (SceneType.other.getValue().equals(sceneType)) {
                resId = R.drawable.icon_scene_home;
            } else {
                resId = R.drawable.icon_scene_home;
            }
        } else {
            resId = R.drawable.icon_scene_home;
        }
        return resId;
    }

    /**
     * Returns a color int from FavoriteActivity.sceneColors. Each known type has a fixed index
     * from 0 to 8 taken modulo the array length, so a shorter array wraps instead of overflowing.
     * Other and unknown values use index 8, while null or blank use index 0, the same as exit.
     * Example: with a 6-entry array, car picks 7 % 6 = 1, the same color as reception.
     */
    public static int positionForScene(final String sceneType) {
        final int sceneColorsLen = FavoriteActivity.sceneColors.length;
        int color;
        if (sceneType != null && !"".equals(sceneType.trim())) {
            if (SceneType.exit.getValue().equals(sceneType)) {
                color = FavoriteActivity.sceneColors[0 % sceneColorsLen];
            } else if (SceneType.reception.getValue().equals(sceneType)) {
                color = FavoriteActivity.sceneColors[1 % sceneColorsLen];
            } else if (SceneType.relax.getValue().equals(sceneType)) {
                color = FavoriteActivity.sceneColors[2 % sceneColorsLen];
            } else if (SceneType.morning.getValue().equals(sceneType)) {
                color = FavoriteActivity.sceneColors[3 % sceneColorsLen];
            } else if (SceneType.sleep.getValue().equals(sceneType)) {
                color = FavoriteActivity.sceneColors[4 % sceneColorsLen];
            } else if (SceneType.happy.getValue().equals(sceneType)) {
                color = FavoriteActivity.sceneColors[5 % sceneColorsLen];
            } else if (SceneType.bath.getValue().equals(sceneType)) {
                color = FavoriteActivity.sceneColors[6 % sceneColorsLen];
            } else if (SceneType.car.getValue().equals(sceneType)) {
                color = FavoriteActivity.sceneColors[7 % sceneColorsLen];
            } else if (SceneType.other.getValue().equals(sceneType)) {
                color = FavoriteActivity.sceneColors[8 % sceneColorsLen];
            } else {
                color = FavoriteActivity.sceneColors[8 % sceneColorsLen];
            }
        } else {
            color = FavoriteActivity.sceneColors[0 % sceneColorsLen];
        }
        return color;
    }

    /**
     * Each scene type gets a fixed display label; other, unknown, null and blank all share one
     * label, so the result is never null.
     */
    public static String labelForScene(final String sceneType) {

        String label = null;
        if (sceneType != null && !"".equals(sceneType.trim())) {
            if (SceneType.exit.getValue().equals(sceneType)) {
                label = "离家";
            } else if (SceneType.reception.getValue().equals(sceneType)) {
                label = "会客";
            } else if (SceneType.relax.getValue().equals(sceneType)) {
                label = "轻松";
            } else if (SceneType.morning.getValue().equals(sceneType)) {
                label = "清晨";
            } else if (SceneType.sleep.getValue().equals(sceneType)) {
                label = "睡觉";
            } else if (SceneType.happy.getValue().equals(sceneType)) {
                label = "娱乐";
            } else if (SceneType.bath.getValue().equals(sceneType)) {
                label = "洗浴";
            } else if (SceneType.car.getValue().equals(sceneType)) {
                label = "停车";
            } else if (SceneType.other.getValue().equals(sceneType)) {
                label = "其他";
            } else {
                label = "其他";
            }
        } else {
            label = "其他";
        }
        return label;
    }

    /**
     * Only activeSw and userDef get their own text; toggle, unknown, null and blank share one
     * label. This fallback is not the same as the one in setMode, which falls back to activeSw.
     */
    public static String labelForMode(final String modeValue) {
        String label = null;
        if (modeValue != null && !"".equals(modeValue.trim())) {
            if (SwitchAction.activeSw.getValue().equals(modeValue)) {
                label = "场景";
            } else if (SwitchAction.toggle.getValue().equals(modeValue)) {
                label = "开关";
            } else if (SwitchAction.userDef.getValue().equals(modeValue)) {
                label = "自定义场景";
            } else {
                label = "开关";
            }
        } else {
            label = "开关";
        }

        return label;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param sceneType the sceneType to set
     */
    public void setSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * @param switchState the switchState to set
     */
    public void setSwitchState(SwitchState switchState) {
        this.switchState = switchState;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param pinned the pinned to set
     */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @param switchState the switchState to set
     */
    public void setSwitchState2(SwitchState switchState) {
        // Behaves like setSwitchState(SwitchState): the value is stored as given, null included.
        this.switchState = switchState;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @param switchState the switchState to set
     */
    public void setSwitchState(boolean switchState) {
        // true maps to on and false maps to off, so this overload never leaves the state null.
        this.switchState = switchState ? SwitchState.on : SwitchState.off;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the mode
     */
    public SwitchAction getMode() {
        return mode;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(String mode) {
        // Unknown, null and blank values fall back to activeSw, so after this call mode is never
        // null.
        if (mode != null && !"".equals(mode.trim())) {
            if (SwitchAction.activeSw.getValue().equals(mode)) {
                this.mode = SwitchAction.activeSw;
            } else if (SwitchAction.toggle.getValue().equals(mode)) {
                this.mode = SwitchAction.toggle;
            } else if (SwitchAction.userDef.getValue().equals(mode)) {
                this.mode = SwitchAction.userDef;
            } else {
                this.mode = SwitchAction.activeSw;
            }
        } else {
            this.mode = SwitchAction.activeSw;
        }
    }

    /**
     * @return the sceneType
     */
    public SceneType getSceneType() {
        return sceneType;
    }

    /**
     * @param sceneType the sceneType to set
     */
    public void setSceneType(String sceneType) {
        // Unknown, null and blank strings all become SceneType.other, so this overload never
        // stores null, unlike setSceneType(SceneType).
        if (sceneType != null && !"".equals(sceneType.trim())) {
            if (SceneType.exit.getValue().equals(sceneType)) {
                this.sceneType = SceneType.exit;
            } else if (SceneType.reception.getValue().equals(sceneType)) {
                this.sceneType = SceneType.reception;
            } else if (SceneType.relax.getValue().equals(sceneType)) {
                this.sceneType = SceneType.relax;
            } else if (SceneType.morning.getValue().equals(sceneType)) {
                this.sceneType = SceneType.morning;
            } else if (SceneType.sleep.getValue().equals(sceneType)) {
                this.sceneType = SceneType.sleep;
            } else if (SceneType.happy.getValue().equals(sceneType)) {
                this.sceneType = SceneType.happy;
            } else if (SceneType.bath.getValue().equals(sceneType)) {
                this.sceneType = SceneType.bath;
            } else if (SceneType.car.getValue().equals(sceneType)) {
                this.sceneType = SceneType.car;
            } else if (SceneType.other.getValue().equals(sceneType)) {
                this.sceneType = SceneType.other;
            } else {
                this.sceneType = SceneType.other;
            }
        } else {
            this.sceneType = SceneType.other;
        }
    }

    /**
     * @param switchState the switchState to set; a null or blank value clears the state
     */
    public void setSwitchState(final String switchState) {
        if (switchState != null && !"".equals(switchState.trim())) {
            // Only the exact on value turns the scene on; any other non-blank text becomes off.
            if (SwitchState.off.getValue().equals(switchState)) {
                this.switchState = SwitchState.off;
            } else if (SwitchState.on.getValue().equals(switchState)) {
                this.switchState = SwitchState.on;
            } else {
                this.switchState = SwitchState.off;
            }
        } else {
            // Null or blank input sets the state to null, which isOn reports as false.
            this.switchState = null;
        }
    }

    /**
     * @return the pinned
     */
    public boolean isPinned() {
        return pinned;
    }

    /**
     * @return the switchState
     */
    public SwitchState getSwitchState() {
        return switchState;
    }

    public boolean isOn() {
        // True only when the state is exactly on; both null and off give false.
        return switchState != null && !switchState.equals(SwitchState.off)
                && switchState.equals(SwitchState.on);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the note
     */
    public String getNote() {
        return note;
    }

    /**
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @return the visible
     */
    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        // Title and id are joined with no separator, and a null title prints as "null".
        return title + id;
    }
}
