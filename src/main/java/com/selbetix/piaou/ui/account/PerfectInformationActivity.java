/*
 * Collects avatar, real name, and either a business-card image or business labels, then submits
 * them through the presenter. On open, initView merges the stored user with a saved draft and
 * draws both sections. onActivityResult uploads a picked image and stores the returned URL.
 * clickSave validates the fields and builds a UserInfo. onPause writes a draft until
 * modifyUserInfoSuccess sets submitted, which also clears the draft. The avatarUrl, cardUrl and
 * noCard fields are the shared state that the refresh methods, the validation and the draft all
 * read.
 */
package com.selbetix.piaou.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.CachePerfectInfo;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.account.adapter.LabelsAdapter;
import com.selbetix.piaou.ui.account.contract.PerfectInformationContract;
import com.selbetix.piaou.ui.account.presenter.PerfectInformationPresenter;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.view.listview.SAIGridView;

import retrofit2.Response;

/**
 * 完善资料：头像、真实姓名，以及名片图片；没有名片时改为选择业务标签。
 * 头像和名片各有两种样子：还没上传时显示大的上传框，上传后显示小图（点小图可以重新选择）。
 * 视图由 PerfectInformationActivity_ViewBinding 绑定。
 */
public class PerfectInformationActivity extends BaseActivity implements PerfectInformationContract.View {

    /**
     * Request codes that tell onActivityResult which picker returned, and therefore which URL
     * field the upload fills.
     */
    private static final int REQUEST_SELECT_AVATAR = 1;
    private static final int REQUEST_SELECT_CARD = 2;

    SAIGridView labelsGridView;
    ImageView avatarSmallImage;
    ImageView avatarLargeImage;
    View avatarSmallBox;
    ImageView cardSmallImage;
    ImageView cardLargeImage;
    View cardSmallBox;
    EditText realNameText;
    View labelsBox;
    View labelsTitle;
    TextView descTextView;
    TextView noCardTextView;

    private PerfectInformationContract.Presenter presenter;
    private LabelsAdapter labelsAdapter;

    // 已上传的头像、名片地址
    private String avatarUrl;
    /**
     * Both URLs hold remote addresses from the upload callbacks, not local paths. An empty value
     * means that section still shows its large upload box.
     */
    private String cardUrl;
    // true：用户选择了“暂无名片”，改为选择业务标签
    private boolean noCard = false;
    // 已保存成功，不再缓存草稿
    private boolean submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
        // The presenter is created before initView, because modifyUserInfoSuccess later uses it to
        // upload contacts.
        presenter = new PerfectInformationPresenter(this);
        initView();
    }

    private void initView() {
        if (toolbar != null) {
            toolbar.setTitle("完善资料");
            toolbar.setRightButton("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSave();
                }
            });
        }

        // The adapter must exist before the user and draft data are applied, since both call
        // setDefault on it.
        labelsAdapter = new LabelsAdapter(mActivity);
        labelsGridView.setAdapter(labelsAdapter);

        // 已有的资料先填上，用户只需补全缺的部分
        UserInfo user = UserInfoDbService.getCurrentUser();
        // Without a stored user, the fields keep their defaults: no URLs, an empty name and noCard
        // false. The draft can still fill them in.
        if (user != null) {
            avatarUrl = user.getProfile();
            cardUrl = user.getBusinessCard();
            if (Utils.isNotEmpty(user.getRealname())) {
                realNameText.setText(user.getRealname());
                realNameText.setSelection(realNameText.getText().length());
            }
            labelsAdapter.setDefault(user.getLabels());
            // 没有名片但已有标签，说明之前选过“暂无名片”
            noCard = Utils.isEmpty(cardUrl) && Utils.isNotEmpty(user.getLabels());
        }
        // 上次没提交的内容
        CachePerfectInfo draft = CommonPreferences.getInstance().getCachePerfectInfo();
        // The draft counts only if at least one of its four strings is non-empty. A draft whose
        // only content is noCard = true is ignored. For example, a user with no card and labels
        // "a" gets noCard true, but a draft with a name and noCard false switches the page back to
        // the card section.
        if (Utils.isNotEmpty(draft.realName) || Utils.isNotEmpty(draft.avatarUrl)
                || Utils.isNotEmpty(draft.cardUrl) || Utils.isNotEmpty(draft.labels)) {
            if (Utils.isNotEmpty(draft.avatarUrl)) {
                avatarUrl = draft.avatarUrl;
            }
            if (Utils.isNotEmpty(draft.cardUrl)) {
                cardUrl = draft.cardUrl;
            }
            if (Utils.isNotEmpty(draft.realName)) {
                realNameText.setText(draft.realName);
                realNameText.setSelection(realNameText.getText().length());
            }
            // Inside this branch the draft's labels replace the user's labels even when the
            // draft's labels are empty. The avatar, card and name fields only override when the
            // draft value is non-empty.
            labelsAdapter.setDefault(draft.labels);
            noCard = draft.noCard;
        }
        // Both refresh methods run after the merge, so they draw from the final field values
        // rather than from the user or draft alone.
        refreshAvatar();
        refreshCard();
    }

    /**
     * 有头像时显示小图，没有时显示大的上传框
     */
    private void refreshAvatar() {
        if (Utils.isNotEmpty(avatarUrl)) {
            avatarLargeImage.setVisibility(View.GONE);
            avatarSmallBox.setVisibility(View.VISIBLE);
            ImageDisplayWrapper.displayAvatar(avatarSmallImage, avatarUrl);
        } else {
            avatarLargeImage.setVisibility(View.VISIBLE);
            avatarSmallBox.setVisibility(View.GONE);
        }
    }

    /**
     * 名片区和标签区二选一：有名片（或还没选“暂无名片”）时显示名片区，否则显示标签区
     */
    private void refreshCard() {
        if (noCard) {
            cardLargeImage.setVisibility(View.GONE);
            cardSmallBox.setVisibility(View.GONE);
            labelsTitle.setVisibility(View.VISIBLE);
            labelsBox.setVisibility(View.VISIBLE);
            noCardTextView.setText("我有名片");
            descTextView.setText("请选择你的业务标签，让票友更快了解你");
        } else {
            labelsTitle.setVisibility(View.GONE);
            labelsBox.setVisibility(View.GONE);
            // Only reached when noCard is false. The labels area is hidden, but the selected
            // labels stay in the adapter and are still written to the draft.
            if (Utils.isNotEmpty(cardUrl)) {
                cardLargeImage.setVisibility(View.GONE);
                cardSmallBox.setVisibility(View.VISIBLE);
                ImageDisplayWrapper.displayImage(cardSmallImage, cardUrl);
            } else {
                cardLargeImage.setVisibility(View.VISIBLE);
                cardSmallBox.setVisibility(View.GONE);
            }
            noCardTextView.setText("暂无名片");
            descTextView.setText("上传名片，让票友更快了解你");
        }
    }

    void clickAvatarSmall() {
        selectAvatar();
    }

    void clickAvatarLarge() {
        selectAvatar();
    }

    void clickCardSmall() {
        selectCard();
    }

    void clickCardLarge() {
        selectCard();
    }

    /**
     * Toggling keeps cardUrl and the selected labels. Switching back and forth therefore loses
     * neither; clickSave later picks which one to send.
     */
    void clickNoCard(TextView view) {
        KeyBoardUtils.hide(mActivity, realNameText);
        noCard = !noCard;
        refreshCard();
        if (noCard) {
            stats(CommonStats.注册_完善资料_暂无名片);
        }
    }

    private void selectAvatar() {
        KeyBoardUtils.hide(mActivity, realNameText);
        ActivityLauncher.toSelectAvatarActivity(mActivity, REQUEST_SELECT_AVATAR);
    }

    private void selectCard() {
        KeyBoardUtils.hide(mActivity, realNameText);
        ActivityLauncher.toSelectSingleImageActivity(mActivity, REQUEST_SELECT_CARD);
    }

    private void clickSave() {
        KeyBoardUtils.hide(mActivity, realNameText);
        // Checks run in on-screen order and stop at the first failure. Only the name checks move
        // focus back to the text field.
        if (Utils.isEmpty(avatarUrl)) {
            toast("请上传头像");
            return;
        }
        String realName = Utils.text(realNameText).trim();
        if (Utils.isEmpty(realName)) {
            toast("请输入真实姓名");
            realNameText.requestFocus();
            return;
        }
        if (!VerifyUtils.checkRealName(realName)) {
            toast(R.string.please_enter_a_valid_name2);
            realNameText.requestFocus();
            return;
        }
        // Labels are read even when a card is used, but they are only required, and only sent,
        // when noCard is true.
        String labels = labelsAdapter.getLabels();
        if (noCard) {
            if (Utils.isEmpty(labels)) {
                toast("请至少选择一个业务标签");
                return;
            }
        } else if (Utils.isEmpty(cardUrl)) {
            toast("请上传名片，没有名片请点“暂无名片”");
            return;
        }

        // A fresh UserInfo carries only the fields set below. With noCard, the business card is
        // left unset; otherwise the labels are left unset.
        UserInfo userInfo = new UserInfo();
        userInfo.setRealname(realName);
        userInfo.setProfile(avatarUrl);
        if (noCard) {
            userInfo.setLabels(labels);
        } else {
            userInfo.setBusinessCard(cardUrl);
        }
        // 在 modifyUserInfoSuccess 或 modifyUserInfoFail 中关闭
        showProgressDialog();
        // The result comes back through modifyUserInfoSuccess or modifyUserInfoFail, which close
        // the progress dialog.
        presenter.modifyUserInfo(userInfo);
        stats(CommonStats.注册_完善资料_保存);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one with no data, leaves the current URLs and the UI untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SELECT_AVATAR) {
            showProgressDialog();
            // Boxing.getResult supplies the picked media, and the upload's first returned URL
            // becomes the new avatar. A failed upload keeps the previous avatarUrl.
            CommonModel.uploadImage(Boxing.getResult(data), new UploadCallback() {
                @Override
                public void onSuccess(Response<UploadResult> response) {
                    dismissProgressDialog();
                    avatarUrl = response.body().data.get(0);
                    refreshAvatar();
                    stats(CommonStats.注册_完善资料_上传头像);
                }

                @Override
                public void onFailure(String msg) {
                    dismissProgressDialog();
                    toast(R.string.avatar_upload_fail_and_retry);
                }
            });
        } else if (requestCode == REQUEST_SELECT_CARD) {
            showProgressDialog();
            CommonModel.uploadImage(Boxing.getResult(data), new UploadCallback() {
                @Override
                public void onSuccess(Response<UploadResult> response) {
                    dismissProgressDialog();
                    // A successful card upload also clears noCard, so the page switches back from
                    // labels to the card section.
                    cardUrl = response.body().data.get(0);
                    noCard = false;
                    refreshCard();
                    stats(CommonStats.注册_完善资料_上传名片);
                }

                @Override
                public void onFailure(String msg) {
                    dismissProgressDialog();
                    toast("名片上传失败，请重试");
                }
            });
        }
    }

    /**
     * 离开页面时保存未提交的内容，下次进入再显示
     */
    @Override
    public void onPause() {
        super.onPause();
        // After a successful save, submitted stays true, so leaving the page no longer re-creates
        // the draft that modifyUserInfoSuccess cleared.
        if (!submitted) {
            // The draft holds whatever is on screen, including empty strings. Because initView
            // checks for non-empty values, an all-empty draft is ignored on the next visit.
            CachePerfectInfo draft = new CachePerfectInfo();
            draft.realName = Utils.text(realNameText).trim();
            draft.avatarUrl = avatarUrl;
            draft.cardUrl = cardUrl;
            draft.labels = labelsAdapter.getLabels();
            draft.noCard = noCard;
            CommonPreferences.getInstance().setCachePerfectInfo(draft);
        }
    }

    @Override
    public void modifyUserInfoSuccess() {
        // Set before onPageBack triggers onPause, so the cleared draft is not written again.
        submitted = true;
        CommonPreferences.getInstance().setCachePerfectInfo(null);
        dismissProgressDialog();
        // 资料已完整，顺便上传通讯录（没有权限时跳过，进入首页后会再申请）
        presenter.uploadContacts(mActivity);
        // The main page opens first, then this page closes itself.
        ActivityLauncher.toMainActivity(mActivity);
        onPageBack();
    }

    @Override
    public void modifyUserInfoFail(String msg) {
        dismissProgressDialog();
        toast(msg);
    }
}
