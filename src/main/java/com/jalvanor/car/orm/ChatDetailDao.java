/*
 * Maps ChatDetail entities to rows of the CHAT_DETAIL table for greenDAO. createTable and
 * dropTable manage the table, and bindValues writes an entity into a prepared insert or update
 * statement. readEntity and readKey turn a cursor row back into an entity or its key, and
 * updateKeyAfterInsert copies a new rowid into the entity. All of these, and the ordinals in
 * Properties, rely on the same eleven-column order, with MESSAGE_ID as the key.
 */
package com.jalvanor.car.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_DETAIL".
 */
public class ChatDetailDao extends AbstractDao<ChatDetail, Long> {

    /**
     * Must match the table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "CHAT_DETAIL";

    public ChatDetailDao(DaoConfig config) {
        super(config);
    }

    public ChatDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL throw; with true, an existing table is left untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the cursor index in readEntity and, plus one, the bind index in
        // bindValues; change all three together.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_DETAIL' (" +
                "'MESSAGE_ID' INTEGER PRIMARY KEY ," + // 0: MessageId
                "'MESSAGE' TEXT," + // 1: Message
                "'PHOTO_PATH' TEXT," + // 2: PhotoPath
                "'GENDER' INTEGER," + // 3: Gender
                "'MAP_LOCATION' TEXT," + // 4: MapLocation
                "'MAP_LOCATION_ADDRESS' TEXT," + // 5: MapLocationAddress
                "'AUDIO_PATH' TEXT," + // 6: AudioPath
                "'AUDIO_LENGTH' INTEGER," + // 7: AudioLength
                "'USER_ID' INTEGER," + // 8: UserId
                "'TARGET_USER_ID' INTEGER," + // 9: TargetUserId
                "'DATE_CREATED' TEXT );"); // 10: DateCreated
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_DETAIL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatDetail entity) {
        // A null field is skipped and stays NULL instead of keeping the last entity's value.
        stmt.clearBindings();

        Long MessageId = entity.getMessageId();
        if (MessageId != null) {
            // A null MessageId leaves parameter 1 unbound, and because MESSAGE_ID is an INTEGER
            // PRIMARY KEY, SQLite then assigns the next rowid on insert.
            stmt.bindLong(1, MessageId);
        }

        // Text fields bind as strings unchanged, so an empty string is stored as '' and stays
        // distinct from a NULL column.
        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(2, Message);
        }

        String PhotoPath = entity.getPhotoPath();
        if (PhotoPath != null) {
            stmt.bindString(3, PhotoPath);
        }

        Integer Gender = entity.getGender();
        if (Gender != null) {
            // The Integer is widened to long; GENDER is an INTEGER column here and comes back
            // through getInt.
            stmt.bindLong(4, Gender);
        }

        String MapLocation = entity.getMapLocation();
        if (MapLocation != null) {
            stmt.bindString(5, MapLocation);
        }

        String MapLocationAddress = entity.getMapLocationAddress();
        if (MapLocationAddress != null) {
            stmt.bindString(6, MapLocationAddress);
        }

        String AudioPath = entity.getAudioPath();
        if (AudioPath != null) {
            stmt.bindString(7, AudioPath);
        }

        Integer AudioLength = entity.getAudioLength();
        if (AudioLength != null) {
            // AUDIO_LENGTH is stored as a plain integer, with no unit conversion in this class.
            stmt.bindLong(8, AudioLength);
        }

        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(9, UserId);
        }

        Long TargetUserId = entity.getTargetUserId();
        if (TargetUserId != null) {
            stmt.bindLong(10, TargetUserId);
        }

        String DateCreated = entity.getDateCreated();
        if (DateCreated != null) {
            // DATE_CREATED holds the entity's string unchanged, so its format is whatever the
            // caller supplied and ordering by it is textual.
            stmt.bindString(11, DateCreated);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, 0 for a query on this
        // table alone.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChatDetail readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL comes back as a null field instead of
        // the 0 that getLong or getInt would return.
        ChatDetail entity = new ChatDetail(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // MessageId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Message
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PhotoPath
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Gender
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // MapLocation
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // MapLocationAddress
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // AudioPath
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // AudioLength
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // UserId
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // TargetUserId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // DateCreated
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChatDetail entity, int offset) {
        // Refills an existing entity in place with the same columns and null rules as the
        // readEntity above; the two must change together.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhotoPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMapLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMapLocationAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAudioPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudioLength(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTargetUserId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDateCreated(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(ChatDetail entity, long rowId) {
        // Stores the rowid SQLite assigned, so later updates and deletes reach the row.
        entity.setMessageId(rowId);
        // The returned value is the new key; it equals the rowid because MESSAGE_ID is an INTEGER
        // PRIMARY KEY.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ChatDetail entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // true allows update() to write a changed ChatDetail back over its row.
        return true;
    }

    /**
     * Properties of entity ChatDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must equal the column's position in
         * createTable; only MessageId is flagged as the primary key.
         */
        public final static Property MessageId = new Property(0, Long.class, "MessageId", true, "MESSAGE_ID");
        public final static Property Message = new Property(1, String.class, "Message", false, "MESSAGE");
        public final static Property PhotoPath = new Property(2, String.class, "PhotoPath", false, "PHOTO_PATH");
        public final static Property Gender = new Property(3, Integer.class, "Gender", false, "GENDER");
        public final static Property MapLocation = new Property(4, String.class, "MapLocation", false, "MAP_LOCATION");
        public final static Property MapLocationAddress = new Property(5, String.class, "MapLocationAddress", false, "MAP_LOCATION_ADDRESS");
        public final static Property AudioPath = new Property(6, String.class, "AudioPath", false, "AUDIO_PATH");
        public final static Property AudioLength = new Property(7, Integer.class, "AudioLength", false, "AUDIO_LENGTH");
        public final static Property UserId = new Property(8, Long.class, "UserId", false, "USER_ID");
        public final static Property TargetUserId = new Property(9, Long.class, "TargetUserId", false, "TARGET_USER_ID");
        /**
         * DateCreated is typed String, matching its TEXT column, so query conditions on it compare
         * strings.
         */
        public final static Property DateCreated = new Property(10, String.class, "DateCreated", false, "DATE_CREATED");
    }

}
