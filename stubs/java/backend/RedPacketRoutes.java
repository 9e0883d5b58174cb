/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The red packet area (票友红包, net/api/ChatApi's redrwd/*): redrwd/placeOrder (an order of the
 * packet's money, price in fen, placed with the wallet area so that the cashier knows it),
 * redrwd/init (a paid order becomes a packet: to rcvUid in a one-to-one chat, or to groupId's
 * members, split in totalCount parts: one part for one, else at random, each at least 1 fen),
 * redrwd/preview (what the viewer may do), redrwd/open (takes the next part and books it in the
 * opener's wallet) and redrwd/records (the packet with who opened what). Open answers the app's
 * codes as its recordAmount: -1 not the receiver, -2 older than 24 hours, -3 all parts taken,
 * -4 opened already. The IM message that carries the packet is the app's own. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RedPacketRoutes implements Routes {

    /** NewRedrwdActivity's limit of parts in one packet. */
    static final int MAX_COUNT = 100;
    /** A packet may be opened this long after it was sent (ms). */
    static final long LIFETIME = 24L * 60 * 60 * 1000;
    /** redrwd/open's recordAmount for what can't be opened (PuRedrwdDialog's codes). */
    static final int NOT_ENTITLED = -1;
    static final int EXPIRED = -2;
    static final int ALL_TAKEN = -3;
    static final int OPENED_ALREADY = -4;

    /** A packet ordered (orderNo) and, once its order is paid and it is sent, opened part by part. */
    static class Packet {
        String orderNo;
        String id;
        int sender;
        /** Fen. */
        long amount;
        int totalCount;
        String title;
        /** The one receiver of a one-to-one packet (0 for a group's). */
        int rcvUid;
        String groupId;
        long sendTime;
        /** When its last part was taken (0 before). */
        long finishTime;
        /** The parts not taken yet, fen. */
        final List<Long> parts = new ArrayList<>();
        /** In the order they were opened. */
        final List<Record> records = new ArrayList<>();
    }

    static class Record {
        final int uid;
        final long amount;
        final long time;

        Record(int uid, long amount, long time) {
            this.uid = uid;
            this.amount = amount;
            this.time = time;
        }
    }

    private final BackendServer server;
    private final Store store;
    /** By order number. */
    private final Map<String, Packet> orders = new LinkedHashMap<>();
    /** Sent packets, by id. */
    private final Map<String, Packet> packets = new LinkedHashMap<>();

    RedPacketRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "redrwd/placeOrder", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                long price = r.intParam("price", 0);
                int count = r.intParam("totalCount", 0);
                int rcvUid = r.intParam("rcvUid", 0);
                if (count <= 0) {
                    throw new ApiException("请填写红包个数");
                }
                if (count > MAX_COUNT) {
                    throw new ApiException("一次最多发" + MAX_COUNT + "个红包");
                }
                if (price <= 0) {
                    throw new ApiException("请填写金额");
                }
                if (price < count) {
                    throw new ApiException("单个红包金额不可低于0.01元");
                }
                if (r.has("rcvUid") && (store.user(rcvUid) == null || rcvUid == me.id)) {
                    throw new ApiException("收红包的用户不存在");
                }
                Packet packet = new Packet();
                packet.sender = me.id;
                packet.amount = price;
                packet.totalCount = count;
                packet.title = r.text("title");
                packet.rcvUid = rcvUid;
                packet.orderNo = server.area(WalletRoutes.class).newOrder(me.id, price, "红包", "", 0).orderNo;
                orders.put(packet.orderNo, packet);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderId", packet.orderNo);
                data.put("amount", price);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "redrwd/init", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Packet packet = orders.get(r.text("orderId"));
                if (packet == null || packet.sender != me.id) {
                    throw new ApiException("订单不存在");
                }
                if (!server.area(WalletRoutes.class).isPaid(packet.orderNo)) {
                    throw new ApiException("订单未支付");
                }
                if (packet.id == null) {
                    if (packet.rcvUid == 0 && r.text("groupId").isEmpty()) {
                        throw new ApiException("参数错误");
                    }
                    packet.groupId = r.text("groupId");
                    packet.id = String.valueOf(200000 + store.nextId());
                    packet.sendTime = store.now();
                    split(packet);
                    packets.put(packet.id, packet);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("redrwdId", packet.id);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "redrwd/preview", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Packet packet = packet(r);
                Record mine = recordOf(packet, me.id);
                int code = mine == null ? refusal(packet, me.id) : 0;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("amountRecord", mine == null ? 0 : mine.amount);
                data.put("alreadyRecord", mine != null);
                // PuRedrwdDialog.showDialog offers the open button when rejectRecord is true, and
                // reads rejectRecordCase (why it can't be opened) when it is false
                data.put("rejectRecord", mine == null && code == 0);
                data.put("rejectRecordCase", code);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "redrwd/open", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Packet packet = packet(r);
                long amount;
                if (recordOf(packet, me.id) != null) {
                    amount = OPENED_ALREADY;
                } else if (refusal(packet, me.id) != 0) {
                    amount = refusal(packet, me.id);
                } else {
                    amount = packet.parts.remove(0);
                    packet.records.add(new Record(me.id, amount, store.now()));
                    if (packet.parts.isEmpty()) {
                        packet.finishTime = store.now();
                    }
                    User sender = store.user(packet.sender);
                    server.area(WalletRoutes.class).payOut(me.id, amount, "红包", packet.id,
                            sender == null ? "票友" : sender.realName);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("recordAmount", amount);
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "redrwd/records", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                store.requireUser(r);
                Packet packet = packet(r);
                long most = -1;
                if (packet.parts.isEmpty() && packet.totalCount > 1) {
                    for (Record record : packet.records) {
                        most = Math.max(most, record.amount);
                    }
                }
                List<Object> records = new ArrayList<>();
                for (Record record : FriendRoutes.page(packet.records, r)) {
                    User user = store.user(record.uid);
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("uid", record.uid);
                    json.put("realName", user == null ? "" : user.realName);
                    json.put("profile", user == null ? "" : user.profile);
                    json.put("recordAmount", record.amount);
                    json.put("recordTime", record.time);
                    json.put("handKing", record.amount == most);
                    records.add(json);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("redrwdId", packet.id);
                data.put("totalCount", packet.totalCount);
                data.put("amount", packet.amount);
                data.put("remainCount", packet.parts.size());
                // seconds from sending to the last part taken (DateFormatUtils.openAllRedrwdTotalTime)
                data.put("totalTime", packet.finishTime == 0 ? 0 : Math.max(1, (packet.finishTime - packet.sendTime) / 1000));
                data.put("redrwdRecords", records);
                return Reply.ok(data);
            }
        });
    }

    private Packet packet(Request r) throws ApiException {
        Packet packet = packets.get(r.text("redrwdId"));
        if (packet == null) {
            throw new ApiException("红包不存在");
        }
        return packet;
    }

    private static Record recordOf(Packet packet, int uid) {
        for (Record record : packet.records) {
            if (record.uid == uid) {
                return record;
            }
        }
        return null;
    }

    /**
     * Why uid can't open packet (one of the codes), or 0 when uid may open it; all taken and
     * expired come first, so that the sender's own preview tells them too.
     */
    private int refusal(Packet packet, int uid) {
        if (packet.parts.isEmpty()) {
            return ALL_TAKEN;
        }
        if (store.now() - packet.sendTime > LIFETIME) {
            return EXPIRED;
        }
        if (packet.rcvUid != 0 && packet.rcvUid != uid) {
            return NOT_ENTITLED;
        }
        return 0;
    }

    /** One part for one; else each part at random between 1 fen and twice the mean of what is left. */
    private void split(Packet packet) {
        long left = packet.amount;
        for (int k = packet.totalCount; k > 1; k--) {
            long most = Math.min(2 * left / k, left - (k - 1));
            long part = 1 + store.randomInt((int) Math.max(1, most));
            packet.parts.add(part);
            left -= part;
        }
        packet.parts.add(left);
    }

    // ================================================================ stand-in only (tests)

    /** Stand-in only: the parts of packet id not taken yet (fen), in the order they will be taken. */
    public List<Long> parts(String id) {
        synchronized (store) {
            return new ArrayList<>(packets.get(id).parts);
        }
    }

    /** Stand-in only: the ids of the packets uid sent, oldest first. */
    public List<String> sentBy(int uid) {
        synchronized (store) {
            List<String> ids = new ArrayList<>();
            for (Packet packet : packets.values()) {
                if (packet.sender == uid) {
                    ids.add(packet.id);
                }
            }
            return ids;
        }
    }
}
