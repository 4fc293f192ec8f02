/*
 * Maps each MessageType to a newly built MessageProcessor that parses and renders that kind of
 * message. The single static method switches over the type and returns one new handler object per
 * call. Nothing is cached or shared, so two lookups for the same type give two separate instances.
 * A type with no case falls to the default, and the method returns null.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.model.appdata.AddRemoteControlMessage;
import com.sn.vhome.model.appdata.DelRemoteControlMessage;
import com.sn.vhome.model.appdata.ModifyRemoteControlMessage;
import com.sn.vhome.model.b.event.DeviceModifyHandler;
import com.sn.vhome.model.b.event.DeviceRemoveHandler;
import com.sn.vhome.model.b.event.DeviceStateHandler;
import com.sn.vhome.model.b.event.IpcAlarmMessage;
import com.sn.vhome.model.b.event.IpcDefenceModifyMessage;
import com.sn.vhome.model.b.event.IpcMoveHandler;
import com.sn.vhome.model.b.event.IpcSensModifyHandler;
import com.sn.vhome.model.b.event.IpcVolumeHandler;
import com.sn.vhome.model.b.event.MediaCalendarHandler;
import com.sn.vhome.model.b.event.MediaFileDeleteHandler;
import com.sn.vhome.model.b.event.PicPreviewHandler;
import com.sn.vhome.model.b.event.ShareIpcHandler;
import com.sn.vhome.model.b.event.StorageAlarmHandler;
import com.sn.vhome.model.b.event.StorageFileDeleteHandler;
import com.sn.vhome.model.b.event.VideoQualityModifyHandler;
import com.sn.vhome.model.linkage.LinkageHandler;
import com.sn.vhome.model.linkage.SensorMessageHandler;
import com.sn.vhome.model.b.scene.SceneAddHandler;
import com.sn.vhome.model.b.scene.SceneAlarmHandler;
import com.sn.vhome.model.b.scene.SceneDelHandler;
import com.sn.vhome.model.b.scene.SceneEnableHandler;
import com.sn.vhome.model.b.scene.SceneModifyHandler;
import com.sn.vhome.model.b.scene.SubDevChangeHandler;
import com.sn.vhome.model.b.scene.SubDevDelHandler;
import com.sn.vhome.model.b.scene.SubDevModifyHandler;

/**
 * Has no fields; every use goes through the static method.
 */
public class HandlerFactory {
	/**
	 * Returns a new processor for the given type, or null when the switch has no case for it. A
	 * null type throws NullPointerException, because switching on a null enum value does. Example:
	 * createHandler(MessageType.UploadFile) and createHandler(MessageType.Groupchat) each return a
	 * new ChatMessageHandler.
	 */
	public static MessageProcessor createHandler(MessageType type) {
		// Stays null unless one of the cases below assigns it.
		MessageProcessor processor = null;
		switch (type) {
		// There is no break here, so UploadFile falls through and both types share the chat
		// handler.
		case UploadFile:
		case Groupchat:
			processor = new ChatMessageHandler();
			break;
		case GroupPresence:
			processor = new GroupPresenceHandler();
			break;
		case GroupGrant:
			processor = new GroupGrantHandler();
			break;
		case GroupDestroy:
			processor = new GroupDestroyMessageHandler();
			break;
		case LocalVhome:
			processor = new StreamConflictHandler();
			break;
		// HostCard and MmiHostCard are separate types served by separate classes, HostCardHandler
		// and HostCardHandler2. Changing one does not change the other.
		case HostCard:
			processor = new HostCardHandler();
			break;
		case MmiHostConfigure:
			processor = new HostConfigureHandler();
			break;
		case MmiUpgrade:
			processor = new UpgradeMessage();
			break;
		case BindPhone:
			processor = new BindPhoneNotice();
			break;
		case MmiHostBlacklist:
			processor = new HostBlacklistHandler();
			break;
		case UpgradeInfo:
			processor = new UpgradeInfoHandler();
			break;
		case UpgradeResult:
			processor = new UpgradeResultHandler();
			break;
		case MmiGatewayConfigure:
			processor = new MmiGatewayConfigureHandler();
			break;
		case MmiHostKick:
			processor = new HostKickHandler();
			break;
		case HostBehavior:
			processor = new HostBehaviorHandler();
			break;
		case MmiHostClear:
			processor = new HostClearHandler();
			break;
		case SwitchBaseInfoNow:
			processor = new SwitchNowHandler();
			break;
		case MmiHostTimerest:
			processor = new TimerestNotice();
			break;
		case VoteCreate:
			processor = new VoteCreateHandler();
			break;
		case VoteSubmit:
			processor = new VoteSubmitHandler();
			break;
		case VoteDelete:
			processor = new VoteDeleteHandler();
			break;
		case VoteResult:
			processor = new VoteResultHandler();
			break;
		// Some branches build classes named ...Message or ...Notice rather than ...Handler. Each
		// assignment compiles only because that class is a MessageProcessor.
		case IpcAlarm:
			processor = new IpcAlarmMessage();
			break;
		case Linkage:
			processor = new LinkageHandler();
			break;
		case Sensor:
			processor = new SensorMessageHandler();
			break;
		case MmiRosterCard:
			processor = new RosterCardNotice();
			break;
		case MmiHostSubscription:
			processor = new SubscriptionNotice();
			break;
		case MmiHostCard:
			processor = new HostCardHandler2();
			break;
		case MediaFileDelete:
			processor = new MediaFileDeleteHandler();
			break;
		case StorageFileDelete:
			processor = new StorageFileDeleteHandler();
			break;
		case PicPreView:
			processor = new PicPreviewHandler();
			break;
		case SlotInfo:
			processor = new SlotInfoMessage();
			break;
		case SlotTask:
			processor = new SlotTaskMessage();
			break;
		case SlotStatus:
			processor = new SlotStatusMessage();
			break;
		case SwtichTaskMod:
			processor = new SwitchTaskModHandler();
			break;
		case SwitchTaskOp:
			processor = new SwitchTaskOpHandler();
			break;
		case StorageAlarm:
			processor = new StorageAlarmHandler();
			break;
		case DeviceModify:
			processor = new DeviceModifyHandler();
			break;
		case DeviceRemove:
			processor = new DeviceRemoveHandler();
			break;
		case DeviceStateReport:
			processor = new DeviceStateHandler();
			break;
		case IPCMove:
			processor = new IpcMoveHandler();
			break;
		case IPCDefenceModify:
			processor = new IpcDefenceModifyMessage();
			break;
		case IPCVolumeModify:
			processor = new IpcVolumeHandler();
			break;
		case IPCSensModify:
			processor = new IpcSensModifyHandler();
			break;
		case IPCVideoQualityModify:
			processor = new VideoQualityModifyHandler();
			break;
		case ShareIPC:
			processor = new ShareIpcHandler();
			break;
		case HostOnlRequest:
			processor = new HostOnlineRequestHandler();
			break;
		case FWConf:
			processor = new FirmwareConfHandler();
			break;
		case SceneEnable:
			processor = new SceneEnableHandler();
			break;
		case SceneAdd:
			processor = new SceneAddHandler();
			break;
		case SceneDel:
			processor = new SceneDelHandler();
			break;
		case SceneModify:
			processor = new SceneModifyHandler();
			break;
		case SceneAlarm:
			processor = new SceneAlarmHandler();
			break;
		case NeSubDevDel:
			processor = new SubDevDelHandler();
			break;
		case NeSubDevModify:
			processor = new SubDevModifyHandler();
			break;
		case NeSubDevChange:
			processor = new SubDevChangeHandler();
			break;
		case MediaCalendar:
			processor = new MediaCalendarHandler();
			break;
		// Setting and deleting private data go to two different classes, PrvDataMessage and
		// PrivateDataHandler.
		case SetPrvData:
			processor = new PrvDataMessage();
			break;
		case DelPrvData:
			processor = new PrivateDataHandler();
			break;
		// The three AppData types map one-to-one onto the add, delete and modify classes imported
		// from the appdata package.
		case AppDataAdd:
			processor = new AddRemoteControlMessage();
			break;
		case AppDataDel:
			processor = new DelRemoteControlMessage();
			break;
		case AppDataModify:
			processor = new ModifyRemoteControlMessage();
			break;
		// Any type without a case ends here with processor still null, so callers must check the
		// result before using it.
		default:
			break;
		}
		// This is the single exit point; a null result is the only sign that a type has no
		// handler.
		return processor;
	}
}
