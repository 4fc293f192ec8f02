/*
 * Handler for the server address screen that tracks one test connection to a new address with two
 * flags, connecting and pendingConnect. Message 0 either starts the test or reports its failure, 1
 * reports success and 2 is a timeout. Each result finishes the screen through message 3 after 1.5
 * s.
 */
package com.sn.vhome.ui;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.Logger;

class ServerAddressHandler extends Handler {

	final ServerAddress owner;

	ServerAddressHandler(ServerAddress address) {
		this.owner = address;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0: {

			// When connecting is true and pendingConnect is false, the flags flip and the
			// connection starts, so the next 0 or 1 is read as the test's result; any other flag
			// pair is only logged.
			if (this.owner.connecting && !this.owner.pendingConnect) {
				Logger.debug(ServerAddress.logTag, "ui active-connection");
				this.owner.connecting = false;
				this.owner.pendingConnect = true;

				this.owner.showProgress(R.string.save_success_and_connectting);
				this.owner.nexusService.getConnection().startReconnectionThread2();
				this.owner.nexusService.getConnection().connect();
			} else if (!this.owner.connecting && this.owner.pendingConnect) {
				// 新地址连接失败
				Logger.debug(ServerAddress.logTag, "ui active-connection is failure");
				this.owner.hideProgress();
				// Removes the queued timeout so it cannot report a second result.
				this.owner.handler.removeMessages(2);
				this.owner.showResult(false, (String) msg.obj);
				this.owner.handler.sendEmptyMessageDelayed(3, 1500);
			} else {
				Logger.debug(ServerAddress.logTag, "ui other-connection fail");
			}

			break;
		}
		case 1: {

			if (this.owner.pendingConnect && !this.owner.connecting) {
				// 新地址连接成，提示返回主界面
				Logger.debug(ServerAddress.logTag, "ui active-connection is successful");
				this.owner.hideProgress();
				this.owner.handler.removeMessages(2);
				this.owner.showResult(true, this.owner.getString(R.string.connect_new_address_success));

				if (this.owner.nexusService != null) {
					this.owner.nexusService.reconnect();
				}
				this.owner.handler.sendEmptyMessageDelayed(3, 1500);

			} else {
				Logger.debug(ServerAddress.logTag, "ui other-connection is successful");
			}

			break;
		}
		// 设置超时
		case 2: {
			Logger.debug(ServerAddress.logTag, "ui active-connection timeout");
			this.owner.hideProgress();
			this.owner.showResult(false, this.owner.getString(R.string.connect_new_address_timeout));
			this.owner.handler.sendEmptyMessageDelayed(3, 1500);
			break;
		}
		// 设置结束，返回
		case 3: {
			this.owner.finish();
			break;
		}
		}
	}
}
