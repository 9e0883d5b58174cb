/*
 * Company registration screen: the user types a code and a company name, picks a city and a
 * capital range from dialogs, and chooses a license image. Every one of these inputs re-runs
 * checkEnableCommit, which enables the commit button only when all four texts are non-blank and an
 * image is set. clickCommit checks the fields again, shows a progress dialog and passes the values
 * to CompanyAttestPresenter. The presenter answers through showAttestResult or commitAttestFail.
 * initView relies on the view fields being bound once setContentView returns.
 */
package com.selbetix.piaou.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.selbetix.piaou.ui.account.contract.CompanyAttestContract;
import com.selbetix.piaou.ui.account.presenter.CompanyAttestPresenter;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.dialog.SelectAreaDialog;
import com.selbetix.piaou.widget.dialog.SelectLabelsDialog;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompanyInformationActivity extends BaseActivity implements CompanyAttestContract.View {

    /**
     * Starts single-image selection with REQUEST_SELECT_IMAGE; the chosen image arrives in
     * onActivityResult.
     */
    View.OnClickListener selectImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityLauncher.toSelectSingleImageActivity(mActivity, ExtraCode.REQUEST_SELECT_IMAGE);
        }
    };

    ImageView iv_close;

    TextView tv_right;
    TextView tv_title;
    TextView commitButton;
    EditText codeEdit;
    EditText companyNameEdit;
    TextView registerCityEdit;
    TextView registerCapitalEdit;
    ImageView ivAddLicense;

    private CompanyAttestContract.Presenter presenter;

    private String province;
    private String city;
    /**
     * Set only by the capital dialog callback, so the dialog first opens with null as its current
     * value even though the field shows a default.
     */
    private String registerCapital;

    /**
     * Holds the Uri of the license file. It stays null until a picked file passes
     * VerifyUtils.verifyFile, and commit stays blocked while it is null.
     */
    private Uri imageUri;

    /**
     * Read from the launching intent, defaulting to true when the extra is absent; it is passed on
     * to the success screen.
     */
    private boolean isNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_information);
        initView();
    }

    protected void initView() {
        tv_right.setText("");
        tv_title.setText(R.string.company_register_info);
        iv_close.setImageResource(R.drawable.icon_register_back);

        isNewUser = getIntent().getBooleanExtra("EXTRA_NEW_USER", true);

        // Starts disabled because no image is chosen yet. The watchers cover only the two
        // EditTexts; city and capital changes trigger the check from their dialog callbacks.
        commitButton.setEnabled(false);
        codeEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkEnableCommit();
            }
        });
        companyNameEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkEnableCommit();
            }
        });
        ivAddLicense.setOnClickListener(selectImageListener);

        presenter = new CompanyAttestPresenter(this, 3);

        // These defaults mean the city field is never blank at start, and they seed the area
        // dialog's initial selection.
        province = "北京市";
        city = "北京";
        registerCityEdit.setText(ContactUtils.formatAddress(province, city));

        // Keeps any capital text already in the layout and falls back to the lowest range
        // otherwise.
        String capital = registerCapitalEdit.getText().toString();
        if (Utils.isEmpty(capital)) {
            capital = "1000万以内";
        }
        registerCapitalEdit.setText(capital);
    }

    private void checkEnableCommit() {
        String code = codeEdit.getText().toString().trim();
        String company_name = companyNameEdit.getText().toString().trim();
        String register_city = registerCityEdit.getText().toString().trim();
        String register_capital = registerCapitalEdit.getText().toString().trim();

        // Example: code and name typed, city and capital defaulted, no image yet. imageUri is
        // null, so the button stays disabled.
        commitButton.setEnabled(!(TextUtils.isEmpty(code) || TextUtils.isEmpty(company_name) || TextUtils.isEmpty(register_city)
                || TextUtils.isEmpty(register_capital) || imageUri == null));
    }

    /**
     * Opens the main screen before closing this one.
     */
    void clickClose(View v) {
        ActivityLauncher.toMainActivity(mActivity);
        onPageBack();
    }

    void clickRight(View v) {
        onPageBack();
    }

    public void clickRegisterCity(View view) {
        Utils.hideSoftInput(mActivity);
        SelectAreaDialog selectAreaDialog = new SelectAreaDialog(mActivity);
        selectAreaDialog.setData(province, city);
        // The callback's province and city parameters shadow the fields, so the fields are set
        // through the outer instance.
        selectAreaDialog.setOnEventListener(new SelectAreaDialog.OnEventListener() {
            @Override
            public void done(String province, String city) {
                CompanyInformationActivity.this.province = province;
                CompanyInformationActivity.this.city = city;
                registerCityEdit.setText(ContactUtils.formatAddress(province, city));
                checkEnableCommit();
            }
        });

        selectAreaDialog.show();
    }

    public void clickRegisterCapital(View view) {
        List<String> list = new ArrayList<>();
        list.add("1000万以内");
        list.add("1000万-5000万");
        list.add("5000万以上");

        // Passes the last chosen value to the dialog; the callback stores the new value, shows it
        // and re-checks the button.
        SelectLabelsDialog.showStrSelectDialog(mActivity, list, registerCapital, new SelectLabelsDialog.OnEventListener() {
            @Override
            public void done(String value) {
                registerCapital = value;
                registerCapitalEdit.setText(value);
                checkEnableCommit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and leaves any earlier image in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ExtraCode.REQUEST_SELECT_IMAGE: {
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (Utils.isEmpty(medias)) {
                    toast("无法获取选择结果");
                    return;
                }
                BaseMedia m = medias.get(0);
                // The cast assumes the picker returned image media.
                ImageMedia media = (ImageMedia) m;

                if (media == null) {
                    toast("无法获取选择结果.");
                    return;
                }
                String path = media.getPath();

                File file = new File(path);
                Uri uri = Uri.fromFile(file);
                // A file that fails verification is ignored: imageUri and the preview keep their
                // previous state.
                if (!VerifyUtils.verifyFile(mActivity, uri)) {
                    break;
                }
                imageUri = uri;
                checkEnableCommit();

                ImageDisplayWrapper.displayLocalImage(ivAddLicense, imageUri);
                // Keeps the preview clickable so that picking again replaces the image.
                ivAddLicense.setOnClickListener(selectImageListener);
                break;
            }
        }
    }

    /**
     * Repeats the enable checks with a specific toast for each missing value, in the order name,
     * city, capital, code, image.
     */
    void clickCommit(View view) {
        String name = companyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(R.string.please_input_recaname);
            return;
        }
        String city = registerCityEdit.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            toast(R.string.please_input_crcity);
            return;
        }
        String money = registerCapitalEdit.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            toast(R.string.please_input_crmoney);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast(R.string.please_input_reccode);
            return;
        }
        if (imageUri == null) {
            toast(R.string.please_input_license);
            return;
        }

        showProgressDialog();
        // The presenter takes its arguments as image, name, capital, city, code. The progress
        // dialog stays up until one of the result callbacks dismisses it.
        presenter.submitAttest(imageUri, name, money, city, code);
    }

    @Override
    public void showAttestResult(AttestResult.Verification data) {
        dismissProgressDialog();

        ActivityLauncher.toRegisterSuccessActivity(mActivity, true, isNewUser);
        stats(CommonStats.注册_成功);
        onPageBack();
    }

    @Override
    public void commitAttestFail(String message) {
        toast(message);
        dismissProgressDialog();
    }

    @Override
    public void getAttestFail(String message) {

    }

}
