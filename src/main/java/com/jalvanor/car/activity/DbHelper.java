/*
 * Static data-access helpers over the shared DAO session. They store the login payload as the user
 * row and friend list, seed two welcome messages, read unread counts, and mark messages, comments
 * and likes as read. Lookups go through the generated DAOs, while the bulk read-state updates run
 * raw SQL whose table and column names must match the generated schema. Message type ids (1, 3, 8,
 * and -1/-2 for the seeded messages) are hard-coded in several methods and must stay consistent.
 */
package com.jalvanor.car.activity;

import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.orm.ChatDetail;
import com.jalvanor.car.orm.ChatDetailDao;
import com.jalvanor.car.orm.DaoSession;
import com.jalvanor.car.orm.Friend;
import com.jalvanor.car.orm.FriendDao;
import com.jalvanor.car.orm.Message;
import com.jalvanor.car.orm.MessageDao;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.orm.UserInfoDao;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.dao.query.QueryBuilder;

public class DbHelper {
    /**
     * Stores a login payload in this order: the user row, the friend list (old rows deleted, then
     * new ones inserted), then the default messages.
     */
    public static void initLoginInfo(JSONObject loginInfo) {
        DaoSession daoSession = CustomApplication.getDaoSession();
        UserInfoDao userDao = daoSession.getUserInfoDao();
        FriendDao friendDao = daoSession.getFriendDao();

        GsonBuilder gb = new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .enableComplexMapKeySerialization()
                .serializeNulls();

        // Every pair of adjacent quotes in the JSON text becomes null before parsing, so
        // empty-string fields end up null, e.g. {"Nick":""} becomes {"Nick":null}.
        UserInfo userInfo = gb.create().fromJson(loginInfo.toString().replace("\"\"", "null"), UserInfo.class);

        // Every login turns both car-event receive flags on, overriding whatever the payload
        // contained.
        userInfo.setReceiveFemaleCarEvent(true);
        userInfo.setReceiveMaleCarEvent(true);

        Long userId = userInfo.getUserId();

        // insertOrReplace keyed by user id (getUserInfo loads by that id), so logging in again
        // overwrites the previous row.
        userDao.insertOrReplace(userInfo);

        // 先删除好友, 再插入
        friendDao.queryBuilder()
                .where(FriendDao.Properties.UserId.eq(userInfo.getUserId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // If "Friends" is missing, the exception is logged and no friends are stored, but the
        // welcome messages are still added below.
        try {
            Friend[] friends = JsonUtil.fromJson(loginInfo.getString("Friends"), Friend[].class);

            for (Friend friend : friends) {
                // Each friend is tagged with the owning user id, so the friend lists of several
                // accounts can share one table.
                friend.setUserId(userId);
                friendDao.insert(friend);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        insertDefaultMessage(userId);
    }

    /**
     * Returns null when no row exists for the id; AppStartActivity uses that to treat the login as
     * unusable.
     */
    public static UserInfo getUserInfo(long userId) {
        return CustomApplication.getDaoSession().getUserInfoDao().load(userId);
    }

    /**
     * 获取最后一个聊天消息Id
     *
     * @param userId 聊天对象Id
     * @return 最后一个聊天消息Id, 不存在返回 0
     */
    public static long getLastMessageId(long userId) {
        // Matches chats where the user is sender or target and sorts by message id descending with
        // limit 1, so the only row holds the highest id.
        List<ChatDetail> chats = CustomApplication
                .getDaoSession()
                .getChatDetailDao()
                .queryBuilder()
                .whereOr(ChatDetailDao.Properties.UserId.eq(userId), ChatDetailDao.Properties.TargetUserId.in(userId))
                .orderDesc(ChatDetailDao.Properties.MessageId)
                .limit(1)
                .list();

        return chats.size() == 0 ? 0 : chats.get(0).getMessageId();
    }

    /**
     * 增加默认的消息
     */
    public static void insertDefaultMessage(long userId) {
        // Seeded messages get ids just below the smallest existing MessageListId when that id is
        // negative, otherwise -1 and -2. For example, a smallest id of -4 gives -5 and -6. Each
        // message is inserted only if the user has none of that type yet, so repeated logins do
        // not duplicate them.
        MessageDao messageDao = CustomApplication.getDaoSession().getMessageDao();

        Message message = messageDao.queryBuilder()
                .orderAsc(MessageDao.Properties.MessageListId).limit(1).unique();

        long minId = 0;

        if (message != null && message.getMessageListId() < 0) {
            minId = message.getMessageListId();
        }

        if (!existMessage(userId, -1))
            messageDao.insert(new Message(
                    minId - 1,
                    "欢迎加入车太闲 汽车交友",
                    "车太闲", "", false, 0L, userId, DateTimeUtil.dateToString(new Date()), "", -1, 0, "", false));

        if (!existMessage(userId, -2))
            messageDao.insert(new Message(
                    minId - 2,
                    "分享生活点滴 发现免费司机",
                    "以车会友", "", false, 0L, userId, DateTimeUtil.dateToString(new Date()), "", -2, 0, "", false));
    }

    /**
     * A message exists when at least one message targeted at this user has the given type.
     */
    private static boolean existMessage(long userId, int msgType) {
        MessageDao messageDao = CustomApplication.getDaoSession().getMessageDao();

        QueryBuilder<Message> mqb = messageDao
                .queryBuilder()
                .where(MessageDao.Properties.TargetUserId.eq(userId), MessageDao.Properties.MessageTypeId.eq(msgType));

        return mqb.count() > 0;
    }

    public static void makeMessageRead(long messageListId) {
        MessageDao messageDao = CustomApplication.getDaoSession().getMessageDao();

        // The id must exist: load returns null for an unknown id, and setRead would then throw.
        Message message = messageDao.load(messageListId);

        message.setRead(true);
        messageDao.update(message);
    }

    public static void setAllCarEventMessageRead(long userId) {
        // One raw statement marks every unread type-3 message for the user as read, without
        // loading any entities.
        CustomApplication
                .getDaoSession()
                .getDatabase()
                .execSQL("UPDATE MESSAGE SET READ = 1 WHERE MESSAGE_TYPE_ID = 3 AND READ = 0 AND TARGET_USER_ID = ?", new Object[]{userId});
    }

    public static void setChatMessageRead(long fromUserId, long toUserId) {
        // Both ids are bound to both IN lists, so messages in either direction are marked read,
        // e.g. (5,9) covers 5→9 and 9→5, and also 5→5 and 9→9.
        CustomApplication
                .getDaoSession()
                .getDatabase()
                .execSQL("UPDATE MESSAGE SET READ = 1 WHERE MESSAGE_TYPE_ID = 1 AND READ = 0 AND USER_ID IN (?,?) AND TARGET_USER_ID IN (?,?)", new Object[]{fromUserId, toUserId, fromUserId, toUserId});
    }

    public static void setCommentRead(long commentId) {
        CustomApplication
                .getDaoSession()
                .getDatabase()
                .execSQL("UPDATE COMMENT SET READ = 1 WHERE READ = 0 AND COMMENT_ID = ? ", new Object[]{commentId});
    }

    /**
     * LIKE is quoted because it is an SQL keyword and would not parse as a bare table name.
     */
    public static void setLikeRead(long likeId) {
        CustomApplication
                .getDaoSession()
                .getDatabase()
                .execSQL("UPDATE 'LIKE' SET READ = 1 WHERE READ = 0 AND LIKE_ID = ? ", new Object[]{likeId});
    }

    public static void setNewFansMessageRead(long userId) {
        CustomApplication
                .getDaoSession()
                .getDatabase()
                .execSQL("UPDATE MESSAGE SET READ = 1 WHERE MESSAGE_TYPE_ID = 8 AND READ = 0 AND TARGET_USER_ID = ?", new Object[]{userId});
    }

    /**
     * True when the user is the target of any unread message of any type, including the seeded
     * ones.
     */
    public static boolean hasUnreadMessage(long userId) {
        MessageDao messageDao = CustomApplication.getDaoSession().getMessageDao();
        QueryBuilder<Message> mqb = messageDao.queryBuilder().where(MessageDao.Properties.TargetUserId.eq(userId), MessageDao.Properties.Read.eq(false));

        return mqb.count() > 0;
    }

    public static boolean hasNewFans(long userId) {
        return getUnreadCount(userId, 8) > 0;
    }

    /**
     * Counts unread messages of one type addressed to the user; hasNewFans calls this with type 8.
     */
    public static long getUnreadCount(long userId, int messageType) {
        MessageDao messageDao = CustomApplication.getDaoSession().getMessageDao();
        QueryBuilder<Message> mqb = messageDao.queryBuilder().where(
                MessageDao.Properties.TargetUserId.eq(userId),
                MessageDao.Properties.MessageTypeId.eq(messageType),
                MessageDao.Properties.Read.eq(false));

        return mqb.count();
    }

    /**
     * Counts only type-1 messages sent from fromUserId to userId, one direction, unlike the
     * two-way update in setChatMessageRead.
     */
    public static long getChatUnreadCount(long userId, long fromUserId) {
        MessageDao messageDao = CustomApplication.getDaoSession().getMessageDao();
        QueryBuilder<Message> mqb = messageDao.queryBuilder().where(
                MessageDao.Properties.TargetUserId.eq(userId),
                MessageDao.Properties.UserId.eq(fromUserId),
                MessageDao.Properties.MessageTypeId.eq(1),
                MessageDao.Properties.Read.eq(false));

        return mqb.count();
    }

    public static void addFriend(Friend friend) {
        FriendDao friendDao = CustomApplication.getDaoSession().getFriendDao();
        // insertOrReplace, so adding a friend already stored under the same key overwrites that
        // row.
        friendDao.insertOrReplace(friend);
    }

    public static void updateFriendInfo(Friend friend) {
        FriendDao friendDao = CustomApplication.getDaoSession().getFriendDao();
        // Unlike addFriend, this uses update, which writes to the existing row with the entity's
        // key instead of inserting one.
        friendDao.update(friend);
    }

    public static Friend getFriend(long userId, long friendUserId) {
        FriendDao friendDao = CustomApplication.getDaoSession().getFriendDao();
        List<Friend> results = friendDao.queryBuilder()
                .where(FriendDao.Properties.UserId.eq(userId), FriendDao.Properties.FriendId.eq(friendUserId))
                .list();
        // Returns the first match or null; if several rows share the same user/friend pair, only
        // the first is used.
        return results.isEmpty() ? null : results.get(0);
    }
}
