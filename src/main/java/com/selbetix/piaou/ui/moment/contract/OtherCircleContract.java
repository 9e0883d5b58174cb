/*
 * Declares the single call between the other-circle screen and its presenter, which returns hot
 * users and circle names together.
 */
package com.selbetix.piaou.ui.moment.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface OtherCircleContract {

    interface Presenter extends BaseContract.Presenter {

        void getHotCircle();

    }

    interface View extends BaseContract.View {

        void showHotCircle(List<UserInfo> users, List<String> circles);

    }

}
