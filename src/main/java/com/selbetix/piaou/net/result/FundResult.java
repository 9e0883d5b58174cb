/*
 * Represents one fund from the server and builds both a Fund bean and its list of evaluations.
 * buildFund copies the scalar fields directly. The nested bill-requirement and rate objects are
 * each converted through their own builder, but only when present; otherwise those Fund properties
 * are left unset. buildFundEvalList maps the embedded scores in the same way FundEvalListResult
 * does.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.BillReq;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.FundEval;
import com.selbetix.piaou.bean.RateInfo;

import java.util.ArrayList;
import java.util.List;

public class FundResult extends Result {
    public String area;
    public String seri_no;
    public long fund_left;
    public long fund_total;
    public String trans_declare;
    public String full_name;
    public String short_name;
    public String shelve_days;
    public Rate_info rate_info;
    public Bill_req bill_req;
    public int scores_total;
    public List<FundEvalResult> scores;

    public List<Pair> other_info;

    /**
     * Private inner type, reached only through buildFund. It holds the expiry type and three bill
     * flags.
     */
    private class Bill_req {
        public String expire_type;
        public boolean large_bill;
        public boolean bank_bill;
        public boolean elec_bill;

        /**
         * Maps bank_bill, elec_bill and large_bill to their flags and copies expire_type,
         * producing a new BillReq.
         */
        public BillReq buildBillReq() {
            BillReq billReq = new BillReq();
            billReq.setBank(bank_bill);
            billReq.setElec(elec_bill);
            billReq.setLarge(large_bill);
            billReq.setExpireType(expire_type);
            return billReq;
        }

    }

    private class Rate_info {
        public String type;
        public double rate_plus;
        public double rate;
        public long update_time;

        /**
         * Builds a new RateInfo from rate, rate_plus, type and update_time.
         */
        public RateInfo buildBillInfo() {
            RateInfo rateInfo = new RateInfo();
            rateInfo.setRate(rate);
            rateInfo.setType(type);
            rateInfo.setUpdateTime(update_time);
            rateInfo.setRatePlus(rate_plus);
            return rateInfo;
        }
    }

    public Fund buildFund() {
        Fund fund = new Fund();
        if (bill_req != null) {
            fund.setBillReq(bill_req.buildBillReq());
        }
        fund.setArea(area);
        fund.setSeriNo(seri_no);
        fund.setFundLeft(fund_left);
        fund.setFundTotal(fund_total);
        fund.setShortName(short_name);
        fund.setShelveDays(shelve_days);
        fund.setTransDeclare(trans_declare);
        fund.setFullName(full_name);
        // scores_total becomes the evaluation count as sent; it is not recomputed from the scores
        // list.
        fund.setEvaluationCount(scores_total);
        if (rate_info != null) {
            fund.setRateInfo(rate_info.buildBillInfo());
        }

        // Passed through without conversion; Pair entries are not turned into beans here.
        fund.setOtherInfo(other_info);

        return fund;
    }

    /**
     * Null scores gives a new empty list, and null entries are skipped.
     */
    public List<FundEval> buildFundEvalList() {
        if (scores == null) {
            return new ArrayList<>();
        } else {
            List<FundEval> funds = new ArrayList<>();
            for (FundEvalResult fundEvalResult : scores) {
                if (fundEvalResult == null)
                    continue;

                funds.add(fundEvalResult.builFundEval());
            }

            return funds;
        }
    }
}
