/*
 * Carries one user's evaluation of a fund and copies all of its fields one to one into a FundEval
 * bean.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.FundEval;

public class FundEvalResult extends Result {
    public int user_id;
    public String user_name;
    public String user_avatar;

    public int billoffer_id;
    public String funds_serino;
    public int score;

    public String tags;
    public String content;

    public int create_time;

    /**
     * Builds a new FundEval on each call. billoffer_id becomes the offer bill id, create_time is
     * passed as an int, and null strings go straight through to the setters.
     */
    public FundEval builFundEval() {
        FundEval fundEval = new FundEval();

        fundEval.setUid(user_id);
        fundEval.setUserName(user_name);
        fundEval.setUserAvatar(user_avatar);
        fundEval.setOfferBillId(billoffer_id);
        fundEval.setFundsSerino(funds_serino);
        fundEval.setScore(score);
        fundEval.setTags(tags);
        fundEval.setContent(content);
        fundEval.setCreateTime(create_time);

        return fundEval;
    }
}
