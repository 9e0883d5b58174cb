/*
 * Handles the chat settings screen's server actions for one contact: fetching the profile,
 * changing the memo, deleting the friend and saving a chat background. Each request uses the
 * application's session id and reports to the view given at construction. The profile fetch also
 * refreshes the local user cache. A delete clears local friend data only after the server confirms
 * it.
 */
package com.selbetix.piaou.ui.chat.presenter;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.ChangeFriendState;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.net.result.ModifyMemoResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.chat.contract.ChatSettingContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class ChatSettingPresenter implements ChatSettingContract.Presenter {

  private final ChatSettingContract.View contractView;

  public ChatSettingPresenter(ChatSettingContract.View contractView) {

    this.contractView = contractView;
  }

  /**
   * Always fetches from the server, with no cache check, and stores the result before showing it.
   */
  @Override
  public void getUserDetail(int uid) {
    RestClient.userInfoApi()
        .getUserInfo(BaseApplication.sid(), String.valueOf(uid))
        .enqueue(new PuCallback<GetUserInfoResult>(contractView) {
          @Override
          public void onSuccess(Response<GetUserInfoResult> response) {
            UserInfo info = response.body().data.buildUserInfo();
            UserInfoDbService.insertUserInfo(info);
            contractView.showUserDetail(info);
          }

          @Override
          public void onFailure(String msg) {
            UITools.showFail(contractView, msg);
          }
        });
  }

  /**
   * Success passes the returned data with a "modified successfully" message, and failure passes
   * null with "modification failed". The view can therefore tell the two outcomes apart by the
   * null.
   */
  @Override
  public void modifyMemo(String remark, int uid) {
    RestClient.userInfoApi()
        .modifyMemo(BaseApplication.sid(), uid, remark)
        .enqueue(new PuCallback<ModifyMemoResult>(contractView) {
          @Override
          public void onSuccess(Response<ModifyMemoResult> response) {
            contractView.showModifyMemoResult(response.body().data, "修改成功");
          }

          @Override
          public void onFailure(String msg) {
            contractView.showModifyMemoResult(null, "修改失败");
          }
        });
  }

  /**
   * Local cleanup runs only on server success: the friend row is removed, and the conversation
   * named by the prefix plus uid is deleted. Both outcomes reach the view through the same method,
   * carrying either a fixed message or the server's message.
   */
  @Override
  public void deleteTheFriend(Context context, final int uid) {
    CommonModel.changeFriendsState(context, uid, ChangeFriendState.DELETE, new PuCallback<Result>(contractView) {
      @Override
      public void onSuccess(Response<Result> response) {
        // 从数据库删除好友
        UserInfoDbService.removeFriend(uid);
        // 清除聊天记录
        EMClient.getInstance().chatManager().deleteConversation("erv6rf_" + uid, true);
        contractView.showDeleteFriendResult("好友已删除");
      }

      @Override
      public void onFailure(String msg) {
        contractView.showDeleteFriendResult(msg);
      }
    });
  }

  /**
   * Saves the background URL for the given contact on the server only; nothing is stored locally.
   */
  @Override public void chatBackgroundSave(int uid, String backgroundUrl) {
    RestClient.chatApi()
        .chatBackgroundSave(BaseApplication.sid(), uid, backgroundUrl)
        .enqueue(new PuCallback<Result>(contractView) {
          @Override
          public void onSuccess(Response<Result> response) {
            contractView.showChatBackgroundSaveSuccess();
          }

          @Override
          public void onFailure(String msg) {
            UITools.showFail(contractView, msg);
          }
        });
  }
}
