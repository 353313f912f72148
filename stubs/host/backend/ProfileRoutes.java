/*
 * Registers the follow, list, picture, notification, referral, direct-chat, RSS and membership
 * handlers on a Router, all reading and writing the shared Store. A new follow (relate returning
 * true) and each direct message call notify, which stores a notification; the notification routes
 * later page these newest first by their "created" text and expand "fromIds" into accounts. A
 * direct conversation is keyed by its two member ids, sorted and joined with "|", in the map of
 * open sockets created in chat, so a socket opened by room id and one opened by target id for the
 * same pair get the same broadcasts. The room itself is stored only when the first message
 * arrives. Follower lists, notifications and message pages take offset or limit query values with
 * per-route defaults.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Part of the backend stand-in: profiles and what hangs off them. Follows (AccountsService
 * follow/unfollow/isFollowing, followers, followings; a follow notifies the followed account), a
 * user's lists (uploads, documents, videos, playlists, programs, series by playlist "kind"),
 * profile and cover pictures, notifications ("notifications" with "accountId" the receiver and
 * "fromIds" the accounts that caused them), referral codes, redeems, counts, ranking and rules
 * (ReferralService), direct-message rooms and messages (ChatService) and the conversation's web
 * socket (api/socket/direct/rooms/{id} or target/{id}, see {@link #postDirectMessage}), RSS feeds
 * added as series (RssService, the feed read from its URL) and the membership page, whose payment
 * server can't be had: it always answers unpaid.
 */
final class ProfileRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(Router r, Store store) {
        follows(r, store);
        lists(r, store);
        pictures(r, store);
        notifications(r, store);
        referral(r, store);
        chat(r, store);
        r.post("rss/playlists/from-rss", req -> addRss(store, req));
        r.get("api/payments/membership", req -> {
            JsonObject me = req.account();
            String who = me == null ? "Guest" : me.get("firstName").getAsString();
            String page = "<html><body><h2>Membership</h2><p>" + who + ", you are not a member yet.</p>"
                    + "<p>Payment is not available.</p></body></html>";
            return Response.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---- accounts as the API shows them

    /** The public account with "followed": whether the caller follows it. */
    private static JsonObject account(Store store, String id, String me) {
        JsonObject out = Store.publicAccount(store.get("accounts", id));
        if (out == null) return null;
        out.addProperty("followed", me != null && store.related("follow", me, id));
        return out;
    }

    private static JsonArray accounts(Store store, List<String> ids, String me, Request req) {
        int offset = Math.max(0, req.queryInt("offset", 0));
        int limit = req.queryInt("limit", 15);
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(ids.size(), offset + limit); i++) {
            JsonObject a = account(store, ids.get(i), me);
            if (a != null) out.add(a);
        }
        return out;
    }

    private static void follows(Router r, Store store) {
        r.get("api/accounts/{id}/follow", req -> {
            String me = req.accountId();
            return me != null && store.related("follow", me, req.param("id")) ? Response.ok() : Response.error(404, "Not following");
        });
        r.post("api/accounts/{id}/follow", req -> {
            String me = req.accountId(), id = req.param("id");
            if (me == null || store.get("accounts", me) == null) return Response.error(401, "Sign in first");
            if (store.get("accounts", id) == null) return Response.error(404, "Account not found");
            if (me.equals(id)) return Response.error(422, "You cannot follow yourself");
            if (store.relate("follow", me, id, true)) {
                notify(store, id, me, "follow", "account", me, "started following you", null);
            }
            return Response.ok();
        });
        r.delete("api/accounts/{id}/follow", req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in first");
            store.relate("follow", me, req.param("id"), false);
            return Response.ok();
        });
        r.get("api/accounts/{id}/followers", req -> {
            List<String> ids = store.owners("follow", req.param("id"));
            ids.sort(Comparator.naturalOrder());
            return Response.json(accounts(store, ids, req.accountId(), req));
        });
        r.get("api/accounts/{id}/followings", req ->
                Response.json(accounts(store, store.related("follow", req.param("id")), req.accountId(), req)));
    }

    // ---- a user's lists

    private static boolean ownedBy(JsonObject o, String id) {
        if (o.has("accountId") && id.equals(o.get("accountId").getAsString())) return true;
        return o.has("owner") && o.get("owner").isJsonObject() && o.getAsJsonObject("owner").has("id")
                && id.equals(o.getAsJsonObject("owner").get("id").getAsString());
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static void list(Router r, Store store, String path, String collection, String contentType, Predicate<JsonObject> keep) {
        r.get("api/accounts/{id}/" + path, req -> {
            String id = req.param("id");
            List<JsonObject> items = store.where(collection, o -> ownedBy(o, id) && keep.test(o));
            if (collection.equals("uploads")) Collections.reverse(items); // podcasts newest first
            return Response.json(Store.page(items, contentType, req));
        });
    }

    private static void lists(Router r, Store store) {
        list(r, store, "uploads", "uploads", "upload", o -> true);
        list(r, store, "videos", "videos", "video", o -> true);
        list(r, store, "playlists", "playlists", "playlist", o -> str(o, "kind", "playlist").equals("playlist"));
        list(r, store, "programs", "playlists", "playlist", o -> str(o, "kind", "").equals("program"));
        list(r, store, "user-series", "playlists", "playlist", o -> str(o, "kind", "").equals("user-series"));
        // a private document shows only to its owner and its receivers
    }

    // ---- pictures

    private static void pictures(Router r, Store store) {
        r.post("api/accounts/upload/profilePicture", req -> {
            String path = picture(store, req, "profile");
            if (path == null) return Response.error(422, "A picture is required");
            JsonObject images = images(store, req.accountId());
            for (String size : new String[]{"image64", "image150", "image300", "image640"}) images.addProperty(size, path);
            JsonObject out = new JsonObject();
            out.addProperty("message", "Profile picture saved");
            out.addProperty("profilePicture", path);
            return Response.json(out);
        });
        r.post("api/accounts/upload/coverPicture", req -> {
            String path = picture(store, req, "cover");
            if (path == null) return Response.error(422, "A picture is required");
            JsonObject images = images(store, req.accountId());
            if (!images.has("coverImages")) images.add("coverImages", new JsonObject());
            images.getAsJsonObject("coverImages").addProperty("coverImage640", path);
            JsonObject out = new JsonObject();
            out.addProperty("message", "Cover picture saved");
            out.addProperty("cover", path);
            return Response.json(out);
        });
    }

    /** Keeps the "picture" part of a signed-in call; null when there is none. */
    private static String picture(Store store, Request req, String kind) {
        Request.Part part = req.parts.get("picture");
        if (req.accountId() == null || part == null || part.data.length == 0) return null;
        return store.putFile(kind + "-" + req.accountId() + "-" + store.newId() + ".jpg", part.contentType, part.data);
    }

    private static JsonObject images(Store store, String accountId) {
        JsonObject account = store.get("accounts", accountId);
        if (!account.has("images")) account.add("images", new JsonObject());
        return account.getAsJsonObject("images");
    }

    // ---- notifications

    /** Adds a notification for an account; message "data" is the chat room of a message, or null. */
    private static void notify(Store store, String to, String from, String event, String contentType, String contentId, String title, JsonObject data) {
        JsonObject n = new JsonObject();
        n.addProperty("accountId", to);
        n.addProperty("eventType", event);
        n.addProperty("contentType", contentType);
        n.addProperty("contentId", contentId);
        n.addProperty("read", false);
        n.addProperty("created", Store.now());
        JsonArray fromIds = new JsonArray();
        fromIds.add(from);
        n.add("fromIds", fromIds);
        n.add("images", new JsonObject());
        JsonObject message = new JsonObject();
        message.addProperty("title", title);
        message.addProperty("username", str(store.get("accounts", from), "username", ""));
        if (data != null) message.add("data", data);
        n.add("message", message);
        store.put("notifications", n);
    }

    private static List<JsonObject> notificationsOf(Store store, String me) {
        List<JsonObject> mine = store.where("notifications", n -> me != null && me.equals(str(n, "accountId", null)));
        mine.sort(Comparator.comparing((JsonObject n) -> str(n, "created", "")).reversed());
        return mine;
    }

    private static void notifications(Router r, Store store) {
        r.get("api/notifications", req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in first");
            List<JsonObject> mine = notificationsOf(store, me);
            int offset = Math.max(0, req.queryInt("offset", 0));
            int limit = req.queryInt("limit", 20);
            JsonArray out = new JsonArray();
            for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) {
                JsonObject n = mine.get(i).deepCopy();
                JsonArray from = new JsonArray();
                for (JsonElement id : n.getAsJsonArray("fromIds")) {
                    JsonObject a = account(store, id.getAsString(), me);
                    if (a != null) from.add(a);
                }
                n.remove("fromIds");
                n.add("from", from);
                out.add(n);
            }
            return Response.json(out);
        });
        r.put("api/notifications/read-all", req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in first");
            for (JsonObject n : notificationsOf(store, me)) n.addProperty("read", true);
            return Response.ok();
        });
        r.put("api/notifications/{id}", req -> {
            JsonObject n = store.get("notifications", req.param("id"));
            if (n == null || !str(n, "accountId", "").equals(req.accountId())) return Response.error(404, "Notification not found");
            n.addProperty("read", "true".equals(req.query("read")));
            return Response.ok();
        });
    }

    // ---- referral

    private static JsonObject codeOf(Store store, String accountId) {
        List<JsonObject> found = store.where("referralCodes", c -> accountId.equals(str(c, "accountId", null)));
        if (!found.isEmpty()) return found.get(0);
        JsonObject code = new JsonObject();
        code.addProperty("accountId", accountId);
        code.addProperty("code", (str(store.get("accounts", accountId), "username", "") + store.newId().substring(0, 4)).toUpperCase());
        return store.put("referralCodes", code);
    }

    /** The redeems of one code (or of all, codeId null) since the start of a period. */
    private static List<JsonObject> referrals(Store store, String codeId, String period) {
        Instant since = period.equals("today") ? Instant.now().truncatedTo(ChronoUnit.DAYS)
                : period.equals("weekly") ? Instant.now().minus(7, ChronoUnit.DAYS)
                : period.equals("monthly") ? Instant.now().minus(30, ChronoUnit.DAYS) : Instant.EPOCH;
        return store.where("referrals", f -> (codeId == null || codeId.equals(str(f, "codeId", null)))
                && !Instant.parse(str(f, "createdAt", "1970-01-01T00:00:00Z")).isBefore(since));
    }

    private static void referral(Router r, Store store) {
        r.get("api/codes/{id}", req -> {
            if (store.get("accounts", req.param("id")) == null) return Response.error(404, "Account not found");
            return Response.json(codeOf(store, req.param("id")));
        });
        r.get("api/rules", req -> Response.json(Store.array(store.all("referralRules"))));
        for (String period : new String[]{"all", "monthly", "weekly", "today"}) {
            r.get("api/codes/{accountId}/referrals/count/" + period, req -> {
                JsonObject out = new JsonObject();
                out.addProperty("count", referrals(store, codeOf(store, req.param("accountId")).get("id").getAsString(), period).size());
                return Response.json(out);
            });
        }
        r.post("api/codes/{code}/referrals", req -> {
            JsonObject body = req.json();
            String accountId = str(body, "accountId", null), deviceId = str(body, "deviceId", null);
            if (accountId == null || !accountId.equals(req.accountId())) return Response.error(401, "Sign in first");
            List<JsonObject> codes = store.where("referralCodes", c -> str(c, "code", "").equalsIgnoreCase(req.param("code")));
            if (codes.isEmpty()) return Response.error(404, "Referral code not found");
            if (accountId.equals(str(codes.get(0), "accountId", null))) return Response.error(422, "You cannot redeem your own code");
            if (!store.where("referrals", f -> accountId.equals(str(f, "accountId", null))
                    || (deviceId != null && deviceId.equals(str(f, "deviceId", null)))).isEmpty()) {
                return Response.error(422, "A referral code was already redeemed");
            }
            JsonObject referral = new JsonObject();
            referral.addProperty("codeId", codes.get(0).get("id").getAsString());
            referral.addProperty("accountId", accountId);
            referral.addProperty("deviceId", deviceId);
            referral.addProperty("createdAt", Store.now());
            return Response.json(store.put("referrals", referral));
        });
        r.get("api/codes/{deviceId}/refer", req -> {
            List<JsonObject> found = store.where("referrals", f -> req.param("deviceId").equals(str(f, "deviceId", null)));
            return found.isEmpty() ? Response.error(404, "No code redeemed on this device") : Response.json(found.get(0));
        });
        // the reward of the highest rule that the code's redeems reach
        r.get("api/waitingReward/{code}", req -> {
            JsonObject code = store.get("referralCodes", req.param("code"));
            if (code == null) return Response.error(404, "Referral code not found");
            int count = referrals(store, code.get("id").getAsString(), "all").size();
            JsonObject best = null;
            for (JsonObject rule : store.all("referralRules")) {
                int need = rule.get("count").getAsInt();
                if (need <= count && (best == null || need > best.get("count").getAsInt())) best = rule;
            }
            if (best == null) return Response.error(404, "No reward waiting");
            JsonObject reward = new JsonObject();
            reward.addProperty("id", code.get("id").getAsString() + "-" + best.get("id").getAsString());
            reward.addProperty("status", "waiting");
            reward.addProperty("codeId", code.get("id").getAsString());
            reward.addProperty("ruleId", best.get("id").getAsString());
            reward.addProperty("claimUrl", "http://" + req.header("Host") + "/api/payments/membership");
            reward.add("gift", best.get("achievement"));
            return Response.json(reward);
        });
        r.get("api/ranking/{between}", req -> {
            Map<String, List<JsonObject>> byCode = new LinkedHashMap<>();
            for (JsonObject f : referrals(store, null, req.param("between"))) {
                byCode.computeIfAbsent(str(f, "codeId", ""), k -> new ArrayList<>()).add(f);
            }
            List<JsonObject> ranking = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byCode.entrySet()) {
                JsonObject code = store.get("referralCodes", e.getKey());
                if (code == null) continue;
                JsonObject rank = new JsonObject();
                rank.addProperty("codeId", e.getKey());
                rank.addProperty("count", e.getValue().size());
                rank.addProperty("lastInsert", e.getValue().stream().map(f -> str(f, "createdAt", "")).max(String::compareTo).orElse(""));
                rank.addProperty("accountId", str(code, "accountId", null));
                rank.add("account", account(store, str(code, "accountId", null), req.accountId()));
                ranking.add(rank);
            }
            ranking.sort(Comparator.comparing((JsonObject k) -> -k.get("count").getAsInt())
                    .thenComparing(k -> k.get("lastInsert").getAsString()));
            JsonArray list = new JsonArray();
            int yourRank = 0;
            for (int i = 0; i < ranking.size(); i++) {
                ranking.get(i).addProperty("ranking", i + 1);
                if (ranking.get(i).get("codeId").getAsString().equals(req.query("codeId"))) yourRank = i + 1;
                if (i < 10) list.add(ranking.get(i));
            }
            JsonObject out = new JsonObject();
            out.add("ranking", list);
            out.addProperty("yourRank", yourRank);
            return Response.json(out);
        });
    }

    // ---- direct messages

    private static boolean member(JsonObject room, String accountId) {
        return accountId != null && room.getAsJsonArray("members").toString().contains("\"" + accountId + "\"");
    }

    /** The direct room of two accounts; made when create is set, else null when they never wrote. */
    private static JsonObject roomOf(Store store, String a, String b, boolean create) {
        List<JsonObject> found = store.where("directRooms", room -> member(room, a) && member(room, b));
        if (!found.isEmpty() || !create) return found.isEmpty() ? null : found.get(0);
        JsonObject room = new JsonObject();
        JsonArray members = new JsonArray();
        members.add(a);
        members.add(b);
        room.add("members", members);
        room.addProperty("updatedAt", Store.now());
        return store.put("directRooms", room);
    }

    private static JsonObject message(Store store, JsonObject m, String me) {
        JsonObject out = m.deepCopy();
        out.add("account", account(store, str(m, "accountId", null), me));
        return out;
    }

    /**
     * The two accounts of the conversation that a path names ("rooms", room id or "target",
     * account id), sorted; null when the caller is not one of them.
     */
    private static List<String> conversation(Store store, String kind, String id, String me) {
        List<String> members = new ArrayList<>();
        if (kind.equals("rooms")) {
            JsonObject room = store.get("directRooms", id);
            if (room == null || !member(room, me)) return null;
            for (JsonElement m : room.getAsJsonArray("members")) members.add(m.getAsString());
        } else {
            if (me == null || store.get("accounts", id) == null || id.equals(me)) return null;
            members.add(me);
            members.add(id);
        }
        members.sort(Comparator.naturalOrder());
        return members;
    }

    /**
     * What a frame {"event": "message", "message": text} on a conversation's socket does: the
     * message is kept (the room made on the first one), the other member notified, and the frame
     * that every socket of the conversation gets is returned: {"event": "message", "data": message}.
     */
    private static JsonObject postDirectMessage(Store store, List<String> members, String me, String text) {
        JsonObject room = roomOf(store, members.get(0), members.get(1), true);
        JsonObject m = new JsonObject();
        m.addProperty("roomId", room.get("id").getAsString());
        m.addProperty("accountId", me);
        m.addProperty("message", text);
        m.addProperty("createdAt", Store.now());
        store.put("directMessages", m);
        room.addProperty("updatedAt", m.get("createdAt").getAsString());
        for (String other : members) {
            if (other.equals(me)) continue;
            JsonObject data = new JsonObject();
            data.addProperty("roomId", room.get("id").getAsString());
            data.addProperty("roomType", "direct");
            notify(store, other, me, "direct", "account", me, text, data);
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("event", "message");
        frame.add("data", message(store, m, me));
        return frame;
    }

    /** The live conversation: a web socket per open conversation screen, keyed by its two members. */
    private static Response socket(Store store, Map<String, Set<WebSocket>> open, Request req, String kind) {
        if (!"websocket".equalsIgnoreCase(req.header("Upgrade"))) return Response.error(400, "Web socket only");
        String me = req.accountId();
        List<String> members = conversation(store, kind, req.param("id"), me);
        if (members == null) return Response.error(403, "Not your conversation");
        String key = String.join("|", members);
        return Response.socket(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, okhttp3.Response response) {
                open.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(socket);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject in;
                try {
                    in = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                String message = str(in, "message", "").trim();
                if (!"message".equals(str(in, "event", "")) || message.isEmpty()) return;
                String frame = postDirectMessage(store, members, me, message).toString();
                for (WebSocket s : open.getOrDefault(key, Set.of())) s.send(frame);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                open.getOrDefault(key, Set.of()).remove(socket);
                socket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, okhttp3.Response response) {
                open.getOrDefault(key, Set.of()).remove(socket);
            }
        });
    }

    /** One page of a room's messages, newest first, older than ts (epoch ms) when it is given. */
    private static Response messages(Store store, JsonObject room, Request req) {
        String me = req.accountId();
        JsonArray page = new JsonArray();
        if (room != null) {
            if (!member(room, me)) return Response.error(403, "Not your conversation");
            String ts = req.query("ts");
            Instant before = ts == null || ts.isEmpty() ? null : Instant.ofEpochMilli(Long.parseLong(ts));
            List<JsonObject> all = store.where("directMessages", m -> room.get("id").getAsString().equals(str(m, "roomId", null))
                    && (before == null || Instant.parse(str(m, "createdAt", "")).isBefore(before)));
            all.sort(Comparator.comparing((JsonObject m) -> str(m, "createdAt", "")).reversed());
            int limit = req.queryInt("limit", 30);
            for (int i = 0; i < Math.min(limit, all.size()); i++) page.add(message(store, all.get(i), me));
        }
        JsonObject out = new JsonObject();
        out.add("dataList", page);
        return Response.json(out);
    }

    private static void chat(Router r, Store store) {
        Map<String, Set<WebSocket>> open = new ConcurrentHashMap<>();
        r.get("api/socket/direct/rooms/{id}", req -> socket(store, open, req, "rooms"));
        r.get("api/socket/direct/target/{id}", req -> socket(store, open, req, "target"));
        r.get("api/socket/direct/rooms", req -> {
            String me = req.accountId();
            if (me == null) return Response.error(401, "Sign in first");
            List<JsonObject> rooms = store.where("directRooms", room -> member(room, me));
            rooms.sort(Comparator.comparing((JsonObject room) -> str(room, "updatedAt", "")).reversed());
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject room : rooms) {
                for (JsonElement m : room.getAsJsonArray("members")) {
                    if (!m.getAsString().equals(me) && store.get("accounts", m.getAsString()) != null) others.add(account(store, m.getAsString(), me));
                }
            }
            return Response.json(Store.page(others, "account", req));
        });
        r.get("api/socket/direct/rooms/{id}/messages", req -> {
            JsonObject room = store.get("directRooms", req.param("id"));
            return room == null ? Response.error(404, "Room not found") : messages(store, room, req);
        });
        r.get("api/socket/direct/target/{id}/messages", req -> {
            if (req.accountId() == null) return Response.error(401, "Sign in first");
            return messages(store, roomOf(store, req.accountId(), req.param("id"), false), req);
        });
    }

    // ---- RSS

    /** The channel title and description of the RSS document at a URL, or null when it is none. */
    private static String[] readFeed(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            if (c.getResponseCode() != 200) return null;
            org.w3c.dom.Document doc;
            try (InputStream in = c.getInputStream()) {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            }
            Element root = doc.getDocumentElement();
            if (!root.getTagName().equals("rss")) return null;
            String title = null, description = "";
            for (Node channel = root.getFirstChild(); channel != null; channel = channel.getNextSibling()) {
                if (!"channel".equals(channel.getNodeName())) continue;
                for (Node n = channel.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if ("title".equals(n.getNodeName()) && title == null) title = n.getTextContent().trim();
                    if ("description".equals(n.getNodeName())) description = n.getTextContent().trim();
                }
            }
            return title == null || title.isEmpty() ? null : new String[]{title, description};
        } catch (Exception e) {
            return null;
        }
    }

    /** A feed becomes a series of the signed-in account, once per URL. */
    private static Response addRss(Store store, Request req) {
        String me = req.accountId();
        if (me == null || store.get("accounts", me) == null) return Response.error(401, "Sign in first");
        // the URL as typed: json() would read one of this server's own files back as its path
        String url = str(JsonParser.parseString(req.text()).getAsJsonObject(), "url", "").trim();
        if (!url.startsWith("http")) return Response.error(422, "RSS url is invalid.");
        if (!store.where("playlists", p -> url.equals(str(p, "rssUrl", null))).isEmpty()) return Response.error(422, "This RSS feed was already added.");
        String[] feed = readFeed(url);
        if (feed == null) return Response.error(422, "RSS url is invalid.");
        JsonObject playlist = new JsonObject();
        playlist.addProperty("name", feed[0]);
        playlist.addProperty("caption", feed[1]);
        playlist.addProperty("kind", "user-series");
        playlist.addProperty("rssUrl", url);
        playlist.add("ttxIds", req.json().has("ttxIds") ? req.json().get("ttxIds") : new JsonArray());
        playlist.add("owner", account(store, me, me));
        playlist.add("images", new JsonObject());
        playlist.addProperty("createdAt", Store.now());
        return Response.json(store.put("playlists", playlist));
    }
}
