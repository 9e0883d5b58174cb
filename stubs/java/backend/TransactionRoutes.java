/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * Transactions of net/api/MomentApi: pm/tr/issue (publish or edit own), pm/tr/mainlist (the home
 * board and its search: pages with a time cursor "0|<seconds>"), pm/tr/query_transads (the ad
 * banner; empty until BackendServer.addTransactionAd). */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class TransactionRoutes implements Routes {

    /** The states shown on the home board: open for bids, being dealt, done. */
    static final int[] BOARD_STATES = {Trade.STATUS_PICKING, Trade.STATUS_TRANSACTING, Trade.STATUS_SUCCESS};

    private final Store store;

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
