/*
 * Adapts a list of customers to RecyclerView rows showing name, company, current status and the
 * latest status note, with a call button on each row. Callers fill the list with addData and later
 * patch single rows with modifyCustomer or modifyLatestStatusRecord, found by customer id. Two
 * static fields are shared by every adapter instance: the ids of customers the user has opened,
 * which bindData uses to pick a read background, and a search-history flag that decides which
 * record id a row tap passes on. Each view holder keeps the customer last bound to it, and its
 * click listeners act on that customer.
 */
package com.selbetix.piaou.ui.crm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.bean.StatusRecord;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class CrmCustomerListAdapter extends RecyclerView.Adapter<CrmCustomerListAdapter.ViewHolder> {
    private List<Customer> customerList = new ArrayList<>();
    /**
     * Static, so read marks outlast this adapter and show up in any other customer list; ids are
     * appended on row tap and no method here removes them.
     */
    static List<String> readCustomerIdList = new ArrayList<>();
    /**
     * Also static: the last addData call with a non-null list, on any instance, sets it, and every
     * row reads it at tap time.
     */
    static boolean isSearchHistory = false;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_crm_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(customerList.get(position));
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must call a notify method
     * afterwards; a null list leaves both the rows and the search-history flag untouched.
     */
    public void addData(List<Customer> data, boolean searchHistory) {
        if (data != null) {
            isSearchHistory = searchHistory;
            customerList.addAll(data);
        }
    }

    public void modifyCustomer(Customer c) {
        if (customerList != null) {
            // Only the first row whose id matches is replaced; if none matches, index stays -1,
            // nothing changes and no refresh is posted.
            int index = -1;
            for (int i = 0; i < customerList.size(); i++) {
                if (Utils.equals(customerList.get(i).getId(), c.getId())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                customerList.remove(index);
                customerList.add(index, c);
                notifyDataSetChanged();
            }
        }
    }

    public void modifyLatestStatusRecord(String customerId, StatusRecord latestStatusRecord) {
        if (customerList != null) {
            for (int i = 0; i < customerList.size(); i++) {
                Customer customer = customerList.get(i);
                // Updates the matching customer in place by copying time, status and note text
                // from the record, so after the refresh the row's status line shows the new entry;
                // only the first match is changed.
                if (Utils.equals(customer.getId(), customerId)) {
                    customer.setTime(latestStatusRecord.getTime());
                    customer.setStatus(latestStatusRecord.getStatus());
                    customer.setStatusRecordInfo(latestStatusRecord.getRecordInfo());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void clearData() {
        // Does not notify; call a notify method after clearing or the view may keep showing rows
        // that are gone.
        customerList.clear();
    }

    public List<Customer> getCustomerList() {
        // Returns the live backing list, so changes made through it alter the rows without any
        // notify call.
        return customerList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView customerNameText, companyNameText;
        private TextView statusText, statuRecordInfoText;
        private View callButton;

        /**
         * Set by bindData; because holders are recycled, the listeners installed once in initView
         * act on whichever customer was bound last.
         */
        Customer customer;

        ViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            companyNameText = itemView.findViewById(R.id.company_name);
            customerNameText = itemView.findViewById(R.id.customer_name);
            statusText = itemView.findViewById(R.id.status);
            statuRecordInfoText = itemView.findViewById(R.id.status_record_info);
            callButton = itemView.findViewById(R.id.call_button);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In search-history mode the tapped customer's status record id is passed on,
                    // otherwise an empty string.
                    ActivityLauncher.toCrmStatusRecordListActivity(itemView.getContext(), customer, isSearchHistory ? customer.getStatusRecordId() : "");
                    // The contains check keeps each id in the list once, however often the row is
                    // tapped.
                    if (readCustomerIdList.contains(customer.getId()) == false) {
                        readCustomerIdList.add(customer.getId());
                    }
                    // Sets the read background at once, because bindData, which normally picks it,
                    // does not run again until the row is rebound.
                    itemView.setBackgroundResource(R.drawable.selector_customer_read);
                    CommonStats.stats(itemView.getContext(), CommonStats.客户列表_cell);
                }
            });

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PuItemSelectDialog.showCustomerPhonesDialog(v.getContext(), customer, new PuItemSelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(Context context, int index, String selectedItem) {
                            // The chosen item from the phone dialog is handed to the call along
                            // with the customer, and the stats event is recorded only after a
                            // selection.
                            CallUtils.call(itemView.getContext(), customer, selectedItem);
                            CommonStats.stats(itemView.getContext(), CommonStats.客户列表_cell_电话);
                        }

                    });
                }
            });
        }

        public void bindData(Customer customer) {
            this.customer = customer;
            customerNameText.setText(customer.getName());
            ViewUtils.setCrmCustomerCompany(companyNameText, customer);
            ViewUtils.setCrmCustomerCurrentStatus(statusText, customer.getStatus());
            // Time and note are joined by four spaces into one line, then passed through
            // ViewUtils.trim before display.
            String recordInfo = DateFormatUtils.formatTime3(customer.getTime()) + "    " + customer.getStatusRecordInfo();
            statuRecordInfoText.setText(ViewUtils.trim(recordInfo));

            // Both branches set a background because a recycled view may still carry the read
            // background of a customer it showed before.
            if (readCustomerIdList.contains(customer.getId())) {
                itemView.setBackgroundResource(R.drawable.selector_customer_read);
            } else {
                itemView.setBackgroundResource(R.drawable.selector_white);
            }
        }
    }
}
