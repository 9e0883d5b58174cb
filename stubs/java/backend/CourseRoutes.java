/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The college area of net/api/CourseApi: the course list (pm/lecture/list, newest first, paged by
 * the createTime cursor lastTime), one course (pm/lecture/detail, counts a view), the courses a
 * user bought (pm/lecture/purchased), course orders (pm/lecture/placeOrder), the annual card
 * (pm/lecture/vip/detail, vip/placeOrder), course comments (pm/lecture/reply/list, reply/save; a
 * course's like and comment delete come by pm/column/vote and reply/del, which ColumnRoutes hands
 * here) and watch time (pm/stat/lecture/tp). A live is a course too (ColumnRoutes makes it), listed
 * while on air. Orders are placed and stay unpaid (payment is a billing service that answers
 * unpaid); a paid one (reported by test code alone) makes, once settled by the wallet area, the
 * course bought or the card held. A bought
 * paid course's video URL is sealed as CipherUtils.convertVideoUrl opens it: AES/CBC/PKCS5 under a
 * fresh key and IV, the IV + key encrypted with the server's private RSA key (the public one is the
 * libmimi stand-in's). */
package backend;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CourseRoutes implements Routes {

    /** An order placed for a course or the annual card; paid once the wallet area settles it. */
    public static class Order {
        public final String orderId;
        public final int uid;
        public final String item;
        public final long amount;
        boolean paid;

        Order(String orderId, int uid, String item, long amount) {
            this.orderId = orderId;
            this.uid = uid;
            this.item = item;
            this.amount = amount;
        }
    }

    /** The one annual card on sale (none until setAnnualCard). */
    static class AnnualCard {
        String id;
        String title;
        String desc;
        String durationDesc;
        long price;
        long days;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Store store;
    final List<Order> orders = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> replies = new HashMap<>();
    private final Map<String, Long> watchTime = new HashMap<>();
    final Map<Integer, long[]> cardTerms = new HashMap<>();
    AnnualCard card;
    private final BackendServer server;

    CourseRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "lecture/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User viewer = store.optionalUser(r);
                long lastTime = (long) r.doubleParam("lastTime", 0);
                int psize = Math.max(1, r.intParam("psize", 20));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Course course : newestFirst()) {
                    // a live is listed while it is on air (the list is refreshed when one ends)
                    boolean ended = Course.LIVE.equals(course.type) && !course.living;
                    if (!ended && list.size() < psize && (lastTime == 0 || course.createTime < lastTime)) {
                        list.add(course.toJson(store, viewer == null ? 0 : viewer.id));
                    }
                }
                return Reply.ok(list);
            }
        });
        router.add(Router.PM + "lecture/purchased", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                int page = Math.max(1, r.intParam("page", 1));
                int psize = Math.max(1, r.intParam("psize", 20));
                List<Course> bought = new ArrayList<>();
                for (Course course : newestFirst()) {
                    if (course.buyers.contains(me.id)) {
                        bought.add(course);
                    }
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = (page - 1) * psize; i < Math.min(bought.size(), page * psize); i++) {
                    list.add(bought.get(i).toJson(store, me.id));
                }
                return Reply.ok(list);
            }
        });
        router.add(Router.PM + "lecture/detail", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Course course = store.courses.get(r.text("columnId"));
                if (course == null) {
                    throw new ApiException("课程不存在");
                }
                User viewer = store.optionalUser(r);
                course.views++;
                return Reply.ok(course.toJson(store, viewer == null ? 0 : viewer.id));
            }
        });
        router.add(Router.PM + "lecture/placeOrder", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Course course = store.courses.get(r.text("columnId"));
                if (course == null) {
                    throw new ApiException("课程不存在");
                }
                if (course.mayWatchAll(me.id)) {
                    throw new ApiException(course.price == 0 ? "免费课程无需购买" : "您已购买该课程");
                }
                return orderReply(newOrder(me.id, "lecture:" + course.id, course.price));
            }
        });
        router.add(Router.PM + "lecture/vip/detail", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                if (card == null) {
                    throw new ApiException("没有可用的年卡");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", card.id);
                data.put("title", card.title);
                data.put("desc", card.desc);
                data.put("durationDesc", card.durationDesc);
                data.put("price", card.price);
                data.put("hasVipCard", store.lectureCardHolders.contains(me.id));
                long[] term = cardTerms.get(me.id);
                data.put("startDate", term == null ? "" : Store.formatTime(term[0]).substring(0, 10));
                data.put("endDate", term == null ? "" : Store.formatTime(term[1]).substring(0, 10));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "lecture/vip/placeOrder", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                if (card == null || !card.id.equals(r.text("cardId"))) {
                    throw new ApiException("年卡不存在");
                }
                return orderReply(newOrder(me.id, "vipcard:" + card.id, card.price));
            }
        });
        router.add(Router.PM + "lecture/reply/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                store.requireUser(r);
                Course course = course(r.text("columnId"));
                long lastTime = (long) r.doubleParam("lastTime", 0);
                int psize = Math.max(1, r.intParam("psize", 20));
                List<Map<String, Object>> list = new ArrayList<>();
                List<Map<String, Object>> all = replies(course.id);
                // newest first, older than the cursor
                for (int i = all.size() - 1; i >= 0 && list.size() < psize; i--) {
                    Map<String, Object> reply = all.get(i);
                    if (lastTime == 0 || (Long) reply.get("createTime") < lastTime) {
                        list.add(reply);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("replys", list);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "lecture/reply/save", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                // a live column's chat (LiveChatPresenter) saves its messages here under the column's id
                String statusId = server.area(ColumnRoutes.class).find(r.text("statusId")) != null
                        ? r.text("statusId") : course(r.text("statusId")).id;
                String content = r.text("content");
                if (content.isEmpty()) {
                    throw new ApiException("评论内容不能为空");
                }
                Map<String, Object> reply = newReply(statusId, "reply", r.text("relateId"), me,
                        store.user(r.intParam("toUid", 0)), content);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("reply", reply);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "stat/lecture/tp", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Course course = course(r.text("columnId"));
                long length = (long) r.doubleParam("tpLength", -1);
                if (length < 0) {
                    throw new ApiException("参数错误");
                }
                String key = me.id + ":" + course.id;
                Long before = watchTime.get(key);
                watchTime.put(key, (before == null ? 0 : before) + length);
                return Reply.ok();
            }
        });
        registerGroups(router);
    }

    private Course course(String id) throws ApiException {
        Course course = store.courses.get(id);
        if (course == null) {
            throw new ApiException("课程不存在");
        }
        return course;
    }

    /** A comment (replyType "reply") or a like's tip ("tips") of me on statusId, stored last. */
    private Map<String, Object> newReply(String statusId, String replyType, String relateId, User me, User to, String content) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("replyId", String.valueOf(store.nextId()));
        reply.put("replyType", replyType);
        reply.put("relateId", relateId);
        reply.put("statusId", statusId);
        reply.put("fromUid", me.id);
        reply.put("fromUserProfile", me.profile);
        reply.put("fromRealName", me.realName);
        reply.put("content", content);
        reply.put("toUid", to == null ? 0 : to.id);
        reply.put("toRealName", to == null ? null : to.realName);
        reply.put("createTime", store.now());
        reply.put("voteAuth", true);
        reply.put("votes", 0);
        replies(statusId).add(reply);
        return reply;
    }

    /**
     * pm/column/vote for a course (FeedLikeView): likes it, or takes the like back when me already
     * liked it. A like is a tip among the course's comments, answered as the reply; taking it back
     * removes it (the app takes it off its list by that reply's id).
     */
    Reply vote(Course course, User me) {
        Map<String, Object> tip = null;
        for (Map<String, Object> reply : replies(course.id)) {
            if ("tips".equals(reply.get("replyType")) && reply.get("fromUid").equals(me.id)) {
                tip = reply;
            }
        }
        if (course.likers.remove(me.id)) {
            replies(course.id).remove(tip);
        } else {
            course.likers.add(me.id);
            tip = newReply(course.id, "tips", course.id, me, store.user(course.publisher), "赞了一下");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reply", tip);
        return Reply.ok(data);
    }

    /** pm/column/reply/del for a course (CourseInteractPresenter): its writer or the course's publisher removes a comment. */
    Reply deleteReply(Course course, User me, String replyId) throws ApiException {
        Map<String, Object> found = null;
        for (Map<String, Object> reply : replies(course.id)) {
            if (reply.get("replyId").equals(replyId) && "reply".equals(reply.get("replyType"))) {
                found = reply;
            }
        }
        if (found == null) {
            throw new ApiException("该评论已被删除");
        }
        if (!found.get("fromUid").equals(me.id) && course.publisher != me.id) {
            throw new ApiException("无权删除该评论");
        }
        replies(course.id).remove(found);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reply", found);
        return Reply.ok(data);
    }

    private List<Map<String, Object>> replies(String courseId) {
        List<Map<String, Object>> list = replies.get(courseId);
        if (list == null) {
            list = new ArrayList<>();
            replies.put(courseId, list);
        }
        return list;
    }

    private List<Course> newestFirst() {
        List<Course> list = new ArrayList<>();
        for (Course course : store.courses.values()) {
            list.add(0, course);
        }
        return list;
    }

    private Order newOrder(int uid, String item, long amount) {
        // placed with the wallet area, so that the cashier knows it
        String orderNo = server.area(WalletRoutes.class).newOrder(uid, amount, "课程", item, 0).orderNo;
        Order order = new Order(orderNo, uid, item, amount);
        orders.add(order);
        return order;
    }

    private static Reply orderReply(Order order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.orderId);
        data.put("amount", order.amount);
        return Reply.ok(data);
    }

    /** {aeskey, fullUrlEncrypt} of url, URL-safe Base64 without padding, as CipherUtils reads them. */
    static String[] seal(String url) {
        try {
            byte[] ivAndKey = new byte[32];
            RANDOM.nextBytes(ivAndKey);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ivAndKey, 16, 16, "AES"),
                    new IvParameterSpec(ivAndKey, 0, 16));
            byte[] sealedUrl = aes.doFinal(url.getBytes(UTF8));
            Cipher rsa = Cipher.getInstance(TokenService.RSA_SUIT);
            rsa.init(Cipher.ENCRYPT_MODE, ServerKeys.get().privateKey);
            byte[] sealedKey = rsa.doFinal(ivAndKey);
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            return new String[]{b64.encodeToString(sealedKey), b64.encodeToString(sealedUrl)};
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ stand-in only (tests)

    /** Stand-in only: adds a section of lengthMillis to a video course; returns the section's id. */
    public String addSection(String courseId, String desc, long lengthMillis) {
        synchronized (store) {
            Course course = store.courses.get(courseId);
            String id = courseId + "-" + (course.sections.size() + 1);
            course.sections.add(new Course.Section(id, desc, lengthMillis));
            return id;
        }
    }

    /** Stand-in only: the course's own video length (ms), trial (s) and chat groups ("id1,id2"). */
    public void setVideo(String courseId, long lengthMillis, int freeSeconds, String groupIds) {
        synchronized (store) {
            Course course = store.courses.get(courseId);
            course.videoLength = lengthMillis;
            course.videoFreeLength = freeSeconds;
            course.groupIds = groupIds;
        }
    }

    /** Stand-in only: the HTML text of an article course. */
    public void setArticle(String courseId, String html) {
        synchronized (store) {
            store.courses.get(courseId).article = html;
        }
    }

    /** Stand-in only: puts an annual card on sale; returns its id. */
    public String setAnnualCard(String title, String desc, String durationDesc, long price, long days) {
        synchronized (store) {
            card = new AnnualCard();
            card.id = String.valueOf(store.nextId());
            card.title = title;
            card.desc = desc;
            card.durationDesc = durationDesc;
            card.price = price;
            card.days = days;
            return card.id;
        }
    }

    /** Stand-in only: the orders placed so far, oldest first. */
    public List<Order> orders() {
        synchronized (store) {
            return new ArrayList<>(orders);
        }
    }

    /** Stand-in only: the watch time (ms) uid reported for a course. */
    public long watchTime(int uid, String courseId) {
        synchronized (store) {
            Long time = watchTime.get(uid + ":" + courseId);
            return time == null ? 0 : time;
        }
    }

    /** Stand-in only: the comments stored for a course, oldest first (content of each; likes' tips left out). */
    public List<String> comments(String courseId) {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            for (Map<String, Object> reply : replies(courseId)) {
                if ("reply".equals(reply.get("replyType"))) {
                    list.add((String) reply.get("content"));
                }
            }
            return list;
        }
    }

    // ================================================================ a course's chat groups

    /**
     * pm/lecture/group/user/imgs: avatars of the members of a course's IM group, paged (page, psize);
     * pm/lecture/apply_group: one who may watch the whole course joins its IM group (the server
     * adds the member on the IM, as the app's server does).
     */
    private void registerGroups(Router router) {
        router.add(Router.PM + "lecture/group/user/imgs", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                store.requireUser(r);
                List<String> members = com.hyphenate.chat.EMServer.groupMembers(r.text("groupId"));
                if (members == null) {
                    throw new ApiException("群组不存在");
                }
                List<String> avatars = new ArrayList<>();
                for (String member : members) {
                    User user = store.user(Integer.parseInt(member.substring(member.indexOf('_') + 1)));
                    avatars.add(user == null ? "" : user.profile);
                }
                int page = Math.max(1, r.intParam("page", 1));
                int psize = Math.max(1, r.intParam("psize", 8));
                int from = Math.min(avatars.size(), (page - 1) * psize);
                return Reply.ok(new ArrayList<>(avatars.subList(from, Math.min(avatars.size(), from + psize))));
            }
        });
        router.add(Router.PM + "lecture/apply_group", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String groupId = r.text("groupId");
                for (Course course : store.courses.values()) {
                    if (course.groupIds != null && java.util.Arrays.asList(course.groupIds.split(",")).contains(groupId)) {
                        if (!course.mayWatchAll(me.id)) {
                            throw new ApiException("请先购买课程");
                        }
                        com.hyphenate.chat.EMServer.addGroupMember(groupId, "erv6rf_" + me.id);
                        return Reply.ok();
                    }
                }
                throw new ApiException("群组不存在");
            }
        });
    }
}
