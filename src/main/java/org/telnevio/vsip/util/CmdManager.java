/*
 * Runs one shell command through the su binary at a fixed path and waits for it to end; returns
 * false only when an exception is thrown, not on the command's exit code.
 */
package org.telnevio.vsip.util;

import java.io.DataOutputStream;

public class CmdManager {
	private static final String TAG = CmdManager.class.getCanonicalName();
	
	public static boolean runRootCommand(String command)
	{
		    Process process = null;
		    Log.i(TAG, "runRootCommand():cmd=" + command);
		    DataOutputStream os = null;
		    try
		    {
		        process = Runtime.getRuntime().exec("/system/xbin/su");
		        os = new DataOutputStream(process.getOutputStream());
		        os.writeBytes(command + "\n");
		        // Sending exit makes the shell finish so that waitFor can return.
		        os.writeBytes("exit\n");
		        os.flush();
		        process.waitFor();
		    } catch (Exception e)
		    {
		        Log.d(TAG, "Unexpected error do command " + command);
		        e.printStackTrace();
		        return false;
		    }
		    finally {
		        try {
		            if (os != null) {
		                os.close();
		            }
		            process.destroy();
		        } catch (Exception e) {
		        }
		    }
		    return true;
	}

}
