/*
 * Runs a bound Android service that owns one Bluetooth LE GATT connection to a temperature device
 * and turns its callbacks into local broadcasts, database rows and server uploads. A client binds,
 * calls initialize() to fetch the adapter, application object, broadcast manager and Temperature
 * DAO, then calls connect() with an address. The GATT callback discovers services and enables
 * notifications on the live temperature characteristic, then routes incoming values by
 * characteristic UUID to live-reading, battery or stored-reading handlers. Live readings are
 * reduced to one maximum per minute held on the application object, and that maximum is uploaded
 * in the background when the minute rolls over.
 */
package com.app.mesure.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.app.mesure.MyApplication;
import com.app.mesure.MyConstant;
import com.app.mesure.database.DaoSession;
import com.app.mesure.database.Temperature;
import com.app.mesure.database.TemperatureDao;
import com.app.mesure.model.Config;
import com.app.mesure.util.ByteUtils;
import com.app.mesure.util.ConfigUtils;
import com.app.mesure.util.FloatUtils;
import com.app.mesure.util.GsonUtils;
import com.app.mesure.util.HttpDataManager;
import com.app.mesure.util.TemperatureCompensation;
import com.app.mesure.util.TimeUtils;
import com.app.mesure.util.Utils;

import java.util.Calendar;
import java.util.List;

/**
 * Clients reach this instance through LocalBinder, and initialize() must run before connecting,
 * since the callbacks and helpers use mApplication, mBroadcastManager and mTemperatureDao, which
 * only initialize() sets.
 */
public class BluetoothLeService extends Service {

    private final static String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * Returned for every bind, so any bound client reaches this same service instance through
     * LocalBinder.getService().
     */
    private IBinder mIBinder = new LocalBinder();

    private BluetoothManager mBluetoothManager;

    private BluetoothAdapter mBluetoothAdapter;

    private String mAddress;

    /**
     * The single active GATT handle. connect() replaces it, and close() or a disconnect callback
     * sets it back to null, which the request methods below treat as not connected.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Set by readBattery() to the battery-level characteristic and reused by setBatteryNotify(),
     * so readBattery() must run first for battery notifications to be enabled.
     */
    private BluetoothGattCharacteristic mCharacteristic;

    private LocalBroadcastManager mBroadcastManager;

    private MyApplication mApplication;

    /**
     * Receives every accepted live reading and every stored reading pulled from the device.
     */
    private TemperatureDao mTemperatureDao;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mIBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases the GATT handle, so the connection does not outlive the last client.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Initialize Bluetooth
     *
     * @return true succeed.  false fail.
     */
    public boolean initialize() {
        boolean result = true;
        // The manager is fetched once and cached, while the adapter below is fetched again on
        // every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            result = false;
        } else {
            // These references are only set when an adapter exists, so a false result leaves them
            // null for the callbacks that depend on them.
            mApplication = (MyApplication) getApplication();
            mBroadcastManager = LocalBroadcastManager.getInstance(this);
            DaoSession daoSession = mApplication.getDaoSession();
            mTemperatureDao = daoSession.getTemperatureDao();
            if (mApplication == null) {
                Log.e(TAG, "mApplication = NULL");
            }

            if (mBroadcastManager == null) {
                Log.e(TAG, "mBroadcastManager = NULL");
            }

            if (mTemperatureDao == null) {
                Log.e(TAG, "mTemperatureDao = NULL");
            }
        }
        return result;
    }

    /**
     * Connect the specified device to the Gatt server.
     *
     * @param address The device address to connect.
     * @return true if the link was created successfully.
     * false if the link was failed by other reasons.
     */
    public boolean connect(String address) {
        // Returns true once a connection attempt has started; the real connected state arrives
        // later through onConnectionStateChange and the GATT connected broadcast.
        boolean result = false;
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
        } else {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Log.w(TAG, "Device not found.  Unable to connect.");
            } else {
                // Any previous handle is closed first, so only one GATT client exists per service.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                // Connect to remote device GATT Server
                mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
                Log.d(TAG, "Trying to create a new connection...");
                result = true;
            }
        }
        return result;
    }

    /**
     * close Bluetooth connection
     */
    public void disconnect() {
        // Only asks the stack to disconnect; the handle is closed and cleared later, in
        // onConnectionStateChange, when the disconnected state arrives.
        if (mBluetoothAdapter != null && mBluetoothGatt != null) {
            Log.e(TAG, "Disconnect start!");
            mBluetoothGatt.disconnect();
            Log.e(TAG, "Disconnect end!");
        } else {
            Log.w(TAG, "BluetoothAdapter not initialized");
        }
    }

    /**
     * After using a given BLE device,
     * the app should call this method to release resources properly
     */
    public void close() {
        // Closes without waiting for a disconnect callback; afterwards every request method
        // returns early because mBluetoothGatt is null.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Returns whether the request was queued; the RSSI value itself arrives in onReadRemoteRssi
     * and is broadcast from there.
     */
    public boolean readRemoteRssi() {
        if (mBluetoothGatt != null) {
            return mBluetoothGatt.readRemoteRssi();
        }
        return false;
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}.
     * The read result is reported asynchronously through the
     * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     */
    public void readBattery() {
        // Any exception in the lookup or the read is caught and only printed, so callers get no
        // failure signal.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized.");
            return;
        }
        try {
            // Kept in the field so setBatteryNotify() can reuse it; the value read here is
            // delivered to onCharacteristicRead, which broadcasts it as a battery level.
            mCharacteristic = mBluetoothGatt.getService(MyConstant.BATT_SERV_UUID)
                    .getCharacteristic(MyConstant.BATT_LEVEL_UUID);
            mBluetoothGatt.readCharacteristic(mCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Subscribes to battery changes by enabling notification locally and writing the notification
     * value into the client configuration descriptor; later changes reach the battery broadcast
     * through onCharacteristicChanged.
     */
    public void setBatteryNotify() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized.");
            return;
        }
        try {
            // If readBattery() has not stored the characteristic yet, this method does nothing.
            if (mCharacteristic != null) {
                boolean isNotify = mBluetoothGatt.setCharacteristicNotification(mCharacteristic, true);
                Log.w(TAG, "setBatteryNotify-SetCharacteristicNotification:" + isNotify);
                BluetoothGattDescriptor descriptor = mCharacteristic.getDescriptor(MyConstant.UUID_CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    boolean isWriteDescriptor = mBluetoothGatt.writeDescriptor(descriptor);
                    Log.w(TAG, "setBatteryNotify-writeDescriptor:" + isWriteDescriptor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the device to send its stored readings by enabling indications, not notifications, on
     * the measurement characteristic; each indicated record then reaches saveOfflineData through
     * onCharacteristicChanged.
     */
    public void readOfflineData() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized.");
            return;
        }
        try {
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(MyConstant.UUID_SERVICE)
                    .getCharacteristic(MyConstant.TEMP_MEAS_UUID);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(MyConstant.UUID_CLIENT_CHARACTERISTIC_CONFIG);
            boolean isSetCharacteristicNotification = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
            Log.w(TAG, "readOfflineData-setCharacteristicNotification:" + isSetCharacteristicNotification);
            boolean isSetValue;
            isSetValue = descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            Log.w(TAG, "readOfflineData-setValue:" + isSetValue);
            // The descriptor write is attempted even when setValue reports false, and its outcome
            // is only logged.
            boolean isWriteDescriptor = mBluetoothGatt.writeDescriptor(descriptor);
            Log.w(TAG, "readOfflineData-writeDescriptor:" + isWriteDescriptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bytes built by ByteUtils.dateToByte() to the device's time characteristic; the
     * write result is not checked and any exception is only printed.
     */
    public void syncDeviceTime() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized.");
            return;
        }
        try {
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(MyConstant.UUID_SERVICE)
                    .getCharacteristic(MyConstant.CURRENT_TIME_UUID);
            byte[] bytes = ByteUtils.dateToByte();
            characteristic.setValue(bytes);
            mBluetoothGatt.writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first byte of the value as the level, or 100 when the value is empty.
     */
    private int getBatteryValue(BluetoothGattCharacteristic characteristic) {
        byte[] bytes = characteristic.getValue();
        int batteryLevel = 100;
        if (bytes.length > 0) {
            batteryLevel = bytes[0];
        }
        return batteryLevel;
    }

    /**
     * Decodes one live reading and stamps it with the phone's current time. At most one maximum
     * per minute is kept on the application object. Each accepted reading is stored and broadcast,
     * while a server upload happens only for a finished minute's maximum.
     */
    private void saveOnlineData(BluetoothGattCharacteristic characteristic) {
        byte[] originBytes = characteristic.getValue();

        if (originBytes.length <= 0) {
            Log.e(TAG, "Temperature Error.");
            return;
        }

        long currentUTC = System.currentTimeMillis();
        float temperature = 0;
        // Both packet lengths pass indices 1 to 3 plus a zero byte to ByteUtils.bytesToFloat and
        // scale the result by 0.01, so a decoded 3650 becomes 36.5. Only the 5-byte form then goes
        // through TemperatureCompensation.singleProbe, and any other length leaves temperature at
        // 0.
        if (originBytes.length == 5) {
            float f1 = ByteUtils.bytesToFloat(new byte[]{originBytes[1], originBytes[2], originBytes[3], 0x00});
            float singleTemperature = FloatUtils.multiply(f1, 0.01f);
            temperature = TemperatureCompensation.singleProbe(singleTemperature);
        } else if (originBytes.length == 9) {
            float f1 = ByteUtils.bytesToFloat(new byte[]{originBytes[1], originBytes[2], originBytes[3], 0x00});
            temperature = FloatUtils.multiply(f1, 0.01f);
        }
        // The three ints from TimeUtils are stored alongside the millisecond timestamp in the
        // Temperature row.
        int[] intTimestamp = TimeUtils.sConvertTimeMillisToInts(currentUTC);
        Temperature currentTemperature = new Temperature(null, currentUTC, intTimestamp[0], intTimestamp[1], intTimestamp[2],
                temperature, false);
        // Stays false for a reading in the same second as the held maximum or in an earlier
        // minute, so such readings are neither stored nor broadcast.
        boolean send = false;
        // ignore if temperature < 0
        if (temperature >= 0) {
            // first reading becomes the maximum of its minute
            if (mApplication.getMaxTemperaturePerMinute() == null) {
                // With no maximum held yet, this reading starts the minute and is sent.
                mApplication.setMaxTemperaturePerMinute(currentTemperature);
                send = true;
            } else {
                Temperature savedTemperature = mApplication.getMaxTemperaturePerMinute();
                // Example: with the held maximum in minute 10 and the new reading in minute 11,
                // the difference is 1. The held maximum is uploaded through syncTemperature and
                // replaced by this reading, whatever its value.
                long currentTimeMinute = TimeUtils.sConvertTimeMillisToTimeMinute(currentUTC);
                long savedTimeMinute = TimeUtils.sConvertTimeMillisToTimeMinute(savedTemperature.getTimestamp());
                long minuteDifference = currentTimeMinute - savedTimeMinute;
                // new minute
                if (minuteDifference > 0) {
                    // sync
                    syncTemperature(savedTemperature);
                    Log.i(TAG, "Sync Temperature");
                    mApplication.setMaxTemperaturePerMinute(currentTemperature);
                    send = true;
                } else {
                    // the same minute
                    if (minuteDifference == 0) {
                        // Same minute, compared with the held maximum's second, not the last
                        // reading's: maximum at second 20 and new reading at second 45 gives 25.
                        // The reading is sent and replaces the maximum only if it is higher; a
                        // difference of 0 or less drops it.
                        long currentTimeSecond = TimeUtils.sConvertTimeMillisToTimeSecond(currentUTC);
                        long savedTimeSecond = TimeUtils.sConvertTimeMillisToTimeSecond(savedTemperature.getTimestamp());
                        long secondDifference = currentTimeSecond - savedTimeSecond;
                        // ignore if the same second
                        if (secondDifference > 0) {
                            // just keep the maximum temperature
                            if (currentTemperature.getTemperature() > savedTemperature.getTemperature()) {
                                mApplication.setMaxTemperaturePerMinute(currentTemperature);
                            }
                            send = true;
                        } else {
                            Log.e(TAG, "Time Error A");
                        }
                        // Time error
                    } else if (minuteDifference < 0) {
                        Log.e(TAG, "Time Error B");
                    }
                }
            }
            // Every accepted reading is inserted and broadcast, not only the per-minute maximum;
            // uploading is handled separately above.
            if (send) {
                Log.e(TAG, "SendTemperature:" + currentTemperature.getTemperature());
                mTemperatureDao.insert(currentTemperature);
                sendLocalBroadcast(MyConstant.ACTION_BT_DATA_TEMPERATURE_ONLINE,
                        MyConstant.EXTRA_TEMPERATURE, currentTemperature);
            } else {
                Log.e(TAG, "Time Error C");
            }
        } else {
            Log.e(TAG, "temperature is lower than 0℃");
        }
    }

    /**
     * Decodes one stored record, with a raw temperature from the first two bytes and a timestamp
     * read from bytes 4 to 10 of the record instead of the phone's clock.
     */
    private void saveOfflineData(BluetoothGattCharacteristic characteristic) {
        byte[] originBytes = characteristic.getValue();
        if (originBytes.length <= 0) {
            Log.e(TAG, "OfflineData  is Null.");
            return;
        }

        // The value is scaled by 0.01 and compensated below, so a raw value of 3650 gives 36.5
        // before singleProbe.
        int temperature = ByteUtils.bytesToInt(new byte[]{originBytes[0], originBytes[1]});
        // The year's two bytes are taken in reverse order, index 5 before index 4, so the
        // higher-index byte leads the hex string before base-16 parsing.
        byte[] year = {originBytes[5], originBytes[4]};
        byte[] month = {originBytes[6]};
        byte[] day = {originBytes[7]};
        byte[] hour = {originBytes[8]};
        byte[] minute = {originBytes[9]};
        byte[] second = {originBytes[10]};

        // Each field goes through ByteUtils.byte2HexStr and is parsed back as base 16 to get its
        // integer value.
        int i_year = Integer.parseInt(ByteUtils.byte2HexStr(year), 16);
        int i_month = Integer.parseInt(ByteUtils.byte2HexStr(month), 16);
        int i_day = Integer.parseInt(ByteUtils.byte2HexStr(day), 16);
        int i_hour = Integer.parseInt(ByteUtils.byte2HexStr(hour), 16);
        int i_minute = Integer.parseInt(ByteUtils.byte2HexStr(minute), 16);
        int i_second = Integer.parseInt(ByteUtils.byte2HexStr(second), 16);

        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time held by getInstance(), so fields not set below, such as
        // milliseconds, take defaults instead of the phone's clock.
        calendar.clear();
        // The device counts months from 1, Calendar from 0.
        calendar.set(i_year, i_month - 1, i_day, i_hour, i_minute, i_second);

        float temp = FloatUtils.multiply(temperature, 0.01f);
        float tempD = TemperatureCompensation.singleProbe(temp);
        // Negative compensated values are dropped without a log, and accepted records are
        // announced with a broadcast that carries no extras.
        if (calendar != null && tempD >= 0) {
            Temperature temp_saved;
            long timestamp = calendar.getTimeInMillis();
            int[] ints = TimeUtils.sConvertTimeMillisToInts(timestamp);
            temp_saved = new Temperature(null, timestamp, ints[0], ints[1], ints[2], tempD, false);
            mTemperatureDao.insert(temp_saved);
            // Unlike live readings, every stored record is uploaded on its own, with no per-minute
            // reduction.
            syncTemperature(temp_saved);
            sendLocalBroadcast(MyConstant.ACTION_BT_DATA_TEMPERATURE_OFFLINE);
        }
    }

    /**
     * Uploads only when the saved config has an account user ID; otherwise the reading stays
     * local. Requests run on the thread-pool executor, so several uploads may overlap.
     */
    private void syncTemperature(Temperature temperature) {
        Config config = ConfigUtils.getConfig(this);
        if (!TextUtils.isEmpty(config.getAccountUserID())) {
            String user_id = config.getAccountUserID();
            String device_id = Utils.getDeviceID(this);
            String device = "Android";
            String temp = Float.toString(temperature.getTemperature());
            String uuid = mApplication.getUuid();
            String utc = Long.toString(temperature.getTimestamp());
            Log.e(TAG, "1================>user_id:" + user_id + " device_id:" + device_id + " temp:" + temp + " uuid:" + uuid + " utc:" + utc);
            // The argument order here must match the indices read in doInBackground: user, device
            // ID, platform label, temperature, uuid, then timestamp.
            new SyncTemperatureAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user_id, device_id, device, temp, uuid, utc);
        }
    }

    /**
     * Implements callback methods for GATT events that the app cares about
     * For example,connection change and services discovered
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // On connect, sets the flag and connect time on the application object, broadcasts, then
        // starts an RSSI read and service discovery; onServicesDiscovered continues the setup.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "Status:" + status + " NewStates:" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mApplication.setConnected(true);
                mApplication.setConnectedUtc(System.currentTimeMillis());
                sendLocalBroadcast(MyConstant.ACTION_BT_GATT_CONNECTED);
                boolean isReadRemoteRssi = mBluetoothGatt.readRemoteRssi();
                Log.i(TAG, "read Remote Rssi:" + isReadRemoteRssi);
                Log.i(TAG, "Connected to GATT Server.");
                //向服务器发现并获取ble的servies
                boolean isDiscoverServices = mBluetoothGatt.discoverServices();
                Log.i(TAG, "Attempting to start service discovery:" + isDiscoverServices);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // On disconnect, the flag and time reset to false and 0, and the handle is closed
                // and cleared here, which completes a disconnect() request.
                mApplication.setConnected(false);
                mApplication.setConnectedUtc(0L);
                sendLocalBroadcast(MyConstant.ACTION_BT_GATT_DISCONNECTED);
                mBluetoothGatt.close();
                mBluetoothGatt = null;
                Log.i(TAG, "Disconnected from GATT Server.");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            //前面的连接没出错
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "onServicesDiscovered status:" + status);
                Log.i(TAG, "Connected to device.");
                // Only the UUID_SERVICE service is searched, and within it only the UUID_NOTIFY
                // characteristic gets notifications enabled, which feeds saveOnlineData.
                List<BluetoothGattService> gattServiceList = mBluetoothGatt.getServices();
                Log.i(TAG, "Gatt Service List Size:" + gattServiceList.size());
                for (BluetoothGattService gattService : gattServiceList) {
                    //如果有满足temperatur的路线的配置条件
                    if (gattService.getUuid().toString().equalsIgnoreCase(MyConstant.UUID_SERVICE.toString())) {
                        //获取满足特性的配置
                        List<BluetoothGattCharacteristic> characteristicList = gattService.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : characteristicList) {
                            if (characteristic.getUuid().toString().equalsIgnoreCase(MyConstant.UUID_NOTIFY.toString())) {
                                //一旦找到了temperature的路线，就要准备分析连接的数据
                                Log.i(TAG, "Registered temperature radio");
                                //开启通知
                                mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(MyConstant.UUID_CLIENT_CHARACTERISTIC_CONFIG);
                                if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                                    mBluetoothGatt.writeDescriptor(descriptor);
                                } else {
                                    // If the descriptor value cannot be set, the loop over that
                                    // service's characteristics stops early.
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (mBluetoothGatt.getDevice().getUuids() == null) {
                // A failed discovery is only logged, and only when the device reports no cached
                // UUIDs; nothing is retried.
                Log.w(TAG, "onServicesDiscovered status:" + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Every read result is treated as a battery level, since readBattery() is the only
            // method here that issues a characteristic read.
            sendLocalBroadcast(MyConstant.ACTION_BT_DATA_BATTERY, MyConstant.EXTRA_BATTERY, getBatteryValue(characteristic));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Routes by exact string match of the characteristic UUID to live readings, battery
            // level, or stored records requested by readOfflineData().
            if (MyConstant.UUID_NOTIFY.toString().equals(characteristic.getUuid().toString())) {
                saveOnlineData(characteristic);
            } else if (MyConstant.BATT_LEVEL_UUID.toString().equals(characteristic.getUuid().toString())) {
                sendLocalBroadcast(MyConstant.ACTION_BT_DATA_BATTERY, MyConstant.EXTRA_BATTERY, getBatteryValue(characteristic));
            } else if (MyConstant.TEMP_MEAS_UUID.toString().equals(characteristic.getUuid().toString())) {
                saveOfflineData(characteristic);
                Log.e(TAG, "Receiver Offline Data:" + System.currentTimeMillis());
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // A failed RSSI read produces no broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, String.format("BluetoothGatt ReadRssi[%d]", rssi));
                sendLocalBroadcast(MyConstant.ACTION_BT_DATA_SIGNAL, MyConstant.EXTRA_SIGNAL, rssi);
            }
        }
    };

    /**
     * Lets a bound client in the same process call the service's public methods directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * The overloads differ only in the extra they carry: none, an int, a float, or a Temperature
     * packed as a Bundle. All of them use the LocalBroadcastManager set by initialize().
     */
    private void sendLocalBroadcast(String action) {
        final Intent intent = new Intent(action);
        mBroadcastManager.sendBroadcast(intent);
    }

    private void sendLocalBroadcast(String action, String extra, int value) {
        final Intent intent = new Intent(action);
        intent.putExtra(extra, value);
        mBroadcastManager.sendBroadcast(intent);
    }

    private void sendLocalBroadcast(String action, String extra, float temperature) {
        final Intent intent = new Intent(action);
        intent.putExtra(extra, temperature);
        mBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The Temperature is sent as a Bundle holding its temperature and timestamp under fixed keys,
     * not as the object itself.
     */
    private void sendLocalBroadcast(String action, String extra, Temperature temperature) {
        final Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putFloat(MyConstant.EXTRA_BUNDLE_TEMPERATURE, temperature.getTemperature());
        bundle.putLong(MyConstant.EXTRA_BUNDLE_TIMESTAMP, temperature.getTimestamp());
        intent.putExtra(extra, bundle);
        mBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Posts one reading to the server off the main thread and reports the outcome only in the log.
     */
    class SyncTemperatureAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String user_id = params[0];
            String device_id = params[1];
            String device = params[2];
            String temp = params[3];
            String uuid = params[4];
            String utc = params[5];
            boolean flag;
            try {
                String result = HttpDataManager.saveRealTimeData(MyConstant.SAVE, "appkey",
                        user_id, device_id, device, temp, uuid, utc);
                // Success means the request did not throw and GsonUtils.DataToMap returned
                // non-null for the response; any exception becomes false.
                flag = GsonUtils.DataToMap(result) != null;
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The result is only logged, so a failed upload is not retried here.
            Log.e(TAG, "onPostExecute:" + aBoolean);
        }
    }
}
