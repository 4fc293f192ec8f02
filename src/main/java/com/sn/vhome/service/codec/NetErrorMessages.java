/*
 * Turns a network exception into a user-facing string resource.
 */
package com.sn.vhome.service.codec;

import android.content.Context;

import com.sn.vhome.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class NetErrorMessages {

    /**
     * Connect failures, connect or socket timeouts and unknown hosts all give connection_timeout;
     * null or any other exception gives unknown_error, so the empty initial value is never
     * returned.
     */
    public static String getErrorMessage(Context context, Exception e){
        String errorMsg = "";
        if(e != null){
            if(e instanceof ConnectException ||
                    e instanceof ConnectTimeoutException||
                    e instanceof SocketTimeoutException){
                errorMsg = context.getString(R.string.connection_timeout);
            }else if(e instanceof UnknownHostException){
                errorMsg = context.getString(R.string.connection_timeout);
            }else{
                errorMsg = context.getString(R.string.unknown_error);
            }
        }else{
            errorMsg = context.getString(R.string.unknown_error);
        }

        return errorMsg;
    }
}
