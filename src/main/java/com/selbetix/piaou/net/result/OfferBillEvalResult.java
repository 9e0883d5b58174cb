/*
 * Converts a single evaluation response, holding score, tags, text and reviewer details, into an
 * OfferBillEval bean.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.OfferBillEval;

public class OfferBillEvalResult extends Result {

    public Data data;

    /**
     * Declared as an inner, non-static class, so a Data instance needs an enclosing
     * OfferBillEvalResult.
     */
    public class Data {

        public int user_id;
        public String user_name;
        public String user_avatar;
        public int billoffer_id;
        public String funds_serino;
        public int score;
        public String tags;
        public String content;
        public int create_time;

    }

    public OfferBillEval buildOfferBillEval() {
        // A missing data block gives null, not an empty bean, so callers must null-check the
        // return.
        if (data == null) {
            return null;
        }
        OfferBillEval eval = new OfferBillEval();
        eval.setUserId(data.user_id);
        eval.setUserName(data.user_name);
        eval.setUserAvatar(data.user_avatar);
        eval.setBillOfferId(data.billoffer_id);
        eval.setFundSerino(data.funds_serino);
        eval.setScore(data.score);
        eval.setTags(data.tags);
        eval.setContent(data.content);
        eval.setCreateTime(data.create_time);
        return eval;
    }

}
