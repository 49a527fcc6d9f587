/*
 * Drives the device tab's refresh and what happens when a device is tapped. Tests open the tab,
 * call onRefresh directly, and feed scan results to the fragment through Thermometer.advertise.
 * Rows are built by asking the list adapter for views, so their text and icons can be read without
 * layout. Time is moved on with AppHost.advance, and the link is checked through the
 * mBluetoothGatt field of AppHost.service, read by reflection.
 */
package com.app.mesure.ui.fragment;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.mesure.AppHost;
import com.app.mesure.MyApplication;
import com.app.mesure.R;
import com.app.mesure.Thermometer;
import com.app.mesure.model.Device;
import com.app.mesure.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: the device list's refresh, and tapping a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * An address other than Thermometer.ADDRESS, used as the second device.
     */
    private static final String OTHER = "66:77:88:99:AA:BB";
    private MainActivity main;
    private DeviceFragment devices;

    @Before
    public void start() {
        main = AppHost.startMain();
        Fragment[] tabs = AppHost.field(main, "mFragments");
        devices = (DeviceFragment) tabs[2];
    }

    private void showTabAndRefresh() {
        main.findViewById(R.id.main_bottom_bar_device).performClick();
        AppHost.idle();
        devices.onRefresh();
        // The refreshing status must show as soon as onRefresh returns.
        assertEquals(main.getString(R.string.str_device_refreshing), devices.mDeviceTvStatus.getText().toString());
    }

    private void found(String name, String address, int rssi) {
        Thermometer.advertise(devices, name, address, rssi);
    }

    private View row(int position) {
        ListAdapter adapter = devices.mListView.getAdapter();
        // Passing no recycled view makes the adapter build a fresh row for that position.
        return adapter.getView(position, null, devices.mListView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        // AppHost.icon maps a drawable back to its resource id, so icons can be compared with
        // R.drawable values.
        return AppHost.icon(((ImageView) row.findViewById(id)).getDrawable());
    }

    private void tap(int position) {
        // The position also serves as the item id.
        devices.mListView.performItemClick(row(position), position, position);
        AppHost.idle();
    }

    @Test
    public void refreshListsWhatTheScanFindsForTenSeconds() {
        showTabAndRefresh();
        found("Thermometer", Thermometer.ADDRESS, -55);
        found(null, OTHER, -85);
        // A second report for the same address adds no row; the asserts below expect two rows in
        // all.
        found(null, OTHER, -40);

        assertEquals(2, devices.mListView.getAdapter().getCount());
        View first = row(0), second = row(1);
        assertEquals("Thermometer", text(first, R.id.item_device_name));
        assertEquals(Thermometer.ADDRESS, text(first, R.id.item_device_address));
        assertEquals(R.drawable.ic_device_disconnect, icon(first, R.id.item_device_icon));
        assertEquals(R.drawable.ic_signal_dark_075, icon(first, R.id.item_device_signal));
        // A device reported with a null name appears as "Unknown Device" with the unknown icon.
        assertEquals("Unknown Device", text(second, R.id.item_device_name));
        assertEquals(R.drawable.ic_device_unknown, icon(second, R.id.item_device_icon));
        assertEquals(R.drawable.ic_signal_dark_025, icon(second, R.id.item_device_signal));

        // After ten seconds the scan is over: the status reads complete, the spinner stops, and
        // the fragment's scan callback is off the adapter.
        AppHost.advance(10);
        assertEquals(main.getString(R.string.str_device_complete_refresh), devices.mDeviceTvStatus.getText().toString());
        assertFalse(devices.mRefreshLayout.isRefreshing());
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()
                .contains(AppHost.<BluetoothAdapter.LeScanCallback>field(devices, "mLeScanCallback")));
        // Two seconds later the status returns to the pull-to-refresh text.
        AppHost.advance(2);
        assertEquals(main.getString(R.string.str_device_pull_to_refresh), devices.mDeviceTvStatus.getText().toString());
    }

    @Test
    public void tappingAThermometerConnectsToItAndMakesItTheCurrentDevice() {
        showTabAndRefresh();
        found("Thermometer", Thermometer.ADDRESS, -55);
        tap(0);

        // Tapping a thermometer that is not connected shows a toast and opens a GATT link to its
        // address.
        assertEquals("Trying to connect to device(" + Thermometer.ADDRESS + ")", ShadowToast.getTextOfLatestToast());
        BluetoothGatt gatt = AppHost.field(AppHost.service, "mBluetoothGatt");
        assertEquals(Thermometer.ADDRESS, gatt.getDevice().getAddress());
        // Once the thermometer accepts, the current device takes the address and the -55 signal
        // from the scan.
        new Thermometer(80).accept();
        Device current = ((MyApplication) main.getApplication()).getCurrentDevice();
        assertEquals(Thermometer.ADDRESS, current.getAddress());
        assertEquals(-55, current.getSignal());

        showTabAndRefresh();
        // A later scan of the connected address still gives one row, now with the connected icon.
        found("Thermometer", Thermometer.ADDRESS, -50);
        assertEquals(1, devices.mListView.getAdapter().getCount());
        assertEquals(R.drawable.ic_device_connect, icon(row(0), R.id.item_device_icon));
        tap(0);
        assertEquals("This device was connected.", ShadowToast.getTextOfLatestToast());
        // Tapping the connected row opens no new link; the GATT object is unchanged.
        assertEquals(gatt, AppHost.field(AppHost.service, "mBluetoothGatt"));
    }

    @Test
    public void tappingTheConnectedThermometerOrAnotherDeviceOnlySaysSo() {
        // The thermometer is connected before the refresh, so its row shows the connected icon
        // from the first report.
        Thermometer t = new Thermometer(80).connect(main);
        showTabAndRefresh();
        found("Thermometer", Thermometer.ADDRESS, -55);
        found("Scale", OTHER, -60);
        assertEquals(2, devices.mListView.getAdapter().getCount());
        assertEquals(R.drawable.ic_device_connect, icon(row(0), R.id.item_device_icon));

        tap(0);
        assertEquals("This device was connected.", ShadowToast.getTextOfLatestToast());
        // Tapping a device that is not a thermometer only shows a toast and leaves the existing
        // link in place.
        tap(1);
        assertEquals("This device is not a Thermometer.", ShadowToast.getTextOfLatestToast());
        assertEquals(t.gatt, AppHost.field(AppHost.service, "mBluetoothGatt"));
    }
}
