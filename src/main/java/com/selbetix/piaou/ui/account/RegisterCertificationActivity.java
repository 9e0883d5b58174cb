/*
 * Collects a real name, an ID card number and photos of both sides of the card, then submits them
 * through NewAttestPresenter. The text watchers and onActivityResult call checkEnableCommit, which
 * enables the commit button only when both text fields are non-blank and both image Uris are set.
 * Images come from a single-image picker started with one of two request codes. The first chosen
 * file becomes the front or back Uri once verifyFile accepts it. After submission,
 * showAttestResult moves on to the success page or the company information page and closes this
 * page. The failure callbacks only show their message.
 */
package com.selbetix.piaou.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.result.AttestResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.attest.contract.NewAttestContract;
import com.selbetix.piaou.ui.attest.presenter.NewAttestPresenter;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterCertificationActivity extends BaseActivity implements NewAttestContract.View {

    EditText nameEdit;

    EditText cardNumberEdit;

    ImageView ivAddIDFront;

    ImageView ivAddIDBack;

    TextView commitButton;
    ImageView iv_close;
    RelativeLayout top_bar;
    TextView tv_right;

    private NewAttestContract.Presenter newPresenter;

    /**
     * Each Uri stays null until a picked file passes verifyFile. Both must be set before commit is
     * allowed.
     */
    private Uri imageFrontUri;
    private Uri imageBackUri;

    /**
     * Read from the intent and defaulting to false. It decides which page follows a successful
     * submission.
     */
    private boolean isCompany;
    /**
     * Defaults to true and is only passed on to the next page.
     */
    private boolean isNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_certification);

        initView();
    }

    protected void initView() {
        // The top bar is shown with the back arrow and no right-hand action.
        top_bar.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        iv_close.setImageResource(R.drawable.icon_register_back);

        isCompany = getIntent().getBooleanExtra(ExtraCode.IS_COMPANY, false);
        isNewUser = getIntent().getBooleanExtra("EXTRA_NEW_USER", true);

        newPresenter = new NewAttestPresenter(this,2);

        // 监听姓名
        nameEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rechecks the commit rule, so the button follows the text as it
                // changes.
                checkEnableCommit();
            }
        });

        // 监听身份证号
        cardNumberEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkEnableCommit();
            }
        });

        // Tapping either card slot opens the picker.
        ivAddIDFront.setOnClickListener(selectImageFrontListener);
        ivAddIDBack.setOnClickListener(selectImageBackListener);
    }

    /**
     * The request code is how onActivityResult knows which side of the card the picked image
     * belongs to.
     */
    View.OnClickListener selectImageFrontListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityLauncher.toSelectSingleImageActivity(mActivity, ExtraCode.REQUEST_SELECT_FRONT_IMAGE);
        }
    };

    View.OnClickListener selectImageBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityLauncher.toSelectSingleImageActivity(mActivity, ExtraCode.REQUEST_SELECT_BACK_IMAGE);
        }
    };

    private void checkEnableCommit() {
        String name = nameEdit.getText().toString().trim();
        String cardNumber = cardNumberEdit.getText().toString().trim();
        // Input is trimmed first, so a name of only spaces counts as empty and keeps the button
        // disabled.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cardNumber)
                && imageFrontUri != null && imageBackUri != null) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }

    void clickClose(View view) {
        // The main activity is opened before this page finishes, so closing skips the rest of
        // registration.
        ActivityLauncher.toMainActivity(mActivity);
        onPageBack();
    }

    void clickCommitButton(View view) {

        // 姓名校验
        String name = nameEdit.getText().toString().trim();
        // If the name is empty, the cursor is moved to the name field so the user can type at
        // once.
        if (Utils.isEmpty(name)) {
            toast("请输入姓名");
            nameEdit.requestFocus();
            return;
        }
        // After the blank check, the name must also pass VerifyUtils.checkRealName.
        if (!VerifyUtils.checkRealName(name)) {
            toast("请输入有效的姓名");
            return;
        }

        // 身份证号校验
        String cardNumber = cardNumberEdit.getText().toString().trim();
        // The card number only has to be non-blank at this point.
        if (Utils.isEmpty(cardNumber)) {
            toast("请输入身份证号");
            cardNumberEdit.requestFocus();
            return;
        }

        // The image checks repeat the commit-button rule, each with its own message.
        if (imageFrontUri == null) {
            toast(R.string.please_input_card_front);
            return;
        }

        if (imageBackUri == null) {
            toast(R.string.please_input_card_back);
            return;
        }

        // The dialog is dismissed by whichever presenter callback answers.
        showProgressDialog();
        newPresenter.submitAttest(name, cardNumber, imageFrontUri, imageBackUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves both Uris and thumbnails unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == ExtraCode.REQUEST_SELECT_FRONT_IMAGE || requestCode == ExtraCode.REQUEST_SELECT_BACK_IMAGE) {

            // Only the first selected media item is used.
            final ArrayList<BaseMedia> medias = Boxing.getResult(data);

            if(!Utils.isEmpty(medias)) {
                ImageMedia imageMedia = (ImageMedia) medias.get(0);
                if(imageMedia != null) {
                    try {
                        // A failure while building the Uri or verifying the file is caught below
                        // and shown as a toast.
                        Uri mWantToUpload = Uri.fromFile(new File(imageMedia.getPath()));
                        // If verification fails, the method returns without touching either Uri.
                        if (!VerifyUtils.verifyFile(mActivity, mWantToUpload)) {
                            return;
                        }
                        // 身份证正面
                        if (requestCode == ExtraCode.REQUEST_SELECT_FRONT_IMAGE) {

                            imageFrontUri = mWantToUpload;

                            ImageDisplayWrapper.displayLocalImage(ivAddIDFront, mWantToUpload);
                            // Setting the listener again keeps the thumbnail tappable, so the user
                            // can pick a different image.
                            ivAddIDFront.setOnClickListener(selectImageFrontListener);

                            // 身份证反面
                        } else {
                            imageBackUri = mWantToUpload;

                            ImageDisplayWrapper.displayLocalImage(ivAddIDBack, mWantToUpload);
                            ivAddIDBack.setOnClickListener(selectImageBackListener);
                        }

                        // The new image may complete the inputs and enable the button.
                        checkEnableCommit();
                    } catch (Exception e) {
                        toast("无法获取选择结果");
                    }
                }else {
                    toast("无法获取选择结果.");
                }
            } else {
                toast("无法获取选择结果");
            }
        }
    }

    @Override
    public void showAttestResult(AttestResult.Verification verification) {
        dismissProgressDialog();

        // A personal registration goes to the success page. A company registration continues to
        // the company information page. Both pass isNewUser along.
        if (!isCompany) {
            ActivityLauncher.toRegisterSuccessActivity(mActivity, isCompany, isNewUser);
            //统计-注册成功
            stats(CommonStats.注册_成功);

        } else {
            ActivityLauncher.toCompanyInformationActivity(mActivity, isNewUser);
            // 统计-公司注册
            stats(CommonStats.公司注册_完善公司信息);
        }

        // This page closes after the next one is launched.
        onPageBack();
    }

    @Override
    public void commitAttestFail(String msg) {
        // The button stays enabled after a failure, so the user can fix the input and submit
        // again.
        dismissProgressDialog();
        toast(msg);
    }

    @Override
    public void getAttestFail(String msg) {
        // This failure is handled the same way: the dialog is dismissed and the message is shown.
        dismissProgressDialog();
        toast(msg);
    }

    @Override
    public void showAttestNewResult(List<AttestResult.Verification> attestList) {

    }
}
