/*
 * Pulls the logged-in user's changes from the server and saves them locally: new message-list
 * entries, follower and friend changes, and post changes. The constructor loads the user's local
 * UserInfo, and each pull method does nothing when that is null. Each pull sends an asynchronous
 * ApiClient request. Its listener writes the results through the DAO objects and then broadcasts
 * an intent so open screens can refresh. lastMessageId is shared state: pullNewMessageList sets
 * it, and hasNewMessageByType reads it.
 */
package com.jalvanor.car.activity.message;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.jalvanor.car.Constant;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.activity.DbHelper;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.JsonUtil;
import com.jalvanor.car.orm.DaoSession;
import com.jalvanor.car.orm.Friend;
import com.jalvanor.car.orm.FriendDao;
import com.jalvanor.car.orm.Message;
import com.jalvanor.car.orm.MessageDao;
import com.jalvanor.car.orm.PostChange;
import com.jalvanor.car.orm.PostChangeDao;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.orm.UserInfoDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageProcess {

    Context context;
    ApiClient apiClient;
    LocalUserInfo localUserInfo;
    UserInfoDao userInfoDao;
    UserInfo userInfo;
    MessageDao messageDao;
    PostChangeDao postChangeDao;
    /**
     * Copied from userInfo at the start of each message pull, so it holds the newest message-list
     * id known before that request.
     */
    long lastMessageId;

    public MessageProcess(Context context) {
        super();
        this.context = context;
        localUserInfo = LocalUserInfo.form(context);
        apiClient = new ApiClient(context);
        DaoSession daoSession = CustomApplication.getDaoSession();
        messageDao = daoSession.getMessageDao();
        postChangeDao = daoSession.getPostChangeDao();
        userInfoDao = daoSession.getUserInfoDao();
        // Null when no local UserInfo row exists for the user id; every pull then returns without
        // a request.
        userInfo = DbHelper.getUserInfo(localUserInfo.getUserId());
    }

    /**
     * The three requests run asynchronously, so this call order does not fix the order in which
     * their responses are handled.
     */
    public void pullAllChange() {
        if (userInfo != null) {
            pullNewMessageList();
            pullFriendChange();
            pullPostChange();
        }
    }

    public void pullNewMessageList() {
        if (userInfo != null) {
            // The stored id of the newest known entry is passed to the request.
            lastMessageId = userInfo.getLastMessageListId();
            apiClient.getMessageList(lastMessageId,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Message[] messagesData = JsonUtil.fromJson(
                                        response.getString("Results"),
                                        Message[].class);
                                if ((messagesData != null)
                                        && (messagesData.length > 0)) {
                                    // Writes every message in one transaction and replaces rows
                                    // with the same key, so a message delivered twice is not
                                    // stored twice.
                                    messageDao.insertOrReplaceInTx(messagesData);

                                    // 最新消息Id
                                    long lastId = messagesData[0]
                                            .getMessageListId();
                                    userInfo.setLastMessageListId(lastId);

                                    for (Message message : messagesData) {
                                        // 如果有新的车友认证消息的处理
                                        switch (message.getMessageTypeId()) {
                                        case 9:
                                            userInfo.setVerified(true);
                                            userInfo.setVerifyStatus("已认证");
                                            break;
                                        case 10:
                                            userInfo.setVerified(false);
                                            userInfo.setVerifyStatus("未认证");
                                        default:
                                            break;
                                        }
                                    }

                                    // A single update saves both the new last id and any
                                    // verification change.
                                    userInfoDao.update(userInfo);

                                    // 发送广播 新消息
                                    context.sendBroadcast(new Intent(
                                            Constant.ACTION_NEW_MESSAGE));
                                    context.sendBroadcast(new Intent(
                                            Constant.ACTION_REFRESH_MESSAGE));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }

    }

    public void pullFriendChange() {

        if (userInfo != null) {
            apiClient.getFriendUpdateInfo(new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray result = response.getJSONArray("Results");
                        for (int i = 0; i < result.length(); i++) {
                            FriendDao friendDao = CustomApplication
                                    .getDaoSession().getFriendDao();
                            JSONObject changeObj = result.getJSONObject(i);
                            String action = changeObj.getString("Action");
                            // Each element is read twice: as a JSONObject for its Action, and from
                            // its JSON string as a Friend.
                            Friend data = JsonUtil.fromJson(
                                    result.getString(i), Friend.class);
                            // Looks up the current user's existing row for this friend so its
                            // primary key can be reused and insertOrReplace overwrites it instead
                            // of adding a second row.
                            Friend dbFriend = DbHelper.getFriend(
                                    localUserInfo.getUserId(),
                                    data.getFriendId().longValue());

                            // 如果是新增他人对当前用户的关注
                            if ("PayAttention".equals(action)) {
                                // A new follower is always stored under the current user, and
                                // ACTION_NEW_FANS is broadcast once for each such entry.
                                data.setUserId(localUserInfo.getUserId());
                                if (dbFriend != null) {
                                    data.setId(dbFriend.getId());
                                }
                                friendDao.insertOrReplace(data);
                                context.sendBroadcast(new Intent(
                                        Constant.ACTION_NEW_FANS));
                            } else if ("CancelAttention".equals(action)) { // 取消了关注
                                // On an unfollow, the row is deleted if the current user does not
                                // follow back. Otherwise it is kept and refreshed with the new
                                // data. With no local row, nothing happens.
                                if (dbFriend != null) {
                                    if (!dbFriend.getAttention()) {
                                        friendDao.deleteByKey(dbFriend.getId());
                                    } else {
                                        data.setId(dbFriend.getId());
                                        data.setUserId(localUserInfo.getUserId());
                                        friendDao.insertOrReplace(data);
                                    }
                                }
                            }

                            else if ("Update".equals(action)) { // 有更新
                                // Updates apply only to friends already stored locally; others are
                                // ignored.
                                if (dbFriend != null) {
                                    data.setId(dbFriend.getId());
                                    data.setUserId(localUserInfo.getUserId());
                                    friendDao.update(data);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    public void pullPostChange() {
        if (userInfo != null) {
            apiClient.getPostChanging(new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray result = response.getJSONArray("Results");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject changeObj = result.getJSONObject(i);
                            String action = changeObj.getString("Action");
                            PostChange data = JsonUtil.fromJson(
                                    result.getString(i), PostChange.class);

                            // 保存改变
                            postChangeDao.insertOrReplace(data);

                            // 帖子收到点赞或更新时累计 +1操作
                            if ("Like".equals(action) || "Update".equals(action)) {
                                localUserInfo.setCarFriendPostChanges(localUserInfo
                                        .getCarFriendPostChanges() + 1);
                            }
                        }

                        // One broadcast per non-empty response, not one per change.
                        if (result.length() > 0) {
                            context.sendBroadcast(new Intent(
                                    Constant.ACTION_POST_UPDATE));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    private boolean hasNewMessageByType(int messageType) {
        // Counts stored messages of the given type for the current user whose list id is at least
        // lastMessageId. The ge comparison also counts the entry at that id.
        return messageDao.queryBuilder()
                .where(MessageDao.Properties.MessageListId.ge(lastMessageId),
                        MessageDao.Properties.TargetUserId.eq(localUserInfo.getUserId()),
                        MessageDao.Properties.MessageTypeId.eq(messageType))
                .count() > 0;
    }

}
