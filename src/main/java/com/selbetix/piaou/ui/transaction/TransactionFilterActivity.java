/*
 * Lets the user pick bill filter options and a city mode, keeping every choice in the shared
 * TransactionSearchCondition.INSTANCE singleton rather than returning a result. On creation the
 * radio groups are pre-checked from that singleton. If no located city is stored yet, a location
 * refresh is requested through the permission dispatcher, and the result comes back as a
 * LocationChangeEvent on the bus. City taps write the address status at once (1 no limit, 2
 * current city, 3 another province and city). The bank-type and material choices are written only
 * when the toolbar confirm button runs buildResultIntent, which posts TransactionFilterEvent and
 * leaves the page.
 */
package com.selbetix.piaou.ui.transaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BankBillType;
import com.selbetix.piaou.bean.BillMaterialType;
import com.selbetix.piaou.bean.TransactionSearchCondition;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.service.BDLocationService;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.SelectAreaFilterDialog;

import permissions.dispatcher.PermissionRequest;

@Deprecated
public class TransactionFilterActivity extends BaseActivity {

    /**
     * These fields are filled by TransactionFilterActivity_ViewBinding and set back to null by its
     * unbind.
     */
    RadioGroup billBankTypeLl;
    RadioGroup billMaterialTypeLl;
    RadioGroup billValueLl;
    LinearLayout cityLl;
    RadioButton noLimitCity;
    RadioButton currCity;
    RadioButton otherCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_filter);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.filter_title);
        toolbar.setRightButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildResultIntent();
            }
        });
    }

    /**
     * Reads the singleton to restore checked state, so a reopened filter shows the last stored
     * choice. An address status other than 1, 2 or 3 leaves the three city buttons as the layout
     * sets them.
     */
    public void initView() {
        initLabels(billBankTypeLl, TransactionSearchCondition.INSTANCE.getBankBillType().text);
        initLabels(billMaterialTypeLl, TransactionSearchCondition.INSTANCE.getBillMaterialType().text);

        if(TransactionSearchCondition.INSTANCE.getAddressStatus()==1) {
            noLimitCity.setChecked(true);
        } else if(TransactionSearchCondition.INSTANCE.getAddressStatus()==2) {
            currCity.setChecked(true);
        } else if(TransactionSearchCondition.INSTANCE.getAddressStatus()==3) {
            otherCity.setChecked(true);
            // Status 3 shows the stored province and city joined by a space; for example, province
            // "A" and city "B" give "A B".
            otherCity.setText(TransactionSearchCondition.INSTANCE.getSelectProvince()+" "+TransactionSearchCondition.INSTANCE.getSelectCity());
        }
        // With no located city, the current-city button stays disabled until onEventMainThread
        // receives the location result. Otherwise it is enabled and shows the stored city.
        if(Utils.isEmpty(TransactionSearchCondition.INSTANCE.getLocationCity())) {
            TransactionFilterActivityPermissionsDispatcher.refreshLocationWithCheck(this);
            currCity.setText("当前：定位中..");
            currCity.setEnabled(false);
        } else {
            currCity.setText("当前："+TransactionSearchCondition.INSTANCE.getLocationCity());
            currCity.setEnabled(true);
        }
    }

    public void clickOtherCity(View view) {
        // The dialog's done callback stores province, city and status 3 right away, so that choice
        // persists even if the user never taps confirm.
        SelectAreaFilterDialog dialog = new SelectAreaFilterDialog(mActivity);
        dialog.setData();
        dialog.setOnEventListener(new SelectAreaFilterDialog.OnEventListener() {
            @Override
            public void done(String province, String city) {
                TransactionSearchCondition.INSTANCE.setSelectProvince(province);
                TransactionSearchCondition.INSTANCE.setSelectCity(city);
                TransactionSearchCondition.INSTANCE.setAddressStatus(3);
                otherCity.setText(province+" "+city);
            }
        });
        dialog.show();
        CommonStats.stats(mActivity,"甩单过滤_交易城市");
    }

    public void clickCurrCity(View view) {
        // A failed location lookup is retried when the current city is tapped
        if(currCity.getText().equals("定位失败")) {
            currCity.setEnabled(true);
            TransactionFilterActivityPermissionsDispatcher.refreshLocationWithCheck(this);
        } else {
            // Selecting the current city sets status 2 and resets the other-city label to its
            // default text. The stored province and city themselves are not cleared.
            TransactionSearchCondition.INSTANCE.setAddressStatus(2);
            otherCity.setText("其他城市");
        }
        CommonStats.stats(mActivity,CommonStats.甩单过滤_交易城市);
    }

    public void clickNoLimitCity(View view) {
        otherCity.setText("其他城市");
        TransactionSearchCondition.INSTANCE.setAddressStatus(1);
        CommonStats.stats(mActivity,CommonStats.甩单过滤_交易城市);
    }

    /**
     * Each group's checked button text is turned into an enum value through find, so the layout's
     * button labels must match the text of the BankBillType and BillMaterialType values, which
     * initLabels also compares against. The event is posted after the singleton is updated, so
     * listeners read the new values.
     */
    private void buildResultIntent() {
        CommonStats.stats(mActivity, CommonStats.甩单过滤_确认);
        String billBankTypeStr = getLayoutLabels(billBankTypeLl).toString();
        getLayoutLabels(billValueLl).toString();
        String billMaterialType = getLayoutLabels(billMaterialTypeLl).toString();

        TransactionSearchCondition.INSTANCE.setBankBillType(BankBillType.find(billBankTypeStr));
        TransactionSearchCondition.INSTANCE.setBillMaterialType(BillMaterialType.find(billMaterialType));

        BusProvider.post(new CommonEvent.TransactionFilterEvent());
        onPageBack();

    }

    /**
     * Concatenates the text of every checked RadioButton child and skips any other view. Since a
     * RadioGroup keeps at most one of its direct buttons checked, the result is that one label, or
     * an empty buffer when none is checked.
     */
    private StringBuffer getLayoutLabels(LinearLayout layout) {
        StringBuffer sb = new StringBuffer();
        if(layout.getChildCount() > 0) {
            for(int i=0; i  < layout.getChildCount();  i ++)  {
                View cvw  = layout.getChildAt(i);
                if(cvw instanceof RadioButton) {
                    RadioButton rb = (RadioButton) cvw;
                    if(rb.isChecked()) {
                        sb.append(rb.getText());
                    }
                }
            }
        }
        return  sb;
    }

    /**
     * Checks the button whose text equals label. For groups other than cityLl, it also tags each
     * RadioButton with its group's id, so one shared click handler can tell which stats event to
     * log. An empty group or empty label returns before any listener is attached.
     */
    private void initLabels(LinearLayout layout, String label) {
        if(layout.getChildCount() == 0 || TextUtils.isEmpty(label)) {
            return;
        }
        for(int i = 0 ; i < layout.getChildCount() ; i ++) {
            if(layout.getChildAt(i) instanceof RadioButton) {
                RadioButton rb = (RadioButton) layout.getChildAt(i);
                // A button with empty text never matches, even when label is non-empty.
                if(!TextUtils.isEmpty(rb.getText()) && label.equals(rb.getText().toString())) {
                    rb.setChecked(true);
                }
                if(layout != cityLl) {
                    rb.setTag(layout.getId());
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the group id set in initLabels, which selects the
                            // stats event for the tapped group.
                            if (Utils.equals(v.getTag(), billBankTypeLl.getId())) {
                                CommonStats.stats(mActivity, CommonStats.甩单过滤_票据类型);
                            } else if (Utils.equals(v.getTag(), billMaterialTypeLl.getId())) {
                                CommonStats.stats(mActivity, CommonStats.甩单过滤_电票_纸票);
                            } else if (Utils.equals(v.getTag(), billValueLl.getId())) {
                                CommonStats.stats(mActivity, CommonStats.甩单过滤_票面金额);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Bus subscriber for the location result. On success, the province and city are stored in the
     * singleton for later visits. On failure, if the current city was selected, performClick on
     * otherCity moves the selection there and runs clickOtherCity. The failure text is then shown
     * so that clickCurrCity can retry.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.LocationChangeEvent event) {
        if(event.isSuccess) {
            currCity.setText("当前："+event.city);
            TransactionSearchCondition.INSTANCE.setLocationPrev(event.prev);
            TransactionSearchCondition.INSTANCE.setLocationCity(event.city);
            currCity.setEnabled(true);
        } else {
            if(currCity.isChecked()) {
                otherCity.performClick();
            }
            currCity.setText("定位失败");
            currCity.setEnabled(true);
        }
    }

    @SuppressWarnings("MissingPermission")
    void refreshLocation() {
        BDLocationService.getInstance().clearLocation();
        BDLocationService.getInstance().refreshLocation(this);
    }

    /**
     * No explanation is shown; the request goes straight on to the system permission prompt.
     */
    void showRationaleForLocation(PermissionRequest request) {
        request.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TransactionFilterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
