/*
 * Builds the main conversation list from the chat SDK's conversations, newest first, and places
 * two fixed entries for system messages and new friends among them. When the user is not logged
 * in, only those two entries are delivered, synchronously. Otherwise the list is built on an IO
 * thread and delivered on the main thread. Pinned conversations, ones with a draft or pending join
 * requests, and plain ones each get a different sort key, and conversations with none of these are
 * dropped. Pending builds are tracked so clearDisposable can cancel them.
 */
package com.selbetix.piaou.ui.chat.presenter;

import android.util.Pair;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.ConversationBean;
import com.selbetix.piaou.bean.ConversationStableItem;
import com.selbetix.piaou.bean.ExtField;
import com.selbetix.piaou.ui.chat.contract.ConversationContract;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ConversationPresenter implements ConversationContract.Presenter {

  private final ConversationContract.View contractView;
  private final CompositeDisposable disposables = new CompositeDisposable();

  public ConversationPresenter(ConversationContract.View contractView) {
    this.contractView = contractView;
  }

  /**
   * This method and realLoadConversationList both lock the presenter, so two builds running on IO
   * threads never overlap.
   */
  @Override
  public synchronized void loadConversationList() {

    if (!BaseApplication.loginSuccess()) {
      List<ConversationBean> conversationBeans = new ArrayList<>();
      conversationBeans.add(new ConversationBean(ConversationStableItem.MESSAGE_SYSTEM));
      conversationBeans.add(new ConversationBean(ConversationStableItem.NEW_FRIENDS));
      contractView.loadConversationListSuccess(conversationBeans);
      return;
    }

    Observable<List<ConversationBean>> observable =
        Observable.create(new ObservableOnSubscribe<List<ConversationBean>>() {
          @Override public void subscribe(ObservableEmitter<List<ConversationBean>> emitter)
              throws Exception {
            List<ConversationBean> conversationBeans = realLoadConversationList();
            emitter.onNext(conversationBeans);
            emitter.onComplete();
          }
        });

    disposables.add(observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<List<ConversationBean>>() {
          List<ConversationBean> finalConversations;

          @Override public void onNext(List<ConversationBean> conversationBeans) {
            finalConversations = conversationBeans;
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {
            contractView.loadConversationListSuccess(finalConversations);
          }
        }));
  }

  private synchronized List<ConversationBean> realLoadConversationList() {

    Map<String, EMConversation> conversations = null;
    // If the SDK throws, an empty table is used, and the result then holds only the two fixed
    // entries.
    try {
      // 从环信读取会话列表
      conversations = EMClient.getInstance().chatManager().getAllConversations();
    } catch (Exception e) {
      e.printStackTrace();
      L.d("拉取不了会话数据");
      conversations = new Hashtable<>();
    }

    List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
    for (EMConversation conversation : conversations.values()) {
      if (conversation == null
          || conversation.getType() == EMConversation.EMConversationType.ChatRoom) continue;
      // 读取会话的扩展字段（置顶、草稿、入群申请数）
      ExtField extField = ExtField.buildExtField(conversation);
      // Pinned conversations are keyed by their update time plus the current time, which, for a
      // non-negative update time, sorts them above every message time up to now. Example: an
      // update time of 1,000 read at time T sorts as T + 1,000.
      if (extField.isSetToTop()) {
        sortList.add(new Pair<>(extField.getUpdateTime() + System.currentTimeMillis(), conversation));
      } else if (Utils.isNotEmpty(extField.getDraft()) || extField.getApplyJoinGroupCount() > 0) {
        sortList.add(new Pair<>(extField.getUpdateTime(), conversation));
      } else  if (Utils.isNotNull(conversation.getLastMessage())) {
        sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
      }
    }
    // A sort failure is printed, and the list is used in whatever order it then has.
    try {
      sortConversationByLastChatTime(sortList);
    } catch (Exception e) {
      e.printStackTrace();
    }
    List<ConversationBean> dataList = new ArrayList<>();
    for (Pair<Long, EMConversation> sortItem : sortList) {
      // Skips entries whose id is missing, equals the bare prefix, or contains the text "null".
      if (sortItem.second != null
          && sortItem.second.conversationId() != null
          && !sortItem.second.conversationId().equals("erv6rf_")
          && !sortItem.second.conversationId().contains("null")) dataList.add(new ConversationBean(sortItem.second));
    }
    // The fixed entries go to positions 2 and 3, after the two newest conversations, or at the end
    // when there are fewer than two. Examples: no conversations give system, new friends; five
    // give c1, c2, system, new friends, c3, c4, c5.
    if (dataList.size() < 2) {
      dataList.add(new ConversationBean(ConversationStableItem.MESSAGE_SYSTEM));
      dataList.add(new ConversationBean(ConversationStableItem.NEW_FRIENDS));
    } else {
      dataList.add(2, new ConversationBean(ConversationStableItem.MESSAGE_SYSTEM));
      dataList.add(3, new ConversationBean(ConversationStableItem.NEW_FRIENDS));
    }
    return dataList;
  }

  /**
   * Sorts in descending order of key, so pinned and newest conversations come first; equal keys
   * compare as 0.
   */
  private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> sortList) {
    Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
      @Override
      public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
        if (con1.first.longValue() == con2.first.longValue()) {
          return 0;
        } else if (con2.first > con1.first) {
          return 1;
        } else {
          return -1;
        }
      }
    });
  }

  /**
   * Cancels a pending build so its result never reaches the view.
   */
  @Override
  public void clearDisposable() {
    disposables.clear();
  }
}
