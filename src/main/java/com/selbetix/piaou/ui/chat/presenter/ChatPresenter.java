/*
 * Backs the chat screen by combining the local user cache, the chat SDK's conversation and group
 * stores, and REST calls, and reports every result through the view it was built with. User and
 * admin profiles are looked up in the local database first and fetched from the server only when
 * missing. Fetched profiles are written back, so later lookups hit the cache. History and search
 * loads run on an IO thread and are delivered on the main thread. Those subscriptions are
 * collected in one container, so clearDisposable can cancel any that are still pending.
 */
package com.selbetix.piaou.ui.chat.presenter;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.ChangeFriendState;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.BatchListResult;
import com.selbetix.piaou.net.result.ChatPhrasesResult;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.service.UpdateGroupMembersService;
import com.selbetix.piaou.storage.db.ApplyGroupMessageDbService;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.chat.contract.ChatContract;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.UITools;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatPresenter implements ChatContract.Presenter {

  private final ChatContract.View contractView;
  /**
   * Holds the history and search loads so clearDisposable can cancel them together.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Only getInitMessage uses this page size; history and search loads use their own fixed page of
   * 20.
   */
  protected int PAGE_SIZE = 20;

  public ChatPresenter(ChatContract.View contractView) {
    this.contractView = contractView;
  }

  /**
   * Cache-first lookup. A cached profile goes to the view synchronously; otherwise the request is
   * handed to getUserInfoFromServer, and the view is called later from its callback.
   */
  @Override
  public void getUserInfo(String easeId) {
    UserInfo userInfo = UserInfoDbService.getUserInfo(ContactUtils.easeIdToUid(easeId));
    if (userInfo != null) {
      contractView.getUserInfoResult(userInfo);
    } else {
      getUserInfoFromServer(easeId);
    }
  }

  /**
   * On success the built profile is stored before the view sees it, so the next getUserInfo for
   * the same id is answered from the cache. A body with no data is treated as a failure, and the
   * HTTP response message is shown as a toast.
   */
  @Override
  public void getUserInfoFromServer(String easeId) {
    RestClient.userInfoApi()
        .getUserInfo(BaseApplication.sid(), String.valueOf(ContactUtils.easeIdToUid(easeId)))
        .enqueue(new PuCallback<GetUserInfoResult>(contractView) {
          @Override
          public void onSuccess(Response<GetUserInfoResult> response) {
            GetUserInfoResult result = response.body();
            if (result.data != null) {
              UserInfo userInfo = result.data.buildUserInfo();
              UserInfoDbService.insertUserInfo(userInfo);
              contractView.getUserInfoResult(userInfo);
            } else {
              onFailure(response.message());
            }
          }

          @Override
          public void onFailure(String msg) {
              UITools.showToast(contractView, msg);
          }
        });
  }

  /**
   * Tops the in-memory message list up to one page before returning it. Example: with 5 messages
   * in memory, 100 in the conversation and a page of 20, it loads 15 older messages from before
   * the first one, giving 20. Nothing is loaded when memory already holds a page, holds every
   * message, or is empty. A null conversation yields a new empty list.
   */
  @Override
  public List<EMMessage> getInitMessage(EMConversation conversation) {
    if (conversation != null) {
      List<EMMessage> allMessages = conversation.getAllMessages();
      int msgCount = allMessages != null ? allMessages.size() : 0;
      if (msgCount < conversation.getAllMsgCount() && msgCount < PAGE_SIZE && Utils.isNotEmpty(allMessages)) {
        conversation.loadMoreMsgFromDB(allMessages.get(0).getMsgId(), PAGE_SIZE - msgCount);
      }
      return conversation.getAllMessages();
    } else {
      return new ArrayList<>();
    }
  }

  /**
   * The view may receive getGroupResult twice: first with the locally stored group, if there is
   * one, then with the server copy. Only the server result triggers refreshing the owner and the
   * uncached admins, and, when the view is an Activity, starting the member update service. Server
   * errors are ignored.
   */
  @Override
  public void getGroup(String groupId) {
    EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
    if (group != null) contractView.getGroupResult(group);

    EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
      @Override
      public void onSuccess(EMGroup group) {
        contractView.getGroupResult(group);
        // 刷新群主信息
        refreshOwnerInfo(ContactUtils.easeIdToUid(group.getOwner()));
        // 刷新管理员信息
        refreshAdminList(filterUncacheUid(group.getAdminList()));
        // 更新群成员
        if (contractView instanceof Activity) {
          UpdateGroupMembersService.start((Activity) contractView, group.getGroupId(), false);
        }
      }

      @Override
      public void onError(int i, String s) {

      }
    });
  }

  // 刷新群主信息
  private void refreshOwnerInfo(final int uid) {
    // Fetches only when the owner is absent from the cache; a cached owner produces no request and
    // no view callback. After a fetch the profile is stored first, and refreshGroupOwnerInfoResult
    // carries no data, so the new profile exists only in the cache.
    final UserInfo userInfo = UserInfoDbService.getUserInfo(uid);
    if (userInfo == null) {
      RestClient.userInfoApi()
          .getUserInfo(BaseApplication.sid(), String.valueOf(uid))
          .enqueue(new PuCallback<GetUserInfoResult>(contractView) {
            @Override
            public void onSuccess(Response<GetUserInfoResult> response) {
              GetUserInfoResult result = response.body();
              if (result.data != null) {
                UserInfo userInfo = result.data.buildUserInfo();
                UserInfoDbService.insertUserInfo(userInfo);
                contractView.refreshGroupOwnerInfoResult();
              } else {
                onFailure(response.message());
              }
            }

            @Override
            public void onFailure(String msg) {
                UITools.showToast(contractView, msg);
            }
          });
    }
  }


  // 刷新管理员信息
  private void refreshAdminList(final List<Integer> adminList) {
    // Builds a comma-separated list of admin ids still missing from the cache; for example,
    // uncached admins 12 and 34 give "12,34". Each id is checked against the cache again here,
    // even though filterUncacheUid already removed cached ones.
    String idStr = "";

    for (int i = 0; i < adminList.size(); i++) {
      Integer uid = adminList.get(i);
      if (UserInfoDbService.getUserInfo(uid) == null) {
        idStr += adminList.get(i) + ((i == adminList.size() - 1) ? "" : ",");
      }
    }
    // An empty list means no admin is missing, so no request is made. The batch result is only
    // written to the cache: the view is not notified, and no failure handler is overridden here.
    if (Utils.isEmpty(idStr)) return;
    RestClient.userInfoApi()
        .batchFriendList(BaseApplication.sid(), idStr)
        .enqueue(new PuCallback<BatchListResult>(contractView) {
          @Override
          public void onSuccess(Response<BatchListResult> response) {
            if (response.body() != null) {
              UserInfoDbService.insertUserInfoList(response.body().buildUserInfos());
            }
          }
        });

  }

  /**
   * Converts SDK ids to numeric uids and keeps only those without a cached profile. A null list
   * gives an empty list, which makes refreshAdminList skip its request.
   */
  private List<Integer> filterUncacheUid(List<String> list) {
    if (list == null) return new ArrayList<>();
    List<Integer> uidList = new ArrayList<>();
    for (String easeId : list) {
      int uid = ContactUtils.easeIdToUid(easeId);
      UserInfo userInfo = UserInfoDbService.getUserInfo(uid);
      if (userInfo == null) {
        uidList.add(uid);
      }
    }
    return uidList;
  }

  /**
   * Sends a friend request as a REQUEST state change. Success shows a toast saying the request was
   * sent; failure shows the server message.
   */
  @Override
  public void addTheFriend(final Context context, final int uid) {

    CommonModel.changeFriendsState(context, uid, ChangeFriendState.REQUEST, new PuCallback<Result>(contractView) {
      @Override
      public void onSuccess(Response<Result> response) {
        UITools.showToast(contractView, "已发送好友请求");
      }

      @Override
      public void onFailure(String msg) {
        UITools.showFail(contractView, msg);
      }
    });
  }

  /**
   * Stores the phrases in preferences before passing them to the view, building the list from the
   * body once for each use.
   */
  @Override
  public void getChatPhrase() {
    RestClient.chatApi().chatPhrase(BaseApplication.sid())
        .enqueue(new PuCallback<ChatPhrasesResult>(contractView) {
          @Override
          public void onSuccess(Response<ChatPhrasesResult> response) {
            ChatPhrasesResult responseBody = response.body();
            CommonPreferences.getInstance().setChatPhrase(responseBody.buildChatPhrases());
            contractView.getChatPhraseSuccess(responseBody.buildChatPhrases());
          }

          @Override
          public void onFailure(String msg) {
            UITools.showFail(contractView, msg);
          }
        });
  }

  /**
   * Turns the user's background field into a full image URL, downloads it and saves it to a file
   * keyed by the user id. The view gets the local path only when the body is present and saving
   * returned a non-empty path. Download failures are ignored.
   */
  @Override public void getChatBackground(final UserInfo userInfo) {
    String field = userInfo.getChatBackground();
    String url = ContactUtils.formatImageUrl4Ori(field);
    CommonModel.downloadFile(Utils.formatUrl(url), new Callback<ResponseBody>() {
      @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.body() != null) {
          String path = FileService.saveChatBackground(response.body(), userInfo.getId());
          if (Utils.isNotEmpty(path)) {
            contractView.showChatBackground(path);
          }
        }
      }

      @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
      }
    });
  }

  /**
   * Returns early unless the group is known locally and owned by the logged-in user. The count
   * query then runs on a new plain thread, off the caller's thread.
   */
  public void getApplyJoinGroupNumber(String groupId) {
    EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(groupId);
    if (emGroup == null) return;
    if (ContactUtils.easeIdToUid(emGroup.getOwner()) != BaseApplication.uid()) return;

    new Thread(new Runnable() {
      @Override public void run() {
          ApplyGroupMessageDbService.getApplyJoinGroupCount(groupId);
      }
    }).start();
  }

  /**
   * Loads up to 20 messages older than startMessageId on an IO thread and delivers them on the
   * main thread. The view is called from onComplete with the list kept from onNext. If the
   * conversation does not exist, nothing is emitted or completed, so the view is never called.
   */
  @Override
  public void loadHistoryMessage(String conversationId, String startMessageId) {
    Observable<List<EMMessage>> observable =
        Observable.create(new ObservableOnSubscribe<List<EMMessage>>() {
          @Override
          public void subscribe(ObservableEmitter<List<EMMessage>> emitter)
              throws Exception {
            EMConversation conversation = EMClient.getInstance()
                .chatManager()
                .getConversation(conversationId);

            if (conversation == null) {
              return;
            }

            List<EMMessage> loadMoreMsgFromDB = conversation.loadMoreMsgFromDB(startMessageId, 20);
            emitter.onNext(loadMoreMsgFromDB);
            // Holds back completion, and with it the view callback, for half a second after the
            // page is loaded.
            Thread.sleep(500);
            emitter.onComplete();
          }
        });
    disposables.add(observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<List<EMMessage>>() {
          // Keeps the single emitted page until onComplete hands it to the view.
          List<EMMessage> finalMessages;
          @Override
          public void onNext(List<EMMessage> emMessageList) {
            finalMessages = emMessageList;
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onComplete() {
            contractView.loadHistoryMessageComplete(finalMessages);
          }
        }));
  }

  /**
   * Uses the same pipeline as loadHistoryMessage, but pages backward from the newest message until
   * searchMsgId has been loaded. searchMsgId and fromSearch are passed back to the view unchanged.
   * A missing conversation, or one with no last message, completes nothing.
   */
  @Override
  public void loadSearchMessage(String conversationId, String searchMsgId, boolean fromSearch) {
    Observable<List<EMMessage>> observable =
        Observable.create(new ObservableOnSubscribe<List<EMMessage>>() {
          @Override
          public void subscribe(ObservableEmitter<List<EMMessage>> emitter)
              throws Exception {
            EMConversation conversation = EMClient.getInstance()
                .chatManager()
                .getConversation(conversationId);

            if (conversation == null) {
              return;
            }

            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage == null) return;
            List<EMMessage> result = searchMessages(conversation, lastMessage.getMsgId(), searchMsgId);
            emitter.onNext(result);
            emitter.onComplete();
          }
        });
    disposables.add(observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<List<EMMessage>>() {
          List<EMMessage> finalMessages;
          @Override
          public void onNext(List<EMMessage> emMessageList) {
            finalMessages = emMessageList;
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onComplete() {
            contractView.loadSearchMessageComplete(finalMessages, searchMsgId, fromSearch);
          }
        }));
  }

  /**
   * Disposes every pending load so that no later result reaches the view. The container stays
   * usable for new loads.
   */
  @Override
  public void clearDisposable() {
    disposables.clear();
  }

  /**
   * Returns messages oldest first, ending with the newest one. When the target is the newest
   * message, one page of 20 before it is prepended. Otherwise pages of 20 are prepended, each
   * starting before the oldest message loaded so far, until a page contains the target or comes
   * back empty. Example: a target 45 messages back is found in the third page, giving 1 + 60 = 61
   * messages.
   */
  private List<EMMessage> searchMessages(EMConversation conversation, String startMsgId, String searchMsgId) {
    List<EMMessage> allLoadList = new ArrayList<>();
    allLoadList.add(conversation.getLastMessage());
    if (Utils.equals(startMsgId, searchMsgId)) {
      List<EMMessage> messages = conversation.loadMoreMsgFromDB(startMsgId, 20);
      allLoadList.addAll(0, messages);
      return allLoadList;
    }

    while (true) {
      List<EMMessage> messages = conversation.loadMoreMsgFromDB(startMsgId, 20);
      if (Utils.isEmpty(messages)) {
        return allLoadList;
      }
      allLoadList.addAll(0, messages);

      for (EMMessage message : messages) {
        if (message == null) continue;
        if (Utils.equals(message.getMsgId(), searchMsgId)) {
          return allLoadList;
        }
      }
      startMsgId = messages.get(0).getMsgId();
    }

  }

}
