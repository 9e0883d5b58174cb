/*
 * Shows the current user's editable profile as a fixed list of thirteen rows, with each position
 * mapped to one row type. The first row is a centered text showing the uid. Every other row shares
 * one inflated settings layout, which bindData fills from the user stored in the local database
 * and from the attestation list passed to the constructor. Tapping a row opens an edit screen, a
 * dialog or the WeChat sign-in flow, and every tap is logged to stats. Edits are sent through
 * RestClient or UserInfoModel while the activity's progress dialog is shown.
 */
package com.selbetix.piaou.ui.me.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.net.result.AttestResult;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.BaseSettingViewHolder;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.ZXingUtils;
import com.selbetix.piaou.widget.dialog.PuCommonModifyDialog;
import com.selbetix.piaou.widget.dialog.PuSelectLabelsDialog;
import com.selbetix.piaou.widget.dialog.PuShowZcodeDialog;
import com.selbetix.piaou.widget.dialog.SelectAreaDialog;
import com.selbetix.piaou.widget.window.ShowImageWindow;
import com.selbetix.piaou.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class EditInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids. Their numeric order is not the display order, which getItemViewType sets; for
     * example the WeChat row, id 12, sits at position 3.
     */
    private static final int TYPE_ID = 0;
    private static final int TYPE_AVATAR = 1;
    private static final int TYPE_NAME = 2;
    private static final int TYPE_PHONE = 3;
    private static final int TYPE_ZCODE = 4;
    private static final int TYPE_ATTEST2 = 5;
    private static final int TYPE_ATTEST3 = 6;
    private static final int TYPE_CITY = 7;
    private static final int TYPE_LABEL = 8;
    private static final int TYPE_JOB_TITLE = 9;
    private static final int TYPE_COMPANY_NAME = 10;
    private static final int TYPE_COMPANY_ADDRESS = 11;

    private static final int TYPE_WECHAT_BIND = 12;


    /**
     * Host activity used for progress dialogs, toasts, string lookups and stats. The dialog code
     * also casts each item view's context to BaseActivity, so rows must be inflated from such an
     * activity.
     */
    private BaseActivity activity;
    /**
     * Overwritten on every bind with the latest stored user. The click handlers read the database
     * again instead of using this field.
     */
    private UserInfo userInfo;
    /**
     * Attestation states read by index: index 1 feeds the level-2 row and index 2 the level-3 row.
     * A null or too-short list counts as step 0, meaning not attested.
     */
    private List<AttestResult.Verification> verifications;

    /**
     * userInfo stays null until the first non-ID row is bound.
     */
    public EditInfoAdapter(BaseActivity activity, List<AttestResult.Verification> verifications) {
        this.activity = activity;
        this.verifications = verifications;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ID row is built in code and gets its text only here, because onBindViewHolder does
        // nothing for it. The uid is therefore read once, when the holder is created.
        if (viewType == TYPE_ID) {
            TextView tv = new TextView(activity);

            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER);
            int padding = DisplayUtils.$dp2px(8);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextColor(0xff888888);
            tv.setText(Html.fromHtml("你的票友ID：<font color='#333333'>" + BaseApplication.uid() + "</font>"));
            return new IdViewHolder(tv);
        }
        // All other types share the settings layout, and bindData decides which of its views are
        // visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the position's type. Any non-ID type was created as an ItemViewHolder in
        // onCreateViewHolder, which makes the cast hold.
        int type = getItemViewType(position);
        if (type == TYPE_ID) {
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.bindData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each of the 13 positions to a type. Any other position falls back to the base
        // adapter's default of 0, which equals TYPE_ID.
        if (position == 0) {
            return TYPE_ID;
        } else if (position == 1) {
            return TYPE_AVATAR;
        } else if (position == 2) {
            return TYPE_NAME;
        } else if (position == 3) {
            return TYPE_WECHAT_BIND;
        } else if (position == 4) {
            return TYPE_PHONE;
        } else if (position == 5) {
            return TYPE_ZCODE;
        } else if (position == 6) {
            return TYPE_ATTEST2;
        } else if (position == 7) {
            return TYPE_ATTEST3;
        } else if (position == 8) {
            return TYPE_CITY;
        } else if (position == 9) {
            return TYPE_LABEL;
        } else if (position == 10) {
            return TYPE_JOB_TITLE;
        } else if (position == 11) {
            return TYPE_COMPANY_NAME;
        } else if (position == 12) {
            return TYPE_COMPANY_ADDRESS;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Must match the positions handled in getItemViewType, 0 through 12.
        return 13;
    }

    /**
     * Holder for every non-ID type. Its view fields come from BaseSettingViewHolder, and the click
     * listener set in the constructor reads the holder's view type at tap time.
     */
    class ItemViewHolder extends BaseSettingViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            super.baseInitView();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Branches on the type this holder was created for. A type with no branch
                    // still reaches the stats call below.
                    int type = getItemViewType();
                    if (type == TYPE_AVATAR) {
                        ActivityLauncher.toSelectAvatarActivity(Utils.getActivityFromView(itemView), ExtraCode.REQUEST_SELECT_IMAGE);
                    } else if (type == TYPE_PHONE) {
                        ActivityLauncher.toEditPhoneActivity(itemView.getContext());
                    } else if (type == TYPE_ZCODE) {
                        PuShowZcodeDialog.showDialog(itemView.getContext(), BaseApplication.uid(), "个人");
                    } else if (type == TYPE_NAME) {
                        modifyRealName();
                    } else if (type == TYPE_ATTEST2) {
                        ActivityLauncher.toNewAttestActivity(itemView.getContext(), 2);
                    } else if (type == TYPE_ATTEST3) {
                        // Passes the step stored at index 2 of verifications, or 0 when the list
                        // is null or has fewer than three entries.
                        int attestStep = 0;
                        if (verifications != null && verifications.size() > 2) {
                            AttestResult.Verification verification = verifications.get(2);
                            attestStep = verification.step;
                        }
                        ActivityLauncher.toAttestActivityNew(itemView.getContext(), 3, attestStep);
                    } else if (type == TYPE_CITY) {
                        selectArea();
                    } else if (type == TYPE_LABEL) {
                        selectLabels();
                    } else if (type == TYPE_JOB_TITLE) {
                        modifyJobTitle();
                    } else if (type == TYPE_COMPANY_NAME) {
                        // Company name and company address both open the same edit screen.
                        ActivityLauncher.toEditCompanyActivity(itemView.getContext());
                    } else if (type == TYPE_COMPANY_ADDRESS) {
                        ActivityLauncher.toEditCompanyActivity(itemView.getContext());
                    } else if (type == TYPE_WECHAT_BIND) {
                        toBindWechat();
                    }
                    // Logged after every tap, with the row's visible label appended to a fixed
                    // prefix.
                    CommonStats.stats(activity, "个人资料_" + settingText.getText());
                }
            });
        }

        private void bindData() {
            int type = getItemViewType();
            if (type == TYPE_ID) {
                return;
            }
            // Reloads the stored user on every bind, so rows show edits saved elsewhere. When no
            // user is stored the row returns early, and its views are neither reset nor filled.
            userInfo = UserInfoDbService.getCurrentUser();
            if (userInfo == null) return;
            // Holders are reused, so everything is hidden first and only the shared views are
            // turned back on. Each branch below then shows its own extras, such as the avatar,
            // icons, attestation marks or dividers.
            super.hideAll();
            settingText.setVisibility(View.VISIBLE);
            settingRightText.setVisibility(View.VISIBLE);
            settingRightText.setTextColor(itemView.getResources().getColor(R.color.text_black3));
            lineSmall.setVisibility(View.VISIBLE);
            settingArrow.setVisibility(View.GONE);
            if (type == TYPE_AVATAR) {
                settingText.setText(R.string.option_edit_info_avatar);
                ImageDisplayWrapper.displayCircleAvatar(settingRightAvatar, userInfo.getProfile());
                settingRightAvatar.setVisibility(View.VISIBLE);
            } else if (type == TYPE_PHONE) {
                settingText.setText(R.string.option_edit_info_phone);
                // An 11-character number has its middle four characters masked: 13812345678
                // becomes 138****5678, replacing indices 11-8=3 up to 11-4=7. A number of any
                // other length is shown as stored.
                StringBuilder sb = new StringBuilder(userInfo.getPhone());
                if (sb.length() == 11) {
                    sb.replace(sb.length() - 8, sb.length() - 4, "****");
                }
                settingRightText.setText(sb.toString());
            } else if (type == TYPE_ZCODE) {
                settingText.setText(R.string.option_edit_info_ecode);
                settingRightIcon.setImageResource(R.drawable.icon_setting_zcode);
                settingRightIcon.setVisibility(View.VISIBLE);
            } else if (type == TYPE_WECHAT_BIND) {
                settingText.setText(R.string.option_edit_wechat_bind);
                // An empty openid means no WeChat account is bound, so the text switches to the
                // primary color and prompts binding. This matches the guard in toBindWechat.
                if (Utils.isEmpty(userInfo.getWechatOpenid())) {
                    settingRightText.setTextColor(itemView.getResources().getColor(R.color.colorPrimary));
                    settingRightText.setText(R.string.to_bind_wechat);
                } else {
                    settingRightText.setText(R.string.bound_wechat);
                }
                settingRightText.setVisibility(View.VISIBLE);
            } else if (type == TYPE_NAME) {
                settingText.setText(R.string.option_edit_info_name);
                settingRightText.setText(userInfo.getRealname());
            } else if (type == TYPE_ATTEST2) {
                lineLarge.setVisibility(View.VISIBLE);
                settingText.setText(R.string.option_edit_attest2);
                settingRightText.setVisibility(View.GONE);
                // Step 0 shows the not-attested label, and any other step shows the level-2 icon.
                // The step comes from index 1 of verifications.
                int attestStep = 0;
                if (verifications != null && verifications.size() > 1) {
                    AttestResult.Verification verification = verifications.get(1);
                    attestStep = verification.step;
                }
                if (attestStep == 0) {
                    settingAttestText.setText(R.string.not_attest);
                    settingAttestText.setVisibility(View.VISIBLE);
                } else {
                    attestIcon.setVisibility(View.VISIBLE);
                    attestIcon.bindData(2);
                }
            } else if (type == TYPE_ATTEST3) {
                settingText.setText(R.string.option_edit_attest3);
                settingRightText.setVisibility(View.GONE);
                // Same rule as the level-2 row, using index 2 and the level-3 icon.
                int attestStep = 0;
                if (verifications != null && verifications.size() > 2) {
                    AttestResult.Verification verification = verifications.get(2);
                    attestStep = verification.step;
                }
                if (attestStep == 0) {
                    settingAttestText.setText(R.string.not_attest);
                    settingAttestText.setVisibility(View.VISIBLE);
                } else {
                    attestIcon.setVisibility(View.VISIBLE);
                    attestIcon.bindData(3);
                }
            } else if (type == TYPE_CITY) {
                lineLarge.setVisibility(View.VISIBLE);
                settingText.setText(R.string.option_edit_info_city);
                settingRightText.setText(TextTools.formatCity(userInfo));
            } else if (type == TYPE_JOB_TITLE) {
                settingText.setText(R.string.option_edit_duty);
                TextViewWrapper.setText(settingRightText, userInfo.getJobTitle(), "暂无职务");
            } else if (type == TYPE_LABEL) {
                settingText.setText(R.string.option_edit_info_label);
                // Labels are formatted by TextTools with a single space as the separator.
                settingRightText.setText(TextTools.formatLabels(userInfo.getLabels(), " "));

            } else if (type == TYPE_COMPANY_NAME) {
                settingText.setText(R.string.option_edit_info_company_name);
                settingRightText.setText(userInfo.getCompany());
            } else if (type == TYPE_COMPANY_ADDRESS) {
                settingText.setText(R.string.option_edit_info_company_address);
                settingRightText.setText(userInfo.getLocation());
                endLineLarge.setVisibility(View.VISIBLE);
            }
            // Sets the row's content description to its label text, so accessibility services read
            // the row name.
            itemView.setContentDescription(Utils.text(settingText));
        }

        /**
         * Encodes a download address that carries the current user's id into a square QR bitmap
         * 256 dp on each side. It shows the bitmap in a popup centered over this row, and an
         * encoding failure only prints the stack trace.
         */
        void showQrBitmap() {
            try {
                String content = String.format("https://www.appvendor.example/download/app?uid=%1$s", UserInfoDbService.getCurrentUser().getId());
                int size = DisplayUtils.$dp2px(256);
                Bitmap bitmap = ZXingUtils.createQrBitmap(content, size, size);
                ShowImageWindow popupWindow = new ShowImageWindow(itemView.getContext());
                popupWindow.setControlViews(new BitmapDrawable(bitmap).getBitmap());
                popupWindow.showAtLocation(itemView, Gravity.CENTER, 0, 0);


            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the province/city picker. The listener is attached after show() and only acts when
         * the user finishes a choice.
         */
        private void selectArea() {
            SelectAreaDialog dialog = new SelectAreaDialog(itemView.getContext());
            dialog.setData();
            dialog.show();
            dialog.setOnEventListener(new SelectAreaDialog.OnEventListener() {
                @Override
                public void done(String prov, String city) {
                    // Progress is shown before the request and dismissed in both the success and
                    // failure callbacks.
                    activity.showProgressDialog();
                    RestClient.userInfoApi().modifyUserInfo(BaseApplication.sid(), prov, city).enqueue(new PuCallback<GetUserInfoResult>() {
                        @Override
                        public void onSuccess(Response<GetUserInfoResult> response) {
                            activity.dismissProgressDialog();
                            // Only province and city from the server's reply are written to the
                            // local record for the current uid. A refresh event is then posted on
                            // the bus so subscribers can reload the user.
                            UserInfo userInfo = response.body().data.buildUserInfo();
                            UserInfoDbService.updateProvAndCity(BaseApplication.uid(), userInfo.getServProv(), userInfo.getServCity());
                            BusProvider.post(new CommonEvent.RefreshUserInfoEvent());
                        }

                        @Override
                        public void onFailure(String msg) {
                            // The base callback's failure handling runs first, then the progress
                            // dialog is closed.
                            super.onFailure(msg);
                            activity.dismissProgressDialog();
                        }
                    });


                }
            });

        }

        /**
         * The chosen labels are sent through UserInfoModel as a single labels entry, together with
         * the activity, after progress is shown.
         */
        private void selectLabels() {
            PuSelectLabelsDialog.showDialog((BaseActivity) itemView.getContext(),
                    new PuSelectLabelsDialog.OnSelectListener() {
                        @Override
                        public void select(String labels) {
                            activity.showProgressDialog();
                            Map<String, String> params = new HashMap<>();
                            params.put("labels", labels);
                            UserInfoModel.modifyUserInfo((BaseActivity) itemView.getContext(), params);
                        }
                    });

        }

        /**
         * Prefills the dialog with the stored real name. An invalid name shows a toast and returns
         * before dismiss, so the dialog stays open for another try. A valid name closes the dialog
         * and sends real_name through UserInfoModel.
         */
        private void modifyRealName() {
            new PuCommonModifyDialog(activity).setTitle(activity.getString(R.string.modify_real_name_title))
                    .setNotice(activity.getString(R.string.modify_real_name_notice))
                    .setInputText(UserInfoDbService.getCurrentUser().getRealname())
                    .setConfirmListener(new PuCommonModifyDialog.OnConfirmListener() {
                        @Override
                        public void onClickConfirm(PuCommonModifyDialog dialog, String content) {
                            if (!VerifyUtils.checkRealName(content)) {
                                activity.toast(R.string.please_enter_a_valid_name2);
                                return;
                            }
                            dialog.dismiss();
                            activity.showProgressDialog();
                            Map<String, String> params = new HashMap<>();
                            params.put("real_name", content);
                            UserInfoModel.modifyUserInfo((BaseActivity) itemView.getContext(), params);

                        }
                    }).show();

        }

        /**
         * Same flow as modifyRealName but for job_title. The only check is that the input is not
         * empty.
         */
        private void modifyJobTitle() {
            UserInfo currentUser = UserInfoDbService.getCurrentUser();
            new PuCommonModifyDialog(activity).setTitle(activity.getString(R.string.modify_job_title_title))
                    .setNotice(activity.getString(R.string.modify_job_title_notice))
                    .setInputText(currentUser.getJobTitle())
                    .setConfirmListener(new PuCommonModifyDialog.OnConfirmListener() {
                        @Override
                        public void onClickConfirm(PuCommonModifyDialog dialog, String content) {
                            if (Utils.isEmpty(content)) {
                                activity.toast(R.string.modify_job_title_null);
                                return;
                            }
                            dialog.dismiss();
                            activity.showProgressDialog();
                            Map<String, String> params = new HashMap<>();
                            params.put("job_title", content);
                            UserInfoModel.modifyUserInfo((BaseActivity) itemView.getContext(), params);

                        }
                    }).show();
        }

        /**
         * Starts WeChat sign-in only when a user is stored and has no openid yet. Otherwise the
         * tap does nothing beyond the stats log.
         */
        void toBindWechat() {
            UserInfo userInfo = UserInfoDbService.getCurrentUser();
            if (userInfo == null) return;
            if (Utils.isNotEmpty(userInfo.getWechatOpenid())) return;
            WXEntryActivity.requestSign(itemView.getContext());
        }
    }

    /**
     * Plain holder for the ID row, whose TextView is fully configured in onCreateViewHolder.
     */
    private class IdViewHolder extends RecyclerView.ViewHolder {

        IdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
