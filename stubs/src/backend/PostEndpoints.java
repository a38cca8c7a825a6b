package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Community posts: post/publish, the city, user and followed lists, the detail, likes
 * (shared with car events), comments, deletes and the likes and comments others made on the
 * caller's posts. Each like or comment by another user also reaches the author as a PostChange.
 */
class PostEndpoints implements BackendServer.Endpoints {

    /** Posts per page of the community lists (the app sends no page size). */
    private static final int PAGE = 10;

    private final Store store;

    PostEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.route) {
            case "POST post/publish":
                return publish(r);
            case "POST post/community_post": {
                Store.User me = r.me();
                return list(me, r.lng("PostId", 0), r.lng("UserId", 0), r.integer("RegionId", 0), null);
            }
            case "POST post/community_post_attention": {
                Store.User me = r.me();
                return list(me, r.lng("PostId", 0), 0, 0, me.follows);
            }
            case "POST post/community_post_detail/{id}":
                return detail(r);
            case "POST post/updatelikes/{id}":
                return like(r);
            case "POST post/updatecommunitycomments/{id}":
                return comment(addComment(store, r));
            case "DELETE post/deletecomment/{id}":
                return deleteComment(r);
            case "DELETE post/delete/{id}":
                return delete(r);
            case "POST post/get_user_updating_post":
                return updating(r);
            default:
                return null;
        }
    }

    /** Multipart: PostTypeId, Message and one part per image; a post of the caller in the caller's city. */
    private JsonObject publish(Req r) {
        Store.User me = r.me();
        String type = r.field("PostTypeId");
        Double typeNumber = type == null ? Double.valueOf(Store.COMMUNITY) : Store.number(type);
        int typeId = typeNumber == null ? 0 : typeNumber.intValue();
        if (typeId != 2 && typeId != Store.COMMUNITY) {
            throw Req.refuse("PostTypeId不正确");
        }
        String message = r.field("Message");
        List<Req.Part> files = new ArrayList<Req.Part>();
        for (Req.Part file : r.files()) {
            if (file.data.length > 0) {
                files.add(file);
            }
        }
        if ((message == null || message.trim().isEmpty()) && files.isEmpty()) {
            throw Req.refuse("请输入内容或添加图片");
        }
        Store.Post p = store.newPost(me, typeId);
        p.message = message == null ? "" : message.trim();
        p.regionId = me.cityId;
        for (Req.Part file : files) {
            p.images.add(store.saveImage(file));
        }
        return Json.obj("Result", "success", "PostId", p.id);
    }

    /**
     * Community posts newest first, older than PostId when it is not 0: of one user (UserId > 0), of
     * a city (RegionId > 0), of the followed users (authors), or all. The list goes out under
     * "results" (lowercase), as CarFriendActivity reads it.
     */
    private JsonObject list(Store.User me, long before, long userId, int regionId, Set<Long> authors) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        List<Store.Post> all = new ArrayList<Store.Post>(store.posts.values());
        for (int i = all.size() - 1; i >= 0 && items.size() < PAGE; i--) {
            Store.Post p = all.get(i);
            if (p.typeId != Store.CAR_EVENT && (before == 0 || p.id < before)
                    && (userId <= 0 || p.user.id == userId)
                    && (regionId <= 0 || p.regionId == regionId)
                    && (authors == null || authors.contains(p.user.id))) {
                items.add(communityPost(p, me));
            }
        }
        return Json.obj("results", Json.array(items));
    }

    /** jsonModel.CommunityPost */
    private JsonObject communityPost(Store.Post p, Store.User viewer) {
        Store.Image first = p.images.isEmpty() ? null : p.images.get(0);
        JsonObject city = store.city(p.regionId);
        return Json.obj(
                "PostId", p.id,
                "PostTypeId", p.typeId,
                "UserId", p.user.id,
                "UserName", p.user.userName,
                "Gender", Store.genderInt(p.user),
                "Age", Store.age(p.user),
                "ProfilePhotoPath", p.user.profilePhoto,
                "CarLogo", p.user.carLogo,
                "Message", p.message,
                "DatePublished", Store.format(p.published),
                "TimePassed", Store.timePassed(p.published),
                "FirstPhotoPath", first == null ? "" : first.path,
                "FirstPhotoWidth", first == null ? 0 : first.width,
                "FirstPhotoHeight", first == null ? 0 : first.height,
                "Photos", p.images.size(),
                "City", city == null ? "" : city.get("City").getAsString(),
                "Comments", p.comments.size(),
                "Likes", p.likes.size(),
                "Liked", p.likedBy(viewer));
    }

    /** jsonModel.CommunityPostDetail; PostImages and PostComments are always arrays. */
    private JsonObject detail(Req r) {
        Store.User me = r.me();
        Store.Post p = store.post(r.id);
        JsonObject o = Json.obj(
                "PostId", p.id,
                "PostTypeId", p.typeId,
                "UserId", p.user.id,
                "UserName", p.user.userName,
                "Gender", Store.genderInt(p.user),
                "Age", Store.age(p.user),
                "ProfilePhotoPath", p.user.profilePhoto,
                "CarLogo", p.user.carLogo,
                "Message", p.message,
                "DatePublished", Store.format(p.published),
                "TimePassed", Store.timePassed(p.published),
                "Photos", p.images.size(),
                "Comments", p.comments.size(),
                "Likes", p.likes.size(),
                "Liked", p.likedBy(me));
        JsonArray images = new JsonArray();
        for (Store.Image i : p.images) {
            images.add(Json.obj("ImageId", i.id, "ImagePath", i.path, "ImageWidth", i.width, "ImageHeight", i.height));
        }
        o.add("PostImages", images);
        JsonArray comments = new JsonArray();
        for (Store.Comment c : p.comments) {
            comments.add(comment(c));
        }
        o.add("PostComments", comments);
        return o;
    }

    /** Toggles the caller's like; "Results" is the likes after it. */
    private JsonObject like(Req r) {
        Store.User me = r.me();
        Store.Post p = store.post(r.id);
        Store.Like mine = null;
        for (Store.Like l : p.likes) {
            if (l.user == me) {
                mine = l;
            }
        }
        if (mine != null) {
            p.likes.remove(mine);
        } else {
            Store.Like l = new Store.Like();
            l.id = store.nextItemId();
            l.user = me;
            p.likes.add(l);
            if (p.user != me) {
                store.postChange(p.user, p, "Like");
            }
        }
        return Json.obj("Results", likes(p));
    }

    /** The likes of a post (NearbyCarEvent.PostLikesEntity). */
    static JsonArray likes(Store.Post p) {
        JsonArray likes = new JsonArray();
        for (Store.Like l : p.likes) {
            likes.add(Json.obj("LikeId", l.id, "UserId", l.user.id, "UserName", l.user.userName,
                    "PostId", p.id, "Likes", p.likes.size()));
        }
        return likes;
    }

    /**
     * Adds the caller's comment to post {id} (a reply when TargetCommentId / TargetUserId are not
     * 0); the author gets an "Update" PostChange. A refusal is non-2xx: the callers parse any 2xx
     * reply as the new comment.
     */
    static Store.Comment addComment(Store store, Req r) {
        Store.User me = r.me();
        Store.Post p = store.post(r.id);
        String text = r.text("Comment");
        if (text == null) {
            throw Req.refuse("评论不能为空");
        }
        Store.Comment c = new Store.Comment();
        c.id = store.nextItemId();
        c.post = p;
        c.user = me;
        c.text = text;
        long targetCommentId = r.lng("TargetCommentId", 0);
        for (Store.Comment other : p.comments) {
            if (other.id == targetCommentId) {
                c.targetComment = other;
                c.target = other.user;
            }
        }
        long targetUserId = r.lng("TargetUserId", 0);
        if (targetUserId > 0 && store.users.containsKey(targetUserId)) {
            c.target = store.users.get(targetUserId);
        }
        p.comments.add(c);
        if (p.user != me) {
            store.postChange(p.user, p, "Update");
        }
        return c;
    }

    /** CommunityPostDetail.PostCommentsEntity (TargetUserName and TargetComment for a reply). */
    private static JsonObject comment(Store.Comment c) {
        return Json.obj(
                "CommentId", c.id,
                "PostId", c.post.id,
                "UserId", c.user.id,
                "UserName", c.user.userName,
                "Gender", Store.genderInt(c.user),
                "Age", Store.age(c.user),
                "ProfilePhotoPath", c.user.profilePhoto,
                "CarLogo", c.user.carLogo,
                "Comment", c.text,
                "DatePublished", Store.format(c.date),
                "TimePassed", Store.timePassed(c.date),
                "TargetUserId", c.target == null ? 0 : c.target.id,
                "TargetUserName", c.target == null ? "" : c.target.userName,
                "TargetComment", c.targetComment == null ? "" : c.targetComment.text);
    }

    private JsonObject deleteComment(Req r) {
        Store.User me = r.me();
        Store.Comment c = store.comment(r.id);
        if (c == null) {
            throw Req.refuse("评论不存在或已删除");
        }
        if (c.user != me) {
            throw Req.refuse("只能删除自己的评论");
        }
        c.post.comments.remove(c);
        return Json.success();
    }

    private JsonObject delete(Req r) {
        Store.User me = r.me();
        Store.Post p = store.post(r.id);
        if (p.user != me) {
            throw Req.refuse("只能删除自己的动态");
        }
        store.posts.remove(p.id);
        return Json.success();
    }

    /** Likes and comments others made on the caller's posts of PostTypeId (all when 0), newest first. */
    private JsonObject updating(Req r) {
        final Store.User me = r.me();
        int typeId = r.integer("PostTypeId", 0);
        List<Object[]> found = new ArrayList<Object[]>();
        for (Store.Post p : store.posts.values()) {
            if (p.user != me || (typeId > 0 && p.typeId != typeId)) {
                continue;
            }
            for (Store.Like l : p.likes) {
                if (l.user != me) {
                    found.add(new Object[]{l.id, entry(me, p, l.user, true, "", l.date)});
                }
            }
            for (Store.Comment c : p.comments) {
                if (c.user != me) {
                    found.add(new Object[]{c.id, entry(me, p, c.user, false, c.text, c.date)});
                }
            }
        }
        Collections.sort(found, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[0], (Long) a[0]);
            }
        });
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Object[] f : found) {
            items.add((JsonObject) f[1]);
        }
        return Json.results(items);
    }

    /** jsonModel.CarFriendPostChange */
    private static JsonObject entry(Store.User me, Store.Post p, Store.User actor, boolean like, String comment,
                                    Date date) {
        Store.Image first = p.images.isEmpty() ? null : p.images.get(0);
        return Json.obj(
                "PostId", p.id,
                "PostTypeId", p.typeId,
                "UserId", actor.id,
                "UserName", actor.userName,
                "ProfilePhoto", actor.profilePhoto,
                "IsFriend", me.follows.contains(actor.id),
                "IsLike", like,
                "Comment", comment,
                "TimePassed", Store.timePassed(date),
                "FirstPhoto", first == null ? "" : first.path,
                "FirstPhotoWidth", first == null ? 0 : first.width,
                "FirstPhotoHeight", first == null ? 0 : first.height);
    }
}
