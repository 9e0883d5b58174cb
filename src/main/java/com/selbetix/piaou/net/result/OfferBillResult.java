/*
 * Holds one offer bill as the server returns it, with nested receipt account, bill requirement and
 * fund snapshot blocks. buildOfferBill copies the flat fields into an OfferBill and converts two
 * nested blocks through their own builders when present. buildFundSnapshot converts the snapshot
 * separately. OfferBillDetailResult and OfferBillListResult call these methods.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.FundBillReq;
import com.selbetix.piaou.bean.OfferBill;

public class OfferBillResult extends Result {

    public ReceiptAccountResult receipt_account;
    public FundsBillReqResult funds_bill_req;
    public FundResult funds_snapshot;
    public String id;
    public String bo_serino;
    public int user_id;
    public int status_code;
    public String status_title;
    public String trans_cert;
    public String funds_short_name;
    public String bill_acceptance_bank;
    public long bill_total;
    public long bill_expire_date;
    public int endorse_count;
    public String funds_serino;
    public String uphone;
    public int confirm_by;
    public String status_desc;
    public long start_time;
    public long end_time;
    public long create_time;
    public long brokerage_amount;
    public double brokerage_rate;

    /**
     * Inner class, so instances need an enclosing OfferBillResult. Its builder passes the three
     * flags and expire_type straight to the FundBillReq constructor.
     */
    public class FundsBillReqResult {
        public boolean bank_bill;
        public boolean elec_bill;
        public boolean large_bill;
        public String expire_type;

        public FundBillReq buildFundBillReq() {
            return new FundBillReq(bank_bill, elec_bill, large_bill, expire_type);
        }
    }

    /**
     * Always returns a new OfferBill, never null. A missing receipt_account or funds_bill_req
     * leaves that property unset rather than failing. funds_snapshot is not copied here and must
     * be read through buildFundSnapshot. bo_serino maps to the offer bill serino and uphone to the
     * phone.
     */
    public OfferBill buildOfferBill() {
        OfferBill offerBill = new OfferBill();
        offerBill.setId(id);
        offerBill.setOfferBillSerino(bo_serino);
        offerBill.setUserId(user_id);
        offerBill.setStatusCode(status_code);
        offerBill.setStatusTitle(status_title);
        offerBill.setTransCert(trans_cert);
        offerBill.setFundShortName(funds_short_name);
        offerBill.setBillTotal(bill_total);
        offerBill.setBillExpireDate(bill_expire_date);
        offerBill.setBillAcceptanceBank(bill_acceptance_bank);
        offerBill.setEndorseCount(endorse_count);
        offerBill.setFundSerino(funds_serino);
        offerBill.setPhone(uphone);
        offerBill.setBrokerageRate(brokerage_rate);
        offerBill.setEndTime(end_time);
        offerBill.setConfirmBy(confirm_by);
        offerBill.setStatusDesc(status_desc);
        offerBill.setCreateTime(create_time);
        offerBill.setStartTime(start_time);
        offerBill.setBrokerageAmount(brokerage_amount);
        if (receipt_account != null) {
            offerBill.setReceiptAccount(receipt_account.buildReceiptAccount());
        }
        if (funds_bill_req != null) {
            offerBill.setFundBillReq(funds_bill_req.buildFundBillReq());
        }
        return offerBill;
    }

    /**
     * Returns null when no snapshot block was sent.
     */
    public Fund buildFundSnapshot() {
        return funds_snapshot == null ? null : funds_snapshot.buildFund();
    }

}
