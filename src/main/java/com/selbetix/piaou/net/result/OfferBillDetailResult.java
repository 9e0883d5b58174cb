/*
 * Wraps a single OfferBillResult and forwards both builders to it, returning null from each when
 * data is absent.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;

public class OfferBillDetailResult extends Result {

    public OfferBillResult data;

    public OfferBill buildOfferBill() {
        return data == null ? null : data.buildOfferBill();
    }

    public Fund buildFundSnapshot() {
        return data == null ? null : data.buildFundSnapshot();
    }

}
