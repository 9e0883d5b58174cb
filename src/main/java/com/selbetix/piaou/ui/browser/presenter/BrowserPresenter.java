/*
 * Holds the browser view it is given and adds no behaviour beyond the empty browser contract.
 */
package com.selbetix.piaou.ui.browser.presenter;

import com.selbetix.piaou.ui.browser.contract.BrowserContract;

public class BrowserPresenter implements BrowserContract.Presenter{

    private final BrowserContract.View contractView;

    public BrowserPresenter(BrowserContract.View view) {
        this.contractView = view;
    }
}
