/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * Everything the stand-in holds, in memory: users and sessions, SMS codes, uploaded images,
 * transactions, and the launch/home lists (boot ad, bottom icons, versions, transaction ads,
 * partners, pushed messages) that start empty and are filled only by BackendServer's stand-in-only
 * methods. Not thread-safe by itself: BackendServer runs every request and every stand-in-only
 * call under the store's lock. */
package backend;

import com.hyphenate.chat.EMServer;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.LongSupplier;

public class Store {

    private LongSupplier clock = new LongSupplier() {
        @Override
        public long getAsLong() {
            return System.currentTimeMillis();
        }
    };
    private final SecureRandom random = new SecureRandom();

    // ---- users and sessions
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> uidByPhone = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Set<String> friendships = new HashSet<>();
    private final Map<Integer, String[]> pjtRoles = new HashMap<>();
    private int nextUid = 10001;

    // ---- SMS codes, by verification sid
    static class SmsCode {
        final String sid;
        final String phone;
        final String code;
        final int type;
        final long createTime;
        int failures;

        SmsCode(String sid, String phone, String code, int type, long createTime) {
            this.sid = sid;
            this.phone = phone;
            this.code = code;
            this.type = type;
            this.createTime = createTime;
        }
    }

    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodeByPhone = new HashMap<>();

    // ---- images
    static class Image {
        final int id;
        final int owner;
        final String contentType;
        /** "ori" and the sizes asked for at upload ("small"), each its own bytes. */
        final Map<String, byte[]> variants = new LinkedHashMap<>();

        Image(int id, int owner, String contentType) {
            this.id = id;
            this.owner = owner;
            this.contentType = contentType;
        }
    }

    private final Map<Integer, Image> images = new HashMap<>();
    private int nextImageId = 1;

    // ---- transactions
    private final Map<Integer, Trade> trades = new LinkedHashMap<>();
    private int nextTradeId = 1;

    // ---- launch and home
    static class WelcomeAd {
        long id;
        int delay;
        String desc;
        String imageURL;
        String h5URL;
        int frequency;
        int status = 1;
    }

    static class Skin {
        String home;
        String message;
        String discovery;
        String mine;
        long updateTime;
    }

    static class AppVersion {
        String version;
        String info;
        int isforce;
        String time;
        int type;
        String updateURL;
    }

    static class TransactionAd {
        int level;
        String imgurl;
        String url;
        String createTime;
    }

    static class Partner {
        int id;
        String icon;
        String app_name;
        String url;
        String name;
        String create_time;
    }

    static class PushedMessage {
        int mid;
        int uid;
        int badge;
        String message;
        String type;
        Map<String, Object> data;
    }

    WelcomeAd welcomeAd;
    Skin skin;
    /** The server's switches (off until BackendServer.setSwitches): pm/msg/latest's group_QRcode_display and circle_position_all, pm/util/sms's hasInvitationCode. */
    boolean groupQRcodeDisplay;
    boolean circlePositionAll;
    boolean hasInvitationCode;
    final List<AppVersion> versions = new ArrayList<>();
    final List<TransactionAd> transactionAds = new ArrayList<>();
    final List<Partner> partners = new ArrayList<>();
    /** College courses by id (BackendServer.addCourse, and the lives ColumnRoutes makes), answered by pm/lecture/detail. */
    final Map<String, Course> courses = new LinkedHashMap<>();
    private final List<PushedMessage> pushedMessages = new ArrayList<>();
    private final Map<Integer, Integer> interactUnread = new HashMap<>();
    final List<Map<String, String>> openStats = new ArrayList<>();
    private int nextId = 1;

    // ================================================================ clock and ids

    public long now() {
        return clock.getAsLong();
    }

    void setClock(LongSupplier clock) {
        this.clock = clock;
    }

    int nextId() {
        return nextId++;
    }

    /** Random URL-safe text of n bytes' entropy. */
    String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    /** "yyyy-MM-dd HH:mm:ss", the form the app parses (DateFormatUtils). */
    static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    // ================================================================ users

    public User user(int uid) {
        return users.get(uid);
    }

    /** The user uid, or 用户不存在 where there is none. */
    User existingUser(int uid) throws ApiException {
        User user = users.get(uid);
        if (user == null) {
            throw new ApiException("用户不存在");
        }
        return user;
    }

    public User userByPhone(String phone) {
        Integer uid = uidByPhone.get(phone);
        return uid == null ? null : users.get(uid);
    }

    User createUser(String phone) {
        User user = new User(nextUid++, phone, now(), randomHex(8));
        users.put(user.id, user);
        uidByPhone.put(phone, user.id);
        // as the app's server does: each user gets an IM account ("erv6rf_" + uid) with its password
        EMServer.registerUser("erv6rf_" + user.id, user.easemobPwd);
        return user;
    }

    String openSession(int uid) {
        String sid = randomHex(16);
        sessions.put(sid, uid);
        return sid;
    }

    void closeSession(String sid) {
        sessions.remove(sid);
    }

    /** The logged-in user of the request's sid; "请先登录" without sid, code 1 (sid expired) for an unknown one. */
    User requireUser(Request request) throws ApiException {
        String sid = request.text("sid");
        if (sid.isEmpty()) {
            throw new ApiException("请先登录");
        }
        User user = userForSid(sid);
        if (user == null) {
            throw new ApiException(ApiException.CODE_SID_EXPIRED, "登录已过期，请重新登录");
        }
        return user;
    }

    /** The logged-in user of the request's sid, or null (anonymous browsing). */
    User optionalUser(Request request) {
        return userForSid(request.text("sid"));
    }

    User userForSid(String sid) {
        Integer uid = sid == null ? null : sessions.get(sid);
        return uid == null ? null : users.get(uid);
    }

    boolean isFriend(int a, int b) {
        return friendships.contains(a + ":" + b);
    }

    void setPjtRole(int uid, String title, String url) {
        if (title == null) {
            pjtRoles.remove(uid);
        } else {
            pjtRoles.put(uid, new String[]{title, url});
        }
    }

    String[] pjtRole(int uid) {
        return pjtRoles.get(uid);
    }

    // ================================================================ SMS codes

    SmsCode newSmsCode(String phone, int type) {
        // a new code replaces the ones sent to this phone before
        for (Iterator<SmsCode> it = smsCodes.values().iterator(); it.hasNext(); ) {
            if (it.next().phone.equals(phone)) {
                it.remove();
            }
        }
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        SmsCode sms = new SmsCode(randomHex(16), phone, code, type, now());
        smsCodes.put(sms.sid, sms);
        lastCodeByPhone.put(phone, code);
        return sms;
    }

    SmsCode smsCode(String sid) {
        return sid == null ? null : smsCodes.get(sid);
    }

    void useSmsCode(SmsCode sms) {
        smsCodes.remove(sms.sid);
    }

    String lastSmsCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    // ================================================================ images

    Image newImage(int owner, String contentType) {
        Image image = new Image(nextImageId++, owner, contentType);
        images.put(image.id, image);
        return image;
    }

    Image image(int id) {
        return images.get(id);
    }

    // ================================================================ transactions

    /** A transaction of owner filled from the request (pm/tr/issue); stored only when it is valid. */
    Trade newTrade(int owner, Request request) throws ApiException {
        int id = nextTradeId;
        long time = now();
        String serial = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(time))
                + String.format(Locale.ROOT, "%05d", id);
        Trade trade = new Trade(id, owner, time, serial);
        trade.fill(request);
        trade.verifyTime = time / 1000;
        nextTradeId++;
        trades.put(id, trade);
        return trade;
    }

    Trade trade(String tid) {
        try {
            return trades.get(Integer.parseInt(tid.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Every transaction not removed, newest first. */
    List<Trade> tradesNewestFirst() {
        List<Trade> list = new ArrayList<>();
        for (Trade trade : trades.values()) {
            if (!trade.removed) {
                list.add(0, trade);
            }
        }
        return list;
    }

    /** How many transactions uid published (status < 0: any status). */
    int tradesOwnedBy(int uid, int status) {
        int n = 0;
        for (Trade trade : trades.values()) {
            if (trade.owner == uid && !trade.removed && (status < 0 || trade.status == status)) {
                n++;
            }
        }
        return n;
    }

    // ================================================================ messages

    PushedMessage pushMessage(int uid, String type, String message, int badge, Map<String, Object> data) {
        PushedMessage m = new PushedMessage();
        m.mid = nextId();
        m.uid = uid;
        m.type = type;
        m.message = message;
        m.badge = badge;
        m.data = data;
        pushedMessages.add(m);
        return m;
    }

    List<PushedMessage> pushedMessages(int uid) {
        List<PushedMessage> list = new ArrayList<>();
        for (PushedMessage m : pushedMessages) {
            if (m.uid == uid) {
                list.add(m);
            }
        }
        return list;
    }

    /** Drops uid's pushed messages of type (all of them for an empty type). */
    void clearPushedMessages(int uid, String type) {
        for (Iterator<PushedMessage> it = pushedMessages.iterator(); it.hasNext(); ) {
            PushedMessage m = it.next();
            if (m.uid == uid && (type == null || type.isEmpty() || type.equals(m.type))) {
                it.remove();
            }
        }
    }

    int interactUnread(int uid) {
        Integer n = interactUnread.get(uid);
        return n == null ? 0 : n;
    }

    /** Every registered user, oldest first. */
    List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Binds user to a new phone number (pm/usr/alterphone). */
    void changePhone(User user, String phone) {
        uidByPhone.remove(user.phone);
        user.phone = phone;
        uidByPhone.put(phone, user.id);
    }

    /** Holders of the college annual card (CourseRoutes), read by pm/msg/latest too. */
    final Set<Integer> lectureCardHolders = new HashSet<>();

    /** One more like or comment others left on uid's items, counted by pm/status/interactRecord/act. */
    void addInteractUnread(int uid) {
        interactUnread.merge(uid, 1, Integer::sum);
    }

    /** Makes a and b friends of each other, or no longer friends. */
    void setFriends(int a, int b, boolean friends) {
        if (friends) {
            friendships.add(a + ":" + b);
            friendships.add(b + ":" + a);
        } else {
            friendships.remove(a + ":" + b);
            friendships.remove(b + ":" + a);
        }
    }

    /** Chat backgrounds a user set for a friend (pm/usr/memo/img/add), by "viewer:friend"; read by userinfo's memo_img. */
    final Map<String, String> memoImgs = new HashMap<>();
    /** The names users give others (pm/usr/memo/add), by "owner:other"; User.toJson answers them. */
    final Map<String, String> memos = new HashMap<>();

    /** Sets uid's count of unread interactions (MessageRoutes, when some are read). */
    void setInteractUnread(int uid, int n) {
        interactUnread.put(uid, n);
    }
}
