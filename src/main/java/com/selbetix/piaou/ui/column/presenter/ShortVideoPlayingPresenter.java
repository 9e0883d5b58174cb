/*
 * Keeps its view and a page counter starting at 1, and defines no methods of its own, so it offers
 * only what the base presenter contract declares.
 */
package com.selbetix.piaou.ui.column.presenter;

import com.selbetix.piaou.ui.column.contract.ShortVideoPlayingContract;

public class ShortVideoPlayingPresenter implements ShortVideoPlayingContract.Presenter {
    private final ShortVideoPlayingContract.View contractView;
    private int currentPage = 1;

    public ShortVideoPlayingPresenter(ShortVideoPlayingContract.View contractView) {
        this.contractView = contractView;
    }

}
