/*
 * Drives the user detail screen. It loads a user's profile, impression data and paged moments
 * through the REST client, and hands every result or error message to the contract view.
 * getUserDetail starts a chain: on success it caches the profile locally and calls getImpressInfo,
 * and that call's success loads the first page of moments. The uid fixed at construction is sent
 * with every request. currentPage is the only mutable state, and userMoments shares it with its
 * callbacks. Friend, memo, impression-tag and share actions are separate requests, and the like,
 * unlike and vote calls discard their responses.
 */
package com.selbetix.piaou.ui.moment.presenter;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.ChangeFriendState;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.net.result.ImpressInfoResult;
import com.selbetix.piaou.net.result.ImpressTagListResult;
import com.selbetix.piaou.net.result.ModifyMemoResult;
import com.selbetix.piaou.net.result.MomentListResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.moment.contract.UserDetailContract;

import retrofit2.Response;

public class UserDetailPresenter implements UserDetailContract.Presenter {
    private final UserDetailContract.View contractView;
    private int uid;

    /**
     * Last page requested by userMoments. It starts at 1, moves up on load-more and is rolled back
     * when a load-more fails.
     */
    private int currentPage = 1;

    public UserDetailPresenter(UserDetailContract.View contractView, int uid) {
        this.uid = uid;
        this.contractView = contractView;
    }

    @Override
    public void getUserDetail() {
        RestClient.userInfoApi()
                .getUserInfo(BaseApplication.sid(), String.valueOf(uid))
                .enqueue(new PuCallback<GetUserInfoResult>(contractView) {
                    @Override
                    public void onSuccess(Response<GetUserInfoResult> response) {

                        // The profile is written to the local user table before the view sees it.
                        // Impression info is then fetched, which in turn loads the moment list, so
                        // one call here fills the whole screen.
                        UserInfo userInfo = response.body().data.buildUserInfo();
                        UserInfoDbService.insertUserInfo(userInfo);
                        contractView.showUserDetailSuccess(userInfo);

                        getImpressInfo();
                    }

                    @Override
                    public void onFailure(String msg) {
                        contractView.getUserDetailFail(msg);
                    }
                });
    }

    @Override
    public void userMoments(boolean loadMore) {
        // A refresh resets to page 1 and a load-more moves up, e.g. from 2 to 3. The page is
        // copied into a final local so the callbacks report the page this request asked for, even
        // if currentPage changes before they run. Each request asks for 20 items.
        currentPage = loadMore ? currentPage + 1 : 1;
        final int page = currentPage;
        RestClient.momentApi().userMoments(BaseApplication.sid(), uid, page, 20)
                .enqueue(new PuCallback<MomentListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<MomentListResult> response) {
                        MomentListResult body = response.body();
                        // A response without data counts as a failure. It passes the HTTP status
                        // message, so the page counter is rolled back as well.
                        if (body.data != null) {
                            contractView.showUserMomentsSuccess(body.buildFeeds(false), page);
                        } else {
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Undo the increment only for a failed load-more that is still the latest
                        // request. With currentPage 3 and page 3 it drops back to 2. If a refresh
                        // has since reset currentPage to 1, the check fails and 1 is kept. Page 1
                        // failures leave the counter alone.
                        if (page != 1 && currentPage == page) currentPage = page - 1;
                        contractView.showUserMomentsFail(msg);
                    }
                });
    }

    @Override
    public void deleteTheFriend(Context context) {
        CommonModel.changeFriendsState(context, uid, ChangeFriendState.DELETE, new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> response) {
                // On success the friend is removed from the local store. The chat conversation
                // keyed by a uid-derived id is deleted along with its messages (second argument
                // true). The view then gets a fixed confirmation text.
                UserInfoDbService.removeFriend(uid);
                EMClient.getInstance().chatManager().deleteConversation("erv6rf_" + uid, true);
                contractView.showDeleteFriendResult("好友已删除");
            }

            @Override
            public void onFailure(String msg) {
                contractView.showDeleteFriendResult(msg);
            }
        });
    }

    @Override
    public void addTheFriend(Context context) {
        // Only sends a request; nothing is written to the local store here.
        CommonModel.changeFriendsState(context, uid, ChangeFriendState.REQUEST, new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> response) {
                contractView.showAddFriendResult("已发送好友请求");
            }

            @Override
            public void onFailure(String msg) {
                contractView.showAddFriendResult(msg);
            }
        });
    }

    /**
     * 修改备注名
     */
    @Override
    public void modifyMemo(String memo) {
        RestClient.userInfoApi().modifyMemo(BaseApplication.sid(), uid, memo)
                .enqueue(new PuCallback<ModifyMemoResult>(contractView) {
                    @Override
                    public void onSuccess(Response<ModifyMemoResult> response) {
                        ModifyMemoResult result = response.body();
                        contractView.showModifyMemoResult(result.data, "修改成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The server's error text is dropped: the view gets null data with a fixed
                        // failure text, so null data marks the failure case.
                        contractView.showModifyMemoResult(null, "修改失败");
                    }
                });
    }

    /**
     * 获取标签和印象信息
     */
    @Override
    public void getImpressInfo() {
        RestClient.userInfoApi().impressInfo(BaseApplication.sid(), uid)
                .enqueue(new PuCallback<ImpressInfoResult>(contractView) {
                    @Override
                    public void onSuccess(Response<ImpressInfoResult> response) {
                        contractView.showImpressInfoSuccess(response.body());
                        // Within the getUserDetail chain, moments load only after impression info
                        // succeeds, so a failure here leaves the moment list unloaded.
                        userMoments(false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        contractView.getImpressInfoFail(msg);
                    }
                });
    }

    /**
     * 印象点赞
     */
    @Override
    public void impressLike() {
        // Fire-and-forget: with NullCallback the view is neither refreshed nor told of errors. The
        // "up" string here and "down" in impressUnlike choose the operation.
        RestClient.userInfoApi().impressOperation(BaseApplication.sid(), uid, "up")
                .enqueue(new NullCallback());
    }

    /**
     * 印象点踩
     */
    @Override
    public void impressUnlike() {
        RestClient.userInfoApi().impressOperation(BaseApplication.sid(), uid, "down")
                .enqueue(new NullCallback());
    }

    /**
     * 添加自己对他的印象标签
     */
    @Override
    public void addImpressTag(String tag) {
        RestClient.userInfoApi().addImpressTag(BaseApplication.sid(), uid, tag)
                .enqueue(new PuCallback<ImpressTagListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<ImpressTagListResult> response) {
                        ImpressTagListResult result = response.body();
                        // The tag list from the response, not just the added tag, is passed to the
                        // view.
                        contractView.addImpressTagSuccess(result.data.tags);
                    }

                    @Override
                    public void onFailure(String msg) {
                        contractView.addImpressTagFail(msg);
                    }
                });
    }

    /**
     * 为某个印象标签投票
     */
    @Override
    public void voteImpressTag(String tag) {
        // Also fire-and-forget; nothing in this presenter reports the result of the vote.
        RestClient.userInfoApi().voteImpressTag(BaseApplication.sid(), uid, tag)
                .enqueue(new NullCallback());
    }

    /**
     * 获取分享链接
     */
    @Override
    public void shareUserInfo() {
        // The share request and its result handling, including the stats event, are handed to
        // ShareCallback along with this screen's stats key.
        RestClient.commonApi()
                .getShareInfo(BaseApplication.sid(), 5)
                .enqueue(new ShareCallback(contractView, CommonStats.用户详情_分享));
    }
}
