/*
 * Receives two parallel string lists from StatusEventHub, with or without an extra string tag.
 */
package com.sn.vhome.service.callback;

import java.util.ArrayList;

public interface ArrayPairListener {

    void onPairArraysTagged(ArrayList<String> items, ArrayList<String> values, String rawData);

    void onPairArrays(ArrayList<String> items, ArrayList<String> values);
}
