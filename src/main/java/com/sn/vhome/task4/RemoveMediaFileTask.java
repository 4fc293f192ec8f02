/*
 * Deletes recorded media on a gateway over XMPP in one of four modes chosen by taskType. The modes
 * are: a list of media files sent in batches, stored results older than a number of days, one
 * calendar record by id, or a device's calendar records by age. Each delete helper builds a SET
 * query addressed to gatewayId + "/GW" and waits for the IQ reply with the matching id. A helper
 * throws XMPPException when no reply comes or the reply is an error. run calls the helper for the
 * current mode, then reports success or a mapped error message through EventDispatcher, and cancel
 * reports a failure with a null message for the same mode.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.CalendarEntry;
import com.sn.vhome.protocol.ni.CalendarRequest;
import com.sn.vhome.protocol.ni.MediaFileEntry;
import com.sn.vhome.protocol.ni.FileRequest;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.protocol.ni.ResultRequest;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.device.http.MediaFileKey;
import com.sn.vhome.device.http.MediaStatKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class RemoveMediaFileTask extends BaseTask {

	private static final String TAG = RemoveMediaFileTask.class.getCanonicalName();

	private XmppManager host;

	private String gatewayId;

	private String ownerName;
	
	private String deviceDid;

	private List<String> mediaIds;

	private String mediaId;

	private MediaType mediaType;
	
	private int days;

	// 批量删除的数量
	private final int batchSize = 10;

	/**
	 * taskType holds one of these four codes, and run and cancel branch on it; a value that
	 * matches none of them lets run return without sending a request or an event.
	 */
	private final int typeFiles = 0;
	
	private final int typeDays = 1;

	private final int typeById = 2;	
	private final int typeByChannel = 3;

	private int taskType = -1;
	
	/**
	 * Becomes true once the first full batch of ten is acknowledged; after that, run's catch
	 * blocks send the partial-removal event instead of the plain failure event.
	 */
	private boolean partiallyDeleted = false;
	
	/**
	 * Collects the ids of full batches the gateway has acknowledged; a trailing short batch is
	 * sent but not added here, so this list feeds only the partial-removal event.
	 */
	private List<String> deletedMediaIds = new ArrayList<String>();

	public RemoveMediaFileTask(XmppManager host, String gatewayId,
			String ownerName,
			String deviceDid,
			int days) {

		// Both constructors derive the same tag from gatewayId, ownerName and deviceDid, so a
		// by-channel task and a by-id task for one device carry equal tags.
		this.tag = TextHelper.sha1Key(RemoveMediaFileTask.class,
				gatewayId, ownerName, deviceDid);

		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);

		this.host = host;
		this.gatewayId = gatewayId;
		this.ownerName = ownerName;
		this.deviceDid = deviceDid;
		
		this.days = days;
		
		// The days form deletes calendar records by age through deleteRecordsByChannel.
		this.taskType = typeByChannel;
	}

	public RemoveMediaFileTask(XmppManager host, String gatewayId,
			String ownerName,
			String deviceDid,
			String mediaId) {

		this.tag = TextHelper.sha1Key(RemoveMediaFileTask.class,
				gatewayId, ownerName, deviceDid);

		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);

		this.host = host;
		this.gatewayId = gatewayId;
		this.ownerName = ownerName;
		this.deviceDid = deviceDid;
		
		this.mediaId = mediaId;
		
		// The mediaId form deletes one calendar record through deleteRecordById.
		this.taskType = typeById;
	}
	
	/**
	 * Sends one delete request holding every id in the given list, naming the device and media
	 * type once for the whole request; run calls it with at most batchSize ids at a time.
	 */
	private void deleteMediaFiles(List<String> mediaIds) throws XMPPException {
		ak connection = host.getConnection();

		QueryOpIq queryOp = new QueryOpIq();
		queryOp.a(IQ.Type.SET);
		queryOp.n(connection.p());
		queryOp.m(gatewayId + "/GW");

		FileRequest fileReq = new FileRequest();
		fileReq.setOp(OperationType.del);

		fileReq.putAttribute(MediaStatKey.niDid.getKey(), deviceDid);
		// Video is sent as 1, and any other value, null included, as 2.
		fileReq.putAttribute(MediaStatKey.niMediaType.getKey(),
				mediaType == MediaType.Video ? "1" : "2");

		for (String id : mediaIds) {
			MediaFileEntry entry = new MediaFileEntry();
			entry.putAttribute(MediaFileKey.niMid.getKey(), id);
			fileReq.addEntry(entry);
		}
		queryOp.addChild(fileReq);

		// The collector accepts only IQ packets with this request's id; it is created before the
		// request is handed to the connection so that a reply arriving at once is still caught.
		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(queryOp.v()), new PacketTypeFilter(
						IQ.class)));
		connection.a(queryOp);

		IQ response = (IQ) collector
				.nextResult(aj.b());

		// Stop queuing results
		collector.a();

		// nextResult yields null when no matching reply arrives in time; this is thrown as an
		// XMPPException, so run treats silence like a refusal.
		if (response == null)
			throw new XMPPException("No response from the roster.");

		// keepAlive runs only after a reply has arrived, and run's finally block calls
		// stopKeepAlive on every exit.
		host.keepAlive();

		// A reply of type ERROR is turned into an XMPPException so that run can map its XMPPError
		// to a message.
		if (response.t() == IQ.Type.ERROR)
			throw new XMPPException(response.y());
	}
	
	/**
	 * Removes a single calendar record: mediaId goes into the entry's day field, together with the
	 * device id, in one CalendarRequest.
	 */
	private void deleteRecordById() throws XMPPException {

		ak connection = host.getConnection();

		QueryOpIq queryOp = new QueryOpIq();
		queryOp.a(IQ.Type.SET);
		queryOp.n(connection.p());
		queryOp.m(gatewayId + "/GW");

		CalendarRequest calReq = new CalendarRequest();
		calReq.setOp(OperationType.del);

		CalendarEntry calendarEntry = new CalendarEntry();
		calendarEntry.setDay(mediaId);
		calendarEntry.setDid(deviceDid);
		
		calReq.addEntry(calendarEntry);
		
		queryOp.addChild(calReq);

		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(queryOp.v()), new PacketTypeFilter(
						IQ.class)));
		connection.a(queryOp);

		IQ response = (IQ) collector
				.nextResult(aj.b());

		// Stop queuing results
		collector.a();

		if (response == null)
			throw new XMPPException("No response from the roster.");

		host.keepAlive();

		if (response.t() == IQ.Type.ERROR)
			throw new XMPPException(response.y());

	}
	
	/**
	 * Sends a ResultRequest delete carrying the device id, media type and a day count, with the
	 * same reply handling as deleteMediaFiles.
	 */
	private void deleteRecordsByDays() throws XMPPException {

		ak connection = host.getConnection();

		QueryOpIq queryOp = new QueryOpIq();
		queryOp.a(IQ.Type.SET);
		queryOp.n(connection.p());
		queryOp.m(gatewayId + "/GW");

		ResultRequest resultReq = new ResultRequest();
		resultReq.setOp(OperationType.del);

		resultReq.putAttribute(MediaStatKey.niDid.getKey(), deviceDid);
		
		resultReq.putAttribute(
				MediaStatKey.niMediaType.getKey(),
				mediaType == MediaType.Video ? "1": "2");

		// days is sent as a decimal string, so 7 becomes "7".
		resultReq.putAttribute(MediaStatKey.niDays.getKey(),
				days + "");

		
		queryOp.addChild(resultReq);

		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(queryOp.v()), new PacketTypeFilter(
						IQ.class)));
		connection.a(queryOp);

		IQ response = (IQ) collector
				.nextResult(aj.b());

		// Stop queuing results
		collector.a();

		if (response == null)
			throw new XMPPException("No response from the roster.");

		host.keepAlive();

		if (response.t() == IQ.Type.ERROR)
			throw new XMPPException(response.y());

	}
	
	/**
	 * Removes the device's calendar records by age: the entry carries the device id and uses days
	 * as its days-ago value instead of a day.
	 */
	private void deleteRecordsByChannel() throws XMPPException {

		ak connection = host.getConnection();

		QueryOpIq queryOp = new QueryOpIq();
		queryOp.a(IQ.Type.SET);
		queryOp.n(connection.p());
		queryOp.m(gatewayId + "/GW");

		CalendarRequest calReq = new CalendarRequest();
		calReq.setOp(OperationType.del);

		CalendarEntry calendarEntry = new CalendarEntry();
		calendarEntry.setDid(deviceDid);
		calendarEntry.setDaysAgo(days);
		
		calReq.addEntry(calendarEntry);
		
		queryOp.addChild(calReq);

		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(queryOp.v()), new PacketTypeFilter(
						IQ.class)));
		connection.a(queryOp);

		IQ response = (IQ) collector
				.nextResult(aj.b());

		// Stop queuing results
		collector.a();

		if (response == null)
			throw new XMPPException("No response from the roster.");

		host.keepAlive();

		if (response.t() == IQ.Type.ERROR)
			throw new XMPPException(response.y());

	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		// After the base cancel, the failure event for the current mode is sent with a null
		// message.
		super.cancel();

		if (taskType == typeFiles) {
			EventDispatcher.getInstance().onMediaFilesRemoveFailed(gatewayId,
					ownerName, deviceDid, mediaType, null, mediaIds);
		}
		else if (taskType == typeFiles) {
			EventDispatcher.getInstance().notifyMediaTypeText(gatewayId,
					ownerName, deviceDid, mediaType, days, null);
			
		} else if (taskType == typeById) {
			EventDispatcher.getInstance().notifyCalendarDayRemoveFailed(ownerName, deviceDid, mediaId, null);
			
		} else if (taskType == typeByChannel) {
			EventDispatcher.getInstance().notifyStateCountText(ownerName, deviceDid, days, null);
			
		}
	}

	@Override
	public void run() {
		Logger.debug(TAG, "RemoveMediaFileTask.run");

		String errorMessage = null;
		NexucService service = host.getService();

		try {

			// Ids are sent in groups of batchSize. With 23 ids, two requests of 10 go out and
			// their 20 ids are recorded as deleted, then the last 3 follow in a third request. An
			// empty list sends nothing and still reaches the success event.
			if (taskType == typeFiles) {

				List<String> removeList = new ArrayList<String>();
				for (String id : mediaIds) {
					removeList.add(id);
					if (removeList.size() == batchSize) {
						deleteMediaFiles(removeList);
						deletedMediaIds.addAll(removeList);
						partiallyDeleted = true;
						removeList.clear();
					}
				}
				if (removeList.size() > 0)
					deleteMediaFiles(removeList);

				// Success is reported with the whole mediaIds list, not just deletedMediaIds.
				EventDispatcher.getInstance().notifyMediaTypeList(
						gatewayId, ownerName, deviceDid, mediaType, mediaIds);

			} else if (taskType == typeDays) {
				
				deleteRecordsByDays();
				
				EventDispatcher.getInstance().notifyMediaType(
						gatewayId, ownerName, deviceDid, mediaType, days);
			}
			else if (taskType == typeById) {
				
				deleteRecordById();
				
				EventDispatcher.getInstance().notifyCalendarDayRemoved(ownerName, deviceDid, mediaId);
			}
			else if (taskType == typeByChannel) {
				
				deleteRecordsByChannel();
				
				EventDispatcher.getInstance().notifyCountF(ownerName, deviceDid, days);
				
			}

		} catch (XMPPException e) {
			e.printStackTrace();

			errorMessage = service.getString(R.string.unknown_error);

			// Each branch replaces the default message: recipient-unavailable uses the gateway's
			// offline message, not-acceptable uses the USB-not-found string, and anything else
			// comes from streamErrorMessage.
			XMPPError error = e.a();
			if (error != null
					&& error.a()
							.equals("recipient-unavailable")) {
				errorMessage = host.getOfflineMessage(gatewayId);
			} else if (error != null && error.a().equals("not-acceptable")) {
				errorMessage = service
						.getString(R.string.ipc_record_error_usb_notfound);
			} else {
				errorMessage = service.streamErrorMessage(e);
			}

			// If the failure comes after at least one full batch succeeded, the partial event
			// lists only deletedMediaIds and puts the partial-success text before the error.
			// Otherwise the failure event carries the whole list.
			if (this.taskType == typeFiles) {
				if (this.partiallyDeleted) {
					EventDispatcher.getInstance().onMediaFilesPartiallyRemoved(gatewayId,
							ownerName, deviceDid, mediaType, 
							deletedMediaIds,
							service.getString(R.string.delete_media_file_part_success) + errorMessage);
				}
				else {
					EventDispatcher.getInstance().onMediaFilesRemoveFailed(gatewayId,
							ownerName, deviceDid, mediaType, 
							errorMessage, mediaIds);
				}
			} else if (this.taskType == typeDays) {
				EventDispatcher.getInstance().notifyMediaTypeText(gatewayId,
						ownerName, deviceDid, mediaType, days, errorMessage);
			}
			else if (this.taskType == typeById) {
				EventDispatcher.getInstance().notifyCalendarDayRemoveFailed(ownerName, deviceDid, mediaId, errorMessage);
			}
			else if (this.taskType == typeByChannel) {
				EventDispatcher.getInstance().notifyStateCountText(ownerName, deviceDid, days, errorMessage);
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
			// An IllegalStateException gets the illegal_state message and the same per-mode events
			// as the XMPP case.
			errorMessage = service.getString(R.string.illegal_state);

			if (this.taskType == typeFiles) {
				if (this.partiallyDeleted) {
					EventDispatcher.getInstance().onMediaFilesPartiallyRemoved(gatewayId,
							ownerName, deviceDid, mediaType,
							deletedMediaIds,
							service.getString(R.string.delete_media_file_part_success) + errorMessage);
				}
				else {
					EventDispatcher.getInstance().onMediaFilesRemoveFailed(gatewayId,
							ownerName, deviceDid, mediaType, errorMessage, mediaIds);
				}
			} else if (this.taskType == typeDays) {
				EventDispatcher.getInstance().notifyMediaTypeText(gatewayId,
						ownerName, deviceDid, mediaType, days, errorMessage);
			}
			else if (this.taskType == typeById) {
				EventDispatcher.getInstance().notifyCalendarDayRemoveFailed(ownerName, deviceDid, mediaId, errorMessage);
			}
			else if (this.taskType == typeByChannel) {
				EventDispatcher.getInstance().notifyStateCountText(ownerName, deviceDid, days, errorMessage);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any other exception falls back to unknown_error, with the same per-mode events.
			errorMessage = service.getString(R.string.unknown_error);

			if (this.taskType == typeFiles) {
				if (this.partiallyDeleted) {
					EventDispatcher.getInstance().onMediaFilesPartiallyRemoved(gatewayId,
							ownerName, deviceDid, mediaType, 
							deletedMediaIds,
							service.getString(R.string.delete_media_file_part_success) + errorMessage);
				}
				else {
					EventDispatcher.getInstance().onMediaFilesRemoveFailed(gatewayId,
							ownerName, deviceDid, mediaType, errorMessage, mediaIds);
				}
			} else if (this.taskType == typeDays) {
				EventDispatcher.getInstance().notifyMediaTypeText(gatewayId,
						ownerName, deviceDid, mediaType, days, errorMessage);
			}
			else if (this.taskType == typeById) {
				EventDispatcher.getInstance().notifyCalendarDayRemoveFailed(ownerName, deviceDid, mediaId, errorMessage);
			}
			else if (this.taskType == typeByChannel) {
				EventDispatcher.getInstance().notifyStateCountText(ownerName, deviceDid, days, errorMessage);
			}

		} finally {
			// stopKeepAlive runs on every exit, success or failure, matching the keepAlive each
			// helper calls after a reply.
			host.stopKeepAlive();
		}
	}

}
