/*
 * Posts form fields and files to a URL as one multipart/form-data body: each text field and each
 * file gets a part opened by the shared boundary, and a closing boundary ends the body. The upload
 * succeeds only when the server answers 200. I/O errors propagate to the caller, and the
 * connection is disconnected in every case.
 */
package com.sn.vhome.utils.filetransfer;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 以 multipart/form-data 方式 POST 参数与文件，服务器返回 200 为成功
 */
public class HttpUploader {

	/**
	 * Must never occur inside any field value or file content, because the server splits the body
	 * at this string.
	 */
	private static final String BOUNDARY = "----VhomeFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	/**
	 * Wraps the single file in an array, so a null file here is simply skipped by the loop and
	 * only the fields are sent.
	 */
	public boolean upload(String url, Map<String, String> params, UploadFile file) throws IOException {
		return upload(url, params, new UploadFile[] { file });
	}

	public boolean upload(String url, Map<String, String> params, UploadFile[] files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Fields are written before files, and a null map sends no fields.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.writeBytes("--" + BOUNDARY + LINE_END);
					out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
					out.writeBytes(LINE_END);
					// Values are sent as UTF-8, and a null value becomes an empty field.
					out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
					out.writeBytes(LINE_END);
				}
			}
			for (UploadFile file : files) {
				// Null entries in the array are skipped without writing any part.
				if (file == null) {
					continue;
				}
				out.writeBytes("--" + BOUNDARY + LINE_END);
				// This header is encoded as UTF-8 so that non-ASCII file and field names keep all
				// their characters.
				out.write(("Content-Disposition: form-data; name=\"" + file.formName + "\"; filename=\""
						+ file.fileName + "\"" + LINE_END).getBytes("UTF-8"));
				out.writeBytes("Content-Type: " + file.contentType + LINE_END);
				out.writeBytes(LINE_END);
				// File bytes are copied in 8 KB chunks, and the stream is closed even when a read
				// or write fails.
				InputStream in = new FileInputStream(file.file);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					in.close();
				}
				// CRLF ends the file content before the next boundary line.
				out.writeBytes(LINE_END);
			}
			out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
			out.flush();
			out.close();
			// Reading the response code sends the request and waits for the reply; any status
			// other than 200, including other 2xx codes, counts as failure.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}
}
