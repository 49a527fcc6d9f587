package com.app.mesure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;

import com.app.mesure.ui.activity.MainActivity;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a thermometer played through Robolectric's Bluetooth shadows. It advertises as
 * "Thermometer", offers the Health Thermometer and Battery services, and sends its values to the
 * app's own BluetoothGattCallback.
 */
public class Thermometer {
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final BluetoothGattService health = new BluetoothGattService(MyConstant.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    public final BluetoothGattService battery = new BluetoothGattService(MyConstant.BATT_SERV_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    public final BluetoothGattCharacteristic live = characteristic(health, MyConstant.UUID_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    public final BluetoothGattCharacteristic offline = characteristic(health, MyConstant.TEMP_MEAS_UUID, BluetoothGattCharacteristic.PROPERTY_INDICATE);
    public final BluetoothGattCharacteristic time = characteristic(health, MyConstant.CURRENT_TIME_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE);
    public final BluetoothGattCharacteristic level = characteristic(battery, MyConstant.BATT_LEVEL_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    public BluetoothGatt gatt;

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(MyConstant.UUID_CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    public Thermometer(int batteryLevel) {
        level.setValue(new byte[]{(byte) batteryLevel});
    }

    /** One tick of MainActivity's 6 s loop. */
    public static void tick(MainActivity main) {
        AppHost.<Handler>field(main, "mHandler").sendEmptyMessage(0);
        AppHost.idle();
    }

    /** Advertises a device to the scan that the activity or fragment is running. */
    public static void advertise(Object scanner, String name, String address, int rssi) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        BluetoothAdapter.LeScanCallback scan = AppHost.field(scanner, "mLeScanCallback");
        scan.onLeScan(device, rssi, new byte[0]);
        AppHost.idle();
    }

    /** Lets the app's scan find it, then accepts the connection the app makes. */
    public Thermometer connect(MainActivity main) {
        tick(main);
        advertise(main, "Thermometer", ADDRESS, -60);
        return accept();
    }

    /** Accepts the connection the app's BluetoothLeService is making. */
    public Thermometer accept() {
        gatt = AppHost.field(AppHost.service, "mBluetoothGatt");
        shadowOf(gatt).addDiscoverableService(health);
        shadowOf(gatt).addDiscoverableService(battery);
        shadowOf(gatt).setRssi(-60);
        shadowOf(gatt).notifyConnection(ADDRESS);
        AppHost.idle();
        return this;
    }

    public void send(BluetoothGattCharacteristic characteristic, int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        characteristic.setValue(value);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        callback.onCharacteristicChanged(gatt, characteristic);
        AppHost.idle();
    }

    /** A 5-byte live packet: bytes 1 to 3 hold the temperature times 100, low byte first. */
    public void sendLive(int hundredths) {
        send(live, 0, hundredths, hundredths >> 8, hundredths >> 16, 0);
    }
}
