/*
 * Main screen of the app: it hosts five fragments switched from a bottom bar, binds
 * BluetoothLeService, and drives thermometer connection and data sync from one main-thread
 * Handler. A background thread posts a tick every 6 s. In local mode the tick scans while
 * disconnected; while connected it ends stale sessions, detects the end of offline sync, and reads
 * RSSI. The receiver turns service broadcasts into a chain of delayed messages: first online
 * temperature, then battery read, then time sync, then battery notify, then offline data read. The
 * connection flags, timestamps and current fragment index live in MyApplication and are shared by
 * the tick, the receiver, the scan callback and back-key handling.
 */
package com.app.mesure.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.Bmob;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.MyApplication;
import com.app.mesure.MyConstant;
import com.app.mesure.MyFilter;
import com.app.mesure.R;
import com.app.mesure.model.Config;
import com.app.mesure.model.Device;
import com.app.mesure.service.BluetoothLeService;
import com.app.mesure.ui.fragment.AccountFragment;
import com.app.mesure.ui.fragment.DeviceFragment;
import com.app.mesure.ui.fragment.GuideFragment;
import com.app.mesure.ui.fragment.HomeFragment;
import com.app.mesure.ui.fragment.SettingFragment;
import com.app.mesure.util.ConfigUtils;
import com.app.mesure.util.DialogUtils;
import com.app.mesure.util.TimeUtils;
import com.app.mesure.util.ToastUtils;

/**
 * Connection progress is tracked with boolean flags that step through the setup chain once per
 * connection; the GATT disconnected broadcast clears them all so the next connection repeats every
 * step.
 */
public class MainActivity extends AppCompatActivity {
    // Log
    private static final String TAG = MainActivity.class.getSimpleName();

    // Message
    private static final int HANDLER_LOOP_TASK = 0;
    /**
     * Setup steps are queued with a 5000 ms delay: READ_BATTERY after the first online
     * temperature, SYNC_TIME after the battery broadcast, and SYNC_OFFLINE after SYNC_TIME.
     */
    private static final int HANDLER_READ_BATTERY = 1;
    private static final int HANDLER_SYNC_TIME = 2;
    private static final int HANDLER_SYNC_OFFLINE = 3;

    // Bottom Bar
    @BindView(R.id.main_nav_home_indicator) ImageView mHomeIndicator;
    @BindView(R.id.main_nav_home_icon) ImageView mHomeIcon;
    @BindView(R.id.main_nav_home_badge) ImageView mHomeBadge;
    @BindView(R.id.main_nav_account_indicator) ImageView mAccountIndicator;
    @BindView(R.id.main_nav_account_icon) ImageView mAccountIcon;
    @BindView(R.id.main_nav_account_badge) ImageView mAccountBadge;
    @BindView(R.id.main_nav_device_indicator) ImageView mDeviceIndicator;
    @BindView(R.id.main_nav_device_icon) ImageView mDeviceIcon;
    @BindView(R.id.main_nav_device_badge) ImageView mDeviceBadge;
    @BindView(R.id.main_nav_setting_indicator) ImageView mSettingIndicator;
    @BindView(R.id.main_nav_setting_icon) ImageView mSettingIcon;
    @BindView(R.id.main_nav_setting_badge) ImageView mSettingBadge;
    @BindView(R.id.main_nav_guide_indicator) ImageView mGuideIndicator;
    @BindView(R.id.main_nav_guide_icon) ImageView mGuideIcon;
    @BindView(R.id.main_nav_guide_badge) ImageView mGuideBadge;
    /**
     * Filled in initialize in the same order as mFragments; showBottomBar only loops over it to
     * reset every indicator colour.
     */
    private ImageView[] mIndicators;

    /**
     * MyConstant.FRAGMENT_* values and the index stored in MyApplication are used as indexes here,
     * so they must lie in 0..4 and follow the order set in initFragment.
     */
    private Fragment[] mFragments;
    private MyApplication mApplication;
    /**
     * Carries only the delayed stopLeScan runnables, so onDestroy can drop pending scan stops
     * apart from the tick messages.
     */
    private Handler mScanHandler;
    /**
     * Receives the Bluetooth events for mReceiver and also sends the sync start/end and
     * back-navigation broadcasts that other screens listen for.
     */
    private LocalBroadcastManager mBroadcastManager;

    // Service
    private BluetoothLeService mLeService;
    /**
     * Null when no Bluetooth adapter is available; scanDevice then shows a toast instead of
     * scanning.
     */
    private BluetoothAdapter mBluetoothAdapter;

    // Mode is Use For Check The Device Is Or Not Local Mode
    private boolean isRemoteMode = false;

    // Battery is read once per connection
    private boolean isReadBattery = false;

    // Device time is synchronized once per connection
    private boolean isSyncTime = false;

    // Whether offline data synchronization has been started or offline data received
    private boolean isSyncOfflineData = false;

    // Whether offline data synchronization has finished
    private boolean isSynchronized = false;

    /**
     * Periodically Triggers The Loop Task, Which Checks The Bluetooth Connection Status And Reconnects If Needed
     */
    public class TimesThread implements Runnable {
        /**
         * Runs on its own thread and only posts messages, so all Bluetooth and state work stays on
         * the main thread inside mHandler.
         */
        @Override
        public void run() {
            // The loop ends once the activity is destroyed, so a recreated activity does not leave
            // its old ticks running.
            while (!isDestroyed()) {
                try {
                    // Each message is one tick of the loop; handleMessage runs it on the main
                    // thread.
                    mHandler.sendEmptyMessage(HANDLER_LOOP_TASK);
                    // A 6 s period: ticks arrive about every 6 s, so the 15 s session timeout and
                    // the 18 s sync-end check fire up to one period late.
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    // An interrupt only logs; the loop goes on until the activity is destroyed.
                    e.printStackTrace();
                }
            }
        }
    }

    // Loop Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The config is reread for every message, so a mode change made elsewhere takes effect
            // at the next tick or setup step.
            Config config = ConfigUtils.getConfig(MainActivity.this);
            isRemoteMode = !config.isLocalMode();

            switch (msg.what) {
                case HANDLER_LOOP_TASK:
                    // Only local mode does work per tick; remote mode only logs.
                    if (config.isLocalMode()) { // Local Mode
                        Log.e(TAG, "Local Mode");
                        // While disconnected, each tick calls scanDevice again; scanDevice limits
                        // how often a stop is scheduled.
                        if (!mApplication.isConnected()) {
                            scanDevice();
                        }
                        else {
                            // A connected session with no online temperature for over 15 s is
                            // dropped; the return skips the sync check and RSSI read for this
                            // tick.
                            if (isSessionTimeOut()) {
                                // Finish current session
                                if (mLeService != null) {
                                    // Disconnect
                                    mLeService.disconnect();
                                }
                                return;
                            }

                            // The offline-sync end is inferred from silence: the timestamp is set
                            // when the offline read starts and on every offline packet. For
                            // example, last packet at second 100 and tick at second 119 gives 19 >
                            // 18, so the end broadcast goes out; at second 118 it waits. A zero
                            // timestamp, set on disconnect, disables this check.
                            if (!isSynchronized && mApplication.getLastOfflineDataReceiveTime() != 0) {
                                long currentTime = TimeUtils.sConvertTimeMillisToTimeSecond(System.currentTimeMillis());
                                long stopTime = TimeUtils.sConvertTimeMillisToTimeSecond(mApplication.getLastOfflineDataReceiveTime());
                                if (currentTime - stopTime > 18) {
                                    // Set before broadcasting so the end is announced once per
                                    // sync; it is cleared when a sync starts and on disconnect.
                                    isSynchronized = true;
                                    // Send Synchronous Offline Data Complete Broadcast
                                    mBroadcastManager.sendBroadcast(new Intent(MyConstant.ACTION_BT_SYNC_OFFLINE_END));
                                }
                            }

                            // Read Remote RSSI
                            if (mLeService != null) {
                                mLeService.readRemoteRssi();
                            }
                        }
                    } else { // Remote Mode
                        // Remote mode keeps no connection here.
                        Log.e(TAG, "Remote Mode");
                    }
                    break;
                case HANDLER_READ_BATTERY:
                    // Sent 5 s after the first online temperature of a connection; the battery
                    // broadcast that follows, handled in mReceiver, starts the time sync.
                    mLeService.readBattery();
                    break;
                case HANDLER_SYNC_TIME:
                    // Sent 5 s after syncDeviceTime; it turns on battery notifications and queues
                    // the offline data read 5 s later.
                    mLeService.setBatteryNotify();
                    mHandler.sendEmptyMessageDelayed(HANDLER_SYNC_OFFLINE, 5000);
                    break;
                case HANDLER_SYNC_OFFLINE:
                    // The flag is also set by any offline packet, so if the device has already
                    // pushed offline data, no read request or start broadcast is sent.
                    if (!isSyncOfflineData) {
                        isSyncOfflineData = true;
                        mLeService.readOfflineData();
                        isSynchronized = false;
                        // Seeds the end check, so even if no offline packet ever arrives, the tick
                        // announces the end after 18 s of silence.
                        mApplication.setLastOfflineDataReceiveTime(System.currentTimeMillis());

                        // Send Synchronous Offline Data Start Broadcast
                        mBroadcastManager.sendBroadcast(new Intent(MyConstant.ACTION_BT_SYNC_OFFLINE_START));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bluetooth Service Connection
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast assumes the service is bound in-process and returns its LocalBinder.
            mLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If the service cannot initialise, the only option offered closes the activity and
            // ends the process.
            if (!mLeService.initialize()) {
                DialogUtils.createDialogBuilder(MainActivity.this)
                        .content("Initialize the bluetooth service failure")
                        .positiveText(R.string.str_confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                MainActivity.this.finish();
                                // Ends the whole process, not just this activity, including the
                                // tick thread.
                                System.exit(0);
                            }
                        })
                        .show();
            }

            Log.e(TAG, "---> onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e(TAG, "---> onServiceDisconnected");
            // Cleared so the null checks in the receiver, scan callback and tick skip service
            // calls until the service is bound again.
            mLeService = null;
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so these updates do not race the
            // handler or the scan callback.
            switch (intent.getAction()) {
                case MyConstant.ACTION_BT_GATT_CONNECTED:
                    // Starting the session clock here keeps isSessionTimeOut from seeing a zero
                    // timestamp and dropping the link at the very next tick.
                    mApplication.setConnected(true);

                    // Start the session time from now
                    mApplication.setLastOnlineDataReceiveTime(System.currentTimeMillis());
                    break;
                case MyConstant.ACTION_BT_GATT_DISCONNECTED:
                    // Clearing every per-connection flag means the battery read, time sync and
                    // offline sync all run again after the next connection.
                    mApplication.setConnected(false);
                    // Reset Synchronous Offline Data
                    isSynchronized = false;
                    // Zero disables the sync-end check in the tick until a new offline read
                    // starts.
                    mApplication.setLastOfflineDataReceiveTime(0);

                    // Reset Sync Time
                    isSyncTime = false;

                    // Reset Read Battery
                    isReadBattery = false;

                    // Set Not Sync Offline Data
                    isSyncOfflineData = false;
                    break;
                case MyConstant.ACTION_BT_DATA_TEMPERATURE_ONLINE:
                    // isRemoteMode is refreshed from the config on every handler message.
                    if (!isRemoteMode) {
                        // Read Battery Once
                        if (!isReadBattery) {
                            // The flag is set before the delayed send, so further temperature
                            // packets within the 5 s do not queue more battery reads.
                            isReadBattery = true;
                            // Read Battery
                            mHandler.sendEmptyMessageDelayed(HANDLER_READ_BATTERY, 5000);
                        }

                        // Get current time stamp
                        mApplication.setLastOnlineDataReceiveTime(System.currentTimeMillis());

                        // Marks the link as connected even if no GATT connected broadcast was
                        // seen.
                        mApplication.setConnected(true);
                    }
                    break;
                case MyConstant.ACTION_BT_DATA_TEMPERATURE_OFFLINE:
                    // Set Offline Data Receive
                    isSyncOfflineData = true;
                    // Get current time stamp
                    mApplication.setLastOfflineDataReceiveTime(System.currentTimeMillis());
                    break;
                case MyConstant.ACTION_BT_DATA_BATTERY:
                    // Runs once per connection; the flag is cleared on disconnect.
                    if (!isRemoteMode && !isSyncTime) {
                        isSyncTime = true;
                        // Synchronize Device Time
                        mLeService.syncDeviceTime();
                        // Battery notify and then offline sync follow after the time sync
                        mHandler.sendEmptyMessageDelayed(HANDLER_SYNC_TIME, 5000);
                    }
                    break;
                // Lets other screens end the connection through the bound service.
                case MyConstant.ACTION_BT_DISCONNECT:
                    if (mLeService != null) {
                        Log.e(TAG, "Receiver Disconnect");
                        mLeService.disconnect();
                    }
                    break;
                // Connects to an address chosen elsewhere; the signal extra defaults to 0 when
                // absent.
                case MyConstant.ACTION_BT_CONNECT_NEW_DEVICE:
                    if (mLeService != null) {
                        mLeService.connect(intent.getStringExtra(MyConstant.EXTRA_ADDRESS));
                        mApplication.setCurrentDevice(new Device(true, "Thermometer",
                                intent.getStringExtra(MyConstant.EXTRA_ADDRESS), intent.getIntExtra(MyConstant.EXTRA_SIGNAL, 0)));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Scan Devices
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // The scan callback may arrive off the main thread; posting to the UI thread
            // serialises it with the handler and receiver that share the same flags.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The connected flag is only set by the receiver, so until the GATT connected
                    // broadcast arrives, further matching results call connect again.
                    if (!mApplication.isConnected() && mLeService != null) {
                        String name = device.getName();
                        // Only a device advertising exactly this name is connected, and only while
                        // no connection is marked and the service is bound. getName can return null for devices that
                        // advertise no name.
                        if (name != null && name.equals("Thermometer")) {
                            // The connection result arrives later as a broadcast handled by
                            // mReceiver.
                            mLeService.connect(device.getAddress());
                            // Save Current Device
                            Device currentDevice = new Device(true, device.getName(), device.getAddress(), rssi);
                            mApplication.setCurrentDevice(currentDevice);
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife can bind the bottom bar views.
        setContentView(R.layout.activity_main);
        // Views must be bound before initialize, which copies the indicator views into mIndicators.
        ButterKnife.bind(this);

        // Initialize
        initialize();

        // Initialize Fragment
        if (savedInstanceState == null) {
            // A fresh start creates the five fragments; a restore reuses the ones the fragment
            // manager re-added.
            initFragment();
        } else {
            // On a restore from saved state the fragment manager has added the five fragments
            // again, under the tags initFragment gave them.
            mFragments = new Fragment[5];
            for (int i=0; i<mFragments.length; i++) {
                // Tags are the array indexes as strings, as set in initFragment.
                mFragments[i] = getFragmentManager().findFragmentByTag(String.valueOf(i));
            }
        }

        // Initialize Service
        initService();

        // The thread stops on its own once isDestroyed returns true.
        new Thread(new TimesThread()).start();
    }

    /**
     * Check Whether No Online Data Has Been Received Within The Session Time Out
     */
    private boolean isSessionTimeOut() {
        Log.e(TAG, "isTimeOut:" + (System.currentTimeMillis() - mApplication.getLastOnlineDataReceiveTime()));
        // Zero means no session has started. For example, last online data at 100000 ms and now
        // 116000 ms gives 16000 > 15000, so the tick disconnects.
        if (mApplication.getLastOnlineDataReceiveTime() == 0 ||
                System.currentTimeMillis() - mApplication.getLastOnlineDataReceiveTime() > 15000) {
            return true;
        }

        return false;
    }

    /**
     * Initialize
     */
    private void initialize() {
        // Bmob
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");

        // The application object holds the state shared with the fragments: connection flag,
        // timestamps, current device and current fragment.
        mApplication = (MyApplication) getApplication();
        // Created on the main thread, so its delayed scan stops run there.
        mScanHandler = new Handler();
        mBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Reference
        mIndicators = new ImageView[] {mHomeIndicator, mAccountIndicator, mDeviceIndicator, mSettingIndicator, mGuideIndicator};

        // Load Config To Get The Mode By User Has Been Set
        Config config = ConfigUtils.getConfig(this);
        // The tick rereads the config every time, so a mode change reaches scanning and the
        // receiver's isRemoteMode at the next tick.
        isRemoteMode = !config.isLocalMode();
    }

    /**
     * Initialize Fragment
     */
    private void initFragment() {
        HomeFragment homeFragment = new HomeFragment();
        AccountFragment accountFragment = new AccountFragment();
        DeviceFragment deviceFragment = new DeviceFragment();
        SettingFragment settingFragment = new SettingFragment();
        GuideFragment guideFragment = new GuideFragment();

        // This order fixes which index each FRAGMENT_* constant must have.
        mFragments = new Fragment[] {homeFragment, accountFragment, deviceFragment, settingFragment, guideFragment};

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i=0; i<mFragments.length; i++) {
            // The index tag lets onCreate find each fragment again after a restore.
            transaction.add(R.id.main_content, mFragments[i], String.valueOf(i));
            // All five fragments stay added; switching only hides and shows them, so each keeps
            // its views.
            if (i != MyConstant.FRAGMENT_HOME) {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.show(mFragments[MyConstant.FRAGMENT_HOME]);
        transaction.commit();
        // showFragment and onKeyDown read this index to know which fragment to hide or how to
        // handle back.
        mApplication.setCurrentFragment(MyConstant.FRAGMENT_HOME);
    }

    /**
     * Show fragment
     * @param i The fragment index of the fragment to display
     */
    private void showFragment(int i) {
        // Does nothing when the target is already shown or the fragments are not set up.
        if ((mFragments != null) && (i != mApplication.getCurrentFragment())) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Hides whichever fragment MyApplication records as current, then updates that record
            // after the commit.
            transaction.hide(mFragments[mApplication.getCurrentFragment()]);
            transaction.show(mFragments[i]);
            transaction.commit();
            showBottomBar(i);
            mApplication.setCurrentFragment(i);
        }
    }

    /**
     * Show button bar
     * @param i The fragment index of the fragment to display
     */
    private void showBottomBar(int i) {
        // Reset Resource
        mHomeIcon.setImageResource(R.drawable.ic_home_unchecked);
        // Every icon and indicator is reset first, so exactly one tab shows as selected
        // afterwards.
        mAccountIcon.setImageResource(R.drawable.ic_account_unchecked);
        mDeviceIcon.setImageResource(R.drawable.ic_device_unchecked);
        mSettingIcon.setImageResource(R.drawable.ic_setting_unchecked);
        mGuideIcon.setImageResource(R.drawable.ic_guide_unchecked);
        for (int j=0; j<mIndicators.length; j++) {
            mIndicators[j].setBackgroundColor(ContextCompat.getColor(this, R.color.mColorAccent));
        }

        // Set Resource
        switch (i) {
            // Any unknown index falls back to the Home styling.
            case MyConstant.FRAGMENT_HOME:
                mHomeIcon.setImageResource(R.drawable.ic_home_checked);
                mHomeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.mColorMain));
                break;
            case MyConstant.FRAGMENT_ACCOUNT:
                mAccountIcon.setImageResource(R.drawable.ic_account_checked);
                mAccountIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.mColorMain));
                break;
            case MyConstant.FRAGMENT_DEVICE:
                mDeviceIcon.setImageResource(R.drawable.ic_device_checked);
                mDeviceIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.mColorMain));
                break;
            case MyConstant.FRAGMENT_SETTING:
                mSettingIcon.setImageResource(R.drawable.ic_setting_checked);
                mSettingIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.mColorMain));
                break;
            case MyConstant.FRAGMENT_GUIDE:
                mGuideIcon.setImageResource(R.drawable.ic_guide_checked);
                mGuideIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.mColorMain));
                break;
            default:
                mHomeIcon.setImageResource(R.drawable.ic_home_checked);
                mHomeIndicator.setBackgroundColor(ContextCompat.getColor(this, R.color.mColorMain));
                break;
        }
    }

    /**
     * The five bottom bar views are bound to this one handler, which maps each view id to its
     * fragment index.
     */
    @OnClick({R.id.main_bottom_bar_home, R.id.main_bottom_bar_account,
            R.id.main_bottom_bar_device, R.id.main_bottom_bar_setting,
            R.id.main_bottom_bar_guide})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_bottom_bar_home: // Home
                showFragment(MyConstant.FRAGMENT_HOME);
                break;
            case R.id.main_bottom_bar_account: // Account
                showFragment(MyConstant.FRAGMENT_ACCOUNT);
                break;
            case R.id.main_bottom_bar_device: // Device
                showFragment(MyConstant.FRAGMENT_DEVICE);
                break;
            case R.id.main_bottom_bar_setting: // Setting
                showFragment(MyConstant.FRAGMENT_SETTING);
                break;
            case R.id.main_bottom_bar_guide: // Guide
                showFragment(MyConstant.FRAGMENT_GUIDE);
                break;
            default:
                break;
        }
    }

    /**
     * Initialize Bluetooth Service
     */
    private void initService() {
        // Bind Service
        Intent intent = new Intent(this, BluetoothLeService.class);
        // Binding is asynchronous, so mLeService stays null until onServiceConnected; callers
        // check for null before using it.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);

        // Register Receiver
        mBroadcastManager.registerReceiver(mReceiver, MyFilter.sFilter());

        // Get the Bluetooth adapter
        BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter is kept for scanning; if it is null, scanDevice shows a toast instead.
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    // Back To First Fragment
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity is not closed by the default back
        // behaviour.
        boolean ret = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // back
                // Only the first press is handled; auto-repeat events go to the default handling.
                if (event.getRepeatCount() == 0) {
                    ret = true;
                    switch (mApplication.getCurrentFragment()) {
                        case MyConstant.FRAGMENT_HOME:
                            // Exit Dialog
                            if (mApplication.getCurrentViewHome() == MyConstant.SWITCHER_HOME_HOME) {
                                MaterialDialog.Builder dialogBuilder = DialogUtils.createDialogBuilder(this)
                                    .title(R.string.app_name)
                                    .content(R.string.str_main_dialog_exit_content, true)
                                    .positiveText(R.string.str_confirm)
                                    .negativeText(R.string.str_cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The checkbox starts checked, so by default exiting
                                            // also disconnects and turns Bluetooth off.
                                            if (dialog.isPromptCheckBoxChecked()) {
                                                BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
                                                final BluetoothAdapter adapter = bluetoothManager.getAdapter();
                                                if (adapter.isEnabled()) {
                                                    mLeService.disconnect();
                                                    adapter.disable();
                                                }
                                            }

                                            // Close App
                                            MainActivity.this.finish();
                                            // Ends the process so the tick thread and service
                                            // binding do not outlive the exit.
                                            System.exit(0);
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .checkBoxPrompt(getString(R.string.str_main_dialog_disable_bluetooth), true, new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Do Nothing
                                        }
                                    });
                                dialogBuilder.show();
                                break;
                            }

                            // Return To The Default View
                            if (mApplication.getCurrentViewHistory() == MyConstant.SWITCHER_HISTORY_LOCAL) {
                                mBroadcastManager.sendBroadcast(new Intent(MyConstant.ACTION_BACK_DEFAULT_VIEW_HOME));
                            }
                            else {
                                mBroadcastManager.sendBroadcast(new Intent(MyConstant.ACTION_BACK_DEFAULT_VIEW_HISTORY));
                            }
                            break;
                        case MyConstant.FRAGMENT_ACCOUNT:
                            showFragment(MyConstant.FRAGMENT_HOME);
                            break;
                        case MyConstant.FRAGMENT_DEVICE:
                            showFragment(MyConstant.FRAGMENT_HOME);
                            break;
                        case MyConstant.FRAGMENT_SETTING:
                            showFragment(MyConstant.FRAGMENT_HOME);
                            break;
                        case MyConstant.FRAGMENT_GUIDE:
                            // Inside a Guide sub-view, back returns to the guide view first; a
                            // second back returns to Home.
                            if (mApplication.getCurrentViewGuide() != MyConstant.SWITCHER_GUIDE_GUIDE) {
                                mBroadcastManager.sendBroadcast(new Intent(MyConstant.ACTION_BACK_DEFAULT_VIEW_GUIDE));
                            }
                            else {
                                showFragment(MyConstant.FRAGMENT_HOME);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                // Every other key gets the default handling.
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    /**
     * Scan Available Devices
     */
    private int mResetScanCount;
    /**
     * Called on each 6 s tick while disconnected; startLeScan is issued every time, but a 30 s
     * stop is scheduled only when the counter is 0. Trace: calls 1 to 4 move it from 0 to 4 and
     * schedule one stop, and call 5 resets 4 to 0 and schedules the next, so about one stop per 30
     * s of ticks.
     */
    private void scanDevice() {
        if (mBluetoothAdapter == null) {
            ToastUtils.Toast(this, "Bluetooth Error.");
        } else {
            mBluetoothAdapter.startLeScan(mLeScanCallback);

            // Wraps the counter after four calls so the next call schedules a new stop.
            if (mResetScanCount > 3) {
                mResetScanCount = 0;
            }

            if (mResetScanCount == 0) {
                // Stop Scanning After 30s
                mScanHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the scan registered with this callback; the next tick starts it
                        // again if still disconnected.
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                }, 30000);
            }

            mResetScanCount++;
        }
    }

    @Override
    protected void onDestroy() {
        // The tick thread ends by itself through isDestroyed; the rest is released here.
        super.onDestroy();

        // UnRegister Receiver
        mBroadcastManager.unregisterReceiver(mReceiver);

        // Stop the scan and drop the pending ticks, setup steps and scan stops
        mHandler.removeCallbacksAndMessages(null);
        // Drops pending scan stops; the scan itself is stopped directly below.
        mScanHandler.removeCallbacksAndMessages(null);
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

        // UnBind Service
        unbindService(mServiceConnection);
        // Closes the service's Bluetooth resources and clears the reference so no late callback
        // uses it.
        if (mLeService != null) {
            mLeService.close();
            mLeService = null;
        }
    }
}
