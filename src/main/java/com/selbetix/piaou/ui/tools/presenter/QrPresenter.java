/*
 * Holds the QR view for the QR contract; this presenter sends no requests of its own.
 */
package com.selbetix.piaou.ui.tools.presenter;

import com.selbetix.piaou.ui.tools.contract.QrContract;

public class QrPresenter implements QrContract.Presenter {

    private final QrContract.View contractView;

    public QrPresenter(QrContract.View contractView) {
        this.contractView = contractView;
    }
}
