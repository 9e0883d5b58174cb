/*
 * Holds one bid's terms and turns them into display text: the bid type, price, plus amount and
 * commission are combined into a detail string and a price string. Both strings are built on the
 * first call and cached in fields. The cache is also written to and read back from a Parcel, so an
 * unparceled copy returns the same text. Setters never clear the cache, so all values must be set
 * before the first format call.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selbetix.piaou.utils.Arith;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;

public class BidInfo implements Parcelable {
    private String tid;
    /**
     * Read by the format getters as 0 monthly rate, 1 yearly rate, 2 buyout amount per 100,000,
     * and any other value as negotiated.
     */
    private int bidType;
    private double price;
    private double priceRmb;
    private double plus;
    private double commission;
    private String comment;
    private String time;
    private String bidDetailFormat;
    private String priceFormat;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceRmb() {
        return priceRmb;
    }

    public void setPriceRmb(double priceRmb) {
        this.priceRmb = priceRmb;
    }

    /**
     * Returns the cached text when it is not empty, and otherwise builds and stores it. Example:
     * type 0 with price 0.0045 gives Arith.mul 4.5, which NumberUtils.scaleFormat formats at scale
     * 2 and the code prefixes with the monthly label and follows with ‰.
     */
    public String getBidDetailFormat() {
        if (Utils.isNotEmpty(bidDetailFormat)) {
            return bidDetailFormat;
        }
        if (bidType == 0) {
            bidDetailFormat = "月息/" + NumberUtils.scaleFormat(2, Arith.mul(price, 1000)) + "‰";
            // A plus of 0 or -1 means no extra amount; any other value is appended raw, without
            // the scaling applied to price.
            if (plus != 0 && plus != -1) {
                bidDetailFormat = bidDetailFormat + " + " + plus;
            }
        } else if (bidType == 1) {
            bidDetailFormat = "年息/" + NumberUtils.scaleFormat(2, Arith.mul(price, 100)) + "％";
            if (plus != 0 && plus != -1) {
                bidDetailFormat = bidDetailFormat + " + " + plus;
            }
        } else if (bidType == 2) {
            // The buyout price goes in raw, with no scaling or formatting, and no plus suffix is
            // added for this type.
            bidDetailFormat = "买断/ 每10万扣" + price + "元";
        } else {
            bidDetailFormat = "面议";
        }

        // The commission suffix applies to every type, including negotiated.
        if (commission != 0) {
            bidDetailFormat = bidDetailFormat + "  | 返佣" + NumberUtils.scaleFormat(2, commission) + "元";
        }
        return bidDetailFormat;
    }

    public String getPriceFormat() {
        if (Utils.isNotEmpty(priceFormat)) {
            return priceFormat;
        }
        // Same rate scaling as the detail text, but the result leaves out the type label and the
        // commission.
        if (bidType == 0) {
            priceFormat = NumberUtils.scaleFormat(2, Arith.mul(price, 1000)) + "‰";
        } else if (bidType == 1) {
            priceFormat = NumberUtils.scaleFormat(2, Arith.mul(price, 100)) + "％";
        } else if (bidType == 2) {
            priceFormat = price + "元";
        } else {
            // Returns early so that the plus suffix below is never added to the negotiated text.
            priceFormat = "面议";
            return priceFormat;
        }

        // Unlike in the detail text, the plus amount is appended for buyout type 2 too.
        if (plus != 0 && plus != -1) {
            priceFormat = priceFormat + " + " + plus;
        }
        return priceFormat;
    }

    /**
     * Not cached. Any bidType up to 2, negative values included, shows priceRmb in yuan; larger
     * types show negotiated.
     */
    public String getPriceFormatRmb() {
        if (bidType <= 2) {
            return NumberUtils.scaleFormat(2, priceRmb) + "元";
        } else {
            return "面议";
        }
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPlus() {
        return plus;
    }

    public void setPlus(double plus) {
        this.plus = plus;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Leaves out priceRmb and both cached strings.
     */
    @Override
    public String toString() {
        return "BidInfo{" +
                "tid='" + tid + '\'' +
                ", bidType=" + bidType +
                ", price=" + price +
                ", plus=" + plus +
                ", commission=" + commission +
                ", comment='" + comment + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public BidInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; both methods must change
     * together, or values land in the wrong fields.
     */
    protected BidInfo(Parcel in) {
        tid = in.readString();
        bidType = in.readInt();
        price = in.readDouble();
        priceRmb = in.readDouble();
        plus = in.readDouble();
        commission = in.readDouble();
        comment = in.readString();
        time = in.readString();
        // Cached text travels with the parcel, so the copy keeps it instead of rebuilding it.
        bidDetailFormat = in.readString();
        priceFormat = in.readString();
    }

    public static final Creator<BidInfo> CREATOR = new Creator<BidInfo>() {
        @Override
        public BidInfo createFromParcel(Parcel in) {
            return new BidInfo(in);
        }

        @Override
        public BidInfo[] newArray(int size) {
            return new BidInfo[size];
        }
    };

    /**
     * 0 because nothing parceled here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeInt(bidType);
        dest.writeDouble(price);
        dest.writeDouble(priceRmb);
        dest.writeDouble(plus);
        dest.writeDouble(commission);
        dest.writeString(comment);
        dest.writeString(time);
        dest.writeString(bidDetailFormat);
        dest.writeString(priceFormat);
    }
}
