/*
 * Lets the user share an image, or prepared share parameters, to WeChat friends, WeChat Moments,
 * QQ or an in-app news share. A stats event is recorded for the WeChat targets when a prefix is
 * given. The theme constructor builds the layout and every click handler. The other public
 * constructors delegate to it and then store shareParams and statsPrefix, which the handlers read
 * only when clicked. The static helpers prepare the content: showDialog wraps an image path in
 * image-type ShareParams, while shareInvitationCard and shareFeed first render a view to a cached
 * image file and pass its path on.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.moment.adapter.FeedListAdapter;
import com.selbetix.piaou.utils.ShareHelper;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Response;

public class PuShareDialog extends Dialog {
    private Context context;
    private String statsPrefix;
    private ShareParams shareParams;

    public PuShareDialog(Context context) {
        this(context, R.style.CommonDialog);
        this.context = context;
    }

    public static void showShareDialog(Context context, ShareParams shareParams, String statsPrefix) {
        new PuShareDialog(context, shareParams, statsPrefix).show();
    }

    /**
     * 分享
     *
     * @param context 上下文
     * @param image 图片路径
     */
    public static void showDialog(Context context, String image,String statsPrefix) {
        // No dialog appears for an empty path, so a failed render to the cache simply shows
        // nothing.
        if (Utils.isEmpty(image))
            return;
        ShareParams sp = new ShareParams();
        sp.setImagePath(image);
        sp.setShareType(Platform.SHARE_IMAGE);
        new PuShareDialog(context, sp,statsPrefix).show();
    }

    public PuShareDialog(Context context, ShareParams shareParams, String statsPrefix) {
        this(context, R.style.CommonDialog);
        // These fields are assigned after the delegated constructor has built the listeners. This
        // works because each handler reads them when clicked, not when it is created.
        this.shareParams = shareParams;
        this.statsPrefix = statsPrefix;
        this.context = context;
    }

    protected PuShareDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public PuShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        View layout = View.inflate(context, R.layout.dialog_share, null);

        layout.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        layout.findViewById(R.id.share_to_wechat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.share(getContext(), shareParams, Wechat.NAME);
                        // Stats are sent only with a non-empty prefix. For example, the prefix
                        // "邀请函_分享" records the event "邀请函_分享_微信好友".
                        if(Utils.isNotEmpty(PuShareDialog.this.statsPrefix)) {
                            CommonStats.stats(getContext(), statsPrefix + "_微信好友");
                        }
                        dismiss();
                    }
                });

        layout.findViewById(R.id.share_to_wechat_moments).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.share(getContext(), shareParams, WechatMoments.NAME);
                        if(Utils.isNotEmpty(PuShareDialog.this.statsPrefix)) {
                            CommonStats.stats(getContext(), statsPrefix + "_朋友圈");
                        }
                        dismiss();
                    }
                });

        layout.findViewById(R.id.share_to_qq).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike the two WeChat buttons, this one records no stats event.
                        ShareHelper.share(getContext(), shareParams, QQ.NAME);
                        dismiss();
                    }
                });

        // The in-app share button shows only when BaseApplication.nid() is non-zero; its handler
        // sends that id together with the sid.
        if(BaseApplication.nid() == 0){
            layout.findViewById(R.id.share_to_piaoyou).setVisibility(View.GONE);
        }else {
            layout.findViewById(R.id.share_to_piaoyou).setVisibility(View.VISIBLE);
        }

        layout.findViewById(R.id.share_to_piaoyou).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The request is queued and the dialog is dismissed at once, so the result
                        // toast appears after the dialog is gone.
                        RestClient.newsShareApi().newsShare(BaseApplication.sid(),BaseApplication.nid()).enqueue(new PuCallback<Result>() {
                            @Override
                            public void onSuccess(Response<Result> response) {
                                Result result = response.body();
                                if(result != null) {
                                    if(result.result){
                                        UITools.showToast(getContext(),"分享成功");
                                        BusProvider.post(new CommonEvent.ShareNewsSuccessEvent());
                                    }else{
                                        UITools.showToast(getContext(),"分享失败");
                                    }
                                }else {
                                    UITools.showToast(getContext(),"分享失败");
                                }
                                // The stored nid is reset to 0 after every response: success, a
                                // false result, an empty body, and also in onFailure.
                                UserPreferences.getInstance().saveNid(0);
                            }
                            @Override
                            public void onFailure(String msg) {
                                UITools.showToast(getContext(),"分享失败");
                                UserPreferences.getInstance().saveNid(0);
                            }
                        });
                        dismiss();
                    }
                });

        setCancelable(true);
        setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //分享邀请函
    public static void shareInvitationCard(Activity activity,View view){
        // Renders the given view to a cache file and shares that image under a fixed stats prefix.
        showDialog(activity,FileService.writeViewToCache(activity,view),"邀请函_分享");
    }

    //分享资讯动态
    public static void shareFeed(final Context context,final Feed feed,final String statsPrefix){
        // The view is inflated without a parent and never attached; it exists only to be drawn
        // into the cached image.
        final View v = LayoutInflater.from(context).inflate(R.layout.listitem_feed,null,false);
        final FeedListAdapter.FeedViewHolder feedViewHolder = new FeedListAdapter.FeedViewHolder(v);
        feedViewHolder.feed = feed;
        feedViewHolder.bindData();
        // The cast means context must be an Activity. The bound item view is rendered 1000 ms
        // later rather than right after bindData.
        Utils.postDelayed((Activity)context, 1000L, new Runnable() {
            @Override
            public void run() {
                PuShareDialog.showDialog(context,FileService.writeViewToCache(context,feedViewHolder.itemView),statsPrefix);
            }
        });
    }
}
