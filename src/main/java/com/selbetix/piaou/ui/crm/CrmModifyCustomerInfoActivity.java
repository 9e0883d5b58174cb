/*
 * Edits one customer passed in through the launching intent. onCreate reads the customer, and
 * initView copies its fields into the edit boxes and the gender spinner. clickCommitButton writes
 * the edited text back into the same object and hands it to the presenter. When the presenter
 * reports success through modifyCustomerSuccess, the updated customer is posted on the event bus,
 * the progress dialog is closed and the screen goes back. The matching view-binding class fills
 * the view fields and routes the commit and container clicks here.
 */
package com.selbetix.piaou.ui.crm;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.crm.contract.CrmModifyCustomerInfoContract;
import com.selbetix.piaou.ui.crm.presenter.CrmModifyCustomerInfoPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class CrmModifyCustomerInfoActivity extends BaseActivity implements CrmModifyCustomerInfoContract.View {
    private CrmModifyCustomerInfoContract.Presenter presenter;

    EditText professionEdit;
    EditText customerNameEdit;
    EditText phoneNumberEdit;
    EditText phoneNumberEdit2;
    EditText companyNameEdit;
    EditText companyAddressEdit;
    Spinner genderSpinner;


    /**
     * The same instance is read by initView, changed by the spinner listener and
     * clickCommitButton, and posted after a successful save, so edits build up on it across those
     * steps.
     */
    Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_modify_customer_info);

        presenter = new CrmModifyCustomerInfoPresenter(this);
        // initView calls getters on this without a check, so callers must always supply the
        // customer extra.
        customer = getIntent().getParcelableExtra(ExtraCode.EXTRA_CUSTOMER);

        initView();
    }

    void initView() {
        toolbar.setTitle("客户信息");
        customerNameEdit.setText(customer.getName());
        phoneNumberEdit.setText(customer.getPhone());
        phoneNumberEdit2.setText(customer.getSecondPhone());
        professionEdit.setText(customer.getProfession());
        companyAddressEdit.setText(customer.getAddress());
        companyNameEdit.setText(customer.getCompany());
        // Puts the cursor after the prefilled text so the user can append to it.
        ViewUtils.setEditTextSelectionToEnd(phoneNumberEdit2);
        ViewUtils.setEditTextSelectionToEnd(professionEdit);
        ViewUtils.setEditTextSelectionToEnd(companyNameEdit);
        ViewUtils.setEditTextSelectionToEnd(companyAddressEdit);
        ViewUtils.setEditTextSelectionToEnd(customerNameEdit);

        ViewUtils.setSpinnerAdapter(genderSpinner, R.array.gender);
        // Gender codes are used directly as spinner positions. A code of 2 or more is replaced
        // with 0 before selection, so a stored 3 selects the first entry and is saved as 0 on
        // commit.
        if (customer.getGender() >= 2) {
            customer.setGender(0);
        }
        genderSpinner.setSelection(customer.getGender());
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting an entry updates the customer at once, not at commit time.
                customer.setGender(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @SuppressWarnings("unused")
    void clickCommitButton() {
        // The name is stored on the customer before the empty check, so a rejected blank name
        // stays set on the object.
        customer.setName(Utils.text(customerNameEdit));
        if (Utils.isEmpty(customer.getName())) {
            toast("姓名不能为空");
            return;
        }
        // These fields are copied only after the name passes the check, so on an empty name they
        // keep their old values.
        customer.setSecondPhone(Utils.text(phoneNumberEdit2));
        customer.setProfession(Utils.text(professionEdit));
        customer.setAddress(Utils.text(companyAddressEdit));
        customer.setCompany(Utils.text(companyNameEdit));

        // The dialog stays open until modifyCustomerSuccess closes it.
        showProgressDialog();
        presenter.modifyCustomer(customer);
        stats(CommonStats.修改客户信息_确定);
    }

    @SuppressWarnings("unused")
    void clickContainer() {
        // Tapping the background container hides the soft keyboard for the listed edit boxes.
        KeyBoardUtils.hide(mActivity, customerNameEdit, phoneNumberEdit2, professionEdit, companyAddressEdit, companyNameEdit);
    }


    //region implements
    @Override
    public void modifyCustomerSuccess() {
        // Posting before going back lets subscribers such as the status record list rebind their
        // header with the edited customer.
        BusProvider.post(new CommonEvent.CrmModifyCustomerInfoEvent(customer));
        dismissProgressDialog();
        toast("修改成功");
        onPageBack();
    }
    //endregion
}
