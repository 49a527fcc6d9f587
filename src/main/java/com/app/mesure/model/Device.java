package com.app.mesure.model;

/**
 * A Bluetooth LE device as the device list shows it. Two devices are equal when their addresses
 * are, so a device seen again is not listed twice.
 */
public class Device
{
	private boolean mConnected;
	private String  mName;
	private String  mAddress;
	private int     mSignal;

	public Device(boolean connected, String name, String address, int signal)
	{
		mConnected = connected;
		mName = name;
		mAddress = address;
		mSignal = signal;
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	public String getName()
	{
		return mName;
	}

	public String getAddress()
	{
		return mAddress;
	}

	public int getSignal()
	{
		return mSignal;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Device && mAddress != null && mAddress.equals(((Device) o).mAddress);
	}

	@Override
	public int hashCode()
	{
		return mAddress == null ? 0 : mAddress.hashCode();
	}
}
