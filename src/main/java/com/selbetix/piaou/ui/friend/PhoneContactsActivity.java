/*
 * Lists the device's phone contacts, as checked by the server, once the read-contacts permission
 * is held. The permission dispatcher calls getPhoneContacts, which shows a progress dialog and
 * runs QueryContacts on a new thread. That thread reads numbers and names, sends them to
 * UserInfoModel.syncCheckPhone, sorts the result, inserts a label row, stores the list in
 * mCheckContactBeans and signals mHandler. The handler closes the dialog and either fills the
 * adapter or shows a toast.
 */
package com.selbetix.piaou.ui.friend;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.CheckContactBean;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.ui.AbsBaseAdapter;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.itemview.CheckContactType1ItemView;
import com.selbetix.piaou.widget.itemview.CheckContactType2ItemView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

import permissions.dispatcher.PermissionRequest;

public class PhoneContactsActivity extends BaseActivity {

    ListView listView;

    /**
     * Written by the query thread before MSG_SUCCESS is sent, and read by the handler when that
     * message arrives.
     */
    private List<CheckContactBean> mCheckContactBeans;
    private ContactAdapter mContactAdapter;
    private static final int MSG_ERROR = 0x110;
    private static final int MSG_SUCCESS = 0x111;
    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * touch the views and the adapter.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    dismissProgressDialog();
                    mContactAdapter.setItems(mCheckContactBeans);
                    break;
                case MSG_ERROR:
                    dismissProgressDialog();
                    toast((String) msg.obj);
                    break;
            }
        }
    };

    // 在后台查询联系人并校验手机号
    private class QueryContacts implements Runnable{

        // 查询联系人数据库的字段
        private final  String[] PHONES_PROJECTION = new String[] {
                Phone.DISPLAY_NAME,     // 联系人名称
                Phone.NUMBER,           // 电话手机号
                Phone.PHOTO_ID,         // 头像ID
                Phone.CONTACT_ID        // 联系人的ID
        };

        /** 联系人显示名称在联系人数据中列表位置 */
        private final int PHONES_DISPLAY_NAME_INDEX = 0;

        /** 电话号码在联系人数据中列表位置 */
        private final int PHONES_NUMBER_INDEX = 1;

        /** 头像ID在联系人数据中列表位置 */
        private final int PHONES_PHOTO_ID_INDEX = 2;

        /** 联系人的ID在联系人数据中列表位置 */
        private final int PHONES_CONTACT_ID_INDEX = 3;

        /**
         * Runs off the main thread, and each path, including the catch block, posts one message so
         * the handler can dismiss the progress dialog.
         */
        @Override
        public void run() {
            try {
                Cursor mCursor = mActivity.getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
                // A null cursor and an empty cursor both count as no contacts; the cursor is
                // closed if present, and MSG_ERROR carries the toast text.
                if (mCursor == null || mCursor.getCount() == 0) {
                    L.i("--->UN 系统暂无联系人");
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    mHandler.obtainMessage(MSG_ERROR, "系统暂无联系人").sendToTarget();
                    return;
                }
                // Builds one flat array of pairs, number then display name, so two rows give four
                // entries: number1, name1, number2, name2.
                JSONArray array = new JSONArray();
                while (mCursor.moveToNext()) {
                    // 取得联系人手机号
                    String phoneNumber = mCursor.getString(PHONES_NUMBER_INDEX);
                    // Rows without a number are skipped and add nothing to the array.
                    if(TextUtils.isEmpty(phoneNumber)){
                        continue;
                    }
                    String phoneName = mCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    Long contactId = mCursor.getLong(PHONES_CONTACT_ID_INDEX);
                    array.put(phoneNumber).put(phoneName);
                }
                mCursor.close();
                // Blocking server call; the returned list must allow the label row to be inserted
                // below.
                List<CheckContactBean> contactBeans = UserInfoModel.syncCheckPhone(array.toString());
                // Sorts by state from high to low, so states 2 and 1 come before 0;
                // Collections.sort is stable, so equal states keep the server's order.
                Collections.sort(contactBeans, new Comparator<CheckContactBean>() {
                    @Override
                    public int compare(CheckContactBean o1, CheckContactBean o2) {
                        if(o1.getState()>o2.getState()){
                            return -1;
                        }else if(o1.getState()<o2.getState()){
                            return 1;
                        }else{
                            return 0;
                        }
                    }
                });
                L.i("--->UN contacts:"+contactBeans);
                // Ends as the count of entries ahead of the first state-0 entry, or as the list
                // size if none has state 0.
                int i=0;
                for(CheckContactBean contact:contactBeans){
                    if(contact.getState()==0){
                        break;
                    }
                    i++;
                }
                int count = contactBeans.size()-i;
                // Inserts a state -1 label bean built from the number of entries from the first 0
                // onward. For example, states [2,1,0,0,0] give i=2 and count=3, and the list
                // becomes [2,1,-1,0,0,0]; with no state-0 entries the count is 0 and the label
                // goes last.
                contactBeans.add(i,new CheckContactBean(String.valueOf(count),"","",-1,null));
                L.i("--->UN ---- contacts:"+contactBeans);
                mCheckContactBeans = contactBeans;
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_SUCCESS;
                mHandler.sendMessage(msg);
            }catch (Throwable e){
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_ERROR;
                msg.obj = "获取联系人异常";
                mHandler.sendMessage(msg);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contacts);
        initView();
    }

    /**
     * The dispatcher either calls getPhoneContacts at once, shows the rationale, or asks the
     * system for the permission.
     */
    public void initView() {
        toolbar.setTitle(R.string.cell_phone_contact);
        mContactAdapter = new ContactAdapter(mActivity);
        listView.setAdapter(mContactAdapter);
        PhoneContactsActivityPermissionsDispatcher.getPhoneContactsWithCheck(this);
    }

    /**
     * The dispatcher calls this once the permission is held; each call starts a new query thread.
     */
    public void getPhoneContacts() {
        showProgressDialog(true);
        new Thread(new QueryContacts()).start();
    }

    void showRationaleForContacts(PermissionRequest request) {
        PuAlertDialog.showPermissionsDialog(mActivity, "想看有多少联系人和你一起使用票友？打开你的联系人权限吧！", request);
    }

    /**
     * Leaves the page when the permission is refused or the rationale is cancelled.
     */
    void onContactDenied() {
        onPageBack();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhoneContactsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Picks a row view by bean state: -1 is the label row, 0 uses CheckContactType2ItemView, and 1
     * and 2 use CheckContactType1ItemView.
     */
    private class ContactAdapter extends AbsBaseAdapter<CheckContactBean>{

        private AbsListView.LayoutParams labelParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.$dp2px(21));
        ContactAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the state itself; AdapterView treats -1 as a type to ignore, so the
            // label row's view is not recycled.
            return getItem(position).getState();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView comes from the same view type, so the casts below match the
            // view created here.
            int type = getItemViewType(position);
            if(convertView==null){
                switch (type){
                    case -1:
                        convertView = new LabelsText(getContext());
                        break;
                    case 0:
                        convertView = new CheckContactType2ItemView(getContext());
                        break;
                    case 1:
                    case 2:
                        convertView = new CheckContactType1ItemView(getContext());
                        break;
                    default:
                        convertView = new TextView(getContext());
                        break;
                }
            }
            switch (type){
                case -1:{
                    LabelsText labelsText = (LabelsText)convertView;
                    labelsText.setLayoutParams(labelParams);
                    // Every row after the label has state 0, so the number of rows after it is the
                    // invitable count; for example, 6 rows with the label at position 2 give
                    // 6-2-1=3.
                    labelsText.setData(getCount()-position-1);
                    break;
                }
                case 0:{
                    CheckContactType2ItemView type2ItemView = (CheckContactType2ItemView)convertView;
                    type2ItemView.setData(getItem(position));
                    break;
                }
                case 1:
                case 2:{
                    CheckContactType1ItemView type1ItemView = (CheckContactType1ItemView)convertView;
                    type1ItemView.setData(getItem(position));
                    break;
                }
            }
            return convertView;
        }
    }


    /**
     * Gray label row with left padding and 14sp text, showing how many contacts can be invited.
     */
    private class LabelsText extends AppCompatTextView{


        public LabelsText(Context context) {
            super(context);
            init();
        }


        private void init() {
            setPadding(DisplayUtils.$dp2px(8),0,0,0);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0xffeeeeee);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        public void setData(int unUserCount) {
            setText(unUserCount+"个人可邀请");
        }
    }

}
