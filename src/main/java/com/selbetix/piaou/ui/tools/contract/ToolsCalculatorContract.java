/*
 * Declares calculator presenter calls, all marked deprecated, and a view that adds nothing to the
 * base contract, so callers get compiler warnings.
 */
package com.selbetix.piaou.ui.tools.contract;

import com.selbetix.piaou.BaseContract;

public interface ToolsCalculatorContract {

  interface Presenter extends BaseContract.Presenter {

    @Deprecated
    void adjustDaysCalc(String date, String days);

    @Deprecated
    void discountCalc(double money, String date, String adjustDate, int adjustDays, double maiduanDivident, double annualDivident, int dividentTime);

    @Deprecated
    void requestInitFestInfo(boolean isLegal, int currentYear);
  }

  interface View extends BaseContract.View {

  }
}
