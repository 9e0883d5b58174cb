/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * A bill transaction ("甩单") published through pm/tr/issue; toJson gives
 * net/result/TransactionResult's fields (bill details in the nested "bill" object). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Trade {

    /*
     * Status codes as the app's requests group them (MyTransactionPresenter: owner "0|1" =
     * auditing, "4" = transacting, "5|6|7" = success; bidder "2|4|5"). The stand-in has no human
     * auditor: a published transaction is open for bids at once (STATUS_PICKING).
     */
    public static final int STATUS_AUDITING = 0;
    public static final int STATUS_PICKING = 2;
    public static final int STATUS_TRANSACTING = 4;
    public static final int STATUS_SUCCESS = 5;
    public static final int STATUS_FAILURE = 6;

    /** One bid (接单) on the transaction, pm/tr/bid; net/result/BidResult.BidInfoResult's fields. */
    public static class Bid {
        public final int bidder;
        public int type;
        public double price;
        public double plus;
        public double commission;
        public String comment;
        public long time;

        Bid(int bidder) {
            this.bidder = bidder;
        }
    }

    public final int id;
    public final int owner;
    public final long createTime;
    public final String serial;
    public int status = STATUS_PICKING;
    public int display = 1;
    public boolean removed;
    public long verifyTime;
    /** The bidder the owner chose (pm/tr/process/ownerIntent), 0 before. */
    public int dealer;
    /** The bids standing, oldest first (a bidder's new bid replaces the old one). */
    public final List<Bid> bids = new ArrayList<>();

    public String province;
    public String city;
    public String comment;
    public String bidLimit;
    public String cashDay;
    public String cashOrganization;
    public String imageFront;
    public int transfers;
    public int beenDrawn;
    public int isBankBill;
    public int isElectronic;
    public double value;
    public double rate;
    public double discount;
    public int effectTime;

    public Trade(int id, int owner, long createTime, String serial) {
        this.id = id;
        this.owner = owner;
        this.createTime = createTime;
        this.serial = serial;
    }

    public String tid() {
        return String.valueOf(id);
    }

    /** Fills the fields pm/tr/issue sends (NewTransactionPresenter); absent ones keep their value. */
    void fill(Request r) throws ApiException {
        if (r.has("province")) province = r.text("province");
        if (r.has("city")) city = r.text("city");
        if (r.has("comment")) comment = r.text("comment");
        if (r.has("cashDay")) cashDay = r.text("cashDay");
        if (r.has("cashOrganization")) cashOrganization = r.text("cashOrganization");
        if (r.has("bid_limit")) bidLimit = r.text("bid_limit");
        if (r.has("imageFront")) imageFront = r.text("imageFront");
        transfers = r.intParam("transfers", transfers);
        beenDrawn = r.intParam("beenDrawn", beenDrawn);
        isBankBill = r.intParam("isBankBill", isBankBill);
        isElectronic = r.intParam("isElectronic", isElectronic);
        value = r.doubleParam("value", value);
        rate = r.doubleParam("rate", rate);
        discount = r.doubleParam("discount", discount);
        effectTime = r.intParam("effectTime", effectTime);
        if (!(value > 0)) {
            throw new ApiException("请输入票面金额");
        }
        if (cashDay == null || cashDay.isEmpty()) {
            throw new ApiException("请选择到期日期");
        }
    }

    Bid bidOf(int uid) {
        for (Bid bid : bids) {
            if (bid.bidder == uid) {
                return bid;
            }
        }
        return null;
    }

    Map<String, Object> toJson(Store store) {
        Map<String, Object> json = new LinkedHashMap<>();
        User user = store.user(owner);
        json.put("tid", tid());
        json.put("time", Store.formatTime(createTime));
        json.put("comi", 0.0);
        json.put("dmcomi", 0.0);
        json.put("comment", comment);
        json.put("owner", owner);
        if (user != null) {
            json.put("ownerRealName", user.realName);
            json.put("ownerProfile", user.profile);
            json.put("ownerPhone", user.phone);
        }
        json.put("verify_time", verifyTime);
        json.put("isEvaled", false);
        json.put("city", city);
        json.put("province", province);
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("imageFront", imageFront);
        bill.put("value", value);
        bill.put("beenDrawn", beenDrawn);
        bill.put("isBankBill", isBankBill);
        bill.put("cashDay", cashDay);
        bill.put("effectTime", effectTime);
        bill.put("isElectronic", isElectronic);
        bill.put("transfers", transfers);
        bill.put("rate", rate);
        bill.put("discount", discount);
        bill.put("cashOrganization", cashOrganization);
        json.put("bill", bill);
        json.put("serial", serial);
        json.put("dcount", bids.size());
        json.put("dealer", dealer == 0 ? null : String.valueOf(dealer));
        json.put("status", status);
        json.put("bid_limit", bidLimit);
        json.put("display", display);
        return json;
    }
}
