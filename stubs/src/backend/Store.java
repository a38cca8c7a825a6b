package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * All data of the server, in memory, with the pieces of reply that several areas share (the Friend
 * row, the PostChange entry, dates, distances). Callers hold the store's lock (BackendServer
 * serialises the endpoints on it).
 */
class Store {

    /** PostTypeId of a car event (post/event, the daily route). */
    static final int CAR_EVENT = 1;
    /** PostTypeId of a community post as the app sends it (post/publish). */
    static final int COMMUNITY = 3;
    /** Both ends of two routes within this distance: the routes go the same way. */
    static final double SAME_WAY_METERS = 5000;
    /** A start within this distance of the caller's location: nearby. */
    static final double NEARBY_METERS = 30000;

    static class User {
        final long id;
        final Date created = new Date();
        String mobile;
        String password;
        String userName;
        String gender;
        String dateOfBirth;
        String profilePhoto;
        String signature;
        String career;
        String appearLocation;
        String interest;
        String marriageStatus;
        String carModel;
        String carBrand;
        String carLogo;
        int carBrandId;
        int userTypeId;
        int stateId;
        String state;
        int cityId;
        String city;
        String lonHome;
        String latHome;
        String locationHome;
        String lonCompany;
        String latCompany;
        String locationCompany;
        double latitude;
        double longitude;
        /** Device, DeviceToken and VersionNumber of the last register or login. */
        String device;
        String deviceToken;
        String versionNumber;
        boolean voiceAlert = true;
        boolean vibrate = true;
        boolean receiveFemaleCarEvent = true;
        boolean receiveMaleCarEvent = true;
        boolean verified;
        String verifyStatus = "未认证";
        final List<Image> verifyPhotos = new ArrayList<Image>();
        /** Ids of the users this user follows. */
        final Set<Long> follows = new LinkedHashSet<Long>();
        /** Remarks this user gave to others, by their id. */
        final Map<Long, String> showNames = new HashMap<Long, String>();
        /** Users this user blocked, with the reason. */
        final Map<Long, String> blocks = new LinkedHashMap<Long, String>();
        /** Pending user/friend_update entries: {the other user, the Action}, rendered when handed out. */
        final List<Object[]> friendUpdates = new ArrayList<Object[]>();
        /** Pending post/get_changing_post entries. */
        final List<JsonObject> postChanges = new ArrayList<JsonObject>();
        /** The highest MessageListId and chat MessageId handed to this user (sent back on login). */
        long lastMessageListId;
        long lastMessageId;

        User(long id) {
            this.id = id;
        }
    }

    static class Image {
        long id;
        String path;
        String contentType;
        byte[] data;
        int width;
        int height;
    }

    static class Post {
        final long id;
        final User user;
        final int typeId;
        final Date published = new Date();
        String message;
        /** Car events: the daily route (blank DepartureTime) or a one-off departure. */
        boolean daily;
        Date departure;
        String location;
        String locationTo;
        Double latitude;
        Double longitude;
        Double latitudeTo;
        Double longitudeTo;
        /** Community posts: the city (RegionId) and the photos. */
        int regionId;
        final List<Image> images = new ArrayList<Image>();
        final List<Like> likes = new ArrayList<Like>();
        final List<Comment> comments = new ArrayList<Comment>();

        Post(long id, User user, int typeId) {
            this.id = id;
            this.user = user;
            this.typeId = typeId;
        }

        boolean likedBy(User u) {
            for (Like like : likes) {
                if (like.user == u) {
                    return true;
                }
            }
            return false;
        }

        boolean hasRoute() {
            return latitude != null && longitude != null && latitudeTo != null && longitudeTo != null;
        }
    }

    static class Like {
        long id;
        User user;
        Date date = new Date();
    }

    static class Comment {
        long id;
        Post post;
        User user;
        User target;
        Comment targetComment;
        String text;
        Date date = new Date();
    }

    /** An entry of message/get_unsaved_message_list. */
    static class Msg {
        long id;
        int type;
        User from;
        User to;
        String text;
        long postId;
        Date date = new Date();
    }

    /** A chat message (message/sendmessage, message/get_unsaved_message). */
    static class Chat {
        long id;
        User from;
        User to;
        String text;
        Date date = new Date();
    }

    static class FriendRequest {
        long id;
        User from;
        User to;
        String text;
        boolean accepted;
        Date date = new Date();
    }

    final Map<Long, User> users = new LinkedHashMap<Long, User>();
    final Map<String, Long> tokens = new HashMap<String, Long>();
    final Map<String, String> registerCodes = new HashMap<String, String>();
    final Map<String, String> resetCodes = new HashMap<String, String>();
    final Map<String, String> lastCodes = new HashMap<String, String>();
    final Map<String, Image> images = new HashMap<String, Image>();
    final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
    final List<Msg> messages = new ArrayList<Msg>();
    final List<Chat> chats = new ArrayList<Chat>();
    final List<FriendRequest> requests = new ArrayList<FriendRequest>();
    final List<String> feedback = new ArrayList<String>();
    /** GET Regions and GET Brands, as shipped in /backend/*.json. */
    final JsonArray regions;
    final JsonArray brands;
    private final Map<Integer, JsonObject> cities = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, String[]> brandsById = new HashMap<Integer, String[]>();

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private long nextImageId = 1;
    private long nextPostId = 1;
    private long nextItemId = 1;
    private long nextMessageListId = 1;
    private long nextChatId = 1;

    Store() {
        regions = load("/backend/regions.json");
        brands = load("/backend/brands.json");
        for (JsonElement s : regions) {
            JsonObject state = s.getAsJsonObject();
            for (JsonElement c : state.getAsJsonArray("Cities")) {
                JsonObject city = c.getAsJsonObject();
                cities.put(city.get("CityId").getAsInt(), Json.obj("CityId", city.get("CityId"), "City", city.get("City"),
                        "StateId", state.get("StateId"), "State", state.get("State")));
            }
        }
        for (JsonElement g : brands) {
            JsonObject group = g.getAsJsonObject();
            JsonArray ids = group.getAsJsonArray("dataId");
            for (int i = 0; i < ids.size(); i++) {
                brandsById.put(ids.get(i).getAsInt(), new String[]{group.getAsJsonArray("data").get(i).getAsString(),
                        group.getAsJsonArray("logo").get(i).getAsString()});
            }
        }
    }

    private static JsonArray load(String resource) {
        InputStream in = Store.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException(resource + " is not on the class path");
        }
        try {
            return JsonParser.parseReader(new InputStreamReader(in, Req.UTF8)).getAsJsonArray();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // read already done
            }
        }
    }

    // ---- users

    User newUser() {
        User u = new User(nextUserId++);
        users.put(u.id, u);
        return u;
    }

    User userByToken(String token) {
        Long id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.id);
        return token;
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** {CityId, City, StateId, State} of a city of Regions, or null. */
    JsonObject city(int cityId) {
        return cities.get(cityId);
    }

    /** The city of Regions with this name ("上海" matches "上海市"), or null. */
    JsonObject cityByName(String name) {
        if (name == null) {
            return null;
        }
        String wanted = name.trim().replaceAll("市$", "");
        for (JsonObject c : cities.values()) {
            if (c.get("City").getAsString().replaceAll("市$", "").equals(wanted)) {
                return c;
            }
        }
        return null;
    }

    void setCity(User u, JsonObject city) {
        u.cityId = city.get("CityId").getAsInt();
        u.city = city.get("City").getAsString();
        u.stateId = city.get("StateId").getAsInt();
        u.state = city.get("State").getAsString();
    }

    /** {name, logo} of a brand of Brands, or null. */
    String[] brand(int brandId) {
        return brandsById.get(brandId);
    }

    /**
     * Sets the user's home and company and makes the daily car event follow them: the event from
     * home to company exists while both places are named.
     */
    void setRoute(User u, String lonHome, String latHome, String locationHome,
                  String lonCompany, String latCompany, String locationCompany) {
        u.lonHome = number(lonHome) == null ? null : lonHome.trim();
        u.latHome = number(latHome) == null ? null : latHome.trim();
        u.locationHome = locationHome;
        u.lonCompany = number(lonCompany) == null ? null : lonCompany.trim();
        u.latCompany = number(latCompany) == null ? null : latCompany.trim();
        u.locationCompany = locationCompany;
        Post daily = daily(u);
        if (u.locationHome == null || u.locationCompany == null) {
            if (daily != null) {
                posts.remove(daily.id);
            }
            return;
        }
        if (daily == null) {
            daily = newPost(u, CAR_EVENT);
            daily.daily = true;
            daily.message = "";
        }
        daily.location = u.locationHome;
        daily.locationTo = u.locationCompany;
        daily.latitude = number(u.latHome);
        daily.longitude = number(u.lonHome);
        daily.latitudeTo = number(u.latCompany);
        daily.longitudeTo = number(u.lonCompany);
    }

    /** The user's daily car event, or null. */
    Post daily(User u) {
        for (Post p : posts.values()) {
            if (p.user == u && p.daily) {
                return p;
            }
        }
        return null;
    }

    /** Where the user is: the device location sent at register, else home, else null. */
    double[] whereIs(User u) {
        if (u.latitude != 0 || u.longitude != 0) {
            return new double[]{u.latitude, u.longitude};
        }
        Double lat = number(u.latHome);
        Double lon = number(u.lonHome);
        return lat == null || lon == null ? null : new double[]{lat, lon};
    }

    // ---- follows and friend changes

    /** The fan follows the target; the target gets a type-8 message and a "PayAttention" change. */
    boolean follow(User fan, User target) {
        if (!fan.follows.add(target.id)) {
            return false;
        }
        message(8, fan, target, fan.userName + "关注了你", 0);
        friendUpdate(target, fan, "PayAttention");
        return true;
    }

    /** The fan stops following the target; the target gets a "CancelAttention" change. */
    boolean unfollow(User fan, User target) {
        if (!fan.follows.remove(target.id)) {
            return false;
        }
        friendUpdate(target, fan, "CancelAttention");
        return true;
    }

    /**
     * Queues an entry of user/friend_update for the owner; it goes out as the Friend row of the
     * other user (as it is when handed out) with the Action.
     */
    void friendUpdate(User owner, User other, String action) {
        if ("Update".equals(action)) {
            for (Object[] e : owner.friendUpdates) {
                if (e[0] == other && "Update".equals(e[1])) {
                    return;
                }
            }
        }
        owner.friendUpdates.add(new Object[]{other, action});
    }

    /** Hands out the owner's pending friend changes once. */
    List<JsonObject> takeFriendUpdates(User owner) {
        List<JsonObject> entries = new ArrayList<JsonObject>();
        for (Object[] e : owner.friendUpdates) {
            JsonObject entry = friendJson(owner, (User) e[0]);
            entry.addProperty("Action", (String) e[1]);
            entries.add(entry);
        }
        owner.friendUpdates.clear();
        return entries;
    }

    /** After a profile change: every user with a Friend row for u gets an "Update" change. */
    void profileChanged(User u) {
        for (User v : users.values()) {
            if (v != u && (v.follows.contains(u.id) || u.follows.contains(v.id))) {
                friendUpdate(v, u, "Update");
            }
        }
    }

    /** The orm.Friend row of other as the viewer sees it (UserId = the viewer, no "id"). */
    JsonObject friendJson(User viewer, User other) {
        return Json.obj(
                "UserId", viewer.id,
                "FriendId", other.id,
                "OpenId", openId(other),
                "UserName", other.userName,
                "ProfilePhoto", other.profilePhoto,
                "PushEventDistance", 0,
                "NumberOfCloseFriends", 0,
                "Attention", viewer.follows.contains(other.id),
                "Fans", other.follows.contains(viewer.id),
                "MarriageStatus", other.marriageStatus,
                "Career", other.career,
                "Interest", other.interest,
                "DateOfBirth", other.dateOfBirth,
                "Gender", other.gender,
                "CloseFriend", false,
                "ShowName", viewer.showNames.get(other.id),
                "RegionName", other.city,
                "CarModel", other.carModel,
                "CarBrand", other.carBrand,
                "CarLogo", other.carLogo,
                "AppearLocation", other.appearLocation,
                "CoverPhoto", "",
                "Signature", other.signature,
                "Letter", letter(other.userName),
                "LonHome", other.lonHome,
                "LatHome", other.latHome,
                "LocationHome", other.locationHome,
                "LonCompany", other.lonCompany,
                "LatCompany", other.latCompany,
                "LocationCompany", other.locationCompany,
                "Verified", other.verified);
    }

    /** The Friend rows of the user: everyone the user follows or is followed by. */
    JsonArray friendsOf(User u) {
        JsonArray friends = new JsonArray();
        for (User v : users.values()) {
            if (v != u && (u.follows.contains(v.id) || v.follows.contains(u.id))) {
                friends.add(friendJson(u, v));
            }
        }
        return friends;
    }

    // ---- messages and post changes

    /** Adds an entry of the message list addressed to "to" (from may be null for the system). */
    Msg message(int type, User from, User to, String text, long postId) {
        Msg m = new Msg();
        m.id = nextMessageListId++;
        m.type = type;
        m.from = from;
        m.to = to;
        m.text = text;
        m.postId = postId;
        messages.add(m);
        return m;
    }

    Chat chat(User from, User to, String text) {
        Chat c = new Chat();
        c.id = nextChatId++;
        c.from = from;
        c.to = to;
        c.text = text;
        chats.add(c);
        return c;
    }

    /** Queues the post as an orm.PostChange entry of post/get_changing_post for the target. */
    void postChange(User target, Post p, String action) {
        StringBuilder paths = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (Image i : p.images) {
            paths.append(paths.length() == 0 ? "" : ",").append(i.path);
            ids.append(ids.length() == 0 ? "" : ",").append(i.id);
        }
        target.postChanges.add(Json.obj(
                "PostId", p.id,
                "UserId", p.user.id,
                "TargetUserId", target.id,
                "PostTypeId", p.typeId,
                "Comments", p.comments.size(),
                "Likes", p.likes.size(),
                "Message", p.message,
                "UserName", p.user.userName,
                "Longitude", coord(p.longitude),
                "Latitude", coord(p.latitude),
                "LongitudeTo", coord(p.longitudeTo),
                "LatitudeTo", coord(p.latitudeTo),
                "Location", p.location,
                "LocationTo", p.locationTo,
                "Images", paths.toString(),
                "TimePassed", timePassed(p.published),
                "ImageIds", ids.toString(),
                "DateOfBirth", p.user.dateOfBirth,
                "Photos", p.images.size(),
                "Action", action,
                "Gender", genderInt(p.user),
                "ProfilePhoto", p.user.profilePhoto,
                "Liked", p.likedBy(target),
                "DatePublished", format(p.published),
                "DepartureTime", p.daily ? "" : format(p.departure)));
    }

    // ---- posts, likes, comments, images

    Post newPost(User u, int typeId) {
        Post p = new Post(nextPostId++, u, typeId);
        posts.put(p.id, p);
        return p;
    }

    Post post(long id) {
        Post p = posts.get(id);
        if (p == null) {
            throw Req.refuse("该信息不存在或已删除");
        }
        return p;
    }

    long nextItemId() {
        return nextItemId++;
    }

    /** The comment with this id, or null. */
    Comment comment(long id) {
        for (Post p : posts.values()) {
            for (Comment c : p.comments) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Keeps an uploaded file; it is served under "/" + its path. */
    Image saveImage(Req.Part part) {
        Image i = new Image();
        i.id = nextImageId++;
        i.data = part.data;
        byte[] d = part.data;
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            i.contentType = "image/png";
        } else if (d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            i.contentType = "image/gif";
        } else {
            i.contentType = "image/jpeg";
        }
        i.path = "images/" + i.id + "." + i.contentType.substring(6).replace("jpeg", "jpg");
        i.width = 1;
        i.height = 1;
        try {
            ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(d));
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                i.width = reader.getWidth(0);
                i.height = reader.getHeight(0);
                reader.dispose();
            }
        } catch (IOException | RuntimeException e) {
            // not a readable image: kept with the size 1x1 (the app divides by the width)
        }
        images.put(i.path, i);
        return i;
    }

    // ---- values as the app reads them

    static String format(Date d) {
        return d == null ? "" : new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(d);
    }

    /** Parses the text with the pattern, strictly; null when it does not match. */
    static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    static String timePassed(Date d) {
        long seconds = (System.currentTimeMillis() - d.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return seconds / 86400 + "天前";
    }

    static int age(User u) {
        Date birth = parse(u.dateOfBirth, "yyyy.MM.dd");
        if (birth == null) {
            return 0;
        }
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** 0 female, 1 male (also for a user who gave no gender). */
    static int genderInt(User u) {
        return "女".equals(u.gender) ? 0 : 1;
    }

    static long openId(User u) {
        return 10000 + u.id;
    }

    /** The first letter of the name for the friend lists; "#" for a name that starts with no Latin letter. */
    static String letter(String name) {
        if (name != null && !name.isEmpty()) {
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    static Double number(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String coord(Double d) {
        return d == null ? "" : String.valueOf(d);
    }

    /** The distance in metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String distanceText(double meters) {
        return meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    /** A page (from 1) of the list. */
    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int size = Math.max(1, Math.min(pageSize, 100));
        int from = (Math.max(pageIndex, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
