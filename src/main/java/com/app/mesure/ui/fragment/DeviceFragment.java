/*
 * Shows a pull-to-refresh list of Bluetooth LE devices and sends a connect request for a tapped
 * one. A pull calls onRefresh, which resets the list to the application's current device and
 * starts an LE scan. The scan callback moves to the UI thread and adds a row for each device it
 * has not seen yet. Ten seconds later mHandler stops the scan and marks the refresh complete, and
 * two seconds after that it restores the pull hint. mLeDevices records the devices seen in the
 * running scan, and the adapter holds the rows on screen.
 */
package com.app.mesure.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.app.mesure.MyConstant;
import com.app.mesure.R;
import com.app.mesure.model.Device;
import com.app.mesure.ui.adapter.DeviceAdapter;
import com.app.mesure.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class DeviceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = DeviceFragment.class.getSimpleName();
    /**
     * Message codes for mHandler: REFRESH_COMPLETE ends a scan, and REFRESH_CLEAR only resets the
     * status text.
     */
    private static final int REFRESH_COMPLETE = 0x110;
    private static final int REFRESH_CLEAR = 0x111;
    /**
     * These fields are package-private, not private, because ButterKnife.bind in onCreateView
     * assigns them from the binding class.
     */
    @BindView(R.id.device_swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.device_list_view)
    ListView mListView;
    @BindView(R.id.device_status)
    TextView mDeviceTvStatus;
    private DeviceAdapter mDeviceAdapter;
    private LinkedList<Device> mDevices = new LinkedList<>();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Every scan report is appended here, so the same device can appear several times. The list
     * only serves the contains test in the callback, and it is emptied at the start and end of
     * each refresh.
     */
    private ArrayList<BluetoothDevice> mLeDevices;
    /**
     * Built with the no-argument constructor, so messages run on the thread that created the
     * fragment, which is the thread allowed to touch the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Clearing the seen-set here and in onRefresh means each scan starts with no
                    // memory of earlier ones. Rows already shown stay in the adapter.
                    mLeDevices.clear();
                    if (mBluetoothAdapter != null) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                    mRefreshLayout.setRefreshing(false);
                    mDeviceTvStatus.setText(R.string.str_device_complete_refresh);
                    // After 2000 ms, REFRESH_CLEAR puts the pull-to-refresh hint back.
                    mHandler.sendEmptyMessageDelayed(REFRESH_CLEAR, 2000);
                    break;
                case REFRESH_CLEAR:
                    mDeviceTvStatus.setText(R.string.str_device_pull_to_refresh);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The scan callback is not guaranteed to run on the UI thread, so the adapter and mLeDevices
     * are only touched inside runOnUiThread.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first report of a device adds a row. Later reports with a new rssi
                    // leave that row unchanged, and the current device already has its row.
                    Device current = mApplication.getCurrentDevice();
                    // BluetoothDevice.equals compares addresses. Example: the current device is at
                    // A. A first report from A adds no row, and a first report from B adds one. A
                    // second report from B finds B in mLeDevices and adds nothing.
                    if (!mLeDevices.contains(device) && (current == null || !current.getAddress().equals(device.getAddress()))) {
                        Device leDevice = new Device(false, device.getName(), device.getAddress(), rssi);
                        mDeviceAdapter.add(leDevice);
                    }
                    mLeDevices.add(device);
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        ButterKnife.bind(this, view);
        initialize();
        initListView();
        initRefreshView();
        return view;
    }

    private void initialize() {
        BluetoothManager manager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null on hardware without Bluetooth, which is why the handler and
        // onRefresh check mBluetoothAdapter before scanning.
        mBluetoothAdapter = manager.getAdapter();
        mLeDevices = new ArrayList<>();
    }

    private void initListView() {
        // Each call makes a fresh list and adapter, seeded only with the current device if there
        // is one, so rows from an earlier scan are dropped.
        mDevices = new LinkedList<>();
        if (mApplication.getCurrentDevice() != null) {
            mDevices.add(0, mApplication.getCurrentDevice());
        }
        mDeviceAdapter = new DeviceAdapter(mActivity, mDevices);
        mListView.setAdapter(mDeviceAdapter);
    }

    private void initRefreshView() {
        // Registers this fragment so that a pull gesture calls onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    @Override
    public void onRefresh() {
// Clean list
        mDeviceAdapter.clear();
        // Emptying the seen-set lets devices found in the last scan add rows again.
        mLeDevices.clear();
        if (mApplication.getCurrentDevice() != null) {
            mDeviceAdapter.add(mApplication.getCurrentDevice());
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            ToastUtils.Toast(mActivity, "Bluetooth Error.");
        }
        mDeviceTvStatus.setText(R.string.str_device_refreshing);
        // This message is queued even when the adapter is null, so the spinner and status still
        // reset after 10000 ms. A second pull before then queues a second REFRESH_COMPLETE.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 10000);
    }

    @OnItemClick(R.id.device_list_view)
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final Adapter adapter = adapterView.getAdapter();
        final Device device = (Device) adapter.getItem(position);
        // Only a device whose name is exactly "Thermometer" goes on. A null name, an empty name
        // and any other name all get the same toast.
        if (!TextUtils.isEmpty(device.getName())) {
            if (device.getName().equals("Thermometer")) {
                // When connected with a current device, tapping that same address only shows a
                // toast, and tapping a different address does nothing. A connect broadcast goes
                // out only when not connected or when no current device is set.
                if (mApplication.isConnected() && (mApplication.getCurrentDevice() != null)) {
                    if (mApplication.getCurrentDevice().getAddress().equals(device.getAddress())) {
                        ToastUtils.Toast(mActivity, "This device was connected.");
                    }
                } else {
                    ToastUtils.Toast(mActivity, "Trying to connect to device(" + device.getAddress() + ")");
                    // The connection is handled by whatever receives this action through
                    // mBroadcastManager. The address travels in MyConstant.EXTRA_ADDRESS.
                    Intent intent = new Intent(MyConstant.ACTION_BT_CONNECT_NEW_DEVICE);
                    intent.putExtra(MyConstant.EXTRA_ADDRESS, device.getAddress());
                    intent.putExtra(MyConstant.EXTRA_SIGNAL, device.getSignal());
                    mBroadcastManager.sendBroadcast(intent);
                }
            } else {
                ToastUtils.Toast(mActivity, "This device is not a Thermometer.");
            }
        } else {
            ToastUtils.Toast(mActivity, "This device is not a Thermometer.");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the list is rebuilt from the current device alone. mLeDevices is
        // left as is, so devices already seen in a running scan do not get rows again until the
        // list is cleared.
        if (!hidden) {
            initListView();
        }
    }

}
