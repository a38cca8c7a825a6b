/*
 * Maps UserInfo objects to rows of the SQLite table USER_INFO through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity's fields into a
 * prepared insert or update statement, and the two readEntity methods copy a cursor row back into
 * a new or an existing entity. All of them, and the Properties ordinals, rely on one fixed column
 * order, with column n read at cursor index offset + n and bound at parameter n + 1. Booleans are
 * kept as INTEGER 0 or 1, and the key column USER_ID is the SQLite rowid, which
 * updateKeyAfterInsert writes back into the entity.
 */
package com.jalvanor.car.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of using this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Builds the DAO from its DaoConfig alone, with no DaoSession attached.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also ties the DAO to the DaoSession that created it.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS 'USER_INFO' (...)"
        // and does nothing on a database that already has the table; with false, execSQL throws if
        // the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the cursor index in readEntity and, plus one, the bind index in
        // bindValues; change all three together.
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" +
                "'USER_ID' INTEGER PRIMARY KEY ," + // 0: userId
                "'USER_NAME' TEXT," + // 1: UserName
                "'OPEN_ID' INTEGER," + // 2: OpenId
                "'PROFILE_PHOTO' TEXT," + // 3: ProfilePhoto
                "'GENDER' TEXT," + // 4: Gender
                "'DATEOF_BIRTH' TEXT," + // 5: DateofBirth
                "'USER_TYPE_ID' INTEGER," + // 6: UserTypeId
                "'VERIFIED' INTEGER NOT NULL," + // 7: Verified
                "'VERIFY_STATUS' TEXT," + // 8: VerifyStatus
                "'STATE_ID' INTEGER," + // 9: StateId
                "'STATE' TEXT," + // 10: State
                "'CITY_ID' INTEGER," + // 11: CityId
                "'CITY' TEXT," + // 12: City
                "'MARRIAGE_STATUS' TEXT," + // 13: MarriageStatus
                "'CAREER' TEXT," + // 14: Career
                "'INTEREST' TEXT," + // 15: Interest
                "'SIGNATURE' TEXT," + // 16: Signature
                "'APPEAR_LOCATION' TEXT," + // 17: AppearLocation
                "'CAR_BRAND_ID' INTEGER," + // 18: CarBrandId
                "'CAR_BRAND' TEXT," + // 19: CarBrand
                "'CAR_MODEL' TEXT," + // 20: CarModel
                "'LON_HOME' TEXT," + // 21: LonHome
                "'LAT_HOME' TEXT," + // 22: LatHome
                "'LOCATION_HOME' TEXT," + // 23: LocationHome
                "'LON_COMPANY' TEXT," + // 24: LonCompany
                "'LAT_COMPANY' TEXT," + // 25: LatCompany
                "'LOCATION_COMPANY' TEXT," + // 26: LocationCompany
                "'VOICE_ALERT' INTEGER NOT NULL," + // 27: VoiceAlert
                "'VIBRATE' INTEGER NOT NULL," + // 28: Vibrate
                "'RECEIVE_FEMALE_CAR_EVENT' INTEGER NOT NULL," + // 29: ReceiveFemaleCarEvent
                "'RECEIVE_MALE_CAR_EVENT' INTEGER NOT NULL," + // 30: ReceiveMaleCarEvent
                "'LAST_MESSAGE_LIST_ID' INTEGER NOT NULL," + // 31: LastMessageListId
                "'LAST_MESSAGE_ID' INTEGER NOT NULL );"); // 32: LastMessageId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing; with true, dropping an
        // absent table is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'";
        db.execSQL(sql);
    }

    /**
     * Parameters are 1-based while cursor columns are 0-based, so every field is bound at its
     * column index plus one: Gender is column 4 and parameter 5, LastMessageId is column 32 and
     * parameter 33.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // A null field is skipped and stays NULL instead of keeping the last entity's value.
        stmt.clearBindings();

        // USER_ID is INTEGER PRIMARY KEY, so an entity whose userId is null leaves parameter 1
        // unbound (NULL), and SQLite then picks a fresh rowid on insert.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }

        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(2, UserName);
        }

        // The Integer id columns are widened to long for bindLong and narrowed again with getInt
        // when read.
        Integer OpenId = entity.getOpenId();
        if (OpenId != null) {
            stmt.bindLong(3, OpenId);
        }

        String ProfilePhoto = entity.getProfilePhoto();
        if (ProfilePhoto != null) {
            stmt.bindString(4, ProfilePhoto);
        }

        String Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindString(5, Gender);
        }

        String DateofBirth = entity.getDateofBirth();
        if (DateofBirth != null) {
            stmt.bindString(6, DateofBirth);
        }

        Integer UserTypeId = entity.getUserTypeId();
        if (UserTypeId != null) {
            stmt.bindLong(7, UserTypeId);
        }

        // Verified is a primitive boolean over a NOT NULL column, so it is always bound, as 1 for
        // true and 0 for false, with no null check.
        stmt.bindLong(8, entity.getVerified() ? 1L : 0L);

        String VerifyStatus = entity.getVerifyStatus();
        if (VerifyStatus != null) {
            stmt.bindString(9, VerifyStatus);
        }

        Integer StateId = entity.getStateId();
        if (StateId != null) {
            stmt.bindLong(10, StateId);
        }

        String State = entity.getState();
        if (State != null) {
            stmt.bindString(11, State);
        }

        Integer CityId = entity.getCityId();
        if (CityId != null) {
            stmt.bindLong(12, CityId);
        }

        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(13, City);
        }

        String MarriageStatus = entity.getMarriageStatus();
        if (MarriageStatus != null) {
            stmt.bindString(14, MarriageStatus);
        }

        String Career = entity.getCareer();
        if (Career != null) {
            stmt.bindString(15, Career);
        }

        String Interest = entity.getInterest();
        if (Interest != null) {
            stmt.bindString(16, Interest);
        }

        String Signature = entity.getSignature();
        if (Signature != null) {
            stmt.bindString(17, Signature);
        }

        String AppearLocation = entity.getAppearLocation();
        if (AppearLocation != null) {
            stmt.bindString(18, AppearLocation);
        }

        Integer CarBrandId = entity.getCarBrandId();
        if (CarBrandId != null) {
            stmt.bindLong(19, CarBrandId);
        }

        String CarBrand = entity.getCarBrand();
        if (CarBrand != null) {
            stmt.bindString(20, CarBrand);
        }

        String CarModel = entity.getCarModel();
        if (CarModel != null) {
            stmt.bindString(21, CarModel);
        }

        // Coordinates are stored as TEXT exactly as the entity holds them; nothing here parses or
        // checks them.
        String LonHome = entity.getLonHome();
        if (LonHome != null) {
            stmt.bindString(22, LonHome);
        }

        String LatHome = entity.getLatHome();
        if (LatHome != null) {
            stmt.bindString(23, LatHome);
        }

        String LocationHome = entity.getLocationHome();
        if (LocationHome != null) {
            stmt.bindString(24, LocationHome);
        }

        String LonCompany = entity.getLonCompany();
        if (LonCompany != null) {
            stmt.bindString(25, LonCompany);
        }

        String LatCompany = entity.getLatCompany();
        if (LatCompany != null) {
            stmt.bindString(26, LatCompany);
        }

        String LocationCompany = entity.getLocationCompany();
        if (LocationCompany != null) {
            stmt.bindString(27, LocationCompany);
        }

        // The four flag columns are NOT NULL and are always bound as 1 or 0, like Verified.
        stmt.bindLong(28, entity.getVoiceAlert() ? 1L : 0L);

        stmt.bindLong(29, entity.getVibrate() ? 1L : 0L);

        stmt.bindLong(30, entity.getReceiveFemaleCarEvent() ? 1L : 0L);

        stmt.bindLong(31, entity.getReceiveMaleCarEvent() ? 1L : 0L);

        // Both message ids are primitive longs over NOT NULL columns, so they are bound without a
        // null check.
        stmt.bindLong(32, entity.getLastMessageListId());

        stmt.bindLong(33, entity.getLastMessageId());
    }

    /**
     * The key is the first column of the entity's slice of the row; offset lets the entity's
     * columns start later in a wider cursor. A NULL USER_ID gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Passes all 33 columns to the constructor in column order. Each nullable column is
        // checked with isNull first so NULL comes back as null instead of a number, while the NOT
        // NULL boolean and long columns are read directly; a flag column holding 1 becomes true, 0
        // becomes false.
        UserInfo entity = new UserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserName
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // OpenId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ProfilePhoto
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Gender
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // DateofBirth
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // UserTypeId
                cursor.getShort(offset + 7) != 0, // Verified
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // VerifyStatus
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // StateId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // State
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // CityId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // City
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // MarriageStatus
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Career
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // Interest
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Signature
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // AppearLocation
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // CarBrandId
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // CarBrand
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // CarModel
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // LonHome
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // LatHome
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // LocationHome
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // LonCompany
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // LatCompany
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // LocationCompany
                cursor.getShort(offset + 27) != 0, // VoiceAlert
                cursor.getShort(offset + 28) != 0, // Vibrate
                cursor.getShort(offset + 29) != 0, // ReceiveFemaleCarEvent
                cursor.getShort(offset + 30) != 0, // ReceiveMaleCarEvent
                cursor.getLong(offset + 31), // LastMessageListId
                cursor.getLong(offset + 32) // LastMessageId
        );
        // The entity is fully built from this single row; nothing else reads the cursor.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, with the same column mapping
        // and null handling as the constructor form; a NULL column sets the field to null instead
        // of leaving the old value.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpenId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setProfilePhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateofBirth(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserTypeId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // getShort(...) != 0 turns the stored 0 or 1 back into a boolean; any non-zero value also
        // reads as true.
        entity.setVerified(cursor.getShort(offset + 7) != 0);
        entity.setVerifyStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStateId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setState(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCityId(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMarriageStatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCareer(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInterest(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSignature(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAppearLocation(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCarBrandId(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCarBrand(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCarModel(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLonHome(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLatHome(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLocationHome(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLonCompany(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLatCompany(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLocationCompany(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVoiceAlert(cursor.getShort(offset + 27) != 0);
        entity.setVibrate(cursor.getShort(offset + 28) != 0);
        entity.setReceiveFemaleCarEvent(cursor.getShort(offset + 29) != 0);
        entity.setReceiveMaleCarEvent(cursor.getShort(offset + 30) != 0);
        // No isNull check here: these columns are NOT NULL, so a value is always present.
        entity.setLastMessageListId(cursor.getLong(offset + 31));
        entity.setLastMessageId(cursor.getLong(offset + 32));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Stores the rowid SQLite assigned, so later updates and deletes reach the row.
        entity.setUserId(rowId);
        // The returned rowid is the entity's key from now on, the same value that now sits in
        // userId.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity, or an entity whose userId is unset, yields a null key.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, entity property name, primary-key flag and
         * column name; the ordinal equals the column index used in createTable and readEntity, and
         * only UserId is flagged as the key.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "UserName", false, "USER_NAME");
        public final static Property OpenId = new Property(2, Integer.class, "OpenId", false, "OPEN_ID");
        public final static Property ProfilePhoto = new Property(3, String.class, "ProfilePhoto", false, "PROFILE_PHOTO");
        public final static Property Gender = new Property(4, String.class, "Gender", false, "GENDER");
        public final static Property DateofBirth = new Property(5, String.class, "DateofBirth", false, "DATEOF_BIRTH");
        public final static Property UserTypeId = new Property(6, Integer.class, "UserTypeId", false, "USER_TYPE_ID");
        /**
         * boolean.class rather than Boolean.class matches the NOT NULL column: this property is
         * never null.
         */
        public final static Property Verified = new Property(7, boolean.class, "Verified", false, "VERIFIED");
        public final static Property VerifyStatus = new Property(8, String.class, "VerifyStatus", false, "VERIFY_STATUS");
        public final static Property StateId = new Property(9, Integer.class, "StateId", false, "STATE_ID");
        public final static Property State = new Property(10, String.class, "State", false, "STATE");
        public final static Property CityId = new Property(11, Integer.class, "CityId", false, "CITY_ID");
        public final static Property City = new Property(12, String.class, "City", false, "CITY");
        public final static Property MarriageStatus = new Property(13, String.class, "MarriageStatus", false, "MARRIAGE_STATUS");
        public final static Property Career = new Property(14, String.class, "Career", false, "CAREER");
        public final static Property Interest = new Property(15, String.class, "Interest", false, "INTEREST");
        public final static Property Signature = new Property(16, String.class, "Signature", false, "SIGNATURE");
        public final static Property AppearLocation = new Property(17, String.class, "AppearLocation", false, "APPEAR_LOCATION");
        public final static Property CarBrandId = new Property(18, Integer.class, "CarBrandId", false, "CAR_BRAND_ID");
        public final static Property CarBrand = new Property(19, String.class, "CarBrand", false, "CAR_BRAND");
        public final static Property CarModel = new Property(20, String.class, "CarModel", false, "CAR_MODEL");
        public final static Property LonHome = new Property(21, String.class, "LonHome", false, "LON_HOME");
        public final static Property LatHome = new Property(22, String.class, "LatHome", false, "LAT_HOME");
        public final static Property LocationHome = new Property(23, String.class, "LocationHome", false, "LOCATION_HOME");
        public final static Property LonCompany = new Property(24, String.class, "LonCompany", false, "LON_COMPANY");
        public final static Property LatCompany = new Property(25, String.class, "LatCompany", false, "LAT_COMPANY");
        public final static Property LocationCompany = new Property(26, String.class, "LocationCompany", false, "LOCATION_COMPANY");
        public final static Property VoiceAlert = new Property(27, boolean.class, "VoiceAlert", false, "VOICE_ALERT");
        public final static Property Vibrate = new Property(28, boolean.class, "Vibrate", false, "VIBRATE");
        public final static Property ReceiveFemaleCarEvent = new Property(29, boolean.class, "ReceiveFemaleCarEvent", false, "RECEIVE_FEMALE_CAR_EVENT");
        public final static Property ReceiveMaleCarEvent = new Property(30, boolean.class, "ReceiveMaleCarEvent", false, "RECEIVE_MALE_CAR_EVENT");
        /**
         * Primitive long, like LastMessageId below, for the two NOT NULL message-id columns.
         */
        public final static Property LastMessageListId = new Property(31, long.class, "LastMessageListId", false, "LAST_MESSAGE_LIST_ID");
        public final static Property LastMessageId = new Property(32, long.class, "LastMessageId", false, "LAST_MESSAGE_ID");
    }

}
