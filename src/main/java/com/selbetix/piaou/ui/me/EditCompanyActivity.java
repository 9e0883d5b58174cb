/*
 * Lets the user edit the company name and location stored in their profile. onCreate fills both
 * fields from the locally cached current user, then initView wires the toolbar save button to
 * clickSave. clickSave trims and checks both inputs, sends them as one parameter map to the
 * profile update call and records a stats event. The confirmation toast comes later, when the
 * update event arrives on the bus.
 */
package com.selbetix.piaou.ui.me;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class EditCompanyActivity extends BaseActivity{

    @BindView(R.id.company_name_edit)
    EditText companyNameEdit;
    @BindView(R.id.company_address_edit)
    EditText companyAddressEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields are read right after this call, so it has to come first.
        setContentView(R.layout.activity_edit_company);

        UserInfo userInfo = UserInfoDbService.getCurrentUser();
        companyNameEdit.setText(userInfo.getCompany());
        companyAddressEdit.setText(userInfo.getLocation());
        // Puts the cursor after the prefilled name so typing continues from its end.
        ViewUtils.setEditTextSelectionToEnd(companyNameEdit);

        initView();
    }

    public void initView(){
        toolbar.setTitle(R.string.edit_company_title);
        toolbar.setRightButton(R.string.save, v -> {
            clickSave();
        });
    }

    void clickSave(){
        String company = companyNameEdit.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected like blank input. The address is
        // only checked once the name passes.
        if(Utils.isEmpty(company)) {
            toast("公司名称不能为空");
            return;
        }

        String address = companyAddressEdit.getText().toString().trim();
        if(Utils.isEmpty(address)) {
            toast("公司地址不能为空");
            return;
        }

        showProgressDialog();
        // Both values go out together under the keys company and location.
        Map<String, String> params = new HashMap<String, String>();
        params.put("company", company);
        params.put("location", address);
        UserInfoModel.modifyUserInfo(mActivity, params);

        CommonStats.stats(mActivity, CommonStats.公司名称_地址_保存);
    }

    /**
     * Bus subscriber for the profile update result. It only shows the success toast.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.ModifyUserInfoEvent event){
        toast(R.string.save_success);
    }
}
