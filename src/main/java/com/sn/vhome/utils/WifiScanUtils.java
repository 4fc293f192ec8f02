/*
 * Judges whether a Wi-Fi scan result list is usable.
 */
package com.sn.vhome.utils;

import android.net.wifi.ScanResult;

import java.util.List;

public class WifiScanUtils {

    //test if wifi scan result is valid
    public static boolean isScanResultValid(List<ScanResult> results){
        if(results == null){
            return false;
        }else{
            // Only a single-entry list is inspected, and it is invalid when that entry is null or
            // reports frequency 1000000; empty and longer lists count as valid.
            if(results.size() == 1){
                ScanResult result = results.get(0);
                if(result == null || result.frequency == 1000000){
                    return false;
                }
            }
        }

        return true;
    }
}
