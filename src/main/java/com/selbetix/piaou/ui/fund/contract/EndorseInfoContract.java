/*
 * Pairs a presenter that fetches endorsement info by object id with a view that shows the
 * EndorseInfo or a failure message.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.EndorseInfo;

public interface EndorseInfoContract {

    interface View extends BaseContract.View {

        public void showEndorseInfoSuccess(EndorseInfo endorseInfo);

        public void getEndorseInfoFail(String s);
    }

    interface Presenter extends BaseContract.Presenter {

        public void getEndorseInfo(String objId);
    }

}
