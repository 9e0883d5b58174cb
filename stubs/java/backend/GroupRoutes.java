/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The group area of net/api/GroupApi: the server's chat groups, each tied to an IM group that the
 * server makes and keeps through the IM's REST side (EMServer), as the app's server does with
 * Hyphenate: pm/group/add (creates the IM group with the chosen members), query, queryByhxGroupId,
 * queryShareUrl (the link a group QR code holds, "...?groupId=<id>", which QrParseHelper reads),
 * getUserList (owner first), addUser (a member's invitation, or a scanner adding himself),
 * delUser (owner only), outGroup (not the owner) and update (owner only: name, and desc when
 * sent). The app renames and sets the announcement on the IM itself; the group's desc answers
 * the IM's announcement once one is set. */
package backend;

import com.hyphenate.chat.EMServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupRoutes implements Routes {

    /** A chat group of the app's server. */
    public static class Group {
        public final long id;
        public final String hxGroupId;
        public final int owner;
        public String name;
        public String img;
        public String desc;
        public final long createTime;
        /** Everyone in the group, the owner first, then in the order they joined. */
        public final List<Integer> members = new ArrayList<>();

        Group(long id, String hxGroupId, int owner, long createTime) {
            this.id = id;
            this.hxGroupId = hxGroupId;
            this.owner = owner;
            this.createTime = createTime;
        }
    }

    static final int MAX_USERS = 200;

    private final BackendServer server;
    private final Store store;
    private final Map<Long, Group> groups = new LinkedHashMap<>();

    GroupRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "group/add", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                if (r.intParam("createUid", me.id) != me.id) {
                    throw new ApiException("参数错误");
                }
                String name = r.text("groupName");
                if (name.isEmpty()) {
                    throw new ApiException("请输入群组名称");
                }
                List<Integer> invited = users(r.text("members"));
                invited.remove(Integer.valueOf(me.id));
                if (invited.isEmpty()) {
                    throw new ApiException("至少选择一个人发起群聊");
                }
                List<String> easeIds = new ArrayList<>();
                for (int uid : invited) {
                    easeIds.add(easeId(uid));
                }
                String hxGroupId = EMServer.createGroup(easeId(me.id), name, r.text("desc"), easeIds, MAX_USERS, true);
                Group group = new Group(store.nextId(), hxGroupId, me.id, store.now());
                group.name = name;
                group.img = r.text("groupImg");
                group.desc = r.text("desc");
                group.members.add(me.id);
                group.members.addAll(invited);
                groups.put(group.id, group);
                return Reply.ok(json(group));
            }
        });
        router.add(Router.PM + "group/query/{sid}/{groupId}", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                user(r);
                return Reply.ok(json(group(r.pathParam("groupId"))));
            }
        });
        router.add(Router.PM + "group/queryByhxGroupId/{sid}/{hxGroupId}", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                user(r);
                String hxGroupId = r.pathParam("hxGroupId");
                for (Group group : groups.values()) {
                    if (group.hxGroupId.equals(hxGroupId)) {
                        return Reply.ok(json(group));
                    }
                }
                throw new ApiException("群组不存在");
            }
        });
        router.add(Router.PM + "group/queryShareUrl", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                store.requireUser(r);
                Group group = group(r.text("groupId"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("url", shareUrl(group));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "group/getUserList/{sid}/{groupId}", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = user(r);
                Group group = group(r.pathParam("groupId"));
                List<Object> data = new ArrayList<>();
                for (int uid : group.members) {
                    User member = store.user(uid);
                    if (member != null) {
                        data.add(member.toJson(store, me.id));
                    }
                }
                return Reply.ok(data);
            }
        });
        Route addUser = new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = user(r);
                Group group = group(r.pathParam("groupId"));
                List<Integer> added = users(r.pathParam("userIds"));
                if (added.isEmpty()) {
                    throw new ApiException("请选择要添加的成员");
                }
                // a member invites anyone; one who is not in the group may only add himself (a scanned QR code)
                if (!group.members.contains(me.id) && !(added.size() == 1 && added.get(0) == me.id)) {
                    throw new ApiException("你不在该群中");
                }
                for (int uid : added) {
                    if (!group.members.contains(uid)) {
                        if (group.members.size() >= MAX_USERS) {
                            throw new ApiException("群组人数已满");
                        }
                        group.members.add(uid);
                        EMServer.addGroupMember(group.hxGroupId, easeId(uid));
                    }
                }
                return Reply.ok(json(group));
            }
        };
        router.add(Router.PM + "group/addUser/{sid}/{groupId}/{userIds}", addUser);
        router.add(Router.PM + "group/addUser/{sid}/{groupId}", addUser);
        Route delUser = new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = user(r);
                Group group = group(r.pathParam("groupId"));
                if (group.owner != me.id) {
                    throw new ApiException("只有群主可以移除成员");
                }
                List<Integer> removed = users(r.pathParam("userIds"));
                removed.remove(Integer.valueOf(me.id));
                if (removed.isEmpty()) {
                    throw new ApiException("请选择要移除的成员");
                }
                for (int uid : removed) {
                    if (group.members.remove(Integer.valueOf(uid))) {
                        EMServer.removeGroupMember(group.hxGroupId, easeId(uid));
                    }
                }
                return Reply.ok(json(group));
            }
        };
        router.add(Router.PM + "group/delUser/{sid}/{groupId}/{userIds}", delUser);
        router.add(Router.PM + "group/delUser/{sid}/{groupId}", delUser);
        router.add(Router.PM + "group/outGroup/{sid}/{groupId}", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = user(r);
                Group group = group(r.pathParam("groupId"));
                if (!group.members.contains(me.id)) {
                    throw new ApiException("你不在该群中");
                }
                if (group.owner == me.id) {
                    throw new ApiException("群主不能退出群聊");
                }
                group.members.remove(Integer.valueOf(me.id));
                EMServer.removeGroupMember(group.hxGroupId, easeId(me.id));
                return Reply.ok("退出成功");
            }
        });
        router.add(Router.PM + "group/update", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Group group = group(r.text("groupId"));
                if (group.owner != me.id) {
                    throw new ApiException("不是群主,无法修改群聊名称!");
                }
                String name = r.text("groupName");
                if (name.isEmpty()) {
                    throw new ApiException("请输入群组名称");
                }
                group.name = name;
                if (!r.text("desc").isEmpty()) {
                    group.desc = r.text("desc");
                }
                return Reply.ok(json(group));
            }
        });
    }

    /** The user of the {sid} path segment (code 1 for an unknown one). */
    private User user(Request r) throws ApiException {
        String sid = r.pathParam("sid");
        if (sid == null || sid.isEmpty()) {
            throw new ApiException("请先登录");
        }
        User user = store.userForSid(sid);
        if (user == null) {
            throw new ApiException(ApiException.CODE_SID_EXPIRED, "登录已过期，请重新登录");
        }
        return user;
    }

    private Group group(String id) throws ApiException {
        Group group = null;
        try {
            group = groups.get(Long.parseLong(id == null ? "" : id.trim()));
        } catch (NumberFormatException e) {
            // answered below
        }
        if (group == null) {
            throw new ApiException("群组不存在");
        }
        return group;
    }

    /** Known users of a "12,34" list, each once, in order; "用户不存在" for an unknown id. */
    private List<Integer> users(String ids) throws ApiException {
        List<Integer> list = new ArrayList<>();
        if (ids == null) {
            return list;
        }
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            int uid;
            try {
                uid = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                throw new ApiException("用户不存在");
            }
            store.existingUser(uid);
            if (!list.contains(uid)) {
                list.add(uid);
            }
        }
        return list;
    }

    private String shareUrl(Group group) {
        String base = server.url() != null ? server.url() : "http://127.0.0.1/";
        return base + "web/group?groupId=" + group.id;
    }

    static String easeId(int uid) {
        return "erv6rf_" + uid;
    }

    /** net/result/GroupResult. */
    private Map<String, Object> json(Group group) {
        String announcement = EMServer.groupAnnouncement(group.hxGroupId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("groupId", group.id);
        json.put("groupName", group.name);
        json.put("groupImg", group.img);
        json.put("hxGroupId", group.hxGroupId);
        json.put("createTime", Store.formatTime(group.createTime));
        json.put("type", 0);
        json.put("createUid", group.owner);
        json.put("desc", announcement == null || announcement.isEmpty() ? group.desc : announcement);
        json.put("membersOnly", 1);
        json.put("allowinvites", 1);
        json.put("enabled", 1);
        json.put("groupNumber", group.members.size());
        return json;
    }

    // ================================================================ stand-in only (tests)

    /** Stand-in only: the server group whose IM group is hxGroupId, or null. */
    public Group groupByHxId(String hxGroupId) {
        synchronized (store) {
            for (Group group : groups.values()) {
                if (group.hxGroupId.equals(hxGroupId)) {
                    return group;
                }
            }
            return null;
        }
    }

    /** Stand-in only: the members' uids of a server group (owner first). */
    public List<Integer> members(long groupId) {
        synchronized (store) {
            Group group = groups.get(groupId);
            return group == null ? new ArrayList<Integer>() : new ArrayList<>(group.members);
        }
    }

    /** Stand-in only: a group owner made with members, as pm/group/add makes it (desc = name). */
    public Group addGroup(int owner, String name, int... members) {
        synchronized (store) {
            List<String> easeIds = new ArrayList<>();
            for (int uid : members) {
                easeIds.add(easeId(uid));
            }
            String hxGroupId = EMServer.createGroup(easeId(owner), name, name, easeIds, MAX_USERS, true);
            Group group = new Group(store.nextId(), hxGroupId, owner, store.now());
            group.name = name;
            group.img = "";
            group.desc = name;
            group.members.add(owner);
            for (int uid : members) {
                group.members.add(uid);
            }
            groups.put(group.id, group);
            return group;
        }
    }
}
