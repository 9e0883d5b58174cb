/*
 * Turns one moment response into a Feed bean. buildFeed copies the scalar fields and splits the
 * comma-separated image string into a list. It also picks a random comment hint, inverts the two
 * auth flags into liked and rewarded state, and lets Utils.parseNewOffer read the price and
 * stay-point strings. It then attaches interacting users, the column and, on request, the sender's
 * user info. Any exception during the build yields null, which MomentListResult skips.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.InteractUser;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MomentResult extends Result {

    public String     sid;
    public int        uid;
    public String     text;
    public String     images;
    public long       time;
    public int        illegal;
    public int        views;
    public int        thumbs;

    public String billtype;
    public String infolist;
    public String priceFormat;
    public String staypoint;

    public String type;

    public String remark;
    public boolean voteAuth;
    public boolean rewardAuth;


    public FriendResult sender;

    public InteractUserResult attach;

    public ColumnResult column;

    public Feed buildFeed(boolean isBuildUserInfo) {
        try {
            Feed feed = new Feed();

            feed.setSid(this.sid);
            feed.setUid(this.uid);
            feed.setText(this.text);
            feed.setImages(this.images);

            // A null images string leaves the list unset. Otherwise "a,b" becomes [a, b], and an
            // empty string gives a one-element list holding "" because split keeps that single
            // empty token.
            if (this.images != null) {
                List<String> imagesList = new ArrayList<>();
                Collections.addAll(imagesList, images.split(","));
                feed.setImagesList(imagesList);
            }

            feed.setTime(this.time);
            feed.setViews(this.views);
            feed.setLikeCount(this.thumbs);

            feed.setType(this.type);
            feed.setIllegal(this.illegal);

            feed.setCommentHint(getCommentHint());

            // voteAuth true means a vote is still allowed, so the feed counts as liked only when
            // it is false.
            feed.setLiked(!voteAuth);
            // 是否已打赏。true表示可以打赏，即未打赏
            feed.setRewarded(!rewardAuth);

            Utils.parseNewOffer(feed, priceFormat, staypoint);

            feed.setRemark(remark);
            parseInteractUsers(feed, attach);

            // 专栏
            if (column != null) {
                feed.setColumn(column.buildColumn());
            }

            // User info is attached only when the caller asks for it and both the sender and its
            // nested userInfo are present.
            if (isBuildUserInfo && sender != null && sender.userInfo != null) {
                UserInfo userInfo = sender.buildUserInfo();
                feed.setUserInfo(userInfo);
            }

            // initFormatValue calls feed.getTimeFormat and discards the result, so it has to run
            // after setTime for the getter to see this moment's time.
            initFormatValue(feed);
            return feed;
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
    }

    /**
     * Static, so it needs only a feed and an attach block. If either is null it returns without
     * touching the feed, leaving count and users unset. Otherwise the count is copied, and each
     * user maps to an InteractUser by uid and realName. A null users list still gives an empty
     * list, not null.
     */
    public static void parseInteractUsers(Feed feed, InteractUserResult attach) {
        if (attach == null) {
            return;
        }
        if (feed == null) {
            return;
        }

        feed.setInteractCount(attach.count);
        List<InteractUser> users = new ArrayList<>();
        if (attach.users != null) {
            for (InteractUserResult.User user : attach.users) {
                users.add(new InteractUser(user.uid, user.realName));
            }
        }
        feed.setInteractUsers(users);
    }

    private void initFormatValue(Feed feed) {
        feed.getTimeFormat();
    }

    /**
     * nextInt(15) yields 0 to 14, matching cases 0 to 14; for example n = 8 returns the case 8
     * hint. Adding a hint needs the bound raised too, or the new case is never picked. A new
     * Random is created on each call.
     */
    public static String getCommentHint() {
        int n = new Random().nextInt(15);
        String commentHint;
        switch (n) {
            case 0:
                commentHint = "知音难觅，何不畅所欲言";
                break;
            case 1:
                commentHint = "点赞难留人，评论才走心";
                break;
            case 2:
                commentHint = "我简单说两句 ~";
                break;
            case 3:
                commentHint = "今天留评论，明天做朋友";
                break;
            case 4:
                commentHint = "多评论更多大佬才会注意你";
                break;
            case 5:
                commentHint = "圈子因评论而更精彩";
                break;
            case 6:
                commentHint = "说点什么，拉近距离";
                break;
            case 7:
                commentHint = "TA因评论而认识你";
                break;
            case 8:
                commentHint = "来聊聊票据的那些事儿";
                break;
            case 9:
                commentHint = "我一直在等待你的声音";
                break;
            case 10:
                commentHint = "有你评论的圈子才是好圈子";
                break;
            case 11:
                commentHint = "世间套路太多，评论才显真诚";
                break;
            case 12:
                commentHint = "票据有价，良言无价";
                break;
            case 13:
                commentHint = "整个圈子都在等待倾听你的想法";
                break;
            case 14:
                commentHint = "点赞诚可贵，评论价更高";
                break;
            default:
                commentHint = "点赞不是爱，有话说出来";
                break;

        }
        return commentHint;
    }
}
