/*
 * Renders one social feed item in a RecyclerView row and handles taps on it. An item can be a
 * plain post, a link article, an offer post, or a column with a live stream, a short video or
 * text. The owner sets the public feed field and then binds; bindBasedData decides what each
 * sub-view shows from the illegal flag, the type, the offer flag and the column type. The click
 * listeners are created once in initBaseView and read whichever feed is current at tap time, so
 * one holder serves many recycled items. The option button opens a menu whose labels come from
 * getOptionTexts; the chosen label is routed to share, collection, report, add-friend or delete. A
 * static flag shared by all holders records consent to play video over mobile data.
 */
package com.selbetix.piaou.ui.moment;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ChangeFriendState;
import com.selbetix.piaou.bean.CollectionType;
import com.selbetix.piaou.bean.Column;
import com.selbetix.piaou.bean.ColumnType;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.FeedDetailPage;
import com.selbetix.piaou.bean.InteractUser;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.net.callback.ToastCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.CreateColumnResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.MyCollectionService;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.column.AuthorDetailActivity;
import com.selbetix.piaou.ui.column.ColumnCollectionActivity;
import com.selbetix.piaou.ui.column.ColumnListActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.moment.adapter.FeedListAdapter;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NetworkUtils;
import com.selbetix.piaou.utils.PuMovementMethod;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.utils.keyboard.filter.EmojiFilter;
import com.selbetix.piaou.widget.AttestIconView;
import com.selbetix.piaou.widget.ImagePair;
import com.selbetix.piaou.widget.ShowOfferView;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;
import com.selbetix.piaou.widget.dialog.PuShareDialog;
import com.selbetix.piaou.widget.ninegridimageview.NineGridImageView;
import com.selbetix.piaou.widget.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public abstract class BaseFeedViewHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned by the owner before binding and read lazily by every listener, so a tap always acts
     * on the item bound last; may be null, which is why most handlers check it first; getSender
     * may fill in its user info.
     */
    public Feed feed;
    /**
     * Every stats event name is this prefix plus a suffix; the constructor picks it from the host
     * activity, and it stays null for hosts the constructor does not list unless setStatsPrefix is
     * called.
     */
    private String statsPrefix;
    // 票友界面相关
    public View userInfoBox;
    private ImageView feedAvatar;
    private TextView feedMemo, labels;
    private AttestIconView attestIcon;
    protected TextView feedText;
    private TextView feedInteract;
    private ShowOfferView feedOfferView;
    private TextView feedTime;
    private FeedLikeView feedLike;
    private FeedRewardView feedReward;
    private TextView feedComment;
    protected View feedCommentBox;
    private TextView feedExtraInfo;
    private View feedLinkBox;
    private ImageView feedLinkIcon;
    private TextView feedLinkText;
    private NineGridImageView feedImageGrid;
    private RelativeLayout feedVideoBox;
    private ImageView feedVideoImage;
    protected ImageView feedOptionButton;
    private ImageView feedVideoIcon;
    private TextView feedShortVideoLength;
    private TextView feedLiveLength;
    protected TextView feedColumnDesc;
    private View feedError, feedContentBox, feedRoot;

    /**
     * Static, so one user consent covers every holder in the process; it is set true only from the
     * mobile-data dialog in toFeedDetailActivity, passed on to the video and live screens, and
     * never reset in this class.
     */
    private static boolean isAllowUseMobileData;

    public BaseFeedViewHolder(View itemView) {
        super(itemView);
        // Must run before anything else, because it both looks up every view field and attaches
        // the listeners that later read feed and statsPrefix.
        initBaseView();

        // The prefix is chosen by the concrete type of the view's context; a FeedDetailActivity
        // host, and any host not listed here, leaves it unset.
        if (itemView.getContext() instanceof UserDetailActivity) {
            statsPrefix = "用户详情_cell";
        } else if (itemView.getContext() instanceof AuthorDetailActivity) {
            statsPrefix = "专栏作家详情_cell";
        } else if (itemView.getContext() instanceof ColumnListActivity) {
            statsPrefix = "大咖说_cell";
        } else if (itemView.getContext() instanceof ColumnCollectionActivity) {
            statsPrefix = "专栏收藏_cell";
        } else if (itemView.getContext() instanceof MainActivity) {
            statsPrefix = "票友圈_cell";
        } else if (itemView.getContext() instanceof FeedDetailActivity) {
            // 票友圈 动态详情 cell
        }
    }

    /**
     * 动态UI初始化
     */
    private void initBaseView() {
        // 票友界面相关
        feedAvatar = (ImageView) itemView.findViewById(R.id.feed_user_avatar);
        feedMemo = (TextView) itemView.findViewById(R.id.feed_user_name);
        labels = (TextView) itemView.findViewById(R.id.feed_user_labels);
        attestIcon = (AttestIconView) itemView.findViewById(R.id.attest_icon);
        feedTime = (TextView) itemView.findViewById(R.id.feed_time);
        userInfoBox = itemView.findViewById(R.id.user_info_box);
        feedRoot = itemView.findViewById(R.id.feed_root);
        feedText = (TextView) itemView.findViewById(R.id.feed_item_text);
        feedContentBox = itemView.findViewById(R.id.feed_item_content_box);
        feedError = itemView.findViewById(R.id.feed_item_error);
        feedLike = (FeedLikeView) itemView.findViewById(R.id.feed_like);
        feedReward = (FeedRewardView) itemView.findViewById(R.id.feed_reward);
        feedComment = (TextView) itemView.findViewById(R.id.feed_comment);
        feedCommentBox = itemView.findViewById(R.id.feed_comment_box);
        feedLinkBox = itemView.findViewById(R.id.feed_link_box);
        feedLinkIcon = (ImageView) itemView.findViewById(R.id.feed_link_icon);
        feedLinkText = (TextView) itemView.findViewById(R.id.feed_link_text);
        feedExtraInfo = (TextView) itemView.findViewById(R.id.feed_extra_info);
        feedInteract = (TextView) itemView.findViewById(R.id.feed_interact);
        feedImageGrid = (NineGridImageView) itemView.findViewById(R.id.feed_nine_grid);

        feedVideoBox = (RelativeLayout) itemView.findViewById(R.id.feed_video_box);
        feedVideoImage = (ImageView) itemView.findViewById(R.id.feed_video_image);
        feedVideoIcon = (ImageView) itemView.findViewById(R.id.feed_video_icon);
        feedShortVideoLength = (TextView) itemView.findViewById(R.id.feed_short_video_length);
        feedLiveLength = (TextView) itemView.findViewById(R.id.feed_live_length);
        feedColumnDesc = (TextView) itemView.findViewById(R.id.feed_column_desc);

        // This adapter handles remote image URLs; bindLocalImages can replace it with a Uri
        // adapter for the same grid.
        feedImageGrid.setAdapter(new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                ImageDisplayWrapper.displayFeedImage(imageView, s);
            }

            // Wraps every URL in the tapped grid into an ImagePair and opens the image browser at
            // the tapped position, e.g. tapping the third of five images passes index 2.
            @Override
            protected void onItemImageClick(Context context, int index, List<String> list) {
                ArrayList<ImagePair> imagePairList = new ArrayList<>();
                for (String url : list) {
                    imagePairList.add(ImagePair.createImagePair(url));
                }
                ActivityLauncher.toBrowseImageActivity(context, imagePairList, index);
            }
        });

        feedOfferView = (ShowOfferView) itemView.findViewById(R.id.feed_offer_view);

        feedOptionButton = (ImageView) itemView.findViewById(R.id.feed_item_option_button);

        // Whole-row tap: notLoginIntercept returning true means the user may continue; the detail
        // page opens with no keyboard and no autoplay.
        itemView.setOnClickListener(v -> {
            if (ViewUtils.notLoginIntercept(itemView.getContext()) && feed != null) {
                toFeedDetailActivity(false, false);
                CommonStats.stats(itemView.getContext(), statsPrefix);
            }
        });

        // Does nothing when the feed has no sender, when already on a user detail page, or when
        // the login check blocks; otherwise it opens the sender's profile.
        feedAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = getSender();
                if (userInfo == null) {
                    return;
                }
                if (itemView.getContext() instanceof UserDetailActivity) {
                    return;
                }
                if (!ViewUtils.notLoginIntercept(itemView.getContext())) {
                    return;
                }
                ActivityLauncher.toUserDetailActivity(itemView.getContext(), userInfo.getId(),
                        ContactUtils.getContactName(userInfo), "票友圈");
                CommonStats.stats(itemView.getContext(), statsPrefix + "_头像");
            }
        });

        feedOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedOptionDialog(v.getContext());
            }
        });

        // Same gate as the row tap, but the detail page opens with the comment keyboard shown.
        feedComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.notLoginIntercept(itemView.getContext()) && feed != null) {
                    toFeedDetailActivity(true, false);
                    CommonStats.stats(itemView.getContext(), statsPrefix + "_评论");
                }
            }
        });

        // The remark holds the link URL; its last '&' segment, with "id=" removed, is parsed as
        // the nid, e.g. "...?a=1&id=42" gives 42. Any parse failure leaves 0, and the nid is saved
        // either way before the browser opens.
        feedLinkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkUrl = feed.getRemark();
                // 解析链接末尾的 id 参数并保存
                int nid = 0;
                try {
                    String[] urlParamStrings = linkUrl.split("&");
                    nid = Integer.parseInt(urlParamStrings[urlParamStrings.length - 1].replace("id=", ""));
                } catch (Exception e) {
                }
                UserPreferences.getInstance().saveNid(nid);

                ActivityLauncher.toBrowserActivity(itemView.getContext(), linkUrl);
                CommonStats.stats(itemView.getContext(), statsPrefix + "_链接");
            }
        });

        // On the detail page the video plays right away (kind 1 for a short video, 2 otherwise),
        // but only when a liveVideo exists. Elsewhere it records a stats event and opens the
        // detail page with autoplay, which handles the mobile-data prompt.
        feedVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.notLoginIntercept(itemView.getContext()) && feed != null && feed.getColumn() != null) {
                    Column column = feed.getColumn();
                    ColumnType columnType = ColumnType.find(column.getColumnType());
                    if (itemView.getContext() instanceof FeedDetailActivity) {
                        if (column.getLiveVideo() == null) {
                            return;
                        }
                        // 动态详情页面播放
                        ActivityLauncher.toShortVideoPlayingActivity(itemView.getContext(),
                                column.getId(), column.getLiveVideo().getVideoURL(), column.getCoverImg(),
                                columnType == ColumnType.SHORT_VIDEO ? 1 : 2, isAllowUseMobileData);
                        CommonStats.stats(itemView.getContext(),   statsPrefix + "_视频播放");
                    } else {
                        // 相关动态列表需要进入动态详情页面观看
                        if (columnType == ColumnType.LIVE && column.getLiving()) {
                            CommonStats.stats(itemView.getContext(),statsPrefix + "_观看直播" );
                        } else {
                            CommonStats.stats(itemView.getContext(),statsPrefix + "_视频播放");
                        }
                        toFeedDetailActivity(false, true);
                    }
                }
            }
        });
    }

    /**
     * 绑定视频、文字、图片等通用数据
     */
    protected void bindBasedData() {

        // The sender header is filled before the illegal check, so it shows even for items whose
        // content is hidden.
        showSenderView();

        // Only an illegal value of 1 swaps the content for the error view and hides the option
        // button; any other value shows the content.
        if (feed.getIllegal() == 1) {
            feedError.setVisibility(View.VISIBLE);
            feedContentBox.setVisibility(View.GONE);
            feedOptionButton.setVisibility(View.GONE);
        } else {
            feedError.setVisibility(View.GONE);
            feedContentBox.setVisibility(View.VISIBLE);
            feedOptionButton.setVisibility(View.VISIBLE);

            // Reset to GONE on every bind because the holder is recycled; the show methods below
            // turn back on only what the current item needs.
            feedText.setVisibility(View.GONE);
            feedLinkBox.setVisibility(View.GONE);

            // 先显示资讯内容
            if (feed.getType().equals("资讯")   ) {
                showLink();
            }else {
                showContentView();
                showImageView();
                showLive();
            }
            // Runs after both branches, so an offer post's remark replaces whatever text the
            // earlier steps set.
            showNewOfferView();

            // otherInfo runs after showLive, so its extra-info text, or its GONE state, is what
            // finally remains.
            otherInfo();
            refreshInteract();

            // The row view is stored as the text view's tag and a movement method built with the
            // current sender is attached; both are replaced on every bind.
            feedText.setTag(itemView);
            feedText.setMovementMethod(new PuMovementMethod(getSender(), "票友圈"));
        }
    }

    /**
     * 显示直播/视频
     */
    private void showLive() {
        // All video and column views start hidden so a recycled row that last showed a video
        // doesn't keep them for a non-column item.
        feedVideoBox.setVisibility(View.GONE);
        feedColumnDesc.setVisibility(View.GONE);
        feedLiveLength.setVisibility(View.GONE);
        feedShortVideoLength.setVisibility(View.GONE);

        Column column = feed.getColumn();
        if (column == null)
            return;

        // Any column shows the text line, even when showContentView left it hidden.
        feedText.setVisibility(View.VISIBLE);

        // Live columns show their cover and, when a recording exists, its length. The length
        // arrives in seconds and is multiplied by 1000L as a long before formatting, e.g. 90
        // becomes 90000 ms.
        if (Utils.equals(column.getColumnType(), ColumnType.LIVE .tag)) {
            // 显示直播
            ImageDisplayWrapper.displayImage(feedVideoImage, column.getCoverImg());
            feedVideoBox.setVisibility(View.VISIBLE);
            if (column.getLiveVideo() != null) {
                feedShortVideoLength.setText(DateFormatUtils.videoTimeLength(column.getLiveVideo().getVideoLength() * 1000L));
                feedShortVideoLength.setVisibility(View.VISIBLE);
            }
            // getLiving picks the playing icon and the live wording; otherwise the replay icon and
            // the replay wording are used.
            if (column.getLiving()) {
                feedVideoIcon.setImageResource(R.drawable.icon_column_live_playing);
                feedText.setText("「" + column.getTitle() + "-正在直播」" + column.getSubTitle());
            } else {
                feedVideoIcon.setImageResource(R.drawable.icon_column_short_video_playing);
                feedText.setText("「" + column.getTitle() + "-精彩回放」" + column.getSubTitle());
            }
        } else if (Utils.equals(column.getColumnType(), ColumnType.SHORT_VIDEO .tag)) {
            // 显示视频
            ImageDisplayWrapper.displayImage(feedVideoImage, column.getCoverImg());
            // A short video shows the title in corner brackets followed by the subtitle; its
            // length goes to feedLiveLength only when liveVideo is present.
            feedText.setText("「" + column.getTitle() + "」" + column.getSubTitle());
            if (column.getLiveVideo() != null) {
                feedLiveLength.setText(DateFormatUtils.videoTimeLength(column.getLiveVideo().getVideoLength() * 1000L));
                feedLiveLength.setVisibility(View.VISIBLE);
            }
            feedVideoIcon.setImageResource(R.drawable.icon_column_short_video_playing);
            feedVideoBox.setVisibility(View.VISIBLE);
        } else {
            // 显示文字专栏
            feedText.setText(String.format("「%s」", column.getTitle()));
            feedColumnDesc.setText(column.getSubTitle());
            feedColumnDesc.setVisibility(View.VISIBLE);
        }
        // 显示内容尾部信息 专栏 | 浏览
        feedExtraInfo.setText(String.format("专栏 · 浏览%d", feed.getViews()));
        feedExtraInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容视图
     */
    private void showContentView() {

        // Empty text returns early, leaving feedText as bindBasedData set it (GONE).
        if (Utils.isEmpty(feed.getText())) {
            return;
        }

        EmojiFilter.spannableEmoticonFilter(feedText, feed.getText(), true);
        feedText.setVisibility(View.VISIBLE);
        feedLinkBox.setVisibility(View.GONE);
    }

    /**
     * 显示图片视图 （九宫格）
     */
    private void showImageView() {
        // 新票有图视图
        if (feed.isNewOfferMoment() || TextUtils.isEmpty(feed.getImages())) {
            feedImageGrid.setVisibility(View.GONE);
        } else {
            feedImageGrid.setImagesData(feed.getImagesList());
            feedImageGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示动态的 评论、点赞 视图
     */
    private void otherInfo() {
        // One CommentKeyboardParam instance is shared by the like and reward views, so both act on
        // the same feed and sender.
        CommentKeyboardParam commentKeyboardParam = new CommentKeyboardParam(feed, getSender());
        feedLike.setCommentKeyboardParam(commentKeyboardParam);
        feedReward.setCommentKeyboardParam(commentKeyboardParam);
        feedComment.setHint(feed.getCommentHint());
        if (Utils.isEmpty(feed.getFeedExtraInfoFormat())) {
            feedExtraInfo.setVisibility(View.GONE);
        } else {
            feedExtraInfo.setText(feed.getFeedExtraInfoFormat());
            feedExtraInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示新票有图视图
     */
    private void showNewOfferView() {
        // Hidden by default for recycled rows. For an offer post the cells are shown and the text
        // is hidden unless a remark exists, in which case the remark replaces the text.
        feedOfferView.setVisibility(View.GONE);
        if (feed.isNewOfferMoment()) {
            feedOfferView.setOfferCells(feed.getOfferCells());
            feedOfferView.setVisibility(View.VISIBLE);
            feedText.setVisibility(View.GONE);
            if (Utils.isNotEmpty(feed.getRemark())) {
                feedText.setVisibility(View.VISIBLE);
                feedText.setText(feed.getRemark());
            }
        }
    }

    /**
     * 显示发送者视图，头像、姓名、标签等
     */
    private void showSenderView() {
        // With no sender the method returns early, leaving the avatar, name and labels from the
        // previous bind.
        UserInfo sender = getSender();
        if (sender == null) {
            return;
        }
        ImageDisplayWrapper.displayCircleAvatar(feedAvatar, sender.getProfile());
        feedMemo.setText(ContactUtils.getContactName(sender));
        attestIcon.bindData(sender);
        // The time is hidden when the row sits in MainActivity; the activity is resolved from the
        // view rather than by checking the context type.
        if (Utils.getActivityFromView(itemView) instanceof MainActivity) {
            feedTime.setText("");
            feedTime.setVisibility(View.GONE);
        } else {
            feedTime.setText(DateFormatUtils.formatCommonTimeNew(feed.getTime()));
            feedTime.setVisibility(View.VISIBLE);
        }
        // Gives "address | labels" when an address formats to something non-empty, otherwise the
        // labels alone.
        String address = ContactUtils.formatAddress(sender.getServProv(), sender.getServCity());
        if (Utils.isNotEmpty(address)) {
            labels.setText(String.format("%s | %s", address, sender.getLabelsFormat()));
        } else {
            labels.setText(sender.getLabelsFormat());
        }
    }

    /**
     * 显示链接视图
     */
    private void showLink() {

        // Link mode hides every other content view; the images string is used as the single link
        // icon and the text as its caption.
        feedOfferView.setVisibility(View.GONE);
        feedVideoBox.setVisibility(View.GONE);
        feedImageGrid.setVisibility(View.GONE);
        feedText.setVisibility(View.GONE);
        feedLinkBox.setVisibility(View.VISIBLE);

        ImageDisplayWrapper.displayFeedImage(feedLinkIcon, feed.getImages());
        feedLinkText.setText(feed.getText());
    }

    /**
     * 动态点击更多选项
     */
    private String[] getOptionTexts() {
        // Column items get collection-list options inside ColumnCollectionActivity and column
        // options elsewhere; plain posts get options built from their sid and sender; a null feed
        // gives an empty menu.
        if (feed != null) {
            if (feed.getColumn() != null) {
                if (itemView.getContext() instanceof  ColumnCollectionActivity) {
                    // 专栏收藏列表
                    return Utils.getColumnCollectionOptionTexts(getSender());
                } else {
                    return Utils.getColumnOptionTexts(getSender());
                }
            } else {
                // 动态
                return Utils.getFeedOptionTexts(feed.getSid(), getSender());
            }
        }
        return new String[0];
    }

    /**
     * 动态 更多菜单 分享
     */
    private void feedOptionShare() {
        if (feed == null) {
            return;
        }

        // Columns whose host implements BaseContract.View fetch share info from the server for the
        // column id (the 7 is passed as given); everything else opens the local share dialog for
        // the feed.
        if (feed.getColumn() != null && itemView.getContext() instanceof BaseContract.View) {
            // 专栏
            RestClient.commonApi().getShareInfo(BaseApplication.sid(), 7, feed.getColumn().getId())
                    .enqueue(new ShareCallback((BaseContract.View) (itemView.getContext()), statsPrefix + "_更多_分享"));
        } else {
            // 动态
            PuShareDialog.shareFeed(itemView.getContext(), feed, statsPrefix + "_更多_分享");
        }
    }

    /**
     * 动态 更多菜单 收藏/取消收藏
     */
    private void feedOptionCollection() {
        if (feed == null) {
            return;
        }
        Context context = itemView.getContext();
        // The collection state is decided from the local database, where -1 means the feed is not
        // stored, so the same menu entry both adds and removes.
        boolean isExistInDb = MyCollectionService.getMyCollectionDbIdByMsgId(feed.getSid(),
                CollectionType.FEED) != -1;

        if (isExistInDb) {
            MyCollectionService.deleteMsgId(feed.getSid(), CollectionType.FEED);
            Toast.makeText(context, "已取消", Toast.LENGTH_SHORT).show();
        } else {
            // To save, a fresh listitem_feed layout is inflated and bound by a separate holder
            // with the user box hidden. That view is written to a file and stored with the feed,
            // and the toast shows only when insert doesn't return -1.
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_feed, null, false);
            FeedListAdapter.FeedViewHolder viewHolder = new FeedListAdapter.FeedViewHolder(view);
            viewHolder.feed = feed;
            viewHolder.userInfoBox.setVisibility(View.GONE);
            viewHolder.bindData();
            long result = MyCollectionService
                    .insert(feed, getSender(), FileService.writeViewToFile(context, viewHolder.itemView));
            if (result != -1) {
                Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
            }
        }
        // Posted after either branch, so collection lists refresh on both add and remove.
        BusProvider.post(new CommonEvent.RefreshCollectionEvent());
    }

    /**
     * 动态 更多菜单 屏蔽
     */
    private void feedOptionShield() {
    }

    /**
     * 动态 更多菜单 举报
     */
    private void feedOptionReport() {
        // The login and feed checks run only after a reason is picked. Plain posts report by sid
        // and uid; columns report by column id and publisher, with the trailing 1 passed as given.
        PuItemSelectDialog.showReportDialog(itemView.getContext(), new PuItemSelectDialog.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int whichFunction, String reason) {
                if (!ViewUtils.notLoginIntercept(itemView.getContext())) {
                    return;
                }
                if (feed == null) {
                    return;
                }

                if (feed.getColumn() == null) {
                    // 动态
                    RestClient.momentApi().report(BaseApplication.sid(), BaseApplication.uid(), reason,
                            feed.getSid(), feed.getUid())
                            .enqueue(new ToastCallback(itemView.getContext(),
                                    itemView.getContext().getString(R.string.report_success)));
                } else {
                    // 专栏
                    RestClient.columnApi().columnReport(BaseApplication.sid(), BaseApplication.uid(), reason,
                            feed.getColumn().getId(), feed.getColumn().getPublisher(), 1)
                            .enqueue(new ToastCallback(itemView.getContext(),
                                    itemView.getContext().getString(R.string.report_success)));
                }
            }
        });
    }

    /**
     * 动态 更多菜单 加好友
     */
    private void addFriend() {
        if (feed == null) {
            return;
        }
        UserInfo userInfo = getSender();
        if (userInfo == null) {
            return;
        }
        // Sends a friend request to the sender; this stats event uses a fixed constant rather than
        // statsPrefix.
        CommonModel.changeFriendsState(itemView.getContext(), userInfo.getId(), ChangeFriendState.REQUEST,
                new ToastCallback(itemView.getContext(), itemView.getContext().getString(R.string.sent_request)));
        CommonStats.stats(itemView.getContext(), CommonStats.票友圈_cell_加好友);
    }

    /**
     * 动态 更多菜单 删除
     */
    private void feedOptionDelete() {
        if (feed == null) {
            return;
        }
        // Inside the column collection list, "delete" removes the collection entry rather than the
        // column itself.
        if (itemView.getContext() instanceof  ColumnCollectionActivity) {
            // 专栏收藏列表
            feedOptionDeleteCollection();
            return;
        }

        // The progress dialog shown here is dismissed in both callbacks below.
        UITools.showProgressDialog(itemView);// 显示对话框

        PuCallback callback = new PuCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> response) {
                UITools.dismissProgressDialog(itemView);

                // feed is read when the response arrives, not when the request was sent, so this
                // rechecks it after a possible rebind.
                if (feed == null) {
                    return;
                }
                UITools.showToast(itemView.getContext(), R.string.delete_success);
                // 通知外部删除数据
                BusProvider.post(new CommonEvent.DeleteFeedEvent(feed.getSid(),
                        feed.getColumn() != null ? String.valueOf(feed.getColumn().getId()) : ""));
            }

            @Override
            public void onFailure(String errorMessage) {
                UITools.showToast(itemView.getContext(), R.string.delete_failure);
                UITools.dismissProgressDialog(itemView);

            }
        };

        // Both endpoints share the same callback, so success and failure handling are identical
        // for posts and columns.
        if (feed.getColumn() == null) {
            // 删除动态
            RestClient.momentApi().deleteMoment(BaseApplication.sid(), feed.getSid()).enqueue(callback);
        } else {
            // 删除专栏
            RestClient.columnApi().deleteColumn(BaseApplication.sid(), feed.getColumn().getId()).enqueue(callback);
        }
    }

    /**
     * 删除专栏收藏
     */
    private void feedOptionDeleteCollection() {
        if (feed == null) {
            return;
        }
        if (feed.getColumn() == null) {
            return;
        }

        UITools.showProgressDialog(itemView);// 显示对话框
        // Only columns can be removed from the collection here; the success path rechecks feed and
        // column before posting the column-id event.
        RestClient.columnApi().deleteColumnCollection(BaseApplication.sid(), feed.getColumn().getId())
                .enqueue(new PuCallback<Result>() {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        UITools.dismissProgressDialog(itemView);

                        if (feed == null) {
                            return;
                        }
                        if (feed.getColumn() == null) {
                            return;
                        }
                        UITools.showToast(itemView.getContext(), R.string.delete_success);
                        // 通知外部删除数据
                        BusProvider.post(new CommonEvent.DeleteColumnCollectionEvent(feed.getColumn().getId()));
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        UITools.dismissProgressDialog(itemView);
                    }
                });
    }

    /**
     * 动态点击更多选项
     */
    public void showFeedOptionDialog(final Context context) {
        // The selected label text itself is dispatched, so labels from getOptionTexts must match
        // these case strings exactly. An unmatched label does nothing but is still logged to
        // stats, and the login check gates every action.
        PuItemSelectDialog.showDialog(context, getOptionTexts(), new PuItemSelectDialog.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int whichFunction, String functionName) {
                if (!ViewUtils.notLoginIntercept(itemView.getContext())) {
                    return;
                }
                switch (functionName) {
                    case "分享":
                        feedOptionShare();
                        break;
                    // Both labels go to the same toggle, which picks add or remove from the
                    // database, not from the label.
                    case "收藏":
                    case "取消收藏":
                        feedOptionCollection();
                        break;
                    case "举报":
                        feedOptionReport();
                        break;
                    case "加好友":
                        addFriend();
                        break;
                    case "删除":
                        feedOptionDelete();
                        break;
                    default:
                        break;
                }
                CommonStats.stats(context, statsPrefix + "_更多_" + functionName);
            }
        });
    }

    /**
     * 获取发送人UserInfo
     */
    private UserInfo getSender() {
        // Returns null for a null feed. On a user detail page a missing user is taken from the
        // page's current user and written back to the feed, so later calls find it directly.
        if (feed == null) {
            return null;
        }
        UserInfo userInfo = feed.getUserInfo();

        // 在用户详情页中, 使用该页面当前用户的UserInfo
        if (userInfo == null && itemView.getContext() instanceof UserDetailActivity) {
            userInfo = ((UserDetailActivity) itemView.getContext()).getCurrentUser();
            feed.setUserInfo(userInfo);
        }
        return userInfo;
    }

    /**
     * 显示本地图片
     */
    public void bindLocalImages(List<Uri> images, NineGridImageViewAdapter<Uri> adapter) {
        // Replaces the remote-URL adapter set in initBaseView for this holder, then shows the
        // given local Uris.
        feedImageGrid.setAdapter(adapter);
        feedImageGrid.setImagesData(images);
    }

    /**
     * 刷新参与互动的用户名称（最多三个）
     */
    private void refreshInteract() {
        // Hides the line when there are no interact users; otherwise shows at most the first three
        // names.
        if (feed == null) {
            return;
        }
        if (Utils.isEmpty(feed.getInteractUsers())) {
            feedInteract.setVisibility(View.GONE);
            return;
        }
        feedInteract.setVisibility(View.VISIBLE);
        List<InteractUser> userList = feed.getInteractUsers();
        String names = "";
        // Joins up to three names with "、" and then trims the trailing separator. For example,
        // users A, B, C, D with a count of 5 give "A、B、C等5位票友参与互动", and a count of 3 or less uses
        // the short "参与互动" ending.
        for (int i=0; i<userList.size(); i++) {
            if (i == 3) {
                break;
            }
            names += userList.get(i).getName() + "、";
        }
        names = Utils.trim(names, "、");

        if (feed.getInteractCount() > 3) {
            feedInteract.setText(names + "等" + feed.getInteractCount() + "位票友参与互动");
        } else {
            feedInteract.setText(names + "参与互动");
        }
    }

    /**
     * Expects feed to be non-null. The event's object id is matched against the column id first,
     * then the feed sid; on a match the count and users are copied in and the line is redrawn,
     * otherwise the event is ignored.
     */
    public void refreshUserInteractInfo(CommonEvent.UserInteractEvent interactEvent) {
        if (feed.getColumn() != null && Utils.equals(interactEvent.commentKeyboardParam.getObjectId(),
                feed.getColumn().getId())) {
            // 专栏
            feed.setInteractCount(interactEvent.interactCount);
            feed.setInteractUsers(interactEvent.interactUsers);
            refreshInteract();
        } else if (Utils.equals(interactEvent.commentKeyboardParam.getObjectId(), feed.getSid())) {
            // 动态
            feed.setInteractCount(interactEvent.interactCount);
            feed.setInteractUsers(interactEvent.interactUsers);
            refreshInteract();
        }
    }

    /**
     * 进入动态详情
     */
    private void toFeedDetailActivity(final boolean isShowKeyBoard, final boolean autoPlayVideo) {
        // Each caller passes through here, so the login and null checks repeat those in the
        // listeners; illegal items only show a toast.
        if (!ViewUtils.notLoginIntercept(itemView.getContext())) {
            return;
        }
        if (feed == null) {
            return;
        }
        if (feed.getIllegal() == 1) {
            UITools.showToast(itemView.getContext(), "该动态被多人举报，已删除");
            return;
        }

        // 2 when opened from a user or author detail page and 1 elsewhere; the value is passed
        // into FeedDetailPage.
        int uids = 1;
        if (itemView.getContext() instanceof UserDetailActivity
                 || itemView.getContext() instanceof AuthorDetailActivity) {
            uids = 2;
        }
        Column column = feed.getColumn();
        // Only columns that carry a liveVideo take this branch; other columns fall through to the
        // plain-post branch keyed by the feed sid.
        if (column != null && column.getLiveVideo() != null)  {
            // 专栏动态
            ColumnType columnType = ColumnType.find(column.getColumnType());
            // The prompt appears for short-video autoplay or any live column, when consent is not
            // yet given, a network is connected and it isn't Wi-Fi. Confirming sets the static
            // flag and repeats this call with the same arguments, which then passes the prompt.
            if ((columnType == ColumnType.SHORT_VIDEO && autoPlayVideo)
                    || columnType == ColumnType.LIVE) {

                if (!isAllowUseMobileData && NetworkUtils.isConnected(itemView.getContext()) && !NetworkUtils.isWifiConnected(itemView.getContext())) {
                    // 提醒流量费用 继续流量播放 | 继续wifi播放
                    PuAlertDialog.showMobileDataNoticeDialog(itemView.getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isAllowUseMobileData = true;
                            toFeedDetailActivity(isShowKeyBoard, autoPlayVideo);
                        }
                    });
                    return;
                }
            }

            // A column that is live now resumes streaming when its publisher is the current user,
            // and opens the viewer screen for anyone else; every other case opens the detail page
            // by column id and video URL.
            if (columnType == ColumnType.LIVE && column.getLiving()) {
                if (column.getPublisher() == BaseApplication.uid()) {
                    // 跳转继续直播界面
                    goonLiving(column.getId());
                } else {
                    // 进入观看直播界面
                    ActivityLauncher.toLivePullActivity(itemView.getContext(), new LiveParam(column, getSender(),
                            feed.isRewarded()), isAllowUseMobileData);
                }
            } else {
                ActivityLauncher.toFeedDetailActivity(itemView.getContext(), new FeedDetailPage(
                        ContactUtils.getContactName(getSender()), isShowKeyBoard, Utils.hint(feedComment),
                        column.getId(), column.getLiveVideo().getVideoURL(), uids));
            }
            // With autoplay the player screen is launched after the page opened above, so it is
            // started second.
            if (autoPlayVideo) {
                // 自动播放视频
                ActivityLauncher.toShortVideoPlayingActivity(itemView.getContext(),
                        column.getId(), column.getLiveVideo().getVideoURL(), column.getCoverImg(),
                        columnType == ColumnType.SHORT_VIDEO ? 1 : 2, isAllowUseMobileData);
            }
        } else {
            // 普通动态
            ActivityLauncher.toFeedDetailActivity(itemView.getContext(), new FeedDetailPage(
                    ContactUtils.getContactName(getSender()), isShowKeyBoard, Utils.hint(feedComment),
                    feed.getSid(), uids));
        }
    }

    /**
     * 跳转继续直播界面
     */
    private void goonLiving(String columnId) {
        // The push screen opens only after the live info for the column has been fetched, using
        // the returned data.
        RestClient.columnApi().getLiveInfo(BaseApplication.sid(), columnId)
                .enqueue(new PuCallback<CreateColumnResult>() {
                    @Override
                    public void onSuccess(Response<CreateColumnResult> response) {
                        ActivityLauncher.toLivePushActivity(itemView.getContext(), new LiveParam(response.body().data), isAllowUseMobileData);
                    }
                });
    }

    /**
     * Overrides the prefix the constructor picked from the host activity; later stats events use
     * the new value.
     */
    public void setStatsPrefix(String statsPrefix) {
        this.statsPrefix = statsPrefix;
    }
}
