/*
 * Click handler for a location message's map image: a tap asks the UiEventDispatcher singleton to
 * show the GeoPoint given at construction. The item and context are stored as well, but onClick
 * reads only the location.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.view.View;

import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.service.callback.UiEventDispatcher;

class LocationImageClickListener implements View.OnClickListener {
    final LocationMessageItem item;
    private Context context;
    private GeoPoint location;

    public LocationImageClickListener(LocationMessageItem item, GeoPoint location, Context context) {
        this.item = item;
        this.context = context;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        UiEventDispatcher.getInstance().showLocation(location);
    }
}
