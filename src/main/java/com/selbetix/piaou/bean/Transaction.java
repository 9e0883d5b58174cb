/*
 * Carries one bill transaction between server data, screens and Android parcels. Plain getters and
 * setters hold the raw values. The xxxFormat getters build display strings on demand and store
 * them in cached fields. The setters of comment, dmcomi, billValue and isBankBill reset their
 * caches to null so the next read rebuilds them. toWan and plain do the decimal rounding behind
 * the amount strings. writeToParcel and the protected Parcel constructor must list the fields in
 * the same order, and CREATOR is how Android reaches that constructor.
 */
package com.selbetix.piaou.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selbetix.piaou.utils.DateFormatUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 一笔甩单（票据交易）。金额单位为元，时间为秒；xxxFormat 是界面用的显示文字，首次取用时生成并缓存
 * （到期天数 getCashDayFormat 与当天日期有关，每次重新计算）。
 */
public class Transaction implements Parcelable {

    private String tid;
    // 发布时间 yyyy-MM-dd HH:mm:ss
    private String sendDate;
    /**
     * Raw server status code. TransactionState.find turns it into a state and returns NONE for a
     * code it does not know.
     */
    private int status;
    private double comi;
    // 每十万贴息
    private double dmcomi;
    private String province;
    private String city;
    private String comment;
    private boolean hasBided;
    private int owner;
    private String ownerRealName;
    private String ownerProfile;
    private String ownerPhone;
    private String unauth;
    // 达成合作的接单人 uid
    private String dealer;
    // 接单人数
    private int dcount;
    private boolean isEvaled;
    // 单号
    private String serial;
    private int display;
    // 审核通过时间（秒）
    private long verifyTime;
    // 限制接单的地区/机构，以“、”分隔
    private String bidLimit;

    // 票面信息
    private double billValue;
    /**
     * The format getters only compare this with 1: 1 is treated as a bank bill, and any other
     * value, including 0 or a negative number, counts as a commercial bill.
     */
    private int isBankBill;
    private int isElectronic;
    private int hasBill;
    // 到期日 yyyy-MM-dd
    private String cashDay;
    // 背书手数
    private int endorse;
    private String billImage;
    private String cashOrganization;
    private double rate;
    private double discount;
    private int effectTime;

    // 无票甩单
    private double amount;
    private String acceptanceBank;
    private String expireTime;

    /**
     * Display caches: null means not built yet. An empty string is a finished result and stays
     * cached. None of these is written to the parcel, so an unparcelled copy starts with them null
     * and rebuilds each on first read.
     */
    private String commentFormat;
    private String dmcomiestFormat;
    private String bankTypeTextFormat;
    private String isBankBillFormat;
    private String billValueFormat;
    private String billValueFormatForCollapseMode;

    public Transaction() {
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setComi(double comi) {
        this.comi = comi;
    }

    public void setDmcomi(double dmcomi) {
        this.dmcomi = dmcomi;
        // Dropping the cached text makes the next getDmcomiestFormat call show the new figure
        // instead of the old one.
        this.dmcomiestFormat = null;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
        // Resetting the cache makes getCommentFormat re-escape the new text on its next call.
        this.commentFormat = null;
    }

    public boolean getHasBided() {
        return hasBided;
    }

    public void setHasBided(boolean hasBided) {
        this.hasBided = hasBided;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getOwnerRealName() {
        return ownerRealName;
    }

    public void setOwnerRealName(String ownerRealName) {
        this.ownerRealName = ownerRealName;
    }

    public String getOwnerProfile() {
        return ownerProfile;
    }

    public void setOwnerProfile(String ownerProfile) {
        this.ownerProfile = ownerProfile;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setUnauth(String unauth) {
        this.unauth = unauth;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public int getDcount() {
        return dcount;
    }

    public void setDcount(int dcount) {
        this.dcount = dcount;
    }

    public void setIsEvaled(boolean isEvaled) {
        this.isEvaled = isEvaled;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getBidLimit() {
        return bidLimit;
    }

    public void setBidLimit(String bidLimit) {
        this.bidLimit = bidLimit;
    }

    public double getBillValue() {
        return billValue;
    }

    public void setBillValue(double billValue) {
        this.billValue = billValue;
        // Both amount strings are derived from billValue, so both caches are cleared together.
        this.billValueFormat = null;
        this.billValueFormatForCollapseMode = null;
    }

    public int getIsBankBill() {
        return isBankBill;
    }

    public void setIsBankBill(int isBankBill) {
        this.isBankBill = isBankBill;
        // The type text and the acceptor title both depend on isBankBill, so both are cleared.
        this.bankTypeTextFormat = null;
        this.isBankBillFormat = null;
    }

    public int getIsElectronic() {
        return isElectronic;
    }

    public void setIsElectronic(int isElectronic) {
        this.isElectronic = isElectronic;
    }

    public int getHasBill() {
        return hasBill;
    }

    public void setHasBill(int hasBill) {
        this.hasBill = hasBill;
    }

    public String getCashDay() {
        return cashDay;
    }

    public void setCashDay(String cashDay) {
        this.cashDay = cashDay;
    }

    public int getEndorse() {
        return endorse;
    }

    public void setEndorse(int endorse) {
        this.endorse = endorse;
    }

    public String getBillImage() {
        return billImage;
    }

    public void setBillImage(String billImage) {
        this.billImage = billImage;
    }

    public String getCashOrganization() {
        return cashOrganization;
    }

    public void setCashOrganization(String cashOrganization) {
        this.cashOrganization = cashOrganization;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAcceptanceBank(String acceptanceBank) {
        this.acceptanceBank = acceptanceBank;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * 备注的 HTML 形式（转义后换行变成 &lt;br&gt;），用于 Html.fromHtml
     */
    public String getCommentFormat() {
        // Escaping runs before the newline swap, so the inserted br tags are not escaped
        // themselves. For example, "a<b", a newline and "c" become a&lt;b<br>c. A null or empty
        // comment caches an empty string, which is not rebuilt.
        if (commentFormat == null) {
            commentFormat = TextUtils.isEmpty(comment) ? "" : TextUtils.htmlEncode(comment).replace("\n", "<br>");
        }
        return commentFormat;
    }

    /**
     * 每十万贴息，如 "每十万贴息1,234.5元"；未填时为 ""
     */
    public String getDmcomiestFormat() {
        if (dmcomiestFormat == null) {
            // A zero or negative dmcomi gives an empty string. For 1234.5, plain sets two decimals
            // to get 1234.50, then strips the trailing zero, so the text carries 1234.5.
            dmcomiestFormat = dmcomi > 0 ? "每十万贴息" + plain(BigDecimal.valueOf(dmcomi), 2) + "元" : "";
        }
        return dmcomiestFormat;
    }

    /**
     * 票据类型：银行汇票 / 商业汇票
     */
    public String getBankTypeTextFormat() {
        if (bankTypeTextFormat == null) {
            // Any value other than 1 falls to the business type.
            bankTypeTextFormat = isBankBill == 1 ? BankBillType.BANK.text : BankBillType.BUSINESS.text;
        }
        return bankTypeTextFormat;
    }

    /**
     * 承兑机构的标题：银票为承兑银行，商票为承兑企业
     */
    public String getIsBankBillFormat() {
        if (isBankBillFormat == null) {
            isBankBillFormat = isBankBill == 1 ? "承兑银行" : "承兑企业";
        }
        return isBankBillFormat;
    }

    /**
     * 票面金额，以万元显示，如 1234500 → "123.45万元"
     */
    public String getBillValueFormat() {
        if (billValueFormat == null) {
            // Divides by 10000 and keeps up to six decimals: 1234500 gives 123.45 and 100000 gives
            // 10. A zero or negative value caches an empty string.
            billValueFormat = billValue > 0 ? toWan(billValue, 6) + "万元" : "";
        }
        return billValueFormat;
    }

    /**
     * 收起模式下的票面金额，保留两位小数，如 1234567 → "123.46万"
     */
    public String getBillValueFormatForCollapseMode() {
        if (billValueFormatForCollapseMode == null) {
            // Rounds half up to two decimals after the division, so 1234567 becomes 123.4567 and
            // then 123.46. A round amount such as 500000 shows as 50.
            billValueFormatForCollapseMode = billValue > 0 ? toWan(billValue, 2) + "万" : "";
        }
        return billValueFormatForCollapseMode;
    }

    /**
     * 距到期日的天数，如 "35天"；已过期为 "过期"；没有到期日为 ""
     */
    public String getCashDayFormat() {
        // The empty check keeps null and empty dates away from the date parser.
        if (TextUtils.isEmpty(cashDay)) {
            return "";
        }
        return DateFormatUtils.parseTransactionCashDay(cashDay);
    }

    private static String toWan(double value, int scale) {
        // Converts yuan to wan. Dividing by 10000 always yields a finite decimal, so divide
        // without a MathContext cannot throw here. BigDecimal.valueOf uses the double's shortest
        // decimal text, so an input of 0.1 stays 0.1 rather than its binary expansion.
        return plain(BigDecimal.valueOf(value).divide(BigDecimal.valueOf(10000)), scale);
    }

    private static String plain(BigDecimal value, int scale) {
        // Rounds half up to scale places, then drops trailing zeros, so 123.450000 becomes 123.45.
        BigDecimal result = value.setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros();
        // Stripping zeros from a whole number in the tens or above leaves a negative scale; for
        // example 10.000000 becomes 1E+1 with scale -1. Setting scale 0 turns it back into the
        // plain integer 10.
        if (result.scale() < 0) {
            result = result.setScale(0);
        }
        return result.toPlainString();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only primitives and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format, and the Parcel constructor reads in exactly this
        // sequence. A field added, removed or moved must change both places at the same position,
        // or every later field reads shifted data.
        dest.writeString(this.tid);
        dest.writeString(this.sendDate);
        dest.writeInt(this.status);
        dest.writeDouble(this.comi);
        dest.writeDouble(this.dmcomi);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.comment);
        // Booleans are written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.hasBided ? (byte) 1 : (byte) 0);
        dest.writeInt(this.owner);
        dest.writeString(this.ownerRealName);
        dest.writeString(this.ownerProfile);
        dest.writeString(this.ownerPhone);
        dest.writeString(this.unauth);
        dest.writeString(this.dealer);
        dest.writeInt(this.dcount);
        dest.writeByte(this.isEvaled ? (byte) 1 : (byte) 0);
        dest.writeString(this.serial);
        dest.writeInt(this.display);
        dest.writeLong(this.verifyTime);
        dest.writeString(this.bidLimit);
        dest.writeDouble(this.billValue);
        dest.writeInt(this.isBankBill);
        dest.writeInt(this.isElectronic);
        dest.writeInt(this.hasBill);
        dest.writeString(this.cashDay);
        dest.writeInt(this.endorse);
        dest.writeString(this.billImage);
        dest.writeString(this.cashOrganization);
        dest.writeDouble(this.rate);
        dest.writeDouble(this.discount);
        dest.writeInt(this.effectTime);
        dest.writeDouble(this.amount);
        dest.writeString(this.acceptanceBank);
        dest.writeString(this.expireTime);
    }

    protected Transaction(Parcel in) {
        // Reads in the same order writeToParcel wrote. The format caches are not read and stay
        // null until first use.
        this.tid = in.readString();
        this.sendDate = in.readString();
        this.status = in.readInt();
        this.comi = in.readDouble();
        this.dmcomi = in.readDouble();
        this.province = in.readString();
        this.city = in.readString();
        this.comment = in.readString();
        this.hasBided = in.readByte() != 0;
        this.owner = in.readInt();
        this.ownerRealName = in.readString();
        this.ownerProfile = in.readString();
        this.ownerPhone = in.readString();
        this.unauth = in.readString();
        this.dealer = in.readString();
        this.dcount = in.readInt();
        this.isEvaled = in.readByte() != 0;
        this.serial = in.readString();
        this.display = in.readInt();
        this.verifyTime = in.readLong();
        this.bidLimit = in.readString();
        this.billValue = in.readDouble();
        this.isBankBill = in.readInt();
        this.isElectronic = in.readInt();
        this.hasBill = in.readInt();
        this.cashDay = in.readString();
        this.endorse = in.readInt();
        this.billImage = in.readString();
        this.cashOrganization = in.readString();
        this.rate = in.readDouble();
        this.discount = in.readDouble();
        this.effectTime = in.readInt();
        this.amount = in.readDouble();
        this.acceptanceBank = in.readString();
        this.expireTime = in.readString();
    }

    /**
     * Android calls createFromParcel when a Transaction extra is unparcelled from an Intent or
     * Bundle. newArray supplies typed arrays for lists.
     */
    public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel source) {
            return new Transaction(source);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}
