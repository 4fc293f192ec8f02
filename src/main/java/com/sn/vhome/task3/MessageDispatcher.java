/*
 * Receives chat messages from the connection, queues them, and on one worker thread routes each
 * message by its extension types to the UI, device and model event dispatchers. processPacket only
 * appends to packetQueue and wakes the worker. run takes the head message and may unpack a
 * Base64-and-gzip batch of inner messages. Each message then goes through handleMessage and
 * dispatchPacketExtension, which picks one handler per extension. Most handlers report the shared
 * currentPacket field rather than their own argument, so currentPacket must be set before
 * handleMessage runs, and batchMode tells the sensor branches whether the message came out of a
 * batch.
 */
package com.sn.vhome.task3;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.panel.SwitchState;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.StreamInfo;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xmpp.extension.ConflictExtension;
import com.sn.vhome.xmpp.extension.CreateVote;
import com.sn.vhome.xmpp.extension.DeleteVote;
import com.sn.vhome.xmpp.extension.DetailVote;
import com.sn.vhome.xmpp.extension.GroupInfo;
import com.sn.vhome.xmpp.extension.GroupMessageExtension;
import com.sn.vhome.xmpp.extension.PhoneEntry;
import com.sn.vhome.xmpp.extension.PrivateDataConf;
import com.sn.vhome.xmpp.extension.SubmitVote;
import com.sn.vhome.xmpp.ext.operation.OperationExtension;
import com.sn.vhome.iq.element.AttributeElement;
import com.sn.vhome.iq.element.DevinfNameElement;
import com.sn.vhome.iq.element.DevinfNowElement;
import com.sn.vhome.iq.element.ElementHolderIq;
import com.sn.vhome.iq.element.ElementInfoIq;
import com.sn.vhome.iq.element.ElementNode;
import com.sn.vhome.iq.element.ElementWrapperIq;
import com.sn.vhome.iq.element.GenericElementIq;
import com.sn.vhome.iq.element.PropertyElementIq;
import com.sn.vhome.iq.element.SensorElement;
import com.sn.vhome.iq.element.SlotNickElement;
import com.sn.vhome.iq.element.SlotStatusElement;
import com.sn.vhome.iq.element.SlotTargetElement;
import com.sn.vhome.packet.BlacklistElement;
import com.sn.vhome.packet.CardElement;
import com.sn.vhome.packet.ChannelIq;
import com.sn.vhome.packet.ChannelOpIq;
import com.sn.vhome.packet.ConfigureElement;
import com.sn.vhome.packet.ContactBase;
import com.sn.vhome.packet.ContactItem;
import com.sn.vhome.packet.ContactRecord;
import com.sn.vhome.packet.ElementBase;
import com.sn.vhome.packet.ElementPacket;
import com.sn.vhome.packet.GroupContact;
import com.sn.vhome.packet.IdentityIq;
import com.sn.vhome.packet.ModeAssignIq;
import com.sn.vhome.packet.ModeIq;
import com.sn.vhome.packet.MucIq;
import com.sn.vhome.packet.Pair;
import com.sn.vhome.packet.PairPacket;
import com.sn.vhome.packet.PresenceIq;
import com.sn.vhome.packet.PresenceTargetIq;
import com.sn.vhome.packet.ProfileIq;
import com.sn.vhome.packet.ResultVersionIq;
import com.sn.vhome.packet.ScopeIq;
import com.sn.vhome.packet.ServerInfoIq;
import com.sn.vhome.packet.SubscriptionElement;
import com.sn.vhome.packet.TokenPairIq;
import com.sn.vhome.packet.UpdateIq;
import com.sn.vhome.packet.VersionMessageIq;
import com.sn.vhome.net.message.ChannelList;
import com.sn.vhome.net.message.ControlParams;
import com.sn.vhome.net.message.DeviceMove;
import com.sn.vhome.net.message.ExtendedOperation;
import com.sn.vhome.net.message.FirmwareAction;
import com.sn.vhome.net.message.IoConfig;
import com.sn.vhome.net.message.MotionSettings;
import com.sn.vhome.net.message.NetElementBase;
import com.sn.vhome.net.message.NetQueryBase;
import com.sn.vhome.net.message.OperationParams;
import com.sn.vhome.net.message.PairParams;
import com.sn.vhome.net.message.ParamSet;
import com.sn.vhome.net.message.PreviewQuery;
import com.sn.vhome.net.message.RecordSettings;
import com.sn.vhome.net.message.ResolutionParams;
import com.sn.vhome.net.message.ResultInfo;
import com.sn.vhome.net.message.ResultStatus;
import com.sn.vhome.net.message.SettingsValue;
import com.sn.vhome.iq.device.DeviceModelIq;
import com.sn.vhome.iq.sensor.SensorDataIq;
import com.sn.vhome.iq.sensor.SensorExtraIq;
import com.sn.vhome.iq.sensor.SensorLabelIq;
import com.sn.vhome.iq.sensor.SensorPairIq;
import com.sn.vhome.iq.sensor.SensorStatusIq;
import com.sn.vhome.xmpp.ext.status.DetailedStatusExtension;
import com.sn.vhome.xmpp.ext.status.StatusExtension;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements PacketListener so the connection can feed it messages, and Runnable so the same
 * object serves as the body of its own worker thread.
 */
public class MessageDispatcher implements Runnable, PacketListener {

	// 当前处理的消息来自 urn:nexuc:message 打包消息体
	private boolean batchMode = false;

	/**
	 * Thread created and started in the constructor; it runs run() and therefore every handler
	 * below.
	 */
	private Thread worker = null;
	/**
	 * Shared by the delivery thread (processPacket) and the worker. Each access is inside
	 * synchronized(packetQueue), and the same monitor is used for wait and notifyAll. A message
	 * stays in the list until it is fully handled, so the head is the one in progress.
	 */
	private List<Message> packetQueue = new ArrayList<Message>();
	/**
	 * Loop condition of run(); nothing shown here sets it back to false.
	 */
	private boolean running = false;
	/**
	 * Connection manager used for keepAlive and acceptPing around each message, and for getService
	 * when account strings are mapped to device uids.
	 */
	private XmppManager callback;

	/**
	 * Message the handlers report: the dequeued message, or during a batch the inner message being
	 * handled. It is written in run and handleNexucMessage and read by the handlers, all on the
	 * worker thread.
	 */
	private Message currentPacket;

	/**
	 * Starts the worker immediately, so a message passed to processPacket right after construction
	 * is picked up without a further call.
	 */
	public MessageDispatcher(XmppManager callback) {
		this.callback = callback;
		worker = new Thread(this);
		// Must be set before start(); otherwise the new thread could test running as false and
		// leave run() at once.
		running = true;
		worker.start();
	}

	/**
	 * Base64 解码并解压消息体，解析出其中所有的 message 包
	 * @param xml
	 * @return 解析失败时返回 null
	 */
	private List<Message> parseMessages(String xml)
	{
		try
		{
			// Base64 decoding followed by gzip decompression. Malformed input throws, lands in one
			// of the catch blocks below and makes the method return null.
			byte[] gzipBytes = Base64.decode(xml, 2);
			String content = TextHelper.decompressGzip(gzipBytes);
			// The whole decompressed batch is logged at info level under AcceptEventTask's tag.
			Logger.info(AcceptEventTask.TAG, content);

			List<Message> result = new ArrayList<Message>();
			// A fresh namespace-aware pull parser is built for each batch and reads the
			// decompressed text.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(content));

            int eventType = parser.getEventType();

            // Visits every start tag in document order. Each tag named "message" is parsed into a
            // Message by PacketParserUtils, and any other tag, such as a wrapping root, is stepped
            // over. Text with no message element yields an empty list, not null.
            do
            {
            	if (eventType == XmlPullParser.START_TAG) {
            		String name = parser.getName();
            		if(name.equals("message"))
            		{
            			result.add((Message)PacketParserUtils.parseMessage(parser));
            		}
            	}
            	eventType = parser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);

			return result;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (XmlPullParserException ex)
        {
            ex.printStackTrace();
        }

		catch (Exception ex)
        {
            ex.printStackTrace();
        }

		// Reached only after an exception; the caller treats null as "drop the whole batch".
		return null;
	}

	/**
	 * 群组变化：按条目类型分发群授权、群删除或群新增
	 * @param mucIq
	 */
	private void handleAppDataChange(MucIq mucIq) {
		// The item's runtime class picks the event: ContactRecord gives GroupGrant, GroupContact
		// gives GroupDestroy and ContactItem gives GroupPresence. A null item or any other class
		// dispatches nothing, and the first matching test wins.
		ContactBase contactBase = mucIq.getItem();
		if (contactBase instanceof ContactRecord) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.GroupGrant);
		} else if (contactBase instanceof GroupContact) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.GroupDestroy);
		} else if (contactBase instanceof ContactItem) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.GroupPresence);
		}
	}

	private void handleMmiHostTimerest(TokenPairIq tokenPairIq) {
		// As in most handlers here, the argument only selects this method. The UI dispatcher
		// receives the whole currentPacket, not the extension object.
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiHostTimerest);
	}

	private void handleMmiUpgrade(UpdateIq updateIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiUpgrade);
	}

	private void handleUpgradeResult(ResultVersionIq resultVersionIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.UpgradeResult);
	}

	private void handleUpgradeInfo(VersionMessageIq versionMessageIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.UpgradeInfo);
	}

	/**
	 * 远端配置信息
	 * @param serverInfoIq
	 */
	private void handleFwConf(ServerInfoIq serverInfoIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.FWConf);
	}

	private void handleGatewayConfigure(PairPacket pairPacket) {
		// A null pair fails instanceof, so such a packet raises no event.
		if (pairPacket.getPair() instanceof Pair) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiGatewayConfigure);
		}
	}

	/**
	 * 按元素类型分发订阅、名片、黑名单或配置事件
	 * @param packet
	 */
	private void handleBatch(ElementPacket packet) {
		// The first matching element class wins. An element of any other class, or a null element,
		// is dropped without an event.
		ElementBase element = packet.getElement();
		if (element instanceof SubscriptionElement) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiHostSubscription);
		} else if (element instanceof CardElement) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiHostCard);
		} else if (element instanceof BlacklistElement) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiHostBlacklist);
		} else if (element instanceof ConfigureElement) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiHostConfigure);
		}
	}

	private void handleMmiHostKick(ModeIq modeIq) {
		// Other ModeIq subtypes are ignored.
		if (modeIq instanceof ModeAssignIq) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiHostKick);
		}
	}

	/**
	 * PresenceIq 只有标识为全零地址时才分发 HostBehavior
	 * @param identityIq
	 */
	private void handleHostBehavior(IdentityIq identityIq) {
		if (identityIq instanceof PresenceIq) {
			// Only a PresenceIq whose identity equals this fixed literal raises HostBehavior; a
			// PresenceIq with any other identity dispatches nothing.
			if (StringUtils.equalsNullSafe("00:00:00:00:00:00", ((PresenceIq) identityIq).getIdentity())) {
				UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.HostBehavior);

				Logger.debug("HostBehavior", "HostBehavior is droped !");
			}
		} else if (identityIq instanceof ProfileIq) {
			// ProfileIq raises HostOnlRequest, and an IdentityIq of any other class is ignored.
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.HostOnlRequest);
		}
	}

	private void handleMmiRosterCard(ScopeIq scopeIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiRosterCard);
	}

	private void handleMmiHostClear(ChannelOpIq channelOpIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiHostClear);
	}

	private void handleMmiHostConfigure(ChannelIq channelIq) {
		// Uses the same MessageType as the ConfigureElement branch of handleBatch, so the UI sees
		// ChannelIq and ConfigureElement updates under one type.
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiHostConfigure);
	}

	private void handleMmiRosterCardUpdate(PresenceTargetIq presenceTargetIq) {
		// Shares MmiRosterCard with handleMmiRosterCard, so ScopeIq and PresenceTargetIq both
		// reach the UI as that one event type.
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiRosterCard);
	}

	private void handleBindPhone(PhoneEntry phoneEntry) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.BindPhone);
	}

	private void handleIpcAlarm(MotionSettings motionSettings) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.IpcAlarm);
	}

	/**
	 * IPC布防信息改变
	 * @param recordSettings
	 */
	private void handleIpcDefenceModify(RecordSettings recordSettings) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.IPCDefenceModify);
	}

	/**
	 * 更新设备、删除设备及设备状态上报通知
	 * @param netElementBase
	 */
	private void handleDeviceChange(NetElementBase netElementBase) {
		// PairParams gives DeviceModify, OperationParams gives DeviceRemove and FirmwareAction
		// gives DeviceStateReport. Any other NetElementBase class produces no event.
		if (netElementBase instanceof PairParams) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.DeviceModify);
		} else if (netElementBase instanceof OperationParams) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.DeviceRemove);
		} else if (netElementBase instanceof FirmwareAction) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.DeviceStateReport);
		}
	}

	/**
	 * MediaCalendar改变
	 * @param extendedOperation
	 */
	private void handleMediaCalendar(ExtendedOperation extendedOperation) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MediaCalendar);
	}

	private void handleIpcMove(DeviceMove deviceMove) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.IPCMove);
	}

	/**
	 * The acknowledgement message itself goes to EventDispatcher's media listeners, not to the UI.
	 */
	private void handleDefenceAck(ResultStatus resultStatus) {
		EventDispatcher.getInstance().notifyMessage((org.jivesoftware.smack.c.h) currentPacket);
	}

	/**
	 * 解析主机信息回执中的布防模式和录像状态并通知
	 * @param resultInfo
	 */
	private void handleResultInfo(ResultInfo resultInfo) {

		try
		{
			// The account string from the current message is mapped to the host uid stored by
			// DeviceDataManager. During a batch this is the inner message, not the wrapper.
			String account = JidUtils.stripVhomeDomain(currentPacket.x());
			DeviceDataManager deviceDataManager = DeviceDataManager.getInstance(callback.getService());
			String hostUid = deviceDataManager.getDeviceUid(account);

			String username = resultInfo.getId();
			String savepath = resultInfo.getName();
			// Level and reason arrive as strings parsed with Integer.valueOf. A non-numeric or
			// null value throws, the catch below prints it, and no notification is sent.
			int status = Integer.valueOf(resultInfo.getLevel());
			DefenceMode defenceMode = DefenceMode.manual;
			// Reason 0 maps to manual and 1 to defencing. Any other number keeps the manual
			// default instead of failing.
			switch (Integer.valueOf(resultInfo.getReason())) {
				case 0:
					defenceMode = DefenceMode.manual;
					break;
				case 1:
					defenceMode = DefenceMode.defencing;
					break;
				default:
					break;
			}
			RecordState recordState;
			// Unlike reason, an unknown level is an error: it throws and notifyDefenceState is
			// skipped. Reason "1" with level "1" gives defencing and recording; reason "7" with
			// level "0" gives manual and none; level "2" sends nothing.
			switch (status) {
				case 0:
					recordState = RecordState.none;
					break;
				case 1:
					recordState = RecordState.recording;
					break;
				default:
					throw new Exception("Unknow RecordStatus :" + status);
			}

			// Goes to EventDispatcher rather than the UI dispatcher, with the id passed as
			// username and the name as savepath.
			EventDispatcher.getInstance().notifyDefenceState(hostUid, username, savepath, defenceMode, recordState);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void handleIpcSensModify(ParamSet paramSet) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.IPCSensModify);
	}

	private void handleIpcVideoQualityModify(ResolutionParams resolutionParams) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.IPCVideoQualityModify);
	}

	private void handleIpcVolumeModify(IoConfig ioConfig) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.IPCVolumeModify);
	}
	/**
	 * 媒体文件删除
	 * @param channelList
	 */
	private void handleMediaFileDelete(ChannelList channelList) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MediaFileDelete);
	}

	private void handlePicPreview(PreviewQuery previewQuery) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.PicPreView);
	}

	private void handleShareIpc(NetQueryBase netQueryBase) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.ShareIPC);
	}
	/**
	 * 删除存储文件
	 * @param controlParams
	 */
	private void handleStorageFileDelete(ControlParams controlParams) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.StorageFileDelete);
	}

	private void handleStorageAlarm(SettingsValue settingsValue) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.StorageAlarm);
	}

	private void handleHostCard(GroupInfo groupInfo) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.HostCard);
	}

	/**
	 * 将设备模型数据交给 ModelHub
	 * @param deviceModelIq
	 */
	private void handleDeviceModel(DeviceModelIq deviceModelIq) {
		// Only the StreamInfo model goes to ModelHub. currentPacket is not used and no UI event is
		// raised.
		StreamInfo streamInfo = deviceModelIq.getModel();
		ModelHub.getInstance().notifyPayload(streamInfo);
	}

	private void handleNeSubDevChange(SensorPairIq sensorPairIq) {
		// The UI event is sent before the pairing notice below, so UI listeners hear of the change
		// first.
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.NeSubDevChange);
		// a sensor has joined the gateway: the page that paired it hears its id and code
		String account = JidUtils.stripVhomeDomain(currentPacket.x());
		EventDispatcher3.getInstance().notifySubDevicePaired(DeviceDataManager.getInstance(callback.getService()).getDeviceUid(account),
				sensorPairIq.getKey(), sensorPairIq.getValue());
	}

	private void handleNeSubDev(SensorExtraIq sensorExtraIq) {
		// Only the exact, case-sensitive value "del" counts as deletion. null, "DEL" or any other
		// value is reported as NeSubDevModify.
		if (sensorExtraIq.getValue() != null && "del".equals(sensorExtraIq.getValue())) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.NeSubDevDel);
		} else {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.NeSubDevModify);
		}
	}

	private void handleSceneAlarm(SensorDataIq sensorDataIq) {
		// The SensorDataIq reaching here may already have had setEnabled(true) applied by
		// dispatchPacketExtension in batch mode.
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SceneAlarm);
	}


	private void handleSceneEnable(SensorLabelIq sensorLabelIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SceneEnable);
	}
	/**
	 * 场景删除、新增，其余视为修改
	 * @param sensorStatusIq
	 */
	private void handleSceneStatus(SensorStatusIq sensorStatusIq) {
		// Exact, case-sensitive comparison: "del" gives SceneDel and "add" gives SceneAdd. null or
		// anything else, such as "ADD" or "update", gives SceneModify.
		if (sensorStatusIq.getState() != null && "del".equals(sensorStatusIq.getState())) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SceneDel);
		} else if (sensorStatusIq.getState() != null && "add".equals(sensorStatusIq.getState())) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SceneAdd);
		} else {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SceneModify);
		}
	}

	private void handleSwitchInfo(ElementWrapperIq elementWrapperIq) {
		ElementNode elementNode = elementWrapperIq.getNode();
		// DevinfNowElement goes to the UI as SwitchBaseInfoNow. Node classes other than this and
		// DevinfNameElement, and a null node, dispatch nothing.
		if (elementNode instanceof DevinfNowElement) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SwitchBaseInfoNow);
		} else if (elementNode instanceof DevinfNameElement) {
			// A device name element is reported through CallbackDispatcher as the device's new name,
			// keyed by the device's uid, not through the UI dispatcher.
			String account = JidUtils.stripVhomeDomain(currentPacket.x());
			CallbackDispatcher.getInstance().notifySettingRemoved(DeviceDataManager.getInstance(callback.getService()).getDeviceUid(account), ((DevinfNameElement) elementNode).getName());
		}
	}

	private void handleLinkage(GenericElementIq genericElementIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.Linkage);
	}

	/**
	 * 传感器相关指令状态
	 * @param sensorElement
	 */
	private void handleSensor(SensorElement sensorElement) {
		// In batch mode the element reaching here has already been marked online by
		// dispatchPacketExtension.
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.Sensor);
	}

	/**
	 * slotnick、target、slotstatus 变化
	 * @param channelIq
	 */
	private void handleSlotInfo(ElementHolderIq channelIq) {
		// SlotNickElement gives SlotInfo, SlotTargetElement gives SlotTask and SlotStatusElement
		// gives SlotStatus. Any other element, or null, is dropped.
		AttributeElement element = channelIq.getElement();
		if (element instanceof SlotNickElement) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SlotInfo);
		} else if (element instanceof SlotTargetElement) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SlotTask);
		} else if (element instanceof SlotStatusElement) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SlotStatus);
		}
	}

	private void handleSwitchTaskMod(PropertyElementIq propertyElementIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SwtichTaskMod);
	}

	private void handleSwitchTaskOp(ElementInfoIq elementInfoIq) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SwitchTaskOp);
	}

	private void handleDelPrvData(GroupMessageExtension groupMessageExtension) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.DelPrvData);
	}

	private void handleMmiRosterPortal(StatusExtension portalExtension) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.MmiRosterPortal);
	}

	private void handleDetailedStatus(DetailedStatusExtension detailedStatus) {
		// Routed to ModelEventHub with both the account string and its host uid. The last argument
		// is true only when the third value equals SwitchState.on's value, and any other value is
		// reported as false.
		String account = JidUtils.stripVhomeDomain(currentPacket.x());
		DeviceDataManager deviceDataManager = DeviceDataManager.getInstance(callback.getService());
		String hostUId = deviceDataManager.getDeviceUid(account);
		ModelEventHub.getInstance().notifyFlagged(account, hostUId, detailedStatus.getFirstValue(),
				detailedStatus.getSecondValue(), SwitchState.on.getValue().equals(detailedStatus.getThirdValue()));
	}

	private void handleLocalVhome(ConflictExtension conflictExtension) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.LocalVhome);
	}

	private void handleAppDataOp(OperationExtension extension) {
		// Same rule as handleSceneStatus: exact "del" gives AppDataDel and exact "add" gives
		// AppDataAdd. Everything else, null included, gives AppDataModify.
		if (extension.getValueD() != null && "del".equals(extension.getValueD())) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.AppDataDel);
		} else if (extension.getValueD() != null && "add".equals(extension.getValueD())) {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.AppDataAdd);
		} else {
			UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.AppDataModify);
		}
	}

	private void handleSetPrvData(PrivateDataConf privateDataConf) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.SetPrvData);
	}

	private void handleVoteCreate(CreateVote createVote) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.VoteCreate);
	}
	
	private void handleVoteDelete(DeleteVote deleteVote) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.VoteDelete);
	}
	
	private void handleVoteResult(DetailVote detailVote) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.VoteResult);
	}
	
	private void handleVoteSubmit(SubmitVote submitVote) {
		UiEventDispatcher.getInstance().dispatch(currentPacket, MessageType.VoteSubmit);
	}

	private void handleMessage(Message message) {
		// Chat and group chat messages are reported as Groupchat first, and their extensions are
		// still dispatched afterwards, so one message can raise several events. Other message
		// types skip this step.
		if (message.getType() == Message.Type.groupchat || message.getType() == Message.Type.chat) {
			handleGroupchat(message);
		}

		// Every extension is handled in collection order. Extensions of type
		// org.jivesoftware.a.b.d are only logged at debug level, and all others go through
		// dispatchPacketExtension.
		Collection<org.jivesoftware.smack.c.n> extensions = message.z();
		for (org.jivesoftware.smack.c.n extension : extensions) {
			if (extension instanceof org.jivesoftware.a.b.d) {
				org.jivesoftware.a.b.d delay = (org.jivesoftware.a.b.d) extension;
				Logger.debug(AcceptEventTask.TAG, delay.f().getTime() + "");
			} else {
				dispatchPacketExtension(extension);
			}
		}
	}

	private void handleGroupchat(Message message) {
		// Passes the message argument, which in both call paths is the same object as
		// currentPacket at this point.
		UiEventDispatcher.getInstance().dispatch(message, MessageType.Groupchat);
	}

	private void handleNexucMessage(org.jivesoftware.smack.c.j nexucPacket)
	{
		// Set before parsing so the sensor branches of every inner message see batch mode; run
		// resets it to false for plain messages.
		this.batchMode = true;
		// A null result means decoding or parsing failed, and the whole batch is dropped without
		// an event. An empty list does nothing.
		List<Message> messages = parseMessages(nexucPacket.b());
		if (messages == null) {
			return;
		}
		for (Message message : messages)
		{
			// Handlers read currentPacket, so it is pointed at each inner message in turn and is
			// left on the last one after the loop. Inner messages go straight to handleMessage, so
			// a batch nested inside a batch is not unpacked again.
			currentPacket = message;
			handleMessage(message);
		}
	}

	private void dispatchPacketExtension(org.jivesoftware.smack.c.n extension) {
		// An instanceof ladder where the first matching test wins. For a class that is a subtype
		// of two tested types the earlier branch decides, so reordering branches can change
		// routing. An extension that matches no branch is ignored.
		if (extension instanceof PresenceTargetIq) {
			handleMmiRosterCardUpdate((PresenceTargetIq) extension);
		} else if (extension instanceof GroupInfo) {
			handleHostCard((GroupInfo) extension);
		} else if (extension instanceof CreateVote) {
			handleVoteCreate((CreateVote) extension);
		} else if (extension instanceof SubmitVote) {
			handleVoteSubmit((SubmitVote) extension);
		} else if (extension instanceof DetailVote) {
			handleVoteResult((DetailVote) extension);
		} else if (extension instanceof DeleteVote) {
			handleVoteDelete((DeleteVote) extension);
		} else if (extension instanceof ElementPacket) {
			handleBatch((ElementPacket) extension);
		} else if (extension instanceof ModeIq) {
			handleMmiHostKick((ModeIq) extension);
		} else if (extension instanceof PairPacket) {
			handleGatewayConfigure((PairPacket) extension);
		} else if (extension instanceof UpdateIq) {

			handleMmiUpgrade((UpdateIq) extension);
		} else if (extension instanceof VersionMessageIq) {
			handleUpgradeInfo((VersionMessageIq) extension);
		} else if (extension instanceof ResultVersionIq) {
			handleUpgradeResult((ResultVersionIq) extension);
		} else if (extension instanceof IdentityIq) {
			handleHostBehavior((IdentityIq) extension);
		} else if (extension instanceof ChannelOpIq) {
			handleMmiHostClear((ChannelOpIq) extension);
		} else if (extension instanceof ChannelIq) {
			handleMmiHostConfigure((ChannelIq) extension);
		} else if (extension instanceof TokenPairIq) {
			handleMmiHostTimerest((TokenPairIq) extension);
		} else if (extension instanceof MucIq) {
			handleAppDataChange((MucIq) extension);
		} else if (extension instanceof PhoneEntry) {
			handleBindPhone((PhoneEntry) extension);
		} else if (extension instanceof ElementHolderIq) {
			handleSlotInfo((ElementHolderIq) extension);
		} else if (extension instanceof ElementWrapperIq) {
			handleSwitchInfo((ElementWrapperIq) extension);
		} else if (extension instanceof PropertyElementIq) {
			handleSwitchTaskMod((PropertyElementIq) extension);
		} else if (extension instanceof ElementInfoIq) {
			handleSwitchTaskOp((ElementInfoIq) extension);
		} else if (extension instanceof NetElementBase) {
			handleDeviceChange((NetElementBase) extension);
		} else if (extension instanceof ChannelList) {
			handleMediaFileDelete((ChannelList) extension);
		} else if (extension instanceof ControlParams) {
			handleStorageFileDelete((ControlParams) extension);
		} else if (extension instanceof SettingsValue) {
			handleStorageAlarm((SettingsValue) extension);
		} else if (extension instanceof ConflictExtension) {
			handleLocalVhome((ConflictExtension) extension);
		} else if (extension instanceof MotionSettings) {
			handleIpcAlarm((MotionSettings) extension);
		} else if (extension instanceof PreviewQuery) {
			handlePicPreview((PreviewQuery) extension);
		} else if (extension instanceof DeviceMove) {
			handleIpcMove((DeviceMove) extension);
		} else if (extension instanceof ResultStatus) {
			handleDefenceAck((ResultStatus) extension);
		} else if (extension instanceof RecordSettings) {
			handleIpcDefenceModify((RecordSettings) extension);
		} else if (extension instanceof ResultInfo) {
			handleResultInfo((ResultInfo) extension);
		} else if (extension instanceof IoConfig) {
			handleIpcVolumeModify((IoConfig) extension);
		} else if (extension instanceof ResolutionParams) {
			handleIpcVideoQualityModify((ResolutionParams) extension);
		} else if (extension instanceof ParamSet) {
			handleIpcSensModify((ParamSet) extension);
		} else if (extension instanceof SensorElement) {
			SensorElement element = (SensorElement) extension;
			// In a batch every SensorElement is marked online before dispatch. Outside a batch the
			// parsed value is left as it is.
			if (batchMode) {
				element.setOnline(true);
			}
			handleSensor(element);
		} else if (extension instanceof GenericElementIq) {
			handleLinkage((GenericElementIq) extension);
		} else if (extension instanceof NetQueryBase) {
			handleShareIpc((NetQueryBase) extension);
		} else if (extension instanceof StatusExtension) {
			handleMmiRosterPortal((StatusExtension) extension);
		} else if (extension instanceof DetailedStatusExtension) {
			handleDetailedStatus((DetailedStatusExtension) extension);
		} else if (extension instanceof ScopeIq) {
			handleMmiRosterCard((ScopeIq) extension);
		} else if (extension instanceof ServerInfoIq) {
			handleFwConf((ServerInfoIq) extension);
		} else if (extension instanceof ExtendedOperation) {
			handleMediaCalendar((ExtendedOperation) extension);
		} else if (extension instanceof DeviceModelIq) {
			handleDeviceModel((DeviceModelIq) extension);
		} else if (extension instanceof SensorLabelIq) {
			handleSceneEnable((SensorLabelIq) extension);
		} else if (extension instanceof SensorDataIq) {
			SensorDataIq sensorDataIq = (SensorDataIq) extension;

			if (batchMode) {
				// Same batch rule for SensorDataIq: enabled is forced to true only for batched
				// messages.
				sensorDataIq.setEnabled(true);
			}

			handleSceneAlarm(sensorDataIq);
		} else if (extension instanceof SensorExtraIq) {
			handleNeSubDev((SensorExtraIq) extension);
		} else if (extension instanceof SensorStatusIq) {
			handleSceneStatus((SensorStatusIq) extension);
		} else if (extension instanceof PrivateDataConf) {
			handleSetPrvData((PrivateDataConf) extension);
		} else if (extension instanceof GroupMessageExtension) {
			handleDelPrvData((GroupMessageExtension) extension);
		} else if (extension instanceof SensorPairIq) {
			handleNeSubDevChange((SensorPairIq) extension);
		} else if (extension instanceof OperationExtension) {
			handleAppDataOp((OperationExtension) extension);
		}
	}

	@Override
	public void processPacket(Packet packet) {
		// Runs on the packet delivery thread and only appends and wakes the worker, so handling
		// never blocks delivery. Every packet is cast to Message, so a non-Message packet throws
		// ClassCastException here.
		synchronized (packetQueue) {
			packetQueue.add((Message)packet);
			// Wakes the worker from wait(1000) early instead of letting it sit out the rest of the
			// second.
			packetQueue.notifyAll();
		}
	}

	/**
	 * Worker loop started by the constructor. It takes the head of the queue, handles it fully,
	 * and only then removes it, so messages are processed one at a time in arrival order. When the
	 * queue is empty it waits up to one second for a new message before checking again. An
	 * interrupt ends the loop for good.
	 */
	@Override
	public void run() {
		try
		{
	        while (running)
	        {
	            Message xmppMessage = null;
	            synchronized (packetQueue)
	            {
		            // wait releases the packetQueue monitor, so processPacket can add a message
		            // while the worker sleeps. After a timeout or wake-up the loop simply checks
		            // the queue again.
		            if (packetQueue.size() > 0)
		            	xmppMessage = packetQueue.get(0);
		            else
		            	packetQueue.wait(1000);
	            }
	            // Handled outside the lock, so the delivery thread can queue the next message meanwhile.
		            if (xmppMessage != null)
		            {
                        // Set before any handler runs, because the handlers report this field
                        // rather than their argument.
                        this.currentPacket = xmppMessage;

                        // Called for every dequeued message, before it is handled and whether or
                        // not it is a batch.
                        callback.keepAlive();
						// 命名空间为 urn:nexuc:message 的消息体内打包了多条消息
						org.jivesoftware.smack.c.j nexucPacket = xmppMessage.c(null);
						// The null checks skip a message without such a packet, or one whose c()
						// is null. Only an exact match of "urn:nexuc:message" selects batch
						// unpacking.
						if (nexucPacket != null && nexucPacket.c() != null && nexucPacket.c().equals("urn:nexuc:message"))
						{
							handleNexucMessage(nexucPacket);
						}
						else
						{
							// batchMode keeps its last value between messages, so it is reset
							// here. Without the reset, a plain message after a batch would have
							// its sensor flags forced on.
							this.batchMode = false;
							handleMessage(xmppMessage);
						}
						// Decided on the outer message only: for a batch the wrapper is checked,
						// not its inner messages.
						if (xmppMessage.o("ne:m-rs") == null) {
							callback.acceptPing();
						}
		            	synchronized (packetQueue) {
		            		// Removal happens only after handling finishes. remove(Object) drops
		            		// the first element equal to this message, which is the head taken
		            		// above.
		            		packetQueue.remove(xmppMessage);
		            	}
		            }
	        }
		}
        catch (InterruptedException ex)
        {
        	// Only InterruptedException is caught, and it ends the worker with no replacement
        	// thread. Any other exception thrown by a handler also leaves run(), so later queued
        	// messages are not handled.
        	ex.printStackTrace();
        }
	}
}
