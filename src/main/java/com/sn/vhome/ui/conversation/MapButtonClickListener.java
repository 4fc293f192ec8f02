/*
 * Handles the map button, whose action depends on Chatting.mapShown. While the map is shown it
 * recentres the map on lastRecord; otherwise it opens ConversationDeviceInfo for the current
 * conversation.
 */
package com.sn.vhome.ui.conversation;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;

/**
 * @Description Chatting 页面，地图按钮的点击事件监听器
 */
class MapButtonClickListener implements  View.OnClickListener {

    final Chatting chatting;

    MapButtonClickListener(Chatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public void onClick(View v) {
        // mapShown is set by the handler's case 23 when a location is displayed; if lastRecord is
        // null, the click does nothing.
        if (chatting.mapShown) {
            // 将地图位置设置为上个消息位置
            if (null != chatting.lastRecord) {
                // 最后一条位置信息存在
                LatLng pt = new LatLng(chatting.lastRecord.getLongitude(),
                        chatting.lastRecord.getLatitude());
                // Marker handling matches the handler's case 23: whichever runs first creates the
                // single marker, and the other only moves it.
                if (null == chatting.marker) {
                    // 为第一次打开地图
                    BitmapDescriptor bd = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marka);
                    MarkerOptions options = new MarkerOptions().position(pt)
                            .icon(bd).draggable(true);
                    chatting.marker = (Marker) chatting.baiduMap.addOverlay(options);
                } else {
                    chatting.marker.setPosition(pt);
                }

                // Unlike case 23, only the centre changes here and the current zoom level is kept.
                chatting.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pt));
            }
        } else {
            // The intent passes the conversation id, uid and nickname, plus mode 0, to the device
            // info screen.
            Intent intent = new Intent();
            intent.setClass(chatting, ConversationDeviceInfo.class);
            intent.putExtra(IntentKey.conversationId.getKey(), chatting.conversationId);
            intent.putExtra(IntentKey.nid.getKey(), chatting.conversationUid);
            intent.putExtra(IntentKey.nick.getKey(), chatting.conversationNick);
            intent.putExtra(IntentKey.mode.getKey(), 0);
            chatting.startActivity(intent);
        }
    }
}
