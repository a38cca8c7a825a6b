/*
 * Maps Like objects to and from the SQLite table LIKE for greenDAO's AbstractDao, keyed by the
 * Long LikeId. createTable and dropTable manage the schema, and bindValues writes an entity into a
 * statement. readKey and the two readEntity methods turn a cursor row back into values, and
 * updateKeyAfterInsert copies the new row id onto the entity. All of them rely on one column
 * order, LIKE_ID, USER_ID, POST_ID, USER_NAME, PROFILE_PHOTO, READ, which the Properties ordinals
 * repeat.
 */
package com.jalvanor.car.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LIKE".
*/
public class LikeDao extends AbstractDao<Like, Long> {

    public static final String TABLENAME = "LIKE";

    public LikeDao(DaoConfig config) {
        super(config);
    }
    
    public LikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'LIKE' and does
        // nothing when the table exists; with false, a second call raises an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LIKE is an SQL keyword, so the name is quoted; LIKE_ID as INTEGER PRIMARY KEY lets
        // SQLite assign the row id when no key is bound.
        db.execSQL("CREATE TABLE " + constraint + "'LIKE' (" +
                "'LIKE_ID' INTEGER PRIMARY KEY ," + // 0: LikeId
                "'USER_ID' INTEGER," + // 1: UserId
                "'POST_ID' INTEGER," + // 2: PostId
                "'USER_NAME' TEXT," + // 3: UserName
                "'PROFILE_PHOTO' TEXT," + // 4: ProfilePhoto
                "'READ' INTEGER NOT NULL );"); // 5: Read
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIKE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Like entity) {
        // Clearing first matters because a null field skips its bind below and must reach SQL as
        // NULL, not as a value left from an earlier use of the statement.
        stmt.clearBindings();
 
        Long LikeId = entity.getLikeId();
        if (LikeId != null) {
            stmt.bindLong(1, LikeId);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(2, UserId);
        }
 
        Long PostId = entity.getPostId();
        if (PostId != null) {
            stmt.bindLong(3, PostId);
        }
 
        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(4, UserName);
        }
 
        String ProfilePhoto = entity.getProfilePhoto();
        if (ProfilePhoto != null) {
            stmt.bindString(5, ProfilePhoto);
        }
        // Bind index is column index plus one, so READ at column 5 binds at 6; true becomes 1 and
        // false becomes 0.
        stmt.bindLong(6, entity.getRead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Like readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so SQL NULL comes back as Java null;
        // READ has no check because its column is NOT NULL.
        Like entity = new Like(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LikeId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // UserId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // PostId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UserName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ProfilePhoto
            cursor.getShort(offset + 5) != 0 // Read
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Like entity, int offset) {
        // Writes every field of an existing instance in the same column order as the constructor
        // form above.
        entity.setLikeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPostId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProfilePhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRead(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Like entity, long rowId) {
        // SQLite's new row id becomes LikeId, so an entity inserted with a null id holds its key
        // afterwards.
        entity.setLikeId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Like entity) {
        if(entity != null) {
            return entity.getLikeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity Like.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties { 
        /**
         * The first argument is the column ordinal and must match createTable's order and the
         * cursor offsets; true marks the primary key.
         */
        public final static Property LikeId = new Property(0, Long.class, "LikeId", true, "LIKE_ID");
        public final static Property UserId = new Property(1, Long.class, "UserId", false, "USER_ID");
        public final static Property PostId = new Property(2, Long.class, "PostId", false, "POST_ID");
        public final static Property UserName = new Property(3, String.class, "UserName", false, "USER_NAME");
        public final static Property ProfilePhoto = new Property(4, String.class, "ProfilePhoto", false, "PROFILE_PHOTO");
        public final static Property Read = new Property(5, boolean.class, "Read", false, "READ");
    } ;
 
}
