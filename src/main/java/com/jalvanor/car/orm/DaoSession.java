/*
 * Builds a greenDAO session over one SQLite database and owns five DAOs, for user info, friends,
 * post changes, messages and chat details. The constructor copies each DAO's config from the
 * supplied map, gives each copy an identity scope of the requested type, builds the DAO around it
 * and registers the DAO by entity class. The getters return those same DAO instances, and clear()
 * empties their identity scopes.
 */
package com.jalvanor.car.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig friendDaoConfig;
    private final DaoConfig postChangeDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig chatDetailDaoConfig;

    private final UserInfoDao userInfoDao;
    private final FriendDao friendDao;
    private final PostChangeDao postChangeDao;
    private final MessageDao messageDao;
    private final ChatDetailDao chatDetailDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config copies, so the identity scopes set up next do
        // not change the map's entries. If a DAO class is missing from the map, get() returns null
        // and clone() throws NullPointerException.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        postChangeDaoConfig = daoConfigMap.get(PostChangeDao.class).clone();
        postChangeDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        chatDetailDaoConfig = daoConfigMap.get(ChatDetailDao.class).clone();
        chatDetailDaoConfig.initIdentityScope(type);

        // Each DAO is built from its config, so it is created only after that config has its
        // scope.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        friendDao = new FriendDao(friendDaoConfig, this);
        postChangeDao = new PostChangeDao(postChangeDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        chatDetailDao = new ChatDetailDao(chatDetailDaoConfig, this);

        // Registering each DAO under its entity class lets the base session's generic entity
        // methods find the matching DAO.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(Friend.class, friendDao);
        registerDao(PostChange.class, postChangeDao);
        registerDao(Message.class, messageDao);
        registerDao(ChatDetail.class, chatDetailDao);
    }
    
    /**
     * Drops cached entity instances and leaves database rows untouched. It relies on each
     * getIdentityScope() returning a scope, so the session must have been built with a type that
     * creates one.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        friendDaoConfig.getIdentityScope().clear();
        postChangeDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        chatDetailDaoConfig.getIdentityScope().clear();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public PostChangeDao getPostChangeDao() {
        return postChangeDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public ChatDetailDao getChatDetailDao() {
        return chatDetailDao;
    }

}
