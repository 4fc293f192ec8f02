/*
 * Runs ArcSearchByBrand's search loop on its handler thread. It sends each code the engine emits,
 * and after each gateway reply it updates the progress and steps to the next code.
 */
package com.sn.vhome.ui.sn.arc;

import app.aircon.state.HexCodec;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.utils.Logger;

class SearchResultHandler extends Handler {

	final ArcSearchByBrand searchBrand;

	SearchResultHandler(ArcSearchByBrand activity){
		searchBrand = activity;
	}
	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	String order;
    	switch (msg.what) {
		case 254:
			if(msg.obj != null){
				// Bytes from onData become "mk:" plus their hex and are sent with model value 0.
				order = "mk:"+HexCodec.encode((byte[])msg.obj);
				Logger.debug(searchBrand.getClassName(), "operate: "+order);
				searchBrand.sendControlCommand(0x0000, order);
				
			}
			break;
			
        case 4085:
        	//成功收到回馈,3秒后测试下一条
        	//1、更新percent
        	searchBrand.currentCount = searchBrand.searchEngine.getSearchIndex()+1;
        	// Progress is the engine index plus one; index 4 of 12 groups shows "(5/12)".
        	searchBrand.processText.setText("("+searchBrand.currentCount+"/"+searchBrand.totalCount+")");
        	
        	// A successful reply steps to the next code after three seconds through
        	// SearchRetryThread, and only while still active.
        	if(searchBrand.searchActive){
        		searchBrand.searchRunning = true;
        		new SearchRetryThread(this).start();
        	}
        	break;
        	//失败后1、更新percent2、若用户未停止，则重试
		case 4084:
        	//1、更新percent
        	searchBrand.currentCount = searchBrand.searchEngine.getSearchIndex()+1;
        	searchBrand.processText.setText("("+searchBrand.currentCount+"/"+searchBrand.totalCount+")");

        	if(searchBrand.searchActive){
        		searchBrand.searchRunning = true;

        		// A failed reply steps to the next code at once, with no delay.
        		if (searchBrand.searchActive) {
        			searchBrand.searchEngine.stepIndex(Boolean.valueOf(true));
        		}
        	}
			break;
		default:
			break;
		}
    }
}
