/* Stand-in for the app's own server (not available; ServerApiUrl.SERVER_ROOT points at it).
 * An in-process HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that answers the
 * app's endpoints in the JSON of net/result/* ({result, code, message, data...}; code 0 = done,
 * code 1 = sid expired), holds in memory what it is sent and answers from what it holds.
 * Start it with start() (free port) and point ServerApiUrl.SERVER_ROOT at url(); main() runs it
 * alone. The methods marked "stand-in only" exist for tests and the start harness; the app never
 * calls them. Endpoints are grouped one class per API area (UserRoutes, UtilRoutes, ...); an
 * endpoint not registered answers HTTP 404 with an error envelope and is logged. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.LongSupplier;

import javax.imageio.ImageIO;

public class BackendServer {

    /** A user made by createUser: its id, a logged-in sid, and its IM password. */
    public static class Account {
        public final int uid;
        public final String sid;
        public final String phone;
        public final String easemobPwd;

        Account(int uid, String sid, String phone, String easemobPwd) {
            this.uid = uid;
            this.sid = sid;
            this.phone = phone;
            this.easemobPwd = easemobPwd;
        }

        @Override
        public String toString() {
            return "Account{uid=" + uid + ", sid=" + sid + ", phone=" + phone + "}";
        }
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int LOG_SIZE = 1000;

    private final Store store = new Store();
    private final TokenService tokens;
    private final Router router = new Router();
    private final Map<Class<?>, Routes> areas = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final LinkedList<String> requestLog = new LinkedList<>();
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public BackendServer() {
        tokens = new TokenService(store, ServerKeys.get());
        Routes[] areas = {
                new UserRoutes(this),
                new UtilRoutes(this),
                new LaunchRoutes(this),
                new TransactionRoutes(this),
                new PartnerRoutes(this),
                new MomentRoutes(this),
                new CourseRoutes(this),
                new ChatRoutes(this),
                new FriendRoutes(this),
                new ColumnRoutes(this),
                new FundRoutes(this),
                new WalletRoutes(this),
                new EventRoutes(this),
                new ToolRoutes(this),
                new CrmRoutes(this),
                new ProfileRoutes(this),
                new ImpressionRoutes(this),
                new GroupRoutes(this),
                new RedPacketRoutes(this),
                new MessageRoutes(this),
        };
        for (Routes area : areas) {
            area.register(router);
            this.areas.put(area.getClass(), area);
        }
    }

    /** Stand-in only: one API area, for its own stand-in-only methods (e.g. area(FundRoutes.class)). */
    public <T extends Routes> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    Store store() {
        return store;
    }

    TokenService tokens() {
        return tokens;
    }

    // ================================================================ life cycle

    /** Starts on 127.0.0.1 and a free port; returns the base URL ("http://127.0.0.1:<port>/"). */
    public String start() throws IOException {
        return start(0);
    }

    public synchronized String start(int port) throws IOException {
        if (http != null) {
            return baseUrl;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "backend-stand-in-" + (++n));
                thread.setDaemon(true);
                return thread;
            }
        });
        http.setExecutor(executor);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        log("listening at " + baseUrl);
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            log("stopped " + baseUrl);
        }
    }

    /** The base URL for ServerApiUrl.SERVER_ROOT (ends in "/"); null before start(). */
    public String url() {
        return baseUrl;
    }

    public int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** Runs the stand-in alone: java backend.BackendServer [port]; prints its URL. */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(url);
        new CountDownLatch(1).await();
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    // ================================================================ serving

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = Request.readAll(exchange.getRequestBody());
            URI uri = exchange.getRequestURI();
            Request request = new Request(exchange.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            int status = 200;
            Object answer;
            synchronized (store) {
                Route route = router.find(request.path, request.pathParams());
                if (route == null) {
                    status = 404;
                    answer = Reply.fail(404, "后台替身未实现该接口: /" + request.path);
                    log("UNKNOWN endpoint " + request.method + " /" + request.path + " " + request.params());
                } else {
                    try {
                        answer = route.handle(request);
                    } catch (ApiException e) {
                        answer = Reply.fail(e.code, e.getMessage());
                        log("/" + request.path + " -> code " + e.code + ": " + e.getMessage());
                    } catch (RuntimeException e) {
                        status = 500;
                        answer = Reply.fail(ApiException.CODE_ERROR, "服务器内部错误");
                        log("/" + request.path + " -> " + e);
                        e.printStackTrace();
                    }
                }
                requestLog.add(request.method + " /" + request.path + " " + request.params() + " -> " + status);
                if (requestLog.size() > LOG_SIZE) {
                    requestLog.removeFirst();
                }
            }
            byte[] bytes;
            String contentType;
            if (answer instanceof BinaryReply) {
                BinaryReply binary = (BinaryReply) answer;
                status = binary.status;
                contentType = binary.contentType;
                bytes = binary.bytes;
            } else {
                contentType = "application/json; charset=UTF-8";
                bytes = gson.toJson(answer).getBytes(UTF8);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** Absolute URL of a stored image size ("ori", "small", ...), served by pm/util/showimg. */
    String imageUrl(int id, String size) {
        String base = baseUrl != null ? baseUrl : "http://127.0.0.1/";
        return base + Router.PM + "util/showimg?imgId=" + id + "_" + size;
    }

    // ================================================================ stand-in only (tests, harness)

    /** Stand-in only: the server's public key as CipherUtils.mimi() must return it. */
    public static String publicKeyBase64() {
        return ServerKeys.publicKeyBase64();
    }

    /** Stand-in only: the clock the stand-in stamps and checks times with (default System.currentTimeMillis). */
    public void setClock(LongSupplier millis) {
        synchronized (store) {
            store.setClock(millis);
        }
    }

    /** Stand-in only: the last SMS/voice code sent to phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    /**
     * Stand-in only: registers phone (as a first SMS login would) and logs it in. complete = the
     * profile VerifyUtils.verifyUserInfoComplete needs: realName and an avatar (a plain PNG stored
     * as the user's upload).
     */
    public Account createUser(String phone, String realName, boolean complete) {
        synchronized (store) {
            if (store.userByPhone(phone) != null) {
                throw new IllegalArgumentException("phone already registered: " + phone);
            }
            if (complete && (realName == null || realName.isEmpty())) {
                throw new IllegalArgumentException("a complete user needs a real name");
            }
            User user = store.createUser(phone);
            user.realName = realName;
            if (complete) {
                user.profile = storeImageLocked(user.id, plainPng(user.id));
            }
            String sid = store.openSession(user.id);
            return new Account(user.id, sid, phone, user.easemobPwd);
        }
    }

    /** Stand-in only: a new logged-in sid for an existing user, or null. */
    public String login(int uid) {
        synchronized (store) {
            return store.user(uid) == null ? null : store.openSession(uid);
        }
    }

    /** Stand-in only: the user as pm/usr/userinfo shows it to itself, or null. */
    public Map<String, Object> userJson(int uid) {
        synchronized (store) {
            User user = store.user(uid);
            return user == null ? null : user.toJson(store, uid);
        }
    }

    /** Stand-in only: the password of uid's IM account, or null. */
    public String easemobPassword(int uid) {
        synchronized (store) {
            User user = store.user(uid);
            return user == null ? null : user.easemobPwd;
        }
    }

    /** Stand-in only: stores image bytes as uid's upload; returns its URL (original size). */
    public String storeImage(int uid, byte[] bytes) {
        synchronized (store) {
            return storeImageLocked(uid, bytes);
        }
    }

    private String storeImageLocked(int uid, byte[] bytes) {
        Store.Image image = store.newImage(uid, UtilRoutes.contentType(bytes));
        image.variants.put("ori", bytes);
        return imageUrl(image.id, "ori");
    }

    /** Stand-in only: the boot ad pm/update/advertisement answers (none until set). */
    public void setWelcomeAd(String imageURL, String h5URL, String desc, int delayMillis, int frequency) {
        synchronized (store) {
            Store.WelcomeAd ad = new Store.WelcomeAd();
            ad.id = store.nextId();
            ad.imageURL = imageURL;
            ad.h5URL = h5URL;
            ad.desc = desc;
            ad.delay = delayMillis;
            ad.frequency = frequency;
            store.welcomeAd = ad;
        }
    }

    public void clearWelcomeAd() {
        synchronized (store) {
            store.welcomeAd = null;
        }
    }

    /**
     * Stand-in only: the server's switches: pm/msg/latest's group_QRcode_display and
     * circle_position_all, and whether pm/util/sms lets a new user give an invitation code.
     */
    public void setSwitches(boolean groupQRcodeDisplay, boolean circlePositionAll, boolean hasInvitationCode) {
        synchronized (store) {
            store.groupQRcodeDisplay = groupQRcodeDisplay;
            store.circlePositionAll = circlePositionAll;
            store.hasInvitationCode = hasInvitationCode;
        }
    }

    /** Stand-in only: the bottom-bar icon skin (image URLs) pm/util/skin/bottomicons answers. */
    public void setBottomIcons(String home, String message, String discovery, String mine) {
        synchronized (store) {
            Store.Skin skin = new Store.Skin();
            skin.home = home;
            skin.message = message;
            skin.discovery = discovery;
            skin.mine = mine;
            skin.updateTime = store.now();
            store.skin = skin;
        }
    }

    /** Stand-in only: publishes an app version (pm/update/latestversions, update/init). */
    public void addAppVersion(String version, String info, boolean force, String updateURL) {
        synchronized (store) {
            Store.AppVersion v = new Store.AppVersion();
            v.version = version;
            v.info = info;
            v.isforce = force ? 1 : 0;
            v.updateURL = updateURL;
            v.type = 1;
            v.time = Store.formatTime(store.now());
            store.versions.add(v);
        }
    }

    /** Stand-in only: adds a banner ad of the home board (pm/tr/query_transads). */
    public void addTransactionAd(int level, String imgurl, String url) {
        synchronized (store) {
            Store.TransactionAd ad = new Store.TransactionAd();
            ad.level = level;
            ad.imgurl = imgurl;
            ad.url = url;
            ad.createTime = Store.formatTime(store.now());
            store.transactionAds.add(ad);
        }
    }

    /** Stand-in only: adds a partner of the home board's strip (pm/partner/list). */
    public void addPartner(String name, String appName, String icon, String url) {
        synchronized (store) {
            Store.Partner p = new Store.Partner();
            p.id = store.nextId();
            p.name = name;
            p.app_name = appName;
            p.icon = icon;
            p.url = url;
            p.create_time = Store.formatTime(store.now());
            store.partners.add(p);
        }
    }

    /**
     * Stand-in only: publishes a course of publisher (type Course.ARTICLE, VIDEO or LIVE; a live
     * course is a live column made as pm/column/create makes it: on air, its chat room on the IM,
     * its key and stream addresses); returns its id.
     */
    public String addCourse(int publisher, String type, String title, long price) {
        if (!Course.ARTICLE.equals(type) && !Course.VIDEO.equals(type) && !Course.LIVE.equals(type)) {
            throw new IllegalArgumentException("unknown course type: " + type);
        }
        synchronized (store) {
            if (store.user(publisher) == null) {
                throw new IllegalArgumentException("no such user: " + publisher);
            }
            if (Course.LIVE.equals(type)) {
                String cover = storeImageLocked(publisher, plainPng(publisher));
                Course course = store.courses.get(area(ColumnRoutes.class).addLive(publisher, title, cover));
                course.price = price;
                return course.id;
            }
            Course course = new Course(String.valueOf(store.nextId()), publisher, type, store.now());
            course.title = title;
            course.price = price;
            course.videoBase = (baseUrl != null ? baseUrl : "http://127.0.0.1/") + "video/";
            course.coverImg = storeImageLocked(publisher, plainPng(Integer.parseInt(course.id)));
            store.courses.put(course.id, course);
            return course.id;
        }
    }

    /** Stand-in only: queues a pushed message for uid (pm/msg/latest, cleared by msg/resetpush). */
    public void pushMessage(int uid, String type, String message, int badge) {
        synchronized (store) {
            store.pushMessage(uid, type, message, badge, null);
        }
    }

    /** Stand-in only: gives uid the 天添益 (PJT) role pm/usr/multisysroles answers; null title removes it. */
    public void setPjtRole(int uid, String title, String url) {
        synchronized (store) {
            store.setPjtRole(uid, title, url);
        }
    }

    /** Stand-in only: the requests served, oldest first ("POST /path {params} -> status"). */
    public List<String> requestLog() {
        synchronized (store) {
            return new ArrayList<>(requestLog);
        }
    }

    /** A 96x96 one-colour PNG, its colour taken from seed. */
    private static byte[] plainPng(int seed) {
        try {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((seed * 37 % 360) / 360f, 0.45f, 0.85f));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain one-colour PNG stored as owner's upload (covers of what the stand-in is given); its URL. */
    String plainImage(int owner, int seed) {
        return storeImageLocked(owner, plainPng(seed));
    }

    /* A new app server comes with a new IM service: its users are the only IM users (Store.createUser). */
    {
        com.hyphenate.chat.EMServer.reset();
    }
}
