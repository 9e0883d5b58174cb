/*
 * A single-line input dialog with title, notice, optional description and confirm and cancel
 * buttons. Cancel always just dismisses. Confirm passes the trimmed input and the dialog to an
 * OnConfirmListener, which decides whether to dismiss. Setters chain by returning this. showDialog
 * uses the dialog to edit a friend's memo and routes the result to either UserDetailActivity or
 * ChatSettingActivity, depending on the context type.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.ui.chat.ChatSettingActivity;
import com.selbetix.piaou.ui.moment.UserDetailActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class PuCommonModifyDialog extends Dialog {

    TextView confirm = null;
    TextView cancel = null;

    private TextView titleText;
    private TextView noticeText;
    private EditText inputEdit;
    private TextView descText;

    public PuCommonModifyDialog(Context context, int theme) {
        super(context, theme);
        View content = View.inflate(context, R.layout.dialog_common_modify, null);
        titleText = content.findViewById(R.id.title);
        noticeText = content.findViewById(R.id.notice);
        inputEdit = content.findViewById(R.id.edit);
        descText = content.findViewById(R.id.desc);
        confirm = content.findViewById(R.id.confirm);
        cancel = content.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCancelable(true);
        setContentView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected PuCommonModifyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuCommonModifyDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public PuCommonModifyDialog setTitle(String title) {
        this.titleText.setText(title);
        this.titleText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Returns the title view itself, so callers can style it beyond what setTitle does.
     */
    public TextView getTitle() {
        return this.titleText;
    }

    public EditText getInputEdit() {
        return this.inputEdit;
    }


    public PuCommonModifyDialog setNotice(String notice) {
        this.noticeText.setText(notice);
        this.noticeText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Receives the dialog so the listener can dismiss it or keep it open, for example after
     * rejecting the input.
     */
    public interface OnConfirmListener {
        void onClickConfirm(PuCommonModifyDialog dialog, String inputText);
    }

    public PuCommonModifyDialog setInputHint(String hint) {
        this.inputEdit.setHint(hint);
        return this;
    }

    /**
     * Null or empty text is ignored and keeps whatever is in the field; otherwise the cursor moves
     * to the end of the new text.
     */
    public PuCommonModifyDialog setInputText(String InputText) {
        if (Utils.isEmpty(InputText))return this;
        this.inputEdit.setText(InputText);
        ViewUtils.setEditTextSelectionToEnd(inputEdit);
        return this;
    }

    /**
     * Null or empty text leaves the description hidden.
     */
    public PuCommonModifyDialog setDescText(String descText) {
        if (Utils.isEmpty(descText))return this;
        this.descText.setVisibility(View.VISIBLE);
        this.descText.setText(descText);
        ViewUtils.setEditTextSelectionToEnd(inputEdit);
        return this;
    }

    /**
     * Confirm does not dismiss by itself; the listener must call dismiss. Input is trimmed, so "
     * abc " arrives as "abc". A null listener leaves a visible button that does nothing.
     */
    public PuCommonModifyDialog setConfirmListener(final OnConfirmListener listener){
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickConfirm(PuCommonModifyDialog.this, inputEdit.getText().toString().trim());
                }
            }
        });
        return this;
    }

    /**
     * Sets the label, then delegates to the single-argument overload.
     */
    public PuCommonModifyDialog setConfirmListener(String str, OnConfirmListener listener){
        confirm.setText(str);
        return setConfirmListener(listener);
    }

    /**
     * 修改好友备注
     */
    public static void showDialog(final Context context, final UserInfo userInfo) {
        // userInfo must be non-null. Its realname is shown as the notice and its current memo
        // pre-fills the input.
        new PuCommonModifyDialog(context).setTitle("修改备注").setNotice(userInfo.getRealname()).setInputHint("备注名称").setInputText(userInfo.getMemo()).setConfirmListener(new OnConfirmListener() {
            @Override
            public void onClickConfirm(PuCommonModifyDialog dialog, String inputText) {
                dialog.dismiss();
                // Caps the memo at 10 characters: a 12-character input "abcdefghijkl" becomes
                // "abcdefghij". Empty input passes through unchanged.
                if (Utils.isNotEmpty(inputText) && inputText.length() > 10){
                    inputText = inputText.substring(0, 10);
                }
                // For any other context the dialog closes and no save is attempted.
                if (context instanceof UserDetailActivity){
                    UserDetailActivity activity = ((UserDetailActivity)context);
                    activity.showProgressDialog();
                    activity.presenter.modifyMemo(inputText);
                } else if (context instanceof ChatSettingActivity){
                    ChatSettingActivity activity = ((ChatSettingActivity)context);
                    activity.showProgressDialog();
                    // This presenter also receives the user id, while UserDetailActivity's
                    // modifyMemo takes only the text.
                    activity.presenter.modifyMemo(inputText, userInfo.getId());
                }
            }
        }).show();
    }
}
