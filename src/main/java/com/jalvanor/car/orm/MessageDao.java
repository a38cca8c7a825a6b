/*
 * Maps Message objects to and from the SQLite table MESSAGE for greenDAO's AbstractDao, keyed by
 * the Long MessageListId. createTable and dropTable build and remove the schema, and bindValues
 * fills a statement from an entity. The two readEntity methods and readKey rebuild values from a
 * cursor row, and updateKeyAfterInsert writes SQLite's new row id back into the entity. All of
 * these share one order of thirteen columns: bind indices are that order plus one, cursor reads
 * are offset plus that order, and the Properties ordinals repeat it. Adding or moving a column
 * therefore means changing every one of them together.
 */
package com.jalvanor.car.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS 'MESSAGE', so calling it on an existing table
        // does nothing instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MESSAGE_LIST_ID is INTEGER PRIMARY KEY, so an unbound key makes SQLite pick the row id.
        // FRIEND_REQUEST_APPROVED is a nullable INTEGER holding 1 or 0, while READ is the only NOT
        // NULL column.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" +
                "'MESSAGE_LIST_ID' INTEGER PRIMARY KEY ," + // 0: MessageListId
                "'MESSAGE' TEXT," + // 1: Message
                "'USER_NAME' TEXT," + // 2: UserName
                "'SHOW_NAME' TEXT," + // 3: ShowName
                "'FRIEND_REQUEST_APPROVED' INTEGER," + // 4: FriendRequestApproved
                "'USER_ID' INTEGER," + // 5: UserId
                "'TARGET_USER_ID' INTEGER," + // 6: TargetUserId
                "'DATE_CREATED' TEXT," + // 7: DateCreated
                "'PROFILE_PHOTO' TEXT," + // 8: ProfilePhoto
                "'MESSAGE_TYPE_ID' INTEGER," + // 9: MessageTypeId
                "'POST_ID' INTEGER," + // 10: PostId
                "'CAR_LOGO' TEXT," + // 11: CarLogo
                "'READ' INTEGER NOT NULL );"); // 12: Read
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Needed before the binds because skipped nulls must reach SQL as NULL; without it, a slot
        // could keep a value bound by an earlier use of the statement.
        stmt.clearBindings();

        Long MessageListId = entity.getMessageListId();
        if (MessageListId != null) {
            stmt.bindLong(1, MessageListId);
        }

        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(2, Message);
        }

        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(3, UserName);
        }

        String ShowName = entity.getShowName();
        if (ShowName != null) {
            stmt.bindString(4, ShowName);
        }

        // Three states: null leaves slot 5 unbound, so the column gets NULL; true binds 1 and
        // false binds 0.
        Boolean FriendRequestApproved = entity.getFriendRequestApproved();
        if (FriendRequestApproved != null) {
            stmt.bindLong(5, FriendRequestApproved ? 1L : 0L);
        }

        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(6, UserId);
        }

        Long TargetUserId = entity.getTargetUserId();
        if (TargetUserId != null) {
            stmt.bindLong(7, TargetUserId);
        }

        String DateCreated = entity.getDateCreated();
        if (DateCreated != null) {
            stmt.bindString(8, DateCreated);
        }

        String ProfilePhoto = entity.getProfilePhoto();
        if (ProfilePhoto != null) {
            stmt.bindString(9, ProfilePhoto);
        }

        // Integer values widen to long for bindLong, e.g. 7 is stored as 7; null stays unbound.
        Integer MessageTypeId = entity.getMessageTypeId();
        if (MessageTypeId != null) {
            stmt.bindLong(10, MessageTypeId);
        }

        Integer PostId = entity.getPostId();
        if (PostId != null) {
            stmt.bindLong(11, PostId);
        }

        String CarLogo = entity.getCarLogo();
        if (CarLogo != null) {
            stmt.bindString(12, CarLogo);
        }
        // Read has no null check since it is primitive; it always binds 1 or 0 at slot 13 for the
        // NOT NULL column.
        stmt.bindLong(13, entity.getRead() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first so SQL NULL becomes Java null.
        // FriendRequestApproved turns a stored 1 into true, 0 into false and NULL into null; Read
        // skips the test and is true for any nonzero value.
        Message entity = new Message(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // MessageListId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Message
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UserName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ShowName
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // FriendRequestApproved
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // UserId
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // TargetUserId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // DateCreated
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ProfilePhoto
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // MessageTypeId
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // PostId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // CarLogo
                cursor.getShort(offset + 12) != 0 // Read
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Same mapping as the constructor form above, written field by field into an existing
        // instance.
        entity.setMessageListId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFriendRequestApproved(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTargetUserId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDateCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProfilePhoto(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessageTypeId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPostId(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCarLogo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRead(cursor.getShort(offset + 12) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // After insert, SQLite's row id becomes MessageListId, so the same object can later be
        // updated or deleted by key.
        entity.setMessageListId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getMessageListId();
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
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal and must equal the column's position in createTable.
         * true marks MessageListId as the primary key, and the last string is the SQL column name.
         */
        public final static Property MessageListId = new Property(0, Long.class, "MessageListId", true, "MESSAGE_LIST_ID");
        public final static Property Message = new Property(1, String.class, "Message", false, "MESSAGE");
        public final static Property UserName = new Property(2, String.class, "UserName", false, "USER_NAME");
        public final static Property ShowName = new Property(3, String.class, "ShowName", false, "SHOW_NAME");
        /**
         * Boolean.class, unlike Read's boolean.class, matches this column's ability to hold NULL.
         */
        public final static Property FriendRequestApproved = new Property(4, Boolean.class, "FriendRequestApproved", false, "FRIEND_REQUEST_APPROVED");
        public final static Property UserId = new Property(5, Long.class, "UserId", false, "USER_ID");
        public final static Property TargetUserId = new Property(6, Long.class, "TargetUserId", false, "TARGET_USER_ID");
        public final static Property DateCreated = new Property(7, String.class, "DateCreated", false, "DATE_CREATED");
        public final static Property ProfilePhoto = new Property(8, String.class, "ProfilePhoto", false, "PROFILE_PHOTO");
        public final static Property MessageTypeId = new Property(9, Integer.class, "MessageTypeId", false, "MESSAGE_TYPE_ID");
        public final static Property PostId = new Property(10, Integer.class, "PostId", false, "POST_ID");
        public final static Property CarLogo = new Property(11, String.class, "CarLogo", false, "CAR_LOGO");
        public final static Property Read = new Property(12, boolean.class, "Read", false, "READ");
    }

}
