/*
 * Offers sharing of one transaction to WeChat friends or WeChat Moments. Each button records its
 * stats event and calls share. share asks CommonModel for share info of type 4 for the transaction
 * id; when the result arrives, it passes the returned map and the chosen platform name to
 * ShareHelper as a web page share. The public constructor delegates to the private theme
 * constructor, which builds the layout, and then stores the fields.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbetix.piaou.R;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.ShareHelper;

import java.util.HashMap;

public class PuShareTransactionDialog extends Dialog {
    private String ownerName;
    private String value;
    private String transactionId;

    private PuShareTransactionDialog(Context context, int theme) {
        super(context, theme);
        View layout = View.inflate(context, R.layout.dialog_share_transaction, null);

        layout.findViewById(R.id.share_to_wechat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is recorded at tap time, before any share info is requested.
                        CommonStats.stats(getContext(),CommonStats.甩单详情分享_微信好友);
                        // The dialog is dismissed right after share returns. The callback still
                        // reaches a context through getContext(), and dismissing an already
                        // dismissed dialog again does nothing.
                        share(Wechat.NAME);
                        dismiss();
                    }
                });

        layout.findViewById(R.id.share_to_wechat_moments).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonStats.stats(getContext(),CommonStats.甩单详情分享_微信朋友圈);
                        share(WechatMoments.NAME);
                        dismiss();
                    }
                });

        setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCancelable(true);
    }

    protected PuShareTransactionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuShareTransactionDialog(Context context,String ownerName,String value,String transactionId) {
        this(context, R.style.CommonDialog);
        this.ownerName = ownerName;
        this.value = value;
        this.transactionId = transactionId;
    }

    public void share(final String platformName){
        // The number 4 is passed as the share info kind, together with transactionId.
        CommonModel.getShareInfo(4, transactionId, new CommonModel.GetShareInfoResult() {
            @Override
            public void onResult(HashMap<String, Object> map) {
                dismiss();
                ShareHelper.showShareWebpage(getContext(),map,platformName);
            }
        });
    }

    /**
     * Convenience entry that builds the dialog and shows it in one call.
     */
    public static void showDialog(Context context,String ownerName,String value,String transactionId){
        new PuShareTransactionDialog(context,ownerName,value,transactionId).show();
    }

}
