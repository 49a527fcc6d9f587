/*
 * Registers the temperature DAO with greenDAO at schema version 1 and opens sessions over one
 * database. DevOpenHelper creates the temperature table on first open and, on a version change,
 * drops and recreates it, so stored readings are lost.
 */
package com.app.mesure.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper's onUpgrade run on the next open, which wipes the
     * temperature table.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration puts TemperatureDao's config into daoConfigMap, which DaoSession's
        // constructor reads by class.
        registerDaoClass(TemperatureDao.class);
    }

    public DaoSession newSession() {
        // A session-scoped identity scope means loading the same row twice in one session gives
        // back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables and creates them again on a schema upgrade.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            TemperatureDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Passing true means the drop does not fail when the table is absent.
            TemperatureDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
