/*
 * Value pair of a float temperature and a long time value kept in mUtc; the no-arg constructor
 * leaves both zero.
 */
package com.app.mesure.model;

public class Tp
{
	private float mTemperature;
	private long  mUtc;

	public Tp()
	{
	}

	public Tp(float temperature, long utc)
	{
		mTemperature = temperature;
		mUtc = utc;
	}

	public float getTemperature()
	{
		return mTemperature;
	}

	public void setTemperature(float temperature)
	{
		mTemperature = temperature;
	}

	public long getUtc()
	{
		return mUtc;
	}

	public void setUtc(long utc)
	{
		mUtc = utc;
	}
}
