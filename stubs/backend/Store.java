// Stand-in for the app's backend data (the real servers can't be had): the in-memory store of the
// backend stand-in (BackendServer), seeded from seed.json, that keeps what the app posts.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users, channels, articles (news, videos, short videos), comments and replies, likes, collections,
 * reads, rewards and the reports the app sends. Records are JSON objects in the app's wire shape
 * (snake_case keys). All methods are synchronized on the store.
 */
public final class Store {
    static final Gson GSON = new Gson();

    public final Map<Long, JsonObject> users = new LinkedHashMap<>();
    public final JsonArray tabs;
    public final JsonObject channels;
    public final JsonObject tasks;
    public final JsonArray offers;
    public final JsonArray posters;
    /** The home mini-entry icons (get_home_entry_config). */
    public final JsonArray homeEntries;
    /**
     * The list-head entries (get_pinned_entry) in the app's PinnedEntryBean shape, each with the
     * tab it shows on and the channel's cid (none: the tab's home channel).
     */
    public final JsonArray pinnedEntries;
    /** The pinned (ongoing) news notices, in the app's NoticMsg shape. */
    public final JsonArray pinNotices;
    /** The personal tab's entries (get_user_entry), in the app's InterfaceConfig shape; an entry marked signed_in is for signed-in users only. */
    public final JsonObject userEntries;
    /** The boutiques (special columns): {id, title, subtitle, content_ids}. */
    public final JsonArray boutiques;
    /** The own ad server's splash adverts. */
    public final JsonArray splashAdverts;
    /** The own ad server's feed adverts (items of item type 17 carrying an advert), served in a feed's first page. */
    public final JsonArray adverts;
    /** The own ad server's in-stream video adverts: {content_id, advert}. */
    public final JsonArray instreamAdverts;
    /** The ad networks' settings of the remote config (facebook_ad ...: list placement, cache size). */
    public final JsonObject adConfigs;
    public final Map<Long, JsonObject> articles = new LinkedHashMap<>();
    /** Comments by id; a reply has reply_to (the comment it answers). */
    public final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    public final Set<String> articleLikes = new LinkedHashSet<>();
    public final Set<String> commentLikes = new LinkedHashSet<>();
    /** Collected articles by user, in order collected: content id to time. */
    public final Map<Long, LinkedHashMap<Long, Long>> collections = new LinkedHashMap<>();
    /** Read articles by user, latest last: content id to time. */
    public final Map<Long, LinkedHashMap<Long, Long>> reads = new LinkedHashMap<>();
    /** Coins granted: {uid, task, coins, time}. */
    public final List<JsonObject> rewards = new ArrayList<>();
    /** Days a user checked in (epoch days). */
    public final Map<Long, Set<Long>> checkins = new LinkedHashMap<>();
    /** Reports and events the app posted: {path, uid, body}. */
    public final List<JsonObject> events = new ArrayList<>();
    /** Articles a user marked not interesting. */
    public final Map<Long, Set<Long>> noInterest = new LinkedHashMap<>();
    /** Sent one-time codes by phone. */
    public final Map<String, String> otps = new LinkedHashMap<>();
    /** Local events (type, data) waiting for a user: the next answer to that user carries them. */
    public final Map<Long, JsonArray> localEvents = new LinkedHashMap<>();
    /** Registered devices (the did the app sends) and their user. */
    public final Map<String, Long> devices = new LinkedHashMap<>();
    /** The app settings of the register answer (newbie_guide_native ...). */
    public final JsonObject appSettings;
    /** Further settings of the remote config answer (feedback_url ...). */
    public final JsonObject config;
    /** The exit reward offered to a user who has not claimed it: {reward_xu}. */
    public final JsonObject exitReward;

    private final AtomicLong nextUid = new AtomicLong(2001);
    private final AtomicLong nextCommentId = new AtomicLong(9501);

    public Store(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(u.get("id").getAsLong(), u);
        }
        tabs = seed.getAsJsonArray("tabs").deepCopy();
        channels = seed.getAsJsonObject("channels").deepCopy();
        tasks = seed.getAsJsonObject("tasks").deepCopy();
        offers = seed.getAsJsonArray("offers").deepCopy();
        posters = seed.getAsJsonArray("posters").deepCopy();
        homeEntries = seed.getAsJsonArray("home_entries").deepCopy();
        pinnedEntries = seed.getAsJsonArray("pinned_entries").deepCopy();
        pinNotices = seed.has("pin_notices") ? seed.getAsJsonArray("pin_notices").deepCopy() : new JsonArray();
        userEntries = seed.has("user_entries") ? seed.getAsJsonObject("user_entries").deepCopy() : new JsonObject();
        boutiques = seed.has("boutiques") ? seed.getAsJsonArray("boutiques").deepCopy() : new JsonArray();
        splashAdverts = seed.has("splash_adverts") ? seed.getAsJsonArray("splash_adverts").deepCopy() : new JsonArray();
        adverts = seed.has("adverts") ? seed.getAsJsonArray("adverts").deepCopy() : new JsonArray();
        instreamAdverts = seed.has("instream_adverts") ? seed.getAsJsonArray("instream_adverts").deepCopy() : new JsonArray();
        adConfigs = seed.has("ad_configs") ? seed.getAsJsonObject("ad_configs").deepCopy() : new JsonObject();
        appSettings = seed.has("app_settings") ? seed.getAsJsonObject("app_settings").deepCopy() : new JsonObject();
        config = seed.has("config") ? seed.getAsJsonObject("config").deepCopy() : new JsonObject();
        exitReward = seed.has("exit_reward") ? seed.getAsJsonObject("exit_reward").deepCopy() : new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("comment_num", 0);
            articles.put(a.get("content_id").getAsLong(), a);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            comments.put(c.get("comment_id").getAsLong(), c);
            JsonObject article = articles.get(c.get("content_id").getAsLong());
            if (article != null) {
                article.addProperty("comment_num", article.get("comment_num").getAsInt() + 1);
            }
        }
    }

    /** The seed that ships with the stand-in: backend/seed.json on the class path, else stubs/backend/seed.json. */
    public static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return new Store(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
            File file = new File("stubs/backend/seed.json");
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Store(JsonParser.parseString(text).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("backend seed not found", e);
        }
    }

    // ---- users ----

    public synchronized JsonObject register(String deviceName) {
        long uid = nextUid.getAndIncrement();
        JsonObject user = new JsonObject();
        user.addProperty("id", uid);
        user.addProperty("nickname", "User " + uid);
        user.addProperty("avatar", "");
        user.addProperty("gender", "");
        user.addProperty("coins", 0);
        user.addProperty("create_time", System.currentTimeMillis() / 1000L);
        if (deviceName != null) {
            user.addProperty("device", deviceName);
        }
        users.put(uid, user);
        return user;
    }

    /** The user other than uid whose phone this is, or 0. */
    public synchronized long phoneOwner(String phone, long uid) {
        for (JsonObject u : users.values()) {
            long id = u.get("id").getAsLong();
            if (id != uid && u.has("mobile_phone") && phone.equals(u.get("mobile_phone").getAsString())) {
                return id;
            }
        }
        return 0;
    }

    public synchronized JsonObject user(long uid) {
        return users.get(uid);
    }

    public synchronized JsonObject userOrGuest(long uid) {
        JsonObject user = users.get(uid);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", uid);
            user.addProperty("nickname", "Guest");
            user.addProperty("avatar", "");
            user.addProperty("coins", 0);
            users.put(uid, user);
        }
        return user;
    }

    public synchronized void updateUser(long uid, String key, String value) {
        userOrGuest(uid).addProperty(key, value);
    }

    /** The user as a comment or list shows it: id, nickname, avatar. */
    public synchronized JsonObject publicUser(long uid) {
        JsonObject user = userOrGuest(uid);
        JsonObject out = new JsonObject();
        out.addProperty("id", uid);
        out.add("nickname", user.get("nickname"));
        out.add("avatar", user.get("avatar"));
        return out;
    }

    // ---- articles ----

    /** Articles of a channel (null: all news articles), newest first. */
    public synchronized List<JsonObject> channelArticles(String cid, boolean video) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            String itemType = a.get("item_type").getAsString();
            boolean isVideo = "5".equals(itemType);
            boolean isShort = "6".equals(itemType);
            if (isShort || isVideo != video) {
                continue;
            }
            if (cid != null && !video && !cid.equals(a.get("cid").getAsString())) {
                continue;
            }
            out.add(a);
        }
        out.sort(Comparator.comparingLong((JsonObject a) -> a.get("pub_utc").getAsLong()).reversed());
        return out;
    }

    public synchronized List<JsonObject> shortVideos() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if ("6".equals(a.get("item_type").getAsString())) {
                out.add(a);
            }
        }
        return out;
    }

    /** Community posts (item type 8) of the channel (null: all), newest first. */
    public synchronized List<JsonObject> communityPosts(String cid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : channelArticles(cid, false)) {
            if ("8".equals(a.get("item_type").getAsString())) {
                out.add(a);
            }
        }
        return out;
    }

    /** The articles of the boutique, in the boutique's order (none for an unknown boutique). */
    public synchronized List<JsonObject> boutiqueArticles(long boutiqueId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : boutiques) {
            JsonObject boutique = e.getAsJsonObject();
            if (boutique.get("id").getAsLong() == boutiqueId) {
                for (JsonElement id : boutique.getAsJsonArray("content_ids")) {
                    JsonObject a = articles.get(id.getAsLong());
                    if (a != null) {
                        out.add(a);
                    }
                }
            }
        }
        return out;
    }

    public synchronized JsonObject article(long contentId) {
        return articles.get(contentId);
    }

    public synchronized boolean hasRead(long uid, long contentId) {
        LinkedHashMap<Long, Long> list = reads.get(uid);
        return list != null && list.containsKey(contentId);
    }

    /** The article as the app reads it: its counts and this user's like and collection state. */
    public synchronized JsonObject view(JsonObject article, long uid, String base) {
        JsonObject v = article.deepCopy();
        long id = v.get("content_id").getAsLong();
        v.remove("content");
        v.remove("cid");
        v.addProperty("liked", articleLikes.contains(uid + ":" + id));
        LinkedHashMap<Long, Long> collected = collections.get(uid);
        v.addProperty("collect", collected != null && collected.containsKey(id));
        v.addProperty("link", base + "/article/" + id);
        v.addProperty("share_url", base + "/article/" + id);
        return v;
    }

    public synchronized int like(long uid, long contentId, boolean like) {
        JsonObject article = articles.get(contentId);
        if (article == null) {
            return -1;
        }
        String key = uid + ":" + contentId;
        int liked = article.get("liked_num").getAsInt();
        if (like && articleLikes.add(key)) {
            liked++;
        } else if (!like && articleLikes.remove(key)) {
            liked--;
        }
        article.addProperty("liked_num", liked);
        return liked;
    }

    public synchronized void collect(long uid, long contentId, boolean collect) {
        LinkedHashMap<Long, Long> list = collections.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        if (collect) {
            list.remove(contentId);
            list.put(contentId, System.currentTimeMillis() / 1000L);
        } else {
            list.remove(contentId);
        }
    }

    public synchronized void read(long uid, long contentId) {
        LinkedHashMap<Long, Long> list = reads.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        list.remove(contentId);
        list.put(contentId, System.currentTimeMillis() / 1000L);
        JsonObject article = articles.get(contentId);
        if (article != null) {
            article.addProperty("read_num", article.get("read_num").getAsInt() + 1);
        }
    }

    /** Takes the local events waiting for the user, or null when there are none. */
    public synchronized JsonArray takeLocalEvents(long uid) {
        return localEvents.remove(uid);
    }

    // ---- comments ----

    public synchronized JsonObject addComment(long uid, long contentId, String content, Long replyTo, JsonElement location) {
        JsonObject c = new JsonObject();
        long id = nextCommentId.getAndIncrement();
        c.addProperty("comment_id", id);
        c.addProperty("content_id", contentId);
        c.addProperty("uid", uid);
        c.addProperty("content", content);
        c.addProperty("create_time", System.currentTimeMillis() / 1000L);
        c.addProperty("like_num", 0);
        if (replyTo != null) {
            c.addProperty("reply_to", replyTo);
        }
        if (location != null && location.isJsonObject() && location.getAsJsonObject().has("name")) {
            c.add("location", location.getAsJsonObject().get("name"));
        }
        comments.put(id, c);
        JsonObject article = articles.get(contentId);
        if (article != null && replyTo == null) {
            article.addProperty("comment_num", article.get("comment_num").getAsInt() + 1);
        }
        return c;
    }

    /** The comment as the app reads it. */
    public synchronized JsonObject commentView(JsonObject c, long viewer) {
        long id = c.get("comment_id").getAsLong();
        JsonObject v = new JsonObject();
        v.addProperty("comment_id", id);
        v.add("user", publicUser(c.get("uid").getAsLong()));
        JsonObject author = users.get(c.get("uid").getAsLong());
        if (author != null && author.has("medal")) {
            v.add("medal", author.get("medal")); // the commenter's medal
        }
        v.add("content", c.get("content"));
        v.add("create_time", c.get("create_time"));
        v.add("like_num", c.get("like_num"));
        v.addProperty("liked", commentLikes.contains(viewer + ":" + id));
        v.addProperty("deleted", c.has("deleted") && c.get("deleted").getAsBoolean());
        if (c.has("location")) {
            v.add("location", c.get("location"));
        }
        int replies = 0;
        for (JsonObject r : comments.values()) {
            if (r.has("reply_to") && r.get("reply_to").getAsLong() == id && !isDeleted(r)) {
                replies++;
            }
        }
        v.addProperty("reply_num", replies);
        if (c.has("reply_to")) {
            JsonObject parent = comments.get(c.get("reply_to").getAsLong());
            if (parent != null) {
                JsonObject p = new JsonObject();
                p.addProperty("comment_id", parent.get("comment_id").getAsLong());
                p.add("user", publicUser(parent.get("uid").getAsLong()));
                p.add("content", parent.get("content"));
                v.add("reply_comment", p);
            }
        }
        return v;
    }

    static boolean isDeleted(JsonObject c) {
        return c.has("deleted") && c.get("deleted").getAsBoolean();
    }

    /** Top-level comments of an article, newest first. */
    public synchronized List<JsonObject> articleComments(long contentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (c.get("content_id").getAsLong() == contentId && !c.has("reply_to") && !isDeleted(c)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> c.get("create_time").getAsLong()).reversed());
        return out;
    }

    public synchronized List<JsonObject> replies(long commentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (c.has("reply_to") && c.get("reply_to").getAsLong() == commentId && !isDeleted(c)) {
                out.add(c);
            }
        }
        return out;
    }

    public synchronized List<JsonObject> commentsBy(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (c.get("uid").getAsLong() == uid && !isDeleted(c)) {
                out.add(c);
            }
        }
        return out;
    }

    public synchronized boolean likeComment(long uid, long commentId, boolean like) {
        JsonObject c = comments.get(commentId);
        if (c == null) {
            return false;
        }
        String key = uid + ":" + commentId;
        int n = c.get("like_num").getAsInt();
        if (like && commentLikes.add(key)) {
            n++;
        } else if (!like && commentLikes.remove(key)) {
            n--;
        }
        c.addProperty("like_num", n);
        return true;
    }

    /** Only the writer may delete a comment. */
    public synchronized boolean deleteComment(long uid, long commentId) {
        JsonObject c = comments.get(commentId);
        if (c == null || c.get("uid").getAsLong() != uid) {
            return false;
        }
        c.addProperty("deleted", true);
        JsonObject article = articles.get(c.get("content_id").getAsLong());
        if (article != null && !c.has("reply_to")) {
            article.addProperty("comment_num", Math.max(0, article.get("comment_num").getAsInt() - 1));
        }
        return true;
    }

    // ---- rewards and events ----

    public synchronized int coins(long uid) {
        return userOrGuest(uid).get("coins").getAsInt();
    }

    public synchronized int grant(long uid, String task, int coins) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("task", task);
        r.addProperty("coins", coins);
        r.addProperty("time", System.currentTimeMillis() / 1000L);
        rewards.add(r);
        JsonObject user = userOrGuest(uid);
        int total = user.get("coins").getAsInt() + coins;
        user.addProperty("coins", total);
        return total;
    }

    public synchronized boolean rewarded(long uid, String task) {
        for (JsonObject r : rewards) {
            if (r.get("uid").getAsLong() == uid && task.equals(r.get("task").getAsString())) {
                return true;
            }
        }
        return false;
    }

    public synchronized long lastReward(long uid, String task) {
        long last = 0;
        for (JsonObject r : rewards) {
            if (r.get("uid").getAsLong() == uid && task.equals(r.get("task").getAsString())) {
                last = Math.max(last, r.get("time").getAsLong());
            }
        }
        return last;
    }

    public synchronized void event(String path, long uid, JsonObject body) {
        JsonObject e = new JsonObject();
        e.addProperty("path", path);
        e.addProperty("uid", uid);
        e.add("body", body);
        events.add(e);
    }

    public synchronized List<JsonObject> events(String path) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : events) {
            if (path.equals(e.get("path").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The in-stream advert for the content, or null when the content has none. */
    public synchronized JsonObject instreamAdvert(long contentId) {
        for (JsonElement e : instreamAdverts) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("content_id") && a.get("content_id").getAsLong() == contentId) {
                return a.getAsJsonObject("advert").deepCopy();
            }
        }
        return null;
    }

    // ---- pinned entries ----

    /** The list-head entry of the tab's channel (cid null: the home channel), or null when it has none. */
    public synchronized JsonObject pinnedEntry(String tab, String cid) {
        for (JsonElement e : pinnedEntries) {
            JsonObject entry = e.getAsJsonObject();
            String entryCid = entry.has("cid") ? entry.get("cid").getAsString() : null;
            if (entry.has("tab") && entry.get("tab").getAsString().equals(tab) && java.util.Objects.equals(entryCid, cid)) {
                return entry.deepCopy();
            }
        }
        return null;
    }
}
