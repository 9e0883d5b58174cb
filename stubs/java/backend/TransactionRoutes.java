/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * Transactions of net/api/MomentApi: pm/tr/issue (publish or edit own), pm/tr/mainlist (the home
 * board and its search: pages with a time cursor "0|<seconds>"), pm/tr/query_transads (the ad
 * banner; empty until BackendServer.addTransactionAd), pm/tr/detail, pm/tr/list (mine as owner or
 * bidder), pm/tr/bid, pm/tr/bids, pm/tr/bidder/list, pm/tr/remove (withdraw my bid), pm/tr/display
 * (hide), pm/tr/process/* (the owner picks a bidder, then either side marks the deal done or
 * failed), pm/tr/acceptorgsuggest, pm/campaign/123 (report), and tools/ticket/identify (no OCR
 * here: a ticket photo is recognised only when the same picture was published before; else the
 * recognition is empty). */
package backend;

import java.text.ParseException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Drives each Store transaction through a small state machine: a transaction open for bids
 * (STATUS_PICKING) collects at most one bid per bidder, ownerIntent picks one bidder and moves it
 * to STATUS_TRANSACTING, and ProcessRoute lets the owner or that dealer end it as success or
 * failure. An edit of a failed transaction through tr/issue reopens it and clears its bids. Every
 * tid lookup goes through trade(), which hides removed transactions, shows hidden ones only to
 * their owner, and can require ownership. Lists come from Store.tradesNewestFirst and are paged by
 * page and psize. Bid prices are shown only to the owner and that bidder.
 */
class TransactionRoutes implements Routes {

    /** The states shown on the home board: open for bids, being dealt, done. */
    static final int[] BOARD_STATES = {Trade.STATUS_PICKING, Trade.STATUS_TRANSACTING, Trade.STATUS_SUCCESS};

    private static final Pattern IMAGE_ID = Pattern.compile("imgId=(\\d+)|img/(\\d+)");

    private final Store store;
    /** Reports (pm/campaign/123): "tid:uid". */
    private final Set<String> reports = new HashSet<>();

    TransactionRoutes(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "tr/issue", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                String tid = r.text("tid");
                Trade trade;
                if (tid.isEmpty()) {
                    trade = store.newTrade(me.id, r);
                } else {
                    trade = store.trade(tid);
                    if (trade == null || trade.removed) {
                        throw new ApiException("交易不存在");
                    }
                    if (trade.owner != me.id) {
                        throw new ApiException("无权修改该交易");
                    }
                    trade.fill(r);
                    if (trade.status == Trade.STATUS_FAILURE || trade.status == 1) {
                        // re-published (重新出票): open for bids again
                        trade.status = Trade.STATUS_PICKING;
                        trade.dealer = 0;
                        trade.bids.clear();
                    }
                }
                return Reply.ok(trade.toJson(store));
            }
        });
        router.add(Router.PM + "tr/mainlist", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return mainList(r);
            }
        });
        router.add(Router.PM + "tr/query_transads", new Route() {
            @Override
            public Object handle(Request r) {
                List<Object> list = new ArrayList<>();
                for (Store.TransactionAd ad : store.transactionAds) {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("level", ad.level);
                    json.put("imgurl", ad.imgurl);
                    json.put("url", ad.url);
                    json.put("createTime", ad.createTime);
                    list.add(json);
                }
                return Reply.ok(list);
            }
        });
        registerMore(router);
    }

    private void registerMore(Router router) {
        router.add(Router.PM + "tr/detail", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.optionalUser(r);
                return Reply.ok(detail(trade(r, me, false), me == null ? 0 : me.id));
            }
        });
        router.add(Router.PM + "tr/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return myList(store.requireUser(r), r);
            }
        });
        router.add(Router.PM + "tr/bid", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Trade trade = trade(r, me, false);
                bid(trade, me, r);
                return Reply.ok(detail(trade, me.id));
            }
        });
        router.add(Router.PM + "tr/bids", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.optionalUser(r);
                Trade trade = trade(r, me, false);
                List<Trade.Bid> bids = newestFirst(trade.bids);
                int page = Math.max(1, r.intParam("page", 1));
                int psize = Math.max(1, r.intParam("psize", 5));
                List<Object> list = new ArrayList<>();
                for (int i = (page - 1) * psize; i < bids.size() && list.size() < psize; i++) {
                    list.add(bidJson(trade, bids.get(i), me == null ? 0 : me.id));
                }
                return Reply.ok(list);
            }
        });
        router.add(Router.PM + "tr/bidder/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Trade trade = trade(r, me, false);
                List<Trade.Bid> bids = newestFirst(trade.bids);
                int page = Math.max(1, r.intParam("page", 1));
                int psize = Math.max(1, r.intParam("psize", 20));
                List<Object> list = new ArrayList<>();
                for (int i = (page - 1) * psize; i < bids.size() && list.size() < psize; i++) {
                    User bidder = store.user(bids.get(i).bidder);
                    if (bidder != null) {
                        Map<String, Object> friend = new LinkedHashMap<>();
                        friend.put("authCode", bidder.id == me.id ? User.AUTH_SELF
                                : store.isFriend(me.id, bidder.id) ? User.AUTH_FRIEND : User.AUTH_STRANGER);
                        friend.put("userInfo", bidder.toJson(store, me.id));
                        list.add(friend);
                    }
                }
                return Reply.ok(list);
            }
        });
        router.add(Router.PM + "tr/remove", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Trade trade = trade(r, me, false);
                Trade.Bid bid = trade.bidOf(me.id);
                if (bid == null) {
                    throw new ApiException("您没有接这一单");
                }
                if (trade.dealer == me.id && trade.status == Trade.STATUS_TRANSACTING) {
                    throw new ApiException("已达成合作，不能放弃接单");
                }
                trade.bids.remove(bid);
                return Reply.ok();
            }
        });
        router.add(Router.PM + "tr/display", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Trade trade = trade(r, me, true);
                trade.display = r.intParam("display", 1) == 0 ? 0 : 1;
                return Reply.ok();
            }
        });
        router.add(Router.PM + "tr/process/ownerIntent", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Trade trade = trade(r, me, true);
                requireStatus(trade, Trade.STATUS_PICKING, "该交易已不在接单中");
                int bidder = r.intParam("bidder", 0);
                if (trade.bidOf(bidder) == null) {
                    throw new ApiException("该用户没有接单");
                }
                trade.dealer = bidder;
                trade.status = Trade.STATUS_TRANSACTING;
                return Reply.ok();
            }
        });
        router.add(Router.PM + "tr/process/ownerCancelIntent", new ProcessRoute(true, Trade.STATUS_FAILURE));
        router.add(Router.PM + "tr/process/ownerSucceedTransaction", new ProcessRoute(true, Trade.STATUS_SUCCESS));
        router.add(Router.PM + "tr/process/bidderCancelTransaction", new ProcessRoute(false, Trade.STATUS_FAILURE));
        router.add(Router.PM + "tr/process/bidderSucceedTransaction", new ProcessRoute(false, Trade.STATUS_SUCCESS));
        router.add(Router.PM + "tr/acceptorgsuggest", new Route() {
            @Override
            public Object handle(Request r) {
                String input = r.text("input");
                int size = Math.max(1, r.intParam("size", 10));
                Set<String> options = new java.util.LinkedHashSet<>();
                for (Trade t : store.tradesNewestFirst()) {
                    if (options.size() >= size) {
                        break;
                    }
                    if (!input.isEmpty() && t.display == 1 && t.cashOrganization != null
                            && t.cashOrganization.contains(input)) {
                        options.add(t.cashOrganization);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("options", new ArrayList<>(options));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "campaign/123", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                Trade trade = trade(r, me, false);
                if (!reports.add(trade.id + ":" + me.id)) {
                    throw new ApiException("您已举报过该交易");
                }
                return Reply.ok();
            }
        });
        router.add("tools/ticket/identify", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return Reply.ok(identify(r.text("imgId")));
            }
        });
    }

    /** Owner or dealer moves a transaction being dealt to success or failure. */
    private class ProcessRoute implements Route {
        private final boolean owner;
        private final int to;

        ProcessRoute(boolean owner, int to) {
            this.owner = owner;
            this.to = to;
        }

        @Override
        public Object handle(Request r) throws ApiException {
            User me = store.requireUser(r);
            Trade trade = trade(r, me, owner);
            if (!owner && trade.dealer != me.id) {
                throw new ApiException("您不是该交易的合作方");
            }
            requireStatus(trade, Trade.STATUS_TRANSACTING, "该交易不在合作中");
            trade.status = to;
            return Reply.ok();
        }
    }

    private static void requireStatus(Trade trade, int status, String message) throws ApiException {
        if (trade.status != status) {
            throw new ApiException(message);
        }
    }

    /** The request's tid; hidden ones only for their owner; mine: only the owner may act. */
    private Trade trade(Request r, User me, boolean mine) throws ApiException {
        Trade trade = store.trade(r.text("tid"));
        if (trade == null || trade.removed || (trade.display != 1 && (me == null || me.id != trade.owner))) {
            throw new ApiException("交易不存在");
        }
        if (mine && trade.owner != me.id) {
            throw new ApiException("无权操作该交易");
        }
        return trade;
    }

    private void bid(Trade trade, User me, Request r) throws ApiException {
        if (trade.owner == me.id) {
            throw new ApiException("不能接自己的单");
        }
        requireStatus(trade, Trade.STATUS_PICKING, "该交易已不在接单中");
        int type = r.intParam("bidType", -1);
        double price = r.doubleParam("price", -1);
        if (type < 0 || type > 3 || price < 0) {
            throw new ApiException("请输入报价");
        }
        String limit = trade.bidLimit == null ? "" : trade.bidLimit;
        Trade.Bid old = trade.bidOf(me.id);
        if (old == null && limit.contains("2") && trade.bids.size() >= 10) {
            throw new ApiException("接单名额已满");
        }
        if (limit.contains("1") && me.v1 == 0 && me.v2 == 0 && me.v3 == 0) {
            throw new ApiException("出票人只接受认证用户接单");
        }
        if (limit.contains("3") && type == 3) {
            throw new ApiException("出票人拒绝面议");
        }
        double commission = r.doubleParam("commission", 0);
        if (commission > 0) {
            // the commission is paid from the wallet, which holds nothing here
            throw new ApiException("钱包余额不足，无法支付佣金");
        }
        Trade.Bid bid = old != null ? old : new Trade.Bid(me.id);
        bid.type = type;
        bid.price = price;
        bid.plus = r.doubleParam("plus", 0);
        bid.commission = commission;
        bid.comment = r.text("comment");
        bid.time = store.now();
        if (old == null) {
            trade.bids.add(bid);
        }
    }

    private static List<Trade.Bid> newestFirst(List<Trade.Bid> bids) {
        List<Trade.Bid> list = new ArrayList<>(bids);
        java.util.Collections.reverse(list);
        return list;
    }

    /** pm/tr/detail: the transaction with its first bids, the viewer's bid and the chosen one. */
    private Map<String, Object> detail(Trade trade, int viewer) {
        Map<String, Object> json = trade.toJson(store);
        List<Object> bidList = new ArrayList<>();
        for (Trade.Bid bid : newestFirst(trade.bids)) {
            if (bidList.size() < 5 && bid.bidder != trade.dealer) {
                bidList.add(bidJson(trade, bid, viewer));
            }
        }
        json.put("bidlist", bidList);
        Trade.Bid mine = trade.bidOf(viewer);
        if (mine != null) {
            json.put("ubid", bidJson(trade, mine, viewer));
            // what the app reads as "I have bid on it"
            User owner = store.user(trade.owner);
            json.put("ownerName", owner == null ? "" : owner.realName);
        }
        Trade.Bid deal = trade.bidOf(trade.dealer);
        if (deal != null) {
            json.put("dbid", bidJson(trade, deal, viewer));
        }
        json.put("recommendDealers", new ArrayList<>());
        return json;
    }

    /** net/result/BidResult; the price is shown only to the owner and the bidder (-1: 不可见). */
    private Map<String, Object> bidJson(Trade trade, Trade.Bid bid, int viewer) {
        Map<String, Object> json = new LinkedHashMap<>();
        User user = store.user(bid.bidder);
        json.put("bidder", bid.bidder);
        if (user != null) {
            json.put("name", user.realName);
            json.put("profile", user.profile);
            json.put("phone", user.phone);
        }
        int bidTotal = 0;
        int bidSuccess = 0;
        for (Trade t : store.tradesNewestFirst()) {
            if (t.bidOf(bid.bidder) != null) {
                bidTotal++;
            }
            if (t.dealer == bid.bidder && t.status == Trade.STATUS_SUCCESS) {
                bidSuccess++;
            }
        }
        json.put("transTotal", store.tradesOwnedBy(bid.bidder, -1));
        json.put("transSuccess", store.tradesOwnedBy(bid.bidder, Trade.STATUS_SUCCESS));
        json.put("bidTotal", bidTotal);
        json.put("bidSuccess", bidSuccess);
        boolean visible = viewer == trade.owner || viewer == bid.bidder;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", bid.bidder);
        info.put("tid", trade.tid());
        info.put("type", bid.type);
        info.put("price", visible ? bid.price : -1);
        info.put("price_rmb", visible ? deduction(trade, bid) : -1);
        info.put("plus", bid.plus);
        info.put("commission", bid.commission);
        info.put("comment", bid.comment);
        info.put("time", Store.formatTime(bid.time));
        json.put("bidInfo", info);
        return json;
    }

    /**
     * The total the bid deducts (元) until the due day: type 1 a yearly rate (fraction) over 360
     * days, type 0 a monthly rate over 30 days, each plus "plus" per 100,000; type 2 an amount per
     * 100,000; type 3 negotiated (0).
     */
    private double deduction(Trade trade, Trade.Bid bid) {
        long due = parseDay(trade.cashDay);
        long days = due < 0 ? 0 : Math.max(0, (due - monthsFromNow(0)) / 86400000L);
        double units = trade.value / 100000.0;
        double total;
        if (bid.type == 1) {
            total = trade.value * bid.price * days / 360 + bid.plus * units;
        } else if (bid.type == 0) {
            total = trade.value * bid.price * days / 30 + bid.plus * units;
        } else if (bid.type == 2) {
            total = bid.price * units;
        } else {
            total = 0;
        }
        return Math.round(total * 100) / 100.0;
    }

    /** pm/tr/list: my transactions (owner=me) or those I bid on (bidder=me), by status "a|b". */
    private Reply myList(User me, Request r) throws ApiException {
        boolean asOwner = !r.text("owner").isEmpty();
        if ((asOwner ? r.intParam("owner", 0) : r.intParam("bidder", 0)) != me.id) {
            throw new ApiException("无权查看");
        }
        Set<Integer> states = new HashSet<>();
        for (String s : r.text("status").split("\\|")) {
            states.add((int) parseLong(s, -99));
        }
        int page = Math.max(1, r.intParam("page", 1));
        int psize = Math.max(1, r.intParam("psize", 20));
        List<Trade> mine = new ArrayList<>();
        for (Trade t : store.tradesNewestFirst()) {
            boolean in = asOwner ? t.owner == me.id && t.display == 1 : t.display == 1 && t.bidOf(me.id) != null;
            if (in && (r.text("status").isEmpty() || states.contains(t.status))) {
                mine.add(t);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * psize; i < mine.size() && list.size() < psize; i++) {
            list.add(detail(mine.get(i), me.id));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", list);
        return Reply.ok(data);
    }

    /** tools/ticket/identify: the bill fields of a transaction published with the same picture. */
    private Map<String, Object> identify(String imgUrl) throws ApiException {
        byte[] picture = imageBytes(imgUrl);
        if (picture == null) {
            throw new ApiException("图片不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("amount", 0);
        data.put("expireTime", "");
        data.put("acceptanceBank", "");
        for (Trade t : store.tradesNewestFirst()) {
            byte[] published = imageBytes(t.imageFront);
            if (published != null && published != picture && Arrays.equals(published, picture)) {
                data.put("amount", t.value);
                data.put("expireTime", t.cashDay);
                data.put("acceptanceBank", t.cashOrganization);
                break;
            }
        }
        return data;
    }

    private byte[] imageBytes(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = IMAGE_ID.matcher(url);
        if (!m.find()) {
            return null;
        }
        Store.Image image = store.image(Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2)));
        return image == null ? null : image.variants.get("ori");
    }

    /**
     * page, psize, time "from|to" in seconds (the cursor: the last item's time of the page
     * before), and the search filters province, city, isbank, iselec, valuerange "low#high" (万元,
     * -1 open), expirerange "low#high" (months to the due day), acceptorg, status "a|b", owner.
     */
    private Reply mainList(Request r) throws ApiException {
        int page = Math.max(1, r.intParam("page", 1));
        int psize = Math.max(1, r.intParam("psize", 10));
        List<Trade> all = new ArrayList<>();
        for (Trade trade : store.tradesNewestFirst()) {
            if (matches(trade, r)) {
                all.add(trade);
            }
        }
        List<Trade> pageItems = new ArrayList<>();
        String time = r.text("time");
        if (!time.isEmpty()) {
            String[] range = time.split("\\|");
            long from = parseLong(range[0], 0);
            long to = range.length > 1 ? parseLong(range[1], Long.MAX_VALUE) : Long.MAX_VALUE;
            int skipSame = (page - 1) * psize;
            for (int i = 0; i < all.size() && pageItems.size() < psize; i++) {
                long seconds = all.get(i).createTime / 1000;
                // items of the cursor's own second stay on the page that follows them
                if (seconds >= from && (seconds < to || (seconds == to && i >= skipSame))) {
                    pageItems.add(all.get(i));
                }
            }
        } else {
            for (int i = (page - 1) * psize; i < all.size() && pageItems.size() < psize; i++) {
                pageItems.add(all.get(i));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Trade trade : pageItems) {
            list.add(trade.toJson(store));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", list);
        return Reply.ok(data);
    }

    private boolean matches(Trade t, Request r) {
        if (t.display != 1) {
            return false;
        }
        String status = r.text("status");
        Set<Integer> states = new HashSet<>();
        if (status.isEmpty()) {
            for (int s : BOARD_STATES) {
                states.add(s);
            }
        } else {
            for (String s : status.split("\\|")) {
                states.add((int) parseLong(s.trim(), -99));
            }
        }
        if (!states.contains(t.status)) {
            return false;
        }
        if (!r.text("owner").isEmpty() && !r.text("owner").equals(String.valueOf(t.owner))) {
            return false;
        }
        if (!r.text("province").isEmpty() && !r.text("province").equals(t.province)) {
            return false;
        }
        if (!r.text("city").isEmpty() && !r.text("city").equals(t.city)) {
            return false;
        }
        int isBank = r.intParam("isbank", -1);
        if (isBank >= 0 && t.isBankBill != isBank) {
            return false;
        }
        int isElec = r.intParam("iselec", -1);
        if (isElec >= 0 && t.isElectronic != isElec) {
            return false;
        }
        String acceptOrg = r.text("acceptorg");
        if (!acceptOrg.isEmpty() && (t.cashOrganization == null || !t.cashOrganization.contains(acceptOrg))) {
            return false;
        }
        String valueRange = r.text("valuerange");
        if (!valueRange.isEmpty()) {
            String[] v = valueRange.split("#");
            double low = parseLong(v[0], 0) * 10000.0;
            long highWan = v.length > 1 ? parseLong(v[1], -1) : -1;
            if (t.value < low || (highWan >= 0 && t.value >= highWan * 10000.0)) {
                return false;
            }
        }
        String expireRange = r.text("expirerange");
        if (!expireRange.isEmpty()) {
            String[] m = expireRange.split("#");
            long cashDay = parseDay(t.cashDay);
            if (cashDay < 0) {
                return false;
            }
            long low = monthsFromNow((int) parseLong(m[0], 0));
            long highMonths = m.length > 1 ? parseLong(m[1], -1) : -1;
            if (cashDay < low || (highMonths >= 0 && cashDay >= monthsFromNow((int) highMonths))) {
                return false;
            }
        }
        return true;
    }

    private long monthsFromNow(int months) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(store.now());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    private static long parseDay(String day) {
        if (day == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static long parseLong(String s, long fallback) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
