/*
 * Maps PostChange objects to and from rows of a SQLite table through greenDAO's AbstractDao, keyed
 * by a Long. createTable and dropTable manage the schema. On writes the base class calls
 * bindValues to fill a prepared statement, and after an insert it calls updateKeyAfterInsert to
 * store the new row id. On reads it calls readKey and one of the readEntity overloads on a cursor
 * already placed at the row. These methods share one layout with the Properties ordinals: column i
 * is cursor index offset + i and statement parameter i + 1.
 */
package com.jalvanor.car.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POST_CHANGE".
 */
public class PostChangeDao extends AbstractDao<PostChange, Long> {

    /**
     * Same name as the literal in the createTable and dropTable SQL; those strings do not read
     * this constant, so a rename has to change both.
     */
    public static final String TABLENAME = "POST_CHANGE";

    /**
     * Creates the DAO from its DaoConfig only, with no DaoSession attached.
     */
    public PostChangeDao(DaoConfig config) {
        super(config);
    }

    /**
     * Creates the DAO with the DaoSession that owns it, passing the session to the base class
     * unchanged.
     */
    public PostChangeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Yields "CREATE TABLE IF NOT EXISTS 'POST_CHANGE' (..." when ifNotExists is true and
        // "CREATE TABLE 'POST_CHANGE' (..." when false; the trailing space keeps the table name
        // apart. With false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the cursor index in readEntity and, plus one, the bind index in
        // bindValues; change all three together.
        db.execSQL("CREATE TABLE " + constraint + "'POST_CHANGE' (" +
                "'POST_ID' INTEGER PRIMARY KEY ," + // 0: PostId
                "'USER_ID' INTEGER," + // 1: UserId
                "'TARGET_USER_ID' INTEGER," + // 2: TargetUserId
                "'POST_TYPE_ID' INTEGER," + // 3: PostTypeId
                "'COMMENTS' INTEGER," + // 4: Comments
                "'LIKES' INTEGER," + // 5: Likes
                "'MESSAGE' TEXT," + // 6: Message
                "'USER_NAME' TEXT," + // 7: UserName
                "'LONGITUDE' TEXT," + // 8: Longitude
                "'LATITUDE' TEXT," + // 9: Latitude
                "'LONGITUDE_TO' TEXT," + // 10: LongitudeTo
                "'LATITUDE_TO' TEXT," + // 11: LatitudeTo
                "'LOCATION' TEXT," + // 12: Location
                "'LOCATION_TO' TEXT," + // 13: LocationTo
                "'IMAGES' TEXT," + // 14: Images
                "'TIME_PASSED' TEXT," + // 15: TimePassed
                "'IMAGE_IDS' TEXT," + // 16: ImageIds
                "'DATE_OF_BIRTH' TEXT," + // 17: DateOfBirth
                "'PHOTOS' INTEGER," + // 18: Photos
                "'ACTION' TEXT," + // 19: Action
                "'GENDER' INTEGER," + // 20: Gender
                "'PROFILE_PHOTO' TEXT," + // 21: ProfilePhoto
                "'LIKED' INTEGER," + // 22: Liked
                "'DATE_PUBLISHED' TEXT," + // 23: DatePublished
                "'DEPARTURE_TIME' TEXT );"); // 24: DepartureTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails inside execSQL with an
        // SQLiteException; with true the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POST_CHANGE'";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement for one entity. SQLite parameters are numbered from 1,
     * so table column i goes to parameter i + 1: PostId (column 0) binds at 1, Message (column 6)
     * at 7 and DepartureTime (column 24) at 25. Integer and Long values use bindLong and String
     * values use bindString.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PostChange entity) {
        // A null field is skipped and stays NULL instead of keeping the last entity's value.
        stmt.clearBindings();

        // POST_ID is INTEGER PRIMARY KEY, so when PostId is null its parameter stays NULL and
        // SQLite picks a new row id on insert; updateKeyAfterInsert then copies that id back.
        Long PostId = entity.getPostId();
        if (PostId != null) {
            stmt.bindLong(1, PostId);
        }

        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(2, UserId);
        }

        Long TargetUserId = entity.getTargetUserId();
        if (TargetUserId != null) {
            stmt.bindLong(3, TargetUserId);
        }

        // Integer fields such as PostTypeId are widened to long for bindLong; readEntity reads
        // them back with getInt.
        Integer PostTypeId = entity.getPostTypeId();
        if (PostTypeId != null) {
            stmt.bindLong(4, PostTypeId);
        }

        Integer Comments = entity.getComments();
        if (Comments != null) {
            stmt.bindLong(5, Comments);
        }

        Integer Likes = entity.getLikes();
        if (Likes != null) {
            stmt.bindLong(6, Likes);
        }

        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(7, Message);
        }

        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(8, UserName);
        }

        String Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindString(9, Longitude);
        }

        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(10, Latitude);
        }

        String LongitudeTo = entity.getLongitudeTo();
        if (LongitudeTo != null) {
            stmt.bindString(11, LongitudeTo);
        }

        String LatitudeTo = entity.getLatitudeTo();
        if (LatitudeTo != null) {
            stmt.bindString(12, LatitudeTo);
        }

        String Location = entity.getLocation();
        if (Location != null) {
            stmt.bindString(13, Location);
        }

        String LocationTo = entity.getLocationTo();
        if (LocationTo != null) {
            stmt.bindString(14, LocationTo);
        }

        String Images = entity.getImages();
        if (Images != null) {
            stmt.bindString(15, Images);
        }

        String TimePassed = entity.getTimePassed();
        if (TimePassed != null) {
            stmt.bindString(16, TimePassed);
        }

        String ImageIds = entity.getImageIds();
        if (ImageIds != null) {
            stmt.bindString(17, ImageIds);
        }

        String DateOfBirth = entity.getDateOfBirth();
        if (DateOfBirth != null) {
            stmt.bindString(18, DateOfBirth);
        }

        Integer Photos = entity.getPhotos();
        if (Photos != null) {
            stmt.bindLong(19, Photos);
        }

        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(20, Action);
        }

        Integer Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindLong(21, Gender);
        }

        String ProfilePhoto = entity.getProfilePhoto();
        if (ProfilePhoto != null) {
            stmt.bindString(22, ProfilePhoto);
        }

        // Boolean is stored in an INTEGER column: true binds 1, false binds 0, and null leaves the
        // parameter NULL, so the column has three possible states.
        Boolean Liked = entity.getLiked();
        if (Liked != null) {
            stmt.bindLong(23, Liked ? 1L : 0L);
        }

        String DatePublished = entity.getDatePublished();
        if (DatePublished != null) {
            stmt.bindString(24, DatePublished);
        }

        String DepartureTime = entity.getDepartureTime();
        if (DepartureTime != null) {
            stmt.bindString(25, DepartureTime);
        }
    }

    /**
     * Reads only the PostId column, at offset + 0 as in readEntity, and a NULL there gives a null
     * key rather than a number. The offset lets the entity's columns start partway through a wider
     * cursor row; with offset 3 the key is read from cursor column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PostChange readEntity(Cursor cursor, int offset) {
        // Builds a new PostChange from 25 consecutive cursor columns starting at offset and passes
        // them to the constructor in column order. Each column is checked with isNull first, so a
        // NULL comes back as null instead of whatever the typed getter returns for NULL. With
        // offset 0, Message is read from index 6; with offset 5, from index 11.
        PostChange entity = new PostChange(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // PostId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // UserId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // TargetUserId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // PostTypeId
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Comments
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Likes
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Message
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // UserName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Longitude
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Latitude
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // LongitudeTo
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // LatitudeTo
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Location
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // LocationTo
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Images
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // TimePassed
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ImageIds
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // DateOfBirth
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // Photos
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // Action
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // Gender
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ProfilePhoto
                cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // Liked
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // DatePublished
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // DepartureTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PostChange entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting null for NULL
        // columns, so no value from the entity's earlier state survives. Column indexes match the
        // constructor-based readEntity above.
        entity.setPostId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTargetUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPostTypeId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setComments(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLikes(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLongitude(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLongitudeTo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLatitudeTo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocation(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocationTo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImages(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTimePassed(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setImageIds(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDateOfBirth(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPhotos(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAction(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGender(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setProfilePhoto(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Any non-zero stored value becomes true: 1 gives true, 0 gives false, and a NULL column
        // gives null rather than false.
        entity.setLiked(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setDatePublished(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDepartureTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(PostChange entity, long rowId) {
        // Stores the rowid SQLite assigned, so later updates and deletes reach the row.
        entity.setPostId(rowId);
        // Returning rowId as the key works because POST_ID is declared INTEGER PRIMARY KEY, which
        // SQLite treats as the rowid itself. For example, inserting with PostId null into a table
        // whose largest id is 7 usually yields rowId 8, which becomes PostId.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PostChange entity) {
        // A null entity yields a null key instead of a NullPointerException. An entity whose
        // PostId is still unset also yields null.
        if (entity != null) {
            return entity.getPostId();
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
     * Properties of entity PostChange.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. The ordinal equals the cursor index used in readEntity and the position in
         * createTable, and only PostId carries the key flag.
         */
        public final static Property PostId = new Property(0, Long.class, "PostId", true, "POST_ID");
        public final static Property UserId = new Property(1, Long.class, "UserId", false, "USER_ID");
        public final static Property TargetUserId = new Property(2, Long.class, "TargetUserId", false, "TARGET_USER_ID");
        public final static Property PostTypeId = new Property(3, Integer.class, "PostTypeId", false, "POST_TYPE_ID");
        public final static Property Comments = new Property(4, Integer.class, "Comments", false, "COMMENTS");
        public final static Property Likes = new Property(5, Integer.class, "Likes", false, "LIKES");
        public final static Property Message = new Property(6, String.class, "Message", false, "MESSAGE");
        public final static Property UserName = new Property(7, String.class, "UserName", false, "USER_NAME");
        public final static Property Longitude = new Property(8, String.class, "Longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(9, String.class, "Latitude", false, "LATITUDE");
        public final static Property LongitudeTo = new Property(10, String.class, "LongitudeTo", false, "LONGITUDE_TO");
        public final static Property LatitudeTo = new Property(11, String.class, "LatitudeTo", false, "LATITUDE_TO");
        public final static Property Location = new Property(12, String.class, "Location", false, "LOCATION");
        public final static Property LocationTo = new Property(13, String.class, "LocationTo", false, "LOCATION_TO");
        public final static Property Images = new Property(14, String.class, "Images", false, "IMAGES");
        public final static Property TimePassed = new Property(15, String.class, "TimePassed", false, "TIME_PASSED");
        public final static Property ImageIds = new Property(16, String.class, "ImageIds", false, "IMAGE_IDS");
        public final static Property DateOfBirth = new Property(17, String.class, "DateOfBirth", false, "DATE_OF_BIRTH");
        public final static Property Photos = new Property(18, Integer.class, "Photos", false, "PHOTOS");
        public final static Property Action = new Property(19, String.class, "Action", false, "ACTION");
        public final static Property Gender = new Property(20, Integer.class, "Gender", false, "GENDER");
        public final static Property ProfilePhoto = new Property(21, String.class, "ProfilePhoto", false, "PROFILE_PHOTO");
        /**
         * Declared Boolean while its column is INTEGER; bindValues and readEntity convert between
         * the two as 1/0 on write and non-zero on read.
         */
        public final static Property Liked = new Property(22, Boolean.class, "Liked", false, "LIKED");
        public final static Property DatePublished = new Property(23, String.class, "DatePublished", false, "DATE_PUBLISHED");
        public final static Property DepartureTime = new Property(24, String.class, "DepartureTime", false, "DEPARTURE_TIME");
    }

}
