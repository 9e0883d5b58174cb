/*
 * Keeps the view it is built with and adds no behaviour beyond the base presenter contract.
 */
package com.selbetix.piaou.ui.me.presenter;

import com.selbetix.piaou.ui.me.contract.MeContract;

public class MePresenter implements MeContract.Presenter{

    private final MeContract.View contractView;

    public MePresenter(MeContract.View contractView) {
        this.contractView = contractView;
    }
}
