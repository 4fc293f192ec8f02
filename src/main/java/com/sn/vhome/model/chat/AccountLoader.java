/*
 * Background thread that, when the stored login flag is set, gives the manager the saved stream
 * info of each gateway the gateway manager lists, then sleeps about one second before it finishes.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.Iterator;

class AccountLoader extends Thread
{
	final VsipManager manager;
	
	AccountLoader(VsipManager vsipManager) {
		this.manager = vsipManager;
	}

	@Override
	public void run()
	{
		// A logged-out user gets no refresh, because the flag defaults to false when it is absent.
		boolean login = PreferenceUtils.getPreferences("nexuc_preferences").getBoolean("LOGIN_STATUS", false);
		if (!login) {
			return;
		}
		// This local shadows the field, so this.manager below still refers to the VsipManager.
		GatewayManager manager = GatewayManager.getInstance();
		if (manager != null)
		{
			Iterator iterator = manager.listGatewaysFiltered((Integer)null, false).iterator();
			while (iterator.hasNext())
			{
				Device2 device = (Device2)iterator.next();
				StreamSource nmaInfo = DeviceDataManager.getInstance(this.manager.context).getNmaInfo(device.did);
				this.manager.refreshNmaInfo(nmaInfo);
			}
		}
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.run();
	}
}
