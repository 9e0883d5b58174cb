/*
 * Shown after login so the user can check their avatar and real name, both loaded from the stored
 * current user. Tapping the avatar launches an avatar picker, and the host then passes the picked
 * URL back through setAvatar. The name field switches between locked and editable. Finishing an
 * edit validates the name and sends it through UserInfoModel.modifyUserInfo while the activity's
 * progress dialog is shown. Closing opens the recommend-user screen, and taps that pass their
 * checks record CommonStats events.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import java.util.HashMap;
import java.util.Map;

public class PuPerfectInfoDialog extends Dialog {
    /**
     * This is the request code passed when the avatar box launches the avatar picker.
     */
    public static int REQUEST_SELECT_PERFECT_INFO_AVATAR = 1001;
    BaseActivity mActivity;
    private RelativeLayout avatarBox;
    private ImageView avatarImage;
    private EditText userNameEdit;
    private TextView titleText;
    private TextView editDone;//点击修改name，或者完成修改name

    public PuPerfectInfoDialog(BaseActivity activity) {
        this(activity, R.style.CommonDialog);
    }

    protected PuPerfectInfoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A BaseActivity is needed for toast, showProgressDialog and the launch intent that picks the
     * title. A stored current user must also exist, since its profile and real name fill the
     * views.
     */
    public PuPerfectInfoDialog(final BaseActivity activity, int theme) {
        super(activity, theme);
        this.mActivity = activity;

        View view = View.inflate(activity, R.layout.dialog_perfect_info, null);

        avatarBox = view.findViewById(R.id.avatar_box);
        avatarImage = view.findViewById(R.id.avatar_image);
        userNameEdit = view.findViewById(R.id.user_name_edit);
        titleText = view.findViewById(R.id.title);
        editDone = view.findViewById(R.id.edit_done);

        // Dismiss runs first, so the dialog is already closed when the keyboard hides and the next
        // activity starts.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CommonStats.stats(mActivity, CommonStats.完善信息对话框_关闭);
                KeyBoardUtils.hide(mActivity, userNameEdit);
                ActivityLauncher.toRecommendUserActivity(mActivity);
            }
        });
        avatarBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toSelectAvatarActivity(mActivity, REQUEST_SELECT_PERFECT_INFO_AVATAR);
                CommonStats.stats(mActivity, CommonStats.完善信息对话框_选择头像);
                KeyBoardUtils.hide(mActivity, userNameEdit);
            }
        });

        // The label text of editDone holds the mode. The edit label unlocks and clears the field,
        // shows the keyboard and switches to the done label. That label stays disabled until text
        // is typed, because the watcher below re-enables it. The done label submits.
        editDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("修改姓名".equals(Utils.text(editDone))) {
                    userNameEdit.setEnabled(true);
                    userNameEdit.setText("");
                    KeyBoardUtils.show(mActivity, userNameEdit);
                    editDone.setText("完成修改");
                    editDone.setEnabled(false);
                    CommonStats.stats(mActivity, CommonStats.完善信息对话框_修改姓名);
                } else if ("完成修改".equals(Utils.text(editDone))) {
                    String inputText = Utils.text(userNameEdit);
                    // Empty input returns while still in done mode with the field unlocked, so the
                    // user can keep typing.
                    if(Utils.isEmpty(inputText)){
                        return;
                    }
                    // An invalid name shows a toast and also stays in edit mode.
                    if (!VerifyUtils.checkRealName(inputText)) {
                        mActivity.toast(R.string.please_enter_a_valid_name2);
                        return;
                    }
                    //请求完成修改网络api
                    editDone.setText("修改姓名");
                    // The label and field are locked again before the request is sent. The
                    // request's outcome is not handled in this dialog.
                    userNameEdit.setEnabled(false);
                    mActivity.showProgressDialog();

                    Map<String,String> mapInfo = new HashMap<>();
                    mapInfo.put("real_name",Utils.text(userNameEdit));
                    UserInfoModel.modifyUserInfo(mActivity, mapInfo);
                    CommonStats.stats(mActivity, CommonStats.完善信息对话框_完成修改);
                }
            }
        });


        titleText.setText("登录成功");
        boolean isFromWechat = mActivity.getIntent().getBooleanExtra(ExtraCode.EXTRA_IS_FROM_WECHAT, false);
        if (isFromWechat) {
            titleText.setText("微信登录成功");
        }

        UserInfo user = UserInfoDbService.getCurrentUser();
        ImageDisplayWrapper.displayAvatar(avatarImage, user.getProfile());
        userNameEdit.setText(user.getRealname());
        // The field stays locked until the edit label is tapped.
        userNameEdit.setEnabled(false);

        // editDone is enabled only for non-empty text. The initial setText ran before this watcher
        // was added, so loading the name does not trigger it, while clearing the field on unlock
        // does.
        userNameEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (editDone != null) {
                    editDone.setEnabled(s != null && s.length() > 0);
                }
            }
        });
        // The back button cannot close this dialog. Its own cancel button calls dismiss.
        setCancelable(false);
        setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    /**
     * This only displays the given URL in the avatar image; it does not upload or store it.
     */
    public void setAvatar(String avatarUrl) {
        ImageDisplayWrapper.displayAvatar(avatarImage, avatarUrl);
    }
}
