/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The wallet area (pm/purse/*) and the cashier (pm/pay/prepare/pursepay, /pay/prepare/alipay/h5,
 * /pay/prepare/wxpay/h5, /pay/query/{orderNo}, pm/purse/check_order_no) with the reward orders
 * of a user and of a column (pm/home|column/reward/placeOrder; a feed's is placed by the moment area
 * through newOrder, so that the cashier knows it too). Payments answer unpaid, always: Alipay, WeChat H5 and
 * the LianLian card binding are outside billing services whose orders stay unpaid; the wallet
 * starts empty, so a wallet payment or a withdrawal beyond the balance is refused. Only test code
 * (backend.PaymentsForTests) reports an order paid or puts money in a wallet. A paid order is
 * settled (settle): booked, and what it was for granted. Pay passwords arrive as the app's MD5 hex
 * and are stored as sent. */
package backend;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps wallets by uid and orders by number in memory, and every route reaches them through the
 * caller that store.requireUser resolves. Orders hold fen as a long while wallets hold yuan as a
 * double, rounded to cents by round after each change. newOrder files an unpaid order from a
 * reward, a card binding or another area. pursePay first takes the yuan from the balance and then
 * calls settle. settle marks the order paid. For a card-binding order it adds the card and credits
 * its amount. For any other order it calls grant, which sets the paid flag on the matching course,
 * event, tool-card and moment order. It then books a wallet expense only for PAY_PURSE and credits
 * toUid, opening that user's wallet with an empty password if none exists. An empty password marks
 * a wallet opened this way: purse/open then accepts the owner's first password, while
 * checkPassword refuses that wallet.
 */
public class WalletRoutes implements Routes {

    /** pm/purse/records "label" (the app's PurseRecordType codes). */
    static final int LABEL_ALL = 0;
    static final int LABEL_EXPENSE = 1;
    static final int LABEL_REFUND = 2;
    static final int LABEL_INCOME = 3;
    /** /pay/query orderStatus: 1 waiting for payment, 2 paid. */
    static final int ORDER_UNPAID = 1;
    static final int ORDER_PAID = 2;
    /** Most one withdrawal may take (WithdrawActivity says so too). */
    static final double WITHDRAW_LIMIT = 10000;
    /** What the card binding charges to prove the card (BankCardActivity asks for 0.01). */
    static final String BIND_CARD_MONEY = "0.01";

    static class Card {
        String agreeNo;
        String bankName;
        String cardNo;
        String userName;
        String idCard;
    }

    static class Record {
        String transactionId;
        String fromPurse;
        String toPurse;
        String purseId;
        double money;
        String link;
        String eventName;
        String currentStatus;
        boolean finished;
        long time;
        String fromUserName;
        String toUserName;
        int label;
    }

    static class Purse {
        final int uid;
        final String purseId;
        String password;
        double balance;
        double frozen;
        final List<Card> cards = new ArrayList<>();
        /** Newest first. */
        final List<Record> records = new ArrayList<>();

        Purse(int uid, String purseId) {
            this.uid = uid;
            this.purseId = purseId;
        }
    }

    /** An order to pay: a reward, another area's purchase (newOrder), or a card binding. */
    static class Order {
        String orderNo;
        int payer;
        /** Fen. */
        long amount;
        String eventName;
        String link;
        int toUid;
        boolean paid;
        long payTime;
        int payMethod;
        /** A LianLian card-binding order: the card it binds once paid. */
        Card bindCard;
    }

    private final BackendServer server;
    private final Store store;
    private final Map<Integer, Purse> purses = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();

    WalletRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "purse/open", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String password = r.text("password");
                if (password.isEmpty()) {
                    throw new ApiException("请设置支付密码");
                }
                Purse purse = purses.get(me.id);
                if (purse != null && !purse.password.isEmpty()) {
                    throw new ApiException("钱包已开通");
                }
                if (purse == null) {
                    purse = open(me, password);
                }
                // a wallet a reward opened has no password until its owner sets one
                purse.password = password;
                me.purseId = purse.purseId;
                return Reply.ok();
            }
        });
        router.add(Router.PM + "purse/account", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                return Reply.ok(account(purses.get(me.id)));
            }
        });
        router.add(Router.PM + "purse/verifypassword", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Purse purse = checkPassword(r, "password");
                return Reply.ok(account(purse));
            }
        });
        router.add(Router.PM + "purse/records", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return records(r);
            }
        });
        router.add(Router.PM + "purse/withdraw", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return withdraw(r);
            }
        });
        router.add(Router.PM + "purse/unbind", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Purse purse = checkPassword(r, "password");
                Card card = card(purse, r.text("noagree"));
                purse.cards.remove(card);
                return Reply.ok(account(purse));
            }
        });
        router.add(Router.PM + "purse/generatepaysignature", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return bindCardSignature(r);
            }
        });
        router.add(Router.PM + "purse/alterpasswd", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return alterPassword(r);
            }
        });
        router.add(Router.PM + "purse/check_order_no", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Order order = order(r.text("check_order_no"), me);
                if (!order.paid) {
                    throw new ApiException("订单未支付");
                }
                return Reply.ok();
            }
        });
        router.add(Router.PM + "pay/prepare/pursepay", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return pursePay(r);
            }
        });
        router.add("pay/prepare/alipay/h5", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return prepareH5(r, "alipay");
            }
        });
        router.add("pay/prepare/wxpay/h5", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return prepareH5(r, "wxpay");
            }
        });
        router.add("pay/h5/{channel}/{orderNo}", new Route() {
            @Override
            public Object handle(Request r) {
                // the billing service's own cashier page: it takes no payment here
                Order order = orders.get(r.pathParam("orderNo"));
                String text = "<html><body><p>" + (order == null ? "订单不存在"
                        : "订单 " + order.orderNo + " 待支付 ¥" + yuan(order.amount) + "（支付服务不可用）")
                        + "</p></body></html>";
                return new BinaryReply(200, "text/html; charset=UTF-8", text.getBytes(Charset.forName("UTF-8")));
            }
        });
        router.add(Router.PM + "h5/qa.html", new Route() {
            @Override
            public Object handle(Request r) {
                // the wallet FAQ page (Constant.QA_URL) the wallet menu opens
                String text = "<html><head><meta charset=\"UTF-8\"><title>常见问题</title></head><body>"
                        + "<h3>如何开通钱包？</h3><p>首次进入钱包时设置6位支付密码即开通。</p>"
                        + "<h3>如何提现？</h3><p>绑定银行卡后，在钱包中选择提现，单笔不超过" + (int) WITHDRAW_LIMIT
                        + "元，且不超过余额。</p>"
                        + "<h3>忘记支付密码？</h3><p>在输入支付密码时点击忘记密码，通过短信验证码重设。</p>"
                        + "</body></html>";
                return new BinaryReply(200, "text/html; charset=UTF-8", text.getBytes(Charset.forName("UTF-8")));
            }
        });
        router.add("pay/query/{orderNo}", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Order order = orders.get(r.pathParam("orderNo"));
                if (order == null) {
                    throw new ApiException("订单不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderId", order.orderNo);
                data.put("orderStatus", order.paid ? ORDER_PAID : ORDER_UNPAID);
                data.put("amount", yuan(order.amount));
                data.put("payTime", order.paid ? Store.formatTime(order.payTime) : "");
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "home/reward/placeOrder", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return rewardOrder(r, "");
            }
        });
        router.add(Router.PM + "column/reward/placeOrder", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return rewardOrder(r, r.text("columnId"));
            }
        });
    }

    // ================================================================ endpoints

    private Purse open(User user, String password) {
        Purse purse = new Purse(user.id, "P" + (100000 + store.nextId()));
        purse.password = password;
        purses.put(user.id, purse);
        return purse;
    }

    /** PurseDetailResult.Data: an unopened wallet shows as empty. */
    private Map<String, Object> account(Purse purse) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isVipVisible", 0);
        data.put("balance", purse == null ? 0d : purse.balance);
        data.put("frozen", purse == null ? 0d : purse.frozen);
        List<Object> cards = new ArrayList<>();
        if (purse != null) {
            for (Card card : purse.cards) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("type", "储蓄卡");
                json.put("agreeNO", card.agreeNo);
                json.put("bankName", card.bankName);
                json.put("lastFourBits", card.cardNo.substring(card.cardNo.length() - 4));
                cards.add(json);
            }
        }
        data.put("cards", cards);
        return data;
    }

    /** The caller's open wallet whose password equals the field sent (the app's MD5 hex). */
    private Purse checkPassword(Request r, String field) throws ApiException {
        User me = store.requireUser(r);
        Purse purse = purses.get(me.id);
        if (purse == null || purse.password.isEmpty()) {
            throw new ApiException("请先设置支付密码");
        }
        String password = r.text(field);
        if (password.isEmpty()) {
            throw new ApiException("请输入支付密码");
        }
        if (!password.equals(purse.password)) {
            throw new ApiException("支付密码错误");
        }
        return purse;
    }

    private Card card(Purse purse, String agreeNo) throws ApiException {
        for (Card card : purse.cards) {
            if (card.agreeNo.equals(agreeNo)) {
                return card;
            }
        }
        throw new ApiException("银行卡不存在");
    }

    private Reply records(Request r) throws ApiException {
        User me = store.requireUser(r);
        Purse purse = purses.get(me.id);
        int label = r.intParam("label", LABEL_ALL);
        int page = Math.max(1, r.intParam("page", 1));
        int psize = Math.max(1, r.intParam("psize", 20));
        List<Object> list = new ArrayList<>();
        if (purse != null) {
            int skip = (page - 1) * psize;
            for (Record record : purse.records) {
                if (label != LABEL_ALL && record.label != label) {
                    continue;
                }
                if (skip-- > 0) {
                    continue;
                }
                if (list.size() == psize) {
                    break;
                }
                list.add(recordJson(record));
            }
        }
        return Reply.ok(list);
    }

    private Map<String, Object> recordJson(Record record) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("transactionID", record.transactionId);
        json.put("fromPurse", record.fromPurse);
        json.put("toPurse", record.toPurse);
        json.put("purseID", record.purseId);
        json.put("money", record.money);
        json.put("link", record.link);
        json.put("eventName", record.eventName);
        json.put("currentStatus", record.currentStatus);
        json.put("finished", record.finished);
        json.put("time", Store.formatTime(record.time));
        json.put("fromUserName", record.fromUserName);
        json.put("toUserName", record.toUserName);
        return json;
    }

    /** password, noagree (the card), money (yuan), depositBank. */
    private Reply withdraw(Request r) throws ApiException {
        Purse purse = checkPassword(r, "password");
        Card card = card(purse, r.text("noagree"));
        double money = r.doubleParam("money", 0);
        if (money <= 0) {
            throw new ApiException("请输入提现金额");
        }
        if (money > WITHDRAW_LIMIT) {
            throw new ApiException("单笔提现不能超过10000元");
        }
        if (money > purse.balance + 1e-9) {
            throw new ApiException("余额不足");
        }
        if (r.text("depositBank").isEmpty()) {
            throw new ApiException("请输入开户行");
        }
        // the bank transfer is the billing service's part: the money waits there, frozen
        purse.balance = round(purse.balance - money);
        purse.frozen = round(purse.frozen + money);
        User me = store.user(purse.uid);
        addRecord(purse, -money, "提现", "", "提现处理中", false, me.realName,
                card.bankName + "(" + r.text("depositBank") + ")", LABEL_EXPENSE);
        return Reply.ok();
    }

    /** The LianLian card-binding order: password, card_no, id_card, user_name. It stays unpaid. */
    private Reply bindCardSignature(Request r) throws ApiException {
        Purse purse = checkPassword(r, "password");
        String cardNo = r.text("card_no").replace(" ", "");
        if (!cardNo.matches("\\d{12,19}")) {
            throw new ApiException("请输入正确的银行卡号");
        }
        if (r.text("id_card").isEmpty() || r.text("user_name").isEmpty()) {
            throw new ApiException("请填写持卡人信息");
        }
        Card card = new Card();
        card.cardNo = cardNo;
        card.idCard = r.text("id_card");
        card.userName = r.text("user_name");
        card.bankName = "银行卡";
        Order order = newOrder(purse.uid, 1, "绑卡", "", 0);
        order.bindCard = card;
        Map<String, Object> data = new LinkedHashMap<>();
        // The sign is fresh random hex on each call, not an RSA signature computed over the order
        // fields as LianLian's sign_type RSA denotes.
        data.put("sign", store.randomHex(16));
        data.put("sign_type", "RSA");
        data.put("risk_item", "{}");
        data.put("valid_order", "30");
        data.put("no_order", order.orderNo);
        data.put("oid_partner", "stand-in");
        data.put("no_agree", "");
        data.put("busi_partner", "101001");
        data.put("notify_url", server.url() + "pay/notify/lianlian");
        data.put("user_id", String.valueOf(purse.uid));
        data.put("dt_order", new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                .format(new java.util.Date(store.now())));
        data.put("money_order", BIND_CARD_MONEY);
        data.put("info_order", "绑定银行卡");
        data.put("name_goods", "绑定银行卡");
        data.put("id_no", card.idCard);
        data.put("acct_name", card.userName);
        data.put("card_no", cardNo);
        return Reply.ok(data);
    }

    /** new_password (MD5 hex), phone, smsSession + captcha of a pm/util/sms type 3 code. */
    private Reply alterPassword(Request r) throws ApiException {
        User me = store.requireUser(r);
        Purse purse = purses.get(me.id);
        if (purse == null) {
            throw new ApiException("请先开通钱包");
        }
        String password = r.text("new_password");
        if (password.isEmpty()) {
            throw new ApiException("请输入新密码");
        }
        String captcha = r.text("captcha");
        if (captcha.isEmpty()) {
            throw new ApiException("请输入验证码");
        }
        Store.SmsCode sms = store.smsCode(r.text("smsSession"));
        if (sms == null || store.now() - sms.createTime > UserRoutes.SMS_LIFE_MS) {
            throw new ApiException("验证码已失效，请重新获取");
        }
        if (!sms.phone.equals(r.text("phone")) || !sms.phone.equals(me.phone)) {
            throw new ApiException("手机号与验证码不匹配");
        }
        if (sms.type != UtilRoutes.SMS_TYPE_PAY_PASSWORD) {
            throw new ApiException("验证码用途不符，请重新获取");
        }
        if (!sms.code.equals(captcha)) {
            throw new ApiException("验证码错误");
        }
        store.useSmsCode(sms);
        purse.password = password;
        return Reply.ok();
    }

    /** orderId, pursePwd: pays the order from the wallet's balance. */
    private Reply pursePay(Request r) throws ApiException {
        Purse purse = checkPassword(r, "pursePwd");
        Order order = order(r.text("orderId"), store.user(purse.uid));
        if (order.paid) {
            throw new ApiException("订单已支付");
        }
        double money = order.amount / 100d;
        if (money > purse.balance + 1e-9) {
            throw new ApiException("钱包余额不足");
        }
        purse.balance = round(purse.balance - money);
        settle(order, PAY_PURSE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("purseResult", true);
        return Reply.ok(data);
    }

    static final int PAY_PURSE = 4;

    /** JSON body {orderId, subject}: the billing service's cashier URL; the order stays unpaid. */
    private Reply prepareH5(Request r, String channel) throws ApiException {
        String orderNo = r.text("orderId");
        Order order = orders.get(orderNo);
        if (order == null) {
            throw new ApiException("订单不存在");
        }
        if (order.paid) {
            throw new ApiException("订单已支付");
        }
        String url = server.url() + "pay/h5/" + channel + "/" + order.orderNo;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", order.orderNo);
        data.put("transfer", url);
        data.put("mweb_url", url);
        data.put("android", url);
        data.put("trade_type", "MWEB");
        return Reply.ok(data);
    }

    /** toUid, price (fen); targetId: the column rewarded ("" for a user's impression). */
    private Reply rewardOrder(Request r, String targetId) throws ApiException {
        User me = store.requireUser(r);
        User to = store.existingUser(r.intParam("toUid", -1));
        if (to.id == me.id) {
            throw new ApiException("不能赞赏自己");
        }
        long price = r.intParam("price", 0);
        if (price <= 0) {
            throw new ApiException("请选择赞赏金额");
        }
        Order order = newOrder(me.id, price, "红包", String.valueOf(to.id), to.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.orderNo);
        data.put("amount", order.amount);
        data.put("targetId", targetId);
        return Reply.ok(data);
    }

    // ================================================================ orders and money

    /**
     * An unpaid order of payer for amount fen, for other areas too (a course, an event, a card).
     * Paid, it records -amount in the payer's wallet under eventName (link: what it bought) and,
     * with toUid > 0, +amount in toUid's wallet.
     */
    Order newOrder(int payer, long amount, String eventName, String link, int toUid) {
        Order order = new Order();
        order.orderNo = new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                .format(new java.util.Date(store.now())) + String.format(Locale.ROOT, "%06d", store.nextId());
        order.payer = payer;
        order.amount = amount;
        order.eventName = eventName;
        order.link = link;
        order.toUid = toUid;
        orders.put(order.orderNo, order);
        return order;
    }

    /** Whether an order newOrder made has been paid. */
    boolean isPaid(String orderNo) {
        Order order = orders.get(orderNo);
        return order != null && order.paid;
    }

    private Order order(String orderNo, User me) throws ApiException {
        Order order = orders.get(orderNo);
        if (order == null || order.payer != me.id) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /**
     * Marks paid, books it (the payer's wallet was charged already when method is the wallet) and
     * grants what it was for.
     */
    void settle(Order order, int method) {
        order.paid = true;
        order.payTime = store.now();
        order.payMethod = method;
        User payer = store.user(order.payer);
        if (order.bindCard != null) {
            Purse purse = purses.get(order.payer);
            if (purse != null) {
                order.bindCard.agreeNo = "A" + store.randomHex(6);
                purse.cards.add(order.bindCard);
                purse.balance = round(purse.balance + order.amount / 100d);
                addRecord(purse, order.amount / 100d, "绑卡验证", "", "已到账", true,
                        order.bindCard.userName, payer.realName, LABEL_INCOME);
            }
            return;
        }
        grant(order);
        User to = order.toUid > 0 ? store.user(order.toUid) : null;
        Purse payerPurse = purses.get(order.payer);
        if (payerPurse != null && method == PAY_PURSE) {
            addRecord(payerPurse, -order.amount / 100d, order.eventName, order.link, "支付成功", true,
                    payer.realName, to == null ? "票友" : to.realName, LABEL_EXPENSE);
        }
        if (to != null) {
            Purse toPurse = purses.get(to.id);
            if (toPurse == null) {
                toPurse = open(to, "");
            }
            toPurse.balance = round(toPurse.balance + order.amount / 100d);
            addRecord(toPurse, order.amount / 100d, order.eventName, String.valueOf(payer.id), "已到账", true,
                    payer.realName, to.realName, LABEL_INCOME);
        }
    }

    /** What a paid order was for becomes the payer's: found by its number among the orders each area placed. */
    private void grant(Order order) {
        CourseRoutes college = server.area(CourseRoutes.class);
        for (CourseRoutes.Order placed : college.orders) {
            if (placed.orderId.equals(order.orderNo)) {
                placed.paid = true;
                if (placed.item.startsWith("lecture:")) {
                    store.courses.get(placed.item.substring("lecture:".length())).buyers.add(placed.uid);
                } else {
                    store.lectureCardHolders.add(placed.uid);
                    college.cardTerms.put(placed.uid,
                            new long[]{order.payTime, order.payTime + college.card.days * 24L * 3600 * 1000});
                }
            }
        }
        for (EventRoutes.Event event : server.area(EventRoutes.class).events.values()) {
            for (EventRoutes.Application application : event.applications.values()) {
                if (order.orderNo.equals(application.orderId)) {
                    application.paid = true;
                }
            }
        }
        ToolRoutes.CardOrder card = server.area(ToolRoutes.class).cardOrders.get(order.orderNo);
        if (card != null) {
            card.paid = true;
        }
        for (MomentRoutes.RewardOrder reward : server.area(MomentRoutes.class).rewardOrders) {
            if (reward.orderId.equals(order.orderNo)) {
                reward.paid = true;
            }
        }
    }

    private void addRecord(Purse purse, double money, String eventName, String link, String status,
                           boolean finished, String fromName, String toName, int label) {
        Record record = new Record();
        record.transactionId = String.valueOf(100000 + store.nextId());
        record.purseId = purse.purseId;
        record.fromPurse = money >= 0 ? "" : purse.purseId;
        record.toPurse = money >= 0 ? purse.purseId : "";
        record.money = round(money);
        record.link = link;
        record.eventName = eventName;
        record.currentStatus = status;
        record.finished = finished;
        record.time = store.now();
        record.fromUserName = fromName;
        record.toUserName = toName;
        record.label = label;
        purse.records.add(0, record);
    }

    private static double round(double yuan) {
        return Math.round(yuan * 100) / 100d;
    }

    private static String yuan(long fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100d);
    }

    // ================================================================ stand-in only (tests)

    /** Stand-in only: uid's balance in yuan (0 when the wallet is not open). */
    public double balance(int uid) {
        synchronized (store) {
            Purse purse = purses.get(uid);
            return purse == null ? 0 : purse.balance;
        }
    }

    /** Stand-in only: uid's stored pay password (the MD5 hex the app sent), or null. */
    public String payPassword(int uid) {
        synchronized (store) {
            Purse purse = purses.get(uid);
            return purse == null ? null : purse.password;
        }
    }

    /** Stand-in only: the last numbers of uid's bound cards. */
    public List<String> cards(int uid) {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            Purse purse = purses.get(uid);
            if (purse != null) {
                for (Card card : purse.cards) {
                    list.add(card.cardNo);
                }
            }
            return list;
        }
    }

    /** Stand-in only: the order numbers uid has to pay, oldest first, and whether each is paid. */
    public Map<String, Boolean> orders(int uid) {
        synchronized (store) {
            Map<String, Boolean> map = new LinkedHashMap<>();
            for (Order order : orders.values()) {
                if (order.payer == uid) {
                    map.put(order.orderNo, order.paid);
                }
            }
            return map;
        }
    }

    /** The payer of each paid reward (home or column) to uid. */
    List<Integer> rewardPayers(int uid) {
        List<Integer> payers = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.paid && order.toUid == uid && "红包".equals(order.eventName)) {
                payers.add(order.payer);
            }
        }
        return payers;
    }

    /** Money another area pays out to uid (a red packet's part): an income in uid's wallet, opened if need be. */
    void payOut(int uid, long fen, String eventName, String link, String fromName) {
        User to = store.user(uid);
        Purse purse = purses.get(uid);
        if (purse == null) {
            purse = open(to, "");
        }
        purse.balance = round(purse.balance + fen / 100d);
        addRecord(purse, fen / 100d, eventName, link, "已到账", true, fromName, to.realName, LABEL_INCOME);
    }
}
