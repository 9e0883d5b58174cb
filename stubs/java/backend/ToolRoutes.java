/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The tools area: pm/util/checkbill (a bill number against the bills publicly notified, 公示催告),
 * pm/util/banklike (bank branches by name or number; also the fund area's receiving bank),
 * pm/util/web/sharecontent (share texts for every pgid, built from what the stand-in holds),
 * pm/vip/calc/detail and pm/vip/calc/placeOrder (the calculator annual card; an order stays unpaid
 * until test code reports it paid and the wallet area settles it). Notified bills and bank
 * branches start empty; the stand-in-only methods fill them. */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers five handlers on a Router; each reads request fields and either returns a Reply.ok
 * payload or throws ApiException with the message the app shows. Bill checks and bank lookups only
 * read the in-memory notified-bill set and bank list, which the test hooks fill while holding the
 * Store's lock. A card order is placed through WalletRoutes.newOrder and kept unpaid in
 * cardOrders. hasCalcCard, which also blocks a second placeOrder, counts a user as holding the
 * card only once an order's paid flag is set, and nothing in this class sets it.
 */
public class ToolRoutes implements Routes {

    /** The calculator annual card on sale (price in fen). */
    static final String CALC_CARD_ID = "calc_year";
    static final long CALC_CARD_PRICE = 9900;

    private static final int BANK_LIKE_SIZE = 20;

    static class Bank {
        final String fullName;
        final String number;

        Bank(String fullName, String number) {
            this.fullName = fullName;
            this.number = number;
        }
    }

    static class CardOrder {
        final String orderId;
        final int uid;
        final long amount;
        boolean paid;

        CardOrder(String orderId, int uid, long amount) {
            this.orderId = orderId;
            this.uid = uid;
            this.amount = amount;
        }
    }

    private final BackendServer server;
    private final Store store;
    private final Set<String> notifiedBills = new HashSet<>();
    private final List<Bank> banks = new ArrayList<>();
    final Map<String, CardOrder> cardOrders = new LinkedHashMap<>();

    ToolRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "util/checkbill", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                String number = r.text("billNumber");
                if (number.isEmpty()) {
                    throw new ApiException("请输入票据号码");
                }
                if (number.length() != 16) {
                    throw new ApiException("请输入正确的票据号码");
                }
                // true: nothing found against it
                return Reply.ok(!notifiedBills.contains(number));
            }
        });
        router.add(Router.PM + "util/banklike", new Route() {
            @Override
            public Object handle(Request r) {
                String keyword = r.text("bank");
                List<Object> list = new ArrayList<>();
                for (Bank bank : banks) {
                    if (list.size() >= BANK_LIKE_SIZE) {
                        break;
                    }
                    if (!keyword.isEmpty() && (matchesAll(bank.fullName, keyword) || bank.number.startsWith(keyword))) {
                        Map<String, Object> json = new LinkedHashMap<>();
                        json.put("bank_full_name", bank.fullName);
                        json.put("bank_number", bank.number);
                        list.add(json);
                    }
                }
                return Reply.ok(list);
            }
        });
        router.add(Router.PM + "util/web/sharecontent", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return Reply.ok(shareContent(r.intParam("pgid", 0), r.text("param"), store.optionalUser(r)));
            }
        });
        router.add(Router.PM + "vip/calc/detail", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", CALC_CARD_ID);
                data.put("title", "贴现计算器年卡");
                data.put("desc", "开通后一年内不限次数使用贴现计算器");
                data.put("price", CALC_CARD_PRICE);
                data.put("type", "calc");
                data.put("durationDesc", "1年");
                data.put("hasVipCard", hasCalcCard(me.id));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "vip/calc/placeOrder", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                if (!CALC_CARD_ID.equals(r.text("cardId"))) {
                    throw new ApiException("年卡不存在");
                }
                if (hasCalcCard(me.id)) {
                    throw new ApiException("您已开通计算器年卡");
                }
                // placed with the wallet area, so that the cashier knows it
                String orderNo = server.area(WalletRoutes.class).newOrder(me.id, CALC_CARD_PRICE, "计算器年卡", CALC_CARD_ID, 0).orderNo;
                CardOrder order = new CardOrder(orderNo, me.id, CALC_CARD_PRICE);
                cardOrders.put(order.orderId, order);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderId", order.orderId);
                data.put("amount", order.amount);
                return Reply.ok(data);
            }
        });
    }

    /** Every character group of the keyword (split on blanks) appears in the name. */
    private static boolean matchesAll(String name, String keyword) {
        for (String part : keyword.split("\\s+")) {
            if (!part.isEmpty() && !name.contains(part)) {
                return false;
            }
        }
        return true;
    }

    /** Whether uid holds a paid calculator annual card (also pm/msg/latest's calc_vip_card). */
    boolean hasCalcCard(int uid) {
        for (CardOrder order : cardOrders.values()) {
            if (order.uid == uid && order.paid) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> shareContent(int pgid, String param, User me) throws ApiException {
        String title;
        String desc;
        String imgurl = "";
        switch (pgid) {
            case 1:
            case 3:
                title = "邀请你加入票友";
                desc = me == null ? "票据交易社区" : (me.realName + "邀请你加入票友，一起做票据");
                break;
            case 4: {
                Trade trade = store.trade(param);
                if (trade == null || trade.removed) {
                    throw new ApiException("交易不存在");
                }
                title = "甩单：" + nullToEmpty(trade.cashOrganization) + " " + money(trade.value / 10000) + "万元";
                desc = "到期日" + nullToEmpty(trade.cashDay) + "，" + nullToEmpty(trade.province)
                        + nullToEmpty(trade.city) + (trade.rate > 0 ? "，年息" + money(trade.rate) + "%" : "");
                break;
            }
            case 5:
                title = me == null ? "票友名片" : (me.realName + "的票友名片");
                desc = "在票友与我交流";
                break;
            case 7: {
                ColumnRoutes.Column live = server.area(ColumnRoutes.class).find(param);
                Course course = store.courses.get(param);
                if (live == null && course != null) {
                    title = course.title;
                    desc = store.user(course.publisher).realName + "的课程";
                    imgurl = course.coverImg;
                    break;
                }
                title = live == null ? "票友" : live.title;
                desc = live == null ? "来自票友的分享" : store.user(live.uid).realName + "的直播";
                break;
            }
            case 8: {
                EventRoutes.Event event = server.area(EventRoutes.class).event(param);
                title = event.title;
                desc = Store.formatTime(event.startTime * 1000).substring(0, 16) + " " + nullToEmpty(event.locationDesc);
                imgurl = event.coverImg;
                break;
            }
            case 9:
                title = "贴现计算结果";
                desc = calculatorDesc(param);
                break;
            default:
                title = "票友";
                desc = "来自票友的分享";
                break;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", title);
        data.put("desc", desc);
        data.put("url", server.url() + "share?pgid=" + pgid + "&param=" + encode(param)
                + (me == null ? "" : "&uid=" + me.id));
        data.put("imgurl", imgurl);
        return data;
    }

    /** The calculator's inputs (ToolsCalculatorActivity.shareCalculator's JSON) in words. */
    private static String calculatorDesc(String param) throws ApiException {
        JsonObject in;
        try {
            in = new JsonParser().parse(param).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException("分享内容有误");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("票面").append(money(number(in, "value"))).append("万元，")
                .append(text(in, "startDay")).append("贴现，").append(text(in, "endDay")).append("到期");
        int type = (int) number(in, "type");
        if (type == 1) {
            sb.append("，年息").append(money(number(in, "rate"))).append("%");
        } else if (type == 2) {
            sb.append("，月息").append(money(number(in, "rate"))).append("‰");
        }
        if (number(in, "scalerate") != 0) {
            sb.append("，每十万").append(money(number(in, "scalerate"))).append("元");
        }
        if (number(in, "plus") != 0) {
            sb.append("，调整").append((int) number(in, "plus")).append("天");
        }
        return sb.toString();
    }

    private static double number(JsonObject in, String key) {
        try {
            return in.has(key) ? in.get(key).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && in.get(key).isJsonPrimitive() ? in.get(key).getAsString() : "";
    }

    private static String money(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================ stand-in only (tests)

    /** Stand-in only: a bill number that has been publicly notified (pm/util/checkbill then says so). */
    public void addNotifiedBill(String billNumber) {
        synchronized (store) {
            notifiedBills.add(billNumber);
        }
    }

    /** Stand-in only: a bank branch pm/util/banklike can find. */
    public void addBank(String fullName, String number) {
        synchronized (store) {
            banks.add(new Bank(fullName, number));
        }
    }
}
