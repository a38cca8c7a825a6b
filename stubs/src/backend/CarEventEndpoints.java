package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Car events: post/event, the scheduled, nearby, same-way and history lists, and the
 * nearby feed of CarMsgActivity with its detail and comments. A car event with a blank
 * DepartureTime is a user's daily route from home to company (register,
 * post/update_scheduled_post); routes go the same way when both ends lie within
 * Store.SAME_WAY_METERS; nearby means a start within Store.NEARBY_METERS of the caller.
 */
class CarEventEndpoints implements BackendServer.Endpoints {

    private final Store store;

    CarEventEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(Req r) {
        switch (r.route) {
            case "POST post/event":
                return event(r);
            case "POST post/get_scheduled_car_event":
                return scheduled(r);
            case "POST post/get_nearby_scheduled_car_event":
                return nearbyScheduled(r);
            case "POST post/get_same_way_driver_event":
                return sameWay(r, 2);
            case "POST post/get_same_way_passenger_event":
                return sameWay(r, 1);
            case "POST post/get_history_car_event":
                return history(r);
            case "POST post/get_nearby_car_event":
                return nearbyFeed(r);
            case "GET post/get_post_detail/{id}":
                return detail(r);
            case "POST post/updatecomments/{id}":
                return comment(PostEndpoints.addComment(store, r));
            default:
                return null;
        }
    }

    /**
     * Keeps the caller's event; {"PostId":n}, a refusal 2xx (the caller checks hasError). Users of
     * the other type whose daily route goes the same way and who accept the publisher's gender get a
     * type-3 message and the event as a PostChange.
     */
    private JsonObject event(Req r) {
        Store.User me = r.me();
        String from = r.text("Location");
        String to = r.text("LocationTo");
        if (from == null || to == null) {
            return Json.fail("请选择出发地点和目的地");
        }
        Date departure = Store.parse(r.text("DepartureTime"), "yyyy.MM.dd HH:mm");
        if (departure == null) {
            departure = Store.parse(r.text("DepartureTime"), "yyyy.MM.dd HH:mm:ss");
        }
        if (departure == null) {
            return Json.fail("请选择出发时间");
        }
        Store.Post p = store.newPost(me, Store.CAR_EVENT);
        p.message = r.str("Message") == null ? "" : r.str("Message").trim();
        p.location = from;
        p.locationTo = to;
        p.latitude = Store.number(r.str("Latitude"));
        p.longitude = Store.number(r.str("Longitude"));
        p.latitudeTo = Store.number(r.str("LatitudeTo"));
        p.longitudeTo = Store.number(r.str("LongitudeTo"));
        p.departure = departure;
        if (p.hasRoute()) {
            for (Store.User u : store.users.values()) {
                Store.Post route = store.daily(u);
                boolean accepts = "女".equals(me.gender) ? u.receiveFemaleCarEvent
                        : "男".equals(me.gender) ? u.receiveMaleCarEvent : true;
                if (u != me && u.userTypeId != me.userTypeId && accepts
                        && route != null && route.hasRoute() && sameWay(p, route)) {
                    store.message(3, me, u, me.userName + ": " + p.location + " → " + p.locationTo, p.id);
                    store.postChange(u, p, "Add");
                }
            }
        }
        return Json.obj("PostId", p.id);
    }

    private static boolean sameWay(Store.Post a, Store.Post b) {
        return startDistance(a, b) <= Store.SAME_WAY_METERS && endDistance(a, b) <= Store.SAME_WAY_METERS;
    }

    private static double startDistance(Store.Post a, Store.Post b) {
        return Store.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    private static double endDistance(Store.Post a, Store.Post b) {
        return Store.distance(a.latitudeTo, a.longitudeTo, b.latitudeTo, b.longitudeTo);
    }

    /** FilterGender absent: all; 1: men; 0: women. */
    private static boolean genderFits(Req r, Store.User u) {
        Integer filter = r.optInt("FilterGender");
        return filter == null || (filter == 0 ? "女".equals(u.gender) : "男".equals(u.gender));
    }

    /** The page of PageIndex (from 1) and PageSize as {"Results":[CarEvent...]}. */
    private JsonObject pageOf(Req r, List<Store.Post> found, final Store.Post reference, final double[] at) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Store.Post p : Store.page(found, r.integer("PageIndex", 1), r.integer("PageSize", 10))) {
            String fromDistance = "";
            String toDistance = "";
            if (reference != null) {
                fromDistance = Store.distanceText(startDistance(p, reference));
                toDistance = Store.distanceText(endDistance(p, reference));
            } else if (at != null && p.latitude != null && p.longitude != null) {
                fromDistance = Store.distanceText(Store.distance(at[0], at[1], p.latitude, p.longitude));
            }
            items.add(carEvent(p, fromDistance, toDistance));
        }
        return Json.results(items);
    }

    /** Sorts by the sum of the distances between the starts and between the ends. */
    private static void sortByRoute(List<Store.Post> found, final Store.Post reference) {
        Collections.sort(found, new Comparator<Store.Post>() {
            @Override
            public int compare(Store.Post a, Store.Post b) {
                return Double.compare(startDistance(a, reference) + endDistance(a, reference),
                        startDistance(b, reference) + endDistance(b, reference));
            }
        });
    }

    /** Daily events of other users going the same way as the caller's route. */
    private JsonObject scheduled(Req r) {
        Store.User me = r.me();
        Store.Post mine = store.daily(me);
        List<Store.Post> found = new ArrayList<Store.Post>();
        if (mine != null && mine.hasRoute()) {
            for (Store.Post p : store.posts.values()) {
                if (p.daily && p.user != me && p.hasRoute() && sameWay(p, mine) && genderFits(r, p.user)) {
                    found.add(p);
                }
            }
            sortByRoute(found, mine);
        }
        return pageOf(r, found, mine, null);
    }

    /** Daily events of other users starting near the caller's location. */
    private JsonObject nearbyScheduled(Req r) {
        Store.User me = r.me();
        final double[] at = store.whereIs(me);
        List<Store.Post> found = new ArrayList<Store.Post>();
        if (at != null) {
            for (Store.Post p : store.posts.values()) {
                if (p.daily && p.user != me && p.latitude != null && p.longitude != null
                        && Store.distance(at[0], at[1], p.latitude, p.longitude) <= Store.NEARBY_METERS
                        && genderFits(r, p.user)) {
                    found.add(p);
                }
            }
            Collections.sort(found, new Comparator<Store.Post>() {
                @Override
                public int compare(Store.Post a, Store.Post b) {
                    return Double.compare(Store.distance(at[0], at[1], a.latitude, a.longitude),
                            Store.distance(at[0], at[1], b.latitude, b.longitude));
                }
            });
        }
        return pageOf(r, found, null, at);
    }

    /** Events of users of the type (2 car owners, 1 riders) whose start and end lie near those of event PostId. */
    private JsonObject sameWay(Req r, int userTypeId) {
        Store.User me = r.me();
        Store.Post reference = store.post(r.lng("PostId", 0));
        List<Store.Post> found = new ArrayList<Store.Post>();
        if (reference.typeId == Store.CAR_EVENT && reference.hasRoute()) {
            for (Store.Post p : store.posts.values()) {
                if (p.typeId == Store.CAR_EVENT && p.user != me && p.user != reference.user
                        && p.user.userTypeId == userTypeId && p.hasRoute() && sameWay(p, reference)
                        && genderFits(r, p.user)) {
                    found.add(p);
                }
            }
            sortByRoute(found, reference);
        }
        return pageOf(r, found, reference, null);
    }

    /** The caller's own events, newest first. */
    private JsonObject history(Req r) {
        Store.User me = r.me();
        List<Store.Post> found = new ArrayList<Store.Post>();
        for (Store.Post p : store.posts.values()) {
            if (p.typeId == Store.CAR_EVENT && p.user == me) {
                found.add(0, p);
            }
        }
        return pageOf(r, found, null, null);
    }

    private JsonObject detail(Req r) {
        Store.User me = r.me();
        return nearbyCarEvent(store.post(r.id), me);
    }

    /** Car events near the caller with their likes and comments, newest first, 10 older than PostId when it is not 0. */
    private JsonObject nearbyFeed(Req r) {
        Store.User me = r.me();
        double[] at = store.whereIs(me);
        long before = r.lng("PostId", 0);
        List<JsonObject> items = new ArrayList<JsonObject>();
        List<Store.Post> all = new ArrayList<Store.Post>(store.posts.values());
        for (int i = all.size() - 1; i >= 0 && items.size() < 10 && at != null; i--) {
            Store.Post p = all.get(i);
            if (p.typeId == Store.CAR_EVENT && (before == 0 || p.id < before)
                    && p.latitude != null && p.longitude != null
                    && Store.distance(at[0], at[1], p.latitude, p.longitude) <= Store.NEARBY_METERS) {
                items.add(nearbyCarEvent(p, me));
            }
        }
        return Json.results(items);
    }

    /** jsonModel.CarEvent */
    private JsonObject carEvent(Store.Post p, String fromDistance, String toDistance) {
        return Json.obj(
                "PostId", p.id,
                "UserId", p.user.id,
                "UserName", p.user.userName,
                "Gender", Store.genderInt(p.user),
                "Age", Store.age(p.user),
                "ProfilePhoto", p.user.profilePhoto,
                "CarLogo", p.user.carLogo,
                "Verified", p.user.verified,
                "Message", p.message,
                "Location", p.location,
                "LocationTo", p.locationTo,
                "Latitude", Store.coord(p.latitude),
                "Longitude", Store.coord(p.longitude),
                "LatitudeTo", Store.coord(p.latitudeTo),
                "LongitudeTo", Store.coord(p.longitudeTo),
                "DepartureTime", p.daily ? "" : Store.format(p.departure),
                "DatePublished", Store.format(p.published),
                "FromDistance", fromDistance,
                "ToDistance", toDistance);
    }

    /** jsonModel.NearbyCarEvent; Latitude/Longitude are "0" when unknown (the app parses them without a blank check). */
    private JsonObject nearbyCarEvent(Store.Post p, Store.User viewer) {
        JsonObject o = Json.obj(
                "PostId", p.id,
                "UserId", p.user.id,
                "UserName", p.user.userName,
                "Gender", Store.genderInt(p.user),
                "ProfilePhoto", p.user.profilePhoto,
                "CarLogo", p.user.carLogo,
                "Message", p.message,
                "Latitude", p.latitude == null ? "0" : Store.coord(p.latitude),
                "Longitude", p.longitude == null ? "0" : Store.coord(p.longitude),
                "DatePublished", Store.format(p.published),
                "TimePassed", Store.timePassed(p.published),
                "Photos", p.images.size(),
                "Comments", p.comments.size(),
                "Likes", p.likes.size(),
                "Liked", p.likedBy(viewer));
        JsonArray comments = new JsonArray();
        for (Store.Comment c : p.comments) {
            comments.add(comment(c));
        }
        o.add("PostComments", comments);
        o.add("PostLikes", PostEndpoints.likes(p));
        return o;
    }

    /** NearbyCarEvent.PostCommentsEntity (TargetUserId as text, "0" and "" TargetUserName for a top-level comment). */
    private static JsonObject comment(Store.Comment c) {
        return Json.obj(
                "CommentId", c.id,
                "PostId", c.post.id,
                "UserId", c.user.id,
                "UserName", c.user.userName,
                "Gender", Store.genderInt(c.user),
                "Comment", c.text,
                "TargetUserId", c.target == null ? "0" : String.valueOf(c.target.id),
                "TargetUserName", c.target == null ? "" : c.target.userName,
                "Comments", 0,
                "DateCreated", Store.format(c.date),
                "DateModified", Store.format(c.date));
    }
}
