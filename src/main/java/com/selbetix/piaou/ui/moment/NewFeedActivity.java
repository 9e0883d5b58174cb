/*
 * Lets the user write and publish a feed post: either plain text with picked images, or a
 * price-offer table with a remark. onCreate reads the post type from the intent, creates the
 * presenter, sets up the emoticon keyboard and the offer table, then asks the presenter to check
 * whether the user is barred from posting. The publish button picks a path by whether offerBox is
 * visible: offer rows are filtered, checked for a repeat, joined into one string and sent;
 * otherwise the text is checked and sent. The presenter answers through sendMomentSuccess or
 * sendMomentFail, which close the progress dialog opened before sending. View fields are filled in
 * by NewFeedActivity_ViewBinding.
 */
package com.selbetix.piaou.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.MomentType;
import com.selbetix.piaou.bean.OfferRow;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.moment.adapter.EditOfferTableAdapter2;
import com.selbetix.piaou.ui.moment.adapter.FeedListAdapter;
import com.selbetix.piaou.ui.moment.contract.NewFeedContract;
import com.selbetix.piaou.ui.moment.presenter.NewFeedPresenter;
import com.selbetix.piaou.utils.ShareHelper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.VideoSystemUIHelper;
import com.selbetix.piaou.utils.compressor.Compressor;
import com.selbetix.piaou.utils.keyboard.SimpleCommonUtils;
import com.selbetix.piaou.widget.FeedEmoticonsKeyBoard;
import com.selbetix.piaou.widget.ShareOfferView;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.ninegridimageview.NineGridImageViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewFeedActivity extends BaseActivity implements NewFeedContract.View {

    /**
     * Intent extra key holding a serializable MomentType, read once in onCreate.
     */
    public static final String EXT_MOMENT_TYPE = "EXT_MOMENT_TYPE";

    FeedEmoticonsKeyBoard feedKeyBoard;

    View offerBox;

    ImageView switchEditStatus;

    RecyclerView offerRecyclerView;

    EditText newOfferRemark;

    /**
     * Holds the editable offer rows and the current bill organization, bill size and city that
     * sendNewOfferMoment puts into the offer message.
     */
    EditOfferTableAdapter2 offerTableAdapter;

    /**
     * Chooses the input hint and whether offer mode starts on; its text is sent along with plain
     * posts.
     */
    MomentType feedType = MomentType.NONE;

    private NewFeedContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feed);
        // Replaces the NONE default with whatever the launching intent carried.
        feedType = (MomentType) getIntent().getSerializableExtra(EXT_MOMENT_TYPE);

        presenter = new NewFeedPresenter(this);
        VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_NORMAL);

        initView();

        initRecyclerView();

        // If the user is barred, the presenter calls showForbidden, whose dialog closes this page
        // when dismissed.
        presenter.checkForbidden();
    }

    private void initView() {
        initEmoticonsKeyBoardBar();
        toolbar.setTitle("发布圈子");
        toolbar.setRightButton(R.string.publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offer box's visibility is the only mode flag, so switching with
                // clickSwitchEditStatus changes which send path runs.
                if (offerBox.getVisibility() == View.VISIBLE)
                    sendNewOfferMoment();
                else sendMoment();
            }
        });
        // Offer controls start hidden; only the OFFER type shows the offer box and the switch
        // button and puts the keyboard into offer edit mode.
        offerBox.setVisibility(View.GONE);
        switchEditStatus.setVisibility(View.GONE);
        if (feedType == MomentType.MOMENT) {
            feedKeyBoard.getMessageEdit().setHint("发个圈子，让更多人看到");
        } else if (feedType == MomentType.OFFER) {
            feedKeyBoard.getMessageEdit().setHint("今天价格美丽不？");
            offerBox.setVisibility(View.VISIBLE);
            feedKeyBoard.changeEditType(true);
            switchEditStatus.setVisibility(View.VISIBLE);
        } else if (feedType == MomentType.INQUIRY) {
            feedKeyBoard.getMessageEdit().setHint("今天价格美丽不？");
        } else if (feedType == MomentType.ADS) {
            feedKeyBoard.getMessageEdit().setHint("广告发的少，朋友印象好。");
        }
    }

    @Override
    public boolean onBackKeyInterrupt() {
        String content = Utils.text(feedKeyBoard.getMessageEdit());
        // Because && binds tighter than ||, filled offer rows or a remark count only for the OFFER
        // type, while typed text or uploaded images count for any type. Returning true consumes
        // the back key and asks before leaving; false lets the normal back handling run.
        if (feedType == MomentType.OFFER && (Utils.isNotEmpty(buildOfferRows())
                || Utils.isNotEmpty(Utils.text(newOfferRemark))) ||
                Utils.isNotEmpty(content) || Utils.isNotEmpty(feedKeyBoard.getUploadedUriNames())) {
            PuAlertDialog.showExitEditDialog(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageBack();
                }
            });
            return true;
        } else return false;
    }

    private void initRecyclerView() {
        offerTableAdapter = new EditOfferTableAdapter2(this);
        offerRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        offerRecyclerView.setAdapter(offerTableAdapter);
        // Runs right after the adapter is attached, so the list's height matches its starting row
        // count.
        refreshOfferRowHeight();
    }

    /**
     * Toggles between offer mode and plain text mode, keeping the keyboard's edit type, the box
     * visibility and the button icon in step.
     */
    void clickSwitchEditStatus() {
        if (offerBox.getVisibility() == View.VISIBLE) {
            feedKeyBoard.changeEditType(false);
            offerBox.setVisibility(View.GONE);
            switchEditStatus.setImageResource(R.drawable.icon_offer_back);
        } else {
            feedKeyBoard.changeEditType(true);
            offerBox.setVisibility(View.VISIBLE);
            switchEditStatus.setImageResource(R.drawable.icon_offer_edit);
        }
    }

    /**
     * 键盘底部bar初始化
     */
    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(feedKeyBoard.getMessageEdit());
        feedKeyBoard.setAdapter(SimpleCommonUtils.getCommonAdapter(mActivity, feedKeyBoard.getMessageEdit()));
    }

    @Override
    public void onPause() {
        super.onPause();
        feedKeyBoard.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ExtraCode.REQUEST_SELECT_IMAGE && data != null) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (Utils.isEmpty(medias)) {
                toast("无法获取选择结果.");
                return;
            }
            ArrayList<Uri> uriList = new ArrayList<>();
            // Each picked media path becomes a file Uri, which is the form the keyboard takes the
            // selection back in.
            for (BaseMedia media : medias)
                uriList.add(Uri.fromFile(new File(media.getPath())));
            feedKeyBoard.selectImageBack(uriList);
        }
    }

    /**
     * Plain-post path: empty text is refused even when images were uploaded, and text that fails
     * VerifyUtils.checkContent is reported as over 680 characters.
     */
    public void sendMoment() {
        if (feedKeyBoard == null)
            return;
        String content = Utils.text(feedKeyBoard.getMessageEdit());
        if (TextUtils.isEmpty(content)) {
            toast("请输入要发送的内容");
            return;
        }
        if (!VerifyUtils.checkContent(content)) {
            toast("字数不能超过680个");
            return;
        }
        // The progress dialog stays open until the presenter calls sendMomentSuccess or
        // sendMomentFail.
        showProgressDialog();
        presenter.sendMoment(feedType.text, feedKeyBoard.getUploadedUriNames(), content);
        CommonStats.stats(mActivity, CommonStats.编辑动态_发送);
    }

    public void sendNewOfferMoment() {
        offerRecyclerView.requestFocus();
        List<OfferRow> formatRows = buildOfferRows();
        if (Utils.isEmpty(formatRows)) {
            toast(R.string.offer_cannot_null);
            return;
        }
        //防止重复报价.
        OfferRow latestRow = formatRows.get(formatRows.size() - 1);
        if (hasExisted(latestRow, formatRows)) {
            toast(latestRow.getAcceptingBank() + latestRow.getTimeType() + "报价重复");
            return;
        }
        // The message is "<organization>$<size>|" followed by each row's formatted string. The
        // substring below drops the last character of the result, and the empty check above means
        // at least one row has been added by then.
        String offerInfo = offerTableAdapter.getCurrBillOrganizationType() + "$"
                + offerTableAdapter.getCurrBillSizeType() + "|";
        for (OfferRow offerRow : formatRows)
            offerInfo += offerRow.getFormatString();
        offerInfo = offerInfo.substring(0, offerInfo.length() - 1);
        String stayCity = offerTableAdapter.getCurrStayCity();
        String remark = Utils.text(newOfferRemark);
        showProgressDialog();
        presenter.sendOfferMoment(offerInfo, stayCity, remark);
        CommonStats.stats(mActivity, CommonStats.编辑动态_发送);
    }

    /**
     * Rows whose interest is 0 count as unfilled and are dropped; this list feeds both sending and
     * the unsaved-changes check on back.
     */
    public List<OfferRow> buildOfferRows() {
        List<OfferRow> allRows = offerTableAdapter.getOfferRows();
        List<OfferRow> formatRows = new ArrayList<>();
        for (OfferRow offerRow : allRows)
            if (offerRow.getInterest() != 0)
                formatRows.add(offerRow);
        return formatRows;
    }

    /**
     * Sets the list's height to the row height times the row count, so all rows show at once; for
     * example, 3 rows of 48px give 144px. It must be called again whenever the row count changes.
     */
    public void refreshOfferRowHeight() {
        ViewGroup.LayoutParams layoutParams = offerRecyclerView.getLayoutParams();
        float height = getResources().getDimension(R.dimen.offer_row_height);
        layoutParams.height = (int) (height * offerTableAdapter.getItemCount());
        offerRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void sendMomentSuccess(Feed newFeed) {
        toast(R.string.release_success);
        BusProvider.post(new CommonEvent.SendMomentSuccessEvent(newFeed));
        if (Utils.isNotNull(newFeed) && feedKeyBoard.isNeedShareToWechat()) {
            if (newFeed.isNewOfferMoment()) {
                shareOfferMoment(newFeed);
            } else shareMoment(newFeed);
        }
        dismissProgressDialog();
        onPageBack();
    }

    @Override
    public void sendMomentFail(String msg) {
        dismissProgressDialog();
        toast(msg);
    }

    /**
     * The loop stops before the last index because the caller passes the list's last row as
     * newRow; two rows clash when both accepting bank and time type are equal.
     */
    public boolean hasExisted(OfferRow newRow, List<OfferRow> allRows) {
        for (int i = 0; i < allRows.size() - 1; i++) {
            OfferRow tempRow = allRows.get(i);
            if (Utils.equals(newRow.getAcceptingBank(), tempRow.getAcceptingBank())
                    && Utils.equals(newRow.getTimeType(), tempRow.getTimeType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds a detached feed list item to the new post and its local images, saves that view to a
     * cache image and shares the image to WeChat Moments.
     */
    private void shareMoment(Feed newFeed) {
        View shareView = LayoutInflater.from(mActivity).inflate(R.layout.listitem_feed, null, false);
        FeedListAdapter.FeedViewHolder holder = new FeedListAdapter.FeedViewHolder(shareView);
        holder.feed = newFeed;
        holder.bindData();
        holder.bindLocalImages(feedKeyBoard.getMomentImages(), new NineGridImageViewAdapter<Uri>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, Uri uri) {
                imageView.setImageURI(Compressor.toUri(uri));
            }
        });
        ShareHelper.shareWechatMoments(mActivity, FileService.writeViewToCache(mActivity, holder.itemView));
    }

    /**
     * Without a current user, nothing is shared and the method returns. Any error while inflating,
     * filling or saving the share view closes the page instead of sharing.
     */
    private void shareOfferMoment(Feed feed) {
        UserInfo currUser = UserInfoDbService.getCurrentUser();
        if (Utils.isNull(currUser))
            return;
        try {
            ShareOfferView shareOfferView = (ShareOfferView) View.inflate(this, R.layout.view_offer_share, null);
            shareOfferView.init(feed.getOfferCells(), feed.getRemark(), currUser);
            ShareHelper.shareWechatMoments(this, FileService.writeViewToCache(mActivity, shareOfferView));
        } catch (Throwable throwable) {
            onPageBack();
        }
    }

    @Override
    public void showForbidden(String reason, long secondDiff) {
        Dialog dialog = new Dialog(this, R.style.CommonDialog);
        View contentView = View.inflate(this, R.layout.dialog_forbidden_say_dialog, null);
        ((TextView) contentView.findViewById(R.id.text)).setText(reason);

        // Dividing by 60, 60 and 1000 gives whole hours when secondDiff holds milliseconds; for
        // example, 180,000,000 gives 50 hours, shown as 2天2小时. Integer division drops any
        // part-hour.
        int hourCount = (int) (secondDiff / 60 / 60 / 1000);
        String time = "剩余时间：" + hourCount / 24 + "天" + hourCount % 24 + "小时";
        ((TextView) contentView.findViewById(R.id.time)).setText(time);

        // The dialog is cancelable, and cancelling also dismisses it, so leaving it in any way
        // also closes the composer.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onPageBack();
            }
        });
        dialog.setCancelable(true);
        // -1 for both sizes is MATCH_PARENT, so the content fills the dialog.
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
        dialog.show();
    }
}
