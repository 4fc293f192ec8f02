/*
 * Shows a gateway's QR code for the jid given in the intent. initListeners asks the service for
 * the code. onQrCodeLoaded posts the bitmap (0), code text (3) and share text (4) to
 * QRCodeHandler, and onQrCodeFailed posts the reason (2). The share button is created hidden and
 * shown in onResume when WeChatShare reports sharing enabled.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.QrCodeCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.widgets.TitleBarImageHolder;

public class GWQRCode extends TitleBarActivity implements ConnectionCallback,
		QrCodeCallback {

	ImageView qrImage;

	ProgressBar progressBar;
	
	TitleBarImageHolder shareButton;

	TextView unknownText;
	
	String jid;
	
	private EventDispatcher5 deviceService = EventDispatcher5.getInstance();
	
	private CallbackHub cloudService = CallbackHub.getInstance();
	
	Bitmap qrBitmap = null;
	
	String qrCodeText = null;
	
	String qrShareText = null;

	private Handler handler = new QRCodeHandler(this);
	
	@Override
	public int getKey5() {
		return R.layout.activity_qr_code;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Jid used for the QR request; null if the extra is missing.
		jid = getIntent().getStringExtra("vhome.data.device.jid");
	}
	
	@Override
	public void onQrCodeLoaded(String nid, String did, String type, String ssid,
			Bitmap bitmap , String qrcode_text , String qrshare_text) {
		// Posts three separate messages in order. nid, did, type and ssid are not passed on.
		Message message = handler.obtainMessage(0);
		message.obj = bitmap;
		message.sendToTarget();
		message = handler.obtainMessage(3);
		message.obj = qrcode_text;
		message.sendToTarget();
		message = handler.obtainMessage(4);
		message.obj = qrshare_text;
		message.sendToTarget();
	}

	@Override
	public void onQrCodeFailed(String reason) {
		Message message = handler.obtainMessage(2);
		message.obj = reason;
		message.sendToTarget();
	}

	@Override
	public void initListeners() {
		// Nothing is requested without the service, so the screen keeps its initial views.
		if (nexusService != null) {
			nexusService.requestQrCode(jid);
		}
	}

	@Override
	public void release() {
		deviceService.removeListener(this);
		cloudService.removeListener(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		deviceService.addListener(this);
		cloudService.addListener(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		getIntent().getIntExtra("vhome.data.device.type", -1);
		getTitleBar().setTitleText(getString(R.string.qr_code), true);
		shareButton = getTitleBar().addRightButton(R.drawable.titlebar_ic_share, new ShareClickListener(this));
		// Hidden until onResume confirms sharing is available.
		shareButton.hide();
		qrImage = (ImageView) findViewById(R.id.qr_code_image);
		progressBar = (ProgressBar) findViewById(R.id.qr_code_progress);
		unknownText = (TextView) findViewById(R.id.qr_code_unknow);
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onConnectSucceeded() {

	}

	@Override
	public void onConnectionError(String error) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (WeChatShare.getInstance(app).isEnabled()) {
				shareButton.show();
		}
	}	

}
