/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The message lists of the message center: pm/status/interactRecord/msgs/list and /read (the
 * likes, comments and replies others left for the user, read from MomentRoutes; unread ones, or
 * the whole history by cursor), pm/update/tmsgs and tmsg_read (the transaction helper: bids on
 * the user's transactions and the deal states of those the user was chosen for, read from the
 * Store's transactions), and the links of 票友助手 messages (which screen a message opens). */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageRoutes implements Routes {

    /** InteractMessageListResult.Data's act: what the other user did. */
    static final int ACT_LIKE = 1;
    static final int ACT_COMMENT = 2;
    static final int ACT_REPLY = 3;
    /** InteractMessageListResult.Data's objectType of a feed (InteractMessageAdapter opens its detail). */
    static final int OBJECT_FEED = 10;
    /** TransactionHelperResult.Data's type: a bid on my transaction, or a deal state I was chosen for. */
    static final int TMSG_BID = 1;
    static final int TMSG_DEAL = 2;

    private final BackendServer server;
    private final Store store;
    /** Interaction (comment) ids each user has read. */
    private final Map<Integer, Set<String>> readInteractions = new HashMap<>();
    /** Transaction-helper message ids each user has read. */
    private final Map<Integer, Set<String>> readTmsgs = new HashMap<>();
    /** When a deal state was first listed ("<tid>_<status>"), as its message's time. */
    private final Map<String, Long> dealStamps = new HashMap<>();
    /** 票友助手 message id → {redirect, oID, h5URL} (addHelperMessage with a link). */
    private final Map<Integer, Object[]> helperLinks = new HashMap<>();

    MessageRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "status/interactRecord/msgs/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<MomentRoutes.Comment> all = interactions(me.id);
                int psize = Math.max(1, r.intParam("psize", 20));
                if ("history".equals(r.text("type"))) {
                    return history(all, r.text("pageCursor"), psize);
                }
                List<Object> data = new ArrayList<>();
                for (MomentRoutes.Comment c : unread(me.id, all)) {
                    if (data.size() < psize) {
                        data.add(interactJson(c, me.id));
                    }
                }
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "status/interactRecord/read", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<MomentRoutes.Comment> all = interactions(me.id);
                Set<String> read = readSet(readInteractions, me.id);
                if ("all".equals(r.text("readType"))) {
                    for (MomentRoutes.Comment c : all) {
                        read.add(c.id);
                    }
                } else {
                    String id = r.text("msgId");
                    if (find(all, id) == null) {
                        throw new ApiException("消息不存在");
                    }
                    read.add(id);
                }
                store.setInteractUnread(me.id, unread(me.id, all).size());
                return Reply.ok();
            }
        });
        router.add(Router.PM + "update/tmsgs", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> m : FriendRoutes.page(transactionMessages(me.id), r)) {
                    data.add(m);
                }
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "update/tmsg_read", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String id = r.text("msgid");
                for (Map<String, Object> m : transactionMessages(me.id)) {
                    if (m.get("id").equals(id)) {
                        readSet(readTmsgs, me.id).add(id);
                        return Reply.ok();
                    }
                }
                throw new ApiException("消息不存在");
            }
        });
    }

    // ================================================================ interactions

    /** What others left for uid on the circle, newest first. */
    private List<MomentRoutes.Comment> interactions(int uid) {
        List<MomentRoutes.Comment> list = server.area(MomentRoutes.class).interactionsFor(uid);
        list.sort(new Comparator<MomentRoutes.Comment>() {
            @Override
            public int compare(MomentRoutes.Comment a, MomentRoutes.Comment b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        return list;
    }

    private List<MomentRoutes.Comment> unread(int uid, List<MomentRoutes.Comment> all) {
        Set<String> read = readSet(readInteractions, uid);
        List<MomentRoutes.Comment> list = new ArrayList<>();
        for (MomentRoutes.Comment c : all) {
            if (!read.contains(c.id)) {
                list.add(c);
            }
        }
        return list;
    }

    /** InteractHistoryMessageListResult: the page after the cursor (the last id of the page before). */
    private Reply history(List<MomentRoutes.Comment> all, String cursor, int psize) {
        int from = 0;
        if (!cursor.isEmpty()) {
            MomentRoutes.Comment last = find(all, cursor);
            from = last == null ? all.size() : all.indexOf(last) + 1;
        }
        List<Object> record = new ArrayList<>();
        String next = cursor;
        for (int i = from; i < all.size() && record.size() < psize; i++) {
            record.add(interactJson(all.get(i), 0));
            next = all.get(i).id;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("record", record);
        data.put("pageCursor", next);
        return Reply.ok(data);
    }

    private Map<String, Object> interactJson(MomentRoutes.Comment c, int uid) {
        User from = store.user(c.fromUid);
        String name = from == null ? "" : from.realName;
        int act = c.tip ? ACT_LIKE : c.isReply ? ACT_REPLY : ACT_COMMENT;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("time", c.createTime);
        json.put("objectType", OBJECT_FEED);
        json.put("act", act);
        json.put("msgId", Long.parseLong(c.id));
        json.put("channel", 0);
        json.put("info", act == ACT_LIKE ? name + " 赞了你的动态"
                : act == ACT_REPLY ? name + " 回复了你：" + c.content : name + " 评论了你的动态：" + c.content);
        json.put("fromUid", c.fromUid);
        json.put("fromUserProfile", from == null ? null : from.profile);
        json.put("objectId", c.statusId);
        return json;
    }

    private static MomentRoutes.Comment find(List<MomentRoutes.Comment> list, String id) {
        for (MomentRoutes.Comment c : list) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    // ================================================================ transaction helper

    /** Bids others made on uid's transactions, and the deal states of those uid was chosen for; newest first. */
    private List<Map<String, Object>> transactionMessages(int uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        Set<String> read = readSet(readTmsgs, uid);
        for (Trade trade : store.tradesNewestFirst()) {
            if (trade.removed) {
                continue;
            }
            if (trade.owner == uid) {
                for (Trade.Bid bid : trade.bids) {
                    User bidder = store.user(bid.bidder);
                    String text = (bidder == null ? "" : bidder.realName) + " 接了你的甩单"
                            + (bid.comment == null || bid.comment.isEmpty() ? "" : "：" + bid.comment);
                    list.add(tmsg("b" + trade.id + "_" + bid.bidder + "_" + bid.time, TMSG_BID, bid.bidder,
                            text, trade, bid.time, read));
                }
            }
            String state = trade.status == Trade.STATUS_TRANSACTING ? "出票人选择了与你合作"
                    : trade.status == Trade.STATUS_SUCCESS ? "交易已成功"
                    : trade.status == Trade.STATUS_FAILURE ? "交易已取消" : null;
            if (trade.dealer == uid && state != null) {
                String key = trade.id + "_" + trade.status;
                if (!dealStamps.containsKey(key)) {
                    dealStamps.put(key, store.now());
                }
                list.add(tmsg("s" + key, TMSG_DEAL, trade.owner, state, trade, dealStamps.get(key), read));
            }
        }
        list.sort(new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get("time"), (Long) a.get("time"));
            }
        });
        return list;
    }

    private static Map<String, Object> tmsg(String id, int type, int sender, String message, Trade trade,
                                            long time, Set<String> read) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", id);
        json.put("type", type);
        json.put("sender", sender);
        json.put("message", message);
        json.put("tid", trade.tid());
        json.put("read", read.contains(id) ? 1 : 0);
        json.put("time", time);
        return json;
    }

    private static Set<String> readSet(Map<Integer, Set<String>> sets, int uid) {
        Set<String> set = sets.get(uid);
        if (set == null) {
            set = new HashSet<>();
            sets.put(uid, set);
        }
        return set;
    }

    // ================================================================ 票友助手 links

    /** {redirect, oID, h5URL} of a 票友助手 message (pm/update/broadcasts); none: {0, null, null}. */
    Object[] helperLink(int messageId) {
        Object[] link = helperLinks.get(messageId);
        return link == null ? new Object[]{0, null, null} : link;
    }

    /**
     * Stand-in only: a 票友助手 message for uid that opens a screen, pushed to uid (pm/msg/latest):
     * redirect is a code of the app's HelperMessage.Redirect, objectId what it opens (a tid, uid,
     * …), h5Url a page's link.
     */
    public void addHelperMessage(int uid, String title, String info, int redirect, String objectId, String h5Url) {
        synchronized (store) {
            int id = server.area(ChatRoutes.class).addHelperMessage(uid, title, info);
            helperLinks.put(id, new Object[]{redirect, objectId, h5Url});
            // pushed as the server does (pm/msg/latest), counting the 票友助手 messages not yet seen
            int count = 1;
            for (Store.PushedMessage pushed : store.pushedMessages(uid)) {
                if ("票友助手".equals(pushed.type)) {
                    count++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", count);
            store.pushMessage(uid, "票友助手", info, 1, data);
        }
    }
}
