/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * Impressions of a user (pm/home/impression*): others' likes ("up") and dislikes ("down"), the
 * rewards paid to the user (WalletRoutes' orders), and impression tags that others add and vote
 * for. "auth" fields answer whether the viewer may still do it (not yet done), as the app reads
 * them; createAuth: the viewer may add tags (anyone but the user). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImpressionRoutes implements Routes {

    /** An impression tag on a user: who voted for it (its adder first). */
    static class Tag {
        String id;
        String name;
        long createTime;
        final Set<Integer> voters = new LinkedHashSet<>();
    }

    /** The impressions of one user. */
    static class Impression {
        final Set<Integer> up = new LinkedHashSet<>();
        final Set<Integer> down = new LinkedHashSet<>();
        final List<Tag> tags = new ArrayList<>();
    }

    private final BackendServer server;
    private final Store store;
    private final Map<Integer, Impression> impressions = new LinkedHashMap<>();

    ImpressionRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "home/impression", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                User friend = friend(r);
                Impression impression = of(friend);
                List<Integer> payers = server.area(WalletRoutes.class).rewardPayers(friend.id);
                Map<String, Object> auth = new LinkedHashMap<>();
                auth.put("up", !impression.up.contains(me.id));
                auth.put("down", !impression.down.contains(me.id));
                auth.put("money", !payers.contains(me.id));
                Map<String, Object> statistics = new LinkedHashMap<>();
                statistics.put("up", impression.up.size());
                statistics.put("down", impression.down.size());
                statistics.put("money", payers.size());
                Map<String, Object> both = new LinkedHashMap<>();
                both.put("auth", auth);
                both.put("statistics", statistics);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("createAuth", me.id != friend.id);
                data.put("impression", both);
                data.put("tags", tags(friend, me));
                return Reply.ok(data);
            }
        });
        // type up or down; without status it toggles the viewer's vote, with status it sets it.
        router.add(Router.PM + "home/impression/operation", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                User friend = friend(r);
                if (me.id == friend.id) {
                    throw new ApiException("不能评价自己");
                }
                Impression impression = of(friend);
                Set<Integer> votes;
                if ("up".equals(r.text("type"))) {
                    votes = impression.up;
                } else if ("down".equals(r.text("type"))) {
                    votes = impression.down;
                } else {
                    throw new ApiException("评价类型错误");
                }
                boolean on = r.has("status") ? Boolean.parseBoolean(r.text("status")) : !votes.contains(me.id);
                if (on) {
                    votes.add(me.id);
                } else {
                    votes.remove(me.id);
                }
                return Reply.ok();
            }
        });
        // A new tag counts its adder's vote; a name the user already has is voted for instead.
        router.add(Router.PM + "home/impression/tag", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                User friend = friend(r);
                String name = r.text("tagName");
                if (name.isEmpty()) {
                    throw new ApiException("请输入印象");
                }
                if (me.id == friend.id) {
                    throw new ApiException("不能给自己添加印象");
                }
                Impression impression = of(friend);
                Tag tag = null;
                for (Tag t : impression.tags) {
                    if (t.name.equals(name)) {
                        tag = t;
                    }
                }
                if (tag == null) {
                    tag = new Tag();
                    tag.id = String.valueOf(store.nextId());
                    tag.name = name;
                    tag.createTime = store.now() / 1000;
                    impression.tags.add(tag);
                }
                tag.voters.add(me.id);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("tags", tags(friend, me));
                return Reply.ok(data);
            }
        });
        // Toggles the viewer's vote for a tag.
        router.add(Router.PM + "home/impression/tag/vote", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                User friend = friend(r);
                for (Tag t : of(friend).tags) {
                    if (t.id.equals(r.text("tagId"))) {
                        if (!t.voters.remove(me.id)) {
                            t.voters.add(me.id);
                        }
                        return Reply.ok();
                    }
                }
                throw new ApiException("印象不存在");
            }
        });
    }

    private User friend(Request r) throws ApiException {
        return store.existingUser(r.intParam("friendId", 0));
    }

    private Impression of(User user) {
        Impression impression = impressions.get(user.id);
        if (impression == null) {
            impression = new Impression();
            impressions.put(user.id, impression);
        }
        return impression;
    }

    /** ImpressInfoResult.Tag for each tag of user, as viewer sees it. */
    private List<Object> tags(User user, User viewer) {
        List<Object> list = new ArrayList<>();
        for (Tag t : of(user).tags) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("friendId", String.valueOf(user.id));
            json.put("tagId", t.id);
            json.put("tagName", t.name);
            json.put("auth", !t.voters.contains(viewer.id));
            json.put("voteCount", t.voters.size());
            json.put("createTime", t.createTime);
            list.add(json);
        }
        return list;
    }

    /** Stand-in only: "up=n down=n tagName:votes ..." of uid's impressions. */
    public String summary(int uid) {
        synchronized (store) {
            Impression impression = of(store.user(uid));
            StringBuilder text = new StringBuilder("up=" + impression.up.size() + " down=" + impression.down.size());
            for (Tag t : impression.tags) {
                text.append(' ').append(t.name).append(':').append(t.voters.size());
            }
            return text.toString();
        }
    }
}
