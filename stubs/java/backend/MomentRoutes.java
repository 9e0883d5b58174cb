/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The circle ("status") area of net/api/MomentApi: publish (chat, offer table, inquiry, ad), the
 * regional or friends' list with a time cursor, keywords, province and labels (the feed types; a
 * column listed with its own fields), a user's feeds (with the news shared by pm/status/share_news),
 * hot circles, delete,
 * likes, comments and replies with their likes, reward orders (placed unpaid, as the cashier's
 * stand-in answers; an order settled as paid marks the feed rewarded), the posting ban check, reports, and pm/status/interactRecord/act (the
 * count of the likes and comments others left on the user's feeds since it last read them). */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MomentRoutes implements Routes {

    /** A feed (MomentResult) or a column's feed item; comments are kept alike for both. */
    static class Status {
        String id;
        int uid;
        String type;
        String text;
        String images;
        String priceFormat;
        String staypoint;
        String remark;
        String province;
        long time;
        int views;
        boolean removed;
        final Set<Integer> voters = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    /** A comment or a reply (CommentResult). */
    static class Comment {
        String id;
        String statusId;
        int fromUid;
        int toUid;
        String relateId;
        int relateType;
        String content;
        long createTime;
        boolean isReply;
        /** A like shown among the comments. */
        boolean tip;
        boolean removed;
        final Set<Integer> voters = new LinkedHashSet<>();
    }

    /** A reward order: paid once the wallet area settles it. */
    public static class RewardOrder {
        public final String orderId;
        public final String targetId;
        public final int fromUid;
        public final int toUid;
        public final long price;
        boolean paid;

        RewardOrder(String orderId, String targetId, int fromUid, int toUid, long price) {
            this.orderId = orderId;
            this.targetId = targetId;
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.price = price;
        }
    }

    private final BackendServer server;
    private final Store store;
    private final Map<String, Status> statuses = new LinkedHashMap<>();
    final List<RewardOrder> rewardOrders = new ArrayList<>();
    private final Map<Integer, String[]> forbidden = new HashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    private long lastTime;

    MomentRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "status/interactRecord/act", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("msgSum", store.interactUnread(me.id));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "status/publish", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return publish(store.requireUser(r), r);
            }
        });
        router.add(Router.PM + "status/list/v4", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return list(store.optionalUser(r), r);
            }
        });
        router.add(Router.PM + "status/user", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.optionalUser(r);
                int uid = r.intParam("uid", 0);
                List<Status> mine = new ArrayList<>();
                for (Status s : newestFirst()) {
                    if (s.uid == uid) {
                        mine.add(s);
                    }
                }
                return Reply.ok(page(mine, me, r.intParam("page", 1), r.intParam("psize", 20)));
            }
        });
        router.add(Router.PM + "status/hotCircle", new Route() {
            @Override
            public Object handle(Request r) {
                return hotCircle();
            }
        });
        router.add(Router.PM + "status/delete", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Status s = status(r.text("statusID"));
                if (s.uid != me.id) {
                    throw new ApiException("无权删除该动态");
                }
                s.removed = true;
                return Reply.ok();
            }
        });
        router.add(Router.PM + "status/vote", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                return vote(status(r.text("statusID")), me);
            }
        });
        router.add(Router.PM + "status/reply/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.optionalUser(r);
                Status s = status(r.text("statusId"));
                s.views++;
                Map<String, Object> data = commentPage(s, me, r.text("lastTime"), r.intParam("page", 1),
                        r.intParam("psize", 20));
                data.put("status", toJson(s, me));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "status/reply/save", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                return comment(status(r.text("statusId")), me, r);
            }
        });
        router.add(Router.PM + "status/reply/del", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                return deleteComment(status(r.text("statusId")), me, r.text("replyId"));
            }
        });
        router.add(Router.PM + "status/reply/vote", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                voteComment(status(r.text("statusId")), me, r.text("replyId"));
                return Reply.ok();
            }
        });
        router.add(Router.PM + "status/reward/placeOrder", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Status s = status(r.text("statusId"));
                return placeRewardOrder(me, s.id, s.uid, r);
            }
        });
        router.add(Router.PM + "usr/isforbidden", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String[] ban = forbidden.get(me.id);
                Map<String, Object> data = new LinkedHashMap<>();
                long rest = ban == null ? 0 : Long.parseLong(ban[1]) - store.now();
                data.put("isForbidden", rest > 0);
                data.put("RestForbiddenTime", (int) Math.max(0, rest));
                data.put("info", ban == null ? "" : ban[0]);
                data.put("ForbiddenTime", ban == null ? "" : Store.formatTime(Long.parseLong(ban[1])));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "complaint/status/commit", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Status s = status(r.text("statusID"));
                if (r.text("item").isEmpty()) {
                    throw new ApiException("请选择举报原因");
                }
                Map<String, String> report = new LinkedHashMap<>();
                report.put("reporter", String.valueOf(me.id));
                report.put("statusID", s.id);
                report.put("reportedUID", String.valueOf(s.uid));
                report.put("item", r.text("item"));
                reports.add(report);
                return Reply.ok();
            }
        });
    }

    // ================================================================ feeds

    private Reply publish(User me, Request r) throws ApiException {
        String type = r.text("type");
        Status s = new Status();
        s.type = type.isEmpty() ? "动态" : type;
        s.text = r.text("text");
        s.images = r.text("images");
        s.priceFormat = r.text("priceformat");
        s.staypoint = r.text("staypoint");
        s.remark = r.text("remark");
        if (s.type.equals("报价") && !r.has("text")) {
            if (s.priceFormat.isEmpty()) {
                throw new ApiException("报价不能为空");
            }
        } else if (s.text.trim().isEmpty()) {
            throw new ApiException("请输入要发送的内容");
        }
        if (forbiddenNow(me.id)) {
            throw new ApiException(forbidden.get(me.id)[0]);
        }
        s.province = me.servProv == null ? "" : me.servProv;
        add(me.id, s);
        return Reply.ok(toJson(s, me));
    }

    /** Stores s as uid's newest item (each item gets its own millisecond, the list cursor's unit). */
    Status add(int uid, Status s) {
        s.id = String.valueOf(store.nextId());
        s.uid = uid;
        s.time = Math.max(store.now(), lastTime + 1);
        lastTime = s.time;
        statuses.put(s.id, s);
        return s;
    }

    private boolean forbiddenNow(int uid) {
        String[] ban = forbidden.get(uid);
        return ban != null && Long.parseLong(ban[1]) > store.now();
    }

    /**
     * type=region, or friend (the viewer's own and its friends' feeds): page and psize, lastTime (the last
     * item's time of the page before), contentkws "a|b", province, labels "a|b" (the feed types listed).
     */
    private Reply list(User me, Request r) {
        boolean friends = r.text("type").equals("friend");
        List<String> labels = Arrays.asList(r.text("labels").split("\\|"));
        String province = r.text("province");
        String[] keywords = r.text("contentkws").isEmpty() ? new String[0] : r.text("contentkws").split("\\|");
        long before = parseLong(r.text("lastTime"));
        List<Status> found = new ArrayList<>();
        for (Status s : newestFirst()) {
            if (!province.isEmpty() && !province.equals(s.province)) {
                continue;
            }
            if (friends && (me == null || s.uid != me.id && !store.isFriend(me.id, s.uid))) {
                continue;
            }
            // the app posts a 闲聊 as 动态 (NewFeedPresenter)
            if (!r.text("labels").isEmpty() && !labels.contains("动态".equals(s.type) ? "闲聊" : s.type)) {
                continue;
            }
            if (keywords.length > 0 && !containsAny(s, keywords)) {
                continue;
            }
            if (before > 0 && s.time >= before) {
                continue;
            }
            found.add(s);
        }
        int page = before > 0 ? 1 : r.intParam("page", 1);
        return Reply.ok(page(found, me, page, r.intParam("psize", 20)));
    }

    private static boolean containsAny(Status s, String[] keywords) {
        String all = s.text + " " + s.remark + " " + s.priceFormat;
        for (String k : keywords) {
            if (!k.isEmpty() && all.contains(k)) {
                return true;
            }
        }
        return false;
    }

    private List<Object> page(List<Status> all, User viewer, int page, int psize) {
        List<Object> list = new ArrayList<>();
        int size = Math.max(1, psize);
        for (int i = (Math.max(1, page) - 1) * size; i < all.size() && list.size() < size; i++) {
            Status s = all.get(i);
            list.add(s instanceof ColumnRoutes.Column ? server.area(ColumnRoutes.class).json((ColumnRoutes.Column) s, viewer)
                    : toJson(s, viewer));
        }
        return list;
    }

    private List<Status> newestFirst() {
        List<Status> list = new ArrayList<>();
        for (Status s : statuses.values()) {
            if (!s.removed) {
                list.add(s);
            }
        }
        list.sort(new Comparator<Status>() {
            @Override
            public int compare(Status a, Status b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    /** The provinces with feeds, most feeds first, and their most active authors (at most 8). */
    private Reply hotCircle() {
        final Map<String, Integer> provinces = new LinkedHashMap<>();
        final Map<Integer, Integer> authors = new LinkedHashMap<>();
        for (Status s : newestFirst()) {
            if (!s.province.isEmpty()) {
                provinces.merge(s.province, 1, Integer::sum);
            }
            authors.merge(s.uid, 1, Integer::sum);
        }
        List<String> hotProv = new ArrayList<>(provinces.keySet());
        hotProv.sort((a, b) -> provinces.get(b) - provinces.get(a));
        List<Integer> uids = new ArrayList<>(authors.keySet());
        uids.sort((a, b) -> authors.get(b) - authors.get(a));
        List<Object> hotUser = new ArrayList<>();
        for (int uid : uids.subList(0, Math.min(8, uids.size()))) {
            User u = store.user(uid);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", u.id);
            json.put("realName", u.realName);
            json.put("profile", u.profile);
            hotUser.add(json);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hotUser", hotUser);
        data.put("hotProv", hotProv);
        return Reply.ok(data);
    }

    Status status(String id) throws ApiException {
        Status s = statuses.get(id);
        if (s == null || s.removed) {
            throw new ApiException("该动态已被删除");
        }
        return s;
    }

    Map<String, Object> toJson(Status s, User viewer) {
        int me = viewer == null ? 0 : viewer.id;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("sid", s.id);
        json.put("uid", s.uid);
        json.put("text", s.text);
        json.put("images", s.images.isEmpty() ? null : s.images);
        json.put("time", s.time);
        json.put("illegal", 0);
        json.put("views", s.views);
        json.put("thumbs", s.voters.size());
        json.put("priceFormat", s.priceFormat.isEmpty() ? null : s.priceFormat);
        json.put("staypoint", s.staypoint.isEmpty() ? null : s.staypoint);
        json.put("type", s.type);
        json.put("remark", s.remark);
        json.put("voteAuth", !s.voters.contains(me));
        json.put("rewardAuth", !rewardedPaid(s.id, me));
        Map<String, Object> sender = new LinkedHashMap<>();
        User author = store.user(s.uid);
        Map<String, Object> info = author.toJson(store, me);
        sender.put("authCode", info.get("authCode"));
        sender.put("userInfo", info);
        json.put("sender", sender);
        json.put("attach", attach(s));
        return json;
    }

    private boolean rewardedPaid(String targetId, int uid) {
        for (RewardOrder o : rewardOrders) {
            if (o.paid && o.fromUid == uid && o.targetId.equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    /** InteractUserResult: the users who liked or commented, the latest first. */
    Map<String, Object> attach(Status s) {
        Set<Integer> uids = new LinkedHashSet<>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            if (!s.comments.get(i).removed && !s.comments.get(i).tip) {
                uids.add(s.comments.get(i).fromUid);
            }
        }
        List<Integer> voters = new ArrayList<>(s.voters);
        for (int i = voters.size() - 1; i >= 0; i--) {
            uids.add(voters.get(i));
        }
        List<Object> users = new ArrayList<>();
        for (int uid : uids) {
            User u = store.user(uid);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("uid", u.id);
            json.put("realName", u.realName);
            json.put("profile", u.profile);
            users.add(json);
        }
        Map<String, Object> attach = new LinkedHashMap<>();
        attach.put("count", users.size());
        attach.put("users", users);
        return attach;
    }

    /**
     * Likes s, or takes the like back when me already liked it. A like is also a tip among the
     * comments ("tips": shown, not answerable), answered as the reply; taking it back removes it.
     */
    Reply vote(Status s, User me) {
        Comment tip = null;
        for (Comment c : s.comments) {
            if (c.tip && !c.removed && c.fromUid == me.id) {
                tip = c;
            }
        }
        if (s.voters.remove(me.id)) {
            if (tip != null) {
                tip.removed = true;
            }
        } else {
            s.voters.add(me.id);
            tip = newComment(s, me, s.id, s.uid, "赞了一下");
            tip.tip = true;
            if (s.uid != me.id) {
                store.addInteractUnread(s.uid);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reply", tip == null ? null : toJson(tip, me));
        data.put("attach", attach(s));
        return Reply.ok(data);
    }

    private Comment newComment(Status s, User me, String relateId, int toUid, String content) {
        Comment c = new Comment();
        c.id = String.valueOf(store.nextId());
        c.statusId = s.id;
        c.fromUid = me.id;
        c.relateId = relateId;
        c.toUid = toUid;
        c.content = content;
        long last = s.comments.isEmpty() ? 0 : s.comments.get(s.comments.size() - 1).createTime;
        c.createTime = Math.max(store.now(), last + 1);
        s.comments.add(c);
        return c;
    }

    // ================================================================ comments

    /** The newest first; lastTime (the last comment's time of the page before) or page. */
    Map<String, Object> commentPage(Status s, User viewer, String lastTime, int page, int psize) {
        long before = parseLong(lastTime);
        List<Comment> found = new ArrayList<>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            Comment c = s.comments.get(i);
            if (!c.removed && (before <= 0 || c.createTime < before)) {
                found.add(c);
            }
        }
        int size = Math.max(1, psize);
        List<Object> replys = new ArrayList<>();
        for (int i = before > 0 ? 0 : (Math.max(1, page) - 1) * size; i < found.size() && replys.size() < size; i++) {
            replys.add(toJson(found.get(i), viewer));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("replys", replys);
        return data;
    }

    /** relateId: the comment replied to, or the item itself (its id, or ""); toUid: whom it answers. */
    Reply comment(Status s, User me, Request r) throws ApiException {
        String content = r.text("content");
        if (content.trim().isEmpty()) {
            throw new ApiException("请输入评论内容");
        }
        if (forbiddenNow(me.id)) {
            throw new ApiException(forbidden.get(me.id)[0]);
        }
        String relateId = r.text("relateId");
        boolean isReply = !isItem(s, relateId);
        if (isReply && comment(s, relateId) == null) {
            throw new ApiException("该评论已被删除");
        }
        int toUid = r.intParam("toUid", s.uid);
        Comment c = newComment(s, me, relateId, store.user(toUid) == null ? s.uid : toUid, content);
        c.relateType = r.intParam("relateType", 0);
        c.isReply = isReply;
        if (c.toUid != me.id) {
            store.addInteractUnread(c.toUid);
        }
        return commentReply(s, c, me);
    }

    Reply deleteComment(Status s, User me, String replyId) throws ApiException {
        Comment c = comment(s, replyId);
        if (c == null || c.tip) {
            throw new ApiException("该评论已被删除");
        }
        if (c.fromUid != me.id && s.uid != me.id) {
            throw new ApiException("无权删除该评论");
        }
        c.removed = true;
        return commentReply(s, c, me);
    }

    void voteComment(Status s, User me, String replyId) throws ApiException {
        Comment c = comment(s, replyId);
        if (c == null || c.tip) {
            throw new ApiException("该评论已被删除");
        }
        if (!c.voters.remove(me.id)) {
            c.voters.add(me.id);
        }
    }

    private Reply commentReply(Status s, Comment c, User me) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reply", toJson(c, me));
        data.put("attach", attach(s));
        return Reply.ok(data);
    }

    private static boolean isItem(Status s, String relateId) {
        return relateId.isEmpty() || relateId.equals(s.id);
    }

    private static Comment comment(Status s, String id) {
        for (Comment c : s.comments) {
            if (c.id.equals(id) && !c.removed) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> toJson(Comment c, User viewer) {
        User from = store.user(c.fromUid);
        User to = store.user(c.toUid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("replyId", c.id);
        json.put("replyType", c.tip ? "tips" : "reply");
        json.put("relateId", c.relateId);
        json.put("relateType", String.valueOf(c.relateType));
        json.put("fromUid", c.fromUid);
        json.put("fromUserProfile", from.profile);
        json.put("fromRealName", from.realName);
        json.put("content", c.content);
        json.put("createTime", c.createTime);
        json.put("voteAuth", viewer == null || !c.voters.contains(viewer.id));
        json.put("votes", c.voters.size());
        json.put("toRealName", !c.isReply || to == null ? null : to.realName);
        json.put("toUid", c.toUid);
        json.put("statusId", c.statusId);
        return json;
    }

    // ================================================================ rewards

    /** price in fen (the reward dialog's amounts), to the author of the item; placed unpaid. */
    Reply placeRewardOrder(User me, String targetId, int author, Request r) throws ApiException {
        long price = parseLong(r.text("price"));
        if (price <= 0) {
            throw new ApiException("请选择赞赏金额");
        }
        if (author == me.id) {
            throw new ApiException("不能赞赏自己哦...");
        }
        // placed with the wallet area, so that the cashier knows it
        String orderNo = server.area(WalletRoutes.class).newOrder(me.id, price, "红包", String.valueOf(author), author).orderNo;
        RewardOrder order = new RewardOrder(orderNo, targetId, me.id, author, price);
        rewardOrders.add(order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.orderId);
        data.put("amount", order.price);
        return Reply.ok(data);
    }

    // ================================================================ stand-in only

    /** Stand-in only: the reward orders placed so far. */
    public List<RewardOrder> rewardOrders() {
        synchronized (store) {
            return new ArrayList<>(rewardOrders);
        }
    }

    /** Stand-in only: bars uid from posting for the next millis, with the reason the app shows. */
    public void forbid(int uid, String reason, long millis) {
        synchronized (store) {
            forbidden.put(uid, new String[]{reason, String.valueOf(store.now() + millis)});
        }
    }

    /** Stand-in only: the texts of the comments on a feed still shown, oldest first. */
    public List<String> comments(String statusId) {
        synchronized (store) {
            List<String> texts = new ArrayList<>();
            Status s = statuses.get(statusId);
            for (Comment c : s == null ? new ArrayList<Comment>() : s.comments) {
                if (!c.removed && !c.tip) {
                    texts.add(c.content);
                }
            }
            return texts;
        }
    }

    /** Stand-in only: the feeds still shown, newest first, as "<id> <type> <text>". */
    public List<String> feeds() {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            for (Status s : newestFirst()) {
                list.add(s.id + " " + s.type + " " + s.text);
            }
            return list;
        }
    }

    static long parseLong(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The likes, comments and replies others left for uid on the circle (MessageRoutes lists them). */
    List<Comment> interactionsFor(int uid) {
        List<Comment> list = new ArrayList<>();
        for (Status s : statuses.values()) {
            for (Comment c : s.comments) {
                if (!s.removed && !c.removed && c.toUid == uid && c.fromUid != uid) {
                    list.add(c);
                }
            }
        }
        return list;
    }
}
