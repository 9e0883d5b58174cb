/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The chat area (IM-side server calls: net/api/ChatApi, groups, call stats, chat phrases):
 * pm/usr/callstat (a call a user placed, kept), lecture/chatPhrase/list, save, del (each user's
 * quick phrases) and the 票友助手 system messages of the conversation list: update/broadcasts,
 * hmsg_read, hmsg_del (filled by addHelperMessage, stand-in only), usr/memo/img/add (the chat
 * background a user sets for a friend, answered as that friend's memo_img in userinfo). Server
 * groups are GroupRoutes'. */
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoutes implements Routes {

    static final int PHRASE_MAX_LENGTH = 100;

    /** A call placed from the app (pm/usr/callstat). */
    public static class CallStat {
        public final int caller;
        public final String callTo;
        public final int source;
        public final long time;

        CallStat(int caller, String callTo, int source, long time) {
            this.caller = caller;
            this.callTo = callTo;
            this.source = source;
            this.time = time;
        }
    }

    static class Phrase {
        final String id;
        final int owner;
        final String words;

        Phrase(String id, int owner, String words) {
            this.id = id;
            this.owner = owner;
            this.words = words;
        }
    }

    static class HelperMessage {
        final int id;
        final int uid;
        final String title;
        final String info;
        final long time;
        boolean read;

        HelperMessage(int id, int uid, String title, String info, long time) {
            this.id = id;
            this.uid = uid;
            this.title = title;
            this.info = info;
            this.time = time;
        }
    }

    private final BackendServer server;
    private final Store store;
    private final List<CallStat> callStats = new ArrayList<>();
    private final List<Phrase> phrases = new ArrayList<>();
    private final List<HelperMessage> helperMessages = new ArrayList<>();

    ChatRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "usr/callstat", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String callTo = r.text("callTo");
                if (callTo.isEmpty()) {
                    throw new ApiException("参数错误");
                }
                callStats.add(new CallStat(me.id, callTo, r.intParam("source", 0), store.now()));
                return Reply.ok();
            }
        });
        router.add(Router.PM + "lecture/chatPhrase/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<Object> data = new ArrayList<>();
                for (Phrase phrase : phrases) {
                    if (phrase.owner == me.id) {
                        data.add(phraseJson(phrase));
                    }
                }
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "lecture/chatPhrase/save", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String words = r.text("words");
                if (words.isEmpty()) {
                    throw new ApiException("请输入短语");
                }
                if (words.length() > PHRASE_MAX_LENGTH) {
                    throw new ApiException("短语不能超过" + PHRASE_MAX_LENGTH + "字");
                }
                Phrase phrase = new Phrase(String.valueOf(store.nextId()), me.id, words);
                phrases.add(phrase);
                return Reply.ok(phraseJson(phrase));
            }
        });
        router.add(Router.PM + "lecture/chatPhrase/del", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String id = r.text("chatPhraseId");
                for (Iterator<Phrase> it = phrases.iterator(); it.hasNext(); ) {
                    Phrase phrase = it.next();
                    if (phrase.owner == me.id && phrase.id.equals(id)) {
                        it.remove();
                        return Reply.ok();
                    }
                }
                throw new ApiException("短语不存在");
            }
        });
        router.add(Router.PM + "update/broadcasts", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<HelperMessage> mine = new ArrayList<>();
                for (int i = helperMessages.size() - 1; i >= 0; i--) {
                    if (helperMessages.get(i).uid == me.id) {
                        mine.add(helperMessages.get(i));
                    }
                }
                List<Object> data = new ArrayList<>();
                for (HelperMessage m : FriendRoutes.page(mine, r)) {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("id", m.id);
                    json.put("bid", String.valueOf(m.id));
                    json.put("title", m.title);
                    json.put("info", m.info);
                    json.put("type", 0);
                    json.put("read", m.read ? 1 : 0);
                    Object[] link = server.area(MessageRoutes.class).helperLink(m.id);
                    json.put("redirect", link[0]);
                    json.put("oID", link[1]);
                    json.put("h5URL", link[2]);
                    json.put("createTime", Store.formatTime(m.time));
                    data.add(json);
                }
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "update/hmsg_read", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                for (HelperMessage m : helperMessages) {
                    if (m.uid == me.id && ids(r.text("msgid")).contains(String.valueOf(m.id))) {
                        m.read = true;
                    }
                }
                return Reply.ok();
            }
        });
        router.add(Router.PM + "update/hmsg_del", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<String> ids = ids(r.text("msgid"));
                for (Iterator<HelperMessage> it = helperMessages.iterator(); it.hasNext(); ) {
                    HelperMessage m = it.next();
                    if (m.uid == me.id && ids.contains(String.valueOf(m.id))) {
                        it.remove();
                    }
                }
                return Reply.ok();
            }
        });
        router.add(Router.PM + "usr/memo/img/add", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                User friend = store.existingUser(r.intParam("friendId", 0));
                String image = r.text("bgImg");
                if (image.isEmpty()) {
                    throw new ApiException("请选择背景图片");
                }
                store.memoImgs.put(me.id + ":" + friend.id, image);
                return Reply.ok();
            }
        });
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static Map<String, Object> phraseJson(Phrase phrase) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", phrase.id);
        json.put("words", phrase.words);
        return json;
    }

    // ================================================================ stand-in only (tests)

    /** Stand-in only: the calls placed so far (pm/usr/callstat), oldest first. */
    public List<CallStat> callStats() {
        synchronized (store) {
            return new ArrayList<>(callStats);
        }
    }

    /** Stand-in only: a 票友助手 system message for uid (pm/update/broadcasts), unread; returns its id. */
    public int addHelperMessage(int uid, String title, String info) {
        synchronized (store) {
            HelperMessage message = new HelperMessage(store.nextId(), uid, title, info, store.now());
            helperMessages.add(message);
            return message.id;
        }
    }

    /** Stand-in only: uid's quick phrases, in the order saved. */
    public List<String> phrases(int uid) {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            for (Phrase phrase : phrases) {
                if (phrase.owner == uid) {
                    list.add(phrase.words);
                }
            }
            return list;
        }
    }
}
