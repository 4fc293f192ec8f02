/*
 * Callback contract that receives a list of Device2 models.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Device2;

import java.util.List;

public interface ModelListener {
    void onModels(List<Device2> models);
}
