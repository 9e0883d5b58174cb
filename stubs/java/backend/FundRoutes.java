/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The fund and offer-bill area (tf/funds/*, tf/billoffer/*). Funds are put on sale by the fund
 * side (stand-in-only addFund; none at start). An offer bill (报单) moves through its steps as the
 * app's calls are made (new -> 1 audit; operateinfo 2 -> 3; transconfirm 6 -> 7; score 7 -> 11) and
 * as the fund's operator acts (stand-in-only advanceOfferBill: 1 -> 2 audit passed, 3 -> 4 endorse,
 * 4 -> 5 endorsement received, 5 -> 6 money transferred); each step adds a notice to its timeline.
 * Amounts are in fen, times in seconds, rates in percent (a 月息 rate is percent a month). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FundRoutes implements Routes {

    static final String TF = "ttyfunds/mobile/";

    static final int S1_AUDITING = 1;
    static final int S2_WAITING_OPERATE_INFO = 2;
    static final int S3_OPERATE_AUDITING = 3;
    static final int S4_ENDORSE = 4;
    static final int S5_TRANSFER = 5;
    static final int S6_WAITING_CONFIRM = 6;
    static final int S7_SUCCESS = 7;
    static final int S11_EVALUATED = 11;
    static final String[] STATUS_TITLES = {"", "报单审核", "待填操作价", "操作审核", "票方背书", "资方打款",
            "待确认收款", "交易成功", "报单审核失败", "操作审核失败", "取消交易", "评价已完成"};

    static class Fund {
        String serino;
        String shortName;
        String fullName;
        String area = "全国#全国";
        long total;
        long left;
        String declare;
        String shelveDays = "当日";
        String rateType;
        double rate;
        double ratePlus;
        long rateUpdateTime;
        boolean bankBill;
        boolean elecBill = true;
        boolean largeBill;
        String expireType = "半年内";
        /** Where bills are endorsed to: name, account, bank, bank number. */
        String[] endorse;
        final List<Map<String, Object>> scores = new ArrayList<>();
    }

    static class OfferBill {
        int id;
        String serino;
        int uid;
        String fundSerino;
        Map<String, Object> fundSnapshot;
        int status;
        long billTotal;
        String acceptanceBank;
        long expireDate;
        String phone;
        long createTime;
        long endTime;
        int confirmBy;
        String[] receipt;
        long brokerageAmount;
        double brokerageRate;
        int alerts;
        Map<String, Object> eval;
        /** Newest first. */
        final List<Map<String, Object>> notices = new ArrayList<>();
    }

    private final BackendServer server;
    private final Store store;
    private final Map<String, Fund> funds = new LinkedHashMap<>();
    private final Map<Integer, OfferBill> bills = new LinkedHashMap<>();
    private int nextBillId = 1;
    /** Whether the fund list shows the fund-side recruiting ad (show_float); off until setCooperateAd. */
    private boolean cooperateAd;

    FundRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(TF + "funds/list", new Route() {
            @Override
            public Object handle(Request r) {
                int page = Math.max(1, r.intParam("page", 1));
                int psize = Math.max(1, r.intParam("psize", 10));
                List<Object> list = new ArrayList<>();
                List<Fund> all = new ArrayList<>(funds.values());
                for (int i = (page - 1) * psize; i < all.size() && list.size() < psize; i++) {
                    list.add(fundJson(all.get(i), false));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("show_float", cooperateAd);
                data.put("fund_list_size", all.size());
                data.put("fund_list", list);
                return Reply.ok(data);
            }
        });
        router.add(TF + "funds/detail", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return Reply.ok(fundJson(fund(r.text("serino")), true));
            }
        });
        router.add(TF + "funds/scores", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Fund fund = fund(r.text("serino"));
                int page = Math.max(1, r.intParam("page", 1));
                int psize = Math.max(1, r.intParam("psize", 20));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("funds_scores_total", fund.scores.size());
                data.put("funds_scores", page(fund.scores, page, psize));
                return Reply.ok(data);
            }
        });
        router.add(TF + "billoffer/new", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return newBill(r);
            }
        });
        router.add(TF + "billoffer/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                User me = store.requireUser(r);
                List<Map<String, Object>> mine = new ArrayList<>();
                for (OfferBill bill : bills.values()) {
                    if (bill.uid == me.id) {
                        mine.add(0, billJson(bill));
                    }
                }
                return Reply.ok(page(mine, Math.max(1, r.intParam("page", 1)), Math.max(1, r.intParam("psize", 20))));
            }
        });
        router.add(TF + "billoffer/summary", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return Reply.ok(billJson(myBill(r)));
            }
        });
        router.add(TF + "billoffer/notice/list", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return Reply.ok(myBill(r).notices);
            }
        });
        router.add(TF + "billoffer/transalert", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                OfferBill bill = myBill(r);
                requireStatus(bill, S5_TRANSFER, "当前状态无需提醒打款");
                bill.alerts++;
                BackendServer.log("报单 " + bill.serino + ": 提醒资方打款 (" + bill.alerts + ")");
                return Reply.ok();
            }
        });
        router.add(TF + "billoffer/operateinfo", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return operateInfo(r);
            }
        });
        router.add(TF + "billoffer/getendorse", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                OfferBill bill = myBill(r);
                if (bill.status < S4_ENDORSE || bill.status > S11_EVALUATED) {
                    throw new ApiException("尚未到背书环节");
                }
                String[] e = funds.get(bill.fundSerino).endorse;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("name", e[0]);
                data.put("account_serino", e[1]);
                data.put("bank", e[2]);
                data.put("bank_serino", e[3]);
                return Reply.ok(data);
            }
        });
        router.add(TF + "billoffer/transcert/v2", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                OfferBill bill = myBill(r);
                if (bill.status < S6_WAITING_CONFIRM || bill.status > S11_EVALUATED) {
                    throw new ApiException("资方尚未打款");
                }
                long amount = transAmount(bill);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("trans_amount", String.format(Locale.ROOT, "%.2f", amount / 100d));
                data.put("trans_amount_upper", upper(amount));
                data.put("receipt_account", receiptJson(bill));
                return Reply.ok(data);
            }
        });
        router.add(TF + "billoffer/transconfirm", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                OfferBill bill = myBill(r);
                requireStatus(bill, S6_WAITING_CONFIRM, "当前状态不能确认收款");
                bill.confirmBy = 1;
                bill.endTime = store.now() / 1000;
                step(bill, S7_SUCCESS, "交易已完成，欢迎对本次服务进行评价", "评价");
                return Reply.ok();
            }
        });
        Route summary = new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                OfferBill bill = myBill(r);
                if (bill.status < S4_ENDORSE || bill.status > S11_EVALUATED) {
                    throw new ApiException("操作信息尚未审核");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("fund_summary", fundSummary(bill));
                data.put("receipt_account", receiptJson(bill));
                return Reply.ok(data);
            }
        };
        router.add(TF + "billoffer/transsummary", summary);
        router.add(TF + "billoffer/agentincome", summary);
        router.add(TF + "billoffer/getscore", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                OfferBill bill = myBill(r);
                if (bill.eval == null) {
                    throw new ApiException("暂无评价");
                }
                return Reply.ok(bill.eval);
            }
        });
        router.add(TF + "billoffer/score", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return score(r);
            }
        });
    }

    // ================================================================ endpoints

    private Reply newBill(Request r) throws ApiException {
        User me = store.requireUser(r);
        Fund fund = fund(r.text("serino"));
        long total = (long) r.doubleParam("billTotal", 0);
        if (total <= 0) {
            throw new ApiException("请输入报单总额");
        }
        if (total > fund.left) {
            throw new ApiException("资金产品余额不足");
        }
        String bank = r.text("billAcceptanceBank");
        if (bank.length() < 4) {
            throw new ApiException("请输入承兑机构");
        }
        long expire = (long) r.doubleParam("billExpireTime", 0);
        if (expire * 1000 <= store.now()) {
            throw new ApiException("到期日期必须大于今天");
        }
        String phone = r.text("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("手机号格式不正确");
        }
        OfferBill bill = new OfferBill();
        bill.id = nextBillId++;
        bill.serino = new java.text.SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new java.util.Date(store.now()))
                + String.format(Locale.ROOT, "%04d", bill.id);
        bill.uid = me.id;
        bill.fundSerino = fund.serino;
        bill.fundSnapshot = fundJson(fund, false);
        bill.billTotal = total;
        bill.acceptanceBank = bank;
        bill.expireDate = expire;
        bill.phone = phone;
        bill.createTime = store.now() / 1000;
        fund.left -= total;
        bills.put(bill.id, bill);
        step(bill, S1_AUDITING, "报单已提交，客服将在30分钟内审核", "");
        Reply reply = Reply.ok();
        reply.put("data", String.valueOf(bill.id));
        return reply;
    }

    /** accountName, accountSerino, bankName, bankSerino and brokerageRate or brokerageAmount. */
    private Reply operateInfo(Request r) throws ApiException {
        OfferBill bill = myBill(r);
        if (bill.status != S2_WAITING_OPERATE_INFO && bill.status != S3_OPERATE_AUDITING) {
            throw new ApiException("当前状态不能提交收款信息");
        }
        String name = r.text("accountName");
        String account = r.text("accountSerino");
        String bank = r.text("bankName");
        String bankSerino = r.text("bankSerino");
        if (name.length() < 2 || account.length() < 4 || bank.length() < 4) {
            throw new ApiException("请填写完整的收款信息");
        }
        if (!bankSerino.matches("\\d{12}")) {
            throw new ApiException("大额行号为12位");
        }
        if (r.has("brokerageAmount")) {
            long amount = (long) r.doubleParam("brokerageAmount", -1);
            if (amount < 0 || amount >= bill.billTotal) {
                throw new ApiException("返佣金额必须小于报单总额");
            }
            bill.brokerageAmount = amount;
            bill.brokerageRate = 0;
        } else {
            double rate = r.doubleParam("brokerageRate", -1);
            if (rate < 0 || rate >= 100) {
                throw new ApiException("请填写操作利率或返佣金额");
            }
            bill.brokerageRate = rate;
            bill.brokerageAmount = 0;
        }
        bill.receipt = new String[]{name, account, bank, bankSerino};
        if (bill.status == S2_WAITING_OPERATE_INFO) {
            step(bill, S3_OPERATE_AUDITING, "收款信息已提交，等待审核", "");
        }
        return Reply.ok();
    }

    private Reply score(Request r) throws ApiException {
        OfferBill bill = myBill(r);
        requireStatus(bill, S7_SUCCESS, "当前状态不能评价");
        int score = r.intParam("score", 0);
        if (score < 1 || score > 5) {
            throw new ApiException("请选择评分");
        }
        User me = store.user(bill.uid);
        Map<String, Object> eval = new LinkedHashMap<>();
        eval.put("user_id", me.id);
        eval.put("user_name", me.realName);
        eval.put("user_avatar", me.profile);
        eval.put("billoffer_id", bill.id);
        eval.put("funds_serino", bill.fundSerino);
        eval.put("score", score);
        eval.put("tags", r.text("tags"));
        eval.put("content", r.text("content"));
        eval.put("create_time", (int) (store.now() / 1000));
        bill.eval = eval;
        funds.get(bill.fundSerino).scores.add(0, eval);
        step(bill, S11_EVALUATED, "感谢你的评价", "");
        return Reply.ok();
    }

    // ================================================================ helpers

    private Fund fund(String serino) throws ApiException {
        Fund fund = funds.get(serino);
        if (fund == null) {
            throw new ApiException("资金产品不存在");
        }
        return fund;
    }

    private OfferBill myBill(Request r) throws ApiException {
        User me = store.requireUser(r);
        OfferBill bill = null;
        try {
            bill = bills.get(Integer.parseInt(r.text("boId")));
        } catch (NumberFormatException e) {
            // unknown id below
        }
        if (bill == null || bill.uid != me.id) {
            throw new ApiException("报单不存在");
        }
        return bill;
    }

    private static void requireStatus(OfferBill bill, int status, String message) throws ApiException {
        if (bill.status != status) {
            throw new ApiException(message);
        }
    }

    /** Moves the bill to status and puts the step's notice on top of its timeline. */
    private void step(OfferBill bill, int status, String message, String action) {
        bill.status = status;
        notice(bill, status, STATUS_TITLES[status], message, action);
    }

    private void notice(OfferBill bill, int status, String title, String message, String action) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("create_time", store.now() / 1000);
        n.put("status_code", status);
        n.put("title", title);
        n.put("billoffer_id", bill.id);
        n.put("status_msg", message);
        n.put("action_title", action);
        n.put("duration", 0);
        n.put("red_info", "");
        bill.notices.add(0, n);
    }

    private static <T> List<T> page(List<T> all, int page, int psize) {
        List<T> list = new ArrayList<>();
        for (int i = (page - 1) * psize; i < all.size() && list.size() < psize; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private Map<String, Object> fundJson(Fund fund, boolean withScores) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("area", fund.area);
        json.put("seri_no", fund.serino);
        json.put("fund_left", fund.left);
        json.put("fund_total", fund.total);
        json.put("trans_declare", fund.declare);
        json.put("full_name", fund.fullName);
        json.put("short_name", fund.shortName);
        json.put("shelve_days", fund.shelveDays);
        Map<String, Object> rate = new LinkedHashMap<>();
        rate.put("type", fund.rateType);
        rate.put("rate_plus", fund.ratePlus);
        rate.put("rate", fund.rate);
        rate.put("update_time", fund.rateUpdateTime);
        json.put("rate_info", rate);
        json.put("bill_req", billReqJson(fund));
        json.put("scores_total", fund.scores.size());
        if (withScores) {
            json.put("scores", page(fund.scores, 1, 20));
        }
        List<Object> other = new ArrayList<>();
        other.add(pair("出票人", fund.bankBill ? "银行承兑" : "商业承兑"));
        other.add(pair("放款时效", fund.shelveDays));
        json.put("other_info", other);
        return json;
    }

    private static Map<String, Object> pair(String key, String value) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("key", key);
        p.put("value", value);
        return p;
    }

    private static Map<String, Object> billReqJson(Fund fund) {
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("expire_type", fund.expireType);
        req.put("large_bill", fund.largeBill);
        req.put("bank_bill", fund.bankBill);
        req.put("elec_bill", fund.elecBill);
        return req;
    }

    private Map<String, Object> billJson(OfferBill bill) {
        Fund fund = funds.get(bill.fundSerino);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("receipt_account", bill.receipt == null ? null : receiptJson(bill));
        json.put("funds_bill_req", billReqJson(fund));
        json.put("funds_snapshot", bill.fundSnapshot);
        json.put("id", String.valueOf(bill.id));
        json.put("bo_serino", bill.serino);
        json.put("user_id", bill.uid);
        json.put("status_code", bill.status);
        json.put("status_title", STATUS_TITLES[bill.status]);
        json.put("trans_cert", bill.status >= S6_WAITING_CONFIRM ? "已打款" : "");
        json.put("funds_short_name", fund.shortName);
        json.put("bill_acceptance_bank", bill.acceptanceBank);
        json.put("bill_total", bill.billTotal);
        json.put("bill_expire_date", bill.expireDate);
        json.put("endorse_count", bill.status > S4_ENDORSE ? 1 : 0);
        json.put("funds_serino", bill.fundSerino);
        json.put("uphone", bill.phone);
        json.put("confirm_by", bill.confirmBy);
        json.put("status_desc", bill.notices.isEmpty() ? "" : bill.notices.get(0).get("status_msg"));
        json.put("start_time", bill.createTime);
        json.put("end_time", bill.endTime);
        json.put("create_time", bill.createTime);
        json.put("brokerage_amount", bill.brokerageAmount);
        json.put("brokerage_rate", bill.brokerageRate);
        return json;
    }

    private static Map<String, Object> receiptJson(OfferBill bill) {
        if (bill.receipt == null) {
            return null;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("name", bill.receipt[0]);
        json.put("account_serino", bill.receipt[1]);
        json.put("bank", bill.receipt[2]);
        json.put("bank_serino", bill.receipt[3]);
        return json;
    }

    /** Days from today to the bill's due day (at least 1). */
    private int billDays(OfferBill bill) {
        long days = (bill.expireDate * 1000 - store.now() + 86400000L - 1) / 86400000L;
        return (int) Math.max(1, days);
    }

    /** Interest the fund deducts: total x rate x days (年息 over 360 days, 月息 over 30). */
    private long deduct(OfferBill bill, double ratePercent, int days) {
        Fund fund = funds.get(bill.fundSerino);
        double period = fund.rateType != null && fund.rateType.contains("月") ? 30d : 360d;
        return Math.round(bill.billTotal * ratePercent / 100d * days / period);
    }

    /** What the fund pays: the total less the interest at the fund's rate plus the agent's rate. */
    private long transAmount(OfferBill bill) {
        return bill.billTotal - (Long) fundSummary(bill).get("deduct_amount");
    }

    private Map<String, Object> fundSummary(OfferBill bill) {
        Fund fund = funds.get(bill.fundSerino);
        int days = billDays(bill);
        int addDays = fund.bankBill ? 0 : 3;
        long fundDeduct = deduct(bill, fund.rate, days + addDays);
        long agentAmount = bill.brokerageAmount > 0 ? bill.brokerageAmount
                : deduct(bill, bill.brokerageRate, days + addDays);
        double agentRate = bill.brokerageRate > 0 ? bill.brokerageRate
                : Math.round(bill.brokerageAmount * 100d / bill.billTotal
                * (fund.rateType != null && fund.rateType.contains("月") ? 30d : 360d) / (days + addDays) * 100000d) / 100000d;
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("bill_total", bill.billTotal);
        s.put("bill_days", days);
        s.put("add_days", addDays);
        s.put("funds_rate", fund.rate);
        s.put("agent_rate", agentRate);
        s.put("agent_amount", agentAmount);
        s.put("brokerage_rate", fund.rate + agentRate);
        s.put("brokerage_amount", fundDeduct + agentAmount);
        s.put("deduct_amount", fundDeduct + agentAmount);
        s.put("trans_amount", bill.billTotal - fundDeduct - agentAmount);
        s.put("extra_cost", 0L);
        s.put("extra_cost_desc", "");
        return s;
    }

    /** A fen amount in upper-case Chinese, as on a bank voucher ("壹万贰仟元整"). */
    static String upper(long fen) {
        String[] digits = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
        String[] units = {"", "拾", "佰", "仟"};
        String[] groups = {"", "万", "亿", "万亿"};
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        StringBuilder sb = new StringBuilder();
        if (yuan == 0) {
            sb.append("零");
        }
        boolean zero = false;
        for (int g = 3; g >= 0; g--) {
            int part = (int) (yuan / (long) Math.pow(10000, g) % 10000);
            if (part == 0) {
                if (sb.length() > 0) {
                    zero = true;
                }
                continue;
            }
            for (int u = 3; u >= 0; u--) {
                int d = part / (int) Math.pow(10, u) % 10;
                if (d == 0) {
                    if (sb.length() > 0) {
                        zero = true;
                    }
                } else {
                    if (zero) {
                        sb.append("零");
                        zero = false;
                    }
                    sb.append(digits[d]).append(units[u]);
                }
            }
            sb.append(groups[g]);
        }
        sb.append("元");
        if (jiao == 0 && cent == 0) {
            return sb.append("整").toString();
        }
        if (jiao > 0) {
            sb.append(digits[jiao]).append("角");
        } else if (yuan > 0) {
            sb.append("零");
        }
        if (cent > 0) {
            sb.append(digits[cent]).append("分");
        }
        return sb.toString();
    }

    // ================================================================ stand-in only (tests, harness)

    /**
     * Stand-in only: the fund side puts a fund on sale (total in fen; rateType "年息" or "月息",
     * rate in percent); returns its serial number.
     */
    public String addFund(String shortName, String fullName, long total, String rateType, double rate, boolean bankBill) {
        synchronized (store) {
            Fund fund = new Fund();
            fund.serino = "F" + (1000 + funds.size() + 1);
            fund.shortName = shortName;
            fund.fullName = fullName;
            fund.total = total;
            fund.left = total;
            fund.declare = fullName + "，当日放款";
            fund.rateType = rateType;
            fund.rate = rate;
            fund.rateUpdateTime = store.now() / 1000;
            fund.bankBill = bankBill;
            fund.endorse = new String[]{fullName, "1100" + String.format(Locale.ROOT, "%08d", store.randomInt(100000000)),
                    "中国工商银行北京分行", "102100000" + String.format(Locale.ROOT, "%03d", store.randomInt(1000))};
            funds.put(fund.serino, fund);
            return fund.serino;
        }
    }

    /**
     * Stand-in only: the fund's operator takes the bill's next step of its own (1 audit passed,
     * 3 operation info approved, 4 endorsement received, 5 money transferred); returns the new status.
     */
    public int advanceOfferBill(String boId) {
        synchronized (store) {
            OfferBill bill = bills.get(Integer.parseInt(boId));
            switch (bill.status) {
                case S1_AUDITING:
                    step(bill, S2_WAITING_OPERATE_INFO, "报单审核通过，请填写收款信息", "填写收款信息");
                    break;
                case S3_OPERATE_AUDITING:
                    notice(bill, S4_ENDORSE, "打款总览", "操作信息审核通过，请核对打款总览", "打款总览");
                    notice(bill, S4_ENDORSE, "个人收益", "你的个人收益已生成", "个人收益");
                    step(bill, S4_ENDORSE, "请按背书账号完成背书", "背书账号");
                    break;
                case S4_ENDORSE:
                    step(bill, S5_TRANSFER, "资方已签收背书，等待资方打款", "提醒打款");
                    break;
                case S5_TRANSFER:
                    step(bill, S6_WAITING_CONFIRM, "资方已打款，请查看付款凭证并确认收款", "确认收款");
                    break;
                default:
                    throw new IllegalStateException("status " + bill.status + " waits for the app");
            }
            return bill.status;
        }
    }

    /** Stand-in only: the bill's status code. */
    public int offerBillStatus(String boId) {
        synchronized (store) {
            return bills.get(Integer.parseInt(boId)).status;
        }
    }

    /** Stand-in only: the fund's remaining amount in fen. */
    public long fundLeft(String serino) {
        synchronized (store) {
            return funds.get(serino).left;
        }
    }

    /** Stand-in only: the bill's receipt account and brokerage as sent ("name|account|bank|number|rate|amount"). */
    public String offerBillOperateInfo(String boId) {
        synchronized (store) {
            OfferBill bill = bills.get(Integer.parseInt(boId));
            return bill.receipt == null ? null : String.join("|", bill.receipt) + "|" + bill.brokerageRate + "|" + bill.brokerageAmount;
        }
    }

    /** Stand-in only: how many times the bill's owner asked the fund to pay. */
    public int offerBillAlerts(String boId) {
        synchronized (store) {
            return bills.get(Integer.parseInt(boId)).alerts;
        }
    }

    /** Stand-in only: the serial number of the bill's fund. */
    public String offerBillFund(String boId) {
        synchronized (store) {
            return bills.get(Integer.parseInt(boId)).fundSerino;
        }
    }

    /** Stand-in only: the fund list shows (or hides) the ad asking funds to cooperate. */
    public void setCooperateAd(boolean show) {
        synchronized (store) {
            cooperateAd = show;
        }
    }
}
