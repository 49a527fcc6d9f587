/*
 * Builds an IntentFilter for the view-reset and Bluetooth broadcast actions from MyConstant, so
 * one receiver registered with it gets all of them.
 */
package com.app.mesure;

import android.content.IntentFilter;

public class MyFilter {
    /**
     * Builds a new filter on each call. It lists every ACTION_ constant.
     */
    public static IntentFilter sFilter() {
        // Actions are matched by exact string and the order of addAction calls does not matter. An
        // action left out here is never delivered to a receiver registered with this filter.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyConstant.ACTION_BACK_DEFAULT_VIEW_HOME);
        intentFilter.addAction(MyConstant.ACTION_BACK_DEFAULT_VIEW_HISTORY);
        intentFilter.addAction(MyConstant.ACTION_BACK_DEFAULT_VIEW_GUIDE);
        intentFilter.addAction(MyConstant.ACTION_BT_GATT_CONNECTED);
        intentFilter.addAction(MyConstant.ACTION_BT_GATT_DISCONNECTED);
        intentFilter.addAction(MyConstant.ACTION_BT_DATA_BATTERY);
        intentFilter.addAction(MyConstant.ACTION_BT_DATA_SIGNAL);
        intentFilter.addAction(MyConstant.ACTION_BT_DATA_TEMPERATURE_ONLINE);
        intentFilter.addAction(MyConstant.ACTION_BT_DATA_TEMPERATURE_OFFLINE);
        intentFilter.addAction(MyConstant.ACTION_BT_SYNC_OFFLINE_START);
        intentFilter.addAction(MyConstant.ACTION_BT_SYNC_OFFLINE_END);
        intentFilter.addAction(MyConstant.ACTION_BT_DISCONNECT);
        intentFilter.addAction(MyConstant.ACTION_BT_CONNECT_NEW_DEVICE);
        return intentFilter;
    }
}
