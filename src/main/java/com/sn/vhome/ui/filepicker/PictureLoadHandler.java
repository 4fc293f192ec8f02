/*
 * On a what=1 message, stops the loading state of both title buttons and replaces the selector's
 * imageItems with the list in obj, then hands that list to the adapter's setFolders. Other codes
 * are ignored.
 */
package com.sn.vhome.ui.filepicker;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.utils.Logger;

import java.util.List;

class PictureLoadHandler extends Handler {
    final FileHelperPictureSelector selector;

    PictureLoadHandler(FileHelperPictureSelector selector) {
        this.selector = selector;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.selector.titleRightButton.hideLoading();
                this.selector.titleLeftButton.setLoading(false);
                List picList = (List) msg.obj;
                Logger.debug(FileHelperPictureSelector.TAG, "LOAD PICTURE SUCCESS");
				
				this.selector.imageItems.clear();
				// A null obj leaves imageItems empty, so the adapter is cleared rather than left
				// showing the old list.
				if(picList!=null){
					this.selector.imageItems.addAll(picList);

				}
				this.selector.adapter.setFolders(this.selector.imageItems);

               
                break;
        }
    }
}
