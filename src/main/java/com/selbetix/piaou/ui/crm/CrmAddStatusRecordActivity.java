/*
 * Form for adding a status record to one customer. It has a status spinner built from a fixed list
 * of eight labels, a contact-way spinner built from R.array.contact_way, and a free-text note.
 * currentStatus is an index into R.array.status (statusArr), while the status spinner's positions
 * index selectableStatusArr; Utils.findIndexByText translates between the two by matching labels.
 * Commit shows a progress dialog and hands the values to the presenter. On success the note is
 * normalized, an AddStatusRecordEvent is posted on the bus, and the screen closes.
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
import com.selbetix.piaou.bean.StatusRecord;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.crm.contract.CrmAddStatusRecordContract;
import com.selbetix.piaou.ui.crm.presenter.CrmAddStatusRecordPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class CrmAddStatusRecordActivity extends BaseActivity implements CrmAddStatusRecordContract.View {

    EditText statusRecordInfoEdit;
    Spinner contactWaySpinner;
    Spinner currentStatusSpinner;

    private CrmAddStatusRecordContract.Presenter presenter;
    String customerId;

    String[] selectableStatusArr;
    String[] statusArr;
    /**
     * Holds an index into statusArr, not a spinner position.
     */
    int currentStatus = 0;
    int contactWay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_add_status_record);
        presenter = new CrmAddStatusRecordPresenter(this);
        customerId = getIntent().getStringExtra(ExtraCode.EXTRA_CUSTOMER_ID);
        currentStatus = getIntent().getIntExtra(ExtraCode.EXTRA_LATEST_STATUS, 0);
        selectableStatusArr = new String[]{"成交", "有意向", "买票", "当前有票", "最近有票", "未来有票", "未接触票", "毫无希望"};
        statusArr = getResources().getStringArray(R.array.status);
        // A missing extra (0), or a value of 8 or more (the length of selectableStatusArr), falls
        // back to 2. For example, an incoming 9 becomes 2.
        if (currentStatus == 0) {
            currentStatus = 2;
        }
        if (currentStatus >= selectableStatusArr.length) {
            currentStatus = 2;
        }
        initView();
    }

    void initView() {
        toolbar.setTitle("新增状态");
        ViewUtils.setSpinnerAdapter(currentStatusSpinner, selectableStatusArr);
        currentStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Turns a spinner position into a statusArr index by label. For example, position
                // 1 ("有意向") becomes the index of "有意向" in R.array.status.
                currentStatus = Utils.findIndexByText(statusArr, selectableStatusArr[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Maps the other way, from a statusArr index to a spinner position, to preselect the
        // current status. The listener above may then fire and recompute currentStatus from that
        // label.
        currentStatusSpinner.setSelection(Utils.findIndexByText(selectableStatusArr, statusArr[currentStatus]));
        ViewUtils.setSpinnerAdapter(contactWaySpinner, R.array.contact_way);
        contactWaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The contact way is stored as the raw spinner position, which indexes
                // R.array.contact_way.
                contactWay = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    void clickCommitButton() {
        // The progress dialog stays up until addStatusRecordSuccess dismisses it.
        showProgressDialog();
        presenter.addStatusRecord(customerId, currentStatus, contactWay, Utils.text(statusRecordInfoEdit));
        stats(CommonStats.新增状态_确定);
    }

    void clickContainer() {
        // Tapping the container hides the soft keyboard for the note field.
        KeyBoardUtils.hide(mActivity, statusRecordInfoEdit);
    }

    @Override
    public void addStatusRecordSuccess(StatusRecord statusRecord) {
        String recordInfo = statusRecord.getRecordInfo();
        // An empty note, or the note "无", is replaced with "未填写备注" before the record is broadcast,
        // so subscribers receive the placeholder text.
        statusRecord.setRecordInfo(Utils.isEmpty(recordInfo)||Utils.equals(recordInfo,"无")?"未填写备注":recordInfo);
        // CrmCustomerListActivity subscribes to this event and updates that customer's latest
        // status record in its list.
        BusProvider.post(new CommonEvent.AddStatusRecordEvent(customerId, statusRecord));
        dismissProgressDialog();
        toast("添加成功");
        onPageBack();
    }
}
