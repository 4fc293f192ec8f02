/*
 * Registers a new account, passing the MD5 hash of the password and the verification code as a
 * "vcode" attribute. On success it saves the login info and connects with the new account.
 * Outcomes reach CallbackHub as notifyMessageDone on success, notifyMessage with a localized error
 * on failure, and notifyMessage(null) on cancel. The tag mixes the class with userName, so tasks
 * for different names get different tags.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.codec.Md5Hasher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.b_2;
import org.jivesoftware.smack.c.y;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册账号任务
 */
public class RegisterTask extends BaseTask {

	private static final String TAG = RegisterTask.class.getCanonicalName();
	
	private XmppManager session;
	private String userName;
	private String password;
	private String verifyCode;
	
	public RegisterTask(XmppManager session, String userName, String password,	String verifyCode) {
		this.tag = TextHelper.sha1Key(RegisterTask.class, userName);
		this.setPriority(TaskGroup.vip);
		this.session = session;
		this.userName = userName;
		this.password = password;
		this.verifyCode = verifyCode;
	}

	@Override
	public String getTag() {
		return this.tag;
	}
	
	@Override
	public void cancel() {				
		super.cancel();
		//发送注册失败事件
		CallbackHub.getInstance().notifyMessage(null);
	}
	
	@Override
	public void run() {
		Logger.debug(TAG, "RegisterationTask.run");
		ak connection = session.getConnection();		
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("vcode", verifyCode);
		b_2 mgr = connection.i();
		CallbackHub callback = CallbackHub.getInstance();
		NexucService service = session.getService();
		try{			
			// The hash, not the plain password, is what both the registration call and
			// saveLoginInfo receive.
			String encryptedPwd = Md5Hasher.getInstance().md5( password);			
			mgr.a(userName, encryptedPwd, attributes);	
			//发送注册成功事件
			callback.notifyMessageDone();			
			// On success the steps run in order: reconnects are cancelled, the login info is saved
			// with connection.b(), and only then is connect() called.
			session.cancelReconnect();
			session.saveLoginInfo(userName, encryptedPwd, connection.b(), userName);
			session.connect();
			session.keepAlive();
			
		}catch (am e){								
			// Both the success path and this path call keepAlive before finally calls
			// stopKeepAlive.
			session.keepAlive();
			e.printStackTrace();			
			y ex = e.a();
			String message = service.getString(R.string.unknown_error);
			// An error whose a() is "not-acceptable" maps to input_error. Every other am,
			// including one with no error, gets streamErrorMessage(e), so the unknown_error
			// default set just above is always replaced.
			if(ex!=null && ex.a()!=null && ex.a().equals("not-acceptable")){
				message = service.getString(R.string.input_error);
			}else{
				message = service.streamErrorMessage(e);
			}
			callback.notifyMessage(message);
		}catch (IllegalStateException e) {
			e.printStackTrace();
			callback.notifyMessage(service.getString(R.string.illegal_state));
		}catch (Exception e) {
			e.printStackTrace();
			callback.notifyMessage(service.getString(R.string.unknown_error));
		}finally{
			session.stopKeepAlive();
		}
	}
}
