/*
 * Shows and submits identity verification. On creation it shows progress and asks the presenter
 * for the current status, and refreshStatus lays out the page by the returned step. One button
 * serves two submit paths: with the ID-card field visible it checks name and number and submits
 * online; otherwise it submits the image Uri that onActivityResult stored in the button's tag
 * after a picture is picked. Presenter outcomes come back through the View callbacks, which
 * dismiss progress and re-enable the button on failure, and an Otto badge event of type ATTEST
 * reloads the status.
 */
package com.selbetix.piaou.ui.attest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.result.AttestResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.attest.contract.AttestIdentifyContract;
import com.selbetix.piaou.ui.attest.presenter.AttestIdentifyPresenter;
import com.selbetix.piaou.utils.BitmapTools;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class AttestIdentifyActivity extends BaseActivity implements AttestIdentifyContract.View {

    @BindView(R.id.attest_icon)
    ImageView attestIcon;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.reupload)
    TextView reupload;
    @BindView(R.id.commit_button)
    TextView commitButton;
    @BindView(R.id.result_text)
    TextView resultText;
    @BindView(R.id.realname_edit)
    EditText realnameEdit;
    @BindView(R.id.idcard_edit)
    EditText idcardEdit;
    @BindView(R.id.license)
    View license;

    private AttestIdentifyContract.Presenter presenter;

    /**
     * Attached to the image once a picture is picked, so tapping it opens the picker again; the
     * pick returns through onActivityResult.
     */
    View.OnClickListener selectImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ActivityLauncher.
                    toSelectSingleImageActivity(mActivity, ExtraCode.REQUEST_SELECT_IMAGE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attest_identify);

        presenter = new AttestIdentifyPresenter(this);
        initView();

        // This progress dialog is dismissed by showAttestResult or getAttestFail.
        showProgressDialog();
        presenter.getAttest();
    }

    private void initView() {
        toolbar.setTitle(R.string.option_edit_attest2);
        attestIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * The ID-card field's visibility decides the path, and each path logs its own stats event
     * after submitting.
     */
    @OnClick(R.id.commit_button)
    void clickCommitButton(View view) {
        if (idcardEdit.getVisibility() == View.VISIBLE) {
            submitOnlineAttest(view);
            CommonStats.stats(mActivity, CommonStats.认证_身份认证_在线认证_提交审核);
        } else {
            // Disabling the button before submitting blocks repeat submits until commitAttestFail
            // re-enables it; the tag is the Uri set in onActivityResult, or null if no picture was
            // picked.
            view.setEnabled(false);
            showProgressDialog();
            presenter.submitAttest((Uri) view.getTag());
            CommonStats.stats(mActivity, CommonStats.认证_身份认证_提交审核);
        }
    }

    /**
     * Checks run in order (name present, name valid, ID present, ID valid) and stop at the first
     * failure with a toast, leaving the button enabled.
     */
    void submitOnlineAttest(View view) {
        String name = realnameEdit.getText().toString().trim();
        if (Utils.isEmpty(name)) {
            toast("请输入姓名");
            realnameEdit.requestFocus();
            return;
        }
        if (!VerifyUtils.checkRealName(name)) {
            toast("请输入有效的姓名");
            return;
        }

        String idcard = idcardEdit.getText().toString().trim();
        if (Utils.isEmpty(idcard)) {
            toast("请输入身份证号");
            idcardEdit.requestFocus();
            return;
        }
        if (!VerifyUtils.checkIDcard(idcard)) {
            toast("请输入正确身份证号");
            return;
        }

        view.setEnabled(false);
        showProgressDialog();

        presenter.submitOnlineAttest(name, idcard);
    }

    @Override
    public void showAttestResult(AttestResult.Verification verification) {
        dismissProgressDialog();
        refreshStatus(verification);
    }

    @Override
    public void getAttestFail(String msg) {
        toast(msg);
        dismissProgressDialog();
    }

    @Override
    public void commitAttestFail(String msg) {
        toast(msg);
        dismissProgressDialog();
        commitButton.setEnabled(true);
    }

    /**
     * Only a message containing the network-error text is shown with the button re-enabled; any
     * other failure reloads the status, and refreshStatus then rebuilds the page.
     */
    @Override
    public void commitOnlineAttestFail(String msg) {
        //如果是提交失败错误，不在请求认证
        if (msg != null && msg.contains("网络异常")) {
            toast(msg);
            commitButton.setEnabled(true);
            dismissProgressDialog();
        } else {
            showProgressDialog();
            presenter.getAttest();
        }
    }

    @Override
    public void showAttestNewResult(List<AttestResult.Verification> verification) {

    }

    /**
     * A null bean is ignored; otherwise every view is reset to a hidden baseline with the dark
     * icon, then the step decides what shows, and a step outside 0 to 3 keeps that baseline.
     */
    public void refreshStatus(AttestResult.Verification bean) {
        if (bean == null) return;

        reupload.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        commitButton.setVisibility(View.GONE);
        realnameEdit.setVisibility(View.GONE);
        idcardEdit.setVisibility(View.GONE);
        attestIcon.setVisibility(View.VISIBLE);
        license.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);

        attestIcon.setImageResource(R.drawable.icon_attest_level_silver_dark);

        // Step 0 opens the certification screen and leaves this one.
        if (bean.step == 0) {//没有提交
            ActivityLauncher.toRegisterCertificationActivity(this, true, false);
            onPageBack();
        } else if (bean.step == 1) {//待审核
            // Step 1 shows the uploaded image with a disabled waiting button and no re-pick on
            // tap.
            ImageDisplayWrapper.displayImage(image, bean.image);

            image.setOnClickListener(null);
            commitButton.setText("审核中，请稍候...");
            commitButton.setEnabled(false);
            commitButton.setVisibility(View.VISIBLE);
        } else if (bean.step == 2) {//审核不通过
            // Steps 2 and 3 show a picture built from the name and ID number rather than the
            // uploaded image.
            image.setImageURI(BitmapTools.getIdcardBitmap(mActivity, bean.name, bean.idcard));
            image.setOnClickListener(null);
            image.setVisibility(View.VISIBLE);
            resultText.setText(Html.fromHtml("审核未通过，" + Utils.font("上传身份证")));
            resultText.setVisibility(View.VISIBLE);
            // Step 2 lets the user tap the result text to reopen the certification screen.
            resultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.toRegisterCertificationActivity(AttestIdentifyActivity.this, true, false);
                }
            });
        } else if (bean.step == 3) {//审核通过
            image.setImageURI(BitmapTools.getIdcardBitmap(mActivity, bean.name, bean.idcard));

            image.setOnClickListener(null);
            image.setVisibility(View.VISIBLE);
            resultText.setText("审核已通过");
            resultText.setVisibility(View.VISIBLE);
            attestIcon.setImageResource(R.drawable.icon_attest_level_silver);
        }
    }


    /**
     * 选择图片，进行调用拍照或者选择照片
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == ExtraCode.REQUEST_SELECT_IMAGE) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (Utils.isEmpty(medias)) {
                toast("无法获取选择结果");
                return;
            }

            // Only the first selected item is used, cast to ImageMedia.
            ImageMedia media = ((ImageMedia) medias.get(0));
            if (media == null) {
                toast("无法获取选择结果.");
                return;
            }


            Uri uri = Uri.fromFile(new File(media.getPath()));
            // A file rejected by verifyFile returns with no further change here.
            if (!VerifyUtils.verifyFile(mActivity, uri)) {
                return;
            }

            ImageDisplayWrapper.displayLocalImage(image, uri);


            image.setOnClickListener(selectImageListener);

            reupload.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.GONE);
            // The Uri kept in the tag is what clickCommitButton submits on the image path.
            commitButton.setTag(uri);
            commitButton.setEnabled(true);
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setText("提交审核");
        }
    }


    /**
     * Otto subscriber; the reload is posted to the UI thread whichever thread delivers the event,
     * and runs only for ATTEST events.
     */
    @Subscribe
    public void onEventMainThread(final CommonEvent.RefreshBadgeEvent event) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.type == LatestMessageType.ATTEST) {
                    showProgressDialog();
                    presenter.getAttest();
                }
            }
        });
    }

}
