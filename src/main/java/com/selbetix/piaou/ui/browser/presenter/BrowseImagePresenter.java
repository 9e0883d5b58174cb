/*
 * Backs the image browser by running collection lookups and message-database reads on the RxJava
 * io scheduler and handing results to the view on the Android main thread.
 * loadFirstPageCollectState marks the caller's own pairs in place, while loadMoreImageMessage
 * builds a fresh list of older images from the local message table through loadMessageId. Every
 * subscription goes into one CompositeDisposable, so clearDisposable cancels whatever is pending
 * and also closes the database helper.
 */
package com.selbetix.piaou.ui.browser.presenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.bean.CollectionType;
import com.selbetix.piaou.storage.db.MyCollectionService;
import com.selbetix.piaou.storage.easemob.EasemobDatabaseContext;
import com.selbetix.piaou.storage.easemob.EasemobMessageDbHelper;
import com.selbetix.piaou.ui.browser.contract.BrowseImageContract;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.ImagePair;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BrowseImagePresenter implements BrowseImageContract.Presenter {

    private final BrowseImageContract.View contractView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created only when isChater is true; while it is null, loadMessageId returns an empty list,
     * so loading more yields nothing.
     */
    private EasemobMessageDbHelper mDbHelper;

    public BrowseImagePresenter(BrowseImageContract.View view, boolean isChater) {
        this.contractView = view;
        if (isChater) {
            // The view must be a Context here, or this cast throws when isChater is true.
            mDbHelper = new EasemobMessageDbHelper(new EasemobDatabaseContext((Context) view));
        }

    }

    @Override
    public void loadFirstPageCollectState(ArrayList<ImagePair> imagePairs) {
        disposables.add(Observable.create(new ObservableOnSubscribe<List<EMMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<EMMessage>> emitter) throws Exception {
                try {
                    for (ImagePair pair : imagePairs) {
                        try {
                            // A lookup result of -1 means there is no collection entry. A failed
                            // lookup is logged and leaves that pair's flag untouched, and the loop
                            // goes on to the next pair.
                            pair.setCollect(MyCollectionService.getMyCollectionDbIdByMsgId(pair.getMessageId(), CollectionType.MESSAGE_IMAGE) != -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                         pair.getMessage(); //预先读取消息对象
                    }
                    // No list is emitted; completion alone tells the view that the pairs it passed
                    // in are updated. If getMessage throws, the outer catch logs it and completion
                    // is not emitted, so the view gets no callback.
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<EMMessage>>() {

                    @Override
                    public void onNext(List<EMMessage> emMessages) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        contractView.loadFirstPageCollectStateSuccess();

                    }
                }));
    }

    @Override
    public void loadMoreImageMessage(String defultMsgId) {
        disposables.add(Observable.create(new ObservableOnSubscribe<List<ImagePair>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImagePair>> emitter) throws Exception {
                List<ImagePair> list = new ArrayList<>();
                try {
                    EMMessage em = EMClient.getInstance().chatManager().getMessage(defultMsgId);
                    // An unknown anchor id still emits an empty list, so every path through this
                    // method emits exactly one list followed by completion.
                    if(em == null){
                        emitter.onNext(list);
                        emitter.onComplete();
                        return;
                    }
                    // Anchoring on the message's time and conversation selects the images sent
                    // before it. For example, a message at time T yields up to 100 ids whose
                    // servertime is below T, newest first.
                    List<String> imList = loadMessageId(em.getMsgTime(), Utils.getConversationIdByMessage(em));
                    for (String msgId : imList) {
                        ImagePair pair = ImagePair.createMessageImagePair(msgId);
                        try {
                            pair.setCollect(MyCollectionService.getMyCollectionDbIdByMsgId(msgId, CollectionType.MESSAGE_IMAGE) != -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pair.getMessage(); //预先读取消息对象
                        list.add(pair);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also reached after an exception, so any pairs built before the failure are still
                // delivered.
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<ImagePair>>() {
                    // Holds the single emitted list so that onComplete can pass it on; it stays
                    // null if nothing was emitted.
                    List<ImagePair> list;

                    @Override
                    public void onNext(List<ImagePair> list) {
                        this.list = list;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        contractView.loadMoreMessageResult(list);
                    }
                }));
    }

    private List<String> loadMessageId(long startTime, String currUserName) {
        // A null helper (a presenter built with isChater false) or an empty conversation id gives
        // an empty list instead of a query.
        if (mDbHelper == null || Utils.isEmpty(currUserName)) {
            return new ArrayList<>();
        }
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor;
        try {
            int count = 100;
            // The conversation id is passed as a bound argument, while the time and limit are
            // concatenated in as numbers. The query selects rows of body type 1 whose body does
            // not contain py_gif, newest first.
            cursor = db.rawQuery("select msgid" +
                                " from message where bodytype = 1 and conversation = ?" +
                                " and msgbody not like '%py_gif%' and servertime < " + startTime +
                                " order by servertime desc limit " + count + " ",
                        new String[]{currUserName});
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    @Override
    public void clearDisposable() {
        // clear disposes pending work but leaves the container usable for new subscriptions,
        // unlike dispose.
        disposables.clear();
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }
}
