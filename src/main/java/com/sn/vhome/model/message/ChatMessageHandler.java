/*
 * Turns incoming chat packets into stored list items, and turns those items back into on-screen
 * cards and conversation summaries. parseMessages reads the packet's delay element, its
 * urn:xmpp:bob data element and its jabber:x:oob URL element. It writes any embedded picture or
 * audio to local storage and packs the message into a JSON string kept in the item's iconUrl,
 * tagged with a numeric type: 0 text, 1 picture, 2 audio, 7 file, 8 location. buildCard and
 * toSummary later reparse that JSON and switch on the type, so the keys written in parseMessages
 * must match the ones both readers expect.
 */
package com.sn.vhome.model.message;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.LocationHelper;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.message.AudioMessage;
import com.sn.vhome.widgets.message.FileMessage;
import com.sn.vhome.widgets.message.LocationMessageItem;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.PictureMessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import com.sn.vhome.xmpp.extension.DataContent;
import com.sn.vhome.xmpp.extension.UrlInfo;

public class ChatMessageHandler extends BaseMessageHandler
{
    private static final String TAG = ChatMessageHandler.class.getCanonicalName();
    private static final Bitmap placeholderBitmap = null;

    private Toast toast = null;

    /**
     * Returns the text after the last slash, or null when the path is null, has no slash, or ends
     * with a slash; for example "image/png" gives "png" and "a/b/" gives null. parseMessages
     * applies it to the data element's type, and the result becomes the saved file's extension.
     */
    private static String getFileName(String fullPath)
    {
        String fileName = null;
        if (fullPath != null && fullPath.contains("/") && fullPath.lastIndexOf("/") < fullPath.length() - 1)
        {
            fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.length());
        }
        return fileName;
    }

    /**
     * Returns true only when the last path segment from getFileName equals an entry of
     * DeviceCapabilityUtils.imageExtensions, ignoring case; a null segment gives false.
     */
    private boolean isImageFile(String fullPath)
    {
        String fileName = getFileName(fullPath);
        if (fileName == null)
        {
            return false;
        }
        boolean isImage = false;
        for (String imageExtension : DeviceCapabilityUtils.imageExtensions)
        {
            if (imageExtension.equalsIgnoreCase(fileName))
            {
                isImage = true;
                break;
            }
        }
        return isImage;
    }

    /**
     * Works like isImageFile against DeviceCapabilityUtils.audioExtensions. parseMessages tests
     * audio before image when saving, but buildCard's branch tests image first.
     */
    private boolean isAudioFile(String fullPath)
    {
        String fileName = getFileName(fullPath);
        if (fileName == null)
        {
            return false;
        }
        boolean isAudio = false;
        for (String audioExtension : DeviceCapabilityUtils.audioExtensions)
        {
            if (audioExtension.equalsIgnoreCase(fileName))
            {
                isAudio = true;
                break;
            }
        }
        return isAudio;
    }

    /**
     * Always returns a list holding exactly one item. The item's iconUrl holds the JSON message,
     * and title, summary, timestamp and label carry the metadata that buildCard and toSummary read
     * back.
     */
    @Override
    public List<SortableItem> parseMessages(h packet) throws JSONException
    {
        List<SortableItem> messages = new ArrayList<SortableItem>();

        SortableItem item = new SortableItem();
        String from = packet.x();
        packet.w();
        String fileType = null;
        String fileData = null;
        d inf = (d) packet.c("delay", "urn:xmpp:delay");
        Date sentDate;
        // Without a delay element, the receive time is used as the send time. The same Date also
        // names any saved media file.
        if (inf == null)
        {
            sentDate = Calendar.getInstance().getTime();
        }
        else
        {
            sentDate = inf.f();
        }
        item.timestamp = sentDate.getTime();
        item.status = 1;
        item.label = MessageType.Groupchat.toString();
        JSONStringer json = new JSONStringer();
        String localUri = null;
        // A urn:xmpp:bob data element marks a media or file message. When it is absent, the packet
        // goes down the text branch below.
        DataContent dc = (DataContent) packet.c("data", "urn:xmpp:bob");
        if (dc != null)
        {
            fileType = getFileName(dc.getType());
            if (isAudioFile(dc.getType()))
            {
                // The quoted literal keeps AUDIO out of the date pattern, so names take the form
                // AUDIO_yyyyMMdd_HHmmss followed by a dot and the extension from the data type.
                SimpleDateFormat sf = new SimpleDateFormat("'AUDIO'_yyyyMMdd_HHmmss");
                localUri = sf.format(sentDate) + "." + fileType;
                // The audio payload is only kept here. It is written to disk in the audio branch
                // further down, where a missing payload is fetched from the oob URL instead.
                fileData = dc.getData();
            }
            else if (isImageFile(dc.getType()))
            {
                SimpleDateFormat sf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
                localUri = sf.format(sentDate) + "." + fileType;
                fileData = dc.getData();

                // The picture is written at once under a folder chosen from the sender. A failure
                // is only printed, and the item is still built with this local_uri; buildCard then
                // finds a missing or empty file and shows the card without a bitmap.
                try
                {
                    File target = FileUtils.createImageFile(context, localUri, org.jivesoftware.smack.g.t.f(from));
                    FileOutputStream fos = new FileOutputStream(target);
                    byte[] byteImg = org.jivesoftware.smack.g.a_2.a(fileData);
                    fos.write(byteImg);
                    fos.flush();
                    fos.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // The oob URL is stored as image_uri for text and pictures, is the download source for
        // audio without inline data, and is stored as file_url for other files.
        UrlInfo urlInfo = (UrlInfo) packet.c("x", "jabber:x:oob");
        String imageUri = null;
        if (urlInfo != null)
        {
            imageUri = urlInfo.getUrl();
        }

        if (dc == null)
        { // text message
            String currentChatMessage = packet.e();
            // The converted body becomes a String through the platform's default charset.
            String message = new String(org.jivesoftware.smack.g.a_2.a(currentChatMessage));

            List<GeoPoint> points = null;
            // A JSONException from parseLocations is swallowed, so a body that cannot be parsed as
            // locations falls through to a plain text message of type 0.
            try
            {
                points = TextHelper.parseLocations(message);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // The points are passed one by one to LocationHelper.wgsToBd09 and then re-encoded
            // with TextHelper.encodeLocations. The result is stored under text with type 8, and
            // buildCard later parses it to place the location card.
            if (points != null && points.size() > 0)
            {
                for (GeoPoint p : points)
                {
                    LocationHelper.wgsToBd09(p);
                }

                String tmpMessage = TextHelper.encodeLocations(null, points);

                item.iconUrl = json.object().key("packID").value(packet.v()).key("text").value(tmpMessage).key("image_uri")
                        .value(imageUri).key("local_uri").value(localUri).key("type")
                        .value(8L).endObject().toString();
            }
            else
            {
                // localUri is always null in this branch because there was no data element.
                // JSONStringer writes the null as a JSON null, which later reads back through
                // getString as the string "null".
                item.iconUrl = json.object().key("packID").value(packet.v()).key("text").value(message).key("image_uri")
                        .value(imageUri).key("local_uri").value(localUri).key("type").value(0L)
                        .endObject().toString();
            }
        }
        else
        { // audio & picture message
            if (isImageFile(dc.getType()))
            {
                // A picture stores the raw packet body as text, both the remote and the local
                // location, and pic_download set to 0.
                item.iconUrl = json.object().key("packID").value(packet.v()).key("text").value(packet.e()).key("image_uri")
                        .value(imageUri).key("local_uri").value(localUri).key("type").value(1L)
                        .key("pic_download").value(0L).endObject().toString();
            }
            else if (isAudioFile(dc.getType()))
            {
                // Audio whose inline payload is null, empty or the literal string "null" is
                // fetched from the oob URL. If there was no oob element, new URL(null) throws
                // MalformedURLException, which is caught and printed, and no file is written.
                if (fileData == null || fileData.equals("") || fileData.equals("null"))
                {
                    try
                    {
                        URL url = new URL(imageUri);
                        URLConnection urlConnection = url.openConnection();
                        urlConnection.connect();
                        InputStream is = urlConnection.getInputStream();
                        File target = new File(FileUtils.getAudioPath(context, localUri, org.jivesoftware.smack.g.t.f(from)));
                        FileOutputStream output = new FileOutputStream(target);
                        byte[] buffer = new byte[1024];
                        int len1 = 0;
                        // read returns -1 at the end of the stream. Writing only len1 bytes stops
                        // the last, partly filled buffer from adding stale bytes to the file.
                        while ((len1 = is.read(buffer)) != -1)
                        {
                            output.write(buffer, 0, len1);
                        }
                        output.flush();
                        output.close();
                        is.close();

                    }
                    catch (MalformedURLException e)
                    {
                        e.printStackTrace();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        File target = new File(FileUtils.getAudioPath(context, localUri, org.jivesoftware.smack.g.t.f(from)));
                        FileOutputStream fos = new FileOutputStream(target);
                        byte[] byteImg = org.jivesoftware.smack.g.a_2.a(fileData);
                        fos.write(byteImg);
                        fos.flush();
                        fos.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                // The audio card JSON keeps only the local file name, not the remote URL.
                // buildCard hands that name to AudioMessage as is.
                item.iconUrl = json.object().key("packID").value(packet.v()).key("audio").value(localUri).key("type")
                        .value(2L).endObject().toString();
            }
            else
            {
                // Any other data type becomes a file item: the label switches to UploadFile,
                // position becomes 1, and local_uri is a JSON null. That null tells buildCard to
                // look for the file in the conversation's download folder.
                item.iconUrl = json.object().key("fileName").value(fileType).key("file_url").value(imageUri).key("local_uri")
                        .value(null).key("type").value(7L).endObject().toString();
                item.label = MessageType.UploadFile.toString();
                item.position = 1;
            }
        }

        item.kind = 0;
        item.count = -1;
        // buildCard passes title to FileUtils.getImagePath as the folder argument, so it must
        // equal the value given to FileUtils when the media was saved above.
        item.title = org.jivesoftware.smack.g.t.f(from);

        String sender = org.jivesoftware.smack.g.t.e(from);
        if (sender == null || sender.length() == 0)
        {
            item.summary = getNexucId();
        }
        else
        {
            SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
            item.summary = sender + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        }
        messages.add(item);

        return messages;
    }

    /**
     * Chat messages need no follow-up work once stored.
     */
    @Override
    public void onHandled(SortableItem item)
    {

    }

    /**
     * Rebuilds a card from the JSON in iconUrl. It returns null when parsing or any step throws,
     * for an unrecognised type, and for a type 8 text that yields no points.
     */
    @Override
    public MessageItem buildCard(SortableItem item)
    {
        String messageBody = item.iconUrl;

        try
        {
            JSONObject object = new JSONObject(new JSONTokener(messageBody));
            String content = null;
            MessageItem conversationListItem = null;
            int type = -1;

            String date = DateTimeUtil.formatDateWithTime(item.timestamp);
            Device2 sender = getContact(item.summary);
            // When the contact has no name, the card shows the user string followed by the local
            // part of item.summary. This changes the Device2 object returned by getContact.
            if (sender.deviceName == null || sender.deviceName.length() == 0)
            {
                sender.deviceName = context.getString(R.string.user) + JidUtils.getLocalPart(item.summary);
            }

            // SendThrottle.shouldSend is keyed by the conversation title and this message's
            // timestamp, and decides whether the card shows its time.
            boolean showTimeStamp = SendThrottle.shouldSend(item.title, item.timestamp);
            type = object.getInt("type");

            switch (type)
            {
                case 0:
                    content = null;
                    if (object.has("text"))
                        content = object.getString("text");
                    conversationListItem = new TextMessageItem(item.title,
                            item.rank,
                            date, // 创建日期
                            showTimeStamp,
                            item.status,
                            sender.deviceName, // 名字
                            sender.icon,
                            content, // 具体内容
                            item.count,
                            item.summary, // 发送消息联系人的标识
                            item.subtitle);
                    break;

                case 1:
                    String imgUri = object.getString("image_uri");
                    String localUri = object.getString("local_uri");
                    Bitmap img = null;
                    // getString returns the text "null" for a stored JSON null, so both forms mean
                    // there is no local file.
                    if (localUri != null && !localUri.equals("null"))
                    {
                        File f = new File(FileUtils.getCompressedImagePath(context, localUri, item.title));
                        String imgPath = FileUtils.getImagePath(context, localUri, item.title);
                        File t = new File(imgPath);
                        // The original must exist and be non-empty; otherwise img stays null and
                        // the card shows without a bitmap.
                        if (t != null && t.length() != 0)
                        {
                            try
                            {
                                // A compressed copy, when present, is decoded instead of the
                                // original. Both decodes pass 1048576 to
                                // BitmapUtils.decodeScaledBitmap.
                                if (f.exists())
                                {
                                    img = BitmapUtils.decodeScaledBitmap(f.getPath(), 1048576);
                                }
                                else
                                {
                                    img = BitmapUtils.decodeScaledBitmap(imgPath, 1048576);
                                    // large originals get a compressed JPEG copy
                                    if (t.length() > 1048576)
                                    {
                                        f.createNewFile();
                                        FileOutputStream fos = new FileOutputStream(f);
                                        img.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                        fos.flush();
                                        fos.close();
                                    }
                                }
                            }
                            catch (OutOfMemoryError e)
                            {
                                e.printStackTrace();
                                img = null;
                            }
                        }
                        else
                        {
                            img = null;
                        }
                    }
                    conversationListItem = new PictureMessageItem(item.title,
                            item.rank,
                            date, // 创建日期
                            showTimeStamp,
                            item.status,
                            sender.deviceName, // 名字
                            sender.icon,
                            img,
                            imgUri,
                            localUri,
                            item.count,
                            item.summary);
                    break;

                case 2:
                    String audioUri = object.getString("audio");
                    conversationListItem = new AudioMessage(item.title,
                            item.rank,
                            date,
                            showTimeStamp,
                            item.status,
                            sender.deviceName, // 名字
                            sender.icon,
                            audioUri,
                            item.count,
                            item.summary);
                    break;

                // A local_uri of JSON null means the file came from another member. In that case
                // the card looks under the title's local part plus /download and is marked
                // downloaded with its size only if that file exists. Otherwise local_uri is taken
                // as a path to a local file, which is always marked downloaded.
                case 7:
                    JSONObject fileJson = new JSONObject(item.iconUrl);
                    String fileUrl = fileJson.getString("file_url");
                    String chooseUri = fileJson.getString("local_uri");
                    String fileN = fileJson.getString("fileName");

                    String path = JidUtils.getLocalPart(item.title) + "/download";
                    File mDownloadFile = FileUtils.getDownloadFile(context, path, fileN, false);

                    if (chooseUri == null || chooseUri.equals("null"))
                    {
                        if (!mDownloadFile.exists())
                        {
                            conversationListItem = new FileMessage(item.title,
                                    item.rank,
                                    date,
                                    showTimeStamp,
                                    item.status,
                                    sender.deviceName, // 名字
                                    sender.icon,
                                    null,
                                    item.summary,
                                    mDownloadFile,
                                    false,// 文件还没下载
                                    context.getString(R.string.file_undownload),
                                    0,
                                    fileUrl);
                        }
                        else
                        {
                            conversationListItem = new FileMessage(item.title,
                                    item.rank,
                                    date,
                                    showTimeStamp,
                                    item.status,
                                    sender.deviceName, // 名字
                                    sender.icon,
                                    null,
                                    item.summary,
                                    mDownloadFile,
                                    true,// 文件已下载
                                    context.getString(R.string.file_download),
                                    mDownloadFile.length(),
                                    fileUrl);
                        }
                    }
                    else
                    {
                        File mFile = new File(chooseUri);
                        conversationListItem = new FileMessage(item.title,
                                item.rank,
                                date,
                                showTimeStamp,
                                item.status,
                                sender.deviceName, // 名字
                                sender.icon,
                                null,
                                item.summary,
                                mFile,
                                true,
                                context.getString(R.string.file_download),
                                mFile.length(),
                                fileUrl);
                    }
                    break;

                case 8:
                    String text = object.getString("text");
                    List<GeoPoint> points = TextHelper.parseLocations(text);
                    // Only the first point is shown. An empty list leaves conversationListItem
                    // null, so null is returned.
                    if (points.size() > 0)
                    {
                        GeoPoint p = points.get(0);
                        conversationListItem = new LocationMessageItem(item.title,
                                item.rank,
                                date, // 创建日期
                                showTimeStamp,
                                item.status,
                                sender.deviceName, // 名字
                                sender.icon,
                                p,
                                item.summary,
                                item.count);
                    }
                    break;
                // Unrecognised types, including 3 to 6 that toSummary maps, produce no card and
                // return null.
                default:
                    break;
            }

            return conversationListItem;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the conversation-list summary. On a parse failure it still returns the partly filled
     * Notification2 rather than null, and an unrecognised type leaves lastChatBody unset.
     */
    @Override
    public Notification2 toSummary(SortableItem item)
    {
        SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
        String messageBody = item.iconUrl;
        Notification2 summary = new Notification2();

        try
        {
            JSONObject object = new JSONObject(new JSONTokener(messageBody));
            summary.id = item.title;
            // The app's own id is kept as is. Other titles become localpart@XMPP_SERVICE_NAME, the
            // same form parseMessages uses for item.summary.
            if (item.title.equals(getNexucId()))
            {
                summary.uid = getNexucId();
            }
            else
            {
                summary.uid = JidUtils.getLocalPart(item.title) + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
            }
            // conversateType copies status, which parseMessages always sets to 1.
            summary.conversateType = item.status;
            summary.lastDate = item.timestamp;

            if (object.has("type"))
            {
                int type = object.getInt("type");

                // Types are paired as 0/3 text, 2/5 audio, 1/4 picture, 7/6 file and 8 location.
                // parseMessages here only writes 0, 1, 2, 7 and 8.
                switch (type)
                {
                    case 0:
                    case 3:
                        // Text stored as JSON null reads back as "null" and is skipped, which
                        // leaves lastChatBody unset.
                        if (object.has("text") && !object.getString("text").equals("null"))
                            summary.lastChatBody = String.valueOf(object.get("text"));
                        break;

                    case 2:
                    case 5:
                        summary.lastChatBody = context.getString(R.string.audio);
                        break;

                    case 1:
                    case 4:
                        summary.lastChatBody = context.getString(R.string.picture);
                        break;

                    case 7:
                    case 6:
                        // The nickname comes from RosterStore by item.summary. If either the
                        // nickname or the file name is missing, the generic sharing text is used;
                        // otherwise uploadFile is formatted with the nickname, then the file name.
                        String userName = null;
                        if (item.summary != null)
                        {
                            userName = new RosterStore(context).getNickByUid(item.summary);
                        }
                        String fileName = null;
                        if (object.has("fileName") && !object.getString("fileName").equals("null"))
                            fileName = object.getString("fileName");
                        if (fileName == null || userName == null)
                        {
                            summary.lastChatBody = context.getString(R.string.sharing);
                        }
                        else
                        {
                            summary.lastChatBody = String.format(context.getString(R.string.uploadFile), userName, fileName);
                        }
                        break;

                    case 8:
                        summary.lastChatBody = context.getString(R.string.chat_location_info);
                        break;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return summary;
    }
}
