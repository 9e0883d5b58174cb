/*
 * Sends the delete request for one phrase under the current session and shows a failure message on
 * the view when it fails. A successful delete changes nothing on screen.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.chat.contract.PhraseContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Response;

/**
 * 常用短语：删除服务器上的一条短语（本地列表由 PhraseAdapter 维护）
 */
public class PhrasePresenter implements PhraseContract.Presenter {

    private final PhraseContract.View contractView;

    public PhrasePresenter(PhraseContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * phraseId 即短语对的 first（服务器给的 id）
     */
    @Override
    public void deleteChatPhrase(String phraseId) {
        // An empty id returns before any request is made, so the view gets no message for it.
        if (Utils.isEmpty(phraseId)) return;
        RestClient.chatApi().deleteChatPhrase(BaseApplication.sid(), phraseId)
                .enqueue(new PuCallback<Result>(contractView) {
                    // Success is silent: nothing is shown or reloaded here.
                    @Override
                    public void onSuccess(Response<Result> response) {
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The message comes from PuCallback's failure path and goes through
                        // UITools so every presenter shows failures the same way.
                        UITools.showFail(contractView, msg);
                    }
                });
    }
}
