/*
 * Base for screens that let the user send a money reward, either to a user's impression or to a
 * column, feed or course item. A show-dialog method records the reward type and target. The
 * dialog's send callback stores the amount and submits an order through the presenter.
 * submitRewardOrderSuccess opens the pay screen, and onActivityResult confirms the reward once
 * payment succeeds. The fields rewardType, rewardMoney and commentKeyboardParam carry state across
 * these asynchronous steps, so they must stay set until the pay result arrives.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.bean.InteractUser;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.bean.RewardType;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.contract.RewardContract;
import com.selbetix.piaou.ui.purse.presenter.RewardPresenter;
import com.selbetix.piaou.widget.LoopProgressDialog;
import com.selbetix.piaou.widget.dialog.PuRewardDialog;

public abstract class RewardActivity extends BaseActivity implements RewardContract.View {
    /**
     * Created with this activity as the view, so presenter callbacks come back to the methods
     * below.
     */
    private RewardPresenter rewardPresenter = new RewardPresenter(this);
    CommentKeyboardParam commentKeyboardParam;
    /**
     * The amount picked in the dialog, kept so the pay result can report it to rewardSuccess.
     */
    long rewardMoney;
    /**
     * Request code that marks the pay screen's result in onActivityResult.
     */
    public static int REWARD_PAY_REQUEST = 60001;
    /**
     * Also picks the stats prefix in myStats, so it must be set before any stats event is logged.
     */
    RewardType rewardType;

    public void showImpressRewardDialog(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        rewardType = RewardType.IMPRESS;
        PuRewardDialog puRewardDialog = new PuRewardDialog(mActivity).init(userInfo);
        puRewardDialog.setOnSendListener(new PuRewardDialog.OnSendListener() {
            @Override
            public void send(long money) {
                rewardMoney = money;
                showProgressDialog();
                // Impression rewards have no object id, so an empty string is sent with the user's
                // id.
                rewardPresenter.submitRewardOrder(RewardType.IMPRESS, "", userInfo.getId(), rewardMoney);
                // Uses a fixed stats constant instead of myStats.
                stats(CommonStats.用户详情_好友印象_赞赏_发送);
            }
        }).show();
    }

    public void showRewardDialog(final CommentKeyboardParam commentKeyboardParam) {
        if (commentKeyboardParam == null) {
            return;
        }
        this.commentKeyboardParam = commentKeyboardParam;
        // A parameter type other than these three leaves rewardType as it was, which is null if no
        // dialog has set it before.
        if (commentKeyboardParam.getType() == CommentKeyboardParam.Type.COLUMN) {
            rewardType = RewardType.COLUMN;
        } else if (commentKeyboardParam.getType() == CommentKeyboardParam.Type.FEED) {
            rewardType = RewardType.FEED;
        } else if (commentKeyboardParam.getType() == CommentKeyboardParam.Type.COURSE) {
            rewardType = RewardType.COURSE;
        }
        // The dialog shows the recipient built from the parameter's uid, name and avatar.
        PuRewardDialog puRewardDialog = new PuRewardDialog(mActivity).init(new UserInfo(commentKeyboardParam.getUid(), commentKeyboardParam.getUserName(), commentKeyboardParam.getUserAvatar()));
        puRewardDialog.setOnSendListener(new PuRewardDialog.OnSendListener() {
            @Override
            public void send(long money) {
                rewardMoney = money;
                showProgressDialog();
                // Reads the stored field rather than the parameter. If another dialog was opened
                // in between, the latest parameter is used.
                rewardPresenter.submitRewardOrder(rewardType, RewardActivity.this.commentKeyboardParam.getObjectId(), RewardActivity.this.commentKeyboardParam.getUid(), rewardMoney);
                myStats("赞赏_发送");
            }
        }).show();
    }

    /**
     * The comment argument is not used here. Only FEED rewards go past the toast, and they stop
     * quietly when the parameter, its feed or the current user is missing.
     */
    public void rewardSuccess(RewardType rewardType, Comment comment, long money) {
        myStats("赞赏成功");
        dismissProgressDialog();
        toast("赞赏成功");
        if (rewardType == RewardType.FEED) {
            if (commentKeyboardParam == null) {
                return;
            }
            if (commentKeyboardParam.getFeed() == null) {
                return;
            }
            CommonEvent.UserInteractEvent userInteractEvent = new CommonEvent.UserInteractEvent();
            UserInfo userInfo = UserInfoDbService.getCurrentUser();
            if (userInfo == null) {
                return;
            }
            Feed feed = commentKeyboardParam.getFeed();
            userInteractEvent.commentKeyboardParam = commentKeyboardParam;
            // Marks the shared parameter object itself as rewarded, since the event holds the same
            // reference.
            userInteractEvent.commentKeyboardParam.setRewarded(true);
            userInteractEvent.type = InteractType.REWARD;
            userInteractEvent.comment = new Comment();
            userInteractEvent.comment.setContent("赞赏一个红包");
            userInteractEvent.comment.setFromUid(userInfo.getId());
            userInteractEvent.comment.setCreateTime(System.currentTimeMillis());
            userInteractEvent.comment.setFromRealName(userInfo.getRealname());

            userInteractEvent.comment.setFormUserProfile(userInfo.getProfile());

            userInteractEvent.comment.setRelateId(feed.getSid());
            userInteractEvent.comment.setToUid(feed.getUid());
            userInteractEvent.comment.setStatusId(feed.getSid());
            // Builds a local comment describing the reward for the event. Its fields come from the
            // current user and the feed's ids.
            userInteractEvent.comment.setEnable(false);

            userInteractEvent.interactCount = feed.getInteractCount();
            userInteractEvent.interactUsers = feed.getInteractUsers();
            boolean exist = false;
            // The current user is looked up by BaseApplication.uid(). If absent, the user is
            // appended and the count goes up by one, so a count of 4 becomes 5. If present, the
            // feed's count is kept.
            for (InteractUser interactUser : userInteractEvent.interactUsers) {
                if (interactUser.getUid() == BaseApplication.uid()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                userInteractEvent.interactUsers.add(new InteractUser(userInfo.getId(), userInfo.getRealname()));
                userInteractEvent.interactCount = feed.getInteractCount() + 1;
            }

            // Posted on the shared bus so other screens showing this feed can update.
            BusProvider.post(userInteractEvent);

        }

    }

    @Override
    public void submitRewardOrderSuccess(String orderNo, long money) {
        dismissProgressDialog();
        // The pay screen returns its result through onActivityResult under REWARD_PAY_REQUEST.
        ActivityLauncher.toPayActivity(mActivity, orderNo, money, REWARD_PAY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed payment is ignored, and the progress dialog was already dismissed
        // before paying.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REWARD_PAY_REQUEST) {
            myStats("支付成功");
            // Paying from the purse counts as done at once. Other methods poll the order status
            // and confirm only in the success callback, using the stored rewardType and
            // rewardMoney.
            if (data.getIntExtra(PayActivity.EXTRA_PAY_METHOD, -1) == PayMethod.PIAOYOU_PURSER.code) {
                rewardSuccess(rewardType, null, rewardMoney);
            } else {
                new LoopProgressDialog(this).loopPayStatus(data.getStringExtra(PayActivity.EXTRA_ORDER_NO), new LoopProgressDialog.LoopSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        rewardSuccess(rewardType, null, rewardMoney);
                    }
                });
            }
        }
    }

    /**
     * Picks the stats prefix by rewardType. FEED, and a null type, fall through to the last
     * branch.
     */
    protected void myStats(String event) {
        if (rewardType == RewardType.IMPRESS) {
            super.stats("用户详情_好友印象_" + event);
        } else if (rewardType == RewardType.COLUMN) {
            super.stats("大咖说_" + event);
        } else if (rewardType == RewardType.COURSE) {
            super.stats("课程详情_" + event);
        } else {
            super.stats("动态_" + event);
        }
    }
}
