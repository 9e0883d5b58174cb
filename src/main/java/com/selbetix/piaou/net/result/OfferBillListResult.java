/*
 * Converts a list of OfferBillResult entries into OfferBill beans, keeping server order and
 * skipping null entries.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OfferBillListResult extends Result {

    public List<OfferBillResult> data;

    public List<OfferBill> buildOfferBillList() {
        // Null data yields an empty list.
        if (data == null) {
            return new ArrayList<>();
        }
        List<OfferBill> offerBillList = new ArrayList<>();
        for (OfferBillResult result : data) {
            if (result == null) {
                continue;
            }
            OfferBill offerBill = result.buildOfferBill();
            // Only bills passing Utils.isNotNull are kept, although buildOfferBill in
            // OfferBillResult always returns a new object.
            if (Utils.isNotNull(offerBill)) {
                offerBillList.add(offerBill);
            }
        }
        return offerBillList;
    }

}
