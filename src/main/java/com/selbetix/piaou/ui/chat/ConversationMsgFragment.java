/*
 * Fragment whose onCreateView is empty, so it sets no content view and holds no state.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;

import com.selbetix.piaou.ui.BaseFragment;

public class ConversationMsgFragment extends BaseFragment {

    @Override
    public void onCreateView(Bundle savedInstanceState) {
    }

}
