/*
 * Declares an empty View and a Presenter whose only own method deletes one phrase string.
 */
package com.selbetix.piaou.ui.chat.contract;

import com.selbetix.piaou.BaseContract;

public interface PhraseContract {

    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {

        void deleteChatPhrase(String phrase);
    }
}
