/*
 * Shows a user's card image, which includes a code, for a given user id and shares it to WeChat
 * friends, WeChat Moments or QQ. The private constructor loads the UserInfo from the local
 * database, fills the on-screen UserInfoZcodeView and wires the buttons. Each button records a
 * stats event named from dotPrefix, then uses getSharePath to render a fresh copy of the view to a
 * cache file, and hands that file path to ShareHelper.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.utils.ShareHelper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.UserInfoZcodeView;

public class PuShowZcodeDialog extends Dialog {
    private String dotPrefix;

    public PuShowZcodeDialog(Context context, int shareUserID, String dotPrefix) {
        this(context, R.style.CommonDialog, shareUserID);
        // Set after the delegated constructor wires the buttons. The handlers read it only when
        // clicked, so it is in place by then.
        this.dotPrefix = dotPrefix;
    }

    protected PuShowZcodeDialog(Context context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private PuShowZcodeDialog(final Context context, int theme, final int shareUserId) {
        super(context, theme);
        View layout = View.inflate(context, R.layout.dialog_show_zcode, null);
        UserInfoZcodeView uiv = (UserInfoZcodeView)layout.findViewById(R.id.user_info_zcode);
        // The record is loaded here for display and again in getSharePath on each tap, so a share
        // uses the record as stored at that moment.
        UserInfo userInfo =  UserInfoDbService.getUserInfo(shareUserId);
        uiv.setData(userInfo);

        layout.findViewById(R.id.share_to_wechat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With dotPrefix "我的" the event name is "我的_分享名片_微信好友"; a null prefix
                        // gives "null_分享名片_微信好友".
                        CommonStats.stats(getContext(), dotPrefix + "_分享名片_微信好友");
                        ShareHelper.shareWechat(getContext(),getSharePath(context,shareUserId));
                        dismiss();
                    }
                });

        layout.findViewById(R.id.share_to_wechat_moments).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonStats.stats(getContext(), dotPrefix + "_分享名片_微信朋友圈");
                        ShareHelper.shareWechatMoments(getContext(),getSharePath(context, shareUserId));
                        dismiss();
                    }
                });

        layout.findViewById(R.id.share_to_qq).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonStats.stats(getContext(), dotPrefix + "_分享名片_QQ");
                        ShareHelper.shareQQ(getContext(),getSharePath(context, shareUserId));
                        dismiss();
                    }
                });

        setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCancelable(true);
    }

    /**
     * Builds a new, unattached view instead of reusing the one on screen. It fills that view with
     * the user's data, writes it to the cache, and returns the path that FileService gives back.
     */
    private static String getSharePath(Context context, int shareUserId){
        UserInfo userInfo =  UserInfoDbService.getUserInfo(shareUserId);
        // A missing user gives an empty path, which is passed on to ShareHelper unchanged.
        if (Utils.isNull(userInfo)){
            return "";
        }
        UserInfoZcodeView uiv = new UserInfoZcodeView(context);
        uiv.setData(userInfo);

        return FileService.writeViewToCache(context, uiv);
    }

    public static void showDialog(Context context,int shareUserId, String dotPrefix){
        new PuShowZcodeDialog(context,shareUserId,dotPrefix).show();
    }
}
