/*
 * Adapts a list of Device objects to a list view. Each row shows the device's name and address, an
 * icon chosen from the name and connection state, and one of five signal-strength images. Rows are
 * recycled through a ViewHolder kept in the row view's tag. add and clear change the shared list
 * in place and notify the view so it redraws.
 */
package com.app.mesure.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mesure.R;
import com.app.mesure.model.Device;

import java.util.LinkedList;

public class DeviceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied: the caller's list is the one the adapter reads and changes,
     * so changes made elsewhere appear only after notifyDataSetChanged.
     */
    private LinkedList<Device> mDevices;

    public DeviceAdapter(Context context, LinkedList<Device> devices) {
        this.mContext = context;
        this.mDevices = devices;
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    /**
     * The position doubles as the id, so an id belongs to a slot, not to a particular device.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a ViewHolder tag; otherwise the tag from the earlier inflation is
        // reused, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mIvIcon = convertView.findViewById(R.id.item_device_icon);
            viewHolder.mIvSignal = convertView.findViewById(R.id.item_device_signal);
            viewHolder.mTvName = convertView.findViewById(R.id.item_device_name);
            viewHolder.mTvAddress = convertView.findViewById(R.id.item_device_address);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        boolean isConnect = mDevices.get(position).isConnected();
        String name = mDevices.get(position).getName();
        String address = mDevices.get(position).getAddress();
        int signal = mDevices.get(position).getSignal();
        // Only a device named exactly Thermometer can show the connected icon; any other non-empty
        // name gets the disconnected icon whatever its state, and an empty or null name gets the
        // unknown label and icon.
        if (!TextUtils.isEmpty(name)) {
            viewHolder.mTvName.setText(name);
            if (name.equals("Thermometer")) {
                if (isConnect) {
                    viewHolder.mIvIcon.setImageResource(R.drawable.ic_device_connect);
                } else {
                    viewHolder.mIvIcon.setImageResource(R.drawable.ic_device_disconnect);
                }
            } else {
                viewHolder.mIvIcon.setImageResource(R.drawable.ic_device_disconnect);
            }
        } else {
            viewHolder.mTvName.setText("Unknown Device");
            viewHolder.mIvIcon.setImageResource(R.drawable.ic_device_unknown);
        }
        viewHolder.mTvAddress.setText(address);

        Log.e("Signal:", "Signal:" + signal);
        // Signal bands, each with an inclusive lower bound: -50 and up is full, -70 to -51 is
        // three quarters, -80 to -71 is half, -90 to -81 is a quarter, and below -90 is empty. For
        // example, -75 fails the first two tests and gets the half image. The chain covers every
        // int, so a recycled row always gets its image reset.
        if (signal >= -50) {
            viewHolder.mIvSignal.setImageResource(R.drawable.ic_signal_dark_100);
        } else if (signal < -50 && signal >= -70) {
            viewHolder.mIvSignal.setImageResource(R.drawable.ic_signal_dark_075);
        } else if (signal < -70 && signal >= -80) {
            viewHolder.mIvSignal.setImageResource(R.drawable.ic_signal_dark_050);
        } else if (signal < -80 && signal >= -90) {
            viewHolder.mIvSignal.setImageResource(R.drawable.ic_signal_dark_025);
        } else if (signal < -90) {
            viewHolder.mIvSignal.setImageResource(R.drawable.ic_signal_dark_000);
        }

        return convertView;
    }

    /**
     * Creates the list if there is none and appends a device only if Device.equals finds no match
     * already in it, so adding the same device twice gives one row; the view is notified only when
     * something was actually added.
     */
    public void add(Device device) {
        if (null == mDevices) {
            mDevices = new LinkedList<>();
        }
        if (!mDevices.contains(device)) {
            mDevices.add(device);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the shared list in place, so the caller's reference is emptied too.
     */
    public void clear() {
        if (null != mDevices) {
            mDevices.clear();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        ImageView mIvIcon;
        ImageView mIvSignal;
        TextView mTvName;
        TextView mTvAddress;
    }

}
