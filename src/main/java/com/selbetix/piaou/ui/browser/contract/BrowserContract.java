/*
 * Empty view and presenter pair for the browser screen, adding nothing to the base contracts.
 */
package com.selbetix.piaou.ui.browser.contract;

import com.selbetix.piaou.BaseContract;

public interface BrowserContract {

    interface  View extends BaseContract.View {

    }

    interface Presenter extends BaseContract.Presenter {

    }
}
