/*
 * Asks a gateway over HTTP which role the logged-in XMPP user holds, and reports the answer to the
 * gateway manager's device manager. run builds a GET URL from baseUrl plus the user's full XMPP id
 * and type=auth. It then reads the LOCATION response header and matches its trimmed value,
 * ignoring case, against GwUserRole names: a 200 reply may name Admin or User, and a 302 reply may
 * name BeAdmin or BeUser. Every other outcome gives the same retry message through notifyError: an
 * empty user name, any other status, a missing or unknown header, or any exception. The connection
 * and reader are handed to service.closeQuietly in every request path.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 检查网关权限
 *
 */
class CheckGwAuthorityTask implements Runnable {

    /**
     * Source of the context, preferences, version strings, deviceManager and closeQuietly used by
     * run.
     */
    final GatewayManager service;

    /**
     * The query string, starting with '?', is appended to this unchanged, so it is expected to end
     * before any query.
     */
    final String baseUrl;

    /**
     * Passed unchanged to notifyGwUserRole with whichever role is matched.
     */
    final String gwDid;

    CheckGwAuthorityTask(GatewayManager service, String baseUrl, String gwDid) {
        this.service = service;
        this.baseUrl = baseUrl;
        this.gwDid = gwDid;
    }

    @Override
    public void run() {
        // A null or empty user name skips the request and goes straight to the else branch's error
        // report.
        String nid = XmppManager.getInstance(service.context).getXmppUsername();
        HttpURLConnection urlConnection = null;
        if (nid != null && !"".equals(nid)) {
            // Builds the full id, e.g. user "u1" and stored service name "svc" give "u1@svc"; if
            // the preference is missing the result is "u1@".
            nid += "@" + this.service.preferences.getString("XMPP_SERVICE_NAME", "");

            // nid is put into the query without URL encoding.
            String strParams = "?nid=" + nid + "&type=auth";
            String location = baseUrl + strParams;
            BufferedReader reader = null;
            try {
                Logger.debug(GatewayManager.TAG, "GW location: " + location);
                URL url = new URL(location);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                // Redirects must not be followed: a 302 is itself an answer here, and its LOCATION
                // header carries the BeAdmin or BeUser role.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setRequestMethod("GET");
                // Read and connect each time out after 10000 ms.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestProperty("User-Agent", "NexhomeClient/"
                        + service.getVersionName() + " (Android " + service.getOsVersion() + ")");
                urlConnection.setRequestProperty("Connection", "Close");
                urlConnection.setUseCaches(false);
                urlConnection.connect();
                // For a status of 400 or more, getInputStream throws IOException, so such replies
                // end in the IOException catch before the status check; the reader is never read,
                // only closed.
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + urlConnection.getResponseCode());
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // On a 200 reply, LOCATION holds a role word rather than a URL.
                    String userRole = urlConnection.getHeaderField("LOCATION");
                    Logger.debug(GatewayManager.TAG, "GW location: " + userRole);
                    if (userRole == null) {
                        throw new HttpException();
                    }
                    userRole = userRole.trim();
                    // Matching is against the enum constant names, so a header of " admin "
                    // becomes Admin after trim and a case-insensitive compare.
                    if (GwUserRole.Admin.toString().equalsIgnoreCase(userRole)) {
                        service.deviceManager.notifyGwUserRole(gwDid, GwUserRole.Admin);
                    } else if (GwUserRole.User.toString().equalsIgnoreCase(userRole)) {
                        service.deviceManager.notifyGwUserRole(gwDid, GwUserRole.User);
                    } else {
                        throw new HttpException();
                    }

                } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    String userRole = urlConnection.getHeaderField("LOCATION");
                    Logger.debug(GatewayManager.TAG, "GW location: " + userRole);
                    if (userRole == null) {
                        throw new HttpException();
                    }
                    userRole = userRole.trim();
                    // Under a 302 only the Be-prefixed roles are accepted; a plain "Admin" here is
                    // rejected with HttpException.
                    if (GwUserRole.BeAdmin.toString().equalsIgnoreCase(userRole)) {
                        service.deviceManager.notifyGwUserRole(gwDid, GwUserRole.BeAdmin);
                    } else if (GwUserRole.BeUser.toString().equalsIgnoreCase(userRole)) {
                        service.deviceManager.notifyGwUserRole(gwDid, GwUserRole.BeUser);
                    } else {
                        throw new HttpException();
                    }

                } else {
                    throw new HttpException();
                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                service.deviceManager.notifyError(service.context.getString(R.string.login_fialure_please_retry));
            } catch (HttpException e) {
                e.printStackTrace();
                service.deviceManager.notifyError(service.context.getString(R.string.login_fialure_please_retry));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                service.deviceManager.notifyError(service.context.getString(R.string.login_fialure_please_retry));
            } catch (IOException e) {
                e.printStackTrace();
                service.deviceManager.notifyError(service.context.getString(R.string.login_fialure_please_retry));
            } catch (Exception e) {
                e.printStackTrace();
                service.deviceManager.notifyError(service.context.getString(R.string.login_fialure_please_retry));
            } finally {
                // Either argument may still be null if the failure came before the connection or
                // the reader was created.
                service.closeQuietly(urlConnection, reader);
            }
        } else {
            service.deviceManager.notifyError(service.context.getString(R.string.login_fialure_please_retry));
        }

    }
}
