/*
 * Fills a feed-card layout from one Feed and its image URIs: the avatar, name and badge of the
 * feed's user, the text, the time, and a three-column image grid. The constructors do nothing.
 * init must be called once child views with the expected ids are in place, because it looks them
 * up, connects the grid adapter and then sizes the grid to one or two rows.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.ui.moment.adapter.ShareFeedImagesAdapter;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.decoration.FeedImageDecoration;

import java.util.List;

public class ShareFeedView extends LinearLayout {

    ImageView feedAvatar;

    TextView feedMemo, feedText, feedItemLinkText, feedTime;

    ShareFeedImagesAdapter feedImageAdapter;
    AttestIconView attestIcon;

    CheckBox feedLike, feedSee;

    /**
     * Height of one image row in pixels, read in init; it stays zero until init runs.
     */
    int feedImageSize = 0;

    RecyclerView feedImageRecyclerView;

    public ShareFeedView(Context context) {
        super(context);
    }

    public ShareFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Feed feed, List<Uri> imageUris) {
        // init image grid view params
        feedImageSize = (int) getResources().getDimension(R.dimen.feed_item_image_size);

        feedAvatar = (ImageView) findViewById(R.id.feed_user_avatar);
        feedMemo = (TextView) findViewById(R.id.feed_user_name);
        attestIcon = (AttestIconView) findViewById(R.id.attest_icon);
        feedText = (TextView) findViewById(R.id.feed_item_text);
        feedItemLinkText = (TextView) findViewById(R.id.feed_item_link_text);
        feedLike = (CheckBox) findViewById(R.id.friends_circle_item_like);
        feedSee = (CheckBox) findViewById(R.id.friends_circle_item_see);
        feedTime = (TextView) findViewById(R.id.friends_circle_item_time);

        // imageUris must not be null, because its size is read below to set the grid height.
        feedImageAdapter = new ShareFeedImagesAdapter(getContext(), imageUris);

        feedImageRecyclerView = (RecyclerView) findViewById(R.id.feed_images_recycler_view);
        feedImageRecyclerView.addItemDecoration(new FeedImageDecoration());
        feedImageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        feedImageRecyclerView.setAdapter(feedImageAdapter);
        feedImageAdapter.notifyDataSetChanged();
        refreshImageRecyclerViewHeight(feedImageRecyclerView, imageUris.size());

        showUserInfoView(feed);

        // Only one of the two text views is made visible; the other keeps the visibility it had in
        // the layout.
        if (VerifyUtils.isContainsLink(feed.getText())) { //链接地址
            feedItemLinkText.setText(feed.getText());
            feedItemLinkText.setVisibility(VISIBLE);
        } else {
            feedText.setText(feed.getText());
            feedText.setVisibility(VISIBLE);
        }
        // The like and view counts are written as 0 rather than taken from the feed.
        feedLike.setText("0");
        feedSee.setText("0");
        feedTime.setText(feed.getTimeFormat());
    }

    private void showUserInfoView(Feed feed) {
        UserInfo userInfo = feed.getUserInfo();
        // Without user info, the avatar, name and badge keep whatever the layout gave them.
        if (userInfo == null) {
            return;
        }
        ImageDisplayWrapper.displayCircleAvatar(feedAvatar, userInfo.getProfile());
        feedMemo.setText(ContactUtils.getContactName(userInfo));
        attestIcon.bindData(userInfo);
    }

    public void refreshImageRecyclerViewHeight(final RecyclerView imageRecyclerView, int photoNum) {
        ViewGroup.LayoutParams params = imageRecyclerView.getLayoutParams();
        // With three columns, up to three photos fit in one row and anything more gets two rows.
        // So 5 photos give feedImageSize * 2, 0 photos still reserve one row, and 7 or more still
        // get only two rows.
        if (photoNum <= 3) {
            params.height = feedImageSize;
        } else {
            params.height = feedImageSize * 2;
        }
        // Setting the params back requests a new layout, so the height change takes effect.
        imageRecyclerView.setLayoutParams(params);
    }
}
