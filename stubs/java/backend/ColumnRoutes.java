/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The column and live-video area of net/api/ColumnApi (pm/column/*): the column feed and an
 * author's columns (time cursor), create (a live gets its push/pull addresses and an IM chat room
 * on the Hyphenate stand-in), info, the end of a live, the live-over check, favourites, likes,
 * comments and their likes (kept as the circle's feeds keep theirs), delete, reports
 * (pm/complaint/commit), online users of a live. Column rewards are placed with the wallet area (WalletRoutes).
 * The web column editor's scan-to-log-in page (piaoyou/web/column/qrlogin, its QR from webLoginQr):
 * the app POSTs the sid to the scanned address and the page's token is then logged in as that user.
 * A live is also a course of the college (Store.courses, on air until it ends), and a course's
 * like and comment delete, which the app sends here, go to the course (CourseRoutes).
 * Each backend run starts a fresh live hub (PiliCloud, the Pili cloud stand-in). */
package backend;

import com.hyphenate.chat.EMServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ColumnRoutes implements Routes {

    static final String LIVE = "LIVE_VIDEO";

    /** A column: a feed item with a title, cover and, for a live, its stream and chat room. */
    static class Column extends MomentRoutes.Status {
        String presentType;
        String coverImg;
        String title;
        String subTitle;
        String labels;
        boolean living;
        long liveStart;
        long liveEnd;
        String roomId;
        String liveKey;
        final Set<Integer> favoredBy = new LinkedHashSet<>();
        final Map<Integer, Long> favoriteTime = new LinkedHashMap<>();
        final Set<String> onlineUsers = new LinkedHashSet<>();
    }

    private final BackendServer server;
    private final Store store;
    private final Map<String, Column> columns = new LinkedHashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    /** Web login tokens of the column editor's page: the uid who confirmed it, 0 while waiting. */
    private final Map<String, Integer> webLogins = new LinkedHashMap<>();

    ColumnRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
        try {
            com.qiniu.pili.PiliCloud.reset();
        } catch (LinkageError standalone) {
            // run alone, without the app's stand-ins
        }
    }

    private MomentRoutes moments() {
        return server.area(MomentRoutes.class);
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "column/list", new Route() {
            @Override
            public Object handle(Request r) {
                return Reply.ok(page(all(0), store.optionalUser(r), r));
            }
        });
        router.add(Router.PM + "column/author", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                int uid = r.intParam("uid", 0);
                User author = store.existingUser(uid);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", String.valueOf(author.id));
                info.put("uid", String.valueOf(author.id));
                info.put("desc", author.authorDesc == null ? "" : author.authorDesc);
                info.put("resume", ((author.company == null ? "" : author.company) + " "
                        + (author.jobTitle == null ? "" : author.jobTitle)).trim());
                info.put("privilege", author.columnPrivilege);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("author", info);
                data.put("columns", page(all(uid), store.optionalUser(r), r));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "column/create", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                return Reply.ok(json(create(me, r), me));
            }
        });
        router.add(Router.PM + "column/info", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.optionalUser(r);
                return Reply.ok(json(column(r.text("columnId")), me));
            }
        });
        router.add(Router.PM + "column/live/save", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Column c = column(r.text("columnId"));
                if (c.uid != me.id) {
                    throw new ApiException("无权操作该直播");
                }
                if (c.living) {
                    end(c);
                }
                return Reply.ok();
            }
        });
        router.add(Router.PM + "column/loop", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Column c = column(r.text("columnId"));
                if (!c.living) {
                    return Reply.ok(null);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("columnId", c.id);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "column/live/users/save", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                store.requireUser(r);
                Column c = column(r.text("columnId"));
                c.onlineUsers.clear();
                for (String id : r.text("userIds").split(",")) {
                    if (!id.trim().isEmpty()) {
                        c.onlineUsers.add(id.trim());
                    }
                }
                return Reply.ok();
            }
        });
        router.add(Router.PM + "column/del", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Column c = column(r.text("columnId"));
                if (c.uid != me.id) {
                    throw new ApiException("无权删除该专栏");
                }
                c.removed = true;
                store.courses.remove(c.id);
                return Reply.ok();
            }
        });
        router.add(Router.PM + "column/favorite/save", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Column c = column(r.text("columnId"));
                if (c.favoredBy.add(me.id)) {
                    c.favoriteTime.put(me.id, store.now());
                }
                return Reply.ok();
            }
        });
        router.add(Router.PM + "column/favorite/del", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Column c = column(r.text("columnId"));
                c.favoredBy.remove(me.id);
                c.favoriteTime.remove(me.id);
                return Reply.ok();
            }
        });
        router.add(Router.PM + "column/favorite/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<Column> mine = new ArrayList<>();
                for (Column c : all(0)) {
                    if (c.favoredBy.contains(me.id)) {
                        mine.add(c);
                    }
                }
                return Reply.ok(page(mine, me, r));
            }
        });
        router.add(Router.PM + "column/vote", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Course course = course(r.text("columnId"));
                if (course != null) {
                    return server.area(CourseRoutes.class).vote(course, me);
                }
                return moments().vote(column(r.text("columnId")), me);
            }
        });
        router.add(Router.PM + "column/reply/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.optionalUser(r);
                Column c = column(r.text("columnId"));
                c.views++;
                Map<String, Object> data = moments().commentPage(c, me, r.text("lastTime"),
                        r.intParam("page", 1), r.intParam("psize", 20));
                data.put("column", json(c, me));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "column/reply/save", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                return moments().comment(column(r.text("statusId")), me, r);
            }
        });
        router.add(Router.PM + "column/reply/del", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Course course = course(r.text("columnId"));
                if (course != null) {
                    return server.area(CourseRoutes.class).deleteReply(course, me, r.text("replyId"));
                }
                return moments().deleteComment(column(r.text("columnId")), me, r.text("replyId"));
            }
        });
        router.add(Router.PM + "column/reply/vote", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                moments().voteComment(column(r.text("columnId")), me, r.text("replyId"));
                return Reply.ok();
            }
        });
        router.add("piaoyou/web/column/qrlogin", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Integer by = webLogins.get(r.text("token"));
                if (by == null || by != 0) {
                    throw new ApiException("二维码已失效，请刷新网页");
                }
                webLogins.put(r.text("token"), me.id);
                return Reply.ok();
            }
        });
        router.add(Router.PM + "complaint/commit", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Column c = column(r.text("subjectId"));
                if (r.text("item").isEmpty()) {
                    throw new ApiException("请选择举报原因");
                }
                Map<String, String> report = new LinkedHashMap<>();
                report.put("reporter", String.valueOf(me.id));
                report.put("subjectId", c.id);
                report.put("reportedUID", String.valueOf(c.uid));
                report.put("item", r.text("item"));
                reports.add(report);
                return Reply.ok();
            }
        });
    }

    /** presentType (LIVE_VIDEO, SHORT_VIDEO, SIMPLE), coverImg, title, subTitle, labels. */
    private Column create(User me, Request r) throws ApiException {
        return create(me, r.text("presentType"), r.text("coverImg"), r.text("title"), r.text("subTitle"), r.text("labels"));
    }

    private Column create(User me, String presentType, String coverImg, String title, String subTitle, String labels)
            throws ApiException {
        Column c = new Column();
        c.presentType = presentType.isEmpty() ? LIVE : presentType;
        c.coverImg = coverImg;
        c.title = title;
        c.subTitle = subTitle;
        c.labels = labels;
        if (c.title.trim().isEmpty()) {
            throw new ApiException("请输入标题");
        }
        if (c.coverImg.isEmpty()) {
            throw new ApiException("请选择封面");
        }
        c.type = "专栏";
        c.text = c.subTitle;
        c.images = "";
        c.priceFormat = "";
        c.staypoint = "";
        c.remark = "";
        c.province = "";
        moments().add(me.id, c);
        columns.put(c.id, c);
        if (LIVE.equals(c.presentType)) {
            c.living = true;
            c.liveStart = c.time;
            c.liveKey = store.randomHex(8);
            c.roomId = chatRoom(me, c.title);
            // a live is a course of the college too: pm/lecture/list lists it while on air,
            // pm/lecture/detail answers it (LivePushActivity asks it for its pushing address)
            Course course = new Course(c.id, me.id, Course.LIVE, c.time);
            course.title = c.title;
            course.coverImg = c.coverImg;
            course.living = true;
            course.roomId = c.roomId;
            course.liveKey = c.liveKey;
            course.publishRTMP = publishUrl(c);
            course.liveRTMP = pullUrl(c);
            store.courses.put(c.id, course);
        }
        return c;
    }

    private static String publishUrl(Column c) {
        return "rtmp://127.0.0.1/publish/live" + c.id + "?key=" + c.liveKey;
    }

    private static String pullUrl(Column c) {
        return "rtmp://127.0.0.1/live/live" + c.id;
    }

    /** The anchor ends the live: the column and its course are no longer on air. */
    private void end(Column c) {
        c.living = false;
        c.liveEnd = store.now();
        Course course = store.courses.get(c.id);
        if (course != null) {
            course.living = false;
        }
    }

    /** The course of id that is no column (a course's like and comment delete come to pm/column/*), or null. */
    private Course course(String id) {
        return find(id) == null ? store.courses.get(id) : null;
    }

    /** The live's chat room on the IM server (the Hyphenate stand-in), as the server makes it through the IM's REST API. */
    private static String chatRoom(User owner, String title) {
        try {
            return EMServer.createChatRoom("erv6rf_" + owner.id, title, 0);
        } catch (LinkageError standalone) {
            return "room" + owner.id + "_" + System.nanoTime();
        }
    }

    Column column(String id) throws ApiException {
        Column c = columns.get(id);
        if (c == null || c.removed) {
            throw new ApiException("该专栏已被删除");
        }
        return c;
    }

    /** The column of id, or null (a live's share text, pgid 7 in ToolRoutes). */
    Column find(String id) {
        Column c = columns.get(id);
        return c == null || c.removed ? null : c;
    }

    /** Columns (of uid, or all for 0), newest first. */
    private List<Column> all(int uid) {
        List<Column> list = new ArrayList<>();
        for (Column c : columns.values()) {
            if (!c.removed && (uid == 0 || c.uid == uid)) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** psize and lastTime (the last column's createTime, in seconds, of the page before; "" for the first page). */
    private List<Object> page(List<Column> all, User viewer, Request r) {
        long before = MomentRoutes.parseLong(r.text("lastTime"));
        int psize = Math.max(1, r.intParam("psize", 20));
        List<Object> list = new ArrayList<>();
        for (Column c : all) {
            if ((before <= 0 || c.time / 1000 < before) && list.size() < psize) {
                list.add(json(c, viewer));
            }
        }
        return list;
    }

    /** MomentResult with its column (ColumnResult: times in seconds); the pushing address only to the author. */
    Map<String, Object> json(Column c, User viewer) {
        Map<String, Object> json = moments().toJson(c, viewer);
        Map<String, Object> column = new LinkedHashMap<>();
        column.put("ugcId", c.id);
        column.put("liveVStartTime", c.liveStart / 1000);
        column.put("presentType", c.presentType);
        column.put("liveVStatus", c.living);
        column.put("coverImg", c.coverImg);
        column.put("labels", c.labels);
        column.put("title", c.title);
        column.put("createTime", c.time / 1000);
        column.put("article", c.subTitle);
        column.put("publisher", c.uid);
        column.put("subTitle", c.subTitle);
        if (LIVE.equals(c.presentType)) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("liveRTMP", pullUrl(c));
            if (viewer != null && viewer.id == c.uid) {
                video.put("publishRTMP", publishUrl(c));
            }
            video.put("roomId", c.roomId);
            video.put("liveKey", viewer != null && viewer.id == c.uid ? c.liveKey : null);
            video.put("videoLength", c.living ? 0 : (c.liveEnd - c.liveStart) / 1000);
            video.put("audiences", c.onlineUsers.size());
            column.put("liveVideoVo", video);
        }
        json.put("column", column);
        return json;
    }

    // ================================================================ stand-in only

    /** Stand-in only: makes uid a column author with these privileges ("1" article, "2" short video, "3" live). */
    public void makeAuthor(int uid, String privileges) {
        synchronized (store) {
            store.user(uid).columnPrivilege = privileges;
        }
    }

    /** Stand-in only: the text of uid's author page (pm/column/author's desc). */
    public void setAuthorDesc(int uid, String desc) {
        synchronized (store) {
            store.user(uid).authorDesc = desc;
        }
    }

    /** Stand-in only: creates a live column of uid as pm/column/create does; returns its id. */
    public String addLive(int uid, String title) {
        return addLive(uid, title, "1");
    }

    /** Stand-in only: as addLive, with the cover's URL (BackendServer.addCourse's live courses). */
    String addLive(int uid, String title, String coverImg) {
        synchronized (store) {
            try {
                return create(store.user(uid), LIVE, coverImg, title, "", "").id;
            } catch (ApiException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /** Stand-in only: the anchor ends the live of columnId, as pm/column/live/save does. */
    public void endLive(String columnId) {
        synchronized (store) {
            end(columns.get(columnId));
        }
    }

    /** Stand-in only: the web column editor's login page opens; returns the address its QR code holds. */
    public String webLoginQr() {
        synchronized (store) {
            String token = store.randomHex(8);
            webLogins.put(token, 0);
            return server.url() + "piaoyou/web/column/qrlogin?token=" + token + "#dialog_sure";
        }
    }

    /** Stand-in only: the user the page of this QR address is logged in as, 0 while it waits. */
    public int webLoginUser(String qr) {
        synchronized (store) {
            String token = qr.replaceAll(".*token=([0-9a-f]+).*", "$1");
            Integer uid = webLogins.get(token);
            return uid == null ? 0 : uid;
        }
    }

    /** Stand-in only: "<id> <title> living|ended <favoured by uids> <online users> likes=<n>" for each column, newest first. */
    public List<String> columns() {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            for (Column c : all(0)) {
                list.add(c.id + " " + c.title + " " + (c.living ? "living" : "ended") + " " + c.favoredBy + " " + c.onlineUsers
                        + " likes=" + c.voters.size());
            }
            return list;
        }
    }

    /** Stand-in only: the reports made on columns (reporter, subjectId, reportedUID, item). */
    public List<Map<String, String>> reports() {
        synchronized (store) {
            return new ArrayList<>(reports);
        }
    }
}
