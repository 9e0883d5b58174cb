/*
 * Sends two group requests for the join-group screen and reports the results to the view passed in
 * at construction. One request fetches member avatars for a group. The other submits the current
 * user's request to join it. Both use the application's session id, run asynchronously through the
 * callback wrapper, and send server failures to the shared failure display.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GroupMembersAvatarResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.chat.contract.ApplyJoinGroupContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class ApplyJoinGroupPresenter implements ApplyJoinGroupContract.Presenter {

  private final ApplyJoinGroupContract.View contractView;

  public ApplyJoinGroupPresenter(ApplyJoinGroupContract.View contractView) {
    this.contractView = contractView;
  }

  /**
   * The fixed arguments 1 and 8 are sent as given. On success the body's data field goes to the
   * view unchanged.
   */
  @Override
  public void groupMembersAvatar(String groupId) {

    RestClient.courseApi()
        .groupMembersAvatar(BaseApplication.sid(), groupId, 1, 8)
        .enqueue(new PuCallback<GroupMembersAvatarResult>(contractView) {
          @Override
          public void onSuccess(Response<GroupMembersAvatarResult> response) {
            GroupMembersAvatarResult result = response.body();
            contractView.showGroupMembersAvatarSuccess(result.data);
          }

          @Override
          public void onFailure(String msg) {
            UITools.showFail(contractView, msg);
          }
        });

  }

  /**
   * Nothing in the body is read on success; the view is only told that the request succeeded.
   */
  @Override public void applyJoinGroup(String groupId) {
    RestClient.chatApi()
        .applyGroup(BaseApplication.sid(), groupId)
        .enqueue(new PuCallback<Result>(contractView) {
          @Override
          public void onSuccess(Response<Result> response) {
            contractView.applyJoinGroupSuccess();
          }

          @Override
          public void onFailure(String msg) {
            UITools.showFail(contractView, msg);
          }
        });

  }
}
