/*
 * Reports a connection failure: it returns true unless a mobile, Wi-Fi or Bluetooth network is in
 * the CONNECTED state, and it also returns true when the connectivity service cannot be obtained.
 * Networks of any other type are ignored.
 */
package com.evvavex.bizimoji;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class CheckNetwork {
    public static boolean checkFailure(Context _context) {

        // Each type starts as DISCONNECTED, so a type with no network in the list counts as
        // unavailable.
        NetworkInfo.State stateMobile = NetworkInfo.State.DISCONNECTED;
        NetworkInfo.State stateWifi = NetworkInfo.State.DISCONNECTED;
        NetworkInfo.State stateBluetooth = NetworkInfo.State.DISCONNECTED;

        // 接続情報を取得
        ConnectivityManager manager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // マネージャ取得失敗＝接続不能と判断
            return true;
        } else {
            Network[] networks = manager.getAllNetworks();
            // When several networks share a type, the last one seen sets that type's state. A
            // connected mobile network followed by a disconnected one therefore reads as
            // disconnected.
            for (Network network : networks) {
                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                if (networkInfo == null) continue;
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) stateMobile = networkInfo.getState();
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) stateWifi = networkInfo.getState();
                if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) stateBluetooth = networkInfo.getState();
            }
        }


        // 有効な接続情報があるか
        if (stateMobile == NetworkInfo.State.CONNECTED ||
                stateWifi == NetworkInfo.State.CONNECTED ||
                stateBluetooth == NetworkInfo.State.CONNECTED) {
            // 接続可能と判断
            return false;
        } else {
            // 接続情報が無いので接続不能と判断
            return true;
        }
    }
}
