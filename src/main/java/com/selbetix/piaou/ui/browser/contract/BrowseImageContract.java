/*
 * Pairs the image-browser view with its presenter: the presenter marks the collected state of a
 * given page of ImagePair items, or loads more items from a message, then calls the matching view
 * method.
 */
package com.selbetix.piaou.ui.browser.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.widget.ImagePair;

import java.util.ArrayList;
import java.util.List;

public interface BrowseImageContract {

    interface  View extends BaseContract.View {

        void loadFirstPageCollectStateSuccess();

        void loadMoreMessageResult(List<ImagePair> list);
    }

    interface Presenter extends BaseContract.Presenter {

        void loadFirstPageCollectState(ArrayList<ImagePair> imagePairs);

        void loadMoreImageMessage(String defultMsgId) ;

        void clearDisposable();
    }
}
