/*
 * Single shared wrapper around the WeChat open SDK's IWXAPI: the constructor creates and registers
 * the API with an app id and records the supported API level of the installed app. Each share
 * method builds a WXMediaMessage around one media object. sendMessage wraps that message in a
 * SendMessageToWX request whose scene comes from ShareTarget and whose transaction is a
 * millisecond timestamp. The many is and share aliases all end in refreshAppSupport, isSupported,
 * shareWebpage or shareImage.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sn.vhome.utils.BitmapUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXFileObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeChatShare {

    private static WeChatShare instance = null;

    private IWXAPI api = null;
    private WXImageObject imageObject = null;
    private WXTextObject textObject = null;
    private WXWebpageObject webpageObject = null;
    private WXFileObject fileObject = null;
    private WXAppExtendObject appExtendObject = null;
    /**
     * Static, and overwritten by the constructor and by every refreshAppSupport call, so
     * isSupported reflects the latest check.
     */
    private static int appSupportLevel = -1;

    /**
     * The first caller's context creates the API; later contexts are ignored.
     */
    public static WeChatShare getInstance(Context context){
        if (instance == null) {
            instance = new WeChatShare(context);
        }
        return instance;
    }

    private void sendMessage(WXMediaMessage msg, ShareTarget target){
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Friend maps to the session scene and FriendCircle to the timeline; any other value
        // leaves scene unset.
        switch (target) {
        case Friend:
            req.scene = SendMessageToWX.Req.WXSceneSession;
            break;
        case FriendCircle:
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            break;
        default:
            break;
        }

        // A millisecond timestamp serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    private WeChatShare(Context context){
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        appSupportLevel = api.getWXAppSupportAPI();
    }

    /**
     * Returns without sending when address or target is null; a given thumbnail is passed to
     * BitmapUtils.compressToSize with 31 and encoded as JPEG bytes, and a null description or
     * title leaves that field unset.
     */
    public void shareWebpage(String webAddress, Bitmap thumbImage, String description, String title, ShareTarget target){
        if(webAddress == null || target == null) return;
        webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webAddress;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpageObject;
        if (thumbImage != null) {
            msg.thumbData = BitmapUtils.bitmapToBytes(BitmapUtils.compressToSize(thumbImage, 31), Bitmap.CompressFormat.JPEG);
        }
        if (description != null) msg.description = description;
        if (title != null) msg.title = title;
        sendMessage(msg, target);
    }

    public void shareText(String text, ShareTarget target){
        if(target == null || text == null) return;
        textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The text also serves as the description.
        msg.description = text;
        sendMessage(msg, target);
    }

    /**
     * Always sent to the Friend scene, since there is no target parameter.
     */
    public void shareFile(String filePath, String fileName, String fileDesc){
        if(filePath == null) return;
        fileObject = new WXFileObject();
        fileObject.setFilePath(filePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;
        if(fileDesc != null) msg.description = fileDesc;
        if(fileName != null) msg.title = fileName;
        sendMessage(msg, ShareTarget.Friend);
    }

    /**
     * Compares the level from the last check with a fixed minimum without querying again; call
     * refreshAppSupport first for a current answer.
     */
    public boolean isSupported(){
        return appSupportLevel >= 0x21020001;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler){
        return api.handleIntent(intent, handler);
    }

    /**
     * The full image goes by path; the thumbnail is loaded by BitmapUtils.loadBitmap with 32 *
     * 1024 as its second argument and JPEG-encoded.
     */
    public void shareImage(String imagePath, ShareTarget target){
        if(imagePath == null || target == null) return;
        imageObject = new WXImageObject();
        imageObject.imagePath = imagePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap bmp = BitmapUtils.loadBitmap(imagePath, 32 * 1024);
        msg.thumbData = BitmapUtils.bitmapToBytes(bmp, Bitmap.CompressFormat.JPEG);
        sendMessage(msg, target);
    }

    /**
     * Queries the installed app again and returns true only when the reported level is above zero.
     */
    public boolean refreshAppSupport(){
        if (api != null) appSupportLevel = api.getWXAppSupportAPI();
        return appSupportLevel > 0;
    }

    /**
     * isInstalled, isWxInstalled and isWxAppInstalled each query the app again through
     * refreshAppSupport.
     */
    public boolean isInstalled(){
        return refreshAppSupport();
    }

    public boolean isWxInstalled(){
        return refreshAppSupport();
    }

    public boolean isWxAppInstalled(){
        return refreshAppSupport();
    }

    /**
     * isEnabled, isFriendSupported and isTimelineSupported each reuse the stored level without
     * querying again.
     */
    public boolean isEnabled(){
        return isSupported();
    }

    public boolean isFriendSupported(){
        return isSupported();
    }

    public boolean isTimelineSupported(){
        return isSupported();
    }

    public void share(String webAddress, Bitmap thumbImage, String description, String title, ShareTarget target){
        shareWebpage(webAddress, thumbImage, description, title, target);
    }

    public void share(String imagePath, ShareTarget target){
        shareImage(imagePath, target);
    }

    public void shareWebPage(String webAddress, Bitmap thumbImage, String description, String title, ShareTarget target){
        shareWebpage(webAddress, thumbImage, description, title, target);
    }
}
