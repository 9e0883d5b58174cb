/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The friends and contacts area (friend list, search, phone contacts, nearby and nationwide users, friend requests):
 * pm/friend/list, friend/adds, friend/change (0 request, 1 agree, 2 delete), friend/batch_add, search/namephonecompany,
 * usr/checkphone, lbs/aroundv2 (records the caller's position, answers the others by distance) and
 * search/filter, usr/memo/add (the names users give others: the Store's, answered by User.toJson's memo).
 * Friendships are the Store's (User.toJson's authCode reads them). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FriendRoutes implements Routes {

    /** friendshipCode of a friend, and of a request waiting for the user's answer. */
    static final int FRIENDSHIP_FRIEND = 1;
    static final int FRIENDSHIP_REQUESTED = 21;
    /** checkphone states: not registered, registered, already a friend. */
    static final int PHONE_UNKNOWN = 0;
    static final int PHONE_USER = 1;
    static final int PHONE_FRIEND = 2;
    /** aroundv2 answers users this near (metres). */
    static final double AROUND_RANGE_M = 50_000;

    /** A friend request: from asked to; answered when to agreed. */
    static class FriendRequest {
        final int from;
        final int to;
        final long time;
        boolean agreed;

        FriendRequest(int from, int to, long time) {
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    private final BackendServer server;
    private final Store store;
    private final List<FriendRequest> requests = new ArrayList<>();
    /** Last position each user reported through lbs/aroundv2: {longitude, latitude}. */
    private final Map<Integer, double[]> positions = new HashMap<>();

    FriendRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "friend/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<User> friends = new ArrayList<>();
                for (User user : store.users()) {
                    if (user.id != me.id && store.isFriend(me.id, user.id)) {
                        friends.add(user);
                    }
                }
                List<Object> data = new ArrayList<>();
                for (User user : page(friends, r)) {
                    data.add(friendJson(user, me, 0));
                }
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "friend/adds", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<FriendRequest> mine = new ArrayList<>();
                for (int i = requests.size() - 1; i >= 0; i--) {
                    FriendRequest request = requests.get(i);
                    if (request.to == me.id && store.user(request.from) != null) {
                        mine.add(request);
                    }
                }
                List<Object> data = new ArrayList<>();
                for (FriendRequest request : page(mine, r)) {
                    Map<String, Object> json = friendJson(store.user(request.from), me, 0);
                    json.put("friendshipCode", request.agreed || store.isFriend(me.id, request.from)
                            ? FRIENDSHIP_FRIEND : FRIENDSHIP_REQUESTED);
                    json.put("visit_time", request.time / 1000);
                    data.add(json);
                }
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "friend/change", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return change(store.requireUser(r), r.intParam("to", 0), r.intParam("type", -1));
            }
        });
        router.add(Router.PM + "friend/batch_add", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                // to: the recommended users chosen, joined by "|"; each gets a friend request
                User me = store.requireUser(r);
                for (String uid : r.text("to").split("\\|")) {
                    if (!uid.trim().isEmpty()) {
                        change(me, Integer.parseInt(uid.trim()), 0);
                    }
                }
                return Reply.ok();
            }
        });
        router.add(Router.PM + "search/namephonecompany", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.optionalUser(r);
                String keyword = r.text("keyword");
                if (keyword.isEmpty()) {
                    throw new ApiException("请输入搜索内容");
                }
                List<User> found = new ArrayList<>();
                for (User user : store.users()) {
                    if ((me == null || user.id != me.id) && (contains(user.realName, keyword)
                            || contains(user.phone, keyword) || contains(user.company, keyword))) {
                        found.add(user);
                    }
                }
                List<Object> data = new ArrayList<>();
                for (User user : page(found, r)) {
                    data.add(friendJson(user, me, 0));
                }
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "usr/checkphone", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return checkPhone(store.requireUser(r), r.text("contacts"));
            }
        });
        router.add(Router.PM + "lbs/aroundv2", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return around(store.requireUser(r), r);
            }
        });
        router.add(Router.PM + "search/filter", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String prov = r.text("serv_prov");
                String city = r.text("serv_city");
                String labels = r.text("labels");
                List<User> found = new ArrayList<>();
                for (User user : store.users()) {
                    if (user.id == me.id || !user.isComplete()) {
                        continue;
                    }
                    if (!prov.isEmpty() && !prov.equals(user.servProv)) {
                        continue;
                    }
                    if (!city.isEmpty() && !city.equals(user.servCity)) {
                        continue;
                    }
                    if (!labels.isEmpty() && !sharesLabel(user.labels, labels)) {
                        continue;
                    }
                    found.add(user);
                }
                List<Object> data = new ArrayList<>();
                for (User user : page(found, r)) {
                    data.add(friendJson(user, me, 0));
                }
                return Reply.ok(data);
            }
        });
        registerMemo(router);
    }

    /** type 0: me asks to; 1: me agrees to to's request; 2: me deletes to. */
    private Reply change(User me, int to, int type) throws ApiException {
        User other = store.existingUser(to);
        if (other.id == me.id) {
            throw new ApiException("不能添加自己为好友");
        }
        if (type == 0) {
            if (!store.isFriend(me.id, to)) {
                for (int i = requests.size() - 1; i >= 0; i--) {
                    if (requests.get(i).from == me.id && requests.get(i).to == to) {
                        requests.remove(i);
                    }
                }
                requests.add(new FriendRequest(me.id, to, store.now()));
                String name = User.notEmpty(me.realName) ? me.realName : me.phone;
                store.pushMessage(to, "好友请求", name + "请求添加你为好友", 1, null);
            }
            return Reply.ok();
        }
        if (type == 1) {
            FriendRequest request = null;
            for (FriendRequest candidate : requests) {
                if (candidate.from == to && candidate.to == me.id) {
                    request = candidate;
                }
            }
            if (request == null && !store.isFriend(me.id, to)) {
                throw new ApiException("对方没有向你发出好友请求");
            }
            if (request != null) {
                request.agreed = true;
            }
            store.setFriends(me.id, to, true);
            return Reply.ok();
        }
        if (type == 2) {
            store.setFriends(me.id, to, false);
            for (FriendRequest request : requests) {
                if ((request.from == me.id && request.to == to) || (request.from == to && request.to == me.id)) {
                    request.agreed = false;
                }
            }
            return Reply.ok();
        }
        throw new ApiException("参数错误");
    }

    /** contacts: a JSON array [number, name, number, name, ...]; data: [tel, name, uid, state] for each. */
    private Reply checkPhone(User me, String contacts) throws ApiException {
        JsonArray array;
        try {
            JsonElement parsed = new JsonParser().parse(contacts);
            array = parsed.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiException("通讯录格式错误");
        }
        List<String> data = new ArrayList<>();
        for (int i = 0; i + 1 < array.size(); i += 2) {
            String tel = array.get(i).getAsString();
            String name = array.get(i + 1).isJsonNull() ? "" : array.get(i + 1).getAsString();
            User user = store.userByPhone(tel.replaceAll("[\\s-]", "").replaceFirst("^\\+?86", ""));
            if (user != null && user.id == me.id) {
                continue;
            }
            int state = user == null ? PHONE_UNKNOWN : store.isFriend(me.id, user.id) ? PHONE_FRIEND : PHONE_USER;
            data.add(tel);
            data.add(name);
            data.add(user == null ? "" : String.valueOf(user.id));
            data.add(String.valueOf(state));
        }
        String inviter = User.notEmpty(me.realName) ? me.realName : me.phone;
        return Reply.ok(data).with("format", "%s，" + inviter + "邀请你使用票友，一起交流票据业务。");
    }

    /** Records where me is; answers the other users (type 2: those with a company) within range, nearest first. */
    private Reply around(final User me, Request r) throws ApiException {
        double lon = r.doubleParam("longitude", Double.NaN);
        double lat = r.doubleParam("latitude", Double.NaN);
        if (Double.isNaN(lon) || Double.isNaN(lat)) {
            throw new ApiException("无法获取位置信息");
        }
        positions.put(me.id, new double[]{lon, lat});
        int type = r.intParam("aroundType", 1);
        final Map<Integer, Integer> distance = new HashMap<>();
        List<User> found = new ArrayList<>();
        for (Map.Entry<Integer, double[]> entry : positions.entrySet()) {
            User user = store.user(entry.getKey());
            if (user == null || user.id == me.id || (type == 2 && !User.notEmpty(user.company))) {
                continue;
            }
            double d = metres(lon, lat, entry.getValue()[0], entry.getValue()[1]);
            if (d <= AROUND_RANGE_M) {
                distance.put(user.id, (int) Math.round(d));
                found.add(user);
            }
        }
        Collections.sort(found, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return Integer.compare(distance.get(a.id), distance.get(b.id));
            }
        });
        List<Object> data = new ArrayList<>();
        for (User user : page(found, r)) {
            data.add(friendJson(user, me, distance.get(user.id)));
        }
        return Reply.ok(data);
    }

    /** net/result/FriendResult: the user as viewer sees it, with the friendship fields. */
    private Map<String, Object> friendJson(User user, User viewer, int distance) {
        int viewerId = viewer == null ? 0 : viewer.id;
        Map<String, Object> userJson = user.toJson(store, viewerId);
        boolean friend = viewer != null && store.isFriend(viewerId, user.id);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("distance", distance);
        json.put("authCode", userJson.get("authCode"));
        json.put("friendshipCode", friend ? FRIENDSHIP_FRIEND : 0);
        json.put("visit_time", 0);
        json.put("userInfo", userJson);
        return json;
    }

    /** The page (1-based "page", "psize", default 20) of list. */
    static <T> List<T> page(List<T> list, Request r) {
        int size = Math.max(1, r.intParam("psize", 20));
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static boolean contains(String field, String keyword) {
        return field != null && field.contains(keyword);
    }

    private static boolean sharesLabel(String userLabels, String wanted) {
        if (userLabels == null) {
            return false;
        }
        for (String label : wanted.split("[,，]")) {
            if (!label.trim().isEmpty() && userLabels.contains(label.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in metres. */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ================================================================ stand-in only (tests)

    /** Stand-in only: uid's last reported position, as lbs/aroundv2 records it (a user seen nearby). */
    public void setPosition(int uid, double longitude, double latitude) {
        synchronized (store) {
            positions.put(uid, new double[]{longitude, latitude});
        }
    }

    /** Stand-in only: a and b become friends (as a request agreed). */
    public void makeFriends(int a, int b) {
        synchronized (store) {
            store.setFriends(a, b, true);
        }
    }

    /** Stand-in only: whether a and b are friends. */
    public boolean areFriends(int a, int b) {
        synchronized (store) {
            return store.isFriend(a, b);
        }
    }

    /** Stand-in only: whether from has a friend request to to not yet agreed. */
    public boolean hasRequest(int from, int to) {
        synchronized (store) {
            for (FriendRequest request : requests) {
                if (request.from == from && request.to == to && !request.agreed && !store.isFriend(from, to)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** usr/memo/add: the name the user gives friendUID (memo; empty clears it), answered back. */
    private void registerMemo(Router router) {
        router.add(Router.PM + "usr/memo/add", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                User friend = store.existingUser(r.intParam("friendUID", -1));
                String memo = r.text("memo").trim();
                if (memo.isEmpty()) {
                    store.memos.remove(me.id + ":" + friend.id);
                } else {
                    store.memos.put(me.id + ":" + friend.id, memo);
                }
                return Reply.ok(memo);
            }
        });
    }
}
