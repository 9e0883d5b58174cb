/*
 * Reads collection pages synchronously from MyCollectionService and hands each one to the view
 * together with its page number.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.storage.db.MyCollectionService;
import com.selbetix.piaou.ui.chat.contract.MyCollectionListContract;

/**
 * 我的收藏：从本地数据库按页读取（每页 20 条，新的在前）
 */
public class MyCollectionListPresenter implements MyCollectionListContract.Presenter {

    private final MyCollectionListContract.View contractView;
    private int currentPage = FIRST_PAGE;

    public MyCollectionListPresenter(MyCollectionListContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * false 从第一页读取，true 读取下一页
     */
    @Override
    public void getMyCollectionList(boolean isLoadMore) {
        // The counter moves before the read, so each load-more after a refresh asks for FIRST_PAGE
        // plus one, then plus two, and so on.
        currentPage = isLoadMore ? currentPage + 1 : FIRST_PAGE;
        contractView.showMyCollectionList(MyCollectionService.getMyCollectionDbs(currentPage), currentPage);
    }
}
