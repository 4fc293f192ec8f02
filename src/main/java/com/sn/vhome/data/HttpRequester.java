/*
 * Sends HTTP requests to a server and returns the response text, or a flattened JSON map, throwing
 * HttpException with the HTTP status when the reply is not 200. Most requests carry a form-style
 * query string that begins with a node id built from the XMPP username and the service name in
 * preferences. postTableRequest, postToUrl and queryMapWithType build that string and hand it to
 * postWithBody or postQuery, which append it to the URL after "?"; queryMapWithType then parses
 * the JSON reply. postTicketRequest instead sends a ticket plus values as the POST body over
 * HTTPS, and getRequest does a plain GET. The context and preferences set in the constructor are
 * the only state the calls share.
 */
package com.sn.vhome.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
	public static String responseError = "Response_error";
	public static String notJsonError = "isn't_json";
	/**
	 * Code put on HttpException when no node id can be built; 900 lies outside the HTTP status
	 * range, so it cannot be confused with a server status carried by the same exception.
	 */
	public static int localNidErrorCode = 900;
	public static int defaultErrorCode = 901;
	// ----------------------------------------------------------
	private static final String tag = HttpRequester.class.getCanonicalName();
    /**
     * Used to reach XmppManager for the username and ticket, and the package manager for the
     * version name sent in User-Agent.
     */
    private Context context;
	private SharedPreferences preferences;
	// ----------------------------------------------------------
	public HttpRequester(Context context) {
		this.context = context;
		// This store supplies XMPP_SERVICE_NAME for the node id and LIVE_SERVER for host rewriting
		// in postTicketRequest.
		preferences = PreferenceUtils.getPreferences("nexuc_preferences");
	}

	// ----------------------------------------------------------
	/**
	 * 获取 Android 当前系统版本号
	 */
	public static String getOsVersion() {
		// Release string of the running system, placed after "Android " in the User-Agent header.
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取应用程序版本名称信息
	 */
	public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        // Version name of this app's own package; NameNotFoundException propagates to callers, and
        // postTicketRequest turns it into code -1.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
	}

	// ---------------------
	private String getNid() {
        // Builds "user@service", e.g. username "abc" and service "srv" give "abc@srv"; a missing
        // service gives "abc@". A null or empty username returns null, which callers turn into
        // code 900.
        String name = XmppManager.getInstance(context).getXmppUsername();
        if (name != null && !"".equals(name)) {
            return name + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        }

		return null;
	}

	/**
	 * A null url returns null without any network work; otherwise returns the response lines
	 * joined, or throws HttpException with the status or -1.
	 */
	public String postTicketRequest(String url, Map<String, String> valuesMap) throws HttpException {
        if (url == null) {
            return null;
        }
        String ticket = XmppManager.getInstance(context).getTicket();
        // Asks XmppManager to fetch a ticket before failing, so a later call may find one.
        if (ticket == null) {
            XmppManager.getInstance(context).onTicketInvalid();
            throw new HttpException("Ticket is null");
        }
        // The live server's address as the settings name it ("host:port"), else as the caller does.
        String server = preferences.getString("LIVE_SERVER", null);
        if (server != null) {
            url = url.replaceFirst("^https://[^/]+", "https://" + server);
        }

        PrintWriter printWriter = null;
        BufferedReader reader = null;
        URL httpUrl;
        String result = null;

        try {
            httpUrl = new URL(url);
            LogUtils.debug(tag, "Http url : " + url);
            // The cast requires an HTTPS url; a plain http url fails the cast, which the generic
            // catch below reports as code -1.
            HttpsURLConnection httpURLConnection = (HttpsURLConnection) httpUrl
                    .openConnection();

            httpURLConnection.setRequestProperty("accept", "*/*");
            httpURLConnection.setRequestProperty("Connection", "Close");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            // Header reads "client/<versionName> (Android <release>)"; a missing package name is
            // caught below as code -1.
            httpURLConnection.setRequestProperty("User-Agent", "NexhomeClient/"+ getAppVersion(context) + " (Android " + getOsVersion() + ")");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setReadTimeout(10 * 1000);
            httpURLConnection.setConnectTimeout(10 * 1000);

            // Opening the output stream makes the request carry a body, so the parameters travel
            // in the POST body rather than the URL.
            printWriter = new PrintWriter(
                    httpURLConnection.getOutputStream());
            StringBuilder stringBuilder = new StringBuilder();

            // Body is "ticket=T" then "&key=value" per map entry in the map's iteration order,
            // e.g. ticket "t1" and {a=1} give "ticket=t1&a=1"; values are written as given.
            stringBuilder.append("ticket");
            stringBuilder.append("=");
            stringBuilder.append(ticket);
            if (valuesMap != null) {
                for (String msg : valuesMap.keySet()) {
                    stringBuilder.append("&");
                    stringBuilder.append(msg);
                    stringBuilder.append("=");
                    stringBuilder.append(valuesMap.get(msg));
                }
            }
            printWriter.print(stringBuilder.toString());
            // print request without the ticket
            LogUtils.debug(tag, stringBuilder.toString().replaceFirst("^ticket=[^&]*", "ticket=***"));

            // Pushes the writer's buffered text into the connection before the status is
            // requested, otherwise the body could stay in the writer.
            printWriter.flush();

            // 获取RESPONSE CODE
            int code = httpURLConnection.getResponseCode();
            // 如果请求返回200
            if (code == HttpURLConnection.HTTP_OK) {
                // 定义BufferedReader输入流来读取URL的响应
                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                // Lines are joined with no separator, so line breaks in the reply are dropped;
                // result is set only on status 200.
                result = "";
                String line = "";
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                LogUtils.debug(tag, "Http result : " + result);

            } else {
                LogUtils.debug(tag, "HTTP ERROR:" + code);
                httpURLConnection.disconnect();
                // The server's status becomes the exception code, e.g. a 401 reply surfaces as
                // code 401.
                throw new HttpException("Http Error", code);
            }
        } catch (HttpException e) {
            // Rethrown unchanged so the status code set above is not replaced by the -1 of the
            // generic handler.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Every other failure, such as a malformed url, I/O error, failed cast or missing
            // package, collapses into code -1 with the stack trace printed.
            throw new HttpException("Http Error", -1);
        } finally {
            // 使用finally块来关闭输入流
            try {
                // Runs on success and failure alike; an error while closing is only printed and
                // does not hide the result or the exception already thrown.
                if (printWriter != null) {
                    printWriter.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        return result;
    }
	/**
	 * 调用post式http协议的方式来Post一个信息
	 */
	public StringBuilder postQuery(String url, String table) throws PackageManager.NameNotFoundException, HttpException, IOException {
		// The query string goes after "?", e.g. url ".../q" and table "nid=a@s&type=get" give
		// ".../q?nid=a@s&type=get"; no body is written, so all parameters ride in the URL.
		url += "?"+table;
		LogUtils.debug(tag, "Http getWithJosn request url: " + url);

		HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

		httpURLConnection.setDoOutput(true);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setRequestMethod("POST");

		httpURLConnection.setReadTimeout(20 * 1000);
		httpURLConnection.setConnectTimeout(20 * 1000);
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setRequestProperty("User-Agent", "NexhomeClient/" + getAppVersion(context) + " (Android " + getOsVersion() + ")");
		// 设置Keep-Alive为close
		httpURLConnection.setRequestProperty("Connection", "Close");

		httpURLConnection.connect();
		int code = httpURLConnection.getResponseCode();
		LogUtils.debug(tag, "Http getWithJosn ResponseCode : " + code);
		if (code != HttpURLConnection.HTTP_OK) {
			httpURLConnection.disconnect();
			// Any non-200 status is thrown with the status as code; unlike postTicketRequest, I/O
			// and package errors propagate as their own types.
			throw new HttpException("RESPONSE_FAILURE_MSG", httpURLConnection.getResponseCode());
		}
		String contentType = httpURLConnection
						.getHeaderField("Content-Type");
		LogUtils.debug(tag, "Http Content-Type :" + contentType);

		// 接收返回信息
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

		StringBuilder stringBuilder = new StringBuilder();
		String result;
		// Response lines are concatenated with no separator, so line breaks in the body are lost.
		while ((result = reader.readLine()) != null) {
			stringBuilder.append(result);
		}

		LogUtils.debug(tag, "Http response body : " + stringBuilder.toString());

		reader.close();
		httpURLConnection.disconnect();
		return stringBuilder;
	}
	/**
	 * 调用post式http协议的方式来Post一个信息
	 */
	public StringBuilder postWithBody(String url, String table, String body) throws PackageManager.NameNotFoundException, HttpException, IOException {
		// Same query-string placement as postQuery, but an optional body is also sent.
		url += "?"+table;
		LogUtils.debug(tag, "Http getWithJosn request url: " + url);
		LogUtils.debug(tag, "Http getWithJosn request context : " + body);

		HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

		httpURLConnection.setDoOutput(true);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setRequestMethod("POST");

		httpURLConnection.setReadTimeout(20 * 1000);
		httpURLConnection.setConnectTimeout(20 * 1000);
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setRequestProperty("User-Agent", "NexhomeClient/" + getAppVersion(context) + " (Android " + getOsVersion() + ")");
		// 设置Keep-Alive为close
		httpURLConnection.setRequestProperty("Connection", "Close");

		// A null body opens no output stream, so the request then goes out like postQuery's, with
		// parameters only in the URL.
		if (body != null) {

			OutputStream out = httpURLConnection.getOutputStream();
			PrintWriter printWriter = new PrintWriter(out);
			// The body is written as raw text with no Content-Type set here, and the writer is
			// closed before the status is read.
			printWriter.write(body);
			printWriter.flush();
			printWriter.close();
		}

		// getOutputStream above already connects when a body was sent, and connect on an open
		// connection does nothing, so this only opens it for a null body.
		httpURLConnection.connect();
		int code = httpURLConnection.getResponseCode();
		LogUtils.debug(tag, "Http getWithJosn ResponseCode : " + code);
		if (code != HttpURLConnection.HTTP_OK) {
			httpURLConnection.disconnect();
			throw new HttpException("RESPONSE_FAILURE_MSG", httpURLConnection.getResponseCode());
		}
		String contentType = httpURLConnection
						.getHeaderField("Content-Type");
		LogUtils.debug(tag, "Http Content-Type :" + contentType);

		// 接收返回信息
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

		StringBuilder stringBuilder = new StringBuilder();
		String result;
		while ((result = reader.readLine()) != null) {
			stringBuilder.append(result);
		}

		LogUtils.debug(tag, "Http response body : " + stringBuilder.toString());

		reader.close();
		httpURLConnection.disconnect();
		return stringBuilder;
	}


	// params: location
	// type(,table)
	public StringBuilder postTableRequest(Map<String, String> params, Map<String, String> valuesMap, String body) throws NameNotFoundException, HttpException, IOException {

		// A node id is required before anything is sent; without one the call fails with code 900
		// and no request is made.
		String nid = getNid();
		if (nid == null || "".equals(nid)) {
			throw new HttpException("local_nid_irregular", localNidErrorCode);
		}

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("nid="+nid);

		// params must be non-null: "location" is the target url, "table" is optional and is
		// skipped when empty, and "type" is always appended.
		if (params.get("table") != null && !"".equals(params.get("table"))) {
			stringBuilder.append("&");
			stringBuilder.append("table="+ params.get("table"));
		}

        stringBuilder.append("&");

        stringBuilder.append("type=");
        // A missing "type" is appended as the text null, since StringBuilder writes a null String
        // that way.
        stringBuilder.append(params.get("type"));

		if (valuesMap != null) {
			for (String key : valuesMap.keySet()) {
				stringBuilder.append("&");
                // Values here are UTF-8 URL-encoded and passed through String.valueOf, e.g. nid
                // "u@s", table "dev", type "add", {name="a b"} give
                // "nid=u@s&table=dev&type=add&name=a+b"; a null value becomes "null".
                stringBuilder.append(key + "=" + URLEncoder.encode(String.valueOf(valuesMap.get(key)), "UTF-8"));
            }
        }

        // Posts with the given body, or with none when body is null.
        return postWithBody(params.get("location"), stringBuilder.toString(), body);
    }

	public Map<String, String> queryMapWithType(String table, String url, String type, Map<String, String> valuesMap) throws NameNotFoundException,
					HttpException, IOException, JSONException {
		String nid = getNid();
		if (nid == null || "".equals(nid)) {
			throw new HttpException("local_nid_irregular", localNidErrorCode);
		}

		StringBuilder sb = new StringBuilder();
        sb.append("nid="+nid);

		if (table != null && !"".equals(table)) {
			sb.append("&");
			sb.append("table="+table);
		}

		// A null, empty or whitespace-only type falls back to "type=get"; unlike postTableRequest,
		// values below are appended without URL encoding.
		if (type != null && !"".equals(type.trim())) {
			sb.append("&");
            sb.append("type=" + type);
		}else {
			sb.append("&");
            sb.append("type=get");
		}

		if (valuesMap != null) {
			for (Entry<String, String> entry : valuesMap.entrySet()) {
				sb.append("&");
                sb.append(entry.getKey() + "=" + entry.getValue());
            }
        }

        StringBuilder stringBuilder = postQuery(url, sb.toString());

        Map<String, String> queryMap = new HashMap<String, String>();
        // The whole reply must be a JSON object or JSONException is thrown; it must also contain
        // the table key, else a plain HttpException with code -1 follows.
        JSONObject object = new JSONObject(stringBuilder.toString());
        LogUtils.verbose("HttpRequester","--------------------stringBuf.toString() = "+stringBuilder.toString());
        if (!object.has(table)) {
            throw new HttpException();
        }

        // Counts top-level keys, which picks the shape of the result below.
        int key_length = 0;
        Iterator<?> iterator = object.keys();
        while (iterator.hasNext()) {
            iterator.next();
            key_length++;
        }
        // With only the table key, an object value is flattened into its members, e.g.
        // {"dev":{"id":"1","on":true}} gives {id="1", on="true"} because getString turns
        // non-strings into text; an array is stored whole under the table name, and any other
        // value gives an empty map.
        if (key_length == 1) {
            Object resultObject = object.get(table);
            if (resultObject instanceof JSONObject) {
                JSONObject object2 = object.getJSONObject(table);
                Iterator<?> iterator2 = object2.keys();
                queryMap.clear();
                while (iterator2.hasNext()) {
                    String keyString = (String) iterator2.next();
                    queryMap.put(keyString, object2.getString(keyString));
                }

            }else if (resultObject instanceof JSONArray) {
                queryMap.put(table, object.get(table).toString());
            }
        }else if (key_length > 1) {
            Iterator<?> iterator2 = object.keys();
            while (iterator2.hasNext()) {
                String keyString = (String) iterator2.next();
                queryMap.put(keyString, object.get(keyString).toString());
            }
        }else {
            throw new HttpException(stringBuilder.toString());
        }

        return queryMap;
    }

    public Map<String, String> queryMap(String table, String url, Map<String, String> valuesMap) throws NameNotFoundException, HttpException, IOException, JSONException {
        // A null type makes queryMapWithType send "type=get".
        return queryMapWithType(table, url, null, valuesMap);
    }

    public Map<String, String> queryMapDefault(String table, String url) throws NameNotFoundException, HttpException, IOException, JSONException {
        // Same as queryMap with no extra values, so only nid, table and type=get are sent.
        return queryMap(table, url, null);
    }

    /**
     * GETs url + "?" + table and returns the reply lines joined with no separator; a non-200 reply
     * throws HttpException with that status.
     */
    public StringBuilder getRequest(String url, String table)
            throws NameNotFoundException, HttpException, IOException {
        url += "?" + table;
        LogUtils.debug(tag, "Http get request url: " + url);

        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

        httpURLConnection.setDoInput(true);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setReadTimeout(10 * 1000);
        httpURLConnection.setConnectTimeout(10 * 1000);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestProperty("User-Agent", "NexhomeClient/" + getAppVersion(context) + " (Android " + getOsVersion() + ")");
		// 设置Keep-Alive为close
		httpURLConnection.setRequestProperty("Connection", "Close");

		httpURLConnection.connect();
		int code = httpURLConnection.getResponseCode();
		LogUtils.debug(tag, "Http ResponseCode : " + code);

		if (code != HttpURLConnection.HTTP_OK) {
			httpURLConnection.disconnect();

			// On status 400 it calls connect again on the same connection object and re-reads the
			// status; a 200 there returns that body, anything else throws with the status.
			if (code == 400){
				LogUtils.error(tag, "400 再请求 ");
				httpURLConnection.connect();
				code = httpURLConnection.getResponseCode();
				LogUtils.debug(tag, "Http ResponseCode 2 : " + code);
				if (code != HttpURLConnection.HTTP_OK) {
					throw new HttpException("RESPONSE_FAILURE_MSG", httpURLConnection.getResponseCode());
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

				StringBuilder stringBuilder = new StringBuilder();
				String output;
				while ((output = reader.readLine()) != null) {
					stringBuilder.append(output);
				}

				LogUtils.debug(tag, "Http response body 2: " + stringBuilder.toString());

				reader.close();
				httpURLConnection.disconnect();
				return stringBuilder;
			} else {
				// Any non-200 status other than 400 fails at once with no further attempt.
				throw new HttpException("RESPONSE_FAILURE_MSG", httpURLConnection.getResponseCode());
			}
		} else {
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

			StringBuilder stringBuilder = new StringBuilder();
			String output;
			while ((output = reader.readLine()) != null) {
				stringBuilder.append(output);
			}

			LogUtils.debug(tag, "Http response body : " + stringBuilder.toString());

			reader.close();
			httpURLConnection.disconnect();
			return stringBuilder;
		}
	}

	// -----------------------------------------------
	public StringBuilder postToUrl(String tableType, String tabType, String url, Map<String, String> valuesMap)
					throws NameNotFoundException, HttpException, IOException {
		// Same query string as postTableRequest, but the url and type come as separate arguments,
		// values are not URL-encoded and no body is sent.
		String nid = getNid();
		if (nid == null || "".equals(nid)) {
			throw new HttpException("local_nid_irregular", localNidErrorCode);
		}

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("nid="+nid);

		if (tableType != null && !"".equals(tableType)) {
			stringBuilder.append("&");
			stringBuilder.append("table="+tableType);
		}

        stringBuilder.append("&");

        stringBuilder.append("type=");
        // A null tabType is appended as the text null, so the server always receives a type field.
        stringBuilder.append(tabType);

		if (valuesMap != null) {
			for (String key : valuesMap.keySet()) {
				stringBuilder.append("&");
                stringBuilder.append(key + "=" + valuesMap.get(key));
            }
        }

        // Parameters travel only in the URL via postQuery, whose status handling and joined-line
        // result apply unchanged.
        return postQuery(url, stringBuilder.toString());
    }
}
