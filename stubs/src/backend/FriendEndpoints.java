package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends, messages and chat: friend/*, user/blockuser, user/friend_update, message/*
 * and post/get_changing_post.
 */
class FriendEndpoints implements BackendServer.Endpoints {

    private final Store store;

    FriendEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.route) {
            case "GET friend/{id}":
                return profile(r);
            case "POST friend/pay_attention/{id}":
                return payAttention(r);
            case "POST friend/cancel_attention/{id}":
                return cancelAttention(r);
            case "POST friend/updateshowname/{id}":
                return updateShowName(r);
            case "POST user/blockuser/{id}":
                return block(r);
            case "POST friend/request/{id}":
                return request(r);
            case "GET friend/requestlist":
                return requestList(r);
            case "POST friend/accept/{id}":
                return accept(r);
            case "GET user/friend_update":
                return Json.results(store.takeFriendUpdates(r.me()));
            case "POST message/get_unsaved_message_list":
                return messageList(r);
            case "POST message/sendmessage/{id}":
                return send(r);
            case "POST message/get_unsaved_message":
                return chatList(r);
            case "POST post/get_changing_post":
                return drain(r.me().postChanges);
            default:
                return null;
        }
    }

    /** Hands out the pending entries once. */
    private static JsonObject drain(List<JsonObject> pending) {
        JsonObject reply = Json.results(pending);
        pending.clear();
        return reply;
    }

    /**
     * The keys FriendDetailActivity reads ("UserId" = the profile's user, "userType" as text,
     * "DateOfBirth" yyyy.MM.dd or "", Last1EventPhoto..Last3EventPhoto) and the orm.Friend keys as
     * seen from the caller (FriendRequestActivity parses the reply as a Friend).
     */
    private JsonObject profile(Req r) {
        Store.User me = r.me();
        Store.User other = r.target();
        JsonObject reply = store.friendJson(me, other);
        reply.addProperty("UserId", other.id);
        reply.addProperty("UserTypeId", other.userTypeId);
        reply.addProperty("userType", other.userTypeId == 2 ? "司机" : "乘客");
        List<String> photos = new ArrayList<String>();
        for (Store.Post p : store.posts.values()) {
            if (p.user == other && !p.images.isEmpty()) {
                photos.add(0, p.images.get(0).path);
            }
        }
        for (int i = 0; i < 3; i++) {
            reply.addProperty("Last" + (i + 1) + "EventPhoto", photos.size() > i ? photos.get(i) : "");
        }
        return reply;
    }

    /** FriendDetailActivity checks hasError; the reply is the Friend row of the followed user. */
    private JsonObject payAttention(Req r) {
        Store.User me = r.me();
        Store.User other = store.users.get(r.id);
        if (other == null) {
            return Json.fail("用户不存在");
        }
        if (other == me) {
            return Json.fail("不能关注自己");
        }
        store.follow(me, other);
        return store.friendJson(me, other);
    }

    private JsonObject cancelAttention(Req r) {
        Store.User me = r.me();
        Store.User other = store.users.get(r.id);
        if (other == null) {
            return Json.fail("用户不存在");
        }
        store.unfollow(me, other);
        return Json.success();
    }

    /** EditShowNameActivity checks hasError. */
    private JsonObject updateShowName(Req r) {
        Store.User me = r.me();
        Store.User other = store.users.get(r.id);
        if (other == null) {
            return Json.fail("用户不存在");
        }
        String showName = r.str("ShowName");
        if (showName == null || showName.trim().isEmpty()) {
            me.showNames.remove(other.id);
        } else {
            me.showNames.put(other.id, showName.trim());
        }
        return Json.success();
    }

    private JsonObject block(Req r) {
        Store.User me = r.me();
        Store.User other = r.target();
        if (other == me) {
            throw Req.refuse("不能拉黑自己");
        }
        String reason = r.str("Reason");
        me.blocks.put(other.id, reason == null ? "" : reason);
        return Json.success();
    }

    private JsonObject request(Req r) {
        Store.User me = r.me();
        Store.User other = r.target();
        if (other == me) {
            throw Req.refuse("不能加自己为好友");
        }
        Store.FriendRequest fr = new Store.FriendRequest();
        fr.id = store.nextItemId();
        fr.from = me;
        fr.to = other;
        fr.text = r.str("RequestMessage");
        store.requests.add(fr);
        return Json.success();
    }

    /** The requests the caller sent and received, newest first; names and photos of the other side. */
    private JsonObject requestList(Req r) {
        Store.User me = r.me();
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Store.FriendRequest fr : store.requests) {
            if (fr.from != me && fr.to != me) {
                continue;
            }
            Store.User other = fr.from == me ? fr.to : fr.from;
            items.add(0, Json.obj(
                    "RequestId", fr.id,
                    "UserId", fr.from.id,
                    "TargetUserId", fr.to.id,
                    "UserName", other.userName,
                    "ProfilePhoto", other.profilePhoto,
                    "CarLogo", other.carLogo,
                    "Message", fr.text,
                    "DateCreated", Store.format(fr.date),
                    "DaysPassed", (System.currentTimeMillis() - fr.date.getTime()) / 86400000L,
                    "Accepted", fr.accepted));
        }
        return Json.results(items);
    }

    /** Accepts the request of user {id}: the two follow each other. */
    private JsonObject accept(Req r) {
        Store.User me = r.me();
        Store.FriendRequest pending = null;
        for (Store.FriendRequest fr : store.requests) {
            if (fr.from.id == r.id && fr.to == me && !fr.accepted) {
                pending = fr;
            }
        }
        if (pending == null) {
            throw Req.refuse("没有这个好友请求");
        }
        for (Store.FriendRequest fr : store.requests) {
            if (fr.from == pending.from && fr.to == me) {
                fr.accepted = true;
            }
        }
        store.follow(me, pending.from);
        store.follow(pending.from, me);
        return Json.success();
    }

    /** The messages addressed to the caller above the cursor, newest first. */
    private JsonObject messageList(Req r) {
        Store.User me = r.me();
        long cursor = r.lng("MessageListId", 0);
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Store.Msg m : store.messages) {
            if (m.to != me || m.id <= cursor) {
                continue;
            }
            items.add(0, Json.obj(
                    "MessageListId", m.id,
                    "Message", m.text,
                    "UserName", m.from == null ? "系统" : m.from.userName,
                    "ShowName", m.from == null ? "" : me.showNames.get(m.from.id),
                    "FriendRequestApproved", false,
                    "UserId", m.from == null ? 0 : m.from.id,
                    "TargetUserId", me.id,
                    "DateCreated", Store.format(m.date),
                    "ProfilePhoto", m.from == null ? "" : m.from.profilePhoto,
                    "MessageTypeId", m.type,
                    "PostId", m.postId,
                    "CarLogo", m.from == null ? "" : m.from.carLogo,
                    "Read", false));
            me.lastMessageListId = Math.max(me.lastMessageListId, m.id);
        }
        return Json.results(items);
    }

    /** ChatDetailActivity reads isSuccess, then "MessageId". */
    private JsonObject send(Req r) {
        Store.User me = r.me();
        Store.User other = store.users.get(r.id);
        if (other == null || other == me) {
            return Json.fail("对方不存在");
        }
        String text = r.str("Message");
        if (text == null || text.trim().isEmpty()) {
            return Json.fail("消息不能为空");
        }
        Store.Chat chat = store.chat(me, other, text);
        store.message(1, me, other, text, 0);
        return Json.obj("Result", "success", "MessageId", chat.id);
    }

    /** The chat messages to or from the caller above the cursor, oldest first (orm.ChatDetail keys). */
    private JsonObject chatList(Req r) {
        Store.User me = r.me();
        long cursor = r.lng("MessageId", 0);
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Store.Chat c : store.chats) {
            if ((c.from != me && c.to != me) || c.id <= cursor) {
                continue;
            }
            items.add(Json.obj(
                    "MessageId", c.id,
                    "Message", c.text,
                    "Gender", Store.genderInt(c.from),
                    "UserId", c.from.id,
                    "TargetUserId", c.to.id,
                    "DateCreated", Store.format(c.date)));
            me.lastMessageId = Math.max(me.lastMessageId, c.id);
        }
        return Json.results(items);
    }
}
