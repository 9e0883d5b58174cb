/*
 * Header card for a customer's status-record list. It inflates its own layout into itself, keeps
 * the text views, and wires three buttons that call the customer, open the add-record screen or
 * open the edit screen. bindData stores the customer those buttons act on and fills the texts, so
 * the buttons have no customer until it has run once. instance builds a header with full width and
 * content height for use in a list.
 */
package com.selbetix.piaou.ui.crm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

public class StatusRecordHeaderView extends RelativeLayout {
    private TextView companyNameText;
    private TextView customerNameText;
    private TextView phoneNumberText;
    private TextView phoneNumberText2;
    private TextView companyAddressText;
    private TextView statusText;

    /**
     * Set only by bindData; the add and modify buttons skip navigation while it is null.
     */
    Customer customer;

    public StatusRecordHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public StatusRecordHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StatusRecordHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout as its children, which is why
        // findViewById on this view finds them right after.
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_status_redord, this);

        companyNameText = (TextView) findViewById(R.id.company_name);
        customerNameText = (TextView) findViewById(R.id.customer_name);
        phoneNumberText = (TextView) findViewById(R.id.phone_number);
        phoneNumberText2 = (TextView) findViewById(R.id.phone_number_2);
        companyAddressText = (TextView) findViewById(R.id.company_address);
        statusText = (TextView) findViewById(R.id.status_text);

        findViewById(R.id.call_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user pick one of the customer's phone numbers, then dials the chosen
                // number and passes the customer along with it.
                PuItemSelectDialog.showCustomerPhonesDialog(v.getContext(), customer, new PuItemSelectDialog
                        .OnSelectedListener() {
                    @Override
                    public void onSelected(Context context, int pos, String data) {
                        CallUtils.call(getContext(), customer, data);
                    }
                });
                // The statistics event is recorded on tap, whether or not a number is then chosen.
                CommonStats.stats(getContext(), CommonStats.客户详情_电话);
            }
        });
        findViewById(R.id.add_new).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customer != null) {
                    ActivityLauncher.toCrmAddStatusRecordActivity(getContext(), customer);
                }
                // Counted even when there is no customer and nothing opens.
                CommonStats.stats(getContext(), CommonStats.客户详情_新增);
            }
        });
        findViewById(R.id.modify_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customer != null) {
                    ActivityLauncher.toCrmModifyCustomerInfoActivity(getContext(), customer);
                }
                CommonStats.stats(getContext(), CommonStats.客户详情_修改);
            }
        });



    }

    public void bindData(Customer customer) {
        this.customer = customer;
        customerNameText.setText(customer.getName());
        // The first number is always shown with its label.
        phoneNumberText.setText(String.format("电话1: %s", customer.getPhone()));
        // The second row appears only when a second number exists; otherwise GONE hides it so it
        // takes no space in the header.
        if (Utils.isNotEmpty(customer.getSecondPhone())) {
            phoneNumberText2.setText(String.format("电话2: %s", customer.getSecondPhone()));
            phoneNumberText2.setVisibility(VISIBLE);
        } else {
            phoneNumberText2.setVisibility(GONE);
        }
        companyAddressText.setText(customer.getAddress());
        ViewUtils.setCrmCustomerCompany(companyNameText, customer);
        ViewUtils.setCrmCustomerCurrentStatus(statusText, customer.getStatus());
    }

    public static StatusRecordHeaderView instance(Context context) {
        StatusRecordHeaderView view = new StatusRecordHeaderView(context);
        // RadioGroup.LayoutParams is a LinearLayout.LayoutParams subclass; here it only supplies a
        // match-parent width and a wrap-content height.
        view.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        return view;
    }

}
