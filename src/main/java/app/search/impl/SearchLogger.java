/*
 * Default BytesListener that SearchController creates when none is set; it only logs each command
 * through HexCodec.toHex.
 */
package app.search.impl;

import app.aircon.state.HexCodec;
import app.search.api.BytesListener;

import android.util.Log;

class SearchLogger implements BytesListener {
    final SearchController controller;

    SearchLogger(SearchController c) {
        controller = c;
    }

    @Override
    public void onData(byte[] data) {
        Log.d("test", HexCodec.toHex(data));
    }
}
