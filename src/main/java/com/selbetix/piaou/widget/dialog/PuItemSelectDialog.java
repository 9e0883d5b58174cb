/*
 * Shows a list of text options in a dialog and reports the tapped one to an OnSelectedListener.
 * showDialog builds the dialog, and setData installs the options in a BaseAdapter along with a
 * click handler that dismisses before calling back with the index and text; show() then displays
 * it. The static helpers build option lists for reporting content, opening or copying an address,
 * choosing among a customer's phones, and acting on a phone number. For a phone number the
 * callback dials, copies or opens contact screens through intents.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.chat.ChatActivity;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ClipboardUtil;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

public class PuItemSelectDialog extends Dialog {
    private ListView listView = null;

    private OptionAdapter optionAdapter;

    /**
     * Inflates dialog_item_select and attaches the adapter, which stays empty until setData runs.
     */
    public PuItemSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_item_select, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        optionAdapter = new OptionAdapter();
        listView.setAdapter(optionAdapter);
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    protected PuItemSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuItemSelectDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * Each call replaces both the click handler and the options. The listener receives the tapped
     * row's index and the string at that index in the current options.
     */
    public void setData(String[] options, OnSelectedListener onSelectedListener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the dialog is gone before the listener opens another screen
                // or dialog.
                dismiss();
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(view.getContext(), position, optionAdapter.getItem(position));
                }
            }
        });
        optionAdapter.setOptions(options);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the click handler, so later taps neither dismiss the dialog nor reach the listener.
     */
    public void clearListener() {
        if (listView != null) {
            listView.setOnItemClickListener(null);
        }
    }

    public interface OnSelectedListener {
        void onSelected(Context context, int index, String selected);
    }

    private class OptionAdapter extends BaseAdapter {
        /**
         * Empty by default, so getCount is 0 before setData runs.
         */
        String[] options = new String[0];

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public String getItem(int position) {
            return options[position];
        }

        public void setOptions(String[] options) {
            this.options = options;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler passes the position, not this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String option = options[position];
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            layout.setTag(position);
            layout.setOrientation(LinearLayout.VERTICAL);
            {
                TextView textView = new TextView(parent.getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setText(option);
                textView.setTextColor(parent.getResources().getColor(R.color.color66));
                int padding = DisplayUtils.$dp2px(12);
                textView.setPadding(padding, padding, padding, padding);
                layout.addView(textView);
            }
            // Replaces the CENTER gravity set above. The row's single TextView fills the width and
            // centres its own text.
            layout.setGravity(Gravity.CENTER_VERTICAL);
            return layout;
        }
    }

    /**
     * Five fixed report reasons. The listener gets an index from 0 to 4 and the label.
     */
    public static void showReportDialog(Context context, OnSelectedListener onSelectedListener) {
        PuItemSelectDialog dialog = new PuItemSelectDialog(context);
        dialog.setData(new String[]{"色情低俗", "广告骚扰", "政治敏感", "违法（暴力恐怖、违禁品等）", "其他（收集隐私信息等）"}, onSelectedListener);
        dialog.show();
    }

    /**
     * Index 0 opens the map at lat and lng, labelled with location; any other index copies
     * guideAddress. Each stats key is statsProfix followed by a fixed suffix for the choice.
     */
    public static void showMapSelectDialog(Context context, final double lat, final double lng, final String location, final String guideAddress, final String statsProfix) {
        showDialog(context, new String[]{"打开地图", "复制地址"}, new OnSelectedListener() {
            @Override
            public void onSelected(Context context, int index, String selected) {
                if (index == 0) {
                    ActivityLauncher.launchMap(context, lat, lng, location);
                    CommonStats.stats(context, statsProfix + "_地址导航_百度地图");
                } else {
                    ClipboardUtil.copyToClipboard(context, guideAddress);
                    UITools.showToast(context, "已复制");
                    CommonStats.stats(context, statsProfix + "_地址导航_复制地址");
                }
            }
        });
    }

    /**
     * A null customer does nothing; a customer with no number gets only a toast. With only a first
     * number, no dialog appears and it goes straight to the listener as index 0.
     */
    public static void showCustomerPhonesDialog(Context context, Customer customer, OnSelectedListener onSelectedListener) {
        if (customer == null) {
            return;
        }

        // Only a toast; the listener is not called.
        if (Utils.isEmpty(customer.getPhone()) && Utils.isEmpty(customer.getSecondPhone())) {
            UITools.showToast(context, "没有电话信息");
            return;
        }

        // Only the second number decides this branch. With the second number set but the first
        // empty, the dialog still lists two entries, the first one empty.
        if (Utils.isEmpty(customer.getSecondPhone())) {
            onSelectedListener.onSelected(context, 0, customer.getPhone());
            return;
        }

        // Both numbers become options in order, so index 0 is the first phone and index 1 the
        // second.
        showDialog(context, new String[]{customer.getPhone(), customer.getSecondPhone()}, onSelectedListener);
    }

    /**
     * Branches on each label's prefix, not on its index, so the four labels built here and the
     * prefixes tested below must keep matching. Stats are recorded only when the context is a
     * ChatActivity.
     */
    public static void showPhoneSelectDialog(Context context, final String phone, final UserInfo userInfo, final String type) {
        showDialog(context,
                new String[]{"拨打" + phone, "复制" + phone, "添加为新的联系人", "添加到现有联系人"},
                new OnSelectedListener() {
                    @Override
                    public void onSelected(Context context, int index, String selected) {
                        if (selected.startsWith("拨打")) {
                            if (context instanceof ChatActivity) {
                                CommonStats.stats(context, CommonStats.聊天_消息内容_手机号_拨打);
                            }
                            // With no userInfo, the raw number is dialled; otherwise the user and
                            // type go to CallUtils instead of the number.
                            if (userInfo == null) {
                                CallUtils.call(context, phone);
                            } else {
                                CallUtils.call(context, userInfo, type);
                            }
                        } else if (selected.startsWith("复制")) {
                            if (context instanceof ChatActivity) {
                                CommonStats.stats(context, CommonStats.聊天_消息内容_手机号_复制);
                            }
                            ClipboardUtil.copyToClipboard(context, phone);
                            UITools.showToast(context, "复制成功");
                        } else if (selected.startsWith("添加为新的联系人")) {
                            if (context instanceof ChatActivity) {
                                CommonStats.stats(context, CommonStats.聊天_消息内容_手机号_添加为新的联系人);
                            }
                            addContact(context, phone, userInfo);
                        } else if (selected.startsWith("添加到现有联系人")) {
                            if (context instanceof ChatActivity) {
                                CommonStats.stats(context, CommonStats.聊天_消息内容_手机号_添加到现有联系人);
                            }
                            addContact2(context, phone);
                        }
                    }
                });
    }

    /**
     * Opens url with ACTION_VIEW and tags it with this package as the browser application id. If
     * no activity handles it, the failure is only logged.
     */
    private static void lunchView(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
        }
    }

    /**
     * Each setType replaces the previous one, so the insert intent ends up with the raw_contact
     * directory type. Name and phone are always set; company and job title only when userInfo has
     * non-empty values.
     */
    private static void addContact(Context context, String phone, UserInfo userInfo) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        Intent editIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        editIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        editIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        editIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, ContactUtils.getContactName(userInfo));
        if (userInfo != null && Utils.isNotEmpty(userInfo.getCompany())) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, userInfo.getCompany());
        }
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);

        if (userInfo != null && Utils.isNotEmpty(userInfo.getJobTitle())) {
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, userInfo.getJobTitle());
        }
        // Without a matching contacts activity, the ActivityNotFoundException is caught and
        // logged.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
        }
    }

    /**
     * ACTION_INSERT_OR_EDIT with the contact item type lets the user pick an existing contact or
     * create one, with the number filled in as a work phone.
     */
    private static void addContact2(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        context.startActivity(intent);
    }

    /**
     * A null list shows nothing and returns null. Otherwise the shown dialog is returned, so the
     * caller can dismiss it or call clearListener.
     */
    public static PuItemSelectDialog showDialog(Context context, String[] list, OnSelectedListener onSelectedListener) {
        if (list == null) {
            return null;
        }
        PuItemSelectDialog dialog = new PuItemSelectDialog(context);
        dialog.setData(list, onSelectedListener);
        dialog.show();
        return dialog;
    }
}
