/*
 * Drives a colour-temperature light screen with one brightness bar, a rectangular temperature
 * picker and a power button. dismissDialog finds and configures the views, createDialog loads the
 * device state into them, and refreshData only repaints the background. lightSeekBar is the only
 * bar given this listener, so the seek callbacks never check the bar id.
 */
package com.sn.vhome.ui.ne500;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sn.vhome.R;
import com.sn.vhome.widgets.function.GradientSeekBar;
import com.sn.vhome.widgets.function.RectColorPickerView;

/**
 * 调色调温灯
 */
public class SensorColorTempLights extends SensorBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private GradientSeekBar lightSeekBar;
    private RectColorPickerView colorPickerView;
    private View rootView;
    private ImageView switchButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_colortemplights;
    }

    @Override
    public void release() {
        super.release();
        colorPickerView.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switch:
                // Sends mode 0 while the button is selected and 1 otherwise.
                applyMode(switchButton.isSelected() ? 0 : 1);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts progress (0..205) and stores it; the value is sent only when the touch is
        // released.
        brightnessValue = SubDevUtil.toBrightnessValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Message code 1 stays scheduled while the user drags, and onStopTrackingTouch cancels it.
        messageHandler.schedule(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        messageHandler.cancelPending(1);
        // Sends the last stored brightness once, after the pending message has been cancelled.
        applyBrightness(brightnessValue);
    }


    @Override
    protected void dismissDialog() {
        rootView = findViewById(R.id.rootView);
        colorPickerView = (RectColorPickerView) findViewById(R.id.colorPickerView);
        // The picker shows its thumb and spans 0..3800, the same range as the temperature bar in
        // SensorColorLights.
        colorPickerView.setIsShowThumb(true);
        colorPickerView.setMaxValue(3800);
        colorPickerView.setListener(new ColorTempLightsSeekListener(this));
        lightSeekBar = (GradientSeekBar) findViewById(R.id.lightSeekBar);
        lightSeekBar.setMax(205);
        lightSeekBar.setOnSeekBarChangeListener(this);
        int startColor = SubDevUtil.blendColor(Color.BLACK, Color.WHITE, 0.19607843F);
        lightSeekBar.setProgressDrawableColor(new int[] {startColor, Color.WHITE});
        switchButton = (ImageView) findViewById(R.id.btn_switch);
        switchButton.setOnClickListener(this);
    }

    @Override
    protected void createDialog() {
        // Loads the current state into the views found in dismissDialog, so that method must have
        // run first.
        applyRectPicker(colorPickerView);
        applySeekBar(lightSeekBar);
        applySelected(switchButton);
        applyBackground(rootView);
    }

    @Override
    protected void refreshData() {
        applyBackground(rootView);
    }
}
