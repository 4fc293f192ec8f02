/*
 * Drives a multicolour dimmable light screen. dismissDialog finds the views and wires the
 * brightness bar, colour-temperature bar, colour picker, preset swatches, power button and music
 * button to this activity. createDialog then pushes the current device state into those views
 * through the apply helpers. Dragging a bar stores a converted value on each progress change; the
 * handler message for that bar is scheduled when the touch starts and cancelled when it ends, and
 * the last value is then sent once. A swatch tap sends a fixed colour, and the music button opens
 * MusicPlayer for the same sub-device.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.ne500.music.MusicPlayer;
import com.sn.vhome.widgets.function.ColorPickerView;
import com.sn.vhome.widgets.function.GradientSeekBar;
import com.sn.vhome.widgets.function.RectColorPickerView;

/**
 * 多彩调光灯
 */
public class SensorColorLights extends SensorBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private GradientSeekBar lightSeekBar;
    private ColorPickerView colorPickerView;
    private GradientSeekBar colorTempSeekBar;
    /**
     * Maps each swatch view id to its colour. SparseIntArray keeps its keys in ascending order, so
     * index i in the setup loop follows id order, not the order of the put calls.
     */
    private SparseIntArray colorButtonMap = new SparseIntArray();
    /**
     * Swatch views in the same index order as colorButtonMap; they are passed to applyColorPicker
     * together with the picker.
     */
    private ImageView[] colorItemViews;
    private ImageView switchButton;
    private View rootView;
    private View colorItemLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_colorlights;
    }

    @Override
    public void release() {
        super.release();
        // The picker is released after the base class has released its own state.
        colorPickerView.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switch:
                // Sends the mode opposite to the button's selected state: 0 while it is selected,
                // 1 otherwise.
                applyMode(switchButton.isSelected() ? 0 : 1);
                break;
            case R.id.btn_music_player:
                // Passes the full sub-device identity (network, device, code, sub-device id, name
                // and record) so the player addresses this same light.
                Intent i = new Intent(this, MusicPlayer.class);
                i.putExtra(IntentKey.nid.getKey(), networkId);
                i.putExtra(IntentKey.did.getKey(), deviceId);
                i.putExtra(IntentKey.code.getKey(), deviceCode);
                i.putExtra(IntentKey.subDid.getKey(), subDeviceId);
                i.putExtra(IntentKey.name.getKey(), deviceName);
                i.putExtra(IntentKey.classRecord.getKey(), subDeviceRecord);
                startActivity(i);
                break;
            default:
                // Only swatch views reach this branch, because they are the only other views given
                // this listener. The branch hides the picker thumb, stores the swatch colour in
                // colorValue and sends it as a raw value.
                colorPickerView.setIsShowThumb(false);
                colorValue = colorButtonMap.get(v.getId());
                applyRawValue(colorValue);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.lightSeekBar:
                // Only records the converted value; nothing is sent per progress step. Brightness
                // progress runs 0..205 and temperature progress 0..3800, as set in dismissDialog.
                brightnessValue = SubDevUtil.toBrightnessValue(progress);
                break;
            case R.id.colortempSeekBar:
                temperatureValue = SubDevUtil.toColorTemp(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.lightSeekBar:
                // Message code 1 belongs to the brightness bar and code 2 to the temperature bar;
                // onStopTrackingTouch cancels the same code.
                messageHandler.schedule(1);
                break;
            case R.id.colortempSeekBar:
                messageHandler.schedule(2);
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.lightSeekBar:
                // The bar's pending message is cancelled before the last stored value is sent
                // once.
                messageHandler.cancelPending(1);
                applyBrightness(brightnessValue);
                break;
            case R.id.colortempSeekBar:
                messageHandler.cancelPending(2);
                // The temperature bar's final value is sent through applySaturation.
                applySaturation(temperatureValue);
                break;
        }
    }

    /**
     * init ui
     */
    @Override
    protected void dismissDialog() {
        // Despite its name, this builds the UI. Every field that createDialog, onClick and the
        // seek callbacks use is assigned here, so this must run before them.
        rootView = findViewById(R.id.rootView);
        colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
        colorPickerView.setListener(new ColorLightsSeekListener(this));
        lightSeekBar = (GradientSeekBar) findViewById(R.id.lightSeekBar);
        lightSeekBar.setMax(205);
        lightSeekBar.setOnSeekBarChangeListener(this);
        // The brightness gradient starts at a blend of black toward white rather than at pure
        // black, and it ends at white.
        int startColor = SubDevUtil.blendColor(Color.BLACK, Color.WHITE, 0.19607843F);
        lightSeekBar.setProgressDrawableColor(new int[] {startColor, Color.WHITE});
        colorTempSeekBar = (GradientSeekBar) findViewById(R.id.colortempSeekBar);
        // The temperature bar spans 0..3800 and is painted with the same colour strip as
        // RectColorPickerView.
        colorTempSeekBar.setMax(3800);
        colorTempSeekBar.setOnSeekBarChangeListener(this);
        colorTempSeekBar.setProgressDrawableColor(RectColorPickerView.COLORS);
        colorItemLayout = findViewById(R.id.colorItemLayout);
        colorButtonMap.put(R.id.btn_color1, resolveColor(R.color.sensor_colorlights_color1));
        colorButtonMap.put(R.id.btn_color2, resolveColor(R.color.sensor_colorlights_color2));
        colorButtonMap.put(R.id.btn_color3, resolveColor(R.color.sensor_colorlights_color3));
        colorButtonMap.put(R.id.btn_color4, resolveColor(R.color.sensor_colorlights_color4));
        colorButtonMap.put(R.id.btn_color5, resolveColor(R.color.sensor_colorlights_color5));
        Resources res = getResources();
        int radius = res.getDimensionPixelSize(R.dimen.space_8);
        int space = res.getDimensionPixelSize(R.dimen.space_1);
        int color = res.getColor(R.color.sensor_lights_view_stroke);
        // Builds one rounded, stroked drawable per swatch, filled with that swatch's colour.
        int size = colorButtonMap.size();
        colorItemViews = new ImageView[size];
        for (int i = 0; i < size; i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(colorButtonMap.valueAt(i));
            drawable.setCornerRadius(radius);
            drawable.setStroke(space, color);
            // keyAt(i) and valueAt(i) read the same sorted slot, so each view gets the colour
            // registered for its own id.
            colorItemViews[i] = (ImageView) findViewById(colorButtonMap.keyAt(i));
            colorItemViews[i].setImageDrawable(drawable);
            colorItemViews[i].setOnClickListener(this);
        }
        switchButton = (ImageView) findViewById(R.id.btn_switch);
        switchButton.setOnClickListener(this);
        findViewById(R.id.btn_music_player).setOnClickListener(this);
    }

    @Override
    protected void createDialog() {
        // Loads the current device state into the views found in dismissDialog; the swatch array
        // goes in with the picker.
        applyColorPicker(colorPickerView, colorItemViews);
        applySeekBar(lightSeekBar);
        applySeekBarDefault(colorTempSeekBar);
        applySelected(switchButton);
        applyBackground(rootView);
    }

    @Override
    protected void refreshData() {
        // Only the background is re-applied on data updates; the bars, picker and switch are not
        // touched here.
        applyBackground(rootView);
    }
}
