/*
 * Shows a post-call rating dialog where the user can pick a thumbs-up or thumbs-down and can also
 * type an impression tag. Each rating icon stores its state as a view tag, "on" or "off". Both
 * refreshCommitButtonState, which enables the commit button, and the confirm handler read these
 * tags. On confirm, a chosen rating is sent without waiting for a reply. A non-empty tag must then
 * pass a Chinese-only check before it is posted, with a progress dialog shown on the hosting
 * BaseActivity. bindData must run before confirm so that uid names the rated user. showDialog does
 * this from Constant.currCallUserInfo and then clears that field.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.ImpressTagListResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import retrofit2.Response;

/**
 * The private theme constructor, reached from the one-argument constructor, inflates and wires
 * every view. The protected constructor only calls Dialog, so all view fields stay null on that
 * path.
 */
public class PuCallEvaluationDialog extends Dialog {


    private ImageView likeImageView = null;
    private ImageView unlikeImageView = null;
    private TextView nameText = null;
    private TextView phoneText = null;
    private EditText impressEdit;
    TextView confirm = null;

    /**
     * Id of the rated user, set by bindData and sent with both the rating and the tag request. It
     * stays 0 if bindData is never called.
     */
    private int uid;

    private PuCallEvaluationDialog(Context context, int theme) {
        super(context, theme);
        View content = View.inflate(context, R.layout.dialog_call_evaluation, null);
        confirm = content.findViewById(R.id.commit_button);
        likeImageView = content.findViewById(R.id.like);
        unlikeImageView = content.findViewById(R.id.unlike);
        impressEdit = content.findViewById(R.id.impress_edit);
        impressEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                refreshCommitButtonState();
            }
        });
        nameText = content.findViewById(R.id.name);
        phoneText = content.findViewById(R.id.phone);
        // Both icons start "off", so no rating counts until one is tapped. The tags are compared
        // as strings, so the exact "on" spelling matters.
        likeImageView.setTag("off");
        likeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking like forces unlike off and swaps both icons, so at most one rating is
                // "on" at a time. The unlike handler mirrors this.
                likeImageView.setTag("on");
                likeImageView.setImageResource(R.drawable.icon_call_evaluation_like_on);
                unlikeImageView.setTag("off");
                unlikeImageView.setImageResource(R.drawable.icon_call_evaluation_unlike);
                refreshCommitButtonState();
            }
        });
        unlikeImageView.setTag("off");
        unlikeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlikeImageView.setTag("on");
                unlikeImageView.setImageResource(R.drawable.icon_call_evaluation_unlike_on);
                likeImageView.setTag("off");
                likeImageView.setImageResource(R.drawable.icon_call_evaluation_like);
                refreshCommitButtonState();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records whether a rating request was sent. This decides below whether an empty
                // tag closes the dialog or shows an error toast.
                boolean hasOpinion  = false;
                if (Utils.equals(likeImageView.getTag(),"on")) {
                    CommonStats.stats(getContext(), CommonStats.通话评价_赞);
                    // Enqueued with NullCallback, so the result is ignored and the dialog neither
                    // waits for it nor reports failure.
                    RestClient.userInfoApi().impressOperation(BaseApplication.sid(), uid, "up", true).enqueue(new NullCallback());
                    hasOpinion = true;
                } else if(Utils.equals(unlikeImageView.getTag(),"on")){
                    CommonStats.stats(getContext(), CommonStats.通话评价_踩);
                    RestClient.userInfoApi().impressOperation(BaseApplication.sid(), uid, "down", true).enqueue(new NullCallback());
                    hasOpinion = true;
                }
                String tag = Utils.text(impressEdit);
                // Empty tag: if a rating was picked, the dialog just closes; with neither rating
                // nor text, a toast asks for input and the dialog stays open.
                if(Utils.isEmpty(tag)){
                    if (hasOpinion) {
                        dismiss();
                    }else{
                        UITools.showToast(getContext(), "输入不能为空");
                    }
                }else if(VerifyUtils.checkChinese(tag)){
                    CommonStats.stats(getContext(), CommonStats.通话评价_确认);
                    // The host is found from the confirm view. If it is not a BaseActivity the tag
                    // request still runs, just without a progress dialog.
                    BaseActivity activity = Utils.getBaseActivityFromView(confirm);
                    if (activity != null) {
                        activity.showProgressDialog();
                    }
                    RestClient.userInfoApi().addImpressTag(BaseApplication.sid(), uid, tag).enqueue(new PuCallback<ImpressTagListResult>() {
                        @Override
                        public void onSuccess(Response<ImpressTagListResult> response) {
                            // The activity is looked up again inside the callback, and the
                            // progress dialog is dismissed on both success and failure.
                            BaseActivity activity = Utils.getBaseActivityFromView(confirm);
                            if (activity != null) {
                                activity.dismissProgressDialog();
                            }
                            UITools.showToast(getContext(),"评价成功");
                            dismiss();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            BaseActivity activity = Utils.getBaseActivityFromView(confirm);
                            if (activity != null) {
                                activity.dismissProgressDialog();
                            }
                            UITools.showToast(getContext(),errMsg);
                            // Failure shows the error message and still closes the dialog, so the
                            // typed tag is discarded.
                            dismiss();
                        }
                    });
                }else{
                    UITools.showToast(getContext(), "只能输入中文");
                }
            }
        });

        setCancelable(true);
        setContentView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected PuCallEvaluationDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuCallEvaluationDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * Enables commit when either rating tag is "on" or the input is non-empty; for example,
     * clearing the text with no rating picked disables it. It runs from the text watcher and both
     * rating handlers, so the state follows every change.
     */
    private void refreshCommitButtonState(){
        if (Utils.equals("on",unlikeImageView.getTag()) || Utils.equals("on",likeImageView.getTag()) || Utils.isNotEmpty(Utils.text(impressEdit))) {
            confirm.setEnabled(true);
        }else {
            confirm.setEnabled(false);
        }
    }

    /**
     * Stores the uid and shows name and phone. It returns this so show() can be chained, as
     * showDialog does.
     */
    public PuCallEvaluationDialog bindData(int uid, String name, String phone){
        this.uid = uid;
        nameText.setText(name);
        phoneText.setText(phone);
        return this;
    }

    /**
     * Does nothing when there is no current call user or the context is null. After a successful
     * show the static field is cleared, so later calls do nothing until it is set again. If
     * building or showing throws, the exception is printed and the field stays set.
     */
    public static void showDialog(Context context){
        if (Constant.currCallUserInfo != null) {
            if (context != null) {
                try{
                    new PuCallEvaluationDialog(context).bindData(Constant.currCallUserInfo.getId(),Constant.currCallUserInfo.getRealname(),Constant.currCallUserInfo.getPhone()).show();
                    Constant.currCallUserInfo = null;
                    CommonStats.stats(context, CommonStats.通话评价);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
