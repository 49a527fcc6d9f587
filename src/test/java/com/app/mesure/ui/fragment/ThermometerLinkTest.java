/*
 * Drives MainActivity and its home tab under Robolectric against the Thermometer helper, and
 * checks the path from a Bluetooth packet to stored Temperature rows, the home screen, sounds,
 * saved limits and the connection state. start() runs before every test and keeps the activity,
 * its home fragment, the application and the Temperature DAO that the assertions read. Most tests
 * connect a Thermometer, push bytes on its live, offline or level characteristic, and then step
 * time with advance, nextSecond or Thermometer.tick before checking results. Checks that depend on
 * elapsed time are forced by setting the application's last-receive times relative to
 * System.currentTimeMillis().
 */
package com.app.mesure.ui.fragment;

import android.app.Fragment;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.app.mesure.AppHost;
import com.app.mesure.MyApplication;
import com.app.mesure.MyConstant;
import com.app.mesure.R;
import com.app.mesure.Thermometer;
import com.app.mesure.database.Temperature;
import com.app.mesure.database.TemperatureDao;
import com.app.mesure.model.Config;
import com.app.mesure.ui.activity.MainActivity;
import com.app.mesure.util.ByteUtils;
import com.app.mesure.util.ConfigUtils;
import com.github.mikephil.charting.components.LimitLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.app.mesure.AppHost.icon;
import static com.app.mesure.AppHost.nextSecond;
import static com.app.mesure.AppHost.advance;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 to 5: auto-connect, the readings BluetoothLeService decodes and stores, and the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermometerLinkTest {
    private MainActivity main;
    private HomeFragment home;
    private MyApplication app;
    private TemperatureDao dao;

    @Before
    public void start() {
        main = AppHost.startMain();
        // The home tab is the first entry of MainActivity's mFragments array, so the cast below
        // fails if that order changes.
        Fragment[] tabs = AppHost.field(main, "mFragments");
        home = (HomeFragment) tabs[0];
        app = (MyApplication) main.getApplication();
        // Tests count rows straight from this DAO and expect it to start empty, as the single row
        // asserted after one reading shows.
        dao = app.getDaoSession().getTemperatureDao();
    }

    /**
     * Collects, in arrival order, the actions of local broadcasts that match any of the given
     * actions. The returned list keeps filling after the call returns, and the receiver stays
     * registered for the rest of the test.
     */
    private List<String> heard(String... actions) {
        final List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        return heard;
    }

    @Test
    public void autoConnectShowsAndStoresALiveReadingThenRunsTheConnectionChain() {
        List<String> heard = heard(MyConstant.ACTION_BT_SYNC_OFFLINE_START, MyConstant.ACTION_BT_SYNC_OFFLINE_END);
        Thermometer t = new Thermometer(80).connect(main);
        assertTrue(app.isConnected());
        assertEquals(Thermometer.ADDRESS, app.getCurrentDevice().getAddress());
        // By the time connect returns, notifications must already be switched on for the live
        // characteristic, written through its client configuration descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, t.live.getDescriptor(MyConstant.UUID_CLIENT_CHARACTERISTIC_CONFIG).getValue());

        // Worked example: 3650 gives 36.50, plus 0.3 is 36.80. That is not below 34.5, so 36.8 is
        // stored and shown with two decimals.
        t.sendLive(3650);
        List<Temperature> stored = dao.loadAll();
        assertEquals(1, stored.size());
        assertEquals(36.8f, stored.get(0).getTemperature(), 0.001f);
        assertEquals(View.VISIBLE, home.mHomeTvCurrent.getVisibility());
        assertEquals("36.80℃", home.mHomeTvCurrent.getText().toString());
        assertEquals(1, home.mHomeChart.getLineData().getEntryCount());

        advance(5); // battery read, and its reply writes the phone's time
        assertArrayEquals(ByteUtils.dateToByte(), shadowOf(t.gatt).getLatestWrittenBytes());
        advance(5); // battery notify
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, t.level.getDescriptor(MyConstant.UUID_CLIENT_CHARACTERISTIC_CONFIG).getValue());
        advance(5); // offline sync start
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, t.offline.getDescriptor(MyConstant.UUID_CLIENT_CHARACTERISTIC_CONFIG).getValue());
        // Only the start of the offline sync has been broadcast so far. Its end is expected later
        // as the second entry.
        assertEquals(1, heard.size());

        // The app times both on the phone's clock: the last record came 19 s ago, the last reading now
        app.setLastOfflineDataReceiveTime(System.currentTimeMillis() - 19000);
        // With the last offline record 19 s old, the tick ends the sync and broadcasts that end,
        // while the live reading sent above keeps the link up.
        Thermometer.tick(main);
        assertEquals(MyConstant.ACTION_BT_SYNC_OFFLINE_END, heard.get(1));
        assertTrue(app.isConnected());

        app.setLastOnlineDataReceiveTime(System.currentTimeMillis() - 16000);
        Thermometer.tick(main); // silent for more than 15 s: the session ends
        assertFalse(app.isConnected());
        // Ending the session must also reach the GATT connection itself, not just the
        // application's connected flag.
        assertFalse(shadowOf(t.gatt).isConnected());
    }

    @Test
    public void packetsOfFiveAndNineBytesAreDecodedAndRepeatsDropped() throws InterruptedException {
        Thermometer t = new Thermometer(80).connect(main);
        t.send(t.live);
        nextSecond();
        // A live packet with no bytes stores nothing.
        assertEquals(0, dao.count());

        t.send(t.live, 0, 0x42, 0x0E, 0, 0, 0x10, 0x0E, 0, 0); // 9 bytes: the first probe, uncompensated
        t.send(t.live, 0, 0x74, 0x0E, 0, 0, 0x10, 0x0E, 0, 0); // the same second: dropped
        assertEquals(1, dao.count());
        assertEquals(36.5f, dao.loadAll().get(0).getTemperature(), 0.001f);

        // Readings within the same second are dropped, so the clock moves on before the next one.
        nextSecond();
        t.sendLive(3300); // 5 bytes: 33.00 + 0.3, then + 1 below 34.5
        assertEquals(34.3f, dao.loadAll().get(1).getTemperature(), 0.001f);
    }

    @Test
    public void offlineRecordIsStoredWithItsDecodedTime() {
        Thermometer t = new Thermometer(80).connect(main);
        t.send(t.offline, 0x42, 0x0E, 0, 0, 0xEA, 0x07, 6, 10, 10, 20, 30);

        Temperature record = dao.loadAll().get(0);
        Calendar expected = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the expected time is a whole
        // second.
        expected.clear();
        // Calendar months count from 0, so 5 is June, which the stored record holds as month 6.
        expected.set(2026, 5, 10, 10, 20, 30);
        assertEquals(expected.getTimeInMillis(), record.getTimestamp());
        assertEquals(Integer.valueOf(6), record.getMonth());
        assertEquals(Integer.valueOf(10), record.getDay());
        assertEquals(36.8f, record.getTemperature(), 0.001f);
    }

    @Test
    public void batteryAndSignalIconsFollowTheirLevels() {
        Thermometer t = new Thermometer(80).connect(main);
        assertEquals(R.drawable.ic_signal_100, icon(home.mHomeIvSignal.getDrawable()));
        t.send(t.level, 15);
        assertEquals(R.drawable.ic_battery_000, icon(home.mHomeIvBattery.getDrawable()));
        t.send(t.level, 65);
        assertEquals(R.drawable.ic_battery_075, icon(home.mHomeIvBattery.getDrawable()));

        t.sendLive(3650);
        // The new RSSI of -95 is only expected on the signal icon after the following tick.
        shadowOf(t.gatt).setRssi(-95);
        Thermometer.tick(main);
        assertEquals(R.drawable.ic_signal_025, icon(home.mHomeIvSignal.getDrawable()));
    }

    /**
     * Simulates a vertical drag on a limit label: down at y 400, a move by dy when dy is not 0,
     * then up at 400 + dy, so a dy of 0 is a plain tap. It then calls AppHost.idle() before the
     * caller checks the result.
     */
    private static void drag(View label, int dy) {
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        if (dy != 0) label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400 + dy, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400 + dy, 0));
        AppHost.idle();
    }

    @Test
    public void draggedLimitsAreSavedAndAReadingPastThemSoundsTheAlarm() throws InterruptedException {
        Thermometer t = new Thermometer(80).connect(main);
        t.sendLive(3650);
        // Drag distances are whole multiples of the fragment's mScalePer: 50 of them for the
        // maximum and -100 for the minimum, which the checks below expect to end at 40 and 35.
        int per = AppHost.field(home, "mScalePer");
        drag(home.mHomeTvMaximum, 50 * per);
        drag(home.mHomeTvMinimum, -100 * per);
        drag(home.mHomeTvMaximum, 0); // a tap keeps the saved limit

        Config config = ConfigUtils.getConfig(main);
        assertEquals(40.0f, config.getAlarmMaximumValue(), 0.001f);
        assertEquals(35.0f, config.getAlarmMinimumValue(), 0.001f);
        List<LimitLine> lines = home.mHomeChart.getAxisLeft().getLimitLines();
        // The maximum's limit line is first in the left axis' list, and the minimum's is second.
        assertEquals(40.0f, lines.get(0).getLimit(), 0.001f);
        assertEquals(35.0f, lines.get(1).getLimit(), 0.001f);

        nextSecond();
        // 4100 gives 41.00 + 0.3 = 41.3, past the 40 maximum, so the limit alarm plays and the
        // maximum label switches to its alarm background.
        t.sendLive(4100);
        assertTrue(shadowOf(home.mSoundPool).wasResourcePlayed(R.raw.alarm_limit));
        assertEquals(R.drawable.ic_label_maximum_alarm, icon(home.mHomeTvMaximum.getBackground()));
        nextSecond();
        // 36.8 is back within 35 to 40, so the label returns to its default background.
        t.sendLive(3650);
        assertEquals(R.drawable.ic_label_maximum_default, icon(home.mHomeTvMaximum.getBackground()));
    }

    /**
     * Finds threads currently running MainActivity.TimesThread code by scanning every live
     * thread's stack for a frame of that class.
     */
    private static List<Thread> ticking() {
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals(MainActivity.TimesThread.class.getName())) threads.add(thread.getKey());
            }
        }
        return threads;
    }

    @Test
    public void aDestroyedActivityStopsTickingAndIgnoresALateScanResult() throws Exception {
        // The snapshot is taken before destroy so that the wait below can tell when these threads
        // stop.
        final List<Thread> ticking = ticking();
        AppHost.controller.destroy();
        for (Thread thread : ticking) thread.interrupt(); // cuts their 6 s waits short
        // Passes once fewer threads are running TimesThread code than in the snapshot.
        AppHost.until(() -> ticking().size() < ticking.size());

        // A scan result that arrives after destroy must not start a connection.
        Thermometer.advertise(main, "Thermometer", Thermometer.ADDRESS, -60);
        assertFalse(app.isConnected());
    }

    @Test
    public void disconnectButtonEndsTheLinkAndSoundsTheConnectionAlarm() {
        Thermometer t = new Thermometer(80).connect(main);
        main.findViewById(R.id.home_disconnect).performClick();
        AppHost.idle();
        assertFalse(app.isConnected());
        // Pressing disconnect must close the GATT client, not only clear the application's
        // connected flag.
        assertTrue(shadowOf(t.gatt).isClosed());
        assertTrue(shadowOf(home.mSoundPool).wasResourcePlayed(R.raw.alarm_connection));
    }
}
