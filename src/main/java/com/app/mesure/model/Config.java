/*
 * Mutable holder for account data and app settings: a first-run flag, the user's id and name, four
 * boolean switches and two float alarm bounds. Several accessor names differ from the fields they
 * use: isDefaultUnit and setDefaultUnit use mSettingUnit, the isAlarmLimit and isAlarmConnection
 * pairs use mSettingLimit and mSettingConnection, and isLocalMode and setWorkMode share
 * mSettingMode.
 */
package com.app.mesure.model;

public class Config
{
	private boolean mFirstRun;
	private String  mAccountUserID;
	private String  mAccountUserName;
	private boolean mSettingUnit;
	private boolean mSettingLimit;
	private boolean mSettingConnection;
	private boolean mSettingMode;
	private float   mSettingAlarmMaximum;
	private float   mSettingAlarmMinimum;

	/**
	 * Leaves both strings null, every flag false and both alarm bounds 0.
	 */
	public Config()
	{
	}

	/**
	 * Parameters are not in field order: the user name comes before the user id, both of type
	 * String, so swapping them compiles without error.
	 */
	public Config(String accountUserName, String accountUserID, boolean firstRun, boolean settingUnit, boolean settingLimit, boolean settingConnection, boolean settingMode, float settingAlarmMaximum, float settingAlarmMinimum)
	{
		mAccountUserName = accountUserName;
		mAccountUserID = accountUserID;

		mFirstRun = firstRun;

		mSettingUnit = settingUnit;
		mSettingLimit = settingLimit;
		mSettingConnection = settingConnection;
		mSettingMode = settingMode;
		mSettingAlarmMaximum = settingAlarmMaximum;
		mSettingAlarmMinimum = settingAlarmMinimum;
	}

	public String getAccountUserID()
	{
		return mAccountUserID;
	}

	public void setAccountUserID(String accountUserID)
	{
		this.mAccountUserID = accountUserID;
	}

	public String getAccountUserName()
	{
		return mAccountUserName;
	}

	public void setAccountUserName(String accountUserName)
	{
		this.mAccountUserName = accountUserName;
	}

	public boolean isFirstRun()
	{
		return mFirstRun;
	}

	public void setFirstRun(boolean firstRun)
	{
		this.mFirstRun = firstRun;
	}

	/**
	 * The two bounds are stored independently; this class never compares the minimum with the
	 * maximum.
	 */
	public float getAlarmMaximumValue()
	{
		return mSettingAlarmMaximum;
	}

	public void setAlarmMaximumValue(float settingAlarmMaximum)
	{
		this.mSettingAlarmMaximum = settingAlarmMaximum;
	}

	public float getAlarmMinimumValue()
	{
		return mSettingAlarmMinimum;
	}

	public void setAlarmMinimumValue(float settingAlarmMinimum)
	{
		this.mSettingAlarmMinimum = settingAlarmMinimum;
	}

	public boolean isAlarmConnection()
	{
		return mSettingConnection;
	}

	public void setAlarmConnection(boolean settingConnection)
	{
		this.mSettingConnection = settingConnection;
	}

	public boolean isAlarmLimit()
	{
		return mSettingLimit;
	}

	public void setAlarmLimit(boolean settingLimit)
	{
		this.mSettingLimit = settingLimit;
	}

	public boolean isLocalMode()
	{
		return mSettingMode;
	}

	/**
	 * Writes the same field that isLocalMode reads, so setWorkMode(true) makes isLocalMode()
	 * return true.
	 */
	public void setWorkMode(boolean settingMode)
	{
		this.mSettingMode = settingMode;
	}

	public boolean isDefaultUnit()
	{
		return mSettingUnit;
	}

	public void setDefaultUnit(boolean settingUnit)
	{
		this.mSettingUnit = settingUnit;
	}
}
