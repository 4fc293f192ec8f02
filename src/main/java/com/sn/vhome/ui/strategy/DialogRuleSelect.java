/*
 * Screen for choosing one condition (trigger) or one action (linkage) of a strategy rule; it
 * returns the choice as a DefenceRecord or a ReactorRecord in the result Intent. handleIntent
 * reads the ids, edit mode and sub-device type, and exitOnDoubleBack binds the widgets.
 * initListeners then pre-selects any existing rule and asks the service for strategies,
 * sub-devices and remote devices; the service callbacks post the lists to the handler as messages.
 * When an item is chosen, the fill methods pick a value panel through setRuleState and preset its
 * widgets. submitResult reads those same widgets back through the matching build method, so the
 * ruleState field, widget tags and widget visibility are the state that links filling to building.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines.AirConditionerValue;
import com.sn.vhome.model.ne500.Ne500Defines.AirQualityKey;
import com.sn.vhome.model.ne500.Ne500Defines.AudibleAndVisualAlarmValue;
import com.sn.vhome.model.ne500.Ne500Defines.CommonValue;
import com.sn.vhome.model.ne500.Ne500Defines.DIValue;
import com.sn.vhome.model.ne500.Ne500Defines.EmergencyValue;
import com.sn.vhome.model.ne500.Ne500Defines.EventSource;
import com.sn.vhome.model.ne500.Ne500Defines.FloodingValue;
import com.sn.vhome.model.ne500.Ne500Defines.GasValue;
import com.sn.vhome.model.ne500.Ne500Defines.Humiture;
import com.sn.vhome.model.ne500.Ne500Defines.InfraredValue;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.Ne500Defines.IpcValue;
import com.sn.vhome.model.ne500.Ne500Defines.MagnetometerValue;
import com.sn.vhome.model.ne500.Ne500Defines.RemoteControlRckey;
import com.sn.vhome.model.ne500.Ne500Defines.RuleSymbol;
import com.sn.vhome.model.ne500.Ne500Defines.RuleTimingRepeat;
import com.sn.vhome.model.ne500.Ne500Defines.SmokeValue;
import com.sn.vhome.model.ne500.Ne500Defines.SocketValue;
import com.sn.vhome.model.ne500.Ne500Defines.SourceType;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.model.ne500.Ne500Defines.SwitchValue;
import com.sn.vhome.model.ne500.Ne500Defines.TriggerValue;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.ne500.ReactorRecord.PrivKeyE;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.remotekey.RemoteKey;
import com.sn.vhome.service.callback.DeviceListOnlyCallback;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.callback.StrategyListCallback;
import com.sn.vhome.service.callback.SubDeviceTypeCallback;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.ne500.SensorAirConditioner;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.LayoutUtil;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.TwoButtonDialog;
import com.sn.vhome.widgets.function.ColorPickerView;
import com.sn.vhome.widgets.function.GradientSeekBar;
import com.sn.vhome.widgets.function.RectColorPickerView;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;
import com.sn.vhome.widgets.timeselection.TimeSelectionAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, as the seek-bar listener for the colour dialog's bars, and as
 * the receiver of three service callbacks. Those callbacks only filter the data and post it to the
 * handler; they never touch the views directly.
 */
public class DialogRuleSelect extends PlainActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, StrategyListCallback, SubDeviceTypeCallback, DeviceListOnlyCallback {

	EditText rangeEdit;
	List<StrategyRecord> strategyRecords;
	EditText strategyDelayEdit;
	/**
	 * Seven repeat checkboxes, Monday to Sunday in index order. Each is tagged with its
	 * RuleTimingRepeat key, which buildTimingValue collects and fillEventFields matches against.
	 */
	private CheckBox[] timingCheckBoxes;
	/**
	 * Which value panel is showing. It is written only by setRuleState, and submitResult refuses
	 * to build anything while it is still null.
	 */
	private RuleValueType ruleState;
	private WheelView hourWheel;
	View strategyDelayLayout;
	private WheelView minuteWheel;
	SubDevType subDevType;
	private EventSource eventSource;
	SubDeviceRuleAdapter listAdapter;
	/**
	 * Read from the launching Intent. strategyId is the strategy being edited;
	 * onStrategyListLoaded leaves it out so a strategy cannot be offered as its own target.
	 */
	private String deviceId, nodeId, strategyType, strategyId;
	/**
	 * Key of the list item to pre-select, handed to the adapter at the start of initListeners.
	 */
	String ruleData;
	/**
	 * Existing condition loaded from the Intent in view or edit mode. The defence build methods
	 * copy it, so fields this screen does not edit keep their values.
	 */
	DefenceRecord defenceRecord;
	/**
	 * Existing action loaded from the Intent in view or edit mode; it serves as the base copy for
	 * the reactor build methods.
	 */
	ReactorRecord reactorRecord;
	private EditMode uiState;
	WheelView strategyWheel;
	private View strategyView;
	private ListView listView;
	private View rcView;
	private Button rcButton;
	private View rcDelayLayout;
	EditText rcDelayEdit;
	/**
	 * Remote devices from onDeviceListOnly. initListeners sets it to an empty list when no remote
	 * devices are requested, so notifyDataReady does not wait for it.
	 */
	List<RemoteDevice> devices;
	TextView ruleNameText, superNameText;
	List<NeSubDeviceRecord> subDevices;
	/**
	 * The same list instance is handed to listAdapter in exitOnDoubleBack, so adding to it changes
	 * what the adapter holds.
	 */
	List<Object> listItems;
	private View timingView;
	private View rangeView;
	private Spinner rangeValueSpinner;
	View rangeEditLayout;
	TextView rangeValueText;
	private View rangeTypeLayout;
	private View humitureTypeLayout;
	Spinner humitureTypeSpinner;
	private View lightTempItem;
	private View lightLevelItem;
	private View colorLightsStateItem;
	private View lightColorItem;
	private View lightColor;
	private SeekBar lightLevelSeekBar;
	private SeekBar lightTempSeekBar;
	private View triggerView;
	private View enumView;
	private View enumValueLayout;
	private Spinner enumValueSpinner;
	private View enumValueLayout2;
	private Spinner enumValueSpinner2;
	private ArrayAdapter<String> enumAdapter;
	private ArrayAdapter<String> enumAdapter2;
	private View enumDelayLayout;
	EditText enumDelayEdit;
	/**
	 * Created lazily by ensureColorDialog and set back to null in release, so a later show builds
	 * a new one.
	 */
	private TwoButtonDialog colorDialog;
	private ColorPickerView colorPickerView;
	private RectColorPickerView rectColorPickerView;
	private GradientSeekBar colorTempSeekBar;
	private GradientSeekBar lightSeekBar;
	View colorPickerLayout;
	View rectColorPickerLayout;
	CheckBox colorPickerCheck;
	CheckBox rectColorPickerCheck;
	CheckBox colorTempCheck;
	CheckBox lightCheck;
	View colorPickerColorView;
	private TextView triggerDescText;
	private List<String> humitureNames;
	List<String> ruleSymbolValues;

	View colorTempLayout;
	View lightLayout;

	/**
	 * Every callback result and the delayed wheel refresh go through this handler. release clears
	 * its queue.
	 */
	private Handler handler = new RuleSelectHandler(this);

	/**
	 * Returns null for empty text so callers can show a toast and abort. Text made only of spaces
	 * still passes here, unlike the isBlank check in the Humiture branch.
	 */
	private String getRangeValue() {
		String rangeVal = rangeEdit.getText().toString();
		if (rangeVal.length() == 0) {
			rangeVal = null;
		}
		return rangeVal;
	}

	/**
	 * Builds the stored time from the wheels and the checked days. The wheels start at 0, so an
	 * item index is the hour or minute itself: picking 7 and 30 with Mon and Fri ticked passes (7,
	 * 30) and the repeat list [Mon key, Fri key] in checkbox order.
	 */
	private String buildTimingValue() {
		String timingVal = EventSource.tranToTimingResult(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
		List<String> repeats = new ArrayList<>();
		String timingRepeat;
		for (CheckBox checkBox : timingCheckBoxes) {
			if (checkBox.isChecked()) {
				repeats.add((String) checkBox.getTag());
			}
		}
		// With no day ticked the rule is saved as a one-off, not as a rule with no days.
		if (repeats.size() == 0) {
			// 一次性
			repeats.add(RuleTimingRepeat.Once.getKey());
		}
		timingRepeat = EventSource.tranToTimingRepeatResult(repeats);
		return EventSource.tranToTimeResult(timingVal, timingRepeat);
	}

	/**
	 * Returns a new list on each call holding the two strategy event sources, on first and off
	 * second.
	 */
	final List<EventSource> getOnOffSources() {
		List<EventSource> sources = new ArrayList<>();
		sources.add(EventSource.onStrategy);
		sources.add(EventSource.offStrategy);
		return sources;
	}

	/**
	 * Sends message 255 only once both subDevices and devices are non-null. Whichever list arrives
	 * first returns here silently, and a later call made after the other list arrives sends the
	 * message.
	 */
	final void notifyDataReady() {
		if (subDevices == null || devices == null) {
			return;
		}
		handler.sendEmptyMessage(255);
	}

	/**
	 * Returns the typed delay in seconds, or 0 when this EditText is not visible or its text is
	 * not an integer. An empty field throws NumberFormatException, which is caught, so "" gives 0
	 * and "45" gives 45.
	 */
	private int readDelay(EditText delayEdit) {
		int delay = 0;
		if (delayEdit.getVisibility() == View.VISIBLE) {
			String delayStr = delayEdit.getText().toString();
			try {
				delay = Integer.valueOf(delayStr);
			} catch (Exception e) {
				// don't care
			}
		}
		return delay;
	}

	/**
	 * Builds a condition on a remote device. It starts from a copy of the edited record, or a new
	 * one, with this screen's device and node ids. If no remote key was picked, the break leaves
	 * the switch with a null result, so submitResult keeps the screen open after the toast.
	 */
	private DefenceRecord buildDefenceRecordForDevice(RuleValueType state, RemoteDevice device) {
		DefenceRecord defenceRecord;
		if (this.defenceRecord != null) {
			defenceRecord = new DefenceRecord(this.defenceRecord);
			defenceRecord.setDid(deviceId);
			defenceRecord.setNid(nodeId);
		} else {
			defenceRecord = new DefenceRecord();
			defenceRecord.setDid(deviceId);
			defenceRecord.setNid(nodeId);
		}
		switch (state) {
		case RC:
			RemoteKey rcKey = (RemoteKey) rcButton.getTag();
			if (rcKey == null) {
				showToast(R.string.rule_rc_btn_null);
				defenceRecord = null;
				break;
			}
			// Once the key's value is set, RC has no break and continues into default, which adds
			// the virtual-source fields. The record's name comes from the device's ext, which
			// onDeviceListOnly fills with the stored name.
			defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			defenceRecord.setValue(rcKey.getValue());
		default:
			defenceRecord.setSourceType(SourceType.VirtualSource.getKey());
			defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			defenceRecord.setName(device.getExt());
			defenceRecord.setCode(device.getCode());
			defenceRecord.setSubDid(device.getPid());
			defenceRecord.setIsMisses(false);
		}
		return defenceRecord;
	}

	/**
	 * Builds a condition on a virtual event such as countdown, timing or leave/arrive home. It
	 * returns null only when the countdown value is empty. For Trigger, the leave and arrive home
	 * events store the current user name from app as their value; every other trigger stores a
	 * null value.
	 */
	private DefenceRecord buildDefenceRecordForEvent(RuleValueType state, EventSource event) {
		DefenceRecord defenceRecord;
		if (this.defenceRecord != null) {
			defenceRecord = new DefenceRecord(this.defenceRecord);
			defenceRecord.setDid(deviceId);
			defenceRecord.setNid(nodeId);
		} else {
			defenceRecord = new DefenceRecord();
			defenceRecord.setDid(deviceId);
			defenceRecord.setNid(nodeId);
		}
		switch (state) {
		case Range:
			String rangeVal = getRangeValue();
			if (rangeVal == null) {
				showToast(R.string.rule_value_null_error);
				return null;
			}
			defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			defenceRecord.setValue(rangeVal);
			defenceRecord.setName(getString(event.getNameRes()));
			break;
		case Time:
			defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			defenceRecord.setValue(buildTimingValue());
			defenceRecord.setName(getString(event.getNameRes()));
			break;
		case Trigger:
			if (event == EventSource.offHome || event == EventSource.backHome) {
				defenceRecord.setValue(app.getXmppUsername());
			} else {
				defenceRecord.setValue(null);
			}
			defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			defenceRecord.setName(getString(event.getNameRes()));
			break;
		}
		// This tail runs for every state, so the operator always ends up Equal and the name always
		// ends up the event's name, whatever the case set above. The code and sub id come from the
		// event itself.
		defenceRecord.setSourceType(SourceType.VirtualSource.getKey());
		defenceRecord.setOperator(RuleSymbol.Equal.getValue());
		defenceRecord.setName(getString(event.getNameRes()));
		defenceRecord.setCode(event.getCode());
		defenceRecord.setSubDid(event.getSn());
		defenceRecord.setIsMisses(false);
		return defenceRecord;
	}

	/**
	 * Builds a condition on a physical sub-device from the visible panel. Range handles the
	 * Humiture and AirQuality types, and Enum maps a spinner position to an enum value. Each
	 * spinner position indexes the same values() array that fillSubDeviceFields listed, in the
	 * same order. It returns null after a toast when input is missing or invalid.
	 */
	private DefenceRecord buildDefenceRecordForSubDevice(RuleValueType state, NeSubDeviceRecord subDevice) {
		DefenceRecord defenceRecord;
		if (this.defenceRecord != null) {
			defenceRecord = new DefenceRecord(this.defenceRecord);
			defenceRecord.setDid(deviceId);
			defenceRecord.setNid(nodeId);
		} else {
			defenceRecord = new DefenceRecord();
			defenceRecord.setDid(deviceId);
			defenceRecord.setNid(nodeId);
		}
		switch (state) {
		case Range:
			if (SubDev.Humiture.getCode().equals(subDevice.getCode())) {
				String rangeVal = rangeEdit.getText().toString();
				if (StringUtils.isBlank(rangeVal)) {
					showToast(R.string.rule_value_null_error);
					return null;
				}
				// The symbol spinner was filled from RuleSymbol.values() in order, so its position
				// maps straight back to a symbol.
				int symbolPosition = rangeValueSpinner.getSelectedItemPosition();
				String symbol = RuleSymbol.values()[symbolPosition].getValue();
				int humiturePosition = humitureTypeSpinner.getSelectedItemPosition();
				Humiture humiture = Humiture.getHumiture(humiturePosition);
				// The same Humiture format string wraps both the operator and the value, so the
				// chosen type is encoded into both fields.
				String fmt = humiture.getFormat();
				String rule = String.format(fmt, symbol);
				String value = String.format(fmt, rangeVal);
				defenceRecord.setOperator(rule);
				defenceRecord.setValue(value);
			} else if (SubDev.AirQuality.getCode().equals(subDevice.getCode())) {
				// For AirQuality the type spinner lists AirQualityKey values, so its position
				// selects the key. An out-of-range position gives null and a params toast.
				int humiturePosition = humitureTypeSpinner.getSelectedItemPosition();
				AirQualityKey key = AirQualityKey.getValue(humiturePosition);
				if (key == null) {
					showToast(R.string.params_error);
					return null;
				}
				int symbolPosition = rangeValueSpinner.getSelectedItemPosition();
				List<SubKeyRecord> recList = new ArrayList<>();
				SubKeyRecord rec = new SubKeyRecord();
				rec.setName(getString(key.getName()));
				rec.setKid(key.getKey());
				// For the led key the range spinner holds switch states instead of symbols. Its
				// position picks a SwitchValue, and the operator is fixed to Equal.
				if (key == AirQualityKey.led) {
					defenceRecord.setOperator(RuleSymbol.Equal.getValue());
					SwitchValue sw = SwitchValue.values()[symbolPosition];
					rec.setVal(sw.getValue());
				} else {
					String symbol = RuleSymbol.values()[symbolPosition].getValue();
					defenceRecord.setOperator(symbol);
					String val = rangeEdit.getText().toString();
					if (StringUtils.isBlank(val)) {
						showToast(R.string.rule_value_null_error);
						return null;
					} else {
						try {
							// The typed number is encoded for the device and cast to int, which
							// drops any fraction of the encoded result. Text that is not a number
							// throws and leads to an input error toast.
							rec.setVal("" + (int) SubDevUtil.encodeAirQualityValue(key, Float.valueOf(val).floatValue()));
						} catch (Exception e) {
							showToast(R.string.input_error);
							return null;
						}
					}
				}
				recList.add(rec);
				defenceRecord.setSubKeyList(recList);
			}
			break;
		case Enum:
			if (SubDev.Magnetometer.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				defenceRecord.setValue(MagnetometerValue.values()[position].getValue());
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else if (SubDev.Infrared.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				defenceRecord.setValue(InfraredValue.values()[position].getValue());
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else if (SubDev.Smoke.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				defenceRecord.setValue(SmokeValue.values()[position].getValue());
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else if (SubDev.Flooding.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				defenceRecord.setValue(FloodingValue.values()[position].getValue());
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else if (SubDev.GasAlarm.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				defenceRecord.setValue(GasValue.values()[position].getValue());
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else if (SubDev.EmergencyBtn.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				defenceRecord.setValue(EmergencyValue.values()[position].getValue());
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else if (SubDev.DI.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				defenceRecord.setValue(DIValue.values()[position].getValue());
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else if (SubDev.CommonAlarm.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				defenceRecord.setValue(CommonValue.values()[position].getValue());
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else if (SubDev.RemoteControl.getCode().equals(subDevice.getCode())) {
				// The key spinner is hidden when the remote control has no keys. In that case
				// there is nothing to bind the rule to, so it is refused.
				if (enumValueLayout.getVisibility() != View.VISIBLE) {
					showToastText(String.format(getString(R.string.rule_socket_illegal), subDevice.getName()));
					return null;
				}
				int position = enumValueSpinner.getSelectedItemPosition();
				String socketVal = TriggerValue.trigger.getValue();
				// With no key list, or a position past its end, only the plain trigger value is
				// stored. Otherwise a one-element key list names the chosen key and carries the
				// trigger value.
				if (subDevice.getSubKeyList() == null || position >= subDevice.getSubKeyList().size()) {
					defenceRecord.setValue(socketVal);
				} else {
					SubKeyRecord selectedRec = subDevice.getSubKeyList().get(position);
					List<SubKeyRecord> recList = new ArrayList<>();
					SubKeyRecord rec = new SubKeyRecord();
					rec.setKid(selectedRec.getKid());
					rec.setName(selectedRec.getName());
					rec.setVal(socketVal);
					recList.add(rec);
					defenceRecord.setSubKeyList(recList);
				}
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else if (SubDev.SwitchPanel.getCode().equals(subDevice.getCode())
					|| SubDev.CurtainSwitch.getCode().equals(subDevice.getCode())) {
				if (enumValueLayout.getVisibility() != View.VISIBLE) {
					showToastText(String.format(getString(R.string.rule_socket_illegal), subDevice.getName()));
					return null;
				}
				int position = enumValueSpinner.getSelectedItemPosition();
				// The first spinner gives the switch state and the optional second spinner gives
				// the key. A position of -1 or a missing key falls back to a plain value with no
				// key list.
				String socketVal = SwitchValue.values()[position].getValue();
				if (enumValueLayout2.getVisibility() != View.VISIBLE) {
					defenceRecord.setValue(socketVal);
				} else {
					int pos2 = enumValueSpinner2.getSelectedItemPosition();
					if (pos2 == -1) {
						defenceRecord.setValue(socketVal);
					} else {
						if (subDevice.getSubKeyList() == null || pos2 + 0 >= subDevice.getSubKeyList().size()) {
							defenceRecord.setValue(socketVal);
						} else {
							SubKeyRecord selectedRec = subDevice.getSubKeyList().get(pos2 + 0);
							List<SubKeyRecord> recList = new ArrayList<>();
							SubKeyRecord rec = new SubKeyRecord();
							rec.setKid(selectedRec.getKid());
							rec.setName(selectedRec.getName());
							rec.setVal(socketVal);
							recList.add(rec);
							defenceRecord.setSubKeyList(recList);
						}
					}
				}
			} else if (SubDev.ScencePanel.getCode().equals(subDevice.getCode())) {
				if (enumValueLayout.getVisibility() != View.VISIBLE) {
					showToastText(String.format(getString(R.string.rule_socket_illegal), subDevice.getName()));
					return null;
				}
				String socketVal = TriggerValue.trigger.getValue();
				if (enumValueLayout2.getVisibility() == View.VISIBLE) {
					int pos2 = enumValueSpinner2.getSelectedItemPosition();
					if (pos2 == -1) {
						defenceRecord.setValue(socketVal);
					} else {
						if (subDevice.getSubKeyList() == null || pos2 + 0 >= subDevice.getSubKeyList().size()) {
							defenceRecord.setValue(socketVal);
						} else {
							SubKeyRecord selectedRec = subDevice.getSubKeyList().get(pos2 + 0);
							List<SubKeyRecord> recList = new ArrayList<>();
							SubKeyRecord rec = new SubKeyRecord();
							rec.setKid(selectedRec.getKid());
							rec.setName(selectedRec.getName());
							rec.setVal(socketVal);
							recList.add(rec);
							defenceRecord.setSubKeyList(recList);
						}
					}
				}
				// A scene panel always stores the trigger value, whether or not a key record was
				// attached above.
				defenceRecord.setValue(socketVal);
			} else if (SubDev.Ipc.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				defenceRecord.setValue(IpcValue.values()[position].getValue());
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			} else {
				// Sub-devices of other types use the generic trigger values. The bounds check
				// leaves the value unchanged when the spinner position is past the enum.
				int position = enumValueSpinner.getSelectedItemPosition();
				TriggerValue[] values = TriggerValue.values();
				if (position < values.length) {
					defenceRecord.setValue(values[position].getValue());
				}
				defenceRecord.setOperator(RuleSymbol.Equal.getValue());
			}
			break;
		}

		// The identity fields come from the sub-device record and replace the did and nid set at
		// the top.
		defenceRecord.setSourceType(SourceType.PhysicalDevice.getKey());
		defenceRecord.setName(subDevice.getName());
		defenceRecord.setCode(subDevice.getCode());
		defenceRecord.setDtype(subDevice.getdType().getKey());
		defenceRecord.setSubDid(subDevice.getSubDid());
		defenceRecord.setDid(subDevice.getDid());
		defenceRecord.setNid(subDevice.getNid());
		defenceRecord.setIsMisses(false);
		return defenceRecord;
	}

	/**
	 * Returns the first key, or null for a null or empty list.
	 */
	SubKeyRecord firstSubKey(List<SubKeyRecord> keys) {
		return keys != null && keys.size() > 0 ? keys.get(0) : null;
	}

	/**
	 * Keeps a delay field within 0 to 300 seconds, the same bound shown in the hint. Empty text is
	 * left alone so the user can clear the field; "-5" becomes "0", "450" becomes "300" with the
	 * cursor moved to the end, and non-numeric text is cleared. When this runs from a TextWatcher,
	 * the replacement text is already in range, so the next pass leaves it as it is.
	 */
	void clampDelayText(EditText delayEdit, String delayStr) {
		if (delayStr.length() == 0) {
			// do nothing
		} else {
			try {
				int delay = Integer.valueOf(delayStr);
				if (delay < 0) {
					delayEdit.setText("0");
				} else if (delay > 300) {
					delayEdit.setText("300");
					LayoutUtil.moveCursorToEnd(delayEdit);
				}
			} catch (Exception e) {
				delayEdit.setText(null);
			}
		}
	}

	/**
	 * Shows a remote-device rule in the RC panel. A null key name also clears the button tag, so
	 * the build methods see that no key was picked. A delay is written only when it is positive,
	 * which leaves the field empty for 0 or -1.
	 */
	void fillRemoteControlFields(RemoteDevice device, String rckey, String operator, int delay) {
		if (device != null) {
			setRuleState(RuleValueType.RC);
			rcButton.setText(rckey);
			if (rckey == null) {
				rcButton.setTag(null);
			}
			if (rcDelayEdit.getVisibility() == View.VISIBLE) {
				rcDelayEdit.setText(null);
				if (delay > 0) {
					rcDelayEdit.setText("" + delay);
				}
			}
		}
	}

	/**
	 * Presets the panel for a virtual event from its stored value. A null event leaves the view
	 * unchanged, and events not listed in the switch leave it unchanged too.
	 */
	void fillEventFields(EventSource event, String selected, int delay) {
		if (event == null) {
			// do nothing
		} else {
			switch (event) {

			// A countdown takes a plain number, so the type and symbol spinners are hidden. The
			// event code is stored as the edit's tag.
			case countDown:
				setRuleState(RuleValueType.Range);
				rangeEditLayout.setVisibility(View.VISIBLE);
				rangeTypeLayout.setVisibility(View.GONE);
				humitureTypeLayout.setVisibility(View.GONE);
				rangeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				rangeEdit.setTag(event.getCode());
				rangeEdit.setHint(R.string.event_countdown_hint);
				rangeValueText.setText(R.string.event_countdown_unit);
				rangeEdit.setText(null);
				if (selected != null) {
					rangeEdit.setText(selected);
				}
				break;
			case click:
			case backHome:
			case offHome:
				setRuleState(RuleValueType.Trigger);
				triggerDescText.setText(null);
				break;
			case timing:
				setRuleState(RuleValueType.Time);
				for (CheckBox checkBox : timingCheckBoxes) {
					checkBox.setChecked(false);
				}
				// The stored timing value is split into a time part and a repeat part. If either
				// part is missing, the wheels fall back to 0:00 and no day stays ticked, because
				// every box was unticked above.
				if (selected != null) {
					// 解析定时的选项
					String[] splits = EventSource.getTimingSplitVal(selected);
					int hour = 0, minute = 0;
					if (splits != null && splits[0] != null && splits[1] != null) {
						int[] timeSplits = EventSource.getTimingTimeSplitVal(splits[0]);
						if (timeSplits != null) {
							hour = timeSplits[0];
							minute = timeSplits[1];
						}
						String[] repeats = EventSource.getTimingRepeatSplitVal(splits[1]);
						if (repeats != null) {
							for (String repeat : repeats) {
								for (CheckBox checkBox : timingCheckBoxes) {
									if (StringUtils.equalsNullSafe(repeat, (String) checkBox.getTag())) {
										checkBox.setChecked(true);
									}
								}
							}
						}
					}
					// The hour and minute wheels start at 0, so the parsed values are used
					// directly as item indexes.
					hourWheel.setCurrentItem(hour);
					minuteWheel.setCurrentItem(minute);
				}
				break;
			case onStrategy:
			case offStrategy:
				setRuleState(RuleValueType.Strategy);
				TimeSelectionAdapter tsAdapter = (TimeSelectionAdapter) strategyWheel.getAdapter();
				// Selects the wheel item whose strategy id equals the stored value. If there is no
				// match, or the value is null, the first strategy is selected; with an empty or
				// missing adapter the wheel is not touched.
				if (tsAdapter != null && tsAdapter.getCount() > 0) {
					int sel = 0;
					if (selected != null) {
						int len = tsAdapter.getCount();
						for (int i = 0; i < len; i++) {
							StrategyRecord record = (StrategyRecord) tsAdapter.getItem(i);
							if (StringUtils.equalsNullSafe(record.getStrategyId(), selected)) {
								sel = i;
								break;
							}
						}
					}
					strategyWheel.setCurrentItem(sel);
				}
				if (strategyDelayEdit.getVisibility() == View.VISIBLE) {
					strategyDelayEdit.setText(null);
					if (delay > 0) {
						strategyDelayEdit.setText("" + delay);
					}
				}
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Presets the panel for a sub-device from the stored operator, value, key id and delay,
	 * choosing the branch by device code. For the enum types, the spinner lists localized names in
	 * enum order and pre-selects the stored value, or index 0 when nothing matches. Only the
	 * Humiture and AirQuality branches read the operator argument.
	 */
	final void fillSubDeviceFields(NeSubDeviceRecord subDevice, String unusedOperator, String selected,
			String selectedSubKey, int delay) {
		if (subDevice == null) {
			// do nothing
		} else {
			List<SubKeyRecord> keyList = subDevice.getSubKeyList();
			String code = subDevice.getCode();
			if (SubDev.Magnetometer.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				MagnetometerValue[] values = MagnetometerValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (MagnetometerValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.Infrared.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				InfraredValue[] values = InfraredValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (InfraredValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.Smoke.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				SmokeValue[] values = SmokeValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (SmokeValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.Flooding.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				FloodingValue[] values = FloodingValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (FloodingValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.GasAlarm.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				GasValue[] values = GasValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (GasValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.EmergencyBtn.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				EmergencyValue[] values = EmergencyValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (EmergencyValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.DI.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				DIValue[] values = DIValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (DIValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.CommonAlarm.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				CommonValue[] values = CommonValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (CommonValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.Ipc.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				IpcValue[] values = IpcValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (IpcValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.Lights.getCode().equals(code) || SubDev.ColorLights.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.VISIBLE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				SwitchValue[] values = SwitchValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				// A light value packs several fields. Index 0 is the switch state, 1 the
				// brightness, 2 the colour temperature and 3 the colour, the same order
				// buildAllFields receives them in buildReactorForSubDevice.
				String[] fields = SubDevUtil.splitFields(selected);
				String swVal = SubDevUtil.getTrimmedItem(0, fields);
				for (SwitchValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (swVal != null && value.getValue().equals(swVal)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (fields != null) {
					Integer color = SubDevUtil.parseColorValue(SubDevUtil.getTrimmedItem(3, fields));
					Integer temp = SubDevUtil.parseInteger(SubDevUtil.getTrimmedItem(2, fields));
					Integer level = SubDevUtil.parseBrightness(SubDevUtil.getTrimmedItem(1, fields));
					setLightColorState(color, temp, level);
				} else {
					setLightColorState(null, null, null);
				}
				// Only colour lights show the colour swatch; plain lights keep brightness and
				// temperature only.
				if (SubDev.ColorLights.getCode().equals(code)) {
					lightColorItem.setVisibility(View.VISIBLE);
				} else {
					lightColorItem.setVisibility(View.GONE);
				}
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (DeviceCapabilityUtils.isNp86Type(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				SwitchValue[] values = SwitchValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (SwitchValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.SmartSocket.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				SocketValue[] values = SocketValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (SocketValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				// With no keys both spinners are hidden, and buildReactorForSubDevice then refuses
				// the socket. Null keys are skipped and not counted, so sel2 indexes the shown
				// names.
				if (keyList == null || keyList.size() == 0) {
					enumValueLayout2.setVisibility(View.GONE);
					enumValueLayout.setVisibility(View.GONE);
				} else {
					int idx2 = 0, sel2 = 0;
					List<String> keyNames = new ArrayList<>();
					for (SubKeyRecord subKey : keyList) {
						if (subKey == null) {
							continue;
						}
						if (selectedSubKey != null && StringUtils.equalsNullSafe(selectedSubKey, subKey.getKid())) {
							sel2 = idx2 + 0;
						}
						idx2 += 1;
						keyNames.add(SocketValue.getSocketName(getApplicationContext(), subKey));
					}
					enumValueLayout.setVisibility(View.VISIBLE);
					enumValueLayout2.setVisibility(View.VISIBLE);
					setEnumSpinner2(keyNames, sel2);
				}
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.ScencePanel.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				TriggerValue.values();
				List<String> arrays = new ArrayList<>();
				int sel = 0;
				arrays.add(getString(TriggerValue.trigger.getNameRes()));
				setEnumSpinner(arrays, sel);
				if (keyList == null || keyList.size() == 0) {
					enumValueLayout2.setVisibility(View.GONE);
					enumValueLayout.setVisibility(View.GONE);
				} else {
					int idx2 = 0, sel2 = 0;
					List<String> keyNames = new ArrayList<>();
					for (SubKeyRecord subKey : keyList) {
						if (subKey == null) {
							continue;
						}
						if (selectedSubKey != null && StringUtils.equalsNullSafe(selectedSubKey, subKey.getKid())) {
							sel2 = idx2 + 0;
						}
						idx2 += 1;
						keyNames.add(SubDevUtil.getRecordName(getApplicationContext(), subKey));
					}
					enumValueLayout.setVisibility(View.VISIBLE);
					enumValueLayout2.setVisibility(View.VISIBLE);
					setEnumSpinner2(keyNames, sel2);
				}
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.SwitchPanel.getCode().equals(code) || SubDev.CurtainSwitch.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				SwitchValue[] values = SwitchValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (SwitchValue value : values) {
					// A condition cannot be a reversal, so reverse is left out of the list when
					// building a trigger.
					if (subDevType == SubDevType.Trigger && value == SwitchValue.reverse) {
						continue;
					}
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (keyList == null || keyList.size() == 0) {
					enumValueLayout2.setVisibility(View.GONE);
					enumValueLayout.setVisibility(View.GONE);
				} else {
					int idx2 = 0, sel2 = 0;
					List<String> keyNames = new ArrayList<>();
					for (SubKeyRecord subKey : keyList) {
						if (subKey == null) {
							continue;
						}
						if (selectedSubKey != null && StringUtils.equalsNullSafe(selectedSubKey, subKey.getKid())) {
							sel2 = idx2 + 0;
						}
						idx2 += 1;
						keyNames.add(SubDevUtil.getRecordName(getApplicationContext(), subKey));
					}
					enumValueLayout.setVisibility(View.VISIBLE);
					enumValueLayout2.setVisibility(View.VISIBLE);
					setEnumSpinner2(keyNames, sel2);
				}
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.RemoteControl.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				if (keyList == null || keyList.size() == 0) {
					enumValueLayout.setVisibility(View.GONE);
				} else {
					int idx2 = 0, sel2 = 0;
					List<String> keyNames = new ArrayList<>();
					for (SubKeyRecord subKey : keyList) {
						if (subKey == null) {
							continue;
						}
						if (selectedSubKey != null && StringUtils.equalsNullSafe(selectedSubKey, subKey.getKid())) {
							sel2 = idx2;
						}
						idx2 += 1;
						keyNames.add(RemoteControlRckey.getKeyName(getApplicationContext(), subKey));
					}
					enumValueLayout.setVisibility(View.VISIBLE);
					setEnumSpinner(keyNames, sel2);
				}
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.AudibleAndVisualAlarm.getCode().equals(code)) {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				AudibleAndVisualAlarmValue[] values = AudibleAndVisualAlarmValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (AudibleAndVisualAlarmValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.AirConditioner.getCode().equals(code)) {
				// An air conditioner uses the RC panel. The button tag holds the
				// AirConditionerValue found from the stored key and value, and a null tag means
				// nothing has been picked yet.
				setRuleState(RuleValueType.RC);
				AirConditionerValue value = AirConditionerValue.getValue(selectedSubKey, selected);
				if (value == null) {
					rcButton.setText(null);
					rcButton.setTag(null);
				} else {
					rcButton.setTag(value);
					rcButton.setText(getString(value.getKey().getName()) + " " + getString(value.getName()));
				}
				if (rcDelayEdit.getVisibility() == View.VISIBLE) {
					rcDelayEdit.setText(null);
					if (delay > 0) {
						rcDelayEdit.setText("" + delay);
					}
				}
			} else if (SubDev.Humiture.getCode().equals(code)) {
				setRuleState(RuleValueType.Range);
				rangeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				rangeEditLayout.setVisibility(View.VISIBLE);
				rangeTypeLayout.setVisibility(View.VISIBLE);
				humitureTypeLayout.setVisibility(View.VISIBLE);
				humitureTypeSpinner.setTag(code);
				rangeEdit.setTag(code);
				// The stored operator selects the Humiture type and also wraps the comparison
				// symbol. getHumitureValue takes out the inner part for the symbol spinner, and
				// the same is done for the stored value.
				Humiture hm = Humiture.getHumitureByOp(unusedOperator);
				setTypeSpinner(humitureNames, hm.getIdx());
				rangeEdit.setHint(hm.getHint());
				rangeValueText.setText(hm.getUnit());
				if (unusedOperator != null) {
					String oprt = RuleSymbol.getHumitureValue(unusedOperator);
					int idx = RuleSymbol.getRuleSymbol(oprt).getIdx();
					setRangeSpinner(ruleSymbolValues, idx);
				} else {
					int idx = RuleSymbol.getRuleSymbol(unusedOperator).getIdx();
					setRangeSpinner(ruleSymbolValues, idx);
				}
				if (selected != null) {
					selected = RuleSymbol.getHumitureValue(selected);
				}
				rangeEdit.setText(selected);

			} else if (SubDev.AirQuality.getCode().equals(code)) {
				setRuleState(RuleValueType.Range);
				rangeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				rangeTypeLayout.setVisibility(View.VISIBLE);
				humitureTypeLayout.setVisibility(View.VISIBLE);
				humitureTypeSpinner.setTag(code);
				// A missing or unknown stored key defaults to temperature.
				if (selectedSubKey == null) {
					selectedSubKey = AirQualityKey.temperature.getKey();
				}
				AirQualityKey key = AirQualityKey.getValue(selectedSubKey);
				if (key == null) {
					key = AirQualityKey.temperature;
				}
				List<String> arrays = new ArrayList<>();
				AirQualityKey[] values = AirQualityKey.values();
				for (AirQualityKey k : values) {
					arrays.add(getString(k.getName()));
				}
				setTypeSpinner(arrays, key.getPosition());
				if (key == AirQualityKey.led) {
					// INVISIBLE keeps the layout's space while the led switch states replace the
					// symbols in the range spinner.
					rangeEditLayout.setVisibility(View.INVISIBLE);
					SwitchValue[] vals = SwitchValue.values();
					arrays = new ArrayList<>();
					int idx = 0;
					int sel = 0;
					for (SwitchValue value : vals) {
						if (subDevType == SubDevType.Trigger && value == SwitchValue.reverse) {
							continue;
						}
						arrays.add(getString(value.getNameRes()));
						if (selected != null && value.getValue().equals(selected)) {
							sel = idx;
						}
						idx++;
					}
					setRangeSpinner(arrays, sel);
				} else {
					rangeEditLayout.setVisibility(View.VISIBLE);
					int idx = RuleSymbol.getRuleSymbol(unusedOperator).getIdx();
					setRangeSpinner(ruleSymbolValues, idx);
				}
				rangeEdit.setTag(code);
				rangeEdit.setHint(key.getName());
				rangeValueText.setText(key.getUnit());
				if (selected != null) {
					try {
						// Decoding is the reverse of the encoding used when building the
						// condition. A stored value that is not a number leaves the field empty.
						selected = "" + SubDevUtil.decodeAirQualityValue(key, Float.valueOf(selected).floatValue());
					} catch (Exception e) {
						// don't care
						selected = null;
					}
				}
				rangeEdit.setText(selected);
			} else {
				setRuleState(RuleValueType.Enum);
				colorLightsStateItem.setVisibility(View.GONE);
				enumValueLayout2.setVisibility(View.GONE);
				enumValueLayout.setVisibility(View.VISIBLE);
				TriggerValue[] values = TriggerValue.values();
				List<String> arrays = new ArrayList<>();
				int idx = 0, sel = 0;
				for (TriggerValue value : values) {
					arrays.add(getString(value.getNameRes()));
					if (selected != null && value.getValue().equals(selected)) {
						sel = idx;
					}
					idx++;
				}
				setEnumSpinner(arrays, sel);
				if (enumDelayEdit.getVisibility() == View.VISIBLE) {
					enumDelayEdit.setText(null);
					if (delay > 0) {
						enumDelayEdit.setText("" + delay);
					}
				}
			}
		}
	}

	/**
	 * Shows exactly one panel for the given state and hides the others; None hides them all. The
	 * Enum case leaves colorLightsStateItem as it is, because fillSubDeviceFields sets it for each
	 * device code. Strategy also schedules a wheel refresh.
	 */
	void setRuleState(RuleValueType state) {
		this.ruleState = state;
		switch (state) {
		case None:
			triggerView.setVisibility(View.GONE);
			enumView.setVisibility(View.GONE);
			colorLightsStateItem.setVisibility(View.GONE);
			rangeView.setVisibility(View.GONE);
			strategyView.setVisibility(View.GONE);
			timingView.setVisibility(View.GONE);
			rcView.setVisibility(View.GONE);
			break;
		case Range:
			triggerView.setVisibility(View.GONE);
			enumView.setVisibility(View.GONE);
			colorLightsStateItem.setVisibility(View.GONE);
			strategyView.setVisibility(View.GONE);
			timingView.setVisibility(View.GONE);
			rcView.setVisibility(View.GONE);
			rangeView.setVisibility(View.VISIBLE);
			break;
		case Enum:
			triggerView.setVisibility(View.GONE);
			rangeView.setVisibility(View.GONE);
			strategyView.setVisibility(View.GONE);
			timingView.setVisibility(View.GONE);
			rcView.setVisibility(View.GONE);
			enumView.setVisibility(View.VISIBLE);
			break;
		case Trigger:
			enumView.setVisibility(View.GONE);
			colorLightsStateItem.setVisibility(View.GONE);
			rangeView.setVisibility(View.GONE);
			strategyView.setVisibility(View.GONE);
			timingView.setVisibility(View.GONE);
			rcView.setVisibility(View.GONE);
			triggerView.setVisibility(View.VISIBLE);
			break;
		case Time:
			enumView.setVisibility(View.GONE);
			colorLightsStateItem.setVisibility(View.GONE);
			rangeView.setVisibility(View.GONE);
			triggerView.setVisibility(View.GONE);
			strategyView.setVisibility(View.GONE);
			rcView.setVisibility(View.GONE);
			timingView.setVisibility(View.VISIBLE);
			break;

		case Strategy:
			enumView.setVisibility(View.GONE);
			colorLightsStateItem.setVisibility(View.GONE);
			rangeView.setVisibility(View.GONE);
			triggerView.setVisibility(View.GONE);
			timingView.setVisibility(View.GONE);
			rcView.setVisibility(View.GONE);
			strategyView.setVisibility(View.VISIBLE);
			scrollStrategyWheel();
			break;
		case RC:
			enumView.setVisibility(View.GONE);
			colorLightsStateItem.setVisibility(View.GONE);
			rangeView.setVisibility(View.GONE);
			triggerView.setVisibility(View.GONE);
			timingView.setVisibility(View.GONE);
			strategyView.setVisibility(View.GONE);
			rcView.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}
	}

	/**
	 * The view tags keep the raw colour, temperature and brightness, which
	 * buildReactorForSubDevice and showColorDialog read back. A null tag means the field is not
	 * set. The seek bars only display the values, and they become INVISIBLE when a value is null.
	 */
	void setLightColorState(Integer color, Integer temp, Integer level) {
		Logger.debug(getLogTag(), "update lights color=" + color + ",temp=" + temp + ",level=" + level);
		if (color != null) {
			lightColor.setBackgroundColor(color);
			lightColor.setTag(color);
		} else {
			lightColor.setBackgroundColor(Color.TRANSPARENT);
			lightColor.setTag(null);
		}
		if (temp != null) {
			lightTempSeekBar.setVisibility(View.VISIBLE);
			lightTempSeekBar.setProgress(SubDevUtil.fromColorTemp(temp));
			lightTempSeekBar.setTag(temp);
		} else {
			lightTempSeekBar.setVisibility(View.INVISIBLE);
			lightTempSeekBar.setTag(null);
		}
		if (level != null) {
			lightLevelSeekBar.setVisibility(View.VISIBLE);
			lightLevelSeekBar.setProgress(SubDevUtil.fromBrightnessValue(level));
			lightLevelSeekBar.setTag(level);
		} else {
			lightLevelSeekBar.setVisibility(View.INVISIBLE);
			lightLevelSeekBar.setTag(null);
		}
	}

	/**
	 * Each call sets a new adapter and selection, replacing the list from setup or from a previous
	 * device.
	 */
	private void setTypeSpinner(List<String> values, int selectedIdx) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_rule, values);
		humitureTypeSpinner.setAdapter(adapter);
		humitureTypeSpinner.setSelection(selectedIdx);
	}

	/**
	 * True only when the id exactly equals one of the InternalModeId ids. A null or blank id gives
	 * false.
	 */
	private boolean isInternalMode(String modeId) {
		boolean internal = false;
		if (modeId != null && !"".equals(modeId.trim())) {
			InternalModeId[] modes = InternalModeId.values();
			for (InternalModeId internalModeId : modes) {
				if (internalModeId.getId().equals(modeId)) {
					internal = true;
					break;
				}
			}
		}
		return internal;
	}

	/**
	 * Builds an action on a remote device. For RC, the key's value plus its id and name go into
	 * the private map; with no break, execution continues into default, which adds the device name
	 * and pid. For other states the map holds only those last two entries. The delay is read from
	 * the RC delay field.
	 */
	private ReactorRecord buildReactorForDevice(RuleValueType state, RemoteDevice device) {
		ReactorRecord reactor;
		if (this.reactorRecord != null) {
			reactor = new ReactorRecord(this.reactorRecord);
			reactor.setDid(deviceId);
			reactor.setNid(nodeId);
		} else {
			reactor = new ReactorRecord();
			reactor.setDid(deviceId);
			reactor.setNid(nodeId);
		}
		Map<String, String> renameMap = new HashMap<>();
		switch (state) {
		case RC:
			RemoteKey rcKey = (RemoteKey) rcButton.getTag();
			if (rcKey == null) {
				showToast(R.string.rule_rc_btn_null);
				reactor = null;
				break;
			}
			reactor.setValue(rcKey.getValue());
			renameMap.put(PrivKeyE.kid.getKey(), "" + rcKey.getId());
			renameMap.put(PrivKeyE.kname.getKey(), rcKey.getName());
		default:
			renameMap.put(PrivKeyE.pname.getKey(), device.getName());
			renameMap.put(PrivKeyE.pid.getKey(), device.getPid());
			reactor.setPrivMap(renameMap);
			reactor.setDelay(readDelay(rcDelayEdit));
			reactor.setName(device.getExt());
			reactor.setCode(device.getCode());
			reactor.setSubDid(device.getPid());
			reactor.setIsMisses(false);
		}
		return reactor;
	}

	/**
	 * Builds an action on a virtual event. Trigger stores the trigger value, and Strategy stores
	 * the id of the strategy under the wheel, or returns null with a toast when no strategy has
	 * loaded. For every state the delay is read from the strategy delay field.
	 */
	private ReactorRecord buildReactorForEvent(RuleValueType state, EventSource event) {
		ReactorRecord reactor;
		if (reactorRecord != null) {
			reactor = new ReactorRecord(reactorRecord);
			reactor.setDid(deviceId);
			reactor.setNid(nodeId);
		} else {
			reactor = new ReactorRecord();
			reactor.setDid(deviceId);
			reactor.setNid(nodeId);
		}

		switch (state) {
		case Trigger:
			reactor.setValue(TriggerValue.trigger.getValue());
			reactor.setName(getString(event.getNameRes()));
			break;
		case Strategy:
			if (strategyWheel.getAdapter() != null && strategyWheel.getAdapter().getCount() > 0) {
				StrategyRecord strategyRecord = (StrategyRecord) ((TimeSelectionAdapter) strategyWheel.getAdapter())
						.getItem(strategyWheel.getCurrentItem());
				reactor.setValue(strategyRecord.getStrategyId());
				reactor.setName(getString(event.getNameRes()));
			} else {
				showToast(R.string.rule_select_no_strategy);
				return null;
			}
			break;
		default:
			break;
		}
		reactor.setDelay(readDelay(strategyDelayEdit));
		reactor.setName(getString(event.getNameRes()));
		reactor.setCode(event.getCode());
		reactor.setSubDid(event.getSn());
		reactor.setIsMisses(false);
		return reactor;
	}

	/**
	 * Builds an action on a physical sub-device. Enum reads the spinners and the light tags, RC
	 * reads the air-conditioner button tag, and the enum delay or RC delay follows. An enum device
	 * not matched below gets no new value, so it keeps whatever the copied record held.
	 */
	private ReactorRecord buildReactorForSubDevice(RuleValueType state, NeSubDeviceRecord subDevice) {
		ReactorRecord reactor;
		if (reactorRecord != null) {
			reactor = new ReactorRecord(reactorRecord);
			reactor.setDid(deviceId);
			reactor.setNid(nodeId);
		} else {
			reactor = new ReactorRecord();
			reactor.setDid(deviceId);
			reactor.setNid(nodeId);
		}
		switch (state) {
		case Enum:
			if (SubDev.Ipc.getCode().equals(subDevice.getCode())) {
				int pos = enumValueSpinner.getSelectedItemPosition();
				IpcValue[] values = IpcValue.values();
				reactor.setValue(values[pos].getValue());
			} else if (DeviceCapabilityUtils.isNp86Type(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				reactor.setValue(SwitchValue.values()[position].getValue());
			} else if (SubDev.Lights.getCode().equals(subDevice.getCode())) {
				int pos = enumValueSpinner.getSelectedItemPosition();
				String value = SwitchValue.values()[pos].getValue();
				Integer temp = (Integer) lightTempSeekBar.getTag();
				Integer level = (Integer) lightLevelSeekBar.getTag();
				String tempStr = temp != null ? String.valueOf(temp) : null;
				String levelStr = level != null ? String.valueOf(level) : null;
				// Brightness and temperature come from the tags set by setLightColorState. A
				// missing tag becomes a null field, and a plain light never carries a colour.
				String privData = SubDevUtil.buildAllFields(value, levelStr, tempStr, null);
				reactor.setValue(privData);
			} else if (SubDev.ColorLights.getCode().equals(subDevice.getCode())) {
				int pos = enumValueSpinner.getSelectedItemPosition();
				String value = SwitchValue.values()[pos].getValue();
				Integer temp = (Integer) lightTempSeekBar.getTag();
				Integer level = (Integer) lightLevelSeekBar.getTag();
				Integer color = (Integer) lightColor.getTag();
				String tempStr = temp != null ? String.valueOf(temp) : null;
				String levelStr = level != null ? String.valueOf(level) : null;
				String privData = SubDevUtil.buildAllFields(value, levelStr, tempStr, color);
				reactor.setValue(privData);
			} else if (SubDev.SmartSocket.getCode().equals(subDevice.getCode())) {
				if (enumValueLayout.getVisibility() != View.VISIBLE) {
					showToastText(String.format(getString(R.string.rule_socket_illegal), subDevice.getName()));
					return null;
				}
				int position = enumValueSpinner.getSelectedItemPosition();
				String socketVal = SocketValue.values()[position].getValue();

				// With the key spinner hidden, the socket state applies to the whole socket.
				// Otherwise it applies to the chosen key only, as a one-element key list.
				if (enumValueLayout2.getVisibility() != View.VISIBLE) {
					reactor.setValue(socketVal);
				} else {
					int pos2 = enumValueSpinner2.getSelectedItemPosition();
					if (pos2 == -1) {
						reactor.setValue(socketVal);
					} else {
						if (subDevice.getSubKeyList() == null || pos2 + 0 >= subDevice.getSubKeyList().size()) {
							reactor.setValue(socketVal);
						} else {
							SubKeyRecord selectedRec = subDevice.getSubKeyList().get(pos2 + 0);
							List<SubKeyRecord> recList = new ArrayList<>();
							SubKeyRecord rec = new SubKeyRecord();
							rec.setKid(selectedRec.getKid());
							rec.setName(selectedRec.getName());
							rec.setVal(socketVal);
							recList.add(rec);
							reactor.setSubKeyList(recList);
						}
					}
				}
			} else if (SubDev.SwitchPanel.getCode().equals(subDevice.getCode())
					|| SubDev.CurtainSwitch.getCode().equals(subDevice.getCode())) {
				if (enumValueLayout.getVisibility() != View.VISIBLE) {
					showToastText(String.format(getString(R.string.rule_socket_illegal), subDevice.getName()));
					return null;
				}
				int position = enumValueSpinner.getSelectedItemPosition();
				String socketVal = SwitchValue.values()[position].getValue();

				if (enumValueLayout2.getVisibility() != View.VISIBLE) {
					reactor.setValue(socketVal);
				} else {
					int pos2 = enumValueSpinner2.getSelectedItemPosition();
					if (pos2 == -1) {
						reactor.setValue(socketVal);
					} else {
						if (subDevice.getSubKeyList() == null || pos2 + 0 >= subDevice.getSubKeyList().size()) {
							reactor.setValue(socketVal);
						} else {
							SubKeyRecord selectedRec = subDevice.getSubKeyList().get(pos2 + 0);
							List<SubKeyRecord> recList = new ArrayList<>();
							SubKeyRecord rec = new SubKeyRecord();
							rec.setKid(selectedRec.getKid());
							rec.setName(selectedRec.getName());
							rec.setVal(socketVal);
							recList.add(rec);
							reactor.setSubKeyList(recList);
						}
					}
				}
			} else if (SubDev.AudibleAndVisualAlarm.getCode().equals(subDevice.getCode())) {
				int position = enumValueSpinner.getSelectedItemPosition();
				reactor.setValue(AudibleAndVisualAlarmValue.values()[position].getValue());
			}
			reactor.setDelay(readDelay(enumDelayEdit));
			break;
		case RC:
			if (SubDev.AirConditioner.getCode().equals(subDevice.getCode())) {
				AirConditionerValue value1 = (AirConditionerValue) rcButton.getTag();
				if (value1 == null) {
					showToast(R.string.rule_rc_btn_null);
					return null;
				} else {
					List<SubKeyRecord> keyRecords = new ArrayList<>();
					SubKeyRecord record = new SubKeyRecord();
					// The key id comes from the value's key oid, and the name joins the key label
					// and value label with a space, matching the button text.
					record.setKid(value1.getKey().getOid());
					record.setName(getString(value1.getKey().getName()) + " " + getString(value1.getName()));
					record.setVal(value1.getValue());
					keyRecords.add(record);
					reactor.setSubKeyList(keyRecords);
				}
			}
			reactor.setDelay(readDelay(rcDelayEdit));

			break;
		}

		reactor.setName(subDevice.getName());
		reactor.setCode(subDevice.getCode());
		reactor.setDtype(subDevice.getdType().getKey());
		reactor.setSubDid(subDevice.getSubDid());
		reactor.setDid(subDevice.getDid());
		reactor.setNid(subDevice.getNid());
		reactor.setIsMisses(false);
		return reactor;
	}

	private void setRangeSpinner(List<String> values, int selectedIdx) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_rule, values);
		rangeValueSpinner.setAdapter(adapter);
		rangeValueSpinner.setSelection(selectedIdx);
	}

	/**
	 * The adapter is kept in a field, and each call replaces both the adapter and the selection.
	 */
	void setEnumSpinner(List<String> values, int selectedIdx) {
		enumAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_rule, values);
		enumValueSpinner.setAdapter(enumAdapter);
		enumValueSpinner.setSelection(selectedIdx);
	}

	private void setEnumSpinner2(List<String> values, int selectedIdx) {
		enumAdapter2 = new ArrayAdapter<>(this, R.layout.item_spinner_rule, values);
		enumValueSpinner2.setAdapter(enumAdapter2);
		enumValueSpinner2.setSelection(selectedIdx);
	}

	/**
	 * Builds the colour dialog once. Nothing is built while the activity is finishing, which
	 * leaves colorDialog null, and showColorDialog checks for that. The brightness bar uses 0 to
	 * 205 and the temperature bar 0 to 3800, the same ranges as the read-only bars set up in
	 * exitOnDoubleBack, so the same SubDevUtil conversions work in both places.
	 */
	private void ensureColorDialog() {
		if (colorDialog == null && !isFinishing()) {
			colorDialog = new TwoButtonDialog(this, R.style.DefaultDialogStyle);
			colorDialog.setTitleVisibility(View.GONE);
			View viewContainer = View.inflate(this, R.layout.view_dialog_colorlight, null);
			colorPickerLayout = viewContainer.findViewById(R.id.colorPickerView_layout);
			rectColorPickerLayout = viewContainer.findViewById(R.id.rectColorPickerView_layout);
			colorTempLayout = viewContainer.findViewById(R.id.colortempSeekBar_layout);
			lightLayout = viewContainer.findViewById(R.id.lightSeekBar_layout);
			colorPickerCheck = (CheckBox) viewContainer.findViewById(R.id.colorPickerView_check);
			rectColorPickerCheck = (CheckBox) viewContainer.findViewById(R.id.rectColorPickerView_check);
			colorTempCheck = (CheckBox) viewContainer.findViewById(R.id.colortempSeekBar_check);
			lightCheck = (CheckBox) viewContainer.findViewById(R.id.lightSeekBar_check);
			colorPickerColorView = viewContainer.findViewById(R.id.colorPickerView_colorview);
			colorPickerView = (ColorPickerView) viewContainer.findViewById(R.id.colorPickerView);
			colorPickerView.setListener(new ColorSelectListener(this));
			rectColorPickerView = (RectColorPickerView) viewContainer.findViewById(R.id.rectColorPickerView);
			rectColorPickerView.setMaxValue(3800);
			rectColorPickerView.setListener(new ValuePickListener(this));
			lightSeekBar = (GradientSeekBar) viewContainer.findViewById(R.id.lightSeekBar);
			lightSeekBar.setMax(205);
			lightSeekBar.setOnSeekBarChangeListener(this);
			int midColor = SubDevUtil.blendColor(Color.BLACK, Color.WHITE, 0.19607843F);
			lightSeekBar.setProgressDrawableColor(new int[] { midColor, Color.WHITE });
			colorTempSeekBar = (GradientSeekBar) viewContainer.findViewById(R.id.colortempSeekBar);
			colorTempSeekBar.setMax(3800);
			colorTempSeekBar.setOnSeekBarChangeListener(this);
			colorTempSeekBar.setProgressDrawableColor(RectColorPickerView.COLORS);

			colorDialog.addContentView(viewContainer);
			colorDialog.setDialogClickListener(new ConditionDialogListener(this));
		}
	}

	/**
	 * Always returns true, so the strategy request in initListeners always runs when the service
	 * is present.
	 */
	final boolean isStrategyAvailable() {
		return true;
	}

	/**
	 * After a 20 ms delay, posts a WheelAdapterUpdater holding the wheel's current position.
	 * release clears it if it is still pending.
	 */
	final void scrollStrategyWheel() {
		if (strategyWheel != null) {
			int selectedPosition = strategyWheel.getCurrentItem();
			handler.postDelayed(new WheelAdapterUpdater(this, selectedPosition), 20);
		}
	}

	/**
	 * Dispatches on the type of the selected list item. A trigger screen builds a DefenceRecord
	 * and any other type builds a ReactorRecord. A null from a builder means a toast was already
	 * shown, so the screen stays open. If the item is null or of another type, nothing happens.
	 */
	final void submitResult() {
		RuleValueType state = ruleState;
		if (state == null) {
			// 无选择任何项目
			showToast(R.string.rule_select_no_record);
		} else {
			Object selected = listAdapter.findSelectedItem();
			if (selected instanceof NeSubDeviceRecord) {
				NeSubDeviceRecord record = (NeSubDeviceRecord) selected;
				if (record == null) {
					if (listAdapter.getSelectedKey() != null) {
						showToast(R.string.rule_select_new_record);
					} else {
						showToast(R.string.rule_select_no_record);
					}
				} else {
					Intent data = new Intent();
					if (subDevType == SubDevType.Trigger) {
						DefenceRecord defenceRecord = buildDefenceRecordForSubDevice(state, record);
						if (defenceRecord == null) {
							return;
						}
						data.putExtra(IntentKey.classRecord.getKey(), defenceRecord);
					} else {
						ReactorRecord reactor = buildReactorForSubDevice(state, record);
						if (reactor == null) {
							return;
						}
						data.putExtra(IntentKey.classRecord.getKey(), reactor);
					}
					// The record goes back under the classRecord key with RESULT_OK, and the
					// screen closes.
					setResult(RESULT_OK, data);
					finish();
				}
			} else if (selected instanceof EventSource) {
				EventSource event = (EventSource) selected;
				Intent data = new Intent();
				if (subDevType == SubDevType.Trigger) {
					DefenceRecord defenceRecord = buildDefenceRecordForEvent(state, event);
					if (defenceRecord == null) {
						return;
					}
					data.putExtra(IntentKey.classRecord.getKey(), defenceRecord);
				} else {
					ReactorRecord reactor = buildReactorForEvent(state, event);
					if (reactor == null) {
						return;
					}
					data.putExtra(IntentKey.classRecord.getKey(), reactor);
				}
				setResult(RESULT_OK, data);
				finish();
			} else if (selected instanceof RemoteDevice) {
				RemoteDevice device = (RemoteDevice) selected;
				Intent data = new Intent();
				if (subDevType == SubDevType.Trigger) {
					DefenceRecord defenceRecord = buildDefenceRecordForDevice(state, device);
					if (defenceRecord == null) {
						return;
					}
					data.putExtra(IntentKey.classRecord.getKey(), defenceRecord);
				} else {
					ReactorRecord reactor = buildReactorForDevice(state, device);
					if (reactor == null) {
						return;
					}
					data.putExtra(IntentKey.classRecord.getKey(), reactor);
				}
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_rule_select;
	}

	@Override
	public void handleIntent(Intent intent) {
		deviceId = intent.getStringExtra(IntentKey.did.getKey());
		nodeId = intent.getStringExtra(IntentKey.nid.getKey());
		strategyType = intent.getStringExtra(IntentKey.strategyType.getKey());
		strategyId = intent.getStringExtra(IntentKey.strategyId.getKey());
		uiState = EditMode.valueOf(intent.getStringExtra("INTENT_UISTATE_KEY"));
		ruleData = intent.getStringExtra(IntentKey.data.getKey());
		subDevType = SubDevType.valueOf(intent.getStringExtra(IntentKey.type.getKey()));
		if (!StrategyType.isWithDevice(strategyType) && subDevType == SubDevType.Trigger) {
			String event = intent.getStringExtra(IntentKey.source.getKey());
			try {
				eventSource = EventSource.valueOf(event);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.warn(getLogTag(), "intent bundle:type=" + subDevType + ",strategyType=" + strategyType);
				showToast(R.string.params_error);
				finish();
			}
		}
	}

	@Override
	public void onSubDeviceTypeLoaded(String deviceId, SubDevType deviceType, List<NeSubDeviceRecord> devices) {
		if (StringUtils.equalsIgnoreCase(deviceId, this.deviceId)
				&& StringUtils.equalsNullSafe(deviceType.getKey(), subDevType.getKey())) {
			List<NeSubDeviceRecord> filteredRecords = new ArrayList<>();
			for (NeSubDeviceRecord record : devices) {
				if (StrategyDisplayUtils.isCommonSubDev(record.getCode())) {
					// 确保设备名称是最新数据
					String realName = DeviceDataManager.getInstance(getApplicationContext()).getDeviceExtra(
							record.getDid());
					record.setSuperName(realName);
					filteredRecords.add(record);
				}
			}
			Message msg = handler.obtainMessage(253);
			msg.obj = filteredRecords;
			msg.sendToTarget();
		}
	}

	/**
	 * Opens the colour dialog preset from the light's current values. Lights get the rectangular
	 * picker, colour lights get the round picker and the temperature bar, and any other code keeps
	 * the previous layout. A missing temperature starts at 1900, the middle of the 0 to 3800 bar,
	 * and a missing brightness at 102 of 205. In both cases the checkbox stays unticked, and the
	 * layout tag holds the converted default.
	 */
	public void showColorDialog(String code, Integer color, Integer level, Integer temp) {
		Logger.debug(getLogTag(), "show colorDialog code=" + code);
		ensureColorDialog();
		if (colorDialog != null) {
			if (SubDev.Lights.getCode().equals(code)) {
				colorPickerLayout.setVisibility(View.GONE);
				rectColorPickerLayout.setVisibility(View.VISIBLE);
				colorTempLayout.setVisibility(View.GONE);
			} else if (SubDev.ColorLights.getCode().equals(code)) {
				colorPickerLayout.setVisibility(View.VISIBLE);
				rectColorPickerLayout.setVisibility(View.GONE);
				colorTempLayout.setVisibility(View.VISIBLE);
			}
			if (temp != null) {
				int progress = SubDevUtil.fromColorTemp(temp);
				colorTempSeekBar.setProgress(progress);
				rectColorPickerView.setIsShowThumb(false);
				colorTempLayout.setTag(temp);
				rectColorPickerLayout.setTag(temp);
				colorTempCheck.setChecked(true);
			} else {
				colorTempSeekBar.setProgress(1900);
				rectColorPickerView.setIsShowThumb(false);
				colorTempLayout.setTag(SubDevUtil.toColorTemp(1900));
				rectColorPickerLayout.setTag(SubDevUtil.toColorTemp(1900));
				colorTempCheck.setChecked(false);
			}

			if (color != null) {
				colorPickerCheck.setChecked(true);
				colorPickerColorView.setBackgroundColor(color);
			} else {
				colorPickerColorView.setBackgroundColor(Color.TRANSPARENT);
				colorPickerCheck.setChecked(false);
			}
			colorPickerView.setIsShowThumb(false);
			// The swatch tag keeps the colour as passed in, which is null when no colour is set.
			colorPickerColorView.setTag(color);

			if (level != null) {
				int seekValue = SubDevUtil.fromBrightnessValue(level);
				lightSeekBar.setProgress(seekValue);
				lightLayout.setTag(level);
				lightCheck.setChecked(true);
			} else {
				lightSeekBar.setProgress(102);
				lightLayout.setTag(SubDevUtil.toBrightnessValue(102));
				lightCheck.setChecked(false);
			}
			colorDialog.show();
		}
	}

	@Override
	public void onStrategyListLoaded(String did, List<String> groups, List<StrategyRecord> strategies) {
		if (StringUtils.equalsIgnoreCase(did, deviceId) && strategies != null) {
			List<StrategyRecord> records = new ArrayList<>();
			for (StrategyRecord record : strategies) {
				if (record.getPrivateData() != null && record.getPrivateData().isHint()
						&& !isInternalMode(record.getStrategyId())) {
					continue;
				}
				if (StringUtils.equalsNullSafe(record.getStrategyId(), strategyId)) {
					continue;
				}
				records.add(record);
			}
			Message msg = handler.obtainMessage(254);
			msg.obj = records;
			msg.sendToTarget();
		}
	}

	@Override
	public void onDeviceListOnly(String deviceId, List<RemoteDevice> devices) {
		if (StringUtils.equalsIgnoreCase(deviceId, this.deviceId) && devices != null) {
			Message msg = handler.obtainMessage(252);
			NeSubDeviceDao subDao = new NeSubDeviceDao(getApplicationContext());
			for (RemoteDevice dev : devices) {
				String devName = subDao.findName(dev.getDid(), dev.getSubDid());
				dev.setExt(devName);
			}
			msg.obj = devices;
			msg.sendToTarget();
		}
	}

	@Override
	public void initListeners() {
		if (ruleData != null) {
			listAdapter.setSelectedKey(ruleData);
		}

		String selectedRule = null;
		if (EditMode.isViewOrEdit(uiState)) {
			setRuleState(RuleValueType.None);
			switch (subDevType) {
			case Linkage:
				reactorRecord = (ReactorRecord) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
				ruleNameText.setText(reactorRecord.getName());
				selectedRule = reactorRecord.getValue();
				break;
			case Trigger:
				defenceRecord = (DefenceRecord) getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
				ruleNameText.setText(defenceRecord.getName());
				selectedRule = defenceRecord.getValue();
				break;
			default:
				break;
			}
		}

		if (subDevType == SubDevType.Linkage) {
			enumDelayLayout.setVisibility(View.VISIBLE);
			rcDelayLayout.setVisibility(View.VISIBLE);
			if (isStrategyAvailable()) {
				if (nexusService != null) {
					List<String> strategyTypes = new ArrayList<>();
					strategyTypes.add(StrategyType.Sensor.getKey());
					strategyTypes.add(StrategyType.Timing.getKey());
					strategyTypes.add(StrategyType.CountDown.getKey());
					strategyTypes.add(StrategyType.Period.getKey());
					strategyTypes.add(StrategyType.Event.getKey());
					nexusService.requestStrategies(deviceId, strategyTypes);
				}
			}
			if (nexusService != null) {
				nexusService.requestSubDevices(deviceId, subDevType);
				nexusService.requestRemoteDevices(deviceId);
			}
		} else {
			enumDelayLayout.setVisibility(View.GONE);
			rcDelayLayout.setVisibility(View.GONE);
			if (StrategyType.isWithDevice(strategyType)) {
				if (nexusService != null) {
					nexusService.requestSubDevices(deviceId, subDevType);
					// An empty, non-null list lets notifyDataReady continue without waiting for
					// remote devices that were never requested.
					devices = new ArrayList<>();
				}
			} else {
				listItems.add(eventSource);
				listAdapter.setItems(listItems);

				fillEventFields(eventSource, selectedRule, -1);
			}
		}

	}

	@Override
	public void release() {
		EventDispatcher3.getInstance().removeListener(this);
		ListenerRegistry.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
		if (rectColorPickerView != null) {
			rectColorPickerView.releaseBitmap();
		}
		if (colorPickerView != null) {
			colorPickerView.release();
		}
		onConnected();
		colorDialog = null;
	}

	@Override
	public void loadData() {
		EventDispatcher3.getInstance().addListener(this);
		ListenerRegistry.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		View rootLayout = findViewById(R.id.rootView);
		rootLayout.addOnLayoutChangeListener(new LayoutChangeListener(this));
		View transparentView = findViewById(R.id.transparent_view);
		getTitleBar().setOnClickListener(this);
		transparentView.setOnClickListener(this);

		getTitleBar().setTitleTag(getIntent().getStringExtra(IntentKey.title.getKey()));
		getTitleBar().setLeftIcon(R.drawable.titlebar_ic_cancel_dark, true);
		getTitleBar().setRightIcon(R.drawable.titlebar_ic_confirm_dark, new ConfirmClickListener(this));
		ruleNameText = (TextView) findViewById(R.id.rule_name);
		superNameText = (TextView) findViewById(R.id.super_name);
		listView = (ListView) findViewById(R.id.listView);
		listItems = new ArrayList<>();
		listAdapter = new SubDeviceRuleAdapter(this, listItems);
		listView.setAdapter(listAdapter);
		listAdapter.setItemClickListener(new SubDeviceItemListener(this));
		triggerView = findViewById(R.id.view_trigger);
		triggerDescText = (TextView) findViewById(R.id.trigger_desc);
		enumView = findViewById(R.id.view_enum);
		enumValueLayout = findViewById(R.id.enum_value_spinner_lyt);
		enumValueLayout2 = findViewById(R.id.enum_value_spinner_lyt2);
		enumValueSpinner = (Spinner) findViewById(R.id.enum_value_spinner);
		enumValueSpinner2 = (Spinner) findViewById(R.id.enum_value_spinner2);
		enumDelayLayout = findViewById(R.id.enum_delay_edit_layout);
		enumDelayEdit = (EditText) findViewById(R.id.enum_delay_edit);
		enumDelayEdit.addTextChangedListener(new EnumDelayWatcher(this));
		rangeView = findViewById(R.id.view_range);
		humitureTypeLayout = findViewById(R.id.humiture_type_lyt);
		humitureTypeSpinner = (Spinner) findViewById(R.id.humiture_type_spinner);
		Humiture[] values = Humiture.values();
		humitureNames = new ArrayList<>();
		for (Humiture humiture : values) {
			humitureNames.add(getString(humiture.getNameRes()));
		}
		ArrayAdapter<String> humitureNameAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_rule, humitureNames);
		humitureTypeSpinner.setAdapter(humitureNameAdapter);
		humitureTypeSpinner.setOnItemSelectedListener(new AirQualitySpinnerListener(this));

		colorLightsStateItem = findViewById(R.id.colorlights_state_item);
		colorLightsStateItem.setOnClickListener(this);
		lightColorItem = colorLightsStateItem.findViewById(R.id.light_color_item);
		lightTempItem = colorLightsStateItem.findViewById(R.id.light_temp_item);
		lightLevelItem = colorLightsStateItem.findViewById(R.id.light_level_item);
		lightColor = colorLightsStateItem.findViewById(R.id.light_color);
		lightLevelSeekBar = (SeekBar) colorLightsStateItem.findViewById(R.id.light_level);
		// Read-only display of brightness and temperature; both are edited through the colour
		// dialog, which uses the same ranges.
		lightLevelSeekBar.setMax(205);
		lightLevelSeekBar.setEnabled(false);
		lightTempSeekBar = (SeekBar) colorLightsStateItem.findViewById(R.id.light_temp);
		lightTempSeekBar.setMax(3800);
		lightTempSeekBar.setEnabled(false);

		rangeTypeLayout = findViewById(R.id.range_type_lyt);
		rangeValueSpinner = (Spinner) findViewById(R.id.range_value_spinner);
		// The symbol list follows RuleSymbol.values() order, so a spinner position maps straight
		// back through values()[position].
		RuleSymbol[] symbols = RuleSymbol.values();
		ruleSymbolValues = new ArrayList<>();
		for (RuleSymbol symbol : symbols) {
			ruleSymbolValues.add(symbol.getValue());
		}
		ArrayAdapter<String> symbolAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_rule, ruleSymbolValues);
		rangeValueSpinner.setAdapter(symbolAdapter);
		rangeEdit = (EditText) findViewById(R.id.range_edit);
		rangeValueText = (TextView) findViewById(R.id.range_value);
		rangeEditLayout = findViewById(R.id.range_edit_lyt);
		rangeEdit.addTextChangedListener(new ValueInputWatcher(this));
		timingView = findViewById(R.id.view_timing);
		timingCheckBoxes = new CheckBox[7];
		timingCheckBoxes[0] = (CheckBox) findViewById(R.id.timing_checkbox0);
		timingCheckBoxes[0].setTag(RuleTimingRepeat.Mon.getKey());
		timingCheckBoxes[1] = (CheckBox) findViewById(R.id.timing_checkbox1);
		timingCheckBoxes[1].setTag(RuleTimingRepeat.Tue.getKey());
		timingCheckBoxes[2] = (CheckBox) findViewById(R.id.timing_checkbox2);
		timingCheckBoxes[2].setTag(RuleTimingRepeat.Wed.getKey());
		timingCheckBoxes[3] = (CheckBox) findViewById(R.id.timing_checkbox3);
		timingCheckBoxes[3].setTag(RuleTimingRepeat.Thu.getKey());
		timingCheckBoxes[4] = (CheckBox) findViewById(R.id.timing_checkbox4);
		timingCheckBoxes[4].setTag(RuleTimingRepeat.Fri.getKey());
		timingCheckBoxes[5] = (CheckBox) findViewById(R.id.timing_checkbox5);
		timingCheckBoxes[5].setTag(RuleTimingRepeat.Sat.getKey());
		timingCheckBoxes[6] = (CheckBox) findViewById(R.id.timing_checkbox6);
		timingCheckBoxes[6].setTag(RuleTimingRepeat.Sun.getKey());
		hourWheel = (WheelView) findViewById(R.id.timing_wheel_hour);
		// The hour wheel runs 0 to 23 and the minute wheel 0 to 59, so an item index equals its
		// number.
		hourWheel.setAdapter(new NumberWheelAdapter(0, 23));
		minuteWheel = (WheelView) findViewById(R.id.timing_wheel_min);
		minuteWheel.setAdapter(new NumberWheelAdapter(0, 59));

		strategyView = findViewById(R.id.view_strategy);
		strategyWheel = (WheelView) findViewById(R.id.strategy_wheel);
		strategyDelayLayout = findViewById(R.id.strategy_delay_edit_layout);
		strategyDelayEdit = (EditText) findViewById(R.id.strategy_delay_edit);
		strategyDelayEdit.addTextChangedListener(new StrategyDelayWatcher(this));

		rcView = findViewById(R.id.view_rc);
		rcButton = (Button) findViewById(R.id.rc_btn);
		rcButton.setOnClickListener(this);
		rcDelayLayout = findViewById(R.id.rc_delay_edit_layout);
		rcDelayEdit = (EditText) findViewById(R.id.rc_delay_edit);
		rcDelayEdit.addTextChangedListener(new RcDelayWatcher(this));

		// The hint shows the same 300-second bound that clampDelayText enforces.
		String delayHint = String.format(getString(R.string.delay_max_hint), "300");

		enumDelayEdit.setHint(delayHint);
		rcDelayEdit.setHint(delayHint);
	}

	/**
	 * Dismisses the colour dialog only when it exists and is showing; release also calls this.
	 */
	public void onConnected() {
		if (colorDialog != null && colorDialog.isShowing()) {
			colorDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 254:
			if (resultCode == RESULT_OK) {
				AirConditionerValue value = AirConditionerValue.valueOf(data.getStringExtra(IntentKey.data.getKey()));
				rcButton.setTag(value);
				rcButton.setText(getString(value.getKey().getName()) + " " + getString(value.getName()));
			}
			break;
		case 255:
			if (resultCode == RESULT_OK) {
				RemoteKey remoteKey = (RemoteKey) data.getSerializableExtra(IntentKey.classRecord.getKey());
				rcButton.setText(remoteKey.getName());
				rcButton.setTag(remoteKey);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transparent_view:
			finish();
			break;
		case R.id.rc_btn:
			Object selected = listAdapter.findSelectedItem();
			if (selected != null) {
				if (selected instanceof RemoteDevice) {
					IntentRouter.startRemotePick(this, nodeId, deviceId, (RemoteDevice) selected, 255);
				} else if (selected instanceof NeSubDeviceRecord) {
					NeSubDeviceRecord record = (NeSubDeviceRecord) selected;
					Intent data = new Intent(this, SensorAirConditioner.class);
					data.putExtra(IntentKey.nid.getKey(), record.getNid());
					data.putExtra(IntentKey.did.getKey(), record.getDid());
					data.putExtra(IntentKey.subDid.getKey(), record.getSubDid());
					data.putExtra(IntentKey.name.getKey(), record.getName());
					data.putExtra(IntentKey.code.getKey(), record.getCode());
					data.putExtra(IntentKey.classRecord.getKey(), record);
					data.putExtra("INTENT_UISTATE_KEY", EditMode.pick.toString());
					startActivityForResult(data, 254);
				}
			}
			break;
		case R.id.colorlights_state_item:
			selected = listAdapter.findSelectedItem();
			if (selected != null) {
				String code = null;
				if (selected instanceof NeSubDeviceRecord) {
					code = ((NeSubDeviceRecord) selected).getCode();
				}
				if (code != null) {
					showColorDialog(code, (Integer) lightColor.getTag(), (Integer) lightLevelSeekBar.getTag(),
							(Integer) lightTempSeekBar.getTag());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		switch (bar.getId()) {
		case R.id.lightSeekBar:
			if (fromUser) {
				lightCheck.setChecked(true);
			}
			int brightnessValue = SubDevUtil.toBrightnessValue(progress);
			lightLayout.setTag(brightnessValue);
			break;
		case R.id.colortempSeekBar:
			if (fromUser) {
				colorTempCheck.setChecked(true);
			}
			int colorTemp = SubDevUtil.toColorTemp(progress);
			colorTempLayout.setTag(colorTemp);
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

}
