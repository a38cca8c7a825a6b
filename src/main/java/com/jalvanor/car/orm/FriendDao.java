/*
 * Maps Friend entities to rows of the FRIEND table for greenDAO, following the same pattern as the
 * other DAOs of DaoMaster. createTable and dropTable manage the 32-column table, and bindValues
 * copies an entity into a prepared statement. The two readEntity methods and readKey rebuild
 * entities from a cursor row, and updateKeyAfterInsert stores the new rowid back into the entity.
 * Four Boolean fields are kept as INTEGER 0 or 1, coordinates are kept as TEXT, and the _id column
 * is the key. All of these methods and the Properties ordinals depend on one shared column order.
 */
package com.jalvanor.car.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FRIEND".
 */
public class FriendDao extends AbstractDao<Friend, Long> {

    /**
     * Must match the table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "FRIEND";

    public FriendDao(DaoConfig config) {
        super(config);
    }

    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, a database that already has FRIEND makes execSQL throw; with
        // true, the existing table and its rows are left as they are.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the cursor index in readEntity and, plus one, the bind index in
        // bindValues; change all three together.
        db.execSQL("CREATE TABLE " + constraint + "'FRIEND' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER," + // 1: UserId
                "'FRIEND_ID' INTEGER," + // 2: FriendId
                "'OPEN_ID' INTEGER," + // 3: OpenId
                "'USER_NAME' TEXT," + // 4: UserName
                "'PROFILE_PHOTO' TEXT," + // 5: ProfilePhoto
                "'PUSH_EVENT_DISTANCE' INTEGER," + // 6: PushEventDistance
                "'NUMBER_OF_CLOSE_FRIENDS' INTEGER," + // 7: NumberOfCloseFriends
                "'ATTENTION' INTEGER," + // 8: Attention
                "'FANS' INTEGER," + // 9: Fans
                "'MARRIAGE_STATUS' TEXT," + // 10: MarriageStatus
                "'CAREER' TEXT," + // 11: Career
                "'INTEREST' TEXT," + // 12: Interest
                "'DATE_OF_BIRTH' TEXT," + // 13: DateOfBirth
                "'GENDER' TEXT," + // 14: Gender
                "'CLOSE_FRIEND' INTEGER," + // 15: CloseFriend
                "'SHOW_NAME' TEXT," + // 16: ShowName
                "'REGION_NAME' TEXT," + // 17: RegionName
                "'CAR_MODEL' TEXT," + // 18: CarModel
                "'CAR_BRAND' TEXT," + // 19: CarBrand
                "'CAR_LOGO' TEXT," + // 20: CarLogo
                "'APPEAR_LOCATION' TEXT," + // 21: AppearLocation
                "'COVER_PHOTO' TEXT," + // 22: CoverPhoto
                "'SIGNATURE' TEXT," + // 23: Signature
                "'LETTER' TEXT," + // 24: Letter
                "'LON_HOME' TEXT," + // 25: LonHome
                "'LAT_HOME' TEXT," + // 26: LatHome
                "'LOCATION_HOME' TEXT," + // 27: LocationHome
                "'LON_COMPANY' TEXT," + // 28: LonCompany
                "'LAT_COMPANY' TEXT," + // 29: LatCompany
                "'LOCATION_COMPANY' TEXT," + // 30: LocationCompany
                "'VERIFIED' INTEGER );"); // 31: Verified
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping deletes every stored friend row; with ifExists false, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FRIEND'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Friend entity) {
        // A null field is skipped and stays NULL instead of keeping the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite gives a new row the next rowid,
            // since _id is an INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }

        Long UserId = entity.getUserId();
        if (UserId != null) {
            // The bind index is always the column position plus one: UserId is column 1 and binds
            // at 2.
            stmt.bindLong(2, UserId);
        }

        // FriendId and OpenId are Integer fields widened to long for binding, and readEntity reads
        // them back with getInt.
        Integer FriendId = entity.getFriendId();
        if (FriendId != null) {
            stmt.bindLong(3, FriendId);
        }

        Integer OpenId = entity.getOpenId();
        if (OpenId != null) {
            stmt.bindLong(4, OpenId);
        }

        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(5, UserName);
        }

        String ProfilePhoto = entity.getProfilePhoto();
        if (ProfilePhoto != null) {
            stmt.bindString(6, ProfilePhoto);
        }

        // PushEventDistance is stored as a bare integer; this class applies no unit.
        Integer PushEventDistance = entity.getPushEventDistance();
        if (PushEventDistance != null) {
            stmt.bindLong(7, PushEventDistance);
        }

        // NumberOfCloseFriends is stored as given, with no link to the CLOSE_FRIEND flags of other
        // rows.
        Integer NumberOfCloseFriends = entity.getNumberOfCloseFriends();
        if (NumberOfCloseFriends != null) {
            stmt.bindLong(8, NumberOfCloseFriends);
        }

        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // nonzero value back into true.
        Boolean Attention = entity.getAttention();
        if (Attention != null) {
            stmt.bindLong(9, Attention ? 1L : 0L);
        }

        // Fans follows the same 1 or 0 encoding as Attention.
        Boolean Fans = entity.getFans();
        if (Fans != null) {
            stmt.bindLong(10, Fans ? 1L : 0L);
        }

        // String fields bind as text unchanged, so an empty string is stored as '' and stays
        // distinct from a NULL column.
        String MarriageStatus = entity.getMarriageStatus();
        if (MarriageStatus != null) {
            stmt.bindString(11, MarriageStatus);
        }

        String Career = entity.getCareer();
        if (Career != null) {
            stmt.bindString(12, Career);
        }

        String Interest = entity.getInterest();
        if (Interest != null) {
            stmt.bindString(13, Interest);
        }

        // DateOfBirth is plain text with no parsing here, so sorting on it goes by character, not
        // by date.
        String DateOfBirth = entity.getDateOfBirth();
        if (DateOfBirth != null) {
            stmt.bindString(14, DateOfBirth);
        }

        // Gender is a TEXT column in this table, while CHAT_DETAIL keeps gender as INTEGER, so the
        // two values are not interchangeable without conversion.
        String Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindString(15, Gender);
        }

        // CloseFriend uses the 1 or 0 encoding; a null leaves the column NULL, which readEntity
        // returns as null rather than false.
        Boolean CloseFriend = entity.getCloseFriend();
        if (CloseFriend != null) {
            stmt.bindLong(16, CloseFriend ? 1L : 0L);
        }

        // ShowName and UserName are separate columns bound independently; neither falls back to
        // the other here.
        String ShowName = entity.getShowName();
        if (ShowName != null) {
            stmt.bindString(17, ShowName);
        }

        String RegionName = entity.getRegionName();
        if (RegionName != null) {
            stmt.bindString(18, RegionName);
        }

        String CarModel = entity.getCarModel();
        if (CarModel != null) {
            stmt.bindString(19, CarModel);
        }

        String CarBrand = entity.getCarBrand();
        if (CarBrand != null) {
            stmt.bindString(20, CarBrand);
        }

        String CarLogo = entity.getCarLogo();
        if (CarLogo != null) {
            stmt.bindString(21, CarLogo);
        }

        String AppearLocation = entity.getAppearLocation();
        if (AppearLocation != null) {
            stmt.bindString(22, AppearLocation);
        }

        String CoverPhoto = entity.getCoverPhoto();
        if (CoverPhoto != null) {
            stmt.bindString(23, CoverPhoto);
        }

        String Signature = entity.getSignature();
        if (Signature != null) {
            stmt.bindString(24, Signature);
        }

        String Letter = entity.getLetter();
        if (Letter != null) {
            // Letter is stored as given; nothing here checks its length or case.
            stmt.bindString(25, Letter);
        }

        String LonHome = entity.getLonHome();
        if (LonHome != null) {
            // Coordinates are bound as strings into TEXT columns, so SQL comparisons on them are
            // textual: "10.5" sorts before "9.1".
            stmt.bindString(26, LonHome);
        }

        String LatHome = entity.getLatHome();
        if (LatHome != null) {
            stmt.bindString(27, LatHome);
        }

        String LocationHome = entity.getLocationHome();
        if (LocationHome != null) {
            // LocationHome is free text stored beside the two home coordinates, and nothing here
            // ties them together.
            stmt.bindString(28, LocationHome);
        }

        String LonCompany = entity.getLonCompany();
        if (LonCompany != null) {
            stmt.bindString(29, LonCompany);
        }

        String LatCompany = entity.getLatCompany();
        if (LatCompany != null) {
            stmt.bindString(30, LatCompany);
        }

        String LocationCompany = entity.getLocationCompany();
        if (LocationCompany != null) {
            // The company location uses the same text encoding as the home fields above.
            stmt.bindString(31, LocationCompany);
        }

        Boolean Verified = entity.getVerified();
        if (Verified != null) {
            // Verified is the last column, 31, so it binds at 32, the highest parameter index of
            // the statement.
            stmt.bindLong(32, Verified ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, 0 for a query on FRIEND
        // alone; the key is that first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL becomes a null field instead of 0,
        // false or an empty value. Boolean columns are read with getShort and compared with 0, so
        // 1, 2 or -1 all read as true.
        Friend entity = new Friend(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // UserId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // FriendId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // OpenId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UserName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ProfilePhoto
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // PushEventDistance
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // NumberOfCloseFriends
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // Attention
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // Fans
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // MarriageStatus
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Career
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Interest
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // DateOfBirth
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Gender
                cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // CloseFriend
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ShowName
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // RegionName
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // CarModel
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // CarBrand
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // CarLogo
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // AppearLocation
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // CoverPhoto
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // Signature
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // Letter
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // LonHome
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // LatHome
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // LocationHome
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // LonCompany
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // LatCompany
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // LocationCompany
                cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0 // Verified
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        // Refills an existing entity in place with the same columns, types and null handling as
        // the readEntity above; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFriendId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setOpenId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfilePhoto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPushEventDistance(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setNumberOfCloseFriends(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // A stored 0 reads as false, any other number as true, and NULL as null.
        entity.setAttention(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setFans(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setMarriageStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCareer(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInterest(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDateOfBirth(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGender(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCloseFriend(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setShowName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRegionName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCarModel(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCarBrand(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCarLogo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAppearLocation(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCoverPhoto(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSignature(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLetter(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLonHome(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLatHome(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLocationHome(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLonCompany(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLatCompany(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLocationCompany(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // Verified comes from the last column, offset + 31, matching bind index 32 in bindValues.
        entity.setVerified(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Friend entity, long rowId) {
        // Stores the rowid SQLite assigned, so later updates and deletes reach the row.
        entity.setId(rowId);
        // The returned value becomes the key; it equals the rowid because _id is an INTEGER
        // PRIMARY KEY.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Friend entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // true allows update() to write a changed Friend back over its row.
        return true;
    }

    /**
     * Properties of entity Friend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other properties, the name is "id" and the column is "_id", the column name
         * Android's CursorAdapter requires for row ids.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "UserId", false, "USER_ID");
        public final static Property FriendId = new Property(2, Integer.class, "FriendId", false, "FRIEND_ID");
        public final static Property OpenId = new Property(3, Integer.class, "OpenId", false, "OPEN_ID");
        public final static Property UserName = new Property(4, String.class, "UserName", false, "USER_NAME");
        public final static Property ProfilePhoto = new Property(5, String.class, "ProfilePhoto", false, "PROFILE_PHOTO");
        public final static Property PushEventDistance = new Property(6, Integer.class, "PushEventDistance", false, "PUSH_EVENT_DISTANCE");
        public final static Property NumberOfCloseFriends = new Property(7, Integer.class, "NumberOfCloseFriends", false, "NUMBER_OF_CLOSE_FRIENDS");
        /**
         * Attention is typed Boolean but lives in an INTEGER column, so its stored values are the
         * 1 and 0 that bindValues writes.
         */
        public final static Property Attention = new Property(8, Boolean.class, "Attention", false, "ATTENTION");
        public final static Property Fans = new Property(9, Boolean.class, "Fans", false, "FANS");
        public final static Property MarriageStatus = new Property(10, String.class, "MarriageStatus", false, "MARRIAGE_STATUS");
        public final static Property Career = new Property(11, String.class, "Career", false, "CAREER");
        public final static Property Interest = new Property(12, String.class, "Interest", false, "INTEREST");
        /**
         * DateOfBirth, like the other String properties, compares as text in QueryBuilder
         * conditions.
         */
        public final static Property DateOfBirth = new Property(13, String.class, "DateOfBirth", false, "DATE_OF_BIRTH");
        public final static Property Gender = new Property(14, String.class, "Gender", false, "GENDER");
        public final static Property CloseFriend = new Property(15, Boolean.class, "CloseFriend", false, "CLOSE_FRIEND");
        public final static Property ShowName = new Property(16, String.class, "ShowName", false, "SHOW_NAME");
        public final static Property RegionName = new Property(17, String.class, "RegionName", false, "REGION_NAME");
        public final static Property CarModel = new Property(18, String.class, "CarModel", false, "CAR_MODEL");
        public final static Property CarBrand = new Property(19, String.class, "CarBrand", false, "CAR_BRAND");
        public final static Property CarLogo = new Property(20, String.class, "CarLogo", false, "CAR_LOGO");
        public final static Property AppearLocation = new Property(21, String.class, "AppearLocation", false, "APPEAR_LOCATION");
        public final static Property CoverPhoto = new Property(22, String.class, "CoverPhoto", false, "COVER_PHOTO");
        public final static Property Signature = new Property(23, String.class, "Signature", false, "SIGNATURE");
        public final static Property Letter = new Property(24, String.class, "Letter", false, "LETTER");
        /**
         * The four coordinate properties are String, matching their TEXT columns.
         */
        public final static Property LonHome = new Property(25, String.class, "LonHome", false, "LON_HOME");
        public final static Property LatHome = new Property(26, String.class, "LatHome", false, "LAT_HOME");
        public final static Property LocationHome = new Property(27, String.class, "LocationHome", false, "LOCATION_HOME");
        public final static Property LonCompany = new Property(28, String.class, "LonCompany", false, "LON_COMPANY");
        public final static Property LatCompany = new Property(29, String.class, "LatCompany", false, "LAT_COMPANY");
        public final static Property LocationCompany = new Property(30, String.class, "LocationCompany", false, "LOCATION_COMPANY");
        /**
         * Ordinal 31 is the last, so the properties cover ordinals 0 to 31, one for each column in
         * createTable.
         */
        public final static Property Verified = new Property(31, Boolean.class, "Verified", false, "VERIFIED");
    }

}
