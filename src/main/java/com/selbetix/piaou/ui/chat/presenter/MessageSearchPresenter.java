/*
 * Searches one chat conversation's locally stored messages for a keyword and hands the matches to
 * the view. The database query runs on an RxJava io thread through the Hyphenate conversation API.
 * Non-special text messages whose text contains the keyword are kept in reversed order, and the
 * list is delivered on the main thread. Subscriptions are collected so clearDisposable can stop
 * results from reaching the view.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.ui.chat.contract.MessageSearchContract;
import com.selbetix.piaou.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchPresenter implements MessageSearchContract.Presenter {

    private final MessageSearchContract.View contractView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MessageSearchPresenter(MessageSearchContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void search(final String conversationId, final String keywords) {
        // When Utils.isEmpty reports no keywords, an empty list goes to the view at once, on the
        // calling thread, without touching the database.
        if (Utils.isEmpty(keywords)) {
            contractView.showSearchResult(new ArrayList<EMMessage>(), keywords);
            return;
        }
        disposables.add(Observable.create(new ObservableOnSubscribe<List<EMMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<EMMessage>> emitter) throws Exception {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
                // An unknown conversation id yields an empty result instead of an error.
                if (conversation == null) {
                    emitter.onNext(new ArrayList<EMMessage>());
                    emitter.onComplete();
                    return;
                }
                // Searches back from the current time for at most 50 messages, with no sender
                // filter passed.
                List<EMMessage> originalMessages = conversation.searchMsgFromDB(
                        keywords, System.currentTimeMillis(), 50, null, EMConversation.EMSearchDirection.UP);
                List<EMMessage> reversedMessages = new ArrayList<>();
                for (EMMessage eMessage : originalMessages) {
                    if (ChatUtils.isSpecialTextMessage(eMessage)) {
                        continue;
                    }

                    // Messages that reach this point are read as text bodies. The match uses
                    // String.contains, so it is case-sensitive.
                    EMTextMessageBody emTextMessageBody = (EMTextMessageBody) eMessage.getBody();
                    String text = emTextMessageBody.getMessage();
                    if (text != null && text.contains(keywords)) {
                        // Adding at index 0 reverses the kept messages: matches A, B, C come out
                        // as C, B, A.
                        reversedMessages.add(0, eMessage);
                    }
                }
                emitter.onNext(reversedMessages);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())//需执行在io线程
                .observeOn(AndroidSchedulers.mainThread())//Main线程
                .subscribeWith(new DisposableObserver<List<EMMessage>>() {

                    // Keeps the single list from onNext until onComplete passes it, together with
                    // the keywords, to the view.
                    List<EMMessage> finalMessages;

                    @Override
                    public void onComplete() {
                        contractView.showSearchResult(finalMessages, keywords);
                    }

                    @Override
                    public void onNext(List<EMMessage> messages) {
                        finalMessages = messages;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    @Override
    public void clearDisposable() {
        disposables.clear();
    }
}
