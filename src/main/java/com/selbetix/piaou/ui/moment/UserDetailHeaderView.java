/*
 * Builds the header of a user detail screen: a profile card with avatar, name, contact and job
 * rows, and an "impression" panel with like, unlike and reward counters plus a flow of votable
 * tags. The host first builds it through instance(), which attaches the presenter. It then calls
 * bindData with a UserInfo and setImpressResult with the server result. Later presenter outcomes
 * come back through addImpressTags, like and rewardPlus. Counters are kept as Integer view tags on
 * the buttons, and tag vote counts are kept on the Tag objects in currTags. Several branches
 * change when the shown user is the logged-in user, compared by id against BaseApplication.uid().
 */
package com.selbetix.piaou.ui.moment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.ImpressInfoResult;
import com.selbetix.piaou.net.result.UserVerificationImageResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.moment.contract.UserDetailContract;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.AttestIconView;
import com.selbetix.piaou.widget.ImagePair;
import com.selbetix.piaou.widget.dialog.PuCommonModifyDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Random;

import retrofit2.Response;

public class UserDetailHeaderView extends RelativeLayout {

    /**
     * Each view field is looked up once in initView from header_view_user_detail and reused by
     * every binding method.
     */
    ImageView avatar;
    ImageView userInfoBg;
    TextView name;
    AttestIconView attestIcon;
    CheckBox impressLikeText;
    CheckBox impressUnlikeText;
    TextView impressRewardText;
    LinearLayout impressPanel;
    TextView impressMoreLabel;
    TextView impressAddLabel;
    TextView impressAddLabel2;
    TagFlowLayout tagsLayout;
    ImageView infoSendSms;
    ImageView infoCallPhone;
    TextView infoJobTitle;
    TextView infoPhone;
    TextView infoCompany;
    TextView infoAddress;
    TextView infoLabel;
    TextView editMemo;
    View infoJobTitleBox;
    View infoCompanyBox;
    View infoAddressBox;
    View infoLabelBox;
    View infoPanel;
    View momentPanel;
    View noMomentText;
    View toAuthorPage;

    /**
     * Replaced with a new adapter on every refreshImpressTags call and never reused.
     */
    TagAdapter tagAdapter;
    /**
     * Set only by bindData; click listeners return early or pass null while it is still unset.
     */
    UserInfo userInfo;
    /**
     * Assigned only by instance(); headers built straight from a constructor leave it null, yet
     * the like, unlike, tag-vote and add-tag paths call it without a check.
     */
    UserDetailContract.Presenter presenter;

    /**
     * Full tag list from the last setImpressResult or addImpressTags; refreshImpressTags reads it
     * to decide how many tags to show.
     */
    List<ImpressInfoResult.Tag> currTags;
    /**
     * Shared by both the like and unlike CheckBoxes; the button that fired decides which presenter
     * call runs. The shown count is then moved by one from the Integer tag set in
     * setImpressResult.
     */
    CompoundButton.OnCheckedChangeListener onLikeChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == impressLikeText) {
                presenter.impressLike();

                CommonStats.stats(getContext(), CommonStats.用户详情_好友印象_赞);
            } else if (buttonView == impressUnlikeText) {
                presenter.impressUnlike();

                CommonStats.stats(getContext(), CommonStats.用户详情_好友印象_踩);
            }

            // The tag must already hold an Integer, so this listener is only attached after
            // setImpressResult has stored one. For example, a tag of 5 checked shows 6 and stores
            // 6; unchecking then shows 5 again.
            int count = (int) buttonView.getTag();
            if (isChecked) {
                buttonView.setText(NumberUtils.countFormat(++count));
                buttonView.setTag(count);
            } else {
                buttonView.setText(NumberUtils.countFormat(--count));
                buttonView.setTag(count);
            }
        }
    };

    public UserDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UserDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private Context context;
    /**
     * All three constructors end here, so the layout is inflated and the listeners are wired once
     * per instance. The context is also saved for the SMS and dial intents.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_user_detail, this);
        noMomentText = findViewById(R.id.no_moment_text);
        avatar = (ImageView) findViewById(R.id.avatar);
        userInfoBg = (ImageView) findViewById(R.id.user_info_bg);
        name = (TextView) findViewById(R.id.name);
        attestIcon = (AttestIconView) findViewById(R.id.attest_icon);
        editMemo = (TextView) findViewById(R.id.edit_memo);
        impressPanel = (LinearLayout) findViewById(R.id.impress_panel);
        impressLikeText = (CheckBox) findViewById(R.id.impress_like_text);
        impressUnlikeText = (CheckBox) findViewById(R.id.impress_unlike_text);
        impressRewardText = (TextView) findViewById(R.id.impress_award_text);
        impressMoreLabel = (TextView) findViewById(R.id.impress_more_label);
        impressAddLabel = (TextView) findViewById(R.id.impress_add_label);
        impressAddLabel2 = (TextView) findViewById(R.id.impress_add_label2);
        tagsLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        infoSendSms = (ImageView) findViewById(R.id.info_send_sms);
        infoCallPhone = (ImageView) findViewById(R.id.info_call_phone);
        infoJobTitle = (TextView) findViewById(R.id.info_job_title);
        infoPhone = (TextView) findViewById(R.id.info_phone);
        infoCompany = (TextView) findViewById(R.id.info_company);
        infoAddress = (TextView) findViewById(R.id.info_address);
        infoLabel = (TextView) findViewById(R.id.info_label);
        infoJobTitleBox = findViewById(R.id.info_job_title_box);
        infoCompanyBox = findViewById(R.id.info_company_box);
        infoAddressBox = findViewById(R.id.info_address_box);
        infoLabelBox = findViewById(R.id.info_label_box);
        infoPanel = findViewById(R.id.info_panel);
        momentPanel = findViewById(R.id.moment_panel);
        toAuthorPage = findViewById(R.id.to_author_page);

        // Lets the text of the job, phone, company, address and label rows be copied.
        ViewUtils.setCopyListener(infoJobTitle, infoPhone, infoCompany, infoAddress, infoLabel);
        userInfoBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) return;

                // Verification images are only fetched when at least one of the three V flags is
                // non-zero; with all three at zero the tap does nothing.
                if (userInfo.getV1() == 0 && userInfo.getV2() == 0 && userInfo.getV3() == 0) {
                    return;
                }

                // The progress dialog, the success navigation and the failure handling all depend
                // on the host being a BaseActivity. Under any other context the request still
                // runs, but nothing is shown.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).showProgressDialog();
                }

                RestClient.userInfoApi()
                        .userVerificationInfo(BaseApplication.sid(),
                                userInfo.getId())
                        .enqueue(new PuCallback<UserVerificationImageResult>() {
                            @Override
                            public void onSuccess(Response<UserVerificationImageResult> response) {
                                // Dismisses the dialog and then opens the image browser on the
                                // verification images built from the body, starting at index 0.
                                if (getContext() instanceof BaseActivity) {
                                    ((BaseActivity) getContext()).dismissProgressDialog();

                                    ActivityLauncher.toBrowseImageActivity(
                                            getContext(),
                                            response.body()
                                                    .buildVerificationImage((BaseActivity) getContext()),
                                            0);
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                // The error text is shown before the dialog is dismissed; both
                                // steps are skipped when the host isn't a BaseActivity.
                                if (getContext() instanceof BaseActivity) {
                                    UITools.showToast(getContext(), error);
                                    ((BaseActivity) getContext()).dismissProgressDialog();
                                }
                            }
                        });
            }
        });

        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile image full screen as a single image pair.
                if (userInfo == null) return;

                ActivityLauncher.toBrowseImageActivity(
                        getContext(),
                        ImagePair.createImagePair(userInfo.getProfile()));
            }
        });

        editMemo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes userInfo as it stands, so it may be null if bindData has not run yet.
                PuCommonModifyDialog.showDialog(getContext(), userInfo);
            }
        });

        impressRewardText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonStats.stats(getContext(), CommonStats.用户详情_好友印象_赞赏);

                // The reward dialog is only available when the host activity is a RewardActivity;
                // under any other host the tap only records the stat.
                if (getContext() instanceof RewardActivity) {
                    ((RewardActivity)getContext()).showImpressRewardDialog(userInfo);
                }
            }
        });

        impressMoreLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the flow with every tag, no longer the first ten, then hides the "more"
                // label so it can't be used twice.
                refreshImpressTags(true);
                view.setVisibility(GONE);

                CommonStats.stats(getContext(), CommonStats.用户详情_好友印象_查看更多);
            }
        });

        impressAddLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                createNewLabel();
            }
        });

        // Only the "新增印象" part of the text is clickable, and it opens the same add-tag dialog as
        // impressAddLabel.
        TextTools.textKeywordClick(impressAddLabel2, "简单评价下吧！新增印象", "新增印象",
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createNewLabel();
                    }
                });

        toAuthorPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == userInfo) return;

                // The author page only opens for users whose isAuthor flag is 1, but the stat is
                // recorded for every tap.
                if (userInfo.getIsAuthor() == 1) {
                    ActivityLauncher.toAuthorDetailActivity(getContext(),
                            userInfo.getId(), ContactUtils.getContactName(userInfo));
                }

                CommonStats.stats(getContext(), CommonStats.个人主页_作家详情);
            }
        });
    }

    /**
     * Shows an input dialog for a new impression tag. A valid entry closes the dialog, shows
     * progress and hands the text to the presenter. The result returns through addImpressTags.
     */
    private void createNewLabel() {
        CommonStats.stats(getContext(), CommonStats.用户详情_好友印象_新增印象);

        PuCommonModifyDialog dialog = new PuCommonModifyDialog(getContext())
                .setTitle(getContext().getString(R.string.dialog_add_tag_title))
                .setInputHint(getContext().getString(R.string.dialog_add_tag_hint))
                .setDescText(getContext().getString(R.string.dialog_add_tag_desc))
                .setConfirmListener(getContext().getString(R.string.dialog_add_tag_confirm),
                        new PuCommonModifyDialog.OnConfirmListener() {
                            @Override
                            public void onClickConfirm(PuCommonModifyDialog dialog, String input) {
                                // Empty input keeps the dialog open and shows a toast instead of
                                // reaching the presenter.
                                if (Utils.isEmpty(input)) {
                                    UITools.showToast(getContext(),
                                            getContext().getString(R.string.error_tag_cant_null));
                                    return;
                                }

                                // Input that fails VerifyUtils.checkChinese is rejected the same
                                // way, and the dialog stays open.
                                if (!VerifyUtils.checkChinese(input)) {
                                    UITools.showToast(getContext(), getContext().getString(R.string.warning_tag_must_chinese));
                                    return;
                                }

                                dialog.dismiss();

                                // The progress dialog is shown here but not dismissed in this
                                // class, so the host must dismiss it when the presenter's add-tag
                                // call finishes.
                                if (getContext() instanceof BaseActivity) {
                                    ((BaseActivity) getContext()).showProgressDialog();
                                }
                                presenter.addImpressTag(input);

                                CommonStats.stats(getContext(), CommonStats.用户详情_好友印象_确认新增);
                            }
                        });
        dialog.getTitle().setGravity(Gravity.LEFT);
        // Caps the entry at 8 characters while typing, so the confirm check never sees longer
        // text.
        dialog.getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        dialog.show();
    }

    /**
     * Fills the profile card from a UserInfo and stores it for the click listeners and the
     * own-profile checks in the impression methods. A null argument leaves the previous binding in
     * place.
     */
    public void bindData(UserInfo userInfo) {
        if (Utils.isNull(userInfo)) return;

        this.userInfo = userInfo;

        ImageDisplayWrapper.displayCircleAvatar(avatar, userInfo.getProfile());
        // A business-card image takes priority as the background; without one, a blurred copy of
        // the avatar is used.
        if (Utils.isNotEmpty(userInfo.getBusinessCard())) {
            ImageDisplayWrapper.displayImage(userInfoBg, userInfo.getBusinessCard());
        } else {
            ImageDisplayWrapper.displayBlurImage(userInfoBg, userInfo.getProfile());
        }

        // The memo entry starts hidden and is shown only when the viewer is someone else and
        // authCode is 0. In every branch the name shows the real name.
        editMemo.setVisibility(GONE);
        if (userInfo.getId() == BaseApplication.uid()) {
            name.setText(userInfo.getRealname());
        } else if (userInfo.getAuthCode() == 0) {
            name.setText(userInfo.getRealname());

            if (Utils.isEmpty(userInfo.getMemo())) {
                editMemo.setText(R.string.click_to_memo);
            } else {
                editMemo.setText(userInfo.getMemo());

            }
            editMemo.setVisibility(VISIBLE);
        } else {
            name.setText(userInfo.getRealname());
        }

        attestIcon.bindData(userInfo);

        // Each info row follows the same rule: an empty value hides its whole box, and a value
        // fills the text and shows the box.
        if (Utils.isEmpty(userInfo.getJobTitle())) {
            infoJobTitleBox.setVisibility(GONE);
        } else {
            infoJobTitle.setText(userInfo.getJobTitle());
            infoJobTitleBox.setVisibility(VISIBLE);
        }

        // Company takes priority over service location. For example, company "X" with province and
        // city set shows "X", while an empty company shows the formatted location. The row is
        // hidden only when both are empty.
        String serviceLoc = ContactUtils.formatAddress(userInfo.getServProv(), userInfo.getServCity());
        if (Utils.isEmpty(serviceLoc) && Utils.isEmpty(userInfo.getCompany())) {
            infoCompanyBox.setVisibility(GONE);
        } else if (Utils.isNotEmpty(userInfo.getCompany())) {
            infoCompany.setText(userInfo.getCompany());
            infoCompanyBox.setVisibility(VISIBLE);
        } else {
            infoCompany.setText(serviceLoc);
            infoCompanyBox.setVisibility(VISIBLE);
        }

        if (Utils.isEmpty(userInfo.getLocation())) {
            infoAddressBox.setVisibility(GONE);
        } else {
            infoAddress.setText(userInfo.getLocation());
            infoAddressBox.setVisibility(VISIBLE);
        }

        // An empty phone shows "--", but the SMS and dial intents still use the raw value captured
        // here.
        TextViewWrapper.setText(infoPhone, userInfo.getPhone(), "--");
        final String phoneNum = userInfo.getPhone();
        infoSendSms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an SMS composer with the number passed as the "address" extra; the intent
                // is started on the saved context.
                Uri uri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                sendIntent.putExtra("address", phoneNum);
                sendIntent.setType("vnd.android-dir/mms-sms");
                context.startActivity(sendIntent);
            }
        });

        infoCallPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer with the number and does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                context.startActivity(callIntent);
            }
        });

        if (Utils.isNotEmpty(userInfo.getLabels())) {
            // Pipe-separated labels are shown comma-separated; for example, "a|b|c" becomes
            // "a,b,c".
            TextViewWrapper.setText(infoLabel, userInfo.getLabels().replaceAll("\\|", ","), "--");
            infoLabelBox.setVisibility(VISIBLE);
        } else {
            infoLabelBox.setVisibility(GONE);
        }

        // 作家入口在这里屏蔽
        toAuthorPage.setVisibility(GONE);

        // The info panel is only revealed after all rows above have been set, so it never shows
        // unbound fields.
        infoPanel.setVisibility(VISIBLE);
    }

    /**
     * Binds the like, unlike and reward counters and picks which tag controls to show. If tags,
     * impression, auth or statistics is null, nothing changes and both panels keep their current
     * visibility.
     */
    public void setImpressResult(ImpressInfoResult result) {
        if (result.data == null) {
            return;
        }

        if (result.data.tags != null &&
                result.data.impression != null &&
                result.data.impression.auth != null &&
                result.data.impression.statistics != null)  {

            // The listener is detached around setChecked so that restoring server state neither
            // calls the presenter nor moves the count. Each CheckBox's checked state is the
            // negation of its auth flag.
            impressLikeText.setOnCheckedChangeListener(null);
            impressLikeText.setChecked(!result.data.impression.auth.up);
            impressLikeText.setText(NumberUtils.countFormat(result.data.impression.statistics.up));
            impressLikeText.setTag(result.data.impression.statistics.up);
            impressLikeText.setOnCheckedChangeListener(onLikeChangeListener);

            impressUnlikeText.setOnCheckedChangeListener(null);
            impressUnlikeText.setChecked(!result.data.impression.auth.down);
            impressUnlikeText.setText(NumberUtils.countFormat(result.data.impression.statistics.down));
            impressUnlikeText.setTag(result.data.impression.statistics.down);
            impressUnlikeText.setOnCheckedChangeListener(onLikeChangeListener);

            impressRewardText.setSelected(!result.data.impression.auth.money);
            impressRewardText.setText(NumberUtils.countFormat(result.data.impression.statistics.money));
            impressRewardText.setTag(result.data.impression.statistics.money);

            // On the user's own profile, both checkboxes and the reward button are cleared and
            // disabled. The listener is re-attached with the boxes unchecked, so it only fires
            // once they change. This check needs bindData to have run first; otherwise the user is
            // treated as someone else.
            if (userInfo != null && userInfo.getId() == BaseApplication.uid()) {
                impressLikeText.setOnCheckedChangeListener(null);
                impressUnlikeText.setOnCheckedChangeListener(null);
                impressLikeText.setChecked(false);
                impressUnlikeText.setChecked(false);
                impressLikeText.setOnCheckedChangeListener(onLikeChangeListener);
                impressUnlikeText.setOnCheckedChangeListener(onLikeChangeListener);
                impressRewardText.setSelected(false);
                impressLikeText.setEnabled(false);
                impressUnlikeText.setEnabled(false);
                impressRewardText.setEnabled(false);
            }

            // All three tag controls are reset to hidden below, and the branches that follow show
            // only what applies.
            currTags = result.data.tags;

            // 标签是否要收起
            impressMoreLabel.setVisibility(GONE);

            // 是否要添加尾巴
            impressAddLabel.setVisibility(GONE);

            // 是否显示添加label按钮
            impressAddLabel2.setVisibility(GONE);

            // On the user's own profile, up to 10 tags shows an invite text, with a different
            // wording when there are none. More than 10 shows only the "more" label, and adding is
            // never offered.
            if (userInfo != null && userInfo.getId() == BaseApplication.uid()) {
                if (currTags.size() == 0) {
                    impressAddLabel2.setVisibility(VISIBLE);
                    impressAddLabel2.setText("暂无印象，邀请朋友为你增加印象");
                } else if (currTags.size() <= 10) {
                    impressAddLabel2.setVisibility(VISIBLE);
                    impressAddLabel2.setText("邀请朋友为你增加印象");
                } else {
                    impressMoreLabel.setVisibility(VISIBLE);
                }
            } else {
                // For another user's profile, up to 10 tags shows the inline add text. From 11 to
                // 50 tags, "more" and the trailing add label are shown. For example, 25 tags shows
                // the first 10, "more" and add, while 60 tags shows only "more". Without
                // createAuth, both add controls are hidden again.
                if (currTags.size() == 0) {
                    // 自己看别人空，显示添加
                    impressAddLabel2.setVisibility(VISIBLE);
                } else if (currTags.size() <= 10) {
                    // 10个以内, 展示更多隐藏, 展示添加
                    impressAddLabel2.setVisibility(VISIBLE);
                } else if (currTags.size() <= 50) {
                    // 10~50, 展示更多展示, 展示添加
                    impressMoreLabel.setVisibility(VISIBLE);
                    impressAddLabel.setVisibility(VISIBLE);
                } else {
                    // 50个以上, 只展示更多
                    impressMoreLabel.setVisibility(VISIBLE);
                }

                // 没有创建权限，就隐藏添加按钮
                if (!result.data.createAuth) {
                    impressAddLabel.setVisibility(GONE);
                    impressAddLabel2.setVisibility(GONE);
                }
            }

            // Starts collapsed: at most the first 10 tags are drawn until "more" is tapped.
            refreshImpressTags(false);

            impressPanel.setVisibility(VISIBLE);
            momentPanel.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces the tag list with the one returned after adding a tag. A null list is ignored. Both
     * add controls are hidden, and "more" is only turned on, never off, so an existing visibility
     * is kept.
     */
    public void addImpressTags(List<ImpressInfoResult.Tag> tags) {
        if (tags != null) {
            currTags = tags;

            // 隐藏添加按钮
            impressAddLabel.setVisibility(GONE);
            impressAddLabel2.setVisibility(GONE);

            // 10个以上就出现展示更多
            if (currTags.size() > 10) {
                impressMoreLabel.setVisibility(VISIBLE);
            }

            refreshImpressTags(false);
        }
    }

    /**
     * Adjusts only the like count text and its Integer tag, without touching the checked state.
     * setImpressResult must have stored the tag first.
     */
    public void like(boolean isLike) {
        int count = (int) impressLikeText.getTag();
        if (isLike) {
            impressLikeText.setText(NumberUtils.countFormat(++count));
            impressLikeText.setTag(count);
        } else {
            impressLikeText.setText(NumberUtils.countFormat(--count));
            impressLikeText.setTag(count);
        }
    }

    /**
     * Always adds one to the reward count; the selected look is only switched on, never cleared.
     */
    public void rewardPlus(boolean toSelected) {
        int count = (int) impressRewardText.getTag();
        impressRewardText.setText(NumberUtils.countFormat(++count));
        impressRewardText.setTag(count);

        // 变为被选中状态
        if (toSelected) {
            impressRewardText.setSelected(true);
        }
    }

    /**
     * Rebuilds the tag flow from currTags and does nothing until a tag list has arrived. With
     * showAll false and, for example, 15 tags, only the first 10 are drawn.
     */
    public void refreshImpressTags(boolean showAll) {
        if (currTags == null) {
            return;
        }

        List<ImpressInfoResult.Tag> showTags;

        // 只显示10个以内
        if (!showAll && currTags.size() > 10) {
             // subList is a view backed by currTags, so vote count changes on these Tag objects
             // also show up in the full list.
             showTags = currTags.subList(0, 10);
        } else {
            showTags = currTags;
        }

        // Each getView call inflates a fresh CheckBox and picks one of three colour schemes at
        // random, so the colours can change whenever the flow is rebuilt.
        tagAdapter = new TagAdapter<ImpressInfoResult.Tag>(showTags) {
            @Override
            public View getView(FlowLayout parent, int position, ImpressInfoResult.Tag tagResult) {
                Random random = new Random();
                int i = random.nextInt(3);
                CheckBox tag = (CheckBox) View.inflate(getContext(), R.layout.view_user_tag, null);
                if (i == 0) {
                    tag.setBackgroundResource(R.drawable.selector_impress_label_purple_bg);
                    tag.setTextColor(parent.getResources().getColor(R.color.colors_impress_label_purple_text));
                } else if (i == 1) {
                    tag.setBackgroundResource(R.drawable.selector_impress_label_yellow_bg);
                    tag.setTextColor(parent.getResources().getColor(R.color.colors_impress_label_yellow_text));
                } else if (i == 2){
                    tag.setBackgroundResource(R.drawable.selector_impress_label_green_bg);
                    tag.setTextColor(parent.getResources().getColor(R.color.colors_impress_label_green_text));
                }

                // The label reads as the tag name, a space, then the formatted vote count.
                tag.setText(tagResult.tagName + " " + NumberUtils.countFormat(tagResult.voteCount));
                tag.setTag(tagResult); // 赋予数据

                // The checked state is set before the listener is attached, so the initial state
                // doesn't count as a vote.
                tag.setChecked(!tagResult.auth);
                tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        CommonStats.stats(getContext(), CommonStats.用户详情_好友印象_点击标签);

                        // The vote count is changed on the Tag object itself, so it carries over
                        // when the flow is rebuilt, for example after tapping "more".
                        ImpressInfoResult.Tag tagResult = (ImpressInfoResult.Tag) buttonView.getTag();
                        int count;
                        if (isChecked) {
                            count = ++tagResult.voteCount;
                            buttonView.setText(tagResult.tagName + " " + NumberUtils.countFormat(count));
                        } else {
                            count = --tagResult.voteCount;
                            buttonView.setText(tagResult.tagName + " " + NumberUtils.countFormat(count));
                        }
                        // The presenter is called for both checking and unchecking; the same tag
                        // id is sent either way.
                        presenter.voteImpressTag(tagResult.tagId);
                    }
                });

                // On the user's own profile, the random colour is replaced with a grey disabled
                // style so the user can't vote on their own tags.
                if (userInfo != null && userInfo.getId() == BaseApplication.uid()) {
                    tag.setBackgroundResource(R.drawable.bg_impress_label_unenable);
                    tag.setTextColor(0xFF999999);
                    tag.setEnabled(false);
                } else {
                    tag.setEnabled(true);
                }
                return tag;
            }
        };
        tagsLayout.setAdapter(tagAdapter);
    }

    /**
     * Toggles the text shown when the user has no moments.
     */
    public void setNoFeedVisibility(boolean visible) {
        noMomentText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Preferred way to build the header, because it is the only place the presenter gets attached.
     * The view fills the width and wraps its content height.
     */
    public static UserDetailHeaderView instance(Context context, UserDetailContract.Presenter presenter) {
        UserDetailHeaderView headView = new UserDetailHeaderView(context);
        headView.presenter = presenter;

        headView.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        return headView;
    }
}
