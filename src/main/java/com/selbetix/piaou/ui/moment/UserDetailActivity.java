/*
 * Shows one user's profile as a header above a pull-to-refresh list of that user's feeds, with a
 * bottom action bar that depends on how the viewer relates to that user. onCreate reads the user
 * id from the intent, builds a UserDetailPresenter with it, then sets up the toolbar and the list.
 * The list's listeners call the presenter, and the presenter answers through the
 * UserDetailContract.View callbacks below. showUserDetailSuccess stores the loaded user in
 * currUserInfo, which click handlers, the share icon and the @Subscribe event handlers read later
 * to keep the header, title, feeds and buttons in step.
 */
package com.selbetix.piaou.ui.moment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.bean.RewardType;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.ImpressInfoResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.moment.adapter.FeedListAdapter;
import com.selbetix.piaou.ui.moment.contract.UserDetailContract;
import com.selbetix.piaou.ui.moment.presenter.UserDetailPresenter;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VideoSystemUIHelper;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.FeedDecoration;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import java.util.List;

/**
 * Extends RewardActivity so that rewardSuccess can run the base reward handling first and then
 * update the header.
 */
public class UserDetailActivity extends RewardActivity implements UserDetailContract.View {

    /**
     * Container behind the toolbar whose background alpha the scroll listener changes; it is
     * assigned by the view binding.
     */
    public View toolbarBox;

    public PuRefreshList refreshList;

    FeedListAdapter userDetailAdapter;
    public UserDetailHeaderView userDetailView;

    /**
     * Bottom action bar and its three buttons; refreshBottom resets their text, background and
     * click listener every time it runs.
     */
    LinearLayout bottomBox;
    TextView bottomLeftButton;
    TextView bottomCenterButton;
    TextView bottomRightButton;

    ImageView iconShare;

    /**
     * Stays -1 when the intent carries no user id, and onCreate then leaves the page.
     */
    public int userId = -1;
    public UserDetailContract.Presenter presenter;
    /**
     * Null until showUserDetailSuccess runs, so handlers that use it check for null first.
     */
    public UserInfo currUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // With no id the page goes back and returns before the presenter exists, so the toolbar
        // and list are never set up.
        userId = getIntent().getIntExtra(ExtraCode.EXTRA_USER_ID, -1);
        if (userId == -1) {
            onPageBack();
            return;
        }
        // Must be created before initRecyclerView, because the header view and the list's loading
        // listener both use the presenter.
        presenter = new UserDetailPresenter(this, userId);
        VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_NORMAL);
        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        // The title comes from the name passed in the intent so it shows before the load finishes;
        // showUserDetailSuccess later replaces it with the contact name.
        String userName = getIntent().getStringExtra(ExtraCode.EXTRA_USER_NAME);
        if (Utils.isNotEmpty(userName)) {
            toolbar.setTitle(getString(R.string.user_detail_title, userName));
        } else {
            toolbar.setTitle("");
        }
        toolbar.getTitleTextView().setTextColor(Color.WHITE);
        toolbar.setBottomLineColor(Color.WHITE);
        // Starts with a white back arrow on a transparent background; the scroll listener switches
        // to dark icons as the toolbar turns white.
        toolbar.setNavi(R.drawable.svg_arrow_back_fff_24dp).setBackgroundColor(Color.TRANSPARENT);

        iconShare = toolbar.addMenu(Menu.FIRST, R.drawable.ic_toolbar_share_white);
        iconShare.setBackgroundColor(Color.TRANSPARENT);
        iconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored until the user's details have loaded.
                if (currUserInfo == null) return;
                CommonStats.stats(mActivity, CommonStats.用户详情_分享);
                presenter.shareUserInfo();
            }
        });
        // Hidden at first; refreshBottom shows it only when the page is the viewer's own profile.
        iconShare.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        userDetailAdapter = new FeedListAdapter();


        ViewUtils.initRefreshList(refreshList, new FeedDecoration(true), userDetailAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads the whole profile through the presenter.
                presenter.getUserDetail();
            }

            @Override
            public void onLoadMore() {
                // Loading more asks the presenter for more of the user's moments, passing true.
                presenter.userMoments(true);
            }
        });
        // Fade the toolbar from transparent to white as the list scrolls
        refreshList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The scroll offset is scaled by 1.5. For example, offset 100 gives y 150, still
                // white icons; offset 101 gives 151, dark icons; offset 170 gives 255, fully
                // opaque. Once y was already past 500 (offset above 333) before this scroll, no
                // further updates are made.
                int y = (int) (1.5 * recyclerView.computeVerticalScrollOffset());
                // Skips work only when both the new and the previous offset are past the limit.
                // For example, offset 400 with dy 20 gives 600 now and 570 before, so nothing
                // changes; a fast jump from offset 0 to 400 still runs once and ends fully white.
                if (y > 500 && (int) (1.5 * (recyclerView.computeVerticalScrollOffset() - dy)) > 500)
                    return;
                final int DARK_COLOR_TITLE = 0xff333333;
                // Past 255 the alpha is held at 255 and the bottom line turns light gray instead
                // of transparent.
                if (y >= 255) {
                    toolbarBox.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    toolbar.setBottomLineColor(Color.LTGRAY);
                    toolbar.getTitleTextView().setTextColor(DARK_COLOR_TITLE);
                    toolbar.setNavi(R.drawable.svg_arrow_back_333_24dp);
                    // The share icon is recolored only while it is shown, which happens only on
                    // the viewer's own profile.
                    if (iconShare.getVisibility() == View.VISIBLE)
                        iconShare.setImageResource(R.drawable.svg_share_8c8_24dp);
                } else {
                    toolbarBox.setBackgroundColor(Color.argb(y, 255, 255, 255));
                    toolbar.setBottomLineColor(Color.TRANSPARENT);
                    // Within the fade, 150 is the point where the icons and title switch from
                    // white to dark.
                    toolbar.setNavi(y <= 150 ? R.drawable.svg_arrow_back_fff_24dp : R.drawable.svg_arrow_back_333_24dp);
                    toolbar.getTitleTextView().setTextColor(y <= 150 ? Color.WHITE : DARK_COLOR_TITLE);
                    if (iconShare.getVisibility() == View.VISIBLE)
                        iconShare.setImageResource(y <= 150 ? R.drawable.svg_share_white_24dp : R.drawable.svg_share_8c8_24dp);
                }
            }
        });

        // The header is bound first with the user stored in the local database, so it has content
        // before the network result arrives.
        userDetailView = UserDetailHeaderView.instance(mActivity, presenter);
        userDetailView.bindData(UserInfoDbService.getUserInfo(userId));
        refreshList.setHeaderView(userDetailView);

        // Starts the list's refresh once the header and listeners are in place.
        refreshList.startRefreshing(true);
    }

    private void sendMessage() {
        // Does nothing until the user is loaded or when the user has an empty phone; otherwise it
        // opens a chat whose identifier is the fixed prefix followed by the user id.
        if (Utils.isNull(currUserInfo) || Utils.isEmpty(currUserInfo.getPhone())) return;
        String toIdentifier = "erv6rf_" + currUserInfo.getId();
        ActivityLauncher.toChatActivity(mActivity, toIdentifier);
        CommonStats.stats(mActivity, CommonStats.用户详情_发消息);
    }

    @Override
    public void showUserDetailSuccess(UserInfo userInfo) {
        // Stores the user for later handlers, rebinds the header, retitles the toolbar with the
        // contact name and rebuilds the bottom bar.
        currUserInfo = userInfo;
        userDetailView.bindData(currUserInfo);
        if (toolbar != null)
            toolbar.setTitle(getString(R.string.user_detail_title, ContactUtils.getContactName(currUserInfo)));
        refreshBottom(currUserInfo);
    }

    @Override
    public void getUserDetailFail(String failMsg) {
        // Stops the refresh indicator so the list does not keep spinning after a failed profile
        // load.
        refreshList.refreshComplete();
        toast(failMsg);
    }

    /**
     * Hides all three buttons, then picks one layout: the viewer's own profile shows an edit-info
     * button and the share icon; an authCode of 0 shows message, call and delete; any other
     * authCode shows message and add-friend. Because listeners are replaced each time, calling it
     * again after a change in authCode switches the layout.
     */
    private void refreshBottom(UserInfo userInfo) {
        bottomLeftButton.setVisibility(View.GONE);
        bottomCenterButton.setVisibility(View.GONE);
        bottomRightButton.setVisibility(View.GONE);
        if (userInfo.getId() == BaseApplication.uid()) {
            iconShare.setVisibility(View.VISIBLE);
            bottomCenterButton.setText(R.string.modify_info);
            bottomCenterButton.setVisibility(View.VISIBLE);
            bottomCenterButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_red);
            bottomCenterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.toEditInfoActivity(mActivity);
                    CommonStats.stats(mActivity, CommonStats.用户详情_修改资料);
                }
            });

        } else if (userInfo.getAuthCode() == 0) {
            bottomLeftButton.setText(R.string.user_detail_send_sms);
            bottomLeftButton.setVisibility(View.VISIBLE);
            bottomLeftButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_red);
            bottomLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage();
                }
            });

            bottomCenterButton.setText(R.string.user_detail_call);
            bottomCenterButton.setVisibility(View.VISIBLE);
            bottomCenterButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_green);
            bottomCenterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads currUserInfo at click time, so it checks authCode again. If the user
                    // is no longer a friend it offers to add them in a dialog instead of calling.
                    if (Utils.isNull(currUserInfo) || Utils.isEmpty(currUserInfo.getPhone())) return;
                    if (currUserInfo.getAuthCode() != 0) {
                        PuAlertDialog.showDialog(mActivity, "", getString(R.string.dialog_call_intercept), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    showProgressDialog();
                                    presenter.addTheFriend(mActivity);
                                    CommonStats.stats(mActivity, CommonStats.用户详情_加好友);
                                } catch (Exception ignore) {
                                }
                            }
                        });
                    } else {
                        try {
                            // Exceptions from the call or its report are swallowed, so the call
                            // stat below is still logged.
                            CallUtils.call(mActivity, currUserInfo, "用户详情");
                            CommonModel.statCall(currUserInfo.getPhone(), 2);
                        } catch (Exception ignore) {
                        }
                    }
                    // Logged on every click that passes the phone check, whether it placed a call
                    // or showed the dialog.
                    CommonStats.stats(mActivity, CommonStats.用户详情_打电话);
                }
            });

            bottomRightButton.setText(R.string.delete);
            bottomRightButton.setVisibility(View.VISIBLE);
            bottomRightButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_dark);
            bottomRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first. Cancel only logs a stat; confirm shows progress
                    // and asks the presenter to delete, and the answer arrives in
                    // showDeleteFriendResult.
                    new PuAlertDialog(mActivity)
                            .setTitle(getString(R.string.dialog_delete_friend_title))
                            .setDesc(R.string.dialog_delete_friend_desc)
                            .setCancelListener(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonStats.stats(mActivity, CommonStats.用户详情_删除好友_取消);
                                }
                            })
                            .setConfirmListener(R.string.confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showProgressDialog();
                                    presenter.deleteTheFriend(mActivity);
                                    CommonStats.stats(mActivity, CommonStats.用户详情_删除好友_确认);
                                }
                            }).show();
                }
            });
            // For other users the bar is shown and the share icon hidden.
            bottomBox.setVisibility(View.VISIBLE);
            iconShare.setVisibility(View.GONE);

        } else {
            bottomLeftButton.setText(R.string.user_detail_send_sms);
            bottomLeftButton.setVisibility(View.VISIBLE);
            bottomLeftButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_red);
            bottomLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage();
                }
            });

            bottomRightButton.setText(R.string.user_detail_add_friend);
            bottomRightButton.setVisibility(View.VISIBLE);
            bottomRightButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_green);
            bottomRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog and the request are in separate try blocks, so a failure
                    // showing the dialog does not stop the add-friend request.
                    try {
                        showProgressDialog();
                    } catch (Exception ignore) {
                    }
                    try {
                        presenter.addTheFriend(mActivity);
                        CommonStats.stats(mActivity, CommonStats.用户详情_加好友);
                    } catch (Exception ignore) {
                    }
                }
            });
            bottomBox.setVisibility(View.VISIBLE);
            iconShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserMomentsSuccess(List<Feed> userMoments, int page) {
        // Both indicators are stopped because this callback answers both a refresh and a load
        // more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // Page 1 replaces the list, and an empty first page shows the no-feed marker and turns off
        // load more. Later pages are only appended, and an empty later page does not set no-more
        // here.
        if (page == 1) {
            userDetailAdapter.clearFeeds();
            userDetailView.setNoFeedVisibility(Utils.isEmpty(userMoments));
            refreshList.setNoMore(Utils.isEmpty(userMoments));
        }
        userDetailAdapter.addFeeds(userMoments);
        userDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUserMomentsFail(String failMsg) {
        toast(failMsg);
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
    }

    @Override
    public void showDeleteFriendResult(String failMsg) {
        // The message is shown whatever the outcome. The posted event carries the user id that the
        // DeleteFriendEvent handler below matches on.
        toast(failMsg);
        dismissProgressDialog();
        BusProvider.post(new CommonEvent.DeleteFriendEvent(currUserInfo.getId()));
    }

    @Override
    public void showAddFriendResult(String failMsg) {
        try {
            toast(failMsg);
        } catch (Exception ignore) {
        }
        try {
            dismissProgressDialog();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void showModifyMemoResult(String memo, String failMsg) {
        toast(failMsg);
        dismissProgressDialog();
        // Only with a returned memo and a loaded user is the memo saved to the database and
        // broadcast; the RefreshMemoEvent handler below then retitles this page.
        if (memo != null && currUserInfo != null) {
            UserInfoDbService.updateMemo(currUserInfo.getId(), memo);
            BusProvider.post(new CommonEvent.RefreshMemoEvent(currUserInfo.getId(), memo));
        }
    }


    /**
     *User IMPRESS
     * */
    @Override
    public void getImpressInfoFail(String failMsg) {
        dismissProgressDialog();
        toast(failMsg);
    }

    @Override
    public void addImpressTagSuccess(List<ImpressInfoResult.Tag> liked) {
        dismissProgressDialog();
        userDetailView.addImpressTags(liked);
    }

    @Override
    public void addImpressTagFail(String failMsg) {
        dismissProgressDialog();
        toast(failMsg);
    }

    @Override
    public void showImpressInfoSuccess(ImpressInfoResult impressInfoResult) {
        dismissProgressDialog();
        // A null result only closes the progress dialog.
        if (impressInfoResult != null) {
            userDetailView.setImpressResult(impressInfoResult);
        }
    }

    @Override
    public void rewardSuccess(RewardType rewardType, Comment reward, long balance) {
        super.rewardSuccess(rewardType, reward, balance);
        // Only IMPRESS rewards update the header, and only once it exists.
        if (userDetailView == null) return;
        if (rewardType == RewardType.IMPRESS) {
            userDetailView.rewardPlus(true);
        }
    }


    public UserInfo getCurrentUser() {
        return currUserInfo;
    }

    /**
     *event
     *
     */

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshMemoEvent event) {
        // Ignores memo changes for other users. The memo is copied into currUserInfo only when the
        // toolbar exists, and then the title is rebuilt from the contact name.
        if (currUserInfo != null && currUserInfo.getId() == event.uid) {
            if (toolbar != null) {
                currUserInfo.setMemo(event.memo);
                toolbar.setTitle(getString(R.string.user_detail_title, ContactUtils.getContactName(currUserInfo)));
            }
            if (userDetailView != null) {
                userDetailView.bindData(currUserInfo);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteFeedEvent event) {
        if (userDetailAdapter == null) return;
        // removeFeed reports whether the feed was in this list. Only then is the moments filter
        // cleared and the no-feed marker recomputed from the remaining count.
        if (userDetailAdapter.removeFeed(event.sid)) {
            CommonPreferences.getInstance().clearMomentsFilter();
            userDetailView.setNoFeedVisibility(userDetailAdapter.getItemCount() == 0);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteFriendEvent event) {
        if (currUserInfo != null && currUserInfo.getId() == event.uid) {
            // Setting authCode to -1 makes refreshBottom take the non-friend layout, since any
            // nonzero authCode leads there.
            currUserInfo.setAuthCode(-1);
            refreshBottom(currUserInfo);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserInteractEvent event) {
        if (userDetailView == null) return;
        if (userDetailAdapter == null) return;
        // The adapter is updated for every interaction. The header's like or reward state changes
        // only when the event is about the user on this page.
        userDetailAdapter.refreshUserInteractInfo(event);
        if (userId == event.uid) {
            if (event.type == InteractType.LIKE) {
                userDetailView.like(true);
            } else if (event.type == InteractType.UNLIKE) {
                userDetailView.like(false);
            } else if (event.type == InteractType.REWARD) {
                userDetailView.rewardPlus(false);
            }
        }
        // The progress dialog is closed after any interaction event, even one for another user.
        dismissProgressDialog();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshUserInfoEvent event) {
        // Only for the viewer's own profile, and only while logged in, is the user reloaded from
        // the database and the header and title refreshed.
        if (!BaseApplication.loginSuccess()) return;
        if (userId == BaseApplication.uid()) {
            currUserInfo = UserInfoDbService.getCurrentUser();
            userDetailView.bindData(currUserInfo);
            if (toolbar != null)
                toolbar.setTitle(getString(R.string.user_detail_title, ContactUtils.getContactName(currUserInfo)));
        }
    }



}
