/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The event and news area (pm/event/*, pm/news/*, pm/status/share_news). Events (added by
 * addEvent; times in seconds as net/result/EventResult reads them) are listed newest first by the
 * createTime cursor lastTime; a user's own applications by the startTime cursor. An application
 * (pm/event/placeOrder) stores the filled form: a free event's is under audit at once (state 1), a
 * paid one's waits for its order, which stays unpaid (payment answers unpaid; test code alone
 * reports it paid, and the wallet area's settlement marks the application paid). Audit is the organiser's work (setApplyState); check-in is the venue's QR code (checkInQr),
 * whose URL the app posts the sid to (event/sign). News (addNews) are
 * the headlines (top) and the list, optionally of a tag ("1": the event-tour history); outaddview
 * counts a view, share_news posts the user's share of a news item as the user's feed (MomentRoutes). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventRoutes implements Routes {

    static class Event {
        String id;
        int publisher;
        String title;
        String subTitle;
        String desc;
        String coverImg;
        String locationDesc;
        String locationDetailDesc;
        double lat;
        double lng;
        long fee;
        long startTime;
        long endTime;
        long applyDeadline;
        int applyMax;
        String applyForm;
        String groupId;
        long createTime;
        int views;
        final Map<Integer, Application> applications = new LinkedHashMap<>();
    }

    static class Application {
        String id;
        int uid;
        String forms;
        String orderId;
        boolean paid;
        int state;
        String rejectInfo;
        long createTime;
        long stageTime;
        long signTime;
    }

    static class News {
        int id;
        String title;
        String tag;
        boolean top;
        String origin;
        String fitContent;
        String fitPic;
        String headPic;
        String url;
        String createTime;
        int viewNum;
        int favNum;
    }

    private final BackendServer server;
    private final Store store;
    final Map<String, Event> events = new LinkedHashMap<>();
    private final List<News> news = new ArrayList<>();

    EventRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "event/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User viewer = store.optionalUser(r);
                long cursor = (long) r.doubleParam("lastTime", 0);
                int psize = Math.max(1, r.intParam("psize", 20));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Event event : newestFirst()) {
                    if (list.size() < psize && (cursor == 0 || event.createTime < cursor)) {
                        list.add(json(event, viewer));
                    }
                }
                return Reply.ok(list);
            }
        });
        router.add(Router.PM + "event/participate/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                long cursor = (long) r.doubleParam("startTime", 0);
                int psize = Math.max(1, r.intParam("psize", 20));
                List<Event> mine = new ArrayList<>();
                for (Event event : events.values()) {
                    if (applied(event, me.id) != null && (cursor == 0 || event.startTime < cursor)) {
                        mine.add(event);
                    }
                }
                mine.sort((a, b) -> Long.compare(b.startTime, a.startTime));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Event event : mine.subList(0, Math.min(psize, mine.size()))) {
                    list.add(json(event, me));
                }
                return Reply.ok(list);
            }
        });
        Route info = new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User viewer = store.optionalUser(r);
                Event event = event(r.text("eventId"));
                event.views++;
                return Reply.ok(json(event, viewer));
            }
        };
        router.add(Router.PM + "event/info", info);
        router.add(Router.PM + "event/participate/info", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Event event = event(r.text("eventId"));
                if (applied(event, me.id) == null) {
                    throw new ApiException("您还没有报名该活动");
                }
                return Reply.ok(json(event, me));
            }
        });
        router.add(Router.PM + "event/groups", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User viewer = store.optionalUser(r);
                Event current = event(r.text("eventId"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Event event : newestFirst()) {
                    if (event != current && event.applyDeadline * 1000 > store.now()) {
                        list.add(json(event, viewer));
                    }
                }
                return Reply.ok(list);
            }
        });
        router.add(Router.PM + "event/placeOrder", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Event event = event(r.text("eventId"));
                if (event.applyDeadline * 1000 < store.now()) {
                    throw new ApiException("报名已结束");
                }
                Application before = applied(event, me.id);
                if (before != null) {
                    throw new ApiException("您已报名该活动");
                }
                if (event.applyMax > 0 && count(event) >= event.applyMax) {
                    throw new ApiException("报名人数已满");
                }
                String forms = r.text("forms");
                checkForms(forms, event.applyForm);
                Application application = new Application();
                application.id = String.valueOf(store.nextId());
                application.uid = me.id;
                application.forms = forms;
                // placed with the wallet area, so that the cashier knows it
                application.orderId = server.area(WalletRoutes.class).newOrder(me.id, event.fee, "活动", event.id, 0).orderNo;
                application.createTime = store.now() / 1000;
                application.paid = event.fee == 0;
                application.state = 1;
                event.applications.put(me.id, application);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderId", application.orderId);
                data.put("amount", event.fee);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "event/participate/user/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User viewer = store.requireUser(r);
                Event event = event(r.text("eventId"));
                int page = Math.max(1, r.intParam("page", 1));
                int psize = Math.max(1, r.intParam("psize", 20));
                List<Map<String, Object>> users = participants(event, viewer.id);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("fee", event.fee);
                data.put("participateUsers", users.subList(Math.min(users.size(), (page - 1) * psize),
                        Math.min(users.size(), page * psize)));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "event/participate/user/invitation", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Event event = event(r.text("eventId"));
                Application application = applied(event, me.id);
                if (application == null || application.state != 2) {
                    throw new ApiException("报名审核通过后才有邀请函");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("realName", me.realName);
                data.put("profile", me.profile);
                data.put("startTime", event.startTime);
                data.put("locationDesc", event.locationDesc);
                data.put("locationDetailDesc", event.locationDetailDesc);
                data.put("lat", event.lat);
                data.put("lng", event.lng);
                data.put("subTitle", event.subTitle);
                data.put("invitationBgImg", event.coverImg);
                data.put("title", event.title);
                return Reply.ok(data);
            }
        });
        Route top = new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return Reply.ok(newsList(r.text("tag"), true, 1, Integer.MAX_VALUE));
            }
        };
        router.add(Router.PM + "news/toplist", top);
        router.add(Router.PM + "news/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return Reply.ok(newsList(r.text("tag"), false, Math.max(1, r.intParam("page", 1)),
                        Math.max(1, r.intParam("psize", 20))));
            }
        });
        router.add(Router.PM + "news/outaddview", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                News item = news(r.intParam("id", 0));
                item.viewNum++;
                return Reply.ok();
            }
        });
        router.add(Router.PM + "status/share_news", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                News item = news(r.intParam("nid", 0));
                // the user's feed of type 资讯, which BaseFeedViewHolder shows as a link: the title,
                // the picture, and the URL whose last parameter id= is the news item's
                MomentRoutes.Status s = new MomentRoutes.Status();
                s.type = "资讯";
                s.text = item.title;
                s.images = item.fitPic;
                s.remark = item.url + (item.url.contains("?") ? "&id=" : "?&id=") + item.id;
                s.priceFormat = "";
                s.staypoint = "";
                s.province = me.servProv == null ? "" : me.servProv;
                server.area(MomentRoutes.class).add(me.id, s);
                return Reply.ok();
            }
        });
        // The check-in QR code at the venue: the phone posts its sid to its URL.
        router.add(Router.PM + "event/sign/{eventId}", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Application application = applied(event(r.pathParam("eventId")), me.id);
                if (application == null || application.state != 2) {
                    throw new ApiException("报名审核通过后才能签到");
                }
                application.signTime = store.now() / 1000;
                return Reply.ok();
            }
        });
    }

    /** The event of id, or 活动不存在 (also the share text, pgid 8 in ToolRoutes). */
    Event event(String id) throws ApiException {
        Event event = events.get(id);
        if (event == null) {
            throw new ApiException("活动不存在");
        }
        return event;
    }

    private News news(int id) throws ApiException {
        for (News item : news) {
            if (item.id == id) {
                return item;
            }
        }
        throw new ApiException("资讯不存在");
    }

    /** uid's application, counted once it is free or paid. */
    private static Application applied(Event event, int uid) {
        Application application = event.applications.get(uid);
        return application != null && application.paid ? application : null;
    }

    private static int count(Event event) {
        int n = 0;
        for (Application application : event.applications.values()) {
            if (application.paid && application.state >= 0) {
                n++;
            }
        }
        return n;
    }

    /** Each field the event's form asks for must be sent filled. */
    private static void checkForms(String forms, String asked) throws ApiException {
        JsonArray sent;
        try {
            JsonElement parsed = new JsonParser().parse(forms.isEmpty() ? "[]" : forms);
            sent = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            throw new ApiException("报名信息格式错误");
        }
        int wanted = 0;
        try {
            JsonElement parsed = new JsonParser().parse(asked == null || asked.isEmpty() ? "[]" : asked);
            wanted = parsed.isJsonArray() ? parsed.getAsJsonArray().size() : 0;
        } catch (RuntimeException e) {
            // a form the organiser wrote badly asks nothing
        }
        if (sent.size() < wanted) {
            throw new ApiException("请填写完整的报名信息");
        }
        for (JsonElement element : sent) {
            JsonObject field = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            JsonElement value = field.get("value");
            if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
                throw new ApiException("请填写完整的报名信息");
            }
        }
    }

    private List<Event> newestFirst() {
        List<Event> list = new ArrayList<>();
        for (Event event : events.values()) {
            list.add(0, event);
        }
        return list;
    }

    private List<Map<String, Object>> participants(Event event, int viewer) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Application application : event.applications.values()) {
            User user = store.user(application.uid);
            if (user != null && application.paid && application.state >= 0) {
                Map<String, Object> userInfo = user.toJson(store, viewer);
                Map<String, Object> friend = new LinkedHashMap<>();
                friend.put("authCode", userInfo.get("authCode"));
                friend.put("userInfo", userInfo);
                users.add(friend);
            }
        }
        return users;
    }

    /** The event as viewer (null: anonymous) sees it, with its participants and viewer's application. */
    private Map<String, Object> json(Event event, User viewer) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", event.id);
        User owner = store.user(event.publisher);
        json.put("publishUid", String.valueOf(event.publisher));
        json.put("realName", owner == null ? null : owner.realName);
        json.put("profile", owner == null ? null : owner.profile);
        json.put("title", event.title);
        json.put("subTitle", event.subTitle);
        json.put("desc", event.desc);
        json.put("coverImg", event.coverImg);
        json.put("locationDesc", event.locationDesc);
        json.put("locationDetailDesc", event.locationDetailDesc);
        json.put("lat", event.lat);
        json.put("lng", event.lng);
        json.put("fee", event.fee);
        json.put("startTime", event.startTime);
        json.put("endTime", event.endTime);
        json.put("applyDeadline", event.applyDeadline);
        json.put("applyMax", event.applyMax);
        json.put("applyForm", event.applyForm);
        json.put("groupId", event.groupId);
        json.put("createTime", event.createTime);
        json.put("views", event.views);
        // 1: open for applying, 2: applying closed, 3: under way, 4: over
        long now = store.now() / 1000;
        json.put("stage", now < event.applyDeadline ? 1 : now < event.startTime ? 2 : now < event.endTime ? 3 : 4);
        Map<String, Object> participate = new LinkedHashMap<>();
        participate.put("count", count(event));
        List<Map<String, Object>> users = participants(event, viewer == null ? 0 : viewer.id);
        participate.put("participateUsers", users.subList(0, Math.min(3, users.size())));
        Application mine = viewer == null ? null : applied(event, viewer.id);
        if (mine != null) {
            Map<String, Object> present = new LinkedHashMap<>();
            present.put("id", mine.id);
            present.put("uid", String.valueOf(mine.uid));
            present.put("eventId", event.id);
            present.put("applyFormData", mine.forms);
            present.put("applyRejectInfo", mine.rejectInfo);
            present.put("createTime", mine.createTime);
            present.put("stageTime", mine.stageTime);
            present.put("signTime", mine.signTime);
            present.put("applyStage", mine.state);
            participate.put("eventPresent", present);
            participate.put("checkEnter", mine.signTime > 0);
        }
        json.put("participateVo", participate);
        return json;
    }

    private List<Map<String, Object>> newsList(String tag, boolean top, int page, int psize) {
        List<News> matching = new ArrayList<>();
        for (int i = news.size() - 1; i >= 0; i--) {
            News item = news.get(i);
            boolean tagged = tag.isEmpty() ? item.tag == null : tag.equals(item.tag);
            if (tagged && (!top || item.top)) {
                matching.add(item);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * psize; i >= 0 && i < matching.size() && list.size() < psize; i++) {
            News item = matching.get(i);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", item.id);
            json.put("type", 1);
            json.put("title", item.title);
            json.put("origin", item.origin);
            json.put("fitContent", item.fitContent);
            json.put("fitPic", item.fitPic);
            json.put("headPic", item.headPic);
            json.put("url", item.url);
            json.put("createTime", item.createTime);
            json.put("viewNum", item.viewNum);
            json.put("favNum", item.favNum);
            list.add(json);
        }
        return list;
    }

    // ================================================================ stand-in only (tests)

    /**
     * Stand-in only: publishes an event of publisher (times in Unix seconds, fee in fen, applyForm
     * the JSON array of EventApplyForm fields); returns its id.
     */
    public String addEvent(int publisher, String title, String subTitle, long fee, long startTime,
                           long applyDeadline, int applyMax, String applyForm) {
        synchronized (store) {
            Event event = new Event();
            event.id = String.valueOf(store.nextId());
            event.publisher = publisher;
            event.title = title;
            event.subTitle = subTitle;
            event.desc = title;
            event.fee = fee;
            event.startTime = startTime;
            event.endTime = startTime + 3 * 3600;
            event.applyDeadline = applyDeadline;
            event.applyMax = applyMax;
            event.applyForm = applyForm;
            event.locationDesc = "上海市浦东新区世纪大道100号";
            event.locationDetailDesc = "3楼会议室";
            event.lat = 31.2353;
            event.lng = 121.5055;
            event.createTime = store.now() / 1000 + events.size();
            event.coverImg = server.plainImage(publisher, Integer.parseInt(event.id));
            events.put(event.id, event);
            return event.id;
        }
    }

    /** Stand-in only (the organiser's audit): state 2 approved, -1 refused with rejectInfo. */
    public void setApplyState(String eventId, int uid, int state, String rejectInfo) {
        synchronized (store) {
            Application application = events.get(eventId).applications.get(uid);
            application.state = state;
            application.rejectInfo = rejectInfo;
            application.stageTime = store.now() / 1000;
        }
    }

    /** Stand-in only: the form uid sent for the event (JSON), or null; and whether it is paid. */
    public String applicationForms(String eventId, int uid) {
        synchronized (store) {
            Application application = events.get(eventId).applications.get(uid);
            return application == null ? null : application.forms + (application.paid ? "" : " (unpaid)");
        }
    }

    /** Stand-in only: adds a news item (tag null: plain news; "1": event-tour history); returns its id. */
    public int addNews(String title, String tag, boolean top, String url) {
        synchronized (store) {
            News item = new News();
            item.id = store.nextId();
            item.title = title;
            item.tag = tag;
            item.top = top;
            item.url = url;
            item.origin = "票友资讯";
            item.fitContent = title;
            item.fitPic = server.plainImage(0, item.id);
            item.headPic = item.fitPic;
            item.createTime = Store.formatTime(store.now());
            news.add(item);
            return item.id;
        }
    }

    /** Stand-in only: the views counted for a news item. */
    public int newsViews(int id) throws ApiException {
        synchronized (store) {
            return news(id).viewNum;
        }
    }

    /** Stand-in only: the text of the event's check-in QR code at the venue. */
    public String checkInQr(String eventId) {
        return server.url() + Router.PM + "event/sign/" + eventId + "#event_sign";
    }

    /** Stand-in only: when uid checked in at the event (seconds), 0 if not. */
    public long signTime(String eventId, int uid) {
        synchronized (store) {
            Application application = events.get(eventId).applications.get(uid);
            return application == null ? 0 : application.signTime;
        }
    }
}
