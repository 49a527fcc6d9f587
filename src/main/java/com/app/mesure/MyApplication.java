/*
 * Holds app-wide state for the running process. On start it opens a writable greenDAO database
 * file and keeps one session for all callers. It also keeps in memory the connection flag, the
 * selected fragment and per-screen view indexes, timestamps, the current device, and a buffer of
 * offline temperature readings. Callers read and change these through plain getters and setters,
 * so everything except the database lasts only as long as the process. getUuid builds a device
 * identifier from telephony and system IDs.
 */
package com.app.mesure;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.app.mesure.database.DaoMaster;
import com.app.mesure.database.DaoSession;
import com.app.mesure.database.Temperature;
import com.app.mesure.model.Config;
import com.app.mesure.model.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.database.Database;

public class MyApplication extends Application {
    private Config mConfig;
    private boolean isConnected;
    /**
     * Holds one of the FRAGMENT_ constants from MyConstant. The three view fields below hold the
     * matching SWITCHER_ index (0 or 1) for the home, history and guide screens; the setters
     * accept any int without a range check.
     */
    private int currentFragment;
    private int currentViewHome;
    private int currentViewHistory;
    private int currentViewGuide;
    /**
     * Starts at 0 in onCreate and keeps that value until setInitialTime is called; mConnectedUtc
     * below behaves the same way.
     */
    private long mInitialTime;

    private long mConnectedUtc;

    private DaoSession mDaoSession;

    private Device mCurrentDevice;

    /**
     * Both receive times start at 0, and their setters store whatever value is passed, with no
     * unit or ordering check.
     */
    private long mLastOfflineDataReceiveTime;

    private long mLastOnlineDataReceiveTime;

    /**
     * Stays null until setMaxTemperaturePerMinute is called, so readers must handle null.
     */
    private Temperature mMaxTemperaturePerMinute;

    /**
     * Starts as an empty ArrayList. setOfflineData stores the caller's list itself, so later adds
     * and resets act on that list; passing null makes addOfflineData and resetOfflineData throw
     * NullPointerException.
     */
    private List<Temperature> mOfflineData;

    @Override
    public void onCreate() {
        super.onCreate();

        mConfig = null;
        isConnected = false;
        currentFragment = MyConstant.FRAGMENT_HOME;
        currentViewHome = MyConstant.SWITCHER_HOME_HOME;
        currentViewHistory = MyConstant.SWITCHER_HISTORY_LOCAL;
        currentViewGuide = MyConstant.SWITCHER_GUIDE_GUIDE;
        mInitialTime = 0;
        mConnectedUtc = 0;

        // Opens or creates Thermometer.db with the default cursor factory. greenDAO's
        // DevOpenHelper drops and recreates every table when the schema version changes, so stored
        // rows do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "Thermometer.db", null);
        Database db = helper.getWritableDb();
        // Only one session is made, here, and getDaoSession hands it out for the whole process, so
        // all DAO access shares it. getDaoSession returns null if called before onCreate.
        mDaoSession = new DaoMaster(db).newSession();

        mCurrentDevice = null;
        mLastOfflineDataReceiveTime = 0;
        mLastOnlineDataReceiveTime = 0;
        mMaxTemperaturePerMinute = null;

        mOfflineData = new ArrayList<>();
    }



    public Config getConfig() {
        return mConfig;
    }

    public void setConfig(Config config) {
        mConfig = config;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public int getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(int currentFragment) {
        this.currentFragment = currentFragment;
    }

    public int getCurrentViewGuide() {
        return currentViewGuide;
    }

    public void setCurrentViewGuide(int currentViewGuide) {
        this.currentViewGuide = currentViewGuide;
    }

    public int getCurrentViewHistory() {
        return currentViewHistory;
    }

    public void setCurrentViewHistory(int currentViewHistory) {
        this.currentViewHistory = currentViewHistory;
    }

    public int getCurrentViewHome() {
        return currentViewHome;
    }

    public void setCurrentViewHome(int currentViewHome) {
        this.currentViewHome = currentViewHome;
    }

    public long getInitialTime() {
        return mInitialTime;
    }

    public void setInitialTime(long initialTime) {
        mInitialTime = initialTime;
    }

    public long getConnectedUtc() {
        return mConnectedUtc;
    }

    public void setConnectedUtc(long connectedUtc) {
        mConnectedUtc = connectedUtc;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public Device getCurrentDevice() {
        return mCurrentDevice;
    }

    public void setCurrentDevice(Device currentDevice) {
        mCurrentDevice = currentDevice;
    }

    public long getLastOfflineDataReceiveTime() {
        return mLastOfflineDataReceiveTime;
    }

    public void setLastOfflineDataReceiveTime(long lastOfflineDataReceiveTime) {
        mLastOfflineDataReceiveTime = lastOfflineDataReceiveTime;
    }

    public long getLastOnlineDataReceiveTime() {
        return mLastOnlineDataReceiveTime;
    }

    public void setLastOnlineDataReceiveTime(long lastOnlineDataReceiveTime) {
        mLastOnlineDataReceiveTime = lastOnlineDataReceiveTime;
    }

    public Temperature getMaxTemperaturePerMinute() {
        return mMaxTemperaturePerMinute;
    }

    public void setMaxTemperaturePerMinute(Temperature maxTemperaturePerMinute) {
        mMaxTemperaturePerMinute = maxTemperaturePerMinute;
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller show up here, and a later
     * resetOfflineData also empties the list the caller holds.
     */
    public List<Temperature> getOfflineData() {
        return mOfflineData;
    }

    public void setOfflineData(List<Temperature> offlineData) {
        mOfflineData = offlineData;
    }

    /**
     * Appends with no duplicate or order check, so a reading added twice is stored twice.
     */
    public void addOfflineData(Temperature temp) {
        mOfflineData.add(temp);
    }

    public void resetOfflineData() {
        mOfflineData.clear();
    }

    public String getUuid() {
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null ID into the string "null", so hashCode never throws.
        // The telephony calls may throw SecurityException when the app lacks phone-state
        // permission.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The serial's hash is masked to the low half, so its sign does not overwrite the device
        // hash. The same three IDs always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xFFFFFFFFL));
        // Each int hash is widened to long before it is placed. For example, a device hash of 1
        // and a serial hash of -1 give low bits 0x00000001FFFFFFFF, which toString prints as the
        // last two groups.
        return deviceUuid.toString();
    }
}
