/*
 * Pairs checkCalculator, which takes the entered bill number, with a boolean callback that
 * ToolsQueryActivity shows as text.
 */
package com.selbetix.piaou.ui.tools.contract;

import com.selbetix.piaou.BaseContract;

public interface ToolsQueryContract {
    interface Presenter extends BaseContract.Presenter {

        void checkCalculator(String number);
    }

    interface  View extends BaseContract.View {
        void checkCalculatorResult(boolean result);
    }
}
