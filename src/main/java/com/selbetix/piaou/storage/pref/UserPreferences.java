/*
 * Stores the logged-in user's session and profile values in the app's default SharedPreferences
 * rather than in a named file, behind a lazily created singleton. String getters return an empty
 * string, and getNid returns 0, when nothing was saved. The role info object round-trips as JSON
 * through JsonWrapper. clear wipes the session-related keys and leaves nid, phone and withdraw
 * bank in place.
 */
package com.selbetix.piaou.storage.pref;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.PjtRoleInfo;
import com.selbetix.piaou.utils.JsonWrapper;

public class UserPreferences extends Preferences {
    private static final String TAG_UID = "ass_uid";
    private static final String TAG_SID = "ass_token";
    private static final String TAG_NID = "ass_nid";
    private static final String TAG_PHONE = "ass_tel";
    private static final String TAG_PASSWORD = "ass_pwd";
    private static UserPreferences userPreferences;

    private static final String TAG_PJT_ROLE_INFO = "TAG_PJT_ROLE_INFO";

    private static final String WITHDRAW_BANK = "WITHDRAW_BANK";
    private UserPreferences() {
    }

    public static UserPreferences getInstance() {
        if (userPreferences == null) {
            userPreferences = new UserPreferences();
        }
        return userPreferences;
    }

    @Override
    public SharedPreferences getPreference() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getApplication());
    }

    public void saveUid(String uid) {
        saveString(TAG_UID, uid);
    }

    public String getUid() {
        return getString(TAG_UID, "");
    }

    public void saveSid(String sid) {
        saveString(TAG_SID, sid);
    }

    public String getSid() {
        return getString(TAG_SID, "");
    }

    public void saveNid(int nid) {
        saveInt(TAG_NID, nid);
    }

    public int getNid() {
        return getInt(TAG_NID, 0);
    }

    public void savePhone(String phone) {
        saveString(TAG_PHONE, phone);
    }

    public String getPhone() {
        return getString(TAG_PHONE, "");
    }

    public void savePassword(String pwd) {
        saveString(TAG_PASSWORD, pwd);
    }

    public String getPassword() {
        return getString(TAG_PASSWORD, "");
    }

    /**
     * Parses whatever JSON is stored; when the key is absent or was cleared, the input is an empty
     * string, and the result then depends on JsonWrapper.
     */
    public PjtRoleInfo getPjtRoleInfo() {
        String json = getString(TAG_PJT_ROLE_INFO, "");
        return JsonWrapper.fromJson(json, PjtRoleInfo.class);
    }

    /**
     * A null argument is saved as an empty string rather than removing the key.
     */
    public void setPjtRoleInfo(PjtRoleInfo info) {
        if (info == null) {
            saveString(TAG_PJT_ROLE_INFO, "");
        } else {
            saveString(TAG_PJT_ROLE_INFO, JsonWrapper.toJson(info));
        }
    }

    public void saveWithdrawBank(String str){
        saveString(WITHDRAW_BANK,str);
    }

    public String getWithdrawBank(){
        return getString(WITHDRAW_BANK,"");
    }

    /**
     * Stores uid as its decimal string and writes walletId under the phone key, so getPhone
     * returns walletId afterwards.
     */
    public void saveUserInfo(int uid, String sid, String walletId) {
        getInstance().saveUid(String.valueOf(uid));
        getInstance().saveSid(sid);
        getInstance().savePhone(walletId);
    }

    @Override
    public void clear() {
        saveSid("");
        saveUid("");
        savePassword("");
        saveString(TAG_PJT_ROLE_INFO, "");
    }
}
