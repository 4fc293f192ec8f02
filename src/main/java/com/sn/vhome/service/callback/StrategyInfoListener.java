/*
 * Callback contract delivering a StrategyInfoRecord under an id and key, optionally with a name.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyInfoRecord;

public interface StrategyInfoListener {
    void onStrategyInfoChanged(String id, String key, StrategyInfoRecord info);

    void onStrategyInfoNamed(String id, String key, StrategyInfoRecord info, String name);
}
