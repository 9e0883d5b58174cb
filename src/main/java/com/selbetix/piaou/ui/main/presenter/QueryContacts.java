package com.selbetix.piaou.ui.main.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;

import org.json.JSONArray;

import retrofit2.Response;

/**
 * 在后台读取手机通讯录并上传（pm/usr/checkphone），上传成功后记下已上传，不再重复上传。
 * 需要已登录且已有 READ_CONTACTS 权限，否则什么都不做。
 */
public class QueryContacts implements Runnable {

    // 查询联系人数据库的字段
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME,     // 联系人名称
            Phone.NUMBER            // 电话号码
    };

    /** 联系人显示名称在联系人数据中列表位置 */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /** 电话号码在联系人数据中列表位置 */
    private static final int PHONES_NUMBER_INDEX = 1;

    private static boolean isRunning = false;

    private final Context context;

    private QueryContacts(Context context) {
        this.context = context;
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!BaseApplication.loginSuccess()) {
            return;
        }
        if (Utils.lacksPermission(activity, Manifest.permission.READ_CONTACTS)) {
            return;
        }
        if (CommonPreferences.getInstance().isUploadContacts()) {
            return;
        }
        synchronized (QueryContacts.class) {
            if (isRunning) {
                return;
            }
            isRunning = true;
        }
        new Thread(new QueryContacts(activity.getApplicationContext())).start();
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                L.i("--->UN 系统暂无联系人");
                return;
            }
            // 与 PhoneContactsActivity 相同的格式：号码、名字依次平铺，如 ["号码1","名字1","号码2","名字2"]
            JSONArray array = new JSONArray();
            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                String phoneName = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                array.put(phoneNumber).put(phoneName == null ? "" : phoneName);
            }
            if (array.length() == 0) {
                return;
            }
            Response<Result> response = RestClient.userInfoApi()
                    .checkPhone2(BaseApplication.sid(), array.toString()).execute();
            Result result = response.body();
            if (result != null && result.result) {
                CommonPreferences.getInstance().setUploadContacts(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            synchronized (QueryContacts.class) {
                isRunning = false;
            }
        }
    }
}
