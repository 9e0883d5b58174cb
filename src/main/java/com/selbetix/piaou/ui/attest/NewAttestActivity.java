/*
 * Runs one verification flow for the level passed in the launching intent. On create it fetches
 * the current record through NewAttestPresenter, and refreshStatus turns the record's step into a
 * screen state. The user picks an image through selectImageListener, and onActivityResult checks
 * it, previews it and stores its URI as the commit button's tag. clickCommitButton then hands that
 * tag to the presenter. Presenter callbacks dismiss the progress dialog and then either redraw the
 * status or re-enable the button, and an ATTEST badge event triggers a fresh fetch.
 */
package com.selbetix.piaou.ui.attest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import com.selbetix.piaou.ui.attest.contract.NewAttestContract;
import com.selbetix.piaou.ui.attest.presenter.NewAttestPresenter;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.ViewUtils;

import java.io.File;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class NewAttestActivity extends BaseActivity implements NewAttestContract.View {
    public static final String EXTRA_LEVEL = "EXTRA_LEVEL";
    public static final String EXTRA_STEP = "EXTRA_STEP";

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
    @BindView(R.id.license)
    View license;

    /**
     * Verification level from EXTRA_LEVEL, default 1. The layout branches handle levels 1 and 3,
     * and the presenter uses the same value to pick which record to show.
     */
    int level = 1;
    /**
     * Read from EXTRA_STEP, default 0. It is only consulted when the record is at step 0, to
     * choose which screen to open instead.
     */
    private int before_step = 0;

    private NewAttestContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_attest);
        // level must be read before the presenter is built, because the presenter keeps it both to
        // pick the record and to send with submissions.
        level = getIntent().getIntExtra(EXTRA_LEVEL, 1);
        presenter = new NewAttestPresenter(this, level);
        before_step = getIntent().getIntExtra(EXTRA_STEP, 0);
        initView();
        // showAttestResult or getAttestFail dismisses this dialog when the fetch returns.
        showProgressDialog();
        presenter.getAttest();
    }

    private void initView() {
        if (level == 1) {
            toolbar.setTitle("名片认证");
            ViewUtils.setViewHeight(image, 170);
        } else if (level == 3) {
            toolbar.setTitle("执照认证");
            ViewUtils.setViewHeight(image, 340);

            ViewUtils.setViewMargin(attestIcon, 0, 15, 0, 15);
            ViewUtils.setViewMargin(commitButton, 0, 15, 0, 0);
        }
        attestIcon.setImageResource(ViewUtils.getAttestIcon(level, true));
        // Kept hidden until refreshStatus has a record, so no status icon appears while loading.
        attestIcon.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.commit_button)
    void clickCommitButton(View view) {
        // The tag is only set in onActivityResult after an image passes verification, so a tap
        // with no image picked does nothing.
        if (view.getTag() == null) {
            return;
        }
        // Disabled to block a second upload while one is in flight. commitAttestFail re-enables
        // it, and on success refreshStatus hides or redraws it.
        view.setEnabled(false);
        showProgressDialog();
        presenter.submitAttest((Uri) view.getTag());
        if (level == 1) {
            CommonStats.stats(mActivity, CommonStats.认证_名片认证_提交审核);
        } else if (level == 3) {
            CommonStats.stats(mActivity, CommonStats.认证_机构认证_提交审核);
        }
    }

    @Override
    public void showAttestResult(AttestResult.Verification verification) {
        dismissProgressDialog();
        refreshStatus(verification);
    }

    @Override
    public void showAttestNewResult(List<AttestResult.Verification> verifications) {

    }

    @Override
    public void getAttestFail(String message) {
        toast(message);
        dismissProgressDialog();
    }

    @Override
    public void commitAttestFail(String message) {
        toast(message);
        dismissProgressDialog();
        commitButton.setEnabled(true);
    }


    /**
     * Hides every status view, then shows only those that fit the record's step. Step 0 leaves for
     * another screen, and step 1 shows the image with a disabled waiting button. Step 2 shows a
     * rejection message that links to company information, and step 3 shows approval with the
     * approved-state icon. A null record leaves the views as they were.
     */
    public void refreshStatus(AttestResult.Verification verification) {
        if (verification == null) {
            return;
        }
        reupload.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        commitButton.setVisibility(View.GONE);

        license.setVisibility(View.VISIBLE);
        attestIcon.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);

        attestIcon.setImageResource(ViewUtils.getAttestIcon(level, true));

        if (verification.step == 0) {
            // Example: at step 0, with no EXTRA_STEP given, this opens registration certification;
            // any nonzero EXTRA_STEP opens company information instead.
            if (before_step == 0) {
                ActivityLauncher.toRegisterCertificationActivity(this, true, false);
            } else {
                ActivityLauncher.toCompanyInformationActivity(this, false);
            }
            onPageBack();
        } else if (verification.step == 1) {
            ImageDisplayWrapper.displayImage(image, verification.image);
            // With the listener cleared, tapping an already submitted image no longer opens the
            // picker.
            image.setOnClickListener(null);
            commitButton.setText("审核中，请稍候...");
            commitButton.setEnabled(false);
            commitButton.setVisibility(View.VISIBLE);
        } else if (verification.step == 2) {
            ImageDisplayWrapper.displayImage(image, verification.image);
            image.setOnClickListener(null);
            if (level == 1) {
                resultText.setText(Html.fromHtml("审核未通过，" + Utils.font("请重新上传名片")));
            } else {
                resultText.setText(Html.fromHtml("审核未通过，" + Utils.font("请重新上传执照")));
            }
            resultText.setVisibility(View.VISIBLE);
            resultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.toCompanyInformationActivity(NewAttestActivity.this, false);
                }
            });
        } else if (verification.step == 3) {
            //认证通过
            ImageDisplayWrapper.displayImage(image, verification.image);
            image.setOnClickListener(null);
            if (level == 1) {
                resultText.setText(Html.fromHtml("审核已通过，" + Utils.font("可重新认证名片")));
                // Only level 1 may re-upload after approval. Tapping the text opens the picker,
                // and a new pick brings back the commit button.
                resultText.setOnClickListener(selectImageListener);
            } else {
                resultText.setText("审核已通过");
            }
            resultText.setVisibility(View.VISIBLE);
            // Uses the getAttestIcon overload without the boolean flag for the approved state,
            // replacing the icon set at the top of this method.
            attestIcon.setImageResource(ViewUtils.getAttestIcon(level));
        }
    }

    /**
     * Shared by the approved-state text and by the preview image after a pick; both start the same
     * picker with REQUEST_SELECT_IMAGE.
     */
    View.OnClickListener selectImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ActivityLauncher.toSelectSingleImageActivity(mActivity, ExtraCode.REQUEST_SELECT_IMAGE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ExtraCode.REQUEST_SELECT_IMAGE) {
            List<BaseMedia> list = Boxing.getResult(data);
            if (Utils.isEmpty(list)) {
                toast("无法获取选择结果");
                return;
            }
            // Only the first selected item is used, cast to ImageMedia.
            ImageMedia media = (ImageMedia) list.get(0);
            if (media == null) {
                toast("无法获取选择结果.");
                return;
            }
            Uri uri = Uri.fromFile(new File(media.getPath()));
            // If a file fails VerifyUtils.verifyFile, it is dropped and the previous preview and
            // tag stay unchanged.
            if (!VerifyUtils.verifyFile(mActivity, uri)) {
                return;
            }
            ImageDisplayWrapper.displayLocalImage(image, uri);
            reupload.setVisibility(View.VISIBLE);

            // The URI stays on the button's tag until clickCommitButton reads it, so a later pick
            // simply replaces it.
            commitButton.setTag(uri);
            commitButton.setEnabled(true);
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setText("提交审核");

            resultText.setVisibility(View.GONE);
            image.setOnClickListener(selectImageListener);
        }
    }


    @Subscribe
    public void onEventMainThread(final CommonEvent.RefreshBadgeEvent event) {
        // Posting to the UI thread makes the dialog and the request start on the main thread,
        // whichever thread delivered the event.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only badge events of type ATTEST trigger a refetch; others are ignored.
                if (event.type == LatestMessageType.ATTEST) {
                    showProgressDialog();
                    presenter.getAttest();
                }
            }
        });
    }
}
