/*
 * Plain entity for one stored temperature reading: an optional row id, a long timestamp, nullable
 * year, month and day parts, the float value and a sync flag. TemperatureDao maps each field to
 * one column of the TEMPERATURE table. It builds instances through the full constructor when
 * reading rows and reads them back through the getters when writing.
 */
package com.app.mesure.database;

public class Temperature {
    /**
     * May be null: bindValues leaves a null id unbound, and updateKeyAfterInsert later stores the
     * generated row id here.
     */
    private Long ID;
    private long Timestamp;
    private Integer Year;
    private Integer Month;
    private Integer Day;
    private float Temperature;
    /**
     * Persisted as 1 or 0 in the integer Sync column.
     */
    private boolean Sync;

    public Temperature(Long ID, long Timestamp, Integer Year, Integer Month,
            Integer Day, float temperature, boolean Sync) {
        this.ID = ID;
        this.Timestamp = Timestamp;
        this.Year = Year;
        this.Month = Month;
        this.Day = Day;
        this.Temperature = temperature;
        this.Sync = Sync;
    }

    /**
     * Leaves ID and the date parts null, and the numbers zero or false, so that readEntity(cursor,
     * entity, offset) can fill every field later.
     */
    public Temperature() {
    }

    public Long getID()
    {
        return ID;
    }

    public void setID(Long ID)
    {
        this.ID = ID;
    }

    public long getTimestamp()
    {
        return Timestamp;
    }

    public void setTimestamp(long Timestamp)
    {
        this.Timestamp = Timestamp;
    }

    public Integer getYear()
    {
        return Year;
    }

    public void setYear(Integer Year)
    {
        this.Year = Year;
    }

    public Integer getMonth() {
        return this.Month;
    }

    public void setMonth(Integer Month) {
        this.Month = Month;
    }

    public Integer getDay() {
        return this.Day;
    }

    public void setDay(Integer Day) {
        this.Day = Day;
    }

    public float getTemperature()
    {
        return Temperature;
    }

    public void setTemperature(float temperature)
    {
        this.Temperature = temperature;
    }

    public boolean getSync() {
        return this.Sync;
    }

    public void setSync(boolean Sync) {
        this.Sync = Sync;
    }
}
