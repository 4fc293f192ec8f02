/*
 * Drives the info tab of the main screen: a header with the avatar, name and unread count, plus
 * items that each open another screen. loadData resolves the user's jid into avatarUrl and, when
 * nexusService exists, starts UserInfoLoadThread to read the user's icon and name. The service
 * hubs call the listener methods on whatever thread they use. Each of those methods only builds a
 * Message for handler, so InfoMessageHandler is what changes the views. registerListeners and
 * unregisterListeners bracket the hub callbacks, and unregistering also drops queued messages.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.AvatarListener;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.InviteListener;
import com.sn.vhome.service.callback.RemoteListener;
import com.sn.vhome.service.callback.StateCallback;
import com.sn.vhome.service.callback.StateListener;
import com.sn.vhome.service.codec.Md5Hasher;
import com.sn.vhome.ui.base.FragmentLoader;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.conversation.Conversation;
import com.sn.vhome.ui.main_out.LiveFragment;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.ui.settings.About;
import com.sn.vhome.ui.settings.HelpWebView;
import com.sn.vhome.ui.settings.PersonalInfo;
import com.sn.vhome.ui.settings.Settings;
import com.sn.vhome.ui.settings.travel.TravelLogging;
import com.sn.vhome.utils.AuthUrls;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.widgets.Browser;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.webview.VideoBrower;

import org.json.JSONException;
import org.json.JSONObject;

public class MainInfoFragment extends TitleBarFragment implements View.OnClickListener,StateCallback,AvatarListener,StateListener,RemoteListener,InviteListener {

    /**
     * These view fields are package-private because InfoMessageHandler and AvatarUpdateTask write
     * to them directly; initViews sets them.
     */
    CircleImageView avatarView;
    TextView nameView;
    TextView messageNumView;
    View aboutNewView;
    private View topLayout;
    /**
     * Every listener method below goes through this handler, and UserInfoLoadThread also posts
     * AvatarUpdateTask to it.
     */
    Handler handler = new InfoMessageHandler(this);
    /**
     * Holds the user's XMPP jid. UserInfoLoadThread uses it as the lookup key, and onAvatarLoaded
     * uses it as a filter. It stays null until loadData runs.
     */
    String avatarUrl;

    private void loadAvatarUrl(){
        avatarUrl = app.getXmppJid();
    }

    // rsv_t carries the encoded user id as JSON
    private String buildLiveUrl(){
        JSONObject obj=new JSONObject();
        String code = null;
        try {
            obj.put("unid", app.getXmppUsername());
            code = org.jivesoftware.smack.g.a_2.a(obj.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON step fails, code is left null; it becomes empty so the link is still built,
        // with an empty rsv_t value.
        if(code==null){
            code = "";
        }
        return "http://live.vendor.example/live/m/index.html?rsv_t="+code;
    }

    @Override
    public void initArguments(Bundle arguments) {

    }

    @Override
    protected void initViews(View rootView) {
        topLayout = rootView.findViewById(R.id.top_lyt);
        avatarView = (CircleImageView)rootView.findViewById(R.id.top_image);
        avatarView.setOnClickListener(this);
        nameView = (TextView)rootView.findViewById(R.id.top_name);
        messageNumView = (TextView)rootView.findViewById(R.id.info_message_num_text);
        aboutNewView = rootView.findViewById(R.id.info_about_new);

        rootView.findViewById(R.id.top_me_item).setOnClickListener(this);
        rootView.findViewById(R.id.top_live_item).setOnClickListener(this);
        rootView.findViewById(R.id.top_settings_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_about_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_forum_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_shopping_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_travel_log_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_message_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_floor_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_help_item).setOnClickListener(this);
        rootView.findViewById(R.id.info_live_item).setOnClickListener(this);
    }

    @Override
    public void applyTheme(AppTheme theme,boolean changeBg){
        super.applyTheme(theme, changeBg);
        // topLayout is null until initViews has run, so a theme applied before that reaches only
        // the base class.
        if(topLayout!=null) topLayout.setBackgroundResource(theme.getColorRes());
    }

    @Override
    public void onStateText(String value) {

    }

    @Override
    public void onStateValue(String stateId, int value) {
        // stateId is ignored, so every reported value becomes the unread count shown in the
        // header.
        Message msg = handler.obtainMessage(InfoMessageHandler.MESSAGE_NUM_SHOW);
        msg.arg1 = value;
        msg.sendToTarget();
    }

    @Override
    public void onAvatarLoaded(String url, Bitmap avatar) {
        // Avatars arrive for many urls, and only the one matching the current avatarUrl is shown.
        // A null url, or an avatarUrl not yet loaded, drops the bitmap.
        if(url==null||!url.equals(this.avatarUrl)) return;

        Message msg = handler.obtainMessage(InfoMessageHandler.AVATAR_UPDATE);
        msg.obj = avatar;
        msg.sendToTarget();
    }

    @Override
    public void onRecordChanged(String fromJID, String toNID, String toSUBID, String action, String actionCode) {
        // Any record change, whatever its sender or action, turns on the about-item marker;
        // nothing in this class turns it off.
        handler.sendEmptyMessage(InfoMessageHandler.ABOUT_NEW_SHOW);
    }

    @Override
    public void onStatusDetail(String fromJID, String toNID, String name, String did, String fromGroup, String action) {
        // Only the name argument is used, and the handler drops a null name.
        Message msg = handler.obtainMessage(InfoMessageHandler.NAME_UPDATE);
        msg.obj = name;
        msg.sendToTarget();
    }

    @Override
    public void onNickChanged(String fromJID, String action) {
        // the user's nickname changed (EventDispatcher5.notifyNickChanged)
        onNameChanged(action);
    }

    /**
     * This method is public so other code can push a new name; the action string is shown as the
     * name.
     */
    public void onNameChanged(String action) {
        Message msg = handler.obtainMessage(InfoMessageHandler.NAME_UPDATE);
        msg.obj = action;
        msg.sendToTarget();
    }

    @Override
    public void onStatus(String currentServer) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_info;
    }

    @Override
    public void loadData() {
        // avatarUrl must be set before the thread starts, because UserInfoLoadThread reads it as
        // soon as it runs.
        loadAvatarUrl();
        // Without nexusService nothing is loaded, and the header keeps its layout defaults until
        // callbacks arrive.
        if(nexusService!=null) {
            new UserInfoLoadThread(this).start();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            // Tapping the avatar and tapping the top "me" item both open the personal info screen.
            case R.id.top_image:
            case R.id.top_me_item:
                startActivity(new Intent(context, PersonalInfo.class));
                break;

            case R.id.top_live_item:
                // The target fragment is passed to FragmentLoader as its canonical class name
                // under the className key; the floor item does the same with HomeFragment.
                intent = new Intent(context,FragmentLoader.class);
                intent.putExtra(IntentKey.className.getKey5(),LiveFragment.class.getCanonicalName());
                startActivity(intent);
                break;

            case R.id.top_settings_item:
                startActivity(new Intent(context, Settings.class));
                break;

            case R.id.info_travel_log_item:
                startActivity(new Intent(context, TravelLogging.class));
                break;

            case R.id.info_message_item:
                startActivity(new Intent(context, Conversation.class));
                break;

            case R.id.info_floor_item:
                intent = new Intent(context,FragmentLoader.class);
                intent.putExtra(IntentKey.className.getKey5(), HomeFragment.class.getCanonicalName());
                startActivity(intent);
                break;

            case R.id.info_live_item:
                intent = new Intent(context, VideoBrower.class);
                // The URL is built on every click, so the current username is encoded each time.
                intent.putExtra("vhome.browser.url", buildLiveUrl());
                startActivity(intent);
                break;

            case R.id.info_forum_item:
                String secret = null;
                intent = new Intent(context, Browser.class);
                String mUsername = app.getXmppUsername();
                // In login mode 1 the forum secret is the MD5 of the oid; every other mode sends
                // the XMPP password as it is.
                if(app.getLoginMode() == 1){
                    secret = Md5Hasher.getInstance().md5(app.getOid());
                }else{
                    secret = app.getXmppPassword();
                }
                intent.putExtra("vhome.browser.url", AuthUrls.getForumLoginUrl(mUsername,secret));
                intent.putExtra(IntentKey.title.getKey5(),getString(R.string.nexhome_forum));
                startActivity(intent);
                break;

            case R.id.info_shopping_item:
                IntentRouter.openShoppingPage(context);
                break;

            case R.id.info_help_item:
                startActivity(new Intent(context, HelpWebView.class));
                break;

            case R.id.info_about_item:
                startActivity(new Intent(context,About.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void registerListeners() {
        // Each register call here has a matching unregister call in unregisterListeners.
        DeviceEventHub.getInstance().register(this);
        EventDispatcher5.getInstance().register(this);
        DeviceInfoHub.getInstance().register(this);
    }

    @Override
    public void unregisterListeners() {
        DeviceInfoHub.getInstance().unregister(this);
        DeviceEventHub.getInstance().unregister(this);
        EventDispatcher5.getInstance().unregister(this);
        // Clearing the queue stops callbacks that arrived just before unregistering from touching
        // the views afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
