/*
 * Owns the open database together with the DAO configs of its five tables, and hands out sessions
 * over them. The constructor registers every DAO. newSession passes the collected configs and the
 * same database to a DaoSession. The static helpers create or drop all five tables in one pass,
 * and DevOpenHelper ties them to the SQLiteOpenHelper lifecycle.
 */
package com.jalvanor.car.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of DaoSession.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper; raising it makes an existing database run onUpgrade, which here
     * erases all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates the underlying database tables of the five DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A table added to the schema must be added here, in dropAllTables and in the constructor
        // together.
        UserInfoDao.createTable(db, ifNotExists);
        FriendDao.createTable(db, ifNotExists);
        PostChangeDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        ChatDetailDao.createTable(db, ifNotExists);
    }

    /**
     * Drops the underlying database tables of the five DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        FriendDao.dropTable(db, ifExists);
        PostChangeDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        ChatDetailDao.dropTable(db, ifExists);
    }

    /**
     * Opens the database and creates the tables on first use. On a schema upgrade it drops all
     * tables and creates them again, so every stored row is lost.
     */
    public static class DevOpenHelper extends SQLiteOpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The flag is false because onCreate runs only for a new database file, where none of
            // the tables can exist yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop works even when a table is missing; onCreate then
            // builds all five tables from scratch.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig by reflection (TABLENAME and the Properties class);
        // DaoSession clones these five configs.
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(FriendDao.class);
        registerDaoClass(PostChangeDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(ChatDetailDao.class);
    }

    public DaoSession newSession() {
        // Session scope means that within one session, loading the same key returns the same
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
