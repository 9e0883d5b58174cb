/*
 * Declares presenter calls that load annual card info and submit an order for a ticket number,
 * plus the view callbacks that receive the info and the resulting order.
 */
package com.selbetix.piaou.ui.tools.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.CalcAnnualCardInfoResult;

public interface CalcAnnualCardContract {

  interface Presenter extends BaseContract.Presenter {
    void getAnnualCardInfo();

    void submitAnnualCardOrder(String ticketNo);
  }

  interface View extends BaseContract.View {
    void showAnnualCardInfo(CalcAnnualCardInfoResult.Data data);

    /**
     * The order's number and amount, which the payment page takes.
     */
    void submitOrderSuccess(String orderNo, long amount);
  }
}
