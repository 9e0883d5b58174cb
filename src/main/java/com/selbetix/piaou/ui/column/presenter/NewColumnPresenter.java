/*
 * Holds its view and a page counter that starts at 1, and defines no methods of its own.
 */
package com.selbetix.piaou.ui.column.presenter;

import com.selbetix.piaou.ui.column.contract.NewColumnContract;

public class NewColumnPresenter implements NewColumnContract.Presenter {
    private final NewColumnContract.View contractView;
    private int currentPage = 1;

    public NewColumnPresenter(NewColumnContract.View contractView) {
        this.contractView = contractView;
    }

}
