/*
 * Declares a Presenter for paged MyCollectionDb lists and a View that receives each page with the
 * total page count. The refresh flag is the only paging input.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.storage.db.bean.MyCollectionDb;

import java.util.List;

public interface MyCollectionListContract {

    interface View extends BaseContract.View{
        void showMyCollectionList(List<MyCollectionDb> content,int totalPages);
    }

    interface Presenter extends BaseContract.Presenter{
        //获取我的收藏列表
        void getMyCollectionList(boolean refresh);
    }
}
