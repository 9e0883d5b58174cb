/*
 * Holds the view reference and a page counter starting at 1, with no request methods of its own.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.ui.chat.contract.MessageCenterContract;

public class MessageCenterPresenter implements MessageCenterContract.Presenter {

    private int currentPage = 1;
    private final MessageCenterContract.View contractView;

    public MessageCenterPresenter(MessageCenterContract.View contractView) {
        this.contractView = contractView;
    }
}
