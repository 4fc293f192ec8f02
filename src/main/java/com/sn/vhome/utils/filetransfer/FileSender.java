/*
 * Sends a file to an XMPP peer over an existing connection, using either an HTTP upload or a
 * chunked in-band transfer depending on what the peer accepts. sendFile first offers three stream
 * methods in a form, waits for the reply and scans its options. If the HTTP method is accepted, it
 * opens a session, uploads the file to the URL the peer returns, and then closes the session
 * through requestStream. Otherwise it opens an in-band stream and sends the caller's base64 text
 * in numbered chunks, each awaiting a reply, before closing. Every request-and-reply step throws
 * on a missing or error reply.
 */
package com.sn.vhome.utils.filetransfer;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.CloseInfo;
import com.sn.vhome.iq.OpenInfo;
import com.sn.vhome.iq.SessionIq;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import lombok.SneakyThrows;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.d_2;
import org.jivesoftware.smack.m;

public class FileSender
{

	private static FileSender instance = null;
	/**
	 * Chunk size for the in-band path, counted in characters of the base64 text; it is also the
	 * block size announced when the stream is opened.
	 */
	private static int chunkSize = 8192;
	
	public static FileSender getInstance()
	{
		// Created on the first call and reused afterwards; the class holds only static fields.
		if(instance == null)
		{
			instance = new FileSender();
		}
		return instance;
	}
	
	/**
	 * Sends dst a SessionIq carrying CloseInfo for session sid, and throws am when there is no
	 * reply or an error-type reply.
	 */
	private void requestStream(String dst, String sid,d_2 connection) throws am
	{
		SessionIq request = new SessionIq();
		request.setCloseInfo(new CloseInfo());
		request.m(dst);
		request.setSid(sid);
		request.a(g.b);

		m collector = connection.a(new org.jivesoftware.smack.b.a_2(
				new e(request.v()), new f(
						d.class)));
		connection.a(request);
		// Wait up to a certain number of seconds for a reply.
		d response = (d) collector.a(aj.b());
		collector.a();

		if (response == null)
			throw new am(
					"No response from the server.");

		// If the server replied with an error, throw an exception.
		else if (response.t() == g.d)
			throw new am(
					"No response from the server.");

	}
	
	@SuppressWarnings("rawtypes")
	private boolean uploadFile(File file,String url,String fileKey,String authKey,String isComponent)
	{
		boolean result=false;
		UploadFile pic=new UploadFile(file.getName(), file,"component",isComponent);
		Map<String,String> paramater = new HashMap<String,String>();
		paramater.put("fileType", "");
		paramater.put("filePath", authKey);
		try{
			if(new HttpUploader().upload(url, paramater,pic))
			{
				result=true;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	@SneakyThrows
	@SuppressWarnings({ "rawtypes", "deprecation" })
	public void  sendFile(final File file, long length, String dst,final ak connection,XmppManager xmppManager,StringBuffer base64,Context context,int fileType)
	{
		org.jivesoftware.a.b.a_2 dataForm = new org.jivesoftware.a.b.a_2("form");
		org.jivesoftware.a.a_2 field = new org.jivesoftware.a.a_2("stream-method");
		String fileName=file.getName();
		org.jivesoftware.a.b_2 option1 = new org.jivesoftware.a.b_2(
				"http://jabber.org/protocol/ibb");
		field.a(option1);
		org.jivesoftware.a.b_2 option2 = new org.jivesoftware.a.b_2(
				"http://jabber.org/protocol/bytestreams");
		field.a(option2);
		org.jivesoftware.a.b_2 option3 = new org.jivesoftware.a.b_2(
				"http://nexuc.com/p/http");
		field.a(option3);
		dataForm.a(field);
		org.jivesoftware.a.b.f request = new org.jivesoftware.a.b.f();
		request.m(dst);

		request.a(g.b);
		// The stream id is the local part of connection.p() joined by "_" to the absolute value of
		// a random int. The same sid is used for every request in this transfer.
		String sid = com.sn.vhome.model.message.JidUtils
						.getLocalPart(connection.p())
						+ "_" + Math.abs(new Random().nextInt());
		request.a(sid);
		String mimeType=null;
		String info="";
		// The extension is the text after the last dot: "photo.png" gives "png", while "photo" or
		// "photo." give an empty string, so the type's default subtype (jpeg, mp3 or mp4) is used.
		int index=fileName.lastIndexOf(".");
		if(index!=-1&&index<fileName.length()-1)
		{
			info=fileName.substring(index+1, fileName.length());
		}
		org.jivesoftware.a.b.h info2 =null;
		// Types 1 to 3 announce fixed file names and only vary the MIME subtype, while type 4
		// keeps the real name. Any other value leaves mimeType and info2 null.
		switch(fileType)
		{
		case 1:{
			info2=new org.jivesoftware.a.b.h("image_Rn.jpeg", length);
			mimeType="image/"+(info.length()==0?"jpeg":info);
		}break;
		case 2:
		{
			info2=new org.jivesoftware.a.b.h("audio_Rn.mp3", length);
			mimeType="audio/"+(info.length()==0?"mp3":info);
		}break;
		case 3:
		{
			info2=new org.jivesoftware.a.b.h("video_Rn.mp4", length);
			mimeType="video/"+(info.length()==0?"mp4":info);
		}break;
		case 4:
		{
			info2=new org.jivesoftware.a.b.h(fileName, length);
			mimeType="other/"+fileName;
		}break;
		}
		request.b(mimeType);
		request.a(info2);
		request.a(dataForm);

		m collector = connection.a(new org.jivesoftware.smack.b.a_2(
				new e(request.v()), new f(d.class)));
		connection.a(request);
		d lookup_info_res = (d) collector.a(aj.b());
		collector.a();

		if (lookup_info_res == null)
			throw new am(
					"No response from the server.");
		xmppManager.keepAlive();
		// If the server replied with an error, throw an exception.
		if (lookup_info_res.t() == g.d)
			throw new am(lookup_info_res.y());

		// The reply must be the same offer type for its form to be read; any other packet type
		// ends the transfer.
		if (!(lookup_info_res instanceof org.jivesoftware.a.b.f)) {
			throw new Exception("Unknow response from the server.");
		}

		org.jivesoftware.a.b.f lookup_info = (org.jivesoftware.a.b.f) lookup_info_res;
		Iterator<?> methods = lookup_info.f().i();
		boolean httpStreamSupport = false;
		// Only the presence of the HTTP option matters; every other outcome leads to the in-band
		// branch.
		while (methods.hasNext()) {
			org.jivesoftware.a.a_2 field3 = (org.jivesoftware.a.a_2) methods.next();
			Iterator<?> options = field3.f();
			while (options.hasNext()) {
				String method = options.next().toString();
				if (method.equals("http://nexuc.com/p/http")) {
					httpStreamSupport = true;
				}
				if (method.equals("http://jabber.org/protocol/ibb")) {
				}
			}
		}
		if (httpStreamSupport) {
			SessionIq requestStart = new SessionIq();
			requestStart.setOpenInfo(new OpenInfo());
			requestStart.m(dst);
			requestStart.n(connection.p());
			requestStart.a(g.b);
			requestStart.setSid(sid);
			m collector2 = connection.a(new org.jivesoftware.smack.b.a_2(
					new e(requestStart.v()), new f(SessionIq.class)));
			connection.a(requestStart);
			d response2 = (d) collector2.a(aj.b());
			collector2.a();

			if (response2 == null)
				throw new am(
						"No response from the server.");

			// If the server replied with an error, throw an exception.
			else if (response2.t() == g.d)
				throw new am(
						response2.y());

			if (!(response2 instanceof SessionIq)) {
				throw new Exception("Unknow response from the server.");
			}
			SessionIq resp2 = (SessionIq) response2;
			String uploadstr=resp2.getSecondary();
			// The peer's reply holds the upload URL. Its query is split on "=": a query "key=abc"
			// gives part "abc", and a query without "=" is used whole. path is everything before
			// the first "?", so "base?key=abc" gives "base".
			URL url=new URL(uploadstr);
			String query = url.getQuery();
			String[] entries = query.split("=");
			String part = query;
			if (entries.length > 1)
				part = entries[1];
			String path=uploadstr.substring(0, uploadstr.indexOf("?")>0?uploadstr.indexOf("?"):uploadstr.length());
			// part is passed as both fileKey and authKey, and the MIME type is passed as
			// isComponent.
			boolean successUpload=uploadFile(file, path, part, part,mimeType);
			if(!successUpload)
			{
				throw new Exception(context.getResources().getString(
						R.string.send_pic_close_failure));
			}
			try {
				// The session is closed only after a successful upload; a failed upload throws
				// before reaching this call.
				requestStream(dst, sid,connection);
			} catch (Exception ex) {
				throw ex;
			}
		} else {
			org.jivesoftware.a.a.a.a.d request_open = new org.jivesoftware.a.a.a.a.d(
					sid, chunkSize);
			request_open.m(dst);
			request_open.a(g.b);
			m collector3 = connection.a(new org.jivesoftware.smack.b.a_2(
					new e(request_open.v()), new f(d.class)));
			connection.a(request_open);
			d response = (d) collector3.a(aj.b());
			collector3.a();
			if (response == null)
				throw new am(
						"No response from the server.");
			xmppManager.keepAlive();
			// If the server replied with an error, throw an exception.
			if (response.t() == g.d)
				throw new am(response.y());

			// The chunk count is the base64 length divided by chunkSize, rounded up: 20000
			// characters give two full chunks plus one of 3616, so count is 3.
			long size = base64.length();
			int count = (int) (size / chunkSize)
					+ (size % chunkSize > 0 ? 1 : 0);

			// Chunks are sent only when the open reply is an acknowledgement. Any other non-error
			// reply skips both sending and closing, and the method returns normally.
			if (response.t() == g.c) // ACK
			{
				for (int i = 0; i < count; i++) {
					int retryTime = 0;
					int begin = i * chunkSize;
					// The last chunk is clipped to the buffer length; with 20000 characters, chunk
					// 2 spans 16384 to 20000.
					int end = (i + 1) * chunkSize > base64.length() ? base64
							.length() : (i + 1) * chunkSize;
					String subStr = base64.substring(begin, end);
					org.jivesoftware.a.a.a.a.c data = new org.jivesoftware.a.a.a.a.c(
							sid, i, subStr);

					org.jivesoftware.a.a.a.a.b_2 requstr = new org.jivesoftware.a.a.a.a.b_2(data);// BASEDATA包数据
					requstr.m(dst);

					m subCollector = connection.a(new org.jivesoftware.smack.b.a_2(
							new e(requstr.v()), new f(d.class)));
					requstr.a(g.b);
					connection.a(requstr);
					d response3 = (d) subCollector.a(aj.b());

					// A missing reply is waited for again on the same collector without resending
					// the chunk. The counter is checked after each extra wait, and the seventh
					// extra wait ends in an exception.
					while (response3 == null) {
						response3 = (d) subCollector.a(aj.b());
						if (retryTime++ > 5) {
							subCollector.a();
							throw new am(
									"No response from the server.");
						}
					}
					subCollector.a();
					xmppManager.keepAlive();
					// If the server replied with an error, throw an exception.
					if (response3.t() == g.d)
						throw new am(
								response3.y());
					else if (response3.t() == g.c) // ACK后进行下一次发包
						continue;
					else {
						// A reply of any type other than error or acknowledgement aborts the
						// transfer with the sequence-lost text.
						throw new Exception(
								context.getResources().getString(R.string.send_pic_seq_lose));
						
					}
				}

				// 关闭数据通道
				org.jivesoftware.a.a.a.a.a_2 data_close_request = new org.jivesoftware.a.a.a.a.a_2(
						sid);
				// Sent only after every chunk got an acknowledgement; anything but an
				// acknowledgement of this request is reported with the close-failure text.
				data_close_request.m(dst);
				data_close_request.a(g.b);

				m collector_end = connection.a(new org.jivesoftware.smack.b.a_2(
						new e(data_close_request.v()), new f(
								d.class)));
				connection.a(data_close_request);
				d response_close = (d) collector_end.a(aj.b());
				collector_end.a();

				if (response_close == null)
					throw new am(
							"No response from the server.");
				xmppManager.keepAlive();
				if (response_close.t() == g.c) // ACK
				{// closed successfully
					
				} else {
					throw new Exception(context.getResources().getString(
							R.string.send_pic_close_failure));
				}
			}
		}
	}

}
