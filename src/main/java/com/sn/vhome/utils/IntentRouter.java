/*
 * Builds and launches the app's screen-switching intents from device, sensor, strategy and
 * remote-control records, acting as one static routing point with no state kept between calls.
 * Most public methods pick a target activity by matching a type value (a remote-control code,
 * sub-device code, sensor type, device capability or strategy number). They then copy identifiers
 * such as nid, did and subDid into extras, under IntentKey keys or fixed string keys, and start
 * the activity. The three remote-control entry points share createRemoteIntent, which picks the
 * screen and fills the common extras, and each then adds its own UI-state extra. Some routes read
 * DeviceDataManager's device cache, and openDeviceSettings may ask NexucService to refresh it when
 * the cache has nothing.
 */
package com.sn.vhome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.sn.vhome.R;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyNum;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.base.CommonMenu;
import com.sn.vhome.ui.gateway.GWSettings;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.ipc.IpcSettings;
import com.sn.vhome.ui.ipc.LiveCamPlayer2;
import com.sn.vhome.ui.ipc.LiveCamSettings;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.ui.ne500.DeviceTreeLogging;
import com.sn.vhome.ui.ne500.DeviceValueLogging;
import com.sn.vhome.ui.ne500.SensorAirConditioner;
import com.sn.vhome.ui.ne500.SensorAirQuality;
import com.sn.vhome.ui.ne500.SensorAp;
import com.sn.vhome.ui.ne500.SensorColorLights;
import com.sn.vhome.ui.ne500.SensorColorTempLights;
import com.sn.vhome.ui.ne500.SensorCurtainSwitch;
import com.sn.vhome.ui.ne500.SensorPoe;
import com.sn.vhome.ui.ne500.SensorRemoteControl;
import com.sn.vhome.ui.ne500.SensorScencePannel;
import com.sn.vhome.ui.ne500.SensorSocket;
import com.sn.vhome.ui.ne500.SensorSwitchPanel;
import com.sn.vhome.ui.ns.BeamSensorLinkage;
import com.sn.vhome.ui.ns.BeamSensorOption;
import com.sn.vhome.ui.ns.DoorBellSensorLinkage;
import com.sn.vhome.ui.ns.DoorBellSensorOption;
import com.sn.vhome.ui.ns.DoorSensorOption;
import com.sn.vhome.ui.ns.EmergencyBtnSensorOption;
import com.sn.vhome.ui.ns.HumitureSensorLinkage;
import com.sn.vhome.ui.ns.HumitureSensorOption;
import com.sn.vhome.ui.ns.InfraredSensorOption;
import com.sn.vhome.ui.ns.NSHomePage;
import com.sn.vhome.ui.ns.SensorConfOption;
import com.sn.vhome.ui.ns.SmogSensorOption;
import com.sn.vhome.ui.ns.TelecontrolSensorLinkage;
import com.sn.vhome.ui.ns.TelecontrolSensorOption;
import com.sn.vhome.ui.sn.AddRC;
import com.sn.vhome.ui.sn.IRRepeaterSettings;
import com.sn.vhome.ui.sn.RCModeAirConditioning;
import com.sn.vhome.ui.sn.RCModeAmplifier;
import com.sn.vhome.ui.sn.RCModeBox;
import com.sn.vhome.ui.sn.RCModeCableTV;
import com.sn.vhome.ui.sn.RCModeCustom;
import com.sn.vhome.ui.sn.RCModeDVD;
import com.sn.vhome.ui.sn.RCModeFan;
import com.sn.vhome.ui.sn.RCModeProjector;
import com.sn.vhome.ui.sn.RCModeSLR;
import com.sn.vhome.ui.sn.RCModeSTB;
import com.sn.vhome.ui.sn.RCModeTV;
import com.sn.vhome.ui.sn.arc.ArcInitPanel;
import com.sn.vhome.ui.sn.arc.activity.ArcBrandList;
import com.sn.vhome.ui.strategy.StrategyDetail;
import com.sn.vhome.ui.strategy.StrategyRule;
import com.sn.vhome.widgets.Browser;

import java.util.List;

/**
 * 界面跳转的统一入口。
 */
public class IntentRouter {

    /**
     * Maps a remote-control type code to its mode screen and attaches the shared identifiers. It
     * returns null when the type has no case in the switch, so every caller must null-check before
     * adding its own UI-state extra. gcode only affects the air-conditioning route.
     */
    private static Intent createRemoteIntent(Context context, String nid,
                                             String did, String subDid, String addr, String code, String type,
                                             String name, String gcode) {
        Intent intent = null;
        RemoteControlType t = RemoteControlType.fromCode(type);

        switch (t) {
            case STB:
                intent = new Intent(context, RCModeSTB.class);
                break;
            case Projector:
                intent = new Intent(context, RCModeProjector.class);
                break;
            case DVD:
                intent = new Intent(context, RCModeDVD.class);
                break;
            case CableTV:
                intent = new Intent(context, RCModeCableTV.class);
                break;
            case AirConditioning:
                // The class match is exact: only when the caller is an AddRC instance itself, not
                // a subclass, does air conditioning go to the brand list, and gcode is then
                // ignored. Otherwise a null gcode opens the plain air-conditioning mode and a
                // non-null gcode opens ArcInitPanel. Example: a pick started from any other screen
                // for a device whose gcode is set lands on ArcInitPanel.
                if (context.getClass().equals(
                        AddRC.class)) {
                    intent = new Intent(context, ArcBrandList.class);

                } else {
                    if (gcode == null) {
                        intent = new Intent(context, RCModeAirConditioning.class);
                    } else {
                        intent = new Intent(context,
                                ArcInitPanel.class);
                        // Only this route receives gcode as an extra; the common extras added
                        // below do not include it.
                        intent.putExtra(IntentKey.gcode.getKey5(), gcode);
                    }
                }
                break;
            case Amplifier:
                intent = new Intent(context, RCModeAmplifier.class);
                break;
            case Box:
                intent = new Intent(context, RCModeBox.class);
                break;
            case Custom:
                intent = new Intent(context, RCModeCustom.class);
                break;
            case Fan:
                intent = new Intent(context, RCModeFan.class);
                break;
            case SLR:
                intent = new Intent(context, RCModeSLR.class);
                break;
            case TV:
                intent = new Intent(context, RCModeTV.class);
                break;
            // Types without a case leave intent null, which the public callers report as false
            // with nothing started.
            default:
                break;
        }

        // The common extras are added after the switch so every chosen screen reads the same keys.
        // type is passed as the original code string, not the enum.
        if (intent != null) {
            intent.putExtra(IntentKey.nid.getKey5(), nid);
            intent.putExtra(IntentKey.did.getKey5(), did);
            intent.putExtra(IntentKey.subDid.getKey5(), subDid);
            intent.putExtra(IntentKey.type.getKey5(), type);
            intent.putExtra(IntentKey.name.getKey5(), name);
            intent.putExtra(IntentKey.code.getKey5(), code);
            intent.putExtra(IntentKey.address.getKey5(), addr);
        }

        return intent;
    }

    /**
     * Opens the shared menu activity for a result. The chosen action comes back to the activity's
     * onActivityResult under requestCode.
     */
    public static void showMenuWithExtras(Activity activity, int requestCode,
                                          Intent extras, MenuAction... menuList) {
        Intent intent = new Intent(activity, CommonMenu.class);
        // Caller extras are copied first, so the menu list written next replaces any UIMENU_LIST
        // entry they carried.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The menu receives the actions as names from MenuAction.toNames, in the order given,
        // rather than as enum values.
        intent.putExtra("UIMENU_LIST", MenuAction.toNames(menuList));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as showMenuWithExtras with no extra data, so only the menu list is sent.
     */
    public static void showMenu(Activity activity, int requestCode,
                                MenuAction... menuList) {
        showMenuWithExtras(activity, requestCode, null, menuList);
    }

    public static void openWifiSettings(Context context) {
        // Uses an implicit platform settings action, so which screen appears depends on the system
        // settings app.
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openLocationSettings(Context context) {
        // Same pattern as openWifiSettings, with the location-source settings action.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Opens the in-app Browser on a fixed store page, with the page title taken from string
     * resources.
     */
    public static void openShoppingPage(Context context) {
        Intent intent = new Intent(context, Browser.class);
        intent.putExtra("vhome.browser.url", "http://m.shop.example/store/store.php");
        intent.putExtra(IntentKey.title.getKey5(), context.getString(R.string.nexhome_shopping));
        context.startActivity(intent);
    }

    /**
     * Same menu launch as showMenuWithExtras, but started through the fragment, so the result is
     * delivered to that fragment's onActivityResult. context is used only to build the intent.
     */
    public static void showMenuWithExtrasFromFragment(Context context, Fragment fragment,
                                                      int requestCode, Intent extras, MenuAction... menuList) {
        Intent intent = new Intent(context, CommonMenu.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("UIMENU_LIST", MenuAction.toNames(menuList));
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showMenuFromFragment(Context context, Fragment fragment,
                                            int requestCode, MenuAction... menuList) {
        showMenuWithExtrasFromFragment(context, fragment, requestCode, null, menuList);
    }

    /**
     * Chooses a sub-device screen from the record's code through SubDev.getSubDev. The same code
     * is later sent back to the screen as the code extra.
     */
    public static void startSubDeviceActivity(Context context, NeSubDeviceRecord record) {
        Intent intent = null;

        SubDev subDev = SubDev.getSubDev(record.getCode());

        switch (subDev) {
            // colorLights
            case ColorLights: {
                intent = new Intent(context, SensorColorLights.class);
                break;
            }
            // remoteControl
            case RemoteControl: {
                intent = new Intent(context, SensorRemoteControl.class);
                break;
            }
            // colorTempLights
            case Lights: {
                intent = new Intent(context, SensorColorTempLights.class);
                break;
            }
            // smartSocket
            case SmartSocket: {
                intent = new Intent(context, SensorSocket.class);
                break;
            }
            // switchPanel
            case SwitchPanel: {
                intent = new Intent(context, SensorSwitchPanel.class);
                break;
            }

            case Humiture: {
                intent = new Intent(context, DeviceValueLogging.class);
                break;
            }

            // All three AP models share one screen.
            case NP86A:
            case NP86B:
            case NP86C: {
                intent = new Intent(context, SensorAp.class);
                break;
            }

            // Wired and wireless repeaters share one settings screen.
            case WiredIRRepeater:
            case WirelessIRRepeater: {
                intent = new Intent(context, IRRepeaterSettings.class);
                break;
            }

            case POE:
                intent = new Intent(context, SensorPoe.class);
                break;

            // Camera sub-devices take their own path. The type extra comes from the cached
            // DeviceInfo2 when DeviceDataManager holds it, and the early return means this screen
            // gets no code or classRecord extras.
            case Ipc: {
                DeviceInfo2 device = DeviceDataManager.getInstance(context).
                        findDevice(record.getDid(), record.getSubDid());
                // fallback device type when the device is not cached
                int deviceType = 11;
                // Only a cached device overrides the fallback type.
                if (device != null) {
                    deviceType = device.getDeviceType();
                }
                intent = new Intent(context, IpcPlayer.class);
                intent.putExtra(IntentKey.nid.getKey5(), record.getNid());
                intent.putExtra(IntentKey.did.getKey5(), record.getDid());
                intent.putExtra(IntentKey.subDid.getKey5(), record.getSubDid());
                intent.putExtra(IntentKey.name.getKey5(), record.getName());
                // type is an int on this route, while createRemoteIntent puts a String under the
                // same key, so each receiver must read the key with the type its sender uses.
                intent.putExtra(IntentKey.type.getKey5(), deviceType);
                context.startActivity(intent);
                return;
            }

            case AirQuality: {
                intent = new Intent(context, SensorAirQuality.class);
                break;
            }
            //空调
            case AirConditioner: {
                intent = new Intent(context, SensorAirConditioner.class);
                break;
            }
            //窗帘
            case CurtainSwitch: {
                intent = new Intent(context, SensorCurtainSwitch.class);
                break;
            }
            case ScencePanel:
                intent = new Intent(context, SensorScencePannel.class);
                break;
            // Any SubDev value without its own case opens the generic logging tree, so a new
            // sub-device kind needs a case above to get a dedicated screen.
            default: {
                intent = new Intent(context, DeviceTreeLogging.class);
            }
        }

        // Every non-camera route gets the same extras, including the whole record under
        // classRecord. The record type must therefore stay acceptable to putExtra as Serializable
        // or Parcelable.
        if (intent != null) {
            intent.putExtra(IntentKey.nid.getKey5(), record.getNid());
            intent.putExtra(IntentKey.did.getKey5(), record.getDid());
            intent.putExtra(IntentKey.subDid.getKey5(), record.getSubDid());
            intent.putExtra(IntentKey.name.getKey5(), record.getName());
            intent.putExtra(IntentKey.code.getKey5(), record.getCode());
            intent.putExtra(IntentKey.classRecord.getKey5(), record);
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing for a null record. Strategies whose private data gives a complex number open
     * StrategyDetail; all others, including records without private data, open StrategyRule. Both
     * screens start in view mode.
     */
    public static void openStrategy(Context context, StrategyRecord record) {
        if (record != null) {
            // The private-data null check must come first, because isComplex is fed getNum() from
            // that private data.
            if (record.getPrivateData() != null && StrategyNum.isComplex(record.getPrivateData().getNum())) {

                Intent intent = new Intent(context, StrategyDetail.class);
                intent.putExtra(IntentKey.nid.getKey5(), record.getNid());
                intent.putExtra(IntentKey.did.getKey5(), record.getDid());
                intent.putExtra(IntentKey.classRecord.getKey5(), record);
                intent.putExtra(IntentKey.strategyId.getKey5(), record.getStrategyId());
                intent.putExtra(IntentKey.strategyType.getKey5(), record.getStrategyType());
                intent.putExtra("INTENT_UISTATE_KEY", EditMode.view.toString());
                context.startActivity(intent);

            } else {
                Intent intent = new Intent(context, StrategyRule.class);
                // num is sent only when private data exists, so StrategyRule can receive no num
                // extra at all.
                if (record.getPrivateData() != null) {
                    intent.putExtra(IntentKey.num.getKey5(), record.getPrivateData().getNum());
                }
                intent.putExtra(IntentKey.nid.getKey5(), record.getNid());
                intent.putExtra(IntentKey.did.getKey5(), record.getDid());
                // The name extra is sent only on this branch; StrategyDetail gets the record but
                // no separate name.
                intent.putExtra(IntentKey.name.getKey5(), record.getName());
                intent.putExtra(IntentKey.strategyId.getKey5(), record.getStrategyId());
                intent.putExtra(IntentKey.strategyType.getKey5(), record.getStrategyType());
                intent.putExtra(IntentKey.classRecord.getKey5(), record);
                intent.putExtra("INTENT_UISTATE_KEY", EditMode.view.toString());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the settings screen for a top-level device by testing its capability in a fixed order:
     * live camera, IPC, sensor hub, then gateway or other gateway. The first match wins, and a
     * type that matches none starts nothing.
     */
    public static void openDeviceSettings(Context context, NexucService service, Device2 dev) {
        if (DeviceCapabilityUtils.isLiveCam(dev.deviceType)) {
            // The first cached entry of the device's kind supplies subDid and the full record. The
            // check also rejects an empty list or a null first element.
            List<DeviceInfo2> deviceList = DeviceDataManager.getInstance(context). getDevicesOfKind(dev.did);
            if(deviceList != null && deviceList.size()>0 && deviceList.get(0) != null){
                DeviceInfo2 info = deviceList.get(0);
                Intent liveCamSettingIntent = new Intent(context, LiveCamSettings.class);
                liveCamSettingIntent.putExtra(IntentKey.nid.getKey5(), dev.nid);
                liveCamSettingIntent.putExtra(IntentKey.did.getKey5(), dev.did);
                liveCamSettingIntent.putExtra(IntentKey.type.getKey5(), dev.deviceType);
                liveCamSettingIntent.putExtra(IntentKey.name.getKey5(), dev.deviceName);
                liveCamSettingIntent.putExtra(IntentKey.subDid.getKey5(), info.getSubDid());
                liveCamSettingIntent.putExtra(IntentKey.classRecord.getKey5(), info);
                context.startActivity(liveCamSettingIntent);
            }else{
                // With no usable cache entry the settings screen still opens, but without subDid
                // or record. A refresh is requested from the service only when one is given, since
                // service may be null.
                if(service != null){
                    service.requestDeviceInfo(dev.nid, dev.did);
                }
                Intent liveCamSettingIntent = new Intent(context, LiveCamSettings.class);
                liveCamSettingIntent.putExtra(IntentKey.nid.getKey5(), dev.nid);
                liveCamSettingIntent.putExtra(IntentKey.did.getKey5(), dev.did);
                liveCamSettingIntent.putExtra(IntentKey.type.getKey5(), dev.deviceType);
                liveCamSettingIntent.putExtra(IntentKey.name.getKey5(), dev.deviceName);
                context.startActivity(liveCamSettingIntent);
            }
        } else if (DeviceCapabilityUtils.isIpc(dev.deviceType)) {
            // Same cache lookup and fallback as the live-camera branch above, but the target is
            // IpcSettings.
            List<DeviceInfo2> deviceList = DeviceDataManager.getInstance(context). getDevicesOfKind(dev.did);
            if(deviceList != null && deviceList.size()>0 && deviceList.get(0) != null){
                DeviceInfo2 info = deviceList.get(0);
                Intent intent = new Intent(context, IpcSettings.class);
                intent.putExtra(IntentKey.nid.getKey5(), dev.nid);
                intent.putExtra(IntentKey.did.getKey5(), dev.did);
                intent.putExtra(IntentKey.subDid.getKey5(), info.getSubDid());
                // Here the type extra is the cached sub-device's type, whereas the fallback below
                // and both live-camera launches send dev.deviceType.
                intent.putExtra(IntentKey.type.getKey5(), info.getDeviceType());
                intent.putExtra(IntentKey.name.getKey5(), dev.deviceName);
                intent.putExtra(IntentKey.classRecord.getKey5(), info);
                context.startActivity(intent);
            }else{
                if(service != null){
                    service.requestDeviceInfo(dev.nid, dev.did);
                }
                Intent intent = new Intent(context, IpcSettings.class);
                intent.putExtra(IntentKey.nid.getKey5(), dev.nid);
                intent.putExtra(IntentKey.did.getKey5(), dev.did);
                intent.putExtra(IntentKey.type.getKey5(), dev.deviceType);
                intent.putExtra(IntentKey.name.getKey5(), dev.deviceName);
                context.startActivity(intent);
            }
        } else if (DeviceCapabilityUtils.isSensorHub(dev.deviceType)) {
            Intent intent = new Intent(context, NSHomePage.class);

            // The sensor hub page reads plain string keys rather than IntentKey keys, and the nid
            // is stored under the jid key.
            intent.putExtra("vhome.data.device.jid", dev.nid);
            intent.putExtra("vhome.data.device.did", dev.did);
            intent.putExtra("vhome.data.device.nick", dev.deviceName);

            context.startActivity(intent);
        } else if (DeviceCapabilityUtils.isGateway(dev.deviceType) || DeviceCapabilityUtils.isOtherGateway(dev.deviceType)) {
            // Gateways and other gateways share one settings screen, and no cache lookup is made
            // for them.
            Intent settings = new Intent(context, GWSettings.class);
            settings.putExtra(IntentKey.nid.getKey5(), dev.nid);
            settings.putExtra(IntentKey.did.getKey5(), dev.did);
            settings.putExtra(IntentKey.name.getKey5(), dev.deviceName);
            settings.putExtra(IntentKey.type.getKey5(), dev.deviceType);
            context.startActivity(settings);
        }
    }

    /**
     * Opens the camera player for a known sub-device and sets isPlay to true. The other IpcPlayer
     * launches in this class do not send isPlay.
     */
    public static void openIpcPlayer(Context context, String nid, String did, DeviceInfo2 dev) {
        Intent intent = new Intent(context, IpcPlayer.class);

        intent.putExtra(IntentKey.nid.getKey5(), nid);
        intent.putExtra(IntentKey.did.getKey5(), did);
        intent.putExtra(IntentKey.subDid.getKey5(), dev.getSubDid());
        intent.putExtra(IntentKey.name.getKey5(), dev.getDisplayText());
        intent.putExtra(IntentKey.type.getKey5(), dev.getDeviceType());

        intent.putExtra(IntentKey.isPlay.getKey5(), true);

        context.startActivity(intent);
    }

    /**
     * Opens the remote-control screen in pick mode for a result under requestCode and adds the
     * device's pid as id. It returns false with nothing started when createRemoteIntent returns
     * null.
     */
    public static boolean startRemotePick(Activity activity, String nid, String did, RemoteDevice dev, int requestCode) {
        Intent intent = createRemoteIntent(activity, nid, did, dev.getSubDid(),
                dev.getAddr(), dev.getCode(), dev.getType(), dev.getName(), dev.getGcode());

        if (intent != null) {

            intent.putExtra("INTENT_UISTATE_KEY", EditMode.pick.toString());
            intent.putExtra(IntentKey.id.getKey5(), dev.getPid());
            activity.startActivityForResult(intent, requestCode);

            return true;
        }

        return false;
    }

    /**
     * Opens the screen for editing an existing linkage. Beam, humiture and telecontrol sensors
     * have their own screens, and the other listed types share DoorBellSensorLinkage. It returns
     * false for a null linkage, a null sensor type, or a type none of the branches names.
     */
    public static boolean openSensorLinkage(Context context, String nid, String did, SensorLinkage sen) {
        Intent intent = null;

        if (sen != null && sen.getSensorType() != null) {

            if (SensorType.beamSensor.equals(sen.getSensorType())) {
                intent = new Intent(context, BeamSensorLinkage.class);

            } else if (SensorType.doorbellSensor.equals(sen.getSensorType())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (SensorType.doorSensor.equals(sen.getSensorType())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (SensorType.emergencyBtnSensor.equals(sen.getSensorType())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (SensorType.humitureSensor.equals(sen.getSensorType())) {
                intent = new Intent(context, HumitureSensorLinkage.class);

            } else if (SensorType.infraredSensor.equals(sen.getSensorType())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (SensorType.smogSensor.equals(sen.getSensorType())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (SensorType.telecontrolSensor.equals(sen.getSensorType())) {
                intent = new Intent(context, TelecontrolSensorLinkage.class);

            } else if (SensorType.switchSensor.equals(sen.getSensorType())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (SensorType.unknow.equals(sen.getSensorType())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);
            }
            if (intent != null) {
                // 254 marks edit, against 255 for add in openSensorLinkageByType; the receiving
                // screens tell the two modes apart by this value.
                intent.putExtra("linkage_type", 254);//editLinkage
                intent.putExtra("vhome.data.device.did", did);
                intent.putExtra("vhome.data.device.jid", nid);
                // The linkage's scene id is sent under the mac key, while openSensorLinkageByType
                // sends its mac argument there, so the screen reads both through one key.
                intent.putExtra("vhome.data.device.mac", sen.getSceneId());
                // The type goes out as the SensorType value string, the same form
                // openSensorLinkageByType receives.
                intent.putExtra("vhome.data.device.type", sen.getSensorType().getValue());
                // The whole linkage object is passed so the edit screen can start from its current
                // settings.
                intent.putExtra("vhome.data.class", sen);

                context.startActivity(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the option screen for a sensor. The final else sends every type not listed to
     * SensorConfOption, so for a non-null sensor an intent always exists and the method returns
     * true; only a null sensor gives false.
     */
    public static boolean openSensorOption(Context context, String nid, String did, SensorDevice sen) {
        Intent intent = null;

        if (sen != null) {

            if (sen.getSensorType().equals(SensorType.beamSensor)) {
                intent = new Intent(context, BeamSensorOption.class);

            } else if (sen.getSensorType().equals(SensorType.doorbellSensor)) {
                intent = new Intent(context, DoorBellSensorOption.class);

            } else if (sen.getSensorType().equals(SensorType.doorSensor)) {
                intent = new Intent(context, DoorSensorOption.class);

            } else if (sen.getSensorType().equals(SensorType.emergencyBtnSensor)) {
                intent = new Intent(context, EmergencyBtnSensorOption.class);

            } else if (sen.getSensorType().equals(SensorType.humitureSensor)) {
                intent = new Intent(context, HumitureSensorOption.class);

            } else if (sen.getSensorType().equals(SensorType.infraredSensor)) {
                intent = new Intent(context, InfraredSensorOption.class);

            } else if (sen.getSensorType().equals(SensorType.smogSensor)) {
                intent = new Intent(context, SmogSensorOption.class);

            } else if (sen.getSensorType().equals(SensorType.telecontrolSensor)) {
                intent = new Intent(context, TelecontrolSensorOption.class);

            } else {
                intent = new Intent(context, SensorConfOption.class);
            }

            if (intent != null) {
                intent.putExtra("vhome.data.device.did", did);
                intent.putExtra("vhome.data.device.jid", nid);
                // The screen receives sen.specialize() rather than sen itself, together with did
                // and nid under the plain string keys.
                intent.putExtra("vhome.data.class", sen.specialize());

                context.startActivity(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * Same route as startRemotePick, but in view mode and without waiting for a result.
     */
    public static boolean openRemoteControl(Context context, String nid, String did, RemoteDevice dev) {
        Intent intent = createRemoteIntent(context, nid, did, dev.getSubDid(),
                dev.getAddr(), dev.getCode(), dev.getType(), dev.getName(), dev.getGcode());

        if (intent != null) {

            intent.putExtra("INTENT_UISTATE_KEY", EditMode.view.toString());
            intent.putExtra(IntentKey.id.getKey5(), dev.getPid());
            context.startActivity(intent);

            return true;
        }

        return false;
    }

    /**
     * Opens a sub-device screen chosen by the DeviceInfo2 type and returns whether it was handled.
     * A null dev, a null subDid, or a type outside the three groups returns false without starting
     * anything. name and type are used only by the live-camera branch; the others take the display
     * text and type from dev.
     */
    public static boolean openDeviceByType(Context context, String nid, String did, String name, int type, DeviceInfo2 dev) {
        if (dev != null && dev.getSubDid() != null) {
            // IPC and camera sub-devices share the player, and this launch sets no isPlay extra.
            if (DeviceCapabilityUtils.isIpcSubDevice(dev.getDeviceType()) ||
                    DeviceCapabilityUtils.isCameraSubDevice(dev.getDeviceType())) {
                Intent intent = new Intent(context, IpcPlayer.class);
                intent.putExtra(IntentKey.nid.getKey5(), nid);
                intent.putExtra(IntentKey.did.getKey5(), did);
                intent.putExtra(IntentKey.subDid.getKey5(), dev.getSubDid());
                intent.putExtra(IntentKey.name.getKey5(), dev.getDisplayText());
                intent.putExtra(IntentKey.type.getKey5(), dev.getDeviceType());

                context.startActivity(intent);

            } else if (DeviceCapabilityUtils.isLiveCamSubDevice(dev.getDeviceType())) {
                // openLiveCamIntent gives a bare intent, so every extra is added here.
                Intent intent = openLiveCamIntent(context);
                intent.putExtra(IntentKey.did.getKey5(), did);
                intent.putExtra(IntentKey.nid.getKey5(), nid);
                intent.putExtra(IntentKey.subDid.getKey5(), dev.getSubDid());
                intent.putExtra(IntentKey.name.getKey5(), name);
                intent.putExtra(IntentKey.type.getKey5(), type);

                context.startActivity(intent);
                // This branch starts the player and then returns false, unlike the other two
                // launching branches, which return true.
                return false;
            } else if (DeviceCapabilityUtils.isApSubDevice(dev.getDeviceType())) {
                Intent intent = new Intent(context, SensorAp.class);

                intent.putExtra(IntentKey.nid.getKey5(), nid);
                intent.putExtra(IntentKey.did.getKey5(), did);
                intent.putExtra(IntentKey.subDid.getKey5(), dev.getSubDid());
                intent.putExtra(IntentKey.name.getKey5(), dev.getDisplayText());
                // The code is found by turning the int device type into a decimal string for
                // SubDev.getSubDev and sending that SubDev's code. For example, type 5 becomes the
                // string "5".
                intent.putExtra(IntentKey.code.getKey5(), SubDev.getSubDev("" + dev.getDeviceType()).getCode());

                context.startActivity(intent);
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 跳转到选择对应传感器类型时的界面
     *
     * @param mac     传感器的mac
     * @param type    对应 SensorType 的 value
     */
    public static boolean openSensorLinkageByType(Context context, String nid, String did, String mac, String type) {
        Intent intent = null;

        // Unlike openSensorLinkage, this works from the raw type string and opens the screen in
        // add mode. Any non-null type that matches no listed value also goes to
        // DoorBellSensorLinkage, so only a null type returns false.
        if (type != null) {

            if (type.equals(SensorType.beamSensor.getValue())) {
                intent = new Intent(context, BeamSensorLinkage.class);

            } else if (type.equals(SensorType.doorbellSensor.getValue())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (type.equals(SensorType.doorSensor.getValue())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (type.equals(SensorType.emergencyBtnSensor.getValue())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (type.equals(SensorType.humitureSensor.getValue())) {
                intent = new Intent(context, HumitureSensorLinkage.class);

            } else if (type.equals(SensorType.infraredSensor.getValue())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (type.equals(SensorType.smogSensor.getValue())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else if (type.equals(SensorType.telecontrolSensor.getValue())) {
                intent = new Intent(context, TelecontrolSensorLinkage.class);

            } else if (type.equals(SensorType.switchSensor.getValue())) {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            } else {
                intent = new Intent(context, DoorBellSensorLinkage.class);

            }

            if (intent != null) {

                // 255 marks add here, against 254 for edit in openSensorLinkage. No linkage object
                // is sent, only mac and type.
                intent.putExtra("linkage_type", 255);//addLinkage
                intent.putExtra("vhome.data.device.did", did);
                intent.putExtra("vhome.data.device.jid", nid);
                intent.putExtra("vhome.data.device.mac", mac);
                intent.putExtra("vhome.data.device.type", type);

                context.startActivity(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * Starts the remote-control screen in add mode with gcode null. For air conditioning this
     * opens RCModeAirConditioning, unless the context is exactly AddRC, which opens ArcBrandList.
     * No pid is sent, and false means the type had no screen.
     */
    public static boolean openRemoteAdd(Context context, String nid, String did, String subDid,
                                        String addr, String code, String type, String name) {
        Intent intent = createRemoteIntent(context, nid, did, subDid, addr, code, type, name, null);

        if (intent != null) {
            intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Returns an intent for LiveCamPlayer2 with no extras; callers such as openDeviceByType add
     * the identifiers themselves.
     */
    public static Intent openLiveCamIntent(Context context) {
        return new Intent(context, LiveCamPlayer2.class);
    }

}
