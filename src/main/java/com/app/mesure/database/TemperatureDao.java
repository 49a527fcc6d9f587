/*
 * Maps Temperature objects to and from the SQLite table TEMPERATURE for the greenDAO AbstractDao
 * base class. Properties fixes each column's ordinal, and the same order is used everywhere:
 * createTable's column list, the 1-based bind indexes in bindValues and the offset + n cursor
 * reads in readEntity. On insert, a null ID is left unbound so SQLite picks the row id, which
 * updateKeyAfterInsert writes back into the entity. Any change to a column must be made
 * consistently in all of these places.
 */
package com.app.mesure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPERATURE".
*/
public class TemperatureDao extends AbstractDao<Temperature, Long>
{

    /**
     * Unquoted table name; createTable and dropTable use the same name in double quotes.
     */
    public static final String TABLENAME = "TEMPERATURE";

    /**
     * Properties of entity Temperature.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Ordinal 0 is the primary key, stored in column "_id" although the Java property is ID;
         * ordinals 1 to 6 follow the entity fields in constructor order.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "Timestamp", false, "Timestamp");
        public final static Property Year = new Property(2, Integer.class, "Year", false, "Year");
        public final static Property Month = new Property(3, Integer.class, "Month", false, "Month");
        public final static Property Day = new Property(4, Integer.class, "Day", false, "Day");
        public final static Property Temperature = new Property(5, float.class, "Temperature", false, "Temperature");
        public final static Property Sync = new Property(6, boolean.class, "Sync", false, "Sync");
    }


    public TemperatureDao(DaoConfig config)
    {
        super(config);
    }

    public TemperatureDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TEMPERATURE"
        // (...), so calling it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPERATURE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: ID
                "\"Timestamp\" INTEGER NOT NULL ," + // 1: Timestamp
                "\"Year\" INTEGER," + // 2: Year
                "\"Month\" INTEGER," + // 3: Month
                "\"Day\" INTEGER," + // 4: Day
                "\"Temperature\" REAL NOT NULL ," + // 5: Temperature
                "\"Sync\" INTEGER NOT NULL );"); // 6: Sync
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPERATURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Temperature entity)
    {
        // Statements can be reused, so old values are cleared first; otherwise a null Year, Month
        // or Day would keep the previous row's value instead of being NULL.
        stmt.clearBindings();

        Long ID = entity.getID();
        // A null ID stays unbound and is inserted as NULL, which for an INTEGER PRIMARY KEY column
        // makes SQLite assign a new row id.
        if (ID != null)
        {
            stmt.bindLong(1, ID);
        }
        // Bind indexes are 1-based, so each one is the Property ordinal plus one: Timestamp is
        // ordinal 1 and bound at 2.
        stmt.bindLong(2, entity.getTimestamp());

        Integer Year = entity.getYear();
        if (Year != null)
        {
            stmt.bindLong(3, Year);
        }

        Integer Month = entity.getMonth();
        if (Month != null)
        {
            stmt.bindLong(4, Month);
        }

        Integer Day = entity.getDay();
        if (Day != null)
        {
            stmt.bindLong(5, Day);
        }
        stmt.bindDouble(6, entity.getTemperature());
        // Booleans have no SQLite type, so true is stored as 1 and false as 0.
        stmt.bindLong(7, entity.getSync() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload above, for the raw Android statement; both
     * must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Temperature entity)
    {
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null)
        {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getTimestamp());

        Integer Year = entity.getYear();
        if (Year != null)
        {
            stmt.bindLong(3, Year);
        }

        Integer Month = entity.getMonth();
        if (Month != null)
        {
            stmt.bindLong(4, Month);
        }

        Integer Day = entity.getDay();
        if (Day != null)
        {
            stmt.bindLong(5, Day);
        }
        stmt.bindDouble(6, entity.getTemperature());
        stmt.bindLong(7, entity.getSync() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // The key is the first of the entity's columns, read at offset + 0; offset lets the
        // entity's columns start after other columns in a joined cursor.
        return cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0);
    }

    @Override
    public Temperature readEntity(Cursor cursor, int offset)
    {
        // Nullable columns are checked with isNull first, because getInt on a NULL value would
        // return 0 instead of null.
        Temperature entity = new Temperature(
                cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0), // ID
                cursor.getLong(offset + 1), // Timestamp
                cursor.isNull(offset + 2) ? null: cursor.getInt(offset + 2), // Year
                cursor.isNull(offset + 3) ? null: cursor.getInt(offset + 3), // Month
                cursor.isNull(offset + 4) ? null: cursor.getInt(offset + 4), // Day
                cursor.getFloat(offset + 5), // Temperature
                cursor.getShort(offset + 6) != 0 // Sync
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, Temperature entity, int offset)
    {
        // Fills an existing instance in place, using the same column offsets as the
        // constructor-based readEntity above.
        entity.setID(cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setYear(cursor.isNull(offset + 2) ? null: cursor.getInt(offset + 2));
        entity.setMonth(cursor.isNull(offset + 3) ? null: cursor.getInt(offset + 3));
        entity.setDay(cursor.isNull(offset + 4) ? null: cursor.getInt(offset + 4));
        entity.setTemperature(cursor.getFloat(offset + 5));
        // Any nonzero stored value reads as true, for example 1 gives true and 0 gives false.
        entity.setSync(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Temperature entity, long rowId)
    {
        // Copies the row id that SQLite assigned into the entity, so a later update or delete can
        // find the row.
        entity.setID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Temperature entity)
    {
        if (entity != null)
        {
            return entity.getID();
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean hasKey(Temperature entity)
    {
        // Unlike getKey, this dereferences entity directly, so it needs a non-null argument.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Returning true allows rows of this table to be updated in place.
        return true;
    }
    

}
